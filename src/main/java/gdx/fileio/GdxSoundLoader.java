/*
 * Creates a libGDX Sound for sounds/<name>.wav and wraps it. play starts a new instance each time,
 * while loop remembers the id of the looping instance so that stop ends only that one.
 */
package gdx.fileio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import sound.AbstractSound;
import sound.AbstractSoundLoader;

/**
 * Specialized {@link AbstractSoundLoader} for the GDX platform.
 */
public class GdxSoundLoader extends AbstractSoundLoader {

	private final static String SOUND_PATH = "sounds/";
	private final static String SOUND_EXTENSION = ".wav";

	@Override
	public AbstractSound loadSound(String name) {
		return new GdxSound(Gdx.audio.newSound(Gdx.files.internal(SOUND_PATH + name + SOUND_EXTENSION)));
	}

	private static class GdxSound extends AbstractSound {

		private Sound mSound;
		/**
		 * Id of the latest looping instance, -1 before any loop.
		 */
		private long mLoopId = -1;

		GdxSound(Sound sound) {
			mSound = sound;
		}

		@Override
		public void play() {
			mSound.play();
		}

		@Override
		public void loop() {
			mLoopId = mSound.loop();
		}

		@Override
		public void stop() {
			mSound.stop(mLoopId);
		}
	}
}
