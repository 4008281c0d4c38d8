package com.pelnelio.java.utils.zip;

import com.pelnelio.java.utils.TextUtils;
import com.pelnelio.java.utils.api.ICanceler;
import com.pelnelio.java.utils.function.ThrowableConsumer;
import com.pelnelio.java.utils.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Utility class to assist in working with zip archives.
 * <p>
 * The largest file count and size of an expanded zip file can be passed to unzip
 * in order to support expanding large files or to protect against large archives.<p>
 *
 * By default, at most 8192 files and 5100273664 bytes are expanded from an archive.
 */
public class ZipUtils
{
    public static class FileGroup extends ZipFileGroup
    {
        public FileGroup( File baseDir, String zipEntryPrefix )
        {
            super( baseDir, zipEntryPrefix );
        }
    }

    private static final int BUFFER_SIZE = 1024;
    private static final long MAX_CONTENT_SIZE = 5100273664L;
    private static final int MAX_FILE_COUNT = 8192;

    /**
     * Legacy method -- see {@link #zipArchiveFiles(String, List)}
     * @param zippath the location of the zip file to create
     * @param groups the groups to add
     * @return null
     * @throws IOException if an error occurs
     */
    public static File zipFiles( String zippath, List<? extends FileGroup> groups ) throws IOException
    {
        zipFiles( new File( zippath ), groups, ICanceler.NEVER_CANCEL );
        return null;
    }

    /**
     * Zip the given file groups into an archive at the specified location.
     * <p>
     * If zip path is a relative path, then the zipped file root will be the working directory.<p>
     *
     * The array of file groups define a set of files to zip within a group's common zip path "folder".<p>
     *
     * @param zippath the location of the zip file to create
     * @param groups the groups to add
     * @return null
     * @throws IOException if an error occurs
     */
    public static File zipArchiveFiles( String zippath, List<? extends FileGroup> groups ) throws IOException
    {
        return zipFiles( zippath, groups );
    }

    /**
     * Reads url as a zip file and unzips its content to the given directory.
     * @param zip the zip as a URL
     * @param outputDirectory the location where the zip is expanded
     * @throws IOException if an error occurs
     */
    public static void unzip( URL zip, File outputDirectory ) throws IOException
    {
        unzip( zip, outputDirectory, false );
    }

    /**
     * Reads url as a zip file and unzips its content to the given directory.
     * @param zip the zip as a URL
     * @param outputDirectory the location where the zip is expanded
     * @param setPerms if set, the unix file permissions metadata in the zip entries will be applied to the unzipped files
     * @throws IOException if an error occurs
     */
    public static void unzip( URL zip, File outputDirectory, boolean setPerms ) throws IOException
    {
        unzip( zip, outputDirectory, null, setPerms, s->
        {
        } );
    }

    /**
     * Reads url as a zip file and unzips its content to the given directory.
     * @param zip the zip as a URL
     * @param outputDirectory the location where the zip is expanded
     * @param dirNames one or more to extract
     * @param setPerms if set, the unix file permissions metadata in the zip entries will be applied to the unzipped files
     * @param operationCallback invoked for each entry in the zip
     * @throws IOException if an error occurs
     */
    public static void unzip( URL zip, File outputDirectory, String[] dirNames, boolean setPerms,
                              Consumer<String> operationCallback ) throws IOException
    {
        unzip( zip, outputDirectory, dirNames, setPerms, MAX_FILE_COUNT, MAX_CONTENT_SIZE, operationCallback );
    }

