/*
 * Uses ParticleRingBuffer2D buffers of EffectParticle, built by an anonymous subclass, to check
 * two things. A full buffer hands out its oldest particle again with reset state, and a shrinking
 * particle moves until it stops existing.
 */
package graphics.particles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParticleRingBufferTest {

	static ParticleRingBuffer2D<EffectParticle> buffer(int size) {
		return new ParticleRingBuffer2D<EffectParticle>() {
			@Override
			protected EffectParticle createParticle() {
				return new EffectParticle();
			}
		}.init(null, size);
	}

	@Test
	public void fullBufferHandsOutTheOldestParticleAgain() {
		ParticleRingBuffer2D<EffectParticle> buffer = buffer(3);
		EffectParticle first = buffer.spawnParticle(1, 1, null, 1);
		first.setScaleSpeedRange(-0.1f, -0.1f);
		buffer.spawnParticle(2, 2, null, 1);
		buffer.spawnParticle(3, 3, null, 1);
		// The fourth spawn into a buffer of 3 returns the first object, with the new x and its
		// scale speed back at 0.
		EffectParticle fourth = buffer.spawnParticle(4, 5, null, 1);
		assertSame(first, fourth);
		assertEquals(4, fourth.mPosX, 0);
		assertEquals(0, fourth.mScaleSpeed, 0);
	}

	@Test
	public void shrinkingParticleMovesUntilItsScaleIsGone() {
		EffectParticle particle = buffer(1).spawnParticle(0, 0, null, 0.5f);
		particle.setSpeedRangeSpread2D(1, 1, 0, 0);
		particle.setScaleSpeedRange(-0.5f, -0.5f);
		particle.step();
		assertTrue(particle.mExists);
		assertEquals(1, particle.mPosX, 1e-6f);
		particle.step();
		assertEquals(1.5f, particle.mPosX, 1e-6f);
		assertFalse(particle.mExists);
	}
}
