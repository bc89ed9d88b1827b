package graphics.buffers;

import graphics.translator.GraphicsTranslator;

/**
 * A recorded vertex buffer that can be drawn again with the current program and texture.
 * The vertices can be rewritten in place (mVertexBuffer.reset(), then put...), the counts stay.
 */
public class DrawBatch
{
	public GraphicsTranslator mTranslator;
	public IndexedVertexBuffer mVertexBuffer;
	public int mIndexCount, mVertexCount;

	public DrawBatch(GraphicsTranslator translator, IndexedVertexBuffer vertexBuffer)
	{
		mTranslator = translator;
		mVertexBuffer = vertexBuffer;
		mIndexCount = vertexBuffer.getIndexCount();
		mVertexCount = vertexBuffer.getVertexCount();
	}

	public void draw()
	{
		mTranslator.flush();
		mTranslator.drawVertices(mVertexBuffer, mIndexCount, mVertexCount);
	}
}
