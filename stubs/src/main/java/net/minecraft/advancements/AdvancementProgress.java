// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

/** Which criteria of one advancement a player has completed. */
public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> done = new HashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.advancement = advancement;
    }

    public boolean grantProgress(String criterion) {
        return advancement.criteria().containsKey(criterion) && done.add(criterion);
    }

    public boolean isDone() {
        return done.containsAll(advancement.criteria().keySet());
    }
}
