// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
