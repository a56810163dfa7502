package net.selnotro.mobs.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * The ink that a dispenser fires from an ink sac. A living entity it hits is blinded for 60 ticks,
 * as by a squid's ink cloud; any hit bursts into ink particles and removes it.
 */
public class InkProjectileEntity extends ThrowableProjectile {

    public InkProjectileEntity(EntityType<InkProjectileEntity> type, Level level) {
        super(type, level);
    }

    public InkProjectileEntity(Level level, double x, double y, double z) {
        super(MvoMobsEntities.INK_PROJECTILE, x, y, z, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        if (hitResult.getEntity() instanceof LivingEntity living) {
            living.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0));
        }
        burst();
    }

    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        super.onHitBlock(hitResult);
        burst();
    }

    private void burst() {
        if (level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.SQUID_INK, getX(), getY(), getZ(),
                    8, 0.2, 0.2, 0.2, 0.05);
        }
        discard();
    }
}
