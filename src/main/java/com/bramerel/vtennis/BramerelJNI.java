/*
 * Declares the native engine's init, resize, render and touch calls; the library loads once, when
 * this class is first initialized.
 */
package com.bramerel.vtennis;

/**
 * Bridge to the native game engine in the library "vtennis".
 */
public class BramerelJNI {

	static {
		System.loadLibrary("vtennis");
	}

	public static native void nativeInit();

	public static native void nativeResize(int width, int height);

	public static native void nativeRender();

	public static native void nativeTouch(boolean isDown, int x, int y);
}
