// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.alchemy;

import java.util.List;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;

/** The potion in a bottle. */
public record PotionContents(Optional<Holder<Potion>> potion) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty());
    public static final Codec<PotionContents> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.POTION.holderByNameCodec().optionalFieldOf("potion").forGetter(PotionContents::potion)
    ).apply(i, PotionContents::new));

    /** The colour of a bottle without effects (water). */
    private static final int BASE_COLOR = 0xFF385DC6;

    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion));
    }

    public boolean is(Holder<Potion> other) {
        return potion.isPresent() && potion.get().equals(other);
    }

    /**
     * Only the potion's own effects; the host's contents also hold custom effects, and its colour
     * can come from a stored custom colour, neither kept by this record.
     */
    public List<MobEffectInstance> getAllEffects() {
        return potion.map(p -> p.value().getEffects()).orElse(List.of());
    }

    /** The effects' colours averaged (weighted by amplifier + 1), or the water colour. */
    public int getColor() {
        List<MobEffectInstance> effects = getAllEffects();
        if (effects.isEmpty()) return BASE_COLOR;
        int r = 0, g = 0, b = 0, weight = 0;
        for (MobEffectInstance e : effects) {
            int color = e.getEffect().value().getColor();
            int w = e.getAmplifier() + 1;
            r += (color >> 16 & 0xFF) * w;
            g += (color >> 8 & 0xFF) * w;
            b += (color & 0xFF) * w;
            weight += w;
        }
        return 0xFF000000 | (r / weight) << 16 | (g / weight) << 8 | (b / weight);
    }
}
