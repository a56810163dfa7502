// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** Farmland: wet next to water, dries out without it, and turns to dirt when a living entity falls on it. */
public class FarmlandBlock extends Block {
    public static final IntegerProperty MOISTURE = IntegerProperty.create("moisture", 0, 7);

    public FarmlandBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().withProperty(MOISTURE, 0));
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int moisture = state.getValue(MOISTURE);
        if (isNearWater(level, pos)) {
            if (moisture < 7) level.setBlock(pos, state.setValue(MOISTURE, 7), UPDATE_CLIENTS);
        } else if (moisture > 0) {
            level.setBlock(pos, state.setValue(MOISTURE, moisture - 1), UPDATE_CLIENTS);
        }
    }

    private static boolean isNearWater(Level level, BlockPos pos) {
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = 0; dy <= 1; dy++) {
                for (int dz = -4; dz <= 4; dz++) {
                    // Only the water block counts here, whereas vanilla counts any water fluid.
                    if (level.getBlockState(BlockPos.containing(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz)).is(Blocks.WATER)) return true;
                }
            }
        }
        return false;
    }

    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        // Any living entity can trample it here, with no size or mob-griefing check, unlike
        // vanilla.
        if (!level.isClientSide() && entity instanceof LivingEntity && level.getRandom().nextFloat() < fallDistance - 0.5) {
            level.setBlock(pos, Blocks.DIRT.defaultBlockState(), UPDATE_ALL);
        }
        super.fallOn(level, state, pos, entity, fallDistance);
    }
}
