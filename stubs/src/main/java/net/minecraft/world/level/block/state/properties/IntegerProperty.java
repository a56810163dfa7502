// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
    private final int max;

    private IntegerProperty(String name, int max) {
        super(name);
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, max);
    }

    public int getMax() {
        return max;
    }
}
