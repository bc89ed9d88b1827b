package sound;

import util.NonConcurrentList;

/**
 * Plays sounds and loops while sound is enabled; the platform subclass connects to the loader.
 */
public abstract class SoundManager {

	protected boolean mSoundEnabled = true;
	protected boolean mMusicEnabled = true;

	// loops that were started and not stopped yet
	private NonConcurrentList<AbstractSound> mLoops = new NonConcurrentList<AbstractSound>();

	public abstract void init(AbstractSoundLoader soundLoader);

	public void play(AbstractSound sound) {
		if (mSoundEnabled)
			sound.play();
	}

	public void playLoop(AbstractSound sound) {
		if (mLoops.contains(sound))
			return;
		mLoops.add(sound);
		if (mSoundEnabled)
			sound.loop();
	}

	public void stopLoop(AbstractSound sound) {
		if (mLoops.remove(sound) && mSoundEnabled)
			sound.stop();
	}

	// Running loops are silenced while sound is disabled and go on when it is enabled again
	public void enableSound(boolean enabled) {
		if (enabled == mSoundEnabled)
			return;
		mSoundEnabled = enabled;
		for (AbstractSound sound : mLoops) {
			if (enabled)
				sound.loop();
			else
				sound.stop();
		}
	}

	public void toggleSound() {
		enableSound(!mSoundEnabled);
	}

	public void enableMusic(boolean enabled) {
		mMusicEnabled = enabled;
	}

	public void toggleMusic() {
		enableMusic(!mMusicEnabled);
	}
}
