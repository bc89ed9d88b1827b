/*
 * Defines the bow enemy's running animation as two fixed poses, which play in a loop at 14 frames
 * per second with interpolation once its visuals start.
 */
package ninja.game.entities.enemies.bowenemy.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.enemies.bowenemy.BowEnemy;
import ninja.game.entities.enemies.bowenemy.BowEnemyAnimationNode;

public class BowEnemyRun extends BowEnemyAnimationNode {

	/**
	 * Each pose holds 13 angle values; both frames are static, so every run node shares the same
	 * pose objects.
	 */
	public static AnglePose frame1 = new AnglePose(new float[]{-0.015f, 1.391f, 
		  -0.057f, -3.143f, -0.459f, 0.426f, -0.529f, 0.359f, 0.440f, -0.063f, 1.393f, 0.807f, 0.787f});
	public static AnglePose frame2 = new AnglePose(new float[]{-0.014f, 1.467f,
		  -0.021f, -3.144f, 0.251f, 0.179f, -0.364f, -0.302f, 0.415f, -0.010f, 1.175f, 0.556f, 0.806f});

	public BowEnemyRun() {
		setFrames(new Pose[]{frame1, frame2});
	}
	
	@Override
	public void startVisuals(BowEnemy enemy) {
		mAutoAnimate = true;
		mFramesPerSecond = 14.0f;
		mInterpolate = true;
	}
}
