/*
 * Backward counterpart of NinjaDodgeDown with its own pose and the same 0.95 height and body
 * texture 1, but mFramesPerSecond 70 instead of 0, again without looping.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;

public class NinjaDodgeDownBack extends NinjaAnimationNode {
	public static AnglePose frame1 = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[] {
				-0.682f, 0.659f, 1.296f, -1.581f,
				1.510f, 0.971f, 0.577f, -1.048f,
				-1.153f, 1.548f, -0.231f, -4.407f,
				-4.682f, 1.08f, -4.611f
			};
		}
	};
	public NinjaDodgeDownBack() {
		setFrames(new Pose[]{frame1});
		mFramesPerSecond = 70;
		mLoop = false;
	}
	@Override
	public void startPhysics(Ninja player) {
		player.setHeight(0.95f);
	}
	@Override
	public void startVisuals(Ninja player) {
		player.mNinjaSkeleton.mBodyBone.setTextureCoordinatesIndex(1);
	}
	@Override
	public void cleanUpPhysics(Ninja player) {
		// As in NinjaDodgeDown, both the rectangle and the body texture are restored in the
		// physics clean-up, since no cleanUpVisuals is overridden.
		player.restoreCollisionRect();
		player.mNinjaSkeleton.mBodyBone.setTextureCoordinatesIndex(0);
	}
}
