// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
