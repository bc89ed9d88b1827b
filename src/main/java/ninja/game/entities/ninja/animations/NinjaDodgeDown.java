/*
 * Held crouching dodge: one pose, no loop and mFramesPerSecond 0, with the collision height
 * lowered to 0.95 and body texture 1 while it lasts. onDodgeDown in NinjaAnimationNode does not
 * enter it while DUCK is current.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;

public class NinjaDodgeDown extends NinjaAnimationNode {
	public static AnglePose frame1 = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[] {
				0.499f, 0.623f, -1.194f, -3.928f,
				1.533f, -0.824f, 0.094f, -2.032f,
				-2.084f, 0.35f, -0.854f, 0.828f,
				-4.705f, -0.048f, 1.052f
			};
		}
	};
	public NinjaDodgeDown() {
		setFrames(new Pose[] {frame1});
		mLoop = false;
		mFramesPerSecond = 0;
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
		player.restoreCollisionRect();
		// The texture reset lives in cleanUpPhysics; this node overrides no cleanUpVisuals.
		player.mNinjaSkeleton.mBodyBone.setTextureCoordinatesIndex(0);
	}
}
