// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/**
 * Each call builds a new record; Minecraft caches render types per texture.
 */
public final class RenderTypes {
    public static RenderType eyes(Identifier texture) {
        return new RenderType("eyes", texture);
    }

    public static RenderType entitySolid(Identifier texture) {
        return new RenderType("entity_solid", texture);
    }

    public static RenderType entityCutoutNoCull(Identifier texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType bannerPattern(Identifier texture) {
        return new RenderType("banner_pattern", texture);
    }
}
