package com.st.microxplorer.userpreference;

import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Represents an user preference menu tab.
 *
 */
public interface UserPreferencesMenuTab {
	/**
	 * Gets the tab view panel.
	 * @return {@code JPanel} the tab view panel.

	 */
	public JPanel getPanel();			//Usage: To show the tab view when user open the menu tab
	
	/**
	 * Gets the tab title.
	 * @return {@code String} the tab title.
	 */
	public String getTitle();			//Usage: To show the tab name in the tabbed pane

	/**
	 * Gets the tab display order in the {@link javax.swing.JTabbedPane}, starting from 0.
	 * @return  int >= 0 the tab display order.
	 */
	public int getTabIndex();
	
	/**
	 * Initializes the tab GUI.
	 * @return {@code ActionListener}, {@code null}.
	 */
	public ActionListener initializeGui();
	
	/**
	 * Commits user modifications of the tab content.
	 * @return {@code ActionListener}, {@code null}.
	 */
	public ActionListener commitChanges();
	
	/**
	 * Cancels user modifications of the tab content.
	 * @return {@code ActionListener}, {@code null}.
	 */
	public ActionListener cancelChanges();
}
