package com.st.components.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FilenameUtils;

public class FilesUtils 
{
    
    /**
     * Retries File.delete up to 1000 times with no pause, because delete only reports failure and
     * gives no reason. A null or already missing file counts as deleted. This method never returns
     * false: it returns true or throws IOException.
     */
    public static boolean delete(File f) throws IOException 
    {
        int i = 0;
        if (f == null || !f.exists())
            return true;
        while(!f.delete() && i < 1000) i++;
        if (i >= 1000)
            throw new IOException("Can't delete "+f.getAbsolutePath());
        
        return true;
    }
    
    /**
     * Any existing target is deleted first, because File.renameTo can fail when the destination
     * exists. If that delete fails it throws before the rename is attempted. The rename is then
     * retried the same way as delete.
     */
    public static boolean renameTo(File old, File code) throws IOException 
    {
        int i = 0;
        if (code.exists()) delete(code);
        while(!old.renameTo(code) && i < 1000) i++;
        if (i >= 1000)
            throw new IOException("Can't rename "+old.getAbsolutePath()+" into "+code.getAbsolutePath());
        return true;
    }
    

    /**
     * Backslashes become slashes, then "//" pairs are collapsed in a single pass, so "a\\b"
     * becomes "a/b". Runs of three or more are only shortened: "a///b" becomes "a//b".
     */
    public static String normalizePath(String path) 
    {   
        return path.replaceAll("\\\\", "/").replaceAll("//", "/");
        
    }

    /**
     * The new extension is appended as given, so it must carry its own dot. ("dir/a.txt", ".bak")
     * gives "dir" + separator + "a.bak". Only the last dot counts, so "a.tar.gz" gives
     * "a.tar.bak". A name without a dot keeps the whole path: "README" gives "README.bak".
     */
    public static String changeExtension ( String sOriginalName, 
                                            String sNewExtension )
    {
        File clFile = new File ( sOriginalName );
        String sNewPathFileName;
        String sParentPath = clFile.getParent();
        String sFileName = clFile.getName();
        int iLastDot = sFileName.lastIndexOf ( "." );
    
        if ( iLastDot != -1 )
        {
            sNewPathFileName = sFileName.substring (0, iLastDot) + sNewExtension;
            if (sParentPath != null )
            {
                sNewPathFileName = sParentPath + File.separator + sNewPathFileName; 
            }
        }
        else
        {
            sNewPathFileName = sOriginalName + sNewExtension;
        }
        
        return sNewPathFileName;
    }

    /**
     * Either separator is accepted, and the text after the last one is returned. "C:\x\y.txt"
     * gives "y.txt", "dir/" gives "" and "y.txt" is returned whole. A null path returns null.
     */
    public static String extractFileName(String path)
    {
        if (path == null) return null;

        String newpath = path.replace('\\', '/');
        int start = newpath.lastIndexOf("/");

        if (start == -1)
        {
            start = 0;
        }
        else start++;

        String pageName = newpath.substring(start, newpath.length());

        return pageName;
    }

    /***
     * Return the page name (including the extension) from a URL.
     * Example: for the URL https://example.com:8080/path/page.html?q=1#index, getFilenameFromUrl returns page.html
     * @param urlToParse the URL
     * @return String the filename
     */
    public static String getFilenameFromUrl(String urlToParse)
    {
        String filename;

        try
        {
            URL url = new URL(urlToParse);
            filename = FilenameUtils.getName(url.getPath());
        }
        catch (Exception ex)
        {
            // Any malformed or null URL yields an empty string instead of an exception.
            filename = "";
        }

        return filename;
    }

    /***
     * Return the full path from a url.
     * Example: URL https://example.com:8080/path/page.html?q=1#index returns https://example.com:8080/path/
     * @param urlToParse the url
     * @return String the full path of the URL
     */
    public static String getFullPathFromUrl(String urlToParse)
    {
        StringBuilder fullPath = new StringBuilder();

        try
        {
            URL url = new URL(urlToParse);
            fullPath.append(url.getProtocol());
            fullPath.append("://");
            // getAuthority keeps the port, which gives the "example.com:8080" shown above.
            fullPath.append(url.getAuthority());

            // from https://example.com:8080/path/page.html returns /path/
            fullPath.append(FilenameUtils.getFullPath(url.getPath()));
        }
        catch (Exception ex)
        {
            fullPath = new StringBuilder("");
        }

        return fullPath.toString();
    }

    /***
     * Return the file extension from a filename or path.
     * Example: filename or path "number.int" returns "int"
     * @param filename the filename or path
     * @return String the extension of the file
     */
    public static String getFileExtension(String filename)
    {
        return FilenameUtils.getExtension(filename);
    }

    /***
     * Return the base name of a filename or path.
     * Example: filename or path "number.int" returns "number"
     * @param filename the filename or path
     * @return String the base name of the file
     */
    public static String getBaseName(String filename)
    {
        return FilenameUtils.getBaseName(filename);
    }
}
