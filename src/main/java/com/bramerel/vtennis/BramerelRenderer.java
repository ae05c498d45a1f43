/*
 * Forwards each GLSurfaceView callback to a single engine call: surface creation to init, a size
 * change to resize, and every frame to render, with the GL arguments unused.
 */
package com.bramerel.vtennis;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the GL callbacks on to the native game engine.
 */
public class BramerelRenderer implements GLSurfaceView.Renderer {

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		BramerelJNI.nativeInit();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		BramerelJNI.nativeResize(width, height);
	}

	public void onDrawFrame(GL10 gl) {
		BramerelJNI.nativeRender();
	}
}
