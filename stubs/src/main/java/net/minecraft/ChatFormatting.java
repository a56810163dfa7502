// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft;

/** Text colours and styles. */
public enum ChatFormatting {
    BLACK(0x000000), DARK_GRAY(0x555555), GRAY(0xAAAAAA), WHITE(0xFFFFFF), RED(0xFF5555), GREEN(0x55FF55),
    YELLOW(0xFFFF55), GOLD(0xFFAA00), AQUA(0x55FFFF), BOLD(-1), ITALIC(-1);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    /** The colour as RGB, or null for a style that is no colour. */
    public Integer getColor() {
        return color < 0 ? null : color;
    }
}
