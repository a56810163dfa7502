// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.enchantment;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** A data-driven enchantment: the items it suits, its top level and the slots where it works. */
public record Enchantment(String supportedItems, int maxLevel, List<String> slots) {
    public static final Codec<Enchantment> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("supported_items").forGetter(Enchantment::supportedItems),
            Codec.INT.optionalFieldOf("max_level", 1).forGetter(Enchantment::maxLevel),
            Codec.STRING.listOf().optionalFieldOf("slots", List.of()).forGetter(Enchantment::slots)
    ).apply(i, Enchantment::new));
}
