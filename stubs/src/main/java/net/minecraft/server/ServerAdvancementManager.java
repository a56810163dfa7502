// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.Identifier;

/** The advancements loaded from data/[ns]/advancement, criteria decoded with their trigger's codec. */
public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new LinkedHashMap<>();

    /**
     * Reads only each file's criteria; an unknown trigger drops just that criterion, where the
     * game rejects the whole advancement.
     */
    void load(Map<Identifier, JsonElement> files) {
        advancements.clear();
        files.forEach((id, json) -> {
            Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
            json.getAsJsonObject().getAsJsonObject("criteria").entrySet().forEach(e -> {
                JsonObject c = e.getValue().getAsJsonObject();
                CriterionTrigger<?> trigger = CriteriaTriggers.get(Identifier.parse(c.get("trigger").getAsString()));
                if (trigger == null) {
                    MinecraftServer.LOGGER.warn("Unknown trigger {} in advancement {}", c.get("trigger"), id);
                    return;
                }
                JsonElement conditions = c.has("conditions") ? c.get("conditions") : new JsonObject();
                criteria.put(e.getKey(), decode(trigger, conditions, id));
            });
            advancements.put(id, new AdvancementHolder(id, new Advancement(criteria)));
        });
    }

    private static <T extends CriterionTriggerInstance> Criterion<T> decode(CriterionTrigger<T> trigger, JsonElement conditions, Identifier id) {
        // Throws and aborts the load, where the game logs and skips that advancement.
        T instance = trigger.codec().parse(JsonOps.INSTANCE, conditions).result()
                .orElseThrow(() -> new IllegalArgumentException("Bad criterion conditions in advancement " + id));
        return new Criterion<>(trigger, instance);
    }

    public AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }

    public Collection<AdvancementHolder> getAllAdvancements() {
        return advancements.values();
    }
}
