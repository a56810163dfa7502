// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.Direction;

public class DecoratedPotRenderState extends BlockEntityRenderState {
    public Direction direction = Direction.NORTH;
}
