/*
 * Death node holding six poses in three pairs, each a backward and a forward variant of fly, lay
 * and wall. It sets mAutoAnimate to false, resizes the collision rectangle and moves the rotation
 * anchor while active, and shows head texture 1 until clean-up restores the rectangle and texture
 * 0.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;

public class NinjaDie extends NinjaAnimationNode {
	public static AnglePose
		flyBackward = new AnglePose() {
			@Override
			protected void init() {
				mAngles = new float[] {
					-0.579f, 1.061f, 0.729f, -3.516f,
					1.101f, -4.702f, 0.978f, 1.431f,
					0.94f, -4.528f, 1.299f, -4.521f,
					1.452f, -4.322f, -4.237f
				};
			}
		},
		flyForward = new AnglePose() {
		@Override
		public void init() {
			mAngles = new float[] {
				0.22f, 1.219f, -0.068f, -2.907f,
				-0.726f, -0.183f, -1.709f, -1.28f,
				-2.065f, -4.345f, -1.58f, -3.861f,
				-1.185f, -0.808f, -0.499f
			};
		}
	},
	layBackward = new AnglePose() {
		@Override
		public void init() {
			mAngles = new float[] {
				-0.699f, 0.34f, 1.406f, -1.338f,
				1.495f, -4.488f, 1.485f, 0.815f,
				1.503f, 1.319f, -4.706f, 1.374f,
				-3.795f, 1.566f, -4.685f
			};
		}
	},
	layForward = new AnglePose() {
		@Override
		public void init() {
			mAngles = new float[] {
				0.515f, 0.214f, -1.486f, 1.302f,
				-1.181f, -1.508f, -1.94f, -1.581f,
				-1.156f, 1.514f, -0.382f, 1.531f,
				-0.225f, -1.146f, -4.708f
			};
		}
	},
	wallBackward = new AnglePose() {
		@Override
		public void init() {
			mAngles = new float[] {
				-0.601f, 1.41f, -0.105f, -2.904f,
				-0.005f, 0.211f, -0.096f, -0.744f,
				-1.91f, -2.694f, -1.291f, -2.419f,
				0.788f, 1.131f, -0.51f
			};
		}
	},
	wallForward = new AnglePose() {
		@Override
		public void init() {
			mAngles = new float[] {
				0.758f, 1.435f, 0.053f, -3.598f,
				0.235f, -0.101f, -0.406f, -0.122f,
				1.474f, -3.355f, 1.478f, -3.354f,
				1.011f, 0.392f, -4.095f
			};
		}
	};
	public NinjaDie() {
		// The array order fixes the indices: backward variants sit at 0, 2 and 4 and forward ones
		// at 1, 3 and 5, so each pair's forward pose is its backward index plus one.
		setFrames(new Pose[] {
			flyBackward,flyForward,
			layBackward,layForward,
			wallBackward,wallForward
		});
		mAutoAnimate = false;
	}
	@Override
	public void startPhysics(Ninja player) {
		// restoreCollisionRect in cleanUpPhysics returns from this 1.7 by 1.5 size to the stored
		// rectangle.
		player.setDimension(1.7f, 1.5f);
		player.mSkeleton.mRotAnchorY = 0.5f;
	}
	@Override
	public void cleanUpPhysics(Ninja player) {
		player.restoreCollisionRect();
	}
	@Override
	public void startVisuals(Ninja player) {
		player.mNinjaSkeleton.mHeadBone.setTextureCoordinatesIndex(1);
	}
	@Override
	public void cleanUpVisuals(Ninja player) {
		player.mNinjaSkeleton.mHeadBone.setTextureCoordinatesIndex(0);
	}
}
