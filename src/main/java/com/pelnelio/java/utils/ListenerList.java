package com.pelnelio.java.utils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of listeners that may be iterated while listeners are added; an iteration sees the listeners
 * present when it began.
 *
 * @param <T> the listener type
 */
public final class ListenerList<T> implements Iterable<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void add(T listener) {
        listeners.add(listener);
    }

    @Override
    public Iterator<T> iterator() {
        return listeners.iterator();
    }
}
