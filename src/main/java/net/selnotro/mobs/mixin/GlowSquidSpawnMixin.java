/*
 * Thins out natural glow squid spawns and rolls an age tier for each one let through, storing it
 * in GlowSquidLifeCycleSystem.pendingSpawnAge. Other spawn reasons are left to the vanilla rule.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.minecraft.world.level.ServerLevelAccessor;
import net.selnotro.mobs.GlowSquidLifeCycleSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GlowSquid.class)
public abstract class GlowSquidSpawnMixin {

    /**
     * Runs after the vanilla rule, so only positions vanilla already accepted can be refused here.
     */
    @Inject(method = "checkGlowSquidSpawnRules", at = @At("RETURN"), cancellable = true)
    private static void mvo$reduceSpawnRate(EntityType<? extends LivingEntity> type,
                                             ServerLevelAccessor level, EntitySpawnReason reason,
                                             BlockPos pos, RandomSource random,
                                             CallbackInfoReturnable<Boolean> cir) {
        if (reason != EntitySpawnReason.NATURAL) return;
        // A vanilla refusal stays a refusal.
        if (!cir.getReturnValue()) return;

        // Keeps about 35% of accepted natural spawns: a roll of 0.40 is refused, and 0.20 passes.
        if (random.nextFloat() >= 0.35f) {
            cir.setReturnValue(false);
            return;
        }
        // Roll age tier: 20% baby, 72% adult, 8% elder
        float roll = random.nextFloat();
        // Worked: roll 0.15 gives baby, 0.50 gives adult, 0.95 gives elder. The squid does not
        // exist yet during this check, so the tier is only stored here.
        GlowSquidLifeCycleSystem.pendingSpawnAge.set(
                roll < 0.20f ? "baby" : roll < 0.92f ? "adult" : "elder");
    }
}
