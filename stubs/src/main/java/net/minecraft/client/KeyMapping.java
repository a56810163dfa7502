// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

/** A key binding: the host presses and releases it with setDown, and each press is one click to consume. */
public class KeyMapping {
    /** The registered mappings by name. */
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private boolean isDown;

    public KeyMapping(String name, int defaultKey, Category category) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    public enum Category {
        MOVEMENT,
        MISC
    }
}
