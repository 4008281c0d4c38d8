/*
 * Watches one directory by choosing a monitor implementation and running it on a shared daemon
 * thread pool. The constructor picks a monitor: polling on macOS and Linux, and elsewhere the
 * watch service with polling as a fallback. It then optionally reports every existing entry as
 * CREATED and submits the monitor's run loop. stop hands shutdown to a pool thread and waits at
 * most one second for it. checkForChanges forces an immediate scan alongside the background loop.
 */
package com.pelnelio.java.utils.files.monitor;

import com.pelnelio.java.utils.HostUtils;
import com.pelnelio.java.utils.log.Log;
import com.pelnelio.java.utils.thread.PelnelioThreadFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Stream;

final class SingleDirectoryMonitor {
    /**
     * Cached pool shared by every instance: each directory's run loop occupies one thread until it
     * ends, and each stop borrows another thread briefly.
     */
    private static final ExecutorService threadPool = Executors.newCachedThreadPool(PelnelioThreadFactory.withName("Directory-Monitor-Thread").setDaemon(true).create());
    private final Path path;
    private final IDirectoryNotifier notifier;
    private final IDirectoryMonitor monitor;
    private final Future<?> directoryMonitorFuture;


    public SingleDirectoryMonitor(Path path, IDirectoryNotifier notifier, boolean checkModified, boolean isNew) throws IOException {
        this.path = path;
        this.notifier = notifier;
        this.monitor = createMonitor(checkModified);
        // Runs after createMonitor has set up its initial state, so for polling the entries
        // announced here are already in the snapshot and are not reported as CREATED again.
        if (isNew) {
            notifyCreated();
        }
        directoryMonitorFuture = startup();
    }

    /** Scans the directory now and notifies what changed since the last look. */
    public void checkForChanges() {
        monitor.checkForChanges();
    }

    public void stop() {
        // Shutdown runs on a pool thread so the caller waits at most one second; on timeout doStop
        // keeps running in the background.
        Future<?> stopFuture = threadPool.submit(this::doStop);
        try {
            stopFuture.get(1, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // Cannot do anything at this point.
        }
    }

    private void doStop() {
        if (monitor != null) {
            monitor.stop();
            try {
                // Skips waiting when this thread is the one running the monitor loop, since the
                // run future could not complete while that thread waits on it.
                if (!Objects.equals(Thread.currentThread(), monitor.runningThread())) {
                    directoryMonitorFuture.get(500, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException | ExecutionException | CancellationException | TimeoutException e) {
                // Cannot do anything at this point.
            }
            // Interrupts the loop if it has not ended within the 500 ms wait; cancelling an
            // already finished future has no effect.
            directoryMonitorFuture.cancel(true);
        }
    }

    private void notifyCreated() {
        // The Files.list stream is closed by try-with-resources; if listing fails, the CREATED
        // announcements are skipped without notice.
        try (Stream<Path> entries = Files.list(path)) {
            entries.forEachOrdered(p -> {
                notifier.fileEvent(IDirectoryNotifier.TYPE.CREATED, p);
            });
        } catch (IOException ioe) {
            // no care
        }
    }

    private IDirectoryMonitor createMonitor(boolean checkModified) throws IOException {
        IDirectoryMonitor monitor = null;
        // Polling is forced on macOS and Linux; elsewhere the watch service is tried first, and an
        // IOException from it falls back to polling.
        boolean usePolling = HostUtils.isOSX() || HostUtils.isLinux();
        if (!usePolling) {
            try {
                monitor = new WatchServiceDirectoryMonitor(checkModified);
                monitor.init(path, notifier);
            } catch (IOException ioe) {
                Log.warning("Could not start directory watch service: " + path.toString(), ioe);
                usePolling = true;
            }
        }
        if (usePolling) {
            monitor = new PollingDirectoryMonitor(checkModified);
            // An IOException here, such as for a path that is not a directory, propagates out of
            // the constructor.
            monitor.init(path, notifier);
        }
        return monitor;
    }

    private Future<?> startup() {
        return threadPool.submit(monitor);
    }

}
