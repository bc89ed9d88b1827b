/*
 * Abstract body that can be hit, killed and steered, with an optional skeleton for drawing and an
 * optional state machine for behaviour. Each subStep does one of two things. While the body is
 * dying, it runs its own death physics: it flies, slides down a wall, then lands on the floor,
 * switches animation frames at each change and finally removes itself. Otherwise it calls
 * derivedStep, then checks the field ahead and any side collision, and applies a move mode that
 * move() queued. hit() lowers the hit points and calls die() on lethal damage, which turns the
 * impulse into a fly velocity.
 */
package ninja.game.entities;

import app.App;

import graphics.defaults.Default2DGraphics;
import graphics.particles.EffectParticle;
import graphics.skeletons.Skeleton;
import graphics.skeletons.SkeletonCarrier;

import model.Debug;

import ninja.game.entities.interfaces.Drawable;
import ninja.game.entities.ninja.Player;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;
import ninja.game.entities.statesystem.StateMachine;
import ninja.game.map.Field;
import ninja.game.map.Map;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.physics.Physics;
import ninja.game.state.World;

import sound.AbstractSound;

import util.Util;

/**
 * A blocking body
 */
public abstract class Body extends MovingEntity implements Drawable, SkeletonCarrier {

	/**
	 * Float value of pi, used to turn particle bursts by half a circle and as the view angle for
	 * facing left.
	 */
	public static final float PI = 3.1415927f;

	/**
	 * Gravity applied while the body is dieing.
	 */
	public static final float DIE_GRAVITY = Physics.GRAVITY;

	/**
	 * Values of mDeadState while dying. respawn sets -1 for not dying.
	 */
	public static final int DEAD_STATE_FLY 		= 0;
	public static final int DEAD_STATE_FLOOR 	= 1;
	public static final int DEAD_STATE_WALL 	= 2;
	public static final int DEAD_STATE_CEILING 	= 3;

	/**
	 * Values of mDieDirection. They are added to base animation frame indices: 0 in flight, 2 on
	 * the floor, 4 at a wall. The code flips them with 1 - mDieDirection.
	 */
	public static final int DEAD_DIRECTION_FORWARD 	= 0;
	public static final int DEAD_DIRECTION_BACKWARD = 1;

	/**
	 * RGBA tint shared by hit and collision particles.
	 */
	public static final float[] HIT_COLOR = { 1.0f, 0.99f, 0.8f, 1.0f };

	// move modes
	public static final int MOVE_MODE_STAND	= 0;
	/**
	 * mCurrentMoveMode stores mode*direction, so the sign is the direction and the size is the
	 * mode; e.g. -2 means running left.
	 */
	public static final int MOVE_MODE_WALK	= 1;
	public static final int MOVE_MODE_RUN	= 2;


	public Skeleton mSkeleton;
	public World mWorld;
	public Physics mPhysics;

	/**
	 * The direction in world coordinates where the body looks at (positive is right).
	 */
	public int  mLookDirection;
	/**
	 * Where the body looks at. X coord.
	 */
	public float mLookAtX;
	/**
	 * Where the body looks at. Y coord.
	 */
	public float mLookAtY;

	public float mAnimationSpeed;

	/**
	 * A flag to play the body sounds.
	 */
	public boolean mPlaySounds;
	/**
	 * A flag to detect if the body is blocked in front.
	 */
	public boolean mIsBlocked;
	protected boolean mAnimated;

	/**
	 * This value defines if the body controls its moving.
	 */
	public boolean mControlledMoving;
	/**
	 * A flag to define if the body is dieing.
	 */
	public boolean mDieing;
	/**
	 * The impulses of hits are divided by the mass.
	 */
	public float mMass;

	/**
	 * A flag if the body should look at a point or not. The point is given by mLookAtX and mLookAtY.
	 */
	public boolean mLookingAtPointEnabled;

	/**
	 * A flag whether the head can rotate.
	 */
	public boolean mRotateHead;

	/**
	 * Multiplied into both velocity components on every dying fly substep; a value of exactly 1.0
	 * skips the damping.
	 */
	public float mFriction;

	/**
	 * -1 after respawn, otherwise one of the DEAD_STATE_* values while mDieing is set.
	 */
	public int mDeadState;
	public int mDieDirection;
	public int mDeadTime;
	/**
	 * Wall countdown: 2 after a fast wall hit (|velX| > 30), so the body bounces off after two
	 * substeps. -1 means no countdown, so the body leaves the wall only by falling fast or losing
	 * contact.
	 */
	public int mDeadBouncing;
	/**
	 * isAlive checks this against zero; a lethal hit sets it to exactly 0.
	 */
	public int mHitPoints;
	/**
	 * Substeps left lying on the floor before the body is removed: 120 on landing, smoke at 10,
	 * removal at 0.
	 */
	private int mDeadCounter;
	public boolean mVanishingAfterDeath;

