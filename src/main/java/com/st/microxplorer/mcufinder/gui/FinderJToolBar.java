/*
 * Toolbar that installs one static FinderJToolBarUI, shared by every instance, as its UI.
 */
package com.st.microxplorer.mcufinder.gui;

import javax.swing.JToolBar;

public class FinderJToolBar extends JToolBar {

	private static FinderJToolBarUI toolBarUI = new FinderJToolBarUI();

	FinderJToolBar() {
		initUI();
	}

	private void initUI() {
		if (toolBarUI != null)
			setUI(toolBarUI);
	}
}
