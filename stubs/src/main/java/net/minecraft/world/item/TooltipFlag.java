// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item;

/** Whether a tooltip shows advanced details. */
public enum TooltipFlag {
    NORMAL, ADVANCED;
}
