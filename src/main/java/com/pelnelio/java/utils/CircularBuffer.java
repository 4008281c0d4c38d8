package com.pelnelio.java.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A circular buffer. The add() operation takes O(1) time. A {@code CircularBuffer} can "grow" until a maximum size is
 * reached. When the maximum is reached, older elements are replaced with the newer ones.
 * <p/>
 * 
 * <pre>
 * The initial and maximum size of the buffer are configurable.
 * With 'initialSize' being the initial size, and
 *      'maxSize' the max size the buffer can grow to:
 *        1. The buffer will dynamically grow until it reaches 'maxSize'
 *        2. If the buffer is full and you add another item to it,
 *           the item at index 0 (the first item) is removed and the
 *           item you've added is added at the end. All other
 *           indexes shift down by one.
 * </pre>
 * 
 *
 */
public class CircularBuffer<T> implements Iterable<T> {

    /**
     * iterator for the circular buffer
     */
    public class Iter implements Iterator<T> {
        private int cursor; // position of next to be returned (relative or
                            // 'masked' offset)

        @Override
        public boolean hasNext() {
            return cursor != size();
        }

        @SuppressWarnings("unchecked")
        @Override
        public T next() {
            try {
                return (T) get(cursor++); // 'get' uses relative offset
            } catch (IndexOutOfBoundsException e) {
                throw new NoSuchElementException();
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Constructs a CircularBuffer with the given initial capacity. The {@code initialCapacity} parameter is the
     * capacity before ever growing. If no resizing is required, the provided size is exactly the size of the buffer.
     * 
     * @param initialCapacity The initial capacity of the buffer.
     */
    public CircularBuffer(int initialCapacity) {
        this.initialCapacity = initialCapacity;
        buffer = new Object[initialCapacity];
    }

    private int initialCapacity;
    private Object[] buffer;

    // index of first element (real offset => buffer[first]
    private int first;

    // index of last element (real offset)
    private int last = -1;

    private int size;
    private int maxSize = Integer.MAX_VALUE;

    /**
     * Set the maximum size of the buffer before it shall oldest entries being deleted on addition
     * 
     * @param maxSize
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Get the maximum size of the buffer before it shall oldest entries being deleted on addition
     * 
     * @return the maximum size
     */
    public int getMaxSize() {
        return this.maxSize;
    }

    /**
     * The actual number of objects currently in the buffer. This is the number of objects you can access, using get().
     * Objects are not removed from the buffer. Therefore, new objects cause the oldest ones to be overridden.
     * 
     * @return the number of objects in the buffer
     */
    public int size() {
        return size;
    }

    /**
     * Adds an entry to the entry stream. This entry immediately becomes part of it. If the maxSize of entries is
     * reached, the earliest entry is removed and it is extended with this entry. Older entries thus shift to lower
     * indices. For performance reasons, this is an O(1)-function.
     * 
     * @param object Object-pointer, to be stored in the stream.
     * @return The entry that was overwritten, or {@code null} if no entry needed to be removed.
     */
    @SuppressWarnings("unchecked")
    public T add(T object) {
        Object replaced = null;
        if (size == buffer.length && buffer.length < maxSize) {
            growBuffer();
        }
        increment();
        replaced = buffer[last];
        buffer[last] = object;
        return (T) replaced;
    }

    private boolean increment() {
        size = Math.min(size + 1, buffer.length);

        // point to the next slot
        last = getIncrementedIndex(last);

        if (last == first && size == buffer.length) {
            // you 'stepped' on 'first' - element is removed
            first = getIncrementedIndex(first);
            return false;
        }

        return true;
    }

    /**
     * advances to next index of {@code value}
     */
    private int getIncrementedIndex(int value) {
        return value + 1 == buffer.length ? 0 : value + 1;
    }

    private void growBuffer() {
        int newSize = Math.min(2 * buffer.length, maxSize);
        Object[] oldBuffer = buffer;

        buffer = new Object[newSize];

        if (first <= last) {
            // copy as much as possible from the start
            System.arraycopy(oldBuffer, first, buffer, 0, size);
        } else {
            // length first part:
            int firstPartLen = oldBuffer.length - first;
            // copy into first part of new buffer
            System.arraycopy(oldBuffer, first, buffer, 0, firstPartLen);
            // copy into second part of new buffer
            System.arraycopy(oldBuffer, 0, buffer, firstPartLen, last + 1);
        }
        // new indeces
        first = 0;
        last = size - 1;
    }

    /**
     * Retrieves an Object from the buffer at the <b>relative offset (index)</b> as reported by iteration of the
     * stream's data set.
     * 
     * <pre>
     * Example:
     * 
     * Given a buffer with strings: 0='a', 1='b', .. 'z'
     * 
     *  get(21) returns the string 'v'
     * 
     * </pre>
     * 
     * @param index Relative offset (index) of data set.
     * @return The object at the given index.
     * @throws ArrayIndexOutOfBoundsException if {@code index} is not less than {@link #size()}.
     */
    @SuppressWarnings("unchecked")
    public T get(int index) {
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        if (first + index >= buffer.length) {
            // second part
            return (T) buffer[index - (buffer.length - first)];
        }
        // first part
        return (T) buffer[first + index];
    }

    /**
     * Clears elements from buffer allowing the garbage collector to free its memory
     */
    public void clear() {
        buffer = new Object[initialCapacity];
        first = 0;
        last = -1;
        size = 0;
    }

    /**
     * Returns an iterator over the elements from the oldest to the newest. {@link Iterator#remove()} is not
     * supported.
     */
    @Override
    public Iterator<T> iterator() {
        return new Iter();
    }

}
