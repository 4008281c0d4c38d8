/*
 * Exercises timer and thread helpers in real time: DeferredTaskRunner folds repeated restarts into
 * one run, PooledRunnableScheduler runs its task once per event, and the thread factory and
 * executors give threads numbered names. Awaits poll for up to ten seconds so slow machines pass,
 * while fixed sleeps afterwards check that no extra run follows.
 */
package com.pelnelio.java.utils;

import com.pelnelio.java.utils.thread.PelnelioExecutors;
import com.pelnelio.java.utils.thread.PelnelioThreadFactory;
import org.junit.jupiter.api.Test;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TimersTest {

    private static void awaitAtLeast(int expected, IntSupplier count) throws InterruptedException {
        // Polls every 10 ms for up to ten seconds, then fails with the count it last saw.
        long deadline = System.currentTimeMillis() + 10_000;
        while (count.getAsInt() < expected && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(count.getAsInt() >= expected, "count " + count.getAsInt());
    }

    @Test
    void deferredTaskRunsOnceAfterTheLastRestart() throws InterruptedException {
        AtomicInteger runs = new AtomicInteger();
        AtomicBoolean daemon = new AtomicBoolean();
        // The task records whether it ran on a daemon thread and counts its runs.
        DeferredTaskRunner runner = new DeferredTaskRunner(300, () -> {
            daemon.set(Thread.currentThread().isDaemon());
            runs.incrementAndGet();
        });
        // Three restarts in a row must lead to a single run.
        runner.restart();
        runner.restart();
        runner.restart();
        awaitAtLeast(1, runs::get);
        // Waiting another delay length after the first run checks that the earlier restarts left
        // no runs queued.
        Thread.sleep(300);
        assertEquals(1, runs.get());
        assertTrue(daemon.get());
        // Triggers a second run, which the next await waits for.
        runner.restartImmediately();
        awaitAtLeast(2, runs::get);
        runner.restart();
        runner.cancel();
        // After restart then cancel, twice the delay length passes with the count still 2, so
        // cancel dropped the pending run.
        Thread.sleep(600);
        assertEquals(2, runs.get());
    }

    @Test
    void pooledSchedulerRunsOnceAfterAnEvent() throws InterruptedException {
        AtomicInteger runs = new AtomicInteger();
        // Started with no event; after 150 the count is still 0, so the task does not run on its
        // own.
        PooledRunnableScheduler scheduler = new PooledRunnableScheduler("pooled", 50, runs::incrementAndGet).start(0);
        try {
            Thread.sleep(150);
            assertEquals(0, runs.get());
            scheduler.eventOccurred();
            awaitAtLeast(1, runs::get);
            // Another 500, ten times the 50 passed to the scheduler, with the count still 1, shows
            // one event gives one run, not a repeating one.
            Thread.sleep(500);
            assertEquals(1, runs.get());
            scheduler.eventOccurred();
            awaitAtLeast(2, runs::get);
            Thread.sleep(200);
            assertEquals(2, runs.get());
        } finally {
            // dispose() runs even when an assertion fails.
            scheduler.dispose();
        }
    }

    @Test
    void namedThreadsAndCachedPools() throws Exception {
        ThreadFactory factory = PelnelioThreadFactory.withName("worker").setDaemon(true).create();
        Thread first = factory.newThread(() -> { });
        // Names are the given prefix plus a counter that starts at 0 for each factory.
        assertEquals("worker-0", first.getName());
        assertTrue(first.isDaemon());
        assertEquals("worker-1", factory.newThread(() -> { }).getName());

        ExecutorService pool = PelnelioExecutors.newTimeoutCachedThreadPool(1, factory);
        // The task's thread name shows the pool creates its threads through the given factory.
        assertTrue(pool.submit(() -> Thread.currentThread().getName()).get(10, TimeUnit.SECONDS).startsWith("worker-"));
        pool.shutdown();
        ExecutorService cached = PelnelioExecutors.newMaxCachedThreadPool(2, factory);
        assertEquals(4, cached.submit(() -> 2 + 2).get(10, TimeUnit.SECONDS));
        cached.shutdown();
    }
}
