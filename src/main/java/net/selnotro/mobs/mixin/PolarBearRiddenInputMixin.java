/*
 * Turns a tamed polar bear into a steerable mount. getRiddenInput turns the rider's movement keys
 * into a damped input vector and lifts the bear slowly in water. getRiddenSpeed scales its
 * movement speed attribute by water and fatigue. Untamed bears and all other entities keep vanilla
 * results.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.selnotro.mobs.PolarBearState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class PolarBearRiddenInputMixin {

    @Inject(method = "getRiddenInput", at = @At("HEAD"), cancellable = true)
    private void mvo$getRiddenInput(Player player, Vec3 input, CallbackInfoReturnable<Vec3> cir) {
        if (!((Object) this instanceof PolarBear self)) return;
        if (!PolarBearState.tameOwners.containsKey(self.getUUID())) return;

        // player.zza is forward/backward (W/S keys), player.xxa is strafe (A/D keys)
        float forward = player.zza;
        // Strafe is quartered, so full A or D input of 1.0 yields 0.25 sideways.
        float strafe  = player.xxa * 0.25f; // sideways penalty, never full sideways
        // Backwards input is scaled to 40 percent, so -1.0 becomes -0.4; forward input passes
        // unchanged.
        if (forward < 0) forward *= 0.4f;   // strong backwards penalty

        // Passive drowning prevention: if in water, rise toward surface
        if (self.isInWater()) {
            Vec3 delta = self.getDeltaMovement();
            // Push upward every 10 ticks
            if (self.level().getGameTime() % 10 == 0) {
                self.setDeltaMovement(delta.x, 0.04, delta.z);
            }
        }

        // The vector holds strafe as x and forward as z, with vertical input always 0.
        cir.setReturnValue(new Vec3(strafe, 0.0, forward));
    }

    @Inject(method = "getRiddenSpeed", at = @At("HEAD"), cancellable = true)
    private void mvo$getRiddenSpeed(Player player, CallbackInfoReturnable<Float> cir) {
        if (!((Object) this instanceof PolarBear self)) return;
        if (!PolarBearState.tameOwners.containsKey(self.getUUID())) return;

        float base = (float) self.getAttributeValue(Attributes.MOVEMENT_SPEED);
        // For a speed attribute of 0.25, the result is 0.1625 on land and 0.35 in water, halved to
        // 0.08125 and 0.175 under fatigue.
        float multiplier = self.isInWater() ? 1.4f : (0.65f);

        // Halve speed while the fatigue modifier is present
        AttributeInstance attr = self.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr != null && attr.hasModifier(PolarBearState.FATIGUE_ID)) {
            multiplier *= 0.5f;
        }

        cir.setReturnValue(base * multiplier);
    }
}
