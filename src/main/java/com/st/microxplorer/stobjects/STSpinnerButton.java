package com.st.microxplorer.stobjects;

import com.st.microxplorer.customgui.IconsList;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Extends JButton to set specific features in spinner button UI environment.
 *
 */
public class STSpinnerButton extends JButton {

    /**
     * Constructor
     *
     * @param direction Can be SwingConstants.NORTH or SwingConstants.SOUTH and determine spinner's button icon.
     */
    public STSpinnerButton(int direction) {
        // Any direction other than NORTH or SOUTH leaves the button without an icon, but the size
        // and cursor are still set.
        switch(direction) {
            case SwingConstants.NORTH:
                super.setIcon(IconsList.SpinUp.getIcon());
                break;

            case SwingConstants.SOUTH:
                super.setIcon(IconsList.SpinDown.getIcon());
                break;

            default:
                break;
        }

        // The 20 x 10 size is fixed in raw pixels and, unlike other sizes in this package, is not
        // passed through STGuiConst.resizeInt.
        super.setMaximumSize(new Dimension(20, 10));
        super.setMinimumSize(new Dimension(20, 10));
        super.setPreferredSize(new Dimension(20, 10));

        super.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

}
