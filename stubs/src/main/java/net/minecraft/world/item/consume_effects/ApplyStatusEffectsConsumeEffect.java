// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.consume_effects;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Gives the consumer status effects, all together with the given probability. */
public record ApplyStatusEffectsConsumeEffect(List<MobEffectInstance> effects, float probability) implements ConsumeEffect {
    public static final ConsumeEffect.Type<ApplyStatusEffectsConsumeEffect> TYPE = Registry.register(
            BuiltInRegistries.CONSUME_EFFECT_TYPE, Identifier.withDefaultNamespace("apply_effects"),
            new ConsumeEffect.Type<>(RecordCodecBuilder.mapCodec(i -> i.group(
                    MobEffectInstance.CODEC.listOf().fieldOf("effects").forGetter(ApplyStatusEffectsConsumeEffect::effects),
                    Codec.FLOAT.optionalFieldOf("probability", 1.0F).forGetter(ApplyStatusEffectsConsumeEffect::probability)
            ).apply(i, ApplyStatusEffectsConsumeEffect::new)), null)); // not sent over the stand-in's network

    public ApplyStatusEffectsConsumeEffect(MobEffectInstance effect, float probability) {
        this(List.of(effect), probability);
    }

    @Override
    public ConsumeEffect.Type<ApplyStatusEffectsConsumeEffect> getType() {
        return TYPE;
    }

    @Override
    public boolean apply(Level level, ItemStack stack, LivingEntity consumer) {
        if (level.getRandom().nextFloat() >= probability) return false;
        effects.forEach(effect -> consumer.addEffect(new MobEffectInstance(effect)));
        // True whenever the list is non-empty, whatever addEffect returns; the host returns true
        // only when some effect was actually added.
        return !effects.isEmpty();
    }
}
