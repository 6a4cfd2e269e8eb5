package com.st.microxplorer.mcufinder.gui;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.crossselector.core.WebServiceHttpErrorException;
import com.st.microxplorer.mcufinder.crossselector.core.WebServiceServerUnreachableException;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.db.DbBoardsDocs;
import com.st.microxplorer.mcufinder.db.DbBoardsJson;
import com.st.microxplorer.mcufinder.db.DbFile;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.DbMcusAds;
import com.st.microxplorer.mcufinder.db.DbMcusDocs;
import com.st.microxplorer.mcufinder.db.DbMcusJson;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.crossselector.CrossReferenceDbSqlite;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugin.PluginViewConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;

import org.apache.log4j.Logger;

/**
 * Static helpers that drive the "Updater" plugin through getSpecificTask calls. Every download
 * entry point checks the proxy first and then records the outcome in the shared static
 * proxyStatus.
 */
public class WebUtils implements PluginViewConstants {
  // CHECKSTYLE:OFF
  static final Logger log = Logger.getLogger(WebUtils.class.getName());
  // CHECKSTYLE:ON

  private static final String sError_DataRefresh = "Error during Data Refresh";
  private static final String sMessage_DownloadFailed =
      "Download has failed, some data may be not updated. Please retry later";

  private static final String sError_NetworkConnection = "A network connection is required to proceed";
  private static final String sPrompt_ProxySettings = "Do you want to set your connection parameters now?";
  private static final String sPrompt_ProxyTitle = "Proxy Error";

  /**
   * Possible proxy states. PROXY_NOT_VALID_NO_MORE_CHECK makes checkProxyStatus skip the check
   * unless it is forced. DOWNLOAD_ISSUE and DOWNLOAD_OK are returned only by
   * downloadUrlsAndCheckProxy.
   */
  public static final int PROXY_NOT_CHECKED = 0;
  public static final int PROXY_VALID = 1;
  public static final int PROXY_NOT_VALID = 2;
  public static final int PROXY_NOT_VALID_NO_MORE_CHECK = 3;
  public static final int DOWNLOAD_ISSUE = 4;
  public static final int DOWNLOAD_OK = 5;

  // Class static variable
  private static int proxyStatus = PROXY_NOT_CHECKED;

  /**
   * Accessor to the internal private static int value that is a proxy status
   *
   * @return
   */
  public static int getProxyStatus() {
    return proxyStatus;
  }

  /**
   * Mutator to the internal private static int value that is a proxy status
   *
   * @param status : new value
   */
  public static void setProxyStatus(int status) {
    proxyStatus = status;
  }

  //
  // STATIC methods from WebUtils Class
  //

  /**
   * check Proxy return if valid or not
   *
   * @param targetPathName
   * @param clPlugin
   * @param clListFileList
   * @param parent
   * @return
   */
  public static int downloadUrlsAndCheckProxy(String targetPathName, PluginView clPlugin,
      List<List<String>> clListFileList, Container parent) {
    // The proxy is checked without forcing. Once the user has picked "Remind me Later", this
    // returns PROXY_NOT_VALID_NO_MORE_CHECK and no download is attempted.
    proxyStatus = checkProxyStatus(GuiUtils.getParentDialog(parent), false);
    if (proxyStatus != PROXY_VALID) {
      // The proxy status code itself is returned here, so callers must tell 0..3 apart from
      // DOWNLOAD_ISSUE (4) and DOWNLOAD_OK (5).
      return proxyStatus;
    }
    // this is a placeholder for return values
    // given by the executed task
    List<Object> clReturnList = downloadUrls(targetPathName, clPlugin, clListFileList, parent);
    // A null or empty result from the updater task counts as a failed download, not as success.
    if (clReturnList == null || clReturnList.isEmpty()) {
      return DOWNLOAD_ISSUE;
    } else {
      // 1st item should contain SUCCESS
      // Get success flag
      if (clReturnList.get(0) instanceof Integer
          && ((Integer) clReturnList.get(0)).intValue() == 1) {
        return DOWNLOAD_OK;
      } else {
        return DOWNLOAD_ISSUE;
      }
    }
  }

