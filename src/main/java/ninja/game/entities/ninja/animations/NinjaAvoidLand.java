/*
 * Brief landing pose after NinjaAvoid: one frame at 4 frames per second, not looping.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;

public class NinjaAvoidLand extends NinjaAnimationNode {
	public static AnglePose frame1 = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[] {
					0.091f, 0.983f, -0.681f, -3.489f,
					0.431f, 1.512f, -1.187f, 0.219f,
					-1.858f, 0.809f, -1.501f, 1.392f,
					-4.657f, -4.677f, -0.612f
			};
		}
	};
	public NinjaAvoidLand() {
		setFrame(frame1);
		mFramesPerSecond = 4;
		mLoop = false;
	}
	@Override
	public void startVisuals(Ninja player) {
		// Repeats NinjaAvoid's rotation and anchor reset on entry, so the landing pose is upright
		// regardless of the order in which the two nodes' visual hooks run.
		player.mSkeleton.mRotation = 0;
		player.resetRotationAnchor();
	}
}
