package com.pelnelio.java.utils;

/**
 * Helpers to present frames of raw bytes.
 */
public final class FrameUtil {

    private FrameUtil() {
    }

    /**
     * Formats the bytes as two-digit hex values separated by spaces.
     *
     * @param bytes the bytes to format
     * @return e.g. "0a ff 10"
     */
    public static String formatByteArray(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
