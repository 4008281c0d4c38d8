package com.pelnelio.java.utils.function;

import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * A helper class to assist in casting objects and streaming objects.
 * 
 */
public class Caster<T> {
	private Class<T> clazz;

	private Caster(Class<T> clazz) {
		this.clazz = clazz;
	}
	
	/**
	 * Create a caster for the specific target class.
	 * 
	 * @param clazz the target class
	 * @return the caster for the target class
	 */
	public static <T> Caster<T> with(Class<T> clazz) {
		return new Caster<>(clazz);
	}

	/**
	 * Cast the object passed to the target class or null if not possible.
	 * @param o the object to be cast
	 * @return the cast object or null
	 */
	public T cast(Object o) {
		if (clazz.isInstance(o)) {
			return clazz.cast(o);
		} else {
			return null;
		}
	}
	
	/**
	 * Cast the object returned by the passed supplier to the target class or null if not possible.
	 * @param supplier the object supplier to be cast
	 * @return the cast object or null
	 */
	public T cast(Supplier<Object> supplier) {
		return cast(supplier.get());
	}

	/**
	 * Represent the cast object as a stream for easier manipulation
	 * @param o the object to be cast and streamed
	 * @return a stream representative of the cast object
	 */
	public Stream<T> stream(Object o) {
		if (clazz.isInstance(o)) {
			return Stream.of(clazz.cast(o));
		} else {
			return Stream.empty();
		}
	}
	
	/**
	 * Cast the object returned by the passed supplier to the target class and stream it, or an empty stream if not possible.
	 * @param supplier the object supplier to be cast and streamed
	 * @return a stream representative of the cast object
	 */
	public Stream<T> stream(Supplier<Object> supplier) {
		return stream(supplier.get());
	}
}
