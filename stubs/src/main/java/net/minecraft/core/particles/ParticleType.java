// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

/** A kind of particle. */
public class ParticleType<T extends ParticleOptions> {
    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(this));
    }
}
