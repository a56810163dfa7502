/*
 * After a squid finishes its spawn setup, hands glow squids that spawned naturally on a server
 * level to GlowSquidLifeCycleSystem.applyPendingAge. GlowSquidSpawnMixin stores a rolled tier in
 * pendingSpawnAge during the natural spawn check, which comes before this call.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.minecraft.world.entity.animal.squid.Squid;
import net.minecraft.world.level.ServerLevelAccessor;
import net.selnotro.mobs.GlowSquidLifeCycleSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Apply pending age tier to naturally-spawning GlowSquids.
 * Injects into Squid.finalizeSpawn and filters for GlowSquid instances.
 */
@Mixin(Squid.class)
public class GlowSquidFinalizeMixin {

    /**
     * Hooking at RETURN puts this change after whatever vanilla finalizeSpawn has set.
     */
    @Inject(method = "finalizeSpawn", at = @At("RETURN"))
    private void mvo$applyAge(ServerLevelAccessor level, DifficultyInstance difficulty,
                               EntitySpawnReason reason, SpawnGroupData data,
                               CallbackInfoReturnable<SpawnGroupData> cir) {
        // Plain squids also pass through this hook and are skipped.
        if (!((Object)this instanceof GlowSquid gs)) return;
        // Spawn eggs, spawners, commands and breeding keep vanilla age.
        if (reason != EntitySpawnReason.NATURAL) return;
        // The level arrives as an accessor, but applyPendingAge needs the ServerLevel itself.
        if (!(level instanceof ServerLevel serverLevel)) return;
        GlowSquidLifeCycleSystem.applyPendingAge(gs, serverLevel);
    }
}
