package com.st.microxplorer.db;

import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.ProjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The content of a project file: its keys, the compatibility rules applied to files written by
 * older versions, and the switches set while the file is imported into another MCU.
 */
public class DbConfProperties extends java.util.Properties {

	private static final long serialVersionUID = 1L;
	static final Logger log = Logger.getLogger(DbConfProperties.class.getName());

	/** Compatibility table, in the database folder */
	public static final String COMPATIBILITY_FILE = "compatibility_table.xml";

	/** One table for the program, so rules added at run time reach every project loaded */
	private static RulesReader rulesReader = null;
	/**
	 * Folder the table was read from. A different database path makes loadCompatibilityRules read
	 * the table again.
	 */
	private static String rulesPath = null;

	/** Old HAL GPIO speed constants and their current names */
	private static final String[][] OLD_DEFINES = { { "GPIO_SPEED_LOW", "GPIO_SPEED_FREQ_LOW" },
			{ "GPIO_SPEED_MEDIUM", "GPIO_SPEED_FREQ_MEDIUM" }, { "GPIO_SPEED_FAST", "GPIO_SPEED_FREQ_HIGH" },
			{ "GPIO_SPEED_HIGH", "GPIO_SPEED_FREQ_VERY_HIGH" } };

	private ProjectFactory mProject;
	private boolean mImporting = false;
	private boolean mHalNotSupported = false;
	private String mFmcName = null;

	public DbConfProperties(ProjectFactory pf) {
		mProject = pf;
	}

	/**
	 * Reads the compatibility table of the database, once per database folder.
	 */
	public void loadCompatibilityRules() {
		String path = ProjectFactory.getDataBasePath() + COMPATIBILITY_FILE;
		// The lock is on the class because the reader is static and shared by every instance.
		// rulesReader and rulesPath are set together under it.
		synchronized (DbConfProperties.class) {
			if (rulesReader == null || !path.equals(rulesPath)) {
				rulesReader = new RulesReader(path);
				rulesPath = path;
			}
		}
	}

	public RulesReader getRulesReader() {
		// Read without the lock. Only a null reader triggers a load, so a changed database path is
		// picked up only by an explicit loadCompatibilityRules call.
		if (rulesReader == null) {
			loadCompatibilityRules();
		}
		return rulesReader;
	}

	/**
	 * True when the file was written by a version newer than the running one.
	 */
	public boolean isMoreRecentCubeMxVersion() {
		String fileVersion = getProperty("MxCube.Version", "");
		String runningVersion = (mProject == null) ? "" : mProject.getMxCubeVersion();
		// If either version is unknown, the file does not count as newer.
		if (fileVersion.isEmpty() || runningVersion.isEmpty()) {
			return false;
		}
		List<Integer> file = versionNumbers(fileVersion);
		List<Integer> running = versionNumbers(runningVersion);
		// Missing parts count as 0, so "6.2" equals "6.2.0". The first part that differs decides:
		// 6.10.0 against 6.9.1 is newer because 10 > 9.
		for (int i = 0; i < Math.max(file.size(), running.size()); i++) {
			int f = (i < file.size()) ? file.get(i) : 0;
			int r = (i < running.size()) ? running.get(i) : 0;
			if (f != r) {
				return f > r;
			}
		}
		return false;
	}

	/** "6.2.0-RC1" gives 6, 2, 0 */
	private static List<Integer> versionNumbers(String version) {
		List<Integer> numbers = new ArrayList<Integer>();
		for (String part : version.split("[.]")) {
			// Keeps the leading digits of each part, so "0-RC1" gives 0 and a part with no leading
			// digit gives 0. Digits beyond the int range throw NumberFormatException.
			String digits = part.replaceFirst("^([0-9]*).*", "$1");
			numbers.add(digits.isEmpty() ? 0 : Integer.parseInt(digits));
		}
		return numbers;
	}

	/**
	 * Applies the compatibility rules that fall between the database version the file was written
	 * with and the one in use.
	 */
	public void ensureCompatibility() {
		String iocVersion = getProperty("MxDb.Version", "");
		String dbVersion = (mProject == null) ? "" : mProject.getMxDataBaseVersion();
		// Rules run in the order of the table. One that throws is logged and skipped, and the rest
		// still run.
		for (Rule rule : getRulesReader().getRules().getlistofRules()) {
			try {
				if (rule.ruleIsApplicable(iocVersion, dbVersion)) {
					rule.applyCompatibilityRules(this);
				}
			} catch (Exception e) {
				log.warn("Compatibility rule " + rule.getRuleName() + " not applied: " + e);
			}
		}
	}

	/**
	 * Values written with the old HAL constant names get the current ones.
	 */
	public void ReplaceOldDefinesByNewDefines() {
		Map<String, String> replaced = new HashMap<String, String>();
		for (String key : stringPropertyNames()) {
			String value = getProperty(key);
			for (String[] define : OLD_DEFINES) {
				// Only a value equal to the whole old name is replaced; a value that merely
				// contains it is kept.
				if (value.equals(define[0])) {
					replaced.put(key, define[1]);
				}
			}
		}
		// Only keys whose value held an old name are overwritten.
		putAll(replaced);
	}

	/**
	 * A pin written with its alternate notation, "PA11 [PA9]" or "PA0-WKUP", is named as the MCU
	 * being configured names it.
	 */
	public String convertPinName(String pinName) {
		String candidate = pinName;
		// Greedy match: the text between the last "[" and the last "]" is used, so "PA11 [PA9]"
		// gives "PA9".
		if (pinName.matches(".*\\[(.*)\\].*")) {
			candidate = pinName.replaceFirst(".*\\[(.*)\\].*", "$1").trim();
		}
		// Needs the MCU being configured. When no pin matches, the candidate is returned as
		// written.
		for (Pin pin : MxSystem.getMxMcu().getPins()) {
			if (pin.matchNormalizedName(candidate)) {
				return pin.getName();
			}
		}
		return candidate;
	}

	public void setHALNotSupported() {
		mHalNotSupported = true;
	}

	/** Name of the memory controller of the MCU the file is imported into (FMC or FSMC) */
	public void setFMCName(String name) {
		mFmcName = name;
	}

	/**
	 * The switches set by setHALNotSupported and setFMCName take effect in getProperty only while
	 * this is true.
	 */
	public void doImport(boolean importing) {
		mImporting = importing;
	}

	/**
	 * While importing, keys of the other memory controller name are read under the name of the
	 * target MCU's one, and no IP parameter is read for an MCU without HAL.
	 */
	@Override
	public String getProperty(String key) {
		// Checked before the lookup, so the key reads as absent even when the file holds it.
		if (mImporting && mHalNotSupported && key.endsWith(".IPParameters")) {
			return null;
		}
		String value = super.getProperty(key);
		// The other controller name is tried only when the key itself is absent, so a key already
		// using the target name wins. With mFmcName "FSMC", "FSMC.Bank" falls back to "FMC.Bank".
		// Any name other than "FMC" maps to "FMC".
		if (value == null && mImporting && mFmcName != null) {
			String other = mFmcName.equals("FMC") ? "FSMC" : "FMC";
			if (key.startsWith(mFmcName + ".")) {
				value = super.getProperty(other + key.substring(mFmcName.length()));
			}
		}
		return value;
	}
}
