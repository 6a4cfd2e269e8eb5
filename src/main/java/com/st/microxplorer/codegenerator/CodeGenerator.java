package com.st.microxplorer.codegenerator;

import com.st.microxplorer.devicetreegenerator.DTGenerator;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.log4j.Logger;

/**
 * All generation state is held in static fields, so it is shared by every caller in the process.
 * setProjectSettings must run before generation so the paths and project settings are in place.
 */
public class CodeGenerator {
	static final Logger log = Logger.getLogger(CodeGenerator.class.getName());
	private static Map<String, Object> configs = new HashMap<String, Object>();
	public static ConfigCacheType configCache = new ConfigCacheType();
	public static ConfigCacheType llConfigCache = new ConfigCacheType();
	private static ProjectSettings projectSettings = new ProjectSettings();
	private static String dbConfigPath;
	private static String installationDbConfigPath;
	private static String status = "DONE";
	private static String resultMessage;
	private static HashMap<String, List<CodeInput>> codeGenInputs = new HashMap<String, List<CodeInput>>();
	private static List<String> pppUsedModules = new ArrayList<String>();
	private static boolean halCompliantMode = false;
	private static List<NvicVector> nonSecureInterruptinputs = null;
	private static Map<String, List<String>> listOfRefComponent = new HashMap<String, List<String>>();
	private static Map<String, Map<String, List<String>>> listOfRefComponentPerConfig = new HashMap<String, Map<String, List<String>>>();
	private static Map<String, Map<String, Map<String, List<String>>>> listOfThirdPartyComponent = new HashMap<String, Map<String, Map<String, List<String>>>>();
	private static Map<String, List<String>> listOfGeneratedFiles = new HashMap<String, List<String>>();
	private static Map<String, Map<String, List<String>>> listOfGeneratedFilesPerConfig = new HashMap<String, Map<String, List<String>>>();
	private static Map<String, Map<String, List<String>>> listOfExternalGeneratedFiles = new HashMap<String, Map<String, List<String>>>();
	private static Map<String, List<Variable>> listOfGeneratedDefinesMap = new HashMap<String, List<Variable>>();
	private static List<Variable> listOfGeneratedDefines = new ArrayList<Variable>();
	private static Map<String, List<Variable>> mapOfGeneratedDefines = new HashMap<String, List<Variable>>();
	private static Map<String, List<RefComponent>> listOfRefComponentDB = new ConcurrentHashMap<String, List<RefComponent>>();
	// <ref Module, List of files>
	private static Map<String, List<String>> listOfFilesPerComponent = new ConcurrentHashMap<String, List<String>>();
	// <ref Module, List of files>
	private static Map<String, List<MwFile>> listOfComponentPerModule = new ConcurrentHashMap<String, List<MwFile>>();
	// <ref Module, module>
	private static Map<String, RefComponent> listOfComponentForGPDSC = new ConcurrentHashMap<String, RefComponent>();
	private static Map<String, RefComponent> listOfComponentForGPDSCPerConfig = new ConcurrentHashMap<String, RefComponent>();
	private static boolean clearWorkspaceFlag = false;
	private static boolean freePinsAsAnalog = false;
	private static boolean cleanEnv = true;
	/**
	 * LinkedHashMap keeps instances in insertion order, so anything iterating these maps sees them
	 * in that order.
	 */
	private static Map<String, List<IpHandler>> ipHandlers = new LinkedHashMap<String, List<IpHandler>>();
	private static Map<String, List<IpHandler>> ipConstants = new LinkedHashMap<String, List<IpHandler>>();
	private static String prefetchEnable = "1";
	private static String iCacheEnable = "1";
	private static String dCacheEnable = "1";
	private static String halVersion = "1";
	private static String compilerName = "IAR";
	private static String targetToolChain = "IAR";
	private static boolean keepUserCode = true;
	private static List<String> supportedMcus = new ArrayList<String>();
	private static boolean isFreeRTOSInUse = false;
	private static boolean isFreeRTOSUsed = false;
	private static String mspForSingleUSB = "true";
	private static List<String> ipListRequireMsp = new ArrayList<String>();
	private static String isHalSupported = "false";
	private static boolean halFullAssert = false;

	public static Map<String, List<CodeInput>> codeInputCache = new HashMap<String, List<CodeInput>>();
	public static Map<String, List<CodeInput>> specifCodeInputCache = new HashMap<String, List<CodeInput>>();

