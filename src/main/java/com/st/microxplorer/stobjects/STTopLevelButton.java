package com.st.microxplorer.stobjects;

import com.st.microxplorer.customgui.STFonts;

import javax.swing.JButton;

/**
 * Custom top level menu button.
 * Extend JButton to standardize the appeareance to the software.
 *
 */
public class STTopLevelButton extends JButton {

    public STTopLevelButton(String text) {
        super(text);
        super.setFont(STFonts.getFONT_MEDIUM_BOLD());
    }

    /**
     * Both constructors set the same medium bold font.
     */
    public STTopLevelButton() {
        super.setFont(STFonts.getFONT_MEDIUM_BOLD());
    }
}
