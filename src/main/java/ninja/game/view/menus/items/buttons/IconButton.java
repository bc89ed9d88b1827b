/*
 * Draws a button as a square icon centred in its rect, sized from the rect's shorter side times an
 * icon scale, and draws no text. With frame id 0 the icon is tinted by blending the active and
 * inactive colours with mProgress; with any other frame id it is drawn untinted.
 */
package ninja.game.view.menus.items.buttons;

import graphics.defaults.Default2DGraphics;
import graphics.translator.Texture;
import graphics.translator.TextureCoordinates;

import ninja.game.model.StandardColors;

public class IconButton extends Button {

	private TextureCoordinates mCoords;
	private Texture mIconTex;
	private float mIconScale;	// icon size relative to the smaller side of the button
	private boolean mTinted;	// without a frame the icon itself shows the pressed state

	public IconButton(Default2DGraphics gl2D, int texID, TextureCoordinates coords, Texture iconTex, int id,
			float x1, float y1, float x2, float y2) {
		this(gl2D, texID, coords, iconTex, id, x1, y1, x2, y2, 1.0f);
	}

	public IconButton(Default2DGraphics gl2D, int texID, TextureCoordinates coords, Texture iconTex, int id,
			float x1, float y1, float x2, float y2, float iconScale) {
		super(gl2D, texID, id, x1, y1, x2, y2);
		mCoords = coords;
		mIconTex = iconTex;
		mIconScale = iconScale;
		mTinted = texID == 0;
	}

	public void setCoords(TextureCoordinates coords) {
		mCoords = coords;
	}

	@Override
	public void derivedDrawText() {

	}

	@Override
	public void derivedDrawImages() {
		// s is half the icon side, for example a 2 by 1 button with scale 0.8 gives s = min(2, 1)
		// * 0.8 / 2 = 0.4, an icon 0.8 units square.
		float s = Math.min(Math.abs(mX2 - mX1), Math.abs(mY2 - mY1)) * mIconScale / 2;
		float x = (mX1 + mX2) / 2, y = (mY1 + mY2) / 2;

		mGraphics2D.setDefaultProgram();
		if (mTinted)
			mGraphics2D.setColor(blendColor(StandardColors.TEXT_ACTIVE, StandardColors.TEXT_INACTIVE, mProgress));
		else
			mGraphics2D.setColor(1.0f, 1.0f, 1.0f);
		mGraphics.bindTexture(mIconTex);
		mGraphics2D.drawRect(x - s, y - s, x + s, y + s, mCoords);
		// Resets the colour to white so later draws are not left tinted.
		mGraphics2D.setColor(1.0f, 1.0f, 1.0f);
	}

}
