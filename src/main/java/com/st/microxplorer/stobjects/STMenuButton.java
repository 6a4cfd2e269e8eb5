package com.st.microxplorer.stobjects;

import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGuiConst;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Common menu button for the software. This is done to avoid to have all the setup font,
 * dimensions, alignment... in every instance of the button.
 *
 */
public class STMenuButton extends JButton {

    /**
     * Constructor
     */
    public STMenuButton() {
        // Preferred, minimum and maximum all use one dimension, so layouts can neither stretch nor
        // shrink the button.
        super.setFont(STFonts.getFONT_TOPMENU());
        super.setPreferredSize(STGuiConst.DIMENSION_CONTEXTMENUBAR);
        super.setMinimumSize(STGuiConst.DIMENSION_CONTEXTMENUBAR);
        super.setMaximumSize(STGuiConst.DIMENSION_CONTEXTMENUBAR);
        super.setHorizontalAlignment(SwingConstants.LEFT);
    }

    /**
     * Constructor
     * @param text The text of the menu.
     */
    public STMenuButton(String text) {
        // Keep this setup matching the no-argument constructor so both kinds of menu button look
        // the same.
        super(text);
        super.setFont(STFonts.getFONT_TOPMENU());
        super.setPreferredSize(STGuiConst.DIMENSION_CONTEXTMENUBAR);
        super.setMinimumSize(STGuiConst.DIMENSION_CONTEXTMENUBAR);
        super.setMaximumSize(STGuiConst.DIMENSION_CONTEXTMENUBAR);
        super.setHorizontalAlignment(SwingConstants.LEFT);
    }
}
