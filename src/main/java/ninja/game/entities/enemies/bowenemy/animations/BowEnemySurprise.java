/*
 * Defines the bow enemy's surprise animation as two fixed static poses of 13 angle values each.
 */
package ninja.game.entities.enemies.bowenemy.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.enemies.bowenemy.BowEnemyAnimationNode;

public class BowEnemySurprise extends BowEnemyAnimationNode {
	
	public static AnglePose frame1 = new AnglePose(new float[]{-0.003f, 1.376f,
		  0.024f, -3.149f, -0.532f, 0.620f, -0.828f, 0.140f, -1.206f, 0.209f, 0.288f, 1.205f, 0.914f});
	public static AnglePose frame2 = new AnglePose(new float[]{-0.003f, 1.376f, 
		  -0.135f, -3.149f, 0.080f, 0.584f, -0.588f, -0.138f, -0.489f, 0.259f, 0.957f, 1.298f, 1.358f});
	
	/**
	 * This node does not override startVisuals, so its playback settings stay as the base node
	 * sets them.
	 */
	public BowEnemySurprise() {
		setFrames(new Pose[]{frame1, frame2});
	}
}
