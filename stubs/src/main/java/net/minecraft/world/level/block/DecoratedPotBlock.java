// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A decorated pot: an item used on it goes in, one at a time, while it is empty or holds the same item. */
public class DecoratedPotBlock extends Block implements EntityBlock {
    public DecoratedPotBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DecoratedPotBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof DecoratedPotBlockEntity pot) || stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        ItemStack held = pot.getTheItem();
        if (!held.isEmpty() && (!ItemStack.isSameItemSameComponents(held, stack) || held.getCount() >= held.getMaxStackSize())) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            if (held.isEmpty()) pot.setTheItem(stack.copyWithCount(1));
            else held.grow(1);
            stack.consume(1, player);
        }
        return InteractionResult.SUCCESS;
    }
}
