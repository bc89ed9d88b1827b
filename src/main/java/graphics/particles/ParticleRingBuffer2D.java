package graphics.particles;

import graphics.defaults.Default2DGraphics;
import graphics.translator.Texture;
import graphics.translator.TextureCoordinates;

import java.util.ArrayList;

import util.lookuptable.LookUpTable;

/**
 * A fixed number of particles handed out in turn: when all are in use, spawning takes the oldest.
 * A particle is drawn mGlobalScale * its scale times the size of its texture coordinates.
 */
public abstract class ParticleRingBuffer2D<ParticleType extends Particle>
{
	public Default2DGraphics mGraphics;
	public Texture mTexture;
	public float mGlobalScale = 1;
	// above 0: every particle is first drawn black, this much larger (an outline)
	public float mCelShading;
	// particles turned to their direction of movement
	public boolean mRotationByVelo;
	// scale over the life progress (0..1), if set
	public LookUpTable mScaleLookUp;
	protected ArrayList<ParticleType> mParticles;
	protected int mNext;

	protected abstract ParticleType createParticle();

	public ParticleRingBuffer2D<ParticleType> init(Default2DGraphics graphics, int maxParticleCount)
	{
		mGraphics = graphics;
		mParticles = new ArrayList<ParticleType>(maxParticleCount);
		for (int i = 0; i < maxParticleCount; i++)
			mParticles.add(createParticle());
		mNext = 0;
		return this;
	}

	public ParticleType spawnParticle(float x, float y, TextureCoordinates texCoords, float friction)
	{
		ParticleType particle = mParticles.get(mNext);
		mNext = (mNext + 1) % mParticles.size();
		particle.spawn(x, y, texCoords, friction);
		return particle;
	}

	public void step()
	{
		for (ParticleType particle : mParticles)
			if (particle.mExists)
				particle.step();
	}

	public void draw()
	{
		mGraphics.setDefaultProgram();
		mGraphics.bindTexture(mTexture);
		if (mCelShading > 0)
			for (ParticleType particle : mParticles)
				if (particle.mExists)
				{
					mGraphics.setColor(0, 0, 0, particle.mColor[3]);
					drawParticle(particle, mCelShading);
				}
		for (ParticleType particle : mParticles)
			if (particle.mExists)
			{
				float[] color = particle.mColor;
				mGraphics.setColor(color[0], color[1], color[2], color[3]);
				drawParticle(particle, 1);
			}
	}

	protected void drawParticle(ParticleType particle, float scale)
	{
		float size = particle.mScale * scale * mGlobalScale;
		if (mScaleLookUp != null)
			size *= mScaleLookUp.get(particle.getLifeProgress());
		float rotation = mRotationByVelo ? (float)Math.atan2(particle.mVelY, particle.mVelX) : particle.mRotation;
		mGraphics.drawRectCentered(particle.mPosX, particle.mPosY, size, rotation, particle.mTextureCoordinates);
	}
}
