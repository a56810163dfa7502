// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.equipment.trim;

import net.minecraft.core.Holder;

/** The trim on a piece of armour. */
public record ArmorTrim(Holder<TrimMaterial> material, Holder<TrimPattern> pattern) {
}
