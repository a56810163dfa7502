// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world;

public class DifficultyInstance {
    public DifficultyInstance(float effectiveDifficulty) {
    }
}
