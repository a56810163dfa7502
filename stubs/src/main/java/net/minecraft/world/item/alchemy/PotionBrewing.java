// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The brewing table: which ingredient turns which potion into which. Built through addVanillaMixes. */
public class PotionBrewing {
    private final List<Mix> mixes;

    private PotionBrewing(List<Mix> mixes) {
        this.mixes = List.copyOf(mixes);
    }

    public static PotionBrewing bootstrap(FeatureFlagSet flags) {
        Builder builder = new Builder();
        addVanillaMixes(builder);
        return builder.build();
    }

    public static void addVanillaMixes(Builder builder) {
        // Only this mix is added; the host's vanilla table holds many more potion mixes plus
        // splash and lingering container mixes.
        builder.addMix(Potions.WATER, Items.NETHER_WART, Potions.AWKWARD);
    }

    public boolean isIngredient(ItemStack stack) {
        return mixes.stream().anyMatch(m -> stack.is(m.ingredient()));
    }

    /** The potion brewed with the ingredient, or the potion unchanged when no mix applies. */
    public ItemStack mix(ItemStack ingredient, ItemStack potion) {
        Mix mix = find(potion, ingredient);
        if (mix == null) return potion;
        ItemStack result = potion.copyWithCount(1);
        result.set(DataComponents.POTION_CONTENTS, new PotionContents(mix.to()));
        return result;
    }

    private Mix find(ItemStack potion, ItemStack ingredient) {
        PotionContents contents = potion.get(DataComponents.POTION_CONTENTS);
        if (contents == null || contents.potion().isEmpty()) return null;
        for (Mix mix : mixes) {
            if (contents.is(mix.from()) && ingredient.is(mix.ingredient())) return mix;
        }
        return null;
    }

    record Mix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
    }

    public static class Builder {
        private final List<Mix> mixes = new ArrayList<>();

        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
            mixes.add(new Mix(from, ingredient, to));
        }

        /** A mix from the awkward potion. */
        public void addStartMix(Item ingredient, Holder<Potion> to) {
            // Only the awkward mix is added; the host also adds water plus the same ingredient
            // giving mundane.
            addMix(Potions.AWKWARD, ingredient, to);
        }

        public PotionBrewing build() {
            return new PotionBrewing(mixes);
        }
    }
}
