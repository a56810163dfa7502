// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft;

/** Text colours and styles. */
public enum ChatFormatting {
    BLACK, DARK_GRAY, GRAY, WHITE, RED, GREEN,
    YELLOW, GOLD, AQUA, BOLD, ITALIC
}
