/*
 * Renders the crop scarecrow entity. The model is baked from LAYER, and
 * CropScarecrowEquipmentLayer is added on top. Each frame, extractRenderState copies hit state,
 * bulb fuel and head/chest equipment presence into CropScarecrowRenderState, then poses the model
 * from that state. The equipment layer later reads the helmet and chestplate flags to draw its
 * extra passes.
 */
package net.selnotro.mobs.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.selnotro.mobs.client.model.CropScarecrowModel;
import net.selnotro.mobs.entity.CropScarecrowEntity;

public class CropScarecrowRenderer
        extends LivingEntityRenderer<CropScarecrowEntity, CropScarecrowRenderState, CropScarecrowModel> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("mvo_mobs", "crop_scarecrow"), "main");
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "mvo_mobs", "textures/entity/crop_scarecrow.png");

    public CropScarecrowRenderer(EntityRendererProvider.Context ctx) {
        // The third argument, 0.5f, is the shadow radius.
        super(ctx, new CropScarecrowModel(ctx.bakeLayer(LAYER)), 0.5f);
        // The layer has no model of its own and draws using this renderer's model through its
        // parent.
        addLayer(new CropScarecrowEquipmentLayer(this));
    }

    @Override
    public Identifier getTextureLocation(CropScarecrowRenderState state) {
        return TEXTURE;
    }

    @Override
    public CropScarecrowRenderState createRenderState() {
        return new CropScarecrowRenderState();
    }

    @Override
    public void extractRenderState(CropScarecrowEntity entity, CropScarecrowRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // These two lines turn off the red damage tint and the name tag for this entity.
        state.hasRedOverlay = false;
        state.nameTag = null;
        state.isHit = entity.isHit();
        state.bulbFuel = entity.getBulbFuel();
        // Any non-empty item counts here, not only armour. This holds for the chest slot too.
        state.hasHelmet = !entity.getItemBySlot(EquipmentSlot.HEAD).isEmpty();
        state.hasChestplate = !entity.getItemBySlot(EquipmentSlot.CHEST).isEmpty();
        // This runs after the new flags are stored, so the pose is built from this frame's values.
        model.setupAnim(state);
    }
}
