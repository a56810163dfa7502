// Stand-in of the host (Fabric Loader): a mod's fabric.mod.json as read from the class path.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

/**
 * Entrypoints and mixins are read only as plain strings; Fabric Loader also accepts object entries
 * for both, which this record cannot hold.
 */
public record ModMetadata(String id, String version, Map<String, List<String>> entrypoints, List<String> mixins) {
    public static List<ModMetadata> all() {
        List<ModMetadata> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    ModMetadata mod = new Gson().fromJson(reader, ModMetadata.class);
                    mods.add(new ModMetadata(mod.id, mod.version,
                            mod.entrypoints != null ? mod.entrypoints : Map.of(),
                            mod.mixins != null ? mod.mixins : List.of()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    public List<String> entrypoints(String key) {
        return entrypoints.getOrDefault(key, List.of());
    }
}
