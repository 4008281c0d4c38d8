package com.pelnelio.java.utils;

import com.pelnelio.java.internal.utils.EitherImpl;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Models that a function can return either one type or the other. This functionality is missing from the Java standard
 * library. If it is likely that callers want to handle functions differently depending on which type of object was
 * returned, then {@link java.util.Optional} should not be used; "Either" should be used in its place.
 * 
 * The basic pattern if for a callee to declare a function as follows:
 * 
 * <pre>
 * Either&lt;TypeA,TypeB&gt; afunc() {
 *     ...
 *     return Either.ofLeft(inst1);
 *     ...
 *     return Either.ofRight(inst2);
 * }
 * 
 * then to use it;
 * 
 * Either&lt;TypeA,TypeB&gt; e = afunc();
 * if(e.isLeft()) {
 *     e.left().mymethodastypea()
 * } else {
 *     e.right().mymethodastypeb()
 * }
 * 
 * </pre>
 * 
 *
 */
public interface Either<L, R> {

    public L left();

    public R right();

    static <L, R> Either<L, R> ofLeft(L item) {
        return new EitherImpl<>(item, null);
    }

    static <L, R> Either<L, R> ofRight(R item) {
        return new EitherImpl<>(null, item);
    }

    default <T> T map(Function<L, T> leftFunction, Function<R, T> rightFunction) {
        return isLeft() ? leftFunction.apply(left()) : rightFunction.apply(right());
    }

    default <T> void either(Consumer<L> leftConsumer, Consumer<R> rightConsumer) {
        if (isLeft()) {
            leftConsumer.accept(left());
        } else {
            rightConsumer.accept(right());
        }
    }

    default boolean isLeft() {
        return left() != null;
    }

    static <S> S reduce(Either<? extends S, ? extends S> either) {
        return either.isLeft() ? either.left() : either.right();
    }

    static boolean equals(Either<?, ?> self, Object o) {
        if (self == o) {
            return true;
        }

        if (!(o instanceof Either<?, ?>)) {
            return false;
        }

        Either<?, ?> other = (Either<?, ?>) o;

        return other.isLeft() ? other.left().equals(self.left()) : other.right().equals(self.right());
    }

    static int hashCode(Either<?, ?> self) {
        int result = 17;

        result += 31 * result + (self.isLeft() ? self.left().hashCode() : self.right().hashCode());

        return result;
    }

    static String toString(Either<?, ?> self) {
        return self.isLeft() ?
                "Left with " + self.left() :
                "Right with " + self.right();
    }

}
