package net.selnotro.mobs.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.world.entity.animal.polarbear.PolarBear;

/**
 * Tracks jump-hold duration while riding a PolarBear and sends a BearDashPayload
 * when the player releases jump after holding it long enough.
 */
public class BearDashKeyHandler {
    /**
     * Key state is tracked only while riding a PolarBear with no screen open; leaving the bear or
     * opening a screen clears it.
     */
    private static boolean wasDown = false;
    private static int holdTicks = 0;

    // Minimum hold to trigger a dash (prevents accidental single-tap)
    private static final int MIN_HOLD = 5;
    // Upper bound on the tracked hold duration
    private static final int MAX_HOLD = 40;

    /** Returns the number of ticks the jump key has been held. */
    public static int getHoldTicks() { return holdTicks; }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.player == null) return;

            // An open screen releases the keys, so it ends the hold as leaving the bear does.
            if (client.screen != null || !(client.player.getVehicle() instanceof PolarBear)) {
                wasDown = false;
                holdTicks = 0;
                return;
            }

            boolean isDown = client.options.keyJump.isDown();
            if (isDown) {
                // Capped at MAX_HOLD, so getHoldTicks returns 0 to 40.
                holdTicks = Math.min(holdTicks + 1, MAX_HOLD);
            } else if (wasDown) {
                // Fires only on release; a tap shorter than 5 ticks (0.25 s) is dropped and only
                // resets the count.
                if (holdTicks >= MIN_HOLD) {
                    ClientPlayNetworking.send(new BearDashPayload(true));
                }
                holdTicks = 0;
            }
            wasDown = isDown;
        });
    }
}
