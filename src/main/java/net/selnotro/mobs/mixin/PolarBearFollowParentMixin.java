/*
 * Stops tamed baby polar bears from following adults by turning FollowParentGoal.canUse to false
 * after vanilla has answered true; untamed babies, adults and other animals keep the vanilla
 * answer.
 */
package net.selnotro.mobs.mixin;

import java.lang.reflect.Field;

import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.selnotro.mobs.PolarBearState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Prevent tamed baby polar bears from following their parent
@Mixin(FollowParentGoal.class)
public class PolarBearFollowParentMixin {

    @Inject(method = "canUse", at = @At("RETURN"), cancellable = true)
    private void mvo$cancelIfTamed(CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValue()) return;
        try {
            // The goal's animal field is read reflectively by name; if the lookup or access
            // throws, the exception is swallowed and canUse keeps vanilla's true.
            Field f = FollowParentGoal.class.getDeclaredField("animal");
            f.setAccessible(true);
            Object animal = f.get(this);
            if (animal instanceof PolarBear bear &&
                    bear.isBaby() &&
                    PolarBearState.tameOwners.containsKey(bear.getUUID())) {
                cir.setReturnValue(false);
            }
        } catch (Exception ignored) {}
    }
}
