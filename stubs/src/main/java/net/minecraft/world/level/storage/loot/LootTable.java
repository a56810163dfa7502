// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.storage.loot;

/** A loot table key's value type; the host rolls no loot tables. */
public class LootTable {
}
