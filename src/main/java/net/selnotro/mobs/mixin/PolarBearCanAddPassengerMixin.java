/*
 * Restricts riding polar bears: a bear accepts a passenger only while it is tamed and has no
 * passengers. Every other entity keeps vanilla canAddPassenger.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.selnotro.mobs.PolarBearState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public class PolarBearCanAddPassengerMixin {

    // Only tamed bears accept a rider, and only one at a time.
    @Inject(method = "canAddPassenger", at = @At("HEAD"), cancellable = true)
    private void mvo$canAddPassenger(Entity passenger, CallbackInfoReturnable<Boolean> cir) {
        if (!((Object) this instanceof PolarBear self)) return;
        boolean tamed = PolarBearState.tameOwners.containsKey(self.getUUID());
        // Setting the value always overrides vanilla for polar bears, so an untamed bear always
        // returns false.
        cir.setReturnValue(tamed && self.getPassengers().isEmpty());
    }
}
