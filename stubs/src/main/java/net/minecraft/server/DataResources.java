// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.Identifier;

/** The data packs on the class path: every data/[ns]/[kind]/[path].json, keyed by ns:path. */
public final class DataResources {
    private DataResources() {
    }

    /** One file an id: the first on the class path where several packs have it. */
    public static Map<Identifier, JsonElement> list(String kind) {
        Map<Identifier, JsonElement> first = new LinkedHashMap<>();
        listAll(kind).forEach((id, files) -> first.put(id, files.get(0)));
        return first;
    }

    /** Every pack's file of each id, in class-path order, for data that merges them (tags). */
    public static Map<Identifier, List<JsonElement>> listAll(String kind) {
        Map<Identifier, List<JsonElement>> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            try {
                if (file.isDirectory()) scanDirectory(file.toPath(), kind, found);
                else if (file.isFile() && entry.endsWith(".jar")) scanJar(file, kind, found);
            } catch (IOException e) {
                // Only I/O failures are logged and skipped; a malformed JSON file makes JsonParser
                // throw an unchecked exception that ends the whole listing, where the game's
                // loaders log the file and go on.
                MinecraftServer.LOGGER.warn("Could not read data from {}", entry, e);
            }
        }
        return found;
    }

    private static void scanDirectory(Path root, String kind, Map<Identifier, List<JsonElement>> found) throws IOException {
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> files = Files.walk(data)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String name = root.relativize(p).toString().replace(File.separatorChar, '/');
                try (InputStream in = Files.newInputStream(p)) {
                    add(name, in, kind, found);
                }
            }
        }
    }

    private static void scanJar(File jar, String kind, Map<Identifier, List<JsonElement>> found) throws IOException {
        try (JarFile jf = new JarFile(jar)) {
            Enumeration<JarEntry> entries = jf.entries();
            while (entries.hasMoreElements()) {
                JarEntry e = entries.nextElement();
                if (e.isDirectory() || !e.getName().startsWith("data/")) continue;
                try (InputStream in = jf.getInputStream(e)) {
                    add(e.getName(), in, kind, found);
                }
            }
        }
    }

    /** name is data/ns/kind/path.json */
    private static void add(String name, InputStream in, String kind, Map<Identifier, List<JsonElement>> found) throws IOException {
        // The kind must be a single folder. A kind of "tags/item" never matches, while a kind of
        // "tags" turns data/minecraft/tags/item/logs.json into the id minecraft:item/logs.
        String[] parts = name.split("/", 4);
        if (parts.length < 4 || !parts[2].equals(kind) || !parts[3].endsWith(".json")) return;
        String path = parts[3].substring(0, parts[3].length() - ".json".length());
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            found.computeIfAbsent(Identifier.fromNamespaceAndPath(parts[1], path), id -> new ArrayList<>())
                    .add(JsonParser.parseReader(reader));
        }
    }
}
