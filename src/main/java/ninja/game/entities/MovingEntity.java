/*
 * Moves an entity by splitting each step into sub-steps, so that with a finite
 * getMaxSubStepDistance no sub-step covers more than that distance; physicsFrame runs once per
 * step, before any sub-step.
 */
package ninja.game.entities;

import ninja.game.state.World;

public abstract class MovingEntity extends Entity
{
	protected abstract boolean subStep(long curGameTime, float deltaTime);

	protected void physicsFrame(long curGameTime, float deltaTime) { }
	protected float getMaxSubStepDistance() { return Float.MAX_VALUE; }

	public float mVelX, mVelY;

	public MovingEntity(World state, float scale) { super(state, scale); }

	public void setSpeed(float x, float y)
	{
		mVelX = x;
		mVelY = y;
	}

	public float getAbsSpeed()
	{
		return (float) Math.sqrt(mVelX*mVelX + mVelY*mVelY);
	}

	@Override
	public final boolean step(long curGameTime, float deltaTime)
	{
		float maxMoveDist = getMaxSubStepDistance();

		physicsFrame(curGameTime, deltaTime);
		if (maxMoveDist < Float.MAX_VALUE)
		{
			float restTime = deltaTime;
			boolean result = true;
			
			do
			{
				// Speed is read again on every pass, since a sub-step may change the velocity.
				float speed = getAbsSpeed();
				float deltaDist = speed * restTime;
				// Example: distance limit 2, speed 10, restTime 1 gives 0.2 per sub-step, so five
				// sub-steps. Zero speed makes this infinite, so the clamp below leaves one
				// sub-step.
				float subDeltaTime = maxMoveDist / deltaDist * restTime;
				if(restTime < subDeltaTime)
					subDeltaTime = restTime;

				restTime-=subDeltaTime;
				// A false result is kept, but the remaining time is still used up.
				if(!subStep(curGameTime, subDeltaTime))// true = continue, false = just stop (which sets the result)
					result = false;

				curGameTime+=subDeltaTime;
			} while(restTime>0.f);
			return result;
		}
		else
			return subStep(curGameTime, deltaTime);
	}
}
