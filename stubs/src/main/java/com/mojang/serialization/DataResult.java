// Stand-in of the host (DataFixerUpper): plain, written from the mod's callers.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

/** A decoded or encoded value, or the message saying why there is none. */
public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    /**
     * An error here holds only its message and no partial value, while the library's DataResult
     * can keep a partial result alongside the error.
     */
    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<String> error() {
        return Optional.ofNullable(error);
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) {
        return error == null ? success(f.apply(value)) : error(error);
    }

    public <U> DataResult<U> flatMap(Function<? super R, DataResult<U>> f) {
        return error == null ? f.apply(value) : error(error);
    }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error);
        return value;
    }

    @Override
    public String toString() {
        return error == null ? "DataResult[" + value + "]" : "DataResult.error[" + error + "]";
    }
}
