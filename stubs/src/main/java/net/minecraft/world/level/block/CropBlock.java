// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A crop: grows one age a random tick, bone meal adds 2 to 5 ages. */
public class CropBlock extends Block implements BonemealableBlock {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 7);
    private final IntegerProperty age;

    public CropBlock(Properties properties) {
        this(properties, AGE);
    }

    protected CropBlock(Properties properties, IntegerProperty age) {
        super(properties);
        this.age = age;
        registerDefaultState(defaultBlockState().withProperty(age, 0));
    }

    public int getMaxAge() {
        return age.getMax();
    }

    public int getAge(BlockState state) {
        return state.getValue(age);
    }

    public boolean isMaxAge(BlockState state) {
        return getAge(state) >= getMaxAge();
    }

    public BlockState getStateForAge(int value) {
        return defaultBlockState().setValue(age, value);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        return !isMaxAge(state);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The crop grows one age on every random tick, with no light, moisture or chance check,
        // unlike vanilla, where growth needs light and a roll weighted by nearby farmland.
        if (!isMaxAge(state)) level.setBlock(pos, getStateForAge(getAge(state) + 1), UPDATE_CLIENTS);
    }

    @Override
    public boolean isValidBonemealTarget(Level level, BlockPos pos, BlockState state) {
        return !isMaxAge(state);
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        int grown = Math.min(getMaxAge(), getAge(state) + 2 + random.nextInt(4));
        level.setBlock(pos, getStateForAge(grown), UPDATE_CLIENTS);
    }
}
