/*
 * A JButton with zero margin and centred content whose minimum, preferred and maximum sizes are
 * all pinned to one square side, by default 25 scaled through STGuiConst.resizeInt.
 */
package com.st.microxplorer.stobjects;

import com.st.microxplorer.customgui.STGuiConst;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * Custom square button.
 * Set properly margin and alignment.
 * Default size is 25 x 25, scaled by STGuiConst.resizeInt.
 *
 */
public class STSquareButton extends JButton {

    private final int DEFAULT_SIZE = STGuiConst.resizeInt(25.0);
    /**
     * A single Dimension instance, reused by setSquareSize and passed to all three size setters.
     */
    private Dimension dimSquare = new Dimension();

    public STSquareButton(String text) {
        super(text);
        init();
    }

    private void init() {
        setSquareSize(DEFAULT_SIZE);
        setMargin(new Insets(0, 0, 0, 0));
        setHorizontalAlignment(JButton.CENTER);
        setVerticalAlignment(JButton.CENTER);
    }

    /**
     * Each call overwrites the shared Dimension; for example, size 30 pins the button to 30 by 30.
     */
    public void setSquareSize(int size) {
        dimSquare.setSize(size, size);
        setMinimumSize(dimSquare);
        setPreferredSize(dimSquare);
        setMaximumSize(dimSquare);
    }
}
