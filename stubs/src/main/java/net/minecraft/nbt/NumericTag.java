// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.nbt;

/** A tag holding one number. */
public interface NumericTag extends Tag {
    Number box();

    default Tag copy() {
        return this;
    }
}
