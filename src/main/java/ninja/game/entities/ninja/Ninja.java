/*
 * Player-controlled body that moves toward a tapped target point and resolves its own terrain
 * contact each step. setTarget turns a target into an air dodge, a down-dodge, a roll, a run, a
 * wall drop, a ledge jump or drop, or a ballistic jump computed by Trajectory. It records its
 * intent in the shared flags onFloor, onWall, onLedge, onWalk, onRoll and awaitLand. derivedStep
 * then moves the body, rides platforms and tests floor, ceiling, walls and ledges with bitmask
 * collision queries. It updates those same flags and applies gravity, then dispatches map fields
 * to mapCollision and touching entities to entityCollision. Respawn coordinates are stored by
 * checkpoint() and consumed by respawn().
 */
package ninja.game.entities.ninja;

import graphics.skeletons.Skeleton;
import graphics.tail.Tail;

import model.Debug;

import ninja.game.entities.Body;
import ninja.game.entities.Entity;
import ninja.game.entities.enemies.Enemy;
import ninja.game.entities.miscellaneous.Blood;
import ninja.game.entities.miscellaneous.Coin;
import ninja.game.entities.miscellaneous.HourGlass;
import ninja.game.entities.miscellaneous.InfoItem;
import ninja.game.entities.miscellaneous.Sword;
import ninja.game.entities.ninja.animations.NinjaSwordJump;
import ninja.game.entities.pathobjects.PathObject;
import ninja.game.entities.pathobjects.Platform;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;
import ninja.game.map.Field;
import ninja.game.map.Map;
import ninja.game.model.StandardSounds;
import ninja.game.model.StandardTextures;
import ninja.game.physics.EntityCollisionListener;
import ninja.game.physics.MapCollisionListener;
import ninja.game.physics.Physics;
import ninja.game.physics.Trajectory;
import ninja.game.state.Game;
import ninja.game.state.World;

import util.Util;

public class Ninja extends Body implements MapCollisionListener, EntityCollisionListener {
	public static final int HIT_POINTS = 1;
	public static final float LEDGE_Y_GRAB = 0.01f;

	// Physics
	public static final float MAX_JUMP_HEIGHT = 8.5f;
	/**
	 * Launch speed that reaches MAX_JUMP_HEIGHT straight up, since v² = 2·g·h.
	 */
	public static final float MAX_SPEED = (float) Math.sqrt(2 * Physics.GRAVITY * MAX_JUMP_HEIGHT);
	public static final float RUN_SPEED = Ninja.MAX_SPEED * 0.7f;
	public static final float ROLL_SPEED = 6.5f;
	public static final float MAX_DODGE_SPEED = Ninja.MAX_SPEED / 1.4f;
	/**
	 * Equals v²/g = 2·MAX_JUMP_HEIGHT, so 17 units, the flat ballistic range at a 45 degree launch
	 * with MAX_SPEED.
	 */
	public static final float MAX_JUMP_DISTANCE = Ninja.MAX_SPEED * Ninja.MAX_SPEED / Physics.GRAVITY;
	public static final float FLOOR_COLL_TOLERANCE = 0;
	public static final float CEILING_COLL_TOLERANCE = 0;
	public static final float COLLISION_DEPTH = 0.5f;
	public static final float MAX_ATTACK_DISTANCE = 10f;
	/**
	 * Vertical launch speed that reaches MAX_ATTACK_DISTANCE, by the same v² = 2·g·h rule as
	 * MAX_SPEED.
	 */
	public static final float MAX_SHURIKEN_SPEED = (float) Math.sqrt(2 * Physics.GRAVITY * MAX_ATTACK_DISTANCE);
	public static final float MAX_WALL_TIME = 1f;
	
	
	// Physics (platform)
	public float platformSpeedX;
	/**
	 * Velocity of the platform carrying the ninja this step. It is zeroed at the start of each
	 * derivedStep and added by getRealSpeedX/Y.
	 */
	public float platformSpeedY;
	
	// Graphics
	public static final float DEFAULT_WIDTH = 1f;
	public static final float DEFAULT_HEIGHT = 1.95f;
	
	protected World mWorld;
	protected Game mGame;
	public boolean reachable;
	
	
	protected float respawnX;
	protected float respawnY;
	
