// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

import net.minecraft.world.flag.FeatureFlagSet;

/** The server's recipes. A load replaces them and then runs finalizeRecipeLoading. */
public class RecipeManager {
    private RecipeMap recipes = RecipeMap.EMPTY;

    public void replaceRecipes(Collection<RecipeHolder<?>> loaded, FeatureFlagSet flags) {
        recipes = RecipeMap.create(loaded);
        finalizeRecipeLoading(flags);
    }

    /** The end of each load; nothing more to build in the stand-in, where lookups read the map. */
    public void finalizeRecipeLoading(FeatureFlagSet flags) {
    }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) {
        return Optional.ofNullable(recipes.byKey(key));
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes.values();
    }
}
