package com.st.microxplorer.plugin;

/**
 * Interface for notification of modified user preferences
 *
 */
public interface IPluginUserPreferencesChange {
	
	/**
	 * method called when the user change the repository.
	 * 
	 * @return code of the action required by the change
	 */
	public int changeRepositoryNotification();
}
