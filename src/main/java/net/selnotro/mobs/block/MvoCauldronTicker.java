/*
 * Server-side per-tick logic for the cauldron block entity. It derives the heated state from the
 * block below and counts consecutive heated ticks. In soup mode, soup is finished after 3600
 * heated ticks. In potion mode, the potion stage advances on a cook-progress counter that rises
 * once per second of heat, and it ends by mixing a brewed result.
 */
package net.selnotro.mobs.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

public class MvoCauldronTicker {

	// ----------------------------------------------------------------
	// Timing constants
	// ----------------------------------------------------------------

	/** Ticks of continuous heat before bubbles start */
	private static final int   BUBBLE_START_TICKS  = 60;    // 3 s

	/** Ticks of heat before soup becomes ready */
	private static final int   SOUP_READY_TICKS    = 3600;  // 3 minutes

	/** Seconds × 20 ticks each for potion steps */
	private static final int   AWKWARD_TICKS       = 300;   // 15 s
	private static final int   POTION_READY_TICKS  = 400;   // 20 s

	// ----------------------------------------------------------------

	public static void tick(Level level, BlockPos pos, BlockState state,
			MvoCauldronBlockEntity be) {
		// Clients do nothing here; state changes reach them through the block updates sent below.
		if (level.isClientSide()) return;

		boolean heated = isHeated(level, pos);
		if (heated) {
			// Any unheated tick resets the count. For example, 3000 heated ticks followed by one
			// cold tick restart the soup timer from 0.
			be.setHeatedTicks(be.getHeatedTicks() + 1);
		} else {
			be.setHeatedTicks(0);
		}

		// ---- SOUP: bubbles + timer ----
		if (be.getMode() == MvoCauldronBlockEntity.Mode.SOUP && !be.isSoupReady() && heated) {
			// Soup with no ingredients never bubbles or completes.
			if (!be.getSoupItems().isEmpty()) {
				// Emit bubbles every 5 ticks once bubbles are visible
				if (level.getGameTime() % 5 == 0) {
					ServerLevel sl = (ServerLevel) level;
					double x = pos.getX() + 0.5;
					double y = pos.getY() + 0.9375;
					double z = pos.getZ() + 0.5;
					// Bubbles appear only on ticks divisible by 5, and only after 60 consecutive
					// heated ticks.
					if (be.getHeatedTicks() >= BUBBLE_START_TICKS) {
						sl.sendParticles(ParticleTypes.BUBBLE_POP, x, y, z, 6, 0.25, 0.05, 0.25, 0.02);
					}
				}
				if (be.getHeatedTicks() >= SOUP_READY_TICKS) {
					// The snapshot must be taken before clearSoupItems, or the finished soup would
					// lose its ingredients. Setting soupReady also keeps this branch from running
					// again.
					be.snapshotSoup();
					be.setSoupReady(true);
					be.clearSoupItems();
					// Force block re-render and client sync
					level.setBlock(pos, state, Block.UPDATE_ALL);
					((ServerLevel) level).sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
				}
			}
		}

		// ---- POTION: cook progress ----
		if (be.getMode() == MvoCauldronBlockEntity.Mode.POTION) {
			if (be.getPotionStage() == MvoCauldronBlockEntity.PotionStage.INITIAL && heated) {
				if (level.getGameTime() % 20 == 0) {
					be.incrementCookProgress();
					// Progress rises once per 20 ticks, so 15 steps equal 300 heated ticks. Cold
					// ticks pause cookProgress without resetting it.
					if (be.getCookProgress() >= 15) {
						be.setPotionStage(MvoCauldronBlockEntity.PotionStage.AWKWARD);
						be.setCookProgress(0);
						((ServerLevel) level).sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
					}
				}
			} else if (be.getPotionStage() == MvoCauldronBlockEntity.PotionStage.AWKWARD
					&& !be.getPotionExtraItem().isEmpty() && heated) {
				if (level.getGameTime() % 20 == 0) {
					be.incrementCookProgress();
					// The extra item is required, and 20 steps equal 400 heated ticks.
					if (be.getCookProgress() >= 20) {
						ItemStack awkwardPotion = new ItemStack(net.minecraft.world.item.Items.POTION);
						awkwardPotion.set(net.minecraft.core.component.DataComponents.POTION_CONTENTS,
								new net.minecraft.world.item.alchemy.PotionContents(net.minecraft.world.item.alchemy.Potions.AWKWARD));
						// The extra item is brewed onto a freshly built awkward potion.
						ItemStack result = level.potionBrewing().mix(
								be.getPotionExtraItem(),
								awkwardPotion);
						be.setPotionResult(result);
						// Clearing the extra item keeps it from being used again.
						be.setPotionExtraItem(ItemStack.EMPTY);
						be.setPotionStage(MvoCauldronBlockEntity.PotionStage.READY);
						be.setCookProgress(0);
						((ServerLevel) level).sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
					}
				}
			}
		}
	}

	public static boolean isHeated(Level level, BlockPos cauldronPos) {
		BlockState below = level.getBlockState(cauldronPos.below());
		// Counts fire, soul fire, lava and any lit campfire. An unlit campfire does not count.
		return below.is(Blocks.FIRE)
				|| below.is(Blocks.SOUL_FIRE)
				|| below.is(Blocks.LAVA)
				|| (below.getBlock() instanceof net.minecraft.world.level.block.CampfireBlock
						&& below.getValue(net.minecraft.world.level.block.CampfireBlock.LIT));
	}
}
