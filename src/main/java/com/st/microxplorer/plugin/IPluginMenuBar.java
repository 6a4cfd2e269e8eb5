package com.st.microxplorer.plugin;

import javax.swing.JButton;
import javax.swing.JMenu;

/**
 * Menu bar handed to each plugin through IPluginView.addToMenuBar. Plugins can add menus or
 * buttons, or extend a standard menu obtained from getStandardMenu.
 */
public interface IPluginMenuBar {
 
	/**
	 * enum of standard menu display.
	 * allows to know which standard menu is displayed
	 */
	public enum standardMenu{
		/**
		 * One constant per standard menu that getStandardMenu can return.
		 */
		FILE_MENU,
		PROJECT_MENU,
		WINDOWS_MENU,
		HELP_MENU;
	}
	
	/**
	 * reset the menu bar
	 */
	public void reset();
	
	/**
	 * return the standard menu
	 * @param argStandMenu standard menu enum
	 * @return JMenu of the standard menu
	 */
	public JMenu getStandardMenu(standardMenu argStandMenu);
	
	/**
	 * add custom menu in last position of the menu bar
	 * @param argMenuToAdd
	 */
	public void addCustomMenu(JMenu argMenuToAdd);

	/**
	 * add custom menu at specific position in the menu bar.
	 * if argMenuPosition is lower than 0 or greater than the number of menu, the menu is added in the last position
	 * 
	 * @param argMenuToAdd menu to add
	 * @param argMenuPosition position of the menu in the menu bar
	 */
	public void addCustomMenu(JMenu argMenuToAdd, int argMenuPosition);
	
	/**
	 * add custom button at specific position in the menu bar.
	 * 
	 * @param argButtonToAdd button to add
	 * @param argMenuPosition position of the button in the menu bar
	 */
	public void addCustomButton(JButton argButtonToAdd, int argMenuPosition);
}
