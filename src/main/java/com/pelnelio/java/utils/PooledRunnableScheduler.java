/*
 * Runs the runnable on a fixed-period background timer, but only on ticks after eventOccurred has
 * been called. The flag is volatile because callers write it and the timer thread reads it.
 */
package com.pelnelio.java.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This scheduler will run a runnable on an interval.
 * However, it will not actually run the Runnable until an event occurs.
 * If the event occurs, the next iteration will run the runnable.
 */
public class PooledRunnableScheduler {

    private Timer timer;
    private Runnable runnable;
    private long intervalMs;
    private volatile boolean eventOccurred;

    public PooledRunnableScheduler(String name, long intervalMs, Runnable runnable) {
        this.intervalMs = intervalMs;
        this.runnable = runnable;
        // The second argument makes the timer thread a daemon, so it does not keep the JVM alive.
        this.timer = new Timer(name, true);
    }

    public PooledRunnableScheduler start(long delayMs) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (eventOccurred) {
                    eventOccurred = false;
                    runnable.run();
                }
            }
        }, delayMs, this.intervalMs);
        return this;
    }

    public void cancel() {
        eventOccurred = false;
    }

    public void eventOccurred() {
        eventOccurred = true;
    }

    public void dispose() {
        eventOccurred = false;
        // Once the Timer is cancelled, calling start again throws IllegalStateException.
        timer.cancel();
    }
}
