/*
 * Checks exception helpers, reflection lookups, the type-filtering Caster and the Rgb colour text.
 * The first test covers stack clipping, message chaining and printing. The second covers interface
 * and annotation lookup, casting and colour parsing. Each assertion uses its own local objects.
 */
package com.pelnelio.java.utils;

import com.pelnelio.java.utils.annotation.ScriptReferenced;
import com.pelnelio.java.utils.function.Caster;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExceptionsAndReflectionTest {

    /**
     * Recurses depth times before creating the exception, so its real stack is deeper than the
     * clipped length.
     */
    private static Exception deep(int depth) {
        return depth == 0 ? ExceptionUtils.newMinimalStackException("deep") : deep(depth - 1);
    }

    @Test
    void minimalStacksAndChainedExceptions() {
        // More than 20 frames exist, yet only 10 elements remain: nine kept frames and a final
        // marker element whose class name is the clipping notice.
        StackTraceElement[] trace = deep(20).getStackTrace();
        assertEquals(10, trace.length);
        assertEquals("... extra clipped...", trace[9].getClassName());

        // The messages of both exceptions are joined with a newline. The printed trace shows the
        // first exception and the cause of the second.
        ChainedException chained = new ChainedException(new IllegalStateException("one"), new RuntimeException("two", new Exception("cause")));
        assertEquals("one\ntwo", chained.getMessage());
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        chained.printStackTrace(new PrintStream(printed, true));
        String text = printed.toString();
        assertTrue(text.contains("java.lang.IllegalStateException: one") && text.contains("Caused by: java.lang.Exception: cause"), text);
        // whereAmINow returns text that names the calling method.
        assertTrue(ExceptionUtils.whereAmINow().contains("minimalStacksAndChainedExceptions"));
    }

    @Test
    void reflectionCastingAndColours() {
        // The interfaces include those inherited through superinterfaces, such as Collection and
        // Iterable, and the next check shows that none repeats.
        List<Class<?>> interfaces = Arrays.asList(ReflectionUtil.getAllInterfaces(ArrayList.class));
        assertTrue(interfaces.containsAll(List.of(List.class, RandomAccess.class, Collection.class, Iterable.class)));
        assertEquals(interfaces.size(), interfaces.stream().distinct().count());
        // hasAnnotation searches the given annotation array; ITypedFilter carries ScriptReferenced
        // and TextUtils does not.
        assertTrue(ReflectionUtil.hasAnnotation(ScriptReferenced.class, ITypedFilter.class.getAnnotations()));
        assertFalse(ReflectionUtil.hasAnnotation(ScriptReferenced.class, TextUtils.class.getAnnotations()));
        // The method is looked up by name: HostUtils.isProcessRunning is Deprecated and isLinux is
        // not, which gives null.
        assertNotNull(ReflectionUtil.getAnnotation(HostUtils.class, "isProcessRunning", Deprecated.class));
        assertNull(ReflectionUtil.getAnnotation(HostUtils.class, "isLinux", Deprecated.class));

        // A Caster returns null for a value of another type, and its stream method gives an empty
        // stream then, so flatMap drops the 2.
        Caster<String> strings = Caster.with(String.class);
        assertEquals("s", strings.cast((Object) "s"));
        assertNull(strings.cast((Object) 1));
        assertEquals(List.of("a"), Stream.of("a", 2).flatMap(strings::stream).collect(Collectors.toList()));

        // Rgb parses its own slash-separated text back, so DARK_ORANGE survives the round trip as
        // 220/130/0.
        Rgb colour = new Rgb(Rgb.DARK_ORANGE.toString());
        assertEquals("220/130/0", colour.toString());
        assertEquals(130, colour.green());
    }
}
