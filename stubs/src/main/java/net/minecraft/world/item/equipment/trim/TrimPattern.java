// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.equipment.trim;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.resources.Identifier;

/** A data-driven trim pattern ({"asset_id": ...}). */
public record TrimPattern(Identifier assetId) {
    public static final Codec<TrimPattern> CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("asset_id").forGetter(TrimPattern::assetId)
    ).apply(i, TrimPattern::new));
}
