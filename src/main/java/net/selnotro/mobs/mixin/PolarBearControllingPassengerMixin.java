/*
 * Gives the first rider of a tamed polar bear control of it: for any mob that is a polar bear with
 * a tameOwners entry, getControllingPassenger returns that player before vanilla logic runs. Wild
 * bears, and tamed bears whose first passenger is not a player, fall through to vanilla.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.entity.player.Player;
import net.selnotro.mobs.PolarBearState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public class PolarBearControllingPassengerMixin {

    @Inject(method = "getControllingPassenger", at = @At("HEAD"), cancellable = true)
    private void mvo$getControllingPassenger(CallbackInfoReturnable<LivingEntity> cir) {
        if (!((Object) this instanceof PolarBear self)) return;
        if (!PolarBearState.tameOwners.containsKey(self.getUUID())) return;
        Entity first = self.getFirstPassenger();
        if (first instanceof Player player) {
            cir.setReturnValue(player);
        }
    }
}
