package com.st.microxplorer.stobjects;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane whose tabs STTabbedPaneUI draws in the style of the tool (rounded top tabs).
 */
public class STTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	public STTabbedPane() {
		// Tabs go at the top, which is JTabbedPane's default placement.
		super();
	}
}
