// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.item.ItemStack;

/** A recipe; the stand-in keeps what a data file names: its type and result. */
public interface Recipe<T> {
    /** Decodes a recipe data file ({"type", "result": {"id", "count"}}) into a {@link DataRecipe}. */
    Codec<Recipe<?>> CODEC = RecordCodecBuilder.<DataRecipe>create(i -> i.group(
            Codec.STRING.fieldOf("type").forGetter(DataRecipe::type),
            ItemStack.CODEC.optionalFieldOf("result", ItemStack.EMPTY).forGetter(DataRecipe::result)
    ).apply(i, DataRecipe::new)).xmap(r -> r, r -> (DataRecipe) r);

    record DataRecipe(String type, ItemStack result) implements Recipe<Object> {
    }
}
