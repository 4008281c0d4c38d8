package com.pelnelio.java.utils.function;

import java.util.function.Supplier;

/**
 * Very simple supplier that does nothing and returns null. Suitable as a default supplier used by more functional classes.
 * 
 * @param <T> the generic wrapper
 */
public class NullSupplier<T> implements Supplier<T> {
	private static final NullSupplier<?> instance = new NullSupplier<>();

	/**
	 * Return the shared supplier typed as the desired generic type. 
	 * @return the null supplier
	 */
	@SuppressWarnings("unchecked")
	public static final <T> NullSupplier<T> instance() {
		return (NullSupplier<T>) instance;
	}

	/**
	 * Do nothing and return null
	 */
	@Override
	public T get() {
		return null;
	}
}
