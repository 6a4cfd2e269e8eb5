package com.st.microxplorer.mcufinder.db;

import org.apache.log4j.Logger;

/* Class used to save global variables for MCU Finder */
public class McuFinderGlobals {
    static final Logger log = Logger.getLogger( McuFinderGlobals.class.getName() );

    /*
     * Mcu Finder modes
     * MODE_STANDALONE: Mcu finder is run in standalone mode (Mcu Finder standalone)
     * MODE_CUBEMX: Mcu Finder is integrated in CUBEMX
     * MODE_CUBEIDE: Mcu Finder is integrated in CUBEIDE
     *
     * MODE_DEFAULT: Mode used when no mode has been set
     *
     */
	public static final int MODE_STANDALONE = 0;
	public static final int MODE_CUBEMX = 1;
	public static final int MODE_CUBEIDE = 2;
	/**
	 * Without an explicit call to setMode, the mode is MODE_CUBEMX.
	 */
	public static final int MODE_DEFAULT = MODE_CUBEMX;

	/**
	 * This is static state shared by the whole JVM. setMode accepts any int without checking it.
	 */
	private static int mcuFinderMode = MODE_DEFAULT;

	// Indicates if McuFinder runs in connected mode or not
	private static boolean mcuFinderConnectedMode = false;

	/**
	 * Used only for logging. Any value other than 0, 1 or 2 maps to "Unknown".
	 */
	public static String getModeString(int mode) {
		switch(mode) {
			case MODE_STANDALONE: return "Standalone";
			case MODE_CUBEMX:     return "CubeMX integrated";
			case MODE_CUBEIDE:    return "CubeIDE integrated";
			default: return "Unknown";
		}
  }

	/*
	 * Set the current mode
	 */
	public static void setMode(int mode) {
		log.info("Set McuFinder mode to " + mode + " (" + getModeString(mode) + ")");
		mcuFinderMode = mode;
	}

	/*
	 * Get the current mode
	 */
	public static int getMode() {
		return mcuFinderMode;
	}

	public static boolean isMcuFinderConnectedMode() {
		return mcuFinderConnectedMode;
	}

	public static void setMcuFinderConnectedMode(boolean mcuFinderConnectedMode) {
		McuFinderGlobals.mcuFinderConnectedMode = mcuFinderConnectedMode;
	}

	/*
	 * Return the name of the application user directory
	 */
	public static String getApplicationUserDir() {
		// An unknown mode leaves appDir empty, so the result becomes the home directory followed
		// by a slash, and the method only logs an error.
		String appDir = "";
		switch (mcuFinderMode) {
			case MODE_STANDALONE:
				appDir = ".stmcufinder";
				break;
			case MODE_CUBEMX:
				appDir = ".stm32cubemx";
				break;
			case MODE_CUBEIDE:
				appDir = ".stm32cubeide";
				break;
			default:
				log.error("Unknown McuFinder mode: " + mcuFinderMode);
				break;
		}
		// The path is joined with "/" and not File.separator. The result depends on the current
		// mode, so it changes if setMode is called later.
		return System.getProperty("user.home") + "/" + appDir;
	}

	/*
	 * Return the name of the application data user directory
	 */
	public static String getApplicationDataUserDir() {
		return McuFinderGlobals.getApplicationUserDir() + "/plugins/mcufinder/mcu";
	}

	/*
	 * Return the name of the key that shall be used to save the preferences
	 */
	public static String getPreferencesKey() {
		// An unknown mode leaves the suffix empty, which produces the key "mcufinder_". That key
		// is still used, and an error is only logged.
		String suffix = "";
		switch (mcuFinderMode) {
			case MODE_STANDALONE:
				suffix = "standalone";
				break;
			case MODE_CUBEMX:
				suffix = "integrated";
				break;
			case MODE_CUBEIDE:
				suffix = "cubeide";
				break;
			default:
				log.error("Unknown McuFinder mode: " + mcuFinderMode);
				break;
		}
		// For example, MODE_CUBEMX gives "mcufinder_integrated", so the preferences of each mode
		// are kept apart.
		return "mcufinder" + "_" + suffix;
	}
}
