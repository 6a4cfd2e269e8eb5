package com.st.microxplorer.stobjectsui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.plaf.basic.BasicTaskPaneUI;

/**
 * Task pane delegate of the look and feel; its colours and font come from the TaskPane.* defaults
 * set by STLookAndFeel.
 */
public class STTaskPaneUI extends BasicTaskPaneUI {

	/**
	 * A new delegate is made for each task pane; none is shared between components.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new STTaskPaneUI();
	}
}
