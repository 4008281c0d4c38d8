package com.pelnelio.java.utils.api;

import java.util.function.Consumer;

/**
 * Marker interface for a functional consumer interface for an object.
 * This is used to make the consumer interface type explicit and accepted in Xtend.
 * 
 * Example of use:
 * <code><pre>
 * {@literal
 * override onOff(String id, boolean state, IObjectConsumer<Object> cancellable) {
 * 	...
 * }
 * }
 * </pre></code>
 *
 * @param <T> the expected type of the object
 */
@FunctionalInterface
public interface IObjectConsumer<T> extends Consumer<T> {
}
