/*
 * Fixed-depth stack of 4x4 float matrices for composing transforms with android.opengl.Matrix.
 * Each level has a preallocated array; a push writes into it, except pushShallowCopy, which puts
 * the caller's array in that slot until pop restores the level's own.
 */
package android.graphics;

import android.opengl.Matrix;

public class MatrixStack
{
	// fields
	private int stackPointer;
	private float[][] matrices;
	private float[][] ownMatrices;
	
	
	public static String matrixToString(float[] pValues)
	{
		int ivx, ivy;
		String ret = "(";
		for (ivx = 0; ivx < 4; ivx++)
		{
			if (ivx > 0)
				ret += "; ";
			for (ivy = 0; ivy < 4; ++ivy)
			{
				if (ivy > 0)
					ret += ", ";
				// Values are column-major: row ivx, column ivy sits at ivx + ivy*4, so row 0,
				// column 1 is pValues[4].
				ret += pValues[ivx + ivy * 4];
			}
		}
		ret += ")";
		return ret;
	}
	
	public MatrixStack(int pMaxLevels)
	{
		ownMatrices = new float[pMaxLevels][16];
		// Copies only the outer array, so both start out sharing the same per-level arrays.
		matrices = ownMatrices.clone();
		stackPointer = -1;
	}
	
	public final float[] getTopMatrix()
	{
		if (stackPointer < 0)
			throw new RuntimeException("Matrix stack is empty.");
		return matrices[stackPointer];
	}

	public final float[] pop()
	{
		if (stackPointer < 0)
			throw new RuntimeException("Matrix stack is empty.");
		float[] top = matrices[stackPointer];
		// a shallow push's slot gets its own matrix back, so later pushes don't write into the caller's array
		matrices[stackPointer] = ownMatrices[stackPointer--];
		return top;
	}
	
	public void pushMultiply(float[] pRhs)
	{
		// The product top*pRhs is written into the next level before the pointer moves; on an
		// empty stack getTopMatrix throws first.
		Matrix.multiplyMM(matrices[stackPointer + 1], 0, getTopMatrix(), 0, pRhs, 0);
		stackPointer++;
	}
	
	public void pushDeepCopy(float[] pMatrix)
	{
		System.arraycopy(pMatrix, 0, matrices[++stackPointer], 0, 16);
	}
	
	public void pushShallowCopy(float[] pMatrix)
	{
		matrices[++stackPointer] = pMatrix;
	}
	
	public float[] pushCopyTopElem()
	{
		System.arraycopy(matrices[stackPointer], 0, matrices[++stackPointer], 0, 16);
		// Returns the slot itself, so edits by the caller change the new top.
		return matrices[stackPointer];
	}
	
	public void pushIdentity()
	{
		Matrix.setIdentityM(matrices[++stackPointer], 0);
	}

}
