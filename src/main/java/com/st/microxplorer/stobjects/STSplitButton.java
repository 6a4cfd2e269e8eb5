package com.st.microxplorer.stobjects;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Extend the JButton object for the split buttons.
 *
 */
public class STSplitButton extends JButton {

    /**
     * Constructor
     *
     * @param myIcon Buttons Icon.
     */
    public STSplitButton(Icon myIcon) {
        // Icon-only constructor; text and behaviour come from JButton.
        super(myIcon);
    }

}
