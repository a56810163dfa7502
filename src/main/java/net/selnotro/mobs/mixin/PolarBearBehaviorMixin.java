/*
 * Adds per-tick polar bear logic to Mob.tick, plus a guard on Mob.setTarget. All state is kept by
 * entity UUID in PolarBearState's static maps. The tick first copies a player rider's rotation on
 * both sides. The rest is server-only and runs in this order: fatigue expiry, then wall impacts or
 * a swipe charge reset, then an active breeding pair, then the search for a mate, then tamed AI.
 * Each of the last three returns early, so a bear is handled by only one of them per tick. The
 * setTarget guard cancels target changes by a fixed list of rules. Its refusal to clear a living
 * mob target is what keeps tamed bears fighting.
 */
package net.selnotro.mobs.mixin;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.selnotro.mobs.PolarBearState;
import net.selnotro.mobs.entity.CropScarecrowEntity;
import net.selnotro.mobs.entity.ScarecrowEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public class PolarBearBehaviorMixin {

    /**
     * With ADD_MULTIPLIED_TOTAL, -0.4 multiplies the final movement speed by 0.6. Expiry below
     * removes it by FATIGUE_ID alone.
     */
    private static final AttributeModifier FATIGUE_MODIFIER = new AttributeModifier(
            PolarBearState.FATIGUE_ID, -0.4, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

    @Inject(method = "tick", at = @At("TAIL"))
    private void mvo$tick(CallbackInfo ci) {
        // The injection runs for every Mob, so every other mob type leaves here.
        if (!((Object) this instanceof PolarBear self)) return;
        UUID uid = self.getUUID();

        // Sync rider rotation before server-side block
        boolean tamed = PolarBearState.tameOwners.containsKey(uid);
        if (tamed && self.getFirstPassenger() instanceof Player rider) {
            float yRot = rider.getYRot();
            self.setYRot(yRot);
            // Halving the rider's pitch keeps the bear's head tilt milder than the rider's view.
            self.setXRot(rider.getXRot() * 0.5f);
            self.yHeadRot = yRot;
            self.yBodyRot = yRot;
            // Setting the previous-tick yaw as well keeps rendering from sweeping between the old
            // and new facing.
            self.yRotO = yRot;
        }

        // Every step below needs a ServerLevel, so clients get only the rotation sync.
        if (!(self.level() instanceof ServerLevel sl)) return;

        // Fatigue expiry (runs for wild + tamed)
        Long fatigueExpiry = PolarBearState.swipeFatigue.get(uid);
        // Expiry is an absolute game time. For an expiry of 1000, the modifier goes on the first
        // tick where the game time is 1000 or later.
        if (fatigueExpiry != null && sl.getGameTime() >= fatigueExpiry) {
            AttributeInstance attr = self.getAttribute(Attributes.MOVEMENT_SPEED);
            if (attr != null) attr.removeModifier(PolarBearState.FATIGUE_ID);
            PolarBearState.swipeFatigue.remove(uid);
        }

        // Rider: wall collision damage + reset swipe charge
        if (tamed && self.getFirstPassenger() instanceof ServerPlayer sp) {
            // A wall hit counts only when minorHorizontalCollision is false, so small clips
            // against a block edge do nothing.
            if (self.horizontalCollision && !self.minorHorizontalCollision) {
                double speed = self.getDeltaMovement().horizontalDistance();
                if (speed > 0.15) {
                    // Worked example: a speed of 0.3 blocks per tick gives 2.4 damage and the
                    // rider stays on. A speed of 0.6 gives 4.8, so the rider is also dismounted.
                    // Any speed above 0.5 throws the rider.
                    float impact = (float)(speed * 8.0);
                    // The bear itself takes the generic damage, not the rider.
                    self.hurtServer(sl, sl.damageSources().generic(), impact);
                    if (impact > 4f) sp.stopRiding();
                }
            }
        } else if (PolarBearState.swipeCharge.containsKey(uid)) {
            // Only bears that already have an entry are reset, so no entry is created for bears
            // that never charged.
            PolarBearState.swipeCharge.put(uid, 0);
        }

        // ---- Active breeding (paired in-love wild bears) ----
        if (PolarBearState.breedPairs.containsKey(uid)) {
            UUID mateId = PolarBearState.breedPairs.get(uid);
            // Returns null if the mate is not loaded in this level. That breaks the pair below.
            PolarBear mate = (PolarBear) sl.getEntity(mateId);
            if (mate == null || !mate.isAlive()) {
                PolarBearState.breedPairs.remove(uid);
                PolarBearState.breedTimer.remove(uid);
                if (mate != null) {
                    PolarBearState.breedPairs.remove(mateId);
                    PolarBearState.breedTimer.remove(mateId);
                }
                // Returns so a broken pair does not fall through to the search or tamed AI on the
                // same tick.
                return;
            }

            // Whenever either bear's love time drops below 20 it is raised to 100, so the pair
            // stays in love until the child spawns.
            if (self.getInLoveTime() < 20) self.setInLoveTime(100);
            if (mate.getInLoveTime() < 20) mate.setInLoveTime(100);

            // Only the smaller UUID controls movement and spawns — prevents duplicate execution
            if (uid.compareTo(mateId) < 0) {
                // Only the controlling bear ever has a breedTimer entry. A null value means the
                // bears have not yet met within 3 blocks.
                Long spawnAt = PolarBearState.breedTimer.get(uid);
                if (spawnAt == null) {
                    if (self.distanceTo(mate) > 3.0) {
                        self.getLookControl().setLookAt(mate, 10f, self.getMaxHeadXRot());
                        self.getNavigation().moveTo(mate, 1.0);
                    } else {
                        // The delay is BREED_DELAY_MIN_TICKS plus 0 to 99 extra ticks, set once
                        // when the bears first come within 3 blocks.
                        long delay = PolarBearState.BREED_DELAY_MIN_TICKS + sl.getRandom().nextInt(100);
                        PolarBearState.breedTimer.put(uid, sl.getGameTime() + delay);
                        // Five hearts appear at the midpoint between the two bears, one block
                        // above the controller's feet.
                        sl.sendParticles(ParticleTypes.HEART,
                                (self.getX() + mate.getX()) / 2.0, self.getY() + 1.0,
                                (self.getZ() + mate.getZ()) / 2.0, 5, 0.3, 0.3, 0.3, 0.0);
                    }
                } else if (sl.getGameTime() >= spawnAt) {
                    self.spawnChildFromBreeding(sl, mate);
                    PolarBearState.breedPairs.remove(uid);
                    PolarBearState.breedPairs.remove(mateId);
                    // Both pair entries go, so neither bear re-enters this block on the next tick.
                    // Only the controller held a timer.
                    PolarBearState.breedTimer.remove(uid);
                }
            } else {
                // Larger UUID just approaches so the pair stays together
                if (self.distanceTo(mate) > 3.0) {
                    self.getLookControl().setLookAt(mate, 10f, self.getMaxHeadXRot());
                    self.getNavigation().moveTo(mate, 1.0);
                }
            }
            return;
        }

        // ---- In-love wild bear → scan for an unpaired in-love peer ----
        if (self.isInLove() && !self.isBaby() && !PolarBearState.tameOwners.containsKey(uid)
                && self.tickCount % 20 == 0) {
            List<PolarBear> mates = sl.getEntitiesOfClass(PolarBear.class,
                    self.getBoundingBox().inflate(24.0),
                    p -> p != self && !p.isBaby() && p.isInLove()
                            && !PolarBearState.tameOwners.containsKey(p.getUUID())
                            && !PolarBearState.breedPairs.containsKey(p.getUUID()));
            if (!mates.isEmpty()) {
                // The first match in the list is taken. Candidates already in breedPairs are
                // filtered out, so each bear has at most one partner.
                PolarBear mate = mates.get(0);
                // Pair both bears and give them a grace period against targeting players
                long now = sl.getGameTime();
                PolarBearState.breedPairs.put(uid, mate.getUUID());
                PolarBearState.breedPairs.put(mate.getUUID(), uid);
                PolarBearState.breedGrace.put(uid, now + PolarBearState.BREED_GRACE_TICKS);
                PolarBearState.breedGrace.put(mate.getUUID(), now + PolarBearState.BREED_GRACE_TICKS);
                // Only the chosen mate gets a feed cooldown. The searching bear does not.
                PolarBearState.feedCooldown.put(mate.getUUID(), now + PolarBearState.FEED_COOLDOWN_TICKS);
            }
            // Returns whether or not a mate was found.
            return;
        }

        // ---- Tamed polar bear AI ----
        if (!PolarBearState.tameOwners.containsKey(uid)) return;

        // Sitting interrupts pathfinding and drops the target every tick
        if (PolarBearState.sitting.getOrDefault(uid, false)) {
            // This runs every tick, before the 20-tick gate, so sitting stops movement at once.
            self.getNavigation().stop();
            // This null target gets past the guard because the guard lets sitting bears clear
            // their target.
            self.setTarget(null);
        }

        // Everything below runs once a second, which is every 20 ticks.
        if (self.tickCount % 20 != 0) return;

        UUID ownerUuid = PolarBearState.tameOwners.get(uid);
        // Returns null when the owner is not in this level.
        Player owner = sl.getPlayerByUUID(ownerUuid);

        // Baby polar bear: no combat, slowly grow, follow owner
        if (self.isBaby()) {
            // Each call adds 20 ticks of growth, once a second, on top of normal aging. A baby
            // follows its owner even when sitting, since the sitting check comes later.
            self.ageUp(20);
            if (owner != null && self.distanceTo(owner) > 4.0)
                self.getNavigation().moveTo(owner, 1.0);
            return;
        }

        if (owner == null) return;

        // Teleport if far AND not sitting
        double distToOwner = self.distanceTo(owner);
        // Beyond 64 blocks a standing bear teleports to the owner's position, and the rest of the
        // AI waits for the next second.
        if (!PolarBearState.sitting.getOrDefault(uid, false) && distToOwner > 64.0) {
            self.teleportTo(owner.getX(), owner.getY(), owner.getZ());
            return;
        }

        // Sitting: pathfinding already stopped; nothing else to do this tick
        if (PolarBearState.sitting.getOrDefault(uid, false)) return;

        // Between 12 and 64 blocks the bear paths to the owner at 1.2 speed. Closer than that, it
        // only looks for fights.
        if (distToOwner > 12.0)
            self.getNavigation().moveTo(owner, 1.2);

        // Threat defense: attack mobs targeting the owner
        AABB box = self.getBoundingBox().inflate(8.0);
        // Each matching mob is passed to setTarget in turn, so the last one that gets past the
        // guard becomes the target.
        sl.getEntitiesOfClass(Mob.class, box, m ->
                        m.getTarget() == owner && m != self && !(m instanceof PolarBear))
                .forEach(m -> self.setTarget(m));

        // Also join the owner's tamed animals in their current fights
        sl.getEntitiesOfClass(TamableAnimal.class, owner.getBoundingBox().inflate(16.0),
                        t -> t.isTame() && owner.getUUID().equals(t.getOwnerReference() != null ? t.getOwnerReference().getUUID() : null)
                                && t.getTarget() != null && t.getTarget() != self)
                .forEach(t -> self.setTarget(t.getTarget()));
    }

    /**
     * Runs at HEAD of every Mob's setTarget. A cancel keeps the previous target, including for
     * calls made by this mixin's own tick.
     */
    @Inject(method = "setTarget", at = @At("HEAD"), cancellable = true)
    private void mvo$guardSetTarget(net.minecraft.world.entity.LivingEntity target, CallbackInfo ci) {
        if (!((Object) this instanceof PolarBear self)) return;
        // On clients every target change goes through unchanged.
        if (!(self.level() instanceof ServerLevel sl)) return;
        UUID uid = self.getUUID();

        // Scarecrows: never target them
        if (target instanceof ScarecrowEntity || target instanceof CropScarecrowEntity) {
            ci.cancel();
            return;
        }
        // Tamed: never target players
        if (target instanceof Player && PolarBearState.tameOwners.containsKey(uid)) {
            ci.cancel();
            return;
        }
        // Never target tamed baby bears; tamed bears spare bears of the same owner
        if (target instanceof PolarBear targetBear) {
            // Any bear, wild or tamed, spares a tamed baby.
            if (targetBear.isBaby() && PolarBearState.tameOwners.containsKey(targetBear.getUUID())) {
                ci.cancel();
                return;
            }
            // Null for a wild bear, so the same-owner check applies only to tamed bears.
            UUID ownerUuid = PolarBearState.tameOwners.get(uid);
            if (ownerUuid != null) {
                UUID targetOwner = PolarBearState.tameOwners.get(targetBear.getUUID());
                if (ownerUuid.equals(targetOwner)) {
                    ci.cancel();
                    return;
                }
            }
        }
        // Tamed bear with owner-owned tamed wolf/cat/parrot
        if (target instanceof TamableAnimal tamable) {
            UUID ownerUuid = PolarBearState.tameOwners.get(uid);
            if (tamable.isTame() && ownerUuid != null) {
                EntityReference<LivingEntity> ref = tamable.getOwnerReference();
                if (ref != null && ownerUuid.equals(ref.getUUID())) {
                    ci.cancel();
                    return;
                }
            }
        }
        // Never target a happy ghast with something in its body slot
        if (target instanceof HappyGhast ghast) {
            // A happy ghast with an empty body slot can still be targeted.
            if (!ghast.getItemBySlot(EquipmentSlot.BODY).isEmpty()) {
                ci.cancel();
                return;
            }
        }
        // Post-breed grace period: don't target players
        if (target instanceof Player) {
            Long grace = PolarBearState.breedGrace.get(uid);
            // The grace value is an absolute game time set when a pair forms. It blocks only
            // player targets.
            if (grace != null && sl.getGameTime() < grace) {
                ci.cancel();
                return;
            }
        }
        // Tamed bears keep a living mob target instead of clearing it, unless told to sit
        if (target == null && PolarBearState.tameOwners.containsKey(uid)
                && !PolarBearState.sitting.getOrDefault(uid, false)) {
            // Clearing is blocked only while the current target is alive. A dead target, a player
            // or a scarecrow can still be cleared.
            LivingEntity current = self.getTarget();
            if (current != null && current.isAlive()) {
                if (!(current instanceof Player) && !(current instanceof ScarecrowEntity)
                        && !(current instanceof CropScarecrowEntity)) {
                    ci.cancel();
                }
            }
        }
    }
}
