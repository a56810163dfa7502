/*
 * Runs after the vanilla player-break logic of every block, and sometimes spawns one extra spoiled
 * item when a mature crop is broken on the server. The checks return early from cheapest to
 * costliest, so the random roll is taken only for mature crops. Because the hook is at TAIL and
 * does not cancel, the spoiled item is added to the normal loot and never replaces it.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.selnotro.mobs.item.MvoMobsItems;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a small (~7%) chance to drop a spoiled variant when a fully-grown
 * {@link CropBlock} is broken by a player:
 * <ul>
 *   <li>Potato  → Poisonous Potato</li>
 *   <li>Carrot  → Rotten Carrot</li>
 *   <li>Beetroot → Spoiled Beetroot</li>
 * </ul>
 * Only triggers for age-max (fully-grown) crops on server side.
 */
@Mixin(Block.class)
public class CropRottenDropMixin {

    @Inject(method = "playerDestroy", at = @At("TAIL"))
    private void mvo$rottenDrop(Level level, Player player, BlockPos pos,
                                BlockState state, BlockEntity be, ItemStack tool,
                                CallbackInfo ci) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(state.getBlock() instanceof CropBlock crop)) return;
        if (!crop.isMaxAge(state)) return;
        // nextFloat gives a value in [0, 1), and anything above 0.07 returns. A roll of 0.05 goes
        // on while a roll of 0.5 stops, so about 7 percent of rolls pass.
        if (serverLevel.getRandom().nextFloat() > 0.07f) return;

        Item rottenDrop = null;
        Block block = state.getBlock();
        // Only these three blocks map to a drop. Other mature crops such as wheat pass the roll
        // but leave rottenDrop null and spawn nothing.
        if (block == Blocks.POTATOES) {
            rottenDrop = Items.POISONOUS_POTATO;
        } else if (block == Blocks.CARROTS) {
            rottenDrop = MvoMobsItems.ROTTEN_CARROT;
        } else if (block == Blocks.BEETROOTS) {
            rottenDrop = MvoMobsItems.SPOILED_BEETROOT;
        }

        if (rottenDrop != null) {
            // The item is placed at the block's center, 0.5 along each axis from the corner
            // position.
            ItemEntity itemEntity = new ItemEntity(serverLevel,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    new ItemStack(rottenDrop, 1));
            serverLevel.addFreshEntity(itemEntity);
        }
    }
}
