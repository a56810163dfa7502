// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public Number box() {
        return value;
    }
}
