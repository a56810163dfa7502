// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A mob that is a baby while its age is below zero and counts its age toward zero each tick. */
public abstract class AgeableMob extends PathfinderMob {
    public static final int BABY_START_AGE = -24000;
    private static final EntityDataAccessor<Boolean> DATA_BABY_ID = SynchedEntityData.defineId(AgeableMob.class, EntityDataSerializers.BOOLEAN);
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_BABY_ID, false);
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        boolean wasBaby = this.age < 0;
        this.age = age;
        if (wasBaby != age < 0) {
            entityData.set(DATA_BABY_ID, age < 0);
            refreshDimensions();
            ageBoundaryReached();
        }
    }

    @Override
    public boolean isBaby() {
        return entityData.get(DATA_BABY_ID);
    }

    public void setBaby(boolean baby) {
        setAge(baby ? BABY_START_AGE : 0);
    }

    /** Grows a baby by the given number of ticks. */
    public void ageUp(int ticks) {
        // Counts ticks, and only for babies; Minecraft's ageUp multiplies the amount by 20 and
        // also lowers a positive age.
        if (age < 0) setAge(Math.min(0, age + ticks));
    }

    protected void ageBoundaryReached() {
    }

    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // Here a new mob of this one's own type; in Minecraft each subclass chooses its offspring.
        return (AgeableMob) getType().create(level, EntitySpawnReason.BREEDING);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive() && !level().isClientSide()) {
            if (age < 0) setAge(age + 1);
            else if (age > 0) setAge(age - 1);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Age", age);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setAge(input.getIntOr("Age", 0));
    }
}
