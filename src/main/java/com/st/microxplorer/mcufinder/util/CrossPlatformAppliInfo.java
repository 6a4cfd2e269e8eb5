/*
 * Finds the CubeMX install folder and builds paths from it, caching the folder in a static field
 * that the three CubeMX lookups share. Passing force as true skips the cache and searches again.
 * The folder comes from the "Updater" plugin when that plugin exists, and from a fixed list of
 * folders only when the plugin is absent or its lookup throws. The OS checks test substrings of
 * the lower-cased os.name, and two helpers build per-user MCU finder folders under the home
 * directory.
 */
package com.st.microxplorer.mcufinder.util;

import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.io.File;

import org.apache.log4j.Logger;

public class CrossPlatformAppliInfo {

	final static Logger log = Logger.getLogger(CrossPlatformAppliInfo.class.getName());

	public static final String fileSeparator = File.separator;
	private static String OS = System.getProperty("os.name").toLowerCase();
	private static String cubeMxInstallPath = null;

	/**
	 * get the executable file of CubeMX
	 * 
	 * @return path to executable file
	 */
	public static String getCubeMxInstallExe(Boolean force) {
		String path;
		// A cached folder whose executable is missing still yields null here, because mxExePath
		// checks the disk on every call.
		if (cubeMxInstallPath != null && !force) {
			return mxExePath(cubeMxInstallPath);
		}
		path = getCubeMxInstallPath(force);
		if (path == null)
			return null;
		return mxExePath(path);
	}

	/**
	 * The root must end with a separator. The .exe name is tried before the bare name, and null is
	 * returned when neither exists.
	 */
	private static String mxExePath(String root) {
		String path = root + "STM32CubeMX.exe";
		if (new File(path).exists())
			return path;
		path = root + "STM32CubeMX";
		if (new File(path).exists())
			return path;
		return null;
	}

	/**
	 * A leading "HOME" is replaced by user.home before use. Every entry ends with a slash so a
	 * file name can be appended directly.
	 */
	private static String[] mxPaths = { "HOME/STM32CubeMX/", "/usr/local/STMicroelectronics/STM32Cube/STM32CubeMX/",
			"/usr/share/applications/STMicroelectronics/STM32Cube/STM32CubeMX/",
			"/Applications/STMicroelectronics/STM32CubeMX.app/Contents/Resources/",
			"HOME/STM32CubeMX.app/Contents/Resources/", };

	/**
	 * get the main install path for CubeMX
	 * 
	 * @return path to the install folder, or null if not found
	 */
	public static String getCubeMxInstallPath(Boolean force) {
		if (cubeMxInstallPath != null && !force)
			return cubeMxInstallPath;
		try {
			PluginView clPlugin = PluginManage.getPlugin("Updater");
			if (clPlugin != null) {
				// The task result is cached as it is, even when it is null. A separator is added
				// only to a non-empty result, so an empty string stays empty.
				cubeMxInstallPath = (String) clPlugin.getSpecificTask(17, 0);
				if (cubeMxInstallPath != null && !cubeMxInstallPath.isEmpty()) {
					cubeMxInstallPath += fileSeparator;
				}
				// Returning here skips the fixed-folder search, even when the plugin gave null.
				return cubeMxInstallPath;
			}

		} catch (Exception ex) {
			log.fatal("Exception caught", ex);
		}
		try {
			// On Windows no fixed folders are searched, so without the plugin the result is null.
			if (!isWindows()) {
				String home = System.getProperty("user.home");
				for (String dir : mxPaths) {
					dir = dir.replaceFirst("HOME", home);
					// A folder is accepted only if it holds an entry named STM32CubeMX without the
					// .exe suffix.
					if (new File(dir + "STM32CubeMX").exists()) {
						cubeMxInstallPath = dir;
						return dir;
					}
				}
				return null;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * get the path of the MCU database folder of CubeMX
	 * 
	 * @return path to the folder
	 */
	public static String getCubeMxFamiliesPath(Boolean force) {
		// For example, a cached "/opt/mx/" gives "/opt/mx/db/mcu/" on a system that uses "/" as
		// its separator.
		if (cubeMxInstallPath != null && !force) {
			return cubeMxInstallPath + "db" + fileSeparator + "mcu" + fileSeparator;
		}
		String cubeMxPath = getCubeMxInstallPath(force);
		if (cubeMxPath != null)
			return cubeMxPath + "db" + fileSeparator + "mcu" + fileSeparator;
		return null;

	}

	public static boolean isWindows() {

		return (OS.indexOf("win") >= 0);

	}

	public static boolean isMac() {

		return (OS.indexOf("mac") >= 0);

	}

	public static boolean isUnix() {

		return (OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("aix") > 0);

	}

	public static boolean isSolaris() {

		return (OS.indexOf("sunos") >= 0);

	}

	/**
	 * Builds <home>/.stmcufinder/plugins/mcufinder with no trailing separator.
	 */
	public static String getMcuFinderDbPath() {
		try {
			return System.getProperty("user.home") + fileSeparator + ".stmcufinder" + fileSeparator + "plugins"
					+ fileSeparator + "mcufinder";
		} catch (Exception ex) {
			log.fatal("Exception caught", ex);
			return null;
		}
	}

	public static String getMcuFinderConfigPath() {
		String configPath = null;
		try {
			String dbPath = getMcuFinderDbPath();
			if (dbPath != null) {
				configPath = dbPath + fileSeparator + "mcu";

			}
		} catch (Exception ex) {
			log.fatal("Exception caught", ex);

			ex.printStackTrace();
		}
		return configPath;
	}
}
