// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.storage;

/** A place inside the world folder. */
public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
