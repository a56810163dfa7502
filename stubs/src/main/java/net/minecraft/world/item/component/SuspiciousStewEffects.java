// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.component;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/** The effects a stew gives when eaten. */
public record SuspiciousStewEffects(List<Entry> effects) {
    public static final SuspiciousStewEffects EMPTY = new SuspiciousStewEffects(List.of());

    public record Entry(Holder<MobEffect> effect, int duration) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.MOB_EFFECT.holderByNameCodec().fieldOf("id").forGetter(Entry::effect),
                Codec.INT.optionalFieldOf("duration", 160).forGetter(Entry::duration)
        ).apply(i, Entry::new));

        public MobEffectInstance createEffectInstance() {
            return new MobEffectInstance(effect, duration);
        }
    }

    public static final Codec<SuspiciousStewEffects> CODEC =
            Entry.CODEC.listOf().xmap(SuspiciousStewEffects::new, SuspiciousStewEffects::effects);
}
