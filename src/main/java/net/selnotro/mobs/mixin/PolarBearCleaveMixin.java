package net.selnotro.mobs.mixin;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.entity.player.Player;
import net.selnotro.mobs.PolarBearState;
import net.selnotro.mobs.entity.CropScarecrowEntity;
import net.selnotro.mobs.entity.ScarecrowEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public class PolarBearCleaveMixin {

    // When a tamed polar bear hits a target, also damage nearby mobs within 2 blocks.
    // Adult: 6 HP per extra hit. Baby: 2 HP per extra hit.
    @Inject(method = "doHurtTarget", at = @At("TAIL"))
    private void mvo$cleave(ServerLevel sl, Entity target, CallbackInfoReturnable<Boolean> cir) {
        if (!((Object) this instanceof PolarBear self)) return;
        if (!PolarBearState.tameOwners.containsKey(self.getUUID())) return;
        // Cleave damage applies only when the main hit landed, after vanilla's attack has
        // finished.
        if (!cir.getReturnValueZ()) return;

        UUID ownerUuid = PolarBearState.tameOwners.get(self.getUUID());
        // A baby deals 2, an adult 6, to each extra victim.
        float damage = self.isBaby() ? 2f : 6f;
        DamageSource src = sl.damageSources().mobAttack(self);
        // The 2-block area is around the target's box, not the bear's. The filter excludes
        // players, scarecrows, the owner's tamed animals and bears, and happy ghasts with something
        // in the body slot.
        sl.getEntitiesOfClass(LivingEntity.class,
                        target.getBoundingBox().inflate(2.0),
                        e -> e != self && e != target && e.isAlive()
                                && !(e instanceof ScarecrowEntity) && !(e instanceof CropScarecrowEntity)
                                && !(e instanceof Player)
                                // Spare tamed animals belonging to the same owner
                                && !(e instanceof TamableAnimal t && t.isTame()
                                     && t.getOwnerReference() != null
                                     && ownerUuid.equals(t.getOwnerReference().getUUID()))
                                && !(e instanceof PolarBear pb && ownerUuid.equals(PolarBearState.tameOwners.get(pb.getUUID())))
                                && !(e instanceof HappyGhast ghast && !ghast.getItemBySlot(EquipmentSlot.BODY).isEmpty()))
                .forEach(e -> e.hurtServer(sl, src, damage));
    }
}
