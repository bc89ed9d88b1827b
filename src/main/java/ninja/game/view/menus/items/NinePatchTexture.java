package ninja.game.view.menus.items;

import graphics.defaults.Default2DGraphics;
import graphics.translator.TextureCoordinates;

import javax.vecmath.Point4f;

import ninja.game.model.StandardTextures;

/**
 * Draws a frame that scales to any rect: the corners keep their size, the edges and the middle stretch.
 * Texture ids: 0 draws nothing, 1 the button frame, 2 the bambus border (both on the menu texture).
 */
public class NinePatchTexture {

	// region on the menu texture (x1, y1, x2, y2 in pixels) and the border width in screen units, by id
	private static final int[][] REGIONS = { null, { 0, 384, 128, 512 }, { 512, 512, 1024, 1024 } };
	private static final float[] BORDERS = { 0, 0.06f, 0.15f };
	private static final int TEX_SIZE = 1024;

	private int mId;
	private TextureCoordinates[] mPatches;
	private float[] mXs = new float[4];
	private float[] mYs = new float[4];

	public NinePatchTexture(int textureId) {
		mId = textureId;
	}

	public float getBorderWidth() {
		return BORDERS[mId];
	}

	public void draw(Default2DGraphics g, Point4f rect) {
		draw(g, rect.x, rect.y, rect.z, rect.w);
	}

	public void draw(Default2DGraphics g, float x1, float y1, float x2, float y2) {
		if (REGIONS[mId] == null)
			return;
		if (mPatches == null)
			createPatches(g);
		// the corners shrink when the rect is smaller than two borders
		float b = Math.min(BORDERS[mId], Math.min(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 2);
		float bx = Math.signum(x2 - x1) * b, by = Math.signum(y2 - y1) * b;
		mXs[0] = x1; mXs[1] = x1 + bx; mXs[2] = x2 - bx; mXs[3] = x2;
		mYs[0] = y1; mYs[1] = y1 + by; mYs[2] = y2 - by; mYs[3] = y2;
		g.mTranslator.bindTexture(StandardTextures.ALL_MENU);
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 3; col++)
				g.drawRect(mXs[col], mYs[row], mXs[col + 1], mYs[row + 1], mPatches[row * 3 + col]);
	}

	private void createPatches(Default2DGraphics g) {
		int[] r = REGIONS[mId];
		int c = (r[2] - r[0]) / 4;	// the corner is a quarter of the region
		int[] px = { r[0], r[0] + c, r[2] - c, r[2] };
		int[] py = { r[1], r[1] + c, r[3] - c, r[3] };
		mPatches = new TextureCoordinates[9];
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 3; col++)
				mPatches[row * 3 + col] = g.mTranslator.createTexCoords()
						.initI(px[col], py[row], px[col + 1], py[row + 1], TEX_SIZE, TEX_SIZE);
	}
}
