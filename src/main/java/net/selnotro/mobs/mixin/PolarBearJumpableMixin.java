/*
 * Lets a ridden polar bear use the jump charge bar: canJump always reports true and the jump
 * callbacks do nothing. The bar's fill comes from BearDashKeyHandler's hold counter, not from the
 * power argument.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.selnotro.mobs.client.BearDashKeyHandler;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(PolarBear.class)
public abstract class PolarBearJumpableMixin implements PlayerRideableJumping {

    @Override
    public boolean canJump() { return true; }

    @Override
    public void onPlayerJump(int power) { }

    @Override
    public void handleStartJump(int power) { }

    @Override
    public void handleStopJump() { }

    /**
     * Holding for 20 ticks gives 0.5, and 40 or more stays at 1.0.
     */
    @Override
    public float getPlayerJumpPendingScale(int power) {
        // Charges from 0 to 1 over 40 ticks (2 seconds) of holding
        return Math.min(BearDashKeyHandler.getHoldTicks() / 40.0f, 1.0f);
    }
}
