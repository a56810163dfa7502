// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.advancements;

import java.util.Map;

/** An advancement: done when all of its criteria are. */
public record Advancement(Map<String, Criterion<?>> criteria) {
}