  /**
   * download files from url and stored locally
   *
   * @param targetPathName
   * @param clPlugin
   * @param clListFileList
   * @param parent
   * @return A list containing the result of the operation
   */
  public static List<Object> downloadUrls(String targetPathName, PluginView clPlugin,
      List<List<String>> clListFileList, Container parent) {
    // Input parameters of Updater
    // ISilent
    // IExpectUnzip
    // OverwriteMode
    // Destination folder
    // Array of array of url[idx], target file name[idx] (can be empty)

    // First two elements of clReturnList should be
    // Success Code {0, 1} and list of errors (empty if no error)
    List<Object> clReturnList;
    // The order of the parameter list is positional for task 12. It must stay: silent flag, unzip
    // flag, overwrite mode, destination folder, then the list of [url, target name] pairs.
    List<Object> clObjectList = new ArrayList<>();

    // ISilent
    // IExpectUnzip
    // OverwriteMode
    // Destination folder
    // Array of array of url[idx], target file name[idx] (can be empty)
    clObjectList.add(Boolean.valueOf(true));
    clObjectList.add(Boolean.valueOf(true));
    // Overwrite mode 1 is passed here, while callJsonWebService and cleaningSwab pass 0,
    // downloadUrl passes 2 and downloadDbFile passes 0.
    clObjectList.add(Integer.valueOf(1));
    clObjectList.add(targetPathName);
    // Array of array of url[idx], target file name[idx] (can be empty name)
    clObjectList.add(clListFileList);

    // The result can be null or empty. Its first item is expected to be an Integer success code (1
    // means success) and its second a list of per-file codes.
    clReturnList = (List<Object>) clPlugin
        .getSpecificTask(Updater_loadUrlFilesCte, clObjectList);
    return clReturnList;
  }

  /**
   * function used to download the url
   *
   * @param parent
   * @param sUrl
   * @param clPlugin
   * @param progressBar
   * @return
   */
  public static int downloadUrl(Container parent, String sUrl, PluginView clPlugin,
      boolean progressBar) {
    // 1. get target path name
    String targetPathName =
        (String) clPlugin.getSpecificTask(Updater_getRepositoryFolderCte, null);
    // 2. call specialized method to download data
    return downloadUrlToDir(parent, sUrl, "", clPlugin, progressBar, targetPathName, true,
        2);
  }

  /**
   * call a Json web service.
   *
   * @param clParent
   * @param sUrl
   * @return
   * @throws WebServiceServerUnreachableException
   * @throws WebServiceHttpErrorException
   */
  public static String callJsonWebService(Container clParent, String sUrl)
      throws WebServiceServerUnreachableException, WebServiceHttpErrorException {
    // The JSON response is downloaded into a fresh temporary directory and read back from the file
    // result.json.
    try {
      PluginView clPlugin = PluginManage.getPlugin("Updater");
      File tmpDir = Files.createTempDirectory("mcufinder").toFile();
      String tmpFileName = "result.json";

      // false : no progress bar
      // true : unzip
      int downloadResult =
          downloadUrlToDir(clParent, sUrl, tmpFileName, clPlugin, false, tmpDir.getAbsolutePath(),
              true, 0);
      // Code 2 and code 0 become different exceptions. Any other code falls through to return an
      // empty string.
      if (1 == downloadResult) {
        File tmpFile = new File(tmpDir, tmpFileName);
        String result = readTextFile(tmpFile);
        boolean deleted = tmpFile.delete();
        // Deleting the directory only succeeds once the file is gone, so this order must be kept.
        // The result of each delete is ignored.
        deleted = tmpDir.delete();
        return result;
      } else if (2 == downloadResult) {
        throw new WebServiceServerUnreachableException("Proxy Settings Issue");
      } else if (0 == downloadResult) {
        throw new WebServiceHttpErrorException("Web service not found");
      }

    } catch (IOException e) {
      // An IOException from creating the temp directory is only logged, and the caller then
      // receives an empty string.
      log.error("Exception caught", e);
    }
    return "";
  }

  /**
   * Downloads the URL of DbMcusAds into a throwaway temp file and deletes it again. On failure the
   * temp directory is left in place.
   */
  public static void cleaningSwab(Container clParent) {
    try {
      PluginView clPlugin = PluginManage.getPlugin("Updater");
      File tmpDir = Files.createTempDirectory("mcufinder").toFile();
      String tmpFileName = "cleaningSwab.txt";
      int downloadResult =
          downloadUrlToDir(clParent, DbMcusAds.getDbUrl(), tmpFileName, clPlugin, false,
              tmpDir.getAbsolutePath(), true, 0);
      if (1 == downloadResult) {
        File tmpFile = new File(tmpDir, tmpFileName);
        tmpFile.delete();
        tmpDir.delete();
      }

    } catch (IOException e) {
      // Do not rethrow it as MCU Finder should not be impacted
      log.error("Cleaning swab error...", e);
    }
  }

