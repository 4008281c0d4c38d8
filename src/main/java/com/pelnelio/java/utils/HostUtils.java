package com.pelnelio.java.utils;

import com.pelnelio.java.utils.variables.EnvironmentVariableUtils;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

/**
 * Utilities to do with the specific host system we're running on
 */
public final class HostUtils {

	private static final String PATH = "PATH";
	private static final String LD_LIBRARY_PATH = "LD_LIBRARY_PATH";
	private static final String DYLD_LIBRARY_PATH = "DYLD_LIBRARY_PATH";

	private static String newline = null;
	private static boolean isWindows = false;
	private static boolean isWindows64 = false;
	private static boolean isOSX = false;
	private static Path tmpPath = null;

	private static boolean is64bit = false;

	static {
		String osName = System.getProperty("os.name");
		String osArch = System.getProperty("os.arch").toLowerCase(Locale.ROOT);
		isWindows = osName.contains("Windows");
		isOSX = "Mac OS X".equals(osName);
		newline = isWindows ? "\r\n" : "\n";

		// This might be a 32-bit java process running on a 64-bit Windows.
		isWindows64 = false;
		if (isWindows && EnvironmentVariableUtils.getValue("ProgramFiles(x86)") != null) {
			isWindows64 = true;
		}

		is64bit = "x64".equals(osArch) || "x86_64".equals(osArch) || "ia64".equals(osArch) || "arm64".equals(osArch)
				|| osArch.contains("64");
	}

	protected HostUtils() {
	}

	/**
	 * Is this a Windows system?
	 *
	 * @return true for windows
	 */
	public static boolean isWindows() {
		return isWindows;
	}

	public static boolean isOSX() {
		return isOSX;
	}

	/**
	 * At least for our needs if it's not Windows and not OSX, it's linux.
	 *
	 * @return true if the host is neither Windows nor OSX
	 */
	public static boolean isLinux() {
		return !isWindows && !isOSX;
	}

	/**
	 * Determine whether the java process is a 32 bit java process.
	 *
	 * @return true if the value of "os.arch" property is not indicating a 64-bit environment.
	 */
	public static boolean is32Bit() {
		return !is64bit;
	}

	/**
	 * Determine whether we're actually running on a 32 or 64 bit host.
	 *
	 * @return true if we know for sure this java process is actually running on a 32-bit host.
	 */
	public static boolean hostIs32Bit() {
		if (isWindows64) {
			return false;
		}
		return is32Bit();
	}

	/**
	 * Determine whether the java process is a 64 bit java process.
	 *
	 * @return true if the value of "os.arch" property is indicating a 64-bit environment.
	 */
	public static boolean is64Bit() {
		return is64bit;
	}

	/**
	 * Determine whether we're actually running on a 32 or 64 bit host.
	 *
	 * @return true if we know for sure this java process is actually running on a 64-bit host.
	 */
	public static boolean hostIs64Bit() {
		if (isWindows64) {
			return true;
		}
		return is64Bit();
	}

	/**
	 * Get the character (sequence) that delimits lines for our platform, perhaps for file reading or writing.
	 *
	 * @return "\n" or "\r\n".
	 */
	public static String getNewline() {
		return newline;
	}

	/**
	 * @return the path to the preferred scratch directory for this machine
	 */
	public static Path getTemporaryPath() {
		if (tmpPath == null) {
			if (isWindows()) {
				String tmp = System.getProperty("java.io.tmpdir");
				if (tmp == null) {
					tmp = EnvironmentVariableUtils.getDirectoryValue("TEMP");
				}
				if (tmp == null) {
					tmp = EnvironmentVariableUtils.getDirectoryValue("TMP");
				}
				if (tmp == null) {
					tmp = "c:/temp";
				}

				tmpPath = Paths.get(tmp);
				tmpPath.toFile().mkdirs();
			} else {
				tmpPath = Paths.get("/tmp");
			}

		}

		return tmpPath;
	}

	/**
	 * Compute the name of a executable depending on the current OS.
	 *
	 * @param applicationDir     The location of the java application (e.g. "c:/Program Files/MyApp")
	 * @param executableBaseName the file name for linux and windows (e.g. "ss-burtc")
	 * @param osXApplicationBaseName the directory name on osx is different from the inner executable name
	 *                           and also sometimes they're case mismatched, so this is optional:
	 *                           Defaults to the same as the executableBaseName.
	 * @return the path to an executable with the name ("ss-brutc")
	 */
	public static File createExectuablePathForGUIApp(File applicationDir, String executableBaseName,
			String... osXApplicationBaseName) {
		return createExecutablePathForGUIApp(applicationDir, executableBaseName, "Contents/MacOS",
				osXApplicationBaseName);
	}

