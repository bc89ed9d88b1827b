/*
 * Draws a button's label centred in its rect at half the rect height, in a colour blended between
 * active and inactive by mProgress, and draws no images. Subclasses may change mText directly.
 */
package ninja.game.view.menus.items.buttons;

import graphics.defaults.Default2DGraphics;

import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTextures;

public class TextButton extends Button {

	private static final float TEXT_HEIGHT = 0.5f;	// relative to the button height

	protected String mText;

	public TextButton(Default2DGraphics gl2D, int texID, int id, String text, float x1, float y1, float x2, float y2) {
		super(gl2D, texID, id, x1, y1, x2, y2);
		mText = text;
	}

	public void setText(String text) {
		mText = text;
	}

	@Override
	public void derivedDrawText() {
		// An empty text skips the font setup and the draw, and a null text throws here.
		if (mText.length() == 0)
			return;
		mGraphics2D.setShaderProgram(Programs.FONT);
		mGraphics2D.setFont(StandardTextures.getDefaultFont());
		mGraphics2D.setColor(blendColor(StandardColors.TEXT_ACTIVE, StandardColors.TEXT_INACTIVE, mProgress));
		mGraphics2D.drawString((mX1 + mX2) / 2, (mY1 + mY2) / 2, Math.abs(mY2 - mY1) * TEXT_HEIGHT, 0, 0, 0, mText);
	}

	@Override
	public void derivedDrawImages() {

	}

}