	/**
	 * The horizontal extent used for the top and bottom collision checks.
	 */
	public float 		mVerticalCollRange;
	/**
	 * The vertical extent used for the left and right collision checks.
	 */
	public float 		mHorizontalCollRange;

	/**
	 * Null unless createStateMachine is overridden. It is started by respawn, stopped by die, and
	 * postDraw only reaches it while not dying.
	 */
	public StateMachine<?, ?, ?> mStateMachine;

	public int mCurrentMoveMode;
    /**
     * Set when move changes the signed mode; the next subStep then calls setSpeed and clears it.
     */
    private boolean mChangedMoveMode;

	/**
	 * Field type bit mask passed to collidesLeft/collidesRight in the alive subStep; defaults to
	 * obstacles only.
	 */
	public int mBlockingTypes;


	// ----------------------------------------------------------------
	// constructor
	// ----------------------------------------------------------------

	public Body(World w, float scale)
	{
		super(w, scale);

		// The rects are created before createSkeleton and resetRotationAnchor, which may depend on
		// them.
		createRects();

		mWorld    = w;
		mPhysics  = w.getPhysics();
		mMass     = 1.0f;
		mFriction = 0.986f;
		mLookDirection  = 1;

		// Subclass hook. A null skeleton is allowed, and every skeleton call below checks for it
		// except initialBufferDraw and setRotationAnchor.
		mSkeleton = createSkeleton();
		if (mSkeleton != null)
			mSkeleton.init(this);
		resetRotationAnchor();

		mAnimationSpeed = 1.0f;
		mVanishingAfterDeath = true;

		// Called from the superclass constructor, so an override runs before the subclass's own
		// field initializers.
		mStateMachine = createStateMachine();
		mChangedMoveMode = false;

		mBlockingTypes = Field.PARAM_OBSTACLE;
	}

	/**
	 * Use this function if your body class has state machine
     */
	public StateMachine<?, ?, ?> createStateMachine() {
		return null;
	}

	// ----------------------------------------------------------------
	// scene and respawn
	// ----------------------------------------------------------------

	@Override
	public void initialBufferDraw() {
		// No null check here, so this may only be called on bodies that create a skeleton.
		mSkeleton.draw();
	}

	public void respawn()
	{
		// Clears all death and look state and restarts the state machine; mHitPoints is not
		// restored here.
		mDieing = false;
		mLookingAtPointEnabled = false;
		mRotateHead = true;
		mDeadState = -1;
		mDeadTime = -1;
		mControlledMoving = false;
		mDeadState = -1;
		mDeadCounter = 0;
		mIsBlocked = false;
		if (mStateMachine != null)
			mStateMachine.start();
	}

	// ----------------------------------------------------------------
	// additional body derivation
	// ----------------------------------------------------------------

	protected abstract void onDie();

	@Override
	public abstract NAnimationPlayer<?> getAnimationPlayer();

	public void setLookAtPointEnabled(boolean enabled) {
		mLookingAtPointEnabled = enabled;
	}

	public boolean looksRight() {
		if (mLookDirection > 0) return true;
		return false;
	}

	public void playSound(AbstractSound sound) {
		if (mPlaySounds)
			App.soundManager.play(sound);
	}

	public void lookAt(float worldX, float worldY, float delay) {
		// Eases the target toward the point by the given fraction. E.g. at 0 toward 10 with delay
		// 0.25, the target becomes 2.5, then 4.375 on the next call.
		mLookAtX += (worldX - mLookAtX) * delay;
		mLookAtY += (worldY - mLookAtY) * delay;
	}

	public void lookAt(float worldX, float worldY) {
		mLookAtX = worldX;
		mLookAtY = worldY;
	}

	public void setContourColor(float r, float g, float b) {
		if (mSkeleton != null) {
			mSkeleton.setContourColor(r, g, b);
		}
	}

