/*
 * Loads technical documents from a JSON database file into a static list shared by all callers,
 * and keeps only those whose id the MCU database knows. getDbManager creates the single instance
 * and loads the list the first time, trying the temporary file mode first and retrying the
 * non-temporary file after a parse or read failure. It then calls copyAndDeleteTempFile if
 * temporary mode is still set. resetDbManager clears the list and reloads it, carries registered
 * property change listeners over to the new instance and notifies them.
 */
package com.st.microxplorer.mcufinder.db;

import com.st.microxplorer.db.TechDoc;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbMcusDocs implements McuFinderConstants {
	final static Logger log = Logger.getLogger(DbMcusDocs.class.getName());
	private final static DbFile dbFile = new DbFile("mcusDocs.json");
	/**
	 * One shared Date that GetFilesData updates in place with setTime, so a reference from
	 * getDbDate reflects later loads; until a file with lastEditTime is read it holds the
	 * class-load time.
	 */
	private static Date dbDate = new Date();
	private static DbMcusDocs dbManager = null;
	private final static ArrayList<TechDoc> mcusDocsList = new ArrayList<>();
	
	/**
	 * Static but recreated by each constructor call, which drops any listeners registered before;
	 * resetDbManager copies them across for that reason.
	 */
	private static PropertyChangeSupport boundSupport;
	
	// private constructor
	private DbMcusDocs () {
		if (log.isDebugEnabled()) log.debug("create instance " + this);
		boundSupport = new PropertyChangeSupport(this);
	}

	public static DbMcusDocs getDbManager() {
		if (dbManager == null) {
			dbManager = new DbMcusDocs();
		}
		// Loading depends on the list being empty, not on instance creation, so a file that yields
		// no kept documents is read again on every call.
		if (mcusDocsList.isEmpty()) {
			dbFile.setTempFileOk(true);
			try {
				// get document list from file
				JSONArray mcuDocsJsonArray = dbManager.GetFilesData();
				// fill the docs list
				dbManager.fillDocsList(mcuDocsJsonArray);
			} catch (JSONException | IOException e) {
				// an error occurred trying with non-temporary file
				log.error("Temporary JSON file is corrupted => switch to non-temporary and retry");
				// Both temp flags are cleared before the retry, so the rename step below is
				// skipped after a fallback.
				dbFile.setTempFileOk(false);
				dbFile.setTempFileMode(false);
				try {
					// get document list from file
					JSONArray mcuDocsJsonArray = dbManager.GetFilesData();
					// fill the docs list
					dbManager.fillDocsList(mcuDocsJsonArray);
				} catch (JSONException | IOException e1) {
					// A second failure is only logged; the caller still gets the instance, with an
					// empty list.
					log.fatal("Exception caught", e1) ;
					e1.printStackTrace();
				}				
			}

			if (mcusDocsList.isEmpty() == false) {
				log.info("Found " + mcusDocsList.size() + " MCUs documents");
			} else {
				log.error("No MCUs documents found !");
			}
			
			// rename any temporary file into the real one
			if (dbFile.isTempFileMode()) {
				dbFile.copyAndDeleteTempFile();
				dbFile.setTempFileMode(false);
			}
		}
		return dbManager;
	}
	
	// reset the instance and reload the data
	public static DbMcusDocs resetDbManager() {
		
		log.debug("Reset McusDocs DB manager !");
		// save Listeners list
		PropertyChangeListener [] listeners = getPropertyChangeListeners();
		
		// Clearing the list is what makes getDbManager reload; nulling the instance alone would
		// keep the old documents.
		dbManager = null;
		mcusDocsList.clear();
		getDbManager();
		
		// reinject listeners
		addPropertyChangeListeners(listeners);
		
		// Notify listeners of this reset
		boundSupport.firePropertyChange("resetDbManager", "nothing", "Dont care");
		
		// Returns the instance built above; it reloads again only if the list is still empty.
		return getDbManager();
	}
	
	
	public static DbFile getDbFile() {
		return dbFile;
	}
	
	/**
	 * Update the database "path" and "subPath"
	 */
	public static void setDbPaths(String path, String subPath) {
		getDbFile().setPath(path);
		getDbFile().setSubPath(subPath);
		log.info("Set database path to: " + getDbFile().getFullPath());
	}
			
	/**
	 * Calling getDbManager first ensures a load has been attempted; the live shared list is
	 * returned.
	 */
	public static ArrayList<TechDoc> getMcusDocsList() {
		getDbManager();
		return mcusDocsList;
	}
	
	public static String getDbUrl() {
		return "http://mcufinder.example/API/getFiles.php?";
	}
	
	public static Date getDbDate() {
		return dbDate;
	}

	////////////////////////////////////////////////////////////////////////
	// JSON file analyser
	// JSON file structure
	// -> [success]
	// -> [lastEditTime]
	// -> ["Files"]
	//     ---> [i]
	//          -> [id_file]
	//          -> [name]
	//          -> [displayName]
	//          -> [title]
	//          -> [URL]
	//          -> [type]
	//          -> [versionNumber]
	//          -> [related_MCU_count]
	
	private JSONArray GetFilesData() throws JSONException, IOException 
	{
		JSONObject json = DbUtils.getJsonFromFile(getDbFile().getFile());
		JSONArray posts = new JSONArray();

		// Without success set to true or without a Files entry the result is an empty array, and
		// fillDocsList adds nothing.
		if (DbUtils.getBooleanFromJson(json, "success") == true) {
			if (json.has("Files")) {
				// Get the generation Date of JSON file
				String key = "lastEditTime";
				if (json.has(key)) {
					// lastEditTime holds epoch seconds as text; multiplying by 1000 gives
					// milliseconds, e.g. "1600000000" becomes 1600000000000.
					Long epochDate = new Long(DbUtils.getStringFromJson(json, key)) * 1000;
					dbDate.setTime(epochDate);
					log.info("JSON generation date=" + dbDate.toString() + " (" + (dbDate.getTime()/1000) + ")");
				}
				
				posts = json.getJSONArray("Files");
			}
		}
		
		return posts;
	}

	private void fillDocsList(JSONArray mcuDocsJsonArray) throws JSONException, IOException
	{
		JSONObject docJSON;
		if (mcuDocsJsonArray != null && mcuDocsJsonArray.length() > 0) {
			final DbMcus mcuDbMgr = DbMcus.getDbManager();
			
			for (int i = 0;i < mcuDocsJsonArray.length();i++) {
				try {
					docJSON = mcuDocsJsonArray.getJSONObject(i);
					String idFile = "";
					// A missing id_file leaves the empty string, which is still looked up with
					// containsDocId.
					if (docJSON.has("id_file")) idFile = DbUtils.getStringFromJson(docJSON, "id_file");

					// keep this doc only if its id is known by the MCU database
					if (mcuDbMgr.containsDocId(idFile)) {
						
						// Reformat the doc fields
						final TechDoc doc = new TechDoc();
						
						String key = "id_file";
						if (docJSON.has(key)) doc.setId(DbUtils.getStringFromJson(docJSON, key));
						
						key = "name";
						if (docJSON.has(key)) doc.setName (DbUtils.getStringFromJson(docJSON, key));

						// replace any / by _
						key = "displayName";
						// Slashes become underscores, e.g. "AN/123" is stored as "AN_123".
						if (docJSON.has(key)) doc.setDisplayName (DbUtils.getStringFromJson(docJSON, key).replaceAll("/","_"));
						
						key = "title";
						if (docJSON.has(key)) doc.setTitle (DbUtils.getStringFromJson(docJSON, key));
						
						key = "URL";
						if (docJSON.has(key)) doc.setURL (DbUtils.getStringFromJson(docJSON, key));
						
						key = "type";
						if (docJSON.has(key)) doc.setType (DbUtils.getStringFromJson(docJSON, key));
						
						key = "versionNumber";
						if (docJSON.has(key)) doc.setVersionNumber (DbUtils.getStringFromJson(docJSON, key));
						
						key = "related_MCU_count";
						if (docJSON.has(key))doc.setRelatedCount (DbUtils.getStringFromJson(docJSON, key));
						
						mcusDocsList.add(doc);
					}
				} catch (Exception e) {
					// Each entry has its own try, so a bad entry is logged and skipped while the
					// loop continues.
					log.fatal("Exception caught", e);
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void resetPropertyChangeListeners() {
		// getPropertyChangeListeners returns an array, so removing entries inside the loop is
		// allowed; boundSupport exists only after getDbManager has run.
		for (PropertyChangeListener cur : boundSupport.getPropertyChangeListeners()) {
			boundSupport.removePropertyChangeListener(cur);
		}
	}
	
	public static PropertyChangeListener[] getPropertyChangeListeners () {
		if (boundSupport != null) {
			return boundSupport.getPropertyChangeListeners();
		} else {
			// Null before any instance exists; addPropertyChangeListeners treats null as nothing
			// to add.
			return null;
		}
	}
	
	public static void addPropertyChangeListeners(PropertyChangeListener[] listeners) {
		if (listeners != null) { 
			for (PropertyChangeListener l : listeners) addPropertyChangeListener(l);
		}
	}
	
	/**
	 * Like resetPropertyChangeListeners, this needs getDbManager to have created boundSupport
	 * first.
	 */
	public static void addPropertyChangeListener(PropertyChangeListener l) {
		// Add listener
		boundSupport.addPropertyChangeListener(l);
	}
	
}
