package com.pelnelio.java.utils.log;

import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Optional;

/**
 * A log control class to provide necessary control and configuration to {@link TopicLog} instances.
 * 
 */
public interface ITopicLogControl {

	/**
	 * @return the full path to the log file
	 */
	public String logFilePath();
	
	/**
	 * Indicate whether or not logging is enabled.
	 * @return returns true if log should be written to the file system
	 */
	public boolean isLoggingEnabled();
	
	/**
	 * Indicate whether or not logging to the console is enabled.
	 * @return true if console output is enabled or false otherwise
	 */
	public default boolean isConsoleLoggingEnabled() {
		return isLoggingEnabled();
	}
	
	/**
	 * Obtain the full path information of the primary or backup log file name.
	 * @param backup true for the backup file and false for the primary log file
	 * @return the full path of the primary or backup log file
	 */
	public Path resolvePath(boolean backup);

	/**
	 * An optional PrintWriter for console output; empty by default.
	 * @return the console PrintWriter, if any
	 */
	public default Optional<PrintWriter> consoleWriter() {
		return Optional.empty();
	}
	
}
