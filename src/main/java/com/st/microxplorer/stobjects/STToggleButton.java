package com.st.microxplorer.stobjects;

import com.st.microxplorer.customgui.STFonts;

import javax.swing.JToggleButton;

/**
 * Extends JToggleButton in order o create a button that complies with software
 * appeareance.
 *
 */
public class STToggleButton extends JToggleButton {

    /**
     * Only this constructor sets the small bold font; the two-argument constructor keeps the
     * default font.
     */
    public STToggleButton(String str) {
        super(str);
        super.setFont(STFonts.getFONT_SMALL_BOLD());
    }

    public STToggleButton(String str, boolean selected) {
        super(str, selected);
    }
}
