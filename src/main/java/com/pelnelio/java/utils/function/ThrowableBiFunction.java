package com.pelnelio.java.utils.function;

/**
 * Consume two values and return a third value but can throw an exception.
 * 
 * @param <T> the 1st type to be consumed
 * @param <U> the 2nd type to be consumed
 * @param <R> the type to be returned
 * @param <E> the possibly thrown exception class
 */
@FunctionalInterface
public interface ThrowableBiFunction<T, U, R, E extends Throwable> {
	  R apply(T t, U u) throws E;
}
