/*
 * A stationary living entity that can wear one of six mob heads, pulls every nearby phantom onto
 * itself, and at night lights its own block while phantoms are close. On the server, tick adds
 * gravity, then once a second updates the phantom flag, the light and the head's follow-range
 * reduction, and every half second retargets phantoms. The head is stored in synced data, is
 * changed through interact, and is saved under its own key. applyDetectionReduction both adds and
 * removes the halving modifier, and is called with an empty head to release the mobs it reduced.
 * hurtServer handles the hit flash and, at zero health, all cleanup and drops, since die only
 * discards.
 */
package net.selnotro.mobs.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.selnotro.mobs.MvoAdvancementSystem;

public class ScarecrowEntity extends LivingEntity {

    /**
     * Blocks added on each side of the bounding box, so the box that retargets phantoms is about
     * 128 blocks across plus the entity's own width.
     */
    private static final double ATTRACT_RANGE = 64.0;
    /**
     * Blocks added on each side of the bounding box when checking for phantoms and picking players
     * for the advancement.
     */
    private static final int GLOW_RANGE = 32;
    /**
     * Written by the server once a second and read by clients through isPhantomsNearby; it is
     * always false in daytime.
     */
    private static final EntityDataAccessor<Boolean> PHANTOMS_NEARBY =
            SynchedEntityData.defineId(ScarecrowEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * An empty string means no head; otherwise it holds one of the six names that itemToHeadType
     * returns.
     */
    private static final EntityDataAccessor<String> HEAD_TYPE =
            SynchedEntityData.defineId(ScarecrowEntity.class, EntityDataSerializers.STRING);
    /**
     * Set to true when damage lands and cleared by tick once hitTimer reaches zero.
     */
    private static final EntityDataAccessor<Boolean> IS_HIT =
            SynchedEntityData.defineId(ScarecrowEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Ticks left before IS_HIT is cleared; zero means no flash is running.
     */
    private int hitTimer = 0;
    /** The mobs whose follow range this scarecrow halved, so it can give it back wherever they are. */
    private final Set<Mob> reducedMobs = new HashSet<>();

    public ScarecrowEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Living defaults with max health set to 20.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, 20.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(PHANTOMS_NEARBY, false);
        builder.define(IS_HIT, false);
        builder.define(HEAD_TYPE, "");
    }

    public boolean isPhantomsNearby() {
        return this.entityData.get(PHANTOMS_NEARBY);
    }

    public String getHeadType() {
        return this.entityData.get(HEAD_TYPE);
    }

    public void setHeadType(String type) {
        this.entityData.set(HEAD_TYPE, type);
    }

    public boolean isHit() {
        return this.entityData.get(IS_HIT);
    }

    @Override
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 hitPos) {
        ItemStack held = player.getItemInHand(hand);
        String currentHead = getHeadType();

        if (held.isEmpty() && player.isShiftKeyDown() && !currentHead.isEmpty()) {
            if (level() instanceof ServerLevel sl) {
                ItemStack drop = headTypeToItem(currentHead);
                // An unknown stored name maps to an empty stack and gives nothing; if the
                // inventory is full, the item is dropped at the player instead.
                if (!drop.isEmpty() && !player.addItem(drop)) player.drop(drop, false);
                setHeadType("");
                // With no head no mob matches, so the mobs it reduced get their full range back.
                applyDetectionReduction(sl, "");
            }
            return InteractionResult.SUCCESS;
        }

        if (currentHead.isEmpty()) {
            String type = itemToHeadType(held);
            if (!type.isEmpty()) {
                setHeadType(type);
                // One item is used up outside creative mode; in creative the stack stays the same.
                if (!player.isCreative()) held.shrink(1);
                return InteractionResult.SUCCESS;
            }
        }

        return InteractionResult.PASS;
    }

