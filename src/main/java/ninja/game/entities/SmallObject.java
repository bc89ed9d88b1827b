package ninja.game.entities;

import ninja.game.entities.interfaces.Recycable;
import ninja.game.state.World;

/**
 * A light moving object (projectile, particle) that Physics steps, draws and
 * recycles once its step returns false.
 */
public abstract class SmallObject extends MovingEntity implements Recycable
{
	/**
	 * Passes the world and scale to MovingEntity; Blood uses scale 1.
	 */
	public SmallObject(World state, float scale)
	{
		super(state, scale);
	}
}
