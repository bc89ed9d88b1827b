package ninja.game.physics;

import ninja.game.map.Field;

public interface MapCollisionListener {
	/** Called for each field that is touched. */
	boolean mapCollision(int x, int y, Field field);
}
