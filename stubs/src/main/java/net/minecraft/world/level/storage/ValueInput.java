// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

/** Where saved data is read back, key by key, with defaults for missing keys. */
public interface ValueInput {
    boolean getBooleanOr(String key, boolean fallback);

    Optional<Integer> getInt(String key);

    int getIntOr(String key, int fallback);

    float getFloatOr(String key, float fallback);

    Optional<String> getString(String key);

    String getStringOr(String key, String fallback);

    <T> Optional<T> read(String key, Codec<T> codec);
}
