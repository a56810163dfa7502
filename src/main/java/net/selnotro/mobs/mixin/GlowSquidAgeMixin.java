package net.selnotro.mobs.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.minecraft.world.entity.animal.squid.Squid;
import net.selnotro.mobs.GlowSquidLifeCycleSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Notifies GlowSquidLifeCycleSystem when a glow squid or squid grows up
 * on the server.
 */
@Mixin(AgeableMob.class)
public class GlowSquidAgeMixin {

    /**
     * ageBoundaryReached is declared on AgeableMob, so the hook sits there and filters by type.
     * It fires on both boundaries, so a squid that has just become a baby is left alone.
     */
    @Inject(method = "ageBoundaryReached", at = @At("HEAD"))
    private void mvoOnGrow(CallbackInfo ci) {
        if (((AgeableMob) (Object) this).isBaby()) return;
        // GlowSquid extends Squid, so it must be tested first or glow squids would reach the
        // plain-squid handler.
        if ((Object) this instanceof GlowSquid gs) {
            // Client copies of the entity are ignored.
            if (!(gs.level() instanceof ServerLevel sl)) return;
            GlowSquidLifeCycleSystem.onBecomeAdult(gs, sl);
        } else if ((Object) this instanceof Squid squid) {
            if (!(squid.level() instanceof ServerLevel sl)) return;
            GlowSquidLifeCycleSystem.onBecomeAdultSquid(squid, sl);
        }
    }
}
