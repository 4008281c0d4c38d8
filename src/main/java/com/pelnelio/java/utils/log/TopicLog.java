package com.pelnelio.java.utils.log;

import com.pelnelio.java.utils.Time;
import com.pelnelio.java.utils.enums.Severity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A Topic Log provides a means to write log messages to a dedicated file with timestamp.
 * Otherwise, applications may use the default {@link Log}
 * for typical problem reporting.
 * 
 */
public final class TopicLog implements ILogger {
	/** the maximum file size of a log file to limit resource abuse */
	private static final long LOG_FILE_LIMIT_BYTES = 50L*1024L*1024L;
	/** the writer assigned in a log file */
	private volatile PrintWriter writer;
	/** mutex to secure file i/o, guard multi-threaded access */
	private final Object semaphore = new Object();
	/** name of the log */
	private final String name;
	/** Log Control Settings and Configuration */
	private final ITopicLogControl logControl;
	
	/**
	 * A topic log to write descriptive and timestamp log messages to a dedicated file.
	 * 
	 * @param logControl control and configuration of the log
	 * @param name name of the log
	 */
	public TopicLog(ITopicLogControl logControl, String name) {
		this.name = name;
		this.logControl = logControl;
	}
	
	public TopicLog(ITopicLogControl logControl) {
		this(logControl,"new");
	}
	
	/**
	 * Log the descriptive message any granularity desired. Message will be prefixed by a timestamp.
	 * 
	 * @param text the log message
	 */
	public final void log(String text) {
		for (PrintWriter pw : readyToWrite()) {
			pw.println(ts() + text);
			pw.flush();
		}
	}
	
	/**
	 * Log the exception message, stack trace in a timestamp log.
	 * 
	 * @param t the exception to log
	 */
	public final void log(Throwable t) {
		for (PrintWriter pw : readyToWrite()) {
			pw.println(ts() + "Exception: " + t.getMessage());
			t.printStackTrace(pw);
			pw.flush();
		}
	}

	
	/**
	 * Log an exception message, stack and description.
	 * 
	 * @param severity the severity of the log message
	 * @param message the descriptive message of the log
	 * @param throwable the exception of the log
	 */
	@Override
	public final void log(Severity severity, String message, Throwable throwable) {
		for (PrintWriter pw : readyToWrite()) {
			if (severity != null) {
				pw.println(ts() + severity.name() + ": " + message);
			}
			if (throwable != null) {
				throwable.printStackTrace(pw);
			}
			pw.flush();
		}
	}


	/**
	 * Log any text and exception message, stack trace in a timestamp log.
	 * 
	 * @param text the log message
	 * @param t the exception to log
	 */
	public final void log(String text, Throwable t)  {
		for (PrintWriter pw : readyToWrite()){
			if (text != null) pw.println(ts() + text);
			if (t != null) {
				pw.println(ts() + "Exception: " + t.getMessage());
				t.printStackTrace(pw);
			}
			pw.flush();
		}
	}

	/**
	 * Shutdown the log and close the file.
	 */
	public final void shutdown() {
		PrintWriter localWriter = writer;
		if (localWriter != null) {
			localWriter.close();
			writer = null;
		}
		logControl.consoleWriter()
			.ifPresent(PrintWriter::close);
	}
	
	/**
	 * Create a timestamp moment for this log message. 
	 * @return a timestamp moment represented as a string
	 */
	private String ts() {
		return Time.formatMillisecondDayTime(System.currentTimeMillis()) + ": ";
	}
	
	private List<PrintWriter> readyToWrite(){
		List<PrintWriter> writers = new ArrayList<>();
		PrintWriter consoleWriter = readyToWriteConsole();
		if (consoleWriter != null) {
			writers.add( consoleWriter );
		}
		PrintWriter fileWriter = readyToWriteFile() ? writer : null;
		if (fileWriter != null) {
			writers.add(fileWriter);
		}
		return writers;
	}
	
	private PrintWriter readyToWriteConsole() {
		PrintWriter consoleWriter = logControl.consoleWriter().orElse(null);
		return (logControl.isConsoleLoggingEnabled()) ? consoleWriter : null;
	}

	private boolean dontBother = false;
	private boolean readyToWriteFile() {
		PrintWriter localWriter = writer;

		if (logControl.isLoggingEnabled()) {
			if (localWriter == null) {
				synchronized (semaphore)  {
					localWriter = writer;
					if (localWriter == null) {
						File logfile = logControl.resolvePath(false).toFile();
						try {
							if (logfile.exists() && logfile.length() > LOG_FILE_LIMIT_BYTES) {
								File backup = logControl.resolvePath(true).toFile();
								if (backup.exists()) {
									Files.delete(backup.toPath());
								}
								if (!logfile.renameTo(backup)) {
									if (!dontBother) {
										dontBother = true;
										Log.error("Logging Disabled! Failed to move primary log to backup log for " + name + " at " + logfile);
									}
									localWriter = null;
									return false;
								}
							}
							localWriter = new PrintWriter(new FileOutputStream(logfile, true));
							localWriter.println(ts() + "Log started.");
							localWriter.flush();
						} catch (Exception e) {
							Log.error("Could not create " + name + " log at: " + logfile + ": " + e.getMessage());
							localWriter = null;
							return false;
						}
					} // end of open new file session
					writer = localWriter;
				} // end of semaphore
			}
		} else { //logging disabled
			if (localWriter!= null) {
				synchronized (semaphore) {
					if (localWriter != null) {
						localWriter.close();
						writer = null;
					}
				}
			}
			return false;
		}
		return true;
	}

     /** @return the primary log file */
	public final File getPrimaryLogFile() {
		return logControl.resolvePath(false).toFile();
	}
	
	/** @return the backup file */
	public final File getBackupLogFile() {
		return logControl.resolvePath(true).toFile();
	}

	
}
