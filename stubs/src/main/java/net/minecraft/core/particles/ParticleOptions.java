// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.core.particles;

/** What a particle burst shows. */
public interface ParticleOptions {
}
