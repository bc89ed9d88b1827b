/*
 * Single held landing pose after an attack: one frame, 4 frames per second, no looping.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;

public class NinjaAttackLand extends NinjaAnimationNode {
	public static AnglePose frame1 = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[] {
					0.226f, 1.045f, -0.707f, -3.6f,
					0.177f, 1.358f, -1.097f, 0.256f,
					-2.143f, 1.111f, -2.032f, -4.429f,
					-4.639f, -4.652f, -1.913f
			};
		}
	};
	
	public NinjaAttackLand() {
		setFrame(frame1);
		mFramesPerSecond = 4;
		mLoop = false;
	}
	@Override
	public void startVisuals(Ninja player) {
		// Zeroing the rotation and resetting its anchor on entry draws the pose upright whatever
		// rotation the previous node left.
		player.mSkeleton.mRotation = 0;
		player.mSkeleton.resetRotationAnchor();
	}
}
