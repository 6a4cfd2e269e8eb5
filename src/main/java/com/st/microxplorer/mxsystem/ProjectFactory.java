package com.st.microxplorer.mxsystem;

import com.st.components.util.ApplicationProperties;
import com.st.microxplorer.db.ApiDbMcu;
import com.st.microxplorer.db.ApplicableRules;
import com.st.microxplorer.db.DbConfProperties;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcufinder.db.DbUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Manages the corresponding objects of MCU and Board
 *
 */

public class ProjectFactory {
	static final Logger log = Logger.getLogger(ProjectFactory.class.getName());

	protected Mcu mMcu;
	protected Board mBoard;

	private DbConfProperties mConfProperties;
	private LinkedHashMap<String, String> mDefines = new LinkedHashMap<String, String>();

	private String mMxCubeVersion = "";
	private String mMxDataBaseVersion = "";
	private String mMxLoadedVersion = "";
	private String mDbLoadedVersion = "";

	protected List<String> missedPack = new ArrayList<>();
	protected List<String> loadedPack = new ArrayList<>();

	protected String mError = "";
	private String mPath = "";

	/**
	 * Static, so the mode is shared by every ProjectFactory instance.
	 */
	private static boolean exampleMode = false;

    /**
     * Constructor.
     */
	public ProjectFactory() {
		this.mMcu = new Mcu(this);
		this.mBoard = new Board();

		this.mConfProperties = new DbConfProperties(this);
		// Compatibility rules are loaded once here. ensureCompatibility in load uses this instance
		// unless importConfProperties replaced it.
		this.mConfProperties.loadCompatibilityRules();
	}

    /**
     * getPath.
     *
     * @return A String of current path
     */
	public String getPath() { return mPath; }

    /**
     * getDefines.
     *
     * @return the user defines
     */
	public LinkedHashMap<String, String> getDefines() { return mDefines; }

    /**
     * setDefines.
     *
     * @param defines the user defines
     */
	public void setDefines(LinkedHashMap<String, String> defines) { this.mDefines = defines; }

    /**
     * Returns the current error of this project factory
     */
    public String getError() { return mError; }

    /**
     * getMcu.
     *
     * @return Mcu class
     */
	public Mcu getMcu() {
		return mMcu;
	}
	
	public List<String> getMissedPack() { return missedPack; }
	public List<String> getLoadedPack() { return loadedPack; }

	public DbConfProperties getProperties() { return mConfProperties; }

    /**
     * importConfProperties.
     *
     * @param importConfProperties a {@link com.st.microxplorer.db.DbConfProperties} object.
     */
	public void importConfProperties(DbConfProperties importConfProperties) {
		mConfProperties = importConfProperties;
	}

    /**
     * getProperty.
     *
     * @param key a {@link java.lang.String} object.
     * @param defaultValue a {@link java.lang.String} object.
     * @return a {@link java.lang.String} object.
     */
	public String getProperty(String key, String defaultValue) {
		if (mConfProperties == null)
			return defaultValue;
		else
			return mConfProperties.getProperty(key, defaultValue);
	}

    /**
     * setProperty.
     *
     * @param key a {@link java.lang.String} object.
     * @param value a {@link java.lang.String} object.
     */
	public void setProperty(String key, String value) {
		// Null keys or values are ignored silently, because Properties cannot hold nulls.
		if ((key == null) || (value == null))
			return;
		if (mConfProperties == null) {
			MxSystem.output().optionalMessage(2,"ProjectFactory : trying to set property out of save process");
			return;
		}
		else
			mConfProperties.setProperty(key, value);
	}

    /**
     * startLoadConfig.
     *
     * @param configFileName a {@link java.lang.String} object.
     * @return a boolean.
     */
	public boolean startLoadConfig(String configFileName) {
		return load(configFileName);
	}

    /**
     * completeLoadConfig.
     */
	public void completeLoadConfig() { }

    /**
     * closeConfig.
     */
	public void closeConfig() {
		// Clearing makes getMxVersionLoaded fall back to the running cube version.
		mMxLoadedVersion = "";
	}

    /**
     * startSaveConfig.
     *
     * @param path a {@link java.lang.String} object.
     * @return a boolean.
     */
	public boolean startSaveConfig(String path) {
		// The path is stored even when empty, before the check rejects it.
		mPath = path;
		if (path.isEmpty()) {
			mError = "ProjectFactory: File name is not specified";
			return false;
		}
		return saveProperties(mMcu);
	}
	
    /**
     * startSaveConfigEx.
     *
     * @param path a {@link java.lang.String} object.
     * @return a boolean.
     */
	public boolean startSaveConfigEx(String path) {
	mPath = path;
	if( path.isEmpty()) {
		mError = "ProjectFactory: File name is not specified";
		return false;
	}
	return savePropertiesExt(mMcu);
}

