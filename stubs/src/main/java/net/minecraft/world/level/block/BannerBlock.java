// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.world.item.DyeColor;

/** A standing banner. */
public class BannerBlock extends AbstractBannerBlock {
    public BannerBlock(DyeColor color, Properties properties) {
        super(color, properties);
    }

    public enum AttachmentType { WALL, GROUND }
}
