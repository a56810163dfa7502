// Stand-in of the host (DataFixerUpper): plain, written from the mod's callers.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Reads and writes a value as some of the fields of a map. */
public abstract class MapCodec<A> {
    public abstract DataResult<A> decode(Map<String, ?> input);

    public abstract void encode(A value, Map<String, Object> output);

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            public DataResult<A> decode(Map<String, ?> input) { return DataResult.success(value); }
            public void encode(A v, Map<String, Object> output) { }
        };
    }

    /** One named field; a missing field is an error unless {@code optional}. */
    static <A> MapCodec<Optional<A>> field(String name, Codec<A> codec, boolean optional) {
        return new MapCodec<>() {
            public DataResult<Optional<A>> decode(Map<String, ?> input) {
                Object raw = input.get(name);
                if (raw == null) return optional ? DataResult.success(Optional.empty()) : DataResult.error("No key " + name);
                return codec.read(raw).map(Optional::of);
            }

            public void encode(Optional<A> value, Map<String, Object> output) {
                value.ifPresent(v -> output.put(name, codec.write(v)));
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public DataResult<S> decode(Map<String, ?> input) { return self.decode(input).map(to); }
            public void encode(S value, Map<String, Object> output) { self.encode(from.apply(value), output); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public Codec<A> codec() {
        return Codec.of(value -> {
            Map<String, Object> out = new LinkedHashMap<>();
            encode(value, out);
            return out;
        }, o -> o instanceof Map<?, ?> map ? decode(castKeys(map)) : DataResult.error("Not a map: " + o));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> castKeys(Map<?, ?> map) {
        return (Map<String, ?>) map;
    }
}
