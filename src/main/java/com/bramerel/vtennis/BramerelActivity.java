/*
 * Runs the game in one activity whose whole screen is a BramerelView and which owns a
 * BramerelSoundManager; pause goes to both, while resume reaches only the view.
 */
package com.bramerel.vtennis;

import android.app.Activity;
import android.os.Bundle;

public class BramerelActivity extends Activity {

	private BramerelView mView;
	BramerelSoundManager mSoundManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = new BramerelView(this);
		setContentView(mView);
		mSoundManager = new BramerelSoundManager(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mView.onPause();
		mSoundManager.pauseAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mView.onResume();
	}
}
