package sound;

/**
 * A loaded sound effect of the platform's sound system.
 */
public abstract class AbstractSound {
	public abstract void play();
	public abstract void loop();
	public abstract void stop();
}
