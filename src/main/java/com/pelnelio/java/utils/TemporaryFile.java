/*
 * Wraps a path so that a try-with-resources block deletes it on close. The factory methods either
 * create a new temporary file or directory in the default temporary location, or adopt a path that
 * already exists, which close then deletes as well.
 */
package com.pelnelio.java.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Temporary file is a try-with-resources utility for taking a temporary file for a transient
 * situation and ensuring that the file gets deleted once it is closed.
 */
public final class TemporaryFile implements AutoCloseable {

    public static TemporaryFile directory(String prefix) throws IOException {
        return new TemporaryFile(Files.createTempDirectory(prefix));
    }

    public static TemporaryFile file(String prefix, String suffix) throws IOException {
        return new TemporaryFile(Files.createTempFile(prefix, suffix));
    }

    /**
     * The given path is neither created nor copied, and closing the result deletes it.
     */
    public static TemporaryFile existing(Path tempFile) {
        return new TemporaryFile(tempFile);
    }

    private Path tempFile;

    private TemporaryFile(Path tempFile) {
        this.tempFile = tempFile;
    }

    public Path path() {
        return this.tempFile;
    }

    @Override
    public String toString() {
        return path().toString();
    }

    @Override
    public void close() throws IOException {
        // close always goes through FileUtils.deleteDirectoryAndContents, whether the path is a
        // file or a directory.
        FileUtils.deleteDirectoryAndContents(tempFile.toFile());
    }
}
