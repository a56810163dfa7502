// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.ambient.BatModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.object.banner.BannerFlagModel;
import net.minecraft.client.model.object.banner.BannerModel;
import net.minecraft.client.renderer.blockentity.DecoratedPotRenderer;

/** The layer definitions known to the client (the vanilla ones the stand-in draws, then the mods'), baked on request. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();

    /**
     * Holds only these six vanilla layers plus the registered mod ones, where Minecraft's set
     * holds every vanilla layer, so any other vanilla layer makes bakeLayer throw here.
     */
    public EntityModelSet() {
        layers.put(ModelLayers.BAT, BatModel.createBodyLayer());
        layers.put(ModelLayers.PLAYER, LayerDefinition.create(HumanoidModel.createMesh(), 64, 64));
        layers.put(ModelLayers.PLAYER_SLIM, LayerDefinition.create(HumanoidModel.createMesh(), 64, 64));
        layers.put(ModelLayers.BANNER, BannerModel.createBodyLayer());
        layers.put(ModelLayers.BANNER_FLAG, BannerFlagModel.createFlagLayer());
        layers.put(ModelLayers.DECORATED_POT, DecoratedPotRenderer.createLayer());
        ModelLayerRegistry.PROVIDERS.forEach((location, provider) -> layers.put(location, provider.createModelData()));
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = layers.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.bakeRoot();
    }
}
