/*
 * Ring buffer of FluidParticle objects that sets a cel-shading factor of 1.1 and a sampled scale
 * curve over inputs from 0 to 1.
 */
package ninja.game.entities.particles;

import util.lookuptable.Function;
import util.lookuptable.LookUpTable;

public class FluidParticleBuffer extends NinjaParticleRingBuffer<FluidParticle> {

	public FluidParticleBuffer() {
		mCelShading = 1.1f;
		Function scaleFunction = new Function() {

			@Override
			public float evaluate(float x) {
				return (float) Math.sin(Math.pow(1 - x, 3) * Math.PI);
			}
		};

		scaleFunction = new Function() {

			@Override
			public float evaluate(float x) {
				// The curve is zero at both x=0 and x=1; for example, x=0.5 gives
				// sqrt(1)·0.5^(1/3) ≈ 0.79.
				return (float) (Math.sqrt(1 - Math.pow(2 * x - 1, 6)) * Math.pow(1 - x, 1f / 3));
			}
		};

		mScaleLookUp = new LookUpTable(0, 1, 0.001f, scaleFunction);
	}

	@Override
	protected FluidParticle createParticle() {
		return new FluidParticle();
	}
}
