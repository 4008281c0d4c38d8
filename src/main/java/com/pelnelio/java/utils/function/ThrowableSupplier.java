package com.pelnelio.java.utils.function;

/**
 * Supply a value but can throw an exception
 * 
 * @param <T> the returned type
 * @param <E> the possibly thrown exception class
 */
@FunctionalInterface
public interface ThrowableSupplier<T, E extends Throwable> {
	T get() throws E;
}
