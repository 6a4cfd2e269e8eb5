/*
 * A JButton subclass that adds nothing: each constructor passes its arguments straight to the
 * matching JButton constructor.
 */
package com.st.microxplorer.stobjects;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

@SuppressWarnings("serial")
public class STButton extends JButton {

	public STButton() {
		super();
	}

	public STButton(Icon icon) {
		super(icon);
	}

	public STButton(String text) {
		super(text);
	}

	public STButton(Action a) {
		super(a);
	}

	public STButton(String text, Icon icon) {
		super(text, icon);
	}

}
