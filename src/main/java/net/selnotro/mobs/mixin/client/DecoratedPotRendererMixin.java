/*
 * Lets a decorated pot render as a phantom that shows only its neck and lid, with its held item
 * spinning and bobbing inside. During state extraction, the glow and phantom flags are copied from
 * the block entity into the render state. For a phantom pot, the item's render state is built
 * there through the item model resolver captured when the renderer was constructed. At submit
 * time, that state decides whether the vanilla drawing runs or this reduced drawing replaces it.
 */
package net.selnotro.mobs.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.DecoratedPotRenderer;
import net.minecraft.client.renderer.blockentity.state.DecoratedPotRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.selnotro.mobs.DecorativeGlowData;
import net.selnotro.mobs.MvoPotStateAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DecoratedPotRenderer.class)
public abstract class DecoratedPotRendererMixin {

    /**
     * The shadowed model parts and sprite getter are the renderer's own fields; only the neck and
     * top are drawn in phantom mode.
     */
    @Shadow private ModelPart neck;
    @Shadow private ModelPart frontSide;
    @Shadow private ModelPart backSide;
    @Shadow private ModelPart leftSide;
    @Shadow private ModelPart rightSide;
    @Shadow private ModelPart top;
    @Shadow private ModelPart bottom;
    @Shadow private SpriteGetter sprites;

    /**
     * Null until the constructor hook runs; extraction checks it and skips building the item state
     * while it is missing.
     */
    @Unique private ItemModelResolver mvo$itemModelResolver;

    /**
     * Setzt die Glow- und Phantom-Flags im Render-State. Bei Phantom wird
     * der ItemStackRenderState des gehaltenen Items ueber den
     * ItemModelResolver aufgebaut, sonst geleert.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/level/block/entity/DecoratedPotBlockEntity;" +
            "Lnet/minecraft/client/renderer/blockentity/state/DecoratedPotRenderState;" +
            "FLnet/minecraft/world/phys/Vec3;" +
            "Lnet/minecraft/client/renderer/feature/ModelFeatureRenderer$CrumblingOverlay;)V",
            at = @At("TAIL"))
    private void mvo$extractGlowState(DecoratedPotBlockEntity blockEntity,
                                       DecoratedPotRenderState renderState,
                                       float partialTick,
                                       Vec3 cameraPos,
                                       net.minecraft.client.renderer.feature.ModelFeatureRenderer.CrumblingOverlay crumbling,
                                       CallbackInfo ci) {
        // The cast relies on the render state implementing MvoPotStateAccess through its own
        // mixin.
        MvoPotStateAccess ext = (MvoPotStateAccess) renderState;
        ext.mvo$setGlowing(DecorativeGlowData.isGlowing(blockEntity));

        boolean phantom = DecorativeGlowData.isPhantom(blockEntity);
        ext.mvo$setPhantom(phantom);

        // Phantom: extract visual state from gehaltenem item.
        if (phantom && blockEntity.getLevel() != null && mvo$itemModelResolver != null) {
            // The owner built below gives the resolver the level, the block centre as position,
            // and zero rotation.
            ItemStack item = blockEntity.getTheItem();
            BlockPos pos = blockEntity.getBlockPos();
            Level level = blockEntity.getLevel();
            ItemOwner owner = new ItemOwner() {
                @Override public Level level() { return level; }
                @Override public Vec3 position() { return Vec3.atCenterOf(pos); }
                @Override public float getVisualRotationYInDegrees() { return 0f; }
            };
            // The block position's hash is passed as the last int argument, so each pot gets a
            // value fixed to its position.
            mvo$itemModelResolver.updateForTopItem(
                    ext.mvo$getItemRenderState(), item,
                    ItemDisplayContext.GROUND, level, owner, pos.hashCode());
        } else {
            // Clearing makes submit's isEmpty check skip the item whenever the pot is not phantom,
            // has no level, or has no resolver.
            ext.mvo$getItemRenderState().clear();
        }
    }

    /**
     * Capture ItemModelResolver from BlockEntityRendererProvider.Context so we
     * can call updateForTopItem in extractRenderState.
     */
    @Inject(method = "<init>(Lnet/minecraft/client/renderer/blockentity/BlockEntityRendererProvider$Context;)V",
            at = @At("TAIL"))
    private void mvo$captureResolver(BlockEntityRendererProvider.Context context, CallbackInfo ci) {
        this.mvo$itemModelResolver = context.itemModelResolver();
    }

    /**
     * Phantom-Pot: komplettes Vanilla-submit ueberspringen (Pot-Body bleibt
     * weg) und nur Hals + Deckel sowie das schwebende Item rendern.
     */
    @Inject(method = "submit(Lnet/minecraft/client/renderer/blockentity/state/DecoratedPotRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
            at = @At("HEAD"), cancellable = true)
    private void mvo$customSubmit(DecoratedPotRenderState state, PoseStack poseStack,
                                   SubmitNodeCollector submitNodeCollector,
                                   CameraRenderState camera, CallbackInfo ci) {
        MvoPotStateAccess ext = (MvoPotStateAccess) state;
        // Non-phantom pots return before cancelling, so the vanilla submit draws them unchanged.
        if (!ext.mvo$isPhantom()) return;
        ci.cancel();

        poseStack.pushPose();
        // Uses the same facing transform as the vanilla renderer, so the neck and lid sit where
        // they normally would.
        poseStack.mulPose(DecoratedPotRenderer.modelTransformation(state.direction));

        // The render type and sprite both come from the base pot material, so the neck and lid
        // match the unmodified pot.
        RenderType renderType = Sheets.DECORATED_POT_BASE.renderType(net.minecraft.client.renderer.rendertype.RenderTypes::entitySolid);
        TextureAtlasSprite baseSprite = sprites.get(Sheets.DECORATED_POT_BASE);
        // Nur Hals und Deckel sichtbar bei Phantom
        submitNodeCollector.submitModelPart(
                this.neck, poseStack, renderType, state.lightCoords,
                OverlayTexture.NO_OVERLAY, baseSprite, false, false, -1, null, 0);
        submitNodeCollector.submitModelPart(
                this.top, poseStack, renderType, state.lightCoords,
                OverlayTexture.NO_OVERLAY, baseSprite, false, false, -1, null, 0);

        // Item via Render-State-Path, dreht sich und wippt auf und ab
        ItemStackRenderState itemState = ext.mvo$getItemRenderState();
        if (!itemState.isEmpty()) {
            poseStack.pushPose();
            // The angle in degrees is (ms mod 3600) times 0.1, so it runs from 0 to 359.9, one
            // full turn every 3.6 s. The bob is sin(ms/300) times 0.04, moving within plus or
            // minus 0.04 blocks over about 1.9 s.
            long ms = System.nanoTime() / 1_000_000L;
            float yRot = (float)(ms % 3600L) * 0.1f;
            float bob = (float) Math.sin(ms / 300.0) * 0.04f;
            // Centres the item on the block's x and z, with its height between 0.31 and 0.39
            // blocks.
            poseStack.translate(0.5, 0.35 + bob, 0.5);
            poseStack.mulPose(Axis.YP.rotationDegrees(yRot));
            poseStack.scale(0.9f, 0.9f, 0.9f);
            itemState.submit(poseStack, submitNodeCollector, state.lightCoords,
                    OverlayTexture.NO_OVERLAY, 0);
            // This inner pop must come before the outer pop, so the item's translate, rotate and
            // scale do not leak into later drawing.
            poseStack.popPose();
        }

        // Matches the push at the start of the method, leaving the caller's pose stack balanced.
        poseStack.popPose();
    }
}
