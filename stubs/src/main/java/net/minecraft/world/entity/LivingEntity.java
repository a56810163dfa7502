// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;

/** An entity with health, attributes, effects, equipment and its own movement. */
public abstract class LivingEntity extends Entity implements ItemOwner {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public float xxa;
    public float yya;
    public float zza;
    public float yHeadRot;
    public float yBodyRot;
    public int hurtTime;
    protected boolean dead;
    private float speed;
    private LivingEntity lastHurtByMob;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        setHealth(getMaxHealth());
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_HEALTH_ID, 1.0f);
    }

    // ---- attributes and health ----

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        entityData.set(DATA_HEALTH_ID, Math.max(0, Math.min(health, getMaxHealth())));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (getHealth() > 0) setHealth(getHealth() + amount);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0;
    }

    public boolean isBaby() {
        return false;
    }

    /**
     * Here the factor comes only from isBaby, whereas the game's getScale reads the scale
     * attribute and applies the baby halving separately in getDefaultDimensions.
     */
    public float getScale() {
        return isBaby() ? 0.5f : 1.0f;
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return getDefaultDimensions(pose).scale(getScale());
    }

    protected EntityDimensions getDefaultDimensions(Pose pose) {
        return getType().getDimensions();
    }

    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    @Override
    public float getVisualRotationYInDegrees() {
        return yBodyRot;
    }

    public Optional<ResourceKey<LootTable>> getLootTable() {
        return Optional.empty();
    }

    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    protected SoundEvent getDeathSound() {
        return null;
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), effect);
            effect.getEffect().value().onEffectStarted(this, effect.getAmplifier());
            return true;
        }
        // A stronger or longer instance simply replaces the old one here, whereas the game merges
        // them through the instance's update and keeps the weaker effect hidden beneath it.
        if (effect.getAmplifier() > old.getAmplifier()
                || effect.getAmplifier() == old.getAmplifier() && effect.getDuration() > old.getDuration()) {
            activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return false;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    protected void tickEffects(ServerLevel level) {
        for (MobEffectInstance effect : List.copyOf(activeEffects.values())) {
            if (!effect.tick(level, this) && activeEffects.get(effect.getEffect()) == effect) {
                activeEffects.remove(effect.getEffect());
            }
        }
    }

    // ---- equipment and using items ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public boolean canUseSlot(EquipmentSlot slot) {
        return true;
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public void releaseUsingItem() {
        if (isUsingItem()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    private void updateUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        useItemRemaining--;
        if (useItemRemaining % 4 == 0 && useItem.getUseAnimation() == ItemUseAnimation.EAT) spawnItemParticles(useItem, 5);
        if (useItemRemaining <= 0) {
            ItemStack used = useItem;
            stopUsingItem();
            ItemStack result = used.finishUsingItem(level(), this);
            if (result != used) setItemInHand(usedHand, result);
        }
    }

    /** Crumbs of an item being eaten; the level records them with its other particles. */
    protected void spawnItemParticles(ItemStack stack, int count) {
        for (int i = 0; i < count; i++) level().particles.add(new Level.Heard(stack, getX(), getEyeY(), getZ()));
    }

    // ---- damage ----

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // There is no armor, blocking or invulnerability window after a hit here, whereas in the
        // game a repeat hit during that window deals only the amount above the last one.
        if (isInvulnerable() || isRemoved() || isDeadOrDying()) return false;
        if (source.getEntity() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        setHealth(getHealth() - amount);
        Entity direct = source.getDirectEntity();
        if (direct != null) knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ());
        handleEntityEvent((byte) 2);
        if (isDeadOrDying()) die(source);
        return true;
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // The safe distance is fixed at 3 here, whereas the game takes it and an extra multiplier
        // from the safe fall distance and fall damage multiplier attributes.
        int damage = (int) Math.ceil((fallDistance - 3.0) * multiplier);
        return damage > 0 && level() instanceof ServerLevel sl && hurtServer(sl, source, damage);
    }

    @Override
    public void handleEntityEvent(byte id) {
        if (id == 2) hurtTime = 10;
        else super.handleEntityEvent(id);
    }

    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        // The entity is removed at once here, whereas the game drops loot and keeps the body for
        // 20 ticks of death animation before removing it.
        remove(RemovalReason.KILLED);
    }

    /** Pushed away from the point (x, z) given relative to this entity. */
    public void knockback(double strength, double x, double z) {
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
        // Knockback resistance is ignored and existing horizontal motion is kept, whereas the game
        // halves that motion and lifts a grounded entity by min(0.4, y/2 + strength).
        setDeltaMovement(getDeltaMovement().subtract(push).add(0, onGround() ? strength / 2 : 0, 0));
        hurtMarked = true;
    }

    @Override
    public boolean isPushable() {
        return isAlive();
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    // ---- ticking and movement ----

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel sl) tickEffects(sl);
        updateUsingItem();
        if (hurtTime > 0) hurtTime--;
        if (!isRemoved()) aiStep();
        positionPassengers();
    }

    public void aiStep() {
        if (isPassenger()) return;
        Vec3 input = new Vec3(xxa, yya, zza);
        if (getControllingPassenger() instanceof Player rider && isAlive()) {
            Vec3 ridden = getRiddenInput(rider, input);
            speed = getRiddenSpeed(rider);
            travel(ridden);
        } else {
            AttributeInstance movement = getAttribute(Attributes.MOVEMENT_SPEED);
            speed = movement == null ? 0 : (float) movement.getValue();
            travel(input);
        }
        pushEntities();
    }

    /** A rider steers with its own forward and strafe input. */
    protected Vec3 getRiddenInput(Player player, Vec3 input) {
        // The game's default returns the given input unchanged, whereas this stub reads the
        // rider's strafe and forward input for every mount.
        return new Vec3(player.xxa, 0, player.zza);
    }

    protected float getRiddenSpeed(Player player) {
        return getSpeed();
    }

    public float getSpeed() {
        return speed;
    }

    /** Accelerates along the input (turned by the body's yaw), moves, then applies gravity and drag. */
    public void travel(Vec3 input) {
        boolean water = isInWater();
        double friction = water ? 0.8 : onGround() ? 0.6 * 0.91 : 0.91;
        // Ground acceleration here is speed times (1 - friction), e.g. 0.1 × 0.454 ≈ 0.045,
        // whereas the game scales by 0.216 / friction³, about 1.33 × speed at friction 0.546.
        moveRelative(water || !onGround() ? 0.02f : (float) (getSpeed() * (1 - friction)), input);
        move(getDeltaMovement());
        Vec3 d = getDeltaMovement();
        double gravity = isNoGravity() ? 0 : water ? 0.005 : 0.08;
        setDeltaMovement(d.x * friction, (d.y - gravity) * (water ? 0.8 : 0.98), d.z * friction);
    }

    public void moveRelative(float amount, Vec3 input) {
        if (input.lengthSqr() < 1.0E-7) return;
        Vec3 v = (input.lengthSqr() > 1 ? input.normalize() : input).scale(amount);
        double sin = Math.sin(Math.toRadians(getYRot()));
        double cos = Math.cos(Math.toRadians(getYRot()));
        setDeltaMovement(getDeltaMovement().add(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }

    protected void pushEntities() {
        for (Entity other : level().getEntities(this, getBoundingBox(), Entity::isPushable)) {
            if (other.isPassenger() || isPassenger()) continue;
            Vec3 away = new Vec3(other.getX() - getX(), 0, other.getZ() - getZ());
            if (away.lengthSqr() < 1.0E-4) continue;
            Vec3 push = away.normalize().scale(0.05);
            other.push(push.x, 0, push.z);
            if (isPushable()) push(-push.x, 0, -push.z);
        }
    }

    // ---- saving ----

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        attributes.save(output);
        output.putFloat("Health", getHealth());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty()) output.store("equipment." + slot.getName(), ItemStack.CODEC, stack);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            input.read("equipment." + slot.getName(), ItemStack.CODEC).ifPresent(stack -> setItemSlot(slot, stack));
        }
        // As in the game, the attributes are read before Health, so a raised max health keeps it.
        attributes.load(input);
        setHealth(input.getFloatOr("Health", getMaxHealth()));
    }
}
