// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** An item stack lying in the world: it falls, and a player touching it after its pickup delay takes it. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
        this.pickupDelay = 10;
    }

    public ItemStack getItem() {
        return item;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 d = getDeltaMovement();
        // In water it still sinks slowly here, while the game's item floats up; it also never
        // merges with nearby items of the same kind.
        if (!isNoGravity()) d = d.add(0, isInWater() ? -0.005 : -0.04, 0);
        setDeltaMovement(d);
        move(d);
        double friction = onGround() ? 0.6 * 0.98 : 0.98;
        setDeltaMovement(getDeltaMovement().multiply(friction, 0.98, friction));
        if (pickupDelay > 0) pickupDelay--;
        if (++age >= 6000 || item.isEmpty()) {
            discard();
            return;
        }
        if (pickupDelay == 0 && !level().isClientSide()) {
            for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
                player.getInventory().add(item);
                if (item.isEmpty()) {
                    discard();
                    return;
                }
            }
        }
    }
}
