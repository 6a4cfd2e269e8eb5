/*
 * Collects the defines, variables, include files and BSP dependencies of one software IP
 * configuration, and mirrors every define into a parameters map of typed values. Defines are kept
 * unique by case-insensitive name and variables by equals. merge folds another model's defines,
 * variables and BSP dependencies into this one. setValues then pulls current values from a
 * Middleware: defines by name and mode, variables by a running index that keeps counting across
 * calls.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.BspDependency;
import com.st.microxplorer.mcu.Middleware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public final class SWIPConfigModel {

  static final Logger LOGGER = Logger.getLogger(SWIPConfigModel.class.getName());

  private String ipName = "";
  private String instance = "";
  private String fileName = "";
  private String version = "";
  /**
   * Running counter used by setValues as the lookup id for each variable; it is never reset, so a
   * second call continues numbering after the first.
   */
  private int index = 0;
  private List<Define> defines = new ArrayList<>();
  private List<Variable> variables = new ArrayList<>();
  private List<String> includeFiles = new ArrayList<>();
  private List<BspDependency> bsp = new ArrayList<>();
  /**
   * Maps define name to value: defines of type "boolean" hold a Boolean, all others a String.
   * Filled by addDefine and refreshed by setValues.
   */
  private Map<String, Object> parameters = new HashMap<>();

  public SWIPConfigModel(String ipName, String fileName) {
    this.ipName = ipName;
    this.fileName = fileName;
  }

  /**
   * The copy gets new lists holding the same element objects. The parameters map is not copied, so
   * the copy starts with an empty one.
   */
  public SWIPConfigModel(SWIPConfigModel swIpConfigModel) {
    this.ipName = swIpConfigModel.ipName;
    this.instance = swIpConfigModel.instance;
    this.fileName = swIpConfigModel.fileName;
    this.version = swIpConfigModel.version;
    this.index = swIpConfigModel.index;
    this.defines.addAll(swIpConfigModel.defines);
    this.variables.addAll(swIpConfigModel.variables);
    this.includeFiles.addAll(swIpConfigModel.includeFiles);
    this.bsp.addAll(swIpConfigModel.getBsp());
  }

  /**
   * @return the bsp
   */
  public List<BspDependency> getBsp() {
    return bsp;
  }

  /**
   * @param bsp
   *            the bsp to add
   */
  public void addBsp(BspDependency bsp) {
    this.bsp.add(bsp);
  }

  /**
   * @param bsp
   *            the bsp list to add
   */
  public void setBsp(List<BspDependency> bsp) {
    // Appends rather than replaces, and does not filter duplicates, unlike defines and variables.
    this.bsp.addAll(bsp);
  }

  /**
   * Defines go through addDefine(Define) one at a time, so names already present are not added
   * twice.
   */
  public void merge(SWIPConfigModel swIpConfigModel) {
    Define define;
    List<Define> defines = swIpConfigModel.getDefines();
    Iterator<Define> defineIt = defines.iterator();
    while (defineIt.hasNext()) {
      define = defineIt.next();
      this.addDefine(define);
    }
    this.addVariables(swIpConfigModel.getVariables());
    this.setBsp(swIpConfigModel.getBsp());
  }

  /**
   * @return the includeFiles
   */
  public List<String> getIncludeFiles() {
    return includeFiles;
  }

  /**
   * @param includeFiles
   *            the includeFiles to set
   */
  public void setIncludeFiles(List<String> includeFiles) {
    // Replaces the list reference, whereas setBsp appends.
    this.includeFiles = includeFiles;
  }

  public void setInstance(String instance) {
    this.instance = instance;
  }

  public String getInstance() {
    return instance;
  }

  public String getIpName() {
    return ipName;
  }

  public List<Define> getDefines() {
    return defines;
  }

  public void addVariables(List<Variable> variables) {
    // A null or empty list is a no-op; otherwise only variables not already present by equals are
    // appended.
    if ((variables != null) && (!variables.isEmpty())) {
      for (int i = 0; i < variables.size(); i++) {
        if (!this.variables.contains(variables.get(i))) {
          this.variables.add(variables.get(i));
        }
      }
    }
  }

  public List<Variable> getVariables() {
    return variables;
  }

  public String getFileName() {
    return fileName;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getVersion() {
    return version;
  }

  public Map<String, Object> getParameters() {
    return parameters;
  }

  /**
   * Add parameter defined in the management of conditional paragraph
   * @param name: the name of the conditional paragraph parameter
   * @param type: the type of the conditional paragraph parameter
   * @param value: the value of the conditional paragraph parameter
   */
  private void addParameter(String name, String type, String value) {
    // Expects a non-null type. For "boolean", Boolean.valueOf turns "TRUE" into true and "1" into
    // false.
    if (type.equals("boolean")) {
      parameters.put(name, Boolean.valueOf(value));
    } else {
      parameters.put(name, value);
    }
  }

  /**
   * Only names already in the map are touched, and the stored kind is kept: a Boolean entry stays
   * Boolean.
   */
  private void updateParameter(String name, String value) {
    if (parameters.containsKey(name)) {
      if (parameters.get(name) instanceof Boolean) {
        parameters.put(name, Boolean.valueOf(value));
      } else {
        parameters.put(name, value);
      }
    }
  }

  /**
   * Returns true only when a new Define is appended. Names match case-insensitively, so an
   * existing "USE_X" blocks "use_x".
   */
  public boolean addDefine(String name, String comments, String description, String value, String defaultValue, String type) {
    boolean res = false;
    boolean exist = false;

    Define define = null;

    // Runs before the duplicate check, so the parameter entry, keyed by the exact name, is written
    // even when the define is skipped.
    addParameter(name, type, value);

    if (!defines.isEmpty()) {
      for (int i = 0; i < defines.size(); i++) {
        String localName = defines.get(i).getName();
        if (localName.equalsIgnoreCase(name)) {
          exist = true;
          break;
        }
      }
      if (!exist) {
        define = new Define(name);
        define.setComments(comments);
        define.setDescription(description);
        define.setValue(value);
        define.setDefaultValue(defaultValue);
        define.setType(type);
        res = true;
      }
    } else {
      define = new Define(name);
      define.setComments(comments);
      define.setDescription(description);
      define.setValue(value);
      define.setDefaultValue(defaultValue);
      define.setType(type);
      res = true;
    }
    if (res) {
      defines.add(define);
    }

    return res;
  }

  /**
   * Follows the same rules as the string overload, including the early parameter write, but does
   * not report whether the define was added.
   */
  public void addDefine(Define define) {
    boolean exist = false;

    addParameter(define.getName(), define.getType(), define.getValue());

    if (!defines.isEmpty()) {
      for (int i = 0; i < defines.size(); i++) {
        String defineName = defines.get(i).getName();
        if (defineName.equalsIgnoreCase(define.getName())) {
          exist = true;
          break;
        }
      }
      if (!exist) {
        defines.add(define);
      }
    } else {
      defines.add(define);
    }
  }

  /**
   * Set value for defines and variables associated to the IP, using the Middleware data model
   *
   * @param middleware
   *            : the Middleware data model
   * @param modeName
   *            : the IP mode name
   */
  public void setValues(Middleware middleware, String modeName) {
    String id;
    String name;
    String value;
    String mode;

    // A null middleware leaves all values unchanged.
    if (middleware != null) {
      mode = modeName;
      for (int i = 0; i < defines.size(); i++) {
        name = defines.get(i).getName();
        value = middleware.getParameterValue(name, mode);
        defines.get(i).setValue(value);
        // Keeps the parameters map in step with the define's new value.
        updateParameter(name, value);
      }

      for (int i = 0; i < variables.size(); i++) {
        // Example: with index 0 and three variables, ids "0", "1" and "2" are used, and index ends
        // at 3.
        id = String.valueOf(index);
        name = variables.get(i).getName();
        value = middleware.getParameterValue(name, id);
        variables.get(i).setValue(value);
        index++;
      }
    }
  }

  @Override
  public String toString() {
    return "SWIPConfigModel [ipName = " + ipName
            + ", fileName = " + fileName
            + ", version = " + version
            + ", index = " + index
            + ", defines = " + defines
            + ", variables = " + variables
            + ", includeFiles = " + includeFiles
            + ", parameters = " + parameters + "]";
  }
}
