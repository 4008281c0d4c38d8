package com.pelnelio.java.utils.files.monitor;

import java.nio.file.Path;

/**
 * A notification interface to report citing file system events.
 * 
 */
public interface IDirectoryNotifier {
	/**
	 * A list of types of file system events reported by {@link IDirectoryNotifier#fileEvent(com.pelnelio.java.utils.files.monitor.IDirectoryNotifier.TYPE, Path)}.
	 */
	public enum TYPE {CREATED, DELETED, CHANGED};
	
	/**
	 * A callback method that is notified of file system events.
	 * @param type the kind of file system event
	 * @param path the file subject of the file system event
	 */
	public void fileEvent(TYPE type, Path path);
}
