package com.pelnelio.java.utils.log;

/**
 * Handles the status line control of the application's status bar providing a status message.
 * 
 */
public interface IStatusLineHandler {

	/**
	 * Set the status line message.
	 * 
	 * @param message the message text
	 */
	public abstract void setMessage(String message);

	/**
	 * Set the status line error message.
	 * 
	 * @param message the error message text
	 */
	public abstract void setErrorMessage(String message);

	/** Clear the status line message. */
	public abstract void clearMessage();

}
