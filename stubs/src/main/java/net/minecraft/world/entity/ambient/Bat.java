// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.ambient;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/** Flies toward its target position, picking a new one nearby when it gets there; a resting bat hangs still until a player comes near. */
public class Bat extends Mob {
    private static final EntityDataAccessor<Boolean> DATA_RESTING = SynchedEntityData.defineId(Bat.class, EntityDataSerializers.BOOLEAN);
    private BlockPos targetPosition;

    public Bat(EntityType<? extends Bat> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_RESTING, false);
    }

    public boolean isResting() {
        return entityData.get(DATA_RESTING);
    }

    public void setResting(boolean resting) {
        entityData.set(DATA_RESTING, resting);
    }

    @Override
    public boolean isNoGravity() {
        return true;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isResting()) setResting(false);
        return super.hurtServer(level, source, amount);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        // One exit only: the mod injects at this method's TAIL, for resting bats too.
        if (isResting()) {
            setDeltaMovement(Vec3.ZERO);
            // Minecraft also wakes a bat whose block above stops being solid; this stub only
            // checks for a player within 4 blocks.
            if (level.getNearestPlayer(this, 4.0) != null) setResting(false);
        } else {
            // Unlike Minecraft, a flying bat here never settles to rest, and it retargets only
            // when unset or near, not at random.
            if (targetPosition == null || distanceToSqr(Vec3.atCenterOf(targetPosition)) < 1.0) {
                targetPosition = blockPosition().offset(random.nextInt(7) - 3, random.nextInt(6) - 2, random.nextInt(7) - 3);
            }
            Vec3 toward = Vec3.atCenterOf(targetPosition).subtract(position()).normalize();
            setDeltaMovement(getDeltaMovement().scale(0.8).add(toward.scale(0.1)));
            setYRot((float) Math.toDegrees(Math.atan2(-toward.x, toward.z)));
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Resting", isResting());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setResting(input.getBooleanOr("Resting", false));
    }
}
