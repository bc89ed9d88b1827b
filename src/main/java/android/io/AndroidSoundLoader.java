/*
 * Opens each sound asset as a file descriptor and hands it to the SoundPool. It keeps the
 * resulting AndroidSound keyed by the sample id the pool returns, so the completion callback can
 * find it and mark it loaded. Until that callback arrives with success, play and loop do nothing.
 */
package android.io;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.sound.AndroidSoundManager;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;

import sound.AbstractSound;
import sound.AbstractSoundLoader;

/**
 * Loads sounds from the assets into the sound manager's SoundPool; the pool reports here when a sound is ready.
 */
public class AndroidSoundLoader extends AbstractSoundLoader implements SoundPool.OnLoadCompleteListener
{
	/**
	 * Sounds are read from sounds/<name>.wav under the assets.
	 */
	public static final String SOUND_PATH = "sounds" + File.separatorChar;
	public static final String SOUND_EXTENSION = ".wav";

	private Context mContext;
	private SoundPool mSoundPool;
	private SparseArray<AndroidSound> mSounds = new SparseArray<AndroidSound>();

	public AndroidSoundLoader(Context ctx, AndroidSoundManager soundManager)
	{
		mContext = ctx;
		mSoundPool = soundManager.getSoundPool();
	}

	@Override
	public AbstractSound loadSound(String name)
	{
		try
		{
			AssetFileDescriptor fd = mContext.getAssets().openFd(SOUND_PATH + name + SOUND_EXTENSION);
			// Loads at priority 1, and the returned sample id becomes the key in mSounds.
			AndroidSound sound = new AndroidSound(mSoundPool.load(fd, 1));
			fd.close();
			mSounds.put(sound.mSoundId, sound);
			return sound;
		}
		catch (final IOException e)
		{
			// A missing or unreadable asset becomes an unchecked exception that names the sound,
			// without the IOException as its cause.
			throw new RuntimeException("Error reading sound: '" + name + "'");
		}
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
	{
		AndroidSound sound = mSounds.get(sampleId);
		// Status 0 means success; sample ids that this loader did not register are ignored.
		if (sound != null && status == 0)
			sound.mLoaded = true;
	}

	// A sound of the pool; plays only once the pool has loaded it
	private class AndroidSound extends AbstractSound
	{
		private int mSoundId;
		/**
		 * Stream id of the last loop call, reset to 0 by stop.
		 */
		private int mLoopStreamId;
		private boolean mLoaded;

		AndroidSound(int soundId)
		{
			mSoundId = soundId;
		}

		@Override
		public void play()
		{
			if (mLoaded)
				mSoundPool.play(mSoundId, 1, 1, 1, 0, 1);
		}

		@Override
		public void loop()
		{
			if (mLoaded)
				mLoopStreamId = mSoundPool.play(mSoundId, 1, 1, 1, -1, 1);
		}

		@Override
		public void stop()
		{
			mSoundPool.stop(mLoopStreamId);
			mLoopStreamId = 0;
		}
	}
}
