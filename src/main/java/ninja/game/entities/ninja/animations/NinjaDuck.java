/*
 * Crouch node with one pose that resizes the collision rectangle with setDimension(1.4, 0.95) and
 * switches to body texture 1, both undone in cleanUpPhysics; unlike the dodge nodes it sets
 * neither mLoop nor mFramesPerSecond.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;

public class NinjaDuck extends NinjaAnimationNode {
	public static AnglePose frame1 = new AnglePose() {
		@Override
		protected void init() {
			// Nearly the same angles as NinjaDodgeDown.frame1, differing by 0.025 in the first
			// value and by 0.001 in a few others.
			mAngles = new float[] {
				0.474f, 0.623f, -1.194f, -3.928f,
				1.534f, -0.824f, 0.095f, -2.033f,
				-2.084f, 0.351f, -0.854f, 0.829f,
				-4.705f, -0.048f, 1.053f
			};
		}
	};
	
	public NinjaDuck() {
		setFrames(new Pose[]{frame1});
	}
	@Override
	public void startPhysics(Ninja player) {
		player.setDimension(1.4f, 0.95f);
	}
	@Override
	public void startVisuals(Ninja player) {
		player.mNinjaSkeleton.mBodyBone.setTextureCoordinatesIndex(1);
	}
	@Override
	public void cleanUpPhysics(Ninja player) {
		player.restoreCollisionRect();
		player.mNinjaSkeleton.mBodyBone.setTextureCoordinatesIndex(0);
	}
}
