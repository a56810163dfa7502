// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A frame on a block face: an empty frame takes the held item, a full one turns its item. */
public class ItemFrame extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int rotation;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        ItemStack held = player.getItemInHand(hand);
        if (item.isEmpty()) {
            if (held.isEmpty()) return InteractionResult.PASS;
            if (!level().isClientSide()) {
                setItem(held.copyWithCount(1));
                held.consume(1, player);
            }
            return InteractionResult.SUCCESS;
        }
        if (!level().isClientSide()) rotation = (rotation + 1) % 8;
        return InteractionResult.SUCCESS;
    }
}