	/**
	 * Spawns count fluid smoke particles half a unit below the middle. The small positive
	 * acceleration makes them drift upward, and rotFactor scales and signs their spin.
	 */
	public final void shootSmoke(int count, float angle, float rotFactor) {
		for (int i = 0; i < count; i++) {
			EffectParticle particle = mWorld.fluidParticles.spawnParticle(getWorldMidX(), getWorldMidY()-0.5f,
					StandardTexCoords.EFFECTS.getRandomSmoke(), 0.97f);

			float sA = particle.setSpeedRangeSpread2D(0.04f, 0.08f, angle, 1.2f);
			particle.shiftPosition2D(0.2f, 0.4f, sA, sA);
			particle.setLifeSteps(90, 120);
			particle.setScaleSpeedRange(-0.025f, -0.038f);
			particle.setRotationSpeedRange(0.02f*rotFactor, 0.03f*rotFactor, false);
			particle.setStartScale(1f, 1.1f);
			particle.setColor(1f, 1f, 1f, 1f);

			particle.setAcceleration(0.0f, 0.002f);
		}
	}

	/**
	 * Bursts hit particles from the middle along angle ± spread; impulseFactor scales their speed
	 * range.
	 */
	public final void spawnHitParticles(int count, float angle, float spread, float impulseFactor) {
		for (int i = 0; i < count; i++) {
			EffectParticle particle = mWorld.directedParticles.spawnParticle(getWorldMidX(), getWorldMidY(),
					StandardTexCoords.EFFECTS.getHit(), 0.9998f);

			float sA = particle.setSpeedRangeSpread2D(0.9f*impulseFactor, 1.3f*impulseFactor, angle, spread);
			particle.shiftPosition2D(0.6f, 1.2f, sA, sA);
			particle.setScaleSpeedRange(-0.025f, -0.038f);
			particle.setStartScale(0.7f, 0.8f);
			particle.setColor(HIT_COLOR);

			// Stepping once right away keeps new particles in time with ones spawned earlier in
			// the same frame.
			particle.step(); // particle starts immediately at the correct time
		}
	}

	/**
	 * Like spawnHitParticles, but offset by (shiftX, shiftY), pushed further out and smaller.
	 */
	public final void spawnCollisionParticles(float shiftX, float shiftY, int count, float angle, float spread, float impulseFactor) {
		for (int i = 0; i < count; i++) {
			EffectParticle particle = mWorld.directedParticles.spawnParticle(getWorldMidX()+shiftX, getWorldMidY()+shiftY,
					StandardTexCoords.EFFECTS.getHit(), 0.9998f );

			float sA = particle.setSpeedRangeSpread2D(0.9f*impulseFactor, 1.3f*impulseFactor, angle, spread);
			particle.shiftPosition2D(1.6f, 1.9f, sA, sA);
			particle.setScaleSpeedRange(-0.025f, -0.038f);
			particle.setStartScale(0.5f, 0.7f);
			particle.setColor(HIT_COLOR);

			particle.step(); // particle starts immediately at the correct time
		}
	}

	public void hit(int damage, float impulseX, float impulseY, float particleIntensity) {
		// In god mode, players ignore hits completely, including particles.
		if (Debug.godMode && this instanceof Player)
			return;

		float impulse = Util.getDistance(impulseX, impulseY);

		if (impulse > 0.0f) {
			final float IMPULSE_FACTOR = 0.07f;

			// Fourth root of the impulse, floored at 10, times intensity. E.g. impulse 16 with
			// intensity 0.5 gives 2 * 0.5 = 1.0, and count = (int)(0.5*15+1) = 8, so two bursts of
			// 8 fly in opposite directions.
			float sqrtImpulse = (float) Math.sqrt(Math.sqrt(Math.max(impulse, 10.0f))) * particleIntensity;
			float impulseAngle = Util.getAngleDown(impulse, -impulseX, -impulseY);

			int count = (int)(particleIntensity*15.0f + 1.0f);

			spawnHitParticles(count, impulseAngle, 1.9f, IMPULSE_FACTOR*sqrtImpulse);
			spawnHitParticles(count, impulseAngle + PI, 1.9f, IMPULSE_FACTOR*sqrtImpulse);
		}

		// Lethal only while hit points are positive: 3 HP taking 3 damage goes to 0 and dies. A
		// body already at 0 or below just keeps subtracting and never dies twice.
		if (damage >= mHitPoints && mHitPoints > 0)	{
			mHitPoints = 0;
			die(impulseX, impulseY, particleIntensity);
			// Cleared again after die, because onDie may have set it.
			mControlledMoving = false;
		} else {
			mHitPoints -= damage;
		}
	}

	public void hit(int damage, float impulseX, float impulseY) {
		// Uses a default particle intensity of 0.5.
		hit(damage, impulseX, impulseY, 0.5f);
	}

