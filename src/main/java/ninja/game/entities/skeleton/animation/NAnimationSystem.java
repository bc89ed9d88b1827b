package ninja.game.entities.skeleton.animation;

import java.util.ArrayList;

import ninja.game.entities.Body;

/**
 * The animation nodes of a body type; the nodes' transitions connect them.
 */
public class NAnimationSystem<E extends Body> {
	public NAnimationNode<E> mStartAnimation;
	public ArrayList<NAnimationNode<E>> mAnimations = new ArrayList<NAnimationNode<E>>();

	public NAnimationSystem(NAnimationNode<E> startAnimation) {
		mStartAnimation = startAnimation;
	}
}
