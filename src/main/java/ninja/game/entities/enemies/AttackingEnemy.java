package ninja.game.entities.enemies;

import graphics.skeletons.elements.Joint;

import ninja.game.entities.Body;
import ninja.game.entities.enemies.pursuingenemy.PursuingEnemyStateSystem;
import ninja.game.state.World;

import util.Util;

/**
 * An enemy that its {@link PursuingEnemyStateSystem} drives: it watches,
 * notices its target within its view, pursues and attacks it.
 */
public abstract class AttackingEnemy extends Enemy {

	/** Vertical reach of the view cone per unit of horizontal distance. */
	public static final float VIEW_SLOPE = 1.0f;

	public PursuingEnemyStateSystem mStateSystem;

	public AttackingEnemy(World world, float scale) {
		super(world, scale);
		mStateSystem = getStateSystem();
	}

	/** The parameters and states of this enemy type. */
	protected abstract PursuingEnemyStateSystem getStateSystem();

	/** The joint that carries the attack (sword peak, arrow). */
	protected abstract Joint getAttackPeakJoint();

	/** Attack progress from which an attack isn't broken off any more. */
	public float getAttackStartProgress() {
		return 0.0f;
	}

	/**
	 * Whether the living target is within the view: not farther than the
	 * maximum target distance, in front of the enemy (unless allAround) and
	 * not hidden by the map.
	 */
	public boolean sees(Body target, boolean allAround) {
		if (target == null || !target.isAlive())
			return false;
		float eyeX = getWorldMidX();
		float eyeY = getWorldEyesY();
		float dX = target.getWorldMidX() - eyeX;
		float dY = target.getWorldMidY() - eyeY;
		if (Util.getDistance(dX, dY) > mStateSystem.mMaxTargetDistance)
			return false;
		if (!allAround && (dX * mLookDirection <= 0.0f || Math.abs(dY) > Math.abs(dX) * VIEW_SLOPE + 1.0f))
			return false;
		return mPhysics.canSee((int) Math.floor(eyeX), (int) Math.floor(eyeY), target) > 0.0f;
	}

	/**
	 * Advances the current attack on the target by deltaTime seconds.
	 * @return true when the attack is over (it hit or reached its end); the next one starts at 0
	 */
	public boolean proceedAttack(Body target, float deltaTime) {
		mAttackProgress = Math.min(mAttackProgress + deltaTime / mStateSystem.mAttackRate, 1.0f);
		boolean finished = attack(target) || mAttackProgress >= 1.0f;
		if (finished)
			mAttackProgress = 0.0f;
		return finished;
	}

	/** Applies the walk and run speeds of the state system. */
	@Override
	protected void setSpeed(int direction, int mode) {
		super.setSpeed(direction, mode);
		if (mStateSystem != null && mode != MOVE_MODE_STAND)
			mVelX = direction * (mode == MOVE_MODE_RUN ? mStateSystem.mRunSpeed : mStateSystem.mWalkSpeed);
	}
}