	public final void die(float impulseX, float impulseY, float particleIntensity) {
		mControlledMoving = false;

		// Velocity comes from impulse over mass, plus an upward kick of at least 1 when there is
		// horizontal speed. E.g. impulse (6, 0) with mass 2 gives velX 3 and velY max(3, 1) = 3.
		mVelX = (impulseX)/mMass;
		mVelY = (impulseY)/mMass;

		if (Util.abs(mVelX) >= 0.01f)
			mVelY += Math.max(1.0f*Util.abs(mVelX), 1.0f);

		mDieing = true;
		if (mStateMachine != null)
			mStateMachine.stop();
		mDeadState = DEAD_STATE_FLY;

		setLookAtPointEnabled(false);
		setContourColor(0, 0, 0);
		onDie();

		// Backward when the body is pushed the way it looks: looking right (1) with velX 3 gives
		// BACKWARD. The value is also the first death frame index.
		mDieDirection = mLookDirection*mVelX > 0.0f ? DEAD_DIRECTION_BACKWARD : DEAD_DIRECTION_FORWARD;
		getAnimationPlayer().die();
		getAnimationPlayer().setFrameForceUpdate(mDieDirection);
	}

	@Override
	protected void physicsFrame(long curGameTime, float deltaGameTime) {
		getAnimationPlayer().proceed(deltaGameTime);
	}

