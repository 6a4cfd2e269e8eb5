/*
 * A JRadioButton subclass whose two constructors only forward to the matching JRadioButton
 * constructors.
 */
package com.st.microxplorer.stobjects;

import javax.swing.JRadioButton;

public class STRadioButtonFixedSize extends JRadioButton {

    public STRadioButtonFixedSize() {
        super();
    }

    public STRadioButtonFixedSize(String text) {
        super(text);
    }

}
