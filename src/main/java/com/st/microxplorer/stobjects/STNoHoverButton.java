/*
 * A JButton subclass that adds no fields, constructors or behaviour.
 */
package com.st.microxplorer.stobjects;

import javax.swing.JButton;

public class STNoHoverButton extends JButton {

}
