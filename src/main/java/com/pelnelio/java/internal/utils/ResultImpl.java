package com.pelnelio.java.internal.utils;

import com.pelnelio.java.utils.Result;

import java.util.function.Supplier;

/**
 * The value of a {@link Result}: an OK value on the left or an error on the right, with the
 * supplier of the value an error result unwraps to.
 */
public class ResultImpl<R, E> extends EitherImpl<R, E> implements Result<R, E> {
    private final Supplier<R> defaultValue;

    public ResultImpl(R result, E error, Supplier<R> defaultValue) {
        super(result, error);
        this.defaultValue = defaultValue;
    }

    @Override
    public R defaultValue() {
        return defaultValue.get();
    }
}
