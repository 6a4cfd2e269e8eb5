/*
 * Loads a microcontroller catalogue from a JSON database file and turns each catalogue entry into
 * two objects: an McuInfo with searchable attributes and a peripheral list, and an McuFeatures
 * with descriptions, flags and counts. The constructor resets the inherited collections, calls
 * LoadJsonArrayFromFile to get the "MCUs" array, and passes that array to fillMcuInfosFromJson.
 * Loading tries the temporary copy of the file first and falls back to the standard file. It
 * promotes the temporary file over the standard one only while temp-file mode is still on. Filling
 * walks the array once, then replaces every entry that has a "subpackages" array with one deep
 * copy per sub-package refname. The static dbFile and dbDate are shared by all instances; dbDate
 * takes the JSON lastEditTime.
 */
package com.st.microxplorer.mcufinder.db;

import com.st.components.util.DeepClone;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The collections filled here (allMcus, mapAllMcus, filteredMcus, mcusFeaturesList, mapFeatures)
 * and the flash size bounds are not declared in this class, so they come from DbMcus or the
 * implemented interface.
 */
public class DbMcusJson extends DbMcus implements McuFinderConstants {
	static final Logger log = Logger.getLogger(DbMcusJson.class.getName());

	//---------------------------------------------------------------------------------

	private static final DbFile dbFile = new DbFile("mcusFeaturesAndDescription.json");
	
	/**
	 * Returns the single static DbFile shared by every instance, so path or temp-file changes made
	 * through it affect all later loads.
	 */
	public static DbFile getDbFile() {
		return dbFile;
	}
	
	/**
	 * The constructor reads the file through dbFile when it runs, so paths set after an instance
	 * exists take effect only for later loads.
	 */
	public static void setDbPaths(String path, String subPath) {
		dbFile.setPath(path);
		dbFile.setSubPath(subPath);
		log.info("Set database path to: " + dbFile.getFullPath());
	}
	
	/**
	 * Fixed endpoint string; nothing in this class fetches from it.
	 */
	public static String getDbUrl() {
		return "http://catalog.example/API/getMCUsForMCUFinderPC.php";
	}

	/**
	 * Starts at the time the class is initialised and keeps that value unless a loaded file
	 * carries "lastEditTime".
	 */
	private static Date dbDate = new Date();
	
	/**
	 * Returns the shared mutable Date itself, so callers see later updates and any change they
	 * make alters the stored date.
	 */
	public static Date getDbDate() {
		return dbDate;
	}

	//---------------------------------------------------------------------------------

	protected DbMcusJson() {
		if (log.isDebugEnabled()) {
			log.debug("create instance "+this);
		}

		// Fresh collections are created before loading because fillMcuInfosFromJson only appends
		// to them or replaces them.
		allMcus = new ArrayList<McuInfo>();
		mapAllMcus = new TreeMap<String, McuInfo>();
		filteredMcus = new ArrayList<McuInfo>();
		mcusFeaturesList = new ArrayList<McuFeatures>();
		// Loading must finish before filling; an empty array (both file attempts failed) makes the
		// fill step return at once and leaves these lists empty.
		JSONArray mcuJsonArray = LoadJsonArrayFromFile();

		fillMcuInfosFromJson(mcuJsonArray);
	}

	//---------------------------------------------------------------------------------

	public JSONArray LoadJsonArrayFromFile() {

		if (log.isDebugEnabled()) {
			log.debug("Get MCUs data from " + dbFile.getFile());
		}

		// Default result: if neither file yields a valid "MCUs" array, this empty array is
		// returned rather than null.
		JSONArray posts = new JSONArray();

		// Try to load JSON db file from a Temporary file (by default)
		dbFile.setTempFileOk(true);
		// First attempt reads whatever dbFile.getFile() gives while temp-file use is allowed.
		try {

			// A missing "success" flag or missing "MCUs" array is an error like a corrupted file:
			// the standard file is loaded instead and the temporary file is not copied over it.
			JSONObject json = DbUtils.getJsonFromFile(dbFile.getFile());
			if (DbUtils.getBooleanFromJson(json, "success") && json.has("MCUs")) {
				if (json.has("lastEditTime")) {
					// JSON epoch date is given in seconds (converted to ms for Date object)
					Long epochDate = new Long(DbUtils.getIntFromJson(json, "lastEditTime")) * 1000;
					// lastEditTime is read as an int and boxed into a Long before the multiply, so
					// the product is computed in long arithmetic; for example 86400 seconds
					// becomes 86,400,000 ms.
					dbDate.setTime(epochDate);
					log.info("JSON generation date=" + dbDate.toString() + " ("+dbDate.getTime()/1000+")");
				}
				posts = json.getJSONArray("MCUs");
			} else {
				// Thrown so a structurally valid but incomplete file takes the same fallback path
				// as a parse failure.
				throw new Exception("No success flag or MCUs array in " + dbFile.getFile());
			}

		} catch(Exception e) {
			// Error in the JSON db file: reset temp file mode and also disable next files mode
			log.error("Temporary JSON file is corrupted => switch to non-temporary and retry");
			// Both flags are cleared before the retry, so the retry asks dbFile.getFile() again
			// under non-temporary settings, and the copy step further down is skipped.
			dbFile.setTempFileOk(false);
			dbFile.setTempFileMode(false); 

			// Re-try to load JSON db file from the standard file
			if (log.isDebugEnabled()) {
				log.debug("Get MCUs data from " + dbFile.getFile());
			}
			try {

				JSONObject json = DbUtils.getJsonFromFile(dbFile.getFile());
				// Unlike the first attempt, a missing flag or array here throws nothing; posts
				// just stays empty.
				if (DbUtils.getBooleanFromJson(json, "success") && json.has("MCUs")) {
					if (json.has("lastEditTime")) {
						// JSON epoch date is given in seconds (converted to ms for Date object)
						Long epochDate = new Long(DbUtils.getIntFromJson(json, "lastEditTime")) * 1000;
						dbDate.setTime(epochDate);
						log.info("JSON generation date=" + dbDate.toString() + " ("+dbDate.getTime()/1000+")");
					}
					posts = json.getJSONArray("MCUs");
				}

			} catch(Exception e2) {
				// Failure of the second attempt is only logged, and the method still returns the
				// empty posts array.
				log.fatal("Exception caught", e2);
				e2.printStackTrace();
			}

		}

		// Do we need to make copy of temporary file to the non-temporary JSON db file
		if (dbFile.isTempFileMode()) {
			dbFile.copyAndDeleteTempFile();
			// Cleared after the copy so a later load in this session reads the standard file
			// directly.
			dbFile.setTempFileMode(false); 
		}

		return posts;
	}

