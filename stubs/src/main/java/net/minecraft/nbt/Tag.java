// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.nbt;

/** One value of the host's tag tree. */
public interface Tag {
    Tag copy();
}
