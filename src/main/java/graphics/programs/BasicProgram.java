package graphics.programs;

import graphics.AbstractGFXLoader;
import graphics.translator.GraphicsTranslator;

/**
 * The default 2D shader program: texture * vertex colour + additive colour, times the ambient colour.
 * Attribute i of mAttributeNames reads float buffer i of the drawn IndexedVertexBuffer.
 * Derived programs swap the shader files.
 */
public class BasicProgram
{
	public GraphicsTranslator mGraphics;
	public GLProgram mProgram;
	public String[] mAttributeNames = {"vPosition", "vTexture", "vColor", "vAddColor"};
	public int[] mAttributeHandles;
	public int mProjHandle, mAmbientHandle;

	protected String getVertexShader(AbstractGFXLoader gfxLoader)
	{
		return gfxLoader.getShader("default_vertex");
	}

	protected String getFragmentShader(AbstractGFXLoader gfxLoader)
	{
		return gfxLoader.getShader("default_fragment");
	}

	// compiles the program: called by GraphicsTranslator.addProgram and again after a context loss
	public void init(GraphicsTranslator graphics)
	{
		mGraphics = graphics;
		mProgram = graphics.createProgram();
		mProgram.init(getVertexShader(graphics.mGFXLoader), getFragmentShader(graphics.mGFXLoader));
		mAttributeHandles = new int[mAttributeNames.length];
		for (int i = 0; i < mAttributeNames.length; i++)
			mAttributeHandles[i] = mProgram.getAttributeLocation(mAttributeNames[i]);
		mProjHandle = mProgram.getUniformLocation("projTransform");
		mAmbientHandle = mProgram.getUniformLocation("ambientColor");
		mProgram.activate();
		mProgram.setUniformInt(mProgram.getUniformLocation("texSampler"), 0);
		mProgram.setUniformFloat(mAmbientHandle, 1, 1, 1, 1);
	}

	public void activate()
	{
		mProgram.activate();
	}

	// the following set uniforms of this program: it must be the active one

	public void setProjection(float[] matrix)
	{
		mProgram.setUniformMatrix4f(mProjHandle, matrix);
	}

	public void setAmbientColor(float r, float g, float b, float a)
	{
		mProgram.setUniformFloat(mAmbientHandle, r, g, b, a);
	}
}
