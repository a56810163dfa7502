// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** Nothing is drawn: every submission is recorded, in order, with what the frame would draw. */
public class SubmitNodeCollector {
    /**
     * One submission: the model (or model part, or item stack), its state, render type, texture,
     * light, overlay and colour, the paths of the parts visible at that moment, and the pose.
     */
    public record Submission(int order, Object submitted, Object state, RenderType renderType, Identifier texture,
                             int lightCoords, int overlayCoords, int color, List<String> visibleParts, Matrix4f pose) {
    }

    private final List<Submission> submissions;
    private final int order;

    public SubmitNodeCollector() {
        this(new ArrayList<>(), 0);
    }

    private SubmitNodeCollector(List<Submission> submissions, int order) {
        this.submissions = submissions;
        this.order = order;
    }

    public List<Submission> submissions() {
        return submissions;
    }

    /** The same record, with later groups drawn over earlier ones. */
    public SubmitNodeCollector order(int order) {
        // Shares the one list and only tags entries with the number, so the list stays in
        // submission order instead of being sorted into groups as Minecraft draws them.
        return new SubmitNodeCollector(submissions, order);
    }

    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, Identifier texture,
                                int lightCoords, int overlayCoords, int outlineColor,
                                ModelFeatureRenderer.CrumblingOverlay crumbling) {
        submitModel(model, state, poseStack, RenderTypes.entityCutoutNoCull(texture), lightCoords, overlayCoords, -1,
                null, outlineColor, crumbling);
    }

    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, int lightCoords, int overlayCoords,
                                int color, SpriteId spriteId, SpriteGetter sprites, int outlineColor,
                                ModelFeatureRenderer.CrumblingOverlay crumbling) {
        submitModel(model, state, poseStack, spriteId.renderType(RenderTypes::entitySolid), lightCoords, overlayCoords,
                color, sprites.get(spriteId), outlineColor, crumbling);
    }

    /**
     * Ignores outlineColor and crumbling, which Minecraft uses to draw the entity outline and the
     * block-breaking overlay.
     */
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                                int lightCoords, int overlayCoords, int color, TextureAtlasSprite sprite,
                                int outlineColor, ModelFeatureRenderer.CrumblingOverlay crumbling) {
        add(model, state, renderType, sprite, lightCoords, overlayCoords, color, model.visibleParts(), poseStack);
    }

    /**
     * Ignores sheeted, hasFoil, outlineColor and crumbling; Minecraft uses hasFoil to draw the
     * enchantment glint.
     */
    public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int lightCoords,
                                int overlayCoords, TextureAtlasSprite sprite, boolean sheeted, boolean hasFoil,
                                int color, ModelFeatureRenderer.CrumblingOverlay crumbling, int outlineColor) {
        List<String> visible = new ArrayList<>();
        if (part.visible) {
            visible.add(part.name);
            part.collectVisible(part.name + "/", visible);
        }
        add(part, null, renderType, sprite, lightCoords, overlayCoords, color, visible, poseStack);
    }

    /**
     * Ignores outlineColor, and records the stack with no render type and colour -1.
     */
    public void submitItem(ItemStackRenderState item, PoseStack poseStack, int lightCoords, int overlayCoords,
                           int outlineColor) {
        ItemStack stack = item.itemStack();
        add(stack, item, null, null, lightCoords, overlayCoords, -1, List.of(), poseStack);
    }

    private void add(Object submitted, Object state, RenderType renderType, TextureAtlasSprite sprite, int light,
                     int overlay, int color, List<String> visible, PoseStack poseStack) {
        Identifier texture = sprite != null ? sprite.id().texture() : renderType != null ? renderType.texture() : null;
        submissions.add(new Submission(order, submitted, state, renderType, texture, light, overlay, color,
                List.copyOf(visible), new Matrix4f(poseStack.last())));
    }
}
