/*
 * Desktop factory that supplies the plain TransformationMatrix.
 */
package gdx;

import model.TransformationMatrix;

import ninja.game.model.Factory;

public class PCFactory extends Factory {
	@Override
	protected TransformationMatrix createTransformationMatrix() {
		return new TransformationMatrix();
	}
}