  /**
   * Read the whole content of a file into a string
   *
   * @param f File to be read
   * @return String whose content is the content of the file
   */
  public static String readTextFile(File f) {
    // Each line is appended without its line terminator, so line breaks are lost; that is fine for
    // JSON text. On any error, whatever was read so far is returned.
    StringBuilder fileContent = new StringBuilder();
    try {
      // Read a file in UTF-8 format using FileInputStream
      BufferedReader in =
          new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF8"));
      String str;
      while ((str = in.readLine()) != null) {
        fileContent.append(str);
      }
      // The reader is closed only when reading finishes normally. If an exception is thrown, the
      // stream stays open.
      in.close();
    } catch (UnsupportedEncodingException e) {
      log.error("Exception caught", e);
    } catch (IOException e) {
      log.error("Exception caught", e);
    } catch (Exception e) {
      log.error("Exception caught", e);
    }
    return fileContent.toString();
  }

  //
  // STATIC private member functions
  //

  /**
   * private method to download a URL content into a directory
   *
   * @param parent
   * @param sUrl
   * @param targetFileName
   * @param clPlugin
   * @param progressBar
   * @param targetPathName
   * @param doUnzip
   * @param overwriteMode
   * @return 1 if downloaded, 2 on a connection issue, 0 otherwise
   */
  private static int downloadUrlToDir(Container parent, String sUrl, String targetFileName,
      PluginView clPlugin, boolean progressBar, String targetPathName, boolean doUnzip,
      int overwriteMode) {

    // Check Proxy
    proxyStatus = checkProxyStatus(GuiUtils.getParentDialog(parent), false);
    // The value 2 here means a proxy or connection problem, the same meaning as error code 13
    // further down.
    if (proxyStatus != PROXY_VALID) {
      return 2;
    }

    // Array of array of url, target file name (can be empty)
    List<List<String>> clListFileList = new ArrayList<>();
    List<String> fileList = new ArrayList<>();
    fileList.add(sUrl);
    fileList.add(targetFileName);
    clListFileList.add(fileList);

    // Input parameters of Updater
    // ISilent
    // IExpectUnzip
    // OverwriteMode
    // Destination folder
    // Array of array of url[idx], target file name[idx] (can be empty)
    // Note: List<Object> clReturnList; is a placeholder for return values
    // given by the executed task
    List<Object> clReturnList;
    List<Object> clObjectList = new ArrayList<>();
    clObjectList.add(Boolean.valueOf(progressBar));
    clObjectList.add(Boolean.valueOf(doUnzip));
    clObjectList.add(Integer.valueOf(overwriteMode));
    clObjectList.add(targetPathName);
    // Array of array of url[idx], target file name[idx] (can be empty name)
    clObjectList.add(clListFileList);

    // Request file download
    clReturnList = (List<Object>) clPlugin
        .getSpecificTask(Updater_loadUrlFilesCte, clObjectList);

    // Success code
    if (clReturnList == null || clReturnList.isEmpty()) {
      return 0;
    }
    // A success code of 1 means the file was downloaded. Any other value is treated as a failure.
    if (clReturnList.get(0) instanceof Integer
        && ((Integer) clReturnList.get(0)).intValue() == 1) {
      return 1;
    }

    // Download failed: error code 13 is reported as a connection issue
    if (clReturnList.size() > 1 && clReturnList.get(1) instanceof List) {
      List<Integer> errorCodes = (List<Integer>) clReturnList.get(1);
      if (errorCodes.contains(13)) {
        return 2;
      }
    }

    // Return 0 by default
    return 0;
  }

