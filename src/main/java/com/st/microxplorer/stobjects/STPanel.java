package com.st.microxplorer.stobjects;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel of the look and feel; the start page panels derive from it.
 */
public class STPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Without a layout argument the panel keeps JPanel's default FlowLayout.
	 */
	public STPanel() {
		super();
	}

	public STPanel(LayoutManager layout) {
		super(layout);
	}
}
