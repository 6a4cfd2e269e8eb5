package com.st.microxplorer.plugins.updater;

import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.updateserver.LocalUpdateServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Settings of the Updater, kept in the user preferences: repository folder, proxy, update server
 * and data refresh. When no update server is set, the local stand-in server is used.
 */
public class UpdaterSettings {
	static final Logger log = Logger.getLogger(UpdaterSettings.class.getName());

	static final String PROXY_NONE = "none";
	static final String PROXY_SYSTEM = "system";
	static final String PROXY_MANUAL = "manual";

	private static final String KEY_REPOSITORY = "updater.repository";
	private static final String KEY_PROXY_TYPE = "updater.proxy.type";
	private static final String KEY_PROXY_HOST = "updater.proxy.host";
	private static final String KEY_PROXY_PORT = "updater.proxy.port";
	private static final String KEY_SERVER = "updater.server";
	private static final String KEY_REFRESH_TYPE = "updater.refresh.type";
	private static final String KEY_REFRESH_DATE = "updater.refresh.date";

	/** Interval after which the data of the selectors are refreshed, when refresh is on */
	private static final long REFRESH_INTERVAL_MS = 24L * 3600 * 1000;

	private final ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();

	String getRepository() {
		String defaultRepository = System.getProperty("user.home") + File.separator + ".stm32cubemx"
				+ File.separator + "repository";
		return prefs.readString(KEY_REPOSITORY, defaultRepository);
	}

	void setRepository(String folder) {
		prefs.writeString(KEY_REPOSITORY, folder);
	}

	String getProxyType() {
		return prefs.readString(KEY_PROXY_TYPE, PROXY_NONE);
	}

	String getProxyHost() {
		return prefs.readString(KEY_PROXY_HOST, "");
	}

	String getProxyPort() {
		return prefs.readString(KEY_PROXY_PORT, "");
	}

	void setProxy(String type, String host, String port) {
		prefs.writeString(KEY_PROXY_TYPE, type);
		prefs.writeString(KEY_PROXY_HOST, host);
		prefs.writeString(KEY_PROXY_PORT, port);
	}

	int getRefreshType() {
		try {
			// A stored value that is not a number counts as 0, which means refresh is off.
			return Integer.parseInt(prefs.readString(KEY_REFRESH_TYPE, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	long getRefreshDate() {
		try {
			return Long.parseLong(prefs.readString(KEY_REFRESH_DATE, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	void setRefreshDate(long time) {
		prefs.writeString(KEY_REFRESH_DATE, Long.toString(time));
	}

	boolean isRefreshRequired() {
		// Refresh type 0 means off. With it on and no stored date (0), a refresh is always due;
		// otherwise one is due when more than 24 h have passed since the stored date.
		return getRefreshType() != 0 && System.currentTimeMillis() - getRefreshDate() > REFRESH_INTERVAL_MS;
	}

	/**
	 * @return base URL of the update server, ending with "/": the server set by the UPDATER_SERVER
	 *         environment variable or system property, or in the preferences, else the local
	 *         stand-in server
	 */
	String getServerUrl() throws IOException {
		String server = System.getenv("UPDATER_SERVER");
		if (server == null) {
			// The environment variable takes precedence over the system property, and the system
			// property over the preference.
			server = System.getProperty("UPDATER_SERVER", prefs.readString(KEY_SERVER, ""));
		}
		// An empty server setting starts the local server on the "updateserver" folder under the
		// user home.
		if (server.isEmpty()) {
			server = LocalUpdateServer.start(new File(System.getProperty("user.home") + File.separator
					+ ".stm32cubemx" + File.separator + "updateserver"));
		}
		// Callers append paths directly, so the result always ends with one "/".
		return server.endsWith("/") ? server : server + "/";
	}

	/**
	 * @return the proxy to go through to reach the given address, following the proxy settings
	 */
	Proxy getProxy(URI uri) {
		switch (getProxyType()) {
		case PROXY_MANUAL:
			// A port that is not a number throws NumberFormatException here. open() turns that
			// into an IOException.
			return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(getProxyHost(), Integer.parseInt(getProxyPort())));
		case PROXY_SYSTEM:
			List<Proxy> proxies = ProxySelector.getDefault().select(uri);
			// Only the first proxy the system selector gives is used. An empty list means a direct
			// connection.
			return proxies.isEmpty() ? Proxy.NO_PROXY : proxies.get(0);
		default:
			return Proxy.NO_PROXY;
		}
	}

	/**
	 * Opens a connection to the given address through the configured proxy.
	 */
	HttpURLConnection open(URL url) throws IOException {
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection(getProxy(url.toURI()));
			// The connect timeout is 5 s and the read timeout is 20 s.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(20000);
			return connection;
		} catch (java.net.URISyntaxException | RuntimeException e) {
			throw new IOException("Cannot connect to " + url + ": " + e.getMessage(), e);
		}
	}

	/**
	 * @return true when the update server answers through the configured proxy
	 */
	boolean checkConnection() {
		try {
			HttpURLConnection connection = open(new URL(getServerUrl()));
			connection.setRequestMethod("HEAD");
			int code = connection.getResponseCode();
			connection.disconnect();
			// Any code below 400 counts as reachable, including redirects.
			return code < 400;
		} catch (IOException e) {
			log.warn("Connection check failed: " + e.getMessage());
			return false;
		}
	}
}
