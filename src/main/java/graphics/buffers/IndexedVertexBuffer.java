package graphics.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import model.Rect;

/**
 * Vertex data in direct float buffers (one per attribute) plus a short index buffer.
 * The buffers' positions are the write positions; reset() rewinds them all.
 * Rects are put as the vertices (x1,y1) (x2,y1) (x1,y2) (x2,y2), y1 being the bottom.
 */
public class IndexedVertexBuffer
{
	// the buffer ids the default programs use
	public static final int ID_POSITIONS = 0, ID_TEXTURES = 1, ID_COLORS = 2, ID_ADDCOLORS = 3;

	public ShortBuffer mIndexBuffer;
	public FloatBuffer[] mFloatBuffers;
	public int[] mFloatBufferElementSizes;

	public IndexedVertexBuffer(int maxIndices, int maxVertices, int... elementSizes)
	{
		mIndexBuffer = ByteBuffer.allocateDirect(maxIndices * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		mFloatBufferElementSizes = elementSizes;
		mFloatBuffers = new FloatBuffer[elementSizes.length];
		for (int i = 0; i < elementSizes.length; i++)
			mFloatBuffers[i] = ByteBuffer.allocateDirect(maxVertices * elementSizes[i] * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public FloatBuffer getFloatBuffer(int bufId)
	{
		return mFloatBuffers[bufId];
	}

	public int getIndexCount()
	{
		return mIndexBuffer.position();
	}

	// vertices written into buffer 0
	public int getVertexCount()
	{
		return mFloatBuffers[0].position() / mFloatBufferElementSizes[0];
	}

	public void reset()
	{
		mIndexBuffer.position(0);
		for (FloatBuffer buffer : mFloatBuffers)
			buffer.position(0);
	}

	public void putIndex(int index)
	{
		mIndexBuffer.put((short)index);
	}

	// the two triangles of a rect whose 4 vertices start at firstVertex
	public void putRectIndices(int firstVertex)
	{
		putIndex(firstVertex);
		putIndex(firstVertex + 1);
		putIndex(firstVertex + 2);
		putIndex(firstVertex + 1);
		putIndex(firstVertex + 3);
		putIndex(firstVertex + 2);
	}

	public void putArray(int bufId, float[] values)
	{
		mFloatBuffers[bufId].put(values);
	}

	public void putVec2(int bufId, float x, float y)
	{
		mFloatBuffers[bufId].put(x).put(y);
	}

	public void putVec4(int bufId, float x, float y, float z, float w)
	{
		mFloatBuffers[bufId].put(x).put(y).put(z).put(w);
	}

	public void putRect2D(int bufId, float x1, float y1, float x2, float y2)
	{
		mFloatBuffers[bufId].put(x1).put(y1).put(x2).put(y1).put(x1).put(y2).put(x2).put(y2);
	}

	public void putRect2D(int bufId, Rect rect, float x, float y)
	{
		putRect2D(bufId, x + rect.mLeft, y + rect.mBottom, x + rect.mRight, y + rect.mTop);
	}

	// square of side size centered on (x,y), turned counter-clockwise by rotation (radians)
	public void putRotatedSquare2D(int bufId, float size, float x, float y, float rotation)
	{
		float c = (float)Math.cos(rotation) * size * 0.5f;
		float s = (float)Math.sin(rotation) * size * 0.5f;
		mFloatBuffers[bufId].put(x - c + s).put(y - s - c).put(x + c + s).put(y + s - c)
				.put(x - c - s).put(y - s + c).put(x + c - s).put(y + s + c);
	}
}
