/*
 * Checks three groups of helpers. The first is a circular buffer that grows to a set maximum and
 * then evicts its oldest item. The second is static array, collection and stream helpers. The
 * third is a loading cache with a lifetime. Each test builds its own objects, so nothing is shared
 * between them.
 */
package com.pelnelio.java.utils;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CollectionsTest {

    /**
     * Copies any Iterable into a list so that the iteration order of a buffer or stream can be
     * compared with List.equals.
     */
    private static <T> List<T> listOf(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        items.forEach(list::add);
        return list;
    }

    @Test
    void circularBufferGrowsUntilItsMaximumThenReplacesTheOldest() {
        // The buffer starts with room for 2 and is raised to 3. While it is not full, add returns
        // null; once full, add returns the item it evicted. a, b and c fill it, d pushes out a, e
        // pushes out b, and c, d, e remain in insertion order.
        CircularBuffer<String> buffer = new CircularBuffer<>(2);
        buffer.setMaxSize(3);
        for (String s : new String[] { "a", "b", "c" }) {
            assertNull(buffer.add(s));
        }
        assertEquals("a", buffer.add("d"));
        assertEquals("b", buffer.add("e"));
        assertEquals(List.of("c", "d", "e"), listOf(buffer));
        // With three items, index 3 is out of range and the buffer throws rather than wrapping
        // around.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> buffer.get(3));
        buffer.clear();
        assertEquals(0, buffer.size());
    }

    @Test
    void arrayCollectionAndStreamHelpers() {
        String[] arr = ArrayUtils.copyAndAppend(new String[] { "a" }, "b");
        assertArrayEquals(new String[] { "a", "b", "c" }, ArrayUtils.copyAndAppend(arr, new String[] { "c" }));
        assertArrayEquals(new String[] { "b" }, ArrayUtils.copyAndRemove(arr, "a"));
        assertTrue(ArrayUtils.contains(new String[] { null }, null));
        assertTrue(ArrayUtils.isEmpty(new String[0]));
        assertArrayEquals(new Integer[] { 1, 2 }, ArrayUtils.toArray(Integer.class, List.of(1, 2)));

        // sameContent ignores order and repeats, so [1, 2, 2] matches [2, 1], while a null on
        // either side gives false.
        assertTrue(CollectionUtils.sameContent(List.of(1, 2, 2), List.of(2, 1)));
        assertFalse(CollectionUtils.sameContent(List.of(1), null));
        // The map factory decides the map type: TreeMap keeps keys sorted, so "a" comes first
        // although "b" was collected first.
        TreeMap<String, Integer> sorted = Stream.of("b", "a").collect(CollectionUtils.toMap(s -> s, String::length, TreeMap::new));
        assertEquals("a", sorted.firstKey());
        // A repeated key throws IllegalStateException instead of keeping or merging either value.
        assertThrows(IllegalStateException.class, () -> Stream.of("a", "a").collect(CollectionUtils.toMap(s -> s, s -> 1, HashMap::new)));

        assertEquals(List.of(1, 2), StreamUtils.createStream(new Integer[] { 1, 2 }).collect(Collectors.toList()));
        assertEquals(List.of("x"), StreamUtils.toStream(List.of("x")).collect(Collectors.toList()));
        assertEquals(List.of("y"), listOf(StreamUtils.iterableOf(Stream.of("y"))));
    }

    @Test
    void objectCacheReloadsOnlyWhenExpired() throws InterruptedException {
        AtomicInteger loads = new AtomicInteger();
        // The loader counts its calls, and a 60 second lifetime keeps the first load cached for
        // the second get.
        ObjectCache<Integer> cache = new ObjectCache<>(60_000, loads::incrementAndGet);
        assertEquals(1, cache.get());
        assertEquals(1, cache.get());
        // expire forces the next get to call the loader again, giving 2. set then stores 10
        // without loading.
        cache.expire();
        assertEquals(2, cache.get());
        cache.set(10);
        assertEquals(10, cache.get());
        // This cache shares the counter: its first get loads 3, and with a 1 ms lifetime the 20 ms
        // sleep makes the next get load 4.
        ObjectCache<Integer> shortLived = new ObjectCache<>(1, loads::incrementAndGet);
        shortLived.get();
        Thread.sleep(20);
        assertEquals(4, shortLived.get());
    }
}