	/**
	 * Always returns true while dying; derivedStep is then skipped entirely.
	 */
	@Override
	protected final boolean subStep(long curGameTime, float deltaGameTime) {
		// dieing
		if (mDieing) {
			final float WALL_RANGE = 0.4f;

			int xCollLeft;
			int xCollRight;

			// Fly: integrate position, then apply gravity, then friction.
			if (mDeadState == DEAD_STATE_FLY) {
				mPosX+=mVelX*deltaGameTime;
				mPosY+=mVelY*deltaGameTime;

				mVelY-=DIE_GRAVITY*deltaGameTime;

				if (mFriction != 1.0f) {
					mVelX *= mFriction;
					mVelY *= mFriction;
				}

				// collision checking to side walls
				xCollLeft = collidesXInt( getWorldLeft(), WALL_RANGE);
				xCollRight = collidesXInt( getWorldRight(), WALL_RANGE);

				// A side result of at least 7 counts as a wall hit, but only on the side the body
				// moves toward.
				if ((xCollLeft >= 7 && mVelX < 0) || (xCollRight >= 7 && mVelX > 0)) {
					mDeadState=DEAD_STATE_WALL;

					// display a collision particle for fast speed when a collision occurs
					if (Util.abs(mVelX) > 5.0f) {
						float angle = (mVelX < 0) ? 0.0f : PI;
						float shift = (mVelX < 0) ? -1.5f : 1.5f;

						spawnCollisionParticles(shift, 0.0f, 10, angle, 2.8f,
								(float)Math.sqrt(Util.abs(mVelX))*0.005f );
					}

					mSkeleton.mRotation = 0.0f;
					getAnimationPlayer().setFrameForceUpdate(4 + mDieDirection);

					// Snaps the touching edge onto the integer field border: a right edge at 12.7
					// becomes 12, a left edge at 3.2 becomes 4.
					if (mVelX > 0)
						setWorldRight((int) getWorldRight());
					else
						setWorldLeft((int) getWorldLeft() + 1);

					if (Util.abs(mVelX) > 30) {
						mVelY *= 0.6f;
						mDeadBouncing = 2;
					}
					else {
						mVelY *= 0.5f;
						mDeadBouncing = -1;
					}
				}
			}
			else {
				// Side collisions are still needed by the floor state below.
				xCollLeft = collidesXInt( getWorldLeft(), WALL_RANGE);
				xCollRight = collidesXInt( getWorldRight(), WALL_RANGE);
			}

			// collision checking to top wall
			if (mDeadState == DEAD_STATE_FLY && collidesY( getWorldTop(), 0.5f) ) {
				setWorldTop((int)getWorldTop());
				if (mVelY > 0.0f) mVelY = -mVelY*0.25f;
			}

			// On the floor, side contact cancels sliding. The rise after a wall landing loses 0.15
			// per substep, not scaled by time, so velY 1 goes negative on the 7th substep and the
			// lying frame is set.
			if (mDeadState == DEAD_STATE_FLOOR) {
				if (xCollLeft > 0) 	mVelX = 0;
				if (xCollRight > 0)	mVelX = 0;

				if (mVelY > 0.0f) {
					// still rising
					mVelY-=0.15f;
					if (mVelY < 0.0f) getAnimationPlayer().setFrame(2 + mDieDirection);
				}
				else {
					// lying on the floor
					if (mVanishingAfterDeath) {
						// Smoke shoots in two roughly opposite directions with opposite spin
						// shortly before the body vanishes.
						mDeadCounter--;
						if (mDeadCounter == 10) {
							final float factor = 8.0f;
							shootSmoke(8, -0.02f, factor);
							shootSmoke(8, 3.1615927f, -factor);
						}
						if (mDeadCounter <= 0) mExists = false;
					}
				}
			}
			else {
				// collision with floor
				if (collidesY(getWorldBottom(), 0.6f) ) {
					setWorldBottom((int)getWorldBottom() + 1);
					if (mVelY < 0) {
						mVelY = 0.0f;
						if (mDeadState == DEAD_STATE_WALL) {
							mDieDirection = 1-mDieDirection;
							mVelY = 1; // bounce
							getAnimationPlayer().setFrameForceUpdate(0 + mDieDirection);
						}
						else {
							// DEAD_STATE_FLY
							mVelY = 0;
							getAnimationPlayer().setFrame(2 + mDieDirection);
						}
						mDeadCounter = 120;
						mDeadState = DEAD_STATE_FLOOR;
						mSkeleton.mRotation = 0.0f;
					}
				}
			}


			// Wall slide with 60% gravity. Contact is probed just beyond the edge. The body leaves
			// the wall when falling faster than 50, losing contact, or when the countdown hits 0.
			// A fast hit entering at 2 reaches 0 on the next substep and rebounds at half speed;
			// otherwise it drops straight.
			if (mDeadState == DEAD_STATE_WALL) {
				mPosY+=mVelY*deltaGameTime;
				mVelY-=DIE_GRAVITY*deltaGameTime*0.6f;

				boolean colliding = (mVelX < 0   &&  collidesXInt( getWorldLeft()-0.01f, WALL_RANGE) >= 7 ||
						mVelX > 0   &&  collidesXInt( getWorldRight()+0.01f, WALL_RANGE) >= 7);

				if (mDeadBouncing > 0) mDeadBouncing--;

				if (mVelY < -50.0f || !colliding || mDeadBouncing == 0) {
					mDeadState = DEAD_STATE_FLY;
					mDieDirection = 1-mDieDirection;

					if (mDeadBouncing == 0)	mVelX = -mVelX*0.5f;
					else					mVelX = 0.0f;

					getAnimationPlayer().setFrameForceUpdate(0 + mDieDirection);
				}
			}

			// Anything falling far below the map is removed.
			if (mPosY < -128.0f)
				mExists = false;

			return true;
		}

		// The subclass moves first; the blocking checks below then judge the resulting velocity
		// and mode.
		boolean result = derivedStep(curGameTime, deltaGameTime);

		mIsBlocked = false;
		if (mCurrentMoveMode != 0) {
			Map map = mWorld.mMap;
			float moveDir = Util.sign(mCurrentMoveMode);
			float x;

			// The probe sits just past the leading edge. When standing still, the sign of the move
			// mode picks the side.
			if (mVelX < 0.0 || (mVelX == 0.0f && moveDir < 0.0f)) x = getWorldLeft()-0.01f;
			else x = getWorldRight()+0.01f;

			Field field;
			// Checks the row just under the feet. With the bottom at 5.0, the row is (int)4.99 =
			// 4, the ground one step ahead.
			field = map.getField((int) x, (int) (getWorldBottom()-0.01f));
			if (field != null && (field.getType() & (Field.PARAM_OBSTACLE | Field.PARAM_PLATFORM)) == 0) {
				// don't move if the field in front has none of the obstacle/platform type bits
				mIsBlocked = true;
				stopMovement();
				// stopMovement set the mode to 0 through move(), which raised the change flag.
				// Clearing it keeps setSpeed from running again.
				mChangedMoveMode = false;
			}

			// Re-checked because the ground check may have stopped the body already.
			if (mCurrentMoveMode != 0) {
				boolean collides;
				if (mVelX < 0.0f || (mVelX == 0.0f && moveDir < 0.0f)) collides = collidesLeft(mBlockingTypes);
				else collides = collidesRight(mBlockingTypes);
				if (collides) {
					mIsBlocked = true;
					stopMovement();
					mChangedMoveMode = false;
				}
			}
		}

		// set speeds
		if (mChangedMoveMode) {
			// sign(-2) is the direction and 2 is the mode, i.e. RUN, so the body runs left at
			// speed 5.
			setSpeed(Util.sign(mCurrentMoveMode), Math.abs(mCurrentMoveMode));
			mChangedMoveMode = false;
		}

		return result;
	}

