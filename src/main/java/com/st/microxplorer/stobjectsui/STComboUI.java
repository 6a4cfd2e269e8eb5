/*
 * Combo box UI that keeps the BasicComboBoxUI behavior and only replaces the drop-down arrow with
 * an STArrowButton; each combo gets its own instance.
 */
package com.st.microxplorer.stobjectsui;

import com.st.microxplorer.stobjects.STArrowButton;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class STComboUI extends BasicComboBoxUI {

    public static ComboBoxUI createUI(JComponent c) {
        return new STComboUI();
    }

    @Override
    protected JButton createArrowButton() {
        return new STArrowButton();
    }
}
