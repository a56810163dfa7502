/*
 * Holds per-frame scarecrow flags that ScarecrowRenderer copies from the entity.
 */
package net.selnotro.mobs.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class ScarecrowRenderState extends LivingEntityRenderState {
    public boolean phantomsNearby;
    public boolean isHit;
}
