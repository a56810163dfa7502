/*
 * Freezes sitting polar bears that have no rider. At the head of Mob.aiStep it zeroes horizontal
 * velocity, stops pathing and cancels the rest of the step, and it keeps vertical motion so the
 * bear can still fall. A ridden bear runs its normal step even when flagged as sitting.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.selnotro.mobs.PolarBearState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// When sitting, suppress all AI by cancelling aiStep
@Mixin(Mob.class)
public class PolarBearSitMixin {

    @Inject(method = "aiStep", at = @At("HEAD"), cancellable = true)
    private void mvo$suppressAiWhenSitting(CallbackInfo ci) {
        if (!((Object) this instanceof PolarBear self)) return;
        if (PolarBearState.sitting.getOrDefault(self.getUUID(), false) && !self.isVehicle()) {
            self.setDeltaMovement(self.getDeltaMovement().multiply(0, 1, 0)); // zero x/z
            self.getNavigation().stop();
            ci.cancel();
        }
    }
}
