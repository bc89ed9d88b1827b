package ninja.game.entities.interfaces;

import graphics.buffers.IndexedVertexBuffer;

/**
 * Something that draws itself, either directly or into a shared vertex buffer
 * (see ConstEntityDrawer).
 */
public interface Drawable {

	void draw();

	/** Writes the current geometry into the buffer of a recorded batch. */
	void updateBuffer(IndexedVertexBuffer buffer);

	/** Draws once while a batch is being recorded. */
	void initialBufferDraw();

	int getIndexCount();

	int getVertexCount();
}
