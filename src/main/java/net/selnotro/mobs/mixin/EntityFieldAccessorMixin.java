package net.selnotro.mobs.mixin;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Public accessor for {@link Entity} private fields:
 * {@code entityData} (SynchedEntityData) and {@code random}.
 *
 * Both are inherited by all Entity subclasses, so applying this accessor
 * to the base Entity gives access from any subclass.
 */
@Mixin(Entity.class)
public interface EntityFieldAccessorMixin {

    /**
     * Mixin generates the getter; callers cast any Entity to this interface. The mvo$ prefix keeps
     * the names apart from Entity's own methods.
     */
    @Accessor("entityData")
    SynchedEntityData mvo$getEntityData();

    @Accessor("random")
    RandomSource mvo$getRandom();
}
