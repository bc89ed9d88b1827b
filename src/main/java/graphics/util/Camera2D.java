package graphics.util;

import graphics.defaults.Default2DGraphics;

/**
 * 2D camera: a position and a zoom (game units per screen unit, i.e. the visible half height
 * on a landscape screen). The camera moves smoothly towards the target set by setPos/setZoom/scroll.
 */
public class Camera2D
{
	public static final float ADAPT_SPEED = 0.1f;
	public static final float ZOOM_STEP = 1.1f;

	public float mPosX, mPosY, mZoom;
	public float mTargetX, mTargetY, mTargetZoom;

	public Camera2D(float x, float y, float zoom)
	{
		set(x, y, zoom);
	}

	// Sets position and zoom at once, without moving there smoothly
	public void set(float x, float y, float zoom)
	{
		mPosX = mTargetX = x;
		mPosY = mTargetY = y;
		mZoom = mTargetZoom = zoom;
	}

	public void setPos(float x, float y)
	{
		mTargetX = x;
		mTargetY = y;
	}

	public void setZoom(float zoom)
	{
		mTargetZoom = zoom;
	}

	public void scroll(float deltaX, float deltaY)
	{
		mTargetX += deltaX;
		mTargetY += deltaY;
	}

	// factor > 1 zooms in (shows less)
	public void zoom(float factor)
	{
		mTargetZoom /= factor;
	}

	public void zoomIn()
	{
		zoom(ZOOM_STEP);
	}

	public void zoomOut()
	{
		zoom(1 / ZOOM_STEP);
	}

	// Moves a step towards the target
	public void update()
	{
		mPosX += (mTargetX - mPosX) * ADAPT_SPEED;
		mPosY += (mTargetY - mPosY) * ADAPT_SPEED;
		mZoom += (mTargetZoom - mZoom) * ADAPT_SPEED;
	}

	public void render(Default2DGraphics graphics)
	{
		graphics.setCamera(mPosX, mPosY, mZoom);
	}
}
