// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, BREEDING, SPAWN_ITEM_USE, COMMAND, EVENT, TRIGGERED, LOAD
}
