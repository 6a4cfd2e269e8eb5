package com.st.components.util;

import java.util.ArrayList;

/**
 * This class is used to store information and command debug in the application
 *
 */
public class CommandLine {
  public String command;
  public String help;
  /**
   * Minimum number of arguments; extra arguments are still passed on to the listener.
   */
  public int nbargs = 0;
  public ArrayList<CommandLine> subcommand = new ArrayList<CommandLine>();
  /**
   * A null listener marks a group node whose work is done by its subcommand entries.
   */
  public CommandLineListener listener = null;
  public CommandLine(String c, String u, int n, CommandLineListener l) {
    command = c;
    help = u;
    nbargs = n;
    listener = l;
  }
}
