/*
 * Plays the start of a jump. On entry the ninja turns toward its speed and its collision height
 * shrinks. One of three still poses is picked from how steep the velocity is. An integer mark on
 * the animation player records whether the ninja was already dropping steeply when visuals
 * started. While the mark is 1, each visual step checks whether the jump has turned into a steep
 * drop and, if so, hands over to the fall animation. Cleanup sets the mark to -1 and restores the
 * collision rectangle.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;
import ninja.game.entities.ninja.NinjaAnimationPlayer;
import ninja.game.entities.ninja.NinjaAnimationSystem;
import ninja.game.model.StandardSounds;

import util.Util;

/**
 * System node that handles Ninja start-jumping.
 */
public class NinjaJump extends NinjaAnimationNode {

	/**
	 * Collision height for the whole jump, set in startPhysics and undone by restoreCollisionRect
	 * in cleanUpPhysics.
	 */
	public static final float JUMP_COLL_HEIGHT = 1.7f;
	
	/**
	 * Jump pose if the ninja is going straight up
	 */
	public static AnglePose jumpHigh = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[]{0.169f,1.400f,-0.241f,-3.146f,-4.627f,-0.320f,-0.442f,-0.335f,-1.317f,-4.057f,-0.746f,-3.403f,0.107f,0.073f,0.510f};
		}
	};

	/**
	 * Pose if the ninja is going reasonably fast sideways.
	 */
	public static AnglePose jumpFlat = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[]{0.341f,1.350f,-0.449f,-3.499f,1.390f,-0.700f,-0.685f,-0.714f,-1.715f,-4.408f,-0.832f,-3.811f,-0.290f,-0.306f,0.240f};
		}
	};
	
	/**
	 * Pose if the ninja is going extremely sideways.
	 */
	public static AnglePose jumpVeryFlat = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[]{0.657f,0.900f,-0.819f,-3.575f,0.864f,-1.198f,-1.195f,-1.288f,-1.980f,1.449f,-1.405f,-4.454f,-0.629f,-0.701f,-0.262f};
		}
	};
	
	/**
	 * Set the animations frames.
	 */
	public NinjaJump() {
		super();
		setFrames( new Pose[] { jumpHigh, jumpFlat, jumpVeryFlat } );
		// Frames are never stepped by time; startVisuals applies exactly one pose, chosen from the
		// velocity.
		mAutoAnimate = false;
	}
	
	@Override
	public void startPhysics(Ninja player) {
		player.lookBySpeed();
		// startVisuals overwrites this mark with 0 or 1 depending on the velocity.
		player.mAnimationPlayer.mStateMarkInt = 1;
		player.setHeight(JUMP_COLL_HEIGHT);
	}
	
	@Override
	public void startVisuals(Ninja player) {
		NinjaAnimationPlayer animation = player.mAnimationPlayer;
		// With mVelY at 0 the float division gives an infinite factor, which picks jumpVeryFlat;
		// with both speeds at 0 it gives NaN, which fails every comparison below and picks
		// jumpHigh.
		float factor = player.mVelX / player.mVelY;
		// Steep drop test: for vx=2 and vy=-6, -6 < -5 holds, so the mark is 0 and stepVisuals
		// will never switch to FALL.
		if ( player.mVelY < -Util.abs(player.mVelX) - 3.0f ) {
			animation.mStateMarkInt = 0;
		} else {
			animation.mStateMarkInt = 1;
		}
		if ( factor < 0f ) {
			factor = -factor;
		}
		// Takes the absolute ratio: vx=4 and vy=5 gives 0.8, which lands in the 0.4–1.6 band and
		// applies jumpFlat.
		if ( factor > 1.6f) {
			jumpVeryFlat.applyPose(animation.mSkeleton);
		} else if ( factor > 0.4f) {
			jumpFlat.applyPose(animation.mSkeleton);
		} else {
			jumpHigh.applyPose(animation.mSkeleton);
		}
		animation.playSound(StandardSounds.SPIN_JUMP);
	}
	
	@Override
	public void stepVisuals(Ninja player, float time, float deltaTime) {
		// Fires only while the mark is still 1, using the same steep-drop test as startVisuals, so
		// the node hands over to FALL once the drop begins.
		if ( player.mAnimationPlayer.mStateMarkInt == 1 && player.mVelY < -Util.abs(player.mVelX) - 3.0f ) {
			player.mAnimationPlayer.setAnimation( NinjaAnimationSystem.FALL );
		}
	}
	
	@Override
	public void cleanUpPhysics(Ninja player) {
		// Clears the shared mark on leaving the jump.
		player.mAnimationPlayer.mStateMarkInt = -1;
		player.restoreCollisionRect();
	}
}
