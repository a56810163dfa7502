/*
 * Stores two banner flags, phantom and glowing, both false by default. BannerRendererMixin writes
 * them during extraction and reads them back in its submit hook to choose how to draw.
 */
package net.selnotro.mobs.mixin.client;

import net.minecraft.client.renderer.blockentity.state.BannerRenderState;
import net.selnotro.mobs.MvoBannerStateAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Extends {@link BannerRenderState} with glow/phantom extraction state.
 */
@Mixin(BannerRenderState.class)
public class BannerRenderStateMixin implements MvoBannerStateAccess {

    @Unique
    private boolean mvoPhantom = false;

    @Unique
    private boolean mvoGlowing = false;

    @Override public boolean mvo$isPhantom()  { return mvoPhantom; }
    @Override public boolean mvo$isGlowing()   { return mvoGlowing; }
    @Override public void mvo$setPhantom(boolean v)  { mvoPhantom = v; }
    @Override public void mvo$setGlowing(boolean v)   { mvoGlowing = v; }
}