  /**
   * Download a file at a given URL
   *
   * @param imageUrl A file URL to be downloaded
   * @param parent The parent component
   * @return Empty if failure, else the full path name of the downloaded file
   */
  public static String downloadImageFile(String imageUrl, Container parent) {
    // Get the user system file separator
    final String sep = System.getProperty("file.separator");

    // Initialize what we want to return as empty
    String fileName = "";

    // Check Proxy
    proxyStatus = checkProxyStatus(GuiUtils.getParentDialog(parent), false);
    if (proxyStatus != PROXY_VALID) {
      return fileName;
    }

    // Download the image and build a file name to be returned
    PluginView clPlugin = PluginManage.getPlugin("Updater");
    // Task 3 of the updater returns its repository folder, which is the download destination.
    String pathRepository =
        (String) clPlugin.getSpecificTask(Updater_getRepositoryFolderCte, null);
    File file = WebUtils
        .downloadUrlIntoUpdaterRepository(parent, imageUrl, pathRepository, clPlugin, false);
    if (file != null) {
      fileName = pathRepository + sep + file.getName();
    }

    return fileName;
  }

  /**
   * Download the provided url
   *
   * @param imageUrl URL of a file or image to be downloaded
   * @param parent Parent
   * @return 1 if file was downloaded properly, 2 on a proxy issue, else 0
   */
  public static int downloadImage(String imageUrl, Container parent) {
    // Check Proxy
    proxyStatus = checkProxyStatus(GuiUtils.getParentDialog(parent), false);
    if (proxyStatus != PROXY_VALID) {
      return 2;
    }

    // Download the image
    PluginView clPlugin = PluginManage.getPlugin("Updater");
    String pathRepository =
        (String) clPlugin.getSpecificTask(Updater_getRepositoryFolderCte, null);
    File file = WebUtils
        .downloadUrlIntoUpdaterRepository(parent, imageUrl, pathRepository, clPlugin, false);

    // A download failure is reported as 0. Only a proxy failure, caught earlier, gives 2.
    return (null == file) ? 0 : 1;
  }

  /**
   * @param targetPathName
   * @param clPlugin
   * @param fileList
   * @return
   */
  @SuppressWarnings("unchecked")
  public static boolean downloadUrls(String targetPathName, PluginView clPlugin,
      List<String> fileList) {
    List<Object> clReturnList;
    List<Object> clObjectList = new ArrayList<>();
    List<String> clFileList;
    List<List<String>> clListFileList = new ArrayList<>();

    // Input parameters of Updater
    // ISilent
    // IExpectUnzip
    // OverwriteMode
    // Destination folder
    // Array of array of url[idx], target file name[idx] (can be empty)
    clObjectList.add(Boolean.valueOf(true));
    clObjectList.add(Boolean.valueOf(true));
    clObjectList.add(Integer.valueOf(1));
    clObjectList.add(targetPathName);
    // Array of array of url[idx], target file name[idx] (can be empty name)
    for (String sFname : fileList) {
      // Each URL is paired with an empty target name.
      clFileList = new ArrayList<>();
      clFileList.add(sFname);
      clFileList.add("");
      clListFileList.add(clFileList);
    }
    clObjectList.add(clListFileList);
    // 1st item should be an Integer success code
    clReturnList = (List<Object>) clPlugin
        .getSpecificTask(Updater_loadUrlFilesCte, clObjectList);
    // A null or empty result is treated as a failed download.
    if (clReturnList == null || clReturnList.isEmpty()) {
      return false;
    } else {
      // 1st item should contain SUCCESS
      boolean dbCheckedWithoutError = false;
      // Get success flag
      if (clReturnList.get(0) instanceof Integer
          && ((Integer) clReturnList.get(0)).intValue() == 1) {
        dbCheckedWithoutError = true;
      }
      return dbCheckedWithoutError;
    }
  }

