/*
 * Consume effect that makes every other living entity near the eater glow. A single stateless
 * INSTANCE is the effect, and both unit codecs always decode to it, so the effect carries no data.
 * register() must set TYPE before getType is called, since getType returns that field.
 */
package net.selnotro.mobs.item;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.consume_effects.ConsumeEffect;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Sonar Pellet custom consume effect — applies Glowing to all other living
 * entities within {@link #RANGE} blocks. Pairs with the ApplyStatusEffect
 * for Blindness in the Consumables builder.
 */
public class SonarConsumeEffect implements ConsumeEffect {

    public static final SonarConsumeEffect INSTANCE = new SonarConsumeEffect();
    public static ConsumeEffect.Type<SonarConsumeEffect> TYPE;

    /**
     * inflate adds 24 blocks on each side, so a player box 0.6 wide becomes 48.6 wide. The search
     * area is a box, so its corners reach further than 24 blocks.
     */
    private static final double RANGE = 24.0;
    private static final int GLOW_DURATION = 120; // 6 seconds

    public static void register() {
        TYPE = Registry.register(BuiltInRegistries.CONSUME_EFFECT_TYPE,
                Identifier.fromNamespaceAndPath("mvo_mobs", "sonar_glow"),
                new ConsumeEffect.Type<>(
                        MapCodec.unit(INSTANCE),
                        StreamCodec.unit(INSTANCE)
                ));
    }

    @Override
    public ConsumeEffect.Type<SonarConsumeEffect> getType() {
        return TYPE;
    }

    @Override
    public boolean apply(Level level, ItemStack stack, LivingEntity consumer) {
        AABB box = consumer.getBoundingBox().inflate(RANGE);
        List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class, box,
                e -> e != consumer);
        for (LivingEntity e : nearby) {
            e.addEffect(new MobEffectInstance(MobEffects.GLOWING, GLOW_DURATION, 0, false, true));
        }
        // Returns true only when at least one entity was made to glow.
        return !nearby.isEmpty();
    }
}
