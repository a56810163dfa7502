// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * The built-in registries plus the data-driven ones (trim materials and patterns, enchantments),
 * which start empty and are filled by whoever loads the data, through {@link Registry#register}.
 */
public class RegistryAccess implements HolderLookup.Provider {
    /** The built-in registries only. */
    public static final RegistryAccess BUILT_IN = new RegistryAccess(false);

    private final Map<Identifier, Registry<?>> dataRegistries = new HashMap<>();

    public RegistryAccess() {
        this(true);
    }

    private RegistryAccess(boolean withData) {
        if (withData) {
            addData(Registries.TRIM_MATERIAL);
            addData(Registries.TRIM_PATTERN);
            addData(Registries.ENCHANTMENT);
        }
    }

    private <T> void addData(ResourceKey<Registry<T>> key) {
        dataRegistries.put(key.identifier(), new Registry<>(key));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> registry = dataRegistries.get(key.identifier());
        if (registry == null) registry = BuiltInRegistries.byKey(key.identifier());
        return Optional.ofNullable((Registry<T>) registry);
    }
}
