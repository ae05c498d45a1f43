package com.bramerel.vtennis;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays short tracks through one SoundPool (up to four at once) and long tracks through one
 * MediaPlayer each (at most four). Callers address every track by their own index.
 */
public class BramerelSoundManager {
	static final String LOG_TAG = "bramerel.vtennis";
	static final boolean DEBUG = true;
	// Capacity limits for SoundPool streams and loaded MediaPlayers.
	private static final int MAX_SHORT_STREAMS = 4; 
	private static final int MAX_LONG_STREAMS = 4;
	// Allowed range of track priorities.
	public final static int PRIORITY_LOW = 0;
	public final static int PRIORITY_NORMAL = 1;
	public final static int PRIORITY_HIGH = 2;
	public final static int PRIORITY_MUSIC = 3;
	private SoundPool mSoundPool;
	private AudioManager mAudioManager;
	private Context mContext;
	private boolean mSoundEnabled;
	private HashMap<Integer, Sound> mSoundPoolMap;
	private ArrayList<MediaPlayer> mMediaPlayers;
	private int[] mLoopingStreams;
	
	
	/**
	 * Class to manage audio track infomation.
	 */
	private class Sound {
		int resourceId;  
		boolean isShortTrack;
		int soundId; 
		int streamId;
		int mediaPlayerId;
		
		public String toString(){
			String str = "resId=" + resourceId;
			str = str + " isShortTrack=" + this.isShortTrack;
			str = str + " soundId=" + this.soundId;
			str = str + " streamId=" + this.streamId;
			str = str + " playerId=" + this.mediaPlayerId;
			
			return str;
		}
	}
	
	public BramerelSoundManager(Context context) {
		mContext = context;
		mSoundPoolMap = new HashMap<Integer, Sound>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// Up to four short tracks can play simultaneously.
		mSoundPool = new SoundPool(MAX_SHORT_STREAMS, AudioManager.STREAM_MUSIC, 0);
		mMediaPlayers = new ArrayList<MediaPlayer>();
		mSoundEnabled = true;
		// Sized to hold both capacities. A slot holding -1 is free, and any other value is a
		// recorded looping entry.
		mLoopingStreams = new int[MAX_SHORT_STREAMS + MAX_LONG_STREAMS];
		for(int x = 0; x < mLoopingStreams.length; x++)
		{
			mLoopingStreams[x] = -1;
		}	
	}
	
	public void reset() {
		mSoundPool.release();
		mSoundPool = new SoundPool(MAX_SHORT_STREAMS, AudioManager.STREAM_MUSIC, 0);
		for (MediaPlayer player : this.mMediaPlayers){
			player.release();
			
		}
		this.mMediaPlayers.clear();
		mSoundEnabled = true;
		mSoundPoolMap.clear();
		for(int i = 0; i < mLoopingStreams.length; i++) {	
			mLoopingStreams[i] = -1;
		}	
	}
	
	/**
	 * Enable or disable audio tracks.
	 */
	public final synchronized void setSoundEnabled(boolean enableFlag) {
		mSoundEnabled = enableFlag;
	}
	
	public final boolean getSoundEnabled() {
		return mSoundEnabled;
	}
	
	/**
	 * Load a audio track into a SoundPool sound source or MediaPlayer.
	 */
	public boolean loadSound(int idx, int resId, boolean isShortTrack) {
		if (DEBUG)
			Log.d(LOG_TAG, "SoundManager loadSound index=" + idx + " resId=" + resId + " shortTrack=" + isShortTrack);
		int soundId = -1;
		int playerId = -1;
		if(isShortTrack)
		{
			// A negative id is treated as a failed load. The track is then not registered, and the
			// method returns false.
			soundId = mSoundPool.load(mContext, resId, PRIORITY_NORMAL);
			// check soundId
			if (soundId < 0) {
				if (DEBUG) 
					Log.e(LOG_TAG, "SoundManager loadSound failed!");
				return false;
			}
		}
		else
		{
			// Once four players exist, every further long load fails until reset() empties the
			// list.
			if(mMediaPlayers.size() >= MAX_LONG_STREAMS)
			{
				if (DEBUG) 
					Log.e(LOG_TAG, "SoundManager reach max capacity and loadSound failed!");
				
				return false;
			}
			else
			{
				MediaPlayer player = MediaPlayer.create(mContext, resId);
				mMediaPlayers.add(player);
				// Players are only appended here and only removed together in reset(), so the list
				// position stays a stable handle for this track.
				playerId = mMediaPlayers.indexOf(player);
			}
		}
		
		Sound track = new Sound();
		track.resourceId = resId;
		track.isShortTrack = isShortTrack;
		track.mediaPlayerId = playerId;
		track.soundId = soundId;
		track.streamId = -1;
		// Loading again under an existing index replaces its entry. Any earlier player stays in
		// the list and still counts toward the cap.
		mSoundPoolMap.put(idx, track);
		
	    if (DEBUG){
	    	Log.d(LOG_TAG, "SoundManager loadSound for index=" + idx + " successfully.");
	    	Log.d(LOG_TAG, mSoundPoolMap.toString());
	    }
	    
	    return true;
	}
	
