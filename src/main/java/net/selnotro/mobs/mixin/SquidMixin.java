/*
 * Changes the behaviour of plain squids, and each hook returns at once for glow squids. Elder
 * squids, as reported by GlowSquidLifeCycleSystem, get a larger hitbox and drop more ink. Hits on
 * adults release an ink cloud that blinds nearby submerged players. Once per second the AI step
 * makes squids sink in air, makes babies flee players and adults flee targeting mobs, and forms
 * schools. Schools live in the static leaderMap, shared by every squid in every level and keyed by
 * UUID: a follower points at its leader, and a leader points at itself.
 */
package net.selnotro.mobs.mixin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.minecraft.world.entity.animal.squid.Squid;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.selnotro.mobs.GlowSquidLifeCycleSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Squid.class)
public class SquidMixin {

    // Schwarmzuordnung: Tintenfisch -> Anführer (ein Anführer zeigt auf sich selbst)
    private static final Map<UUID, UUID> leaderMap = new HashMap<>();

    /**
     * Setting the return value at HEAD gives elders a 1.3 by 1.3 box for every pose; other squids
     * fall through to vanilla sizes.
     */
    @Inject(method = "getDefaultDimensions", at = @At("HEAD"), cancellable = true)
    private void mvoElderSize(Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
        Squid self = (Squid) (Object) this;
        if (self instanceof GlowSquid) return;
        if (GlowSquidLifeCycleSystem.isElderSquid(self.getUUID())) {
            cir.setReturnValue(EntityDimensions.scalable(1.3f, 1.3f));
        }
    }

    @Inject(method = "hurtServer", at = @At("RETURN"))
    private void mvoDeathDrops(ServerLevel level, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        Squid self = (Squid) (Object) this;
        if (self instanceof GlowSquid) return;
        // At the return of a hurtServer that landed, health at or below zero means this hit was
        // lethal; a hit on a squid already dead does not land. Babies drop nothing.
        if (!cir.getReturnValue() || self.getHealth() > 0) return;
        if (self.isBaby()) return;

        boolean elder = GlowSquidLifeCycleSystem.isElderSquid(self.getUUID());
        // nextInt(2) yields 0 or 1, so elders drop 3 or 4 ink sacs and other adults drop 1 or 2.
        int inkCount = elder ? 3 + level.getRandom().nextInt(2) : 1 + level.getRandom().nextInt(2);
        self.spawnAtLocation(level,new ItemStack(Items.INK_SAC, inkCount));
    }

