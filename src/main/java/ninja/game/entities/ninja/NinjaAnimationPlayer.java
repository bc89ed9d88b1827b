/*
 * Ties the generic NAnimationPlayer to the Ninja type, passing the body and start node unchanged
 * to the superclass.
 */
package ninja.game.entities.ninja;

import ninja.game.entities.skeleton.animation.NAnimationNode;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;

public class NinjaAnimationPlayer extends NAnimationPlayer<Ninja> {
	public NinjaAnimationPlayer(Ninja body,NAnimationNode<Ninja> startNode) {
		super(body,startNode);
	}
}
