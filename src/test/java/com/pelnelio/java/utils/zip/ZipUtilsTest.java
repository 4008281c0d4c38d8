/*
 * Round-trips files through ZipUtils with ZipFileGroup and checks what survives: entry names under
 * a group prefix, the POSIX executable bit, name filters, cancellation, and the guards that reject
 * entries escaping the output folder or archives over a file-count or size limit. Archives are
 * made in a JUnit temp directory, either by ZipUtils itself or by the zipOf helper, which writes
 * plain entries with ZipOutputStream. The permission checks need a file system that supports POSIX
 * attributes.
 */
package com.pelnelio.java.utils.zip;

import com.pelnelio.java.utils.api.ICanceler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ZipUtilsTest {
    @TempDir
    Path dir;

    @Test
    void zipsAGroupAndUnzipsWithFilterAndPermissions() throws IOException {
        Path src = Files.createDirectories(dir.resolve("src/bin"));
        Files.writeString(src.resolve("run.sh"), "echo hi");
        // Sets the executable bit so the later check can tell whether it survives zipping and
        // unzipping.
        Files.setPosixFilePermissions(src.resolve("run.sh"), PosixFilePermissions.fromString("rwxr-xr-x"));
        Files.writeString(Files.createDirectories(dir.resolve("src/doc")).resolve("a.txt"), "a");
        // Files under src are stored with the prefix "pkg", so the entries read as
        // "pkg/bin/run.sh" and "pkg/doc/a.txt".
        ZipFileGroup group = new ZipFileGroup(dir.resolve("src").toFile(), "pkg");
        group.addAllFiles(true);
        File zip = dir.resolve("out.zip").toFile();
        ZipUtils.zipFiles(zip, List.of(group), ICanceler.NEVER_CANCEL);

        List<String> entries = new ArrayList<>();
        File out = dir.resolve("out").toFile();
        // Only entries under "pkg" are extracted, the executable bit is restored, and each
        // extracted entry is passed to the callback.
        ZipUtils.unzip(zip.toURI().toURL(), out, new String[] { "pkg" }, true, entries::add);
        // Exactly the two files are listed, so the callback gets no directory entries.
        assertEquals(2, entries.size());
        assertEquals("a", Files.readString(out.toPath().resolve("pkg/doc/a.txt")));
        assertTrue(Files.isExecutable(out.toPath().resolve("pkg/bin/run.sh")));

        File other = dir.resolve("other").toFile();
        // When the filter matches no entry, the output folder is never created.
        ZipUtils.unzip(zip.toURI().toURL(), other, new String[] { "nothing" }, false, entries::add);
        assertFalse(other.exists());
    }

    @Test
    void zipDirectoryKeepsTheExecutableBit() throws IOException {
        Path src = Files.createDirectories(dir.resolve("src"));
        Files.writeString(src.resolve("run.sh"), "echo hi");
        Files.setPosixFilePermissions(src.resolve("run.sh"), PosixFilePermissions.fromString("rwxr-xr-x"));
        File zip = dir.resolve("d.zip").toFile();
        ZipUtils.zipDirectory(zip, src.toFile(), ICanceler.NEVER_CANCEL);
        ZipUtils.unzip(zip.toURI().toURL(), dir.resolve("out").toFile(), true);
        assertTrue(Files.isExecutable(dir.resolve("out/run.sh")));

        File stamped = dir.resolve("stamped.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(stamped))) {
            ZipEntry entry = new ZipEntry("plain.txt");
            // Written by plain ZipOutputStream, this entry has no Unix mode, so unzipping with
            // permissions on must leave it non-executable.
            entry.setLastModifiedTime(FileTime.fromMillis(1_600_000_000_000L));
            out.putNextEntry(entry);
            out.write('p');
        }
        ZipUtils.unzip(stamped.toURI().toURL(), dir.resolve("out").toFile(), true);
        assertFalse(Files.isExecutable(dir.resolve("out/plain.txt")));
    }

    @Test
    void groupEntriesStayInsideTheBaseAndCancellingStopsZipping() throws IOException {
        Path base = Files.createDirectories(dir.resolve("base"));
        Files.writeString(base.resolve(".profile"), "p");
        Files.writeString(base.resolve("b.txt"), "b");
        ZipFileGroup group = new ZipFileGroup(base.toFile(), "");
        // The .profile file inside base is stored as "profile"; the relative new File("b.txt") is
        // resolved outside base and is left out.
        group.addFiles(false, base.resolve(".profile").toFile(), new File("b.txt"));
        assertEquals(List.of("profile"), new ArrayList<>(group.getEntries().values()));

        group.addFile(base.resolve("b.txt").toFile());
        File zip = dir.resolve("c.zip").toFile();
        // A canceler that always answers true stops the zip before b.txt is written, although the
        // group now contains it.
        ZipUtils.zipFiles(zip, List.of(group), () -> true);
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertNull(zipFile.getEntry("b.txt"));
        }
    }

    @Test
    void unzipStaysInsideTheOutputFolderAndRefusesTooManyOrTooLargeFiles() throws IOException {
        // "../escape.txt" would land outside the output folder, so unzip throws and writes nothing
        // to dir.
        File evil = zipOf("evil.zip", "../escape.txt", "ok.txt");
        IOException outside = assertThrows(IOException.class, () -> ZipUtils.unzip(evil.toURI().toURL(), dir.resolve("x").toFile()));
        assertTrue(outside.getMessage().contains("outside of expansion"));
        assertFalse(Files.exists(dir.resolve("escape.txt")));
        // Builds an output path that starts with "..", showing that a relative destination is
        // accepted as long as the entries stay inside it.
        File relative = Path.of("").toAbsolutePath().relativize(dir.resolve("rel")).toFile();
        assertTrue(relative.getPath().startsWith(".."), relative.getPath());
        ZipUtils.unzip(zipOf("ok.zip", "ok.txt").toURI().toURL(), relative);
        assertTrue(Files.exists(dir.resolve("rel/ok.txt")));

        File many = zipOf("many.zip", "a", "b", "c");
        IOException tooMany = assertThrows(IOException.class,
                () -> ZipUtils.unzip(many.toURI().toURL(), dir.resolve("y").toFile(), null, false, 2, 100, s -> { }));
        assertEquals("Zip file has too many files to unzip!", tooMany.getMessage());
        IOException tooLarge = assertThrows(IOException.class,
                () -> ZipUtils.unzip(many.toURI().toURL(), dir.resolve("z").toFile(), null, false, 10, 2, s -> { }));
        assertEquals("Zip file is too large to unzip!", tooLarge.getMessage());
    }

    /**
     * Each entry's content is its own name as bytes, so entry sizes are known when checking the
     * size limit.
     */
    private File zipOf(String name, String... entries) throws IOException {
        File zip = dir.resolve(name).toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
                out.closeEntry();
            }
        }
        return zip;
    }
}
