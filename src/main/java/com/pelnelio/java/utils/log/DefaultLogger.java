package com.pelnelio.java.utils.log;

import com.pelnelio.java.utils.enums.Severity;

import java.io.PrintStream;

/**
 * A very simple logger class to use in place of the application logger.
 * 
 */
public class DefaultLogger implements ILogger {

	/**
	 * Log the message with additional information to standard out or standard error
	 */
	@Override
	public void log(Severity severity, String message, Throwable throwable) {
		PrintStream ps = null;
		switch (severity) {
		case ERROR:
			ps = System.err;
			break;
		case WARNING:
			ps = System.out;
			break;
		case INFO:
			ps = System.out;
			break;
		case NONE:
			ps = null;
			break;
		}
		if (ps != null) {
			ps.println("" + severity.name() + ": " + message);
			if (throwable != null) {
				ps.println("Exception: " + throwable.getMessage());
				throwable.printStackTrace(ps);
			}
		}
	}

}
