// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    NONE, EAT, DRINK, BOW
}
