// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.core.particles;

/** A particle kind that needs no options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
}
