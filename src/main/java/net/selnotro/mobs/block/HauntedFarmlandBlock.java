/*
 * Farmland that keeps vanilla behaviour and also gives the crop above an extra random tick during
 * night hours.
 */
package net.selnotro.mobs.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class HauntedFarmlandBlock extends FarmlandBlock {

	private static final long NIGHT_START = 13000L;
	private static final long NIGHT_END = 23000L;

	public HauntedFarmlandBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// The vanilla farmland tick runs first, and the bonus comes on top of it.
		super.randomTick(state, level, pos, random);
		long timeOfDay = level.getOverworldClockTime() % 24000L;
		// Day time is the clock modulo 24000, and night is 13000 to 23000 inclusive. For example,
		// a clock of 36000 gives 12000, which is day, so the method returns.
		if (timeOfDay < NIGHT_START || timeOfDay > NIGHT_END) return;
		// Bonus tick for the crop above
		BlockPos cropPos = pos.above();
		BlockState cropState = level.getBlockState(cropPos);
		// Only CropBlock subclasses get the bonus; any other block above is left alone.
		if (cropState.getBlock() instanceof CropBlock) {
			cropState.randomTick(level, cropPos, random);
		}
	}
}
