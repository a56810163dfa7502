// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

/** Where saved data is written, key by key. */
public interface ValueOutput {
    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putFloat(String key, float value);

    void putString(String key, String value);

    <T> void store(String key, Codec<T> codec, T value);
}
