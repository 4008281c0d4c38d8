package com.pelnelio.java.utils.function;

/**
 * Consume two values but can throw an exception as well.
 * 
 * @param <T> the 1st type to be consumed
 * @param <U> the 2nd type to be consumed
 * @param <E> the possibly thrown exception class
 */
@FunctionalInterface
public interface ThrowableBiConsumer<T, U, E extends Throwable> {
	void accept(T t, U u) throws E;
}
