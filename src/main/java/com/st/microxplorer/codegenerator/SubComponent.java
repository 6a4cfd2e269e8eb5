/*
 * Plain value holder for one sub-component. The identifier and file list are fixed at
 * construction. Variant, version, description and module name are set afterwards and stay null
 * until then. toString leaves out the module name.
 */
package com.st.microxplorer.codegenerator;

import java.util.List;

public final class SubComponent {

  private String cSub;
  private String cVariant;
  private String cVersion;
  private String description;
  private String moduleName;
  private List<MwFile> files;

  /**
   * The file list is stored as given, so later changes to it by the caller show here.
   */
  public SubComponent(String cSub, List<MwFile> files) {
    this.cSub = cSub;
    this.files = files;
  }

  public String getcSub() {
    return cSub;
  }

  public List<MwFile> getFiles() {
    return files;
  }

  public String getcVariant() {
    return cVariant;
  }

  public void setcVariant(String cVariant) {
    this.cVariant = cVariant;
  }

  public String getcVersion() {
    return cVersion;
  }

  public void setcVersion(String cVersion) {
    this.cVersion = cVersion;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getModuleName() {
    return moduleName;
  }

  public void setModuleName(String moduleName) {
    this.moduleName = moduleName;
  }

  @Override
  public String toString() {
    return "SubComponent [cSub = " + cSub
            + ", cVariant = " + cVariant
            + ", cVersion = " + cVersion
            + ", description = " + description
            + ", files = " + files
            + "]";
  }
}
