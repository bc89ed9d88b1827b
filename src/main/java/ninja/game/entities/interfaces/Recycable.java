package ninja.game.entities.interfaces;

/**
 * An object that is handed back to its pool when it is no longer used.
 */
public interface Recycable {

	void recycle();
}