	private static boolean generateExtraFile = true;
	private static List<String> nodeleteFiles = new ArrayList<String>();
	public static boolean isUsingTemplateArguments = false;
	public static String sExternalTemplateFolder = null;
	public static String sExternalDefaultTemplateFolder = null;
	public static String sExternalDestinationFolder = null;
	public static String sExternalDefaultDestinationFolder = null;
	private static List<String> customerTemplatesList = new ArrayList<String>();

	public static String sInitTaskOption = "EachInTask";
	private static boolean bUseGetHandle = false;

	private static boolean isMXOldVersion = false;

	private static LinkedHashMap<String, String> labeldefines = new LinkedHashMap<String, String>();
	private static String repositoryFolder = "";

	private static ArrayList<fctDefinition> functionList = new ArrayList<fctDefinition>();
	private static ArrayList<fctDefinition> allFunctionList = new ArrayList<fctDefinition>();
	private static ArrayList<fctDefinition> functionNotGeneratedList = new ArrayList<fctDefinition>();
	private static LinkedHashMap<String, List<String>> packNameByVendor = new LinkedHashMap<String, List<String>>();

	private static LinkedHashMap<String, String> thirdPartiesFunctionList = new LinkedHashMap<String, String>();
	private static String FUNCTION_NAME_CTE = "fctName";
	private static String FUNCTION_PROCESS_NAME_CTE = "fctProcessName";
	private static String INIT_CTE = "Init";
	private static String PROCESS_CTE = "Process";
	private static boolean functionListDone = false;

	private static Map<String, String> driversIPMap = new LinkedHashMap<String, String>();
	private static Map<String, String> driversIPList = new LinkedHashMap<String, String>();

	private static List<String> listOfIpsUsedByBspBusIODriver = new ArrayList<String>();
	private static List<String> listOfIpsUsedByBspFunctionIODriver = new ArrayList<String>();

	private static Map<String, List<String>> listOfUsedIP = new HashMap<String, List<String>>();
	// Used by cube context to have per APP: list of IP used
	private static Map<String, List<String>> UsedIpInstancePerCubeContext = new HashMap<String, List<String>>();

	private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<String>();

	private static String specificExtension = "";

	private static boolean hal_CRC_SPI_Flag = false;

	private static Map<String, HALvsLL> defineMappingCache = new HashMap<String, HALvsLL>();
	private static Map<String, List<CodeInput>> listTmpToInclude = new HashMap<>();
	private static McuDataModel mcuConfig = null;
	private static String mcuDevice = null;
	private static List<String> externalEnabledModule = new ArrayList<String>();

	private static int FCT_NAME_MISA_RULES_SIZE_MAX = 100;

	private static final String SEM_USE_FULL_LL = "USE_FULL_LL_DRIVER";
	private static List<String> listOfIpUsedByBspComponent = new ArrayList<String>();

	private static boolean noMain = false;
	
	private static int mpuArchitecture = 0;
	private static boolean enableHALGenerationForMPU = true;
	private static String bootMode = "boot0";
	private static String cpucore = "";
	private static boolean staticLibrary = false;
	private static String sourceNature = "C";

	private static DTGenerator dtGenerator = new DTGenerator();
	private static int m_iLibraryCopyType;
	
	private static List listofreserIP = new ArrayList();
	private static boolean secureProject = true;
	private static String currentContext = "";
	private static String contextFolder = "";
	private static final String AIRCR_BFHFNMINS = "AIRCR_BFHFNMINS";
	private static final String AIRCR_PRIS = "AIRCR_PRIS";
	private static final String FLASH_SIZE = "FLASH_SIZE";

	// accepts only plain files whose name ends with the current specific extension
	static FileFilter filterSearchSpecificFiles = new FileFilter() {
		@Override
		public boolean accept(File clFile) {
			return !clFile.isDirectory() && clFile.getName().endsWith(CodeGenerator.specificExtension);
		}
	};

	public static boolean isSecureProject() {
		Mcu mcu = MxSystem.getMxMcu();
		return mcu.getTrustZoneEnable();
	}

	public static void setSecureProject(boolean secureProject) {
		CodeGenerator.secureProject = secureProject;
	}
	
	/**
	 * Returns "1" or "0" as set by setPrefetchEnable, with "1" by default.
	 */
	public static String getPrefetchEnabl() {
		return prefetchEnable;
	}
	public static void setLibraryCopyType(int iLibraryCopyType) {
		m_iLibraryCopyType = iLibraryCopyType;
	}
	
