package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mxsystem.MxSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one BSP component's name, the BSP IP and mode it belongs to, and its file descriptors;
 * description is set later through setDescription.
 */
public final class RefBspComponent {

  private String name;
  private String bspIpName;
  private String bspModeName;
  private String description;
  private List<MwFile> files;

  public RefBspComponent(String name, String bspIpName, String bspModeName, List<MwFile> files) {
    this.name = name;
    this.bspIpName = bspIpName;
    this.bspModeName = bspModeName;
    this.files = files;
  }

  public String getName() {
    return name;
  }

  public String getbspIpName() {
    return bspIpName;
  }

  public String getbspModeName() {
    return bspModeName;
  }

  public List<MwFile> getFiles() {
    return files;
  }

  /**
   * Get the MW file linked to the ioc configuration file
   * @return the ioc configuration file, or null if there is none
   */
  public MwFile getIocFile() {
    MwFile iocFile = null;
    // The first file whose attribute contains "config" and whose name contains "ioc" wins; both
    // checks are substring matches, so later matches are ignored.
    for (MwFile file : files) {
      if (file.getAttr().contains("config") && file.getName().contains("ioc")) {
        iocFile = file;
        break;
      }
    }

    return iocFile;

  }

  /**
   * Check if a file is a board include file
   * @param file: the file to check
   * @return a boolean value (true if it is a board include file)
   */
  public boolean isBoardIncludeFile(String file) {
    boolean result = false;
    for (MwFile cfile : files) {
      // Substring match on the file name: the first descriptor whose name contains the argument
      // decides, and false is returned when none matches.
      if (cfile.getName().contains(file)) {
        result = cfile.isBoardIncludeFile();
        break;
      }
    }

    return result;
  }

  /**
   * Create the map with "template files names       c files names"
   *
   * @param mw: mw for which the file conditions are resolved
   * @return the map of template file names and associated output file names
   */
  public Map<String, String> getOutputFiles(Middleware mw) {
    Map<String, String> map = new HashMap<>();

    // Only files whose category contains "template" are considered; an empty condition means the
    // file is always accepted.
    for (MwFile file : files) {
      boolean fileAccepted = false;
      if (file.getCategory().contains("template")) {
        String condition = file.getCondition();
        if (!condition.isEmpty()) {
          if (conditionIsResolved(condition, mw)) {
            fileAccepted = true;
          }
        } else {
          fileAccepted = true;
        }

        if (fileAccepted) {
          Map<String, String> m = convertTemplateFileIntoCFile(file.getName());
          // putAll means a later template with the same key replaces the earlier mapping.
          map.putAll(m);
        }
      }
    }

    return map;
  }

  public String getDestinationFolder(String file, Middleware mw) {
    String destinationFolder = "";

    for (MwFile mwFile : files) {
      boolean fileAccepted = false;
      // Exact name match here, unlike the substring match in isBoardIncludeFile.
      if (!mwFile.getName().contentEquals(file)) {
        continue;
      }

      String condition = mwFile.getCondition();
      if (!condition.isEmpty()) {
        if (conditionIsResolved(condition, mw)) {
          fileAccepted = true;
        }
      } else {
        fileAccepted = true;
      }

      // The first accepted descriptor with this name supplies the folder; if none is accepted the
      // result stays "".
      if (fileAccepted) {
        destinationFolder = mwFile.getSrc();
      }

      if (fileAccepted) {
        break;
      }
    }

    return destinationFolder;

  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  public String toString() {
    return "RefBspComponent [name = " + name + ", "
            + "bspIpName = " + bspIpName + ", "
            + "bspModeName = " + bspModeName + ", "
            + "description = " + description + ", "
            + "files = " + files + "]";
  }

  /**
   * Create a map from a single template file name
   *
   * @param file: the template file name
   *
   * @return the map of template file name and associated c output file name
   */
  private Map<String, String> convertTemplateFileIntoCFile(String file) {

    String templateFile = "";

    String cSeparator = "_c.ftl";
    String hSeparator = "_h.ftl";
    String tmpSeparator = "_tmp.ftl";

    String separator = "";
    String suffix = ".c";

    boolean twoFiles = false;
    String cFile;

    Map<String, String> map = new HashMap<>();

    // The ";" form names both files explicitly, e.g. "a.ftl;b.c" maps a.ftl to b.c; the other
    // forms derive the output name, e.g. "foo_c.ftl" maps to "foo.c".
    if (file.contains(";")) {
      separator = ";";
      twoFiles = true;
    } else if (file.contains(cSeparator)) {
      separator = cSeparator;
    } else if (file.contains(hSeparator)) {
      separator = hSeparator;
      suffix = ".h";
    } else if (file.contains(tmpSeparator)) {
      separator = tmpSeparator;
      suffix = ".tmp";
    }

    // split takes a regular expression; the separators used here have no special characters. With
    // no known separator the separator is "", so the name is split into single characters and only
    // the first character plus ".c" is kept.
    String[] elements = file.split(separator);
    if (elements.length > 0) {
      if (twoFiles) {
        templateFile = elements[0];
        // A name ending in ";" yields a single element, so this index throws.
        cFile = elements[1];
      } else {
        cFile = elements[0];
        cFile = cFile + suffix;
        templateFile = file;
      }
      map.put(templateFile, cFile);
    }

    return map;
  }

  /**
   * Check if a condition is resolved or not
   *
   * @param condition: condition to resolve
   * @param mw: mw for which the condition has to be resolved
   * @return a boolean value (true if the condition is resolved)
   */
  private boolean conditionIsResolved(String condition, Middleware mw) {

    // The third argument to checkCondition is always passed as null from this class.
    return MxSystem.getMxMcu().getParser().checkCondition(condition, mw, null);

  }

}
