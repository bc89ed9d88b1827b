package ninja.game.model;

import model.TransformationMatrix;

/**
 * Creates the platform's implementations; the platform layer sets it at start up.
 */
public abstract class Factory {
    protected static Factory mInstance;

    public static void init(Factory factory) {
        mInstance = factory;
    }

    protected abstract TransformationMatrix createTransformationMatrix();
}
