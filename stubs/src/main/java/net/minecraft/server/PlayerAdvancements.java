// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.Identifier;

/** One player's progress on the loaded advancements. */
public class PlayerAdvancements {
    private final Map<Identifier, AdvancementProgress> progress = new HashMap<>();

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder.id(), id -> new AdvancementProgress(holder.value()));
    }

    /**
     * Only logs a completed advancement; the game also grants its rewards and announces it.
     */
    public boolean award(AdvancementHolder holder, String criterion) {
        AdvancementProgress p = getOrStartProgress(holder);
        boolean wasDone = p.isDone();
        boolean granted = p.grantProgress(criterion);
        if (granted && !wasDone && p.isDone()) MinecraftServer.LOGGER.info("Advancement made: {}", holder.id());
        return granted;
    }

    public boolean isDone(Identifier id) {
        AdvancementProgress p = progress.get(id);
        return p != null && p.isDone();
    }
}
