/*
 * Task-pane container delegate that currently adds no behaviour; createUI returns a new instance
 * for each component.
 */
package com.st.microxplorer.stobjectsui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.plaf.basic.BasicTaskPaneContainerUI;

/**
 * STTaskPaneContainerUI class.
 *
 */
public class STTaskPaneContainerUI extends BasicTaskPaneContainerUI {
  public static ComponentUI createUI(final JComponent c) { 
    return new STTaskPaneContainerUI(); 
  }
  
}
