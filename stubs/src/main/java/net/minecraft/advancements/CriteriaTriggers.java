// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** The triggers that advancement files can name. */
public class CriteriaTriggers {
    private static final Map<Identifier, CriterionTrigger<?>> TRIGGERS = new HashMap<>();

    public static <T extends CriterionTrigger<?>> T register(String name, T trigger) {
        TRIGGERS.put(Identifier.parse(name), trigger);
        return trigger;
    }

    public static CriterionTrigger<?> get(Identifier id) {
        return TRIGGERS.get(id);
    }
}
