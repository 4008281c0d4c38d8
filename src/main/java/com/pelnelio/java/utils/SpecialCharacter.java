/*
 * Named Unicode symbols kept as char constants written as Unicode escapes, so the source file's
 * encoding cannot change them; each one is a single UTF-16 unit usable wherever a char is
 * expected.
 */
package com.pelnelio.java.utils;

/**
 * Mappings of special Unicode characters as {@code char}s to avoid messing with string encoding.
 */
public class SpecialCharacter {

    // Standard Arrows
    public static final char ARROW_LEFT = '\u2190';
    public static final char ARROW_UP = '\u2191';
    /**
     * Has the same value as OUTGOING_ARROW, so the two cannot be told apart once they are used as
     * chars.
     */
    public static final char ARROW_RIGHT = '\u2192';
    public static final char ARROW_DOWN = '\u2193';

    // Math Symbols
    public static final char INFINITY = '\u221E';

    // Main Symbols
    public static final char OUTGOING_ARROW = '\u2192';
    public static final char INCOMING_ARROW = '\u21E4';
    public static final char SKULL = '\u2620';
    public static final char RADIOACTIVE = '\u2622';
    public static final char TREE_ARROW = '\u2023';

    public static final char CENTER_DOT_LARGE = '\u2022';
    public static final char CENTER_DOT_SMALL = '\u2027';

    public static final char DEGREE_CELSIUS = '\u2103';
    public static final char OHM = '\u2126';
    public static final char NOT_EQUAL = '\u2260';

    public static final char ARROW_DOWN_RIGHT = '\u2937';
    public static final char ARROW_RIGHT_DOWN = '\u2935';
    public static final char ARROW_RIGHT_OVER_LEFT = '\u21C4';

    public static final char CHECK_IN_BOX = '\u2611';

    public static final char ARROW_RIGHT_DOUBLE = '\u21D2';
    public static final char ARROW_LEFT_DOUBLE = '\u21D0';

    /**
     * The only constant here below U+0100, so unlike the others it can also be written in
     * ISO-8859-1 output.
     */
    public static final char MICRO = '\u00b5';
}
