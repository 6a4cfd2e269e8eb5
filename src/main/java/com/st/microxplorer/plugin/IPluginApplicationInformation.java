package com.st.microxplorer.plugin;

import java.awt.Frame;
import java.awt.Image;

/**
 * This class allows to check the application type and the application information
 */
public interface IPluginApplicationInformation {
	
	/**
	 *  return the Database accessor interface
	 * 
	 * @return Database accessor interface
	 */
	public IPluginDBAccessor getPluginDBAccessor();

	/**
	 *  return the application version
	 * 
	 * @return Version of the application 
	 */
	public String getApplicationVersion();
	
	/**
	 * returns the application icon image
	 * 
	 * @return application Icon
	 */
	public Image getApplicationIcon();

	/**
	 * return if the debug mode is valid
	 * 
	 * @return Debug mode activated
	 */
	public boolean isDebugMode();

	/**
	 * return the main frame of the application
	 * 
	 * @return Main frame of the application
	 */
	public Frame getApplicationMainFrame();

}
