package graphics.tail;

import graphics.defaults.Default2DGraphics;

/**
 * A trail behind a moving point: the front node follows the point, every n-th refresh leaves a new node
 * behind, and the oldest nodes drop off. Drawn as a strip with the bound texture: u across, v along the tail,
 * fading out (and narrowing by the scale fall-off) towards the end.
 * A node is either a point (the strip is mWidth wide around it) or given by both edges (refreshFrontAbsolute).
 */
public class Tail
{
	// nodes per strip, so that a strip fits the graphics' vertex buffer
	private static final int MAX_STRIP_NODES = 200;

	public Default2DGraphics mGraphics;
	// a new node only when the front moved further than this from the previous node
	public float mMinDist = 0;
	protected int mMaxNodes;
	// edges of the nodes in a ring, mFront the newest
	protected float[] mX1, mY1, mX2, mY2;
	// the node is not joined to the older one
	protected boolean[] mBreak;
	protected int mFront, mCount;
	protected int mNodeEveryNthStep = 1, mStepCount;
	protected boolean mInterruptible, mInterrupt;
	protected float mWidth = 0.1f;
	protected float mScaleFallOff;
	protected float mTexYRepeat;
	protected boolean mInverted;
	protected float[] mColor = new float[4];
	private float[] mNodeColor = new float[4];
	private float[] mStripTexCoords = new float[0];

	// interruptible: incCountPos() splits the tail
	public Tail(Default2DGraphics graphics, int maxNodes, float r, float g, float b, float a, boolean interruptible)
	{
		mGraphics = graphics;
		mMaxNodes = maxNodes;
		mX1 = new float[maxNodes];
		mY1 = new float[maxNodes];
		mX2 = new float[maxNodes];
		mY2 = new float[maxNodes];
		mBreak = new boolean[maxNodes];
		mInterruptible = interruptible;
		setColor(r, g, b, a);
	}

	public void setWidth(float width)
	{
		mWidth = width;
	}

	// 0: the same width all along, 1: narrowing down to nothing at the end
	public void setScaleFallOff(float fallOff)
	{
		mScaleFallOff = fallOff;
	}

	public void createNodeEveryNthStep(int n)
	{
		mNodeEveryNthStep = n;
	}

	// how often the texture repeats along the whole tail
	public void setTexYRepeat(int repeat)
	{
		mTexYRepeat = repeat;
	}

	// fading out towards the front instead of the end
	public void setInverted(boolean inverted)
	{
		mInverted = inverted;
	}

	public void setColor(float r, float g, float b, float a)
	{
		mColor[0] = r;
		mColor[1] = g;
		mColor[2] = b;
		mColor[3] = a;
	}

	public void setAlpha(float alpha)
	{
		mColor[3] = alpha;
	}

	public void clear()
	{
		mCount = 0;
		mStepCount = 0;
		mInterrupt = false;
	}

	// the next node starts a new piece of the tail
	public void incCountPos()
	{
		if (mInterruptible)
			mInterrupt = true;
	}

	public void refreshFront(float x, float y)
	{
		refreshFrontAbsolute(x, y, x, y);
	}

	// the front stays where it is (the tail runs into it)
	public void refreshFront()
	{
		if (mCount > 0)
			refreshFrontAbsolute(mX1[mFront], mY1[mFront], mX2[mFront], mY2[mFront]);
	}

	public void refreshFrontAbsolute(float x1, float y1, float x2, float y2)
	{
		boolean newNode = mCount < 2 || mInterrupt;
		if (!newNode && ++mStepCount >= mNodeEveryNthStep)
		{
			int prev = index(1);
			newNode = Math.hypot((x1 + x2 - mX1[prev] - mX2[prev]) * 0.5f, (y1 + y2 - mY1[prev] - mY2[prev]) * 0.5f) > mMinDist;
		}
		if (newNode)
		{
			mFront = (mFront + 1) % mMaxNodes;
			mBreak[mFront] = mInterrupt;
			mCount = Math.min(mCount + 1, mMaxNodes);
			mInterrupt = false;
			mStepCount = 0;
		}
		mX1[mFront] = x1;
		mY1[mFront] = y1;
		mX2[mFront] = x2;
		mY2[mFront] = y2;
	}

	// ring index of the i-th node, 0 the front
	protected int index(int i)
	{
		return (mFront - i + mMaxNodes) % mMaxNodes;
	}

	public void drawWholeTail()
	{
		int start = 0;
		for (int i = 1; i <= mCount; i++)
			if (i == mCount || mBreak[index(i - 1)] || i - start == MAX_STRIP_NODES)
			{
				if (i - start >= 2)
					drawStrip(start, i - 1);
				start = mBreak[index(i - 1)] ? i : i - 1;
			}
	}

	// the nodes first (newer) to last
	protected void drawStrip(int first, int last)
	{
		int count = last - first + 1;
		if (mStripTexCoords.length != count * 4)
			mStripTexCoords = new float[count * 4];
		for (int i = first; i <= last; i++)
		{
			int node = index(i);
			float age = (float)(mInverted ? mCount - 1 - i : i) / (mMaxNodes - 1);
			float cx = (mX1[node] + mX2[node]) * 0.5f, cy = (mY1[node] + mY2[node]) * 0.5f;
			float ex = (mX1[node] - mX2[node]) * 0.5f, ey = (mY1[node] - mY2[node]) * 0.5f;
			if (ex == 0 && ey == 0)
			{
				// a point: the edges lie across the direction between its neighbours
				int newer = index(Math.max(first, i - 1)), older = index(Math.min(last, i + 1));
				float dx = mX1[newer] - mX1[older], dy = mY1[newer] - mY1[older];
				float length = (float)Math.hypot(dx, dy);
				if (length > 0)
				{
					ex = -dy / length * mWidth * 0.5f;
					ey = dx / length * mWidth * 0.5f;
				}
			}
			float scale = 1 - mScaleFallOff * age;
			ex *= scale;
			ey *= scale;
			if (i == first)
				mGraphics.startStrip(cx + ex, cy + ey, cx - ex, cy - ey);
			else
				mGraphics.continueStrip(cx + ex, cy + ey, cx - ex, cy - ey);
			int t = (i - first) * 4;
			mStripTexCoords[t] = 0;
			mStripTexCoords[t + 2] = 1;
			mStripTexCoords[t + 1] = mStripTexCoords[t + 3] = mTexYRepeat * age;
			System.arraycopy(mColor, 0, mNodeColor, 0, 4);
			mNodeColor[3] *= 1 - age;
			mGraphics.putColor(mNodeColor, 2);
		}
		mGraphics.putAddColorBlack(count * 2);
		mGraphics.putTextureArray(mStripTexCoords);
	}
}
