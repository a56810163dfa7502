/*
 * Multiplies the value LivingEntity.getScale returns by 1.5 for glow squids that
 * GlowSquidLifeCycleSystem reports as elder. Every other entity keeps the scale vanilla computed.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.selnotro.mobs.GlowSquidLifeCycleSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Makes elder glow squids appear 1.5x larger in-game. */
@Mixin(LivingEntity.class)
public class GlowSquidSizeMixin {

    /**
     * At RETURN the vanilla scale is already worked out, so the factor stacks on it: 1.0 becomes
     * 1.5.
     */
    @Inject(method = "getScale", at = @At("RETURN"), cancellable = true)
    private void mvoElderScale(CallbackInfoReturnable<Float> cir) {
        if (!((Object) this instanceof GlowSquid squid)) return;
        if (GlowSquidLifeCycleSystem.isElder(squid.getUUID()))
            cir.setReturnValue(cir.getReturnValue() * 1.5f);
    }
}