    /**
     * Reads url as a zip file and unzips its content to the given directory.
     * @param zip the zip as a URL
     * @param outputDirectory the location where the zip is expanded
     * @param dirNames one or more to extract
     * @param setPerms if set, the unix file permissions metadata in the zip entries will be applied to the unzipped files
     * @param maxFiles when the zip has above this number of files, an error will be thrown; used for protecting against zip bombs
     * @param maxSize when the unzipped content is larger than this value (in bytes), an error will be thrown; used for protecting against zip bombs
     * @param operationCallback invoked for each entry in the zip
     * @throws IOException if an error occurs
     */
    public static void unzip( URL zip, File outputDirectory, String[] dirNames, boolean setPerms,
                              int maxFiles, long maxSize, Consumer<String> operationCallback ) throws IOException
    {
        Path outPath = outputDirectory.toPath().toAbsolutePath().normalize();
        Set<String> dirNameSet = dirNames == null ? null : new HashSet<>( Arrays.asList( dirNames ) );
        try( ZipInputStream zis = new ZipInputStream( zip.openStream() ) )
        {
            ZipEntry nextEntry;
            byte[] buff = new byte[ BUFFER_SIZE ];
            int numFiles = 0;
            long totalSize = 0;

            while( ( nextEntry = zis.getNextEntry() ) != null )
            {
                if( dirNameSet != null )
                {
                    String firstSegment = Path.of( nextEntry.getName() ).getName( 0 ).toString();
                    if( !dirNameSet.contains( firstSegment ) )
                    {
                        continue;
                    }
                }
                operationCallback.accept( nextEntry.getName() );

                if( nextEntry.isDirectory() )
                {
                    Path dir = getUnzippedFile( outPath, nextEntry.getName() );
                    Files.createDirectories( dir );
                }
                else
                {
                    Path entryPath = getUnzippedFile( outPath, nextEntry.getName() );
                    Files.createDirectories( entryPath.getParent() );
                    try( OutputStream fos = new BufferedOutputStream( new FileOutputStream( entryPath.toFile() ) ) )
                    {
                        while( true )
                        {
                            int cnt = zis.read( buff );
                            if( cnt == -1 )
                            {
                                break;
                            }
                            fos.write( buff, 0, cnt );
                            totalSize += cnt;
                            if( totalSize > maxSize )
                            {
                                throw new IOException( "Zip file is too large to unzip!" );
                            }
                        }
                        zis.closeEntry();
                    }

                    numFiles++;
                    if( numFiles > maxFiles )
                    {
                        throw new IOException( "Zip file has too many files to unzip!" );
                    }
                    if( setPerms )
                    {
                        // Need to apply file permissions, kept in the one-byte extra field that
                        // setMinimalPermission writes; other extra fields carry no permissions
                        byte[] extra = nextEntry.getExtra();
                        if( extra != null && extra.length == 1 )
                        {
                            boolean success = true;
                            if( ( extra[ 0 ] & 0x04 ) != 0 )
                            {
                                success &= entryPath.toFile().setReadable( true, false );
                            }
                            if( ( extra[ 0 ] & 0x2 ) != 0 )
                            {
                                success &= entryPath.toFile().setWritable( true, false );
                            }
                            if( ( extra[ 0 ] & 0x01 ) != 0 )
                            {
                                success &= entryPath.toFile().setExecutable( true, false );
                            }
                            if( !success )
                            {
                                Log.warning( "Failed to update permissions for " + entryPath );
                            }
                        }
                    }
                }
            }
        }
    }

    private static Path getUnzippedFile( Path outDir, String entryName ) throws IOException
    {
        Path entryPath = outDir.resolve( entryName ).normalize().toAbsolutePath();
        if( entryPath.startsWith( outDir ) )
        {
            return entryPath;
        }
        else
        {
            throw new IOException( "Attempting to expand outside of expansion directory! " +
                    "Expanded path '" + entryPath + "' is outside of expansion root '" + outDir + "'" );
        }
    }

    public static void zipDirectory( File zipFile, File directory, ICanceler monitor ) throws IOException
    {
        doRunZip( zipFile, ( zipStream ) -> addZipDirectory( zipStream, directory, directory.toPath(), monitor ) );
    }

    private static void addZipDirectory( ZipOutputStream zipStream, File directory, Path root, ICanceler monitor ) throws IOException
    {
        File[] files = directory.listFiles();
        if( files == null )
        {
            return;
        }
        byte[] buff = new byte[ 1000 ];

        for( File file : files )
        {
            if( monitor.isCanceled() )
            {
                throw new CancellationException();
            }

            if( file.isDirectory() )
            {
                addZipDirectory( zipStream, file, root, monitor );
            }
            else
            {
                Path relativize = root.relativize( file.toPath() );
                zipFile( zipStream, buff, file, relativize.toString(), monitor );
            }
        }
    }

