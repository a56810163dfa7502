// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;

/** What an entity renderer extracted from its entity for one frame. */
public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    public boolean isInvisible;
    public int outlineColor;
    public int lightCoords;
    public Component nameTag;
}
