package com.pelnelio.java.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Simple structure to read lines of comma separated data. The class supports streaming data through the use of a
 * {@link BufferedReader} and does not hold all the data in memory. If the class is instantiated with {@code hasHeader}
 * equals {@code true}, the first line is a header line so the first {@link #readLine()} call will not return the first
 * line but the second. The header can then be retrieved by calling the {@code getHeader()} method.
 *
 */
public class CSVFile {
    /**
     * Create a CSV file reader. If {@code hasHeader} is {@code true}, the first line is considered as header.
     * 
     * @param file IN the stream which contains the CSV data
     * @param hasHeader IN if {@code true}, the first line is read as header data.
     * @param delimiters IN the delimiter regular expression used to split each line. If needed, modify the returned
     *            data on each line.
     * @throws IOException
     */
    public CSVFile(InputStream file, boolean hasHeader, String delimiters) throws IOException {
        this.reader = new BufferedReader(new InputStreamReader(file));
        this.delimiters = delimiters;
        if (hasHeader) {
            this.header = readLine();
        }
    }

    /**
     * Reads a line from CSV data. If the underlying buffer provides a line as {@code null}, this is also returned. If
     * not, the individual parts as a list of {@code String} are returned. The elements are trimmed to avoid leading and
     * trailing spaces.
     *
     * @return the individual elements from one line of the file.
     * 
     * @throws IOException if any exception happens during reading the data.
     */
    public List<String> readLine() throws IOException {
        String line = reader.readLine();

        if (line == null) {
            return null;
        }
        String[] tokens = line.split(delimiters, -1);
        List<String> ret = new ArrayList<>(tokens.length);
        for (String t: tokens) {
            ret.add(t.trim());
        }

        return ret;
    }

    /**
     * Retrieves the header line of the CSV file.
     * 
     * @return the header line of the file as list of strings, or {@code null} if no header was read.
     */
    public List<String> getHeader() {
        return header;
    }

    /**
     * Closes the underlying reader. The data can not be accessed by any way after this.
     */
    public void close() {
        try {
            reader.close();
        } catch (IOException ignored) {
            // ignored
        }
    }

    private final String delimiters;

    private final BufferedReader reader;

    private List<String> header;
}
