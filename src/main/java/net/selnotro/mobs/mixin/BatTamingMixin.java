/*
 * Makes bats tameable and gives tame bats extra behaviour. The tame state and the owner live in
 * two synced data entries, which are defined when the bat's data is built, saved to and restored
 * from NBT, and read through the BatOwnerAccess methods. On each server AI step a flying bat first
 * scares creepers if it is tame. It then chases and bites a live target within 32 blocks, or else
 * follows its owner, or else, if untamed, heads toward a nearby player holding a fermented spider
 * eye. Feeding a fermented spider eye heals a hurt tame bat, or gives an untamed bat a one-in-ten
 * taming roll.
 */
package net.selnotro.mobs.mixin;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.selnotro.mobs.entity.BatOwnerAccess;
import net.selnotro.mobs.goal.BatLandOnShoulderGoal;

import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds taming + tame-only behavior to {@link Bat}:
 * <ul>
 *     <li>Owner stored in a synced entity data accessor.</li>
 *     <li>Tameable via fermented spider eye (10 % rolling success).</li>
 *     <li>Bats get a {@link BatLandOnShoulderGoal}.</li>
 *     <li>Tamed bats frighten creepers nearby and call up to 4 untamed bats
 *         to attack whatever they are targeting.</li>
 * </ul>
 */
@Mixin(Bat.class)
public class BatTamingMixin implements BatOwnerAccess {

    /* -------- synched data accessors (defined here, registered below) -------- */
    private static final EntityDataAccessor<Boolean> MVO_TAME =
            SynchedEntityData.defineId(Bat.class, EntityDataSerializers.BOOLEAN);
    /**
     * The owner is kept as an optional entity reference, and empty means no owner. It is synced
     * like MVO_TAME, so clients see the same value.
     */
    private static final EntityDataAccessor<Optional<EntityReference<LivingEntity>>> MVO_OWNER =
            SynchedEntityData.defineId(Bat.class, EntityDataSerializers.OPTIONAL_LIVING_ENTITY_REFERENCE);

    /* -------- per-entity state -------- */
    private long mvo$lastAttackTick = 0;

    /**
     * Reaches the bat's entityData through the EntityFieldAccessorMixin accessor, because this
     * mixin class does not itself extend Entity.
     */
    private SynchedEntityData mvo$data() {
        return ((EntityFieldAccessorMixin) (Object) this).mvo$getEntityData();
    }

    /* -------- BatOwnerAccess implementation -------- */

    @Override
    public boolean mvo$isTame() {
        return mvo$data().get(MVO_TAME);
    }

    @Override
    public void mvo$setTame(boolean tame) {
        mvo$data().set(MVO_TAME, tame);
    }

    /**
     * Returns null, not an empty value, when no owner is stored, so callers test for null before
     * using the result.
     */
    @Override
    public UUID mvo$getOwnerUUID() {
        return mvo$data().get(MVO_OWNER)
                .map(EntityReference::getUUID)
                .orElse(null);
    }

    /**
     * A null owner stores an empty reference, which clears ownership.
     */
    @Override
    public void mvo$setOwnerUUID(LivingEntity owner) {
        mvo$data().set(MVO_OWNER, Optional.ofNullable(owner).map(EntityReference::of));
    }

    @Override
    public int mvo$randomInt(int bound) {
        return ((EntityFieldAccessorMixin) (Object) this).mvo$getRandom().nextInt(bound);
    }

    @Override
    public void mvo$discard() {
        Bat self = (Bat) (Object) this;
        self.discard();
    }

    /**
     * Builds a full save tag of this bat, including its type id. The problem collector is closed
     * when the try block ends and reports any save problems to the mvo-mobs logger.
     */
    @Override
    public CompoundTag mvo$buildShoulderTag() {
        Bat self = (Bat) (Object) this;
        // saveWithoutId leaves out the entity type, so write the id ourselves.
        try (ProblemReporter.ScopedCollector reporter =
                     new ProblemReporter.ScopedCollector(self.problemPath(), LoggerFactory.getLogger("mvo-mobs"))) {
            TagValueOutput output = TagValueOutput.createWithContext(reporter, self.registryAccess());
            self.saveWithoutId(output);
            output.putString("id", "minecraft:bat");
            return output.buildResult();
        }
    }

