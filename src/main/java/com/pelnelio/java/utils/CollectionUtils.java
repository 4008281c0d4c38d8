package com.pelnelio.java.utils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public final class CollectionUtils {

    /**
     * Verifies of both collections contain the same elements.
     *
     * @param input1 - first collection to be compared
     * @param input2 - second collection to be compared
     * @return true if all elements from the {@code input1} can be found in {@code input2} and all elements from
     *         {@code input2} can be found in {@code input1}.
     */
    public static <T> boolean sameContent(Collection<T> input1, Collection<T> input2) {
        if (input1 == input2) {
            return true;
        }
        if (input1 == null) {
            return input2 == null || input2.isEmpty();
        }
        if (input2 == null) {
            return input1.isEmpty();
        }

        if (!(input1 instanceof Set)) {
            input1 = new HashSet<>(input1);
        }
        if (!(input2 instanceof Set)) {
            input2 = new HashSet<>(input2);
        }

        if (input1.size() != input2.size()) {
            return false;
        }

        return input1.containsAll(input2);
    }

    /**
     * Returns a {@code toMap()} collector using the given map supplier that throws an
     * {@link IllegalStateException} on duplicate keys.
     *
     * @param keyMapper
     * @param valueMapper
     * @param mapSupplier
     */
    public static <T, K, U, M extends Map<K, U>> Collector<T, ?, M> toMap(Function<? super T, ? extends K> keyMapper,
            Function<? super T, ? extends U> valueMapper,
            Supplier<M> mapSupplier) {
        return Collectors.toMap(keyMapper, valueMapper, (u, v) -> {
            throw new IllegalStateException("Duplicate key " + u + "  " + v);
        }, mapSupplier);
    }

}
