package com.pelnelio.java.utils.api;

/**
 * A toggled token represents something that can be turned on and off.
 * Failing to do so will result in an error message.
 * 
 * It is often not possible to actually stop using the token,
 * but adding this interface will allow the token to be used 
 * and checked during testing of if the token has been left on.
 */
public interface IToggledToken {

	/**
	 * Return {@code true} if the token is still in use.
	 * @return {@code true} if the token is in use
	 */
	boolean isInUse();

	/**
	 * Register a token in use.
	 * @param b {@code true} if token is used, otherwise {@code false}
	 */
	void setInUse(boolean b);

	/**
	 *
	 * Check if the token has been in use incorrectly during testing.
	 * 
	 * @return {@code true} if token not been correctly setup
	 */
	boolean inError();

	/**
	 * Return a string describing why {@link #inError()} is true.
	 * 
	 *
	 * @return the description for the error
	 */
	String errorMessage();

}
