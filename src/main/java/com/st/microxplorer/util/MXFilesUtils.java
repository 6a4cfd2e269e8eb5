/*
 * Two static helpers: one asks the main panel's file manager plugin for the current configuration
 * path through a specific-task request, and the other creates an empty temporary file and returns
 * its path.
 */
package com.st.microxplorer.util;

import com.st.microxplorer.maingui.MainPanel;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.plugin.PluginViewConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.log4j.Logger;

public class MXFilesUtils implements PluginViewConstants {

  /* log4j instance */
  static final Logger log = Logger.getLogger(MXFilesUtils.class.getName());

  public static String getConfigPath() {
    String sPathFileName = "";
    MainPanel clMainPanel = MicroXplorer.getIMainFrame().getMainPanel();
    // When there is no main panel, the initial empty string is returned rather than null.
    if (clMainPanel != null) {
      sPathFileName =
          (String) clMainPanel.getFileManagerPlugin().getSpecificTask(FileManager_GetPathFileNameCte, null);
    }
    return sPathFileName;
  }

  public static String getTempFile(String tmp_file_sufix) {
    String tmp_file_prefix = "mxcube_";
    String tmp = null;
    try {
      Path tmpPath = Files.createTempFile(tmp_file_prefix, tmp_file_sufix);
      tmp = tmpPath.toString();
    } catch (IOException ex) {
      // If creation fails, the error is logged and null is returned, so callers must check for
      // null.
      log.fatal("Exception caught", ex);
    }
    return tmp;
  }
}
