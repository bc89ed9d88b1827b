package graphics.particles;

import graphics.translator.TextureCoordinates;

import java.util.Arrays;

/**
 * A particle of a ParticleRingBuffer2D: each step it moves by its velocity, which its friction slows down.
 */
public class Particle
{
	public boolean mExists;
	public float mPosX, mPosY;
	public float mVelX, mVelY;
	public float mFriction;
	public float mScale;
	public float mRotation;
	// r, g, b, a
	public float[] mColor = new float[4];
	// steps lived and steps to live (0: until the particle ends otherwise)
	public int mLifeTime, mLifeSteps;
	public TextureCoordinates mTextureCoordinates;

	// (re)starts the particle at rest, white, with scale 1
	public void spawn(float x, float y, TextureCoordinates texCoords, float friction)
	{
		mExists = true;
		mPosX = x;
		mPosY = y;
		mVelX = 0;
		mVelY = 0;
		mFriction = friction;
		mScale = 1;
		mRotation = 0;
		Arrays.fill(mColor, 1);
		mLifeTime = 0;
		mLifeSteps = 0;
		mTextureCoordinates = texCoords;
	}

	public void step()
	{
		mPosX += mVelX;
		mPosY += mVelY;
		mVelX *= mFriction;
		mVelY *= mFriction;
		mLifeTime++;
		if (mLifeSteps > 0 && mLifeTime >= mLifeSteps)
			mExists = false;
	}

	// 0 at the start, 1 at the end of the life steps
	public float getLifeProgress()
	{
		return mLifeSteps > 0 ? (float)mLifeTime / mLifeSteps : 0;
	}
}
