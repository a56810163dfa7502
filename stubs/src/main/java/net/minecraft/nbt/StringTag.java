// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public Tag copy() {
        return this;
    }
}
