/*
 * Checks DirectoryMonitor and WatchServiceDirectoryMonitor by changing files in a temporary folder
 * and waiting for "TYPE relative/path" strings in events. The tests cover created, changed and
 * deleted files, reports made at once by checkForChanges, no reports after stop, recursive
 * watching limited by depth, and a whole folder tree moved in. Awaits poll for up to ten seconds,
 * so timing differences between machines do not fail the tests.
 */
package com.pelnelio.java.utils.files.monitor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DirectoryMonitorTest {
    @TempDir
    Path dir;
    /**
     * Copy-on-write because the monitor's callback appends from its own thread while the test
     * reads.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    private void record(IDirectoryNotifier.TYPE type, Path path) {
        // Paths are made relative to the temporary root so the expected strings do not depend on
        // where that folder lives.
        events.add(type + " " + dir.relativize(path));
    }

    private void await(String event) throws InterruptedException {
        // Polls every 20 ms for up to ten seconds, then fails with the events seen so far.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!events.contains(event) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(events.contains(event), event + " not in " + events);
    }

    @Test
    void reportsCreatedChangedAndDeletedFiles() throws Exception {
        DirectoryMonitor monitor = DirectoryMonitor.start(dir.toFile(), true, this::record);
        try {
            Path file = Files.writeString(dir.resolve("a.txt"), "a");
            await("CREATED a.txt");
            // The modification time is moved a minute back without rewriting the file, and that
            // alone is expected to be reported as CHANGED.
            Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() - 60_000));
            await("CHANGED a.txt");
            Files.delete(file);
            await("DELETED a.txt");
        } finally {
            monitor.stop();
        }
    }

    @Test
    void checkForChangesReportsAtOnceAndStopEndsReports() throws Exception {
        DirectoryMonitor monitor = DirectoryMonitor.start(dir.toFile(), false, this::record);
        Files.writeString(dir.resolve("now.txt"), "x");
        // checkForChanges reports synchronously: the event is present on return, with no waiting.
        monitor.checkForChanges();
        assertEquals(List.of("CREATED now.txt"), events);

        monitor.stop();
        Files.writeString(dir.resolve("late.txt"), "x");
        monitor.checkForChanges();
        // After stop, neither checkForChanges nor three polling intervals bring a report for
        // late.txt.
        Thread.sleep(3 * PollingDirectoryMonitor.POLLING_INTERVAL);
        assertEquals(List.of("CREATED now.txt"), events);
    }

    @Test
    void watchServiceMonitorReportsOnCheckForChanges() throws Exception {
        // Used directly rather than through DirectoryMonitor, so the loop calls checkForChanges
        // itself until the write shows up.
        WatchServiceDirectoryMonitor watcher = new WatchServiceDirectoryMonitor(false);
        watcher.init(dir, this::record);
        Files.writeString(dir.resolve("w.txt"), "x");
        long deadline = System.currentTimeMillis() + 10_000;
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            watcher.checkForChanges();
            Thread.sleep(20);
        }
        watcher.stop();
        // Exactly one event: writing a new file gives CREATED alone, with no CHANGED after it.
        assertEquals(List.of("CREATED w.txt"), events);
    }

    @Test
    void fullDepthMonitorsExistingAndNewSubfolders() throws Exception {
        Files.createDirectories(dir.resolve("a/b"));
        // At full depth, subfolders that exist at start are watched, and a new folder is reported
        // and then watched too.
        DirectoryMonitor monitor = DirectoryMonitor.startRecursive(dir.toFile(), false, DirectoryMonitor.MAX_DEPTH, this::record);
        try {
            Files.writeString(dir.resolve("a/b/deep.txt"), "x");
            await("CREATED a/b/deep.txt");
            Files.createDirectories(dir.resolve("n"));
            await("CREATED n");
            Files.writeString(dir.resolve("n/new.txt"), "x");
            await("CREATED n/new.txt");
        } finally {
            monitor.stop();
        }
    }

    @Test
    void aFolderTreeMovedInIsMonitoredWhole() throws Exception {
        Path top = Files.createDirectories(dir.resolve("w"));
        // Names that fall in one bin of the monitors' map, as the nested registration needs to clash.
        String t = IntStream.range(0, 999).mapToObj(i -> "t" + i).filter(n -> bin(top.resolve(n)) != bin(top)).findFirst().get();
        // t is chosen in a different bin from top, and s in the same bin as t.
        String s = IntStream.range(0, 999).mapToObj(i -> "s" + i).filter(n -> bin(top.resolve(t).resolve(n)) == bin(top.resolve(t))).findFirst().get();
        Files.createDirectories(dir.resolve("b").resolve(t).resolve(s));
        DirectoryMonitor monitor = DirectoryMonitor.startRecursive(top.toFile(), false, DirectoryMonitor.MAX_DEPTH, this::record);
        try {
            // The move brings t and its child s in at once, so the monitor must find both without
            // a separate event for each.
            Files.move(dir.resolve("b").resolve(t), top.resolve(t));
            monitor.checkForChanges();
            await("CREATED w/" + t);
            await("CREATED w/" + t + "/" + s);
            Files.writeString(top.resolve(t).resolve(s).resolve("f.txt"), "x");
            await("CREATED w/" + t + "/" + s + "/f.txt");
            // A later file in the top folder checks that watching it still works after the nested
            // registration.
            Files.writeString(top.resolve("later.txt"), "x");
            await("CREATED w/later.txt");
        } finally {
            monitor.stop();
        }
    }

    private static int bin(Path p) {
        int h = p.hashCode();
        // Mirrors how a 16-bin HashMap spreads a hash: for h = 0x00010003, h ^ h >>> 16 is
        // 0x00010002, and the low four bits give bin 2.
        return (h ^ h >>> 16) & 15;
    }

    @Test
    void depthLimitsWhichSubfoldersAreWatched() throws Exception {
        Files.createDirectories(dir.resolve("a/b"));
        // Depth 1 watches "a" but not "a/b"; deep.txt is written first and one.txt awaited, then
        // checkForChanges runs, so a pending report for deep.txt would have arrived by the
        // assertion.
        DirectoryMonitor monitor = DirectoryMonitor.startRecursive(dir.toFile(), false, 1, this::record);
        try {
            Files.writeString(dir.resolve("a/b/deep.txt"), "x");
            Files.writeString(dir.resolve("a/one.txt"), "x");
            await("CREATED a/one.txt");
            monitor.checkForChanges();
            assertTrue(events.stream().noneMatch(e -> e.contains("deep")), events.toString());
        } finally {
            monitor.stop();
        }
    }
}
