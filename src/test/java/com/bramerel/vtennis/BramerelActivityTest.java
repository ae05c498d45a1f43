/*
 * Robolectric tests that start the app the way a launcher would and check two things through the
 * shown activity: that touches on its content view reach the engine, and that pausing it pauses
 * looping music. Engine calls are observed as log lines, and sound state is observed through the
 * media player shadows. engineLines is shared with the renderer test.
 */
package com.bramerel.vtennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class BramerelActivityTest {

	/** Starts the activity that the package's launch intent names, as a launcher would. */
	private ActivityController<? extends Activity> launch() throws Exception {
		// setup() runs create, start and resume, so the content view and the sound manager exist
		// when this returns.
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<?> start = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(start.asSubclass(Activity.class), intent).setup();
	}

	/**
	 * Gives the messages logged under BramerelView.LOG_TAG, oldest first; the tests expect one
	 * line for each engine call.
	 */
	static List<String> engineLines() {
		return ShadowLog.getLogsForTag(BramerelView.LOG_TAG).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void launchIntentOpensTheViewThatHandsPressAndReleaseToTheEngine() throws Exception {
		View view = shadowOf(launch().get()).getContentView();
		assertTrue(view instanceof BramerelView);
		// Expected output: press and release only, with the float coordinates cut toward zero
		// (10.7 becomes 10, 60.9 becomes 60), and nothing for the MOVE event.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10.7f, 20f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30f, 40f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50.2f, 60.9f, 0));
		assertEquals(Arrays.asList("nativeTouch down 10 20", "nativeTouch up 50 60"), engineLines());
	}

	@Test
	public void pausingTheActivityPausesTheLoopingTracks() throws Exception {
		ActivityController<? extends Activity> controller = launch();
		BramerelSoundManager sounds = ((BramerelActivity) controller.get()).mSoundManager;
		// Reads the activity's package-private sound manager, so the player being checked is the
		// one the activity will pause.
		MediaPlayer player = BramerelSoundManagerTest.loadLong(sounds, 1, 201);
		sounds.playSound(1, true, BramerelSoundManager.PRIORITY_MUSIC);
		// This drives onPause, which is the only path from the activity to pauseAll.
		controller.pause();
		assertEquals(State.PAUSED, shadowOf(player).getState());
	}
}