	protected abstract boolean derivedStep(long curGameTime, float deltaGameTime);

	@Override
	public void draw() {
		if (!Debug.drawBodies)
			return;

		// Look direction is updated before the skeleton refreshes, so a turn shows in the same
		// frame.
		if (!inScreen(mGraphics2D))
			return;

		updateLooking();

		if (mSkeleton != null) {
			mSkeleton.refreshVisualVars();
			mSkeleton.draw();
			if (Debug.drawCollisions)
				mSkeleton.drawEditing(null);
		}
	}

	public void postDraw() {
		if (!mDieing && mStateMachine != null)
			mStateMachine.postDraw(mGraphics2D);
	}

	@Override
	public void drawCollision(Default2DGraphics gfx) {
		// Marks three sample points per side, spread by the collision ranges that the collides*
		// probes use.
		super.drawCollision(gfx);

		gfx.switchWireFrames(false);
		gfx.bindTexture(StandardTextures.CIRCLE);
		gfx.setColor(1.0f, 0.5f, 0.0f, 0.8f);

		float dotScale = 0.1f;

		// middle
		gfx.drawRectCentered(getWorldMidX(), getWorldBottom(), dotScale);
		gfx.drawRectCentered(getWorldMidX()-mVerticalCollRange, getWorldBottom(), dotScale);
		gfx.drawRectCentered(getWorldMidX()+mVerticalCollRange, getWorldBottom(), dotScale);

		gfx.drawRectCentered(getWorldMidX(), getWorldTop(), dotScale);
		gfx.drawRectCentered(getWorldMidX()-mVerticalCollRange, getWorldTop(), dotScale);
		gfx.drawRectCentered(getWorldMidX()+mVerticalCollRange, getWorldTop(), dotScale);

		gfx.drawRectCentered(getWorldLeft(), getWorldMidY(), dotScale);
		gfx.drawRectCentered(getWorldLeft(), getWorldMidY()-mHorizontalCollRange, dotScale);
		gfx.drawRectCentered(getWorldLeft(), getWorldMidY()+mHorizontalCollRange, dotScale);

		gfx.drawRectCentered(getWorldRight(), getWorldMidY(), dotScale);
		gfx.drawRectCentered(getWorldRight(), getWorldMidY()-mHorizontalCollRange, dotScale);
		gfx.drawRectCentered(getWorldRight(), getWorldMidY()+mHorizontalCollRange, dotScale);

		// The look-at target is marked only when it is away from the origin.
		if (mLookAtX != 0.0f || mLookAtY != 0.0f) {
			mGraphics.bindTexture(StandardTextures.CIRCLE);
			mGraphics2D.setColor(1.0f, 0.6f, 0.0f, 0.75f);
			mGraphics2D.drawRectCentered(mLookAtX, mLookAtY, 0.15f);
		}
	}

	// ----------------------------------------------------------------
	// skeletal animation
	// ----------------------------------------------------------------

	@Override
	public void drawCollision() { drawCollision(mGraphics2D); }

	/**
	 * Default is no skeleton; subclasses that return one get it initialised in the constructor.
	 */
	protected Skeleton createSkeleton() { return null; }

	public void applyConstraints(float deltaTime) {
		if (mSkeleton != null)
			mSkeleton.applyConstraints(deltaTime);
	}

	public void reApplyPose() {
		if (mSkeleton != null)
			mSkeleton.reApplyPose();
	}

	public void refreshVisualVars() {
		if (mSkeleton != null)
			mSkeleton.refreshVisualVars();
	}

	public void setSkeletonOffset(float x, float y) {
		if (mSkeleton != null)
			mSkeleton.setOffset(x, y);
	}

	public void setRotationAnchor(float anchorX, float anchorY) {
		// Not null-checked, so the body must have a skeleton.
		mSkeleton.setRotationAnchor(anchorX, anchorY);
	}

	public void resetRotationAnchor() {
		if (mSkeleton != null)
			mSkeleton.resetRotationAnchor();
	}

	// ----------------------------------------------------------------
	// looking
	// ----------------------------------------------------------------

	protected void updateLookAt(float relativeX) { }

