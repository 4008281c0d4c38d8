package com.pelnelio.java.utils;

import com.pelnelio.java.utils.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * This class contains utility functions for file management and access.
 */
public final class FileUtils {

    private static final ConcurrentHashMap<Object,?> syncMap = new ConcurrentHashMap<>(128, 0.5f, 64);

    private FileUtils() {}

    /**
     * Resolves a file path string provided by the user on an interactive command line interface.
     *
     * <p>Resolves the initial tilde characters to the user home, then resolves the result against
     * the parent directory if one is provided.
     *
     * @param parent may be null
     * @param path a user-provided path, possibly null
     * @return the resolved path, never null
     */
    public static Path resolve(final Path parent, final String path) {
        final Path cliPath = createCliFile(path).toPath();
        if (parent == null) {
            return cliPath;
        }
        return parent.resolve(cliPath);
    }

    /**
     * Attempts to compute the relative path from {@code path} to {@code baseDir}, if possible.
     *
     * @param path      The path to relativise against.
     * @param baseDir   The path to be expressed relative to {@code path}.
     * @return          The relative path, or empty if none exists.
     */
    public static Optional<Path> tryRelativise(Path path, Path baseDir)
    {
        // Resolve if both paths are absolute and have the same root
        // (otherwise Path#relativise will throw IllegalArgumentException).
        if (path.isAbsolute() && baseDir.isAbsolute() && Objects.equals(path.getRoot(),
                baseDir.getRoot()))
        {
            return Optional.of(path.relativize(baseDir));
        }
        else
        {
            // No relative path exists in relation to `baseDir`.
            return Optional.empty();
        }
    }

    /**
     * Processes any path string from the command line interface to a file.
     *
     * <p>This converts any initial tilde characters to the user home. Does <i>not</i> resolve
     * relative paths against the working directory.
     *
     * @param path a user-provided file path from a CLI, possibly null, commonly with initial tilde characters
     * @return the best file object response, never null.
     */
    public static File createCliFile(String path) {
        final String userHome = HostUtils.userHome();
        return createCliFile(path, userHome);
    }

    // ~ characters need to expand to the user.home root and create a new file with that string
    private static File createCliFile(String path, String userHome) {
        // PRECONDITION: userHome is the absolute path to the home dir with no trailing separator
        if (path == null) {
            return new File("");
        }
        if (("~").equals(path)) {
            return new File(userHome);
        }
        if (path.startsWith("~/") || (HostUtils.isWindows() && path.startsWith("~\\"))) {
            File fHome = new File(userHome);
            return new File(fHome, path.substring(2));
        }
        return new File(path);
    }



    public static String getUniqueFileName(final File workspaceDir, final String fileBaseName, String... otherProjNames) {
        final Set<String> fileSet = new HashSet<>();
        fillSetWithFiles(fileSet, workspaceDir, otherProjNames);
        return doGetUniqueFileName(fileBaseName, null, fileSet);
    }

    /**
     * Calculates a unique file name based on a list of set files.
     *
     * <p>Adds any files in the specified fileDir (non-recursive), and any additional files that
     * are not in that directory or in the .project/etc.
     *
     * @param fileBaseName the base name of the desired name, without extension, must not be null
     * @param fileExtension the extension of file, may be null or empty. Do not include the period
     * @param fileDir the directory where the file will exist, may be null
     * @param newFiles additional names that should not be used, possibly empty
     * @return the new unique name, which may be identical to the provided name. Never null.
     */
    public static String getUniqueFileName(String fileBaseName, String fileExtension,
            final File fileDir, String... newFiles) {
        final Set<String> fileSet = new HashSet<>();
        fillSetWithFiles(fileSet, fileDir, newFiles);
        return doGetUniqueFileName(fileBaseName, fileExtension, fileSet);
    }

