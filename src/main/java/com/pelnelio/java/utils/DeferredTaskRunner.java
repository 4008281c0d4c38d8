package com.pelnelio.java.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a code section (Runnable) once after a pre-configured timer interval. The timer can be restarted. This is
 * helpful for implementing timeouts for activities. If the timer runs out, the provided runnable is executed.
 * 
 */
public class DeferredTaskRunner {

    private long timerInterval;
    private Runnable runnableTask;
    private Timer timer;
    private DeferredTask task;

    private class DeferredTask extends TimerTask {

        private Runnable task;

        public DeferredTask(Runnable runnableTask) {
            this.task = runnableTask;
        }

        @Override
        public void run() {
            task.run();
        }

    }

    /**
     * Configures a runnable with an execution timeout. The runnable is defined as part of creating the TimerTask
     * instance.
     * 
     * @param interval
     * @param runnable
     */
    public DeferredTaskRunner(long interval, Runnable runnable) {
        timerInterval = interval;
        runnableTask = runnable;
        timer = new Timer(true);
        task = new DeferredTask(runnableTask);
    }

    /**
     * Resets the timer.
     */
    public void restart() {
        cancel();

        timer.schedule(task, timerInterval);
    }

    /**
     * Re-starts the timer immediately. The timer will run out after 1 millisecond.
     */
    public void restartImmediately() {
        cancel();
        timer.schedule(task, 1);
    }

    /**
     * Cancels the timer.
     */
    public void cancel() {
        task.cancel();
        // Allows the current task to be run, but needs new instance to trigger again
        // compensate for Java Quirk "TimerTask should only be scheduled once."
        task = new DeferredTask(runnableTask);
    }

}
