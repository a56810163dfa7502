// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The particle kinds that the mod shows. */
public final class ParticleTypes {
    /**
     * Unlike the game's particle types, these carry no codec, and the simple ones take no flag for
     * overriding the particle limit.
     */
    public static final ParticleType<BlockParticleOption> BLOCK =
            Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace("block"), new ParticleType<>());
    public static final SimpleParticleType BUBBLE_POP = simple("bubble_pop");
    public static final SimpleParticleType END_ROD = simple("end_rod");
    public static final SimpleParticleType GLOW = simple("glow");
    public static final SimpleParticleType HAPPY_VILLAGER = simple("happy_villager");
    public static final SimpleParticleType HEART = simple("heart");
    public static final SimpleParticleType SMOKE = simple("smoke");
    public static final SimpleParticleType SOUL = simple("soul");
    public static final SimpleParticleType SOUL_FIRE_FLAME = simple("soul_fire_flame");
    public static final SimpleParticleType SQUID_INK = simple("squid_ink");

    private static SimpleParticleType simple(String name) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace(name), new SimpleParticleType());
    }
}