  /**
   * @param srcDbUrl
   * @param targetDbFile
   * @return
   */
  @SuppressWarnings("unchecked")
  public static boolean downloadDbFile(String srcDbUrl, DbFile targetDbFile) {
    String targetDbFileName = targetDbFile.getFileName();
    String targetDbPath = targetDbFile.getFullPath();
    PluginView clPlugin = PluginManage.getPlugin("Updater");
    List<Object> clReturnList;
    List<Object> clObjectList = new ArrayList<>();
    List<String> clFileList = new ArrayList<>();
    List<List<String>> clListFileList = new ArrayList<>();

    // Input parameters of Updater
    // ISilent
    // IExpectUnzip
    // OverwriteMode
    // Destination folder
    // Array of array of url[idx], target file name[idx] (can be empty)
    clFileList.add(srcDbUrl);
    // A null target file name is sent as an empty string, because the updater expects two entries
    // in each pair.
    if (targetDbFileName != null) {
      clFileList.add(targetDbFileName);
    } else {
      clFileList.add("");
    }
    clListFileList.add(clFileList);

    clObjectList.add(Boolean.valueOf(true));
    clObjectList.add(Boolean.valueOf(true));
    // Overwrite mode 0 is used for database files.
    clObjectList.add(Integer.valueOf(0));
    clObjectList.add(targetDbPath);
    // Array of array of url[idx], target file name[idx] (can be empty name)
    clObjectList.add(clListFileList);

    // 1st item should be an Integer success code
    clReturnList = (List<Object>) clPlugin
        .getSpecificTask(Updater_loadUrlFilesCte, clObjectList);

    if (clReturnList != null && clReturnList.size() > 0) {
      // 1st item should contain
      // Success code, list of errors

      // Get success code
      if (clReturnList.get(0) instanceof Integer) {

        // Code 0 triggers a proxy check (task 8) to record why the download failed. The method
        // returns false either way.
        switch ((Integer) clReturnList.get(0)) {
          case 0: // Download failed: check the proxy
            Boolean bProxyValid = (Boolean) clPlugin
                .getSpecificTask(Updater_checkProxyConnectionCte, null);
            // If task 8 returns null, unboxing throws a NullPointerException.
            if (!bProxyValid) {
              proxyStatus = PROXY_NOT_VALID;
              return false;
            }
            proxyStatus = PROXY_VALID;
            return false;
          case 1:
            return true;
          default:
            break;
        }
      }
    }
    // A missing result, a non-Integer code or any code other than 0 or 1 is treated as success.
    return true;
  }

