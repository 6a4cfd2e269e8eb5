/*
 * Loads technical-document records for boards from a local JSON file into one static list shared
 * by all callers, reading it lazily on first access. getDbManager reads the file through
 * GetFilesData, then passes the result to fillDocsList, which keeps only entries whose id the
 * boards database reports through containsDocId. The boards manager is therefore queried during
 * this load. A failed read clears the temp-file flags on the DbFile and reads again. After
 * loading, a file still in temp mode is copied over and temp mode is switched off. resetDbManager
 * empties the list so that the next load starts from scratch.
 */
package com.st.microxplorer.mcufinder.db;

import com.st.microxplorer.db.TechDoc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbBoardsDocs implements McuFinderConstants {
	static final Logger log = Logger.getLogger(DbBoardsDocs.class.getName());
	
	private static final DbFile dbFile = new DbFile("boardsDocs.json");
	/**
	 * Shared Date that GetFilesData changes in place, so every holder of getDbDate sees the latest
	 * file time; it keeps the current time until a file carrying lastEditTime is read.
	 */
	private static Date dbDate = new Date();

	private static DbBoardsDocs dbManager = null;
	
	private static final ArrayList<TechDoc> boardsDocsList = new ArrayList<TechDoc>();
	
	private DbBoardsDocs() {
	}
	
	/**
	 * Reloading depends on the list being empty, not on whether the instance exists. A load that
	 * finds no documents is therefore retried on every later call, while a filled list is never
	 * reloaded until resetDbManager.
	 */
	public static DbBoardsDocs getDbManager() {
		if (dbManager == null) {
			dbManager = new DbBoardsDocs();
		}
		if (boardsDocsList.isEmpty()) {
			dbFile.setTempFileOk(true); 
			try {
				JSONArray boardDocsJsonArray = dbManager.GetFilesData();
				dbManager.fillDocsList(boardDocsJsonArray);
			} catch (JSONException | IOException e) {
				log.error("Temporary JSON file is corrupted => switch to non-temporary and retry");
				dbFile.setTempFileOk(false); 
				dbFile.setTempFileMode(false); 
				try {
					JSONArray boardDocsJsonArray = dbManager.GetFilesData();
					dbManager.fillDocsList(boardDocsJsonArray);
				} catch (JSONException | IOException e2) {
					log.fatal("Exception caught", e2);
					e2.printStackTrace();
				}
			}

			if (!boardsDocsList.isEmpty()) {
				log.info("Found "+boardsDocsList.size()+" boards documents");
			} else {
				log.error("No boards documents found !");
			}
			// Temp mode is still on only if it was on before the load and the first read did not
			// fail. In that case the temp file has parsed, so it is copied into place.
			if (dbFile.isTempFileMode()) {
				dbFile.copyAndDeleteTempFile();
				dbFile.setTempFileMode(false); 
			}
		}		
		return dbManager;
	}

	public static DbBoardsDocs resetDbManager() {
		log.debug("Reset BoardsDocs DB manager !");
		dbManager = null;
		boardsDocsList.clear();
		return getDbManager();
	}
	
	public static DbFile getDbFile() {
		return dbFile;
	}

	public static void setDbPaths(String path, String subPath) {
		getDbFile().setPath(path);
		getDbFile().setSubPath(subPath);
		log.info("Set database path to: " + getDbFile().getFullPath());
	}

	/**
	 * Returns the shared list object itself, loading it first if it is empty.
	 */
	public static ArrayList<TechDoc> getBoardsDocsList() {
		getDbManager();
		return boardsDocsList;
	}

	public static String getDbUrl() {
		return "http://boards-db.example/API/getEvalFiles.php";
	}

	public static Date getDbDate() {
		return dbDate;
	}

	//=====================================================================================//
	//=============  JSON management (DB access) ==========================================// 
	//=====================================================================================//
	private JSONArray GetFilesData() throws JSONException, IOException {
		JSONObject json = DbUtils.getJsonFromFile(getDbFile().getFile());
		JSONArray posts = new JSONArray();

		if (DbUtils.getBooleanFromJson(json,"success")) {
			if (json.has("Files")) {
				String key = "lastEditTime";
				if (json.has(key)) {
					// lastEditTime is read as a string of seconds and scaled to milliseconds, e.g.
					// "1000" becomes 1000000 ms.
					Long epochDate = (new Long(DbUtils.getStringFromJson(json, key))) * 1000L;
					dbDate.setTime(epochDate);
					log.info("JSON generation date="+dbDate.toString()+ " ("+(dbDate.getTime()/1000)+")");				
				}
				posts = json.getJSONArray("Files");
			}
		}
		return posts;
	}

	private void fillDocsList(JSONArray boardDocsJsonArray) throws JSONException, IOException {
		if (boardDocsJsonArray != null && boardDocsJsonArray.length()>0) {
			
			// Fetched once before the loop. Each entry's id is checked against it, and entries it
			// does not contain are dropped.
			DbBoards boardDbMgr = DbBoards.getDbManager();
			for (int i=0; i<boardDocsJsonArray.length(); i++) {
				try {
					JSONObject docJSON = boardDocsJsonArray.getJSONObject(i);
					
					String idFile = ""; // just to prevent Java complaining some parameters are not initialized!!
					if (docJSON.has("id_eval_file")) idFile = DbUtils.getStringFromJson(docJSON, "id_eval_file");
					if (boardDbMgr.containsDocId(idFile)) {
						TechDoc doc = new TechDoc();
						
						String key = "id_eval_file";
						if (docJSON.has(key))	doc.setId(DbUtils.getStringFromJson(docJSON, key));
						
						key = "name"; 	
						if (docJSON.has(key))	doc.setName(DbUtils.getStringFromJson(docJSON,key));
						
						key = "displayName";
						// Slashes become underscores, e.g. "a/b" is stored as "a_b".
						if (docJSON.has(key))	doc.setDisplayName(DbUtils.getStringFromJson(docJSON, key).replaceAll("/", "_"));

						key = "title";
						if (docJSON.has(key)) doc.setTitle(DbUtils.getStringFromJson(docJSON, key));
						
						key = "URL";
						if (docJSON.has(key)) doc.setURL(DbUtils.getStringFromJson(docJSON, key));
						
						key = "type";
						if (docJSON.has(key)) doc.setType(DbUtils.getStringFromJson(docJSON, key));
						
						key = "versionNumber";
						if (docJSON.has(key)) doc.setVersionNumber(DbUtils.getStringFromJson(docJSON, key));

						key = "related_eval_count";
						if (docJSON.has(key)) doc.setRelatedCount(DbUtils.getStringFromJson(docJSON, key));
						
						boardsDocsList.add(doc);
					}
				} catch (Exception e) {
					log.fatal("Exception caught", e);
					e.printStackTrace();
				}
			}
		}
	}
}
