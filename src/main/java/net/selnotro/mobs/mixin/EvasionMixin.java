/*
 * Shortens how far an attacker can target a player who wears phantom trims, by making
 * TargetingConditions.test fail beyond a reduced range. A pass is never forced; the hook can only
 * turn the result into a miss.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.selnotro.mobs.EvasionSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Narrows every targeting test by an attacker against a player who wears phantom trims.
 */
@Mixin(TargetingConditions.class)
public class EvasionMixin {

    @Inject(method = "test", at = @At("HEAD"), cancellable = true)
    private void mvo$applyEvasion(ServerLevel level, LivingEntity attacker,
                                   LivingEntity target,
                                   CallbackInfoReturnable<Boolean> cir) {
        if (!(target instanceof Player player)) return;
        // A test without an attacker (a search from a position) has no distance to narrow.
        if (attacker == null) return;

        int trimCount = EvasionSystem.countPhantomTrims(player);
        if (trimCount == 0) return;

        // Each trim takes 10% off the range: two trims give 0.8, so a follow range of 16 becomes
        // 12.8 blocks.
        double reductionFactor = 1.0 - (trimCount * 0.10);

        double dist = attacker.distanceTo(player);
        // Attackers that are not a Mob have no follow range read here, so a fixed 16 is used.
        double followRange = attacker instanceof Mob mob
                ? mob.getAttributeValue(Attributes.FOLLOW_RANGE)
                : 16.0;

        double effectiveRange = followRange * reductionFactor;
        // Within the reduced range the vanilla test still decides.
        if (dist > effectiveRange) {
            cir.setReturnValue(false);
        }
    }
}
