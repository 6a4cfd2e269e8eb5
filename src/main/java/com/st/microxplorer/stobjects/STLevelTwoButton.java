/*
 * A JButton subclass adding no fields or behaviour; each of its five constructors simply passes
 * its icon, text or action to JButton.
 */
package com.st.microxplorer.stobjects;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Extends JButton to create a two level menu button.
 *
 */
public class STLevelTwoButton extends JButton {

    /**
     * The empty body still runs the implicit JButton constructor, giving a button without text or
     * icon.
     */
    public STLevelTwoButton() {
    }

    public STLevelTwoButton(Icon icon) {
        super(icon);
    }

    public STLevelTwoButton(String text) {
        super(text);
    }

    public STLevelTwoButton(Action a) {
        super(a);
    }

    public STLevelTwoButton(String text, Icon icon) {
        super(text, icon);
    }

}
