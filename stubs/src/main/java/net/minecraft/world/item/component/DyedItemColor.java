// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

/** The colour a stack was dyed. */
public record DyedItemColor(int rgb) {
    public static final Codec<DyedItemColor> CODEC = Codec.INT.xmap(DyedItemColor::new, DyedItemColor::rgb);
}
