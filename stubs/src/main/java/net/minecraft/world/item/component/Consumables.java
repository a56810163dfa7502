// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemUseAnimation;

/** The usual ways to consume: eating and drinking take 1.6 seconds. */
public final class Consumables {
    public static Consumable.Builder defaultFood() {
        return Consumable.builder().consumeSeconds(1.6F).animation(ItemUseAnimation.EAT);
    }

    public static Consumable.Builder defaultDrink() {
        return Consumable.builder().consumeSeconds(1.6F).animation(ItemUseAnimation.DRINK);
    }
}
