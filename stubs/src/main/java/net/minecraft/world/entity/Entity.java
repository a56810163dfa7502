// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import com.mojang.serialization.Codec;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Anything in a level: a position with a box, a motion that moves it through blocks, riders, synced data and saving. */
public abstract class Entity {
    private static final EntityDataAccessor<Boolean> DATA_INVISIBLE = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DATA_AIR_SUPPLY = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.INT);
    private static final int MAX_AIR = 300;
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private EntityDimensions dimensions;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public double xo;
    public double yo;
    public double zo;
    public float yRotO;
    public float xRotO;
    public int tickCount;
    public double fallDistance;
    public boolean hurtMarked;
    public boolean horizontalCollision;
    public boolean minorHorizontalCollision;
    public boolean verticalCollision;
    public boolean isInPowderSnow;
    private boolean onGround;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private RemovalReason removalReason;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder()
                .define(DATA_INVISIBLE, false)
                .define(DATA_AIR_SUPPLY, MAX_AIR);
        defineSynchedData(builder);
        this.entityData = builder.build();
        refreshDimensions();
    }

    /** Subclasses define their synced entries here; the entity's own are defined before. */
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    /** The number this run gave the entity: one more than the entity made before it. */
    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Always the type id's path as literal text; Minecraft gives the custom name when set, else
     * the type's translated name.
     */
    public Component getName() {
        return Component.literal(EntityType.getKey(type).getPath());
    }

    /**
     * Fixed at false here, so no entity has a custom name.
     */
    public boolean hasCustomName() {
        return false;
    }

    public boolean isCustomNameVisible() {
        return false;
    }

    public boolean shouldShowName() {
        return isCustomNameVisible() && hasCustomName();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public ProblemReporter.PathElement problemPath() {
        return () -> type + "@" + uuid;
    }

    // ---- position, size and rotation ----

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    /**
     * Always 0.85 of the height; Minecraft takes each type's own eye height, which only defaults
     * to that fraction.
     */
    public double getEyeY() {
        return position.y + dimensions.height() * 0.85;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public void setPos(double x, double y, double z) {
        setPos(new Vec3(x, y, z));
    }

    public void setPos(Vec3 pos) {
        position = pos;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    /**
     * Only moves this entity; Minecraft's teleportTo also moves its passengers.
     */
    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public AABB getBoundingBox() {
        return dimensions.makeBoundingBox(position);
    }

    public float getBbWidth() {
        return dimensions.width();
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public void refreshDimensions() {
        // Always the standing pose; Minecraft uses the entity's current pose.
        dimensions = getDimensions(Pose.STANDING);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getLookAngle() {
        return calculateViewVector(xRot, yRot);
    }

    /** Yaw 0 looks along +z and yaw 90 along -x; positive pitch looks down. */
    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(new Vec3(x, y, z));
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public double getRandomX(double scale) {
        return position.x + (2.0 * random.nextDouble() - 1.0) * dimensions.width() / 2.0 * scale;
    }

    public double getRandomY() {
        return position.y + dimensions.height() * random.nextDouble();
    }

    public double getRandomZ(double scale) {
        return position.z + (2.0 * random.nextDouble() - 1.0) * dimensions.width() / 2.0 * scale;
    }

    // ---- motion ----

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        hurtMarked = true;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isInvulnerable() {
        return false;
    }

    /** Moves by the given offset, stopping each axis at solid blocks; landing reaches the block's fallOn. */
    public void move(Vec3 offset) {
        // Each blocking cell counts as a full cube and there is no stepping up; Minecraft collides
        // with each block's shape and lets entities step up low ledges.
        AABB box = getBoundingBox();
        double dy = offset.y;
        if (dy != 0 && collides(box.move(0, dy, 0))) {
            double limit = dy < 0 ? Math.floor(box.minY + dy) + 1 - box.minY : Math.floor(box.maxY + dy) - box.maxY;
            dy = (dy < 0 ? limit <= 0 : limit >= 0) && !collides(box.move(0, limit, 0)) ? limit : 0;
        }
        box = box.move(0, dy, 0);
        double dx = offset.x != 0 && collides(box.move(offset.x, 0, 0)) ? 0 : offset.x;
        box = box.move(dx, 0, 0);
        double dz = offset.z != 0 && collides(box.move(0, 0, offset.z)) ? 0 : offset.z;
        horizontalCollision = dx != offset.x || dz != offset.z;
        minorHorizontalCollision = false;
        verticalCollision = dy != offset.y;
        boolean wasOnGround = onGround;
        onGround = verticalCollision && offset.y < 0;
        setPos(position.add(dx, dy, dz));
        deltaMovement = new Vec3(dx != offset.x ? 0 : deltaMovement.x, verticalCollision ? 0 : deltaMovement.y, dz != offset.z ? 0 : deltaMovement.z);
        if (onGround) {
            if (!wasOnGround && fallDistance > 0) {
                BlockPos below = BlockPos.containing(position.x, position.y - 0.2, position.z);
                // Here fallOn is called and then fall damage is always dealt at multiplier 1; in
                // Minecraft the block's fallOn deals it, so blocks such as hay can lessen it.
                level.getBlockState(below).entityFallOn(level, below, this, fallDistance);
                causeFallDamage(fallDistance, 1.0f, damageSources().fall());
            }
            fallDistance = 0;
        } else if (dy < 0) {
            fallDistance -= dy;
        }
    }

    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    private boolean collides(AABB box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    if (blocksMotion(level.getBlockState(new BlockPos(x, y, z)))) return true;
                }
            }
        }
        return false;
    }

    /** Full blocks stop entities; air, fluids, fire, light blocks and plants do not. */
    protected static boolean blocksMotion(BlockState state) {
        // Minecraft decides this from each block's collision shape, not from a list.
        return !state.isAir() && !state.is(Blocks.WATER) && !state.is(Blocks.LAVA) && !state.is(Blocks.FIRE)
                && !state.is(Blocks.SOUL_FIRE) && !state.is(Blocks.LIGHT) && !(state.getBlock() instanceof BonemealableBlock);
    }

    public boolean isInWater() {
        // Only the water block counts; Minecraft reads the fluid, so waterlogged blocks count too.
        return level.getBlockState(BlockPos.containing(position.x, position.y + 0.1, position.z)).is(Blocks.WATER);
    }

    public boolean isUnderWater() {
        return level.getBlockState(BlockPos.containing(position.x, getEyeY(), position.z)).is(Blocks.WATER);
    }

    public int getAirSupply() {
        return entityData.get(DATA_AIR_SUPPLY);
    }

    public void setAirSupply(int air) {
        entityData.set(DATA_AIR_SUPPLY, air);
    }

    public boolean isInvisible() {
        return entityData.get(DATA_INVISIBLE);
    }

    public void setInvisible(boolean invisible) {
        entityData.set(DATA_INVISIBLE, invisible);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    public boolean isSpectator() {
        return false;
    }

    // ---- ticking ----

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        xo = position.x;
        yo = position.y;
        zo = position.z;
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        if (vehicle != null && vehicle.isRemoved()) stopRiding();
        if (isUnderWater()) setAirSupply(Math.max(-20, getAirSupply() - 1));
        else if (getAirSupply() < MAX_AIR) setAirSupply(Math.min(MAX_AIR, getAirSupply() + 4));
        // The void limit is fixed at -128; Minecraft uses the level's minimum height less 64,
        // which is -128 only in the overworld.
        if (position.y < -128) discard();
    }

    public void handleEntityEvent(byte id) {
    }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        return InteractionResult.PASS;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        // The drop gets no pickup delay here; Minecraft sets the default delay before spawning it.
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, position.x, position.y, position.z, stack.copy());
        level.addFreshEntity(item);
        return item;
    }

    // ---- removal ----

    /** Marks the entity removed; the first removal from a server level fires ENTITY_UNLOAD. */
    public void remove(RemovalReason reason) {
        boolean wasRemoved = isRemoved();
        // A later call replaces the reason; Minecraft keeps the first reason set.
        removalReason = reason;
        ejectPassengers();
        stopRiding();
        if (!wasRemoved && level instanceof ServerLevel serverLevel) {
            ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(this, serverLevel);
        }
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION;

        /** Killed or discarded: gone for good, not kept to be loaded again. */
        public boolean shouldDestroy() {
            return this == KILLED || this == DISCARDED;
        }
    }

    // ---- riding ----

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false, true);
    }

    /**
     * sendEventAndTriggers is ignored, and unlike Minecraft there is no check against mounting an
     * entity that already rides this one.
     */
    public boolean startRiding(Entity vehicle, boolean force, boolean sendEventAndTriggers) {
        if (vehicle == this || vehicle == this.vehicle) return false;
        if (!force && !vehicle.canAddPassenger(this)) return false;
        if (isPassenger()) stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        Entity old = vehicle;
        vehicle = null;
        old.passengers.remove(this);
    }

    public void ejectPassengers() {
        for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding();
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    protected void positionRider(Entity passenger) {
        passenger.setPos(position.x, position.y + dimensions.height(), position.z);
    }

    protected void positionPassengers() {
        for (Entity passenger : passengers) positionRider(passenger);
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public LivingEntity getControllingPassenger() {
        return null;
    }

    // ---- saving ----

    public boolean save(ValueOutput output) {
        // Writes and returns true even for passengers and removed entities; Minecraft returns
        // false for passengers and for entities whose removal reason says not to save.
        output.putString("id", EntityType.getKey(getType()).toString());
        saveWithoutId(output);
        return true;
    }

    public void saveWithoutId(ValueOutput output) {
        // Written as a string; Minecraft stores the UUID as four ints, and also saves passengers,
        // which are not written here.
        output.putString("UUID", uuid.toString());
        output.store("Pos", Codec.DOUBLE.listOf(), List.of(position.x, position.y, position.z));
        output.store("Motion", Codec.DOUBLE.listOf(), List.of(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        output.store("Rotation", Codec.FLOAT.listOf(), List.of(yRot, xRot));
        output.putBoolean("OnGround", onGround);
        output.putBoolean("Invisible", isInvisible());
        output.putInt("Air", getAirSupply());
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        input.getString("UUID").ifPresent(s -> uuid = UUID.fromString(s));
        input.read("Pos", Codec.DOUBLE.listOf()).ifPresent(p -> snapTo(p.get(0), p.get(1), p.get(2), yRot, xRot));
        // Taken as stored; Minecraft zeroes any motion component larger than 10 in size.
        input.read("Motion", Codec.DOUBLE.listOf()).ifPresent(m -> setDeltaMovement(m.get(0), m.get(1), m.get(2)));
        input.read("Rotation", Codec.FLOAT.listOf()).ifPresent(r -> {
            setYRot(r.get(0));
            setXRot(r.get(1));
        });
        onGround = input.getBooleanOr("OnGround", false);
        setInvisible(input.getBooleanOr("Invisible", false));
        setAirSupply(input.getIntOr("Air", MAX_AIR));
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + uuid + " at " + position + "]";
    }
}
