/*
 * A one-pose node holding the crouch before a jump; it sets no physics of its own.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;

import ninja.game.entities.ninja.NinjaAnimationNode;

/**
 * Crouching before the jump.
 */
public class NinjaPrejump extends NinjaAnimationNode {
	/**
	 * Static and shared by every instance, so changing it changes each prejump node.
	 */
	public static AnglePose frame1 = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[] {
				0.106f, 0.950f, -0.697f, -3.493f,
				0.437f, 1.578f, -1.246f, 0.208f,
				-1.897f, 0.851f, -1.708f, 1.307f,
				-4.650f, -4.676f, -0.975f
			};
		}
	};

	public NinjaPrejump() {
		setFrame(frame1);
	}
}