    // Tintenwolke beim Treffer.
    @Inject(method = "hurtServer", at = @At("HEAD"))
    private void mvoOnHurt(ServerLevel level, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // At HEAD this runs before vanilla decides whether the hit lands, so the cloud and
        // blindness also appear for hits that end up having no effect.
        Squid self = (Squid) (Object) this;
        if (self instanceof GlowSquid) return;
        if (self.isBaby()) return;

        // Blindheit für Spieler unter Wasser in der Nähe
        AABB box = self.getBoundingBox().inflate(5.0);
        // inflate(5.0) grows the box by 5 blocks on each side, and the predicate accepts every
        // player. Only those under water get Blindness for 60 ticks, which is three seconds, at
        // amplifier 0.
        List<Player> nearby = level.getEntitiesOfClass(Player.class, box, p -> true);
        for (Player player : nearby) {
            if (player.isUnderWater()) {
                player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0));
            }
        }
        // Sends 15 ink particles centred half a block above the squid's position, spread 0.3 on
        // each axis, at speed 0.05.
        level.sendParticles(ParticleTypes.SQUID_INK,
            self.getX(), self.getY() + 0.5, self.getZ(),
            15, 0.3, 0.3, 0.3, 0.05);

    }

    /**
     * After vanilla's aiStep the hook returns on the client and on every game tick not divisible
     * by 20, so the code below runs once per second.
     */
    @Inject(method = "aiStep", at = @At("TAIL"))
    private void mvoAiStep(CallbackInfo ci) {
        Squid self = (Squid) (Object) this;
        Level level = self.level();
        if (!(level instanceof ServerLevel sl)) return;
        if (level.getGameTime() % 20 != 0) return;
        if (self instanceof GlowSquid) return;

        // An der Luft etwas absacken
        if (!self.isUnderWater()) {
            // Adds -0.15 to the vertical speed once per second while the squid is out of water.
            self.setDeltaMovement(self.getDeltaMovement().add(0, -0.15, 0));
        }

        UUID uid = self.getUUID();

        // Babys fliehen vor dem nächsten Spieler
        if (self.isBaby()) {
            var nearest = sl.getNearestPlayer(self, 8.0);
            if (nearest != null) {
                // The flee vector points from the player to the squid, scaled to 0.3 and lifted by
                // 0.1. It replaces the velocity instead of adding to it, and the return means
                // babies never take part in schooling.
                Vec3 flee = self.position().subtract(nearest.position()).normalize().scale(0.3);
                self.setDeltaMovement(flee.x, flee.y + 0.1, flee.z);
            }
            return;
        }

        // Flucht von Mobs, die uns als Ziel haben
        AABB threatBox = self.getBoundingBox().inflate(8.0);
        // Any non-squid mob within 8 blocks whose target is this squid counts. Only the first one
        // in the list is fled from, and fleeing skips schooling for this tick.
        List<Mob> threats = sl.getEntitiesOfClass(Mob.class, threatBox,
            m -> m.getTarget() == self && !(m instanceof Squid));
        if (!threats.isEmpty()) {
            Mob threat = threats.get(0);
            Vec3 flee = self.position().subtract(threat.position()).normalize().scale(0.3);
            self.setDeltaMovement(flee.x, flee.y + 0.1, flee.z);
            return;
        }

        // Schwarm beitreten / halten
        UUID leaderUid = leaderMap.get(uid);
        // Because a leader maps to itself, only followers enter here. If the leader isn't found in
        // this level, isn't a squid or is a baby, the mapping is removed and the squid looks for a
        // school again below.
        if (leaderUid != null && !leaderUid.equals(uid)) {
            Entity leaderEntity = sl.getEntity(leaderUid);
            if (leaderEntity instanceof Squid leader && !leader.isBaby()) {
                double dist = self.distanceTo(leader);
                // For example, a follower 25 blocks away is pulled 0.2 toward the leader, and one
                // 3 blocks away is pushed 0.1 away. Between 4 and 20 blocks nothing changes, but
                // the return still skips regrouping.
                if (dist > 20) {
                    Vec3 toward = leader.position().subtract(self.position()).normalize().scale(0.2);
                    self.setDeltaMovement(self.getDeltaMovement().add(toward));
                } else if (dist < 4) {
                    Vec3 away = self.position().subtract(leader.position()).normalize().scale(0.1);
                    self.setDeltaMovement(self.getDeltaMovement().add(away));
                }
                return;
            }
            leaderMap.remove(uid);
        }

        // In nähere Schule einfinden
        AABB schoolBox = self.getBoundingBox().inflate(20.0);
        // Candidates are other adult plain squids within 20 blocks. With 8 or more of them,
        // nothing is assigned this tick.
        List<Squid> nearby = sl.getEntitiesOfClass(Squid.class, schoolBox,
            s -> s != self && !s.isBaby() && !(s instanceof GlowSquid));
        if (nearby.size() < 8) {
            for (Squid other : nearby) {
                UUID otherUid = other.getUUID();
                // The first nearby squid that maps to itself is a leader; joining it ends the
                // step, and containsKey keeps the get from returning null.
                if (leaderMap.containsKey(otherUid) && leaderMap.get(otherUid).equals(otherUid)) {
                    leaderMap.put(uid, otherUid);
                    return;
                }
            }
            // Neuer Schwarmleader
            leaderMap.put(uid, uid);
            // Only non-leaders reach this loop, since any nearby leader was joined above. Each of
            // them is reassigned to this new leader, replacing a mapping to a distant leader. A
            // leader also passes through here every second and reclaims the squids in range.
            for (Squid other : nearby) {
                leaderMap.put(other.getUUID(), uid);
            }
        }
    }
}
