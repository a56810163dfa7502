// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.object.banner.BannerFlagModel;
import net.minecraft.client.model.object.banner.BannerModel;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BannerRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.util.Unit;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.entity.BannerBlockEntity;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.phys.Vec3;

/** Submits the pole, the flag, the flag's base colour, then each pattern layer over the flag. */
public class BannerRenderer implements BlockEntityRenderer<BannerBlockEntity, BannerRenderState> {
    // Not final: the mod's renderer mixin shadows it.
    private SpriteGetter sprites;
    private final BannerModel bannerModel;
    private final BannerFlagModel flagModel;

    public BannerRenderer(BlockEntityRendererProvider.Context context) {
        this.sprites = context.sprites();
        this.bannerModel = new BannerModel(context.bakeLayer(ModelLayers.BANNER));
        this.flagModel = new BannerFlagModel(context.bakeLayer(ModelLayers.BANNER_FLAG));
    }

    /** The stand-in draws wall and standing banners with the same models. */
    private BannerModel bannerModel(BannerBlock.AttachmentType attachmentType) {
        return bannerModel;
    }

    /**
     * Ignores the attachment type, as bannerModel does; Minecraft bakes separate flag models for
     * standing and wall banners.
     */
    private BannerFlagModel flagModel(BannerBlock.AttachmentType attachmentType) {
        return flagModel;
    }

    @Override
    public BannerRenderState createRenderState() {
        return new BannerRenderState();
    }

    @Override
    public void extractRenderState(BannerBlockEntity banner, BannerRenderState state, float partialTick, Vec3 cameraPos,
                                   ModelFeatureRenderer.CrumblingOverlay crumbling) {
        BlockEntityRenderer.super.extractRenderState(banner, state, partialTick, cameraPos, crumbling);
        state.baseColor = banner.getBaseColor();
        state.patterns = banner.getPatterns();
        state.attachmentType = banner.getBlockState().getBlock() instanceof BannerBlock
                ? BannerBlock.AttachmentType.GROUND : BannerBlock.AttachmentType.WALL;
        long time = banner.getLevel() != null ? banner.getLevel().getGameTime() : 0;
        // The phase here is seeded from the position's hash code, and Minecraft seeds it from a
        // weighted sum of the coordinates, so phases differ. Example: hash 0, time 250 and
        // partialTick 0.5 give (50 + 0.5) / 100 = 0.505.
        state.phase = (Math.floorMod(state.blockPos.hashCode() + time, 100L) + partialTick) / 100f;
        // Only centres the banner; Minecraft also turns it to the block's rotation or facing and
        // scales it.
        state.transformation = new Matrix4f().translate(0.5f, 0f, 0.5f);
    }

    @Override
    public void submit(BannerRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.mulPose(state.transformation);
        BannerFlagModel flag = flagModel(state.attachmentType);
        collector.submitModel(bannerModel(state.attachmentType), Unit.INSTANCE, poseStack, state.lightCoords,
                OverlayTexture.NO_OVERLAY, -1, Sheets.BANNER_BASE, sprites, 0, state.breakProgress);
        collector.submitModel(flag, state.phase, poseStack, state.lightCoords, OverlayTexture.NO_OVERLAY, -1,
                Sheets.BANNER_BASE, sprites, 0, state.breakProgress);
        submitPatterns(sprites, poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, flag, state.phase,
                true, state.baseColor, state.patterns, state.breakProgress);
        poseStack.popPose();
    }

    /** The base colour (when asked), then each layer: the flag model with the layer's sprite and colour. */
    public static void submitPatterns(SpriteGetter sprites, PoseStack poseStack, SubmitNodeCollector collector,
                                      int lightCoords, int overlayCoords, BannerFlagModel flag, float phase,
                                      boolean withBase, DyeColor baseColor, BannerPatternLayers patterns,
                                      ModelFeatureRenderer.CrumblingOverlay crumbling) {
        if (withBase) {
            collector.submitModel(flag, phase, poseStack, Sheets.BANNER_BASE.renderType(RenderTypes::bannerPattern),
                    lightCoords, overlayCoords, baseColor.getTextureDiffuseColor(), sprites.get(Sheets.BANNER_BASE), 0, crumbling);
        }
        for (BannerPatternLayers.Layer layer : patterns.layers()) {
            SpriteId sprite = Sheets.getBannerSprite(layer.pattern());
            collector.submitModel(flag, phase, poseStack, sprite.renderType(RenderTypes::bannerPattern), lightCoords,
                    overlayCoords, layer.color().getTextureDiffuseColor(), sprites.get(sprite), 0, crumbling);
        }
    }
}
