// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** The loaded recipes by id. */
public final class RecipeMap {
    public static final RecipeMap EMPTY = create(java.util.List.of());

    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey;

    private RecipeMap(Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey) {
        this.byKey = byKey;
    }

    public static RecipeMap create(Iterable<RecipeHolder<?>> recipes) {
        Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> map = new LinkedHashMap<>();
        // A repeated id replaces the earlier recipe here; the host's immutable map builder rejects
        // duplicate ids.
        recipes.forEach(r -> map.put(r.id(), r));
        return new RecipeMap(Collections.unmodifiableMap(map));
    }

    public Collection<RecipeHolder<?>> values() {
        return byKey.values();
    }

    public RecipeHolder<?> byKey(ResourceKey<Recipe<?>> key) {
        return byKey.get(key);
    }
}