	public boolean mMovementInterrupted;
	/**
	 * Inverse of the handleEventFields constructor flag. When set, checkpoint contact is still
	 * detected but neither the game nor the field is notified.
	 */
	private boolean mIgnoreCheckpoints;
	private boolean mCanCollect;
	private boolean mUseTails;
	
	public NinjaAnimationPlayer mAnimationPlayer;
	
	
	// Movement/collision flags
	public boolean onFloor;
	public Platform onPlatform;
	public boolean onSolidFloor;
	public boolean onWalk;
	public boolean onRoll;
	public float onWalkRollX;
	public float onWalkRollY;
	// -1 means: on wall - left
	public int onWall;
	/**
	 * Game time in nanoseconds when the wall cling began; derivedStep compares it against
	 * MAX_WALL_TIME.
	 */
	public long onWallStart;
	// -1 means: on ledge - left
	public int onLedge;
	public boolean mAlreadyDodged;
	/**
	 * Integer row the top of the body was snapped to on the ledge grab.
	 */
	public float onLedgeY;
	public boolean inSlit;
	/**
	 * While set, setTarget ignores input and checkWall grabs nothing. stopVel, and so land, clears
	 * it.
	 */
	public boolean awaitLand;
	public float onWallTime;
	
	// Current checkpoint
	protected boolean onCheckPoint;
	protected boolean checkPointTouched;
	protected int lastCheckpointX;
	protected int lastCheckpointY;
	
	protected boolean hasSword;
	
	public NinjaSkeleton mNinjaSkeleton;
	
	public boolean mFinished;
	public boolean mCanAttack;
	
	public Tail tail;
	public Tail swordTail;
	
	// Movement procedure
	protected Trajectory trajectory;
	
	public Ninja(World world, float scale, boolean useTails, boolean handleEventFields, boolean canCollect, boolean canAttack) {
		super(world, scale);
		mIgnoreCheckpoints = !handleEventFields;
		mCanCollect = canCollect;
		mUseTails = useTails;
		mCanAttack = canAttack;
		mVanishingAfterDeath = false;
		
		mWorld = world;
		// mGame stays null outside a Game world; the checkpoint and finish callbacks check for
		// that before calling it.
		if (world instanceof Game)
			mGame = (Game) world;
		else
			mGame = null;
		setOriginalDimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		mSkeleton.mRotAnchorY = getHeight() / 2;
		inSlit = false;
		// Both tails exist only with useTails; every later tail access is guarded by mUseTails.
		if (mUseTails) {
			tail = new Tail(world.getGraphics(),
				54,
				0.3f, 0.3f, 0.4f,
			0.5f, true);
			tail.setWidth(0.65f);
			tail.setScaleFallOff(1f);
			tail.createNodeEveryNthStep(1);
			tail.mMinDist = -1;

			swordTail = new Tail(world.getGraphics(),
				25,
				0.7f, 0.7f, 1f,
			0.6f, false);
			swordTail.setScaleFallOff(1f);
			swordTail.createNodeEveryNthStep(1);
			swordTail.setTexYRepeat(1);
			swordTail.mMinDist = -1;
		} else {
			tail = null;
			swordTail = null;
		}
		mPlaySounds = true;
		mAnimated = true;
		mControlledMoving = false;
		trajectory = new Trajectory(Physics.GRAVITY);
		// At this point, he is not actually on a map yet, so let's assume
		// he has not touched a checkpoint beyond the level start:
		onCheckPoint = false;
		onPlatform = null;
		onSolidFloor = false;
		mAnimationPlayer =  new NinjaAnimationPlayer(this, NinjaAnimationSystem.STAND);
	}

