/*
 * Grants the holder awareness of its surroundings once, when the effect starts: every other living
 * entity whose box falls within 32 blocks of the holder's bounds glows for 120 ticks. There is no
 * per-tick work, and unlike the echo effect the amplifier changes nothing.
 */
package net.selnotro.mobs.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class PerceptionEffect extends MobEffect {

    public PerceptionEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x1A2E1A);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }

    @Override
    public void onEffectStarted(LivingEntity entity, int amplifier) {
        // Inflating the holder's own bounding box means the reach is measured from its edges, not
        // its centre point, and is a cube rather than a sphere.
        AABB area = entity.getBoundingBox().inflate(32.0);
        entity.level().getEntitiesOfClass(LivingEntity.class, area, e -> e != entity)
                .forEach(e -> e.addEffect(new MobEffectInstance(
                        MobEffects.GLOWING, 120, 0, false, true)));
    }
}
