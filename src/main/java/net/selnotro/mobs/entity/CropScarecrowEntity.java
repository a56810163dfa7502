/*
 * Defines a stationary, hay-built living entity that wears leather armour, shoves hostile mobs
 * away and periodically bonemeals unripe crops around it. Each tick, tick() applies gravity and
 * counts down the hit flash. On the server it also pushes hostiles every 20 ticks and, once the
 * boost interval has passed, grows crops on farmland within RADIUS. Torchflower fuel stored
 * through interact() halves that interval and doubles the crops grown. hurtServer() drives the
 * synced hit flag and the drops, and bulbFuel is the only custom field saved.
 */
package net.selnotro.mobs.entity;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class CropScarecrowEntity extends LivingEntity {

    /**
     * Synced so client code can read isHit(). hurtServer sets it true and tick() clears it when
     * hitTimer runs out.
     */
    private static final EntityDataAccessor<Boolean> IS_HIT =
            SynchedEntityData.defineId(CropScarecrowEntity.class, EntityDataSerializers.BOOLEAN);

    public boolean isHit() { return entityData.get(IS_HIT); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults to false, so a new scarecrow starts unhit.
        builder.define(IS_HIT, false);
    }

    /**
     * Reach in blocks, shared by the push box, the crop scan and the overlap check between
     * scarecrows.
     */
    public static final double RADIUS = 4.0;
    /**
     * Cap on stored fuel; addFuel clamps bulbFuel to this value.
     */
    private static final int FUEL_NEEDED = 32;
    private static final int BOOST_INTERVAL_MIN = 150;  // 7.5s
    private static final int BOOST_INTERVAL_MAX = 300;  // 15s

    /**
     * Stored torchflowers. While above zero, the interval halves and each boost grows two crops,
     * at a cost of one fuel per boost.
     */
    private int bulbFuel = 0;
    /**
     * tickCount at the last boost attempt. It is not saved.
     */
    private int lastBoostTick = 0;
    /**
     * First boost comes after 200 ticks, or after 100 when fuelled.
     */
    private int nextBoostInterval = 200;
    /**
     * Ticks left before IS_HIT clears; hurtServer sets it to 15.
     */
    private int hitTimer = 0;

    public CropScarecrowEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, 20.0);
    }

    public int getBulbFuel() { return bulbFuel; }

    /**
     * Returns false only when the bulb is already full. Otherwise it adds and clamps, so 30 + 5
     * becomes 32 and still returns true.
     */
    public boolean addFuel(int amount) {
        if (bulbFuel >= FUEL_NEEDED) return false;
        bulbFuel = Math.min(FUEL_NEEDED, bulbFuel + amount);
        return true;
    }

    @Override
    public boolean canUseSlot(EquipmentSlot slot) {
        // Only the head and chest slots report as usable, and interact() fills them only with
        // leather pieces.
        return slot == EquipmentSlot.HEAD || slot == EquipmentSlot.CHEST;
    }

    @Override
    public InteractionResult interact(Player player,
                                      InteractionHand hand,
                                      Vec3 hitPos) {
        // The checks run in order and the first match wins: equip helmet, shift-empty remove
        // helmet, equip chestplate, plain empty remove chestplate, torchflower fuel.
        ItemStack held = player.getItemInHand(hand);

        // right-click with leather helmet -> equip on head
        if (held.is(Items.LEATHER_HELMET) && getItemBySlot(EquipmentSlot.HEAD).isEmpty()) {
            // copyWithCount(1) stores a single item and leaves the rest of the held stack with the
            // player. Creative players keep their item.
            setItemSlot(EquipmentSlot.HEAD, held.copyWithCount(1));
            if (!player.isCreative()) held.shrink(1);
            return InteractionResult.SUCCESS;
        }

        // shift-right-click with empty hand -> remove head armor
        if (held.isEmpty() && player.isShiftKeyDown()
                && !getItemBySlot(EquipmentSlot.HEAD).isEmpty()) {
            ItemStack helmet = getItemBySlot(EquipmentSlot.HEAD).copy();
            // With a full inventory the helmet drops at the player instead of being lost.
            if (!player.addItem(helmet)) player.drop(helmet, false);
            setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
            return InteractionResult.SUCCESS;
        }

        // right-click with leather chestplate -> equip on chest
        if (held.is(Items.LEATHER_CHESTPLATE) && getItemBySlot(EquipmentSlot.CHEST).isEmpty()) {
            setItemSlot(EquipmentSlot.CHEST, held.copyWithCount(1));
            if (!player.isCreative()) held.shrink(1);
            return InteractionResult.SUCCESS;
        }

        // right-click with empty hand (not shift) -> remove chest armor
        if (held.isEmpty() && !player.isShiftKeyDown()
                && !getItemBySlot(EquipmentSlot.CHEST).isEmpty()) {
            ItemStack chestplate = getItemBySlot(EquipmentSlot.CHEST).copy();
            if (!player.addItem(chestplate)) player.drop(chestplate, false);
            setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            return InteractionResult.SUCCESS;
        }

        // right-click with torchflower -> add fuel
        if (held.is(Items.TORCHFLOWER)) {
            // The client returns success at once; only the server changes fuel and plays the
            // effects.
            if (!(level() instanceof ServerLevel)) {
                return InteractionResult.SUCCESS;
            }
            // A full bulb makes addFuel return false, so the torchflower is not consumed and falls
            // through to the default interaction.
            if (addFuel(1)) {
                if (!player.isCreative()) held.shrink(1);
                level().playSound(null, blockPosition(), SoundEvents.COMPOSTER_FILL_SUCCESS,
                        SoundSource.NEUTRAL, 1.0f, 1.0f);
                if (level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            getX(), getY() + 1.0, getZ(), 8, 0.4, 0.4, 0.4, 0.0);
                }
                return InteractionResult.SUCCESS;
            }
        }

        return super.interact(player, hand, hitPos);
    }

    @Override
    public void tick() {
        super.tick();

        // gentle gravity so scarecrow rests on ground
        if (!onGround() && !isInWater()) {
            // Runs on both sides and adds 0.08 of downward speed each tick while the scarecrow is
            // airborne and not in water.
            setDeltaMovement(getDeltaMovement().add(0, -0.08, 0));
        }

        // Only hurtServer sets hitTimer, so this countdown effectively runs on the server, which
        // then clears the synced flag.
        if (hitTimer > 0) {
            hitTimer--;
            if (hitTimer == 0) {
                entityData.set(IS_HIT, false);
            }
        }

        // Everything below changes the world, so the client stops here.
        if (!(level() instanceof ServerLevel serverLevel)) return;

        // passive crowd control every 20 ticks — spread hostile mobs
        if (tickCount % 20 == 0) {
            AABB pushArea = getBoundingBox().inflate(RADIUS);
            // A mob qualifies if it targets a player or its category is not friendly, so a
            // normally neutral mob chasing a player is pushed too.
            List<Mob> hostiles = serverLevel.getEntitiesOfClass(Mob.class, pushArea,
                    m -> m.getTarget() instanceof Player ||
                         !m.getType().getCategory().isFriendly());
            for (Mob mob : hostiles) {
                // Each mob is driven horizontally at 0.4 blocks per tick directly away from the
                // scarecrow, with a 0.1 upward lift added to its current vertical speed.
                Vec3 push = mob.position().subtract(position()).normalize().scale(0.4);
                mob.setDeltaMovement(push.x, mob.getDeltaMovement().y + 0.1, push.z);
                // hurtMarked makes the server send the new velocity to clients.
                mob.hurtMarked = true;
            }
        }

        // For example, with fuel and nextBoostInterval at 200, a boost is due 100 ticks after the
        // last one.
        int effectiveInterval = bulbFuel > 0 ? nextBoostInterval / 2 : nextBoostInterval;

        if (tickCount - lastBoostTick >= effectiveInterval) {
            List<BlockPos> candidates = new ArrayList<>();
            // Scans roughly a 9×5×9 block box: RADIUS out on x and z, 2 blocks up and down from
            // the feet.
            for (BlockPos pos : BlockPos.betweenClosed(
                    BlockPos.containing(getX() - RADIUS, getY() - 2, getZ() - RADIUS),
                    BlockPos.containing(getX() + RADIUS, getY() + 2, getZ() + RADIUS))) {
                BlockState state = serverLevel.getBlockState(pos);
                if (state.getBlock() instanceof CropBlock crop && crop.getAge(state) < crop.getMaxAge()) {
                    BlockState below = serverLevel.getBlockState(pos.below());
                    if (below.getBlock() instanceof FarmlandBlock) {
                        // immutable() is needed because betweenClosed reuses one mutable position
                        // for the whole loop.
                        candidates.add(pos.immutable());
                    }
                }
            }

            // exclude positions within RADIUS of a nearer CropScarecrowEntity
            List<CropScarecrowEntity> others = serverLevel.getEntitiesOfClass(
                    CropScarecrowEntity.class,
                    getBoundingBox().inflate(RADIUS * 2),
                    e -> e != this);
            // The neighbour search spans twice RADIUS because a scarecrow up to 8 blocks away can
            // still reach crops in this one's scan.
            if (!others.isEmpty()) {
                // A crop within RADIUS of another scarecrow that stands nearer to it (or as near,
                // with a lower entity id) is dropped, so it is left to that one alone.
                candidates.removeIf(pos -> {
                    Vec3 centre = Vec3.atCenterOf(pos);
                    // Squared distances avoid square roots and keep the same ordering.
                    double mine = distanceToSqr(centre);
                    return others.stream().anyMatch(other -> {
                        double theirs = other.distanceToSqr(centre);
                        // RADIUS squared is 16. A crop 3 blocks from another scarecrow (9) and 3.5
                        // blocks from this one (12.25) is therefore removed.
                        return theirs <= RADIUS * RADIUS
                                && (theirs < mine || theirs == mine && other.getId() < getId());
                    });
                });
            }

            if (!candidates.isEmpty()) {
                // Fuel doubles the crops grown per boost; the loop stops early if fewer candidates
                // remain.
                int boostCount = bulbFuel > 0 ? 2 : 1;
                for (int i = 0; i < boostCount && !candidates.isEmpty(); i++) {
                    int idx = serverLevel.getRandom().nextInt(candidates.size());
                    BlockPos cropPos = candidates.get(idx);
                    // Removing the picked index stops the second pick from choosing the same crop.
                    candidates.remove(idx);
                    BlockState cropState = serverLevel.getBlockState(cropPos);
                    // The cast holds because every candidate was a CropBlock, which is
                    // bonemealable, found earlier in this same tick.
                    BonemealableBlock crop = (BonemealableBlock) cropState.getBlock();
                    crop.performBonemeal(serverLevel, serverLevel.getRandom(), cropPos, cropState);
                    serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            cropPos.getX() + 0.5, cropPos.getY() + 0.5, cropPos.getZ() + 0.5,
                            4, 0.2, 0.2, 0.2, 0.0);
                }
                // One fuel is spent per boost that grows anything, not per crop grown.
                if (bulbFuel > 0) bulbFuel--;
                // nextInt(150) yields 0 to 149, so the next interval is 150 to 299 ticks, or 75 to
                // 149 while fuelled.
                nextBoostInterval = BOOST_INTERVAL_MIN
                        + serverLevel.getRandom().nextInt(BOOST_INTERVAL_MAX - BOOST_INTERVAL_MIN);
            }

            // Set even when nothing grew, so an empty field waits a full interval again, keeping
            // the old nextBoostInterval.
            lastBoostTick = tickCount;
        }
    }

    // ── damage ────────────────────────────────────────────────────────────────

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The sound, flag and particles follow only accepted damage. The drops depend solely on
        // health being at zero after this call.
        boolean hurt = super.hurtServer(level, source, amount);
        if (hurt) {
            level.playSound(null, blockPosition(), SoundEvents.WOOL_HIT,
                    SoundSource.NEUTRAL, 1.0f, 1.0f);
            entityData.set(IS_HIT, true);
            hitTimer = 15;
            level.sendParticles(
                    new BlockParticleOption(
                            ParticleTypes.BLOCK,
                            Blocks.HAY_BLOCK.defaultBlockState()),
                    getX(), getY() + 1.0, getZ(), 12, 0.3, 0.3, 0.3, 0.05);
        }
        // These drops stand in for loot, since getLootTable is empty: one hay block, any worn
        // armour, and every stored torchflower. For example, 5 fuel drops a stack of 5.
        if (getHealth() <= 0) {
            spawnAtLocation(level, new ItemStack(Items.HAY_BLOCK));
            if (!getItemBySlot(EquipmentSlot.HEAD).isEmpty())
                spawnAtLocation(level, getItemBySlot(EquipmentSlot.HEAD));
            if (!getItemBySlot(EquipmentSlot.CHEST).isEmpty())
                spawnAtLocation(level, getItemBySlot(EquipmentSlot.CHEST));
            if (bulbFuel > 0)
                spawnAtLocation(level, new ItemStack(Items.TORCHFLOWER, bulbFuel));
        }
        return hurt;
    }

    // ── nbt ───────────────────────────────────────────────────────────────────

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only bulbFuel persists; the timers and boost state start fresh after loading.
        output.store("BulbFuel", Codec.INT, bulbFuel);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key reads as 0 fuel.
        bulbFuel = input.read("BulbFuel", Codec.INT).orElse(0);
    }

    // ── LivingEntity required overrides ──────────────────────────────────────

    @Override
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    /**
     * push and knockback do nothing, so collisions and attacks don't shove the scarecrow.
     */
    @Override
    public void push(double x, double y, double z) {}

    @Override
    public void knockback(double strength, double x, double z) {}

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /**
     * Together with the two overrides below, this keeps a name from ever rendering, even if a
     * custom name is set.
     */
    @Override
    public boolean isCustomNameVisible() {
        return false;
    }

    @Override
    public boolean hasCustomName() {
        return false;
    }

    @Override
    public boolean shouldShowName() {
        return false;
    }

    /**
     * Removes the entity at once instead of the usual death handling; hurtServer has already
     * spawned its drops.
     */
    @Override
    public void die(DamageSource damageSource) { discard(); }

    @Override
    public Optional<ResourceKey<LootTable>> getLootTable() {
        return Optional.empty();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.WOOL_HIT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.WOOL_BREAK;
    }
}
