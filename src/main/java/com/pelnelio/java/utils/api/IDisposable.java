package com.pelnelio.java.utils.api;

/**
 * A dispose-able that must be disposed off on termination.
 */
public interface IDisposable {
	/**
	 * Explicitly released the disposable.
	 */
	void dispose();

	/**
	 * Add a hook for use when the disposable is dying. Useful for parent instances
	 * In case of disposables, since a parent will not be able to trigger actions upon a child dying:
	 * <ul>
	 * <li>If the parent controls the child and disposes of it this is not an issue, as only one parent dies before the child
	 * <li>In case of sub-ownership: A is owner of B1 and B2 and B2 is owner of C, A should contain a reference to C
	 * <li>In the case of A is owner of B1, B2 and C, but B1/B2 are disposable by nature which should be chained from A;
	 * 		we can't have father of C be B2 since another father might destroy C while B2 lives on
	 * </ul>
	 *
	 * Dispose listeners are ignored if their parent is not manually disposed.
	 * 
	 * @param dieListener a clean-up method that must be called on dispose
	 */
	void addDisposeListener(Runnable dieListener);
}
