/*
 * At the start of recipe loading, rebuilds the manager's recipe map without the four vanilla
 * leather armour recipes, matched by their full id string.
 */
package net.selnotro.mobs.mixin;

import java.util.List;
import java.util.Set;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;
import net.selnotro.mobs.MvoMobsMod;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Removes the vanilla leather armour recipes.
 */
@Mixin(RecipeManager.class)
public class LeatherRecipeRemoverMixin {

    /**
     * Shadowed so the filtered map can replace the manager's own.
     */
    @Shadow private RecipeMap recipes;

    /**
     * Matched against the identifier's string form, so each entry needs its namespace.
     */
    private static final Set<String> REMOVE = Set.of(
            "minecraft:leather_helmet",
            "minecraft:leather_chestplate",
            "minecraft:leather_leggings",
            "minecraft:leather_boots"
    );

    /**
     * At HEAD, the rest of finalizeRecipeLoading works from the filtered map.
     */
    @Inject(method = "finalizeRecipeLoading", at = @At("HEAD"))
    private void mvo$removeVanillaLeather(FeatureFlagSet flags, CallbackInfo ci) {
        java.util.List<RecipeHolder<?>> filtered = recipes.values().stream()
                .filter(h -> !REMOVE.contains(h.id().identifier().toString()))
                .toList();
        // A fresh map is built from the kept holders; every id not in REMOVE passes through
        // unchanged.
        this.recipes = RecipeMap.create(filtered);
        // Logged each time the hook runs, with the current thread's name.
        MvoMobsMod.LOGGER.info("MVO: removed vanilla leather recipes, thread=" + Thread.currentThread().getName());
    }
}
