/*
 * Records a set of entities into one draw batch once, then redraws that batch each frame with a
 * shader program and a texture. init must run before setEntities, because recording goes through
 * the stored 2D graphics. setEntities must run before draw, because draw uses the recorded batch.
 * Each draw lets every stored entity rewrite its part of the shared vertex buffer before the batch
 * is issued.
 */
package ninja.game.model;

import graphics.buffers.DrawBatch;
import graphics.defaults.Default2DGraphics;
import graphics.programs.BasicProgram;
import graphics.translator.GraphicsTranslator;
import graphics.translator.Texture;

import java.util.List;

import ninja.game.entities.Entity;

public class ConstEntityDrawer {
    public GraphicsTranslator mGraphics;
    public Default2DGraphics mGraphics2D;
    public Texture mTexture;
    public BasicProgram mProgram;
    public DrawBatch mDrawBatch;
    public Entity[] mConstEntities;

    public ConstEntityDrawer init(Default2DGraphics graphics2D, Texture texture, BasicProgram program) {
        mGraphics2D = graphics2D;
        mGraphics = graphics2D.mTranslator;
        mTexture = texture;
        mProgram = program;
        return this;
    }

    /**
     * The entities are walked twice, once to size the batch and once to record it, so the iterable
     * must give the same entities in the same order both times. The size should equal the number
     * of entities, because a smaller size overflows the array.
     */
    public void setEntities(Iterable<? extends Entity> entities, int size) {
        mConstEntities = new Entity[size];
        int maxIndices = 0;
        int maxVertices = 0;
        for (Entity entity : entities) {
        	maxIndices += entity.getIndexCount();
			maxVertices += entity.getVertexCount();
        }
        // The summed index and vertex counts set the capacity of the recording. For example, two
        // entities with 6 indices and 4 vertices each reserve 12 and 8.
        mGraphics2D.startBatchRecording(maxIndices,
                maxVertices);
        int c = 0;
        for (Entity entity : entities) {
            // This call sits between start and finish so that the entity's geometry is captured
            // into the batch being recorded.
            entity.initialBufferDraw();
            mConstEntities[c++] = entity;
        }
        mDrawBatch = mGraphics2D.finishBatchRecording();
    }

    public void setEntities(List<? extends Entity> entities) {
        setEntities(entities, entities.size());
    }

    public void draw() {
        // draw batches
        mDrawBatch.mVertexBuffer.reset();
        for (int i = 0; i < mConstEntities.length; ++i) {
            Entity entity = mConstEntities[i];
            entity.updateBuffer(mDrawBatch.mVertexBuffer);
        }
        // The program and texture are bound before the batch is drawn, so the batch is drawn with
        // them.
        mGraphics2D.setShaderProgram(mProgram);
        mGraphics.bindTexture(mTexture);
        mDrawBatch.draw();
    }
}
