package net.selnotro.mobs.mixin;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.selnotro.mobs.GlowSquidLifeCycleSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * All Glow Squid behaviour in one mixin:
 *   - Hurt drain (age-aware)
 *   - Death drops (age-aware)
 *   - Lure pull toward glowing items
 */
@Mixin(GlowSquid.class)
public class GlowSquidMixin {

    /**
     * At HEAD this runs before vanilla decides whether the damage lands, so the burst and drain
     * happen on every hurt call.
     */
    @Inject(method = "hurtServer", at = @At("HEAD"))
    private void mvoOnHurt(ServerLevel level, DamageSource source,
                            float amount, CallbackInfoReturnable<Boolean> cir) {
        GlowSquid self = (GlowSquid) (Object) this;

        boolean elder  = GlowSquidLifeCycleSystem.isElder(self.getUUID());
        boolean baby   = self.isBaby();

        // Baby is tested before elder. Tiers baby/adult/elder: radius 3/6/10 blocks, effects
        // 40/100/200 ticks (2/5/10 s), air drain 50/150/300.
        int range       = baby ? 3  : (elder ? 10 : 6);
        int nightVisionDur = baby ? 40 : (elder ? 200 : 100);
        int glowDur        = baby ? 40 : (elder ? 200 : 100);
        int airDrain       = baby ? 50 : (elder ? 300 : 150);

        level.sendParticles(net.minecraft.core.particles.ParticleTypes.GLOW,
                self.getX(), self.getY() + self.getBbHeight() / 2.0f, self.getZ(),
                20, 0.3D, 0.3D, 0.3D, 0.1D);

        AABB box = self.getBoundingBox().inflate(range);
        List<Player> nearby = level.getEntitiesOfClass(Player.class, box, p -> true);
        for (Player player : nearby) {
            // Only submerged players are affected.
            if (!player.isUnderWater()) continue;
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, nightVisionDur, 0));
            player.addEffect(new MobEffectInstance(MobEffects.GLOWING, glowDur, 0));
            // Clamped so air never goes below 0.
            player.setAirSupply(Math.max(0, player.getAirSupply() - airDrain));
        }
    }

    @Inject(method = "hurtServer", at = @At("RETURN"))
    private void mvoDeathDrops(ServerLevel level, DamageSource source,
                                float amount, CallbackInfoReturnable<Boolean> cir) {
        GlowSquid self = (GlowSquid) (Object) this;
        // Death is read from health at RETURN of a hit that landed (one on a squid already dead
        // does not); these drops come on top of vanilla loot.
        if (!cir.getReturnValue() || self.getHealth() > 0.0f) return;  // not killed by this hit

        // Babies give no extra drops
        if (self.isBaby()) return;

        UUID uid = self.getUUID();
        boolean elder = GlowSquidLifeCycleSystem.isElder(uid);

        // Guaranteed Glow Ink Sacs
        int inkCount = elder ? 3 + level.getRandom().nextInt(2)   // 3–4
                : 1 + level.getRandom().nextInt(2);   // 1–2
        self.spawnAtLocation(level, new ItemStack(Items.GLOW_INK_SAC, inkCount));

        // Bone Meal (common) for adult, more for elder
        int boneCount = elder ? 1 + level.getRandom().nextInt(2)   // 1–2
                : level.getRandom().nextInt(2);   // 0–1
        if (boneCount > 0)
            self.spawnAtLocation(level, new ItemStack(Items.BONE_MEAL, boneCount));
    }

    // Every 10 ticks, push the squid down while it is out of water;
    // every 20 ticks, pull it toward a nearby player holding a glowing item.
    @Inject(method = "aiStep", at = @At("TAIL"))
    private void mvoLure(CallbackInfo ci) {
        GlowSquid squid = (GlowSquid)(Object) this;
        if (!(squid.level() instanceof ServerLevel sl)) return;

        // The out-of-water push applies every 10 ticks.
        if (sl.getGameTime() % 10L != 0) return;

        if (!squid.isUnderWater()) {
            // Out of water: add a downward push
            squid.setDeltaMovement(squid.getDeltaMovement().add(0, -0.15D, 0));
        }

        // 20 is a multiple of 10, so the lure runs on every other pass.
        if (sl.getGameTime() % 20L != 0L) return;  // check every second

        // Players within 12 blocks of the bounding box are checked.
        AABB box = squid.getBoundingBox().inflate(12);
        List<Player> players = sl.getEntitiesOfClass(Player.class, box, p -> true);
        for (Player player : players) {
            if (isGlowingItem(player.getMainHandItem())
                    || isGlowingItem(player.getOffhandItem())) {
                Vec3 toward = player.position()
                        .subtract(squid.position()).normalize().scale(0.15D);
                squid.setDeltaMovement(squid.getDeltaMovement().add(toward));
                // Only the first matching player pulls, so several holders never stack.
                break;
            }
        }
    }

    /**
     * Holding any of these in either hand lures the squid.
     */
    private static boolean isGlowingItem(ItemStack s) {
        return s.is(Items.GLOW_INK_SAC)
                || s.is(Items.GLOW_BERRIES)
                || s.is(Items.GLOW_ITEM_FRAME);
    }
}
