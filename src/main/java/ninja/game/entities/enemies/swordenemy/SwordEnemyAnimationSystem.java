/*
 * Sets up the sword enemy's animation system with five animation nodes: stand, fighting, run, die
 * and surprise.
 */
package ninja.game.entities.enemies.swordenemy;

import ninja.game.entities.enemies.swordenemy.animations.SwordEnemyDie;
import ninja.game.entities.enemies.swordenemy.animations.SwordEnemyFighting;
import ninja.game.entities.enemies.swordenemy.animations.SwordEnemyRun;
import ninja.game.entities.enemies.swordenemy.animations.SwordEnemyStand;
import ninja.game.entities.enemies.swordenemy.animations.SwordEnemySurprise;
import ninja.game.entities.skeleton.animation.NAnimationSystem;

public class SwordEnemyAnimationSystem extends NAnimationSystem<SwordEnemy> {

	/**
	 * The nodes are static, so every sword enemy animation system references the same five node
	 * objects and any state they hold.
	 */
	public static SwordEnemyAnimationNode STAND = new SwordEnemyStand();
	public static SwordEnemyAnimationNode FIGHTING = new SwordEnemyFighting();
	public static SwordEnemyAnimationNode RUN = new SwordEnemyRun();
	public static SwordEnemyAnimationNode DIE = new SwordEnemyDie();
	public static SwordEnemyAnimationNode SURPRISE = new SwordEnemySurprise();
	
	public SwordEnemyAnimationSystem() {
		// STAND is handed to the superclass constructor and is also added to the animation list
		// below with the other four nodes.
		super(STAND);
		mAnimations.add(STAND);
		mAnimations.add(FIGHTING);
		mAnimations.add(RUN);
		mAnimations.add(DIE);
		mAnimations.add(SURPRISE);
	}
}
