/*
 * Sends every message to one DefaultLogger held in a static field. The method called picks the
 * severity: error, warning or info. Overloads without a throwable pass null in its place.
 */
package com.pelnelio.java.utils.log;

import com.pelnelio.java.utils.enums.Severity;

/**
 * Static logging facade; hands every message to the {@link DefaultLogger}.
 * 
 */
public final class Log {
	private static final ILogger logger = new DefaultLogger();

	private Log() {
	}

	public static void error(String message) {
		logger.log(Severity.ERROR, message, null);
	}

	public static void error(Throwable throwable) {
		// String.valueOf turns the throwable into the message text, and a null throwable yields
		// "null" rather than an exception.
		logger.log(Severity.ERROR, String.valueOf(throwable), throwable);
	}

	public static void error(String message, Throwable throwable) {
		logger.log(Severity.ERROR, message, throwable);
	}

	public static void warning(String message) {
		logger.log(Severity.WARNING, message, null);
	}

	public static void warning(String message, Throwable throwable) {
		logger.log(Severity.WARNING, message, throwable);
	}

	public static void info(String message) {
		logger.log(Severity.INFO, message, null);
	}
}
