/*
 * Renders the scarecrow entity with a model baked from LAYER and a single fixed texture. Each
 * frame, extractRenderState copies the phantom-nearby and hit flags into ScarecrowRenderState,
 * turns off the damage tint and name tag, and poses the model from that state.
 */
package net.selnotro.mobs.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.Identifier;
import net.selnotro.mobs.client.model.ScarecrowModel;
import net.selnotro.mobs.entity.ScarecrowEntity;

public class ScarecrowRenderer
        extends LivingEntityRenderer<ScarecrowEntity, ScarecrowRenderState, ScarecrowModel> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("mvo_mobs", "scarecrow"), "main");
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "mvo_mobs", "textures/entity/scarecrow.png");

    public ScarecrowRenderer(EntityRendererProvider.Context ctx) {
        // The shadow radius is 0.5f.
        super(ctx, new ScarecrowModel(ctx.bakeLayer(LAYER)), 0.5f);
    }

    @Override
    public Identifier getTextureLocation(ScarecrowRenderState state) { return TEXTURE; }

    @Override
    public ScarecrowRenderState createRenderState() { return new ScarecrowRenderState(); }

    @Override
    public void extractRenderState(ScarecrowEntity entity, ScarecrowRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // This turns off the red damage tint and hides the name tag.
        state.hasRedOverlay  = false;
        state.nameTag        = null;
        state.phantomsNearby = entity.isPhantomsNearby();
        state.isHit          = entity.isHit();
        // Posing happens after both flags are stored, so the animation sees this frame's values.
        model.setupAnim(state);
    }
}
