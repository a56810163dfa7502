// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world;

/** How a use of an item, block or entity ended. */
public enum InteractionResult {
    SUCCESS, CONSUME, FAIL, PASS;

    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
