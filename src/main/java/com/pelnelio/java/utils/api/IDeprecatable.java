/*
 * Lets an object report whether it has been marked as no longer to be used.
 */
package com.pelnelio.java.utils.api;

public interface IDeprecatable {

	/**Returns whether an object has been marked to no longer be used.
	 * @return true if the object has been marked to no longer be used, otherwise it return false */
	public boolean isDeprecated();
}
