// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
    /**
     * These types are plain constants that no registry holds, unlike vanilla, which registers each
     * block entity type under its identifier.
     */
    public static final BlockEntityType<DispenserBlockEntity> DISPENSER =
            new BlockEntityType<>(DispenserBlockEntity::new, Set.of(Blocks.DISPENSER));
    public static final BlockEntityType<DecoratedPotBlockEntity> DECORATED_POT =
            new BlockEntityType<>(DecoratedPotBlockEntity::new, Set.of(Blocks.DECORATED_POT));
    public static final BlockEntityType<BannerBlockEntity> BANNER =
            new BlockEntityType<>(BannerBlockEntity::new, Set.of(Blocks.WHITE_BANNER));

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    public T create(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }

    public boolean isValid(BlockState state) {
        return validBlocks.contains(state.getBlock());
    }
}
