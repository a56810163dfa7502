/*
 * Makes every baby polar bear report a maximum head pitch of 0 from Mob.getMaxHeadXRot, so its
 * head cannot tilt up or down; adults and other mobs keep the vanilla limit.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.polarbear.PolarBear;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Prevent baby polar bears from looking up/down
@Mixin(Mob.class)
public class PolarBearHeadRotMixin {

    @Inject(method = "getMaxHeadXRot", at = @At("HEAD"), cancellable = true)
    private void mvo$clampBabyHeadXRot(CallbackInfoReturnable<Integer> cir) {
        if (!((Object) this instanceof PolarBear bear)) return;
        if (bear.isBaby()) cir.setReturnValue(0);
    }
}
