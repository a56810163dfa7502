// Stand-in of the host (DataFixerUpper): plain, written from the mod's callers.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** JSON values (gson) as a serialized form, for the data files. */
public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    public JsonElement create(Object value) {
        if (value instanceof String s) return new JsonPrimitive(s);
        if (value instanceof Number n) return new JsonPrimitive(n);
        if (value instanceof Boolean b) return new JsonPrimitive(b);
        if (value instanceof List<?> list) {
            JsonArray array = new JsonArray();
            list.forEach(v -> array.add(create(v)));
            return array;
        }
        if (value instanceof Map<?, ?> map) {
            JsonObject object = new JsonObject();
            map.forEach((k, v) -> object.add((String) k, create(v)));
            return object;
        }
        return JsonNull.INSTANCE;
    }

    public Object read(JsonElement input) {
        if (input.isJsonArray()) return input.getAsJsonArray().asList().stream().map(this::read).toList();
        if (input.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            input.getAsJsonObject().asMap().forEach((k, v) -> map.put(k, read(v)));
            return map;
        }
        if (!input.isJsonPrimitive()) return null;
        JsonPrimitive p = input.getAsJsonPrimitive();
        return p.isString() ? p.getAsString() : p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsNumber();
    }
}