    /**
     * Zip the given file groups into an archive at the specified location.
     * <p>
     * If zip path is a relative path, then the zipped file root will be the working directory.<p>
     *
     * The array of file groups define a set of files to zip within a group's common zip path "folder".<p>
     *
     * @param zippath the location of the zip file to create
     * @param groups the groups to add
     * @param monitor monitor
     * @throws IOException if an error occurs
     */
    public static void zipFiles( File zippath, List<? extends ZipFileGroup> groups, ICanceler monitor ) throws IOException
    {
        doRunZip( zippath, ( out ) -> doZipFileGroups( zippath, groups, monitor, out ) );
    }

    /**
     * Zip the given file groups into an archive at the specified location.
     * <p>
     * If zip path is a relative path, then the zipped file root will be the working directory.<p>
     *
     * The array of file groups define a set of files to zip within a group's common zip path "folder".<p>
     *
     * @param zippath the location of the zip file to create
     * @param groups the groups to add
     * @param monitor monitor
     * @throws IOException if an error occurs
     */
    public static void zipArchiveFiles( File zippath, List<? extends ZipFileGroup> groups, ICanceler monitor ) throws IOException
    {
        zipFiles( zippath, groups, monitor );
    }

    private static void doZipFileGroups( File zippath, List<? extends ZipFileGroup> groups, ICanceler monitor,
                                         ZipOutputStream out ) throws IOException
    {
        byte[] buff = new byte[ BUFFER_SIZE ];

        for( ZipFileGroup group : groups )
        {
            if( group == null )
            {
                continue;
            }

            String groupZipPath = "";
            if( TextUtils.hasContent( group.getZipPath() ) )
            {
                groupZipPath = group.getZipPath() + '/';
            }

            for( Map.Entry<File, String> next : group.getEntries().entrySet() )
            {
                File file = next.getKey();

                try
                {
                    zipFile( out, buff, file, groupZipPath + next.getValue(), monitor );
                }
                catch( FileNotFoundException e )
                {
                    // let's try to zip as many files as we can
                }
                catch( CancellationException | IOException e )
                {
                    throw e;
                }
                catch( Throwable t )
                {
                    Log.error( "Error adding file " + file + " to " + zippath, t );
                }
            }
        }
    }

    private static void doRunZip( File zipFile, ThrowableConsumer<ZipOutputStream, IOException> consumer ) throws IOException
    {
        if( zipFile == null )
        {
            return;
        }

        try( ZipOutputStream zipStream = new ZipOutputStream( new FileOutputStream( zipFile ) ) )
        {
            consumer.accept( zipStream );
        }
        catch( CancellationException e )
        {
            // quiet
        }
        catch( IOException e )
        {
            throw e;
        }
    }

    /**
     * @throws IOException if an error occurs
     * @throws FileNotFoundException if the file isn't found
     */
    private static void zipFile( ZipOutputStream zipStream, byte[] buff, File file, String zipEntryPath, ICanceler monitor )
            throws IOException, FileNotFoundException
    {
        ZipEntry zipEnt = new ZipEntry( zipEntryPath );
        setMinimalPermission( file, zipEnt );

        try( InputStream is = new BufferedInputStream( new FileInputStream( file ) ) )
        {
            zipStream.putNextEntry( zipEnt );
            int cnt;
            while( true )
            {
                if( monitor.isCanceled() )
                {
                    throw new CancellationException();
                }
                cnt = is.read( buff );
                if( cnt == -1 )
                {
                    break;
                }
                zipStream.write( buff, 0, cnt );
            }
        }
        zipStream.closeEntry();
    }

    private static void setMinimalPermission( File file, ZipEntry zipEnt )
    {
        byte[] extra = new byte[ 1 ];
        extra[ 0 ] = 0;
        if( file.canRead() )
        {
            extra[ 0 ] |= 0x4;
        }
        if( file.canWrite() )
        {
            extra[ 0 ] |= 0x2;
        }
        if( file.canExecute() )
        {
            extra[ 0 ] |= 0x1;
        }
        zipEnt.setExtra( extra );
    }
}