	/**
	 * This only matters if there are two looking modes: one by mLookAtPoint and one normative
	 * by the look direction.
	 */
	public void updateLooking() {
		// Facing left mirrors the target across the body's middle, so updateLookAt always gets a
		// right-side x. E.g. with mid 10 and target 7, uX = -7 + 20 = 13.
		if (mLookingAtPointEnabled) {
			float uX;

			if (mLookAtX > getWorldMidX()) {
				mLookDirection = 1;
				uX = mLookAtX;
			}
			else {
				mLookDirection = -1;
				uX = -mLookAtX + getWorldMidX()*2.0f;
			}
			updateLookAt(uX);
		}
	}

	/**
	 * Let the npc look to the direction the npc moves now.
	 */
	public void lookBySpeed() {
		// Inside the ±0.001 dead zone, the last direction is kept.
		if (mVelX > 0.001f) mLookDirection = 1;
		else if (mVelX < -0.001f) mLookDirection = -1;
	}

	public void setLookDirection(float lookDirection) {
		// In point mode, the target is set 10 units to that side at eye height; otherwise zero
		// counts as facing right.
		if (mLookingAtPointEnabled) {
			mLookAtX = getWorldMidX() + lookDirection*10.0f;
			mLookAtY = getWorldEyesY();
		}
		else {
			if (lookDirection >= 0.0f)
				mLookDirection = 1;
			else
				mLookDirection = -1;
		}
	}

	// ----------------------------------------------------------------
	// collision rectangles and collisions
	// ----------------------------------------------------------------

	/** Places the body on the map field. */
	@Override
	public void placeOnField(int fieldX, int fieldY) {
		// The rect is centred horizontally with its bottom at 0, so this stands the body centred
		// on the field's floor.
		mPosX = fieldX+0.5f;
		mPosY = fieldY;
	}

	protected void setDefaultCollRange() {
		// The width factor is fixed at 0.40 here, unlike the other setters, which use
		// DEFAULT_COLL_RANGE.
		mVerticalCollRange = getWidth()*0.40f;
		mHorizontalCollRange = getHeight()*DEFAULT_COLL_RANGE;
	}

	/**
	 * Each probe moves 0.0001 outward, so an edge lying exactly on a field border tests the
	 * neighbouring field. The boolean forms below test the same results for > 0.
	 */
	public int collisionLeft(int blockingTypes) { return collidesXInt(mPosX + mRect.mLeft-0.0001f, mHorizontalCollRange, blockingTypes); }

	public int collisionTop(int blockingTypes) { return collidesYInt(mPosY + mRect.mTop+0.0001f, mVerticalCollRange, blockingTypes); }

	public int collisionRight(int blockingTypes) { return collidesXInt(mPosX + mRect.mRight+0.0001f, mHorizontalCollRange, blockingTypes); }

	public int collisionBottom(int blockingTypes) { return collidesYInt(mPosY + mRect.mBottom -0.0001f, mVerticalCollRange, blockingTypes); }

	public boolean collidesLeft(int blockingTypes) { if (collidesXInt(mPosX + mRect.mLeft-0.0001f, mHorizontalCollRange, blockingTypes) > 0) return true; else return false;}

	public boolean collidesTop(int blockingTypes) { if (collidesYInt(mPosY + mRect.mTop+0.0001f, mVerticalCollRange, blockingTypes) > 0) return true; else return false;}

	public boolean collidesRight(int blockingTypes) { if (collidesXInt(mPosX + mRect.mRight+0.0001f, mHorizontalCollRange, blockingTypes) > 0) return true; else return false;}

	public boolean collidesBottom(int blockingTypes) { if (collidesYInt(mPosY + mRect.mBottom-0.0001f, mVerticalCollRange, blockingTypes) > 0) return true; else return false;}

	public boolean isAlive() {
		if (mHitPoints > 0) return true;
		else return false;
	}

	@Override
	public void setOriginalDimension(float width, float height) {
		// Rect order is (left, top, right, bottom) with the feet at the origin: width 2, height 3,
		// scale 0.5 gives (-0.5, 1.5, 0.5, 0).
		mOrigRect.set(-width * 0.5f * mScale, height * mScale, 0.5f * width * mScale, 0.0f);

		setDimension(width, height);
		setDefaultVisualRect();
	}

	@Override
	public void restoreCollisionRect() {
		mRect.set(mOrigRect);
		// Ranges are derived from the restored extents, which already include scale.
		mVerticalCollRange = (mRect.mRight-mRect.mLeft)*DEFAULT_COLL_RANGE;
		mHorizontalCollRange = (mRect.mTop-mRect.mBottom)*DEFAULT_COLL_RANGE;
	}

