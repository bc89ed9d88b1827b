/*
 * A one-pose node for the ninja standing in the level's start door; while it is active the
 * collision height is 1.9, restored to the normal rect when the node is left.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;

/**
 * Ninja standing upright in the door at the start of a level.
 */
public class NinjaDoorStart extends NinjaAnimationNode {
	public static AnglePose frame1 = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[] {
				0.020f, 1.180f, -0.614f, 2.803f,
				0.361f, 1.091f, -0.817f, 0.311f,
				-1.657f, 0.599f, -0.479f, 1.791f,
				1.591f, 1.603f, 1.194f
			};
		}
	};

	public NinjaDoorStart() {
		setFrame(frame1);
	}
	@Override
	public void startPhysics(Ninja player) {
		// Runs when the player switches to this node, before any frame is stepped.
		player.setHeight(1.9f);
	}
	@Override
	public void cleanUpPhysics(Ninja player) {
		player.restoreCollisionRect();
	}
}
