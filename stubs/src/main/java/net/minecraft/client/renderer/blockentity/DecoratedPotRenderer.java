// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.DecoratedPotRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Submits the pot's neck, lid and bottom, then its four sides, turned to the state's direction
 * (the stand-in's pots have no facing, so it stays north).
 */
public class DecoratedPotRenderer implements BlockEntityRenderer<DecoratedPotBlockEntity, DecoratedPotRenderState> {
    // Not final: the mod's renderer mixin shadows these fields.
    private ModelPart neck;
    private ModelPart frontSide;
    private ModelPart backSide;
    private ModelPart leftSide;
    private ModelPart rightSide;
    private ModelPart top;
    private ModelPart bottom;
    private SpriteGetter sprites;

    public DecoratedPotRenderer(BlockEntityRendererProvider.Context context) {
        this.sprites = context.sprites();
        // Bakes all seven parts from one layer, while Minecraft bakes the neck, top and bottom
        // from a base layer and the four sides from a separate sides layer.
        ModelPart root = context.bakeLayer(ModelLayers.DECORATED_POT);
        this.neck = root.getChild("neck");
        this.top = root.getChild("top");
        this.bottom = root.getChild("bottom");
        this.frontSide = root.getChild("front");
        this.backSide = root.getChild("back");
        this.leftSide = root.getChild("left");
        this.rightSide = root.getChild("right");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("neck", CubeListBuilder.create().addBox(4, 17, 4, 8, 3, 8), PartPose.ZERO);
        root.addOrReplaceChild("top", CubeListBuilder.create().addBox(1, 16, 1, 14, 0, 14), PartPose.ZERO);
        root.addOrReplaceChild("bottom", CubeListBuilder.create().addBox(1, 0, 1, 14, 0, 14), PartPose.ZERO);
        CubeListBuilder side = CubeListBuilder.create().addBox(0, 0, 0, 14, 16, 0);
        root.addOrReplaceChild("back", side, PartPose.offset(1, 0, 15));
        root.addOrReplaceChild("left", side, PartPose.offsetAndRotation(1, 0, 1, 0, (float) (-Math.PI / 2), 0));
        root.addOrReplaceChild("right", side, PartPose.offsetAndRotation(15, 0, 15, 0, (float) (Math.PI / 2), 0));
        root.addOrReplaceChild("front", side, PartPose.offsetAndRotation(15, 0, 1, 0, (float) Math.PI, 0));
        return LayerDefinition.create(mesh, 32, 32);
    }

    /** Turns the pot about the block's centre so that its front faces the given direction. */
    public static Matrix4f modelTransformation(Direction facing) {
        float degrees = switch (facing) {
            case WEST -> 90f;
            case NORTH -> 180f;
            case EAST -> 270f;
            default -> 0f;
        };
        return new Matrix4f().translate(0.5f, 0f, 0.5f).rotateY((float) Math.toRadians(degrees)).translate(-0.5f, 0f, -0.5f);
    }

    @Override
    public DecoratedPotRenderState createRenderState() {
        return new DecoratedPotRenderState();
    }

    /** Declared here (the shared fields only) because the mod's renderer mixin injects into it. */
    @Override
    public void extractRenderState(DecoratedPotBlockEntity pot, DecoratedPotRenderState state, float partialTick,
                                   Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumbling) {
        BlockEntityRenderer.super.extractRenderState(pot, state, partialTick, cameraPos, crumbling);
    }

    @Override
    public void submit(DecoratedPotRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.mulPose(modelTransformation(state.direction));
        ModelPart[] parts = {neck, top, bottom, frontSide, backSide, leftSide, rightSide};
        for (int i = 0; i < parts.length; i++) {
            // Indices 0 to 2 (neck, top, bottom) take the base sprite, and all four sides take the
            // plain side sprite; Minecraft picks each side's sprite from the pot's sherd
            // decorations.
            SpriteId sprite = i < 3 ? Sheets.DECORATED_POT_BASE : Sheets.DECORATED_POT_SIDE;
            collector.submitModelPart(parts[i], poseStack, sprite.renderType(RenderTypes::entitySolid), state.lightCoords,
                    OverlayTexture.NO_OVERLAY, sprites.get(sprite), false, false, -1, state.breakProgress, 0);
        }
        poseStack.popPose();
    }
}
