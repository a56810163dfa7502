// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item;

/** Where an item is shown. */
public enum ItemDisplayContext {
    NONE, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_RIGHT_HAND, HEAD, GUI, GROUND, FIXED
}
