/*
 * Holds the bow enemy's death poses and the physics and visual changes made while they are shown.
 * The constructor loads six fixed poses as frames, and the three overrides change the enemy when
 * the node starts and ends. startPhysics changes the collision size and cleanUpPhysics restores
 * it, so the two work as a pair around the death animation.
 */
package ninja.game.entities.enemies.bowenemy.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.enemies.bowenemy.BowEnemy;
import ninja.game.entities.enemies.bowenemy.BowEnemyAnimationNode;

public class BowEnemyDie extends BowEnemyAnimationNode {
	
	/**
	 * Each death pose is a fixed AnglePose angle array, shared by every instance because the
	 * fields are static.
	 */
	public static AnglePose flyBackward = new AnglePose(new float[]{-0.591f, 0.892f, 
		  0.656f, -3.582f, 1.268f, 1.403f, 1.134f, 1.392f, 1.535f, 1.261f, 1.538f, 1.285f, -3.959f});
	public static AnglePose flyForward = new AnglePose(new float[]{0.349f, 1.102f,
		  -0.228f, -2.944f, -0.916f, -0.432f, -1.970f, -1.182f, -1.676f, -0.291f, -1.213f, 0.414f, -0.786f});
	public static AnglePose layBackward = new AnglePose(new float[]{-0.640f, 0.370f, 
		  1.368f, -0.998f, 1.435f, 1.532f, 1.425f, 0.918f, 1.477f, 0.868f, 1.510f, -3.863f, 1.518f});
	public static AnglePose layForward = new AnglePose(new float[]{0.512f, 0.263f,
		  -1.408f, 1.146f, -1.028f, -1.557f, -1.711f, -1.651f, -0.755f, -2.210f, -0.619f, -0.215f, -1.578f});
	public static AnglePose wallBackward = new AnglePose(new float[]{-0.714f, 1.300f, 
		  0.020f, -2.378f, -0.003f, -0.030f, -0.112f, -0.288f, -2.826f, -2.984f, -2.813f, -2.841f, -2.033f});
	public static AnglePose wallForward = new AnglePose(new float[]{0.667f, 1.300f,
		0.079f, -3.538f, 0.324f, -0.043f, -0.102f, -0.153f, -4.485f, -3.181f, -4.471f, -2.370f, -3.272f});
	
	public BowEnemyDie() {
		// The order here fixes the frame indices: 0 and 1 fly, 2 and 3 lay, 4 and 5 wall, each
		// backward then forward.
		setFrames(new Pose[]{flyBackward, flyForward,
				layBackward, layForward,
				wallBackward, wallForward});
		// Auto-animation is off, so these frames form a set for other code to pick from rather
		// than a looping sequence.
		mAutoAnimate = false;
	}
	
	@Override
	public void startPhysics(BowEnemy enemy) {
		// The body is resized to 1.7 by 1.5 for the fallen poses, and the skeleton's rotation
		// anchor is moved to 0.5.
		enemy.setDimension(1.7f, 1.5f);
		enemy.mSkeleton.mRotAnchorY = 0.5f;
	}
	@Override
	public void cleanUpPhysics(BowEnemy enemy) {
		// Undoes the resize made in startPhysics.
		enemy.restoreCollisionRect();
	}
	@Override
	public void startVisuals(BowEnemy enemy) {
		// Switches the head bone to texture index 1 for the death look.
		enemy.mBowEnemySkeleton.mHeadBone.setTextureCoordinatesIndex(1);		
	}
}
