// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer.blockentity.state;

import org.joml.Matrix4f;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

public class BannerRenderState extends BlockEntityRenderState {
    public DyeColor baseColor = DyeColor.WHITE;
    public BannerPatternLayers patterns = BannerPatternLayers.EMPTY;
    public float phase;
    public BannerBlock.AttachmentType attachmentType;
    public Matrix4f transformation = new Matrix4f();
}
