/*
 * Thins out natural plain-squid spawns after PathfinderMob's own spawn check. When that check
 * passed for a squid that isn't a glow squid, a NATURAL spawn is rejected unless the level's
 * random float is below 0.35, so about 35% of them go ahead. Other spawn reasons and failed checks
 * are left alone.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.minecraft.world.entity.animal.squid.Squid;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Targets PathfinderMob, which overrides Mob's checkSpawnRules without calling it and lies on a
 * squid's line. The instance checks limit the effect to plain squids.
 */
@Mixin(PathfinderMob.class)
public class SquidSpawnMixin {

    @Inject(
        method = "checkSpawnRules",
        at = @At("RETURN"),
        cancellable = true
    )
    private void mvo$reduceSquidSpawnRate(final LevelAccessor level,
                                                final EntitySpawnReason spawnReason,
                                                final CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValue()) return;
        if (!((Object) this instanceof Squid)) return;
        if ((Object) this instanceof GlowSquid) return;
        // nextFloat lies in [0, 1): a roll of 0.34 keeps the spawn, while 0.35 or more cancels it.
        if (spawnReason == EntitySpawnReason.NATURAL && level.getRandom().nextFloat() >= 0.35f) {
            cir.setReturnValue(false);
        }
    }
}
