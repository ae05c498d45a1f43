/*
 * Hosts the game's OpenGL surface: the constructor installs a BramerelRenderer to draw frames, and
 * onTouchEvent passes finger-down and finger-up positions, truncated to whole view coordinates, to
 * native code through BramerelJNI.nativeTouch.
 */
package com.bramerel.vtennis;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

public class BramerelView extends GLSurfaceView {

	static final String LOG_TAG = "bramerel.vtennis";
	static final boolean DEBUG = false;
	public static int NATIVE_WIDTH = 320;
	public static int NATIVE_HEIGHT = 480;		
	private BramerelRenderer mRenderer;

	/**
	 * @todo how to found the correct lib dir or set in manifest?
	 */
	public BramerelView(Context context) {
		super(context);
		
		String path;
        try {                   
                path = context.getCacheDir().getCanonicalPath();
                // Swaps every "cache" in the canonical cache path for "lib".
                path = path.replace("cache", "lib");
        } catch (Exception e) {
 
                Log.e(LOG_TAG, "Can't find lib path, set to defaut."); 
        }
        
        mRenderer = new BramerelRenderer();
        setRenderer(mRenderer);
	    
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	// Only down and up reach native code, flagged true and false; moves and other actions are
    	// dropped.
    	if(event.getAction() == MotionEvent.ACTION_DOWN) {
    		BramerelJNI.nativeTouch(true, (int) event.getX(),(int) event.getY());
    	} else if(event.getAction() == MotionEvent.ACTION_UP) {
    		BramerelJNI.nativeTouch(false, (int) event.getX(),(int) event.getY());
    	}
        // Returning true consumes the event, so later events of the same gesture keep arriving
        // here.
        return true;
    }
    
    
}
