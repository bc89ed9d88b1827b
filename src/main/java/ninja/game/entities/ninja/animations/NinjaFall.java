/*
 * Falling node: shows fallHigh as its single frame, sets the collision height to 1.7 while
 * airborne and restores the stored rectangle on exit. NinjaAnimationNode enters it from onFall and
 * from onStop when the Ninja is off the floor; the inherited onLand then calls lookBySpeed and
 * sets STAND.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;

public class NinjaFall extends NinjaAnimationNode {
	public static AnglePose
		fallHigh = new AnglePose() {
			@Override
			protected void init() {
				mAngles = new float[] {
					-0.105f, 1.450f, 0.211f, -3.292f,
					0.568f, 0.928f, 0.096f, -0.706f,
					-0.881f, 0.689f, -0.064f, 1.073f,
					1.167f, 1.285f, 1.063f
				};
			}
		},
		fallFlat = new AnglePose() {
			@Override
			protected void init() {
				mAngles = new float[] {
					-0.155f, 1.525f, 0.560f, -3.366f,
					0.643f, 1.238f, 0.409f, -0.146f,
					-0.434f, 1.032f, 0.050f, 1.364f,
					0.902f, 1.346f, 1.234f
				};
			}
		},
		fallVeryFlat = new AnglePose() {
			@Override
			protected void init() {
				mAngles = new float[] {
					0.657f, 1.029f, -0.592f, -3.880f,
					1.021f, -1.016f, -1.061f, -1.440f,
					-1.944f, 0.914f, -1.217f, -4.413f,
					-0.080f, -0.798f, -0.128f
				};
			}
		};
		
	public NinjaFall() {
		setFrames(new Pose[] {fallHigh});
	}
	@Override
	public void startPhysics(Ninja player) {
		// At 1.7 this is taller than the 0.95 of the duck and dodge nodes and the 1 of NinjaAvoid.
		player.setHeight(1.7f);
	}
	@Override
	public void cleanUpPhysics(Ninja player) {
		player.restoreCollisionRect();
	}
}
