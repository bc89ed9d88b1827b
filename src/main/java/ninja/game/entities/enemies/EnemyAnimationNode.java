/*
 * Declares the animation callbacks that each enemy animation node must implement; each callback
 * gets the enemy's player and, in BowEnemyAnimationNode, switches it to a matching animation.
 */
package ninja.game.entities.enemies;

import ninja.game.entities.skeleton.animation.NAnimationNode;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;

/**
 * Animation node for enemies.
 *
 * @param <E> The enemy type.
 */
public abstract class EnemyAnimationNode<E extends Enemy> extends NAnimationNode<E>{
	
	public abstract void onStop(NAnimationPlayer<E> animationPlayer);

	/**
	 * Implementations may ignore speed; BowEnemyAnimationNode plays RUN for both running and
	 * walking.
	 */
	@Override
	public abstract void onRun(NAnimationPlayer<E> animationPlayer, float speed);
	
	@Override
	public abstract void onWalk(NAnimationPlayer<E> animationPlayer, float speed);  

	@Override
	public abstract void onDie(NAnimationPlayer<E> animationPlayer); 
	
	@Override
	public abstract void onSurprise(NAnimationPlayer<E> animationPlayer);
	

}
