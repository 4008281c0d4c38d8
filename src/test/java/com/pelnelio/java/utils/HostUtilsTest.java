/*
 * Checks host and OS facts that hold on a 64-bit Linux machine, so these assertions fail on other
 * hosts. The file names, paths, process checks and executable flags all rely on that platform. A
 * second test checks that closing a TemporaryFile deletes a directory with nested content and a
 * single file.
 */
package com.pelnelio.java.utils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HostUtilsTest {

    @Test
    void hostFactsOnThisLinuxMachine(@TempDir Path dir) throws IOException {
        assertTrue(HostUtils.isLinux());
        // Exactly one of the two bit-size checks is true.
        assertNotEquals(HostUtils.is32Bit(), HostUtils.is64Bit());
        assertEquals(OSUtils.BitSize.S_64, OSUtils.osArchitectureBitSize());
        // On Linux an executable takes no suffix. A shared object gets a "lib" prefix and ".so",
        // and passing true drops the prefix.
        assertEquals("tool", HostUtils.createExecutableName("tool"));
        assertEquals("libcore.so", HostUtils.createSharedObjectName("core"));
        assertEquals("core.so", HostUtils.createSharedObjectName("core", true));
        assertEquals(Path.of("/tmp"), HostUtils.getTemporaryPath());
        assertEquals(new File(System.getProperty("user.home")), HostUtils.userHomeFile());
        assertTrue(OSUtils.isProcessRunning(ProcessHandle.current().pid()));
        // Process id 0 is reported as not running.
        assertFalse(OSUtils.isProcessRunning(0));

        // The upper-case ".SH" name still gets the executable flag while data.txt does not, so the
        // extension match ignores case.
        File script = Files.writeString(dir.resolve("Install.SH"), "echo").toFile();
        File data = Files.writeString(dir.resolve("data.txt"), "x").toFile();
        OSUtils.setExecutableFlagsIfNeeded(script);
        OSUtils.setExecutableFlagsIfNeeded(data);
        assertTrue(Files.isExecutable(script.toPath()));
        assertFalse(Files.getPosixFilePermissions(data.toPath()).toString().contains("EXECUTE"));
    }

    @Test
    void temporaryFileIsDeletedOnClose() throws IOException {
        Path kept;
        try (TemporaryFile tmp = TemporaryFile.directory("tf")) {
            kept = tmp.path();
            Files.writeString(Files.createDirectories(kept.resolve("a/b")).resolve("c.txt"), "c");
        }
        // The path was kept from inside the block, so existence can be checked after close deleted
        // it.
        assertFalse(Files.exists(kept));
        try (TemporaryFile tmp = TemporaryFile.file("tf", ".txt")) {
            kept = tmp.path();
            assertTrue(Files.isRegularFile(kept));
        }
        assertFalse(Files.exists(kept));
    }
}
