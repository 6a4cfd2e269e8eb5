package com.st.microxplorer.plugin;

/**
 * Database location and version access for plugins. The setters take a flag choosing whether the
 * value is also stored in preferences. getApplicationInstallationPath may return null.
 */
public interface IPluginDBAccessor {

	/**
	 * @return the old path where the database are stored
	 */
	public String getOldDataBaseInstallationPath();

	/**
	 * @return the path where the database are stored
	 */
	public String getDataBaseInstallationPath();
	
	/**
	 * The method set the default path where the database are stored.
	 * @param args_dataBCurrentPath
	 * @param args_saveInPreferences if true save in preferences
	 */
	public void setDataBaseInstallationPath(String args_dataBCurrentPath, boolean args_saveInPreferences);
	
	/**
	 * The method set the default version of the database.
	 * @param args_dataBVersion version to save
	 * @param args_saveInPreferences if true save in preferences
	 */
	public void setDataBaseVersion(String args_dataBVersion, boolean args_saveInPreferences);
	
	/**
	 * set the default version of the database
	 * @param args_dataBVersion version of database
	 */
	public void setDefaultDataBaseVersion(String args_dataBVersion);
	
	/**
	 * Get the application installation path
	 * @return application installation path. No information can be retrieve -> null
	 */
	public String getApplicationInstallationPath();
}
