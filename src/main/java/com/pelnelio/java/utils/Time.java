package com.pelnelio.java.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers to format points in time.
 */
public final class Time {

    private Time() {
    }

    /**
     * Formats a moment as the local date and time of day to the millisecond.
     *
     * @param millis milliseconds since the epoch
     * @return the moment as <code>yyyy-MM-dd HH:mm:ss.SSS</code>
     */
    public static String formatMillisecondDayTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(millis));
    }
}
