// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.core;

import java.util.Optional;

import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.ResourceKey;

/** Where registries are looked up by their keys. */
public interface HolderLookup {
    interface Provider {
        <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

        @SuppressWarnings("unchecked")
        default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return (Registry<T>) lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry " + key.identifier()));
        }

        /**
         * The ops with these registries as context, which data-driven entries (enchantments, trims)
         * need to be encoded. The stand-in's codecs encode no such entries, so the ops serve as is.
         */
        default <V> DynamicOps<V> createSerializationContext(DynamicOps<V> ops) {
            return ops;
        }
    }
}
