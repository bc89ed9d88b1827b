package graphics.translator;

import graphics.AbstractGFXLoader;
import graphics.FloatColor;
import graphics.buffers.IndexedVertexBuffer;
import graphics.programs.BasicProgram;
import graphics.programs.GLProgram;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import model.TransformationFactory;

/**
 * The platform's GL behind one interface. Holds the current program, the bound texture and the
 * vertex buffer that the active graphics batches into: flush() draws that buffer and rewinds it;
 * every state change (program, texture, clear) flushes first.
 */
public abstract class GraphicsTranslator implements TransformationFactory
{
	public AbstractGFXLoader mGFXLoader;
	public int mScreenWidth, mScreenHeight;
	/**
	 * Scratch arrays for single-value results.
	 */
	public int[] mTempInt = new int[1];
	public int[] mTempInt2 = new int[1];
	// statistics since the last clear
	public int rectCount, mFlushCount;
	public boolean mWireFrames;
	public BasicProgram mCurrentProgram;
	// drawn by flush(); null while nothing is to be flushed (e.g. while recording a DrawBatch)
	public IndexedVertexBuffer mCurrentVertexBuffer;
	// bound texture of each texture unit
	public Texture[] mCurrentTextures = new Texture[8];
	// bound by bindTexture(null): 1x1 white
	public Texture mNullTexture;
	protected ArrayList<BasicProgram> mPrograms = new ArrayList<BasicProgram>();

	public abstract void derivedInit();

	public abstract GLProgram createProgram();

	public abstract void derivedClear(float r, float g, float b, float a);

	// creates the GL texture, sets its id and uploads the pixels (leaves it bound on unit 0)
	public abstract void initTexture(Texture tex, ByteBuffer pixels, TextureSettings settings);

	public abstract void switchZBuffer(boolean enabled);

	protected abstract void drawDefaultVertices(int first, int count, boolean wireFrame, IndexedVertexBuffer buf);

	public abstract void derivedSetAttributeBuffer(int attrId, int bufId, IndexedVertexBuffer buf);

	public abstract void enableAttributePointer(int id);

	public abstract void disableAttributePointer(int id);

	protected abstract void setViewPort(int screenWidth, int screenHeight);

	public abstract void switchCulling(boolean enabled);

	public abstract void setCullMode(boolean clockWise);

	public abstract void deleteTextures(int[] texIds);

	public abstract void derivedSetScreenRenderTarget();

	public abstract RenderTarget derivedCreateRenderTarget(Texture target);

	public abstract void derivedSetTextureRenderTarget(RenderTarget target);

	public abstract void setDepthFunction(boolean less);

	public abstract void bindTexture(int texId, int unit);

	public abstract void generateMipMap();

	// (re)creates the GL state: at start and after the GL context was lost
	public void init()
	{
		// Cached bindings refer to the previous context, so they are cleared and the white texture
		// and all programs are rebuilt.
		derivedInit();
		mCurrentProgram = null;
		Arrays.fill(mCurrentTextures, null);
		// A direct buffer holding one RGBA pixel (4 bytes).
		ByteBuffer white = ByteBuffer.allocateDirect(4);
		FloatColor.WHITE.writeIntoBufferRGBA(white);
		// Writing moved the position to 4; GL must read from 0.
		white.rewind();
		mNullTexture = createTexture(white, 1, 1, new TextureSettings());
		for (BasicProgram program : mPrograms)
			program.init(this);
	}

	public void setSurfaceSize(int width, int height)
	{
		mScreenWidth = width;
		mScreenHeight = height;
		setViewPort(width, height);
	}

	public void clear(float r, float g, float b)
	{
		// Batched geometry is drawn before the clear, so it is not lost.
		flush();
		derivedClear(r, g, b, 1);
		// Statistics count from one clear to the next.
		rectCount = 0;
		mFlushCount = 0;
	}

	public void clear(FloatColor color)
	{
		clear(color.mRed, color.mGreen, color.mBlue);
	}

	public void addProgram(BasicProgram program)
	{
		// Batched vertices are drawn with the old program before the new one is set up.
		flush();
		program.init(this);
		mPrograms.add(program);
		// Restores the current program as the active GL program after setup.
		if (mCurrentProgram != null)
			mCurrentProgram.activate();
	}

