/*
 * Checks Either and Result. For Either it tests mapping either side, equality by side and value,
 * text and reducing. For Result it tests every unwrap path, error mapping and conversion to
 * exceptions. The issues list collects each error passed to a consumer, so its size shows which
 * calls reported errors.
 */
package com.pelnelio.java.utils;

import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ResultTest {

    @Test
    void eitherValues() {
        Either<String, Integer> left = Either.ofLeft("a");
        Either<String, Integer> right = Either.ofRight(2);
        // map applies the first function to a left and the second to a right; both must return the
        // same type.
        assertEquals("A", left.map(String::toUpperCase, String::valueOf));
        assertEquals("2", right.map(String::toUpperCase, String::valueOf));
        assertEquals(Either.ofLeft("a"), left);
        assertEquals(Either.ofLeft("a").hashCode(), left.hashCode());
        // The side matters: a right holding "a" differs from a left holding "a".
        assertNotEquals(Either.ofRight("a"), left);
        assertEquals("Right with 2", right.toString());
        // reduce returns whichever item is set.
        assertEquals(2, (Object) Either.reduce(right));
    }

    @Test
    void resultUnwrapPaths() throws IOException {
        List<String> issues = new ArrayList<>();
        Result<Integer, String> ok = Result.ok(1);
        // The supplier gives -1 as the value this error result unwraps to.
        Result<Integer, String> err = Result.err("bad", () -> -1);
        // An OK result returns its value without calling the consumer. An error reports "bad" and
        // returns the default, or the given 5.
        assertEquals(1, ok.unwrap(issues::add));
        assertEquals(-1, err.unwrap(issues::add));
        assertEquals(5, err.unwrap(5, issues::add));
        assertEquals(List.of("bad", "bad"), issues);
        // mapError reports the error and gives empty; for OK it gives the value and reports
        // nothing, so only one issue is added.
        assertEquals(Optional.empty(), err.mapError(issues::add));
        assertEquals(Optional.of(1), ok.mapError(issues::add));
        assertEquals(3, issues.size());

        assertEquals(Result.ok("1"), ok.mapResult(String::valueOf));
        // An error passes through mapResult as the same instance.
        assertSame(err, err.mapResult(String::valueOf));
        // "bad" becomes its length, 3, and the transformed result unwraps to null.
        Result<Integer, Integer> transformed = err.transformError(String::length);
        assertEquals(3, transformed.error());
        assertNull(transformed.unwrap(e -> { }));
        assertEquals(1, ok.unwrapOrThrow(IOException::new));
        // The exception is built from the error text, so its message is "bad".
        assertEquals("bad", assertThrows(IOException.class, () -> err.unwrapOrThrow(IOException::new)).getMessage());
    }
}
