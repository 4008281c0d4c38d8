package com.pelnelio.java.utils.function;

/**
 * Run an operation but can also throw an exception
 *
 * @param <E> the possibly thrown exception class
 */
@FunctionalInterface
public interface ThrowableRunnable<E extends Throwable> {
	void run() throws E;
}
