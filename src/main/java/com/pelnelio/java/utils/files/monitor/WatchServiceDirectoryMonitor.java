/*
 * Reports directory changes from the platform WatchService. init registers the directory for
 * create and delete events, adding modify events when checkModified is set. run blocks on take in
 * a loop, while checkForChanges drains already-signalled keys without blocking; both pass each key
 * to processEvents. processEvents maps event kinds to notifier types and resolves each relative
 * name against the directory. stop closes the service, which ends run through
 * ClosedWatchServiceException.
 */
package com.pelnelio.java.utils.files.monitor;

import com.pelnelio.java.utils.log.Log;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

public class WatchServiceDirectoryMonitor implements IDirectoryMonitor {

    private final boolean checkModified;
    private WatchService ws;
    private Path directory;
    private IDirectoryNotifier notifier;
    private Thread runner;

    public WatchServiceDirectoryMonitor(boolean checkModified) {
        this.checkModified = checkModified;
    }

    @Override
    public void init(Path directory, IDirectoryNotifier notifier) throws IOException {
        this.directory = directory;
        this.notifier = notifier;
        if (directory != null && notifier != null) {
            ws = FileSystems.getDefault().newWatchService();
            WatchEvent.Kind<?>[] watchKinds;
            if (checkModified) {
                watchKinds = new WatchEvent.Kind<?>[]{
                        StandardWatchEventKinds.ENTRY_CREATE,
                        StandardWatchEventKinds.ENTRY_MODIFY,
                        StandardWatchEventKinds.ENTRY_DELETE
                };
            } else {
                watchKinds = new WatchEvent.Kind<?>[]{
                        StandardWatchEventKinds.ENTRY_CREATE,
                        StandardWatchEventKinds.ENTRY_DELETE
                };
            }
            try {
                // If registration fails, the newly opened service is closed so it does not stay
                // open, and the exception is rethrown so the caller can fall back to polling.
                directory.register(ws, watchKinds);
            } catch (IOException e) {
                ws.close();
                throw e;
            }
        } else {
            throw new IllegalArgumentException("Input directory and notifier callback cannot be null!");
        }
    }

    @Override
    public void run() {
        runner = Thread.currentThread();
        WatchKey key = null;
        try {
            // The loop continues while reset reports the key still valid; it ends once the
            // directory can no longer be watched, for example after it is deleted.
            do {
                key = ws.take();
                // The short pause after a key is signalled lets more events from the same burst
                // queue up before pollEvents drains them.
                Thread.sleep(50);
                processEvents(key);
            } while (key.reset());
        } catch (ClosedWatchServiceException cwse) {
            // Stopped
        } catch (InterruptedException ioe) {
            // An interrupt, such as cancel(true) from SingleDirectoryMonitor, ends the loop
            // without closing the service.
            Log.warning("Watch service interrupted", ioe);
        }
        runner = null;
    }

    @Override
    public void checkForChanges() {
        try {
            WatchKey key;
            // poll never blocks, so this returns once no key is signalled; each key is reset so it
            // can signal again.
            while ((key = ws.poll()) != null) {
                processEvents(key);
                key.reset();
            }
        } catch (ClosedWatchServiceException cwse) {
            // Stopped
        }
    }

    private void processEvents(WatchKey key) {
        for (WatchEvent<?> e : key.pollEvents()) {
            WatchEvent.Kind<?> kind = e.kind();
            IDirectoryNotifier.TYPE type;
            // OVERFLOW marks lost events; it is dropped, so changes covered by it are never
            // reported.
            if (kind == StandardWatchEventKinds.OVERFLOW) {
                continue;
            } else if (kind == StandardWatchEventKinds.ENTRY_CREATE) {
                type = IDirectoryNotifier.TYPE.CREATED;
            } else if (kind == StandardWatchEventKinds.ENTRY_DELETE) {
                type = IDirectoryNotifier.TYPE.DELETED;
            } else if (kind == StandardWatchEventKinds.ENTRY_MODIFY) {
                type = IDirectoryNotifier.TYPE.CHANGED;
            } else {
                continue;
            }
            // For entry events, the context is the entry's name relative to the watched directory.
            notifyEvent(type, (Path) e.context());
        }
    }

    protected void notifyEvent(IDirectoryNotifier.TYPE type, Path path) {
        // The directory check resolves the name at notify time, so an entry that is already gone
        // counts as a non-directory and its CHANGED event is passed on.
        if (type == IDirectoryNotifier.TYPE.CHANGED && Files.isDirectory(directory.resolve(path))) {
            // Changes to directories are not reported
            return;
        }
        try {
            notifier.fileEvent(type, directory.resolve(path));
        } catch (Throwable t) {
            Log.error("Callback threw an exception! ", t);
        }
    }

    @Override
    public void stop() {
        try {
            // Closing wakes a blocked take with ClosedWatchServiceException, which run treats as a
            // normal stop.
            ws.close();
        } catch (IOException ioe) {
            Log.warning("Could not close watch service", ioe);
        }
    }

    @Override
    public Thread runningThread() {
        return runner;
    }
}
