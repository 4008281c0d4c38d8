/*
 * Detects directory changes by listing the directory at intervals and comparing each entry's name
 * and modification time with the previous snapshot. init takes the first snapshot. run sleeps and
 * then calls checkForChanges in a loop until stop sets the volatile flag. compare sends CREATED,
 * CHANGED and DELETED events to the notifier and swaps in the new snapshot. checkForChanges is
 * synchronized, so a manual scan and the polling loop never run compare on the snapshot map at the
 * same time.
 */
package com.pelnelio.java.utils.files.monitor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PollingDirectoryMonitor implements IDirectoryMonitor {
    /**
     * Milliseconds slept before each scan, passed straight to Thread.sleep.
     */
    public static final int POLLING_INTERVAL = 250;

    private Path directory;
    private volatile boolean stopped = false;
    /**
     * When false, every entry's time is 0, so only creations and deletions are ever reported.
     */
    private final boolean checkModified;
    private IDirectoryNotifier notifier;
    private Thread runner;
    /**
     * File name to modified time from the last scan; the time is 0 for directories, for unreadable
     * entries, or when checkModified is false.
     */
    private Map<String, Long> oldFilesMap;

    public PollingDirectoryMonitor(boolean checkModified) {
        this.checkModified = checkModified;
    }

    @Override
    public void init(Path directory, IDirectoryNotifier notifier) throws IOException {
        if (!directory.toFile().isDirectory()) {
            throw new IOException("Not a directory: " + directory.toString());
        }
        this.notifier = notifier;
        this.directory = directory;
        // Entries already present are put in the snapshot here, so the first scan does not report
        // them as CREATED.
        oldFilesMap = Stream.of(this.directory.toFile().listFiles()).parallel()
                .collect(Collectors.toMap(File::getName, this::getModifiedTime));
    }

    private void compare(File[] newFiles) {
        Map<String, Long> newMap = new HashMap<>(newFiles.length);
        Long oldModified;
        String newFileName;
        long newModified;
        for (File file : newFiles) {
            newModified = getModifiedTime(file);
            newFileName = file.getName();
            newMap.put(newFileName, newModified);
            // Now compare to old file's time
            oldModified = oldFilesMap.remove(newFileName);
            if (oldModified == null) {
                notifier.fileEvent(IDirectoryNotifier.TYPE.CREATED, file.toPath());
            } else if (oldModified != newModified) {
                notifier.fileEvent(IDirectoryNotifier.TYPE.CHANGED, file.toPath());
            }
        }
        // The leftovers are kept aside before oldFilesMap is replaced by this scan's map.
        final Map<String, Long> iterMap = oldFilesMap;
        oldFilesMap = newMap;
        iterMap.keySet().forEach(f -> {
            // Deleted paths are rebuilt from the directory and the stored name, since no File for
            // them exists in this scan.
            notifier.fileEvent(IDirectoryNotifier.TYPE.DELETED, directory.resolve(f));
        });
    }

    /**
     * Yields 0 for directories and for failed attribute reads, so a file whose time was 1700 and
     * now cannot be read compares 1700 against 0 and reports CHANGED once.
     */
    private long getModifiedTime(File file) {
        long newModified = 0;
        if (checkModified) {
            try {
                BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
                if (!attributes.isDirectory()) {
                    newModified = attributes.lastModifiedTime().toMillis();
                }
            } catch (IOException ioe) {
                // not interested
            }
        }
        return newModified;
    }

    @Override
    public void run() {
        // Recorded so SingleDirectoryMonitor.doStop can tell whether it is running on the loop's
        // own thread.
        runner = Thread.currentThread();
        while (!stopped) {
            try {
                // Sleeping comes first, so the first scan happens one interval after start; an
                // interrupt is ignored, and only the stopped flag ends the loop.
                Thread.sleep(POLLING_INTERVAL);
            } catch (Exception ex) {
                // no care
            }
            checkForChanges();
        }
        runner = null;
    }

    @Override
    public synchronized void checkForChanges() {
        if (stopped) {
            return;
        }
        // Scan
        File[] files = directory.toFile().listFiles();
        // listFiles gives null when the directory is gone or unreadable; the directory itself is
        // then reported DELETED and polling ends for good.
        if (files == null) {
            notifier.fileEvent(IDirectoryNotifier.TYPE.DELETED, directory);
            stopped = true;
            return;
        }
        compare(files);
    }

    @Override
    public void stop() {
        // Only sets the flag; the loop sees it after its current sleep, up to one interval later.
        stopped = true;
    }

    @Override
    public Thread runningThread() {
        return runner;
    }
}
