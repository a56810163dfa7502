package net.selnotro.mobs.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Per-frame snapshot of entity data, filled by CropScarecrowRenderer.extractRenderState.
 */
public class CropScarecrowRenderState extends LivingEntityRenderState {
    // True while hit-animation plays
    public boolean isHit;
    // Fuel level for bulb glow
    public int bulbFuel;
    // True if a helmet is equipped
    public boolean hasHelmet;
    // True if a chestplate is equipped
    public boolean hasChestplate;
}
