/*
 * Stand-in for the native game engine (library "vtennis"), which is not rebuilt here.
 * Each call of BramerelJNI writes one line through android.util.Log.d with tag "bramerel.vtennis".
 */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "bramerel.vtennis"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_bramerel_vtennis_BramerelJNI_nativeInit(JNIEnv *env, jclass cls)
{
	logLine(env, "nativeInit");
}

JNIEXPORT void JNICALL Java_com_bramerel_vtennis_BramerelJNI_nativeResize(JNIEnv *env, jclass cls, jint width, jint height)
{
	char text[64];
	snprintf(text, sizeof(text), "nativeResize %d %d", (int) width, (int) height);
	logLine(env, text);
}

JNIEXPORT void JNICALL Java_com_bramerel_vtennis_BramerelJNI_nativeRender(JNIEnv *env, jclass cls)
{
	logLine(env, "nativeRender");
}

JNIEXPORT void JNICALL Java_com_bramerel_vtennis_BramerelJNI_nativeTouch(JNIEnv *env, jclass cls, jboolean isDown, jint x, jint y)
{
	char text[64];
	snprintf(text, sizeof(text), "nativeTouch %s %d %d", isDown ? "down" : "up", (int) x, (int) y);
	logLine(env, text);
}
