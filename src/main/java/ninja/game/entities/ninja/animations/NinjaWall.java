/*
 * Holds the ninja on a wall with a single pose and slides the skeleton down as wall time grows.
 * When Debug.wallShake is on and the animation has run 0.35 s, setTimeVisuals alternates two shake
 * poses every 0.1 s and pulses the contour color. Cleanup zeroes both the offset and the contour
 * color. A jump hands over to JUMP and a fall to WALLFALL.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import model.Debug;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;
import ninja.game.entities.ninja.NinjaAnimationSystem;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;

import util.Util;

/**
 * Ninja holding on to a wall, optionally shaking after a while.
 */ 
public class NinjaWall extends NinjaAnimationNode {

	public static AnglePose wall = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[]{0.197f,1.400f,-0.922f,-3.817f,0.823f,0.194f,-1.479f,-0.813f,-2.547f,-0.260f,-1.541f,
					1.003f,0.044f,0.069f,0.024f};
		}
	};
	
	public static AnglePose wallShake1 = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[]{0.197f,1.400f,-0.742f,-3.620f,0.630f,0.004f,-1.488f,-0.686f,-2.647f,-4.693f,-1.943f,
					-4.190f,0.008f,-0.137f,0.006f};
		}
	};

	public static AnglePose wallShake2 = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[]{0.191f,1.388f,-0.706f,-3.632f,0.561f,0.082f,-1.342f,-0.921f,-2.711f,0.618f,-1.942f,
					0.784f,0.055f,-0.042f,-0.007f};
		}
	};
	
	public NinjaWall() {
		super();
		setFrames( new Pose[] { wall, wallShake1, wallShake2 } );
		
		// Poses are applied by hand in startVisuals and setTimeVisuals instead of by time.
		mAutoAnimate = false;
	}
	
	@Override
	public void setTimeVisuals(Ninja player, float time) {
		// Slide the skeleton down the longer the ninja stays on the wall
		float t = player.onWallTime * player.onWallTime;
		// The offset is 0.12 - 0.6·onWallTime², e.g. onWallTime 0.5 gives 0.12 - 0.15 = -0.03, and
		// it keeps falling without bound.
		player.setSkeletonOffset(0, 0.12f - t * 0.6f);
		if ( Debug.wallShake && player.mAnimationPlayer.mCurrentAnimationTime >= 0.350f ) {
			// Truncating ten times the time flips parity every 0.1 s: at 0.35 s the value is 3,
			// giving wallShake1, and at 0.40 s it is 4, giving wallShake2.
			if ( ((int)(10f * player.mAnimationPlayer.mCurrentAnimationTime)) % 2 == 0 ) {
				wallShake2.applyPose(player.mSkeleton);
			} else {
				wallShake1.applyPose(player.mSkeleton);
			}
			// cl = |sin(18·t³)| stays in [0, 1] and pulses faster as time grows, scaling the
			// contour color toward a warm tint.
			float cl = Util.abs((float)Math.sin( 2f * 9f * player.mAnimationPlayer.mCurrentAnimationTime * player.mAnimationPlayer.mCurrentAnimationTime * player.mAnimationPlayer.mCurrentAnimationTime ));
			player.setContourColor(0.90f * cl, 0.80f * cl, 0.5f * cl);
		}
	}
	
	@Override
	public void startVisuals(Ninja player) {
		wall.applyPose( player.mSkeleton );
	}
	
	@Override
	public void cleanUpPhysics(Ninja player) {
		// Undoes both changes made by setTimeVisuals; the contour reset matters only if shaking
		// ran.
		player.setSkeletonOffset(0, 0);
		player.setContourColor(0, 0, 0);
	}
	
	@Override
	public void onJump( NAnimationPlayer<Ninja> me ) {
		me.setAnimation( NinjaAnimationSystem.JUMP );
	}
	
	@Override
	public void onFall( NAnimationPlayer<Ninja> me ) {
		me.setAnimation(NinjaAnimationSystem.WALLFALL);
	}
}