    /**
     * completeSaveConfig.
     *
     * @param thisMcu a {@link com.st.microxplorer.mcu.Mcu} object.
     * @return a boolean.
     */
	public boolean completeSaveConfig(Mcu thisMcu) {
		return finishSave();
	}

    /**
     * Loads an existing project.
     *
     * @param iocfile Indicates the name and path of the IOC file to load.
     * @return Returns True on success, otherwise False.
     */
	private boolean load(String iocfile) {
		// Error codes set here: 3 for a file from a newer version, 5 for invalid content, 2 for a
		// missing file, 6 for any other exception. Returns false on any failure, with the text in
		// mError.
		Boolean	ret = true;	// return value
		mError = "";

		mMcu.resetEventPostponementMcu();
		try {
			FileInputStream	in = null;

			mBoard.setBoardLoaded(false);
			// Cleared first so keys from a previously loaded project cannot leak into this one.
			mConfProperties.clear();
			
			// Load static properties file
			in = new FileInputStream(iocfile);
			mConfProperties.load(in);
			in.close();
			
			// Checked before any key is read, so a newer file is rejected even if its other keys
			// are valid.
			if(mConfProperties.isMoreRecentCubeMxVersion()) {
				mError = "Try to load a project generated with a more recent version of MXCube";
				mMcu.setErrorCode(3);
				return false;
			}

			String version = mConfProperties.getProperty("File.Version", "");
			String internalName = mConfProperties.getProperty("Mcu.Name", "");
			// Reset first; a missing key ("unknown") or any value other than enable/disable leaves
			// TrustZone off.
			mMcu.setTrustZoneEnable(false);
			String trustZoneSaved = mConfProperties.getProperty("Mcu.TrustZone", "unknown");
			if(trustZoneSaved.equalsIgnoreCase("disable")) {
				mMcu.setTrustZoneEnable(false);
				log.debug("TZEN=0 option detected in IOC");
			}
			else if(trustZoneSaved.equalsIgnoreCase("enable")) {
				mMcu.setTrustZoneEnable(true);
				log.debug("TZEN=1 option detected in IOC");
			}				
			
			if (internalName.isEmpty() || version.isEmpty()) {
				mError = "Not a valid ioc file";
				mMcu.setErrorCode(5);
				return false;
			}
			// Prefix check comes before the target check, so an unknown family gets its own
			// message.
			if ((!internalName.startsWith("STM32")) && (!internalName.startsWith("STM8"))) {
				mError = "Unknown MCU " + internalName;
				mMcu.setErrorCode(5);
				return false;
			}
			if (!internalName.startsWith(MxSystem.getTarget())) {
				mError = "Can't load ";
				if(internalName.startsWith("STM32"))
					mError += "STM32";
				else if(internalName.startsWith("STM8"))
					mError += "STM8";
				mError += " projects in " + MxSystem.getTarget() + "CubeMX";
				mMcu.setErrorCode(5);
				return false;
			}

			// Initialize the MCU from its internal and reference names
			String refName = mConfProperties.getProperty("Mcu.UserName", internalName);
			if (!mMcu.initializeNewMcu(internalName, refName)) {
				mError = mMcu.getError();
				mMcu.setErrorCode(5);
				return false;
			}

			// Add required extra Middleware
			String extraMW = mConfProperties.getProperty("ExtraMW", null);
			if (extraMW != null) {
				// ExtraMW is a comma-separated list of names. Each name N reads ExtraMW.N.Root,
				// .Mode and .Config (null if absent) and .Template ("" if absent). The first
				// failing entry aborts the load.
				for (String ipName : extraMW.split(",")) {
					String root = mConfProperties.getProperty("ExtraMW" + "." + ipName + ".Root", null);
					String modeFile = mConfProperties.getProperty("ExtraMW" + "." + ipName + ".Mode", null);
					String configFile = mConfProperties.getProperty("ExtraMW" + "." + ipName + ".Config", null);
					String templateDir = mConfProperties.getProperty("ExtraMW" + "." + ipName + ".Template", "");

					if (!mMcu.addMW(ipName, root, modeFile, configFile, templateDir)) {
						mMcu.setErrorCode(5);
						mError = mMcu.getError();
						return false;
					}
				}
			}
			// Checks for compatibility
			mConfProperties.ensureCompatibility();			
			// Update defines
			mConfProperties.ReplaceOldDefinesByNewDefines();
			
			// Compatibility and define replacement run before this, so the MCU reads the adjusted
			// properties. A false result does not stop the load: user defines and the board are
			// still read, and false is returned at the end.
			ret = mMcu.loadConfProperties(mConfProperties);
			if(!ret) {
				mMcu.setErrorCode(5);
				mError = mMcu.getError();
			}
			
			// missedPack is only replaced when the MCU reports code 9; otherwise it keeps its
			// previous content.
			if(mMcu.getErrorCode() == 9)
				missedPack = mMcu.getMissingSwPack();

			loadedPack = mMcu.getLoadedSwPack();
			
			// Get User defines from ioc :
			LinkedHashMap<String, String> tmpElems = new LinkedHashMap<String, String>();;
			try{
				String savedDefines = mConfProperties.getProperty("Mcu.UserConstants", "");
				// Defines are stored as "name,value" pairs separated by ';'
				String[] savedElem = savedDefines.split(";");
				for (int i = 0; i < savedElem.length; i++) {
					String[] elms = savedElem[i].split(",");
					// An entry with no value, such as "A" or "A,", has no elms[1] and is skipped.
					if(elms.length < 2 || elms[0].isEmpty() || elms[1].isEmpty())
						continue;
					tmpElems.put(elms[0], elms[1]);
				}
				setDefines(tmpElems);
			} catch(Exception e) {
				tmpElems.clear();
				setDefines(tmpElems);
			}					

			mBoard.loadConfProperties(mConfProperties);

		} catch (NumberFormatException ex) {
			log.fatal("Exception caught", ex);
			mError = "Not a valid ioc file";
			mMcu.setErrorCode(5);
			ret = false;
		} catch (FileNotFoundException ex) {
			log.fatal("Exception caught", ex);
			mError = ex.getMessage();
			mMcu.setErrorCode(2);
			ret = false;
		} catch (Exception ex) {
			log.fatal("Exception caught", ex);
			mError = ex.getMessage();
			mMcu.setErrorCode(6);
			ret = false;
		}
		
		return ret;
	}
	
