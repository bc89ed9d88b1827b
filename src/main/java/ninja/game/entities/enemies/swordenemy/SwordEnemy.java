/*
 * Sword-wielding enemy that pursues a target and stabs it. A shared pursuing state system sets its
 * distances and timings, and the skeleton is aimed toward the look target each update. attack
 * tests the blade against the target and, on a hit, deals damage, pushes the target and spawns
 * blood. A hit also sets mStabbing, which derivedStep counts down each step and which updateLookAt
 * uses to keep the sword arm straight.
 */
package ninja.game.entities.enemies.swordenemy;

import graphics.skeletons.Skeleton;
import graphics.skeletons.elements.Joint;

import ninja.game.entities.Body;
import ninja.game.entities.enemies.AttackingEnemy;
import ninja.game.entities.enemies.pursuingenemy.PursuingEnemyStateSystem;
import ninja.game.entities.enemies.pursuingenemy.PursuingStateMachine;
import ninja.game.entities.miscellaneous.Blood;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;
import ninja.game.entities.statesystem.StateMachine;
import ninja.game.state.World;

public class SwordEnemy extends AttackingEnemy {
	
    /**
     * One tuning object is shared by every sword enemy, so changing its fields affects them all.
     * init returns this so that the configured instance can be assigned directly.
     */
    public static PursuingEnemyStateSystem DEFAULT_STATE_SYSTEM = new PursuingEnemyStateSystem() {
    	public PursuingEnemyStateSystem init() {
        	mMinAttackDistance = 0.2f;
        	mMaxAttackDistance = 1.0f;
        	mMaxTargetDistance = 20.0f;
        	mAimDelay = 0.03f;
        	mAttackRate = 0.5f;
        	mAlertPeriod = 5.0f;
        	mWaitPeriod = 1.5f;
        	return this;
    	}
    }.init();
	
    public static final int HIT_POINTS = 120;
    public static final int ATTACK_DAMAGE = 50;
    public static final float IMPULSE_FACTOR = 16.0f;
    public final float MAX_SPEED = 5.0f;
    
	public NAnimationPlayer<SwordEnemy> mAnimationPlayer;
	public SwordEnemySkeleton mSwordEnemySkeleton;
	/**
	 * Number of steps the stab pose stays active: 90 after a hit, then down by one per
	 * derivedStep.
	 */
	public int mStabbing;

	public SwordEnemy(World world) {
		super(world, DEFAULT_SCALE);
		// The spawn point is remembered from the position the superclass constructor set.
		mStartX = mPosX;
		mStartY = mPosY;
		// A negative attack progress means not attacking; updateLookAt and the animation node test
		// for values of zero or more.
		setAttackProgress(-1.0f);
		mAnimationPlayer = new NAnimationPlayer<SwordEnemy>(this, SwordEnemyAnimationSystem.STAND);
		mAnimationPlayer.start();
		mStabbing = 0;
		mHitPoints = HIT_POINTS;
	}

	@Override
	protected PursuingEnemyStateSystem getStateSystem() { return DEFAULT_STATE_SYSTEM; }

	@Override
	protected void updateLookAt(float axisX) {
		SwordEnemySkeleton skel = mSwordEnemySkeleton;
		float axisY = mLookAtY;
		// The upper body only aims while an attack is in progress or a stab is held. A zero look
		// vector gives no direction, so it is skipped.
		if ((mAttackProgress >= 0.0f || mStabbing > 0) && (mLookAtX != 0.0f || mLookAtY != 0.0f)) {
			// The breast is aimed 0.3 lower than the look target.
			axisY -= 0.3f;
			skel.mBreastJoint.setNormalDirection(
					axisX, axisY, skel.mHipJoint, skel.mHipJoint.mParentDistance, true, 0.0f, 4.0f);
			// Shoulders hang from the breast, so they are repositioned only after it moves.
			skel.mLeftShoulderJoint.setPosByConstraint();
			skel.mRightShoulderJoint.setPosByConstraint();
			// stabbing holds the arm straighter
			skel.mLeftHandJoint.setNormalDirectionIK(axisX, mLookAtY, mSkeleton,
					mStabbing > 0 ? 1.0f : 0.6f, mStabbing > 0 ? 0.0f : 1.2f);
			skel.mSwordPeakJoint.setNormalDirection(axisX, mLookAtY);
			skel.mRightHandJoint.setNormalDirectionIK(axisX, mLookAtY, mSkeleton, 0.9f, 0.1f);
		}
		if (mLookAtX != 0.0f || mLookAtY != 0.0f) {			
			// The head follows any nonzero look target, even when not attacking.
			skel.mHeadJoint.setNormalDirection(axisX, mLookAtY, true, 0.0f, 1.0f);
		}
	}

	@Override
	public Skeleton createSkeleton() {
		// This is the only place mSwordEnemySkeleton is assigned, so updateLookAt, attack and
		// getAttackPeakJoint need it to have run first.
		mSwordEnemySkeleton = new SwordEnemySkeleton();
		return mSwordEnemySkeleton;
	}

	@Override
	public NAnimationPlayer<SwordEnemy> getAnimationPlayer() {
		return mAnimationPlayer;
	}
	
	@Override
	public boolean derivedStep(long curGameTime, float delta) {
		// The superclass step runs first and its result is passed on unchanged; the stab counter
		// stops at zero.
		boolean result = super.derivedStep(curGameTime, delta);
		if (mStabbing > 0) mStabbing--;
		return result;
	}
	
	@Override
	public StateMachine<?, ?, ?> createStateMachine() {
		// Every sword enemy's state machine starts in the shared system's watching state.
		return new PursuingStateMachine(this, DEFAULT_STATE_SYSTEM.mWatching);
	}

	@Override
	protected Joint getAttackPeakJoint() { return mSwordEnemySkeleton.mSwordPeakJoint; }

	@Override
	protected boolean attack(Body player) {
		Joint swordPeakJoint = mSwordEnemySkeleton.mSwordPeakJoint;		
		Joint leftHand = mSwordEnemySkeleton.mLeftHandJoint;
		float swordPeakWorldX = mSwordEnemySkeleton.getJointWorldX(swordPeakJoint);
		float swordPeakWorldY = mSwordEnemySkeleton.getJointWorldY(swordPeakJoint);
		float leftHandX = mSwordEnemySkeleton.getJointWorldX(leftHand);
		float leftHandY = mSwordEnemySkeleton.getJointWorldY(leftHand);
		// hit if the peak or the middle of the blade touches the target
		boolean swordCollision = player.inRect(swordPeakWorldX, swordPeakWorldY) ||
				player.inRect((swordPeakWorldX + leftHandX) * 0.5f, (swordPeakWorldY + leftHandY) * 0.5f);
		if (swordCollision) {
			// Knockback follows the sword bone's direction, scaled by 16 and, on X, by the look
			// direction. For example, mNormDirX 0.8 with look direction 1 gives an X impulse of
			// -12.8.
			player.hit(ATTACK_DAMAGE,
					-IMPULSE_FACTOR * mSwordEnemySkeleton.mSwordBone.mNormDirX * mLookDirection,
					-IMPULSE_FACTOR * mSwordEnemySkeleton.mSwordBone.mNormDirY);
			mStabbing = 90;
			Blood.spawn(world, 16, player.getWorldMidX(), player.getWorldMidY(),
					player.mVelX, player.mVelY);
		}
		return swordCollision;
	}
}
