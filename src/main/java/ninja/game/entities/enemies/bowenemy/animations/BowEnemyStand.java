/*
 * Gives the bow enemy's standing node a single fixed pose, so the stance stays still and never
 * cycles.
 */
package ninja.game.entities.enemies.bowenemy.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.enemies.bowenemy.BowEnemyAnimationNode;

public class BowEnemyStand extends BowEnemyAnimationNode {
	
	public BowEnemyStand() {
		setFrames(new Pose[]{new AnglePose(new float[]{0.000f, 1.425f,
			  -0.106f, -3.143f, -0.206f, 0.348f, -0.318f, 0.029f, 0.215f, -0.036f, 1.435f, 0.993f, 1.074f})});
	}
}
