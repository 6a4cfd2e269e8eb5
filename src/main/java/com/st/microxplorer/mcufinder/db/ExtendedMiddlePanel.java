/*
 * Base Swing panel that listens for property changes; subclasses implement refresh to reload what
 * they display.
 */
package com.st.microxplorer.mcufinder.db;

import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public abstract class ExtendedMiddlePanel extends JPanel implements
		PropertyChangeListener {
	static final Logger log = Logger.getLogger(ExtendedMiddlePanel.class
			.getName());

	/**
	 * Refresh values.
	 */
	public abstract void refresh();

}
