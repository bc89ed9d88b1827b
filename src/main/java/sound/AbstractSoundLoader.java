package sound;

/**
 * Loads a sound by its name (without folder and extension) from the sounds folder of the assets.
 */
public abstract class AbstractSoundLoader {
	/**
	 * The name has neither folder nor extension; each subclass resolves both itself.
	 */
	public abstract AbstractSound loadSound(String name);
}
