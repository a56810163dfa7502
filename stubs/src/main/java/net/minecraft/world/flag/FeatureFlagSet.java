// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.flag;

import java.util.Set;

/** The enabled experimental features; the stand-in has none. */
public record FeatureFlagSet(Set<String> flags) {
    public static FeatureFlagSet of() {
        return new FeatureFlagSet(Set.of());
    }
}
