/*
 * Exercises FileUtils on a tree built in a JUnit temporary directory. The tree holds src with
 * sub/a.txt and b.cfg. It is read, copied, listed, visited, queried by name and glob, given a
 * properties file and then deleted. A second test checks that rewriting a file with shorter text
 * leaves no trailing bytes.
 */
package com.pelnelio.java.utils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FileUtilsTest {
    @TempDir
    Path dir;

    @Test
    void fileHelpers() throws IOException {
        File src = dir.resolve("src").toFile();
        File sub = new File(src, "sub");
        assertTrue(sub.mkdirs());
        FileUtils.writeLines(new File(sub, "a.txt"), List.of("one", "two"));
        FileUtils.writeFileContents(new File(src, "b.cfg"), "b");
        assertEquals(List.of("one", "two"), FileUtils.readLines(new File(sub, "a.txt")));

        File copy = dir.resolve("copy").toFile();
        // Copies both files, keeping sub as a subdirectory of the copy.
        FileUtils.copyTree(src, copy, null);
        assertEquals("b", new String(FileUtils.readFileContents(new File(copy, "b.cfg"), "UTF-8")));
        // Counts the two files in the copied tree, a.txt and b.cfg.
        assertEquals(2, FileUtils.listFilesInTree(copy, false, null).length);
        List<String> visited = new ArrayList<>();
        // The visitor agrees to enter every directory, so it sees both files of src.
        FileUtils.accept(src, new IFileVisitor() {
            public boolean enterDirectory(File f) { return true; }
            public void visitFile(File f) { visited.add(f.getName()); }
            public void exitDirectory(File f) { }
        });
        assertEquals(2, visited.size());

        assertEquals("txt", FileUtils.getExtension("x/a.txt"));
        // The path is built relative to src with the given separator.
        assertEquals("sub/a.txt", FileUtils.getRelativePath(src, new File(sub, "a.txt"), "/"));
        assertTrue(FileUtils.matchesGlob(new File(sub, "a.txt"), "**/*.txt"));
        // Since src already holds "sub", the suggested name gets the suffix "_2".
        assertEquals("sub_2", FileUtils.getUniqueFileName(src, "sub"));
        // Directories are searched in the order listed, and a.txt only exists in sub.
        assertEquals(new File(sub, "a.txt"), FileUtils.locate(List.of(src, sub), "a.txt"));

        Properties props = new Properties();
        props.setProperty("k", "v");
        File propFile = new File(src, "p.properties");
        assertTrue(propFile.createNewFile());
        FileUtils.writeProperties(props, propFile);
        assertEquals("v", FileUtils.readProperties(propFile).getProperty("k"));

        // Deletes recursively, including the non-empty sub directory and the properties file.
        FileUtils.deleteDirectoryAndContents(src);
        assertFalse(src.exists());
    }

    @Test
    void writingShorterTextReplacesTheOldText() throws IOException {
        Path file = dir.resolve("t.txt");
        FileUtils.writeFileContents(file, "hello world", StandardCharsets.UTF_8);
        FileUtils.writeFileContents(file, "hi", StandardCharsets.UTF_8);
        assertEquals("hi", Files.readString(file));
    }
}
