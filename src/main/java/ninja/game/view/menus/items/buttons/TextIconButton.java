/*
 * Draws an icon button, through IconButton, with a caption whose height follows the button's size,
 * centred horizontally near the lower edge. The constructor without iconScale passes a scale of
 * 1.0; only derivedDrawText uses the text, so setText takes effect on the next draw.
 */
package ninja.game.view.menus.items.buttons;

import graphics.defaults.Default2DGraphics;
import graphics.translator.Texture;
import graphics.translator.TextureCoordinates;

import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTextures;

/**
 * An icon with a short caption along its lower edge.
 */
public class TextIconButton extends IconButton {

	/**
	 * Example: a 0.4 by 0.25 button gets text 0.25 * 0.25 = 0.0625 high.
	 */
	private static final float TEXT_HEIGHT = 0.25f;	// relative to the button's smaller side

	private String mText;

	public TextIconButton(Default2DGraphics gl2D, int texID, String text, TextureCoordinates coords, Texture iconTex,
			int id, float x1, float y1, float x2, float y2) {
		this(gl2D, texID, text, coords, iconTex, id, x1, y1, x2, y2, 1.0f);
	}

	public TextIconButton(Default2DGraphics gl2D, int texID, String text, TextureCoordinates coords, Texture iconTex,
			int id, float x1, float y1, float x2, float y2, float iconScale) {
		super(gl2D, texID, coords, iconTex, id, x1, y1, x2, y2, iconScale);
		mText = text;
	}

	public void setText(String text) {
		mText = text;
	}

	@Override
	public void derivedDrawText() {
		// An empty caption returns before any font or shader state is changed.
		if (mText.length() == 0)
			return;
		// abs and min make the height independent of the order in which the rect's corners were
		// given.
		float h = Math.min(Math.abs(mX2 - mX1), Math.abs(mY2 - mY1)) * TEXT_HEIGHT;
		mGraphics2D.setShaderProgram(Programs.FONT);
		mGraphics2D.setFont(StandardTextures.getDefaultFont());
		mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
		// The text's y is half a text height above whichever of mY1, mY2 is lower.
		mGraphics2D.drawString((mX1 + mX2) / 2, Math.min(mY1, mY2) + h / 2, h, 0, 0, 0, mText);
	}

}
