// Stand-in of the host (DataFixerUpper): plain, written from the mod's callers.
package com.mojang.serialization.codecs;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

/** One field of a record codec (its map codec and getter), or the whole record once applied. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    public static final class Instance<O> {
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) {
            return new P1<>(a);
        }

        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(a, b);
        }

        /**
         * This stub can group at most three fields, while DataFixerUpper's Instance has group
         * overloads for up to sixteen.
         */
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                               RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }
    }

    public record P1<O, A>(RecordCodecBuilder<O, A> a) {
        /**
         * The instance argument is ignored in this stub; build alone joins the fields into one
         * record codec.
         */
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function<A, O> f) {
            return build(v -> f.apply((A) v[0]), a);
        }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<A, B, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1]), a, b);
        }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public interface F3<A, B, C, O> { O apply(A a, B b, C c); }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> i, F3<A, B, C, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2]), a, b, c);
        }
    }

    /** A record codec: decodes each field in turn and builds the record; encodes each getter's value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <O> RecordCodecBuilder<O, O> build(Function<Object[], O> constructor, RecordCodecBuilder... fields) {
        MapCodec<O> codec = new MapCodec<>() {
            // Fields decode from one plain map here rather than through DynamicOps, and decoding
            // stops at the first failing field and returns its error alone, where DataFixerUpper
            // joins the fields' errors.
            public DataResult<O> decode(Map<String, ?> input) {
                Object[] values = new Object[fields.length];
                for (int k = 0; k < fields.length; k++) {
                    DataResult<?> r = fields[k].codec.decode(input);
                    if (r.error().isPresent()) return DataResult.error(r.error().get());
                    values[k] = r.getOrThrow();
                }
                return DataResult.success(constructor.apply(values));
            }

            public void encode(O value, Map<String, Object> output) {
                for (RecordCodecBuilder field : fields) field.codec.encode(field.getter.apply(value), output);
            }
        };
        return new RecordCodecBuilder<>(codec, o -> o);
    }
}
