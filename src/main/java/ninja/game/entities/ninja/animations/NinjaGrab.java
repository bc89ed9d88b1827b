package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;

import ninja.game.entities.ninja.NinjaAnimationNode;

/**
 * Ninja hanging at the edge of a ledge, facing the wall.
 */
public class NinjaGrab extends NinjaAnimationNode {
	public static AnglePose frame1 = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[] {
				0.106f, 1.415f, -0.582f, -3.660f,
				0.747f, 0.414f, -1.007f, -0.781f,
				-2.047f, 0.025f, -1.098f, 1.024f,
				0.381f, 0.434f, 0.336f
			};
		}
	};

	public NinjaGrab() {
		setFrame(frame1);
	}
}
