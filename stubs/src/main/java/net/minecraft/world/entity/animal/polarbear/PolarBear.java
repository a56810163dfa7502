// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.animal.polarbear;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Fights its target, and its cubs follow an adult; it rears up while standing. */
public class PolarBear extends Animal {
    private static final EntityDataAccessor<Boolean> DATA_STANDING_ID = SynchedEntityData.defineId(PolarBear.class, EntityDataSerializers.BOOLEAN);

    public PolarBear(EntityType<? extends PolarBear> type, Level level) {
        super(type, level);
    }

    /**
     * Only two goals are set here; the game's polar bear also floats, panics, wanders, looks
     * around and picks its own targets, so this melee goal only acts on a target set by other
     * code.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.25));
        goalSelector.addGoal(4, new FollowParentGoal(this, 1.25));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_STANDING_ID, false);
    }

    public boolean isStanding() {
        return entityData.get(DATA_STANDING_ID);
    }

    public void setStanding(boolean standing) {
        entityData.set(DATA_STANDING_ID, standing);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Standing", isStanding());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setStanding(input.getBooleanOr("Standing", false));
    }
}
