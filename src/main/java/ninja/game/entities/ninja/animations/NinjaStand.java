/*
 * Idles between two key frames at 4 frames per second with interpolation. It keeps a 1.9 collision
 * height while active and restores the collision rectangle afterwards.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.animations.KeyFrame;
import graphics.skeletons.pose.AnglePose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;

/**
 * Idle standing animation.
 */
public class NinjaStand extends NinjaAnimationNode {
	
	/**
	 * Key frames
	 */
	public static KeyFrame frame0 = new KeyFrame( new AnglePose( new float[]{0.016f,1.150f,-0.599f,2.814f,0.402f,1.182f,-0.892f,0.272f,-1.663f,0.601f,-0.466f,1.818f,1.592f,1.603f,1.204f} ), 1 );
	public static KeyFrame frame1 = new KeyFrame( new AnglePose( new float[]{0.008f,1.091f,-0.569f,2.837f,0.485f,1.365f,-1.042f,0.194f,-1.675f,0.605f,-0.441f,1.873f,1.595f,1.603f,1.225f} ), 1 );

	/**
	 * Set frames
	 */
	public NinjaStand() {
		super();
		// mAutoAnimate is not set here, so stepping follows the base class default.
		setFrames( new KeyFrame[] { frame0, frame1 } );
		mFramesPerSecond = 4;
		mInterpolate = true;
	}
	
	@Override
	public void startPhysics(Ninja player) {
		// Taller than the 1.7 used for running and jumping.
		player.setHeight(1.9f);
	}
	
	@Override
	public void cleanUpPhysics(Ninja player) {
		player.restoreCollisionRect();
	}
}
