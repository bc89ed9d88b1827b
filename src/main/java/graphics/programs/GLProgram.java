package graphics.programs;

/**
 * A linked vertex + fragment shader pair of the platform's GL.
 */
public abstract class GLProgram
{
	public int mProgramId;

	// compiles and links, throws a RuntimeException with the GL log on errors
	public abstract void init(String vertexShader, String fragmentShader);

	public abstract void activate();

	public abstract int getAttributeLocation(String name);

	public abstract int getUniformLocation(String name);

	public abstract void setUniformInt(int handle, int value);

	public abstract void setUniformFloat(int handle, float v1, float v2, float v3, float v4);

	public abstract void setUniformMatrix4f(int handle, float[] matrix);
}