    /**
     * Maps a held item to a head name; the names must match the cases in headTypeToItem and
     * getMobsForHead, or a head could not be taken back or would affect no mobs.
     */
    private static String itemToHeadType(ItemStack stack) {
        if (stack.is(Items.ZOMBIE_HEAD)) return "zombie";
        if (stack.is(Items.SKELETON_SKULL)) return "skeleton";
        if (stack.is(Items.CREEPER_HEAD)) return "creeper";
        if (stack.is(Items.WITHER_SKELETON_SKULL)) return "wither_skeleton";
        if (stack.is(Items.PIGLIN_HEAD)) return "piglin";
        if (stack.is(Items.DRAGON_HEAD)) return "dragon";
        return "";
    }

    /**
     * The inverse of itemToHeadType; any other string yields the empty stack, which interact then
     * skips.
     */
    private static ItemStack headTypeToItem(String type) {
        return switch (type) {
            case "zombie" -> new ItemStack(Items.ZOMBIE_HEAD);
            case "skeleton" -> new ItemStack(Items.SKELETON_SKULL);
            case "creeper" -> new ItemStack(Items.CREEPER_HEAD);
            case "wither_skeleton" -> new ItemStack(Items.WITHER_SKELETON_SKULL);
            case "piglin" -> new ItemStack(Items.PIGLIN_HEAD);
            case "dragon" -> new ItemStack(Items.DRAGON_HEAD);
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.onGround() && !this.isInWater()) {
            this.setDeltaMovement(this.getDeltaMovement().add(0, -0.08, 0));
        }
        if (!(this.level() instanceof ServerLevel sl)) return;

        // The clock is folded into one 24000-tick day; night is strictly between 13000 and 23000,
        // so 18000 counts as night while 13000 and 23000 do not.
        long timeOfDay = sl.getOverworldClockTime() % 24000L;
        boolean isNight = timeOfDay > 13000 && timeOfDay < 23000;

        // Once every 20 ticks, about once a second at 20 ticks per second.
        if (this.tickCount % 20 == 0) {
            // Light glow — scarecrow tile only
            BlockPos lightPos = this.blockPosition();
            if (isNight) {
                // Check for phantoms within glow range
                AABB glowBox = this.getBoundingBox().inflate(GLOW_RANGE);
                List<Phantom> nearby = sl.getEntitiesOfClass(Phantom.class, glowBox, e -> true);
                boolean phantomsNearby = !nearby.isEmpty();
                this.entityData.set(PHANTOMS_NEARBY, phantomsNearby);
                // Advancement: any player within glow range when phantoms are present
                if (phantomsNearby) {
                    // Each server player in the glow box is granted the advancement on every
                    // one-second check while phantoms are present.
                    for (Player p : sl.getEntitiesOfClass(Player.class, glowBox, pl -> true)) {
                        if (p instanceof ServerPlayer sp)
                            MvoAdvancementSystem.grant(sp, "mvo_mobs:adventure/night_ward");
                    }
                }

                if (phantomsNearby) {
                    // Visual: glow particles and a dim light block
                    sl.sendParticles(ParticleTypes.END_ROD,
                            this.getX(), this.getY() + 1.5, this.getZ(),
                            5, 0.2, 0.2, 0.2, 0.02);
                    // The light is only placed into air, so an existing block at the scarecrow's
                    // position is never overwritten. UPDATE_ALL notifies neighbours and sends the
                    // change to clients.
                    if (sl.getBlockState(lightPos).isAir()) {
                        // A light block of level 3 fills the scarecrow's own block position.
                        sl.setBlock(lightPos, Blocks.LIGHT.defaultBlockState()
                                .setValue(LightBlock.LEVEL, 3), Block.UPDATE_ALL);
                    }
                } else {
                    // Remove old glow
                    if (sl.getBlockState(lightPos).is(Blocks.LIGHT)) {
                        // Only a light block is removed, so a solid block at this spot is left
                        // alone.
                        sl.removeBlock(lightPos, false);
                    }
                }
            } else {
                this.entityData.set(PHANTOMS_NEARBY, false);
                // Day: no phantom glow
                if (sl.getBlockState(lightPos).is(Blocks.LIGHT)) {
                    sl.removeBlock(lightPos, false);
                }
            }
        }

        // Aggro phantoms
        if (this.tickCount % 10 == 0) {
            // Every ten ticks each phantom in range is pointed at the scarecrow, replacing
            // whatever it was chasing.
            AABB attractBox = this.getBoundingBox().inflate(ATTRACT_RANGE);
            List<Phantom> phantoms = sl.getEntitiesOfClass(Phantom.class, attractBox, e -> true);
            for (Phantom phantom : phantoms) {
                phantom.setTarget(this);
            }
        }

        // Head type detection reduction — every second
        if (this.tickCount % 20 == 0) {
            String headType = getHeadType();
            // A bare scarecrow skips this step; taking the head off already released the mobs in
            // interact.
            if (!headType.isEmpty()) {
                applyDetectionReduction(sl, headType);
            }
        }

        // Hit flash expiry
        if (hitTimer > 0) {
            hitTimer--;
            if (hitTimer == 0) {
                this.entityData.set(IS_HIT, false);
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        if (hurt) {
            level.playSound(null, this.blockPosition(),
                    SoundEvents.WOOL_HIT, SoundSource.NEUTRAL, 1.0f, 0.8f);
            // Flag the hit so clients can show a flash
            this.entityData.set(IS_HIT, true);
            hitTimer = 10; // ~0.5s at 20tps
            // Hay block hit particles
            level.sendParticles(
                    new BlockParticleOption(ParticleTypes.BLOCK, Blocks.HAY_BLOCK.defaultBlockState()),
                    this.getX(), this.getY() + 1.0, this.getZ(),
                    10, 0.3, 0.3, 0.3, 0.05);
        }
        // All death work happens here because die only discards: the light block is removed,
        // reduced mobs are released, and one hay block and one phantom membrane are dropped.
        if (this.getHealth() <= 0.0f) {
            // Clean up placed light block before dying
            BlockPos lightPos = this.blockPosition();
            if (level.getBlockState(lightPos).is(Blocks.LIGHT)) {
                level.removeBlock(lightPos, false);
            }
            // The mobs it reduced get their full follow range back
            applyDetectionReduction(level, "");
            // Manual drops
            spawnAtLocation(level, new ItemStack(Items.HAY_BLOCK, 1));
            spawnAtLocation(level, new ItemStack(Items.PHANTOM_MEMBRANE, 1));
        }
        return hurt;
    }

    /**
     * Both overrides do nothing, so collisions and hits never move the scarecrow.
     */
    @Override public void push(double x, double y, double z) {}
    @Override public void knockback(double strength, double x, double z) {}
    @Override public boolean isPickable() { return true; }
    @Override public boolean isPushable() { return false; }
    @Override public boolean isInvulnerable() { return false; }

    /**
     * One shared id for the modifier lets the code check for it, avoid stacking it and remove it
     * again.
     */
    private static final Identifier SCARECROW_FOLLOW_RANGE_MODIFIER =
            Identifier.fromNamespaceAndPath("mvo_mobs", "scarecrow_detection_reduction");

    /**
     * Mobs the head affects within 24 blocks get a follow range of total times (1 − 0.5). For
     * example, a range of 40 becomes 20, and a mob chasing a player 25 blocks away compares 625
     * with 400 and drops its target. Squared distances avoid a square root. Every other mob in a
     * box 8 blocks wider, and every mob reduced earlier wherever it now is, loses the modifier.
     */
    private void applyDetectionReduction(ServerLevel sl, String headType) {
        double range = 24.0;
        AABB box = this.getBoundingBox().inflate(range);
        List<Mob> targets = getMobsForHead(sl, headType, box);
        for (Mob mob : targets) {
            AttributeInstance attr = mob.getAttribute(Attributes.FOLLOW_RANGE);
            if (attr == null) continue;
            reducedMobs.add(mob);
            // Reduce effective range — mob loses interest sooner
            if (attr.getModifier(SCARECROW_FOLLOW_RANGE_MODIFIER) == null) {
                attr.addTransientModifier(new AttributeModifier(
                        SCARECROW_FOLLOW_RANGE_MODIFIER,
                        -0.5, // 50% reduction
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
            // Drop existing target if player is now outside the reduced range
            if (mob.getTarget() instanceof Player player) {
                // The value read here already includes the modifier added above.
                double reducedRange = attr.getValue();
                if (mob.distanceToSqr(player) > reducedRange * reducedRange) {
                    mob.setTarget(null);
                }
            }
        }
        // Remove modifiers from mobs no longer matching the head type, and from the mobs it reduced
        // that have since left the wide box
        AABB wideBox = this.getBoundingBox().inflate(range + 8.0);
        List<Mob> allNearby = sl.getEntitiesOfClass(Mob.class, wideBox, e -> true);
        // The old reduced set is copied in before retainAll prunes it, so mobs that have left or
        // no longer match still get their range back.
        allNearby.addAll(reducedMobs);
        // Afterwards the set holds only this pass's targets that have a follow-range attribute.
        reducedMobs.retainAll(targets);
        for (Mob mob : allNearby) {
            if (targets.contains(mob)) continue;
            AttributeInstance attr = mob.getAttribute(Attributes.FOLLOW_RANGE);
            if (attr == null) continue;
            attr.removeModifier(SCARECROW_FOLLOW_RANGE_MODIFIER);
        }
    }

    /**
     * Both skull kinds select the same skeleton family. An empty or unknown name yields an empty
     * list, which turns applyDetectionReduction into a release-only pass.
     */
    private List<Mob> getMobsForHead(ServerLevel sl, String headType, AABB box) {
        return switch (headType) {
            case "zombie" -> sl.getEntitiesOfClass(Mob.class, box,
                    e -> e instanceof Zombie || e instanceof AbstractSkeleton || e instanceof Phantom);
            case "skeleton" -> sl.getEntitiesOfClass(Mob.class, box,
                    e -> e instanceof AbstractSkeleton);
            case "creeper" -> sl.getEntitiesOfClass(Mob.class, box,
                    e -> e instanceof Creeper);
            case "wither_skeleton" -> sl.getEntitiesOfClass(Mob.class, box,
                    e -> e instanceof AbstractSkeleton);
            case "piglin" -> sl.getEntitiesOfClass(Mob.class, box,
                    e -> e instanceof AbstractPiglin || e instanceof Hoglin);
            case "dragon" -> sl.getEntitiesOfClass(Mob.class, box,
                    e -> e instanceof FlyingAnimal || e instanceof Phantom);
            default -> java.util.List.of();
        };
    }

    private void repelMob(Mob e) {
        e.setTarget(null);
        Vec3 away = e.position().subtract(this.position()).normalize();
        double tx = e.getX() + away.x * 16;
        double tz = e.getZ() + away.z * 16;
        e.getNavigation().moveTo(tx, e.getY(), tz, 1.4);
        e.setDeltaMovement(e.getDeltaMovement().add(away.x * 0.15, 0.05, away.z * 0.15));
    }

    @Override
    public void die(DamageSource source) {
        // Custom drops handled in hurtServer
        discard();
    }

    @Override
    public Optional<ResourceKey<LootTable>> getLootTable() {
        return Optional.empty();
    }

    /**
     * No name is ever shown above the scarecrow.
     */
    @Override public boolean isCustomNameVisible() { return false; }
    @Override public boolean hasCustomName() { return false; }
    @Override public boolean shouldShowName() { return false; }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.WOOL_HIT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.WOOL_BREAK;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putString("mvo_head_type", getHeadType());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // If the key is missing, the scarecrow loads with no head.
        setHeadType(input.getStringOr("mvo_head_type", ""));
    }
}
