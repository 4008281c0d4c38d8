/*
 * Checks the logging classes: Log.error writes to System.err, and TopicLog writes timestamped
 * lines to the file the ITopicLogControl names and to its console writer. It skips messages while
 * logging is disabled and, when it starts, moves an oversized existing log to the backup path.
 */
package com.pelnelio.java.utils.log;

import com.pelnelio.java.utils.enums.Severity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TopicLogTest {
    /**
     * A timestamp of the form yyyy-MM-dd HH:mm:ss.SSS followed by ": ".
     */
    private static final String STAMP = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}: ";
    @TempDir
    Path dir;
    private final StringWriter console = new StringWriter();
    /**
     * The control reads this field on every call, so the test can turn logging off midway.
     */
    private boolean enabled = true;

    private final ITopicLogControl control = new ITopicLogControl() {
        @Override public String logFilePath() { return resolvePath(false).toString(); }
        @Override public boolean isLoggingEnabled() { return enabled; }
        @Override public Path resolvePath(boolean backup) { return dir.resolve(backup ? "topic.bak" : "topic.log"); }
        // Each call wraps the same StringWriter, so all console output collects in console.
        @Override public Optional<PrintWriter> consoleWriter() { return Optional.of(new PrintWriter(console)); }
    };

    @Test
    void logMessagesGoThroughTheDefaultLogger() {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // System.err is swapped for an autoflushing capture and restored in finally, even if
        // logging throws.
        System.setErr(new PrintStream(captured, true));
        try {
            Log.error("broken", new IOException("disk"));
        } finally {
            System.setErr(err);
        }
        String text = captured.toString();
        // Expected text: "ERROR: " and the message, a line separator, then "Exception: " and the
        // exception's message.
        assertTrue(text.startsWith("ERROR: broken" + System.lineSeparator() + "Exception: disk"), text);
    }

    @Test
    void writesTimestampedLinesToFileAndConsole() throws IOException {
        TopicLog log = new TopicLog(control, "topic");
        log.log("hello");
        log.log(Severity.WARNING, "careful", null);
        enabled = false;
        log.log("not written");
        log.shutdown();
        List<String> lines = Files.readAllLines(log.getPrimaryLogFile().toPath());
        // Three lines: "Log started." written first, then the plain message with no prefix, then
        // the warning with its severity in front; the disabled message is missing.
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).matches(STAMP + "Log started\\."), lines.get(0));
        assertTrue(lines.get(1).matches(STAMP + "hello"), lines.get(1));
        assertTrue(lines.get(2).matches(STAMP + "WARNING: careful"), lines.get(2));
        assertTrue(console.toString().contains("hello"));
        assertFalse(console.toString().contains("not written"));
    }

    @Test
    void rollsAnOversizedLogOverToTheBackup() throws IOException {
        try (RandomAccessFile big = new RandomAccessFile(control.resolvePath(false).toFile(), "rw")) {
            // The file is made one byte larger than 50 * 1024 * 1024 = 52,428,800 bytes, and the
            // test expects a file of this size to be moved aside.
            big.setLength(50L * 1024 * 1024 + 1);
        }
        TopicLog log = new TopicLog(control, "topic");
        log.log("fresh");
        log.shutdown();
        // The backup keeps the whole old file, with its size unchanged.
        assertEquals(50L * 1024 * 1024 + 1, Files.size(log.getBackupLogFile().toPath()));
        // The new primary log holds only "Log started." and "fresh".
        assertEquals(2, Files.readAllLines(log.getPrimaryLogFile().toPath()).size());
    }
}
