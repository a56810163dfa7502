/*
 * Lets code read and set glowing and phantom flags, and get an item render state, on a pot render
 * state.
 */
package net.selnotro.mobs;

import net.minecraft.client.renderer.item.ItemStackRenderState;

public interface MvoPotStateAccess {
    boolean mvo$isGlowing();
    void    mvo$setGlowing(boolean value);
    boolean mvo$isPhantom();
    void    mvo$setPhantom(boolean value);
    ItemStackRenderState mvo$getItemRenderState();
}
