// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/** The world as tinting reads it; a level serves as one through {@code level::getBlockEntity}. */
public interface BlockAndTintGetter {
    BlockEntity getBlockEntity(BlockPos pos);
}
