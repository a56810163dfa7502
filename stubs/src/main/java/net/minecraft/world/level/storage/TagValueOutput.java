// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

/** A ValueOutput that writes into a CompoundTag. */
public class TagValueOutput implements ValueOutput {
    private final ProblemReporter reporter;
    private final CompoundTag tag;

    private TagValueOutput(ProblemReporter reporter, CompoundTag tag) {
        this.reporter = reporter;
        this.tag = tag;
    }

    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider registries) {
        // The registries are ignored here; the game encodes codec values with them.
        return new TagValueOutput(reporter, new CompoundTag());
    }

    @Override public void putBoolean(String key, boolean value) { tag.putBoolean(key, value); }
    @Override public void putInt(String key, int value) { tag.putInt(key, value); }
    @Override public void putFloat(String key, float value) { tag.putFloat(key, value); }
    @Override public void putString(String key, String value) { tag.putString(key, value); }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        try {
            tag.store(key, codec, value);
        } catch (RuntimeException e) {
            reporter.report(() -> "Failed to store " + key + ": " + e.getMessage());
        }
    }

    public CompoundTag buildResult() {
        return tag;
    }
}
