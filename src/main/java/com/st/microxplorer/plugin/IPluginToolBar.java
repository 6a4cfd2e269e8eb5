package com.st.microxplorer.plugin;

import javax.swing.JToolBar;

/**
 * Toolbar container handed to plugins through IPluginView.addToToolBar. Out-of-range positions
 * append. The standard toolbars are reachable through getStandardToolBar for extension.
 */
public interface IPluginToolBar {

	/**
	 * enum of standard tool bars.
	 * allows to know which standard toolbar is displayed
	 */
	public enum standardTB{
		FILE_TB,
		HELP_TB;
	}
	
	/**
	 * reset the toolbar
	 */
	public void reset();
	
	/**
	 * add custom toolbar in last position
	 * @param argToolbarToAdd
	 */
	public void addCustomToolBar(JToolBar argToolbarToAdd);
	
	/**
	 * add custom toolbar at specific position in the MainFrame.
	 * the position of the toolbar is the position in the number of the toolbar.
	 * if argToolbarPosition is lower than 0 or greater than the number of toolbar, the toolbar is added in the last position
	 * 
	 * @param argToolbarToAdd Toolbar to add to the MainFrame
	 * @param argToolbarPosition position of the toolbar
	 */
	public void addCustomToolBar(JToolBar argToolbarToAdd, int argToolbarPosition);
	
	/**
	 * method to get the standard toolbar
	 * @param argStandToolBar
	 * @return the standard toolbar
	 */
	public JToolBar getStandardToolBar(standardTB argStandToolBar);
	
	
}
