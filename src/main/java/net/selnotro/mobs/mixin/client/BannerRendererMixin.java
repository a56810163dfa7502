/*
 * Changes banner drawing for banners flagged phantom or glowing. During extraction the block
 * entity is checked through DecorativeGlowData and the result is stored on the render state.
 * Submit reads those flags and leaves vanilla in charge when both are false; otherwise it cancels
 * vanilla and submits the parts itself. The shadowed sprite getter and the two model lookups use
 * the renderer's own members, so the models match vanilla's for each attachment type. A private
 * helper submits only the pattern layers, either lit normally or with an emissive render type.
 */
package net.selnotro.mobs.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.object.banner.BannerFlagModel;
import net.minecraft.client.model.object.banner.BannerModel;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BannerRenderer;
import net.minecraft.client.renderer.blockentity.state.BannerRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.util.Unit;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.entity.BannerBlockEntity;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.phys.Vec3;
import net.selnotro.mobs.DecorativeGlowData;
import net.selnotro.mobs.MvoBannerStateAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Writes glow/phantom data during {@code extractRenderState} and intercepts
 * {@code submit} to modify the rendering.
 * <ul>
 *   <li><b>Phantom</b>: suppresses pole and flag base; only the pattern layers are rendered</li>
 *   <li><b>Glowing</b>: base plate and pole render normally, patterns additionally have an
 *       emissive overlay</li>
 * </ul>
 */
@Mixin(BannerRenderer.class)
public abstract class BannerRendererMixin {

    @Shadow
    private SpriteGetter sprites;

    /**
     * Shadowed private methods: the native declarations are placeholders, and calls go to
     * BannerRenderer's own bannerModel and flagModel for the given attachment type.
     */
    @Shadow
    private native BannerModel bannerModel(BannerBlock.AttachmentType attachmentType);

    @Shadow
    private native BannerFlagModel flagModel(BannerBlock.AttachmentType attachmentType);

    // ---- Extract state --------------------------------------------------

    @Inject(
        method = "extractRenderState(Lnet/minecraft/world/level/block/entity/BannerBlockEntity;Lnet/minecraft/client/renderer/blockentity/state/BannerRenderState;FLnet/minecraft/world/phys/Vec3;Lnet/minecraft/client/renderer/feature/ModelFeatureRenderer$CrumblingOverlay;)V",
        at = @At("TAIL")
    )
    private void mvo$extractGlowState(final BannerBlockEntity be,
                                      final BannerRenderState state,
                                      final float partialTick,
                                      final Vec3 cameraPos,
                                      final ModelFeatureRenderer.CrumblingOverlay crumblingOverlay,
                                      final CallbackInfo ci) {
        // Both flags are set on every extraction, so a plain banner has them written back to false
        // on the state that submit receives.
        final MvoBannerStateAccess ext = (MvoBannerStateAccess) state;
        ext.mvo$setPhantom(DecorativeGlowData.isPhantom(be));
        ext.mvo$setGlowing(DecorativeGlowData.isGlowing(be));
    }

    // ---- Render ---------------------------------------------------------

