package net.selnotro.mobs.mixin;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.selnotro.mobs.item.MvoMobsItems;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When hurt by a living attacker, wakes nearby bats and sends them towards the attacker.
 * Also drops guano (1-per-100) while resting on a ceiling.
 */
@Mixin(Bat.class)
public class BatMixin {

    /**
     * Runs at HEAD, before vanilla processes the hit, so the pack is woken whether or not the
     * damage is then accepted.
     */
    @Inject(method = "hurtServer", at = @At("HEAD"))
    private void mvoOnHurt(ServerLevel level, DamageSource source, float amount,
                           CallbackInfoReturnable<Boolean> cir) {
        Bat self = (Bat) (Object) this;
        // Damage with no living source, such as falling or fire, wakes no one.
        if (!(source.getEntity() instanceof LivingEntity attacker)) return;
        // Wake up any other bats within 16 blocks and push them towards the attacker.
        AABB box = self.getBoundingBox().inflate(16.0);
        List<Bat> nearby = level.getEntitiesOfClass(Bat.class, box, b -> b != self);
        for (Bat bat : nearby) {
            bat.setResting(false);
            // Initial flight impulse towards the attacker, with a slight upward lift.
            Vec3 toward = attacker.position().subtract(bat.position()).normalize().scale(0.3);
            bat.setDeltaMovement(toward.x, 0.2, toward.z);
        }
        // A null player means every nearby player hears it. Volume 2 and pitch 0.5 make it louder
        // and deeper than the bat's own hurt sound.
        level.playSound(null, self.blockPosition(), SoundEvents.BAT_HURT, SoundSource.NEUTRAL, 2.0f, 0.5f);
    }

    @Inject(method = "customServerAiStep", at = @At("TAIL"))
    private void mvoAiStep(ServerLevel level, CallbackInfo ci) {
        Bat self = (Bat) (Object) this;
        if (!self.isResting()) return;
        // 1% chance per second to drop guano.
        if (level.getGameTime() % 20L == 0L) {
            if (level.getRandom().nextInt(100) == 0) {
                self.spawnAtLocation(level, new ItemStack(MvoMobsItems.GUANO, 1));
            }
        }
    }
}