    /* -------- synched data + NBT -------- */

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void mvo$defineTamingData(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // Both entries start as untamed with no owner, so every newly built bat is wild until
        // taming or a load changes it.
        builder.define(MVO_TAME, false);
        builder.define(MVO_OWNER, Optional.empty());
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void mvo$saveTaming(ValueOutput output, CallbackInfo ci) {
        // The tame flag is always written. The owner is written only when set, as a UUID string
        // that mvo$loadTaming parses back.
        output.putBoolean("MvoTame", mvo$isTame());
        UUID owner = mvo$getOwnerUUID();
        if (owner != null) output.putString("MvoOwner", owner.toString());
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void mvo$loadTaming(ValueInput input, CallbackInfo ci) {
        mvo$setTame(input.getBooleanOr("MvoTame", false));
        // The owner goes straight into the synced data because only a UUID is known here, not a
        // loaded entity. A malformed string makes UUID.fromString throw IllegalArgumentException,
        // which is swallowed and leaves the owner as it was.
        input.getString("MvoOwner").ifPresent(s -> {
            try {
                mvo$data().set(MVO_OWNER, Optional.of(
                        EntityReference.of(UUID.fromString(s))));
            } catch (IllegalArgumentException ignored) {
            }
        });
        // A loaded tame bat gets its persistence flag and health bonus back.
        if (mvo$isTame()) mvo$applyTameBonuses((Bat) (Object) this);
    }

    /* -------- register the shoulder goal on construct -------- */

    @Inject(method = "<init>", at = @At("TAIL"))
    private void mvo$addShoulderGoal(EntityType<? extends Bat> type, Level level, CallbackInfo ci) {
        Bat self = (Bat) (Object) this;
        // Added with priority 2 at construction to every bat, tame or not.
        self.goalSelector.addGoal(2, new BatLandOnShoulderGoal(self));
    }

    /* -------- AI step tweaks: creeper-scaring + swarm + attack cooldown -------- */

    @Inject(method = "customServerAiStep", at = @At("HEAD"))
    private void mvo$steer(ServerLevel level, CallbackInfo ci) {
        Bat self = (Bat) (Object) this;

        // If resting (on a ceiling block), let vanilla handle it.
        if (self.isResting()) return;

        // Tame bats periodically detect + scare off nearby creepers.
        if (mvo$isTame() && level.getGameTime() % 10L == 0L) {
            // Runs every 10 ticks for tame flying bats, which is twice a second at 20 ticks per
            // second.
            mvo$scareCreepers(level, self);
        }

        // Steer towards the current target while it is alive and within 32 blocks.
        LivingEntity target = self.getTarget();
        if (level.getGameTime() % 20L == 0L) {
        }

        if (target != null) {
            // 1024 is 32 squared, so a target that is dead or more than 32 blocks away is dropped
            // and control falls through to owner following.
            if (!target.isAlive() || self.distanceToSqr(target) > 1024.0) {
                self.setTarget(null);
            } else {
                ((BatTargetAccessorMixin) (Object) this).mvo$setTargetPosition(target.blockPosition());
                // Tame bats alert the pack once a second while fighting. mvo$alertPack skips bats
                // that already have a target, so repeated calls don't re-target them.
                if (mvo$isTame() && level.getGameTime() % 20L == 0L) {
                    mvo$alertPack(level, self, target);
                }
                // Attack on contact, at most once per second.
                if (self.getBoundingBox().intersects(target.getBoundingBox())
                        && level.getGameTime() - mvo$lastAttackTick >= 20L) {
                    // Deals 1.0 damage as a mob attack by this bat. Because mvo$lastAttackTick
                    // starts at 0, the first contact hits at once; after that, 20 ticks must pass,
                    // e.g. a hit at tick 100 allows the next at 120.
                    target.hurtServer(level, self.damageSources().mobAttack(self), 1.0f);
                    mvo$lastAttackTick = level.getGameTime();
                }
                // Returning here gives a live target priority over owner following and luring.
                return;
            }
        }

        // Tamed bat: follow owner if any further than 1.5 blocks and within 64.
        UUID ownerUUID = mvo$getOwnerUUID();
        if (mvo$isTame() && ownerUUID != null) {
            // The owner must be loaded in this level and be a server player; otherwise following
            // is skipped.
            Entity owner = level.getEntity(ownerUUID);
            if (owner instanceof ServerPlayer) {
                double distSq = self.distanceToSqr(owner);
                // The bounds are squared: 2.25 is 1.5 squared and 4096 is 64 squared. When the
                // owner is closer than 1.5 blocks or farther than 64, the target position is left
                // unchanged.
                if (distSq >= 1.5 * 1.5 && distSq <= 64.0 * 64.0) {
                    ((BatTargetAccessorMixin) (Object) this).mvo$setTargetPosition(owner.blockPosition().above());
                    return;
                }
            }
        }

        // Lure: nearby fermented-spider-eye holders attract untamed bats.
        if (!mvo$isTame()) {
            AABB box = self.getBoundingBox().inflate(8.0);
            List<Player> nearbyPlayers = level.getEntitiesOfClass(Player.class, box,
                    p -> p.getMainHandItem().is(Items.FERMENTED_SPIDER_EYE)
                            || p.getOffhandItem().is(Items.FERMENTED_SPIDER_EYE));
            if (!nearbyPlayers.isEmpty()) {
                // The first player in the returned list is used, and the bat aims at the block
                // above that player's feet position.
                Player closest = nearbyPlayers.get(0);
                ((BatTargetAccessorMixin) (Object) this).mvo$setTargetPosition(closest.blockPosition().above());
            }
        }
    }

    /** Recruit up to 4 nearby untamed bats to swarm whatever this bat is fighting. */
    private void mvo$alertPack(ServerLevel level, Bat self, LivingEntity target) {
        // Searches 12 blocks around this bat, excluding itself. List order decides which bats are
        // recruited first, and bats that are tame or already have a target are skipped without
        // counting toward the four.
        AABB box = self.getBoundingBox().inflate(12.0);
        List<Bat> nearby = level.getEntitiesOfClass(Bat.class, box, b -> b != self);
        int alerted = 0;
        for (Bat bat : nearby) {
            if (alerted >= 4) break;
            BatOwnerAccess access = (BatOwnerAccess) bat;
            if (access.mvo$isTame()) continue;
            if (bat.getTarget() != null) continue;
            bat.setTarget(target);
            alerted++;
        }
    }

    /**
     * Shared by taming and loading. It marks the bat persistent and raises its base max health to
     * 20 if it is lower, then heals the bat to the new maximum; a bat already at 20 or more keeps
     * its health unchanged.
     */
    private void mvo$applyTameBonuses(Bat self) {
        self.setPersistenceRequired();
        AttributeInstance attr = self.getAttribute(Attributes.MAX_HEALTH);
        if (attr != null && attr.getBaseValue() < 20.0) {
            attr.setBaseValue(20.0);
            self.setHealth(self.getMaxHealth());
        }
    }

    private void mvo$scareCreepers(ServerLevel level, Bat self) {
        AABB box = self.getBoundingBox().inflate(6.0);
        List<Creeper> nearbyCreepers = level.getEntitiesOfClass(Creeper.class, box);
        for (Creeper creeper : nearbyCreepers) {
            Vec3 away = creeper.position().subtract(self.position());
            // When the creeper is within 0.01 blocks of the bat, the direction is undefined, so +x
            // is used instead of normalising a near-zero vector.
            if (away.lengthSqr() < 1.0E-4) away = new Vec3(1, 0, 0);
            away = away.normalize();
            // The flee point is 10 blocks past the creeper, directly away from the bat, and the
            // creeper moves there at speed 1.5. Example: a bat at (0,64,0) and a creeper at
            // (3,64,4) give direction (0.6,0,0.8) and a target of (9,64,12).
            Vec3 fleeTarget = creeper.position().add(away.scale(10.0));
            creeper.getNavigation().moveTo(fleeTarget.x, fleeTarget.y, fleeTarget.z, 1.5);
        }
    }

    /* -------- interaction: fermented spider eye -------- */

    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        Bat self = (Bat) (Object) this;
        ItemStack held = player.getItemInHand(hand);
        // Only a fermented spider eye is handled; any other item returns PASS.
        if (!held.is(Items.FERMENTED_SPIDER_EYE)) return InteractionResult.PASS;

        if (mvo$isTame()) {
            // Healing path: only fire if we actually need healing.
            if (self.getHealth() >= self.getMaxHealth()) {
                // A tame bat at full health returns PASS, so the eye is not used up.
                return InteractionResult.PASS;
            }
            // Outside creative mode the eye is consumed on both client and server, before the
            // server-only effects run.
            if (!player.isCreative()) held.shrink(1);
            if (self.level() instanceof ServerLevel serverLevel) {
                // Gives Regeneration II for 200 ticks (10 seconds), then sends seven heart
                // particles with small Gaussian drift.
                self.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));
                for (int i = 0; i < 7; i++) {
                    double xa = ((EntityFieldAccessorMixin) (Object) this).mvo$getRandom().nextGaussian() * 0.02;
                    double ya = ((EntityFieldAccessorMixin) (Object) this).mvo$getRandom().nextGaussian() * 0.02;
                    double za = ((EntityFieldAccessorMixin) (Object) this).mvo$getRandom().nextGaussian() * 0.02;
                    serverLevel.sendParticles(ParticleTypes.HEART,
                            self.getRandomX(1.0), self.getRandomY() + 0.5, self.getRandomZ(1.0),
                            1, xa, ya, za, 0.0);
                }
            }
            return InteractionResult.SUCCESS;
        }

