package ninja.game.entities.enemies.bowenemy;

import ninja.game.entities.enemies.EnemyAnimationNode;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;

/**
 * Specific animation node for the bow archer. Each event switches the 
 * {@link NAnimationPlayer} passed as parameter to the matching animation
 * of {@link BowEnemyAnimationSystem}.
 * 
 *
 */
public class BowEnemyAnimationNode extends EnemyAnimationNode<BowEnemy> {

	@Override
	public void onStop(NAnimationPlayer<BowEnemy> animationPlayer) {
		animationPlayer.setAnimation(BowEnemyAnimationSystem.STAND);
	}

	@Override
	public void onRun(NAnimationPlayer<BowEnemy> animationPlayer, float speed) {
		animationPlayer.setAnimation(BowEnemyAnimationSystem.RUN);
	}  

	@Override
	public void onDie(NAnimationPlayer<BowEnemy> animationPlayer) {
		animationPlayer.setAnimation(BowEnemyAnimationSystem.DIE);
	}
	
	@Override
	public void onWalk(NAnimationPlayer<BowEnemy> animationPlayer, float speed) {
		animationPlayer.setAnimation(BowEnemyAnimationSystem.RUN);
	}
	
	@Override
	public void onSurprise(NAnimationPlayer<BowEnemy> animationPlayer) {
		animationPlayer.setAnimation(BowEnemyAnimationSystem.SURPRISE);
	}
}