	public void setProgram(BasicProgram program)
	{
		// Same program: no flush, so batching continues.
		if (program != mCurrentProgram)
		{
			flush();
			mCurrentProgram = program;
			program.activate();
		}
	}

	public void bindTexture(Texture texture)
	{
		bindTexture(texture, 0);
	}

	// null binds the white texture (untextured drawing)
	public void bindTexture(Texture texture, int unit)
	{
		if (texture == null)
			texture = mNullTexture;
		// Compares texture objects; an unchanged binding neither flushes nor calls GL.
		if (texture != mCurrentTextures[unit])
		{
			// Batched vertices are drawn with the old texture first.
			flush();
			mCurrentTextures[unit] = texture;
			bindTexture(texture.mId, unit);
		}
	}

	public Texture createTexture(ByteBuffer pixels, int width, int height, TextureSettings settings)
	{
		Texture texture = new Texture(this, width, height, settings);
		uploadTexture(texture, pixels);
		return texture;
	}

	public void uploadTexture(Texture texture, ByteBuffer pixels)
	{
		// initTexture rebinds unit 0, so batched vertices must be drawn first.
		flush();
		initTexture(texture, pixels, texture.mSettings);
		// Mipmaps are generated only for LINEAR_MIP_LINEAR, while the new texture is still bound.
		if (texture.mSettings.mFilter == TextureFilter.LINEAR_MIP_LINEAR)
			generateMipMap();
		// Matches the binding that initTexture leaves on unit 0.
		mCurrentTextures[0] = texture;
	}

	// map[x][y] = palette index
	public Texture createTextureFromArray(int[][] map, FloatColor[] palette, TextureSettings settings)
	{
		// map must be non-empty and rectangular; an empty map throws.
		int width = map.length, height = map[0].length;
		// 4 bytes per pixel, e.g. 16 x 8 gives 512 bytes.
		ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
		// GL reads row after row, so y is the outer loop although map is indexed [x][y].
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				palette[map[x][y]].writeIntoBufferRGBA(pixels);
		pixels.rewind();
		return createTexture(pixels, width, height, settings);
	}

	public TextureCoordinates createTexCoords()
	{
		return new TextureCoordinates();
	}

	public TextureCoordinates createTexCoords(float left, float top, float right, float bottom)
	{
		return new TextureCoordinates(left, top, right, bottom);
	}

	// a square of side size with its top left at (left, top)
	public TextureCoordinates createTexCoords(float left, float top, float size)
	{
		return new TextureCoordinates(left, top, left + size, top + size);
	}

	public TextureCoordinates createTexCoords(int x1, int y1, int x2, int y2, int width, int height)
	{
		return new TextureCoordinates().initI(x1, y1, x2, y2, width, height);
	}

	// draws the current vertex buffer (if it holds indices) and rewinds it
	public void flush()
	{
		// An empty or missing buffer draws nothing and leaves the statistics unchanged.
		if (mCurrentVertexBuffer != null && mCurrentVertexBuffer.getIndexCount() > 0)
			drawVertices(mCurrentVertexBuffer, mCurrentVertexBuffer.getIndexCount(), mCurrentVertexBuffer.getVertexCount());
	}

	// draws the first indexCount indices (wire frames: vertexCount vertices as lines) with the current program
	public void drawVertices(IndexedVertexBuffer buf, int indexCount, int vertexCount)
	{
		buf.reset();
		// Requires a current program; handle i belongs to float buffer i, and a negative handle
		// means the shader lacks that attribute.
		int[] handles = mCurrentProgram.mAttributeHandles;
		for (int i = 0; i < handles.length; i++)
			if (handles[i] >= 0)
			{
				enableAttributePointer(handles[i]);
				derivedSetAttributeBuffer(handles[i], i, buf);
			}
		// Wire frames draw vertexCount vertices, triangles draw indexCount indices.
		drawDefaultVertices(0, mWireFrames ? vertexCount : indexCount, mWireFrames, buf);
		// Arrays are disabled again so the next program does not read stale pointers.
		for (int i = 0; i < handles.length; i++)
			if (handles[i] >= 0)
				disableAttributePointer(handles[i]);
		// 6 indices per rectangle (two triangles): 60 indices count as 10.
		rectCount += indexCount / 6;
		mFlushCount++;
	}
}