        if (!player.isCreative()) held.shrink(1);
        if (self.level() instanceof ServerLevel serverLevel) {
            // One chance in ten per eye: nextInt(10) returns 0 to 9 and only 0 succeeds. On
            // success the bat becomes tame, the feeder is recorded as owner, and the bonuses are
            // applied.
            boolean success = mvo$randomInt(10) == 0;
            if (success) {
                mvo$setTame(true);
                mvo$setOwnerUUID(player);
                mvo$applyTameBonuses(self);
            }
            // Heart particles show a successful roll and smoke particles a failed one.
            for (int i = 0; i < 7; i++) {
                double xa = ((EntityFieldAccessorMixin) (Object) this).mvo$getRandom().nextGaussian() * 0.02;
                double ya = ((EntityFieldAccessorMixin) (Object) this).mvo$getRandom().nextGaussian() * 0.02;
                double za = ((EntityFieldAccessorMixin) (Object) this).mvo$getRandom().nextGaussian() * 0.02;
                serverLevel.sendParticles(
                        success ? ParticleTypes.HEART : ParticleTypes.SMOKE,
                        self.getRandomX(1.0), self.getRandomY() + 0.5, self.getRandomZ(1.0),
                        1, xa, ya, za, 0.0);
            }
        }
        // Returns SUCCESS even after a failed roll, and the eye stays spent either way.
        return InteractionResult.SUCCESS;
    }
}
