// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

/**
 * Only six of Minecraft's many layer locations are defined here.
 */
public final class ModelLayers {
    public static final ModelLayerLocation BAT = main("bat");
    public static final ModelLayerLocation PLAYER = main("player");
    public static final ModelLayerLocation PLAYER_SLIM = main("player_slim");
    public static final ModelLayerLocation BANNER = main("banner");
    public static final ModelLayerLocation BANNER_FLAG = main("banner_flag");
    public static final ModelLayerLocation DECORATED_POT = main("decorated_pot");

    private static ModelLayerLocation main(String model) {
        return new ModelLayerLocation(Identifier.withDefaultNamespace(model), "main");
    }
}
