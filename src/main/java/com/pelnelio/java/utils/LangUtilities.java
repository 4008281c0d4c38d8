package com.pelnelio.java.utils;

/**
 * Small helpers for language-level tasks.
 */
public final class LangUtilities {

    private LangUtilities() {
    }

    /**
     * Sleeps for the given time; an interrupt ends the sleep early and the thread keeps its interrupt flag.
     *
     * @param millis the time to sleep in milliseconds
     */
    public static void sleepSafely(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Reads a value as a boolean: a Boolean as it is, any other value by its text ("true" in any case), null as false.
     *
     * @param value the value to read
     * @return the boolean meaning of the value
     */
    public static boolean parseBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(value.toString());
    }
}
