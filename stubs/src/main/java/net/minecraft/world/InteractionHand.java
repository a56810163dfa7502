// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
