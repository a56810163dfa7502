// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/** An animal that can be tamed and then has an owner. */
public abstract class TamableAnimal extends Animal {
    private static final EntityDataAccessor<Boolean> DATA_TAME = SynchedEntityData.defineId(TamableAnimal.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Optional<EntityReference<LivingEntity>>> DATA_OWNER =
            SynchedEntityData.defineId(TamableAnimal.class, EntityDataSerializers.OPTIONAL_LIVING_ENTITY_REFERENCE);

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_TAME, false);
        builder.define(DATA_OWNER, Optional.empty());
    }

    public boolean isTame() {
        return entityData.get(DATA_TAME);
    }

    public void setTame(boolean tame, boolean applyTamingSideEffects) {
        // applyTamingSideEffects is ignored here; in Minecraft a true value also runs the type's
        // taming side effects.
        entityData.set(DATA_TAME, tame);
    }

    public EntityReference<LivingEntity> getOwnerReference() {
        return entityData.get(DATA_OWNER).orElse(null);
    }

    public void setOwner(LivingEntity owner) {
        entityData.set(DATA_OWNER, Optional.ofNullable(owner).map(EntityReference::of));
    }
}
