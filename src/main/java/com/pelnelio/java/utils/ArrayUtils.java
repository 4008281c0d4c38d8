package com.pelnelio.java.utils;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.IntFunction;

/**
 * This class provides helper functions for quick manipulation of arrays.
 *
 */
public class ArrayUtils {

    /**
     * Tests if an array contains an item using the <code>equals</code> method or
     * reference equality in case of <code>null</code>.
     * 
     * @param array The array to search in.
     * @param obj The object to search for. {@code null} is valid, in this case,
     *            the function tests for reference equality.
     * @return True if the item can be found in the array. False otherwise, and
     *         in case the array is {@code null}.
     */
    public static <T> boolean contains(T[] array, T obj) {
        if (array == null) {
            return false;
        }

        for (T e: array) {
            if (e == null && obj == null) {
                return true; // null = null is used as reference comparison
            }
            if (e != null && e.equals(obj)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Copies the array {@code arr} and appends {@code ent}. If {@code arr} is
     * {@code null}, an array with a single entry is created. The array
     * {@code arr} is not modified. When appending several entries, prefer
     * {@link #copyAndAppend(Object[], Object[])}.
     * 
     * @param arr the array to which {@code ent} is appended.
     * @param ent the entry to be appended.
     * @return the new array having all the entries from {@code arr} followed by
     *         {@code ent}.
     */
    public static <T> T[] copyAndAppend(T[] arr, T ent) {

        if (arr == null) {
            @SuppressWarnings("unchecked") T[] newArr = (T[]) Array.newInstance(ent.getClass(), 1);
            newArr[0] = ent;
            return newArr;
        }

        T[] newArr = Arrays.copyOf(arr, arr.length + 1);
        newArr[arr.length] = ent;
        return newArr;
    }

    /**
     * Copies the array {@code arr} and appends {@code ent}. If {@code arr} is
     * {@code null}, an array containing the entries of ent is created. If
     * {@code ent} is {@code null}, a copy of @{code arr} is returned. The array
     * {@code arr} is not modified.
     * 
     * @param arr the array where to the append entries from {@code ent}.
     * @param ent the array from where the entries are to be appended.
     * 
     * @return the new array having all the entries from {@code arr} and
     *         {@code ent}; {@code null} if both arrays were {@code null}.
     */
    public static <T> T[] copyAndAppend(T[] arr, T[] ent) {
        if (arr == null) {
            return ent == null ? null : Arrays.copyOf(ent, ent.length);
        }

        if (ent == null) {
            return Arrays.copyOf(arr, arr.length);
        }
        T[] newArr = Arrays.copyOf(arr, arr.length + ent.length);
        System.arraycopy(ent, 0, newArr, arr.length, ent.length);
        return newArr;
    }

    /**
     * Returns the first element of an array.
     * 
     * @param arr The array to be scanned.
     * @return The first entry of the array. If the array is empty or
     *         {@code null}, the result is {@code null}.
     */
    public static <T> T firstOf(T[] arr) {

        if (arr == null || arr.length == 0) {
            return null;
        }

        return arr[0];
    }

    /**
     * Creates an array generator for the given element type, e.g. for use with
     * {@code stream.toArray(...)}.
     * 
     * @param klass Defines the type of the array. Typically used like
     *            {@code toArray(String.class) }.
     * @return A function creating a {@code T[]} of the requested length.
     */
    public static <T> IntFunction<T[]> toArray(Class<? extends T> klass) {
        return n -> (T[]) Array.newInstance(klass, n);
    }

    /**
     * Creates an array from a collection of entries.
     * 
     * @param klass The class construct that gives the {@code T[]} element (used
     *            as: {@code toArray(String.class, collection)}. This method
     *            should be used if a few entries need to be handled.
     * @return The handled entries as array.
     */
    public static <T> T[] toArray(Class<? extends T> klass, Collection<?> els) {
        @SuppressWarnings("unchecked") T[] arr = (T[]) Array.newInstance(klass, els.size());

        return els.toArray(arr);
    }

    /**
     * Creates an array from a collection of entries. (The class construct that
     * gives the {@code T[]} element {@code toArray(String.class, el1, el2,...) }
     * ). This method should be used if a few entries need to be handled.
     * Consider using lists in order to avoid too much copying around.
     * 
     * @return The handled entries as array.
     */
    public static <T> T[] toArray(Class<? extends T> klass, Object... els) {
        if (els == null) {
            return null;
        }

        @SuppressWarnings("unchecked") T[] arr = (T[]) Array.newInstance(klass, els.length);
        System.arraycopy(els, 0, arr, 0, els.length);

        return arr;
    }

    /**
     * Copies the array {@code arr} and removes {@code ent}. If {@code ent} could
     * not be found within {@code arr}, {@code arr} is returned. The array
     * {@code arr} is not modified.
     * 
     * @param arr the array from which {@code ent} is removed.
     * @param ent the entry to be removed (first occurrence only).
     * 
     * @return A copy of {@code arr} without {@code ent} if {@code ent} existed,
     *         {@code arr} otherwise; {@code null} if {@code arr} was {@code null}.
     */
    public static <T> T[] copyAndRemove(T[] arr, T ent) {

        if (arr == null) {
            return null;
        }

        for (int idx = 0; idx < arr.length; idx++) {
            if (ent.equals(arr[idx])) {
                T[] newArr = Arrays.copyOf(arr, arr.length - 1);
                System.arraycopy(arr, idx + 1, newArr, idx, arr.length - idx - 1);
                return newArr;
            }
        }

        return arr;
    }

    /**
     * Returns true if the array is {@code null} or empty, false otherwise.
     */
    public static <T> boolean isEmpty(T[] arr) {
        if (arr == null || arr.length == 0) {
            return true;
        }

        return false;
    }
}
