/*
 * Builds the BowEnemy animation system by passing the stand node to the base constructor and
 * registering the stand, run, die and surprise nodes.
 */
package ninja.game.entities.enemies.bowenemy;

import ninja.game.entities.enemies.bowenemy.animations.BowEnemyDie;
import ninja.game.entities.enemies.bowenemy.animations.BowEnemyRun;
import ninja.game.entities.enemies.bowenemy.animations.BowEnemyStand;
import ninja.game.entities.enemies.bowenemy.animations.BowEnemySurprise;
import ninja.game.entities.skeleton.animation.NAnimationSystem;

public class BowEnemyAnimationSystem extends NAnimationSystem<BowEnemy> {
	
	/**
	 * These nodes are static, so every BowEnemyAnimationSystem instance registers the same four
	 * node objects.
	 */
	public static BowEnemyAnimationNode STAND = new BowEnemyStand();
	public static BowEnemyAnimationNode RUN = new BowEnemyRun();
	public static BowEnemyAnimationNode DIE = new BowEnemyDie();
	public static BowEnemyAnimationNode SURPRISE = new BowEnemySurprise();

	public BowEnemyAnimationSystem() {
		// STAND goes to the base constructor here and is also added to mAnimations below.
		super(STAND);
		mAnimations.add(STAND);
		mAnimations.add(RUN);
		mAnimations.add(DIE);
		mAnimations.add(SURPRISE);
	}
}
