package ninja.game.entities;

import graphics.buffers.IndexedVertexBuffer;
import graphics.defaults.Default2DGraphics;
import graphics.translator.GraphicsTranslator;

import ninja.game.entities.interfaces.Drawable;
import ninja.game.physics.CollisionRect;
import ninja.game.physics.Physics;
import ninja.game.state.World;

/**
 * A drawable collision rectangle tied to one World. It caches that world's graphics and physics
 * when it is constructed.
 */
public abstract class Entity extends CollisionRect implements Drawable
{
	public boolean mIsConstant = false;
	
	protected World world;
	protected Physics mPhysics;
	public boolean mExists;
	public Default2DGraphics mGraphics2D;
	public GraphicsTranslator mGraphics;
	protected boolean mInForeground;
	
	@Override
	public void updateBuffer(IndexedVertexBuffer buffer)
	{
		// Writes the entity's single quad at slot 0, which matches the counts from getIndexCount
		// and getVertexCount.
		buffer.putRect2D(0, mVisualRect, mPosX, mPosY);
	}

	@Override
	public void initialBufferDraw()
	{
		draw();
	}

	public Entity(World state)
	{
		this(state, 1.f);
	}

	public Entity(World state, float scale)
	{
		super(scale);
		world = state;
		mGraphics2D = state.getGraphics();
		// This reads from mGraphics2D, so it must stay after the line above.
		mGraphics = mGraphics2D.mTranslator;
		mPhysics = state.getPhysics();
		mExists = true;
		mInForeground = true;
	}

	/**
	 * Base entities do not move. The result is mExists, so the entity reports false once that flag
	 * is cleared.
	 */
	public boolean step(long curGameTime, float deltaTime)
	{
		return mExists;
	}

	public World getWorld()
	{		return world;	}

	/**
	 * Tests whether or not the given y-level collides for the width of object. it will also return true when only one of the corner-points is occupied
	 * @param y the absolute y-position to test
	 * @param range the target width
	 * @return whether or not the given y-level collides
	 */
	public boolean collidesY(float y, float range)
	{
		// Tests the middle and middle plus or minus range, so range is an offset from the middle,
		// not the full width. With midX 10 and range 5, it tests x 5, 10 and 15.
		if (mPhysics.collides(getWorldMidX(), y))
			return true;
		if (mPhysics.collides(getWorldMidX()-range, y))
			return true;
		if (mPhysics.collides(getWorldMidX()+range, y))
			return true;
		return false;
	}

	/**
	 * Tests whether or not the given x-position collides for the height of object. it will also return true when only one of the corner-points is occupied
	 * @param x the absolute x-position to test
	 * @param range the target height
	 * @return whether or not the given x-position collides
	 */
	public boolean collidesX(float x, float range)
	{
		if (mPhysics.collides(x, getWorldMidY()))
			return true;
		if (mPhysics.collides(x, getWorldMidY()-range))
			return true;
		if (mPhysics.collides(x, getWorldMidY()+range))
			return true;
		return false;
	}
	
	/**
	 * Tests the middle and both corner-points of the given y-level for collisions
	 * @param y the absolute y-position to test
	 * @param range the target width
	 * @return the collisions of the middle, left and right point, combined into one value (factors 1, 2 and 4)
	 */
	public int collidesYInt(float y, float range)
	{
		// The three results stay in separate bits only while collidesInt yields 0 or 1. Any other
		// value overlaps the next factor.
		return (mPhysics.collidesInt(getWorldMidX(), y) | mPhysics.collidesInt(getWorldMidX()-range, y)*2 |
				mPhysics.collidesInt(getWorldMidX()+range, y)*4);
		
	}

	/**
	 * Tests the middle and both corner-points of the given x-position for collisions
	 * @param x the absolute x-position to test
	 * @param range the target height
	 * @return the collisions of the middle, lower and upper point, combined into one value (factors 1, 2 and 4)
	 */
	public int collidesXInt(float x, float range)
	{
		// Factor 2 tests midY+range and factor 4 tests midY-range, the opposite sign order to
		// collidesYInt.
		return (mPhysics.collidesInt(x, getWorldMidY()) | mPhysics.collidesInt(x, getWorldMidY()+range)*2 |
				mPhysics.collidesInt(x, getWorldMidY()-range)*4);
		
	}

	/**
	 * Tests the middle and both corner-points of the given x-position for collisions
	 * @param x the absolute x-position to test
	 * @param range the target height
	 * @param fieldParam a parameter that is passed on to the collision test
	 * @return the collisions of the middle, lower and upper point, combined into one value (factors 1, 2 and 4)
	 */
	public int collidesXInt(float x, float range, int fieldParam)
	{
		return (mPhysics.collidesInt(x, getWorldMidY(), fieldParam) | mPhysics.collidesInt(x, getWorldMidY()+range, fieldParam)*2 |
				mPhysics.collidesInt(x, getWorldMidY()-range, fieldParam)*4);
		
	}

	/**
	 * Tests the middle and both corner-points of the given y-level for collisions
	 * @param y the absolute y-position to test
	 * @param range the target width
	 * @param fieldParam a parameter that is passed on to the collision test
	 * @return the collisions of the middle, left and right point, combined into one value (factors 1, 2 and 4)
	 */
	public int collidesYInt(float y, float range, int fieldParam)
	{
		return (mPhysics.collidesInt(getWorldMidX(), y, fieldParam) | mPhysics.collidesInt(getWorldMidX()-range, y, fieldParam)*2 |
				mPhysics.collidesInt(getWorldMidX()+range, y, fieldParam)*4);
		
	}

	/**
	 * Tests if this entity is in the foreground.
	 * @return whether or not this entity is in the foreground
	 */
	public boolean isInForeground()
	{
		return mInForeground;
	}
	@Override
	public int getIndexCount()
	{
		// One quad drawn as two triangles of three indices each, over the four vertices below.
		return 2*3;
	}
	@Override
	public int getVertexCount()
	{
		return 4;
	}
}
