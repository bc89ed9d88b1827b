/*
 * Holds one SoundPool that plays up to ten overlapping sounds on the music stream; init registers
 * the given loader as the pool's load-complete listener.
 */
package android.sound;

import android.content.Context;
import android.io.AndroidSoundLoader;
import android.media.AudioManager;
import android.media.SoundPool;

import sound.AbstractSoundLoader;
import sound.SoundManager;

public class AndroidSoundManager extends SoundManager {

	private final static int MAX_SIMULTANEOUS_SOUNDS = 10;
	
	private SoundPool mSoundPool;

	public AndroidSoundManager(Context context) {
		mSoundPool = new SoundPool(MAX_SIMULTANEOUS_SOUNDS,
                AudioManager.STREAM_MUSIC,
                0);
	}
	
	public void init(AbstractSoundLoader soundLoader) {
		// The cast throws ClassCastException unless the loader is an AndroidSoundLoader.
		mSoundPool.setOnLoadCompleteListener((AndroidSoundLoader) soundLoader);
	}
	
	public SoundPool getSoundPool() {
		return mSoundPool;
	}
	
}
