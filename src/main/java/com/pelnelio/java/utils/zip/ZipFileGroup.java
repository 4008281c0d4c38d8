package com.pelnelio.java.utils.zip;

import com.pelnelio.java.utils.FileUtils;
import com.pelnelio.java.utils.TextUtils;
import com.pelnelio.java.utils.log.Log;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A collection of files with a common zip file path prefix.
 */
public class ZipFileGroup
{
    private File baseDir;
    private final Map<File, String> entries = new LinkedHashMap<>();
    private final String zipPath;
    private int prefixStart;

    /**
     * Constructs a FileGroup instance with a base (prefix) directory and
     * the given zip path.
     * @param baseDir - the base directory all files must be relative to
     * @param zipPath - the zip path prefix for the entries of this group
     */
    public ZipFileGroup( File baseDir, String zipPath )
    {
        this.zipPath = zipPath;
        this.baseDir = canonical( baseDir );
        prefixStart = this.baseDir.getPath().length();
        if( !( this.baseDir.getPath().endsWith( "/" ) || this.baseDir.getPath().endsWith( "\\" ) ) )
        {
            ++prefixStart;
        }
    }

    /**
     * Adds a file to the list of files to zip.<p>
     *
     * The file <code>filePath</code> must be relative to  the configured baseDir; the
     * filename with the baseDir prefix will be stripped from the file path and used as
     * the zip path.<p>
     *
     * If filePath doesn't start with the configured baseDir, the file is ignored.<p>
     *
     * If zipPath is empty, it will be derived from the file path relative to the baseDir.
     */
    public void addFile( String filePath )
    {
        addFile( filePath, null );
    }

    public void addFile( String filePath, String zipPath )
    {
        if( TextUtils.isEmpty( filePath ) )
        {
            return;
        }
        addFile( new File( filePath ), zipPath );
    }

    public void addFile( File file )
    {
        addFile( file, null );
    }

    public void addFile( File file, String zipPath )
    {
        file = canonical( file );
        if( !file.toPath().startsWith( baseDir.toPath() ) )
        {
            return;
        }

        if( file.isDirectory() )
        {
            // should we allow just adding a directory to the list?
            Log.warning( "not adding " + file + " to file group -- expand directories in caller" );
            return;
        }

        if( TextUtils.isEmpty( zipPath ) )
        {
            zipPath = file.getPath().substring( prefixStart );
        }

        entries.put( file, zipPath );
    }

    public void addFiles( boolean allowDots, File... files )
    {
        if( files == null )
        {
            return;
        }
        for( File file : files )
        {
            file = canonical( file );
            if( !file.toPath().startsWith( baseDir.toPath() ) )
            {
                continue;
            }
            String zipPath = file.getPath().substring( prefixStart );
            String name = file.getName();
            if( !allowDots && name.startsWith( "." ) )
            {
                zipPath = zipPath.substring( 0, zipPath.length() - name.length() ) + name.substring( 1 );
            }
            addFile( file, zipPath );
        }
    }

    public void addAllFiles( boolean allowDots )
    {
        File[] allFiles = FileUtils.listFilesInTree( baseDir, false, null );
        addFiles( allowDots, allFiles );
    }

    public Map<File, String> getEntries()
    {
        return Collections.unmodifiableMap( entries );
    }

    public String getZipPath()
    {
        return this.zipPath;
    }

    /** The canonical form of the file, or its absolute form when the canonical one can't be had. */
    private static File canonical( File file )
    {
        try
        {
            return file.getCanonicalFile();
        }
        catch( IOException e )
        {
            return file.getAbsoluteFile();
        }
    }
}
