/*
 * Compiles a vertex shader and a fragment shader with GLES20 and links them into one program,
 * whose id init stores in mProgramId. The other methods pass location lookups and uniform writes
 * straight to GL. init must run first, on a thread with a current GL context. Uniform setters act
 * on whichever program is in use, so activate must come before them.
 */
package android.graphics;

import android.opengl.GLES20;

import graphics.programs.GLProgram;

public class AndroidGLProgram extends GLProgram
{
	/**
	 * A one-element out-parameter that the compile and link status queries both reuse.
	 */
	private int[] mStatus = new int[1];

	private int compile(int type, String source)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, mStatus, 0);
		// A status of 0 (GL_FALSE) means the compile failed, so the info log and the source go
		// into the exception.
		if (mStatus[0] == 0)
			throw new RuntimeException("Shader error: " + GLES20.glGetShaderInfoLog(shader) + "\n" + source);
		return shader;
	}

	@Override
	public void init(String vertexShader, String fragmentShader)
	{
		mProgramId = GLES20.glCreateProgram();
		// If a shader fails, compile throws before it is attached, and the program created above
		// stays unlinked.
		GLES20.glAttachShader(mProgramId, compile(GLES20.GL_VERTEX_SHADER, vertexShader));
		GLES20.glAttachShader(mProgramId, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
		GLES20.glLinkProgram(mProgramId);
		GLES20.glGetProgramiv(mProgramId, GLES20.GL_LINK_STATUS, mStatus, 0);
		if (mStatus[0] == 0)
			throw new RuntimeException("Program link error: " + GLES20.glGetProgramInfoLog(mProgramId));
	}

	@Override
	public void activate()
	{
		GLES20.glUseProgram(mProgramId);
	}

	@Override
	public int getAttributeLocation(String name)
	{
		return GLES20.glGetAttribLocation(mProgramId, name);
	}

	@Override
	public int getUniformLocation(String name)
	{
		return GLES20.glGetUniformLocation(mProgramId, name);
	}

	@Override
	public void setUniformInt(int handle, int value)
	{
		GLES20.glUniform1i(handle, value);
	}

	@Override
	public void setUniformFloat(int handle, float v1, float v2, float v3, float v4)
	{
		GLES20.glUniform4f(handle, v1, v2, v3, v4);
	}

	@Override
	public void setUniformMatrix4f(int handle, float[] matrix)
	{
		// Writes one matrix, not transposed, read from index 0 of the array.
		GLES20.glUniformMatrix4fv(handle, 1, false, matrix, 0);
	}
}
