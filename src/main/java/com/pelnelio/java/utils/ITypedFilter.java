package com.pelnelio.java.utils;

import com.pelnelio.java.utils.annotation.ScriptReferenced;

/**
 * A class to accept or reject items an object set
 * 
 */
@ScriptReferenced
@FunctionalInterface
public interface ITypedFilter<T> {
	/**
	 * Do you want to accept item, or not?
	 * 
	 * @param item the item to accept
	 * @return true if given item is accepted, false otherwise.
	 */
	boolean accept(T item);
}