	/**
	 * Play a loaded audio track.
	 */
	public void playSound(int idx, boolean isLooping, int priority) {
		// Only playback is gated by this flag. Stop, pause and resume act even when sound is
		// disabled.
		if(mSoundEnabled == true)
		{
			Sound track = mSoundPoolMap.get(idx);
			if(track == null)
			{
				if (DEBUG) 
					Log.e(LOG_TAG, "SoundManager playSound index=" + idx + " was not loaded!");
				return;
			}
			
			//  The streamVolume is calculated by reading the current mStream volume from the AudioManager and 
			// normalizing it against the maximum volume. 
			float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// For example, a volume of 9 with a maximum of 15 gives 0.6, which is applied to both
			// channels.
			streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			if(track.isShortTrack)
			{
				// Play with left and right volume, priority, loop mode and rate; the returned
				// stream id is saved for later stop, pause and resume calls.
				track.streamId = mSoundPool.play(track.soundId, 
									streamVolume, 
									streamVolume, 
									priority, 
									isLooping ? -1 : 0,
									1.0f);
			}
			else
			{	
				MediaPlayer mediaPlayer = mMediaPlayers.get(track.mediaPlayerId);
				mediaPlayer.setLooping(isLooping);
				mediaPlayer.setVolume(streamVolume, streamVolume);
				mediaPlayer.start();
			}
			if(isLooping == true)
			{
				// The looping entry takes the first free slot. If all eight slots are taken, it is
				// not recorded and pauseAll() will skip it.
				addLoopingStream(idx);
			}
			
		}
		else
		{
			if (DEBUG)
				Log.d(LOG_TAG, "SoundManager playSound failed due to sound disabled!");
		} 		
	}
	
	/**
	 * Stops an audio track.
	 */
	public final void stopSound(int idx) {
		Sound track  = mSoundPoolMap.get(idx);
		if(track != null)
		{
			if(track.isShortTrack)
			{
				// This targets the stream from the latest playSound() call. It is still -1 if the
				// track was never played.
				mSoundPool.stop(track.streamId);
			}
			else
			{
				mMediaPlayers.get(track.mediaPlayerId).stop();
				// A stopped player has to be prepared again before playSound() can start it.
				try
				{
					mMediaPlayers.get(track.mediaPlayerId).prepare();
				}
				catch (IOException e)
				{
					if (DEBUG)
						Log.e(LOG_TAG, "SoundManager stopSound could not prepare the player again!");
				}
			}
			removeLoopingStream(idx);
		}
	}
	
	/**
	 * Pauses a audio track.
	 */
	public final void pauseSound(int idx) {
		Sound track = mSoundPoolMap.get(idx);
		if(track != null)
		{
			if(track.isShortTrack)
			{
				mSoundPool.pause(track.streamId);
				removeLoopingStream(idx);
			}
			else
			{
				mMediaPlayers.get(track.mediaPlayerId).pause();
			}
		}
	}
	
	/**
	 * Resumes a audio track if it is paused.
	 */
	public final void resumeSound(int idx) {
		Sound track = mSoundPoolMap.get(idx);
		if(track != null)
		{
			if(track.isShortTrack)
			{
				mSoundPool.resume(track.streamId);
				removeLoopingStream(idx);
			}
			else
			{
				mMediaPlayers.get(track.mediaPlayerId).start();
			}
		}		
	}
	
	/**
	 * Pauses all looping audio tracks.
	 */
	public void pauseAll() {
		for(int i = 0, count = mLoopingStreams.length; i < count; i++) {
			// Negative values are free slots and are skipped.
			if(mLoopingStreams[i] >= 0) {
				pauseSound(mLoopingStreams[i]);
			}
		}
	}
	
	/**
	 * Internal use to add looping audio track.
	 */
	private void addLoopingStream(int idx){
		for(int i = 0, count = mLoopingStreams.length; i < count; i++) {
			if(mLoopingStreams[i] < 0) {
				mLoopingStreams[i] = idx;
				return;
			}			
		}		
	}
	
	/**
	 * Internal use to remove looping audio track.
	 */
	private void removeLoopingStream(int idx) {
		for(int i = 0, count = mLoopingStreams.length; i < count; i++) {
			if(mLoopingStreams[i] == idx) {
				mLoopingStreams[i] = -1;
				return;
			}
		}
	}
	
}
