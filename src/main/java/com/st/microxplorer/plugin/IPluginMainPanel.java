/*
 * Declares the host panel that PluginManage hands to each plugin through setParent, covering
 * modified and load state, frame access, output tab visibility, two color managers, help, messages
 * and per-plugin error flags.
 */
package com.st.microxplorer.plugin;

import java.awt.Frame;

public interface IPluginMainPanel {

	boolean isConfigLoaded();

	boolean isMcuLoaded();
	
	boolean isModified();

	void setModified();

	void resetModified();

	Frame getFrame();

	Object getMainPanel();
	
	boolean isOutputTabVisible();
	
	void showOutputTab(boolean v);
	
	public IPluginColorsManager getColorsManager();
	
	public IPluginColorsManager getMcuColorsManager();
	
	public void callHelp(String helpFile);
	
	public void showPluginView(final String pluginName);
	
	public void printMessage(int displayMessageIn, final String textMessage, int messageType);

	public void setPluginError(String pluginName, boolean pluginError);
}
