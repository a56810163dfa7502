/*
 * Defines an arrow that lights up nearby entities wherever it lands and blinds an entity it
 * wounds. Both hit handlers first run the vanilla arrow behaviour, then call applyEffects with the
 * impact point, on the server only. doPostHurtEffects adds the blindness after damage. getType and
 * getDefaultPickupItem bind a fired arrow to its registered entity type and item.
 */
package net.selnotro.mobs.entity;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.selnotro.mobs.item.MvoMobsItems;

public class BlindnessArrowEntity extends Arrow {

    /**
     * Durations are in ticks: 100 ticks is 5 seconds at 20 ticks per second.
     */
    private static final int BLINDNESS_DURATION = 100;
    private static final int GLOW_DURATION = 100;
    /**
     * Half-width of the glow cube, which gives a 10-block box centred on the impact.
     */
    private static final double AREA_RANGE = 5.0;

    /**
     * Used by the entity type factory when the arrow is spawned or loaded from the registry.
     */
    public BlindnessArrowEntity(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    /**
     * Used when a shooter fires the arrow: pickupItem is what a player can recover, and weapon is
     * the stack it was fired from.
     */
    public BlindnessArrowEntity(Level level, LivingEntity owner, ItemStack pickupItem, ItemStack weapon) {
        super(level, owner, pickupItem, weapon);
    }

    @Override
    public EntityType<?> getType() {
        // Arrow's owner constructor sets the plain arrow's type; this keeps a shot arrow a blindness
        // arrow in saves and on clients.
        return MvoMobsEntities.BLINDNESS_ARROW;
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        // The check keeps effect changes to the server copy of each entity.
        if (level() instanceof ServerLevel) {
            applyEffects(hitResult.getLocation().x,
                         hitResult.getLocation().y,
                         hitResult.getLocation().z);
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        super.onHitBlock(hitResult);
        if (level() instanceof ServerLevel) {
            applyEffects(hitResult.getLocation().x,
                         hitResult.getLocation().y,
                         hitResult.getLocation().z);
        }
    }

    private void applyEffects(double ex, double ey, double ez) {
        AABB area = new AABB(
                ex - AREA_RANGE, ey - AREA_RANGE, ez - AREA_RANGE,
                ex + AREA_RANGE, ey + AREA_RANGE, ez + AREA_RANGE);

        // The predicate accepts everything, so the shooter and the struck entity are included
        // whenever they are inside the box.
        List<LivingEntity> nearby = level().getEntitiesOfClass(
                LivingEntity.class, area, e -> true);

        for (LivingEntity entity : nearby) {
            entity.addEffect(new MobEffectInstance(
                    MobEffects.GLOWING, GLOW_DURATION, 0, false, true));
        }
    }

    @Override
    protected void doPostHurtEffects(LivingEntity target) {
        super.doPostHurtEffects(target);
        // Runs only after the arrow damages a living target, so a block hit spreads glow but
        // blinds no one.
        target.addEffect(new MobEffectInstance(
                MobEffects.BLINDNESS, BLINDNESS_DURATION, 0, false, true));
    }

    @Override
    protected ItemStack getDefaultPickupItem() {
        return new ItemStack(MvoMobsItems.BLINDNESS_ARROW);
    }
}
