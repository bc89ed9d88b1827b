package gdx.sound;

import sound.AbstractSoundLoader;
import sound.SoundManager;

/**
 * Sound manager on libGDX audio: the sounds play themselves through Gdx.audio.
 */
public class GdxSoundManager extends SoundManager {

	// libGDX loads sounds at once, nothing to connect
	@Override
	public void init(AbstractSoundLoader soundLoader) {
	}
}
