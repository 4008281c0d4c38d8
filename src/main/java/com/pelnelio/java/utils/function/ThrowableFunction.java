package com.pelnelio.java.utils.function;

/**
 * Consume a value, return a value but may also throw an exception.
 * 
 * @param <T> the consumed type
 * @param <R> the returned type
 * @param <E> the possibly thrown exception class
 */
@FunctionalInterface
public interface ThrowableFunction<T, R, E extends Throwable> {
	  R apply(T t) throws E;
}
