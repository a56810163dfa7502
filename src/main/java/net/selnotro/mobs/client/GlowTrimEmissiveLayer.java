/*
 * Draws glowing overlays for armour trimmed with the glow_ink_sac trim material. submit calls
 * renderSlot for head, chest, feet and legs in that order, and each slot is handled on its own.
 * renderSlot skips empty or differently trimmed stacks and builds a texture path from the trim
 * pattern's name. It then poses one of two models, shows only the parts that slot covers, submits
 * with an emissive render type, and makes every part visible again.
 */
package net.selnotro.mobs.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;

/**
 * Renders emissive overlay layers for every armor slot that has a Glow Ink Sac trim.
 * Trim textures must be placed at:
 *   assets/mvo_mobs/textures/trims/entity/humanoid/glow_ink_sac_<pattern>.png
 *   assets/mvo_mobs/textures/trims/entity/humanoid_leggings/glow_ink_sac_<pattern>.png
 * where <pattern> is the trim pattern name, e.g. "eye", "coast", "dune", etc.
 *
 * The texture should have transparency everywhere except the glowing areas.
 */
public class GlowTrimEmissiveLayer<S extends HumanoidRenderState, M extends HumanoidModel<S>>
        extends RenderLayer<S, M> {

    /**
     * Trim materials are matched by this registry key, not by item.
     */
    private static final ResourceKey<TrimMaterial> GLOW_TRIM =
            ResourceKey.create(Registries.TRIM_MATERIAL,
                    Identifier.fromNamespaceAndPath("minecraft", "glow_ink_sac"));

    /**
     * This model is used for every slot except legs.
     */
    private final M model;
    /**
     * Legs use this separate model with its own texture folder, humanoid_leggings.
     */
    private final M leggingsModel;

    public GlowTrimEmissiveLayer(RenderLayerParent<S, M> parent, M model, M leggingsModel) {
        super(parent);
        this.model = model;
        this.leggingsModel = leggingsModel;
    }

    /**
     * The incoming light value is not used. Each overlay is submitted with a fixed light value.
     */
    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light,
                       S state, float yRot, float xRot) {
        renderSlot(poseStack, collector, state, state.headEquipment,  EquipmentSlot.HEAD);
        renderSlot(poseStack, collector, state, state.chestEquipment,  EquipmentSlot.CHEST);
        renderSlot(poseStack, collector, state, state.feetEquipment,   EquipmentSlot.FEET);
        renderSlot(poseStack, collector, state, state.legsEquipment,   EquipmentSlot.LEGS);
    }

    private void renderSlot(PoseStack poseStack, SubmitNodeCollector collector,
                            S state, ItemStack stack, EquipmentSlot slot) {
        // A null or empty slot produces nothing.
        if (stack == null || stack.isEmpty()) return;
        boolean isLeggings = slot == EquipmentSlot.LEGS;

        ArmorTrim trim = stack.get(DataComponents.TRIM);
        // A trim of any other material, or no trim at all, is skipped.
        if (trim == null || !trim.material().is(GLOW_TRIM)) return;

        // Pattern name is the last path segment of the pattern key
        String patternName = trim.pattern().unwrapKey()
                .map(k -> {
                    // This takes the text after the last slash. A path of "coast" stays "coast",
                    // and "trim/eye" becomes "eye".
                    String path = k.identifier().getPath();
                    int slash = path.lastIndexOf('/');
                    return slash >= 0 ? path.substring(slash + 1) : path;
                })
                .orElse(null);
        // A pattern holder with no key gives null, and the slot is skipped.
        if (patternName == null) return;

        String modelDir = isLeggings ? "humanoid_leggings" : "humanoid";
        // For example, leggings with the coast pattern resolve to
        // mvo_mobs:textures/trims/entity/humanoid_leggings/glow_ink_sac_coast.png.
        Identifier texture = Identifier.fromNamespaceAndPath("mvo_mobs",
                "textures/trims/entity/" + modelDir + "/glow_ink_sac_" + patternName + ".png");

        // Setup animation then draw with eyes render type (emissive, ignores lighting).
        M activeModel = isLeggings ? leggingsModel : model;
        // The model is posed from the same state as the entity, so the overlay follows the body's
        // animation.
        activeModel.setupAnim(state);
        // Only the parts the slot's armour covers are shown, and all again after the submission.
        activeModel.setAllVisible(false);
        // The default branch handles FEET, the only other slot passed in from submit, and shows
        // just the two legs.
        switch (slot) {
            case HEAD -> activeModel.head.visible = true;
            case CHEST -> {
                activeModel.body.visible = true;
                activeModel.rightArm.visible = true;
                activeModel.leftArm.visible = true;
            }
            case LEGS -> {
                activeModel.body.visible = true;
                activeModel.rightLeg.visible = true;
                activeModel.leftLeg.visible = true;
            }
            default -> {
                activeModel.rightLeg.visible = true;
                activeModel.leftLeg.visible = true;
            }
        }

        // The overlay is submitted in order 1, after the default-order submissions. It uses an
        // opaque white tint (0xFFFFFFFF) and the entity's hurt overlay.
        collector.order(1).submitModel(
                activeModel, state, poseStack,
                RenderTypes.eyes(texture),
                15728880, // full brightness
                LivingEntityRenderer.getOverlayCoords(state, 0f),
                0xFFFFFFFF,
                null, 0, null);
        // Every part is turned visible again so the model is left as it was found for the next
        // slot or other renderers.
        activeModel.setAllVisible(true);
    }
}