	/** Lets the MCU save its extended properties */
	public boolean savePropertiesExt(Mcu mcu) {
		return mMcu.savePropertiesExt(mConfProperties);
	}

	/** Does the fill of the properties to be saved */
	public boolean saveProperties(Mcu mcu) {

		// A fresh instance is created, so a save never carries over keys from the loaded file.
		// Later setProperty calls and finishSave write into this instance.
		mConfProperties = new DbConfProperties(this);

		Map<String,String> userDefines = getDefines();
		
		// Update User Defines:
		String definesForSave = "";
		int i = 0;
		// Joins entries without a trailing separator: {A=1, B=2} gives "A,1;B,2", and an empty map
		// gives "".
		for (String define : userDefines.keySet()) {
			++i;
			String tmp = definesForSave.concat(define + "," + userDefines.get(define));
			if(i < userDefines.size())
				definesForSave = tmp + ";";
			else
				definesForSave = tmp;
		}

		mConfProperties.setProperty("Mcu.UserConstants", definesForSave);
	
		return mMcu.saveProperties(mConfProperties);
	}

    /**
     * Saves the specified project.
     *
     * @return Returns True if successful, otherwise returns False.
     */
	public boolean finishSave() {
		// Relies on mPath and mConfProperties having been set by a prior startSaveConfig.
		mError = "";
		mMcu.setErrorCode(0);

		try {
			// Save static properties file
			setProperty("KeepUserPlacement", mMcu.isKeepUserPlacement()+"");
			// The board key is written only when a board is loaded, so its value is always "true".
			if(mBoard.isBoardLoaded())
				setProperty(Board.boardIocPropertyName, mBoard.isBoardLoaded()+"");
			saveConfigFile(mPath);
			return true;
		} catch (FileNotFoundException ex) {
			log.fatal("Exception caught", ex);
			mError = ex.getMessage();
			mMcu.setErrorCode(2);
			return false;
		} catch (IOException ex) {
			log.fatal("Exception caught", ex);
			mMcu.setErrorCode(8);
			mError = ex.getMessage();
			return false;
		}
	}

    /**
     * saveConfigFile.
     *
     * @param mcuFileName a {@link java.lang.String} object.
     * @throws java.io.FileNotFoundException if any.
     * @throws java.io.IOException if any.
     */
	private void saveConfigFile(String mcuFileName) throws FileNotFoundException, IOException {
		FileOutputStream out = new FileOutputStream(mcuFileName);
		mConfProperties.store(out, "MicroXplorer Configuration settings - do not modify");		
		out.close();
	}

    /**
     * createV3NewConfig.
     *
     * @param strFamily a {@link java.lang.String} object.
     * @param strMcu a {@link java.lang.String} object.
     * @param strPackage a {@link java.lang.String} object.
     * @param refName a {@link java.lang.String} object.
     * @return a boolean.
     */
	public boolean createV3NewConfig(String strFamily, String strMcu, String strPackage, String refName) {
		MxSystem.getMxBoard().setBoardLoaded(false);
		mMcu.resetEventPostponementMcu();
		mConfProperties.clear();
		
		mMcu.setMcuFamily(strFamily);
		mMcu.setMcuPackage(strPackage);
		MxSystem.output().printMessage("Creating: " + refName);

		// Family and package are set before initialization. On failure, mError is left unchanged.
		if(!mMcu.initializeNewMcu(strMcu, refName)) {
			return false;
		}
		
		mMcu.checkAvailability();
		mMcu.setDefaultModes();
		return true;
	}

