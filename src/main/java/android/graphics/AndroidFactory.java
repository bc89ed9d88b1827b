/*
 * Supplies the Android transformation matrix whenever the shared game factory asks for one.
 */
package android.graphics;

import model.TransformationMatrix;

public class AndroidFactory extends ninja.game.model.Factory
{
	@Override
	protected TransformationMatrix createTransformationMatrix()
	{
		return new AndroidTransformationMatrix();
	}
}
