package ninja.game.model;

import graphics.translator.GraphicsTranslator;
import graphics.translator.TextureCoordinates;

/**
 * Base of a group of texture coordinates of one texture.
 */
public class TextureCoordinateSet {
    protected GraphicsTranslator mGraphics;

    public TextureCoordinateSet(GraphicsTranslator graphics) {
        mGraphics = graphics;
    }

    /** count rects of size (width, height) side by side to the right of (left, top), normalised */
    protected TextureCoordinates[] createTexCoordSequence(float left, float top, float width, float height, int count) {
        TextureCoordinates[] coords = new TextureCoordinates[count];
        for (int i = 0; i < count; i++)
            coords[i] = mGraphics.createTexCoords(left + i * width, top, left + (i + 1) * width, top + height);
        return coords;
    }
}
