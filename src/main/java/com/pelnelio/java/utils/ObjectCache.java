/*
 * Wraps a Supplier so its value is recomputed only when the last load or set is older than the
 * expiration; get, set and expire all work through the timestamp field.
 */
package com.pelnelio.java.utils;

import java.util.function.Supplier;

/** Generic Cache Utility used to cache objects. */
public class ObjectCache<T> implements Supplier<T> {

    private T data;
    private final Supplier<T> supplier;
    private long timestamp;
    private final long expiration;

    /**
     * Constructor.
     * <br>
     * The referenced supplier should return the data.
     * If an exception gets thrown within the supplier, the exception will bubble up
     * through the call to {@link #get()} and abort the caching operation.
     * @param expirationMillis number of milliseconds after the data gets actually cached.
     */
    public ObjectCache(long expirationMillis, Supplier<T> supplier) {
        assert supplier != null;
        this.data = null;
        // Long.MIN_VALUE plus any non-negative expiration stays far below the current time, so the
        // first get always calls the supplier.
        this.timestamp = Long.MIN_VALUE;
        this.expiration = expirationMillis;
        this.supplier = supplier;
    }

    /**
     * Gets the data or invokes the evaluator (if not previously cached).
     * If the timer has expired, this will invoke the evaluator and cache the data.
     * @return the data
     */
    @Override
    public T get() {
        // Strict comparison: with expiration 1000 and a load at time 5000, calls up to 6000 reuse
        // data and a call at 6001 reloads.
        if (System.currentTimeMillis() > this.timestamp + this.expiration) {
            // expired
            data = this.supplier.get();
            // The timestamp is taken after the supplier returns, so a slow supplier's run time
            // does not eat into the expiration window.
            timestamp = System.currentTimeMillis();
        }
        return data;
    }

    /**
     * Directly sets the data.
     * The timestamp is updated causing the data to be used until it expires and
     * the evaluator is called again.
     * This is used to preset the data before the {@link #get()} method is ever called.
     * @param data the new data
     */
    public void set(T data) {
        this.data = data;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Expires the data from use.
     * This forces the evaluator to be called the next time {@link #get()} is handled.
     */
    public void expire() {this.timestamp = Long.MIN_VALUE;}

}
