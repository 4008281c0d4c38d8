package com.pelnelio.java.utils.log;

import com.pelnelio.java.utils.enums.Severity;

/**
 * A simple logger interface.
 * 
 */
public interface ILogger {

	/**
	 * Simple logging method with error severity, message text and exception throwable.
	 * 
	 * @param severity the severity associated with the log
	 * @param message the message text of the log
	 * @param throwable the exception throwable of the log
	 */
	public void log(Severity severity, String message, Throwable throwable);
}
