// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.trim.TrimPattern;

/** The smithing table's trim recipe for one pattern: base plus addition gives the trimmed base. */
public class SmithingTrimRecipe implements Recipe<Object> {
    private final Holder<TrimPattern> pattern;

    public SmithingTrimRecipe(Holder<TrimPattern> pattern) {
        this.pattern = pattern;
    }

    /** The table takes as addition only an item of the #minecraft:trim_materials tag. */
    public ItemStack assemble(ItemStack base, ItemStack addition) {
        if (!BuiltInRegistries.ITEM.isInTag(Identifier.withDefaultNamespace("trim_materials"), addition.getItem()))
            return ItemStack.EMPTY;
        return applyTrim(base, addition, pattern);
    }

    /**
     * The trimmed base, or EMPTY when the addition gives no trim material. In the stand-in no vanilla
     * item gives one (vanilla reads it from the addition's item data, which the stand-in does not model).
     */
    public static ItemStack applyTrim(ItemStack base, ItemStack addition, Holder<TrimPattern> pattern) {
        return ItemStack.EMPTY;
    }
}
