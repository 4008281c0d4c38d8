/*
 * Looks up optional state objects held by an instance, keyed by class.
 */
package com.pelnelio.java.utils.api;

/**
 * This interface can be implemented by classes that contain
 * a set of states of the internal instance.
 * The methods should be non-side-effect and have be reentrant.
 * 
 *
 */
public interface IStateHolder {

	/**
	 * Returns a state object of the requested class.
	 * If no such state exists, it will return {@code null}.
	 *
	 * @param <T> the state class
	 * @param clazz the class for the state
	 * @return the state property or {@code null} if no such state exists
	 */
	default public <T> T getState(Class<T> clazz) {
		// The default holds no state and answers null for every class, so callers must handle null
		// and implementers override to expose state.
		return null;
	}
}
