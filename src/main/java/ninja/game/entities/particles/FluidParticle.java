/*
 * EffectParticle subtype with no added state, created by FluidParticleBuffer.
 */
package ninja.game.entities.particles;

import graphics.particles.EffectParticle;

public class FluidParticle extends EffectParticle {

}
