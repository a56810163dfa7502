// Stand-in of the host (DataFixerUpper): plain, written from the mod's callers.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/** Turns values into plain Java values (and so into any {@link DynamicOps} form) and back. */
public interface Codec<A> {
    Object write(A value);

    DataResult<A> read(Object input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return DataResult.success(ops.create(write(value)));
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return read(ops.read(input));
    }

    static <A> Codec<A> of(Function<A, Object> write, Function<Object, DataResult<A>> read) {
        return new Codec<>() {
            public Object write(A value) { return write.apply(value); }
            public DataResult<A> read(Object input) { return read.apply(input); }
        };
    }

    private static <A> Codec<A> number(Function<Number, A> convert) {
        // A JSON boolean read through these number codecs is an error here, while the library's
        // JsonOps turns true and false into 1 and 0.
        return of(v -> v, o -> o instanceof Number n ? DataResult.success(convert.apply(n)) : DataResult.error("Not a number: " + o));
    }

    Codec<String> STRING = of(v -> v, o -> o instanceof String s ? DataResult.success(s) : DataResult.error("Not a string: " + o));
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);
    Codec<Boolean> BOOL = of(v -> v, o -> o instanceof Boolean b ? DataResult.success(b)
            : o instanceof Number n ? DataResult.success(n.intValue() != 0) : DataResult.error("Not a boolean: " + o));

    default Codec<List<A>> listOf() {
        return of(list -> list.stream().map(this::write).toList(), o -> {
            if (!(o instanceof List<?> items)) return DataResult.error("Not a list: " + o);
            List<A> out = new ArrayList<>();
            for (Object item : items) {
                DataResult<A> r = read(item);
                if (r.error().isPresent()) return DataResult.error(r.error().get());
                out.add(r.getOrThrow());
            }
            return DataResult.success(out);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
        return of(s -> write(from.apply(s)), o -> read(o).flatMap(to));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this, false).xmap(Optional::get, Optional::of);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.field(name, this, true);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // Encoding here writes the field even when it equals the default, while the library's
        // optionalFieldOf leaves a field out when it holds the default.
        return MapCodec.field(name, this, true).xmap(o -> o.orElse(defaultValue), Optional::of);
    }
}
