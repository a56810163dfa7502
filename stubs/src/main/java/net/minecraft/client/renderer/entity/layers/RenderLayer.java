// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

/** Something a living renderer adds over its model, submitted after the model with the same state. */
public abstract class RenderLayer<S extends EntityRenderState, M extends EntityModel<? super S>> {
    private final RenderLayerParent<S, M> renderer;

    public RenderLayer(RenderLayerParent<S, M> renderer) {
        this.renderer = renderer;
    }

    public M getParentModel() {
        return renderer.getModel();
    }

    public abstract void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, S state,
                                float yRot, float xRot);

    protected static <S extends LivingEntityRenderState> void renderColoredCutoutModel(
            Model<? super S> model, Identifier texture, PoseStack poseStack, SubmitNodeCollector collector,
            int lightCoords, S state, int color, int outlineColor) {
        collector.submitModel(model, state, poseStack, RenderTypes.entityCutoutNoCull(texture), lightCoords,
                LivingEntityRenderer.getOverlayCoords(state, 0f), color, null, outlineColor, null);
    }
}
