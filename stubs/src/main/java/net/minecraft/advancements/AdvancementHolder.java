// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Advancement value) {
}
