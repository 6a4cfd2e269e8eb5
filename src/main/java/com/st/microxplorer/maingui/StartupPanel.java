package com.st.microxplorer.maingui;

import javax.swing.JPanel;

/**
 * Start page panel listing projects; NewUIStartupPanel.setProjectsList receives one.
 */
public class StartupPanel extends JPanel {

	/**
	 * Adds nothing to JPanel; it only gives the start page list its own type.
	 */
	private static final long serialVersionUID = 1L;
}
