// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.core;

/** A point in the world. */
public interface Position {
    double x();

    double y();

    double z();
}
