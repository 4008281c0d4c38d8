package com.pelnelio.java.utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bundles useful functionality related to exceptions
 * <p/>
 * <h1>Text Description of newMinimalStackException(s)</h1>
 * 
 * When raising exceptions with a minimal stack trace, like when the exception is only used for carrying data, the
 * {@code newMinimalStackException} methods can be used. They provide exceptions with a stack trace length of at most
 * 10, the last element marking that the trace was clipped, which is sufficient to identify the spot where the
 * exception was generated. Both a variant without and one with a message are provided.
 * <p/>
 */
public class ExceptionUtils {
    private ExceptionUtils() {
    }

    /**
     * Create new {@link Exception}, with shortened stack trace
     */
    public static Exception newMinimalStackException() {
        Exception e = new Exception();
        return minimizeException(e);
    }

    /**
     * Create new {@link Exception} with a string, and a shortened stack trace
     *
     * @param message The exception's message
     */
    public static Exception newMinimalStackException(String message) {
        Exception e = new Exception(message);
        return minimizeException(e);
    }

    protected static Exception minimizeException(Exception e) {
        StackTraceElement[] ste = e.getStackTrace();

        if (ste.length <= 10) {
            return e;
        }

        ste = Arrays.copyOf(ste, Math.min(ste.length, 10));
        ste[ste.length - 1] = new StackTraceElement("... extra clipped...", "", null, 0);

        e.setStackTrace(ste);

        return e;
    }

    /**
     * Print an exception's stack trace and filter out lines that do not add any new relevant information
     * <p/>
     * <h1>Text Description of exceptionToString(s)</h1>
     * 
     * This utility transforms a Java throwable (exception) into a readable string. Lines starting at a line containing
     * "fillInStackTrace" are left out until the next "Caused by:" line.
     * 
     * @param t exception to take into account
     * @return The filtered stack trace, lines separated by line-breaks; an empty string if {@code t} is {@code null}
     */

    public static String exceptionToString(Throwable t) {
        if (t == null) {
            return "";
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (PrintWriter pw = new PrintWriter(bos);) {
            t.printStackTrace(pw);
        }

        String[] lines = new String(bos.toByteArray()).split("\r?\n", -1);

        List<String> l = new ArrayList<>(lines.length);
        boolean include = true;
        for (String s: lines) {
            if (s.contains("fillInStackTrace")) {
                include = false;
            } else if (s.contains("Caused by:")) {
                include = true;
            }
            if (include) {
                l.add(s);
            }
        }
        return TextUtils.catenateStrings(l, "\n");
    }

    private static String printStackTraceElement(int n) {
        StackTraceElement[] ste = new Exception().getStackTrace();
        if (ste.length < n + 1) {
            return "<unknown code location>";
        }
        return ste[n].toString();
    }

    /**
     * @return Filename, line number and function where the function was called
     */
    public static String whereAmINow() {
        return printStackTraceElement(2);
    }

    /**
     * @return Filename, line number and function from where the function using this instance was called
     */
    public static String whereAmICalledFrom() {
        return whereAmICalledFrom(1);
    }

    /**
     * @return Filename, line number and function of additional "levels" up the stack trace
     */
    public static String whereAmICalledFrom(int upLevel) {
        return printStackTraceElement(3 + upLevel);
    }
}
