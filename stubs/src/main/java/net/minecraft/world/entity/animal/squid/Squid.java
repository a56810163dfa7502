// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.animal.squid;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

/** Drifts through water in a new random direction every two seconds, and darts away when hurt. */
public class Squid extends AgeableMob {
    public Squid(EntityType<? extends Squid> type, Level level) {
        super(type, level);
    }

    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        return super.getDefaultDimensions(pose);
    }

    /**
     * When an entity hurts it, it is pushed 0.3 a tick straight away from that entity; the game's
     * squid also squirts a cloud of ink.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        if (hurt && source.getEntity() != null) {
            Vec3 away = position().subtract(source.getEntity().position()).normalize().scale(0.3);
            setDeltaMovement(away);
        }
        return hurt;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide() && isInWater() && tickCount % 40 == 0) {
            setDeltaMovement((random.nextDouble() - 0.5) * 0.2, (random.nextDouble() - 0.5) * 0.1, (random.nextDouble() - 0.5) * 0.2);
        }
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
        return super.finalizeSpawn(level, difficulty, reason, data);
    }
}
