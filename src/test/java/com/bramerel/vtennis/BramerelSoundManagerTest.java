/*
 * Robolectric tests for BramerelSoundManager, which keeps short sounds in a SoundPool and long
 * tracks in MediaPlayers. Each test starts from a new manager that already holds a short sound at
 * index 0. Long tracks are loaded through loadLong, and it gives back the player the manager
 * created, so its state can be checked. The pool is read from a private field, and it is read
 * again on each use because reset replaces it.
 */
package com.bramerel.vtennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BramerelSoundManagerTest {

	/**
	 * Resource id of the short sound that setUp loads at index 0; pool playbacks are counted under
	 * this id.
	 */
	private static final int SHORT_RES = 100;
	private BramerelSoundManager mSounds;

	/** Registers the media where MediaPlayer.create looks for resId, loads it as a long track and returns its player. */
	static MediaPlayer loadLong(BramerelSoundManager sounds, int idx, int resId) {
		// The media info gives a 1000 ms track with no prepare delay, so MediaPlayer.create can
		// find the resource and return a prepared player.
		Context context = RuntimeEnvironment.getApplication();
		Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A one-slot array, because a lambda cannot assign a local variable; the listener stores
		// whichever player is created during the load.
		MediaPlayer[] created = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
		assertTrue(sounds.loadSound(idx, resId, false));
		return created[0];
	}

	private ShadowSoundPool pool() throws Exception {
		// Reflection is used because the pool is private; it must be read on each call, since
		// after reset the old pool is released and a new one is used.
		Field field = BramerelSoundManager.class.getDeclaredField("mSoundPool");
		field.setAccessible(true);
		return shadowOf((SoundPool) field.get(mSounds));
	}

	@Before
	public void setUp() {
		mSounds = new BramerelSoundManager(RuntimeEnvironment.getApplication());
		assertTrue(mSounds.loadSound(0, SHORT_RES, true));
	}

	@Test
	public void theFifthLongTrackFailsToLoadUntilReset() {
		for (int i = 1; i <= 4; i++) {
			loadLong(mSounds, i, 200 + i);
		}
		// With four long tracks loaded, a fifth load fails; after reset the same load succeeds.
		assertFalse(mSounds.loadSound(5, 205, false));
		mSounds.reset();
		loadLong(mSounds, 5, 205);
	}

	@Test
	public void resetReleasesAndForgetsEverythingAndEnablesSound() throws Exception {
		MediaPlayer looping = loadLong(mSounds, 1, 201);
		loadLong(mSounds, 2, 202);
		mSounds.playSound(1, true, BramerelSoundManager.PRIORITY_MUSIC);
		mSounds.playSound(0, false, BramerelSoundManager.PRIORITY_NORMAL);
		// Sound is switched off before reset, so the playback counted below shows that reset turns
		// sound back on.
		mSounds.setSoundEnabled(false);
		mSounds.reset();
		assertEquals(State.END, shadowOf(looping).getState());
		// Short tracks go to a new pool, not the released one that saw the play above.
		assertTrue(mSounds.loadSound(0, SHORT_RES, true));
		mSounds.playSound(0, false, BramerelSoundManager.PRIORITY_NORMAL);
		assertEquals(1, pool().getResourcePlaybacks(SHORT_RES).size());
		// Index 2 is forgotten, else its player would be looked up past the end of the list.
		mSounds.playSound(2, false, BramerelSoundManager.PRIORITY_MUSIC);

		// After reset, index 1 can be reused for a different resource. It is played without
		// looping, and pauseAll is expected to leave it playing.
		MediaPlayer again = loadLong(mSounds, 1, 203);
		mSounds.playSound(1, false, BramerelSoundManager.PRIORITY_MUSIC);
		mSounds.pauseAll();
		assertEquals(State.STARTED, shadowOf(again).getState());
	}

	@Test
	public void playUsesTheStreamVolumeOnBothChannels() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// With the music stream at 9, the short and long sounds are both expected at 0.6 on each
		// channel.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		MediaPlayer player = loadLong(mSounds, 1, 201);
		mSounds.playSound(0, true, BramerelSoundManager.PRIORITY_HIGH);
		mSounds.playSound(1, false, BramerelSoundManager.PRIORITY_MUSIC);
		// Index 7 was never loaded, so this call must add no playback and must not throw.
		mSounds.playSound(7, false, BramerelSoundManager.PRIORITY_LOW);

		assertEquals(1, pool().getResourcePlaybacks(SHORT_RES).size());
		Playback playback = pool().getResourcePlaybacks(SHORT_RES).get(0);
		assertEquals(0.6f, playback.leftVolume, 0.001f);
		assertEquals(0.6f, playback.rightVolume, 0.001f);
		// A looping short sound is expected to reach the pool with loop -1.
		assertEquals(-1, playback.loop);
		assertEquals(0.6f, shadowOf(player).getLeftVolume(), 0.001f);
		assertEquals(State.STARTED, shadowOf(player).getState());
	}

	@Test
	public void disabledSoundPlaysNothingUntilEnabled() throws Exception {
		mSounds.setSoundEnabled(false);
		mSounds.playSound(0, false, BramerelSoundManager.PRIORITY_NORMAL);
		assertFalse(pool().wasResourcePlayed(SHORT_RES));
		mSounds.setSoundEnabled(true);
		mSounds.playSound(0, false, BramerelSoundManager.PRIORITY_NORMAL);
		assertTrue(pool().wasResourcePlayed(SHORT_RES));
	}

	@Test
	public void stopPauseAndResumeMoveTheLongTracksPlayer() {
		MediaPlayer player = loadLong(mSounds, 1, 201);
		// As on a device: a call in a state that does not allow it puts the player in error.
		shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		mSounds.playSound(1, false, BramerelSoundManager.PRIORITY_MUSIC);
		mSounds.pauseSound(1);
		assertEquals(State.PAUSED, shadowOf(player).getState());
		mSounds.resumeSound(1);
		assertEquals(State.STARTED, shadowOf(player).getState());
		mSounds.stopSound(1);
		assertFalse(player.isPlaying());
		mSounds.playSound(1, false, BramerelSoundManager.PRIORITY_MUSIC);
		assertEquals(State.STARTED, shadowOf(player).getState());
	}

	@Test
	public void pauseAllPausesTheLoopingLongTrackAfterAShortTrackWasPaused() {
		MediaPlayer player = loadLong(mSounds, 1, 201);
		mSounds.playSound(1, true, BramerelSoundManager.PRIORITY_MUSIC);
		mSounds.playSound(0, false, BramerelSoundManager.PRIORITY_NORMAL);
		// Pausing short sound 0 first must not stop pauseAll from pausing the looping long track.
		mSounds.pauseSound(0);
		mSounds.pauseAll();
		assertEquals(State.PAUSED, shadowOf(player).getState());
	}
}
