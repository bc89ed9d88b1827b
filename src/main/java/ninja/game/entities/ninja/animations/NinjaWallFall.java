package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;

/**
 * Ninja sliding down the wall and letting go of it, then falling.
 */
public class NinjaWallFall extends NinjaAnimationNode {
	public static AnglePose slide = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[] {
				0.152f, 1.408f, -0.752f, -3.738f,
				0.785f, 0.304f, -1.243f, -0.797f,
				-2.297f, -0.118f, -1.319f, 1.013f,
				0.212f, 0.251f, 0.180f
			};
		}
	};

	public NinjaWallFall() {
		// blends from the wall into the falling pose, then the fall node takes over
		setFrames(new Pose[] {slide, NinjaFall.fallHigh});
		mFramesPerSecond = 2;
		mInterpolate = true;
		mLoop = false;
	}
	@Override
	public void startPhysics(Ninja player) {
		player.setHeight(1.7f);
	}
	@Override
	public void cleanUpPhysics(Ninja player) {
		player.restoreCollisionRect();
	}
}