  /**
   * @param parent
   * @return
   */
  public static int downloadDbFiles(Component parent) {
    // Default to success, set to 0 on any failure
    int ret = 1;
    // The check is forced, so even after "Remind me Later" the user is prompted again.
    proxyStatus = checkProxyStatus(GuiUtils.getParentDialog(parent), true);
    if (proxyStatus != PROXY_VALID) {
      return 2;
    }

    // Change value of boolean updaterReturn according to download result
    boolean updaterReturn = false;

    try {
      // Temp-file mode is set before the download, so that isTempFileOk can later report whether
      // the new file was accepted when the manager is reset.
      DbMcusAds.getDbFile().setTempFileMode(true);

      updaterReturn = downloadDbFile(DbMcusAds.getDbUrl(), DbMcusAds.getDbFile());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // ret becomes 0 if any single download fails, but every other database is still attempted.
    if (!updaterReturn) {
      // No update
      ret = 0;
    }
    try {
      DbMcusDocs.getDbFile().setTempFileMode(true);

      updaterReturn = downloadDbFile(DbMcusDocs.getDbUrl(), DbMcusDocs.getDbFile());
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (!updaterReturn) {
      // No update
      ret = 0;
    }

    try {
      DbMcusJson.getDbFile().setTempFileMode(true);

      updaterReturn = downloadDbFile(DbMcusJson.getDbUrl(), DbMcusJson.getDbFile());
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (!updaterReturn) {
      // No update
      ret = 0;
    }

    try {
      DbBoardsDocs.getDbFile().setTempFileMode(true);

      updaterReturn = downloadDbFile(DbBoardsDocs.getDbUrl(), DbBoardsDocs.getDbFile());
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (!updaterReturn) {
      // No update
      ret = 0;
    }

    try {
      DbBoardsJson.getDbFile().setTempFileMode(true);

      updaterReturn = downloadDbFile(DbBoardsJson.getDbUrl(), DbBoardsJson.getDbFile());
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (!updaterReturn) {
      // No update
      ret = 0;
    }

    // Unlike the others, the cross-reference database does not use temp-file mode, and it is not
    // checked after the reset.
    try {
      updaterReturn =
          downloadDbFile(CrossReferenceDbSqlite.getDbUrl(), CrossReferenceDbSqlite.getDbFile());
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (!updaterReturn) {
      // No update
      ret = 0;
    }

    // Perform tutorial videos update
    PluginView tutoVideoPlugin = PluginManage.getPlugin("Tutorial Videos");
    // If the tutorial plugin is absent, that step is skipped. updaterReturn then keeps its value
    // from the cross-reference download.
    if (tutoVideoPlugin != null) {
      String dbUrl =
          (String) tutoVideoPlugin.getSpecificTask(3, null);
      DbFile dbFile = (DbFile) tutoVideoPlugin
          .getSpecificTask(4, null);
      try {
        updaterReturn = downloadDbFile(dbUrl, dbFile);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (!updaterReturn) {
        // No update
        ret = 0;
      }
    }

    if (null != parent) {
      // Set the waiting icon after downloading
      parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    // Refresh the database
    boolean isResetOk = true;

    // Each manager is reset after all downloads, and its temp-file state is checked only then.
    DbMcusAds.resetDbManager();
    if (!DbMcusAds.getDbFile().isTempFileOk()) {
      WebUtils.log.error("Download has failed, no update of DbMcusAds was done");
      isResetOk = false;
    }

    DbMcusDocs.resetDbManager();
    if (!DbMcusDocs.getDbFile().isTempFileOk()) {
      WebUtils.log.error("Download has failed, no update of DbMcusDocs was done");
      isResetOk = false;
    }

    // The DbMcus instance returned by resetDbManager is kept so its filters can be reset at the
    // end of this method.
    DbMcus finderDbMcus = DbMcus.resetDbManager();
    if (!DbMcusJson.getDbFile().isTempFileOk()) {
      WebUtils.log.error("Download has failed, no update of DbMcusJson was done");
      isResetOk = false;
    }

    DbBoardsDocs.resetDbManager();
    if (!DbBoardsDocs.getDbFile().isTempFileOk()) {
      WebUtils.log.error("Download has failed, no update of DbBoardsDocs was done");
      isResetOk = false;
    }

    DbBoards finderDbBoards = DbBoards.resetDbManager();
    if (!DbBoardsJson.getDbFile().isTempFileOk()) {
      WebUtils.log.error("Download has failed, no update of DbBoardsJson was done");
      isResetOk = false;
    }

    // TODO check if crossReferenceDB was well downloaded ??
    CrossReferenceDbSqlite.getDbManager().resetConnection();

    // Reset tutorial video update state
    if (tutoVideoPlugin != null) {
      tutoVideoPlugin.getSpecificTask(5, null);
    }

    if (null != parent) {
      // Remove the waiting icon
      parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    // The error popup appears after the wait cursor has been removed.
    if (!isResetOk) {
      // There was a problem, a popup shall inform the user
      JOptionPane.showMessageDialog(parent, sMessage_DownloadFailed, sError_DataRefresh,
          JOptionPane.ERROR_MESSAGE);
    }

    // Reset filters
    finderDbMcus.startFiltering("Reset");
    finderDbMcus.resetFilters("Reset", DbMcus.getFilteredBigFamily());
    finderDbMcus.stopFiltering("Reset");

    finderDbBoards.startFiltering("Reset");
    finderDbBoards.resetFilters("Reset", DbBoards.getFilteredBigFamily());
    finderDbBoards.stopFiltering("Reset");

    return ret;
  }

  /**
   * download Docs
   *
   * @param parent
   * @return
   */
  @SuppressWarnings("unchecked")
  public static int downloadDocs(Component parent) {
    proxyStatus = checkProxyStatus(GuiUtils.getParentDialog(parent), true);
    if (proxyStatus != PROXY_VALID) {
      return 2;
    }
    // The MCU docs come first and then the board docs. The order does not affect the index
    // matching below, because that uses clListFileList.
    ArrayList<TechDoc> docsList = new ArrayList<>();
    docsList.addAll(DbMcusDocs.getMcusDocsList());
    docsList.addAll(DbBoardsDocs.getBoardsDocsList());
    List<List<String>> clListFileList = new ArrayList<List<String>>();

    // Array of array of url, target file name (can be empty)
    ApiFinderProperties propertiesManager = ApiFinderProperties.getPropertiesManager();
    // Check if the document already exists
    PluginView clPlugin = PluginManage.getPlugin("Updater");
    String targetPathName =
        (String) clPlugin.getSpecificTask(Updater_getRepositoryFolderCte, null);
    for (int i = 0; i < docsList.size(); i++) {
      TechDoc doc = docsList.get(i);
      String displayName = doc.getDisplayName();
      // The prompt may update the stored property. The previous value is apparently kept under key
      // + ".old", which is restored below if the download fails.
      boolean downloadNeeded = propertiesManager
          .updateValueAfterPrompt(displayName, doc.getVersionNumber(), doc.getTitle(),
              targetPathName, parent);
      if (downloadNeeded) {
        List<String> clFileList = new ArrayList<>();
        clFileList.add(doc.getURL());
        clFileList.add(displayName + ".pdf");
        clListFileList.add(clFileList);
      }
    }

    // Input parameters of Updater
    // ISilent
    // IExpectUnzip
    // OverwriteMode
    // Destination folder
    // Array of array of url[idx], target file name[idx] (can be empty)

    List<Object> clReturnList =
        downloadUrls(targetPathName, clPlugin, clListFileList, (Container) parent);

    // 1st item is the success code, 2nd item a list of return code for each file
    if (clReturnList != null && clReturnList.size() > 0) {
      // Success code, list of errors

      // Get success code
      if (clReturnList.get(0) instanceof Integer
          && ((Integer) clReturnList.get(0)).intValue() == 0) {

        // Get list of download status
        if (clReturnList.size() > 1) {
          // The status at index i is assumed to belong to clListFileList.get(i), so the updater
          // must return one status per requested file, in the same order.
          List<Integer> listDownloadStatus = (List<Integer>) clReturnList.get(1);
          for (int i = 0; i < listDownloadStatus.size(); i++) {
            Integer status = listDownloadStatus.get(i);
            List<String> strList = clListFileList.get(i);// Array of array of url, target file name
            // The key is the target file name without its ".pdf" extension
            String targetFileName = strList.get(1);
            String key = targetFileName.endsWith(".pdf")
                ? targetFileName.substring(0, targetFileName.length() - ".pdf".length())
                : targetFileName;
            // If a file failed, its new property entry is dropped and the ".old" value is
            // restored.
            if (status.intValue() != 1) {
              // Remove doc from property file
              propertiesManager.remove(key);
              // Replace old property value
              if (propertiesManager.getProperty(key + ".old") != null) {
                propertiesManager.setProperty(key, propertiesManager.getProperty(key + ".old"));
              }
            }
            // Remove old property
            propertiesManager.remove(key + ".old");
          }
        }
      }
    }
    // check docs
    Enumeration keys = propertiesManager.keys();
    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      // The file path is built from the repository folder and the file name, with or without a
      // trailing separator.
      File f = new File(targetPathName, key + ".pdf");
      if (!(f.exists() && f.isFile())) {
        propertiesManager.remove(key);
      }
    }

    // After a valid proxy this always returns 1, whatever the individual downloads did.
    return 1;
  }

  /**
   * @param parent
   * @return
   * @throws HeadlessException
   */
  public static int promptUserAboutProxyError(Component parent) throws HeadlessException {
    String textHtml = "<div style=\"font-size: 10px\"><font face=\"arial\" >" + "<span" + " style"
        + "=\"background-color:" + STGraphicChart.WhiteBG.getHexaColor() + "; color:"
        + STGraphicChart.BlackTypo.getHexaColor() + "\">" + sError_NetworkConnection + "<br>"
        + sPrompt_ProxySettings + "</span></font></div>";
    JTextPane htmlTextPane = GuiUtils.createHtmlTextPane(textHtml, STGraphicChart.WhiteBG.getColor());
    Object[] options = {"Yes", "No", "Remind me Later"};
    // The result is the index of the chosen option: 0 Yes, 1 No, 2 "Remind me Later". These match
    // YES, NO and CANCEL_OPTION, and closing the dialog gives CLOSED_OPTION (-1).
    int ret = JOptionPane.showOptionDialog(parent, htmlTextPane, sPrompt_ProxyTitle,
        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null, options,
        options[JOptionPane.YES_OPTION]);
    return ret;
  }

  /**
   * @param parent
   * @param sUrlName
   * @param pathRepository
   * @param clPlugin
   * @param progressBar
   * @return
   */
  public static File downloadUrlIntoUpdaterRepository(Container parent, String sUrlName,
      String pathRepository, PluginView clPlugin, boolean progressBar) {
    File file = null;
    try {
      if (downloadUrl(parent, sUrlName, clPlugin, progressBar) == 1) {
        // The local file name is the text after the last "/" of the URL, so any query string is
        // kept in the name.
        String sFileName = sUrlName.substring(sUrlName.lastIndexOf("/") + 1);
        file = new File(pathRepository + "/" + sFileName);
      }
    } catch (Exception e) {
      log.fatal("Exception caught", e);
    }
    return file;
  }

  /**
   * @param parent
   * @param force
   * @return
   * @throws HeadlessException
   */
  public static int checkProxyStatus(Component parent, boolean force) throws HeadlessException {
    int ret = 0;

    // The "Remind me Later" state suppresses every later check unless force is true.
    if (force || proxyStatus != PROXY_NOT_VALID_NO_MORE_CHECK) {
      // Did not reach the check proxy end of life status

      proxyStatus = PROXY_VALID;
      PluginView clPlugin = PluginManage.getPlugin("Updater");

      Boolean bProxyValid = (Boolean) clPlugin.getSpecificTask(Updater_checkProxyConnectionCte,
          null);

      if (!bProxyValid) {
        // Not yet checked or invalid
        if (McuFinderGlobals.getMode() != 2) {
          // the graphical prompt has to be displayed to ask the user
          // about his proxy settings
          ret = promptUserAboutProxyError(parent);

        } else {
          // in this mode the user is not prompted
          if (McuFinderGlobals.isMcuFinderConnectedMode()) {
            // Connected mode: set the proxy without a popup
            ret = JOptionPane.YES_OPTION;
          } else {
            ret = JOptionPane.NO_OPTION;
          }
        }

        switch (ret) {
          case JOptionPane.YES_OPTION:
            // If the plugin is still busy after about 1.5 s, nothing happens and the status stays
            // PROXY_VALID.
            if (!isPluginBusy(clPlugin)) {
              // Let the proxy settings be set
              clPlugin.getSpecificTask(Updater_displaySetProxyCte, null);

              // Check the new status after the user 's modifications
              bProxyValid = (Boolean) clPlugin
                  .getSpecificTask(Updater_checkProxyConnectionCte, null);

              if (!bProxyValid) {
                proxyStatus = PROXY_NOT_VALID;
              }
            }
            break;
          case JOptionPane.NO_OPTION:
            proxyStatus = PROXY_NOT_VALID;
            break;
          case JOptionPane.CANCEL_OPTION:
            proxyStatus = PROXY_NOT_VALID_NO_MORE_CHECK;
            break;
          // Closing the dialog falls here and is treated like "No".
          default:
            proxyStatus = PROXY_NOT_VALID;
            break;
        }
      }
    }
    return proxyStatus;
  }

  /**
   * Returns {result, targetPath}. The result is 0 when no download was needed, otherwise a code
   * from downloadUrlsAndCheckProxy.
   */
  @SuppressWarnings("unchecked")
  public static Object[] requestDownloadUrl(TechDoc doc, String targetFileName,
      Component parentComponent, Container parentContainer) {
    PluginView updaterPlugin = PluginManage.getPlugin("Updater");
    // A separator is appended here, so a file name can be joined to this path by concatenation.
    String targetPath =
        (String) updaterPlugin.getSpecificTask(Updater_getRepositoryFolderCte, null)
            + File.separator;
    ApiFinderProperties propertiesManager = ApiFinderProperties.getPropertiesManager();
    boolean downloadNeeded = propertiesManager
        .updateValueAfterPrompt(doc.getDisplayName(), doc.getVersionNumber(), doc.getTitle(),
            targetPath, parentComponent);
    if (WebUtils.log.isDebugEnabled()) {
      WebUtils.log.debug("document " + targetFileName + ": downloadNeeded=" + downloadNeeded);
    }
    int res = 0;
    if (downloadNeeded) {
      // Array of array of url, target file name (can be empty)
      List<List<String>> clListFileList = new ArrayList<>();
      List<String> fileList = new ArrayList<>();
      fileList.add(doc.getURL());
      fileList.add(targetFileName);
      clListFileList.add(fileList);

      res = downloadUrlsAndCheckProxy(targetPath, updaterPlugin, clListFileList, parentContainer);
    }
    return new Object[] {res, targetPath};
  }

  private static boolean isPluginBusy(PluginView clPlugin) {
    int maxRetryCount = 3;
    boolean isBusy = true;

    // The plugin is polled up to 3 times with 500 ms sleeps. An interrupt stops the polling early
    // without restoring the interrupt flag.
    for (int retryCount = 0; retryCount < maxRetryCount && isBusy; retryCount++) {
      isBusy = clPlugin.isBusy();

      if (isBusy) {
        try {
          Thread.sleep(500);
        } catch (InterruptedException e) {
          // --> Just break the loop
          retryCount = maxRetryCount;
        }
      }
    }

    return isBusy;
  }
}
