/*
 * Merges into the vanilla layered cauldron block so that it acts as an entity block. The game
 * calls newBlockEntity when a state of this block is placed, and getTicker when it looks for
 * per-tick work. Both methods answer only for this mod's water cauldron and its block entity type.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.selnotro.mobs.block.MvoCauldronBlockEntity;
import net.selnotro.mobs.block.MvoCauldronTicker;
import net.selnotro.mobs.block.MvoMobsBlockEntities;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Gives the water cauldron its {@link MvoCauldronBlockEntity} and ticks it with
 * {@link MvoCauldronTicker}. Other layered cauldrons get no block entity.
 */
@Mixin(LayeredCauldronBlock.class)
public abstract class WaterCauldronEntityMixin implements EntityBlock {

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return state.is(Blocks.WATER_CAULDRON) ? new MvoCauldronBlockEntity(pos, state) : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Checking the requested type first means the unchecked cast below only ever pairs
        // MvoCauldronTicker with block entities of the mod's cauldron type. Any other type gets no
        // ticker.
        if (type != MvoMobsBlockEntities.CAULDRON) return null;
        BlockEntityTicker<MvoCauldronBlockEntity> ticker = MvoCauldronTicker::tick;
        return (BlockEntityTicker<T>) ticker;
    }
}
