// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity;

/** A mount whose rider charges a jump by holding the jump key. */
public interface PlayerRideableJumping {
    boolean canJump();

    void onPlayerJump(int power);

    void handleStartJump(int power);

    void handleStopJump();

    float getPlayerJumpPendingScale(int power);
}
