// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    /** The block-breaking overlay: the break stage (0 to 9). */
    public record CrumblingOverlay(int progress) {
    }
}
