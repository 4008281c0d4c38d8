/*
 * Converts between streams, collections, arrays and iterables so callers can handle them the same
 * way. createStream picks a conversion from the runtime type, toStream wraps any Iterable as a
 * sequential stream, and iterableOf adapts a Stream for use in a for-each loop.
 */
package com.pelnelio.java.utils;

import java.util.Collection;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class StreamUtils {

    /**
     * Create a Stream from the provided inputs of various types.
     *
     * @param value Can be a Stream, Collection, Object[] or any other object
     * @return a Stream
     */
    @SuppressWarnings("unchecked")
    public static Stream<?> createStream(Object value) {
        Stream<?> stream;

        // An existing Stream is returned as it is, not copied, so it can still be consumed only
        // once.
        if (value instanceof Stream) {
            stream = (Stream<Object>)value;
        } else if (value instanceof Collection) {
            stream = ((Collection<?>)value).stream();
        } else if (value instanceof Object[]) {
            // Only reference arrays match this branch; a primitive array such as int[] falls
            // through to the last branch and becomes a one-element stream.
            stream = Stream.of((Object[])value);
        } else {
            // Any other value becomes a one-element stream, and a null value becomes a stream
            // holding one null.
            stream = Stream.of(value);
        }
        return stream;
    }

    /**
     * Create a sequential stream from an existing iterable
     * @param iter Iterable to wrap
     * @return Stream over the iterable's elements
     */
    public static <T> Stream<T> toStream(Iterable<T> iter) {
        return StreamSupport.stream(iter.spliterator(), false);
    }

    /**
     * Create an iterable from an existing stream.  The stream can only be iterated once.
     * @param stream Stream to wrap
     * @return Iterable backed by the stream's iterator
     * @param <E> Element type
     */
    public static <E> Iterable<E> iterableOf(Stream<E> stream) {
        // Every iterator() call asks the same stream for its iterator, so a second for-each loop
        // over the result throws IllegalStateException.
        return stream::iterator;
    }
}
