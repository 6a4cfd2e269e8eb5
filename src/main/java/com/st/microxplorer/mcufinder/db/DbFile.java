package com.st.microxplorer.mcufinder.db;

import com.st.components.util.FilesUtils;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Database file, inclusive temporary/permanent file manager
 */
public class DbFile
{
  /** Log system */
  final static Logger log = Logger.getLogger(DbFile.class.getName());

  //----------------------------------------- variables ---------------------------------------------
  /** Name of the database path */
  private String path = "";

  /** Name of the database sub-path */
  private String subpath = "";

  /** Database file name */
  private String filename = "";

  /** Mark if the temporary file is used instead of the database file */
  private boolean isTempFileMode = false;

  /** Mark if the temporary file is ok */
  private boolean isTempFileOk = true;

  //-------------------------------------- functions --------------------------------------------

  /**
   * Constructor
   * filename: name of the database file
   */
  public DbFile(String filename) {
    this.setFileName(filename);
  }

  /**
   * Set path for the file (without the filename)
   */
  public void setPath(String path)
  {
    // A warning is logged but the new value still replaces the old one.
    if ((this.path != null) && !this.path.equals("") && !this.path.equals(path))
      log.warn("Overriding database path with different value: "+this.path+" => "+path);

    // A separator is appended so that path, sub-path and file name can be joined by plain
    // concatenation. A null argument throws here.
    if (!path.endsWith("/") && !path.endsWith("\\")) //Append "/" to the path, if needed
      path+="/";

    this.path = path;
  }

  /**
   * Return the file path (without the filename)
   * @return file path
   */
  public String getPath()
  {
    return path;
  }

  /**
   * Set sub-path for the file (without the filename)
   */
  public void setSubPath(String subpath)
  {
    // Warn if sub-path is already set to a different value
    if ((this.subpath != null) && !this.subpath.equals("") && !this.subpath.equals(subpath))
      log.warn("Overriding database subpath with different value: "+this.subpath+" => "+subpath);

    // Same rule as the path: the sub-path always ends in a separator once it is set.
    if (!subpath.endsWith("/") && !subpath.endsWith("\\")) //Append "/" to the path, if needed
      subpath+="/";

    this.subpath = subpath;
  }

  /**
   * Return the file sub-path
   */
  public String getSubPath()
  {
    return subpath;
  }

  /**
   * Set filename (without the path)
   */
  public void setFileName(String filename)
  {
    if ((this.filename != null) && !this.filename.equals("") && !this.filename.equals(filename))
      log.warn("Overriding database filename with different value: "+this.filename+" => "+filename);

    this.filename = filename;
  }

  /**
   * Return the file name according to TempFileMode
   * @return filename
   */
  public String getFileName()
  {
    // In temp mode every reader of getFile() reads the "._tmp_" file instead of the real database
    // file.
    return !isTempFileMode ? filename : getTempFileName();
  }

  /**
   * Return the complete path of file
   * @return full path (path + sub-path)
   */
  public String getFullPath() {
    return getPath()+getSubPath();
  }

  /**
   * Return the file url or path
   * @return file path + filename
   */
  public String getFile()
  {
    return getFullPath() + getFileName();
  }

  /**
   * Set temporary file mode: true if the temporary file should be used
   * @param isTempFile
   */
  public void setTempFileMode(boolean isTempFile)
  {
    isTempFileMode = isTempFile;
  }

  /**
   * Return true if temporary file is enabled
   * @return true if temporary file is enabled
   */
  public boolean isTempFileMode()
  {
    return isTempFileMode;
  }

  /**
   * Return the temporary file name
   * @return temporary file name
   */
  public String getTempFileName()
  {
    return filename+"._tmp_";
  }

  /**
   * Return the temporary file url or path
   * @return temporary file path/name
   */
  public String getTempFile() {
    return getFullPath()+getTempFileName();
  }

  /**
   * Move the temporary file to the original file name
   */
  public void copyAndDeleteTempFile()
  {
    File srcFile = new File(getTempFile());
    // The target is built from filename, not getFileName(), so it is the real file whatever the
    // temp mode is.
    File destFile = new File(getFullPath()+filename);

    // A missing temp file is only logged. The database file stays as it was.
    if (srcFile.exists() == true)
    {
      try
      {
        FilesUtils.renameTo(srcFile, destFile); // rename to destFile even if file exist
      }
      catch (IOException e)
      {
        log.error("Failed to rename temporary file "+srcFile.getPath()+" to "+destFile.getPath()+": "+e.getMessage());
      }
    }
    else
      log.error("Temporary file not found: "+srcFile.getPath());
  }

  /**
   * Set if temporary file is Ok or not
   * @param status: true if the temporary file is ok
   */
  public void setTempFileOk(boolean status)
  {
    isTempFileOk = status;
  }

  /**
   * Return true if temporary file is ok
   * @return true if temporary file is ok
   */
  public boolean isTempFileOk()
  {
    return isTempFileOk;
  }
}
