/*
 * Builds board records from a local JSON file when an instance is constructed, filling the
 * inherited allBoards and filteredBoards lists with the same BoardInfo objects.
 * LoadJsonArrayFromFile returns the "EvaluationBoard" array only when "success" is true, and on
 * any failure clears the temp-file flags and reads once more. fillBoardInfosFromJson maps each
 * element to a BoardInfo: text fields are copied, XTAL becomes a parameter, and feature keys
 * become peripherals. For peripherals, boolean flags count as 1 or 0, and addPeripheral drops zero
 * counts. The file's lastEditTime, in seconds, is written into the shared dbDate.
 */
package com.st.microxplorer.mcufinder.db;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class DbBoardsJson extends DbBoards implements McuFinderConstants {
	static final Logger log = Logger.getLogger(DbBoardsJson.class.getName());

	private static final DbFile dbFile = new DbFile("boards.json");
	private static Date dbDate = new Date();

	/**
	 * Both lists must exist before fillBoardInfosFromJson runs, since it adds every board to each
	 * of them.
	 */
	protected DbBoardsJson() {
		if (log.isDebugEnabled()) {
			log.debug("create instance "+this);
		}

		// create array list with all boards
		allBoards = new ArrayList<BoardInfo>();

		// and filteredBoards, to be shown by list
		filteredBoards = new ArrayList<BoardInfo>();

		// get the boards JSON data from MCU database
		JSONArray boardJsonArray = LoadJsonArrayFromFile();

		// and extract all the boards features from JSON
		fillBoardInfosFromJson(boardJsonArray);
	}
	
	public static DbFile getDbFile() {
		return dbFile;
	}
	
	public static void setDbPaths(String path, String subPath) {
		getDbFile().setPath(path);
		getDbFile().setSubPath(subPath);
		log.info("Set database path to: " + getDbFile().getFullPath());
	}

	public static String getDbUrl() {
		return "http://boards-db.example/API/getEvaluationBoard.php";
	}

	public static Date getDbDate() {
		return dbDate;
	}

	//=====================================================================================//
	//=============  JSON management (DB access) ==========================================// 
	//=====================================================================================//
	public JSONArray LoadJsonArrayFromFile() {
		if (log.isDebugEnabled()) log.debug("Get Boards data from "+getDbFile().getFile());
		JSONArray posts = new JSONArray();
		// Each load first assumes the temp file is usable; the catch below reverses this if
		// reading it fails.
		dbFile.setTempFileOk(true);
		try {
			JSONObject json = DbUtils.getJsonFromFile(getDbFile().getFile());
			if (DbUtils.getBooleanFromJson(json,"success")) {
				if (json.has("EvaluationBoard")) {
					String key = "lastEditTime";
					if (json.has(key)) {
						// The int is widened to long before the multiplication. In int arithmetic,
						// a value such as 1,600,000,000 times 1000 would exceed 2,147,483,647.
						Long epochDate = (long) (DbUtils.getIntFromJson(json, key))*1000L;
						dbDate.setTime(epochDate);
						log.info("JSON generation date="+dbDate.toString()+ " (" +(dbDate.getTime()/1000)+ ")");
					}

					posts = json.getJSONArray("EvaluationBoard");
				}
			} 
		} catch (Exception e) {
			log.error("Temporary JSON file is corrupted => switch to non-temporary and retry");
			dbFile.setTempFileOk(false); 
			dbFile.setTempFileMode(false);
			if (log.isDebugEnabled()) log.debug("Get Boards data from "+getDbFile().getFile());
			try {
				JSONObject json = DbUtils.getJsonFromFile(getDbFile().getFile());
				if (DbUtils.getBooleanFromJson(json,"success")) {
					if (json.has("EvaluationBoard")) {
						String key = "lastEditTime";
						if (json.has(key)) {
							Long epochDate = (long) (DbUtils.getIntFromJson(json, key)) * 1000L;
							dbDate.setTime(epochDate);
							log.info("JSON generation date="+dbDate.toString() + " (" +(dbDate.getTime()/1000)+ ")");
						}

						posts = json.getJSONArray("EvaluationBoard");
					}
				} 
			} catch (Exception e2) {
				log.fatal("Exception caught", e2);
				e2.printStackTrace();
			}
		}
		// Temp mode can only still be on when the first read did not throw and temp mode was on
		// before the load, so only a temp file that parsed is copied into place.
		if (dbFile.isTempFileMode()) {
			dbFile.copyAndDeleteTempFile();
			dbFile.setTempFileMode(false); 
		}
		// The result is empty when "success" is false, the array key is absent, or both reads
		// failed.
		return posts;
	}

	private void fillBoardInfosFromJson(JSONArray boardArray) {
		if (boardArray != null && boardArray.length()>0) {
			if (log.isDebugEnabled()) log.debug("Fill Boards features from JSON ("+boardArray.length()+" items)");
			// This single try wraps the whole loop, so an exception in one board stops the rest.
			// Boards added before it stay in both lists.
			try {
				// now process each Board from JSON array
				for (int i=0; i<boardArray.length(); i++) {
					BoardInfo boardInfo = new BoardInfo();
					List<ParamInfo> paramList = new ArrayList<ParamInfo>();
					List<PeriphInfo> periphList = new ArrayList<PeriphInfo>();
					JSONObject boardJSON = boardArray.getJSONObject(i);

					String key = "RPN";
					if (boardJSON.has(key)) boardInfo.setRPN(DbUtils.getStringFromJson(boardJSON, key));

					key = "CPN";
					if (boardJSON.has(key)) boardInfo.setCPN(DbUtils.getStringFromJson(boardJSON, key));

					key = "type";
					if (boardJSON.has(key)) {
						int type = DbUtils.getIntFromJson(boardJSON, key);
						String sType = "Unknown";
						// Codes 0, 3 and 4 all use BOARD_TYPES[0] with a suffix, e.g. 3 gives
						// BOARD_TYPES[0]+"64". Codes 1 and 2 use their own entry. Any other code
						// keeps "Unknown" and is logged below.
						switch (type) {
						case 0:
							sType = BOARD_TYPES[0]+"32";
							break;

						case 1:
							sType = BOARD_TYPES[1];
							break;

						case 2:
							sType = BOARD_TYPES[2];
							break;

						case 3:
							sType = BOARD_TYPES[0]+"64";
							break;

						case 4:
							sType = BOARD_TYPES[0]+"144";
							break;

						default:
							break;
						}

						boardInfo.setType(sType);
						if (boardInfo.getType().equals("Unknown")) {
							log.warn("Board " + boardInfo.getCPN() + ": unknown type");
						}
					}

					key = "ODbg";
					// A false flag becomes 0, which addPeripheral skips, so only features that are
					// present are listed.
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "XTAL";
					if (boardJSON.has(key)) {
						// Integer division truncates, e.g. 8000000 gives 8 and 12500000 gives 12.
						ParamInfo paramInfo = new ParamInfo(ParamInfo.toLongName(key), DbUtils.getIntFromJson(boardJSON, key)/1000000);
						paramList.add(paramInfo);
					}

					key = "vendor";
					if (boardJSON.has(key)) boardInfo.setVendor(DbUtils.getStringFromJson(boardJSON, key));

					key = "PWR";
					// Count-valued keys are passed through unchanged. Only an exact 0 is left out
					// of the peripheral list.
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "PWRSock";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "CoreOther";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "MemoryOther";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "Batt";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "Proto";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "SPI";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "I2C";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "RS422";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "Edge";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "ConnOther";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "RAM";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "ROM";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "Memory";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "MemCard";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "AIO";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "DIO";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "USB";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "ETH";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "RS232";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "RS485";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "CAN";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "IrDA";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "LineIn";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "LineOut";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "MIC";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "Button";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "Poti";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "Joystick";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "Touch";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "Accelerometer";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "Gyro";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "Compass";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "TempSens";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "PressSens";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "LightSens";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "LED";
					if (boardJSON.has(key)) addPeripheral(periphList, key, DbUtils.getIntFromJson(boardJSON, key));

					key = "Camera";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "LCD";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "GLCD";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "Speaker";
					if (boardJSON.has(key)) addPeripheral(periphList, key, (DbUtils.getBooleanFromJson(boardJSON,key))?1:0);

					key = "serie";
					if (boardJSON.has(key)) {
						boardInfo.setMcuSeries(DbUtils.getStringFromJson(boardJSON, key));
					}

					key = "ARMmbed";
					if (boardJSON.has(key)) {
						boardInfo.setARMmbedURL(DbUtils.getStringFromJson(boardJSON, key));
					}

					key = "URLicon";
					if (boardJSON.has(key)) {
						boardInfo.setIconURL(DbUtils.getStringFromJson(boardJSON, key));
					}

					key = "URLimage";
					if (boardJSON.has(key)) {
						String sURL = DbUtils.getStringFromJson(boardJSON, key);
						boardInfo.setImageURL(sURL);
					}

					key = "imageBig";
					if (boardJSON.has(key)) {
						boardInfo.setBigImageURL(DbUtils.getStringFromJson(boardJSON, key));
					}

					key = "marketingStatus";
					if (boardJSON.has(key)) {
						String status = DbUtils.getStringFromJson(boardJSON, key);
						boardInfo.setMarketingStatus(status);
					}

					key = "description";
					if (boardJSON.has(key)) {
						boardInfo.setDescription(DbUtils.getStringFromJson(boardJSON, key));
					}

					key = "feature";
					if (boardJSON.has(key)) {
						boardInfo.setFeaturesDescription(DbUtils.getStringFromJson(boardJSON,key));
					}

					key = "longDescription";
					if (boardJSON.has(key)) {
						boardInfo.setLongDescription(DbUtils.getStringFromJson(boardJSON, key));
					}

					// The value is trimmed before the prefix checks, so " STM32F4" is stored as
					// "STM32F4" with big family "STM32". Names with other prefixes leave the big
					// family unset.
					key = "montedDevice";
					if (boardJSON.has(key)) {
						String mcuName = DbUtils.getStringFromJson(boardJSON,key).trim();
						boardInfo.setMountedDevice(mcuName);
						if (mcuName.startsWith("STM32")) {
							boardInfo.setBigFamily("STM32");
						} else if (mcuName.startsWith("STM8") ) {
							boardInfo.setBigFamily("STM8");
						} // nothing specific for any other family for now
					}

					key = "webURL";
					if (boardJSON.has(key)) {
						boardInfo.setOrderURL(DbUtils.getStringFromJson(boardJSON, key));
					}

					key = "stURL";
					if (boardJSON.has(key)) {
						boardInfo.setProductURL(DbUtils.getStringFromJson(boardJSON, key));
					}

					key = "price";
					if (boardJSON.has(key)) {
						// Stored as a whole number of hundredths, with any remainder truncated,
						// e.g. 12.5 becomes 1250.
						boardInfo.setPrice((int) (DbUtils.getDoubleFromJson(boardJSON, key) * 100));
					}

					key = "files";
					if (boardJSON.has(key)) {
						// A malformed files array is only printed. The board is still added,
						// without files.
						try {
							JSONArray filesArray = boardJSON.getJSONArray(key);
							List<String> files = DbUtils.getArrayListFromStrJSONArray(filesArray,"file_id");
							boardInfo.setFiles(files);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// The lists are set even when empty, so every board gets non-null parameter
					// and peripheral lists.
					boardInfo.setParamsInfo(paramList);
					boardInfo.setPeriphsInfo(periphList);

					// The same object goes into both lists, so a change made through either list
					// shows in the other.
					allBoards.add(boardInfo);
					filteredBoards.add(boardInfo);;
				}
			} catch (Exception e) {
				log.fatal("Exception caught", e);
			}
		}
	}

	/**
	 * Zero counts are skipped. Any other value, negatives included, is stored under the long name
	 * derived from the key.
	 */
	private void addPeripheral(List<PeriphInfo> periphList, String key, int nbOccur) {
		if (nbOccur != 0) {
			PeriphInfo periphInfo = new PeriphInfo(PeriphInfo.toLongName(key),nbOccur);
			periphList.add(periphInfo);
		}
	}
}
