// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

/** A ValueInput that reads from a CompoundTag. */
public class TagValueInput implements ValueInput {
    private final ProblemReporter reporter;
    private final CompoundTag tag;

    private TagValueInput(ProblemReporter reporter, CompoundTag tag) {
        this.reporter = reporter;
        this.tag = tag;
    }

    public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider registries, CompoundTag tag) {
        // The registry lookup is dropped here; the game uses it when decoding codec values such as
        // item stacks.
        return new TagValueInput(reporter, tag);
    }

    @Override public boolean getBooleanOr(String key, boolean fallback) { return tag.getBooleanOr(key, fallback); }
    @Override public Optional<Integer> getInt(String key) { return tag.getInt(key); }
    @Override public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }
    @Override public float getFloatOr(String key, float fallback) { return tag.getFloatOr(key, fallback); }
    @Override public Optional<String> getString(String key) { return tag.getString(key); }
    @Override public String getStringOr(String key, String fallback) { return tag.getStringOr(key, fallback); }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        if (!tag.contains(key)) return Optional.empty();
        Optional<T> value = tag.read(key, codec);
        if (value.isEmpty()) reporter.report(() -> "Failed to read " + key);
        return value;
    }
}
