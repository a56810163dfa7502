// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

/** A named number an entity has, with a default and the range it is kept in. */
public class Attribute {
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(double defaultValue, double min, double max) {
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    public double sanitizeValue(double value) {
        return Math.max(min, Math.min(max, value));
    }
}
