/*
 * Adds two flags to each avatar render state telling whether a bat sits on the left or right
 * shoulder. AvatarRendererMixin fills them from the player during state extraction, so later
 * render code can read them from the state alone.
 */
package net.selnotro.mobs.mixin.client;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.selnotro.mobs.client.AvatarRenderStateBatAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(AvatarRenderState.class)
public class AvatarRenderStateMixin implements AvatarRenderStateBatAccess {

    /**
     * Both flags default to false, so a state that is never filled shows no bat.
     */
    @Unique
    private boolean mvo$batOnLeftShoulder;

    @Unique
    private boolean mvo$batOnRightShoulder;

    @Override
    public boolean mvo$isBatOnLeftShoulder() {
        return this.mvo$batOnLeftShoulder;
    }

    @Override
    public void mvo$setBatOnLeftShoulder(boolean v) {
        this.mvo$batOnLeftShoulder = v;
    }

    @Override
    public boolean mvo$isBatOnRightShoulder() {
        return this.mvo$batOnRightShoulder;
    }

    @Override
    public void mvo$setBatOnRightShoulder(boolean v) {
        this.mvo$batOnRightShoulder = v;
    }
}
