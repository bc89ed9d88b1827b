/*
 * Maps the sword enemy's movement and life events to its animations. Run and walk both select RUN
 * and ignore the speed. Stopping selects FIGHTING while an attack is in progress and STAND
 * otherwise. Death and surprise select DIE and SURPRISE.
 */
package ninja.game.entities.enemies.swordenemy;

import ninja.game.entities.enemies.EnemyAnimationNode;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;

public class SwordEnemyAnimationNode extends EnemyAnimationNode<SwordEnemy> {

	@Override
	public void onRun(NAnimationPlayer<SwordEnemy> animationPlayer, float speed) {
		animationPlayer.setAnimation(SwordEnemyAnimationSystem.RUN);
	}
	
	@Override
	public void onStop(NAnimationPlayer<SwordEnemy> animationPlayer) {
		// Zero or more means an attack is under way, matching the -1 idle value set in the
		// SwordEnemy constructor.
		if (animationPlayer.mBody.mAttackProgress >= 0.0f) {
			animationPlayer.setAnimation(SwordEnemyAnimationSystem.FIGHTING);
		} else {
			animationPlayer.setAnimation(SwordEnemyAnimationSystem.STAND);
		}
	}
	
	@Override
	public void onDie(NAnimationPlayer<SwordEnemy> animationPlayer) {
		animationPlayer.setAnimation(SwordEnemyAnimationSystem.DIE);
	}
	
	@Override
	public void onWalk(NAnimationPlayer<SwordEnemy> animationPlayer, float speed) {
		animationPlayer.setAnimation(SwordEnemyAnimationSystem.RUN);
	}

	@Override
	public void onSurprise(NAnimationPlayer<SwordEnemy> animationPlayer) {
		animationPlayer.setAnimation(SwordEnemyAnimationSystem.SURPRISE);
	}
}
