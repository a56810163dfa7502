package net.selnotro.mobs.mixin.client;

import net.minecraft.client.renderer.blockentity.state.DecoratedPotRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.selnotro.mobs.MvoPotStateAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Adds mvo-specific glow and phantom state fields to DecoratedPotRenderState
 * (implements MvoPotStateAccess), plus an item render state for the
 * phantom item.
 */
@Mixin(DecoratedPotRenderState.class)
public class DecoratedPotRenderStateMixin implements MvoPotStateAccess {

    /**
     * Both flags default to false, so a state the renderer mixin never touched draws as a normal
     * pot.
     */
    @Unique private boolean  mvoGlowing    = false;
    @Unique private boolean  mvoPhantom    = false;

    // Render-State des im Phantom-Pot schwebenden Items
    @Unique private final ItemStackRenderState mvoItemState = new ItemStackRenderState();

    @Override public boolean mvo$isGlowing()        { return mvoGlowing; }
    @Override public void    mvo$setGlowing(boolean v) { mvoGlowing = v; }
    @Override public boolean mvo$isPhantom()        { return mvoPhantom; }
    @Override public void    mvo$setPhantom(boolean v) { mvoPhantom = v; }

    /**
     * Always returns the same instance. Extraction refills or clears it on every pass and never
     * replaces it.
     */
    @Override public net.minecraft.client.renderer.item.ItemStackRenderState mvo$getItemRenderState() {
        return mvoItemState;
    }
}
