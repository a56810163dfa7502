package net.selnotro.mobs.mixin;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.selnotro.mobs.entity.BatOwnerAccess;

import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class PlayerHurtAlertsBatsMixin {

    // When a player damages any non-player mob, nearby bats defend them.
    // Untamed bats: up to 4 max.
    // Tamed bats: unlimited — all nearby bats owned by this player assist.
    @Inject(
            method = "hurtServer",
            at = @At("RETURN")
    )
    private void mvo$alertBatsOnPlayerAttack(ServerLevel level, DamageSource source, float damage, CallbackInfoReturnable<Boolean> cir) {
        // Bats react only when the damage actually landed, meaning hurtServer returned true.
        if (!cir.getReturnValueZ()) return;

        LivingEntity victimMob = (LivingEntity) (Object) this;

        // Ignore other players (PvP) — only alert on PvE
        if (victimMob instanceof Player) return;

        // getEntity is the entity that caused the damage, so a player's projectile hit also
        // counts.
        if (source.getEntity() instanceof Player player) {
            // The 16-block search is around the attacking player, not around the victim. A bat
            // that is itself the victim is left out, so it never targets itself.
            AABB box = player.getBoundingBox().inflate(16.0);
            List<Bat> nearbyBats = level.getEntitiesOfClass(Bat.class, box, bat -> bat != victimMob);

            int alertedUntamed = 0;
            int alertedTamed = 0;

            // The first four untamed bats in list order are taken. Any further untamed bats stay
            // out.
            for (Bat bat : nearbyBats) {
                BatOwnerAccess access = (BatOwnerAccess) bat;

                // A bat tamed by someone else matches neither branch and is never alerted.
                boolean isMyTamedBat = access.mvo$isTame()
                        && player.getUUID().equals(access.mvo$getOwnerUUID());

                if (isMyTamedBat) {
                    // Tamed + owner matches: join the fight, no cap
                    bat.setTarget(victimMob);
                    alertedTamed++;
                } else if (!access.mvo$isTame() && alertedUntamed < 4) {
                    bat.setTarget(victimMob);
                    alertedUntamed++;
                }
            }

            // A line is logged only when at least one bat was alerted.
            if (alertedTamed > 0 || alertedUntamed > 0) {
                LoggerFactory.getLogger("mvo-mobs").info("[bat-combat] player {} hit {}, alerted {} tamed / {} untamed bats",
                        player.getName().getString(), victimMob, alertedTamed, alertedUntamed);
            }
        }
    }
}
