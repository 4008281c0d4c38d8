package com.pelnelio.java.utils.files.monitor;

import com.pelnelio.java.utils.log.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A class for monitoring directory and sub-directory changes. The monitoring can be limited to the top directory
 * specified or organized heirarchically up to {@value DirectoryMonitor#MAX_DEPTH} levels deep. Top directory is 
 * considered level 0. 
 * 
 */
final public class DirectoryMonitor {
	/** A value that represents full directory heirarchy */
	public static final int MAX_DEPTH = Integer.MAX_VALUE;
	/** A value that implies top directory only */
	public static final int NON_RECURSIVE = 0;

	/** The directory to be monitored */
	private final Path topDir;
	/** The object to notify upon any file change */
	private final IDirectoryNotifier notifier;
	/** The number of levels deep that the heirarchy should be monitored */
	private final int maxDepth;
	/** A flag indicating that any created or deleted file will have an associated modified event and that flag should be ignored. */
	private final boolean checkModified;
	/** The sub-directories to be monitored */
	private final Map<Path, SingleDirectoryMonitor> monitors;
	
	/**
	 * Start monitoring the top directory specified.
	 * 
	 * @param folder the top directory to monitor
	 * @param checkModified flag indicating that any created or deleted file will have an associated modified event and that flag should be ignored
	 * @param notifier the object to notify on any file changes
	 * @return the directory monitoring object
	 * @throws IOException when the directory to be monitored does not exist
	 */
	public static DirectoryMonitor start(File folder, boolean checkModified, IDirectoryNotifier notifier) throws IOException {
		return startRecursive(folder, checkModified, NON_RECURSIVE, notifier);
	}
	
	/**
	 * Start monitoring the top directory specified with the depth specified.
	 * 
	 * @param folder the top directory to monitor
	 * @param checkModified flag indicating that any created or deleted file will have an associated modified event and that flag should be ignored
	 * @param maxDepth describes how many heirarchial levels to monitor
	 * @param notifier the object to notify on any file changes
	 * @return the directory monitoring object
	 * @throws IOException when the directory to be monitored does not exist
	 */
	public static DirectoryMonitor startRecursive(File folder, boolean checkModified, int maxDepth, IDirectoryNotifier notifier) throws IOException {
		Path path = FileSystems.getDefault().getPath(folder.getAbsolutePath());
		return new DirectoryMonitor(path, checkModified, maxDepth, notifier);
	}
	
	/**
	 * Check all the monitored directories for changes. Permit external monitor triggering instead of a set periodic interval.
	 */
	public void checkForChanges() {
		monitors.values().forEach(SingleDirectoryMonitor::checkForChanges);
	}
	
	/**
	 * Stop all directory monitoring.
	 */
	public void stop() {
		monitors.values().parallelStream().forEach(SingleDirectoryMonitor::stop);
	}
	
	
	/**
	 * A monitor for the top directory and its sub-directories up to the given depth.
	 * 
	 * @param topDir the top directory to monitor
	 * @param checkModified flag indicating that any created or deleted file will have an associated modified event and that flag should be ignored
	 * @param maxDepth describes how many heirarchial levels to monitor
	 * @param notifier the object to notify on any file changes
	 * @throws IOException when the directory to be monitored does not exist
	 */
	private DirectoryMonitor(Path topDir, boolean checkModified, int maxDepth, IDirectoryNotifier notifier) throws IOException {
		this.topDir = topDir;
		this.notifier = notifier;
		this.checkModified = checkModified;
		this.maxDepth = maxDepth;
		this.monitors = startup();
		
	}
	
	private Map<Path, SingleDirectoryMonitor> startup() throws IOException {
		try (Stream<Path> files = Files.find(topDir, maxDepth, (p,a) -> a.isDirectory())) {
			return files.collect(Collectors.toConcurrentMap(k -> k, v -> newMonitor(v, false)));
		}
	}
	
	
	// Notification Callback Handler
	private void fileEvent(IDirectoryNotifier.TYPE type, Path changedFile) {
		if (type == IDirectoryNotifier.TYPE.DELETED) {
			monitors.remove(changedFile);
		} else if (Files.isDirectory(changedFile) && !monitors.containsKey(changedFile)) {
			// Made outside the map's mapping function: a new monitor reports its sub-folders at once,
			// which comes back here for another key.
			SingleDirectoryMonitor monitor = newMonitor(changedFile, type == IDirectoryNotifier.TYPE.CREATED);
			if (monitor != null && monitors.putIfAbsent(changedFile, monitor) != null) {
				monitor.stop();
			}
		}
		notifier.fileEvent(type, changedFile);
	}
	
	private SingleDirectoryMonitor newMonitor(Path p, boolean isNew) {
		if (p.getNameCount() - topDir.getNameCount() > maxDepth) return null;
		try {
			return new SingleDirectoryMonitor(p, this::fileEvent, checkModified, isNew);
		} catch (IOException e) {
			Log.error(e);
		}
		return null;
	}
}
