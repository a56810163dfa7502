// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.network.chat;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.ChatFormatting;

/** A literal or translated text with its formatting and appended parts. */
public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component other) {
        siblings.add(other);
        return this;
    }

    /**
     * Ignores the formats and returns this unchanged, unlike the game's MutableComponent, which
     * adds them to its style.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : translate(key, args));
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Looks the key up in assets/<namespace>/lang/en_us.json, trying each part of the key as namespace. */
    private static String translate(String key, Object[] args) {
        for (String part : key.split("\\.")) {
            String value = LANGUAGES.computeIfAbsent(part, MutableComponent::load).get(key);
            if (value != null) {
                Object[] shown = new Object[args.length];
                for (int k = 0; k < args.length; k++) shown[k] = args[k] instanceof Component c ? c.getString() : args[k];
                return String.format(value, shown);
            }
        }
        return key;
    }

    private static Map<String, String> load(String namespace) {
        Map<String, String> map = new HashMap<>();
        var in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in == null) return map;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
            object.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return map;
    }
}
