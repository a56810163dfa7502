/*
 * Hides damage feedback for scarecrows by cancelling two LivingEntity calls. spawnItemParticles is
 * skipped outright. handleEntityEvent drops only event id 2, so every other entity event still
 * reaches a scarecrow.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.selnotro.mobs.entity.ScarecrowEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public class ScarecrowHurtParticleMixin {

    @Inject(method = "spawnItemParticles", at = @At("HEAD"), cancellable = true)
    private void suppressHurtParticles(CallbackInfo ci) {
        if ((Object)this instanceof ScarecrowEntity) ci.cancel();
    }

    @Inject(method = "handleEntityEvent", at = @At("HEAD"), cancellable = true)
    private void suppressHurtAnimation(byte id, CallbackInfo ci) {
        // 2 = hurt event which plays the red damage flash animation
        if ((Object)this instanceof ScarecrowEntity && id == 2) ci.cancel();
    }
}
