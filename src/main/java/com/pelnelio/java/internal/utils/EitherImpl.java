/*
 * Stores the left and right items exactly as given. Equality, hash code and text are answered by
 * Either's static helpers, with this instance passed as the first argument. ResultImpl extends it
 * with a default-value supplier.
 */
package com.pelnelio.java.internal.utils;

import com.pelnelio.java.utils.Either;

/**
 * The value of an {@link Either}: a left or a right item.
 */
public class EitherImpl<L, R> implements Either<L, R> {
    private final L left;
    private final R right;

    public EitherImpl(L left, R right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public L left() {
        return left;
    }

    @Override
    public R right() {
        return right;
    }

    @Override
    public boolean equals(Object o) {
        return Either.equals(this, o);
    }

    @Override
    public int hashCode() {
        return Either.hashCode(this);
    }

    @Override
    public String toString() {
        return Either.toString(this);
    }
}