	public static int getLibraryCopyType() {
		return m_iLibraryCopyType;
	}
	
	// Library copy type 2 means the library is used as reference
	public static boolean isUseLibraryAsReference() {
		if(m_iLibraryCopyType == 2) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void addIPDriver(String IPname, String Driver) {
		String str = null;

		str = driversIPList.get(IPname);

		boolean supported = isIPLLSupported(IPname);
		if (supported) {
			if (str != null) {
				if (!str.equals(Driver)) {
					// Removing the key before putting it back moves the IP to the end of this
					// LinkedHashMap's iteration order. A plain put on an existing key would keep
					// its old position. Only a real driver change reorders the map.
					driversIPList.remove(IPname);
					driversIPList.put(IPname, Driver);
				}
			} else {
				driversIPList.put(IPname, Driver);
			}
		}
		else {
			if (Driver.equals("LL")) {
				System.out.println("LL is not supported");
			}
		}
	}

	public static Map<String, String> getIPDriverList() {
		return driversIPList;
	}

	public static boolean isNoMain() {
		return noMain;
	}

	public static void setNoMain(boolean noMain) {
		CodeGenerator.noMain = noMain;
	}

	/**
	 * Stored as "1" or "0". Any value other than exactly "true" gives "0", and a null argument
	 * throws.
	 */
	public static void setPrefetchEnable(String prefetchEnablee) {
		if (prefetchEnablee.equals("true")) {
			prefetchEnable = "1";
		} else {
			prefetchEnable = "0";
		}
	}

	/**
	 * Sets the flag as a side effect and returns it. The first SPI whose CRCCalculation value
	 * contains "ENABLE" sets it to true; an empty list or no match resets it to false.
	 */
	public static boolean isHal_CRC_SPI_Flag(List<IP> ipList) {

		for (IP ip : ipList) {
			if (ip.getName().equals("SPI")) {
				RefParameter crcEnabaleParam = ip.getRefParameter("CRCCalculation");
				if (crcEnabaleParam != null) {
					String value = ip.getParameterValue(crcEnabaleParam);
					// This is a substring match, so any value containing "ENABLE" counts.
					// "DISABLE" does not contain it.
					if (value != null && value.matches(".*ENABLE.*")) {
						hal_CRC_SPI_Flag = true;
						return true;
					}
				}
			}

		}
		hal_CRC_SPI_Flag = false;
		return hal_CRC_SPI_Flag;
	}

	public static void setHal_CRC_SPI_Flag(boolean hal_CRC_SPI_Flag) {
		CodeGenerator.hal_CRC_SPI_Flag = hal_CRC_SPI_Flag;
	}

	public static String getRepositoryFolder() {
		return repositoryFolder;
	}

	public static void setRepositoryFolder(String repositoryFolder) {
		CodeGenerator.repositoryFolder = repositoryFolder;
	}

	public static boolean isIsMXOldVersion() {
		return isMXOldVersion;
	}

	public static void addRestInstance (String instName) {
		listofreserIP.add(instName);
	}
	
	/**
	 * set true if the backup file is in an old version.
	 * 
	 * @param isMXOldVersion : true, if the backup file is in an old version
	 */
	public static void setIsMXOldVersion(boolean isMXOldVersion) {
		CodeGenerator.isMXOldVersion = isMXOldVersion;
	}

	public static List<String> getNodeleteFiles() {
		return nodeleteFiles;
	}

	public static void addNodeleteFiles(String fileName) {
		nodeleteFiles.add(fileName);
	}

	public static void setUseTemplateArguments(boolean isUsingTemplateArguments)
	{
		CodeGenerator.isUsingTemplateArguments = isUsingTemplateArguments;
	}
	
	public static void setsExternalTemplateFolder(String sExternalTemplateFolder)
	{
		CodeGenerator.sExternalTemplateFolder = sExternalTemplateFolder;
	}

	public static void setsExternalDestinationFolder(String sExternalDestinationFolder)
	{
		CodeGenerator.sExternalDestinationFolder = sExternalDestinationFolder;
	}

	public static void setsExternalDefaultTemplateFolder(String sExternalTemplateFolder)
	{
		CodeGenerator.sExternalDefaultTemplateFolder = sExternalTemplateFolder;
	}

	public static void setsExternalDefaultDestinationFolder(String sExternalDefaultDestinationFolder)
	{
		CodeGenerator.sExternalDefaultDestinationFolder = sExternalDefaultDestinationFolder;
	}

	public static String getsExternalTemplateFolder()
	{
		return CodeGenerator.sExternalTemplateFolder;
	}
	public static String getsExternalDestinationFolder()
	{
		return CodeGenerator.sExternalDestinationFolder;
	}
	public static String getsExternalDefaultTemplateFolder()
	{
		return CodeGenerator.sExternalDefaultTemplateFolder;
	}
	public static String getsExternalDefaultDestinationFolder()
	{
		return CodeGenerator.sExternalDefaultDestinationFolder;
	}
	
	public static String getsInitTaskOption()
	{
		return sInitTaskOption;
	}
	public static void setsInitTaskOption(String sInitTaskOption)
	{
		CodeGenerator.sInitTaskOption = sInitTaskOption;
	}

	public static boolean isHalFullAssert() {
		return halFullAssert;
	}

	public static void setHalFullAssert(boolean halFullAssert) {
		CodeGenerator.halFullAssert = halFullAssert;
	}

	public static String getiCacheEnable() {
		return iCacheEnable;
	}

	public static String getHalVersion() {
		return halVersion;
	}


	public static String getCompilerName() {
		return compilerName;
	}

	public static void setCompilerName(String compilerName) {
		CodeGenerator.compilerName = compilerName;
	}


	public static Map<String, List<RefComponent>> getListOfRefComponentDB() {
		return listOfRefComponentDB;
	}
	
	public static void setListOfRefComponentDB(Map<String, List<RefComponent>> _listOfRefComponentDB) {
		listOfRefComponentDB = _listOfRefComponentDB;
	}

	/**
	 * The list for ipName is replaced. The per-component maps are keyed by Cgroup, so a component
	 * whose Cgroup matches an earlier one overwrites its files and GPDSC entry. Those maps are
	 * ConcurrentHashMaps, so a null Cgroup throws.
	 */
	public static void addRefComponentDB(String ipName, List<RefComponent> listOfRefComponent){
		listOfRefComponentDB.put(ipName, listOfRefComponent);
		for (RefComponent component : listOfRefComponent) {
			List<MwFile> mwFilesList =  component.getFiles();
			List<String> files = new ArrayList<String>();
			for (MwFile mwF : mwFilesList) {
				files.add(mwF.getFullName());
			}
			String compoenentName =component.getCgroup() ;
			listOfComponentPerModule.put(compoenentName, mwFilesList);

			listOfFilesPerComponent.put(compoenentName, files);
			listOfComponentForGPDSC.put(component.getCgroup(), component);

		}
	}


	/**
	 * Unlike addRefComponentDB, this appends to the list already stored for the IP instead of
	 * replacing it. An empty or absent entry stores the given list object itself, so later updates
	 * add to that same list.
	 */
	public static void updateRefComponentDB(String ipName, List<RefComponent> listOfRefComponent){
		List<RefComponent> currentComponent = listOfRefComponentDB.get(ipName);
		if(currentComponent == null || currentComponent.isEmpty()) {
			listOfRefComponentDB.put(ipName, listOfRefComponent);
		}else {
			// The stored list is mutated in place, so it must be modifiable.
			currentComponent.addAll(listOfRefComponent);
			listOfRefComponentDB.put(ipName, currentComponent);
		}
		for (RefComponent component : listOfRefComponent) {
			List<MwFile> mwFilesList =  component.getFiles();
			List<String> files = new ArrayList<String>();
			for (MwFile mwF : mwFilesList) {
				files.add(mwF.getFullName());
			}
			String compoenentName =component.getCgroup() ;
			listOfComponentPerModule.put(compoenentName, mwFilesList);

			listOfFilesPerComponent.put(compoenentName, files);
			listOfComponentForGPDSC.put(component.getCgroup(), component);

		}
	}


	public static Map<String, List<String>> getListOfFilesPerComponent() {

		listOfFilesPerComponent.clear();
		for (String s : listOfComponentPerModule.keySet()) {
		}
		return listOfFilesPerComponent;
	}
	public static void setHalVersion(String halVersion) {
		CodeGenerator.halVersion = halVersion;
	}

	/**
	 * Same mapping as setPrefetchEnable: only exactly "true" gives "1".
	 */
	public static void setiCacheEnable(String iCacheEnable) {
		if (iCacheEnable.equals("true")) {
			CodeGenerator.iCacheEnable = "1";
		} else {
			CodeGenerator.iCacheEnable = "0";
		}
	}

	public static String getdCacheEnable() {
		return dCacheEnable;
	}

	/**
	 * Same mapping as setPrefetchEnable: only exactly "true" gives "1".
	 */
	public static void setdCacheEnable(String dCacheEnable) {

		if (dCacheEnable.equals("true")) {
			CodeGenerator.dCacheEnable = "1";
		} else {
			CodeGenerator.dCacheEnable = "0";
		}
	}


	public static String getMspForSingleUSB() {
		return mspForSingleUSB;
	}


	public static List<String> getIpListRequireMsp() {
		return ipListRequireMsp;

	}


	public static String getTargetToolChain() {
		return targetToolChain;
	}


	public static void setTargetToolChain(String targetToolChain) {
		CodeGenerator.targetToolChain = targetToolChain;
	}

	/**
	 * Initializes the project settings for the code generation.
	 *
	 * @param workSpace
	 *            the workspace path
	 * @param _dbPath
	 *            the config db path (templates are taken from its "templates" folder)
	 * @param _instalDbPath
	 *            the installation config db path
	 * @param createSourceDir
	 *            if true the application repositories are created
	 * @return true if the project settings are done
	 */
	public static boolean setProjectSettings(String workSpace, String _dbPath, String _instalDbPath,
			boolean createSourceDir) {

		// On an MCU without HAL support the code-generation options are forced back to defaults.
		// isHalSupported is only ever set to "true" here.
		Mcu mcu = MxSystem.getMxMcu();
		if (!mcu.isHALSupported()) {
			halCompliantMode = false;
			cleanEnv = true;
			freePinsAsAnalog = false;
			keepUserCode = true;
		} else {
			isHalSupported = "true";
		}

		// The temporary folder name depends on the DB version: "Src" for DBs older than
		// DB.4.0.260, "MXTmpFiles" otherwise.
		if (CodeGenerator.isDBversionOlderThan("DB.4.0.260")) {
			projectSettings.setTmpFolder("Src");
		} else {
			projectSettings.setTmpFolder("MXTmpFiles");
		}

		// Takes a snapshot of the FreeRTOS state at settings time. Later changes to
		// isFreeRTOSInUse are not seen until the next call.
		isFreeRTOSUsed = isFreeRTOSInUse;

		// Component lists from a previous project are dropped before the new settings are applied,
		// so stale entries are not carried over.
		listOfRefComponent.clear();
		listOfRefComponentDB.clear();
		listOfComponentForGPDSC.clear();
		listOfThirdPartyComponent.clear();
		dbConfigPath = _dbPath;
		installationDbConfigPath = _instalDbPath;
		projectSettings.setDone(true);
		// The path is concatenated without a separator, so _dbPath must end with one. For example,
		// "db/" gives "db/templates".
		projectSettings.setTemplateDirectory(_dbPath + "templates");
		projectSettings.setWorkSpace(workSpace);

		log.info("code generatio: config db path: " + dbConfigPath);

		Properties codeOptions = new Properties();
		try {
			// The options file is looked up relative to the process working directory. If it is
			// missing or unreadable, codeOptions stays empty and every option below falls back to
			// its default.
			codeOptions.load(new FileInputStream("codeGenOption.properties"));
		} catch (Exception ex) {
			if (log.isDebugEnabled()) {
				log.debug("no options is available: use default one!!!!!!");
			}
		}
		if (codeOptions.getProperty("Root") != null) {
			projectSettings.setRoot(codeOptions.getProperty("Root"));
		}

		// A WorkSpace option in the file overrides the workSpace argument.
		if (codeOptions.getProperty("WorkSpace") != null) {
			projectSettings.setWorkSpace(codeOptions.getProperty("WorkSpace"));
		} else {
			projectSettings.setWorkSpace(workSpace);
		}

		if (codeOptions.getProperty("UserCode") != null) {
			projectSettings.setUserCodeDir(codeOptions.getProperty("UserCode"));
		}

		if (codeOptions.getProperty("ProjectIDE") != null) {
			projectSettings.setTargetIDE(codeOptions.getProperty("ProjectIDE"));
		}

		if (log.isDebugEnabled()) {
			log.debug("DEBUG: " + projectSettings.getWorkSpace());
		}

		if (createSourceDir) {
			projectSettings.createApplicationRepositories();
		}

		// isDone was set to true above, so this reports the state after repository creation.
		if (projectSettings.isDone()) {
			return true;
		} else {
			return false;
		}
	}

	public static ProjectSettings getProjectSettings() {
		return projectSettings;
	}

	/**
	 * The two folder-structure checks match the source directory exactly. Any other value makes
	 * both return false.
	 */
	public static boolean isAdvancedFolderStructure() {
		boolean result = false;
		if (projectSettings.getSourceCodeDir().equals("Core/Src")) {
			result = true;
		}
		return result;
	}

	public static boolean isBasicFolderStructure() {
		boolean result = false;
		if (projectSettings.getSourceCodeDir().equals("Src")) {
			result = true;
		}
		return result;
	}

	private static HashMap<String, String> handlerRename = new HashMap<>();

	/**
	 * The first call per instance fixes the handler name. Later calls for the same instance return
	 * the cached value and ignore their handler argument.
	 */
	public static String getHandlerName(String instance, String handler) {
		if (!handlerRename.containsKey(instance)) {
			IP cur = MxSystem.getMxMcu().getIP(instance);
			// An unknown instance returns the instance name itself and is not cached, so a later
			// call may still resolve it.
			if (cur == null) {
				return instance;
			}
			String userName = cur.getUserName();
			if (!userName.equals(instance)) { // user rename the ip
				// A renamed IP gets "h" plus its lowercased user name, with every non-alphanumeric
				// character replaced by "_". For example, "My-Uart" becomes "hmy_uart". When the
				// user name equals the instance, the given handler is kept unchanged.
				handler = "h" + userName.toLowerCase().replaceAll("[^a-zA-Z0-9]", "_");
			}
			handlerRename.put(instance, handler);
		}
		return handlerRename.get(instance);
	}

	/**
	 * Add a handler to store all generated ip handlers; a handler already
	 * listed for the instance is not added again
	 *
	 * @param instance
	 *            Ip instance ie. ADC1
	 * @param handler
	 *            Ip handler name ie. hadc
	 * @param handlerType
	 *            type of data for handler
	 */
	public static void addIphandler(String instance, String handler, String handlerType) {
		// Duplicate detection relies on IpHandler equality. The first list created for an instance
		// also fixes that instance's position in the LinkedHashMap, which keeps instances in
		// first-registration order.
		IpHandler handlerElem = new IpHandler(handler, handlerType);
		List<IpHandler> oldList = ipHandlers.get(instance);
		if (oldList == null) {
			oldList = new ArrayList<IpHandler>();
			oldList.add(handlerElem);
			ipHandlers.put(instance, oldList);
		} else if (!oldList.contains(handlerElem)) {
			oldList.add(handlerElem);
		}


	}

	/**
	 * Same rules as addIphandler, but entries go to the constants map.
	 */
	public static void addIpConstants(String instance, String handler, String handlerType) {
		IpHandler handlerElem = new IpHandler(handler, handlerType);
		List<IpHandler> oldList = ipConstants.get(instance);
		if (oldList == null) {
			oldList = new ArrayList<IpHandler>();
			oldList.add(handlerElem);
			ipConstants.put(instance, oldList);
		} else if (!oldList.contains(handlerElem)) {
			oldList.add(handlerElem);
		}
	}

	public static Map<String, List<IpHandler>> getIpConstants() {
		return ipConstants;
	}

	public static void setIpConstants(Map<String, List<IpHandler>> ipConstants) {
		CodeGenerator.ipConstants = ipConstants;
	}


	public static List<IpHandler> getIpHandler(String instanceName) {
		return ipHandlers.get(instanceName);
	}


	public static Map<String, List<IpHandler>> getIpHandler() {
		return ipHandlers;
	}

	public static void setWorkSpace(String _workSpace) {
		CodeGenerator.getProjectSettings().setWorkSpace(_workSpace);
	}

	public static boolean isHalCompliantMode() {
		return CodeGenerator.halCompliantMode;
	}

	public static void setHalCompliantMode(boolean halCompliantMode) {
		CodeGenerator.halCompliantMode = halCompliantMode;
	}

	public static boolean isClearWorkspaceFlag() {
		return clearWorkspaceFlag;
	}

	public static void setClearWorkspaceFlag(boolean clearWorkspaceFlag) {
		CodeGenerator.clearWorkspaceFlag = clearWorkspaceFlag;
	}

	public static boolean isFreePinsAsAnalog() {
		return freePinsAsAnalog;
	}

}
