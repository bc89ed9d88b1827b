/*
 * A slider whose level, clamped to 0 to 1, follows the pointer x while held. contains records the
 * x of every inside position and recomputes the level if a pointer is down, and setDown does the
 * same on press. The bar is inset from the rect by a quarter of its height on every side.
 */
package ninja.game.view.menus.items.buttons;

import graphics.defaults.Default2DGraphics;

import ninja.game.model.StandardColors;

/**
 * A horizontal bar whose level (0 to 1) follows the pointer while the button is held.
 */
public class SeekBarButton extends Button {

	private static final float INSET = 0.25f;	// gap between frame and bar, relative to the height

	private float mLevel;
	private float mPointerX;

	public SeekBarButton(Default2DGraphics gl2D, int texID, int id, float x1, float y1, float x2, float y2) {
		super(gl2D, texID, id, x1, y1, x2, y2);
		seekbarbuttons.add(id);
	}

	public void setSeekLevel(float level) {
		mLevel = Math.max(0, Math.min(1, level));
	}

	public float getSeekLevel() {
		return mLevel;
	}

	@Override
	public boolean contains(float x, float y) {
		boolean inside = super.contains(x, y);
		if (inside) {
			mPointerX = x;
			if (mPointerId != NONE)
				seek();
		}
		return inside;
	}

	@Override
	public void setDown(int pointerId) {
		super.setDown(pointerId);
		// NONE means release, so no seek then; seek uses mPointerX from the last contains call, so
		// that call must have run for this pointer first.
		if (pointerId != NONE)
			seek();
	}

	private void seek() {
		float in = Math.abs(mY2 - mY1) * INSET;
		// Maps the pointer across the inset bar, for example rect x 0 to 4 with height 1 gives
		// inset 0.25, and a pointer at 2.25 gives 2.0 / 3.5 ≈ 0.57.
		setSeekLevel((mPointerX - mX1 - in) / (mX2 - mX1 - 2 * in));
	}

	@Override
	public void derivedDrawText() {

	}

	@Override
	public void derivedDrawImages() {
		float in = Math.abs(mY2 - mY1) * INSET;
		float l = mX1 + in, r = mX2 - in, b = mY1 + in, t = mY2 - in;
		// x splits the bar: the filled part left of it is drawn in the blended colour, and the
		// track right of it in black at 30% alpha.
		float x = l + (r - l) * mLevel;

		mGraphics2D.setDefaultProgram();
		mGraphics.bindTexture(null);
		mGraphics2D.setColor(0, 0, 0, 0.3f);
		mGraphics2D.drawRect(x, b, r, t);
		mGraphics2D.setColor(blendColor(StandardColors.TEXT_ACTIVE, StandardColors.TEXT_INACTIVE, mProgress), 1.0f);
		mGraphics2D.drawRect(l, b, x, t);
		mGraphics2D.setColor(1.0f, 1.0f, 1.0f);
	}

}
