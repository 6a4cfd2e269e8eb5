package com.st.microxplorer.plugin;

/**
 * Read-only view of user settings for plugins. The proxy port is returned as text and must be
 * parsed by the caller. Host, port and authentication only apply with proxyTypeManual. Changes are
 * reported through the listener given to setUserPreferenceChangeNotification.
 */
public interface IPluginUserPreferences {

	/**
	 * enum of proxy settings.
	 * allows to know which proxy type is selected
	 */
	public enum proxyType{
		/**
		 * proxyTypeNone means a direct connection, and proxyTypeSystem uses system proxy settings.
		 * Only proxyTypeManual uses the manual host, port and authentication values.
		 */
		proxyTypeNone,
		proxyTypeSystem,
		proxyTypeManual;
	}

	/**
	 * enum of check updates settings.
	 * allows to know which check type is selected
	 */
	public enum checkUpdateType{
		/**
		 * With checkUpdateManual, getCheckUpdateInterval has no scheduled use.
		 */
		checkUpdateManual,
		checkUpdateAutomatic;
	}

	/**
	 * enum of data refresh settings.
	 * allows to know which refresh type is selected
	 */
	public enum dataRefreshType{
		/**
		 * dataRefreshNone disables refresh. The other two choose whether documentation is
		 * refreshed along with data, at getDataRefreshInterval.
		 */
		dataRefreshNone,
		dataRefreshDataOnly,
		dataRefreshDataAndDocs;
	}
	
	/**
	 * returns user login (http)
	 * 
	 * @return user login (http)
	 */
	public String getUserLogin();
	
	/**
	 * returns user password (http)
	 * 
	 * @return user password (http)
	 */
	public String getUserPassword();
	
	/**
	 * returns proxy host name (only if a manual proxy is required)
	 * 
	 * @return proxy host name (only if a manual proxy is required)
	 */
	public String getProxyHostname();
	
	/**
	 * returns proxy port number (only if a manual proxy is required)
	 * 
	 * @return proxy port number (only if a manual proxy is required)
	 */
	public String getProxyPort();
	
	/**
	 * returns the proxy type (see proxyType enum) 
	 * 
	 * @return the proxy type (see proxyType enum)
	 */
	public proxyType getProxyType();

	/**
	 * returns whether a proxy authentication is required (only if a manual proxy is required)
	 * 
	 * @return true if a proxy authentication is required (only if a manual proxy is required)
	 */
	public boolean isProxyRequiresAuthentication();
	
	/**
	 * returns the data refresh type (see dataRefreshType enum)
	 * 
	 * @return the data refresh type (see dataRefreshType enum)
	 */
	public dataRefreshType getDataRefreshType();
	
	/**
	 * returns the interval at which the database of the data is refreshed
	 * 
	 * @return the interval at which the database of the data is refreshed
	 */
	public int getDataRefreshInterval();
	
	/**
	 * returns the check update type (see checkUpdateType enum) 
	 * 
	 * @return the check update type (see checkUpdateType enum)
	 */
	public checkUpdateType getCheckUpdateType();
	
	/**
	 * returns interval between check update
	 * 
	 * @return interval between check update
	 */
	public int getCheckUpdateInterval();
	
	/**
	 * returns the repository path 
	 * 
	 * @return the repository path
	 */
	public String getRepositoryPath();
	
	/**
	 * set the interface used to the Master when a user preference is changed
	 * 
	 * @param listener listener for changes in user preferences
	 */
	public void setUserPreferenceChangeNotification(IPluginUserPreferencesChange listener);
}