	public void setUnanimated() {
		mAnimated = false;
		mAnimationPlayer.mOnlyPhysics = true;
	}
	public void setSword(boolean has) {
		hasSword = has;
		((NinjaSkeleton) mSkeleton).mSwordBone.mVisible = has;
	}
	public boolean hasSword() {
		return hasSword;
	}
	@Override
	protected Skeleton createSkeleton() {
		mNinjaSkeleton = new NinjaSkeleton();
		return mNinjaSkeleton;
	}
	public void interruptTail() {
		if (mUseTails)
			tail.incCountPos();
		// Stays set for the rest of the current step; derivedStep clears it at its start.
		mMovementInterrupted = true;
	}
	public void stopVel() {
		mVelX = 0;
		mVelY = 0;
		awaitLand = false;
		mControlledMoving = false;
		interruptTail();
	}
	public void land() {
		stopVel();
		// Landing restores the air dodge and clears any wall cling or ledge hang.
		mAlreadyDodged = false;
		onFloor = true;
		onWall = 0;
		onLedge = 0;
		mAnimationPlayer.land();
	}
	public void setLookDirection(int dir) {
		mLookDirection = dir;
	}
	public float getRealSpeedX() {
		return mVelX + platformSpeedX;
	}
	public float getRealSpeedY() {
		return mVelY + platformSpeedY;
	}
	/**
	 * Tests one side of the body, with dir -1 for left and 1 for right. Airborne, it first tries a
	 * ledge grab: the point 0.2 past the side edge, just above head height, must be free while the
	 * point 0.9 below the head is solid. Then it resolves a wall hit. Returns true on a grab or a
	 * wall contact so the caller can skip the other side.
	 */
	public boolean checkWall(float ofsX, int dir, long curGameTime) {
		if (awaitLand)
			return false;
		// True when moving toward this side or standing still horizontally.
		boolean inDirection = mVelX * dir >= 0;
		boolean grab;
		if (!onFloor) {
			float top = mPosY + mOrigRect.mTop;
			float grabX = mPosX + ofsX + dir * 0.2f;
			float grabTop = top + LEDGE_Y_GRAB;
			grab = inDirection &&
					!mPhysics.collides(grabX, grabTop) &&
					mPhysics.collides(grabX, top - 0.9f);
			if (grab) {
				onLedge = dir;
				mControlledMoving = false;
				mVelX = 0;
				mVelY = 0;
				mAlreadyDodged = false;
				mAnimationPlayer.grab(dir);
				// The grab snaps the top to the integer row and the x position to the tile edge.
				// For the left side, the extra 1 places the body at the right face of the grabbed
				// tile.
				onLedgeY = (int) grabTop;
				setWorldTop(onLedgeY);
				mPosX = (int) grabX - ofsX;
				if (dir < 0) {
					mPosX += 1;
				}
			}
		} else {
			grab = false;
		}
		int coll = collidesXInt(mPosX + ofsX - 0.0001f * dir, mHorizontalCollRange);
		int shiftColl = collidesXInt(mPosX + ofsX - 0.0001f * dir - dir * 0.5f, mHorizontalCollRange);
		// Keeps only bits that collide at the edge but not half a unit further inward. A wall the
		// body already overlaps deeply is ignored, and only its surface counts.
		coll = coll & (~shiftColl);
		if (coll > 0) {
			if (!onFloor && !grab && inDirection) {
				int wallColl = collidesXInt(mPosX + ofsX - 0.0001f * dir, 0.9f); 
				if (wallColl >= 7) {
					onWall = dir;
					onWallStart = curGameTime;
					mAnimationPlayer.wall(dir);
					mAlreadyDodged = false;
					mVelY = 0;
					onRoll = false;
					onWalk = false;
					mControlledMoving = false;
				}
			}
			if (onFloor && inDirection && (onRoll || onWalk)) {
				mAnimationPlayer.stopNode();
			}
			if (inDirection) {
				mVelX = 0;
				mVelY *= 0.5f;
			}
			interruptTail();
			// Snaps the side edge to the tile boundary. For example, an edge at 4.7 becomes 4, or
			// 5 on the left side after the +1 below.
			mPosX = (int) (mPosX + ofsX) - ofsX;
			if (dir < 0) {
				mPosX += 1;
			}
			return true;
		}
		return grab;
	}
	@Override
	public boolean derivedStep(long curGameTime, float deltaGameTime) {
		if (!isAlive())
			return true;
		mMovementInterrupted = false;
		platformSpeedX = 0;
		platformSpeedY = 0;
		float top = getWorldTop();
		float bottom = getWorldBottom();
		float height = getHeight();
		boolean lostPlatform = false;
		// Leaving a platform without a controlled move later stops the current animation node once
		// the ninja is in the air.
		if (onPlatform != null &&
			!onPlatform.intersects(this)) {
			if (!mControlledMoving)
				lostPlatform = true;
			onPlatform = null;
		}
		// Platforms are ignored while hanging on a ledge. A platform is skipped when its vertical
		// speed is more than 0.01 below the ninja's. Among intersecting ones, the current platform
		// is replaced only by one rising faster that is also higher, or at equal height and faster
		// sideways.
		for (PathObject pathObject: mWorld.getPhysics().mPathObjects) {
			if (pathObject instanceof Platform && onLedge == 0) {
				Platform platform = (Platform) pathObject;
				if (platform.mVelY - mVelY < -0.01f) {
					continue;
				}
				if (onPlatform == null) {
					if (platform.intersects(this)) {
						onPlatform = platform;
					}
				} else {
					if (platform.mVelY - onPlatform.mVelY > 0 &&
						(onPlatform.mPosY < platform.mPosY ||
						(onPlatform.mPosY == platform.mPosY &&
								Util.abs(onPlatform.mVelX) <
								Util.abs(platform.mVelX)
						)) &&
						platform.intersects(this)) {
						onPlatform = platform;
					}
				}
			}
		}
		if (onPlatform != null) {
			// The ninja rides only when not moving up. It is pinned 0.001 below the platform's y.
			// Vertical platform motion is added only while the platform descends, and horizontal
			// motion always.
			if (mVelY <= 0.001f) {
				mPosY = onPlatform.mPosY - 0.001f;
				if (!onFloor) {
					land();
				}
				platformSpeedX = onPlatform.mVelX;
				platformSpeedY = onPlatform.mVelY;
				if (onPlatform.mVelY < 0) {
					mPosY += platformSpeedY * deltaGameTime;
					if (mVelY < 0) {
						mVelY = 0;
					}
				}
				mPosX += platformSpeedX * deltaGameTime;
			} else {
				onPlatform = null;
			}
		}
		onSolidFloor = false;
		mPosX += mVelX * deltaGameTime;
		mPosY += mVelY * deltaGameTime;
		
		if (onLedge == 0) {
			top = getWorldTop();
			bottom = getWorldBottom();
			if (onPlatform != null) {
				// Make sure onFloor is set before checking for
				// any new collisions:
				onFloor = true;
			}
			// Bits that collide at the feet but not COLLISION_DEPTH higher mark a floor surface
			// directly underfoot, not a tile the body is buried in.
			int collBottom = collidesYInt(mPosY, mVerticalCollRange) &
					(~collidesYInt(mPosY + COLLISION_DEPTH, mVerticalCollRange));
			if (collBottom > 0) {
				if (mVelY <= 0) {
					if (!onFloor) {
						land();
					}
					onSolidFloor = true;
				}
				// Places the bottom 0.0001 inside the top of the floor tile. For example, a bottom
				// at 3.2 becomes 3.9999, so the next step still detects the floor and keeps
				// onSolidFloor set.
				setWorldBottom((int) bottom + 1 - 0.0001f);
			} else if (getRealSpeedY() <= 0) {
				Field field = mWorld.getMap().getField((int) mPosX, (int) mPosY);
				if (field != null && (field.getType() & Field.PARAM_PLATFORM) != 0) {
					if (!onFloor) {
						land();
					}
					onSolidFloor = true;
					setWorldBottom((int) bottom + 1 - 0.0001f);
				}
			}
			int collTop = collidesYInt(mPosY + mRect.mTop, mVerticalCollRange) &
					(~collidesYInt(mPosY + mRect.mTop - COLLISION_DEPTH, mVerticalCollRange));
			if (collTop > 0) {
				// Head bump: the top is pushed down to the integer row, and upward speed reverses
				// at 40 percent.
				setWorldTop((int) (mPosY + mRect.mTop));
				if (mVelY > 0) {
					mVelY = -mVelY * 0.4f;
					interruptTail();
				}
			}
			// The right side is checked only if the left side found nothing.
			if (!checkWall(mRect.mLeft, -1, curGameTime)) {
				checkWall(mRect.mRight, 1, curGameTime);
			}
			if (onFloor) {
				// A collision one unit above the feet means a low gap. Further down this forces a
				// duck when the body is taller than 1.
				int collSlit = collidesYInt(mPosY + 1.01f, mVerticalCollRange);
				inSlit = collSlit > 0;
			}
		} 
		boolean lostFloorCollision;
		// Was on the floor, but this step found neither a platform nor solid floor under it.
		lostFloorCollision = onFloor && onPlatform == null && !onSolidFloor;
		if (lostFloorCollision)
			onFloor = false;
		if (onWalk || onRoll) {
			// Walking or rolling off an edge turns into a jump aimed at the original walk or roll
			// target. reachable records whether Trajectory found a solution.
			if (lostFloorCollision) {
				reachable = trajectory.calculateJump(
					onWalkRollX - mPosX,
					onWalkRollY - mPosY,
					MAX_SPEED);
				mVelX = trajectory.velX;
				mVelY = trajectory.velY;
				if (onWalk) {
					mAnimationPlayer.jump();
				}
				onWalk = false;
				onRoll = false;
				interruptTail();
			} else {
				// The target x has been reached or passed, so the position is clamped to it and
				// the run or roll ends.
				if ((mVelX < 0 && mPosX - onWalkRollX < 0.0001f) ||
						(mVelX > 0 && onWalkRollX - mPosX < 0.0001f)) {
					onWalk = false;
					onRoll = false;
					mPosX = onWalkRollX;
					mVelX = 0;
					mAnimationPlayer.stopNode();
				}
			}
		} else {
			if (onWall != 0) {
				// Nanoseconds to seconds. After MAX_WALL_TIME, one second, the cling ends and the
				// ninja falls.
				onWallTime = (curGameTime - onWallStart) / 1e9f;
				if (onWallTime > MAX_WALL_TIME) {
					playSound(StandardSounds.CRUMBLING);
					onWall = 0;
					mAnimationPlayer.fall();
				}
			} else if (onLedge != 0) {
				// Horizontal speed on a ledge means a ledge jump is under way. Gravity applies,
				// and the ledge state ends once the bottom is back up to the ledge row.
				if (mVelX != 0) {
					mVelY -= Physics.GRAVITY * deltaGameTime;   
					if (mPosY >= onLedgeY) {
						onLedge = 0;
					}
				} else if (mVelY != 0) {
					mPosY += mVelY * deltaGameTime;
					mVelY -= Physics.GRAVITY * deltaGameTime;
					if (top < onLedgeY) {
						mPosY = onLedgeY - getHeight();
						stopVel();
					}
				}
			} else if(!onFloor) {
				mVelY -= Physics.GRAVITY * deltaGameTime;   
			}
		}
		// Cleared before the map pass so that mapCollision can set it. onCheckPoint turns this
		// into an edge: the game and field are notified once per entry, not on every step spent on
		// the checkpoint.
		checkPointTouched = false;
		mPhysics.checkMapCollisions(this, this);
		if (isAlive() && onLedge == 0) {
			if (checkPointTouched) {
				if (!onCheckPoint) {
					onCheckPoint = true;
					if (!mIgnoreCheckpoints) {
						if (mGame != null)
							mGame.enteredCheckpoint(this);
						Map map = mWorld.getMap();
						checkpoint(lastCheckpointX, lastCheckpointY);
						Field field;
						// The field one row below the checkpoint coordinates is the one marked
						// visited.
						field = map.getField(lastCheckpointX, lastCheckpointY - 1);
						field.checkPointVisited(true);
					}
				}
			} else {
				onCheckPoint = false;
			}
		}
		mPhysics.checkEntityCollisions(this, this);
		// Uses the height captured at the start of the step.
		if (inSlit && height > 1) {
			mAnimationPlayer.duck();
			mControlledMoving = false;
		}
		if (!onFloor && lostPlatform) {
			mAnimationPlayer.stopNode();
		}

		if (mUseTails) {
			tail.refreshFront(getWorldMidX(), getWorldMidY());
			if (mVelX == 0 && mVelY == 0) {
				tail.refreshFront(getWorldMidX(), getWorldMidY());
				if (onFloor) {
					tail.refreshFront(getWorldMidX(), getWorldMidY());
				}
			}
			// Only during a NinjaSwordJump does the sword tail follow the sword peak and left hand
			// joints. The pose is reapplied before those joint positions are read.
			if (isAttacking()) {
				reApplyPose();
				swordTail.refreshFrontAbsolute(
						mNinjaSkeleton.getJointWorldX(mNinjaSkeleton.mSwordPeakJoint),
						mNinjaSkeleton.getJointWorldY(mNinjaSkeleton.mSwordPeakJoint),
						mNinjaSkeleton.getJointWorldX(mNinjaSkeleton.mLeftHandJoint),
						mNinjaSkeleton.getJointWorldY(mNinjaSkeleton.mLeftHandJoint));
			} else {
				swordTail.refreshFront();
			}
		}

		return true;
	}
	@Override
	public boolean mapCollision(int x, int y, Field field) {
		int type = field.getType();
		// The branches are exclusive, and a killing field wins. It deals the full current hit
		// points, so one contact kills.
		if (field.isKilling()) {
			hit(mHitPoints, 0, 0);
		} else if ((type & Field.PARAM_IS_SAVEPOINT) == Field.PARAM_IS_SAVEPOINT
				&& field.isAssigned()) {
			// Checkpoint field
			checkPointTouched = true;
			lastCheckpointX = field.getCheckpointX();
			lastCheckpointY = field.getCheckpointY();
		} else if ((type & Field.PARAM_IS_ENDPOINT) == Field.PARAM_IS_ENDPOINT) {
			// Finish field
			if (mGame != null)
				mGame.enteredFinish(this);
			mControlledMoving = false;
			mFinished = true;
		}
	return true;
	}
	public boolean isMoving() {
		if (mVelX == 0 && mVelY == 0)
			return false;
		return true; 
	}
	@Override
	public boolean entityCollision(Entity e) {
		// TODO: 
		// We have to distinguish between
		//  (a) Ninja kills enemy  --> Enemy "mEntityCollisionKill = true"
		//  (b) Enemy kills ninja  --> Ninja "mEntityCollisionKill = true"
		//  (c) Ninja kills enemy with its weapon --> use a simple Ninja method for that 
		//  (d) Enemy kills ninja by ninja entity collision --> entity collision method of Ninja
		// The following snipplet is used for (c).
		if (hasSword && isMoving() && e instanceof Enemy && !((Enemy)e).mDieing) {
			if (mCanAttack && e instanceof Enemy) {
				Enemy enemy = (Enemy) e;
				playSound(StandardSounds.NECK_SNAP);
				Blood.spawn(mWorld, 128, enemy.getWorldMidX(), enemy.getWorldMidY(),
						mVelX, mVelY);
				mAnimationPlayer.attack();
				enemy.hit(enemy.mHitPoints, mVelX, mVelY);
			}
		}
		if (mCanCollect) {
			if (e instanceof Sword) {
				e.mExists = false;
				setSword(true);
				playSound(StandardSounds.GET_SWORD);
			} else if (e instanceof HourGlass) {
				e.mExists = false;
				mGame.addBulletTime();
				playSound(StandardSounds.BULLET_TIME_START);
			} else if (e instanceof Coin) {
				Coin coin = (Coin) e;
				coin.mExists = false;
				mGame.collectedCoin(coin);
				playSound(StandardSounds.BULLET_TIME_START);
			} else if (e instanceof InfoItem) {
				InfoItem infoBox = (InfoItem) e;
				mGame.openInfoBox(infoBox.getKey());
				playSound(StandardSounds.BULLET_TIME_START);
			}
		}
		return true;
	}
	/**
	 * Interprets a target point relative to the body's original mid point. It is ignored while
	 * awaiting a landing.
	 */
	public void setTarget(float x, float y) {
		if (awaitLand)
			return;
		if (onLedge > 0 && (mVelX != 0 || mVelY != 0))
			return;
		float left = getWorldLeft();
		float right = getWorldRight();
		float height = getHeight();
		float deltaX = x - getWorldOrigMidX();
		float deltaY = y - getWorldOrigMidY();
		
		// In the air, one dodge is allowed until land, a wall cling or a ledge grab resets it. The
		// old velocity keeps 15 percent and gains MAX_DODGE_SPEED along the unit vector to the
		// target. For example, a target straight to the right adds exactly MAX_DODGE_SPEED to
		// mVelX.
		if (!onFloor && onWall == 0 && onLedge == 0) {
			// In the air: dodge
			if (!mAlreadyDodged || Debug.godMode) {
				if (Debug.allowDoubleJump) {
					float deltaLength = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
					mVelX *= 0.15f;
					mVelY *= 0.15f;
					interruptTail();
					mVelX += deltaX * MAX_DODGE_SPEED / deltaLength;
					mVelY += deltaY * MAX_DODGE_SPEED / deltaLength;
					mControlledMoving = true;
				}
				mAnimationPlayer.avoid();
				mAlreadyDodged = true;
			}
			return;
		}
		if (onFloor) {
			// A target more than one unit below the feet, or any target while in a slit, means a
			// down-dodge when nearly vertical (|deltaX| < 0.2) and otherwise a roll.
			if (deltaY < -1.0f || inSlit) {
				if (Util.abs(deltaX) < 0.2f) {
					mVelX = 0;
					// Dodging (down)	
					mAnimationPlayer.dodgeDown(Util.sign(deltaX));
				} else {
					mControlledMoving = true;
					onRoll = true;
					onWalkRollX = mPosX + deltaX;
					onWalkRollY = mPosY + deltaY;
					// Beyond 1.2 units the roll runs at full dodge speed. Nearer, it uses
					// deltaX·ROLL_SPEED clamped to ±MAX_DODGE_SPEED; for example, deltaX 0.5 gives
					// 3.25.
					if (Util.abs(deltaX) > 1.2f) {
						mVelX = Util.sign(deltaX) * MAX_DODGE_SPEED;
					} else {
						mVelX = deltaX * ROLL_SPEED;
						if (mVelX > MAX_DODGE_SPEED)
							mVelX = MAX_DODGE_SPEED;
						if (mVelX < -MAX_DODGE_SPEED)
							mVelX = -MAX_DODGE_SPEED;
					}
					if (mAnimationPlayer.mCurrentAnimation != NinjaAnimationSystem.ROLL) {
						interruptTail();
						mAnimationPlayer.roll();
					} else { 
						// for instance if aim from left side to
						// right side, ninja needs to turn while rolling
						lookBySpeed();
					}
				}
				return;
			} else if (deltaY < 0) {
				// walk
				mControlledMoving = true;
				onWalk = true;
				onWalkRollX = mPosX + deltaX;
				onWalkRollY = mPosY + deltaY;
				mVelX = deltaX < 0 ? -RUN_SPEED : RUN_SPEED;
				if (mAnimationPlayer.mCurrentAnimation != NinjaAnimationSystem.RUN) {
					mAnimationPlayer.run(1);
					interruptTail();
				} else { 
					// for instance if aim from left side to
					// right side, ninja needs to turn while running
					lookBySpeed();
				}
				return;
			} else {
				// jump (actually, reaching)
				mControlledMoving = true;
				// When the column beside the body is blocked, the body is first pushed to keep
				// COLLISION_DEPTH from the wall face, and the jump is aimed into that face. For
				// example, a left edge of 5.3 gives wallX 5 and a new left of 5.5, while deltaX
				// becomes 5 − 0.5 − 5.3 = −0.8.
				if (deltaX < 0 && mPhysics.isColumnBlocked(left - COLLISION_DEPTH, mPosY + 0.1f, mPosY + mRect.mTop)) {
					float wallX = (float) Math.floor(getWorldLeft() - COLLISION_DEPTH) + 1;
					setWorldLeft(Math.max(wallX + COLLISION_DEPTH, getWorldLeft()));
					deltaX = wallX - COLLISION_DEPTH - left;
				} else if (deltaX > 0 && mPhysics.isColumnBlocked(right + COLLISION_DEPTH, mPosY + 0.1f, mPosY + mRect.mTop)) {
					float wallX = (float) Math.floor(getWorldRight() + COLLISION_DEPTH);
					setWorldRight(Math.min(wallX - COLLISION_DEPTH, getWorldRight()));
					deltaX = wallX + COLLISION_DEPTH - right;
				}
			}
		} else {
			// Tapping toward the side of the clinging wall lets go of it.
			if (onWall < 0 && deltaX < 0 ||
					onWall > 0 && deltaX > 0) {
				// Drop off the wall
				mControlledMoving = true;
				onWall = 0;
				mAnimationPlayer.fall();
				return;
			} else if (onLedge < 0 && deltaX < 0 ||
					onLedge > 0 && deltaX > 0) {
				// Ledge jump/drop
				if (deltaY >= 0) {
					mControlledMoving = true;
					reachable = trajectory.calculateJump(onLedge, height, MAX_SPEED);
					mVelX = trajectory.velX;
					mVelY = trajectory.velY;
					awaitLand = true;
					if (mPhysics.isRowBlocked(left + mLookDirection, right + mLookDirection, getWorldOrigTop() + 1.1f + 0.0001f)) {
						mAnimationPlayer.roll();
					} else {
						mAnimationPlayer.jump();
					}
				} else {
					// drop down, i.e. also not controlled moving
					onLedge = 0;
					setWorldTop(onLedgeY - LEDGE_Y_GRAB - 0.001f);
					mAnimationPlayer.fall();
				}
				return;
			}
		}
		// All remaining cases, including upward floor targets and taps away from a wall or ledge,
		// become a ballistic jump that clears every contact flag.
		mControlledMoving = true;
		reachable = trajectory.calculateJump(deltaX, deltaY, MAX_SPEED);
		mVelX = trajectory.velX;
		mVelY = trajectory.velY;
		mAnimationPlayer.jump();
		onFloor = false;
		onWall = 0;
		onLedge = 0;
		onWalk = false;
		onRoll = false;
	}
	protected void derivedResetByPreface(Ninja prefaceNinja) {
	}
	/**
	 * The order matters: respawn() reads the position that checkpoint() has just stored.
	 */
	public final void reset(float respawnX, float respawnY, boolean hasSword) {
		setSword(hasSword);
		checkpoint(respawnX, respawnY);
		respawn();
	}
	public final void resetByPreface(Ninja prefaceNinja) {
		// Copies the position and sword state of another ninja, then lets subclasses copy more
		// through derivedResetByPreface.
		reset(prefaceNinja.mPosX, prefaceNinja.mPosY, prefaceNinja.hasSword);
		derivedResetByPreface(prefaceNinja);
	}
	public void checkpoint(float x, float y) {
		respawnX = x;
		respawnY = y;
	}
	@Override
	public void respawn() {
		super.respawn();
		reachable = true;
		mAnimationPlayer.start();
		mPosX = respawnX;
		mPosY = respawnY;
		awaitLand = true;
		mHitPoints = HIT_POINTS;
		onFloor = false;
		onWalk = false;
		onRoll = false;
		onWall = 0;
		onLedge = 0;
		mAlreadyDodged = false;
		onCheckPoint = false;
		if (mUseTails) {
			tail.clear();
			swordTail.clear();
		}
		mFinished = false;
		mMovementInterrupted = false;
		// Called last, so velocity, controlled movement and the tail interruption end up cleared.
		stopVel();
	}
	public boolean isAttacking() {
		return mAnimationPlayer.mCurrentAnimation instanceof NinjaSwordJump;
	  }
	@Override
	public void draw() {
		if (!inScreen(mGraphics2D))
			return;

		// The body tail is drawn only during bullet time; the sword tail is drawn whenever not
		// dying.
		if (mUseTails && mGame != null && mGame.isBulletTime()) {
			mGraphics.bindTexture(StandardTextures.TAIL_SQRT);
			tail.drawWholeTail();
		}
		if (mUseTails && !mDieing) {
			mGraphics.bindTexture(StandardTextures.TAIL_SQRT);
			swordTail.drawWholeTail();
		}
		super.draw();
	}
	public void startAnimationPlayer() {
		mAnimationPlayer.start();
	}
	@Override
	public void setSpeed(float velX, float velY) {
		mVelX = velX;
		mVelY = velY;
	}
	@Override
	public void onDie() {
	}
	@Override
	public NAnimationPlayer<Ninja> getAnimationPlayer() {
		return mAnimationPlayer;
	}
	public float getRange() {
	    // Half the body diagonal. At scale 1 this is 0.5·√(1² + 1.95²) ≈ 1.10.
	    return (float) Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight()) * 0.5f;
	}
	public boolean inRange(float posX, float posY, float radius) {
		// Circle test where the given radius is enlarged by the ninja's own range.
		return Util.circleCollision(posX - getWorldMidX(), posY - getWorldMidY(), radius + getRange());
	}
	@Override
	protected float getMaxSubStepDistance() {
		// Kept below COLLISION_DEPTH of 0.5.
		return 0.45f;
	}
}
