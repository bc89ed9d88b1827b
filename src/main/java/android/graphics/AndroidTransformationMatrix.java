package android.graphics;

import android.opengl.Matrix;

import model.TransformationMatrix;

public class AndroidTransformationMatrix extends TransformationMatrix
{
	@Override
	public void loadIdentity()
	{
		Matrix.setIdentityM(mMatrix, 0);
	}

	@Override
	public void multiplyRight(float[] rhs)
	{
		Matrix.multiplyMM(mTemp, 0, mMatrix, 0, rhs, 0);
		System.arraycopy(mTemp, 0, mMatrix, 0, 16);
	}

	@Override
	public void translate(float x, float y, float z)
	{
		Matrix.translateM(mMatrix, 0, x, y, z);
	}

	@Override
	public void scale(float x, float y, float z)
	{
		Matrix.scaleM(mMatrix, 0, x, y, z);
	}

	@Override
	public void setOrthogonalProjection(float left, float right, float bottom, float top, float near, float far)
	{
		Matrix.orthoM(mMatrix, 0, left, right, bottom, top, near, far);
	}
}
