/*
 * Spinner delegate that replaces the default arrow buttons with STSpinnerButton instances. It
 * keeps the base class's listener wiring, so the buttons still step the value.
 */
package com.st.microxplorer.stobjectsui;

import com.st.microxplorer.stobjects.STSpinnerButton;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSpinnerUI;

/**
 * STSpinnerUI class
 */
public class STSpinnerUI extends BasicSpinnerUI {

  /**
   * An utility method used to create a STSpinnerUI.
   * @param c the JComponent
   * @return a new STSpinnerUI
   */
  public static ComponentUI createUI(final JComponent c) {
    return new STSpinnerUI();
  }

  protected Component createPreviousButton() {
    // SOUTH makes this the downward button; the listeners installed next make it step to the
    // previous value.
    JButton b = new STSpinnerButton(SwingConstants.SOUTH);
    b.setName("Spinner.previousButton");
    installPreviousButtonListeners(b);
    return b;
  }


  protected Component createNextButton() {
    JButton b = new STSpinnerButton(SwingConstants.NORTH);
    b.setName("Spinner.nextButton");
    installNextButtonListeners(b);
    return b;
  }
  
}
