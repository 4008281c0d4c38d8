/*
 * Checks the TextUtils string helpers against fixed inputs and expected outputs: quoting and
 * unquoting, name conversions, splitting, joining, indenting, line breaking, readable lists, byte
 * printing and bracket removal.
 */
package com.pelnelio.java.utils;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TextUtilsTest {

    @Test
    void textHelpers() {
        assertTrue(TextUtils.isBlank(" \t"));
        assertFalse(TextUtils.isEmpty(" "));
        // The quote character inside is escaped as \" and the newline as \n, and the result is
        // wrapped in the quote character.
        assertEquals("\"a\\\"b\\nc\"", TextUtils.quote("a\"b\nc", '"'));
        assertEquals("a\"b\nc", TextUtils.unquote(TextUtils.quote("a\"b\nc", '"'), '"'));
        // A backslash before a character with no escape meaning, here u, is kept as it is.
        assertEquals("C:\\up", TextUtils.unquote("\"C:\\up\"", '"'));
        assertEquals("MY_DEFINE_NAME", TextUtils.camelStringToDefineString("myDefineName"));
        assertEquals("my_file_name_c", TextUtils.demarkedStringToCVariable("my-file name.c"));
        // Each field is trimmed, and an empty field between two commas is kept as "".
        assertArrayEquals(new String[] { "a", "", "b" }, TextUtils.splitCsv(" a ,, b "));
        // Nulls and empty strings are dropped and the rest trimmed before joining with ", ".
        assertEquals("a, b", TextUtils.join(" a ", null, "", "b"));
        assertEquals("--a\n--b", TextUtils.indent("a\nb", 2, "-"));
        // With width 9, "one two" is 7 characters; adding " three" would make 13, so "three"
        // starts a line, and "three four" at 10 would also be too long.
        assertArrayEquals(new String[] { "one two", "three", "four" }, TextUtils.breakIntoLines("one two three four", 9));
        // Only the first '=' splits, and both sides are trimmed, so the value keeps its own '='.
        assertArrayEquals(new String[] { "k", "v=1" }, TextUtils.readKeyValue("k = v=1"));
        assertEquals("a, b, and c", TextUtils.asReadableList(List.of("a", "b", "c")));
        assertEquals("", TextUtils.asReadableList(List.of()));
        // Each byte prints as two lowercase hex digits separated by spaces; (byte) 0xff prints as
        // ff, not as a negative number.
        assertEquals("01 ff 10", TextUtils.print(new byte[] { 1, (byte) 0xff, 16 }));
    }

    @Test
    void unarrayRemovesBracketsAndStraySpaces() {
        assertEquals("a", TextUtils.unarray("[ a ]"));
        assertEquals("a, b", TextUtils.unarray("  [a, b]  "));
        // Without a leading bracket the text comes back unchanged, trailing bracket included.
        assertEquals("a ]", TextUtils.unarray("a ]"));
        assertNull(TextUtils.unarray(null));
    }
}
