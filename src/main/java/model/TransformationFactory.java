/*
 * Creates TransformationMatrix instances; implementers decide which kind each call returns.
 */
package model;

public interface TransformationFactory
{
	public TransformationMatrix createTransformationMatrix();
}
