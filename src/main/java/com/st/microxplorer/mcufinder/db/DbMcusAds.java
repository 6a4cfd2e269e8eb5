package com.st.microxplorer.mcufinder.db;

import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ads database: this class stores the mcuAd read from the ads JSON file
 *
 */
public class DbMcusAds implements McuFinderConstants {
	/* Log system */
	final static Logger log = Logger.getLogger(DbMcusAds.class.getName());

	/** Database file (single instance) */
	private static final DbFile dbFile = new DbFile("mcusAds.json");

	/** database timestamp */
	private static Date dbDate = new Date();

	/** Database object called to get McuAd object (current instance) */
	private static DbMcusAds dbManager = null;

	/** mcuAd object */
	private static McuAd mcuAd = null;

	/**
	 * Private Constructor
	 */
	private DbMcusAds() {
	}

	/**
	 * Static method in charge of instantiate DbMcusAds object and fill his object
	 * Get the single instance of DbManager
	 *
	 * @return McuAds database manager
	 */
	public static DbMcusAds getDbManager() {
		// Is Json already loaded?
		if (dbManager == null) {
			// create database manager interface (parsing, get MCU, ...)
			dbManager = new DbMcusAds();

			// Get mcusAds database
			dbFile.setTempFileOk(true);
			// The first read uses whatever temp mode the DbFile is in.
			try {
				JSONObject mcuAdsJson = dbManager.GetAdsData();
				dbManager.fillMcuAd(mcuAdsJson);
			} catch (JSONException | IOException e) {
				// if temp file is corrupted, then re-read with no temp file
				log.error("Temporary JSON file is corrupted => switch to non-temporary and retry");
				// On failure the temp file is flagged bad and the real file is read instead. If
				// that read also fails, the manager is still returned with an empty or partial ad.
				dbFile.setTempFileOk(false);
				dbFile.setTempFileMode(false);
				try {
					JSONObject mcuAdsJson = dbManager.GetAdsData();
					dbManager.fillMcuAd(mcuAdsJson);
				} catch (JSONException | IOException e1) {
					log.fatal("Exception caught", e1);
					e1.printStackTrace();
				}
			}

			// If tempFile is used => replace the database file by tempFile
			if (dbFile.isTempFileMode()) {
				// The temp file is promoted only when the temp mode survived, which means the
				// first read succeeded.
				dbFile.copyAndDeleteTempFile();
				dbFile.setTempFileMode(false);
			}
		}

		return dbManager;
	}

	/**
	 * Reset the dbManager object (e.g. to force reloading Json because object has
	 * been unsynchronized)
	 *
	 * @return dbManager object
	 */
	public static DbMcusAds resetDbManager() {
		if (log.isDebugEnabled())
			log.debug("Reset McusAds DB manager !");

		// Clearing mcuAd makes the next fill write into a fresh McuAd object instead of the old
		// one.
		dbManager = null;
		mcuAd = null;

		return getDbManager();
	}

	/**
	 * Return DbFile object associated to this local database
	 *
	 * @return dbFile object
	 */
	public static DbFile getDbFile() {
		return dbFile;
	}

	/**
	 * Set database path and sub-path
	 *
	 * @param path:local full path from which all files are read
	 */
	public static void setDbPaths(String path, String subPath) {
		getDbFile().setPath(path);
		getDbFile().setSubPath(subPath);

		log.info("Set database path to: " + getDbFile().getFullPath());
	}

	/**
	 * Return mcuAd object
	 *
	 * @return mcuAd object
	 */
	public static McuAd getMcuAd() {
		// Instantiate mcuAd object
		if (mcuAd == null)
			mcuAd = new McuAd();

		// Check that DbMcusAds instance exists and return Mcu Ads
		getDbManager();
		return mcuAd;
	}

	/**
	 * Return database URL from which it will be retrieved
	 *
	 * @return database URL
	 */
	public static String getDbUrl() {
		return "http://stmcufinder.com/API/getAd.php?";
	}

	/**
	 * Get database timestamp
	 *
	 * @return database timestamp
	 */
	public static Date getDbDate() {
		return dbDate;
	}

	/**
	 * Get McusAds data
	 *
	 * @throws JSONException
	 */
	private JSONObject GetAdsData() throws JSONException, IOException {
		JSONObject json = DbUtils.getJsonFromFile(getDbFile().getFile());
		return json;
	}

	/**
	 * fillMcuAd
	 *
	 * This method fills the mcuAd object from the "Ads" JSON object
	 * and sets the database timestamp.
	 *
	 * @param json
	 *            : Json Object to parse
	 * @throws IOException
	 */
	@SuppressWarnings("null")
	private void fillMcuAd(JSONObject json) throws JSONException, IOException {
		if (json == null)
			return;

		try {
			// A missing "Ads" key makes get() throw. That is caught below and logged, so the ad
			// stays unfilled.
			JSONObject AdsJson = (JSONObject) json.get("Ads");
			if (AdsJson != null) {
				String key = "id_ad";
				if (AdsJson.has(key))
					getMcuAd().setId_ad(DbUtils.getStringFromJson(AdsJson, key));

				// The key is matched exactly as written, trailing space included.
				key = "lastEditTime ";
				if (AdsJson.has(key)) {
					getMcuAd().setLastEditTime(DbUtils.getStringFromJson(AdsJson, key));
					// The value is taken as seconds since the epoch and scaled to milliseconds:
					// 1600000000 becomes 1600000000000.
					Long epochDate = new Long(getMcuAd().getLastEditTime()) * 1000;
					dbDate.setTime(epochDate);
					log.info("JSON generation date=" + dbDate.toString() + " (" + (dbDate.getTime() / 1000) + ")");
				}

				key = "image";
				if (AdsJson.has(key))
					getMcuAd().setImageUrl(DbUtils.getStringFromJson(AdsJson, key).replaceAll(" ", "%20"));

				key = "link";
				if (AdsJson.has(key))
					getMcuAd().setLink(DbUtils.getStringFromJson(AdsJson, key));
			} // JSON.Ads
		} // try
		catch (Exception e) {
			log.error("Unable to load or decode JSON DB file " + getDbFile().getFile());
		}
	}
}
