package net.selnotro.mobs.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;
import net.selnotro.mobs.client.model.CropScarecrowModel;

/**
 * Renders the scarecrow's own texture in place of the vanilla armor when a
 * crop scarecrow is wearing armor.
 *
 * - Helmet equipped  → render hatBase + hatTop only
 * - Chestplate       → render tunicOverlay + tunic sleeves only
 * - Both worn        → two separate passes (helmet pass first, then chestplate pass)
 */
public class CropScarecrowEquipmentLayer
        extends RenderLayer<CropScarecrowRenderState, CropScarecrowModel> {

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "mvo_mobs", "textures/entity/crop_scarecrow.png");

    public CropScarecrowEquipmentLayer(
            RenderLayerParent<CropScarecrowRenderState, CropScarecrowModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight,
                       CropScarecrowRenderState state, float yRot, float xRot) {
        // Visibility flags live on the shared parent model, so each pass sets every part
        // explicitly instead of relying on what the last draw left.
        CropScarecrowModel model = getParentModel();

        // ── Helmet pass ──────────────────────────────────────────────────────────
        // Render only the hat; hide everything else so only those parts appear.
        if (state.hasHelmet) {
            model.head.visible         = false;
            model.body.visible = false;
            model.hands.visible = false;
            model.waist.visible     = false;
            model.leg.visible   = false;
            model.hatBase.visible   = true;
            model.hatTop.visible      = true;

            // Tunic parts hidden in this pass.
            model.tunicOverlay.visible  = false;
            model.tunicSleeveL.visible   = false;
            model.tunicSleeveR.visible  = false;

            // -1 is opaque white, so the scarecrow texture is drawn without tint.
            renderColoredCutoutModel(model, TEXTURE, poseStack, collector,
                    packedLight, state, -1, -1);
        }

        // ── Chestplate pass ──────────────────────────────────────────────────────
        // Render the tunic overlay and sleeves only.
        if (state.hasChestplate) {
            // Hide the base model and the hat
            model.head.visible  = false;
            model.body.visible          = false;
            model.hands.visible = false;
            model.waist.visible          = false;
            model.leg.visible           = false;
            model.hatBase.visible        = false;
            model.hatTop.visible   = false;

            // Show tunic overlay + sleeves
            model.tunicOverlay.visible  = true;
            model.tunicSleeveL.visible   = true;
            model.tunicSleeveR.visible  = true;

            // When both pieces are worn, this is a second draw of the same model after the helmet
            // pass.
            renderColoredCutoutModel(model, TEXTURE, poseStack, collector,
                    packedLight, state, -1, -1);
        }

        // Restore base parts; hat and tunic follow the equipped armor.
        model.head.visible       = true;
        model.body.visible          = true;
        model.hands.visible = true;
        model.waist.visible          = true;
        model.leg.visible           = true;
        // Hat and tunic are left matching this entity's armor instead of hidden.
        model.hatBase.visible        = state.hasHelmet;
        model.hatTop.visible   = state.hasHelmet;
        model.tunicOverlay.visible  = state.hasChestplate;
        model.tunicSleeveL.visible   = state.hasChestplate;
        model.tunicSleeveR.visible  = state.hasChestplate;
    }
}
