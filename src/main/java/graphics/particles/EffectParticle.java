package graphics.particles;

import graphics.translator.TextureCoordinates;

import java.util.Random;

/**
 * A particle that accelerates, grows (or shrinks, ending at scale 0) and turns; the setters pick random values
 * within the given ranges. Speeds are per step.
 */
public class EffectParticle extends Particle
{
	private static final Random RANDOM = new Random();

	public float mAccelerationX, mAccelerationY;
	public float mScaleSpeed, mRotationSpeed;

	private static float random(float min, float max)
	{
		return min + RANDOM.nextFloat() * (max - min);
	}

	@Override
	public void spawn(float x, float y, TextureCoordinates texCoords, float friction)
	{
		super.spawn(x, y, texCoords, friction);
		mAccelerationX = 0;
		mAccelerationY = 0;
		mScaleSpeed = 0;
		mRotationSpeed = 0;
	}

	// a speed in a direction within angle +- spread/2; returns that direction
	public float setSpeedRangeSpread2D(float minSpeed, float maxSpeed, float angle, float spread)
	{
		float direction = angle + random(-0.5f, 0.5f) * spread;
		float speed = random(minSpeed, maxSpeed);
		mVelX = speed * (float)Math.cos(direction);
		mVelY = speed * (float)Math.sin(direction);
		return direction;
	}

	// moves the particle by a distance in a direction between minAngle and maxAngle
	public void shiftPosition2D(float minDist, float maxDist, float minAngle, float maxAngle)
	{
		float direction = random(minAngle, maxAngle);
		float dist = random(minDist, maxDist);
		mPosX += dist * (float)Math.cos(direction);
		mPosY += dist * (float)Math.sin(direction);
	}

	public void shiftPositionSpread2D(float minDist, float maxDist, float angle, float spread)
	{
		shiftPosition2D(minDist, maxDist, angle - spread * 0.5f, angle + spread * 0.5f);
	}

	public void setLifeSteps(int min, int max)
	{
		mLifeSteps = min + RANDOM.nextInt(max - min + 1);
	}

	public void setScaleSpeedRange(float min, float max)
	{
		mScaleSpeed = random(min, max);
	}

	// randomSign: turning either way
	public void setRotationSpeedRange(float min, float max, boolean randomSign)
	{
		mRotationSpeed = random(min, max);
		if (randomSign && RANDOM.nextBoolean())
			mRotationSpeed = -mRotationSpeed;
	}

	public void setStartScale(float min, float max)
	{
		mScale = random(min, max);
	}

	public void setColor(float r, float g, float b, float a)
	{
		mColor[0] = r;
		mColor[1] = g;
		mColor[2] = b;
		mColor[3] = a;
	}

	public void setColor(float[] color)
	{
		setColor(color[0], color[1], color[2], color[3]);
	}

	public void setAcceleration(float x, float y)
	{
		mAccelerationX = x;
		mAccelerationY = y;
	}

	@Override
	public void step()
	{
		mVelX += mAccelerationX;
		mVelY += mAccelerationY;
		super.step();
		mScale += mScaleSpeed;
		mRotation += mRotationSpeed;
		if (mScale <= 0)
			mExists = false;
	}
}