	/**
	 * Compute the name of a executable depending on the current OS
	 *
	 * @param appDir               The location of the java application (e.g.
	 *                             "c:/Program Files/MyApp")
	 * @param executableName       the file name for linux and windows (e.g.
	 *                             "ss-burtc")
	 * @param innerPath            the path to the file inside the directory? ("Content/MacOS")
	 * @param osXApplicationBaseName the directory name on osx is different from the
	 *                             inner executable name and also sometimes they're
	 *                             case mismatched, so this is optional: Defaults to
	 *                             the same as the executableBaseName.
	 * @return the path to an executable with the name ("ss-brutc" or
	 * "ss-brutc.exe" or "MacOS/ss-burtc" or "BURTC.app/Contents/MacOS/BURTC"
	 * depending on the platform)
	 */
	public static File createExecutablePathForGUIApp(File appDir, String executableName, String innerPath, String... osXApplicationBaseName) {
		if (isOSX()) {
			String osXAppName = createExecutableNameForGUIApp(
					osXApplicationBaseName.length > 0 ? osXApplicationBaseName[0] : executableName);
			return Paths.get(appDir.getPath(), osXAppName, innerPath, executableName).toFile();
		} else {
			return new File(appDir, createExecutableNameForGUIApp(executableName));
		}
	}

	/**
	 * Creates the name for your executable depending on your OS
	 *
	 * createExecutableNameForGUIApp("ss-brutc") returns a string combining
	 * filebase "ss-burtc" with ".exe" for Windows and ".app" for OSX
	 * @return the name for an executable (e.g. "ss-burtc" or "ss-burtc.exe"
	 * or "ss-burtc.app", etc)
	 * @param filebase - the name you want to create an executable for
	 */
	public static String createExecutableNameForGUIApp(String filebase) {
		if (isWindows()) {
			return filebase + ".exe";
		} else if (isOSX) {
			return filebase + ".app";
		}

		return filebase;
	}

	/**
	 * Creates the name for your executable depending on your OS
	 *
	 * createExecutableName("ss-brutc") returns a string combining filebase "ss-burtc" with ".exe" for
	 * Windows, and the unchanged filebase otherwise
	 *
	 * @param filebase - the name you want to create an executable for
	 * @return the name for an executable (e.g. "ss-burtc" or "ss-burtc.exe")
	 */
	public static String createExecutableName(String filebase) {
		if (isWindows()) {
			return filebase + ".exe";
		}

		return filebase;
	}

	/**
	 * Creates the name of a shared object library depending on your OS
	 *
	 * createSharedObjectName("gecko") returns "gecko.dll" on Windows; elsewhere it returns "gecko" with "lib" at the
	 * start (unless it is a plugin), followed by either the ".dylib" OSX extension or the ".so" Linux extension.
	 *
	 * @param filebase - the name you want to create a file for (e.g. gecko)
	 * @param isPlugin - true to omit the "lib" prefix on non-Windows systems
	 * @return the name for a shared object (e.g. "gecko.dll" in Windows, "libgecko.so" in Linux)
	 */
	public static String createSharedObjectName(String filebase, boolean isPlugin) {
		if (isWindows()) {
			return filebase + ".dll";
		}

		return (isPlugin ? "" : "lib") + filebase + (isOSX() ? ".dylib" : ".so");
	}

	public static String createSharedObjectName(String filebase) {
		return createSharedObjectName(filebase, false);
	}

	/**
	 * @return the path to executables for this machine
	 */
	public static String getExecutablePath() {
		if (isWindows()) {
			return "os/win32/x86";
		} else if (isOSX()) {
			return "os/macosx/x86_64";
		}
		return "os/linux/x86";
	}

	/**
	 * @return the library path variable for this machine
	 */
	public static String getLibraryPathVar() {
		if (isWindows()) {
			return PATH;
		} else if (isOSX()) {
			return DYLD_LIBRARY_PATH;
		}
		return LD_LIBRARY_PATH;
	}

	/**
	 * @return the user home directory
	 */
	public static String userHome() {
		return System.getProperty("user.home");
	}

	/**
	 * @return the user home directory
	 */
	public static File userHomeFile() {
		return new File(userHome());
	}

	/**
	 * @return the location in user space for app data
	 */
	public static Path getUserAppDataLocation() {
		String initPath;
		if (isWindows) {
			initPath = EnvironmentVariableUtils.getDirectoryValue("APPDATA");
			if (initPath == null) {
				initPath = getTemporaryPath().toString();
			}
		} else { // For osx/linux, start from the user's home directory.
			initPath = userHome();
		}

		if (initPath == null) {
			return null;
		}

		Path path;
		if (isWindows) {
			path = Paths.get(initPath);
		} else if (isOSX) {
			// /Users/<username>/Library/Application Support
			path = Paths.get(initPath).resolve("Library").resolve("Application Support");
		} else {
			path = Paths.get(initPath).resolve(".config");
		}
		path = path.resolve("SimplicityStudio").resolve("5");
		if (!path.toFile().exists()) {
			path.toFile().mkdirs();
		}
		return path;
	}

	/**
	 * The user name of the account that started this java process.
	 *
	 * @return a user.name string.
	 */
	public static String userName() {
		return System.getProperty("user.name");
	}


	/**
	 * Is there a running process with the given process id?
	 *
	 * @param processId the id of the process to check
	 * @return true if there's an active process with that id
	 * @deprecated Use {@link OSUtils#isProcessRunning(long)} instead.
	 */
	@Deprecated
	public static boolean isProcessRunning(long processId) {
		return OSUtils.isProcessRunning(processId);
	}


}
