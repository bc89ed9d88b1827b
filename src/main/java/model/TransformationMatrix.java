/*
 * Holds one 4x4 transform that callers build step by step: loadIdentity or set starts it,
 * translate, scale and multiplyRight chain onto it, and apply2D maps 2D points through it.
 */
package model;

/**
 * 4x4 matrix, column-major as OpenGL expects it (element row r, column c at mMatrix[c*4+r]).
 * All operations multiply from the right: this = this * op.
 */
public class TransformationMatrix
{
	public float[] mMatrix = new float[16];
	protected float[] mTemp = new float[16];

	public TransformationMatrix()
	{
		loadIdentity();
	}

	public void loadIdentity()
	{
		// Indices 0, 5, 10 and 15 form the diagonal, the only ones where i % 5 is 0.
		for (int i = 0; i < 16; i++)
			mMatrix[i] = (i % 5 == 0) ? 1 : 0;
	}

	public void set(float[] values)
	{
		System.arraycopy(values, 0, mMatrix, 0, 16);
	}

	public void multiplyRight(float[] rhs)
	{
		for (int c = 0; c < 4; c++)
			for (int r = 0; r < 4; r++)
			{
				float sum = 0;
				for (int k = 0; k < 4; k++)
					sum += mMatrix[k * 4 + r] * rhs[c * 4 + k];
				mTemp[c * 4 + r] = sum;
			}
		// The product goes to mTemp first, because every result element still needs the old
		// entries of mMatrix.
		System.arraycopy(mTemp, 0, mMatrix, 0, 16);
	}

	public void multiplyRight(TransformationMatrix rhs)
	{
		multiplyRight(rhs.mMatrix);
	}

	public void translate(float x, float y, float z)
	{
		// Adds x, y and z times the first three columns to the fourth column, which equals this *
		// T without building T.
		for (int r = 0; r < 4; r++)
			mMatrix[12 + r] += mMatrix[r] * x + mMatrix[4 + r] * y + mMatrix[8 + r] * z;
	}

	public void translate(float x, float y)
	{
		translate(x, y, 0);
	}

	public void scale(float x, float y, float z)
	{
		for (int r = 0; r < 4; r++)
		{
			mMatrix[r] *= x;
			mMatrix[4 + r] *= y;
			mMatrix[8 + r] *= z;
		}
	}

	public void scale(float x, float y)
	{
		scale(x, y, 1);
	}

	public void setOrthogonalProjection(float left, float right, float bottom, float top, float near, float far)
	{
		loadIdentity();
		mMatrix[0] = 2 / (right - left);
		mMatrix[5] = 2 / (top - bottom);
		mMatrix[10] = -2 / (far - near);
		// Maps left to -1 and right to 1: for left 0 and right 10, x = 10 gives 0.2 * 10 - 1 = 1.
		mMatrix[12] = -(right + left) / (right - left);
		mMatrix[13] = -(top + bottom) / (top - bottom);
		mMatrix[14] = -(far + near) / (far - near);
	}

	// writes the transformed point (x, y, 0, 1) as x', y' into target[offset], target[offset+1]
	public void apply2D(float x, float y, float[] target, int offset)
	{
		target[offset] = mMatrix[0] * x + mMatrix[4] * y + mMatrix[12];
		target[offset + 1] = mMatrix[1] * x + mMatrix[5] * y + mMatrix[13];
	}
}
