// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.DynamicOps;

/** Tags as a serialized form, so codecs write and read tags. */
public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    public Tag create(Object value) {
        if (value instanceof String s) return new StringTag(s);
        if (value instanceof Boolean b) return new ByteTag((byte) (b ? 1 : 0));
        if (value instanceof Byte b) return new ByteTag(b);
        if (value instanceof Long l) return new LongTag(l);
        if (value instanceof Float f) return new FloatTag(f);
        if (value instanceof Double d) return new DoubleTag(d);
        // Shorts become int tags here, unlike Minecraft, which has a separate short tag; any other
        // Number type is also cut to an int.
        if (value instanceof Number n) return new IntTag(n.intValue());
        if (value instanceof List<?> values) {
            ListTag list = new ListTag();
            values.forEach(v -> list.add(create(v)));
            return list;
        }
        CompoundTag tag = new CompoundTag();
        ((Map<?, ?>) value).forEach((k, v) -> tag.put((String) k, create(v)));
        return tag;
    }

    public Object read(Tag input) {
        if (input instanceof StringTag s) return s.value();
        if (input instanceof NumericTag n) return n.box();
        if (input instanceof ListTag list) return list.stream().map(this::read).toList();
        CompoundTag tag = (CompoundTag) input;
        Map<String, Object> map = new LinkedHashMap<>();
        tag.keySet().forEach(k -> map.put(k, read(tag.get(k))));
        return map;
    }
}
