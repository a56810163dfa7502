/*
 * Client entry point that links renderers and model layers to the mod's entities and cauldron
 * block entity, then installs the glow-sense and bear-dash key handlers.
 */
package net.selnotro.mobs;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.TippableArrowRenderer;
import net.selnotro.mobs.block.MvoMobsBlockEntities;
import net.selnotro.mobs.client.BearDashKeyHandler;
import net.selnotro.mobs.client.CropScarecrowRenderer;
import net.selnotro.mobs.client.GlowSenseKeyHandler;
import net.selnotro.mobs.client.MvoCauldronRenderer;
import net.selnotro.mobs.client.ScarecrowRenderer;
import net.selnotro.mobs.client.model.CropScarecrowModel;
import net.selnotro.mobs.client.model.ScarecrowModel;
import net.selnotro.mobs.entity.MvoMobsEntities;

public class MvoMobsClientMod implements ClientModInitializer {

    static {
        // Runs once, when the class is loaded, before onInitializeClient is called.
        System.out.println("[MVO MOBS] ClientMod class loaded!");
    }

    @Override
    public void onInitializeClient() {
        MvoMobsMod.LOGGER.info("MVO Mobs client initializing...");

        // Arrow renderer
        EntityRendererRegistry.register(
                MvoMobsEntities.BLINDNESS_ARROW,
                TippableArrowRenderer::new);

        EntityRendererRegistry.register(MvoMobsEntities.CROP_SCARECROW,
        CropScarecrowRenderer::new);
        EntityRendererRegistry.register(MvoMobsEntities.SCARECROW, ScarecrowRenderer::new);
        // Each LAYER key is paired with the factory that builds that model's body layer, so the
        // two scarecrow renderers can bake their models from these keys.
        ModelLayerRegistry.registerModelLayer(ScarecrowRenderer.LAYER,       ScarecrowModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(CropScarecrowRenderer.LAYER,   CropScarecrowModel::createBodyLayer);

        // NoopRenderer draws nothing, so the ink projectile has no visible model.
        EntityRendererRegistry.register(
                MvoMobsEntities.INK_PROJECTILE,
                NoopRenderer::new
        );

        // The cauldron block entity gets its own renderer, which is needed for it to draw anything
        // beyond the block model.
        BlockEntityRendererRegistry.register(
                MvoMobsBlockEntities.CAULDRON,
                MvoCauldronRenderer::new
        );

        // The key handlers are registered after the renderers and do not depend on them.
        GlowSenseKeyHandler.register();
        BearDashKeyHandler.register();

        MvoMobsMod.LOGGER.info("MVO Mobs client initialized.");
    }
}
