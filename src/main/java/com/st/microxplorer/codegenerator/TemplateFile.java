/*
 * Wraps a template File together with a list of environment variables; the name and absolute path
 * are read from the File.
 */
package com.st.microxplorer.codegenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class TemplateFile {

  static final Logger log = Logger.getLogger(TemplateFile.class.getName());

  File tplFile;
  List<Variable> envVariables = new ArrayList<>();

  /**
   * Copies each given variable into this object's own list, with debug logging of each value. Null
   * or empty input leaves the list empty.
   */
  TemplateFile(File _tplFile, List<Variable> envVars) {
    this.tplFile = _tplFile;
    if ((envVars == null) || (envVars.size() == 0)) {
      if (log.isDebugEnabled()) {
        log.debug("No global vars for this template " + tplFile.getName());
      }

    } else {
      Iterator<Variable> it = envVars.iterator();
      while (it.hasNext()) {
        Variable tmp = it.next();
        if (log.isDebugEnabled()) {
          log.debug("varlist " + tmp.getValue());
        }
        envVariables.add(tmp);
      }
    }
  }

  public TemplateFile(File _tplFile) {
    this.tplFile = _tplFile;
  }

  public String getName() {
    return tplFile.getName();
  }

  public String getPath() {
    return tplFile.getAbsolutePath();
  }

  public List<Variable> getEnvVariables() {
    return envVariables;
  }

  /**
   * Replaces the list reference instead of copying the elements.
   */
  public void setEnvVariables(List<Variable> envVariables) {
    this.envVariables = envVariables;
  }
}
