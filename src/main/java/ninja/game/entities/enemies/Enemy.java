package ninja.game.entities.enemies;

import java.util.Random;

import ninja.game.entities.Body;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;
import ninja.game.physics.CollisionRect;
import ninja.game.state.Game;
import ninja.game.state.World;

/**
 * Superclass of all enemies. 
 * This is a {@link Body} with a target and an attack progress.
 * 
 *
 */
public abstract class Enemy extends Body {

	/**
	 * Opponent type ids, numbered 0 to 3.
	 */
	public static final int OPPONENT_SWORD = 0;
	public static final int OPPONENT_BOW = 1;
	public static final int OPPONENT_STRAW = 2;
	public static final int OPPONENT_KARATE = 3;


	/**
	 * Default width.
	 */
	public static final float DEFAULT_WIDTH = 1f; 
	/**
	 * Default height.
	 */
	public static final float DEFAULT_HEIGHT = 2f;
	/**
	 * Default scale, 1.2 means that the body height is 120% of the original
	 * height.
	 */
	public static final float DEFAULT_SCALE = 1.2f; 

	// ___________________________________________________________________________

	/** @see #setInitialPosition(int, int, int) */
	public float mStartX, mStartY;
	/** @see #setInitialPosition(int, int, int) */
	public int mInitialLookDirection;

	/**
	 * Static, so all enemies share one instance; every enemy constructor replaces it with a new
	 * Random.
	 */
	protected static Random random;

	/**
	 * Enemy's target. 
	 */
	public Body mTarget;

	/**
	 * Progress of the current attack; -1 when no attack is in progress.
	 */
	public float mAttackProgress; 

	public boolean mPatroller; 

	// ___________________________________________________________________________
	/**
	 * Initializes the basic fields.
	 * {@link #mAttackProgress} is set to -1, which 
	 * means that no attack is in progress.
	 * 
	 * @param scale The skeleton scaling.
	 */
	public Enemy(World world, float scale) {
		super(world, scale);
		setOriginalDimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		random = new Random(); 
		mInitialLookDirection = 1;
		mCurrentMoveMode = 0;
		mTarget = null;
		// -1 is the idle value; any value from 0 upward means an attack is running.
		mAttackProgress = -1f;
		setLookAtPointEnabled(false);

	}
	/**
	 * Sets the initial position and look direction and remembers them
	 * as the start values.
	 *
	 */
	public void setInitialPosition(int fieldX, int fieldY, int lookDirection) {
		set(fieldX, fieldY);
		// Read back after set() so the start values match the stored position rather than the raw
		// field arguments.
		mStartX = mPosX;
		mStartY = mPosY;
		mInitialLookDirection = lookDirection;
		mLookDirection = lookDirection;
	}

	@Override
	public boolean derivedStep(long curGameTime, float deltaGameTime) {
		// Position moves by velocity times elapsed time before the state machine runs, so the
		// machine sees the updated position.
		mPosX += mVelX * deltaGameTime;
		mPosY += mVelY * deltaGameTime;
		if(mStateMachine != null)
			mStateMachine.step(deltaGameTime);
		// Always reports true.
		return true;
	}
	/**
	 * Attemps an attack.
	 * @return <code>true</code> if attack has started; <code>false</code> otherwise.
	 */
	protected abstract boolean attack(Body target);

	/**
	 * Informs {@link Game} that an enemy has been killed.
	 */
	@Override
	protected void onDie() {
		// Only a Game world is told; other worlds get no kill notice.
		if(world instanceof Game)
			((Game) world).enemyKilled(mPosX, mPosY);
	}

	/**
	 * Returns the distance of this enemy and aabb passed a parameter.
	 * 
	 * @param aabb The collision rectangle to which the distance is measured. 
	 * @return The distance to the passed aabb.
	 */
	protected float distance(CollisionRect aabb) {
		float deltaX = aabb.getWorldMidX() - getWorldMidX();
		float deltaY = aabb.getWorldMidY() - getWorldMidY();
		// Straight-line distance between the two centres, e.g. deltas 3 and 4 give 5.
		return (float) Math.sqrt(deltaX*deltaX + deltaY*deltaY);
	}

	/**
	 * Computes a signed difference between the given angles. The result is from 
	 * <code>-pi</code> (exclusive) to <code>pi</code>. Positive values indicate that <code>dstAngle</code> is
	 * greater than <code>srcAngle</code> (correspongs to counter-clockwise direction).
	 *  
	 * @param srcAngle Source angle.
	 * @param dstAngle Destination angle.
	 * @return The signed difference between the source angle and destination angle. The result
	 * is always from <code>-pi</code> to <code>pi</code>.
	 */
	protected float diffAngles(float srcAngle, float dstAngle) {
		// Loops bring any difference into (-pi, pi], e.g. src 3, dst -3 gives -6, then +2pi is
		// about 0.28. Exactly -pi becomes pi.
		float result = dstAngle - srcAngle;
		while (result <= -PI) result += 2 * PI;
		while (result >  PI) result -= 2 * PI;
		return result;
	}

	/**
	 * Sets {@link #mAttackProgress}.
	 */
	public void setAttackProgress(float attackProgress) {
		// No range check; pass -1 to end an attack.
		mAttackProgress = attackProgress;
	}

	/**
	 * Returns the animation player.
	 * @return The enemy-specific animation player.
	 */
	@Override
	public abstract NAnimationPlayer<? extends Enemy> getAnimationPlayer();


}
