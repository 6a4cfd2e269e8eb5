package com.st.components.util;

/**
 * This interface is to listen events to the Command Line input
 *
 */
public interface CommandLineListener {
  /**
   *
   * @param parms:
   *          input parameters of the command
   * @return true if the command has been successfull or false if not
   */
  public boolean onCommandEntered(String[] parms);
}
