package ninja.game.physics;

import ninja.game.entities.Entity;

public interface EntityCollisionListener {
	/** Called for each entity hit; returning true stops the check. */
	boolean entityCollision(Entity e);
}
