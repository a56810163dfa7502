/*
 * Exposes the bat's private targetPosition field through a generated setter and getter, so other
 * mixins can steer where it flies.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ambient.Bat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Bat.class)
public interface BatTargetAccessorMixin {

    @Accessor("targetPosition")
    void mvo$setTargetPosition(BlockPos pos);

    @Accessor("targetPosition")
    BlockPos mvo$getTargetPosition();
}