    /**
     * createV3NewConfig.
     *
     * @param strFamily a {@link java.lang.String} object.
     * @param strMcu a {@link java.lang.String} object.
     * @param strPackage a {@link java.lang.String} object.
     * @return a boolean.
     */
	public boolean createV3NewConfig(String strFamily, String strMcu, String strPackage) {
		return createV3NewConfig(strFamily,strMcu, strPackage, "");
	}

    /**
     * setMxCubeVersion.
     *
     * @param sVersion a {@link java.lang.String} object.
     */
	public void setMxCubeVersion(String sVersion) {
		mMxCubeVersion = sVersion;
		// For example, version "6.0.0" gives <user.home>/.stm32cubemx/patch/6.0.0/.
		ApplicationProperties.setPatchDir(System.getProperty("user.home") + "/.stm32cubemx/patch/"+mMxCubeVersion+"/");
	}

    /**
     * getMxCubeVersion.
     *
     * @return a {@link java.lang.String} object.
     */
	public String getMxCubeVersion() { return mMxCubeVersion; }

    /**
     * setMxDataBaseVersion.
     *
     * @param sVersion a {@link java.lang.String} object.
     */
	public void setMxDataBaseVersion(String sVersion) { mMxDataBaseVersion = sVersion; }

    /**
     * getMxDataBaseVersion.
     *
     * @return Version of application dataBase.
     */
	public String getMxDataBaseVersion() { return mMxDataBaseVersion; }

    /**
     * setMxVersionLoaded.
     *
     * @param sVersion a {@link java.lang.String} object.
     */
	public void setMxVersionLoaded(String sVersion) { mMxLoadedVersion = sVersion; }

    /**
     * getMxVersionLoaded.
     *
     * @return a {@link java.lang.String} object.
     */
	public String getMxVersionLoaded() {
		// An empty loaded version is replaced by the cube version and kept, so later
		// setMxCubeVersion calls do not change it.
		if(mMxLoadedVersion.isEmpty())
			mMxLoadedVersion = getMxCubeVersion();

		return mMxLoadedVersion;
	}

    /**
     * setDbVersionLoaded.
     *
     * @param sVersion a {@link java.lang.String} object.
     */
	public void setDbVersionLoaded(String sVersion) { mDbLoadedVersion = sVersion; }

    /**
     * getDbVersionLoaded.
     *
     * @return a {@link java.lang.String} object.
     */
	public String getDbVersionLoaded() { return mDbLoadedVersion; }

    /**
     * <p>setDataBasePath.</p>
     *
     * @param path a {@link java.lang.String} object.
     * @param bFirst a boolean.
     */
	static public void setDataBasePath(String path,boolean bFirst) {
		// ApiDbMcu is always updated. DbUtils is updated only when bFirst is true.
		ApiDbMcu.setDataBasePath(path);
		if(bFirst) {
			DbUtils.setDataBasePath(path); 
		}
	}
	
    /**
     * <p>setUpdatableDataBasePath.</p>
     *
     * @param path a {@link java.lang.String} object.
     * @param bFirst a boolean.
     */
    static public void setUpdatableDataBasePath( String path, boolean bFirst )
    {
        if( bFirst )
        {
            DbUtils.setUpdatableDataBasePath(path); 
        }
    }


    /**
     * <p>getDataBasePath.</p>
     *
     * @return a {@link java.lang.String} object.
     */
	static public String getDataBasePath() {
		String dbPath = ApiDbMcu.getDataBasePath();
		
		// For example, "/db" becomes "/db/". A null path is returned as null.
		if(dbPath != null && ! dbPath.endsWith("/")) {
			dbPath += "/";
		}
		
		return dbPath;
	}

	public ApplicableRules getApplicableRules() {
		// Rules come from whichever DbConfProperties is current, so they follow
		// importConfProperties and saveProperties.
		ApplicableRules rules = mConfProperties.getRulesReader().getRules();
		return rules;
	}

    /**
     * Getter of property exampleMode.
     *
     * @return the Example mode is true, false otherwise.
     */
	public static boolean isExampleMode() {
		return exampleMode;
	}

	/**
	 * Set or not the Example mode.
	 * 
	 * @param exampleMode : true if example mode has to be set, false otherwise.
	 */
	public static void setExampleMode(boolean exampleMode) {
		ProjectFactory.exampleMode = exampleMode;
	}
}
