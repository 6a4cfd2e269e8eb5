/*
 * A JScrollPane subclass whose every constructor lets the superclass build the pane, then sets the
 * vertical scroll bar's unit increment to one shared scaled step.
 */
package com.st.microxplorer.stobjects;

import com.st.microxplorer.customgui.STGuiConst;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Common scroll  paner for all the software.
 *
 */
public class STScrollPane extends JScrollPane {

    /**
     * Computed once at class load from 10.0 through STGuiConst.resizeInt and shared by every
     * instance.
     */
    private final static int VERTICAL_INC = STGuiConst.resizeInt(10.0);

    public STScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
        super.getVerticalScrollBar().setUnitIncrement(VERTICAL_INC);
    }

    public STScrollPane(Component view) {
        super(view);
        super.getVerticalScrollBar().setUnitIncrement(VERTICAL_INC);
    }

    public STScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
        super.getVerticalScrollBar().setUnitIncrement(VERTICAL_INC);
    }

    /**
     * The implicit superclass constructor has already created the vertical scroll bar used here.
     */
    public STScrollPane() {
        super.getVerticalScrollBar().setUnitIncrement(VERTICAL_INC);
    }
}
