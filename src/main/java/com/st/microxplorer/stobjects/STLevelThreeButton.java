/*
 * A JButton subclass whose five constructors only forward their arguments to the matching JButton
 * constructors, adding no fields or behaviour of its own.
 */
package com.st.microxplorer.stobjects;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Extends JButton to create a thrird level menu button.
 *
 */
public class STLevelThreeButton extends JButton {

    /**
     * Builds a button with no text or icon through the implicit JButton constructor.
     */
    public STLevelThreeButton() {
    }

    public STLevelThreeButton(Icon icon) {
        super(icon);
    }

    public STLevelThreeButton(String text) {
        super(text);
    }

    public STLevelThreeButton(Action a) {
        super(a);
    }

    public STLevelThreeButton(String text, Icon icon) {
        super(text, icon);
    }

}
