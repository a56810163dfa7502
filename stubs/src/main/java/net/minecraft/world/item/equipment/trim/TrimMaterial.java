// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.equipment.trim;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** A data-driven trim material (data/<ns>/trim_material/<name>.json: {"asset_name": ...}). */
public record TrimMaterial(String assetName) {
    public static final Codec<TrimMaterial> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("asset_name", "").forGetter(TrimMaterial::assetName)
    ).apply(i, TrimMaterial::new));
}
