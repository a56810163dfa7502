// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The tint sources of the blocks, one list per block (one source per tinted face layer). */
public class BlockColors {
    /** The default water colour, used where no biome is known. */
    public static final int WATER = 0xFF3F76E4;

    private final Map<Block, List<BlockTintSource>> sources = new HashMap<>();

    public static BlockColors createDefault() {
        BlockColors colors = new BlockColors();
        colors.register(List.of(state -> WATER), Blocks.WATER_CAULDRON);
        return colors;
    }

    public void register(List<BlockTintSource> tints, Block... blocks) {
        for (Block block : blocks) sources.put(block, tints);
    }

    /** The tint of layer {@code index} of the block at pos, or -1 (white) when it has none. */
    public int getColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int index) {
        List<BlockTintSource> tints = sources.getOrDefault(state.getBlock(), List.of());
        return index < tints.size() ? tints.get(index).colorInWorld(state, level, pos) : -1;
    }
}
