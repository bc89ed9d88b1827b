package graphics;

import graphics.translator.GraphicsTranslator;

/**
 * What the platform layer drives: set the translator, then surfaceChanged / draw / onPause / onResume
 * on the GL thread (onResume may come from another thread: it only switches states).
 */
public abstract class SurfaceInterface
{
	public GraphicsTranslator mGraphics;
	protected boolean mInitialized;
	protected boolean mPaused;

	// the translator is ready: create the graphics objects
	protected abstract void initGraphics();

	protected abstract void initializationFinished();

	// back from a pause: the states must reload their resources
	protected abstract void resumingFinished();

	public abstract void draw();

	public void setGraphics(GraphicsTranslator graphics)
	{
		mGraphics = graphics;
	}

	public void surfaceChanged(int width, int height)
	{
		if (!mInitialized)
		{
			mGraphics.init();
			mGraphics.setSurfaceSize(width, height);
			initGraphics();
			mInitialized = true;
			initializationFinished();
		}
		else
		{
			// the GL context may have been recreated while paused
			if (mPaused)
				mGraphics.init();
			mPaused = false;
			mGraphics.setSurfaceSize(width, height);
		}
	}

	public void onPause()
	{
		mPaused = true;
	}

	public void onResume()
	{
		if (mInitialized)
			resumingFinished();
	}
}
