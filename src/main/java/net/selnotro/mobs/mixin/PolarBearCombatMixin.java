/*
 * Rallies a player's tamed polar bears against whatever the player fights, on the server only.
 * Both hooks feed one search: something living hurts the player, or the player attacks a living
 * non-bear target. The search finds bears within 16 blocks whose PolarBearState.tameOwners entry
 * equals the player's UUID. Each such bear is aimed at the target unless the target is a
 * scarecrow, a bear of the same owner, an animal tamed by the same owner or a happy ghast wearing
 * body gear. Each aimed bear's attack damage base is then reset by age.
 */
package net.selnotro.mobs.mixin;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.entity.player.Player;
import net.selnotro.mobs.PolarBearState;
import net.selnotro.mobs.entity.CropScarecrowEntity;
import net.selnotro.mobs.entity.ScarecrowEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public class PolarBearCombatMixin {

    @Inject(method = "hurtServer", at = @At("HEAD"))
    private void mvo$onPlayerHurt(ServerLevel sl, DamageSource source, float amount,
                                   CallbackInfoReturnable<Boolean> cir) {
        Player player = (Player)(Object)this;
        // getEntity is the entity credited with the damage, so for an arrow it is the shooter;
        // damage with no credited entity yields null and fails the instanceof check below.
        Entity attacker = source.getEntity();
        if (!(attacker instanceof LivingEntity livingAttacker)) return;
        // A polar bear hitting the player never turns owned bears against it, nor does the
        // player's own arrow or potion turn them against him.
        if (livingAttacker instanceof PolarBear || livingAttacker == player) return;
        alertNearbyTamedBears(sl, player, livingAttacker, 16.0);
    }

    /**
     * Runs after the player's own attack logic; the level check keeps the bear search and
     * targeting off the client.
     */
    @Inject(method = "attack", at = @At("TAIL"))
    private void mvo$onPlayerAttack(Entity target, CallbackInfo ci) {
        Player player = (Player)(Object)this;
        if (!(player.level() instanceof ServerLevel sl)) return;
        if (!(target instanceof LivingEntity livingTarget)) return;
        if (livingTarget instanceof PolarBear) return;
        alertNearbyTamedBears(sl, player, livingTarget, 16.0);
    }

    /**
     * The box is the owner's bounding box grown by radius on every side, so 16.0 reaches 16 blocks
     * past the player each way; bears with no owner entry give null from the map, which never
     * equals the owner UUID.
     */
    private static void alertNearbyTamedBears(ServerLevel sl, Player owner, LivingEntity target, double radius) {
        UUID ownerUuid = owner.getUUID();
        List<PolarBear> bears = sl.getEntitiesOfClass(PolarBear.class,
                owner.getBoundingBox().inflate(radius),
                b -> ownerUuid.equals(PolarBearState.tameOwners.get(b.getUUID())));
        for (PolarBear bear : bears) {
            // Scarecrow targets are skipped for every bear, so hitting one never changes any
            // bear's target or damage.
            if (target instanceof ScarecrowEntity || target instanceof CropScarecrowEntity) continue;
            // Don't attack bears of the same owner
            UUID bearOwner = PolarBearState.tameOwners.get(bear.getUUID());
            if (target instanceof PolarBear targetBear && bearOwner != null &&
                bearOwner.equals(PolarBearState.tameOwners.get(targetBear.getUUID()))) continue;
            // Don't attack entities tamed by the same owner
            if (target instanceof TamableAnimal ta && ta.isTame()) {
                EntityReference<LivingEntity> ownerRef = ta.getOwnerReference();
                if (ownerRef != null && bearOwner != null && bearOwner.equals(ownerRef.getUUID())) continue;
            }
            // Don't attack HappyGhasts wearing a harness
            if (target instanceof HappyGhast ghast &&
                !ghast.getItemBySlot(EquipmentSlot.BODY).isEmpty()) continue;
            // The damage base is rewritten on every alert after the target is set, so a cub that
            // has grown up since its last alert gets the adult value the next time.
            bear.setTarget(target);
            // Baby: 4 dmg, Adult: 12 dmg
            double damage = bear.isBaby() ? 4.0 : 12.0;
            AttributeInstance attr = bear.getAttribute(Attributes.ATTACK_DAMAGE);
            if (attr != null) attr.setBaseValue(damage);
        }
    }
}
