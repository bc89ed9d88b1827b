package ninja.game.model;

import model.TransformationMatrix;

/**
 * Creates the platform's implementations; the platform layer sets it at start up.
 */
public abstract class Factory {
	protected static Factory sInstance;

	public static void init(Factory factory) {
		sInstance = factory;
	}

	protected abstract TransformationMatrix createTransformationMatrix();
}
