// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Entries by id, each with its holder; built-in ones and the ones the server loads from data. */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<Identifier, Set<Identifier>> tags = new java.util.HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.add(id, value);
        return value;
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        return registry.add(id, value);
    }

    /**
     * This stub has no frozen state, so entries can be added at any time, unlike Minecraft, whose
     * registries throw on registration once they are frozen after start-up.
     */
    private Holder.Reference<T> add(Identifier id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.identifier());
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> entry) {
        return get(entry.identifier());
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    /** Sets a tag's entries (the server does, from data/[ns]/tags/[registry]/[tag].json). */
    public void bindTag(Identifier tag, Set<Identifier> entries) {
        tags.put(tag, Set.copyOf(entries));
    }

    public boolean isInTag(Identifier tag, T value) {
        return tags.getOrDefault(tag, Set.of()).contains(getKey(value));
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::value).iterator();
    }

    /** Holders written by id. */
    public Codec<Holder<T>> holderByNameCodec() {
        return Identifier.CODEC.comapFlatMap(
                id -> byId.containsKey(id) ? DataResult.<Holder<T>>success(byId.get(id)) : DataResult.error("Unknown " + id),
                h -> h.unwrapKey().orElseThrow().identifier());
    }
}
