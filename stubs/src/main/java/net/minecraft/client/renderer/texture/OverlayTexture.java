// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer.texture;

/** Packs the hurt-flash overlay coordinates: u is the white flash (0 to 15), v is 3 while hurt and 10 otherwise. */
public final class OverlayTexture {
    public static final int NO_OVERLAY = pack(0, 10);

    public static int pack(int u, int v) {
        return u | v << 16;
    }

    public static int u(float whiteOverlayProgress) {
        return (int) (whiteOverlayProgress * 15.0F);
    }

    public static int v(boolean hurt) {
        return hurt ? 3 : 10;
    }
}