    @Inject(
        method = "submit(Lnet/minecraft/client/renderer/blockentity/state/BannerRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private void mvo$customSubmit(final BannerRenderState state,
                                  final PoseStack poseStack,
                                  final SubmitNodeCollector submitNodeCollector,
                                  final CameraRenderState camera,
                                  final CallbackInfo ci) {
        final MvoBannerStateAccess ext = (MvoBannerStateAccess) state;
        final boolean phantom = ext.mvo$isPhantom();
        final boolean glowing = ext.mvo$isGlowing();

        // No extra effect -> vanilla path
        if (!phantom && !glowing) return;

        // Packs block and sky light at level 15 in the lightmap format, so the overlay does not
        // depend on world light.
        final int FULLBRIGHT = 0x00F0_00F0;

        // Cancelling at HEAD skips the whole vanilla submit, so everything below, including the
        // pose push and pop, has to be done here.
        ci.cancel();

        poseStack.pushPose();
        // The transform is applied inside a pushed pose, so the popPose at the end leaves the
        // caller's stack as it was.
        poseStack.mulPose(state.transformation);

        // One flag model is fetched and shared by the normal flag, the phantom-only patterns and
        // the glow overlay.
        final BannerFlagModel flagModel = flagModel(state.attachmentType);

        // Base plate + pole only when NOT phantom
        if (!phantom) {
            // The pole and base plate use the banner base sprite, a tint of -1 (all channels full,
            // so untinted) and the world light.
            final BannerModel poleModel = bannerModel(state.attachmentType);
            submitNodeCollector.submitModel(
                poleModel, Unit.INSTANCE, poseStack,
                state.lightCoords, OverlayTexture.NO_OVERLAY, -1,
                Sheets.BANNER_BASE, sprites, 0, state.breakProgress);
        }

        // Flag model + pattern layers (vanilla)
        if (!phantom) {
            // The non-phantom path repeats vanilla's flag drawing: the flag with the base sprite,
            // then submitPatterns with the banner's base color.
            submitNodeCollector.submitModel(
                flagModel, state.phase, poseStack,
                state.lightCoords, OverlayTexture.NO_OVERLAY, -1,
                Sheets.BANNER_BASE, sprites, 0, state.breakProgress);
            BannerRenderer.submitPatterns(
                sprites, poseStack, submitNodeCollector,
                state.lightCoords, OverlayTexture.NO_OVERLAY,
                flagModel, state.phase, true,
                state.baseColor, state.patterns, state.breakProgress);
        } else {
            // Phantom: pattern layers only, normal banner pattern render type
            mvo$submitPatternLayersOnly(poseStack, submitNodeCollector, state.lightCoords,
                flagModel, state.phase, state.patterns, state.breakProgress, false);
        }

        // Glow overlay: patterns with emissive fullbright (only when glowing)
        if (glowing) {
            // The overlay is drawn over whichever path ran above, using FULLBRIGHT instead of
            // state.lightCoords. A banner that is both phantom and glowing therefore has its
            // patterns submitted twice, once normally and once emissive.
            mvo$submitPatternLayersOnly(poseStack, submitNodeCollector, FULLBRIGHT,
                flagModel, state.phase, state.patterns, state.breakProgress, true);
        }

        // Every path after pushPose reaches this pop, which keeps the pose stack balanced.
        poseStack.popPose();
    }

    /**
     * Renders only the pattern layers (no base plate) using either normal or emissive
     * render types.
     */
    private void mvo$submitPatternLayersOnly(final PoseStack poseStack,
                                              final SubmitNodeCollector submitNodeCollector,
                                              final int light,
                                              final BannerFlagModel flagModel,
                                              final float phase,
                                              final BannerPatternLayers patterns,
                                              final ModelFeatureRenderer.CrumblingOverlay crumblingOverlay,
                                              final boolean emissive) {
        // layers() holds the added patterns but not the base color, so phantom banners show
        // patterns with no flag background behind them.
        final List<BannerPatternLayers.Layer> layers = patterns.layers();
        // At most 16 layers are drawn. For example, 20 layers give max = 16 and the last 4 are
        // skipped, while an empty list draws nothing.
        final int max = Math.min(16, layers.size());
        for (int i = 0; i < max; i++) {
            final BannerPatternLayers.Layer layer = layers.get(i);
            final SpriteId sprite = Sheets.getBannerSprite(layer.pattern());
            // Each layer's dye color is passed as the model tint for its sprite.
            final int diffuseColor = layer.color().getTextureDiffuseColor();
            final RenderType renderType;
            if (emissive) {
                // The eyes render type, also used for glowing eyes, draws the sprite without world
                // lighting; bannerPattern is the normal banner layer type.
                renderType = sprite.renderType(RenderTypes::eyes);
            } else {
                renderType = sprite.renderType(RenderTypes::bannerPattern);
            }
            // phase carries state.phase as the flag model's animation state.
            submitNodeCollector.submitModel(
                flagModel, phase, poseStack,
                renderType, light, OverlayTexture.NO_OVERLAY,
                diffuseColor, sprites.get(sprite), 0, crumblingOverlay);
        }
    }
}
