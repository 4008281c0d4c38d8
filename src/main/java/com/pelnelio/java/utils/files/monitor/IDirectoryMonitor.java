/*
 * Contract for a runnable directory watcher: init binds directory and notifier before run or
 * checkForChanges; stop ends watching.
 */
package com.pelnelio.java.utils.files.monitor;

import java.io.IOException;
import java.nio.file.Path;

interface IDirectoryMonitor extends Runnable {
    void init(Path directory, IDirectoryNotifier notifier) throws IOException;
    void checkForChanges();
    void stop();
    Thread runningThread();
}
