// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.projectile.arrow.Arrow;

/** The arrow's renderer: it extracts the arrow's place; the stand-in submits no arrow mesh. */
public class TippableArrowRenderer extends EntityRenderer<Arrow, EntityRenderState> {
    public TippableArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }
}
