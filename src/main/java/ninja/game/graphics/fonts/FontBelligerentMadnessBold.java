/*
 * Gives AbstractFont the atlas name and a width for every character, from a table for printable
 * characters and a fixed width for the rest.
 */
package ninja.game.graphics.fonts;

import graphics.AbstractFont;

// The game's title and menu font: atlas textures/font_belligerent_madness_bold.png (512 x 512, 32 pixel cells)
public class FontBelligerentMadnessBold extends AbstractFont
{
	private static final int DEFAULT_WIDTH = 18;

	// glyph widths of the characters 33 ('!') to 126 ('~')
	private static final int[] WIDTHS = {
		8, 12, 20, 18, 24, 22, 6, 10, 10, 14, 18, 8, 12, 8, 14,
		18, 12, 18, 18, 18, 18, 18, 18, 18, 18,
		8, 8, 16, 18, 16, 16, 28,
		22, 20, 20, 22, 18, 18, 22, 22, 10, 14, 22, 18, 28, 22, 24, 20, 24, 20, 18, 20, 22, 22, 30, 22, 20, 20,
		10, 14, 10, 16, 18, 10,
		18, 18, 16, 18, 18, 12, 18, 18, 8, 8, 18, 8, 28, 18, 18, 18, 18, 12, 16, 12, 18, 18, 26, 18, 18, 16,
		12, 6, 12, 18
	};

	@Override
	protected String getTextureName()
	{
		return "font_belligerent_madness_bold";
	}

	@Override
	protected int getGlyphWidth(char c)
	{
		// The table starts at '!', so 'A' (65) reads index 65 - 33 = 32; the last index is 93 for
		// '~'.
		if (c >= '!' && c <= '~')
			return WIDTHS[c - '!'];
		// Space and every character outside the table get width 18.
		return DEFAULT_WIDTH;
	}
}
