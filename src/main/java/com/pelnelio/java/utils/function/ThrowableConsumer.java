package com.pelnelio.java.utils.function;

/**
 * Consume a value and may also throw an exception.
 * 
 * @param <T> the type to be consumed
 * @param <E> the possibly thrown exception class
 */
@FunctionalInterface
public interface ThrowableConsumer<T, E extends Throwable> {
	void accept(T t) throws E;
}
