// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT
}
