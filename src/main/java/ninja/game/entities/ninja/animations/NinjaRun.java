/*
 * Loops a run cycle of four static poses, played automatically at 20 frames per second with
 * interpolation between them. Entering the node turns the ninja toward its speed and sets the
 * collision height to 1.7, the same value as NinjaJump.JUMP_COLL_HEIGHT but written as a literal;
 * leaving restores the collision rectangle.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;

/**
 * Run cycle animation.
 */
public class NinjaRun extends NinjaAnimationNode {

	/**
	 * Run frame 1
	 */
	public static AnglePose frame1 = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[]{0.268f,0.943f,-0.791f,-3.753f,1.453f,-1.290f,-0.753f,-1.312f,-2.171f,1.224f,-0.713f,-3.895f,0.891f,0.884f,1.279f};
		}
	};
	
	/**
	 * Run frame 2
	 */
	public static AnglePose frame2 = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[]{0.253f,0.960f,-0.864f,-3.773f,0.236f,1.226f,-1.645f,-1.097f,-1.959f,1.187f,-0.691f,-4.080f,0.236f,-0.701f,1.331f};
		}
	};
	
	/**
	 * Run frame 3
	 */
	public static AnglePose frame3 = new AnglePose() {
		@Override
		protected void init() {
			 mAngles = new float[]{0.258f,0.928f,-0.876f,-3.686f,-0.894f,1.475f,-1.167f,-0.868f,-1.863f,1.253f,-0.713f,-4.010f,-0.563f,1.095f,1.323f};
		}
	};
	
	/**
	 * Run frame 4
	 */
	public static AnglePose frame4 = new AnglePose() {
		@Override
		protected void init() {
			 mAngles = new float[]{0.254f,0.915f,-1.051f,-3.800f,0.703f,-0.131f,-1.202f,-1.920f,-1.814f,1.145f,-0.782f,-4.002f,-0.809f,0.041f,1.268f};
		}
	};
	
	/**
	 * Set the animations frames.
	 */
	public NinjaRun() {
		super();
		setFrames( new Pose[] { frame1, frame2, frame3, frame4 } );
		mAutoAnimate = true;
		// At 20 frames per second each pose lasts 0.05 s, so the four frames span 0.2 s.
		mFramesPerSecond = 20;
		mInterpolate = true;
	}
	
	@Override
	public void startPhysics(Ninja player) {
		player.lookBySpeed();
		// This literal is independent of NinjaJump.JUMP_COLL_HEIGHT, so changing one height leaves
		// the other unchanged.
		player.setHeight(1.7f); // TODO: grab variable somewhere
	}
	
	@Override
	public void cleanUpPhysics(Ninja player) {
		// Undoes the height set in startPhysics.
		player.restoreCollisionRect();
	}
}
