// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A decorated pot holds one stack of an item. */
public class DecoratedPotBlockEntity extends BlockEntity {
    private ItemStack item = ItemStack.EMPTY;

    public DecoratedPotBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.DECORATED_POT, pos, state);
    }

    public ItemStack getTheItem() {
        return item;
    }

    public void setTheItem(ItemStack stack) {
        item = stack;
        setChanged();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Saves only the item here; the game also saves the pot's sherd decorations, and a loot
        // table key when one is set.
        if (!item.isEmpty()) output.store("item", ItemStack.CODEC, item);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        item = input.read("item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }
}
