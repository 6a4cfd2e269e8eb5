/*
 * Holds one configuration file reference: a name, an optional template, its backing MwFile and an
 * argument list, plus a destination folder that is set afterwards. At construction, fileName and
 * version are read from the MwFile. setFileName can later replace fileName, but only with non-null
 * values. buildCodeInput pairs the template with the MwFile's own name as output file and a
 * caller-supplied argument map.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RefConfigFile {

  private String name = "";
  private String description = "";
  private String template = "";
  private String fileName = "";
  private MwFile file;
  private String version = "";
  private List<Argument> arguments = new ArrayList<>();

  private String destinationFolder = "";

  public RefConfigFile(String name, String template, MwFile file, List<Argument> arguments) {
    this.name = name;
    this.template = template;
    this.file = file;
    this.arguments = arguments;
    // Without an MwFile, fileName and version stay empty strings.
    if (file != null) {
      this.fileName = file.getName();
      this.version = file.getVersion();
    }
  }

  /**
   * Delegates to the MwFile, so this needs a non-null file.
   */
  public boolean isBoardIncludeFile() {
    return file.isBoardIncludeFile();
  }

  public String getDestinationFolder() {
    return destinationFolder;
  }

  public void setDestinationFolder(String destinationFolder) {
    this.destinationFolder = destinationFolder;
  }

  public String getName() {
    return name;
  }

  public String getTemplate() {
    return template;
  }

  public MwFile getFile() {
    return file;
  }

  /**
   * A null name is ignored, keeping the previous value, which starts as the MwFile name.
   */
  public void setFileName(String fileName) {
    if (fileName != null) {
      this.fileName = fileName;
    }

  }

  public String getFileName() {
    return fileName;
  }

  public String getFileCategory() {
    return file.getCategory();
  }

  public List<Argument> getArguments() {
    return arguments;
  }

  /**
   * An index at or past the end gives null instead of throwing; for example, index 2 on a
   * two-element list returns null.
   */
  public Argument getArgument(int index) {
    Argument argument = null;
    if (index < arguments.size()) {
      argument = arguments.get(index);
    }

    return argument;

  }

  /**
   * Arguments already present by equals are skipped, so each is kept once.
   */
  public void addArgument(Argument argumment) {
    if (!arguments.contains(argumment)) {
      arguments.add(argumment);
    }
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getVersion() {
    return version;
  }

  /**
   * True whenever a non-empty template name was supplied.
   */
  boolean isSpecificTemplate() {
    if (template.isEmpty()) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * The output file is the MwFile name, not the fileName field, so setFileName has no effect here;
   * the parameter shadows the arguments field.
   */
  CodeInput buildCodeInput(Map<String, List> arguments) {
    String outputFile = file.getName();
    return new CodeInput(arguments, template, outputFile);

  }

  @Override
  public String toString() {
    return "RefConfigFile [name = " + name
            + ", description = " + description
            + ", template = " + template
            + ", fileName = " + fileName
            + ", file = " + file
            + ", version = " + version
            + ", arguments = " + arguments
            + "]";
  }

}