    /**
     * Puts all files in the set!
     * @param fileSet
     * @param workspaceDir
     * @param otherProjNamesAndDirs
     */
    public static void fillSetWithFiles(Set<String> fileSet, File workspaceDir,
            String... otherProjNamesAndDirs) {
        if (otherProjNamesAndDirs != null) {
            for (String otherProj : otherProjNamesAndDirs) {
                fileSet.add(otherProj.toLowerCase(Locale.ROOT));
            }
        }

        if (workspaceDir != null) {
            // Add all the project directories in the workspace!
            final String[] projDirs = workspaceDir.list();
            if (projDirs != null) {
                for (final String projDir : projDirs) {
                    fileSet.add(projDir.toLowerCase(Locale.ROOT));
                }
            }
        }
    }

    public static String getUniqueFileName(final String fileBaseName,
            final Set<String> fileSet) {
        return doGetUniqueFileName(fileBaseName, null, fileSet);
    }

    /**
     * @deprecated use {@link #getUniqueFileName(String, Set)}
     */
    @Deprecated
    public static String doGetUniqueFileName(final String projName, final Set<String> otherProjs) {
        return getUniqueFileName(projName, otherProjs);
    }

    private static String doGetUniqueFileName(String fileBaseName, String fileExtension, final Set<String> otherProjs) {
        return doGetUniqueFileName(fileBaseName, fileExtension, "_", "", otherProjs);
    }

    /**
     * The begin string is at the beginning of the number and the end string is at the end of the number.
     *
     * @param fileName the file name without the extension
     * @param beginStr the begin string which we appended a unique number to
     * @param endStr the end string which we will append after a unique number as well
     * @param fileSet a set of existing files we should avoid duplicating
     * @return the new unique name, which may be identical to the original if possible. Never null.
     */
    public static String getUniqueFileName(final String fileName, final String beginStr, final String endStr,
            final Set<String> fileSet) {
        return doGetUniqueFileName(fileName, null, beginStr, endStr, fileSet);
    }

    private static String doGetUniqueFileName(String fileName, String fileExtension, final String beg, final String end,
            final Set<String> usedNames) {

        if (fileExtension == null) {
            fileExtension = "";
        }

        if (!fileExtension.isEmpty() && !fileExtension.startsWith(".")) {
            fileExtension = '.' + fileExtension;
        }

        if (usedNames == null || usedNames.isEmpty() || fileName == null) {
            return fileName + fileExtension;
        }

        String newProjName;
        if (usedNames.contains((fileName + fileExtension).toLowerCase(Locale.ROOT))) {
            final int maxTries = 100;
            for (int i = 2; i <= maxTries; ++i) {

                final StringBuilder sb = new StringBuilder(fileName);
                sb.append(beg).append(i).append(end);
                sb.append(fileExtension);
                newProjName = sb.toString();

                if (!usedNames.contains(newProjName.toLowerCase(Locale.ROOT))) {
                    return newProjName;
                }
            }
        }
        return fileName + fileExtension;
    }

    /**
     * Recursively finds all files which match the given glob.
     *
     * @param location          The location from which to start searching. Non-null.
     * @param glob              The glob pattern to search against.
     * @param maxDepth          The given file directory depth. It should be >= 0.
     * @return                  All matching files.
     * @throws IOException      If there was a problem discovering files.
     */
    public static Collection<File> findMatchingFiles(File location, String glob, int maxDepth) throws IOException
    {
        return findMatchingFiles(location, maxDepth, glob);
    }


    /**
     * Recursively finds all files which match any of the given globs.
     *
     * @param location          The location from which to start searching. Non-null.
     * @param maxDepth          The given file directory depth. It should be >= 0.
     * @param globs             The glob patterns to search against.
     * @return                  All matching files.
     * @throws IOException      If there was a problem discovering files.
     */
    public static Collection<File> findMatchingFiles(File location, int maxDepth, String... globs) throws IOException
    {
        Collection<File> matchedFiles = new ArrayList<>();

        List<PathMatcher> matchers = Stream.of(globs)
                .map(glob -> FileSystems.getDefault().getPathMatcher("glob:**/" + glob))
                .collect(Collectors.toList());

        Files.walkFileTree(location.toPath(), EnumSet.noneOf(FileVisitOption.class), maxDepth, new SimpleFileVisitor<Path>() {

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                if(matchers.stream().anyMatch(matcher -> matcher.matches(file)))
                    matchedFiles.add(file.toFile());

                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
                return FileVisitResult.CONTINUE;
            }
        });

