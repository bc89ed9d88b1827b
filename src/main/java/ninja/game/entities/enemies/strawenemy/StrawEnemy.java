/*
 * Enemy type built on AttackingEnemy that supplies no behaviour of its own. getStateSystem and
 * getAnimationPlayer each write a message to standard error and return null. attack always returns
 * false, so it never reports a hit, and there is no attack peak joint. The constructor only passes
 * the world and the default scale to the superclass.
 */
package ninja.game.entities.enemies.strawenemy;

import graphics.skeletons.elements.Joint;

import ninja.game.entities.Body;
import ninja.game.entities.enemies.AttackingEnemy;
import ninja.game.entities.enemies.Enemy;
import ninja.game.entities.enemies.pursuingenemy.PursuingEnemyStateSystem;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;
import ninja.game.state.World;

public class StrawEnemy extends AttackingEnemy {

	public StrawEnemy(World world) {
		super(world, DEFAULT_SCALE);
		System.err.println("class: StrawEnemy, not implemented");
	}

	@Override
	protected PursuingEnemyStateSystem getStateSystem() {
		System.err.println("class: StrawEnemy, not implemented");
		return null;
	}

	@Override
	public NAnimationPlayer<? extends Enemy> getAnimationPlayer() {
		System.err.println("class: StrawEnemy, not implemented");
		return null;
	}
	
	@Override
	protected boolean attack(Body target) { return false; }
	@Override
	protected Joint getAttackPeakJoint() { return null; }
}