	// --------------------------------------------------------------------------------------------------------------------------------
	// Fill the allMcus structure from JSON

	private void fillMcuInfosFromJson(JSONArray mcuArray){

		// Null or empty input returns before mapFeatures is reallocated, leaving the collections
		// as the constructor set them.
		if ( (mcuArray == null) || (mcuArray.length() <= 0) ) {
			return;
		}

		if (log.isDebugEnabled()) {
			log.debug("Fill MCUs features from JSON ("+mcuArray.length()+" items)");
		}

		// Positions inside each packageAndIoList: the package name is added first and the iONb
		// value second, so a sub-package needs both keys for these indexes to hold.
		final int PACKAGE_INDEX = 0;
		final int IO_INDEX = 1;
		// Maps RPN to (sub-package refname to [package, IO count]); it is filled during the loop
		// and drives the expansion pass after it.
		Map<String, Map<String, List<String> > > rpnsMap = new HashMap<String, Map<String, List<String> > >();

		//----- allocate the static map of mcu indexed by refName -----
		mapFeatures = new TreeMap<String, McuFeatures>();
		
		// A single try spans the whole loop and the expansion, so an exception stops processing at
		// that entry; entries added before it stay in the lists, and the expansion pass is not
		// run.
		try {
		//----- for each mcu -----
		for (int i=0; i<mcuArray.length(); i++) {

			McuFeatures mcuFeatures = new McuFeatures();
			// Attributes set below overwrite what this constructor sets, for example setBigFamily
			// when an "RPN" tag is present.
			McuInfo mcuInfo = new McuInfo(getFilteredBigFamily());
			ArrayList<PeriphInfo> periphList = new ArrayList<PeriphInfo>();

			JSONObject mcuJSON = mcuArray.getJSONObject(i);

			// ***** SubackageList configuration *****

			if (mcuJSON.has("subpackages")) {
				JSONArray subPackagesJsonArray = mcuJSON.getJSONArray("subpackages");
				if (subPackagesJsonArray != null) {

					// A HashMap, so the refname copies made later come out in no defined order,
					// and a duplicate refname keeps only its last package and IO pair.
					Map<String, List<String> > refSubPackMap = new HashMap<String, List<String> >();

					for (int j=0; j < subPackagesJsonArray.length(); j++) {
						String packageName;
						List<String> packageAndIoList = new ArrayList<String>();
						JSONObject subPackJsonObj = subPackagesJsonArray.getJSONObject(j);

						if (subPackJsonObj.has("package")) {
							packageName = DbUtils.getStringFromJson(subPackJsonObj, "package");
							// keep only the text before the first space
							if (McuFinderGlobals.getMode() != 0) {
								// Removes everything from the first space to the end, e.g. "LQFP64
								// (10x10)" becomes "LQFP64"; mode 0 keeps the full text.
								packageName = packageName.replaceAll(" (.*)",""); 
							}
							packageAndIoList.add(packageName);
						}
						if (subPackJsonObj.has("iONb")) {
							packageName = DbUtils.getStringFromJson(subPackJsonObj, "iONb");
							packageAndIoList.add(packageName);
						}
						if (subPackJsonObj.has("refname")) {
							packageName = DbUtils.getStringFromJson(subPackJsonObj, "refname");
							// A sub-package without "refname" is dropped, since only named entries
							// are stored.
							refSubPackMap.put(packageName, packageAndIoList);
						}
					}
					// Keyed by RPN, so a later catalogue entry with the same RPN replaces the
					// earlier sub-package map.
					rpnsMap.put(DbUtils.getStringFromJson(mcuJSON, "RPN"), refSubPackMap);
				}
			} else if (mcuJSON.has("package")) {
				// Refname is taken here only for single-package entries; sub-package entries get
				// their refnames from the copies made after the loop.
				if (mcuJSON.has("refname")) {
					String refname = DbUtils.getStringFromJson(mcuJSON, "refname");
					mcuFeatures.setRefname(refname);
					mcuInfo.setRefName(refname);
				}
				String packageName;
				JSONArray packArray = mcuJSON.getJSONArray("package");
				// Only the first element of the "package" array is used.
				packageName = packArray.getString(0);
				// keep only the text before the first space
				if (McuFinderGlobals.getMode() != 0) {
					packageName = packageName.replaceAll(" (.*)",""); 
				}
				mcuInfo.setPackName(packageName);
			}

			// FAMILY_TAG
			if (mcuJSON.has("family")) {
				// Must come before the CORE tag, which falls back to this family when "core" is
				// empty.
				mcuFeatures.setBigFamily(DbUtils.getStringFromJson(mcuJSON, "family"));
			}
			// SERIE
			if (mcuJSON.has("serie")) {
				mcuInfo.setFamilyName(DbUtils.getStringFromJson(mcuJSON, "serie"));
			}
			// LINE
			if (mcuJSON.has("line")) {
				mcuInfo.setSubFamilyName(DbUtils.getStringFromJson(mcuJSON, "line"));
			}	
			//PRICE
			if (mcuJSON.has("public_price")) {
				final double MCU_PRICE_LIMIT = 100.0; 
				double price = DbUtils.getDoubleFromJson(mcuJSON, "public_price");
				// Prices at or above 100.0 are stored as zero rather than kept.
				if (price >= MCU_PRICE_LIMIT){
					log.debug("MCU price is too high (" + price + " >= " + MCU_PRICE_LIMIT + ") in Line " + mcuInfo.getSubFamilyName() + " => set to zero");
					price = 0.0;
				}
				// Stored as an int in thousandths with truncation, e.g. 2.3459 becomes 2345 and
				// 150.0 becomes 0.
				mcuInfo.setPrice((int)(price*1000));
			}	
			// RPN TAG
			if (mcuJSON.has("RPN")) {
				String rpn = DbUtils.getStringFromJson(mcuJSON, "RPN");
				mcuFeatures.setRPN(rpn);
				mcuInfo.setRPN(rpn);
				String str = ""; 
				// Only these two prefixes are recognised; any other RPN sets the big family to an
				// empty string.
				if (rpn.startsWith("STM32")) {
					str = "STM32";
				} else if (rpn.startsWith("STM8")) {
					str = "STM8";
				}
				mcuInfo.setBigFamily(str);
			}	
			// NAME TAG
			if (mcuJSON.has("name")) {
				// When "name" is present it overrides the refname set in the single-package branch
				// above.
				mcuInfo.setRefName(DbUtils.getStringFromJson(mcuJSON, "name"));
			}	
			// CORE TAG
			if (mcuJSON.has("core")) {
				String core = DbUtils.getStringFromJson(mcuJSON, "core");
				if (core.isEmpty()) {
					// An empty core string is replaced by the family read from "family" for the
					// same entry, or whatever McuFeatures holds if that tag was absent.
					mcuInfo.setCore(mcuFeatures.getBigFamily());
				} else {
					// String.replace changes every occurrence, so "Arm Cortex-M4" becomes "ARM
					// Cortex-M4".
					core = core.replace("Arm", "ARM");
					mcuInfo.setCore(core);
				}
			}
			// FREQUENCY TAG
			if (mcuJSON.has("frequency")) {
				// Numeric fields in this feed arrive as strings and are parsed through the
				// FromJsonString helpers.
				mcuInfo.setFrequency(DbUtils.getIntFromJsonString(mcuJSON, "frequency"));
			}	
			// RAM TAG
			if (mcuJSON.has("ram")) {
				mcuInfo.setRamSize(DbUtils.getIntFromJsonString(mcuJSON, "ram"));
			}	
			// ADC 16-BIT TAG
			if (mcuJSON.has("adc16bit")) {
				// The count doubles as the number of ADC 16-bit instances in the peripheral list;
				// zero adds no entry.
				mcuFeatures.setAdc16bit(DbUtils.getIntFromJsonString(mcuJSON, "adc16bit"));
				int maxOccur = mcuFeatures.getAdc16bit();
				addTypeToPeriphList(mcuFeatures, periphList, "ADC 16-bit", maxOccur);
			}	
			// IONB TAG
			if (mcuJSON.has("iONb")) {
				mcuInfo.setIOCount(DbUtils.getIntFromJsonString(mcuJSON, "iONb"));
			}	
			// FLASH TAG
			if (mcuJSON.has("flash")) {
				mcuInfo.setFlashSize(DbUtils.getIntFromJsonString(mcuJSON, "flash"));

				// Running bounds across all entries, e.g. flash values 64, 32, 128 leave
				// maxFlashSize 128 and minFlashSize 32.
				if (mcuInfo.getFlashSize() > maxFlashSize) {
					maxFlashSize = mcuInfo.getFlashSize();
				}
				// -1 means no minimum recorded yet, so the first flash value always becomes the
				// minimum.
				if ((minFlashSize == -1) || (minFlashSize > mcuInfo.getFlashSize())) {
					minFlashSize = mcuInfo.getFlashSize();
				}
			}	
			// VOLTAGE MINIMUM TAG
			if (mcuJSON.has("voltageMin")) {
				mcuInfo.setVoltage_min(DbUtils.getDoubleFromJsonString(mcuJSON, "voltageMin"));
			}	
			// VOLTAGE MAXIMUM TAG
			if (mcuJSON.has("voltageMax")) {
				mcuInfo.setVoltage_max(DbUtils.getDoubleFromJsonString(mcuJSON, "voltageMax"));
			}	
			// CURRENT MINIMUM TAG
			if (mcuJSON.has("currentMin")) {
				mcuInfo.setCurrent_lowest(DbUtils.getDoubleFromJsonString(mcuJSON, "currentMin"));
			}	
			// CURRENT MAXIMUM TAG
			if (mcuJSON.has("currentMax")) {
				mcuInfo.setCurrent_run(DbUtils.getDoubleFromJsonString(mcuJSON, "currentMax"));
			}	
			// TEMPERATURE MINIMUM TAG
			if (mcuJSON.has("temperatureMin")) {
				mcuInfo.setTemp_min(DbUtils.getDoubleFromJsonString(mcuJSON, "temperatureMin"));
			}	
			// TEMPERATURE MAXIMUM TAG
			if (mcuJSON.has("temperatureMax")) {
				mcuInfo.setTemp_max(DbUtils.getDoubleFromJsonString(mcuJSON, "temperatureMax"));
			}	

			// *************************************************************
			//Periphs
			// ADC 12-BIT TAG
			if (mcuJSON.has("adc12bit")) {
				// Count-type peripherals go through the int overload, which adds an entry carrying
				// the count only when it is above zero.
				mcuFeatures.setAdc12bit(DbUtils.getIntFromJsonString(mcuJSON, "adc12bit"));
				addTypeToPeriphList(mcuFeatures, periphList, "ADC 12-bit", mcuFeatures.getAdc12bit());
			}	
			// SDADC TAG 
			if (mcuJSON.has("sdadc")) {
				mcuFeatures.setSdadc(DbUtils.getIntFromJsonString(mcuJSON, "sdadc"));
				addTypeToPeriphList(mcuFeatures, periphList, "SDADC", mcuFeatures.getSdadc());
			}	
			// DAC 12-BIT TAG
			if (mcuJSON.has("dac12bit")) {
				mcuFeatures.setDac12bit(DbUtils.getIntFromJsonString(mcuJSON, "dac12bit"));
				addTypeToPeriphList(mcuFeatures, periphList, "DAC 12-bit", mcuFeatures.getDac12bit());
			}	
			// COMP TAG 
			if (mcuJSON.has("comp")) {
				mcuFeatures.setComp(DbUtils.getIntFromJsonString(mcuJSON, "comp"));
				addTypeToPeriphList(mcuFeatures, periphList, "COMP", mcuFeatures.getComp());
			}	
			// OPAMP TAG 
			if (mcuJSON.has("opamp")) {
				mcuFeatures.setOpamp(DbUtils.getIntFromJsonString(mcuJSON, "opamp"));
				addTypeToPeriphList(mcuFeatures, periphList, "OPAMP", mcuFeatures.getOpamp());
			}	
			// TIMER 16-BIT TAG
			if (mcuJSON.has("timer16bit")) {
				mcuFeatures.setTimer16bit(DbUtils.getIntFromJsonString(mcuJSON, "timer16bit"));
				addTypeToPeriphList(mcuFeatures, periphList, "Timer 16-bit", mcuFeatures.getTimer16bit());
			}	
			// TIMER 32-BIT TAG
			if (mcuJSON.has("timer32bit")) {
				mcuFeatures.setTimer32bit(DbUtils.getIntFromJsonString(mcuJSON, "timer32bit"));
				addTypeToPeriphList(mcuFeatures, periphList, "Timer 32-bit", mcuFeatures.getTimer32bit());
			}	
			// CAN TAG
			if (mcuJSON.has("can")) {
				mcuFeatures.setCan(DbUtils.getIntFromJsonString(mcuJSON, "can"));
				addTypeToPeriphList(mcuFeatures, periphList, "CAN", mcuFeatures.getCan());
			}	
			// ETHERNET TAG
			if (mcuJSON.has("ethernet")) {
				mcuFeatures.setEthernet(DbUtils.getIntFromJsonString(mcuJSON, "ethernet"));
				addTypeToPeriphList(mcuFeatures, periphList, "Ethernet", mcuFeatures.getEthernet());
			}	
			// I2C TAG
			if (mcuJSON.has("i2C")) {
				mcuFeatures.setI2C(DbUtils.getIntFromJsonString(mcuJSON, "i2C"));
				addTypeToPeriphList(mcuFeatures, periphList, "I2C", mcuFeatures.getI2C());
			}	
			// I2S TAG
			if (mcuJSON.has("i2S")) {
				mcuFeatures.setI2S(DbUtils.getIntFromJsonString(mcuJSON, "i2S"));
				addTypeToPeriphList(mcuFeatures, periphList, "I2S", mcuFeatures.getI2S());
			}	
			// FREE RTOS TAG
			if (mcuJSON.has("fREERTOS")) {
				mcuFeatures.setfREERTOS(DbUtils.getBooleanFromJson (mcuJSON, "fREERTOS"));
				// Boolean-type peripherals go through the other overload, which adds an entry with
				// count 1 only when the flag is true.
				addTypeToPeriphList(periphList, "FreeRTOS", mcuFeatures.isfREERTOS());
			}	
			// SDIO TAG
			if (mcuJSON.has("sDIO")) {
				mcuFeatures.setsDIO(DbUtils.getBooleanFromJson(mcuJSON, "sDIO"));
				addTypeToPeriphList(periphList, "SDIO", mcuFeatures.issDIO());
			}	
			// SPI TAG
			if (mcuJSON.has("sPI")) {
				mcuFeatures.setsPI(DbUtils.getIntFromJsonString(mcuJSON, "sPI"));
				addTypeToPeriphList(mcuFeatures, periphList, "SPI", mcuFeatures.getsPI());
			}	
			// UART TAG
			if (mcuJSON.has("uART")) {
				mcuFeatures.setuART(DbUtils.getIntFromJsonString(mcuJSON, "uART"));
				addTypeToPeriphList(mcuFeatures, periphList, "UART", mcuFeatures.getuART());
			}	
			// USART TAG
			if (mcuJSON.has("uSART")) {
				mcuFeatures.setuSART(DbUtils.getIntFromJsonString(mcuJSON, "uSART"));
				addTypeToPeriphList(mcuFeatures, periphList, "USART", mcuFeatures.getuSART());
			}	
			// USB TAG
			if (mcuJSON.has("USB")) {
				mcuFeatures.setUSB(DbUtils.getBooleanFromJson(mcuJSON, "USB"));
				addTypeToPeriphList(periphList, "USB Device", mcuFeatures.isUSB());
			}	
			// CORTEX EVENT TAG
			if (mcuJSON.has("cortex_event")) {
				mcuFeatures.setCortex_event(DbUtils.getBooleanFromJson(mcuJSON, "cortex_event"));
				addTypeToPeriphList(periphList, "Cortex Event", mcuFeatures.isCortex_event());
			}	
			// DCMI TAG
			if (mcuJSON.has("dCMI")) {
				mcuFeatures.setdCMI(DbUtils.getBooleanFromJson(mcuJSON, "dCMI"));
				addTypeToPeriphList(periphList, "DCMI", mcuFeatures.isdCMI());
			}	
			// FATFS TAG
			if (mcuJSON.has("fATFS")) {
				mcuFeatures.setfATFS(DbUtils.getBooleanFromJson(mcuJSON, "fATFS"));	
				addTypeToPeriphList(periphList, "FATFS", mcuFeatures.isfATFS());
			}	
			// FMC TAG
			if (mcuJSON.has("fMC")) {
				mcuFeatures.setfMC(DbUtils.getBooleanFromJson(mcuJSON, "fMC"));
				addTypeToPeriphList(periphList, "FMC", mcuFeatures.isfMC());
			}	
			// FSMC TAG
			if (mcuJSON.has("fSMC")) {
				mcuFeatures.setfSMC(DbUtils.getBooleanFromJson(mcuJSON, "fSMC"));
				addTypeToPeriphList(periphList, "FSMC", mcuFeatures.isfSMC());
			}	
			// HDMI CEC TAG
			if (mcuJSON.has("hDMI")) {
				mcuFeatures.sethDMI(DbUtils.getBooleanFromJson(mcuJSON, "hDMI"));
				addTypeToPeriphList(periphList, "HDMI CEC", mcuFeatures.ishDMI());
			}	
			// IRTIM TAG
			if (mcuJSON.has("iRTIM")) {
				mcuFeatures.setiRTIM(DbUtils.getBooleanFromJson(mcuJSON, "iRTIM"));	
				addTypeToPeriphList(periphList, "IRTIM", mcuFeatures.isiRTIM());
			}	
			// LCD TAG
			if (mcuJSON.has("lCD")) {
				mcuFeatures.setlCD(DbUtils.getBooleanFromJson(mcuJSON, "lCD"));
				addTypeToPeriphList(periphList, "Segment LCD", mcuFeatures.islCD());
			}	
			// LTDC TAG
			if (mcuJSON.has("lTDC")) {
				mcuFeatures.setlTDC(DbUtils.getBooleanFromJson(mcuJSON, "lTDC"));
				addTypeToPeriphList(periphList, "TFT LCD", mcuFeatures.islTDC());
			}	
			// LWIP TAG
			if (mcuJSON.has("lWIP")) {
				mcuFeatures.setlWIP(DbUtils.getBooleanFromJson(mcuJSON, "lWIP"));
				addTypeToPeriphList(periphList, "LWIP", mcuFeatures.islWIP());
			}	
			// RTC TAG
			if (mcuJSON.has("rTC")) {
				mcuFeatures.setrTC(DbUtils.getBooleanFromJson(mcuJSON, "rTC"));
				addTypeToPeriphList(periphList, "RTC", mcuFeatures.isrTC());
			}	
			// SAI TAG
			if (mcuJSON.has("sAI")) {
				mcuFeatures.setsAI(DbUtils.getIntFromJsonString(mcuJSON, "sAI"));	
				addTypeToPeriphList(mcuFeatures, periphList, "SAI", mcuFeatures.getsAI());
			}	
			// TOUCH SENSING TAG
			if (mcuJSON.has("touchSensing")) {
				mcuFeatures.setTouchSensing(DbUtils.getBooleanFromJson(mcuJSON, "touchSensing"));	
				addTypeToPeriphList(periphList, "Touch Sensing", mcuFeatures.isTouchSensing());
			}	

			// *************************************************************
			// *************************************************************
			//Features short description

			// (MARKETING STATUS TAG)
			if (mcuJSON.has("marketingStatus")) {
				mcuInfo.setMarketingStatus(DbUtils.getStringFromJson(mcuJSON, "marketingStatus"));
			}	
			// DESCRIPTION TAG
			if (mcuJSON.has("description")) {
				String description = DbUtils.getStringFromJson(mcuJSON, "description");
				mcuFeatures.setDescription(description);
			}
			// PRODUCT URL TAG
			if (mcuJSON.has("URL")) {
				mcuFeatures.setProductURL(DbUtils.getStringFromJson(mcuJSON, "URL"));
			}	
			// FEATURE TAG
			if (mcuJSON.has("feature")) {
				mcuFeatures.setFeatures(DbUtils.getStringFromJson(mcuJSON, "feature"));	
			}	
			// LONG DESCRIPTION TAG
			if (mcuJSON.has("longDescription")) {
				String _longDescription = DbUtils.getStringFromJson(mcuJSON, "longDescription");
				// Newlines become HTML line breaks, so the text is meant for an HTML view.
				mcuFeatures.setLongDescription(_longDescription.replaceAll("\n","<br />"));
			}	
			// FBDIAGRAM URL TAG
			if (mcuJSON.has("fbdiagram")) {
				mcuFeatures.setFunctionalBlockDiagramURL(DbUtils.getStringFromJson(mcuJSON, "fbdiagram"));	
			}	
			// USBOTGFS TAG
			if (mcuJSON.has("uSBotgfs")) {
				mcuFeatures.setuSBotgfs(DbUtils.getBooleanFromJson(mcuJSON, "uSBotgfs"));	
				addTypeToPeriphList(periphList, "USB OTG_FS", mcuFeatures.isuSBotgfs());
			}	
			// USBOTGHS TAG
			if (mcuJSON.has("uSBotghs")) {
				mcuFeatures.setuSBotghs(DbUtils.getBooleanFromJson(mcuJSON, "uSBotghs"));
				addTypeToPeriphList(periphList, "USB OTG_HS", mcuFeatures.isuSBotghs());
			}	
			// DATA EPROM TAG 
			if (mcuJSON.has("dataEprom")) {
				String dataEprom = DbUtils.getStringFromJson(mcuJSON, "dataEprom");
				// Only an optional minus followed by digits is parsed, so "4096" gives 4096 while
				// "" or "N/A" gives 0.
				if (!dataEprom.isEmpty()) {
					if  (isNumber(dataEprom)) {
						int val = Integer.parseInt(dataEprom);
						mcuInfo.setE2prom(val);
					} else {
						mcuInfo.setE2prom(0);
					}
				} else {
					mcuInfo.setE2prom(0);
				}
			}
			// HRTIM (High-resolution Timer) TAG
			if (mcuJSON.has("HRTIM")) {
				mcuFeatures.sethRTIM(DbUtils.getBooleanFromJson(mcuJSON, "HRTIM"));	
				addTypeToPeriphList(periphList, "HRTIM", mcuFeatures.ishRTIM());
			}	
			// FMPI2C TAG
			if (mcuJSON.has("FMPI2C")) {
				mcuFeatures.setFMPI2C(DbUtils.getBooleanFromJson(mcuJSON, "FMPI2C"));	
				addTypeToPeriphList(periphList, "FMPI2C", mcuFeatures.isFMPI2C());
			}	
			// LPTIM TAG
			if (mcuJSON.has("LPTIM")) {
				mcuFeatures.setLPTIM(DbUtils.getIntFromJsonString(mcuJSON, "LPTIM"));	
				addTypeToPeriphList(mcuFeatures, periphList, "LPTIM", mcuFeatures.getLPTIM());
			}	
			// SPDIFRX TAG
			if (mcuJSON.has("SPDIFRX")) {
				mcuFeatures.setSPDIFRX(DbUtils.getBooleanFromJson(mcuJSON, "SPDIFRX"));	
				addTypeToPeriphList(periphList, "SPDIFRX", mcuFeatures.isSPDIFRX());
			}	
			// QUADSPI TAG
			if (mcuJSON.has("QUADSPI")) {
				mcuFeatures.setQUADSPI(DbUtils.getBooleanFromJson(mcuJSON, "QUADSPI"));	
				addTypeToPeriphList(periphList, "QUADSPI", mcuFeatures.isQUADSPI());
			}	
			// DSIHOST TAG
			if (mcuJSON.has("DSIHOST")) {
				mcuFeatures.setDSIHOST(DbUtils.getBooleanFromJson(mcuJSON, "DSIHOST"));	
				addTypeToPeriphList(periphList, "DSIHOST", mcuFeatures.isDSIHOST());
			}	
			// SDMMC TAG
			if (mcuJSON.has("SDMMC")) {
				mcuFeatures.setSDMMC(DbUtils.getBooleanFromJson(mcuJSON, "SDMMC"));	
				addTypeToPeriphList(periphList, "SDMMC", mcuFeatures.isSDMMC());
			}	
			// LPUART TAG
			if (mcuJSON.has("LPUART")) {
				mcuFeatures.setLPUART(DbUtils.getBooleanFromJson(mcuJSON, "LPUART"));	
				addTypeToPeriphList(periphList, "LPUART", mcuFeatures.getLPUART());
			}	
			// DFSDM TAG
			if (mcuJSON.has("DFSDM")) {
				mcuFeatures.setDFSDM(DbUtils.getBooleanFromJson(mcuJSON, "DFSDM"));	
				addTypeToPeriphList(periphList, "DFSDM", mcuFeatures.isDFSDM());
			}	
			// SWPMI TAG
			if (mcuJSON.has("SWPMI")) {
				mcuFeatures.setSWPMI(DbUtils.getBooleanFromJson(mcuJSON, "SWPMI"));	
				addTypeToPeriphList(periphList, "SWPMI", mcuFeatures.isSWPMI());
			}	
			// AES TAG
			if (mcuJSON.has("AES")) {
				mcuFeatures.setAES(DbUtils.getBooleanFromJson(mcuJSON, "AES"));	
				addTypeToPeriphList(periphList, "AES", mcuFeatures.isAES());
			}	
			// DES TAG
			if (mcuJSON.has("DES/TDES")) {
				mcuFeatures.setDES_TDES(DbUtils.getBooleanFromJson(mcuJSON, "DES/TDES"));	
				addTypeToPeriphList(periphList, "DES/TDES", mcuFeatures.isDES_TDES());
			}	
			// SHA TAG
			if (mcuJSON.has("SHA")) {
				mcuFeatures.setSHA(DbUtils.getBooleanFromJson(mcuJSON, "SHA"));	
				addTypeToPeriphList(periphList, "SHA", mcuFeatures.isSHA());
			}	
			// MD5 TAG
			if (mcuJSON.has("MD5")) {
				mcuFeatures.setMD5(DbUtils.getBooleanFromJson(mcuJSON, "MD5"));	
				addTypeToPeriphList(periphList, "MD5", mcuFeatures.isMD5());
			}	
			// HMAC TAG
			if (mcuJSON.has("HMAC")) {
				mcuFeatures.setHMAC(DbUtils.getBooleanFromJson(mcuJSON, "HMAC"));
				addTypeToPeriphList(periphList, "HMAC", mcuFeatures.isHMAC());
			}	
			// TRNG TAG
			if (mcuJSON.has("TRNG")) {
				mcuFeatures.setTRNG(DbUtils.getBooleanFromJson(mcuJSON, "TRNG"));	
				addTypeToPeriphList(periphList, "TRNG", mcuFeatures.isTRNG());
			}	

			// TIMER 8-BIT TAG
			if (mcuJSON.has("timer8bit")) {
				mcuFeatures.settimer8bit(DbUtils.getIntFromJsonString(mcuJSON, "timer8bit"));
				addTypeToPeriphList(mcuFeatures, periphList, "Timer 8-bit", mcuFeatures.gettimer8bit());
			}	
			// ADC 10-BIT TAG
			if (mcuJSON.has("adc10bit")) {
				mcuFeatures.setadc10bit(DbUtils.getIntFromJsonString(mcuJSON, "adc10bit"));
				addTypeToPeriphList(mcuFeatures, periphList, "ADC 10-bit", mcuFeatures.getadc10bit());
			}	
			// LIN-UART TAG
			if (mcuJSON.has("LIN-UART")) {
				mcuFeatures.setLIN_UART(DbUtils.getIntFromJsonString(mcuJSON, "LIN-UART"));
				// The list label differs from the JSON key ("LINUART" versus "LIN-UART"), so a
				// lookup by label must use this spelling.
				addTypeToPeriphList(mcuFeatures, periphList, "LINUART", mcuFeatures.getLIN_UART());
			}	

			//------ Files ------ 
			if (mcuJSON.has("files")) {
				// Own try block, so a bad "files" value only loses this entry's file list and does
				// not reach the outer catch.
				try {
					JSONArray filesArray = mcuJSON.getJSONArray("files");
					// Values are pulled from the array using the key "file_id".
					List<String> files  = DbUtils.getArrayListFromStrJSONArray (filesArray, "file_id");
					mcuFeatures.setFiles(files);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			// The same McuInfo object goes into both allMcus and filteredMcus, so changes through
			// one list show in the other.
			mcuInfo.setPeriphsInfo(periphList);
			mcusFeaturesList.add(mcuFeatures);
			allMcus.add(mcuInfo);
			filteredMcus.add(mcuInfo);
		}

		// Expansion step: each RPN that carried sub-packages becomes one McuInfo and one
		// McuFeatures per refname.
		if (!rpnsMap.isEmpty()) {

			// Generate one new mcu info per refname for all the rpn that has several packs

			ArrayList<McuInfo> newMcus = new ArrayList<McuInfo>();
			for (McuInfo mcuInfo : allMcus) {
				Map<String, List<String> > refSubPackMap = null;
				// Only RPNs that came with a "subpackages" array are in rpnsMap. Any other MCU (a
				// single "package" entry) is kept as it is in newMcus, which replaces allMcus below.
				if ((refSubPackMap = rpnsMap.get(mcuInfo.getRPN())) == null) {
					newMcus.add(mcuInfo);
					continue;
				}
				int i =0;
				for (Map.Entry<String, List<String> > entry : refSubPackMap.entrySet()) {
					i++;
					String refName = entry.getKey();
					List<String> packageAndIoList = entry.getValue();
					McuInfo newMcuInfo = new McuInfo();
					// Deep copy gives each refname its own object with the parent's attributes and
					// peripherals, before the package and IO count are overridden, e.g. {A:
					// [LQFP64, 51], B: [LQFP48, 37]} yields two entries with 51 and 37 IOs.
					newMcuInfo = (McuInfo) DeepClone.copy(mcuInfo);
					newMcuInfo.setRefName(refName);
					newMcuInfo.setPackName(packageAndIoList.get(PACKAGE_INDEX));
					// The IO value is kept as a string in the sub-package list and parsed here; a
					// non-numeric value throws to the outer catch.
					newMcuInfo.setIOCount(Integer.parseInt(packageAndIoList.get(IO_INDEX)));
					newMcus.add(newMcuInfo);
					// mapAllMcus receives only these expanded copies; single-package MCUs are not
					// put in it by this method.
					mapAllMcus.put(newMcuInfo.getRefName(), newMcuInfo);
				}
			}
			// allMcus now holds the expanded list, while filteredMcus still holds the objects
			// added during the loop.
			allMcus = newMcus;
			
			ArrayList<McuFeatures> newMcuFeatures = new ArrayList<McuFeatures>();
			for (McuFeatures mcuFeature : mcusFeaturesList) {
				Map<String, List<String> > refSubPackMap = null;
				if ((refSubPackMap = rpnsMap.get(mcuFeature.getRPN())) == null) {
					newMcuFeatures.add(mcuFeature);
					continue;
				}
				for (Map.Entry<String, List<String> > entry : refSubPackMap.entrySet()) {
					String refName = entry.getKey();
					List<String> packageAndIoList = entry.getValue();
					McuFeatures newMcuFeature = new McuFeatures();
					// Feature copies receive only the new refname; package and IO data live on
					// McuInfo alone.
					newMcuFeature = (McuFeatures) DeepClone.copy(mcuFeature);
					newMcuFeature.setRefname(refName);
					newMcuFeatures.add(newMcuFeature);
				}
			}
			mcusFeaturesList = newMcuFeatures;
			
			}
		} catch(Exception e) {
			log.fatal("Exception caught", e);
		}
		
	}

	/**
	 * Count-based variant: zero or negative counts add nothing, and a positive count becomes the
	 * entry's occurrence number.
	 */
	private void addTypeToPeriphList(McuFeatures mcuFeatures, List<PeriphInfo> periphList, String pInfoType, int pMaxOccur) {
		if (pMaxOccur > 0) {
			periphList.add(new PeriphInfo(pInfoType, pMaxOccur));
		}
	}

	/**
	 * Flag-based variant: a present peripheral is recorded with an occurrence of 1.
	 */
	private void addTypeToPeriphList(List<PeriphInfo> periphList, String pInfoType, boolean isPresent) {
		if (isPresent) {
			periphList.add(new PeriphInfo(pInfoType, 1));
		}
	}
	
	/**
	 * Accepts an optional leading minus followed by one or more ASCII or Unicode digits, e.g.
	 * "-42" is true, while "-", "+5" and "12a" are false.
	 */
	private static boolean isNumber(String string) {
		if (string == null || string.isEmpty()) {
			return false;
		}
		int i = 0;
		// A lone "-" is rejected here, because the digit loop would otherwise run zero times and
		// return true.
		if (string.charAt(0) == '-') {
			if (string.length() > 1) {
				i++;
			} else {
				return false;
			}
		}
		for (;i < string.length(); i++) {
			if (!Character.isDigit(string.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
