// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** The item to draw, as the item model resolver filled it. */
public class ItemStackRenderState {
    /**
     * This stub keeps a copy of the stack itself, while the game's class keeps the resolved model
     * layers instead.
     */
    private ItemStack itemStack = ItemStack.EMPTY;
    private ItemDisplayContext displayContext;
    private int seed;

    public void clear() {
        itemStack = ItemStack.EMPTY;
        displayContext = null;
        seed = 0;
    }

    void set(ItemStack stack, ItemDisplayContext context, int seed) {
        this.itemStack = stack.copy();
        this.displayContext = context;
        this.seed = seed;
    }

    public boolean isEmpty() {
        return itemStack.isEmpty();
    }

    public ItemStack itemStack() {
        return itemStack;
    }

    public ItemDisplayContext displayContext() {
        return displayContext;
    }

    public int seed() {
        return seed;
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords,
                       int outlineColor) {
        if (!isEmpty()) collector.submitItem(this, poseStack, lightCoords, overlayCoords, outlineColor);
    }
}
