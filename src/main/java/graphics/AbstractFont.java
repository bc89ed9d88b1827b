package graphics;

import graphics.translator.GraphicsTranslator;
import graphics.translator.Texture;
import graphics.translator.TextureCoordinates;
import graphics.translator.TextureFilter;

/**
 * A font on a texture atlas: a grid of 16 x 16 square cells, cell c (row-wise from the top left) holds
 * the glyph of character c (Latin-1), horizontally centered. Glyph widths are given by the subclass
 * in pixels of a 32 pixel cell; sizes handed out are relative to the line height (= cell height).
 */
public abstract class AbstractFont
{
	public static final int COLUMNS = 16, ROWS = 16, CHARS = COLUMNS * ROWS;
	public static final float CELL_SIZE = 32;

	protected Texture mTexture;
	// per character: its part of the texture and its glyph width relative to the line height
	public TextureCoordinates[] mCoords = new TextureCoordinates[CHARS];
	public float[] mWidths = new float[CHARS];
	// space between two glyphs relative to the line height
	public float mSpacing;

	// file name of the atlas in textures/
	protected abstract String getTextureName();

	// width of the glyph in its cell, in pixels of a 32 pixel cell
	protected abstract int getGlyphWidth(char c);

	// loads the atlas; spacing (between glyphs) and spaceWidth (of ' ') in pixels of a 32 pixel cell
	public void init(GraphicsTranslator graphics, int spacing, int spaceWidth)
	{
		mTexture = graphics.mGFXLoader.getImage(getTextureName(), TextureFilter.LINEAR_MIP_LINEAR);
		mSpacing = spacing / CELL_SIZE;
		for (int c = 0; c < CHARS; c++)
		{
			int width = (c == ' ') ? spaceWidth : getGlyphWidth((char)c);
			float center = (c % COLUMNS + 0.5f) / COLUMNS;
			float top = (float)(c / COLUMNS) / ROWS;
			float halfWidth = width / CELL_SIZE / COLUMNS * 0.5f;
			mCoords[c] = graphics.createTexCoords(center - halfWidth, top, center + halfWidth, top + 1f / ROWS);
			mWidths[c] = width / CELL_SIZE;
		}
	}

	public Texture getTexture()
	{
		return mTexture;
	}

	// the index of c in the atlas ('?' for characters it does not hold)
	public int getCharIndex(char c)
	{
		return c < CHARS ? c : '?';
	}

	// width of text drawn with the given line height
	public float stringWidth(float lineHeight, String text)
	{
		if (text.length() == 0)
			return 0;
		float width = -mSpacing;
		for (int i = 0; i < text.length(); i++)
			width += mWidths[getCharIndex(text.charAt(i))] + mSpacing;
		return width * lineHeight;
	}
}
