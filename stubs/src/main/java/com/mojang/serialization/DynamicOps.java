// Stand-in of the host (DataFixerUpper): plain, written from the mod's callers.
package com.mojang.serialization;

/**
 * One serialized form (tags, JSON). Codecs work on plain Java values (String, Number, Boolean,
 * List, Map with String keys); an ops turns those into its form and back.
 */
public interface DynamicOps<T> {
    T create(Object value);

    Object read(T input);
}
