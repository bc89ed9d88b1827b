/*
 * Ring buffer whose factory hook fills its slots with plain EffectParticle instances.
 */
package ninja.game.entities.particles;

import graphics.particles.EffectParticle;

public class EffectParticleDefaultBuffer extends NinjaParticleRingBuffer<EffectParticle> {

	@Override
	protected EffectParticle createParticle() {
		return new EffectParticle();
	}
}
