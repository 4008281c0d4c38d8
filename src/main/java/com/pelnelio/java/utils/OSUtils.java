/*
 * Reports the host's architecture bit size, checks whether a process ID is alive, and marks files
 * with script- or binary-style suffixes as executable on non-Windows hosts. The bit size is
 * computed once during class initialization from system properties and the ProgramFiles(x86)
 * environment variable, then cached in BIT_SIZE. The test_ setters replace those inputs, and
 * test_recomputeBitSize must be called afterwards for the cached value to change. Process checks
 * shell out to tasklist on Windows and to kill -0 elsewhere.
 */
package com.pelnelio.java.utils;

import com.pelnelio.java.utils.log.Log;
import com.pelnelio.java.utils.variables.EnvironmentVariableUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

/** Operating System Utils */
public class OSUtils {

    /**
     * Bit size of the operating system architecture (32-bit or 64-bit).
     */
    public static enum BitSize {
        S_32(32),
        S_64(64);
        private final int bits;
        private BitSize(int bits) {this.bits = bits;}
        public int bits() {return bits;}
    }

    /**
     * Get architecture bit size.
     *
     * On Windows, this call is made using the presence of the
     * Environment Variable 'ProgramFiles(x86)' that is only present
     * on a 64-bit OS.
     *
     * On Mac, this returns 64-bit.
     *
     * On Linux or Unix, this tests for variants of "x86", "x86_32",
     * "i386", "ppc", "sparc" to determine whether it is 32-bit.
     *
     * @return 32 or 64
     */
    public static BitSize osArchitectureBitSize() {return BIT_SIZE;}

    /**
     * Determine the Processor Bit Size (32/64)
     * @return 32 or 64
     */
    private static BitSize computeBitSize() {
        // Decision order matters: Mac OS X is 64-bit regardless of arch, Windows is decided by the
        // environment variable alone, and only other systems consult os.arch. The asserts only run
        // when assertions are enabled with -ea.
        String osName = systemProperties.getProperty("os.name");
        assert osName != null : "System 'os.name' property is not set";
        if (osName.contains("Mac OS X")) {
            return BitSize.S_64;
        }
        if (osName.contains("Windows")) {
            // Only the presence of the variable is tested; its content is never inspected.
            return (is64Windows != null) ? BitSize.S_64 : BitSize.S_32;
        }
        String arch = systemProperties.getProperty("os.arch");
        assert arch != null : "System 'os.arch' property is not set";
        // Exact, case-sensitive match against arch32. For example, os.arch "i386" yields S_32,
        // while "amd64" or "aarch64" is not in the list and yields S_64.
        return arch32.contains(arch) ? BitSize.S_32 : BitSize.S_64;
    }

    private static final List<String> arch32 = Arrays.asList("x86", "x86_32", "i386", "ppc", "sparc");

    private static String is64Windows = EnvironmentVariableUtils.getValue("ProgramFiles(x86)");
    private static Properties systemProperties = System.getProperties();
    /**
     * Static initializers run in textual order, so this must stay below arch32, is64Windows and
     * systemProperties; placed above them, computeBitSize would read null fields.
     */
    private static BitSize BIT_SIZE = computeBitSize();

    /** TEST Only: Alter whether this is a 64 bit OS. Only used for test purposes. */
    public static void test_setIs64Windows(String environmentVariable) {
        Log.info("OSUtils: Environment Variable 'ProgramFiles(x86)'  explicitly set. If this is occurring outside of a test method this is a BIG issue.");
        // BIT_SIZE keeps its old value until test_recomputeBitSize is called.
        is64Windows = environmentVariable;
    }
    /** TEST Only: Alter the System Properties */
    public static void test_setSystemProperties(Properties alternative) {
        Log.info("OSUtils: Not using System Properties.  If this is occurring outside of a test method this is a BIG issue.");
        // Like test_setIs64Windows, this does not refresh BIT_SIZE until test_recomputeBitSize
        // runs; isProcessRunning and setExecutableFlagsIfNeeded go through HostUtils and are not
        // affected.
        systemProperties = alternative;
    }
    /** TEST Only: Recalculate Bit Size */
    public static void test_recomputeBitSize() {BIT_SIZE = computeBitSize();}

    /**
     * Determine if the given OS process ID is running.
     * @param processId the OS process ID.
     * @return a boolean indicating yea (true) or nay (false)
     */
    public static boolean isProcessRunning(long processId) {
        if (HostUtils.isWindows()) {
            String CMD = "tasklist /FI";
            // The filter clause is quoted as one argument to cmd, e.g. PID 1234 gives: tasklist
            // /FI "PID eq 1234".
            String ARG = "\"PID eq " + processId + "\"";
            try {
                Process process = Runtime.getRuntime().exec(new String[] { "cmd", "/c", CMD + " " + ARG });
                BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // read it into something useful...
                String line = null;
                while( (line = stdout.readLine()) != null) {
                    // The surrounding spaces make the PID match a whole column token, so searching
                    // for 12 does not match a line listing 123 or 512.
                    if (line.contains(" " + processId + " ")) {
                        // we've found the process PID within results from tasklist command!
                        // success!
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                // Any failure to run or read tasklist is reported as not running.
                return false;
            }
        }

        // kill with PID 0 targets the caller's own process group and would succeed, so zero is
        // rejected before shelling out.
        if (processId == 0) {
            // no way is their a MacOS, Linux or Unix process with an ID of Zero
            return false;
        }
        String CMD = "/bin/kill";
        String ARG = "-0 " + processId;
        try {
            // kill -0 sends no signal; exit status 0 means the process exists and may be
            // signalled, and any nonzero status (no such process, or no permission) yields false.
            int retValue = Runtime.getRuntime().exec(CMD + " " + ARG).waitFor();
            if ( retValue == 0) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * If the file has a known "executable" extension, the os.execute flag will be set if necessary.
     * <br>
     * (.sh, .run, .osx, .out, .ksh, .csh, .bsh, .bin, .app, .action)
     * @param f the file to check and set if necessary
     */
    public static void setExecutableFlagsIfNeeded(File f) {
        if (f == null) {return;}
        // Windows has no POSIX execute bits, so nothing is done there.
        if (HostUtils.isWindows()) {return;}

        String[] executables = new String[] {".sh", ".run", ".osx", ".out", ".ksh", ".csh", ".bsh", ".bin", ".app", ".action"};
        PosixFilePermission[] permissions = new PosixFilePermission[] {
                PosixFilePermission.GROUP_EXECUTE,
                PosixFilePermission.OTHERS_EXECUTE,
                PosixFilePermission.OWNER_EXECUTE,
        };

        String n = f.getName();
        boolean needsToHaveFlagSet = false;
        for(String suffix : executables) {
            // Case-insensitive suffix test, e.g. "Install.SH" matches ".sh"; files matching no
            // suffix are left untouched.
            if (n.toLowerCase(Locale.ROOT).endsWith(suffix.toLowerCase(Locale.ROOT))) {
                needsToHaveFlagSet = true;
                break;
            }
        }
        if (needsToHaveFlagSet) {
            try {
                // Existing permissions are read and extended, so only the execute bits for owner,
                // group and others are added; read and write bits stay as they were.
                Set<PosixFilePermission> set = Files.getPosixFilePermissions(f.toPath());
                for(PosixFilePermission p : permissions) {
                    if (!set.contains(p)) {
                        set.add(p);
                    }
                }
                Files.setPosixFilePermissions(f.toPath(), set);
            } catch (Throwable e) {
                Log.warning("Could not set executable flag: " + f.getAbsolutePath());
            }
        }
    }

}
