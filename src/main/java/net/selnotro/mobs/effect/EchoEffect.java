/*
 * Applies a one-time effect when it begins: every other living entity in a box around the holder
 * glows for 120 ticks. Nothing happens on later ticks. The amplifier sets the reach and whether
 * the holder is also blinded.
 */
package net.selnotro.mobs.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class EchoEffect extends MobEffect {

    public EchoEffect() {
        super(MobEffectCategory.NEUTRAL, 0x1A1A2E);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Returning false skips per-tick work, so all the behaviour lives in onEffectStarted.
        return false;
    }

    @Override
    public void onEffectStarted(LivingEntity entity, int amplifier) {
        // inflate grows the box by range on every side. Amplifier 0 reaches 32 blocks past the
        // holder's bounds; amplifier 1 or more reaches 64 blocks and also blinds the holder for 60
        // ticks.
        double range = amplifier >= 1 ? 64.0 : 32.0;
        boolean blindness = amplifier >= 1;

        AABB area = entity.getBoundingBox().inflate(range);
        entity.level().getEntitiesOfClass(LivingEntity.class, area, e -> e != entity)
                .forEach(e -> e.addEffect(new MobEffectInstance(
                        MobEffects.GLOWING, 120, 0, false, true)));

        if (blindness) {
            entity.addEffect(new MobEffectInstance(
                    MobEffects.BLINDNESS, 60, 0, false, true));
        }
    }
}
