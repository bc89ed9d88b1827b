package ninja.game.entities.enemies.bowenemy;

import app.App;

import graphics.skeletons.Skeleton;
import graphics.skeletons.elements.Joint;

import ninja.game.entities.Body;
import ninja.game.entities.enemies.AttackingEnemy;
import ninja.game.entities.enemies.pursuingenemy.PursuingEnemyStateSystem;
import ninja.game.entities.enemies.pursuingenemy.PursuingStateMachine;
import ninja.game.entities.miscellaneous.Arrow;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;
import ninja.game.entities.statesystem.StateMachine;
import ninja.game.model.StandardSounds;
import ninja.game.physics.Physics;
import ninja.game.physics.Trajectory;
import ninja.game.state.World;

import util.Util;

/** 
 * The bow enemy is a specific animated game entity with it's own animation player.
 * It attacks by shooting arrows at its target.
 * 
 *
 */
public class BowEnemy extends AttackingEnemy {

	/**
	 * One static state system shared by all bow enemies; changing a field affects every instance.
	 */
	public static PursuingEnemyStateSystem DEFAULT_STATE_SYSTEM =
		new PursuingEnemyStateSystem() {
		public PursuingEnemyStateSystem init() {
			// mRunSpeed is read here, so it must already be set when the base object is built.
			this.mWalkSpeed = this.mRunSpeed / 2.0f;
			this.mSurprisedTime = 0.4f;
			this.mMinAttackDistance = 2.0f;
			this.mMaxAttackDistance = 15.0f;
			this.mMaxTargetDistance = 20.0f;
			this.mAimDelay = 0.04f;
			this.mAttackRate = 1.05f;
			this.mAlertPeriod = 5f;
			this.mWaitPeriod = 1.5f;
			return this;
		}
	}.init();
	/**
	 * Initial {@link #mHitPoints}.
	 */
	public static final int HIT_POINTS = 80;
	/** Attack progress from which the arrow is nocked and the bow is drawn. */  
	public static final float START_TENSION = 0.2f; 
	public static final float END_TENSION = 0.9f; 
	/**
	 * If <code>true</code>, the contour of the enemy flashes just before 
	 * the arrow is released.
	 */
	public boolean mFlashTension;
	/**
	 * Reference to the {@link BowEnemySkeleton}.
	 */
	public BowEnemySkeleton mBowEnemySkeleton;
	/**
	 * Arrow shooting speed.
	 */
	public static float MAX_ARROW_SPEED;
	protected NAnimationPlayer<BowEnemy> animationPlayer; 
	protected Trajectory trajectory;
	private boolean mForceUpdate;
	/**
	 * Initializes fields, the maximum arrow speed and the animation player.
	 * @param world The world to which the bow enemy belongs to.
	 */
	public BowEnemy (World world) {
		super(world, DEFAULT_SCALE);
		// Static but recomputed by every constructor, and it needs mStateSystem to be set by the
		// superclass constructor first. With mMaxAttackDistance 15 this is sqrt(30 * GRAVITY *
		// SPEED_FACTOR).
		BowEnemy.MAX_ARROW_SPEED = (float) Math.sqrt(
				2 * mStateSystem.mMaxAttackDistance * Physics.GRAVITY * Arrow.SPEED_FACTOR);
		mStartX = mPosX;
		mStartY = mPosY;
		setAttackProgress(-1);
		mFlashTension = true;
		animationPlayer = new NAnimationPlayer<BowEnemy>(this, BowEnemyAnimationSystem.STAND); 
		animationPlayer.start(); 
		mHitPoints = HIT_POINTS;
		// Uses the same scaled gravity as MAX_ARROW_SPEED so the computed shots match that speed.
		trajectory = new Trajectory(Physics.GRAVITY * Arrow.SPEED_FACTOR);
		animationPlayer = new NAnimationPlayer<BowEnemy>(this, BowEnemyAnimationSystem.STAND); 
		animationPlayer.start();
	}
	/**
	 * Creates a state machine for the bow enemy.
	 */
	@Override
	public StateMachine<?, ?, ?> createStateMachine() {
		return new PursuingStateMachine(this, DEFAULT_STATE_SYSTEM.mWatching);
	}
	/**
	 * Creates the enemy's skeleton.
	 */
	@Override
	protected Skeleton createSkeleton() {
		mBowEnemySkeleton = new BowEnemySkeleton();
		return mBowEnemySkeleton;
	}
	/** 
	 * Makes the arrow disappear at the start of an attack, before the bow is drawn.
	 */
	@Override
	public void updateLooking () {
		// The arrow is hidden only while 0 <= progress < START_TENSION, e.g. at 0.1; it shows when
		// idle (-1) and from 0.2 on.
		mBowEnemySkeleton.mArrowBone.mVisible = mAttackProgress < 0  || mAttackProgress >= START_TENSION;
		super.updateLooking();
	}
	/**
	 * Updates enemy's looking direction
	 */
	@Override
	protected void updateLookAt (float relativeX) {
		BowEnemySkeleton skel = (BowEnemySkeleton) mSkeleton;
		float uY = mLookAtY;
		// Arms are posed only during an attack or a forced update; otherwise the contour is reset.
		if (mForceUpdate || mAttackProgress >= 0) {
			if (mLookAtX != 0 || mLookAtY != 0) {
				float tY = uY - 0.3f;
				skel.mBreastJoint.setNormalDirection(relativeX, tY, skel.mHipJoint, skel.mHipJoint.mParentDistance, true, 0, tY > skel.mHipJoint.mPosY ? 1.5f : 0.3f);
				// Breast is placed first; the constrained joints below are then derived from its
				// new position.
				skel.mLeftShoulderJoint.setPosByConstraint();
				skel.mRightShoulderJoint.setPosByConstraint();
				skel.mQuiverJoint.setPosByConstraint();
				skel.mRightElbowJoint.setNormalDirection(relativeX, uY);
				skel.mRightHandJoint.setNormalDirection(relativeX, uY);
				skel.mUpperBowJoint.setPosByConstraint();
				skel.mLowerBowJoint.setPosByConstraint();
				float shoulderX = skel.mLeftShoulderJoint.mPosX;
				float shoulderY = skel.mLeftShoulderJoint.mPosY;
				float bowMidX = (skel.mUpperBowJoint.mPosX + skel.mLowerBowJoint.mPosX) * 0.5f;
				float bowMidY = (skel.mUpperBowJoint.mPosY + skel.mLowerBowJoint.mPosY) * 0.5f;
				// 95% of full reach keeps the IK target just inside what the arm can reach.
				float armLength = (skel.mLeftElbowJoint.mParentDistance + skel.mLeftHandJoint.mParentDistance) * 0.95f;
				if (mAttackProgress < START_TENSION) {
					// Before the draw the left hand reaches to a point 0.2 back from the quiver,
					// along the body normal.
					skel.mLeftHandJoint.setPosIK(skel.mQuiverJoint.mPosX - skel.mBodyBone.mNormDirX * 0.2f, 
							skel.mQuiverJoint.mPosY - skel.mBodyBone.mNormDirY * 0.2f);
				} else {
					// Draw depth is half the progress past START_TENSION, capped at 0.35, e.g. 0.6
					// gives 0.2; the cap is reached at progress 0.9.
					float f = (mAttackProgress - START_TENSION) * 0.5f;
					if (f > 0.35f) f = 0.35f;
					bowMidX -= skel.mRightLowerArmBone.mNormDirX * f;
					bowMidY -= skel.mRightLowerArmBone.mNormDirY * f;
					float dist = Util.getDistance(shoulderX, shoulderY, bowMidX, bowMidY);
					// Pulls the target back onto a circle of armLength around the shoulder so the
					// IK can reach it.
					if (dist >= armLength) {
						bowMidX = shoulderX + (bowMidX - shoulderX) / dist * armLength;
						bowMidY = shoulderY + (bowMidY - shoulderY) / dist * armLength;
					}
					skel.mLeftHandJoint.setPosIK(bowMidX, bowMidY);
					skel.mArrowJoint.setPos(
							bowMidX + skel.mRightLowerArmBone.mNormDirX * 0.8f, 
							bowMidY + skel.mRightLowerArmBone.mNormDirY * 0.8f);
				}
				// The string stays at the bow middle until the draw starts, then follows the left
				// hand.
				if (mAttackProgress < START_TENSION) {
					skel.mBowStringJoint.setPos(bowMidX, bowMidY);
				} else {
					skel.mBowStringJoint.setPos(skel.mLeftHandJoint);
				}
				// Flash the enemy when he has reached the tensity of the bow and it's ready to fire.
				if (mAttackProgress > 0.8f && mFlashTension) {
					// Grey level between 0 and 1. From progress 0.8 to 1 the sine spans 3.48 pi,
					// about 1.7 flashes.
					float cl = (float) Math.sin(mAttackProgress * PI * 17.4f) * 0.5f + 0.5f;
					setContourColor(cl, cl, cl);
				} else {
					setContourColor(0, 0, 0);
				}
			} 
		} else {
			setContourColor(0, 0, 0);
		}
		if (mLookAtX != 0 || mLookAtY != 0) {
			// Turn the head towards the look-at point
			skel.mHeadJoint.setNormalDirection(relativeX, uY, true, 0, uY > skel.mBreastJoint.mPosY ? 1.0f : 0.25f);
		}
	}
	/** 
	 * Hides the arrow after death.
	 */ 
	@Override
	protected void onDie () {
		super.onDie();
		mBowEnemySkeleton.mArrowBone.mVisible = false;
	}
	/**
	 * Shoots an arrow once the attack progress has reached 1.
	 * @param target The entity to which the bow enemy should shoot.
	 * @return Always <code>false</code>.
	 */
	@Override
	protected boolean attack(Body target) {
		if (mAttackProgress >= 1.0f) {
			// Pose and look are reapplied so the hand joint's world position is current before the
			// shot starts there.
			reApplyPose();
			updateLooking();
			float srcX = mBowEnemySkeleton.getJointWorldX(mBowEnemySkeleton.mRightHandJoint);
			float srcY = mBowEnemySkeleton.getJointWorldY(mBowEnemySkeleton.mRightHandJoint);
			float dX = target.getWorldMidX() - srcX;
			// Aims at the target's target Y, not its mid Y.
			float dY = target.getWorldTargetY() - srcY;
			trajectory.calculateShot(dX, dY, MAX_ARROW_SPEED);
			App.soundManager.play(StandardSounds.BOW_FIRE);
			mPhysics.addProjectile(Arrow.create(world, srcX, srcY, trajectory.velX, trajectory.velY));
		}
		// Reports false even when an arrow was fired.
		return false;
	}
	/** 
	 * Returns the bow enemy's animation player.
	 */
	@Override
	public NAnimationPlayer<BowEnemy> getAnimationPlayer() {
		return animationPlayer;
	}
	/**
	 * Returns the this bow enemy's state system.
	 */
	@Override
	protected PursuingEnemyStateSystem getStateSystem() {
		return DEFAULT_STATE_SYSTEM;
	}
	/** 
	 * @return {@link #START_TENSION}
	 */
	@Override
	public float getAttackStartProgress() {
		return START_TENSION;
	}
	/**
	 * @return The arrow joint.
	 */
	@Override
	protected Joint getAttackPeakJoint() {
		return mBowEnemySkeleton.mArrowJoint;
	}

	
}