	@Override
	public void setDimension(float width, float height) {
		mRect.set(-width * 0.5f * mScale, height * mScale, 0.5f * width * mScale, 0.0f);

		mVerticalCollRange = width * DEFAULT_COLL_RANGE *mScale;
		mHorizontalCollRange = height * DEFAULT_COLL_RANGE * mScale;
	}

	@Override
	public void setWidth(float width) {
		mRect.mLeft = -width * 0.5f * mScale;
		mRect.mRight = 0.5f * width * mScale;
		mVerticalCollRange = width * DEFAULT_COLL_RANGE * mScale;
	}

	@Override
	public void setHeight(float height) {
		mRect.mBottom = 0.0f;
		mRect.mTop = height * mScale;
		mHorizontalCollRange = height * DEFAULT_COLL_RANGE * mScale;
	}

	// ----------------------------------------------------------------
	// move handling
	// ----------------------------------------------------------------

	protected void setSpeed(int direction, int mode) {
		// Walk is 2.5 and run 5.0 times direction; unknown modes leave velocity and animation
		// unchanged.
		switch (mode) {
		case MOVE_MODE_STAND:
			mVelX = 0.0f;
			getAnimationPlayer().stopNode();
			break;
		case MOVE_MODE_WALK:
			mVelX = 2.5f*direction;
			getAnimationPlayer().walk(1.0f);
			break;
		case MOVE_MODE_RUN:
			mVelX = 5.0f*direction;
			getAnimationPlayer().run(1.0f);
			break;
		default:
			break;
		}
	}

	/**
	 * Does a full controlled move
	 * @param direction a direction in world coordinates (left, right)
	 * @param mode a move mode (stand, walk, run)
	 */
	public void move(int direction, int mode) {
		// Direction 0 forces STAND and zeroes velocity right away. A nonzero direction turns the
		// body only when it is not looking at a point.
		if (direction == 0) {
			mode = MOVE_MODE_STAND;
			setSpeed(0, MOVE_MODE_STAND);
		}
		else {
			if (!mLookingAtPointEnabled)
				mLookDirection = direction;
		}

		// Only a changed signed mode queues a setSpeed, so repeating move(1, RUN) each step does
		// not restart the run animation.
		if (mCurrentMoveMode != mode*direction) {
			mCurrentMoveMode = mode*direction;
			mChangedMoveMode = true;
		}
	}

	/**
	 * Moves until the body is at posX
	 * @param posX  a x-position
	 * @param mode a move mode (walk, run)
	 * @return true if it's already at the position
	 */
	public boolean moveTo(float posX, int mode) {
		// Returning true does not stop the body; the caller must stop it or call again every step
		// until arrival.
		if (Math.abs(posX-mPosX) < 0.01f) {
			return true;
		}
		else {
			move(Util.sign(posX-mPosX), mode);
			return false;
		}
	}

	public void stopMovement() {
		getAnimationPlayer().stopNode();
		move(0, MOVE_MODE_STAND);
	}

	/**
	 * Resets the move mode and the horizontal velocity without touching the animation,
	 * e.g. to drop a moveTo() command that wasn't finished.
	 */
	public void clearMovement() {
		// Unlike stopMovement, this leaves the animation and queues no setSpeed.
		mCurrentMoveMode = 0;
		mVelX = 0.0f;
		mChangedMoveMode = false;
	}

	public void setViewAngle(float viewAngle, float distance) {
		// Aims from eye height (0.75 of the body height): angle 0 at distance 4 puts the target 4
		// units to the right of the eyes.
		mLookAtX = mPosX + distance * (float)Math.cos(viewAngle);
		mLookAtY = mPosY + getHeight() * 0.75f + distance * (float)Math.sin(viewAngle);
	}

	public float getViewAngle() {
		// Inverse of setViewAngle in point mode; otherwise gives 0 or PI from the look direction.
		if (mLookingAtPointEnabled)
			return (float) Math.atan2(mLookAtY - mPosY - getHeight() * 0.75f, mLookAtX - mPosX);
		else
			return mLookDirection > 0 ? 0.0f : PI;
	}

	// ----------------------------------------------------------------
	// getters and setters
	// ----------------------------------------------------------------

	@Override
	public float getWorldX() { return mPosX; }

	@Override
	public float getWorldY() { return mPosY; }

	@Override
	public int getLookDirection() { return mLookDirection; }

	@Override
	public float getScale() {return mScale; }

	@Override
	public Skeleton getSkeleton() {
		return mSkeleton;
	}

	@Override
	public Default2DGraphics getGraphics() {
		return mGraphics2D;
	}

	@Override
	public void setSkeleton(Skeleton skeleton) {
		mSkeleton = skeleton;
	}
}