        return matchedFiles;
    }

    /**
     * Reads the contents of a file and returns a non-null char array, decoded with the given
     * encoding, or with the default platform encoding if the encoding is null.
     *
     */
    public static char[] readFileContents(File file, String encoding) throws IOException {
        try (InputStream fis = new BufferedInputStream(new FileInputStream(file))) {
            return readInputStreamContentsAndClose(fis, encoding);
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static String readFileContents(Path file, Charset encoding) throws IOException {
        try (BufferedReader reader = Files.newBufferedReader(file, encoding)) {
            return String.valueOf(readReaderContentsAndClose(reader));
        }
    }

    public static char[] readInputStreamContentsAndClose(InputStream is, String encoding) throws IOException {
        Reader reader = null;
        try {
            if (encoding != null) {
                reader = new InputStreamReader(is, encoding);
            } else {
                reader = new InputStreamReader(is);
            }
            return readReaderContentsAndClose(reader);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    public static char[] readReaderContentsAndClose(Reader reader) throws IOException {
        char[] buf = new char[1024];
        StringBuffer sb = new StringBuffer();

        int len = 0;
        while ((len = reader.read(buf)) > 0) {
            sb.append(buf, 0, len);
        }
        reader.close();

        return sb.toString().toCharArray();
    }

    public static void writeFileContents(Path path, String contents, Charset charset) throws IOException {
        try (BufferedWriter writer = Files.newBufferedWriter(path, charset)) {
            writer.write(contents);
        }
    }

    public static void writeFileContents(File file, String text) throws IOException {
        writeFileContents(file, text.toCharArray(), null);
    }

    public static void writeFileContents(File file, char[] text, String encoding) throws IOException {
        writeOutputStreamContentsAndClose(new FileOutputStream(file), text, encoding);
    }

    public static void writeLines(File file, Collection<String> content) throws IOException {
        try (PrintWriter	pw = new PrintWriter(file))
        {
            for ( String s : content )
                pw.println(s);
        }
    }

    public static void appendLinesToFile(File file, Collection<String> content) throws IOException {
        try (FileWriter fw = new FileWriter(file, true);
             BufferedWriter bw = new BufferedWriter(fw);
             PrintWriter out = new PrintWriter(bw)) {
            content.forEach(out::println);
        }
    }

    public static void writeOutputStreamContentsAndClose(OutputStream os, char[] text, String encoding)
            throws IOException {
        Writer writer = null;
        if (encoding != null) {
            try {
                writer = new OutputStreamWriter(os, encoding);
            } catch (UnsupportedEncodingException e) {
                os.close();
                throw e;
            }
        } else {
            writer = new OutputStreamWriter(os);
        }
        writeWriterContentsAndClose(writer, text);
    }

    public static void writeWriterContentsAndClose(Writer writer, char[] text) throws IOException {
        try {
            writer.write(text, 0, text.length);
            writer.flush();
        } finally {
            writer.close();
        }
    }

    /**
     * List all the files in a directory tree and filter the results
     *
     * @param dir           The root directory of the tree.
     * @param recordDirectories     Include directories in the list.
     * @param filter               The FileFilter to use on the files.
     * @return                      The list of files.
     */
    public static File[] listFilesInTree(File dir, boolean recordDirectories, FileFilter filter) {
        List<File> files = new ArrayList<>();

        listFilesInTreeHelper(files, dir, filter, recordDirectories);
        return files.toArray(new File[files.size()]);
    }

    /**
     * Helper method to stepping thru the directories and finding all the files
     *
     * @param files The list of files found
     * @param dir The current directory
     * @param filter The FileFilter to use for any files
     * @param recordDirectories Include directories in the list.
     */
    private static void listFilesInTreeHelper(List<File> files, File dir, FileFilter filter, boolean recordDirectories) {
        if (recordDirectories) {
            files.add(dir);
        }

        // Grab all the entries, both directories and files
        File[] allEntries = dir.listFiles();
        if (allEntries == null) {
            // Either not a directory or an I/O error
            return;
        }

        // For each directory or file do the same thing
        for (File fileOrDir : allEntries) {
            if (fileOrDir.getName().equals(".") || fileOrDir.getName().equals("..")) {
                continue;
            }

            if (fileOrDir.isDirectory()) {
                if (filter == null || filter.accept(fileOrDir)) {
                    listFilesInTreeHelper(files, fileOrDir, filter, recordDirectories);
                }
            } else if (filter == null || filter.accept(fileOrDir)) {
                files.add(fileOrDir);
            }
        }
    }

    /**
     * Copy a single file, replacing any existing target file.
     * Concurrent copies to the same target file are serialized.
     *
     * @param from                  From file.
     * @param to                   To file.
     * @throws IOException          If there is an error reading from 'from' file or writing to 'to' file.
     */
    public static void copyFile(File from, File to) throws IOException {
        try {
            syncMap.compute(to, (k,v) -> {
                try {
                    // on Windows, if to is a file and is not writable, make it writable
                    if (to.exists() && !to.canWrite() && HostUtils.isWindows()) {
                        Files.setAttribute(to.toPath(), "dos:readonly", false);
                    }

                    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.COPY_ATTRIBUTES);

                    try {
                        Files.setLastModifiedTime(to.toPath(), FileTime.from(Instant.now()));
                    } catch (IOException ioe) {
                        // Ignore
                    }
                } catch (IOException ioe) {
                    throw new UncheckedIOException(ioe);
                }
                return null;
            });
        } catch (UncheckedIOException re) {
            // Unwrap
            throw re.getCause();
        }
    }

    /**
     * Copy an InputStream instance to a file, reading and writing the bytes. Closes the InputStream
     * when the copy succeeds.
     *
     * @param in    the stream to read from, must be readable
     * @param to    the file to write, must be writable
     * @throws IOException Attempt to write to "to" failed.
     */
    public static void copyFile(InputStream in, File to) throws IOException {
        try (FileOutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

        }
        in.close();
    }

    /**
     * Copy a directory tree to a new directory.
     *
     * @param from                  From directory.
     * @param to                   To directory.
     * @throws IOException          If there is an error reading from 'from' file or writing to 'to' file.
     */
    public static void copyTree(File from, File to, FileFilter filter) throws IOException {
        // If the "from" file does not exist throw an exception
        if (!from.exists()) {
            throw new IOException("Source of copy '" + from.getName() + "' doesn't exist");
        }

        // If the "to" directory is the same as the "from" directory then throw an exception
        if (to.getCanonicalPath().equals(from.getCanonicalPath())) {
            throw new IOException("'" + from.getName() + "' cannot copy to itself");
        }

        if (from.isDirectory()) {
            File[] children = from.listFiles(filter);
            if (children == null) {
                throw new IOException("Cannot list '" + from.getName() + "'");
            }
            to.mkdirs();
            for (File kid : children) {
                File curto = new File(to, kid.getName());
                copyTree(kid, curto, filter);
            }
        } else {
            copyFile(from, to);
        }
    }

    /**
     * @param from                  From directory.
     * @param to                   To directory.
     * @throws IOException          If there is an error reading from 'from' file or writing to 'to' file.
     */
    public static void copyTreeNoParent(File from, File to, FileFilter filter) throws IOException {
        if (!from.isDirectory()) {
            throw new IOException("Source is not a directory");
        }

        File[] files = from.listFiles(filter);
        if (files == null) {
            throw new IOException("Cannot list '" + from.getName() + "'");
        }
        to.mkdirs();

        for (File file : files) {
            File curto = new File(to, file.getName());

            if (file.isDirectory()) {
                copyTree(file, curto, filter);
            } else {
                copyFile(file, curto);
            }
        }
    }

    /**
     * Visit the directory, and call the objects 'visitFile' for all files in the tree and 'exitDirectory' when the tree
     * from this directory is completed
     *
     * @param out   The visitor to call
     * @param dir   The common root directory
     */
    public static void accept(File dir, IFileVisitor out) {

        if(out.enterDirectory(dir))
        {
            try {
                File[] ents = dir.listFiles();
                if (ents == null)
                    return;
                for(File ent : ents ) {
                    if(ent.isDirectory())
                        accept(ent, out);
                    else
                        out.visitFile(ent);
                }
            } finally {
                out.exitDirectory(dir);
            }
        }



    }

    public static void deleteDirectoryContents(File dir) throws IOException {
        final int DEFAULT_RETRY_INTERVAL_MS = 500;
        final int DEFAULT_RETRY_COUNT = 3;
        deleteDirectoryContents(dir, DEFAULT_RETRY_INTERVAL_MS, DEFAULT_RETRY_COUNT);
    }

    /**
     * Deletes all contents of the given directory. The directory itself is not deleted.
     *
     * @param dir to get contents of
     * @throws IOException if one or more contents cannot be deleted
     */
    private static void deleteDirectoryContents(File dir, int timeout, int retries) throws IOException {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectoryAndContents(file, timeout, retries);
                }
            }
        }
        files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                    if (!file.delete()) {
                        throw new IOException("Failed to delete " + file.getAbsolutePath());
                    }
            }
        }
    }

    /**
     * Deletes the given directory and all of its contents.
     *
     * @param dir to delete
     * @throws IOException if one or more contents cannot be deleted
     */
    public static void deleteDirectoryAndContents(File dir) throws IOException {
        final int DEFAULT_RETRY_INTERVAL_MS = 500;
        final int DEFAULT_RETRY_COUNT = 3;
        deleteDirectoryAndContents(dir, DEFAULT_RETRY_INTERVAL_MS, DEFAULT_RETRY_COUNT);
    }

    /**
     * Deletes the given directory and all of its contents.
     *
     * @param dir to delete
     * @throws IOException if one or more contents cannot be deleted
     */
    private static void deleteDirectoryAndContents(File dir, int timeout, int retries) throws IOException {
        final int MINIMAL_RETRY_INTERVAL_MS = 50;
        final int RETRY_COUNT = 0;
        IOException ioException;
        int tries = 0;
        do {
            ioException = null;
            try {
                deleteDirectoryContents(dir, MINIMAL_RETRY_INTERVAL_MS, RETRY_COUNT);
                if (dir.exists() && !dir.delete()) {
                    throw new IOException("Failed to delete " + dir.getAbsolutePath());
                }
            } catch (IOException ioe) {
                ioException = ioe;
                // if a retry is set, back off and try again, hopefully any file locks will be removed before the next try
                if (++tries < retries) {
                    LangUtilities.sleepSafely(timeout);
                }
            }
        } while ((ioException != null) && (tries < retries));
        if (ioException != null) {
            throw ioException;
        }
    }

    /**
     * Returns a copy of the given file with its file extension stripped.
     *
     * @param file Represents the filename as a file object
     * @return A copy of file without the extension
     */
    @SuppressWarnings("ExtractMethodRecommender")
    public static File stripExtension(File file) {
        if (file == null) {
            return null;
        }
        String newName = stripExtension(file.getName());
        return new File(file.getParentFile(), newName);
    }

    /**
     * Returns a copy of the given filename with its file extension stripped.
     *
     * @param fileName Represents the filename without the path
     * @return A copy of fileName without the extension
     */
    public static String stripExtension(String fileName) {
        String result = fileName;

        if (fileName != null) {
            int pos = fileName.lastIndexOf('.');

            if (pos >= 1)   // don't strip extension from '.cproject' file
            {
                result = fileName.substring(0, pos);
            }
        }

        return result;
    }

    /**
     * Extracts the extension from the given file.
     *
     * @param file Represents the filename as a file object
     * @return The filename extension of the given file not including the
     * separator. Or null if no extension exists.
     */
    public static String getExtension(File file) {
        if (file == null) {
            return null;
        }

        return getExtension(file.getName());
    }

    /**
     * Extracts the extension from the given filename.
     *
     * @param fileName Represents the filename without the path
     * @return The filename extension of the given fileName not including the
     * separator. Or null if no extension exists.
     */
    public static String getExtension(String fileName) {
        String result = null;

        if (fileName != null) {
            int pos = fileName.lastIndexOf('.');
            if (pos >= 0) {
                result = fileName.substring(pos + 1);
            }
        }

        return result;
    }

    /**
     * Gets the last path segment from a path ( AKA sub path )
     *
     * @param fullPath the path to parse, may be null
     * @return the value of the last segment or null if fullPath is null
     */
    public static String getLastPathSegment(File fullPath) {
        if (fullPath != null) {
            return fullPath.getName();
        } else {
            return null;
        }
    }

    /**
     * Adds a path segment to the end of an existing path
     *
     * @param fullPath    the base path
     * @param pathSegment the segment to append
     * @return new path with the segment appended
     */
    public static File addLastPathSegment(File fullPath, String pathSegment) {
        if (fullPath == null || pathSegment == null) {
            return fullPath;
        }

        return new File(fullPath, pathSegment);
    }

    /**
     * Replaces the file extension of the given path. If there is no extension, the new one is appended.
     */
    public static File replaceFileExtension(File fullPath, String newExtension) {
        if (fullPath == null) {
            return fullPath;
        }

        File updated = removeFileExtension(fullPath);
        return addFileExtension(updated, newExtension);
    }

    /**
     * Adds a file extension to an existing path
     *
     * @param fullPath     the base path
     * @param newExtension the extension to append
     * @return new path with the extension appended
     */
    public static File addFileExtension(File fullPath, String newExtension) {
        if (fullPath == null || newExtension == null) {
            return fullPath;
        } else {
            return new File(fullPath.getParentFile(), fullPath.getName() + '.' + newExtension);
        }
    }

    /**
     * Removes the file extension from the end of an existing path
     *
     * @param fullPath the base path
     * @return new path with the extension removed, or the given path if it has no extension
     */
    public static File removeFileExtension(File fullPath) {
        if (fullPath == null) {
            return fullPath;
        }
        String name = fullPath.getName();

        int index = name.lastIndexOf('.');
        if (index > 0) {
            name = name.substring(0, index);
            return new File(fullPath.getParentFile(), name);
        } else {
            return fullPath;
        }
    }

    /**
     * @return total size on disk of the file, or of all files in the tree if it is a directory
     */
    public static long getFileSize(File file) {
        long sz = 0;
        if (file != null && file.exists()) {
            try (Stream<Path> fileStream = Files.walk(file.toPath())) {
                sz = fileStream.mapToLong(p -> p.toFile().length()).sum();
            } catch (IOException ioe) {
                Log.error("Could not calculate file size, " + file.getPath(), ioe);
            }
        }

        return sz;
    }

    /**
     * Converts a URL into a File object
     *
     * @param url the URL representing the file.
     * @return a non-null File object
     */
    public static File fileFromUrl(URL url) {
        File f = null;
        try {
            f = new File(url.toURI());
        } catch (Exception e) {
            f = new File(url.getPath());
        }

        return f;
    }

    /**
     * Reads all the lines of a file into strings and returns a list.
     *
     * @param f the file to read
     * @return a non-null list, possibly empty, of lines
     * @throws IOException if a problem occurs opening or reading from the file
     */
    public static List<String> readLines(File f) throws IOException {
        try (InputStream is = new FileInputStream(f)) {
            return readLines(is);
        }
    }

    /**
     * Converts a stream to a list of strings.
     *
     * @param is the stream to read
     * @return a non-null list, possibly empty, of lines
     * @throws IOException if a problem occurs reading from the stream
     */
    public static List<String> readLines(InputStream is) throws IOException {

        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        String line = null;
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }

        return lines;
    }

    /**
     * Checks if the given string represents an actual file.
     *
     * @param s the path to the supposed file
     * @return true if the file exists and false otherwise.
     */
    public static boolean fileExists(String s) {
        if (s == null) {
            return false;
        }

        try {
            File f = new File(s);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false; // Invalid path
        }

        return true;
    }

    /**
     * Returns true if and only if 'dir' is 'parent' or a child directory of 'parent'
     *
     * @param parent     The presumed parent directory
     * @param dir        A directory to check
     * @return           true if and only if 'dir' is 'parent' or a child directory of 'parent'
     */
    public static boolean isChildDirectory(File parent, File dir) {
        if (parent == null) {
            return false;
        }

        // Resolve files to absolute paths
        parent = parent.getAbsoluteFile();
        dir = dir.getAbsoluteFile();

        while (dir != null) {
            // Found parent dir?
            if (dir.equals(parent)) {
                return true;
            }
            // Scale hierarchy upward and recheck
            dir = dir.getParentFile();
        }
        return false;
    }

    /**
     * <p>
     * Checks if the path is valid and if the supposed path is a directory, or not. If the path isn't
     * valid or the
     * path isn't a directory then the result will be false.</p>
     * <p>
     * Note: It does not check if the directory is writable, executable, or readable.
     * </p>
     *
     * @param path The path that could be a directory
     * @return true if it is a directory or false if it invalid or not a directory
     */
    public static boolean isValidDirectory(String path) {
        if (!TextUtils.isBlank(path)) {
            File file = new File(path);
            return file.isDirectory();
        }

        return false;
    }

    /**
     * Creates a list whose elements are segments of the given path, from the last segment up to the root.
     *
     * @param f the path to be segmented
     * @return a list of segments, or null if the canonical path cannot be determined
     */
    private static List<String> getPathList(File f) {
        List<String> list = new ArrayList<>();

        if (f == null) {
            return list;
        }

        try {
            for (File current = f.getCanonicalFile(); current != null;
                    current = current.getParentFile()) {
                list.add(current.getName());
            }
        } catch (IOException e) {
            Log.warning("Cannot get path list from file: " + f, e);
            list = null;
        }
        return list;
    }

    /**
     * Compares two lists of path segments and computes the relative path from
     * directory a, assumed to be the home directory, to directory b. A path to
     * "." will be returned if the two file paths are the same.
     *
     * @param a the home directories segmented into a list
     * @param b the path to be related to the home directory
     * @return a non-null relative path
     */
    public static String matchPathLists(List<String> a, List<String> b, String filePathSeparator) {
        if (filePathSeparator == null) {
            filePathSeparator = File.separator;
        }

        // start at the root end of the lists
        // iterate while both lists are equal
        int i = a.size() - 1;
        int j = b.size() - 1;
        String result = "";

        // first eliminate common root
        while (i >= 0
                && j >= 0
                && a.get(i).equals(b.get(j))) {
            i--;
            j--;
        }

        // for each remaining level in the root of a
        // we need to add a parent reference and a separator
        for (; i >= 0; i--) {
            result += ".." + filePathSeparator;
        }


        // for each level in b, we need to add a "directory" and then a
        // separator
        for (; j >= 1; j--) {
            result += b.get(j) + filePathSeparator;
        }

        // for the last level in b, we need to add a "directory",
        if (j > -1) {
            result += b.get(j);
        }

        if (result.endsWith(filePathSeparator)) {
            result = result.substring(0, result.length() - filePathSeparator.length());
        }

        if (result.isEmpty()) {
            result = ".";
        }

        return result;
    }

    public static String getRelativePath(File home, File f) {
        return matchPathLists(getPathList(home), getPathList(f), null);
    }

    public static String getRelativePath(File home, File f, String filePathSeparator) {
        return matchPathLists(getPathList(home), getPathList(f), filePathSeparator);
    }

    /**
     * Reads a file into a map.
     */
    private static Map<String, String> readKeyValueMap(LineNumberReader reader)
            throws IOException {

        Map<String, String> map = new LinkedHashMap<>();
        String line = "";

        while ((line = reader.readLine()) != null) {
            if (line.startsWith("#") || line.length() == 0) {
                continue;
            }

            String[] keyValue = TextUtils.readKeyValue(line);
            if (keyValue == null) {
                continue;
            }

            map.put(keyValue[0], TextUtils.escapeValue(keyValue[1]));
        }

        return map;
    }

    private static List<String[]> readKeyValueList(LineNumberReader reader)
            throws IOException {

        List<String[]> list = new ArrayList<>();
        String line = "";

        while ((line = reader.readLine()) != null) {
            if (line.startsWith("#") || line.length() == 0) {
                continue;
            }

            String[] keyValue = TextUtils.readKeyValue(line);
            if (keyValue == null) {
                continue;
            }

            list.add(new String[]{keyValue[0], TextUtils.escapeValue(keyValue[1])});
        }

        return list;
    }

    public static Map<String, String> readKeyValueMap(File propertyFile)
            throws IOException {
        try (LineNumberReader reader
                = new LineNumberReader(new InputStreamReader(new FileInputStream(propertyFile)))) {
            return readKeyValueMap(reader);
        }
    }

    public static Map<String, String> readKeyValueMap(URL propertyFile)
            throws IOException {
        try (LineNumberReader reader
                = new LineNumberReader(new InputStreamReader(propertyFile.openStream()))) {
            return readKeyValueMap(reader);
        }
    }

    public static List<String[]> readKeyValueList(URL propertyFile)
            throws IOException {
        try (LineNumberReader reader
                = new LineNumberReader(new InputStreamReader(propertyFile.openStream()))) {
            return readKeyValueList(reader);
        }
    }

    public static Properties readProperties(File file) throws IOException {

        if (file.exists() && file.canRead()) {
            final Properties props = new Properties();
            try (InputStream is = new FileInputStream(file)) {
                props.load(is);
                return props;
            }

        }

        throw new FileNotFoundException(file.getAbsolutePath());
    }

    public static void writeProperties(Properties props, File file) throws IOException {

        if (file.exists() && file.canRead()) {
            try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
                props.store(os, "");
            }
        } else {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
    }

    /**
     * Finds a named file in a list of directories. The search is done iteratively over the path list and each time a new
     * File object is created that represents the same directory and the given file name. Full searching of the absolute
     * path is not necessary.
     *
     * @param paths    directories to search
     * @param name of the file
     * @return a non-null File object if the file exists, otherwise null
     */
    public static File locate(List<File> paths, String name) {
        for (File dir : paths) {
            File candidate = new File(dir, name);
            if (candidate.exists()) {
                return candidate;
            }
        }
        return null;
    }

    public static File locate(File directory, String[] names) {
        for (final String name : names) {
            final File f = new File(directory, name);
            if (f.exists()) {
                return f;
            }
        }

        return null;
    }

    /**
     * Check if a file matches a glob. Useful for excluding files that meet certain conditions.
     *
     * @param f         The file to check
     * @param glob      The glob to check against
     * @return true if the file matches this glob
     */
    public static boolean  matchesGlob(File f, String glob){
        String actualGlobUsed;
        Path matchingPath;

        if(HostUtils.isWindows()) {
            // windows glob assumes forward slashes.
            if(glob.contains("\\")) {
                actualGlobUsed = glob.replaceAll(Pattern.quote("\\"), "/");
            }
            else
                actualGlobUsed = glob;

            // turn file path into a path with forwardslash
            String s = f.getAbsolutePath().replaceAll(Pattern.quote("\\"), "/");
            matchingPath = Paths.get(s);
        }
        else {
            // unix can use as-is.
            actualGlobUsed = glob;
            matchingPath  = f.toPath();
        }

        // properly formatted glob...begins with keyword "glob:"
        if(!actualGlobUsed.startsWith("glob:"))
            actualGlobUsed = "glob:" + actualGlobUsed;

        PathMatcher pm = FileSystems.getDefault().getPathMatcher(actualGlobUsed);

        return pm.matches(matchingPath);
    }


    public static void setExecutable(File f) {
        if (f.canExecute() == false) {
            if (f.setExecutable(true) == false) {
                Log.warning("Failed to set file as executable: " + f.getAbsolutePath());
            }
        }
    }

    /**
     * Converts possibly null Files to Paths.
     *
     * @param target possibly null file
     * @return  the result of File#toPath, or null if target is null
     */
    public static Path toPathNullable(File target) {
        if (target == null) {
            return null;
        }
        return target.toPath();
    }

    /**
     * Determines if two paths are the same file. Unlike {@link Files#isSameFile(Path, Path)},
     * does not throw an IOException; if one occurs, the normalized paths are compared instead.
     * @param first The first path to check.
     * @param second The second path to check.
     * @return  True if the paths are the same file, false if the paths differ or either is null.
     */
    public static boolean isSameFile(Path first, Path second) {
        if (first == null || second == null) {
            return false;
        }
        try {
            return Files.isSameFile(first, second);
        } catch (IOException e) {
            Path cleanedFirst = first.normalize();
            Path cleanedSecond = second.normalize();
            return cleanedFirst.equals(cleanedSecond);
        }
    }
}
