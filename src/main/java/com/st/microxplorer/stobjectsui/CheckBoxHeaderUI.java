/*
 * A BasicCheckBoxUI subclass that overrides nothing and adds no state.
 */
package com.st.microxplorer.stobjectsui;

import javax.swing.plaf.basic.BasicCheckBoxUI;

public class CheckBoxHeaderUI extends BasicCheckBoxUI {
}
