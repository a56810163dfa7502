/*
 * Declares bat operations for tame state, the owner UUID (set from an entity), random integers,
 * building a shoulder CompoundTag and discarding the bat.
 */
package net.selnotro.mobs.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public interface BatOwnerAccess {
    boolean mvo$isTame();
    void mvo$setTame(boolean tame);
    UUID mvo$getOwnerUUID();
    void mvo$setOwnerUUID(LivingEntity owner);
    int mvo$randomInt(int max);
    CompoundTag mvo$buildShoulderTag();
    void mvo$discard();
}
