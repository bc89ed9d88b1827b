/*
 * Common base for the game's particle buffers. After the parent init it sets a global scale of 16
 * (1/0.0625) and the entity texture, then returns itself for chaining.
 */
package ninja.game.entities.particles;

import graphics.defaults.Default2DGraphics;
import graphics.particles.Particle;
import graphics.particles.ParticleRingBuffer2D;

import ninja.game.model.StandardTextures;

public abstract class NinjaParticleRingBuffer<ParticleType extends Particle>
		extends ParticleRingBuffer2D<ParticleType> {

	@Override
	public NinjaParticleRingBuffer<ParticleType> init(Default2DGraphics graphics,
			int maxParticleCount) {
		super.init(graphics, maxParticleCount);
		mGlobalScale = 1 / 0.0625f;
		mTexture = StandardTextures.ENTITIES;
		return this;
	}
}
