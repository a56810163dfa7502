// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** A player's 36 slots, the selected one being the main hand; armour and the off hand stay with the player. */
public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public final Player player;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    /**
     * Only the 36 main slots count here; the game's inventory also counts four armour slots and
     * the off hand, 41 in all.
     */
    public int getContainerSize() {
        return INVENTORY_SIZE;
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public void setSelectedSlot(int slot) {
        selected = slot;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    public void setSelectedItem(ItemStack stack) {
        items.set(selected, stack);
    }

    /** Tops up matching stacks, then fills empty slots; true when all of the stack was taken. */
    public boolean add(ItemStack stack) {
        // Slots fill from the first onward, while the game's inventory tops up the selected slot
        // and then the off hand first.
        for (ItemStack slot : items) {
            if (stack.isEmpty()) return true;
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack) && slot.getCount() < slot.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(i, stack.copyWithCount(moved));
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }

    public boolean hasAnyMatching(Predicate<ItemStack> predicate) {
        for (ItemStack stack : items) {
            if (!stack.isEmpty() && predicate.test(stack)) return true;
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = player.getItemBySlot(slot);
            if (slot != EquipmentSlot.MAINHAND && !stack.isEmpty() && predicate.test(stack)) return true;
        }
        return false;
    }
}
