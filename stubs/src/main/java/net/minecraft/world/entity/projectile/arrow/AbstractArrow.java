// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** An arrow: flies and falls, hurts the entity it strikes by its speed, sticks in blocks and can be picked up there. */
public abstract class AbstractArrow extends Projectile {
    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }

    public Pickup pickup = Pickup.DISALLOWED;
    private boolean inGround;
    /**
     * Fixed at 2.0 in this stub, while Minecraft's arrow lets setBaseDamage change it.
     */
    private final double baseDamage = 2.0;
    private ItemStack pickupItemStack;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
        pickupItemStack = getDefaultPickupItem();
    }

    /**
     * The weapon is ignored here, whereas Minecraft keeps it as the weapon the arrow was fired
     * from.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem, ItemStack weapon) {
        this(type, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        if (pickupItem != null && !pickupItem.isEmpty()) pickupItemStack = pickupItem.copyWithCount(1);
        if (owner instanceof Player player) pickup = player.isCreative() ? Pickup.CREATIVE_ONLY : Pickup.ALLOWED;
    }

    protected abstract ItemStack getDefaultPickupItem();

    protected ItemStack getPickupItem() {
        return pickupItemStack.copy();
    }

    public boolean isInGround() {
        return inGround;
    }

    @Override
    public void tick() {
        super.tick();
        // A stuck arrow never expires in this stub, while Minecraft's despawns after 1200 ticks in
        // the ground.
        if (inGround) {
            if (!level().isClientSide()) {
                for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(0.5))) playerTouch(player);
            }
            return;
        }
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        HitResult hit = findHit(from, to);
        setPos(hit == null ? to : hit.getLocation());
        if (hit != null) onHit(hit);
        if (isRemoved() || inGround) return;
        setDeltaMovement(getDeltaMovement().scale(isInWater() ? 0.6 : 0.99).add(0, -0.05, 0));
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        // No random bonus is added for a critical arrow here, unlike Minecraft.
        float damage = (float) Math.ceil(getDeltaMovement().length() * baseDamage);
        if (level() instanceof ServerLevel level && target.hurtServer(level, damageSources().arrow(this, getOwner()), damage)) {
            if (target instanceof LivingEntity living) doPostHurtEffects(living);
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        inGround = true;
        setDeltaMovement(Vec3.ZERO);
    }

    protected void doPostHurtEffects(LivingEntity target) {
    }

    public void playerTouch(Player player) {
        if (!inGround) return;
        boolean taken = pickup == Pickup.ALLOWED && player.getInventory().add(getPickupItem())
                || pickup == Pickup.CREATIVE_ONLY && player.isCreative();
        if (taken) discard();
    }
}
