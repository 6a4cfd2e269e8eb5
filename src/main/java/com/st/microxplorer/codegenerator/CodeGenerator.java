/*
 * Generates C project sources from the MCU model held by MxSystem. generateCode checks write
 * access, fills the project settings and the init-function list, then for each code-generating
 * context resets the shared state and runs generateCodeFiles, which emits pinout, temporary,
 * peripheral, BSP, MSP, hal_conf and main files. Every file passes through generateOutputCode,
 * which adds shared template variables, records the output name and renders it with CodeEngine.
 * All state is static: caches, file and component lists, handler maps and function lists are
 * filled by earlier steps and read by later ones, so setProjectSettings and prepareFunctionList
 * must run before generateCodeFiles.
 */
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
import com.st.components.util.FilesUtils;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.SemaphoreTrue;
import java.io.IOException;
import java.util.Arrays;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Pin;
import java.util.Iterator;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.DbFinder;
import com.st.microxplorer.mcu.Peripheral;
import com.st.microxplorer.mcu.RCCService;
import java.util.Collection;
import java.net.URI;
import java.net.URISyntaxException;
import com.st.microxplorer.mcu.NVICService;
import java.util.Set;
import java.util.regex.Pattern;
import com.st.microxplorer.mcu.BspDependency;
import com.st.microxplorer.mcu.DMAController;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.GPIOService;
import convertor.Convertor;
import java.util.Vector;
import org.apache.commons.io.FileUtils;
import devices.Families;
import com.st.microxplorer.mcu.SharedStack;
import com.st.microxplorer.mcu.Signal;


public class CodeGenerator {
	static final Logger log = Logger.getLogger(CodeGenerator.class.getName());
	/**
	 * Snapshot per configuration name, filled by setConfigData with copies of the ref-component,
	 * generated-file and define lists; the keys are context names, or "default" when one
	 * configuration is generated.
	 */
	private static Map<String, Object> configs = new HashMap<String, Object>();
	/**
	 * HAL configuration cache. generateCode replaces it with a fresh instance when its target MCU
	 * differs from the current MCU name, clearConfigCache replaces it unconditionally, and
	 * getAllIncludes reads HAL headers per IP from it.
	 */
	public static ConfigCacheType configCache = new ConfigCacheType();
	/**
	 * LL counterpart of configCache, reset under the same MCU-change rule; getAllIncludes reads
	 * the LL header lists per IP name from it.
	 */
	public static ConfigCacheType llConfigCache = new ConfigCacheType();
	/**
	 * One settings object shared by all steps: setProjectSettings fills it, and later steps read
	 * the template, workspace, source and temporary folders from it.
	 */
	private static ProjectSettings projectSettings = new ProjectSettings();
	private static String dbConfigPath;
	private static String installationDbConfigPath;
	/**
	 * Starts as "DONE"; setStatus overwrites it with "WARNING" or "ERROR", and generateCodeFiles
	 * tests for "ERROR" to skip hal_conf and main generation of a context.
	 */
	private static String status = "DONE";
	private static String resultMessage;
	private static HashMap<String, List<CodeInput>> codeGenInputs = new HashMap<String, List<CodeInput>>();
	/**
	 * HAL module names gathered during a context and passed to hal_conf generation; initConfig
	 * replaces it at the start of each context, and the add methods keep entries unique.
	 */
	private static List<String> pppUsedModules = new ArrayList<String>();
	private static boolean halCompliantMode = false;
	/**
	 * Vectors handed to the secure library templates; generateCode resets it to null, and
	 * generateNSCLib adds the vector data and the AIRCR and flash-size variables only when it has
	 * been set.
	 */
	private static List<NvicVector> nonSecureInterruptinputs = null;
	/**
	 * Files to compile, keyed "sources", "headers", "libraries" and "RootFolders";
	 * initListOfHalFilesToCompile puts four new empty lists in it and addFileToCompile appends
	 * without duplicates.
	 */
	private static Map<String, List<String>> listOfRefComponent = new HashMap<String, List<String>>();
	private static Map<String, Map<String, List<String>>> listOfRefComponentPerConfig = new HashMap<String, Map<String, List<String>>>();
	private static Map<String, Map<String, Map<String, List<String>>>> listOfThirdPartyComponent = new HashMap<String, Map<String, Map<String, List<String>>>>();
	/**
	 * Files emitted by the current context, keyed "sources" and "headers"; generateOutputCode
	 * records every output here through addGeneratedFile.
	 */
	private static Map<String, List<String>> listOfGeneratedFiles = new HashMap<String, List<String>>();
	private static Map<String, Map<String, List<String>>> listOfGeneratedFilesPerConfig = new HashMap<String, Map<String, List<String>>>();
	private static Map<String, Map<String, List<String>>> listOfExternalGeneratedFiles = new HashMap<String, Map<String, List<String>>>();
	/**
	 * Generated defines per context name, kept next to listOfGeneratedDefines, which collects the
	 * same defines in one flat list.
	 */
	private static Map<String, List<Variable>> listOfGeneratedDefinesMap = new HashMap<String, List<Variable>>();
	private static List<Variable> listOfGeneratedDefines = new ArrayList<Variable>();
	private static Map<String, List<Variable>> mapOfGeneratedDefines = new HashMap<String, List<Variable>>();
	/**
	 * Reference components per IP name; addRefComponentDB and updateRefComponentDB also index each
	 * component's files by its cgroup in the three maps that follow.
	 */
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
	/**
	 * Gates every deletion: cleanDirectory, cleanDir and deleteDir do nothing while it is false.
	 */
	private static boolean cleanEnv = true;
	/**
	 * Handlers per IP instance, kept in insertion order; generateCode starts each run with a new
	 * map, and templates receive it as "handlers" when bUseGetHandle is set.
	 */
	private static Map<String, List<IpHandler>> ipHandlers = new LinkedHashMap<String, List<IpHandler>>();
	private static Map<String, List<IpHandler>> ipConstants = new LinkedHashMap<String, List<IpHandler>>();
	/**
	 * The three cache and prefetch options are stored as "1" or "0" strings because they are
	 * substituted into generated code; the setters turn "true" into "1" and anything else into
	 * "0".
	 */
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
	/**
	 * String flag that stays "true" until generateCodeFiles finds two USB OTG cores that cannot
	 * get separate MSP code, then becomes "false".
	 */
	private static String mspForSingleUSB = "true";
	/**
	 * IP names that get MSP code in the current context; generateCodeFiles rebuilds it for every
	 * context.
	 */
	private static List<String> ipListRequireMsp = new ArrayList<String>();
	/**
	 * Becomes "true" in setProjectSettings when the MCU supports HAL and is passed to every
	 * template as isHalSupported.
	 */
	private static String isHalSupported = "false";
	private static boolean halFullAssert = false;

	/**
	 * Generic code inputs per IP name, filled lazily by generatePeriphConfigCode,
	 * generateTempFiles, generateMainCode and generateTempLibCallLibMethod; initConfig clears it
	 * at the start of each context.
	 */
	public static Map<String, List<CodeInput>> codeInputCache = new HashMap<String, List<CodeInput>>();
	/**
	 * Specific code inputs per IP name; the MSP and temp-file steps cache empty lists too, which
	 * marks an IP with no specific input so later lookups skip getSpecificCodeInput.
	 */
	public static Map<String, List<CodeInput>> specifCodeInputCache = new HashMap<String, List<CodeInput>>();

	private static boolean generateExtraFile = true;
	/**
	 * Names of files with category "nodelete", gathered while middleware components are walked.
	 */
	private static List<String> nodeleteFiles = new ArrayList<String>();
	/**
	 * Selects the mode of generateExternalExtraFiles: when true the default external template
	 * folder is scanned, otherwise the customer template list is used.
	 */
	public static boolean isUsingTemplateArguments = false;
	public static String sExternalTemplateFolder = null;
	public static String sExternalDefaultTemplateFolder = null;
	public static String sExternalDestinationFolder = null;
	public static String sExternalDefaultDestinationFolder = null;
	private static List<String> customerTemplatesList = new ArrayList<String>();

	public static String sInitTaskOption = "EachInTask";
	/**
	 * When true, IPs used by middleware or BSP drivers keep their own init functions and
	 * instances, middleware IPs get no temporary files, and every emit receives the handler map.
	 */
	private static boolean bUseGetHandle = false;

	private static boolean isMXOldVersion = false;

	private static LinkedHashMap<String, String> labeldefines = new LinkedHashMap<String, String>();
	private static String repositoryFolder = "";

	/**
	 * Init functions of the current context; their ranks give the call order in main.
	 * prepareFunctionList(Context) rebuilds it.
	 */
	private static ArrayList<fctDefinition> functionList = new ArrayList<fctDefinition>();
	/**
	 * Init functions of every context, each tagged with its context name; getFunctionList(core)
	 * filters it and the driver queries read it.
	 */
	private static ArrayList<fctDefinition> allFunctionList = new ArrayList<fctDefinition>();
	private static ArrayList<fctDefinition> functionNotGeneratedList = new ArrayList<fctDefinition>();
	/**
	 * Pack name to the vendors seen for it; a pack with more than one entry gets a longer
	 * third-party init name in getDefaultFunctionList.
	 */
	private static LinkedHashMap<String, List<String>> packNameByVendor = new LinkedHashMap<String, List<String>>();

	/**
	 * Third-party instance name to its init function name; getDefaultFunctionList clears and
	 * refills it, and generateCodeFiles derives the process name from it.
	 */
	private static LinkedHashMap<String, String> thirdPartiesFunctionList = new LinkedHashMap<String, String>();
	private static String FUNCTION_NAME_CTE = "fctName";
	private static String FUNCTION_PROCESS_NAME_CTE = "fctProcessName";
	private static String INIT_CTE = "Init";
	private static String PROCESS_CTE = "Process";
	private static boolean functionListDone = false;

	private static Map<String, String> driversIPMap = new LinkedHashMap<String, String>();
	/**
	 * Generic IP name to its chosen driver, "HAL" or "LL", written by addIPDriver and copied onto
	 * function definitions by getFunctionList and getAllFunctionList.
	 */
	private static Map<String, String> driversIPList = new LinkedHashMap<String, String>();

	private static List<String> listOfIpsUsedByBspBusIODriver = new ArrayList<String>();
	private static List<String> listOfIpsUsedByBspFunctionIODriver = new ArrayList<String>();

	/**
	 * Generic names of used IPs per context name, recomputed by ComputeListOfUsedIP at the start
	 * of prepareFunctionList.
	 */
	private static Map<String, List<String>> listOfUsedIP = new HashMap<String, List<String>>();
	// Used by cube context to have per APP: list of IP used
	private static Map<String, List<String>> UsedIpInstancePerCubeContext = new HashMap<String, List<String>>();

	private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<String>();

	/**
	 * Extension read by filterSearchSpecificFiles; ExpandFiles sets it just before it lists a
	 * folder.
	 */
	private static String specificExtension = "";

	private static boolean hal_CRC_SPI_Flag = false;

	private static Map<String, HALvsLL> defineMappingCache = new HashMap<String, HALvsLL>();
	private static Map<String, List<CodeInput>> listTmpToInclude = new HashMap<>();
	private static McuDataModel mcuConfig = null;
	private static String mcuDevice = null;
	private static List<String> externalEnabledModule = new ArrayList<String>();

	/**
	 * Length bound for third-party init names, compared in getDefaultFunctionList.
	 */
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
	
	/**
	 * Instance names whose function definitions are reset on their next per-core lookup;
	 * prepareFunctionList empties it once the lists are built.
	 */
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
			// The filter reads the static extension at call time, so its result depends on the
			// most recent ExpandFiles call.
			return !clFile.isDirectory() && clFile.getName().endsWith(CodeGenerator.specificExtension);
		}
	};

	/**
	 * The answer is the trust-zone flag of the current MCU model, read on each call.
	 */
	public static boolean isSecureProject() {
		Mcu mcu = MxSystem.getMxMcu();
		return mcu.getTrustZoneEnable();
	}

	public static void setSecureProject(boolean secureProject) {
		CodeGenerator.secureProject = secureProject;
	}
	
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
	
	/**
	 * Records a driver for an IP only when isIPLLSupported finds an LL configuration file for it;
	 * a different driver replaces the stored one and an equal one is left as is. For an IP without
	 * LL support the request is dropped, and a request for "LL" only prints a console message.
	 */
	public static void addIPDriver(String IPname, String Driver) {
		String str = null;

		str = driversIPList.get(IPname);

		boolean supported = isIPLLSupported(IPname);
		if (supported) {
			if (str != null) {
				if (!str.equals(Driver)) {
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
	 * The comparison is exact and case-sensitive: "true" stores "1", while "false", "TRUE" or any
	 * other text stores "0".
	 */
	public static void setPrefetchEnable(String prefetchEnablee) {
		if (prefetchEnablee.equals("true")) {
			prefetchEnable = "1";
		} else {
			prefetchEnable = "0";
		}
	}

	/**
	 * Scans the given IPs for one named "SPI" whose CRCCalculation parameter value contains
	 * "ENABLE". The first hit sets the shared flag and returns true; when none is found the flag
	 * is cleared and false is returned, so the flag always reflects the last scan.
	 */
	public static boolean isHal_CRC_SPI_Flag(List<IP> ipList) {

		for (IP ip : ipList) {
			if (ip.getName().equals("SPI")) {
				RefParameter crcEnabaleParam = ip.getRefParameter("CRCCalculation");
				if (crcEnabaleParam != null) {
					String value = ip.getParameterValue(crcEnabaleParam);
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

	/**
	 * Queues an instance name so that the next searchFunctionDefPerCore hit for it calls
	 * resetSettings on that definition.
	 */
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
	 * Replaces the component list of an IP and indexes each component by its cgroup in three maps:
	 * the file objects, the file full names, and the component itself for the GPDSC list.
	 * Components of different IPs that share a cgroup overwrite each other, so the last one
	 * registered wins.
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
	 * Extends an IP's existing component list instead of replacing it; a missing or empty list is
	 * replaced by the given one. The cgroup indexes are then updated as in addRefComponentDB.
	 */
	public static void updateRefComponentDB(String ipName, List<RefComponent> listOfRefComponent){
		List<RefComponent> currentComponent = listOfRefComponentDB.get(ipName);
		if(currentComponent == null || currentComponent.isEmpty()) {
			listOfRefComponentDB.put(ipName, listOfRefComponent);
		}else {
			// The stored list object itself grows, so any earlier reference to the IP's list also
			// sees the added components.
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


	/**
	 * Rebuilds the name index from listOfComponentPerModule on every call, so the names always
	 * match the current file objects; the same map object is cleared, refilled and returned.
	 */
	public static Map<String, List<String>> getListOfFilesPerComponent() {

		listOfFilesPerComponent.clear();
		for (String s : listOfComponentPerModule.keySet()) {
			List<String> files = new ArrayList<String>();
			for (MwFile mwF : listOfComponentPerModule.get(s)) {
				files.add(mwF.getFullName());
			}
			listOfFilesPerComponent.put(s, files);
		}
		return listOfFilesPerComponent;
	}
	public static void setHalVersion(String halVersion) {
		CodeGenerator.halVersion = halVersion;
	}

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

		// Without HAL support the user options are forced to fixed values: not HAL-compliant,
		// clean environment, free pins not analog, user code kept.
		Mcu mcu = MxSystem.getMxMcu();
		if (!mcu.isHALSupported()) {
			halCompliantMode = false;
			cleanEnv = true;
			freePinsAsAnalog = false;
			keepUserCode = true;
		} else {
			isHalSupported = "true";
		}

		// Older databases keep temporary files in "Src"; from DB.4.0.260 on they go to
		// "MXTmpFiles". Example: a database at DB.4.0.250 gives "Src", one at DB.5.0.10 gives
		// "MXTmpFiles".
		if (CodeGenerator.isDBversionOlderThan("DB.4.0.260")) {
			projectSettings.setTmpFolder("Src");
		} else {
			projectSettings.setTmpFolder("MXTmpFiles");
		}

		// isFreeRTOSInUse is latched by useFreeRtos during generation, so this copies the value
		// left by the previous run.
		isFreeRTOSUsed = isFreeRTOSInUse;

		// Component registrations from a previous run are dropped so this run collects only its
		// own.
		listOfRefComponent.clear();
		listOfRefComponentDB.clear();
		listOfComponentForGPDSC.clear();
		listOfThirdPartyComponent.clear();
		dbConfigPath = _dbPath;
		installationDbConfigPath = _instalDbPath;
		projectSettings.setDone(true);
		// The template folder is the database path plus "templates", so the path must end with a
		// separator for the result to name a subfolder.
		projectSettings.setTemplateDirectory(_dbPath + "templates");
		projectSettings.setWorkSpace(workSpace);

		log.info("code generatio: config db path: " + dbConfigPath);

		// The options file is read from the process working directory; a missing or unreadable
		// file is only logged at debug level and the defaults stay.
		Properties codeOptions = new Properties();
		try {
			codeOptions.load(new FileInputStream("codeGenOption.properties"));
		} catch (Exception ex) {
			if (log.isDebugEnabled()) {
				log.debug("no options is available: use default one!!!!!!");
			}
		}
		if (codeOptions.getProperty("Root") != null) {
			projectSettings.setRoot(codeOptions.getProperty("Root"));
		}

		// A WorkSpace option overrides the argument; without it the argument, already stored
		// above, is written again.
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
		// The project is named after its folder; the device tree goes under the workspace.
		projectSettings.setProjectName(new File(projectSettings.getWorkSpace()).getName());
		projectSettings.setDtGenDir(projectSettings.getWorkSpace() + "/DeviceTree/");

		// generateCode passes true here, so the application folders exist before any file is
		// emitted.
		if (createSourceDir) {
			projectSettings.createApplicationRepositories();
		}

		// The result is the done flag set a few lines above.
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
	 * The layout is told apart by the configured source folder: "Core/Src" means the advanced
	 * layout and "Src" the basic one; any other value makes both checks false.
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
	 * Caches one handler name per instance for the run. An unknown instance returns its own name
	 * and is not cached. If the user renamed the IP, the handler is "h" plus the lower-cased user
	 * name with every non-alphanumeric character turned into "_", so user name "My-Uart" gives
	 * "hmy_uart"; otherwise the given handler is cached, and later calls for that instance ignore
	 * their handler argument.
	 */
	public static String getHandlerName(String instance, String handler) {
		if (!handlerRename.containsKey(instance)) {
			IP cur = MxSystem.getMxMcu().getIP(instance);
			if (cur == null) {
				return instance;
			}
			String userName = cur.getUserName();
			if (!userName.equals(instance)) { // user rename the ip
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
	 * Same de-duplicating add as addIphandler, into the constants map.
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




	public static void setFreePinsAsAnalog(boolean freePinsAsAnalog) {
		CodeGenerator.freePinsAsAnalog = freePinsAsAnalog;
	}

	
	/**
	 * Only the categories "source", "header" and "library" are stored, under the plural keys; any
	 * other category, such as "RootFolder" from getSpecificCodeInput, is ignored. A file already
	 * listed is not added again, and a missing key is created on demand.
	 */
	public static void addFileToCompile(String fileName, String category) {
		if (category.equals("source")) {
			if (!listOfRefComponent.containsKey("sources")) {
				listOfRefComponent.put("sources", new ArrayList<String>());
			}
			List<String> sources = listOfRefComponent.get("sources");
			if (!sources.contains(fileName)) {
				sources.add(fileName);
			}
		}
		if (category.equals("header")) {
			if (!listOfRefComponent.containsKey("headers")) {
				listOfRefComponent.put("headers", new ArrayList<String>());
			}
			List<String> headers = listOfRefComponent.get("headers");
			if (!headers.contains(fileName)) {
				headers.add(fileName);
			}
		}
		
		if (category.equals("library")) {
			if (!listOfRefComponent.containsKey("libraries")) {
				listOfRefComponent.put("libraries", new ArrayList<String>());
			}
			List<String> headers = listOfRefComponent.get("libraries");
			if (!headers.contains(fileName)) {
				headers.add(fileName);
			}
		}
	}


	/**
	 * Puts four new empty lists in the compile map; initConfig calls it at the start of each
	 * context, so the lists hold one context at a time.
	 */
	public static void initListOfHalFilesToCompile() {
		List<String> sources = new ArrayList<String>();
		List<String> headers = new ArrayList<String>();
		List<String> libraries = new ArrayList<String>();
		List<String> rootFolders = new ArrayList<String>();
		listOfRefComponent.put("sources",sources);
		listOfRefComponent.put("headers",headers);
		listOfRefComponent.put("libraries",libraries);
		listOfRefComponent.put("RootFolders",rootFolders);
	}

	public static void setListOfRefComponent(Map<String, List<String>> listOfRefComponent) {
		CodeGenerator.listOfRefComponent = listOfRefComponent;
	}

	/**
	 * When TSC is among the HAL modules and the family name starts with the prefix tested here,
	 * the TSC driver source and header paths are appended to the stored lists before the map is
	 * returned.
	 */
	public static Map<String, List<String>> getListOfRefComponent() {
		if ( pppUsedModules.contains("TSC") && MxSystem.getMxMcu().getFamily().startsWith("STM32L0")) {
			List<String> currentsource = listOfRefComponent.get("sources");
			currentsource.add("Drivers/STM32L0xx_HAL_Driver/Src/stm32l0xx_hal_tsc.c")	;
			List<String> currentheaders = listOfRefComponent.get("headers");
			currentheaders.add("Drivers/STM32L0xx_HAL_Driver/Inc/stm32l0xx_hal_tsc.h")	;
		}
		return listOfRefComponent;
	}

	public static Map<String, Map<String, Map<String, Map<String, List<String>>>>> getListOfAllThirdPartyComponent(){
		// Delegates to ThirdPartySw, which keeps the third-party components for all packs.
		return ThirdPartySw.getListOfAllThirdPartyComponent();
	}

	/** Add a new file to the list of generated files, temporary files excepted
	 * @param fileName
	 * @param category
	 */
	public static void addGeneratedFile(String fileName, String category) {
		// Only "source" and "header" are kept. Example: "Core/Src/main.c" is added once, while
		// "MXTmpFiles/spi_vars.tmp" and "x_tmp.c" are never added.
		if (category.equals("source")) {
			if (!listOfGeneratedFiles.containsKey("sources")) {
				listOfGeneratedFiles.put("sources", new ArrayList<String>());
			}
			List<String> sources = listOfGeneratedFiles.get("sources");
			if (!sources.contains(fileName) && !(fileName.endsWith(".tmp"))  && !fileName.endsWith("_tmp.c")) {
				sources.add(fileName);
			}
		}
		if (category.equals("header")) {
			if (!listOfGeneratedFiles.containsKey("headers")) {
				listOfGeneratedFiles.put("headers", new ArrayList<String>());
			}
			List<String> headers = listOfGeneratedFiles.get("headers");
			if (!headers.contains(fileName)  && !(fileName.endsWith(".tmp")) && !fileName.endsWith("_tmp.c")) {
				headers.add(fileName);
			}
		}
	}


	/**
	 * Both lists are replaced at the start of each context, so the generated-file list reflects
	 * one context until setConfigData copies it.
	 */
	public static void initListOfGeneratedFiles() {
		List<String> sources = new ArrayList<String>();
		List<String> headers = new ArrayList<String>();
		listOfGeneratedFiles.put("sources",sources);
		listOfGeneratedFiles.put("headers",headers);
	}

	public static void setListOfGeneratedFiles(Map<String, List<String>> listOfRefComponent) {
		CodeGenerator.listOfGeneratedFiles = listOfRefComponent;
	}

	public static Map<String, List<String>> getListOfGeneratedFiles() {
		return listOfGeneratedFiles;
	}


	public static List<Variable> getListOfGeneratedDefines() {
		return listOfGeneratedDefines;
	}

	/** Returns the generated defines of the given context
	 * @param context
	 */
	public static List<Variable> getListOfGeneratedDefines(String context) {
		return listOfGeneratedDefinesMap.get(context);
	}


	public static void setListOfGeneratedDefines(List<Variable> listOfGeneratedDefines) {
		CodeGenerator.listOfGeneratedDefines = listOfGeneratedDefines;
	}

	public static void addGeneratedDefine(Variable define) {
		listOfGeneratedDefines.add(define);
	}

	public static Map<String, List<Variable>> getListOfGeneratedDefinesMap() {
		return listOfGeneratedDefinesMap;
	}

	public static void setListOfGeneratedDefinesMap(Map<String, List<Variable>> listOfGeneratedDefinesMap) {
		CodeGenerator.listOfGeneratedDefinesMap = listOfGeneratedDefinesMap;
	}

	/**
	 * Appends to the context's list, creating it on first use; equal defines are not merged.
	 */
	public static void addGeneratedDefineMap(Variable define,String context) {
		if ( listOfGeneratedDefinesMap.get(context) != null) {
			listOfGeneratedDefinesMap.get(context).add(define);
		} else {
			List<Variable> newlist= new ArrayList<Variable>();
			listOfGeneratedDefinesMap.put(context, newlist);
			listOfGeneratedDefinesMap.get(context).add(define);
			
		}
	}


	public static void initListOfGeneratedDefinesMap() {
		listOfGeneratedDefinesMap.clear();
	}


	public static void initListOfGeneratedDefines() {
		listOfGeneratedDefines.clear();
	}
	
	
	public static String getCodeGendbPath() {
		// Falls back to the system database path until setProjectSettings stores a config database
		// path.
		if (dbConfigPath==null) {
			return MxSystem.getDataBasePath();
		}
		
		return dbConfigPath;
	}

	
	public static boolean isIsHALCompliant(){
		return halCompliantMode;
	}

	public static String getInstallationDbConfigPath() {
		return installationDbConfigPath;
	}

	public static void setInstallationDbConfigPath(String installationDbConfigPath) {
		CodeGenerator.installationDbConfigPath = installationDbConfigPath;
	}


	/**
	 * Replaces both config caches, empties the HAL/LL define mapping cache and resets the
	 * free-pins-as-analog option.
	 */
	public static void clearConfigCache(){
		configCache= new ConfigCacheType();
		llConfigCache= new ConfigCacheType();
		defineMappingCache.clear();
		CodeGenerator.freePinsAsAnalog=false;
	}

	
	/**
	 * Resets the per-context state before a context is generated: both code-input caches, the
	 * GPDSC component map, handler renames, the HAL module list, the IP config model cache, and
	 * the compile, generated-file and define lists.
	 */
	private static void initConfig() {
		codeInputCache.clear();
		specifCodeInputCache.clear();
		listOfComponentForGPDSC.clear();
		handlerRename.clear();
		pppUsedModules= new ArrayList<String>();
		IPConfigManager.clearipConfigModelCache();
		CodeGenerator.initListOfHalFilesToCompile();
		CodeGenerator.initListOfGeneratedFiles();
		CodeGenerator.initListOfGeneratedDefines();
		// The MCU device name is looked up again here; generateNSCLib builds the partition header
		// name from it.
		CodeGenerator.setMcuDevice();
		// External modules are put back into the fresh module list so hal_conf still enables them.
		pppUsedModules.addAll(externalEnabledModule);

	}

	/**
	 * Stores copies of the three lists under the configuration name, so later contexts can clear
	 * and refill the live lists without changing the saved snapshot. It also reloads the MCU
	 * device name and appends the external modules to the module list again.
	 */
	private static void setConfigData(String configName) {
		setMcuDevice();
		pppUsedModules.addAll(externalEnabledModule);
		Map configData = new HashMap<>();
		//a copy of listOfRefComponent is saved for the config (for caching)
		Map<String, List<String>> listOfRefComponentForConfig = new HashMap<String, List<String>>();
		for (String key : listOfRefComponent.keySet()) {
			List<String> dataList = new ArrayList<>();
			dataList.addAll(listOfRefComponent.get(key));
			listOfRefComponentForConfig.put(key, dataList);
		}
		configData.put("listOfRefComponent",listOfRefComponentForConfig);


		Map<String, List<String>> listOfGeneratedFilesForConfig = new HashMap<String, List<String>>();
		for (String key : listOfGeneratedFiles.keySet()) {
			List<String> dataList = new ArrayList<>();
			dataList.addAll(listOfGeneratedFiles.get(key));
			listOfGeneratedFilesForConfig.put(key, dataList);
		}
		configData.put("listOfGeneratedFiles",listOfGeneratedFilesForConfig);

		List<Variable> listOfGeneratedDefinesForConfig = new ArrayList<>();
		listOfGeneratedDefinesForConfig.addAll(listOfGeneratedDefines);
		configData.put("listOfGeneratedDefines",listOfGeneratedDefinesForConfig);
		configs.put(configName,configData);

	}

	/**
	 * Entry point of a generation run. The order matters: write check, project settings, function
	 * list, data model, then the contexts, then the extra templates.
	 */
	public static void generateCode(String workSpace, String _dbPath, String _instalDbpatah) throws Exception {
		Mcu mcu = MxSystem.getMxMcu();
		LogicalParser parser= mcu.getParser();

		File workSpaceFile = new File(workSpace);

		CodeGenerator.initListOfGeneratedDefinesMap();
		// Handlers registered by an earlier run are dropped by starting a new map.
		CodeGenerator.ipHandlers = new LinkedHashMap<>();
		
		
		// check write access next to the workspace
		File file = new File(workSpaceFile +"/testAccess.txt");
		// The probe file goes in the workspace's parent folder when there is one, otherwise inside
		// the workspace; creating and deleting it proves write access. An IOException sets ERROR
		// naming the parent folder and ends the run.
		if ( workSpaceFile.getParent()!= null) {
			file = new File(workSpaceFile.getParent() +"/testAccess.txt");
		}
		try {
			file.createNewFile();
			FilesUtils.delete(file);
		} catch (IOException e) {
			CodeGenerator.setStatus("ERROR", workSpaceFile.getParent() + ": " + e.getMessage() + ".");
			return;
		} 
		
		
		// true asks setProjectSettings to create the application folders; a false result ends the
		// run with an access-denied error.
		boolean status= CodeGenerator.setProjectSettings(workSpace,_dbPath, _instalDbpatah,true);
		
		if ( status ) {
			// The function list must exist before any context is generated, since driver choice
			// and init order are read from it.
			CodeGenerator.prepareFunctionList();

			
			// A fresh data model named after the project is handed to every template as "configs".
			mcuConfig = new McuDataModel(null);
			nonSecureInterruptinputs=null;
			mcuConfig.setProjectName(projectSettings.getProjectName());
			//For config cache
			if ( !configCache.getTargetMcu().equals(MxSystem.getMxMcu().getName())) {
				configCache= new ConfigCacheType();
			}
			//For LL config cache
			if ( !llConfigCache.getTargetMcu().equals(MxSystem.getMxMcu().getName())) {
				llConfigCache= new ConfigCacheType();
			}
			// Contexts are generated in list order; without secure mode the MCU order is kept as
			// is.
			List<String> coreList=mcu.getCores();
			List<Context> contextListTmp = mcu.getContexts();
			List<Context> contextList = new ArrayList<Context>();
			if ( !mcu.getTrustZoneEnable() ) {
				contextList.addAll(contextListTmp);
			}	
				// with TrustZone, non secure contexts come first
				if ( mcu.getTrustZoneEnable()) {
					for ( Context ctx: contextListTmp) {
						if ( !ctx.isSecure()) {
							contextList.add(ctx);
						}
					}
					for ( Context ctx: contextListTmp) {
						if ( ctx.isSecure()) {
							contextList.add(ctx);
						}
					}
				}

				// A single context, or a single core without secure mode, takes the default path:
				// one generation of the first context into the workspace root, saved as "default".
				// Every other case loops over the contexts.
				if ( contextList.size()==1) {
					generateDefaultConfig(contextList.get(0),workSpace, _dbPath);				
				} else if ( !mcu.getTrustZoneEnable() && coreList.size()==1      ) {
					generateDefaultConfig(contextList.get(0),workSpace, _dbPath);				
				} else {

					boolean generateDT=false;
					//for each config
					for( Context context : contextList) {

						String coreName= context.getCoreName();
						// sem names this context's core, with spaces and dashes turned into
						// underscores.
						String sem=coreName.toUpperCase().replace(" ", "_").replace("-", "_");
						// contextSem is "SEM_" plus the context's short name; together with sem it
						// lets template conditions test which core and context are being
						// generated.
						String contextSem="SEM_"+context.getShortName();
						cpucore=coreName;
						currentContext=context.getName();
						// In secure mode the output folder is "Secure" or "NonSecure" after the
						// context; otherwise the context folder is empty.
						if ( mcu.getTrustZoneEnable()) {
							if (context.isSecure() ) {
								CodeGenerator.setContextFolder("Secure");
							} else {
								CodeGenerator.setContextFolder("NonSecure");
							}
						} else {
							CodeGenerator.setContextFolder("");
						}

						// folder named after the core, e.g. "CM4" for "ARM Cortex-M4"
						String coreSpecifFolder = "C" + coreName.replace("ARM Cortex-", "");
						// Only cube-generated contexts whose core folder starts with "CM" get
						// source code. The order is semaphores, pin labels, initConfig, external
						// components, then the files, and setConfigData saves the result under the
						// context name.
						if ( coreSpecifFolder.startsWith("CM") && context.getGenType().equals("CUBE") ) {
							if ( parser!= null) {
								parser.addSemaphore(sem, new SemaphoreTrue(sem));
								parser.addSemaphore(contextSem, new SemaphoreTrue(contextSem));
							}
							CodeGenerator.setLabeldefines(context.getName());
							initConfig();
							addRefComponentForExternalEnabledModule();
							// When no function uses HAL, USE_FULL_LL_DRIVER is raised so templates
							// emit LL code; it is removed after the context.
							if (!isHALUsed() && parser != null) {
								parser.addSemaphore("USE_FULL_LL_DRIVER", new SemaphoreTrue("USE_FULL_LL_DRIVER"));
							}
							CodeGenerator.generateCodeFiles(workSpace,_dbPath, coreSpecifFolder, context);
							setConfigData(context.getName());
							
							if (parser != null) {
								parser.removeSemaphore(sem);
							}
						} else if ( coreSpecifFolder.startsWith("CA") ) {
							// Cortex-A cores get a device tree
							generateDT=true;
						}

						// All three semaphores are cleared after each context, so the next context
						// starts with none of them set.
						if ( parser != null) {
							parser.removeSemaphore(sem);
							parser.removeSemaphore(contextSem);
							parser.removeSemaphore("USE_FULL_LL_DRIVER");
						}
					}
					// The device tree is generated once after the loop when any context had a core
					// folder starting with "CA".
					if (generateDT) {
						generateDTConfig();
					}
			    }

				if (log.isDebugEnabled()) log.debug("Debug: RefComponents: " + CodeGenerator.getListOfRefComponent().get("headers"));
				if (log.isDebugEnabled()) log.debug("Debug: RefComponents: " + CodeGenerator.getListOfRefComponent().get("sources"));
				if (log.isDebugEnabled()) log.debug("Debug: RefComponents: " + CodeGenerator.getListOfRefComponent().get("libraries"));

				// Extra files from external templates are generated once, after every context.
				CodeGenerator.generateExternalExtraFiles(workSpace, _dbPath);

			} else {
				CodeGenerator.setStatus("ERROR", "Code Generation has encountred an error.\n" + workSpace + " access denied!");
			}
	}


/**
 * Runs the device-tree generator on the shared data model; a non-null result is read as a pair,
 * element 0 the status and element 1 the message.
 */
public static void generateDTConfig() throws Exception {
	String[] status = dtGenerator.generate(mcuConfig,
			projectSettings.getDtGenDir(), getCodeGendbPath()+projectSettings.getDtTemplatesDir(), getCodeGendbPath());
	if (status!=null) {
		setStatus(status[0], status[1]);
	}
}

    /**
     * Builds one CodeInput for a template file ending in ".ftl", with the data model under
     * "configs"; anything else, including a folder, gives null. When outName is null it is derived
     * from the template name, and the output folder is created with mkdir when missing.
     */
    public static CodeInput customCodeGeneration(String outPath, String outName, final File tmpFile, McuDataModel mcuConfig){
		String tplFile= tmpFile.toString() ;
    	if ( tmpFile.isFile()) {
    		String tpl = tplFile.substring(tplFile.lastIndexOf(File.separator)+1);
			if ( tpl.endsWith(".ftl")) {
				Map<String,List> data = new HashMap<String, List>() {
			        {
						put("configs", Arrays.asList(mcuConfig));
			        }
			    };
				// "name_ext.ftl" gives "name.ext"
				int ind= tpl.lastIndexOf("_");
				// Only the last underscore separates name from extension: "lib_conf_h.ftl" gives
				// "lib_conf.h".
				if (outName==null) {
					outName=tpl.substring(0, ind)+ "." + tpl.substring(ind+1, tpl.lastIndexOf("."));
				}
				if ( !new File(outPath).isDirectory()) {
					new File(outPath).mkdir();
				}
				return new CodeInput(data, tplFile, outPath+File.separator+outName, new ArrayList<>());			
			}
    	}
		return null;
    }


 /**
  * 
  * @param targetPeriph
  * @param ipSpecificCodeInput
  * @param context
  * @throws Exception
  */
 private static void generateSpecificCodeFile(String targetPeriph, List<CodeInput> ipSpecificCodeInput, Context context) throws Exception {
		// Null or empty input does nothing, as does an IP without instances. For each instance the
		// HAL modes of its set modes are collected; an instance with none contributes the
		// peripheral name reduced as below. All those modes are registered for hal_conf before the
		// inputs are emitted.
		if ( ipSpecificCodeInput!= null && !ipSpecificCodeInput.isEmpty()) {
			List<String> ipHalModes= new ArrayList<String>();
			List<IP> instances= CodeGenerator.getIPInstances(targetPeriph, context);
			if ( instances== null) {
				return;
			}

				for ( IP instance:instances) {
					List<String> instanceHalModes= new ArrayList<String>();

				List<Mode> modeSets =instance.getAllModesSet();
				for ( Mode usedMode:modeSets) {
					String hMode = instance.getHalMode(usedMode.getInternalName());
					if ( !hMode.equals("")) {
						instanceHalModes.add(hMode);
					}
				}
				if (instanceHalModes.isEmpty()  ) {
					// no HAL mode: use the peripheral name without suffix and trailing digits
					String halMode = targetPeriph;
					String[] strtab= halMode.split("_");
					if ( strtab.length!=0) {
						halMode=strtab[0];
					}
					// Example: "TIM15_X" is cut to "TIM15" at the underscore and then loses its
					// digits to give "TIM".
					while ( halMode.matches(".*\\d++") ) {
							halMode=  halMode.substring(0, halMode.length() - 1);
					}
					ipHalModes.add( halMode);

				} else {
				    ipHalModes.addAll(instanceHalModes);
				}
			}
				CodeGenerator.addPppUsedModulesList(ipHalModes);

				CodeGenerator.generateSpecificCode(ipSpecificCodeInput,context);

		}
	}

    /**
     * Generates all files of one context; called once per context by generateCode or
     * generateDefaultConfig after initConfig.
     */
    public static void generateCodeFiles(String workSpace, String _dbPath, String coreSpecifFolder, Context context) throws Exception {
        List<String> ipList = new ArrayList<>();
        List<String> listOfIpsUsedByMW = null;
        String contextName = "";
        if (context != null) {
            contextName = context.getName();
        }
        List<String> includesFiles = new ArrayList<>();

        // The three BSP lists are recomputed for this context and stored in shared fields that
        // getIPInstances, returnFunctionList and checkExternalNvicHandler read.
        listOfIpsUsedByBspBusIODriver = computeListOfIpsUsedByBspBusIODriver(context);
        listOfIpsUsedByBspFunctionIODriver = computeListOfIpsUsedByBspFunctionIODriver(context);
        listOfIpsUsedByBspCommonDriver = computeListOfIpsUsedByBspCommonDriver(context);

        String fs_mode = "";
        String hs_mode = "";
        String hs_halMode = "";
        String fs_halMode = "";
        Map<String, List> rteInputs = new HashMap<>();
        Mcu mcu = MxSystem.getMxMcu();
        // RTE data of all third parties is merged once here and attached later to each third-party
        // specific input.
        rteInputs = getAllRteCodeInput(mcu, context);
        // A static library project skips everything below and emits only the library source.
        if (!isStaticLibrary()) {
            List<Pin> freePins = IPConfigManager.getFreePins();
            // With the free-pins-as-analog option, free pins carry the analog signal only while
            // pinout code is generated and are freed right after, so the user's pinout is not
            // changed.
            if (isFreePinsAsAnalog() && freePins != null) {
                for (Pin freePin : freePins) {
                    freePin.setSignalNoFire("GPIO_Analog");
                }
            } //Set all free pins signal as analog
            generateLicenceText(coreSpecifFolder);
            if (useResMgrUtility()) {
                generateTempFilesForResMgrUtility(context);
            }
            generatePinoutConfigCode(context);
            if (isFreePinsAsAnalog() && freePins != null) {
                for (Pin freePin : freePins) {
                    freePin.makeFree();
                }
            } //Free the pins again

            // All IP-specific generation needs HAL support; without it only the license, temp
            // files, pinout and main are produced.
            if (mcu.isHALSupported()) {
                listOfIpsUsedByMW = getListOfIpsUsedByMW(context);
                // Temp files are generated only when the getHandle feature is not used.
                if (!listOfIpsUsedByMW.isEmpty() && !bUseGetHandle) {
                    generateTempFilesForIpUsedWithMW(listOfIpsUsedByMW, context);
                }
                if (!listOfIpsUsedByBspBusIODriver.isEmpty()) {
                    generateTempFilesForIpUsedByBspBusIODriver(listOfIpsUsedByBspBusIODriver, context);
                }
                if(!listOfIpsUsedByBspCommonDriver.isEmpty()){
                    generateTempFilesForIpUsedByBspCommonDriver(listOfIpsUsedByBspCommonDriver, context);
                }
                // Call-library temp files are built from the context's full used-IP list, before
                // it is filtered below.
                generateTempLibCallLibMethod(getListOfUsedIP(contextName), context);
                // getListOfUsedIP returns a new list, so the removals below do not change the
                // stored per-context list.
                ipList = getListOfUsedIP(contextName);
                // The loop runs over a copy because entries are removed from ipList inside it.
                List<String> tmpList = new ArrayList<>();
                tmpList.addAll(ipList);
                List<String> completeUsedIpList = getCompleteUsedIP(context);
                for (String ip : tmpList) {
                  // System IPs (SYS*, PWR, VREFBUF) and ETZPC get no files of their own in this
                  // step.
                  if (ip.startsWith("SYS") || ip.equals("PWR") || ip.equals("VREFBUF")){
                    ipList.remove(ip);
                  }
                  /* IPs used by middleware or BSP drivers are dropped from the list.*/
                  if ((listOfIpsUsedByMW.contains(ip) ||
                      listOfIpsUsedByBspBusIODriver.contains(ip) ||
                      listOfIpsUsedByBspCommonDriver.contains(ip)) && !bUseGetHandle) {
                    ipList.remove(ip);
                  }
                  if(!bUseGetHandle){
                      // USB OTG handling: if middleware takes both OTG cores the generic USB_OTG
                      // entry goes; if it takes one core, the entry is swapped for the other core
                      // when that core is in the complete used list. Example: middleware uses
                      // USB_OTG_HS and USB_OTG_FS is used, so USB_OTG becomes USB_OTG_FS.
                      if (ip.equals("USB_OTG")
                          && listOfIpsUsedByMW.contains("USB_OTG_FS")
                          && listOfIpsUsedByMW.contains("USB_OTG_HS")
                          || ip.equals("USB") && listOfIpsUsedByMW.equals("USB")) {
                        ipList.remove(ip);
                      } else if (ip.equals("USB_OTG") && listOfIpsUsedByMW.contains("USB_OTG_HS")) {
                        ipList.remove(ip);
                        if(completeUsedIpList.contains("USB_OTG_FS"))
                          ipList.add("USB_OTG_FS");
                      } else if (ip.equals("USB_OTG") && listOfIpsUsedByMW.contains("USB_OTG_FS")) {
                        ipList.remove(ip);
                        if(completeUsedIpList.contains("USB_OTG_HS"))
                          ipList.add("USB_OTG_HS");
                      }
                  }
                  if (ip.equals("ETZPC")) {
                    ipList.remove(ip);
                  }
                }

                if (log.isDebugEnabled())
                    log.debug("Generate code for used IP-------------------------");
                // First pass: each IP other than NVIC gets its specific inputs, taken from the
                // cache when present, or generic peripheral code when it has none.
                if (ipList != null) {
                    for (Iterator<String> ipIt = ipList.iterator(); ipIt.hasNext(); ) {
                        String targetPeriph = ipIt.next();
                        String nvicinst = "NVIC";
                        if (!targetPeriph.equals(nvicinst)) {
                            List<CodeInput> ipSpecificCodeInput = new ArrayList<CodeInput>();
                            // On a cache miss the inputs are loaded; for a third party with an
                            // init function name, fctName is set and fctProcessName is derived by
                            // replacing "Init" with "Process", so "MX_X_Init" gives
                            // "MX_X_Process". Only non-empty results are cached here.
                            if (!specifCodeInputCache.containsKey(targetPeriph)) {
                                System.out.println("Command line");
                                ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, context);
                                if (!ipSpecificCodeInput.isEmpty()) {
                                    String fctName = "";
                                    if (thirdPartiesFunctionList.containsKey(targetPeriph))
                                        fctName = thirdPartiesFunctionList.get(targetPeriph);
                                    if (!fctName.isEmpty()) {
                                        for (CodeInput codeInput : ipSpecificCodeInput) {
                                            codeInput.updateVariable(FUNCTION_NAME_CTE, new Variable(FUNCTION_NAME_CTE, fctName));
                                            String process = fctName.replaceAll(INIT_CTE, PROCESS_CTE);
                                            codeInput.updateVariable(FUNCTION_PROCESS_NAME_CTE, new Variable(FUNCTION_PROCESS_NAME_CTE, process));
                                        }
                                    }
                                    specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
                                }
                            } else {
                                ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
                            }
                            // With no specific input, generic peripheral code is emitted unless
                            // the first instance is third-party software.
                            if (ipSpecificCodeInput.isEmpty()) {
                                List<IP> instances = getIPInstances(targetPeriph);
                                if (!instances.isEmpty()) {
                                    if ((instances.get(0) != null) &&
                                            (!(instances.get(0) instanceof ThirdPartySw))) {
                                        generatePeriphConfigCode(targetPeriph, context);
                                    }
                                }
                            } else {
                                // GFXMMU gets both its generic and its specific code.
                                if ("GFXMMU".equals(targetPeriph)) {
                                    generatePeriphConfigCode(targetPeriph, context);
                                }
                                for (CodeInput codeInput : ipSpecificCodeInput) {
                                    // Included files are collected by bare file name, cut after
                                    // the last "/" or, failing that, the last backslash; main
                                    // receives them as BspConfIncludes.
                                    if (codeInput.isIncludedFile()) {
                                        String fileToBeInclude = codeInput.getOriginalOutputFile();
                                        String[] regEx = null;
                                        if (fileToBeInclude.contains("/")) {
                                            regEx = fileToBeInclude.split("/");
                                        } else if (fileToBeInclude.contains("\\")) {
                                            regEx = fileToBeInclude.split("\\\\");
                                        }
                                        if (regEx != null) {
                                            fileToBeInclude = regEx[regEx.length - 1];
                                        }
                                        if (!includesFiles.contains(fileToBeInclude)) {
                                            includesFiles.add(fileToBeInclude);
                                        }
                                    }
                                }
                                /*compute part of RTE tag for third party*/
                                if (!rteInputs.isEmpty() && mcu.getIP(targetPeriph) instanceof ThirdPartySw) {
                                    // RTE tag data is attached only to the inputs of third-party
                                    // IPs.
                                    for (CodeInput codeInput : ipSpecificCodeInput) {
                                        codeInput.addComponents(rteInputs);
                                    }
                                }
                                generateSpecificCodeFile(targetPeriph, ipSpecificCodeInput, context);
                            }
                        }
                    }
                    // Second pass: middleware and third-party IPs contribute BSP IO and common
                    // driver inputs, and one that uses the EXTI driver adds EXTI to the HAL
                    // modules.
                    List<CodeInput> bspIoDriver = new ArrayList<CodeInput>();
                    List<CodeInput> bspCommonDriver = new ArrayList<CodeInput>();
                    for (Iterator<String> ipIt = ipList.iterator(); ipIt.hasNext(); ) {
                        String targetPeriph = ipIt.next();
                        IP ip = mcu.getIP(targetPeriph);
                        if ((ip instanceof Middleware) || ip instanceof ThirdPartySw) {
                            Middleware sw = (Middleware) ip;
                            bspIoDriver.addAll(sw.getCodeInputForBspIoDriver());
                            bspCommonDriver.addAll(sw.getCodeInputForBspCommonDriver());
                            if (sw.isExtiDriverUsed()) {
                                addPppUsedModules("EXTI");
                            }
                        }
                    }
                    String boardName = MxSystem.getMxBoard().getBoardName();
                    String boardFolderName = "";
                    String linuxMode = projectSettings.getWorkSpace();
                    // BSP IO inputs are merged, redirected to the bus driver output folder for the
                    // board, their included files recorded, then emitted; the common driver inputs
                    // below follow the same steps.
                    if (bspIoDriver != null && !bspIoDriver.isEmpty()) {
                        if (MxSystem.getMxBoard().isCustomOrNucleoBoard()) {
                            boardFolderName = "Core/";
                        } else {
                            boardFolderName = "Drivers/BSP/" + boardName;
                        }
                        List<CodeInput> merged = new ArrayList<CodeInput>();
                        SWIPConfigManager swIpConfigManager = new SWIPConfigManager(context);
                        merged.addAll(swIpConfigManager.mergeCodeInputList(bspIoDriver));
                        for (CodeInput codeInput : merged) {
                        	swIpConfigManager.updateOutputDir(codeInput, "BSP_BUS_DRIVER", boardName, context); 
                        }
	                    /** collect the files to be included */
                        for (CodeInput codeInput : merged) {
                            if (codeInput.isIncludedFile() && !includesFiles.contains(codeInput.getOriginalOutputFile())) {
                                includesFiles.add(codeInput.getOriginalOutputFile());
                            }
                        }
                        generateSpecificCode(merged, context);
                    }
                    if (bspCommonDriver != null && !bspCommonDriver.isEmpty()) {
                        if (MxSystem.getMxBoard().isCustom()) {
                            boardFolderName = "Core/";
                        } else {
                            boardFolderName = "Drivers/BSP/" + boardName;
                        }
                        List<CodeInput> merged = new ArrayList<CodeInput>();
                        SWIPConfigManager swIpConfigManager = new SWIPConfigManager(context);
                        merged.addAll(swIpConfigManager.mergeCodeInputList(bspCommonDriver));
                        for (CodeInput codeInput : merged) {
                        	swIpConfigManager.updateOutputDir(codeInput, "BSP_COMMON_DRIVER", boardName, context);
                        }
                        /** collect the files to be included */
                        for (CodeInput codeInput : merged) {
                            if (codeInput.isIncludedFile() && !includesFiles.contains(codeInput.getOriginalOutputFile())) {
                                includesFiles.add(codeInput.getOriginalOutputFile());
                            }
                        }
                        generateSpecificCode(merged, context);
                    }


                    // NVIC code is emitted after the peripherals, once per context, only when the
                    // context's NVIC is used.
                    IP nvic = getNvicService(context);
                    String nvicinst = getNvicInstance(context);
                    if ((nvic != null) && (nvic.isUsed())) {
                        generatePeriphConfigCode(nvicinst, context);
                    }

                    // Third pass: third-party IPs with a valid RTE input emit it on its own.
                    for (Iterator<String> ipIt = ipList.iterator(); ipIt.hasNext(); ) {
                        String targetPeriph = ipIt.next();
                        List<CodeInput> codeInputList = new ArrayList<CodeInput>();
                        IP ip = mcu.getIP(targetPeriph);
                        if (ip instanceof ThirdPartySw) {
                            ThirdPartySw sw = (ThirdPartySw) ip;
                            if (sw.hasValidRteCodeInput()) {
                                CodeInput rteCodeInput = sw.getRteCodeInput(context);
                                if (rteCodeInput != null) {
                                    log.info("Add RTE Code Input ");
                                    codeInputList.add(rteCodeInput);
                                }
                            }
                        }
                        if (!codeInputList.isEmpty()) {
                            generateSpecificCode(codeInputList, context);
                        }

                    }
                }

                // In HAL-compliant mode MSP code covers the used IPs minus third parties with
                // specific inputs. When two OTG cores are involved and their HAL modes are equal
                // or either is empty, or middleware takes both, both cores leave the MSP list and
                // mspForSingleUSB becomes "false". Outside that mode MSP generation runs on an
                // empty list.
                if (halCompliantMode) {
                    ipListRequireMsp = new ArrayList<String>();
                    ipListRequireMsp = removeThirdPartyIp(ipList);
                    if ((ipList.contains("USB_OTG_FS") && listOfIpsUsedByMW.contains("USB_OTG_HS"))
                            || (ipList.contains("USB_OTG_HS") && listOfIpsUsedByMW.contains("USB_OTG_FS"))
                            || (listOfIpsUsedByMW.contains("USB_OTG_HS") && listOfIpsUsedByMW.contains("USB_OTG_FS"))) {
                        IP ip = mcu.getIP("USB_OTG_FS");
                        if (ip != null) {
                            // Only the first mode name of each OTG core is used for the
                            // comparison.
                            fs_mode = ip.getAllModesNameSet().get(0);
                            fs_halMode = ip.getHalMode(fs_mode);
                        }
                        ip = mcu.getIP("USB_OTG_HS");
                        if (ip != null) {
                            hs_mode = ip.getAllModesNameSet().get(0);
                            hs_halMode = ip.getHalMode(hs_mode);
                        }
                        if(hs_halMode.equals(fs_halMode)||hs_halMode.equals("")||fs_halMode.equals("")
                        		||(listOfIpsUsedByMW.contains("USB_OTG_HS") && listOfIpsUsedByMW.contains("USB_OTG_FS")))
                        {
                        	ipListRequireMsp.remove("USB_OTG_FS");
                        	ipListRequireMsp.remove("USB_OTG_HS");
                        	mspForSingleUSB = "false";
                        }
                    }
                    generateMSPCode(ipListRequireMsp, context);
                } else {
                    ipListRequireMsp = new ArrayList<String>();
                    generateMSPCode(ipListRequireMsp, context);
                }
                // hal_conf is skipped once an ERROR status exists, and when no function uses HAL.
                if (!getStatus().equals("ERROR")) {
                    if (ipList.isEmpty()) {
                    }
                    if (isHALUsed()) {
                        generateHALConfCode(pppUsedModules, context);
                    }
                }
            }
            if (!getStatus().equals("ERROR")) {
                if (ipList.isEmpty()) {
                }
                // A context with no used pins, no IPs and no RCC service gets a WARNING, but main
                // is still generated.
                if ((IPConfigManager.getUsedPins(contextName).isEmpty()) && (ipList.isEmpty())
                        && (mcu.getRCCService() == null)) {
                    setStatus("WARNING", "No Configuration is done! Only template project is generated.");
                }
                // The main template mode follows halCompliantMode: "Standard" or "HALCompliant".
                if (!halCompliantMode) {
                    generateMainCode(ipList, "Standard", context, includesFiles);
                } else {
                    generateMainCode(ipList, "HALCompliant", context, includesFiles);
                }

                // Secure-mode MCUs also get the non-secure callable library; generateNSCLib acts
                // only for secure contexts.
                if (mcu.getTrustZoneEnable()) {
                    generateNSCLib(ipList, context, includesFiles);
                }
                // Temporary files are removed last, after every template that reads them has run.
                cleanDirectory();
            }
        } else {
            ipList = new ArrayList<String>();
            generateMainForStaticLib(ipList, "HALCompliant", context);
            cleanDirectory();
        }
    }


    /**
     * Runs only when cleanEnv is set. Deletes ".tmp" and "_tmp.c" files at the workspace top
     * level, walks subfolders through cleanDir, removes the workspace temp folder when empty, and
     * deletes whole temp folders under each core folder and, in secure mode, under Secure,
     * NonSecure and Secure_nsclib. Example: for a core named "...-M4" the folder
     * <workspace>/CM4/<tmp> is deleted with its content.
     */
    public static void cleanDirectory() throws IOException {
        File[] dirContents;
        String f_separator = File.separator;
        String userFolder = projectSettings.getWorkSpace().replace("/", f_separator) + f_separator;
        Mcu mcu = MxSystem.getMxMcu();
        if (cleanEnv) {
            File srcDir = new File(projectSettings.getWorkSpace());
            dirContents = srcDir.listFiles();
            for (File f : dirContents) {
                if (f.isFile()) {
                    if (f.getName().endsWith(".tmp") || f.getName().endsWith("_tmp.c"))
                        FilesUtils.delete(f);
                } else if (f.isDirectory()) {
                    cleanDir(f);
                }
            }

            File tmpDir = new File(userFolder + projectSettings.getTmpFolder());
            if (tmpDir.isDirectory() && tmpDir.exists()) {
                // The top-level temp folder is removed only when empty, unlike the per-core ones,
                // which are deleted with their content.
                if (tmpDir.listFiles().length == 0) {
                    deleteDir(tmpDir);
                }
            }

            List<Context> contextList = mcu.getContexts();
            for (Context context : contextList) {
                String dirByCore = "C" + context.getCoreName().replace("ARM Cortex-", "");
                tmpDir = new File(userFolder + f_separator + dirByCore + f_separator + projectSettings.getTmpFolder());
                if (tmpDir.isDirectory() && tmpDir.exists()) {
                    deleteDir(tmpDir);
                }
            }

            if (mcu.getTrustZoneEnable()) {
                List<String> dirList = new ArrayList<>();
                dirList.add("Secure");
                dirList.add("NonSecure");
                dirList.add("Secure_nsclib");
                for (String dirByCore : dirList) {
                    tmpDir = new File(userFolder + f_separator + dirByCore + f_separator + projectSettings.getTmpFolder());
                    if (tmpDir.isDirectory() && tmpDir.exists()) {
                        deleteDir(tmpDir);
                    }
                }
            }

        }
    }

    /**
     * Merges the "RTEdatas" list of every third party's RTE input for the context. The first list
     * found is put into the map with putAll, later lists add only values not yet present, and the
     * scan is repeated once per core.
     */
    private static Map<String, List> getAllRteCodeInput(Mcu mcu, Context context) {
        Map<String, List> rteInputs = new HashMap<>();
        List<ThirdPartySw> listOfThirdParty = mcu.getThirdParties();
        List<String> cores = mcu.getCores();
        for (String core : cores) {
            for (ThirdPartySw sw : listOfThirdParty) {
                CodeInput codeInput = sw.getRteCodeInput(context);
                if (codeInput != null) {
                    Map<String, List> inputs = codeInput.getComponents();
                    if (inputs != null && inputs.get("RTEdatas") != null) {
                        if (rteInputs.get("RTEdatas") == null) {
                            rteInputs.putAll(inputs);
                        } else {
                            List<String> currentValues = rteInputs.get("RTEdatas");
                            List<String> newValues = inputs.get("RTEdatas");
                            for (String s : newValues) {
                                if (!currentValues.contains(s)) {
                                    currentValues.add(s);
                                }
                            }
                        }
                    }
                }
            }
        }
        return rteInputs;
    }

    /**
     * Deletes temp files in a folder and its subfolders, but only when the folder path starts with
     * the workspace's Src, Middlewares, temp folder or Core path; other folders are neither
     * cleaned nor descended. Paths use platform separators because the workspace's "/" are
     * replaced first.
     */
    private static void cleanDir(File dir) throws IOException {
        File[] srcDir;

        if (cleanEnv) {
            String f_separator = File.separator;
            String userFolder = projectSettings.getWorkSpace().replace("/", f_separator) + f_separator;

            if (dir.getAbsolutePath().startsWith(userFolder + "Src")
                    || dir.getAbsolutePath().startsWith(userFolder + "Middlewares")
                    || dir.getAbsolutePath().startsWith(userFolder + projectSettings.getTmpFolder())
                    || dir.getAbsolutePath().startsWith(userFolder + "Core")
                    || dir.getAbsolutePath().startsWith(userFolder + f_separator + "Src")) {

                srcDir = dir.listFiles();
                for (File f : srcDir) {
                    if (f.isFile()) {
                        if (f.getName().endsWith(".tmp") || f.getName().endsWith("_tmp.c")) {
                            FilesUtils.delete(f);
                        }
                    } else {
                        cleanDir(f); // recurse call on sub directory.
                    }
                }
            }
            if (dir.listFiles().length == 0) {
            }
        }
    }


    /**
     * Depth-first delete: files go through FilesUtils.delete, subfolders recurse, and the emptied
     * folder is removed with File.delete, whose result is not checked.
     */
    private static void deleteDir(File dir) throws IOException {
        if (cleanEnv) {
            String f_separator = File.separator;
            File[] srcDir = dir.listFiles();
            for (File f : srcDir) {
                if (f.isFile()) {
                    FilesUtils.delete(f);
                } else {
                    deleteDir(f);
                }
            }
            dir.delete();
        }
    }

	/**
	 * Gets the specific code input.
	 *
	 * @param ipName the ip name
	 * @param context the context
	 * @return the specific code input
	 * @throws DbException the db exception
	 */
	private static List<CodeInput> getSpecificCodeInput(final String ipName, final Context context) throws DbException {
		// Third parties return their own specific inputs, temps first; middleware returns its own
		// inputs. Any other IP is resolved through its instances below.
		List<CodeInput> result = new ArrayList<CodeInput>();
		List<String> templates = new ArrayList<String>();
		List<String> outputs = new ArrayList<String>();
		final Mcu mcu = MxSystem.getMxMcu();
		IP ip = mcu.getIP(ipName);
		if (ip instanceof ThirdPartySw) {
			ThirdPartySw sw = (ThirdPartySw) ip;
			List<CodeInput> codeInputList = new ArrayList<CodeInput>();
			if (sw.isSpecificCodeInput()) {
				codeInputList = sw.getSpecificCodeInput(ipName, context);
			}

			return sortCodeInputs(codeInputList);
		} else if (ip instanceof Middleware) {
			Middleware mw = (Middleware) ip;
			return mw.getSpecificCodeInput(ipName, context);
		} else {
			// Instances are those matching the generic name in this context, minus the ones taken
			// by BSP drivers.
			List<IP> ipInstances = CodeGenerator.getIPInstances(ipName, context);
			SWIPConfigManager swIpConfigManager = null;
			boolean middleWare = false;
			for (final Iterator<IP> instancesIt = ipInstances.iterator(); instancesIt.hasNext();) {
				IP ipTemp = instancesIt.next();
				if (ipTemp instanceof Middleware) {
					Middleware middleware = (Middleware) ipTemp;
					middleware.getIncludeFiles();
					swIpConfigManager = new SWIPConfigManager(context);
					result = swIpConfigManager.getSpecificCodeInputList(middleware, context);

					String rootFolder = middleware.getRootFolder();
					// The root folder is passed with category "RootFolder", which addFileToCompile
					// does not store.
					CodeGenerator.addFileToCompile(rootFolder, "RootFolder");
					middleWare = true;
				} else {
					// For an ordinary instance each distinct output file yields one new CodeInput
					// copying the components, template and condition of the first input seen for
					// that output.
					for (final Iterator<CodeInput> codeInputsIt = mcu.getIP(ipTemp.getInstanceName()).getCodeInputList()
							.iterator(); codeInputsIt.hasNext();) {
						CodeInput tmpCodeInput = codeInputsIt.next();
						if (!templates.contains(tmpCodeInput.getTemplate())) {
							templates.add(tmpCodeInput.getTemplate());
						}
						if (!outputs.contains(tmpCodeInput.getOutputFile())) {
							outputs.add(tmpCodeInput.getOutputFile());
							final CodeInput newCodeInput = new CodeInput(tmpCodeInput.getComponents(),
									tmpCodeInput.getTemplate(), tmpCodeInput.getOutputFile());
							newCodeInput.setCondition(tmpCodeInput.getCondition());
							if (result == null) {
								result = new ArrayList<CodeInput>();
							}
							result.add(newCodeInput);
						}
					}
				}
				// Unless a middleware instance was seen, each result input then gets the
				// components of every instance input writing the same output file, so one file
				// covers all instances; names matching "FS*MC" (FMC and FSMC) are not merged.
				if (!middleWare) {
					final List<CodeInput> codeInput0 = result;
					if (result != null) {
						if (ipName.matches("FS*MC") == false) {
							for (final Iterator<CodeInput> codeInputIt = result.iterator(); codeInputIt.hasNext();) {
								final CodeInput refCodeInput = codeInputIt.next();
								refCodeInput.getTemplate();
								for (final Iterator<IP> instanceIt = ipInstances.iterator(); instanceIt.hasNext();) {
									final IP instance = instanceIt.next();
									if (mcu.getIP(instance.getInstanceName()).getCodeInputList() != null) {
										for (final Iterator<CodeInput> iterator = mcu.getIP(instance.getInstanceName())
												.getCodeInputList().iterator(); iterator.hasNext();) {
											final CodeInput tmp1 = iterator.next();
											if (tmp1.getOutputFile().equals(refCodeInput.getOutputFile())) {
												refCodeInput.addComponents(tmp1.getComponents());
											}
										}
									}
								}

							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reorders so temp inputs (template ending "_tmp_c.ftl" or output ending ".tmp") come first
	 * and the rest follow, each group in its original order, so temporary outputs are produced
	 * before the other files of the list. An input with a null template that is not a temp is
	 * dropped; a null list is returned as null.
	 */
	private static List<CodeInput> sortCodeInputs(List<CodeInput> result) {
		List<CodeInput> resulttmp = new ArrayList<CodeInput>();
		int i = 0;
		if (result != null) {
			for (CodeInput input : result) {
				if (input.getTemplate() != null && input.getTemplate().endsWith("_tmp_c.ftl")
						|| input.getOutputFile() != null && input.getOutputFile().endsWith(".tmp")) {
					resulttmp.add(i, input);
					i++;
				}
			}
			for (CodeInput input : result) {
				if (input.getTemplate() != null && !input.getTemplate().endsWith("_tmp_c.ftl") && input.getOutputFile() != null
						&& !input.getOutputFile().endsWith(".tmp")) {
					resulttmp.add(i, input);
					i++;
				}
			}
			result = resulttmp;
		}
		return result;
	}

	/**
	 * Generate pinout config code.
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	private static void generatePinoutConfigCode(final Context context) throws Exception {
		/*
		 * Generate code for IP only if there is at least one pad used for it
		 */
		String contextName = "";
		if (context != null) {
			contextName = context.getName();
		}

		// Nothing is generated when the context uses no pins, unless free pins are to be set
		// analog.
		if (IPConfigManager.getUsedPins(contextName).isEmpty() && !CodeGenerator.freePinsAsAnalog) {
			return;
		}
		try {
			/*
			 * Get Source code generation input
			 */
			final List<CodeInput> codeInputData = IPConfigManager.getPinoutConfig("GPIO", context);
			// Missing GPIO inputs set ERROR and end the step.
			if (codeInputData == null || codeInputData.isEmpty()) {
				String msg = "No code is generated!!! No Config data is available.";
				CodeGenerator.setStatus("ERROR", msg);
				log.info(msg);
				return;
			}

			// The first "datas" entry must be a pinout model; another type makes this cast throw.
			final PinoutConfigModel gpioData = (PinoutConfigModel) codeInputData.get(0).getComponents().get("datas").get(0);
			/*
			 * Generate output code
			 */
			CodeGenerator.generateOutputCode(codeInputData, context);
		} catch (final DbException e) {
			// A database failure becomes an ERROR status instead of an exception.
			CodeGenerator.setStatus("ERROR", e.getErrorMessage());
		}
	}

	/**
	 * Generate temp files for the resource manager utility.
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	private static void generateTempFilesForResMgrUtility(final Context context) throws Exception {

		// Same pattern as the pinout step for the RESMGR_UTILITY inputs: empty input or a
		// DbException sets ERROR.
		try {
			/*
			 * Get Source code generation input
			 */
			final List<CodeInput> codeInputData = IPConfigManager.getIPGenericCodeInputs("RESMGR_UTILITY", context);
			if (codeInputData == null || codeInputData.isEmpty()) {
				String msg = "No code is generated!!! No Config data is available.";
				CodeGenerator.setStatus("ERROR", msg);
				log.info(msg);
				return;
			}

			/*
			 * Generate output code
			 */
			CodeGenerator.generateOutputCode(codeInputData, context);
		} catch (final DbException e) {
			CodeGenerator.setStatus("ERROR", e.getErrorMessage());
		}
	}

	/**
	 * Generate periph config.
	 *
	 * @param ipName the ip name
	 * @param context the context
	 * @throws Exception the exception
	 */
	private static void generatePeriphConfigCode(final String ipName, final Context context) throws Exception {

		final Mcu mcu = MxSystem.getMxMcu();

		List<CodeInput> codeInputData = new ArrayList<CodeInput>();
		// Generic inputs are cached per IP name until initConfig clears the cache for the next
		// context.
		if (CodeGenerator.codeInputCache.containsKey(ipName)) {
			codeInputData = CodeGenerator.codeInputCache.get(ipName);
		} else {
			System.out.println("Debug : prepare data for " + ipName); // $NON-NLS-1$
			System.out.println("Command line test"); // $NON-NLS-1$
			codeInputData = IPConfigManager.getIPGenericCodeInputs(ipName, context);
			CodeGenerator.codeInputCache.put(ipName, codeInputData);
		}

		/*
		 * For NVIC, the source files are generated only when there are
		 * enabled vectors.
		 */
		if (!codeInputData.isEmpty()) {
			// For the context's NVIC instance code is emitted only when some vector is enabled,
			// after the handlers of BSP common IPs are marked as not external.
			final String nvicinst = CodeGenerator.getNvicInstance(context);
			if (ipName.equalsIgnoreCase(nvicinst)) {
				final List<NvicVector> nvicVector = mcu.getNVICService().getEnabledVectors();
				if (!nvicVector.isEmpty()) {
					CodeGenerator.checkExternalNvicHandler(codeInputData);
					CodeGenerator.generateOutputCode(codeInputData, context);
				}
			} else if (CodeGenerator.halCompliantMode == false
					&& (!ipName.equalsIgnoreCase("SYS") || !ipName.equalsIgnoreCase("SYS_NS") || !ipName.equalsIgnoreCase("SYS_S"))
					|| ipName.equalsIgnoreCase("SAI") || ipName.equalsIgnoreCase("DMA") || (ipName.startsWith("BDMA"))
					|| ipName.equalsIgnoreCase("MDMA") || (ipName.matches("FS*MC")) || ipName.matches("CORTEX_M7")
					|| ipName.matches("CORTEX_M4")) {
				// Other IPs are emitted when not in HAL-compliant mode; in that mode only SAI,
				// DMA, BDMA*, MDMA, FMC/FSMC and the two core-config IPs are emitted here, the
				// rest going through MSP and main.
				CodeGenerator.generateOutputCode(codeInputData, context);
			}
		}

	}

	/**
	 * Check external nvic handler.
	 *
	 * @param nvicCodeInput the nvic code input
	 */
	@SuppressWarnings("unchecked")
	private static void checkExternalNvicHandler(final List<CodeInput> nvicCodeInput) {

		// Finds the "handlers" data of the first input whose output name contains "it.c"; for
		// every IP used by a BSP common driver, the first handler registered for it is told not to
		// declare an external variable.
		List it_c = null;
		for (final CodeInput codeInput : nvicCodeInput) {
			if (codeInput.getOriginalOutputFile().contains("it.c")) {
				if (codeInput.getComponents().get("handlers") != null) {
					it_c = codeInput.getComponents().get("handlers");
					break;
				}
			}

		}

		if (it_c != null && !CodeGenerator.listOfIpsUsedByBspCommonDriver.isEmpty()) {
			for (final String bspIpName : CodeGenerator.listOfIpsUsedByBspCommonDriver) {

				final IpHandler ipHanlder = CodeGenerator.getIpHandler(it_c, bspIpName);
				if (ipHanlder != null) {
					ipHanlder.setDeclareExtenalVariable(false);
				}
			}
		}

	}

	/**
	 * Gets the ip handler.
	 *
	 * @param ipHandlers the ip handlers
	 * @param bspIpName the bsp ip name
	 * @return the ip handler
	 */
	private static IpHandler getIpHandler(final List ipHandlers, final String bspIpName) {
		// The list's first element must be the handler map per instance; an instance without entry
		// gives null, otherwise its first handler.
		IpHandler ipHandler = null;
		final HashMap<String, List<IpHandler>> cIpHandler = (HashMap<String, List<IpHandler>>) ipHandlers.get(0);
		if (cIpHandler.get(bspIpName) != null) {
			ipHandler = cIpHandler.get(bspIpName).get(0);
		}

		return ipHandler;
	}

	/**
	 * Generate the temporary files of an IP.
	 *
	 * @param ipName the ip name
	 * @param context the context
	 * @param mode the generation mode
	 * @throws Exception the exception
	 */
	private static void generateTempFiles(final String ipName, final Context context, final String mode) throws Exception {
		/*
		 * Get Source code generation input
		 */
		final Mcu mcu = MxSystem.getMxMcu();
		// Variables give templates the IP name, the family and, with HAL, the hal_conf header
		// name: the lower-cased family plus "xx_hal_conf.h".
		final List<Variable> vars = new ArrayList<>();
		vars.add(new Variable("name", ipName));
		vars.add(new Variable("family", mcu.getFamily()));
		if (mcu.isHALSupported()) {
			vars.add(new Variable("halConfFile", mcu.getFamily().toLowerCase() + "xx_hal_conf.h"));
		}

		// Generic inputs are cached, and the first input's component map is reused for every temp
		// file, so BUS_DEFINES and IPhandlers are written into the cached map itself.
		List<CodeInput> codeInputData = new ArrayList<CodeInput>();
		if (CodeGenerator.codeInputCache.containsKey(ipName)) {
			codeInputData = CodeGenerator.codeInputCache.get(ipName);
		} else {

			System.out.println("Command line test"); // $NON-NLS-1$
			codeInputData = IPConfigManager.getIPGenericCodeInputs(ipName, context);
			CodeGenerator.codeInputCache.put(ipName, codeInputData);
		}

		final Map<String, List> data = codeInputData.get(0).getComponents();

		String templateForGV = CodeGenerator.projectSettings.getTemplateDirectory().concat("/ip_gv.ftl");
		String templateForInc = CodeGenerator.projectSettings.getTemplateDirectory().concat("/ip_inc.ftl");
		String templateForHalInit = CodeGenerator.projectSettings.getTemplateDirectory().concat("/ip_HalInit.ftl");
		String templateForMsp = CodeGenerator.projectSettings.getTemplateDirectory().concat("/ip_msp.ftl");
		String templateForBusDefines = null;
		// Bus and common driver modes switch to the bus MSP and init templates; IO bus mode also
		// adds a bus defines file.
		if (mode.equals("IOBusDriver") || mode.equals("CommonDriver")) {
			templateForMsp = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/ip_bus_msp.ftl");
			templateForHalInit = CodeGenerator.projectSettings.getTemplateDirectory().concat("/ip_bus_HalInit.ftl");
		}
		if (mode.equals("IOBusDriver")) {
			templateForBusDefines = CodeGenerator.projectSettings.getTemplateDirectory()
					.concat("/ip_bus_defines.ftl");
			LinkedHashMap<String, String> bus_defines = new LinkedHashMap<String, String>();
			bus_defines = setBusdefines(ipName, context);
			List defines = new ArrayList();
			defines.add(bus_defines);
			data.put("BUS_DEFINES", defines);

		}
		// FMC/FSMC use their own three templates and the handlers registered for FMC.
		if (ipName.matches("FS*MC")) {
			templateForHalInit = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/fmc_c_HC.ftl");
			templateForMsp = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/fmc_c_MSP.ftl");
			templateForGV = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/fmc_c_GV.ftl");

			String ipInstance = "FMC";
			final List<IpHandler> ipHandler = CodeGenerator.ipHandlers.get(ipInstance);
			if (ipHandler != null && !ipHandler.isEmpty()) {
				data.put("IPhandlers", ipHandler);
				for (final IpHandler handler : ipHandler) {
					vars.add(new Variable(handler.getHandler(), handler.getHandlerType()));
				}
			}
		}

		// Outputs are <workspace>/<tmp>/<ip lower-case><suffix>_<part>.tmp. Example: "I2C1" in IO
		// bus mode gives i2c1_IOBus_vars.tmp, i2c1_IOBus_inc.tmp, i2c1_IOBus_HalInit.tmp,
		// i2c1_IOBus_Msp.tmp and, without the mode suffix, i2c1_define_h.tmp.
		String prefix = CodeGenerator.projectSettings.getWorkSpace() + "/" + CodeGenerator.projectSettings.getTmpFolder()

				+ "/" + ipName.toLowerCase();
		String defFilePrefix = prefix;
		if (mode.equals("IOBusDriver")) {
			prefix += "_IOBus";
		}
		if (mode.equals("CommonDriver")) {
			prefix += "_CommonD";
		}
		final String outputForGV = prefix + "_vars.tmp";
		final String outputForInc = prefix + "_inc.tmp";
		final String outputForHalInit = prefix + "_HalInit.tmp";
		final String outputForMsp = prefix + "_Msp.tmp";
		String outputForusDefines = defFilePrefix + "_define_h.tmp";

		// Handlers registered for this IP are passed as data, and each also becomes a variable
		// named after the handler with its type as value.
		final List<IpHandler> ipHandler = CodeGenerator.ipHandlers.get(ipName);
		if (ipHandler != null && !ipHandler.isEmpty()) {
			data.put("IPhandlers", ipHandler);
			for (final IpHandler handler : ipHandler) {
				vars.add(new Variable(handler.getHandler(), handler.getHandlerType()));
			}
		}
		codeInputData = new ArrayList<>();
		final CodeInput inputForGV = new CodeInput(data, templateForGV, outputForGV, vars);
		codeInputData.add(inputForGV);
		final CodeInput inputForInc = new CodeInput(data, templateForInc, outputForInc, vars);
		codeInputData.add(inputForInc);
		final CodeInput inputForHalInit = new CodeInput(data, templateForHalInit, outputForHalInit, vars);
		codeInputData.add(inputForHalInit);
		final CodeInput inputForMsp = new CodeInput(data, templateForMsp, outputForMsp, vars);
		codeInputData.add(inputForMsp);
		if (templateForBusDefines != null) {
			final CodeInput inputForBusDefines = new CodeInput(data, templateForBusDefines, outputForusDefines, vars);
			codeInputData.add(inputForBusDefines);
		}

		if (!codeInputData.isEmpty()) {
			CodeGenerator.generateOutputCode(codeInputData, context);
		}

	}

	/**
	 * Gets the list of third party sw.
	 *
	 * @return the list of third party sw
	 */
	public static List<String> getListOfThirdPartySw() {

		// Names, not instance names, of in-use third-party IPs; duplicates are kept.
		final List<String> result = new ArrayList<String>();
		final Mcu mcu = MxSystem.getMxMcu();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			if (ip instanceof ThirdPartySw) {
				result.add(ip.getName());
			}
		}
		return result;
	}

	/**
	 * Gets the list of ips used by mw.
	 *
	 * @return the list of ips used by mw
	 */
	public static List<String> getListOfIpsUsedByMW() {

		// Collects the IPs taken by each in-use middleware, duplicates kept. clearIpList is called
		// on the first middleware only, before reading its list.
		final Mcu mcu = MxSystem.getMxMcu();
		boolean clearIpListDone = false;
		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			ip.getInstanceName();
			if (ip instanceof Middleware) {
				final Middleware middleware = (Middleware) ip;

				if (!clearIpListDone) {
					clearIpListDone = true;
					middleware.clearIpList();
				}

				final List<String> usedIpForMW = middleware.getIpsUsedByMW();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

	/**
	 * Gets the list of ips used by mw.
	 *
	 * @param context the context
	 * @return the list of ips used by mw
	 */
	public static List<String> getListOfIpsUsedByMW(final Context context) {

		// Context variant: only middlewares used in the context count, with the same one-time
		// clearIpList call.
		final Mcu mcu = MxSystem.getMxMcu();
		boolean clearIpListDone = false;
		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			if (ip instanceof Middleware && CodeGenerator.isIpUsed(context, ip.getInstanceName())) {
				final Middleware middleware = (Middleware) ip;

				if (!clearIpListDone) {
					clearIpListDone = true;
					middleware.clearIpList();
				}

				final List<String> usedIpForMW = middleware.getIpsUsedByMW();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

	/**
	 * Gets the list of ips used by bsp.
	 *
	 * @return the list of ips used by bsp
	 */
	public static List<String> getListOfIpsUsedByBSP() {
		// IPs each in-use middleware names for its BSP, duplicates kept.
		final Mcu mcu = MxSystem.getMxMcu();

		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			if (ip instanceof Middleware) {
				final Middleware middleware = (Middleware) ip;
				final List<String> usedIpForMW = middleware.getIpsUsedByBSP();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

	/**
	 * Compute list of ips used by bsp bus io driver.
	 *
	 * @return the list< string>
	 */
	public static List<String> computeListOfIpsUsedByBspBusIODriver() {
		// Context-free variant: every in-use middleware counts.
		final Mcu mcu = MxSystem.getMxMcu();

		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			if (ip instanceof Middleware) {
				final Middleware middleware = (Middleware) ip;
				final List<String> usedIpForMW = middleware.getIpsUsedByBspBusIODriver();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

	/**
	 * Compute list of ips used by bsp function io driver.
	 *
	 * @param context the context
	 * @return the list< string>
	 */
	public static List<String> computeListOfIpsUsedByBspFunctionIODriver(final Context context) {
		// Uses the keys of each middleware's GPIO-by-functionality map, for middlewares used in
		// the context.
		final Mcu mcu = MxSystem.getMxMcu();

		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			if (ip instanceof Middleware && CodeGenerator.isIpUsed(context, ip.getInstanceName())) {
				final Middleware middleware = (Middleware) ip;
				final Map<String, List<String>> usedIpForMW = middleware.getGpioUsedByFunctionality();
				if (!usedIpForMW.isEmpty()) {

					result.addAll(usedIpForMW.keySet());
				}
			}
		}
		return result;
	}

	/**
	 * Compute list of ips used by bsp bus io driver.
	 *
	 * @param context the context
	 * @return the list< string>
	 */
	public static List<String> computeListOfIpsUsedByBspBusIODriver(final Context context) {
		// Bus IO driver IPs of the middlewares used in the context.
		final Mcu mcu = MxSystem.getMxMcu();

		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			if (ip instanceof Middleware && CodeGenerator.isIpUsed(context, ip.getInstanceName())) {
				final Middleware middleware = (Middleware) ip;
				final List<String> usedIpForMW = middleware.getIpsUsedByBspBusIODriver();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

	/**
	 * Compute list of ips used by bsp common driver.
	 *
	 * @return the list of ips used by bsp common driver
	 */
	public static List<String> computeListOfIpsUsedByBspCommonDriver() {
		// Context-free variant of the common driver list.
		final Mcu mcu = MxSystem.getMxMcu();

		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			if (ip instanceof Middleware) {
				final Middleware middleware = (Middleware) ip;
				final List<String> usedIpForMW = middleware.getIpsUsedByBspCommonDriver();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

	/**
	 * Compute list of ips used by bsp common driver.
	 *
	 * @param context the context
	 * @return the list of ips used by bsp common driver
	 */
	public static List<String> computeListOfIpsUsedByBspCommonDriver(final Context context) {
		// Common driver IPs of the middlewares used in the context.
		final Mcu mcu = MxSystem.getMxMcu();

		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			if (ip instanceof Middleware && CodeGenerator.isIpUsed(context, ip.getInstanceName())) {
				final Middleware middleware = (Middleware) ip;
				final List<String> usedIpForMW = middleware.getIpsUsedByBspCommonDriver();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private static LinkedHashMap<String, LinkedHashMap<String, String>> getDefaultFunctionList(Context context) {
		// Builds three ordered maps of init functions, "Peripherals", "Middlewares" and
		// "ThirdParties", for one context. RCC comes first, then GPIO and the DMA controllers,
		// then one entry per used instance; middleware instances are collected and added last.
		String currentContext = "";
		if (context != null) {
			currentContext = context.getName();
		}
		List<String> ipList = new ArrayList<String>();
		// A multi-context MCU uses the context's own list; otherwise the union of all contexts is
		// used.
		if (isMCUMultiContext()) {
			ipList = getListOfUsedIP(currentContext);
		} else {
			ipList = getListOfUsedIP();
		}
		LinkedHashMap<String, LinkedHashMap<String, String>> result = new LinkedHashMap<String, LinkedHashMap<String, String>>();
		LinkedHashMap<String, String> peripheralInits = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> middlewareInits = new LinkedHashMap<String, String>();
		thirdPartiesFunctionList.clear();
		packNameByVendor.clear();
		List<String> ipFunctionName = new ArrayList<String>();
		List<IP> usedMiddlewareList = new ArrayList<IP>();
		Mcu mcu = MxSystem.getMxMcu();
		// first init RCC function for all
		RCCService rcc = mcu.getRCCService();
		// RCC gets SystemClock_Config on a single-core MCU, or on a dual-core MCU only for a core
		// ending in M7 in boot mode "boot0".
		if ((rcc != null)
				&& ((!CodeGenerator.isMCUDualCore()) || ((CodeGenerator.bootMode.equals("boot0"))
						&& (context.getCoreName().endsWith("M7"))))) {
			peripheralInits.put("RCC", "SystemClock_Config");
		}
		if ((!IPConfigManager.getUsedPins(currentContext).isEmpty()) || freePinsAsAnalog) {
			peripheralInits.put("GPIO", "MX_GPIO_Init");
		}
		if (ipList.contains("BDMA")) {
			peripheralInits.put("BDMA", "MX_BDMA_Init");
		}
		if (ipList.contains("BDMA1")) {
			peripheralInits.put("BDMA1", "MX_BDMA1_Init");
		}
		if (ipList.contains("BDMA2")) {
			peripheralInits.put("BDMA2", "MX_BDMA2_Init");
		}
		if (ipList.contains("DMA")) {
			peripheralInits.put("DMA", "MX_DMA_Init");
		}
		if (ipList.contains("MDMA")) {
			peripheralInits.put("MDMA", "MX_MDMA_Init");
		}
		result.put("Peripherals", peripheralInits);
		result.put("Middlewares", middlewareInits);
		result.put("ThirdParties", thirdPartiesFunctionList);
		// second : for 3dParty only test how many times the pack is used
		for (String ipName : ipList) {
			if (!ipName.equalsIgnoreCase("SYS") && !ipName.equalsIgnoreCase("SYS_NS")
					&& !ipName.equalsIgnoreCase("SYS_S") && !ipName.equalsIgnoreCase("DMA") && !ipName.startsWith("BDMA")
					&& !ipName.equalsIgnoreCase("MDMA") && !ipName.equalsIgnoreCase("RCC") && !ipName.startsWith("NVIC")
					&& !ipName.startsWith("DEBUG")) {
				IP ip = mcu.getIP(ipName);
				if (ip instanceof ThirdPartySw) {
					List<String> vendorList = new ArrayList<String>();
					ThirdPartySw thirdParty = (ThirdPartySw) ip;
					// Only third parties with a template are counted; a vendor seen again is
					// appended again, so the list size counts entries.
					if (thirdParty.hasTemplate()) {
						String packName = thirdParty.getPackName();
						if (packNameByVendor.get(packName) == null) {
							// a new packName
							vendorList.add(thirdParty.getVendor());
							packNameByVendor.put(packName, vendorList);
						} else {
							String vendorName = thirdParty.getVendor();
							packNameByVendor.get(packName).add(thirdParty.getVendor());
						}
					}
				}
			}
		}
		// now for 3dParty use the packName and the instanceName
		// first construct the function call
		// and also classify the list
		for (String ipName : ipList) {
			if (!ipName.equalsIgnoreCase("SYS") && !ipName.equalsIgnoreCase("SYS_NS")
					&& !ipName.equalsIgnoreCase("SYS_S") && !ipName.equalsIgnoreCase("DMA") && !ipName.startsWith("BDMA")
					&& !ipName.equalsIgnoreCase("MDMA") && !ipName.equalsIgnoreCase("RCC") && !ipName.startsWith("NVIC")
					&& !ipName.startsWith("DEBUG")) {
				IP ip = mcu.getIP(ipName);
				// for 3party component we need the nameOfPack
				if (ip instanceof ThirdPartySw) {
					ThirdPartySw thirdParty = (ThirdPartySw) ip;
					if (thirdParty.hasTemplate() && thirdParty.hasComponentChecked()
							&& thirdParty.hasAnApplicativeComponent()
							&& (packNameByVendor.get(thirdParty.getPackName()) != null)) {
						String instanceName = thirdParty.getInstanceName();
						String fctName = "";
						List<String> vendorList = packNameByVendor.get(thirdParty.getPackName());
						// A pack with one entry keeps the module name; otherwise the name is
						// vendor_pack_version. Example: vendor "V", pack "P", version "1.2.0"
						// gives MX_V_P_1_2_0_Init once dots and dashes become underscores.
						if (vendorList.size() == 1) {
							fctName = thirdParty.getModuleName();
						} else {
							fctName = thirdParty.getVendor() + "_" + thirdParty.getPackName() + "_" + thirdParty.getVersion();
						}
						String ipVoidName = "MX_" + fctName + "_Init";
						ipVoidName = ipVoidName.replaceAll("\\.", "_");
						ipVoidName = ipVoidName.replaceAll("-", "_");
						if (ipVoidName.length() > FCT_NAME_MISA_RULES_SIZE_MAX) {
						}
						thirdPartiesFunctionList.put(instanceName, ipVoidName);
					}
				}

				// Instances are matched by generic name; middleware instances are deferred to the
				// middleware map, and instances taken by middleware, or every instance when
				// bUseGetHandle is set, get no init here.
				List<IP> instances = getIPInstances(ipName, context);
				if (instances != null) {
					for (IP instIt : instances) {
						if (bUseGetHandle || getListOfIpsUsedByMW().contains(instIt.getInstanceName())) {
							// Only the parent MW (e.g. REFCOMP) will need to do the INIT.
							continue;
						}
						String instanceName = instIt.getInstanceName();

						String ipn = instIt.getInstanceName();
						String ipVoidName = "MX_" + instanceName;
						ConfigModel instanceConfigModel = null;

						if (instIt instanceof Middleware) {
							usedMiddlewareList.add(instIt);
							continue;
						} else {
							instanceConfigModel = IPConfigManager.getIpInstanceConfigModel(ipn);
						}
						List<String> halMode = getHalModes(mcu.getIP(instanceName));
						// The suffix is the first HAL mode unless that mode equals the instance
						// name with optional digits, or the instance is FMC/FSMC, a timer or CEC.
						// Example: USART1 with mode UART gives MX_USART1_UART_Init, SPI1 with mode
						// SPI gives MX_SPI1_Init, and a USB instance without suffix gets
						// MX_<instance>_USB_Init.
						if ((!halMode.isEmpty()) && (!halMode.get(0).isEmpty()) && !(instanceName.matches(halMode.get(0) + "\\d*"))
								&& !(instanceName.matches("FS*MC")) && !(instanceName.matches(".*TIM.*"))
								&& !(instanceName.matches(".*CEC"))) {
							ipVoidName += "_" + halMode.get(0) + "_Init";
						} else {
							if (instanceName.startsWith("USB")) {
								ipVoidName += "_USB_Init";
							} else {
								ipVoidName += "_Init";
							}
						}
						ipFunctionName.add(ipVoidName);
						peripheralInits.put(instanceName, ipVoidName);
					}
				}
			}
		}
		// remove MX_PWR_Init for database versions older than DB.5.0.50
		if (isDBversionOlderThan("DB.5.0.50")) {
			peripheralInits.remove("PWR", "MX_PWR_Init");
		}
		for (IP instIt : usedMiddlewareList) {
			if (!(instIt instanceof ThirdPartySw)) {
				String instanceName = instIt.getInstanceName();
				instIt.getInstanceName();
				Middleware middleware = (Middleware) instIt;
				String ipVoidName = "MX_" + middleware.getName();
				ipVoidName += "_Init";
				// FREERTOS gets no middleware init entry.
				if (!instanceName.equals("FREERTOS")) {
					middlewareInits.put(instanceName, ipVoidName);
				}
			}
		}
		// Marks that the default list has been built at least once.
		functionListDone = true;
		return result;
	}

	private static void generateMainCode(List<String> ipList, String codeMode, Context context, List<String> includesFiles)
			throws Exception {
		Mcu mcu = MxSystem.getMxMcu();
		String contextName = "";
		if (context != null) {
			contextName = context.getName();
		}
		List<String> ipFunctionName = new ArrayList<String>();
		List<IP> usedMiddlewareList = new ArrayList<IP>();
		List<ThirdPartySw> usedThirdPartyList = new ArrayList<ThirdPartySw>();
		ConfigModel clockConfigs = null;
		ConfigModel commonClockConfigs = null;
		List<NvicStruct> enabledSystemVectors = null;
		// Clock models are read only for HAL MCUs with an RCC service; the vector list stays null.
		if (mcu.isHALSupported() && (mcu.getRCCService() != null)) { // TODO: Add LL support here
			clockConfigs = IPConfigManager.getClockConfig("RCC");
			commonClockConfigs = IPConfigManager.getClockConfig("COMMONPERIPH");
		}
		// System and helper IPs are removed from the caller's list in place, so later steps of
		// generateCodeFiles see the reduced list.
		String sysName = "SYS";
		if (mcu.getTrustZoneEnable() && context.isSecure()) {
			sysName = "SYS_S";
		}
		ipList.remove(sysName);
		ipList.remove("SYS");
		if (isDBversionOlderThan("DB.5.0.50")) {
			ipList.remove("PWR");
			ipList.remove("VREFBUF");
		}
		ipList.remove("DEBUG");
		ipList.remove("TINY_LPM");
		ipList.remove("SEQUENCER");

		if ((!IPConfigManager.getUsedPins(contextName).isEmpty()) || freePinsAsAnalog) {
			ipFunctionName.add("MX_GPIO_Init");
		}
		if (ipList.contains("BDMA")) {
			ipFunctionName.add("MX_BDMA_Init");
		}
		if (ipList.contains("BDMA1")) {
			ipFunctionName.add("MX_BDMA1_Init");
		}
		if (ipList.contains("BDMA2")) {
			ipFunctionName.add("MX_BDMA2_Init");
		}
		if (ipList.contains("DMA")) {
			ipFunctionName.add("MX_DMA_Init");
		}
		if (ipList.contains("MDMA")) {
			ipFunctionName.add("MX_MDMA_Init");
		}
		// for middleware init function list
		ipFunctionName = returnFunctionList(ipList, usedMiddlewareList, context);
		//make sure middlewareList is up to date before adding optional conditional libraries used by 3dP.
		getAllRefComponents(usedMiddlewareList, context);
		// Third-party BSP component files are added after the middleware components, using the
		// same category rule.
		usedThirdPartyList = mcu.getThirdParties();
		if (!usedThirdPartyList.isEmpty()) {
			getAllBspComponents(usedThirdPartyList);
		}
		// The function list is the all-context list filtered by this context name, or unfiltered
		// for a single context.
		if (isMCUMultiContext()) {
			functionList = getFunctionList(contextName);
		} else {
			functionList = getFunctionList("");
		}
		// Standard mode drops FMC/FSMC from the list and always passes LL includes; BSP includes
		// are added only when some were collected.
		if (!codeMode.equals("HALCompliant")) {
			ipList.remove("FMC");
			ipList.remove("FSMC");
			List<CodeInput> codeInputData = IPConfigManager.getMainConfig(functionList, ipList, clockConfigs,
					commonClockConfigs, enabledSystemVectors, context);
			Map<String, List> datatModels = codeInputData.get(0).getComponents();
			datatModels.put("LLincludes", getAllIncludes());
			if (!includesFiles.isEmpty()) {
				datatModels.put("BspConfIncludes", includesFiles);
			}
			generateOutputCode(codeInputData, context);
			if (log.isDebugEnabled()) {
				log.debug("generateMainCode() - Generate main code done.");
			}
		} else {
			// HAL-compliant mode adds mode, family, core and line variables to every input, then
			// for each plain peripheral appends its generic IPdatas to "Peripherals" and its
			// "ConfigInput" inputs to the emitted list.
			List<CodeInput> codeInputData = IPConfigManager.getMainConfig(functionList, ipList, clockConfigs,
					commonClockConfigs, enabledSystemVectors, context);
			Map<String, List> datatModels = codeInputData.get(0).getComponents();
			Map<String, List> peripheralsMap = new HashMap<String, List>();
			List<Variable> variables = codeInputData.get(0).getVariables();
			variables.add(new Variable("HALCompliant", "HALCompliant"));
			variables.add(new Variable("FamilyName", mcu.getFamily()));
			variables.add(new Variable("CoreName", context.getCoreName()));
			variables.add(new Variable("Line", mcu.getMcuSubFamily()));
			for (CodeInput in : codeInputData) {
				in.setVariables(variables);
			}
			List peripheralsInitData = new ArrayList<Map<String, Object>>();
			peripheralsMap.put("Peripherals", peripheralsInitData);
			for (String ipName : ipList) {
				IP ip = mcu.getIpByName(ipName);
				// A missing IP is only logged; processing continues with it.
				if (ip == null) {
					log.warn("IP not found : " + ipName);
				}
				if (!(ip instanceof Middleware) && !ipName.matches("FS*MC") && !ipName.startsWith("NVIC")) {
					List<CodeInput> codeInputDataForIP = new ArrayList<CodeInput>();

					if (codeInputCache.containsKey(ipName)) {
						codeInputDataForIP = codeInputCache.get(ipName);
					} else {
						codeInputDataForIP = IPConfigManager.getIPGenericCodeInputs(ipName, context);
						codeInputCache.put(ipName, codeInputDataForIP);
					}
					peripheralsInitData.add(codeInputDataForIP.get(0).getComponents().get("IPdatas"));
					for (CodeInput in : codeInputDataForIP) {
						if (in.getType().equals("ConfigInput")) {
							codeInputData.add(in);
						}
					}
				}
			}
			datatModels.put("Peripherals", peripheralsInitData);
			if (isLLUsed() && isMCULLSupported()) {
				datatModels.put("LLincludes", getAllIncludes());
			}
			if (!includesFiles.isEmpty()) {
				datatModels.put("BspConfIncludes", includesFiles);
			}
			generateOutputCode(codeInputData, context);
		}
	}

	/**
	 * Static-library projects emit one C file with the HAL-compliant variables.
	 */
	private static void generateMainForStaticLib(List<String> ipList, String codeMode, Context context) throws Exception {
		Mcu mcu = MxSystem.getMxMcu();
		List<String> ipFunctionName = new ArrayList<String>();
		List<IP> usedMiddlewareList = new ArrayList<IP>();
		List<ThirdPartySw> usedThirdPartyList = new ArrayList<ThirdPartySw>();
		ConfigModel clockConfigs = null;
		List<NvicStruct> enabledSystemVectors = null;

		List<CodeInput> codeInputData = CodeGenerator.getStaticLibConfig(context);
		Map<String, List> datatModels = codeInputData.get(0).getComponents();
		Map<String, List> peripheralsMap = new HashMap<String, List>();
		List<Variable> variables = new ArrayList<Variable>();
		variables.add(new Variable("HALCompliant", "HALCompliant"));
		variables.add(new Variable("FamilyName", mcu.getFamily()));
		variables.add(new Variable("CoreName", context.getCoreName()));
		variables.add(new Variable("Line", mcu.getMcuSubFamily()));
		for (CodeInput in : codeInputData) {
			in.setVariables(variables);
		}
		generateOutputCode(codeInputData, context);
	}

	private static List<CodeInput> getStaticLibConfig(Context context) {
		List<CodeInput> result = new ArrayList<CodeInput>();
		// source template and output file
		String templateCName = getProjectSettings().getTemplateDirectory().concat("/tpl_staticLib_c.ftl");
		// Output is <workspace by core>/<source folder>/<project name>.c; DbFinder resolves the
		// template for the current MCU.
		String outputCFile = getProjectSettings().getWorkSpaceByCore(context) + "/" + getProjectSettings().getSourceCodeDir().concat("/" + getProjectSettings().getProjectName() + ".c");
		Map<String, List> inputs = new HashMap<String, List>();
		List<Variable> vars = new ArrayList<Variable>();
		templateCName = DbFinder.getFilePathLinkedToMcu(templateCName);

		CodeInput inputC = new CodeInput(inputs, templateCName, outputCFile, vars);
		result.add(inputC);
		return result;

	}

	/**
	 * Collects headers for main: LL headers of in-use IPs whose driver is LL, HAL headers of
	 * peripheral IPs whose driver is HAL, the LL GPIO, BDMA1 and BDMA2 headers, and the base LL
	 * headers of the family when LL is used. Only the base headers are checked for duplicates.
	 */
	private static List getAllIncludes() {
		Mcu mcu = MxSystem.getMxMcu();
		List<String> resources = Arrays.asList("BDMA1", "BDMA2");
		List<String> llIncludes = new ArrayList<String>();
		for (IP ip : mcu.getInUseIPs()) {
			if (getDriverToBeUsed(ip.getInstanceName()).equals("LL") && (llConfigCache.getIpIncludes() != null)
					&& (llConfigCache.getIpIncludes().get(ip.getName()) != null)) {
				llIncludes.addAll((Collection) llConfigCache.getIpIncludes().get(ip.getName()));
			}
			if (ip instanceof Peripheral) {
				if (getDriverToBeUsed(ip.getInstanceName()).equals("HAL") && (configCache.getIpIncludes() != null)
						&& (configCache.getIpIncludes().get(ip.getName()) != null)) {
					llIncludes.addAll((Collection) configCache.getIpIncludes().get(ip.getName()));
				}
			}
		}
		// GPIO includes when GPIO uses LL
		if (getDriverToBeUsed("GPIO").equals("LL") && (llConfigCache.getIpIncludes() != null)
				&& (llConfigCache.getIpIncludes().get("GPIO") != null)) {
			llIncludes.addAll((Collection) llConfigCache.getIpIncludes().get("GPIO"));
		}
		for (String rsc : resources) {
			if ((llConfigCache.getIpIncludes() != null) && (llConfigCache.getIpIncludes().get(rsc) != null)) {
				llIncludes.addAll((Collection) llConfigCache.getIpIncludes().get(rsc));
			}
		}
		// if one Ip is LL we need bus and power even if not used
		if (isLLUsed() && isMCULLSupported()) {
			// Example: family "X1" gives "x1xx_ll_bus.h"; the cortex header is left out for the
			// family named in the test.
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_bus.h")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_bus.h");
			}
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_cortex.h")
					&& !mcu.getFamily().equalsIgnoreCase("STM32MP1")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_cortex.h");
			}
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_rcc.h")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_rcc.h");
			}
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_system.h")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_system.h");
			}
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_utils.h")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_utils.h");
			}
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_pwr.h")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_pwr.h");
			}
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_gpio.h")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_gpio.h");
			}
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_dma.h")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_dma.h");
			}

		}
		return llIncludes;
	}

	/** Loop through the used third party list and get the BSP component files of each
	 * Put into the compileFileList
	 *
	 */
	private static void getAllBspComponents(List<ThirdPartySw> usedThirdPartyList) {
		// Categories other than source, header and library are dropped by addFileToCompile.
		for (ThirdPartySw instIt : usedThirdPartyList) {
			List<MwFile> bspComponentFiles = instIt.getBspComponentFiles();
			for (MwFile mwFile : bspComponentFiles) {
				String refComponentName = mwFile.getFullName();
				String category = mwFile.getCategory();
				addFileToCompile(refComponentName, category);
			}
		}
	}
	
	
	/**
	 * 
	 * @param usedMiddlewareList
	 *            list of enabled middleware
	 * @param context
	 * 
	 */
	private static void getAllRefComponents(List<IP> usedMiddlewareList, Context context) {
		
		boolean usbMwHost = false;
		boolean usbMwDevice = false;

		String contextName = "";
		if (context != null) {
			contextName = context.getName();
		}

		List<String> mwFunctionName = new ArrayList<>();
		for (IP instIt : usedMiddlewareList) {
			
			// Store instance name
			String instanceName = instIt.getInstanceName();
			instIt.getInstanceName();

			// Store MW void name
			String ipVoidName = "MX_" + instanceName;

			IPConfigModel ipConfigModel = null;
			Middleware middleware = (Middleware) instIt;

			// The config model comes from a manager built for the context; when it is not empty,
			// MX_<middleware name>_Init is noted once in a local list along with USB host or
			// device use.
			SWIPConfigManager swIpConfigManager = new SWIPConfigManager(context);
			ipConfigModel = swIpConfigManager.getIpInstanceConfigModel();

			if (ipConfigModel != null) {
				for (int i = 0; i < ipConfigModel.getConfigModelList().size(); i++) {
					ipVoidName = "MX_" + middleware.getName();
					ipVoidName = ipVoidName + "_Init";

					if (!mwFunctionName.contains(ipVoidName)) {
						mwFunctionName.add(ipVoidName);
					}
					if (ipVoidName.contains("USB_HOST") && usbMwHost == false) {
						usbMwHost = true;
					}
					if (ipVoidName.contains("USB_Device") && usbMwDevice == false) {
						usbMwDevice = true;
					}
				}
			}

			// Add BSP component files to compile taking into 
			// account the category tag.
			List<MwFile> bspComponentFiles = middleware.getBspComponentFiles();
			for (MwFile mwFile : bspComponentFiles) {
				String refComponentName = mwFile.getFullName();
				String category = mwFile.getCategory();

				addFileToCompile(refComponentName, category);

			}
			// Get MW RootFolder
			String rootFolder = middleware.getRootFolder();
			
			// Mode keys select optional sub-components later. Example: "c:g:Core" keeps "Core",
			// "c:g:Core:V1" keeps "Core:V1", and "c:g:Core:$P" keeps "Core:" plus the value of
			// parameter P, "Core:" when P is unknown, or "Core" when its value is null.
			List<String> middlewareModes = new ArrayList<>();
			// Get list of used modes
			List<Mode> mwModes = middleware.getModesSet();
			if (mwModes != null) {
				for (Mode mode : mwModes) {
					// For each used mode get configurations
					// Get list of all configs
					List<Config> refConfigList = middleware.getListOfRefConfigs();
					// Get list of config names related to the mode
					List<String> refConfigNameList = middleware.getRefModeConfigs(mode.getInternalName());

					for (Config config : refConfigList) {
						// If the config is in the list of configs for the mode (refConfigNameList)
						if (refConfigNameList.contains(config.getName())) {

							// Get list of components related to the configuration
							List<String> componentList = config.getComponentList();
							if (componentList != null) {
								for (String refcomponent : componentList) {
									String[] refComponentElems = refcomponent.split(":");
									// Store Subcomponent for later use
									// Usage: Starting GPDSC FILE generation
									// we must know which Subcomponent is used
									// in order to exclude unused files
									if (refComponentElems.length == 3) {
										// format is cclass:cgroup:csub
										// Remember only csub
										middlewareModes.add(refComponentElems[2]);
									} else if (refComponentElems.length == 4) {
										// Format is cclass:cgroup:csub:cvariant
										// Remember only csub:cvariant
										if (refComponentElems[3].startsWith("$") == false) {
											middlewareModes
													.add(refComponentElems[2].concat(":").concat(refComponentElems[3]));
										} else {
											String paramName = refComponentElems[3].replace("$", "");
											RefParameter refParameter = middleware.getRefParameter(paramName);
											String variant = "";
											if (refParameter != null) {
												variant = middleware.getParameterValue(refParameter);
											}
											if (variant != null) {
												middlewareModes
														.add(refComponentElems[2].concat(":").concat(variant));
											} else {
												middlewareModes.add(refComponentElems[2]);
											}
										}
									}

								}
							}

							// Add Generated Define
							List<Variable> defineList = config.getDefineList();
							// Each config define whose condition holds for the core is copied; a
							// value starting with "$" is replaced by that parameter's value when
							// the parameter exists, and the define then goes to the flat and
							// per-context lists.
							for (Variable def : defineList) {
								Variable defToGenerate = new Variable(def.getName(), def.getValue(), def.getType());
								defToGenerate.setCondition(def.getCondition());
								// check the condition of definition if it is validate or not
								if (conditionIsResolved(def.getCondition(), context.getCoreName())) {
									// If the value starts with $ then it means it is
									// composed of a parameter
									String defValue = defToGenerate.getValue();
									if (defValue != null && defValue.startsWith("$")) {
										RefParameter refparam = middleware
												.getRefParameter(defValue.replace("$", ""));
										if (refparam != null) {
											String val = middleware.getParameterValue(refparam);
											defToGenerate.setValue(val);
										}
									}
									addGeneratedDefine(defToGenerate);
									addGeneratedDefineMap(defToGenerate, context.getName());
								}
							}
						}
					}
				}
			}
			
			// The middleware is flagged through setConfigFileRead before its components are
			// walked.
			middleware.setConfigFileRead();
			// Get refComponents related to given MW
			List<RefComponent> refComponents = middleware.getListOfRefComponents();
			if (refComponents != null) {

				// For each ref component
				for (RefComponent refComp : refComponents) {

					boolean generated = false;
					List<MwFile> mwFiles = refComp.getFiles();
					List<MwFile> mwFileForGPDSC = new ArrayList<>();
					boolean toadd = true;
					// HAL-class components get no root prefix; Generated-class components are
					// rooted in the core workspace and go to the generated-file list instead of
					// the compile list.
					String componentRootFolder = rootFolder;
					// Check which root folder to add HAL or common
					if (refComp.getcClass().equals("HAL")) {
						componentRootFolder = "";
						toadd = false;
					}
					// If class is generated then put right path
					if (refComp.getcClass().equals("Generated")) {
						componentRootFolder = projectSettings.getWorkSpaceByCore(context) + "/";
						generated = true;
					}

					// For each file under a component get the fullName
					if (mwFiles != null) {
						for (MwFile mxfile : mwFiles) {

							String refComponentName = mxfile.getFullName();
							String category = mxfile.getCategory();
							// A file is taken when its condition is "standalone" and FREERTOS is
							// not used in the context, "FreeRTOS" and it is used, or absent,
							// empty, "empty" or "all"; any other condition is evaluated by
							// conditionIsResolved, and such files are compiled but not listed for
							// GPDSC.
							String condition = mxfile.getCondition(); // Check
																		// Condition
																		// value
							if (condition != null && condition.equalsIgnoreCase("standalone")
									&& !getListOfUsedIP(contextName).contains("FREERTOS") || condition != null
									&& condition.equalsIgnoreCase("FreeRTOS")
									&& getListOfUsedIP(contextName).contains("FREERTOS") || condition == null
									|| condition.isEmpty() || condition.equals("empty")
									|| condition.equalsIgnoreCase("all")) {
								// standalone && No FreeRTOS IP, FreeRTOS && FreeRTOS IP is used,
								// or No Condition
								if (generated) {
									addGeneratedFile(componentRootFolder + refComponentName, category);
								} else {

									String path;
									try {
										// Paths are normalized through URI, so "a/../b" becomes
										// "b"; a path URI rejects is kept as written.
										path = new URI(componentRootFolder + refComponentName).normalize().getPath();
									} catch (URISyntaxException e) {
										path = componentRootFolder + refComponentName;
									}

									addFileToCompile(path, category);
								}

								// Files other than "nodelete" are cloned with the root-prefixed
								// name, wildcards expanded, and listed for the GPDSC component.
								if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {
									MwFile mxfilecp = (MwFile) mxfile.clone();
									mxfilecp.setName(componentRootFolder + mxfilecp.getFullName());

									List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
									mwFileForGPDSC.addAll(expandedFile);

								}

							} else if (conditionIsResolved(condition, context.getCoreName())) {
								// Condition is validate
								if (generated) {
									addGeneratedFile(componentRootFolder + refComponentName, category);
								} else {
									addFileToCompile(componentRootFolder + refComponentName, category);
								}
							}
							// Every "nodelete" file name is also recorded through
							// addNodeleteFiles, whatever its condition.
							if (category.equals("nodelete")) {
								addNodeleteFiles(refComponentName);
							}
						}
					}

					// For each sub component get file list
					List<SubComponent> subComponents = refComp.getSubComponents();

					if (subComponents != null) {

						for (SubComponent subComp : subComponents) {

							// Decide to compile or not files related to the optional sub components

							String variant = subComp.getcVariant();
							// The sub-component key is cSub, or cSub:variant when both are set; it
							// is matched against the mode keys gathered above or against
							// compilerName.
							String cSub = subComp.getcSub();
							
							if (variant != null && !variant.isEmpty()) {
								if (subComp.getcSub() != null && !subComp.getcSub().isEmpty()) {
									cSub = subComp.getcSub().concat(":").concat(variant);
								}
							}

							// Selected sub-components follow the same condition rules; files whose
							// key equals the compiler name get the condition "<cSub> Toolchain",
							// after the replace call maps one compiler name to another.
							if (middlewareModes.contains(cSub) || cSub.equals(compilerName)) {
								List<MwFile> subMwFiles = subComp.getFiles();
								if (subMwFiles != null) {
									for (MwFile mxfile : subMwFiles) {

										String refComponentName = mxfile.getFullName();
										String category = mxfile.getCategory();
										String condition = mxfile.getCondition();

										if (condition != null && condition.equalsIgnoreCase("standalone")
												&& !getListOfUsedIP(contextName).contains("FREERTOS")) {
											// standalone and No IP with
											// FreeRTOS
											// is used
											if (generated) {
												addGeneratedFile(componentRootFolder + refComponentName, category);
											} else {
												addFileToCompile(componentRootFolder + refComponentName, category);
											}
											if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {

												MwFile mxfilecp = (MwFile) mxfile.clone();
												mxfilecp.setName(componentRootFolder + mxfilecp.getFullName());

												if (cSub.equals(compilerName)) {
													mxfilecp.setCondition(cSub.replace("Keil", "ARM") + " Toolchain");
												}

												List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
												mwFileForGPDSC.addAll(expandedFile);

											}

										} else if (condition != null && condition.equalsIgnoreCase("FreeRTOS")
												&& getListOfUsedIP(contextName).contains("FREERTOS")) {
											// FreeRTOS used in IP
											if (generated) {
												addGeneratedFile(componentRootFolder + refComponentName, category);
											} else {
												addFileToCompile(componentRootFolder + refComponentName, category);
											}
											if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {
												MwFile mxfilecp = (MwFile) mxfile.clone();
												if (cSub.equals(compilerName)) {
													mxfilecp.setCondition(cSub.replace("Keil", "ARM") + " Toolchain");
												}
												mxfilecp.setName(componentRootFolder + mxfilecp.getFullName());

												List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
												mwFileForGPDSC.addAll(expandedFile);
											}

										} else if (condition == null || condition.isEmpty() || condition.equals("empty")
												|| condition.equalsIgnoreCase("all")) {
											// No Condition
											if (generated) {
												addGeneratedFile(componentRootFolder + refComponentName, category);
											} else {
												addFileToCompile(componentRootFolder + refComponentName, category);
											}

											MwFile mxfilecp = (MwFile) mxfile.clone();
											mxfilecp.setName(componentRootFolder + mxfilecp.getFullName());

											if (cSub.equals(compilerName)) {
												mxfilecp.setCondition(cSub.replace("Keil", "ARM") + " Toolchain");
											}

											List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
											mwFileForGPDSC.addAll(expandedFile);

										} else if (conditionIsResolved(condition, context.getCoreName())) {
											// Condition is validate
											if (generated) {
												addGeneratedFile(componentRootFolder + refComponentName, category);
											} else {
												addFileToCompile(componentRootFolder + refComponentName, category);
											}
										}
									}
								}
							} else if (targetToolChain.startsWith("Other")
									&& (cSub.equals("GCC") || cSub.equals("IAR") || cSub.equals("Keil"))) {
								// With a target toolchain starting "Other", sub-components of the
								// three named compilers are compiled and listed for GPDSC, each
								// tagged with its own toolchain condition.
								List<MwFile> subMwFiles = subComp.getFiles();
								if (subMwFiles != null) {
									for (MwFile mxfile : subMwFiles) {

										String refComponentName = mxfile.getFullName();
										String category = mxfile.getCategory();
										String condition = mxfile.getCondition();

										if (condition != null && condition.equalsIgnoreCase("standalone")
												&& !getListOfUsedIP(contextName).contains("FREERTOS")) {
											// standalone and No IP with
											// FreeRTOS
											// is used
											if (generated) {
												addGeneratedFile(componentRootFolder + refComponentName, category);
											} else {
												addFileToCompile(componentRootFolder + refComponentName, category);
											}
											if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {

												MwFile mxfilecp = (MwFile) mxfile.clone();
												mxfilecp.setName(componentRootFolder + mxfilecp.getFullName());

												// Set the toolchain corresponding to cSub
												mxfilecp.setCondition(cSub.replace("Keil", "ARM") + " Toolchain");
												List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
												mwFileForGPDSC.addAll(expandedFile);

											}

										} else if (condition != null && condition.equalsIgnoreCase("FreeRTOS")
												&& getListOfUsedIP(contextName).contains("FREERTOS")) {
											// FreeRTOS used in IP
											if (generated) {
												addGeneratedFile(componentRootFolder + refComponentName, category);
											} else {
												addFileToCompile(componentRootFolder + refComponentName, category);
											}
											if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {
												MwFile mxfilecp = (MwFile) mxfile.clone();
												mxfilecp.setName(componentRootFolder + mxfilecp.getFullName());

												// Set the toolchain corresponding to cSub
												mxfilecp.setCondition(cSub.replace("Keil", "ARM") + " Toolchain");
												List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
												mwFileForGPDSC.addAll(expandedFile);
											}

										} else if (condition == null || condition.isEmpty() || condition.equals("empty")
												|| condition.equalsIgnoreCase("all")) {
											// No Condition
											if (generated) {
												addGeneratedFile(componentRootFolder + refComponentName, category);
											} else {
												addFileToCompile(componentRootFolder + refComponentName, category);
											}

											MwFile mxfilecp = (MwFile) mxfile.clone();
											mxfilecp.setName(componentRootFolder + mxfilecp.getFullName());

											// Set the toolchain corresponding to cSub
											mxfilecp.setCondition(cSub.replace("Keil", "ARM") + " Toolchain");
											List<MwFile> expandedFile = ExpandFiles(mxfilecp, middleware.getName());
											mwFileForGPDSC.addAll(expandedFile);
										}
									}
								}
							}
						}
					}
					
					// Create new reference component excluding the files
					// corresponding to
					// compilers different from the one defined towards the
					// middleware
					// and
					// then save it into the list of components for GPDSC.
					RefComponent newComp = new RefComponent(refComp.getcClass(), refComp.getCgroup(),
							refComp.getcVersion());
					// The component is stored under its cgroup for GPDSC with only the files
					// listed above, replacing any earlier entry for that cgroup.
					newComp.setFiles(mwFileForGPDSC);
					listOfComponentForGPDSC.put(newComp.getCgroup(), newComp);
				}
			}
		}
	}
	

	/**
	 * Remove IP that generate Specific file code with header from the list
	 *            of IPs used with a middleware
	 * @param ipList
	 * 				The list of IP
	 * @return
	 * 			The list of IP without IP that call specific code input with header file.
	 */
	private static List<String> removeThirdPartyIp(List<String> ipList) {

		// Keeps the order of ipList and returns a new list.
		List<String> strings = new ArrayList<>();

		Mcu mcu = MxSystem.getMxMcu();
		for (String ipName : ipList) {
			IP ip = mcu.getIP(ipName);
			if (ip instanceof ThirdPartySw &&
			    ((ThirdPartySw) ip).isSpecificCodeInput()) {
				continue;
			}
			strings.add(ipName);
		}
		return strings;
	}
	
	/**
	 * Generates HAL configuration file (hal_conf.h).
	 * 
	 * @param ipList IP list
	 * @param context The project context
	 * @throws Exception 
	 */
	private static void generateHALConfCode(List<String> ipList, Context context) throws Exception {
		
		// generateCodeFiles passes pppUsedModules here, the HAL modules gathered during the
		// context.
		List<CodeInput> codeInputData = IPConfigManager.getHalConfigFileInputs(ipList, context);
		generateOutputCode(codeInputData, context);
		if (log.isDebugEnabled()) {
			log.debug("generateHALConfCode() - Generate hal_conf.h code done.");
		}
	}

	
	/**
	 * Generates MSP (peripheral HAL MSP) file.
	 * 
	 * @param ipList IP list
	 * @param context The project context
	 * @throws Exception 
	 */
	private static void generateMSPCode(List<String> ipList, Context context) throws Exception {
		
		// Generate SAI specific code
		if (ipList.contains("SAI")) {
			// SAI, FMC and FSMC get their generic peripheral code here, before the MSP file.
			generatePeriphConfigCode("SAI", context);
		}
		// Generate FMC (for FMC and ExtMem) specific code
		if (ipList.contains("FMC")) {
			generatePeriphConfigCode("FMC", context);
		}
		//  Generate FSMC (for FSMC) specific code
		if (ipList.contains("FSMC")) {
			generatePeriphConfigCode("FSMC", context);
		}
		// Generate periph dma specific code
		if (ipList.contains("BDMA")) {
			// DMA controllers get their specific inputs, cached by name; a null result is cached
			// too and then skipped.
			List<CodeInput> dmaCodeInput = null;
			if (!specifCodeInputCache.containsKey("BDMA")) {
				dmaCodeInput = getSpecificCodeInput("BDMA", context);
				specifCodeInputCache.put("BDMA", dmaCodeInput);
			} else {
				dmaCodeInput = specifCodeInputCache.get("BDMA");
			}
			if (dmaCodeInput != null) {
				generateSpecificCodeFile("BDMA", dmaCodeInput, context);
			}
		}
		if (ipList.contains("BDMA1")) {
			List<CodeInput> dmaCodeInput = null;
			if (!specifCodeInputCache.containsKey("BDMA1")) {
				dmaCodeInput = getSpecificCodeInput("BDMA1", context);
				specifCodeInputCache.put("BDMA1", dmaCodeInput);
			} else {
				dmaCodeInput = specifCodeInputCache.get("BDMA1");
			}
			if (dmaCodeInput != null) {
				generateSpecificCodeFile("BDMA1", dmaCodeInput, context);
			}
		}
		
		if (ipList.contains("BDMA2")) {
			List<CodeInput> dmaCodeInput = null;
			if (!specifCodeInputCache.containsKey("BDMA2")) {
				dmaCodeInput = getSpecificCodeInput("BDMA2", context);
				specifCodeInputCache.put("BDMA2", dmaCodeInput);
			} else {
				dmaCodeInput = specifCodeInputCache.get("BDMA2");
			}
			if (dmaCodeInput != null) {
				generateSpecificCodeFile("BDMA2", dmaCodeInput, context);
			}
		}
		
		if (ipList.contains("DMA")) {
			List<CodeInput> dmaCodeInput = new ArrayList<>();
			if (!specifCodeInputCache.containsKey("DMA")) {
				dmaCodeInput = getSpecificCodeInput("DMA", context);
				specifCodeInputCache.put("DMA", dmaCodeInput);
			} else {
				dmaCodeInput = specifCodeInputCache.get("DMA");
			}
			if (!dmaCodeInput.isEmpty()) {
				generateSpecificCodeFile("DMA", dmaCodeInput, context);
			}
		}
		
		if (ipList.contains("MDMA")) {
			List<CodeInput> dmaCodeInput = null;
			if (!specifCodeInputCache.containsKey("MDMA")) {
				dmaCodeInput = getSpecificCodeInput("MDMA", context);
				specifCodeInputCache.put("MDMA", dmaCodeInput);
			} else {
				dmaCodeInput = specifCodeInputCache.get("MDMA");
			}
			if (dmaCodeInput != null) {
				generateSpecificCodeFile("MDMA", dmaCodeInput, context);
			}
		}
		
		// The MSP file itself is built from inputs for the whole list.
		List<CodeInput> codeInputData = IPConfigManager.getMspFileInputs(ipList, context);
		generateOutputCode(codeInputData, context);
		if (log.isDebugEnabled()) {
			log.debug("generateHALConfCode() - Generate msp.c code done.");
		}
	}
	
	
	/**
	 * Generate temporary files for IP used directly with MW (no specific code
	 * input)
	 * 
	 * @param ipList
	 *            IP list
	 * @param context
	 *            Context
	 */
	private static void generateTempFilesForIpUsedWithMW(List<String> ipList, Context context) throws Exception {
		
		// Each IP used by middleware always gets its temp files; when it also has specific inputs,
		// those are emitted first.
		for (String targetPeriph : ipList) {
			List<CodeInput> ipSpecificCodeInput = new ArrayList<>();
			if (!specifCodeInputCache.containsKey(targetPeriph)) {
				ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, context);
				specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
			} else {
				ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
			}
			// Add periph config file if specific code must be generated from middleware
			if (ipSpecificCodeInput.isEmpty()) {
				generateTempFiles(targetPeriph, context, "");
			} else {
				generateSpecificCodeFile(targetPeriph, ipSpecificCodeInput, context);
				generateTempFiles(targetPeriph, context, "");
			}
		}	
	}


	/**
	 * Generate temporary files for IP used by BSP IO driver (no specific code
	 * input)
	 * 
	 * @param ipList
	 *            IP list
	 * @param context
	 *            Context
	 */
	private static void generateTempFilesForIpUsedByBspBusIODriver(List<String> ipList, Context context) throws Exception {

		// Only IPs without specific inputs get bus driver temp files.
		for (String targetPeriph : ipList) {
			List<CodeInput> ipSpecificCodeInput = new ArrayList<>();
			if (!specifCodeInputCache.containsKey(targetPeriph)) {
				ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, context);
				specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
			} else {
				ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
			}
			// Add periph config file if specific code must be generated from BSP
			if (ipSpecificCodeInput.isEmpty()) {
				generateTempFiles(targetPeriph, context, "IOBusDriver");
			}
		}	
	}


	/**
	 * Generate temporary files for IP used by BSP Common driver (no specific code
	 * input)
	 * 
	 * @param ipList
	 *            IP list
	 * @param context
	 *            Context
	 */
	private static void generateTempFilesForIpUsedByBspCommonDriver(List<String> ipList, Context context) throws Exception {
			
		// Only IPs without specific inputs get common driver temp files.
		for (String targetPeriph : ipList) {
			List<CodeInput> ipSpecificCodeInput = new ArrayList<>();
			if (!specifCodeInputCache.containsKey(targetPeriph)) {
				ipSpecificCodeInput = getSpecificCodeInput(targetPeriph, context);
				specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
			} else {
				ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
			}
			// Add periph config file if specific code must be generated from BSP
			if (ipSpecificCodeInput.isEmpty()) {
				generateTempFiles(targetPeriph, context, "CommonDriver");
			}
		}
	}


    /**
     * Writes debug log lines only; it emits no file.
     */
    private static void generateApplicationCode() throws Exception{
        if (log.isDebugEnabled()) {
            log.debug("generateApplicationCode() - start");
        }

        if (log.isDebugEnabled()) {
            log.debug("generateApplicationCode() - Generate Application code in progress...");
        }

        if (log.isDebugEnabled()) {
            log.debug("generateApplicationCode() - Generate Apllication code done.");
        }

        if (log.isDebugEnabled()) {
            log.debug("generateApplicationCode() - end");
        }
    }


    /**
     * Generates the output code of the given inputs for the given context.
     */
    public static void generateSpecificCode(List<CodeInput> inputs, Context context) throws Exception{
        // A null list is ignored; otherwise the context variant of generateOutputCode runs.
        if(inputs != null)
            generateOutputCode(inputs,context);
    }



    /*
     * Generate output code
     */
    public static void generateOutputCode(List<CodeInput> codeInputData) throws Exception{
        // Context-free emitter, used for the license and extra files: each input whose condition
        // holds gets the handler map when bUseGetHandle is set, the data model under "configs" and
        // a shared set of variables, is recorded as a generated file and is rendered by
        // CodeEngine. Variables are appended to the input's own list when it has one.
        Iterator<CodeInput> dataIt = codeInputData.iterator();

        String templatePath;
        String CodeResultPath; //the path to put generate code to
        List<Variable> vars;
        Mcu mcu = MxSystem.getMxMcu();
        LogicalParser parser = mcu.getParser();
        NVICService nvic = mcu.getNVICService();

        while(dataIt.hasNext()){
            CodeInput currentData = dataIt.next();

            // If no data to generate code with: skip this data
            if(currentData == null) continue;

            // If the condition for this list of data is not met
            // skip to next list of datas
            if (!parser.checkCondition(currentData.getCondition())) continue;


            Map componentList = currentData.getComponents();

            if(bUseGetHandle){
                List<Map<String, List<IpHandler>>> handlers = new ArrayList<>();
                handlers.add(getIpHandler());
                componentList.put("handlers",handlers);
            }
            
            List datalist = new ArrayList();
            datalist.add(getMcuConfig());
            componentList.put("configs",Arrays.asList(getMcuConfig()));

            templatePath = currentData.getTemplate();
            vars = currentData.getVariables();
            if (null == vars) {
            	vars = new ArrayList<Variable>();
            }

            vars.add(new Variable("main_h", "main.h"));     // For application code generation.
            vars.add(new Variable("bootMode", bootMode));
            vars.add(new Variable("HalExtiUseDefine", "true"));

            if(isMCUDualCore()){
                vars.add(new Variable("McuDualCore", "1"));
            }

            vars.add(new Variable("hal_version", halVersion));

            // On a dual-core MCU the RTOS IP name carries the core suffix: a core named "...-M4"
            // looks up "FREERTOS_M4".
            String freeRTOSName = "FREERTOS";
            if(!cpucore.isEmpty() && isMCUDualCore()){
                freeRTOSName = "FREERTOS_" + cpucore.replace("ARM Cortex-",""); 
            }
            if(useFreeRtos(freeRTOSName)){
                vars.add(new Variable("FREERTOS", "true"));
            }
            if(useRNG()){
                vars.add(new Variable("RNG", "true"));
            }
            if(useUSB_HOST_MW()){
                vars.add(new Variable("USB_HOST", "true"));
            }
            if(useTouchSensing()){
                vars.add(new Variable("TOUCHSENSING", "true"));
            }
            if(useResMgrUtility()){
                vars.add(new Variable("RESMGR_UTILITY", "true"));
            }
            if(useUsbPD()){
                vars.add(new Variable("USBPD", "true"));
            }
            if(useOpenAmp()){
                vars.add( new Variable("OPENAMP", "true"));
            }
             if(isHalFullAssert()){
                 vars.add( new Variable("fullAssert", "true"));
             }
             
             if(isNoMain()){
                 vars.add(new Variable("noMain","true"));
             }else {
                 vars.add(new Variable("noMain", "false"));
             }

            IP eth = mcu.getIP("ETH");
            mcu.getIP("LWIP");
            if(eth != null && eth.isUsed()){
            	//behavior differ mcu by mcu
            	List<RefParameter> curentParams = eth.getAllRequiredRefParametersVariable();
				for (RefParameter param :  curentParams) {
					Variable parmaVar = new Variable(param.getName(), eth.getParameterValue(param, param.getId()));
					vars.add(parmaVar);
				}
            }

            // The system IP is SYS, or SYS_S when any context is secure, and its instance
            // parameter default names the time base. RTC gives an RTC handle type, anything else a
            // TIM one; the handler is "h" plus the lower-cased instance, so "TIM6" gives "htim6"
            // and source "TIM6". Another source gives "SysTick", or "None" without a time-base
            // vector. Dual-core MCUs skip this block.
            String sysName = "SYS";
            List<Context> contextList = mcu.getContexts();
            for(Context context : contextList) {
                if (context.isSecure()) {
                    sysName = "SYS_S";
                }
            }
            IP sys = mcu.getIP(sysName);
            if(sys != null) {
                String tbInstance = sys.getParameterDefaultValue("instance");
                NvicVector timeBaseInterrupt = null;
                String timeBaseInterruptName = "";
                if (nvic != null && tbInstance != null && !isMCUDualCore()) {
                    if (tbInstance.equals("RTC"))
                        vars.add(new Variable("timeBaseHandlerType", "RTC_HandleTypeDef"));
                    else
                        vars.add(new Variable("timeBaseHandlerType", "TIM_HandleTypeDef"));
                    timeBaseInterrupt = nvic.getTimebaseInterrupt();
                    if (timeBaseInterrupt != null) {
                        timeBaseInterruptName = timeBaseInterrupt.getName();
                    }

                    vars.add(new Variable("timeBaseInterrupt", timeBaseInterruptName));
                    vars.add(new Variable("timeBaseHandler", "h" + tbInstance.toLowerCase()));
                    if (!tbInstance.startsWith("RTC") && !tbInstance.startsWith("TIM")) {
                        if (timeBaseInterrupt != null) {
                            timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                            vars.add(new Variable("timeBaseSource", "SysTick"));
                        } else {
                            vars.add(new Variable("timeBaseSource", "None"));
                        }
                    } else {
                        if (timeBaseInterrupt != null)
                            timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                        vars.add(new Variable("timeBaseSource", tbInstance));
                    }
                }
            }
            // The core-config IP follows the current core, so "...-M4" gives "CORTEX_M4", with
            // CORTEX_M7 when no core is set. Cache variables are added unless "Disabled"; with an
            // LL driver the MPU value is mapped to its LL define, and "__NULL" means no mpuControl
            // variable.
            String cortx = cpucore.replace("ARM Cortex-", "CORTEX_");
            if(cortx.isEmpty()){
                cortx = "CORTEX_M7";
            }
            IP cortex = MxSystem.getMxMcu().getIP(cortx);

            if(cortex != null) {
                String iCache = cortex.getParameterValue("CPU_ICache", null);
                if(iCache != null && !iCache.equals("Disabled"))
                    vars.add(new Variable("ICache",iCache));
                String dCache = cortex.getParameterValue("CPU_DCache", null);
                if(dCache != null && !dCache.equals("Disabled"))
                    vars.add(new Variable("DCache",dCache));

                String mpuEnable_Value = cortex.getParameterValue("MPU_Control", null);
                if(getDriverToBeUsed(cortx).equals("LL")){
                    vars.add(new Variable("LL_Used","true"));

                    HALvsLL mappignDefines = IPConfigManager.getMappingDefines(cortex);
                    HALvsLLItem item = mappignDefines.getLLDefine("MPU_Control","MPU_Control", mpuEnable_Value, cortex,null);
                    if(item != null)
                        mpuEnable_Value = item.getNewValue();
                }else
                    vars.add(new Variable("LL_Used","false"));

                if( mpuEnable_Value!= null && !mpuEnable_Value.equals("__NULL"))
                    vars.add(new Variable("mpuControl",mpuEnable_Value));
            }


            // BSP EXTI handles come from the default NVIC service.
            List<NVICService.Handle> bspExtiHandler = nvic.getBspExtihandles();
            componentList.put("BspExtiHandler", bspExtiHandler);
            // USB wake-up is flagged when any of the three wake-up conditions holds in the parser.
            if(MxSystem.getMxMcu().getParser().checkCondition("USB_INTERRUPT_WAKEUP_ON") ||
                    MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_FS_INTERRUPT_WAKEUP_ON") ||
                    MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_HS_INTERRUPT_WAKEUP_ON"))
                vars.add(new Variable("USB_INTERRUPT_WAKEUP", "true"));
            if (parser.checkCondition("S_FATFS_SDIO"))
                vars.add(new Variable("S_FATFS_SDIO", "true"));

            nvic = MxSystem.getMxMcu().getNVICService();
            if(nvic != null) {
                String remapMacro = nvic.getRemapMacro("USB");
                if (remapMacro != null)
                    vars.add(new Variable("USB_interruptRemapMacro", remapMacro));
            }
            
           
            vars.add(new Variable("isHalSupported", isHalSupported));
            
            if(isLLUsed()){
                vars.add(new Variable("isLLUsed","true"));
            }
            if(isHALUsed()){
                vars.add(new Variable("isHALUsed","true"));
            }
            if(getDriverToBeUsed("RCC").equals("LL")){
                vars.add(new Variable("isClockLL","true"));
            }else{
                vars.add(new Variable("isClockLL","false"));
            }


            if(isUsedMiddleware()){
                vars.add(new Variable("isUsedMiddleware","true"));
            }


            IP gfxmmu = mcu.getIP("GFXMMU");
            if(gfxmmu != null && gfxmmu.isUsed()){
                vars.add( new Variable("GFXMMUisUsed", "true"));
            }


            if(log.isDebugEnabled()) log.debug("generateOutputCode() - template path: " + templatePath);
            // The output is recorded as a source when it ends in .c or .cpp, else as a header;
            // addGeneratedFile filters out temp names.
            CodeResultPath = currentData.getOutputFile();

            // Record the generated file as a source or a header file
            if(CodeResultPath.endsWith(".c") || CodeResultPath.endsWith(".cpp"))
            {           	
            	addGeneratedFile(CodeResultPath,"source");
            }
            else
            {
            	addGeneratedFile(CodeResultPath,"header");
            }

            if(log.isDebugEnabled()) log.debug("generateOutputCode() - code result path: " + CodeResultPath);
             
            // A new engine per input renders the template with the component map and variables
            // into the output path.
            CodeEngine codeEngine = new CodeEngine(componentList, 
                                                    templatePath, 
                                                    CodeResultPath,
                                                    vars);
            // Call generate method to actualy generate code
            codeEngine.genCode();

            // An empty component map still renders the template but sets a WARNING status.
            if(componentList.isEmpty()){
            	setStatus("WARNING", "Warning: No Configuration is done! Template code files are generated.");
            }
        }
    }
    

    
    /*
     * Generate output code, for specific core !
     */
    public static void generateOutputCode(List<CodeInput> codeInputData, Context context) throws Exception{
           // Per-core emitter used by most steps. Unlike the context-free variant it tests
           // conditions with conditionIsResolved for the core, adds TZEN and Secure variables,
           // names the system IP and time-base variables per core, and uses the context's NVIC.
           Iterator<CodeInput> dataIt = codeInputData.iterator();
           String core = context.getCoreName();
           String tbInstance;
           String templatePath;
           String CodeResultPath; //the path to put generate code to
           String timebasePrefix = "";
           List<Variable> vars;
           Mcu mcu = MxSystem.getMxMcu();
           LogicalParser parser = mcu.getParser();
           NVICService nvic = getNvicService(context);

           while(dataIt.hasNext()){
               CodeInput currentData = dataIt.next();

               // If no data to generate code with: skip this data
               if(currentData == null) continue;

               // If the condition for this list of data is not met
               // skip to next list of datas

               if(!conditionIsResolved(currentData.getCondition(),core)) continue;

               Map componentList = currentData.getComponents();

               if(bUseGetHandle){
                   List<Map<String, List<IpHandler>>> handlers = new ArrayList<>();
                   handlers.add(getIpHandler());
                   componentList.put("handlers",handlers);
               }

               List datalist = new ArrayList();
               datalist.add(getMcuConfig());
               componentList.put("configs",Arrays.asList(getMcuConfig()));

               templatePath = currentData.getTemplate();
               vars = currentData.getVariables();
               if (null == vars) {
                   vars = new ArrayList<Variable>();
               }

               vars.add(new Variable("main_h", "main.h"));     // For application code generation.
               vars.add(new Variable("bootMode", bootMode));
               vars.add(new Variable("HalExtiUseDefine", "true"));

               if(isMCUDualCore()){
                   vars.add(new Variable("McuDualCore", "1"));
               }

               vars.add(new Variable("hal_version", halVersion));

               // TZEN is "1" in secure mode, with Secure following the context; otherwise TZEN is
               // "0" and Secure "-1".
               if(mcu.getTrustZoneEnable()) {
                   vars.add(new Variable("TZEN", "1"));
                   if(context.isSecure())
                   {
                       vars.add( new Variable("Secure", "true"));
                   }
                   else{
                       vars.add( new Variable("Secure", "false"));
                   }
               }
               else {
                   vars.add(new Variable("TZEN", "0"));
                   vars.add( new Variable("Secure", "-1"));
               }

               String freeRTOSName = "FREERTOS";
               if(!cpucore.isEmpty() && isMCUDualCore()){
                   freeRTOSName = "FREERTOS_" + cpucore.replace("ARM Cortex-",""); 
               }
               
               // The RTOS flag is not added for a secure context.
               if(useFreeRtos(freeRTOSName) && !context.isSecure()){
                   vars.add(new Variable("FREERTOS", "true"));
               }
               if(useRNG()) {
                   vars.add(new Variable("RNG", "true"));
               }
               if(useUSB_HOST_MW()) {
                   vars.add(new Variable("USB_HOST", "true"));
               }
               
               if(useTouchSensing()){
                   vars.add(new Variable("TOUCHSENSING", "true"));
               }
               
               if(useResMgrUtility()){
                   vars.add(new Variable("RESMGR_UTILITY", "true"));
               }
               
               // With USBPD and a used GUI_INTERFACE, the board and PD type names come from that
               // IP's parameters.
               if(useUsbPD()) {
                   vars.add( new Variable("USBPD", "true"));
                   if(useGuiInterface()) {
                       vars.add(new Variable("GUI_INTERFACE", "true"));
                       vars.add(new Variable("BOARD_NAME", mcu.getIP("GUI_INTERFACE").getParameterValue("HWBoardVersionName",null)));
                       vars.add( new Variable("PD_TYPE_NAME", mcu.getIP("GUI_INTERFACE").getParameterValue("PDTypeName", null)));
                   }
               }
               if(useOpenAmp()){
                   vars.add( new Variable("OPENAMP", "true"));
               }
               if(isHalFullAssert()){
                   vars.add( new Variable("fullAssert", "true"));
               }

               if(isNoMain()){
                   vars.add(new Variable("noMain","true"));
               }else {
                   vars.add(new Variable("noMain", "false"));
               }

               IP eth = mcu.getIP("ETH");
               IP lwip = mcu.getIP("LWIP");
               // For the family named in the test, a used ETH in this context with no used LWIP
               // adds the ETH-without-LWIP flag and the context that initializes ETH.
               if("STM32H7".equals(mcu.getFamily()) &&  eth!= null && eth.isUsed() &&
                       getListOfUsedIP(context.getName()).contains("ETH") && ((!isMCUDualCore() && ((lwip == null) || (lwip!= null && !lwip.isUsed())))
                       || (lwip != null && !lwip.isUsed()) || (!getListOfUsedIP(context.getName()).contains("LWIP") && getListOfUsedIP(context.getName()).contains("ETH")))) {
                   vars.add(new Variable("H7_ETH_NoLWIP","1"));
                   vars.add(new Variable("ETH_Core", getIPCoreInitializer(eth)));
               }
               if(eth != null && eth.isUsed()){
                   //behavior differ mcu by mcu
                   List<RefParameter> curentParams = eth.getAllRequiredRefParametersVariable();
                   for (RefParameter param :  curentParams) {
                       Variable parmaVar = new Variable(param.getName(), eth.getParameterValue(param, param.getId()));
                       vars.add(parmaVar);
                   }
               }

               String sysName = "SYS";
              
               // Dual-core naming: a core "...-M4" uses "SYS_M4" and timebasePrefix "_M4", while
               // the M7 core uses "SYS" with prefix "_M7". Secure contexts use SYS_S. The prefix
               // is appended to the handler type, handler and source names but not to
               // timeBaseInterrupt.
               if(isMCUDualCore() && !core.isEmpty()){
            	   sysName = "SYS_" + core.replace("ARM Cortex-", ""); 
            	   if(isMCUDualCore() && core.endsWith("M7")) {
                	   sysName = "SYS";
                   }
                   timebasePrefix = "_" + core.toUpperCase().replace("ARM CORTEX-", "");
               }
                             
               if( mcu.getTrustZoneEnable() && context.isSecure()) {
                   sysName = "SYS_S";
               }

               IP sys = mcu.getIP(sysName);
               // The chosen system IP must exist, since it is dereferenced directly.
               tbInstance = sys.getParameterDefaultValue("instance");
               NvicVector timeBaseInterrupt = null;
               String timeBaseInterruptName = "";
               if(nvic != null && tbInstance != null) {
                   if (tbInstance.equals("RTC"))
                       vars.add(new Variable("timeBaseHandlerType"+timebasePrefix, "RTC_HandleTypeDef"));
                   else
                       vars.add(new Variable("timeBaseHandlerType"+timebasePrefix, "TIM_HandleTypeDef"));
                   timeBaseInterrupt = nvic.getTimebaseInterrupt();
                   if (timeBaseInterrupt != null){
                       timeBaseInterruptName = timeBaseInterrupt.getName();
                   }

                   vars.add(new Variable("timeBaseInterrupt", timeBaseInterruptName));
                   vars.add(new Variable("timeBaseHandler"+timebasePrefix, "h" + tbInstance.toLowerCase()));
                   if(!tbInstance.startsWith("RTC") && !tbInstance.startsWith("TIM")) {
                       if (timeBaseInterrupt != null) {
                           timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                           vars.add(new Variable("timeBaseSource" + timebasePrefix, "SysTick"));
                       } else {
                           vars.add(new Variable("timeBaseSource" + timebasePrefix, "None"));
                       }
                   }
                   else{
                       if (timeBaseInterrupt != null)
                           timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                       vars.add(new Variable("timeBaseSource" + timebasePrefix, tbInstance));
                   }
               }
               String cortx = cpucore.replace("ARM Cortex-", "CORTEX_");
               if(cortx.isEmpty()){
                   cortx = "CORTEX_M7";
               }
               IP cortex = MxSystem.getMxMcu().getIP(cortx);

               if(cortex != null) {
                   String iCache = cortex.getParameterValue("CPU_ICache", null);
                   if(iCache != null && !iCache.equals("Disabled"))
                       vars.add(new Variable("ICache",iCache));
                   String dCache = cortex.getParameterValue("CPU_DCache", null);
                   if(dCache != null && !dCache.equals("Disabled"))
                       vars.add(new Variable("DCache",dCache));

                   String mpuEnable_Value = cortex.getParameterValue("MPU_Control", null);
                   if(getDriverToBeUsed(cortx).equals("LL")){
                       vars.add(new Variable("LL_Used","true"));

                       HALvsLL mappignDefines = IPConfigManager.getMappingDefines(cortex);
                       HALvsLLItem item = mappignDefines.getLLDefine("MPU_Control","MPU_Control", mpuEnable_Value, cortex,null);
                       if(item != null)
                           mpuEnable_Value = item.getNewValue();
                   }else
                       vars.add(new Variable("LL_Used","false"));

                   if( mpuEnable_Value!= null && !mpuEnable_Value.equals("__NULL"))
                       vars.add(new Variable("mpuControl",mpuEnable_Value));
               }

          
               // The context's NVIC exposes its BSP EXTI handles to templates.
               List<NVICService.Handle> bspExtiHandler = nvic.getBspExtihandles();
               componentList.put("BspExtiHandler", bspExtiHandler);
               if(MxSystem.getMxMcu().getParser().checkCondition("USB_INTERRUPT_WAKEUP_ON") ||
                       MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_FS_INTERRUPT_WAKEUP_ON") ||
                       MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_HS_INTERRUPT_WAKEUP_ON"))
                   vars.add(new Variable("USB_INTERRUPT_WAKEUP", "true"));
               if (parser.checkCondition("S_FATFS_SDIO"))
                   vars.add(new Variable("S_FATFS_SDIO", "true"));

               if(nvic != null) {
                   String remapMacro = nvic.getRemapMacro("USB");
                   if (remapMacro != null)
                       vars.add(new Variable("USB_interruptRemapMacro", remapMacro));
               }

               vars.add(new Variable("isHalSupported", isHalSupported));

               if(isLLUsed()){
                   vars.add(new Variable("isLLUsed","true"));
               }
               if(isHALUsed()){
                   vars.add(new Variable("isHALUsed","true"));
               }
               if(getDriverToBeUsed("RCC").equals("LL")){
                   vars.add(new Variable("isClockLL","true"));
               }else{
                   vars.add(new Variable("isClockLL","false"));
               }


               if(isUsedMiddleware()){
                   vars.add(new Variable("isUsedMiddleware","true"));
               }


               IP gfxmmu = mcu.getIP("GFXMMU");
               if(gfxmmu != null && gfxmmu.isUsed()){
                   vars.add( new Variable("GFXMMUisUsed", "true"));
               }


               if(log.isDebugEnabled()) log.debug("generateOutputCode() - template path: " + templatePath);
               CodeResultPath = currentData.getOutputFile();

               // Record the generated file as a source or a header file
               if(CodeResultPath.endsWith(".c") || CodeResultPath.endsWith(".cpp"))
               {
                   addGeneratedFile(CodeResultPath,"source");
               }
               else
               {
                   addGeneratedFile(CodeResultPath,"header");
               }

               if(log.isDebugEnabled()) log.debug("generateOutputCode() - code result path: " + CodeResultPath);

               CodeEngine codeEngine = new CodeEngine(componentList,
                       templatePath,
                       CodeResultPath,
                       vars);
               // Call generate method to actualy generate code
               codeEngine.genCode();

               if(componentList.isEmpty()){
                   setStatus("WARNING", "Warning: No Configuration is done! Template code files are generated.");
               }
           }
       }
//******************************************************************************
//*public interfaces
//******************************************************************************
    public static void generateGPDSCOutputCode(List<CodeInput> CodeInputData) throws Exception 
    {
        // Emitter for GPDSC inputs: no condition test or null check per input, no data model, and
        // a smaller variable set. The time base comes from SYS or SYS_S as in the context-free
        // emitter, but a source other than RTC or TIM is always "SysTick".
        Iterator<CodeInput> dataIt = CodeInputData.iterator();
        Mcu mcu = MxSystem.getMxMcu();
        LogicalParser parser = mcu.getParser();
        NVICService nvic = mcu.getNVICService();
        while (dataIt.hasNext()) {
            CodeInput currentData = dataIt.next();
            Map componentList = currentData.getComponents();
            if (bUseGetHandle){
            	List handlers = new ArrayList();
            	handlers.add(CodeGenerator.getIpHandler());
            	componentList.put("handlers",handlers);
            }
            List templatesPath = new ArrayList();
            String templatePath = currentData.getTemplate();
            List<Variable> vars = currentData.getVariables();
            if(vars==null)
                vars = new ArrayList<Variable>();
            vars.add(new Variable("hal_version", halVersion));
            
            String freeRTOSName = "FREERTOS";
            if (!cpucore.isEmpty() &&  isMCUDualCore()){
            	freeRTOSName = "FREERTOS_" + cpucore.replace("ARM Cortex-", "");
            }
            if(useFreeRtos(freeRTOSName))	
            	vars.add(new Variable("FREERTOS","true"));
            if(useRNG())	
            	vars.add(new Variable("RNG","true"));
            if(useUSB_HOST_MW())	
            	vars.add(new Variable("USB_HOST","true"));
            
            String sysName = "SYS";
            if (mcu.getTrustZoneEnable()) {
            	List<Context> contextList = mcu.getContexts();
            	for (Context context : contextList) {
            		if( context.isSecure())
            			sysName ="SYS_S";
            	}
            }            
            IP sys = mcu.getIP(sysName);
            // SYS or SYS_S must exist, since it is dereferenced directly.
            String tbInstance = sys.getParameterDefaultValue("instance");
            NvicVector timeBaseInterrupt = null;
            String timeBaseInterruptName = "";
            if (nvic != null && tbInstance != null && !isMCUDualCore()) {
            	if(tbInstance.equals("RTC"))
            		vars.add(new Variable("timeBaseHandlerType", "RTC_HandleTypeDef"));
            	else
                	vars.add(new Variable("timeBaseHandlerType", "TIM_HandleTypeDef"));
                timeBaseInterrupt = nvic.getTimebaseInterrupt();
                if (timeBaseInterrupt != null) {
                	timeBaseInterruptName = timeBaseInterrupt.getName();
                }
                vars.add(new Variable("timeBaseInterrupt", timeBaseInterruptName));
                vars.add(new Variable("timeBaseHandler", "h" + tbInstance.toLowerCase()));
                if (tbInstance.startsWith("RTC") || tbInstance.startsWith("TIM")) {
                	if (timeBaseInterrupt != null)
                		timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                	vars.add(new Variable("timeBaseSource", tbInstance));
                } else { 
                	if (timeBaseInterrupt != null)
                		timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                	vars.add(new Variable("timeBaseSource", "SysTick"));
                }
            }
            // add ICache, DCache and MPU configurations
            String cortx = cpucore.replace("ARM Cortex-", "CORTEX_");
            if (cortx.isEmpty())
            	cortx = "CORTEX_M7";
            IP cortex = MxSystem.getMxMcu().getIP(cortx);
            if (cortex != null) {
                String iCache = cortex.getParameterValue("CPU_ICache", null);
                if (iCache != null && !iCache.equals("Disabled")) {
                	vars.add(new Variable("ICache",iCache));
                }
                String dCache = cortex.getParameterValue("CPU_DCache", null);
                if (dCache != null && !dCache.equals("Disabled")) {
                	vars.add(new Variable("DCache", dCache));
                }
                // The MPU value is used as read, without LL mapping.
                String mpuEnable_Value = MxSystem.getMxMcu().getIP(cortx).getParameterValue("MPU_Control", null);
                if(mpuEnable_Value != null && !mpuEnable_Value.equals("__NULL"))
                	vars.add(new Variable("mpuControl", mpuEnable_Value));
            }
 
            // add USB_INTERRUPT_WAKEUP variable when a USB wakeup interrupt is on
            if(MxSystem.getMxMcu().getParser().checkCondition("USB_INTERRUPT_WAKEUP_ON") 
            		||    MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_FS_INTERRUPT_WAKEUP_ON")
            		||    MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_HS_INTERRUPT_WAKEUP_ON"))
            	vars.add(new Variable("USB_INTERRUPT_WAKEUP", "true"));
            // flag FatFS used with SDIO
            if (parser.checkCondition("S_FATFS_SDIO")) {
            	vars.add(new Variable("S_FATFS_SDIO", "true"));
            }                
            // add the USB interrupt remap macro
            nvic = MxSystem.getMxMcu().getNVICService();
            if(nvic !=null){
            	String remapMacro = nvic.getRemapMacro("USB");
            	if( remapMacro !=null)
            		vars.add(new Variable("USB_interruptRemapMacro", remapMacro));
            }

            vars.add(new Variable("isHalSupported", isHalSupported));
            if(isLLUsed())
            	vars.add(new Variable("isLLUsed", "true"));
            	
            if(isHALUsed())
            	vars.add(new Variable("isHALUsed", "true"));
            if(isUsedMiddleware())
            	vars.add(new Variable("isUsedMiddleware", "true"));
                       
            if (log.isDebugEnabled()) {
                log.debug("generateOutputCode() - template path: " + templatePath);//$NON-NLS-1$
            }
            String CodeResultPath = currentData.getOutputFile();
            if(CodeResultPath.endsWith(".c") || CodeResultPath.endsWith(".cpp"))
                CodeGenerator.addGeneratedFile(CodeResultPath, "source");
            else
                CodeGenerator.addGeneratedFile(CodeResultPath, "header");

            if (log.isDebugEnabled()) {
                log.debug("generateOutputCode() - code result path: " + CodeResultPath);//$NON-NLS-1$
            }
            CodeEngine codeEngine = new CodeEngine(componentList, templatePath, CodeResultPath, vars);
            codeEngine.genCode();
            if (componentList.isEmpty() == true) {
                setStatus("WARNING", "Warning: No Configuration is done! Template code files are generated.");
            }
        }
    }    
    /**
     * Recomputes listOfUsedIP for every context of the MCU, keyed by context name, reusing the map
     * object; prepareFunctionList calls it before building function lists.
     */
    private static Map<String, List<String>> ComputeListOfUsedIP(){
    	if(listOfUsedIP == null)
    		listOfUsedIP = new HashMap<String, List<String>>();
    	else
    		listOfUsedIP.clear();
    	
    	Mcu mcu = MxSystem.getMxMcu();
    	Map<String, List<String>>result = null;  
    	mcu.getCores();
    	
    	List<Context> contextList = mcu.getContexts();
    	for (Context context : contextList) {
    		listOfUsedIP.put(context.getName(), ComputeListOfUsedIP(context));
    	}
    	return result;  
    }
 //******************************************************************************
 //*returns the list of used IP depending on the context name
 //******************************************************************************
    private static List<String> ComputeListOfUsedIP(Context context) {
        // Builds the generic used-IP names of one context. An IP is skipped when it is not used in
        // the context, is not a DMA initialized by this core, is not third-party, and is not the
        // FreeRTOS instance seen from a context ending "M33NS"; a null context keeps every IP.
        Mcu mcu = MxSystem.getMxMcu();
        String contextName = "";
        if(context != null)
        	contextName = context.getName();
        // Falls back to the default NVIC when the context has none; its instance name is the one
        // added at the end.
        NVICService nvic = mcu.getNVICService(context);
        if (nvic == null) nvic = mcu.getNVICService();
        String nvicinst = "NVIC";
        if(nvic != null) nvicinst = nvic.getInstanceName();
        List<String> result = null;
        boolean addNvic=false;
        String nvicIpName="";
        if (mcu.getInUseIPs() != null) {
            result = new ArrayList<String>();
            Iterator<IP> ipIt = mcu.getInUseIPs().iterator();
            while (ipIt.hasNext()) {
                IP currentIP = ipIt.next();
                String ipName = currentIP.getName();
                if(( !isIpUsed(context, currentIP.getInstanceName()))&&(!getDMACoreInitializers( currentIP).contains(contextName)) && (context  != null) && ((currentIP instanceof ThirdPartySw) == false) && !((currentIP.getInstanceName().equals("FreeRTOS")) && contextName.endsWith("M33NS"))){
                	continue;
                }

                // Third parties are listed by name when they support the context's core and have
                // at least one set mode.
                if( currentIP instanceof ThirdPartySw){
                	ThirdPartySw sw = (ThirdPartySw)currentIP;
                	if( !sw.isSupportedCore( context.getCoreName()))
                		continue;
                	if( currentIP.getModesSet().size() == 0) continue;//empty IP
                	if( result.contains(ipName)== false)
                		result.add(ipName);
                	continue;
                }
                // CORTEX_M7, CORTEX_M4 and BDMA* keep their names; any other name ending in digits
                // loses them, is cut at the first underscore and loses trailing digits again.
                // Example: "TIM15" gives "TIM", "USART2" gives "USART".
                if(ipName.equals("CORTEX_M7") || ipName.equals("CORTEX_M4") || ipName.startsWith("BDMA")) {                
                    // ipName will not change to create handle
                }
                else if (ipName.matches(".*\\d++")) {
                    while (ipName.matches(".*\\d++"))
                        ipName = ipName.substring(0, ipName.length() - 1);
                    String[] strtab = ipName.split("_");
                    if (strtab.length != 0)
                        ipName = strtab[0];
                    while (ipName.matches(".*\\d++"))
                        ipName = ipName.substring(0, ipName.length() - 1);
                }
                // U(S)ART variants collapse to USART, the pattern matching UART, USART and LPUART;
                // every USB_OTG_* name becomes USB_OTG.
                if (ipName.matches("L*P*US*ART"))
                    ipName = "USART";
                if (ipName.matches("USB_OTG.*"))
                    ipName = "USB_OTG";

                // IPs whose config file is "none" are left out. With HAL, RCC is not listed and
                // the NVIC is added once at the end, only when it has enabled vectors.
                if (result.contains(ipName) == false && !"none".equals(currentIP.getConfigFile())) {
                    if (mcu.isHALSupported()) {
                    		if(ipName.equals("RCC") || ipName.equalsIgnoreCase(nvicinst)) {
                    			if(ipName.equalsIgnoreCase(nvicinst)) {
                    				List<NvicVector> nvicVector = nvic.getEnabledVectors();
                    				if(!nvicVector.isEmpty()){
                    					addNvic=true;
                        				nvicIpName= ipName;
                    				}
                    			}
                    		}else
                    			result.add(ipName);
                    }
                    else
                        result.add(ipName);
                }
            }
        }
        if(addNvic)
            result.add(nvicinst);

        // RESMGR_UTILITY is removed from the list when in use.
        if(useResMgrUtility()) {
            int index = result.indexOf("RESMGR_UTILITY");
            if(index != -1)
                result.remove(index);
        }
        return result;
    }

//******************************************************************************
//*returns the list of used IP
//******************************************************************************
    public static List<String> getCompleteUsedIP() {
        // Unfiltered variant over all in-use IPs: same name reduction without the USART and
        // USB_OTG merge; with HAL, SYS*, DEBUG and RCC are left out, and NVIC, NVIC1 and NVIC2
        // count only when the default NVIC has enabled vectors.
        Mcu mcu = MxSystem.getMxMcu();
        List<String> result = new ArrayList<String>();
        List<IP>ipList =  mcu.getInUseIPs();
        if(ipList == null || ipList.isEmpty()) return result;
        
        result = new ArrayList<String>();
        Iterator<IP> ipIt = mcu.getInUseIPs().iterator();
        while (ipIt.hasNext()) {
            IP currentIP = ipIt.next();
            String ipName = currentIP.getName();
            if( currentIP instanceof ThirdPartySw){
            	if( currentIP.getAllModesSet().size() == 0) continue;//empty IP
            	if( result.contains(ipName)== false)
            		result.add(ipName);
            	continue;
            }
            if (ipName.matches(".*\\d++")) {
                while (ipName.matches(".*\\d++"))
                    ipName = ipName.substring(0, ipName.length() - 1);
                String[] strtab = ipName.split("_");
                if (strtab.length != 0)
                    ipName = strtab[0];
                while (ipName.matches(".*\\d++"))
                    ipName = ipName.substring(0, ipName.length() - 1);
            }
            if (result.contains(ipName) == false && !"none".equals(currentIP.getConfigFile())) {
                if (mcu.isHALSupported()) {
            		if(ipName.startsWith("SYS") || ipName.equals("DEBUG") || ipName.equals("RCC") || ipName.equalsIgnoreCase("NVIC") || ipName.equalsIgnoreCase("NVIC1") || ipName.equalsIgnoreCase("NVIC2")) {
            			if(ipName.equalsIgnoreCase("NVIC") || ipName.equalsIgnoreCase("NVIC1") || ipName.equalsIgnoreCase("NVIC2")) {
            				NVICService nvic = mcu.getNVICService();
            				List<NvicVector> nvicVector = nvic.getEnabledVectors();
            				if(!nvicVector.isEmpty())
		        				result.add(ipName);
            			}
            		} else
            			result.add(ipName);
                }
                else
                    result.add(ipName);
            }
        }
        return result;
    }

//******************************************************************************
//*returns the list of used IP
//******************************************************************************
    public static List<String> getCompleteUsedIP(Context context) {
        // Context-filtered variant, used to check which OTG core is available. NVIC1 or NVIC2
        // counts only when it is this context's NVIC instance and has enabled vectors; plain NVIC
        // is not listed with HAL, and no "none" config filter applies.
        Mcu mcu = MxSystem.getMxMcu();
        List<String> result = new ArrayList<String>();
        List<IP>ipList =  mcu.getInUseIPs();
        String nvicInstance = getNvicInstance(context);
        if(ipList == null || ipList.isEmpty()) return result;
        
        result = new ArrayList<String>();
        Iterator<IP> ipIt = mcu.getInUseIPs().iterator();
        while (ipIt.hasNext()) {
            IP currentIP = ipIt.next();
            if( isIpUsed(context, currentIP.getInstanceName())){
	            String ipName = currentIP.getName();
	            if( currentIP instanceof ThirdPartySw){
	            	if( currentIP.getAllModesSet().size() == 0) continue;//empty IP
	            	if( result.contains(ipName)== false)
	            		result.add(ipName);
	            	continue;
	            }
	            if (ipName.matches(".*\\d++")) {
	                while (ipName.matches(".*\\d++"))
	                    ipName = ipName.substring(0, ipName.length() - 1);
	                String[] strtab = ipName.split("_");
	                if (strtab.length != 0)
	                    ipName = strtab[0];
	                while (ipName.matches(".*\\d++"))
	                    ipName = ipName.substring(0, ipName.length() - 1);
	            }
	            if (result.contains(ipName) == false ) {
	                if (mcu.isHALSupported()) {
	            		if(ipName.startsWith("SYS") || ipName.equals("DEBUG") || ipName.equals("RCC")) {
	            			// not listed
	            		}
	            		else if(ipName.startsWith("NVIC") ) {
	            			if(ipName.equalsIgnoreCase("NVIC1") ) {
		            			if (nvicInstance.equals(ipName)){
		            				NVICService nvic = (NVICService) mcu.getIP("NVIC1");
		            				List<NvicVector> nvicVector = nvic.getEnabledVectors();
		            				if(!nvicVector.isEmpty())
		    	        				result.add(ipName);
		            			}
	            			} else if(ipName.equalsIgnoreCase("NVIC2") ) {
	            				if (nvicInstance.equals(ipName)){
		            				NVICService nvic = (NVICService) mcu.getIP("NVIC2");
		            				List<NvicVector> nvicVector = nvic.getEnabledVectors();
		            				if(!nvicVector.isEmpty())
		    	        				result.add(ipName);
		            			}
	            			} 
	            		} else
	                        result.add(ipName);
	                }
	                else
	                	result.add(ipName);
	
	            }
            }
        }
        return result;
    }

//******************************************************************************
//*returns the IP instances
//******************************************************************************
    
    public static List<IP> getIPInstances(String ipName, Context context) {
    	// Resolves a generic name to instances. An exact IP name other than USB* returns that IP
    	// alone, as do SYS on the family named in the test and the current core-config IP.
    	// Otherwise in-use IPs of the context, DMAs it initializes, or all IPs for a null context
    	// are matched by cleaned name, U(S)ART family, USB name when the cores share code, or HAL
    	// mode.
    	Mcu mcu = MxSystem.getMxMcu();       
        String contextName = "";
        String cortx = cpucore.replace("ARM Cortex-", "CORTEX_");
    	if(context != null)
        	contextName = context.getName();
        List<IP> ips = new ArrayList<IP>();
//for a single IP instance needed ( CORTEX_M7 or SYS) for example		
        if ((mcu.getIP(ipName) != null) && !(ipName.matches("USB.*"))) {
            ips.add(mcu.getIP(ipName));
           return ips;
        }
        List<String> instanceName = new ArrayList<String>();   
        if (mcu.getFamily().equals("STM32F1") && ipName.equals("SYS")) {
        	ips.add(mcu.getIP("SYS"));
        	return ips;
        }
        if (ipName.equals(cortx)) {
        	ips.add(mcu.getIP(cortx));
        	return ips;
        }

        Iterator<IP> periphIT = mcu.getInUseIPs().iterator();
        
		boolean separateUSB=false;

        // When middleware takes an OTG or USB core, the first mode's HAL mode of each core is
        // compared; differing or empty modes keep the cores separate. The USB IP's values
        // overwrite the FS ones.
        if(ipName.matches("USB.*") && !bUseGetHandle && ( getListOfIpsUsedByMW().contains("USB_OTG_HS") || getListOfIpsUsedByMW().contains("USB_OTG_FS") || getListOfIpsUsedByMW().contains("USB") )){
			String hs_mode="";
			String fs_mode="";
			String hs_halMode="";
			String fs_halMode="";

			List<String> stringList= null;
			IP fsIp= mcu.getIP("USB_OTG_FS");
			if(fsIp != null) {
				stringList =  fsIp.getAllModesNameSet();
				if(stringList.size()>0)
					fs_mode = stringList.get(0);
				fs_halMode = fsIp.getHalMode(fs_mode);
			}
			IP hsIp= mcu.getIP("USB_OTG_HS");
			if(hsIp != null) {
				stringList =  hsIp.getAllModesNameSet();
				if(stringList.size()>0)
					hs_mode = stringList.get(0);
				hs_halMode = hsIp.getHalMode(hs_mode);
			}
			IP Ip= mcu.getIP("USB");
			if(Ip != null) {
				stringList =  Ip.getAllModesNameSet();
				if(stringList.size()>0)
					fs_mode = stringList.get(0);
				fs_halMode = Ip.getHalMode(fs_mode);
			}
			if( !(hs_halMode.equals(fs_halMode)) ||  hs_halMode.equals("")  || fs_halMode.equals(""))
				separateUSB=true;
        }
        
        // Only names containing TIM are cleaned before matching, so "TIM1" becomes "TIM" and
        // matches every timer.
        if (ipName.contains("TIM"))
            ipName = cleanIPName(ipName);
        
        while (periphIT.hasNext()) {
            IP tmpPeriph = periphIT.next();
			if (( isIpUsed(context, tmpPeriph.getInstanceName())) || (getDMACoreInitializers( tmpPeriph).contains(contextName)) || (context  == null)){
                String periphIpName = cleanIPName(tmpPeriph.getName());

                if((!instanceName.contains(tmpPeriph.getInstanceName())) && ((periphIpName.equals(ipName)) || (ipName.matches("L*P*US*ART") && periphIpName.matches("L*P*US*ART")) 
                		|| (ipName.matches("USB_OTG.*") && periphIpName.matches("USB_OTG.*") && !separateUSB)) || (ipName.matches("USB") && periphIpName.matches("USB") && !separateUSB)) {
                    if (ips == null) ips = new ArrayList<IP>();
                    ips.add(tmpPeriph);
                    instanceName.add(tmpPeriph.getInstanceName());
                }
                else if(getHalModes(tmpPeriph).contains(ipName)) {
                	// An IP whose HAL modes include the requested name matches too.
                	ips.add(tmpPeriph);
                    instanceName.add(tmpPeriph.getInstanceName());
                }
            }
        }

//remove the IPs already used by the BSP bus IO and common drivers
        List<IP> tmp = new ArrayList<IP>();
        for(IP ip : ips)
        	tmp.add(ip);
        // The copy tmp is iterated so instances can be removed from ips safely; instances used by
        // either BSP driver are dropped.
        List<String> ipUSedWithBusIoDriver  = CodeGenerator.getListOfIpsUsedByBspBusIODriver();
        List<String> ipUSedWithBspCommonDriver = CodeGenerator.getListOfIpsUsedByBspCommonDriver();
        for(IP ip : tmp){
        	if(ipUSedWithBusIoDriver.contains(ip.getInstanceName())){
        		ips.remove(ip);
        	}
        	if(ipUSedWithBspCommonDriver.contains(ip.getInstanceName())){
        		ips.remove(ip);
        	}
        }
            
        return ips;
    }
  
  /**
   * Context-free variant of getIPInstances: every in-use IP is considered.
   */
  public static List<IP> getIPInstances(String ipName) {
    Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
  
    //Now add all used peripherals
    List<IP> ips = new ArrayList<>();
    String cortx = cpucore.replace("ARM Cortex-", "CORTEX_");
    if ((mcu.getIP(ipName) != null) && (!ipName.matches("USB.*"))) {
      ips.add(mcu.getIP(ipName));
      return ips;
    }
    List<String> instanceName = new ArrayList<>();
    
    if (mcu.getFamily().equals("STM32F1") && ipName.equals("SYS")) {
      ips.add(mcu.getIP("SYS"));
      return ips;
    }
    if (ipName.equals(cortx)) {
      ips.add(mcu.getIP(cortx));
      return ips;
    }
    Iterator<IP> periphIT = mcu.getInUseIPs().iterator();
    boolean separateUSB = false;
  
    if (ipName.matches("USB.*")
        && (!bUseGetHandle) && (
        getListOfIpsUsedByMW().contains("USB_OTG_HS") || 
            getListOfIpsUsedByMW().contains("USB_OTG_FS") || 
            getListOfIpsUsedByMW().contains("USB"))) {
      
      String hs_mode = "";
      String fs_mode = "";
      String hs_halMode = "";
      String fs_halMode = "";
      List<String> stringList = null;
      IP fsIp = mcu.getIP("USB_OTG_FS");
      if (fsIp != null) {
        stringList = fsIp.getAllModesNameSet();
        if (stringList.size() > 0) {
          fs_mode = stringList.get(0);
        }
        fs_halMode = fsIp.getHalMode(fs_mode);
      }
      IP hsIp = mcu.getIP("USB_OTG_HS");
  
      if (hsIp != null) {
        stringList = hsIp.getAllModesNameSet();
        if (stringList.size() > 0) {
          hs_mode = stringList.get((0));
        }
        hs_halMode = hsIp.getHalMode(hs_mode);
      }
      
      IP Ip = mcu.getIP("USB");
  
      if (Ip != null) {
        stringList = Ip.getAllModesNameSet();
        if (stringList.size() > 0) {
          fs_mode = stringList.get(0);
        }
        fs_halMode = Ip.getHalMode(fs_mode);
      }
      
      //two different IP Instances: check the hal Mode to know if the codeInput are different or not
      if (!(hs_halMode.equals(fs_halMode))
          || hs_halMode.equals("") || fs_halMode.equals("")) {
        separateUSB = true;
      }
    }
    
    if (ipName.contains("TIM")) {
      ipName = cleanIPName(ipName);
    }
    while (periphIT.hasNext()) {
      IP tmpPeriph = periphIT.next();
      String periphIpName = cleanIPName(tmpPeriph.getName());
      
      if (((!instanceName.contains(tmpPeriph.getInstanceName()))
          && ((periphIpName.equals(ipName))
          || (ipName.matches("L*P*US*ART") && periphIpName.matches("L*P*US*ART"))
          || (ipName.matches("USB_OTG.*") && (periphIpName.matches("USB_OTG.*"))
          && (!separateUSB)))) || (ipName.matches("USB") && (periphIpName.matches("USB"))
                            && (!separateUSB))) {
        if (ips == null) {
          ips = new ArrayList<>();
        }
        
        ips.add(tmpPeriph);
        instanceName.add(tmpPeriph.getInstanceName());
      } else if (getHalModes(tmpPeriph).contains(ipName)) {
        ips.add(tmpPeriph);
        instanceName.add(tmpPeriph.getInstanceName());
      }
    }

    // Remove ips that have to be used by BSP drivers
    List<IP> tmp = new ArrayList<>();
    for (IP ip : ips) {
      tmp.add(ip);
    }

    // Instances named in either BSP driver list are removed.
    List<String> ipUSedWithBusIoDriver =getListOfIpsUsedByBspBusIODriver();
    ipUSedWithBusIoDriver.addAll(getListOfIpsUsedByBspCommonDriver());
    for (IP ip : tmp) {
      if (ipUSedWithBusIoDriver.contains(ip.getInstanceName()))
        ips.remove(ip);
    }
    return ips;
  }
  
  /**
   * Return the list of HAL modes of one IP.
   *
   * @param ip the IP whose modes are read
   */
  private static List<String> getHalModes(IP ip) {
    // One HAL mode per mode name, empty strings included, in mode order.
    List<String> result = new ArrayList<>();
    List<String> modes = ip.getAllModesNameSet();
    for (String mode : modes) {
      result.add(ip.getHalMode(mode));
    }
    return result;
  }
  
  /**
   * Extract the used HalMode for one periph.
   *
   * @param ip the peripheral
   */
  public static String getUsedHalModes(IP ip) {
    // Returns the first non-empty HAL mode among the set modes, or "" when there is none.
    List<String> result = new ArrayList<>();
    List<Mode> modes = ip.getModesSet();
    for (Mode mode : modes) {
      String halmode = ip.getHalMode(mode.getName());
      if ((halmode != null) && (!halmode.isEmpty())) {
        return halmode;
      }
    }
    return ("");
  }
  
  /**
   * Remove 'digits' at the end of a periph
   * for instance USART1 becomes USART.
   *
   * @param ipName the peripheral name
   */
  private static String cleanIPName(String ipName) {
    // Example: "ABC2_DEF3" loses "3", is cut to "ABC2" at the underscore, then loses "2" to give
    // "ABC"; a name not ending in a digit, such as "USB_OTG_FS", is returned unchanged.
    if (ipName.matches(".*\\d++")) { // remove numbers at the end of the IP if any
      while (ipName.matches(".*\\d++")) {
        ipName = ipName.substring(0, ipName.length() - 1);
      }
      String[] strtab = ipName.split("_"); // keep the part before the first underscore
      if (strtab.length != 0) {
        ipName = strtab[0];
      }
      while (ipName.matches(".*\\d++")) {
        ipName = ipName.substring(0, ipName.length() - 1);
      }
    }
    return ipName;
  }
  
  
  
  /**
   * Status and message are replaced together, so a later WARNING overwrites an earlier ERROR.
   */
  public static void setStatus(String _status, String msg) {
    status = _status;
    resultMessage = msg;
  }
  
  public static String getStatus() {
    return status;
  }
  
  public static String getResultMessage() {
    return resultMessage;
  }
  
  public static void setResultMessage(String resultMessage) {
    CodeGenerator.resultMessage = resultMessage;
  }
  
  public static void setPppUsedModules(List<String> pppUsedModules) {
    CodeGenerator.pppUsedModules = pppUsedModules;
  }
  
  /**
   * Adds one HAL module name when absent.
   */
  public static void addPppUsedModules(String pppUsedModule) {
    if (!pppUsedModules.contains(pppUsedModule)) {
      
      CodeGenerator.pppUsedModules.add(pppUsedModule);
    }
  }
  
  public static void addPppUsedModulesList(List<String> pppUsedModule) {
    for (String pppmode : pppUsedModule) {
      if (!pppUsedModules.contains(pppmode)) {
       
        CodeGenerator.pppUsedModules.add(pppmode);
      }
    }
  }
  
  /**
   * Last l characters of s, or all of s when shorter. Example: ("abcdef", 3) gives "def".
   */
  static String stringEnd(String s, int l) {
    if (s.length() < l) {
      return s;
    }
    return s.substring(s.length() - l);
  }
  
  /**
   * True when the named IP exists and is in use; a hit also sets isFreeRTOSInUse, which
   * setProjectSettings copies on the next run.
   */
  static boolean useFreeRtos(String freeRTOSName) {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    IP freeRtos = mcu.getIP(freeRTOSName);
    if (freeRtos != null) {
      if (mcu.getInUseIPs().contains(freeRtos)) {
        isFreeRTOSInUse = true;
        return true;
      }
    }
    return result;
  }
  
  /**
   * Each use* helper below checks that the named IP exists and is in the MCU's in-use list.
   */
  static boolean useHSEM() {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    
    IP hsem = mcu.getIP("HSEM");
    
    if (hsem != null) {
      if (mcu.getInUseIPs().contains(hsem)) {
        return true;
      }
    }
    return result;
  }
  
  /**
   * RNG also needs its interrupt to be used in the default NVIC.
   */
  static boolean useRNG() {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    com.st.microxplorer.mcu.NVICService nvic = mcu.getNVICService();
    
    IP rng = mcu.getIP("RNG");
    
    if ((rng != null) && (nvic != null)) {
      if (mcu.getInUseIPs().contains(rng) && nvic.interruptIsUsed(rng.getName())) {
        return true;
      }
    }
    return result;
  }
  
  
  
  static boolean useUSB_HOST_MW() {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    
    IP usb_host = mcu.getIP("USB_HOST");
    if (usb_host != null) {
      if (mcu.getInUseIPs().contains(usb_host)) {
        return true;
      }
    }
    return result;
  }
  
  static boolean useTouchSensing() {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    
    IP touchSensing = mcu.getIP("TOUCHSENSING");
    if (touchSensing != null) {
      if (mcu.getInUseIPs().contains(touchSensing)) {
        return true;
      }
    }
    return result;
  }
  
  /**
   * Any in-use RESMGR_UTILITY instance is enough.
   */
  static boolean useResMgrUtility() {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    
    List<com.st.microxplorer.mcu.IP> resmgrUtilities = mcu.getIPs("RESMGR_UTILITY");
    for (IP resmgrUtility : resmgrUtilities) {
      if ((resmgrUtility != null) && (mcu.getInUseIPs()
          .contains(resmgrUtility))) {
        result = true;
        break;
      }
    }
    return result;
  }
  
  static boolean useUsbPD() {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    
    IP usbpd = mcu.getIP("USBPD");
    if (usbpd != null) {
      if (mcu.getInUseIPs().contains(usbpd)) {
        result = true;
      }
    }
    return result;
  }
  
  static boolean useGuiInterface() {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    
    IP guiInterfaceUtility = mcu.getIP("GUI_INTERFACE");
    if (guiInterfaceUtility != null) {
      if (mcu.getInUseIPs().contains(guiInterfaceUtility)) {
        result = true;
      }
    }
    return result;
  }
  
  static boolean useOpenAmp() {
    Mcu mcu = MxSystem.getMxMcu();
    boolean result = false;
    IP openAmps = mcu.getIP("OPENAMP");
    if (openAmps != null) {
      if (mcu.getInUseIPs().contains(openAmps)) {
        return true;
      }
    }
    return result;
  }
  
  public static void setKeepUserCode(boolean _keepUserCode) {
    
    keepUserCode = _keepUserCode;
  
  }
  
  public static boolean isKeepUserCode() {
    
    return keepUserCode;
  }
  
  public static List<CodeInput> getIPCodeInputFromCache(String ip) {
    return codeInputCache.get(ip);
  }
  
  /**
   * Instance names of in-use third parties with at least one set mode.
   */
  public static List<String> getListOfUsedThirdParty() {
    List<IP> usedIPs = com.st.microxplorer.mxsystem.MxSystem.getMxMcu().getInUseIPs();
    List<String> result = new ArrayList<>();
    for (IP ip : usedIPs) {
      if (ip instanceof ThirdPartySw
          && !ip.getAllModesSet().isEmpty()) {
        result.add(ip.getInstanceName());
      }
    }
    return result;
  }
  
  public static String getTpl_Path() {
    
    // The external template folder field holds a variable name: the environment variable of that
    // name is read first, then the system property; null when neither is set.
    String sTpl_Path = System.getenv(sExternalTemplateFolder);
    if (sTpl_Path == null) {
      sTpl_Path = System.getProperty(sExternalTemplateFolder);
    }
    return sTpl_Path;
  }
  
  public static String getDest_Path() {
    
    // Same lookup for the external destination folder.
    String sDest_Path = System.getenv(sExternalDestinationFolder);
    if (sDest_Path == null) {
      sDest_Path = System.getProperty(sExternalDestinationFolder);
    }
    
    return sDest_Path;
  }
  
  //API to expose pin label description
  
  
  public static LinkedHashMap<String, String> getLabeldefines() {
    return labeldefines;
  }
  
  /**
   * Rebuilds the pin label defines for main.h from the HAL-used pins of the given context name.
   * Each labelled pin gives <label>_Pin and <label>_GPIO_Port, mapped to LL defines when GPIO is
   * not HAL, plus <label>_EXTI_IRQn for an EXTI pin whose vector is enabled.
   */
  public static void setLabeldefines(String core) {
    
    labeldefines = new LinkedHashMap<>();
    NVICService nvic = getNvicService(core);
    List<Pin> pinoutData = IPConfigManager.getOnlyHALUsedPins(core);
    IP gpio = com.st.microxplorer.mxsystem.MxSystem.getMxMcu().getGpioService();
    
    for (Pin pin : pinoutData) {
      
      String label = pin.getPinLabel();
      pin.getMappedSignal();
      if (!label.isEmpty()) {
        
        HALvsLL mappignDefines = null;
        if (!getDriverToBeUsed("GPIO").equals("HAL")) {
          mappignDefines = IPConfigManager.getMappingDefines(gpio);
        }
        
        
        // items only tells whether the label has text before a "[" or ")"; the define name is
        // built from the whole label.
        Pattern p = Pattern.compile("[\\[\\)]");// the pattern to search for
        String[] items = p.split(label, 0);
        
        if (!items[0].isEmpty()) {
          String label_f = items[0];
          
          try {
            // Example: label "Led Green [x](y)" loses the bracket and parenthesis parts, is
            // trimmed, and has spaces and punctuation turned into "_", giving "Led_Green".
            label_f = label.replaceAll("\\[.*\\]", "")
                .replaceAll("\\(.*\\)", "")
                .trim()
                .replaceAll("\\p{Space}+", "_")
                .replaceAll("\\p{Punct}", "_")
                .replaceAll("\\W", "_");
            
          } catch (Exception e) {
            e.printStackTrace();
          }
          
          // A label already defined, compared after stripping the _Pin, _GPIO_Port, _PIN and
          // _GPIO_PORT suffixes, gets the port letter and pin number appended: a second "LED" on
          // GPIOB pin GPIO_PIN_3 gives "LEDB3_Pin".
          boolean exist = false;
          Set<String> keys = labeldefines.keySet();
          for (String k : keys) {
            String formattedKey = k.replaceAll("_Pin", "")
                .replaceAll("_GPIO_Port", "")
                .replaceAll("_PIN", "")
                .replaceAll("_GPIO_PORT", "");
            if (formattedKey.equals(label_f)) {
              exist = true;
              break;
            }
          }
          String pinLabelValue = pin.getGPIOParameterValue("GPIO_Pin");
          String AFLabelValue = pin.getGPIOParameterValue("GPIO_AF");
          List<String> clks = IPConfigManager.getClkEnaleFucnt("GPIO", pin.getName(), "Pin", "",
                                                               getDriverToBeUsed("GPIO"));
          String clkEnableLabelValue = null;
          String clkDisableLabelValue = null;
          if ((clks != null) && (!clks.isEmpty())) {
            clkEnableLabelValue = clks.get(0);
            if (!clkEnableLabelValue.endsWith(")")) {
              clkEnableLabelValue = clkEnableLabelValue + "()";
            }
            clkDisableLabelValue = clks.get(0).replace("ENABLE", "DISABLE").replace("EnableClock", "DisableClock");
            
            if (!clkDisableLabelValue.endsWith(")")) {
              clkDisableLabelValue = clkDisableLabelValue + "()";
            }
          }
          String portLabelValue = pin.getGPIOParameterValue("GPIOx");
          if ((portLabelValue != null) && (pinLabelValue != null)) {
            
            String p_n_extended = pinLabelValue.replace("GPIO_PIN_", "");
            
            if (exist) {
              String p_n_ = portLabelValue.replace("GPIO", "");
              label_f = label_f + p_n_ + p_n_extended;
            }
            String labelDefPin = label_f + "_Pin";
            String labelDefPinPIN = label_f + "_PIN";
            String labelDefAF = label_f + "_AF";
            String labelDefClkEnable = label_f + "_CLK_ENABLE()";
            String labelDefClkDisable = label_f + "_CLK_DISABLE()";
            String labelDefInstance = label_f + "_GPIO_Port";
            String labelDefInstancePORT = label_f + "_GPIO_PORT";
            
            if (!getDriverToBeUsed("GPIO").equals("HAL") && (mappignDefines != null)) {
              
              HALvsLLItem item = mappignDefines.getLLDefine("GPIO_Pin", "Pin", pinLabelValue, gpio, null);
              if (item != null) {
                pinLabelValue = item.getNewValue();
              }
              item = mappignDefines.getLLDefine("GPIOx", "GPIOx", portLabelValue, gpio, null);
              if (item != null) {
                portLabelValue = item.getNewValue();
              }
              item = mappignDefines.getLLDefine("GPIO_AF", "GPIO_AF", AFLabelValue, gpio, null);
              if (item != null) {
                AFLabelValue = item.getNewValue();
              }
              
            }
            
            labeldefines.put(labelDefPin, pinLabelValue);
            labeldefines.put(labelDefInstance, portLabelValue);
            String irq = "EXTI_IRQn";
            if (pin.getMappedSignal().contains("GPXTI")) {
              // The number parsed from GPIO_PIN_<n> selects the EXTI vector of that line.
              int pin_n = new Integer(p_n_extended);
              irq = nvic.getExtiVector(pin_n);
              NvicVector vector = nvic.getInterrupt(irq);
              if (vector != null && vector.isEnabled()) {
                
                String labelDefIRQ = label_f + "_EXTI_IRQn";
                String labelDefIRQVal = irq;
                labeldefines.put(labelDefIRQ, labelDefIRQVal);
              }
            }
          }
        }
      }
    }
    
    
  }
  
  /**
   * First definition of the current list for the IP, or null.
   */
  private static fctDefinition searchFunctionDef(String ipName) {
    for (fctDefinition fct : functionList) {
      if (fct.getIpName().equals(ipName)) {
        return fct;
      }
    }
    return null;
  }
  
  /**
   * Finds the first definition of the all-context list for the IP and context name; on the family
   * named in the test a definition with an empty core also matches. A hit whose IP was queued by
   * addRestInstance is reset first.
   */
  private static fctDefinition searchFunctionDefPerCore(String ipName, String core) {
    for (fctDefinition fct : allFunctionList) {
      if (fct.getIpName().equals(ipName)
          && ((com.st.microxplorer.mxsystem.MxSystem.getMxMcu().getFamily().equals("STM32MP1")
          && fct.getCore().isEmpty()) ||
          fct.getCore().equals(core))) {
        if (listofreserIP.contains(ipName)) {
          fct.resetSettings();
        }
        return fct;
      }
    }
    return null;
  }
  
  /**
   * This variant compares the core upper-cased with dashes and spaces as underscores, and needs
   * the function name to contain functionName.
   */
  private static fctDefinition searchFunctionDefPerCore(String ipName, String core, String functionName) {
    
    for (fctDefinition fct : allFunctionList) {
      if (fct.getIpName().equals(ipName)
          && fct.getFunctionName().contains(functionName) &&
          fct.getCore().equals(core.toUpperCase()
                                   .replace("-", "_")
                                   .replace(" ", "_"))) {
        if (listofreserIP.contains(ipName)) {
          fct.resetSettings();
        }
        return fct;
      }
    }
    return null;
  }
  
  /**
   * First definition of the current list for the IP whose name contains fctName, or null.
   */
  private static fctDefinition searchFunctionDef(String ipName, String fctName) {
    for (fctDefinition fct : functionList) {
      if (fct.getIpName().equals(ipName)
          && fct.getFunctionName().contains(fctName)) {
        return fct;
      }
    }
    return null;
  }
  
  /**
   * Refreshes the per-context instance lists and used-IP lists, then builds function lists: one
   * under key "" for a single context outside the families starting "STM32MP", else one per cube
   * context. allFunctionList is replaced by their union and the reset queue is emptied.
   */
  public static Map<String, ArrayList<fctDefinition>> prepareFunctionList() {
    Map<String, ArrayList<fctDefinition>> result = new HashMap<>();
    List<fctDefinition> newAllFunctionList = new ArrayList<>();
    setUsedIpInstancePerCubeContext();

    ComputeListOfUsedIP();
    
    com.st.microxplorer.mxsystem.MxSystem.getMxMcu().getCores();
    if (!isMCUMultiContext() && !com.st.microxplorer.mxsystem.MxSystem.getMxMcu().getFamily().startsWith("STM32MP")) {
      String core = "";
      ArrayList<fctDefinition> functionListForCore =
          prepareFunctionList(null);
      result.put(core, functionListForCore);
      newAllFunctionList.addAll(functionListForCore);
    } else {
      for (Context context : com.st.microxplorer.mxsystem.MxSystem.getMxMcu().getContexts()) {

        if (context.getGenType().equalsIgnoreCase("cube")) {
          // functionList is cleared before each context so each list is built from that context's
          // stored definitions.
          clearFunctionList();
          
          ArrayList<fctDefinition> functionListForCore =
              prepareFunctionList(context);
          result.put(context.getName(), functionListForCore);
          newAllFunctionList.addAll(functionListForCore);
        }
      }
    }
    allFunctionList = new ArrayList<>();
    allFunctionList.addAll(newAllFunctionList);
    listofreserIP.clear();
    return result; // Map<core,list<fctDefinition>>
  }
  
  
  public static List<MwFile> ExpandFiles(MwFile component, String ipName) {
    List<MwFile> result = new ArrayList<>();
    String path = component.getFullName();
    String subDir = path.substring(0, path.length() - 3);
    if (component.getName().startsWith("*.")) {
      specificExtension = path.substring(component.getFullName().indexOf("."));
      File dir = new File(repositoryFolder + "/" + path.substring(0, path.length() - 4));
      File[] clFileList = dir.listFiles(filterSearchSpecificFiles);
      if (clFileList != null) {
        for (int i = 0; i < clFileList.length; i++) {
          MwFile newFile =
              new MwFile(subDir + clFileList[i].getName(), component.getCategory());
          newFile.setIpName(ipName);
          newFile.setVersion(component.getVersion());
          newFile.setCondition(component.getCondition());
          result.add(newFile);
        }
      }
    } else {
      result.add(component);
    }
    return result;
  }
  
  public static Map<String, RefComponent> getListOfComponentForGPDSC() {
    return listOfComponentForGPDSC;
  }

	/**
	 * 
	 * @return the list off all function used with the name of the function
	 */
	public static ArrayList<fctDefinition> prepareFunctionList(final Context context){
		// Builds the ranked init-function list of one context, reusing stored definitions so
		// user-chosen ranks and drivers are kept, and adding missing ones.
		String contextName="";
		if(context != null)
			contextName = context.getName();
		if(context != null)
			log.debug("Start prepareFunctionList("+contextName+")");
		else
			log.debug("Start prepareFunctionList()");
		// TINY_LPM and SEQUENCER never get init functions.
		List<String> instancesToIgnore = new ArrayList<String>();
		instancesToIgnore.add("TINY_LPM");
		instancesToIgnore.add("SEQUENCER");
		List<String> ipList = getListOfUsedInstances(context);
		listOfIpUsedByBspComponent = getListOfIPUsedWithBsp(context);
		// The BSP lists are recomputed for the context; the common driver names are then appended
		// to the bus IO list, so the filters below treat both drivers through it.
		listOfIpsUsedByBspBusIODriver = CodeGenerator.computeListOfIpsUsedByBspBusIODriver(context);
		listOfIpsUsedByBspCommonDriver = CodeGenerator.computeListOfIpsUsedByBspCommonDriver(context);
		LinkedHashMap<String, LinkedHashMap<String,String>> defaultList = CodeGenerator.getDefaultFunctionList(context);
		listOfIpsUsedByBspBusIODriver.addAll(getListOfIpsUsedByBspCommonDriver());
		int i =1;

		//Remove the functions whose instance is ignored, no longer in the instances list,
		// or handled by middleware or BSP drivers
		List<fctDefinition> unusedIP = new ArrayList<fctDefinition>();
		List<String> listOfUsedIPsWithMw = getListOfIpsUsedByMW();
		List<String> listOfUsedIPsWithBSP = getListOfIpsUsedByBSP();
		// Stored definitions are dropped when ignored, used by middleware or BSP drivers, or no
		// longer used: with one context, an IP missing from the instances; with several, an IP
		// missing from the instances whose core is this context.
		if(!allFunctionList.isEmpty()) {

			for(fctDefinition fct: allFunctionList)	{
				if(		! instancesToIgnore.contains(fct.getIpName())
						&&
						( isMCUMultiContext() == false || ipList.contains(fct.getIpName()) || fct.getCore().equals(contextName) == false )
						&& ( isMCUMultiContext() == true || ipList.contains(fct.getIpName()) )
						&& listOfUsedIPsWithMw.contains(fct.getIpName()) == false
						&& listOfIpsUsedByBspBusIODriver.contains(fct.getIpName()) == false
						&& listOfIpsUsedByBspCommonDriver.contains(fct.getIpName()) == false

						) {
					continue;
				}

				unusedIP.add(fct);
			}
			for(fctDefinition fct : unusedIP) {
				allFunctionList.remove(fct);
			}
			i =1;
			i = allFunctionList.size()+1;

		}
		// Definitions kept for this context are ranked 1..n in stored order, and i becomes the
		// next free rank.
		functionList = getFunctionList(contextName);
		
		i =1;
		for(fctDefinition fct : functionList) {
			fct.setRank(i);
			i++;
		}
		i = functionList.size()+1;
		
		//Create GPIO init function if required
		LinkedHashMap<String, String> periphInits = defaultList.get("Peripherals");
		// A missing GPIO init is inserted at rank 1 and every other function moves down one rank.
		if(isGPIOUsed(contextName) && searchFunctionDefPerCore("GPIO",contextName)==null) {			
			fctDefinition fct = new fctDefinition(1, "GPIO", "GPIO", periphInits.get("GPIO"),false);
			fct.setCore(contextName);
			functionList.add(fct);
			for(fctDefinition f: functionList) {
				if(!f.getIpName().equals("GPIO")) {
					int r = f.getRank(); 
					f.setRank(r+1);
				}
			}
			i++;
		}

		// BDMA NODES ARE USED -------------------------------------
		if(isBDMAUsed(contextName) && searchFunctionDefPerCore("BDMA",contextName)==null) {
			// A missing DMA-type init (BDMA, BDMA1, BDMA2, DMA, MDMA) takes rank i, and every
			// function other than GPIO and DMA-type ones moves down one rank.
			fctDefinition fct = new fctDefinition(i, "BDMA", "BDMA", periphInits.get("BDMA"),false);
			fct.setCore(contextName);
			functionList.add(fct);
			for(fctDefinition f: functionList) {
				if( !( f.getIpName().equals("GPIO") || f.getIpName().equals("DMA")|| f.getIpName().startsWith("BDMA")|| f.getIpName().equals("MDMA"))) {
					int r = f.getRank(); 
					f.setRank(r+1);
				}
			}
			i++;
		}
		if(isBDMA1Used(contextName) && searchFunctionDefPerCore("BDMA1",contextName)==null) {
			fctDefinition fct = new fctDefinition(i, "BDMA1", "BDMA1", periphInits.get("BDMA1"),false);
			fct.setCore(contextName);
			functionList.add(fct);
			for(fctDefinition f: functionList) {
				if( !( f.getIpName().equals("GPIO") || f.getIpName().equals("DMA")|| f.getIpName().startsWith("BDMA")|| f.getIpName().equals("MDMA"))) {
					int r = f.getRank(); 
					f.setRank(r+1);
				}
			}
			i++;
		}
		if(isBDMA2Used(contextName) && searchFunctionDefPerCore("BDMA2",contextName)==null) {
			fctDefinition fct = new fctDefinition(i, "BDMA2", "BDMA2", periphInits.get("BDMA2"),false);
			fct.setCore(contextName);
			functionList.add(fct);
			for(fctDefinition f: functionList) {
				if( !( f.getIpName().equals("GPIO") || f.getIpName().equals("DMA")|| f.getIpName().startsWith("BDMA")|| f.getIpName().equals("MDMA"))) {
					int r = f.getRank(); 
					f.setRank(r+1);
				}
			}
			i++;
		}

		// DMA NODE IS USED -------------------------------------
		if(isDMAUsed(contextName) && searchFunctionDefPerCore("DMA",contextName)==null) {
			fctDefinition fct = new fctDefinition(i, "DMA", "DMA", periphInits.get("DMA"),false);
			fct.setCore(contextName);
			functionList.add(fct);
			for(fctDefinition f: functionList) {
				if(!( f.getIpName().equals("GPIO") || f.getIpName().equals("DMA") || f.getIpName().startsWith("BDMA") || f.getIpName().equals("MDMA") )) {
					int r = f.getRank(); 
					f.setRank(r+1);
				}
			}
			i++;
		}
		// MDMA NODE IS USED -------------------------------------
		if(isMDMAUsed(contextName) && searchFunctionDefPerCore("MDMA",contextName)==null) {
			fctDefinition fct = new fctDefinition(i, "MDMA", "MDMA", periphInits.get("MDMA"),false);
			fct.setCore(contextName);
			functionList.add(fct);
			for(fctDefinition f: functionList) {
				if( !( f.getIpName().equals("GPIO") || f.getIpName().equals("DMA")|| f.getIpName().startsWith("BDMA")|| f.getIpName().equals("MDMA"))) {
					int r = f.getRank(); 
					f.setRank(r+1);
				}
			}
			i++;
		}
		// Each peripheral init name from the default list either creates a definition at rank i
		// with the IP's current driver, unless it is GPIO, DMA-type or BSP-driven, or renames the
		// stored one. IPs used with a BSP component are marked not generated and not static; RCC
		// is not static.
		for(String instance : periphInits.keySet()) {
			if(instancesToIgnore.contains(instance))
				continue;

			fctDefinition fct = searchFunctionDefPerCore(instance, contextName);

			IP ip = MxSystem.getMxMcu().getIP(instance);

			// The instance must exist on the MCU, since its instance name is read in this test.
			if( fct==null && ! instance.equals("GPIO") && ! instance.equals("DMA")&& ! instance.startsWith("BDMA")&& ! instance.equals("MDMA") && listOfIpsUsedByBspBusIODriver.contains(ip.getInstanceName()) == false && listOfIpsUsedByBspCommonDriver.contains(ip.getInstanceName()) == false) {

				String driver = getDriverToBeUsed(ip.getInstanceName());
				fct = new fctDefinition(i, instance, ip.getName(), periphInits.get(instance),null,driver,contextName);
				fct.setCore(contextName);
				functionList.add(fct);

				if(listOfIpUsedByBspComponent.contains(fct.getIpName()) || listOfUsedIPsWithBSP.contains(fct.getIpName()) ) {
					fct.setIsNotGenerated(true);
					fct.setBspUsed(true);
					fct.setIsStatic(false);
				}
				if(instance.equals("RCC")) {
					fct.setIsStatic(false);
				}				

				i++;
			} else {
				if(fct!=null) {

					if(periphInits.get(instance)!=null && listOfIpsUsedByBspBusIODriver.contains(ip.getInstanceName()) == false) {
						fct.setFunctionName(periphInits.get(instance));
						if(listOfUsedIPsWithBSP.contains(instance)) {
							fct.setIsNotGenerated(true);
							fct.setBspUsed(true);
							fct.setIsStatic(false);
						}
					}
				}

			}
		}
		
		//create the middleware init functions
		LinkedHashMap<String,String> mwdphInits = defaultList.get("Middlewares");

		// Middleware inits get a new definition at rank i typed "middleware"; the WPAN instance
		// named in the test uses APPE_Init, and every middleware init is non-static.
		for(String instance : mwdphInits.keySet()) {


			if(	instancesToIgnore.contains(instance))
				continue;

			fctDefinition fct = searchFunctionDefPerCore(instance, contextName);

			if(fct == null ) {
				IP ip =  MxSystem.getMxMcu().getIP(instance);

				fct = new fctDefinition(i, instance, ip.getName(), mwdphInits.get(instance),false);	
				fct.setCore(contextName);
				if(fct != null && "STM32_WPAN".equals(instance)) {
					fct.setFunctionName("APPE_Init");
				}
				fct.setIpType("middleware");
				functionList.add(fct);
				i++;
			}
			else {
				if("STM32_WPAN".equals(instance)) {
					fct.setFunctionName("APPE_Init");
				}
			} 
			if(fct!=null ){
				fct.setIsStatic(false);
			}




		}

		//sort function list according to previous rank.
		ArrayList<fctDefinition> tmp = new ArrayList<fctDefinition>();
		// Each function is placed at index rank-1 from a snapshot; a rank outside 1..size leaves
		// that slot as it was, and of two equal ranks the later one keeps the slot. Example: ranks
		// 2, 1, 3 for A, B, C give B, A, C.
		tmp.addAll(functionList);
		
		for(fctDefinition fct : tmp) {
			int rank = fct.getRank();
			if(rank >0 && rank<=functionList.size()) {
				functionList.set(rank -1, fct);
			}
		}
		
		// remove existing thirdparty software
		List<fctDefinition> functionListToRemove = new ArrayList<fctDefinition>();
		// Stored third-party definitions are removed and, when any were, the rest are renumbered
		// 1..n before new third-party entries are added.
		for(fctDefinition fct :functionList ) {
			if(fct.getIpType().contentEquals("thirdparty")) {
				functionListToRemove.add(fct);
			}
		}
		
		for(fctDefinition fct : functionListToRemove) {
			functionList.remove(fct);
		}
		
		int k=1;
		if(functionListToRemove.isEmpty() == false) {
			for(fctDefinition fct : functionList) {
				fct.setRank(k);
				k++;
			}
			i=functionList.size()+1;
		}
		
		//Create thirdparty functions (init and process)
		LinkedHashMap<String,String> swPackInits = defaultList.get("ThirdParties");

		// Each third party gets an init definition at rank i and a process definition at rank i+1
		// named by replacing "Init" with "Process"; both are non-static.
		for(String instance : swPackInits.keySet()) {


			if(	instancesToIgnore.contains(instance))
				continue;

			String fctName = swPackInits.get(instance);
			ThirdPartySw ip =(ThirdPartySw) MxSystem.getMxMcu().getIP(instance);
			boolean isfunctionGenerated = false;

			fctDefinition fct = new fctDefinition(i, instance, ip.getName(), fctName,false);	
			fct.setCore(contextName);
			fct.setIpType("thirdparty");
			fct.setIsStatic(false);
			functionList.add(fct);
			
			String userProcess = fctName.replace(INIT_CTE, PROCESS_CTE);
			fct = new fctDefinition(i+1, instance, ip.getName(), userProcess,false);	
			fct.setCore(contextName);
			fct.setIpType("thirdparty");
			fct.setIsStatic(false);
			functionList.add(fct);

		}

		log.debug("End prepareFunctionList()");

		// Listeners are told that the function list changed.
		MxSystem.MxFirePropertyChange("FctUpdates", "", "Never Mind");
		// Equal definitions are dropped, keeping first occurrences.
		functionList = removeDoublons(functionList);
		return functionList;

	}

	/**
	 * Applies driver choices to the current list: drops DDR entries and, for databases before
	 * DB.5.0.50, PWR and VREFBUF* entries; copies the driver from driversIPList for LL-capable
	 * IPs, every timer sharing the "TIM" entry; UCPD is set to LL.
	 */
	public static ArrayList<fctDefinition> getFunctionList() {
		for(int i=0; i<functionList.size(); i++) {
			fctDefinition fct = functionList.get(i);
			//special case for DDR
			if(fct.getIpgenericName().matches("DDR")) {
				functionList.remove(i);
			}
			if(isDBversionOlderThan("DB.5.0.50")) {
				if(fct.getIpgenericName().matches("PWR")||(fct.getIpgenericName().startsWith("VREFBUF"))) {
					functionList.remove(i);	
				}
			}
			boolean supported;
			if(fct.getIpgenericName().startsWith("TIM")) {
				supported = isIPLLSupported("TIM");
			} else {
				supported = isIPLLSupported(fct.getIpgenericName());
			}

			if( supported) {
				if(fct.getIpgenericName().startsWith("TIM")&& (driversIPList.get("TIM" )!= null) ) {
					fct.setDriver(driversIPList.get("TIM"));
				} else if(driversIPList.containsKey(fct.getIpgenericName())) {
					fct.setDriver(driversIPList.get(fct.getIpgenericName()));
				}
			} 

			if(fct.getIpgenericName().equals("UCPD") )
				fct.setDriver("LL");
		}
		return functionList;
	}
	/**
	 * Definitions of the given context from the all-context list, or all of them for an empty
	 * name; the new list holds the same definition objects.
	 */
	public static ArrayList<fctDefinition> getFunctionList(String core) {
		ArrayList<fctDefinition> result = new ArrayList<fctDefinition>();
		for(fctDefinition fct : allFunctionList) {  
			if(core.isEmpty() == false && fct.getCore().equals(core) == false) {
				continue;
			}
			result.add(fct);
		}
		return result;
	}
	/**
	 * Same driver pass over the all-context list, which is then replaced by a de-duplicated copy.
	 */
	public static ArrayList<fctDefinition> getAllFunctionList() {
		for(int i=0; i<allFunctionList.size(); i++) {
			fctDefinition fct = allFunctionList.get(i);
			//special case for DDR
			if(fct.getIpgenericName().matches("DDR")) {
				allFunctionList.remove(i);
			}
			if(isDBversionOlderThan("DB.5.0.50")) {
				if(fct.getIpgenericName().matches("PWR")||(fct.getIpgenericName().startsWith("VREFBUF"))) {
					allFunctionList.remove(i);	
				}
			}
			boolean supported;
			if(fct.getIpgenericName().startsWith("TIM")) {
				supported = isIPLLSupported("TIM");
			} else {
				supported = isIPLLSupported(fct.getIpgenericName());
			}

			if( supported) {
				if(fct.getIpgenericName().startsWith("TIM")&& (driversIPList.get("TIM" )!= null) ) {
					fct.setDriver(driversIPList.get("TIM"));
				} else if(driversIPList.containsKey(fct.getIpgenericName())) {
					fct.setDriver(driversIPList.get(fct.getIpgenericName()));
				}
			} 

			if(fct.getIpgenericName().equals("UCPD") )
				fct.setDriver("LL");
		}
		allFunctionList = removeDoublons(allFunctionList);
		return allFunctionList;
	}
	public static void clearFunctionList() {
		functionList.clear();
	}
	public static void clearAllFunctionList() {
		allFunctionList.clear();
	}
	/**
	 * A shallow clone is stored: the stored list is independent of the caller's, the definitions
	 * are shared.
	 */
	public static void setFunctionList(ArrayList<fctDefinition> functionList) {
		CodeGenerator.functionList =(ArrayList<fctDefinition>) functionList.clone();
	}
	public static void setAllFunctionList(ArrayList<fctDefinition> functionList) {
		CodeGenerator.allFunctionList =(ArrayList<fctDefinition>) functionList.clone();
	}
	public static void addFunctionList(fctDefinition functionList) {
		CodeGenerator.functionList.add(functionList);
	}
	/**
	 * Instance names used in the context, plus DMAs it initializes, plus "GPIO" when pins are
	 * used.
	 */
	public static List<String> getListOfUsedInstances(final Context context){
		String contextName="";
		if(context != null)
			contextName = context.getName();
		List<IP> ips = MxSystem.getMxMcu().getInUseIPs();
		List<String> usedInstances = new ArrayList<String>();
		for(IP ip : ips) {	
			if(isIpUsed(context, ip.getInstanceName())  || getDMACoreInitializers(ip).contains(contextName))
				usedInstances.add(ip.getInstanceName());

		}
		if(isGPIOUsed(contextName))
			usedInstances.add("GPIO");
		return usedInstances ;

	}
	/**
	 * IP names used in the context, plus GPIO and DMA when used.
	 */
	public static List<String> getListOfUsedIPName(final Context context){
		List<IP> ips = MxSystem.getMxMcu().getInUseIPs();
		List<String> usedInstances = new ArrayList<String>();
		String contextName="";
		if(context != null)
			contextName = context.getName();
		for(IP ip : ips) {	
			if(isIpUsed(context, ip.getInstanceName()) ) {
				usedInstances.add(ip.getName());
			}

		}
		if(isGPIOUsed(contextName)) {
			usedInstances.add("GPIO");
		}
		if(isDMAUsed(contextName)) {
			usedInstances.add("DMA");
		}
		return usedInstances ;

	}
	public static List<String> getCustomerTemplatesList() {
		return customerTemplatesList;
	}
	public static void setCustomerTemplatesList(List<String> customerTemplatesList) {
		CodeGenerator.customerTemplatesList = customerTemplatesList;
	}
	/**
	 * Non-free pins of the MCU pinout, in pinout order.
	 */
	private static List<Pin> getUsedPins() {
		List<Pin> result = new ArrayList<Pin>();
		List<Pin> pins =  MxSystem.getMxMcu().pinOut;
		Iterator<Pin> pinsIT = pins.iterator();
		while(pinsIT.hasNext()) {
			Pin tmpPin = pinsIT.next();
			if(log.isDebugEnabled()) {					
				log.debug("IPConfigManager: pinlout info Pin: "+tmpPin.getName()+ ", signal: "+ tmpPin.getMappedSignal() + ", mode: " );
			}
			if(tmpPin.isFree()==false) {
				result.add(tmpPin);
			}
		}
		return result;
	}
	/**
	 * GPIO counts as used when the context has used pins or free pins are to be set analog.
	 */
	public static boolean isGPIOUsed(final String context) {
		if(IPConfigManager.getUsedPins(context).isEmpty() && (freePinsAsAnalog == false)) {
			return false;
		}

		return true;
	}
	/**
	 * Each DMA-type check looks up the exact generic name in the context's used-IP list; an empty
	 * name checks every context.
	 */
	public static boolean isDMAUsed(final String core) {

		if(getListOfUsedIP(core).contains("DMA"))
			return true;
		return false;
	}
	public static boolean isBDMAUsed(final String core) {

		if(getListOfUsedIP(core).contains("BDMA"))
			return true;
		return false;
	}
	public static boolean isBDMA1Used(final String core) {

		if(getListOfUsedIP(core).contains("BDMA1"))
			return true;
		return false;
	}
	public static boolean isBDMA2Used(final String core) {

		if(getListOfUsedIP(core).contains("BDMA2"))
			return true;
		return false;
	}
	public static boolean isMDMAUsed(final String core) {

		if(getListOfUsedIP(core).contains("MDMA"))
			return true;
		return false;
	}
	/**
	 * Compares by the second field, then by the fourth; the third is ignored and an empty database
	 * version counts as DB.4.0.80. Example: DB.5.0.40 against DB.5.0.50 is older, DB.6.0.10 is
	 * not; a malformed string returns false, after a failed assert when assertions are on.
	 */
	public static boolean isDBversionOlderThan(String DbVersionMax) {

		String MxDbVersion = MxSystem.getMxSystem().getMxDataBaseVersion();
		if (MxDbVersion.isEmpty())
			MxDbVersion = "DB.4.0.80";
		// versions have the form "DB.<main>.<x>.<secondary>"
		String[] MxDbVersionFields = MxDbVersion.split("\\.");
		String[] DbVersionMaxFields = DbVersionMax.split("\\."); 
		int MxMainVersion;
		int MainVersionMax;
		if (MxDbVersionFields.length != 4) {
			assert false : "Bad Mx Data Base Version";
			return false;
		}
		if (DbVersionMaxFields.length != 4) {
			assert false : "Bad argument DbVersionMax";
			return false;
		}
		MxMainVersion = Integer.parseInt(MxDbVersionFields[1]);
		MainVersionMax = Integer.parseInt(DbVersionMaxFields[1]);
		if (MxMainVersion < MainVersionMax) {
			return true;
		} else if (MxMainVersion == MainVersionMax) {	
			int MxSecondaryVersion = Integer.parseInt(MxDbVersionFields[3]);
			int SecondaryVersionMax = Integer.parseInt(DbVersionMaxFields[3]);
			if (MxSecondaryVersion < SecondaryVersionMax)
				return true;
		} 
		return false;
	}

	/**
	 * Same comparison for the database version the loaded project was saved with.
	 */
	public static boolean isLoadedDBversionOlderThan(String DbVersionMax) {

		String MxDbVersion = MxSystem.getMxSystem().getMxVersionLoaded();
		if (MxDbVersion.isEmpty())
			MxDbVersion = "DB.4.0.80";

		// versions have the form "DB.<main>.<x>.<secondary>"
		String[] MxDbVersionFields = MxDbVersion.split("\\.");
		String[] DbVersionMaxFields = DbVersionMax.split("\\."); 
		int MxMainVersion;
		int MainVersionMax;
		if (MxDbVersionFields.length != 4) {
			assert false : "Bad Mx Data Base Version";
			return false;
		}
		if (DbVersionMaxFields.length != 4) {
			assert false : "Bad argument DbVersionMax";
			return false;
		}
		MxMainVersion = Integer.parseInt(MxDbVersionFields[1]);
		MainVersionMax = Integer.parseInt(DbVersionMaxFields[1]);
		if (MxMainVersion < MainVersionMax) {
			return true;
		} else if (MxMainVersion == MainVersionMax) {	
			int MxSecondaryVersion = Integer.parseInt(MxDbVersionFields[3]);
			int SecondaryVersionMax = Integer.parseInt(DbVersionMaxFields[3]);
			if (MxSecondaryVersion < SecondaryVersionMax)
				return true;
		} 
		return false;
	}


	/**
	 * True only for databases below major version 5 whose last field is below current. Example:
	 * DB.4.0.80 with 100 is true, DB.5.0.10 with 100 is false.
	 */
	public static boolean isDBversionOlderThan(int current) {
		
		String MxDBVersion = MxSystem.getMxSystem().getMxDataBaseVersion();
		if (MxDBVersion.isEmpty())
			MxDBVersion = "DB.4.0.80";
		String[] elems = MxDBVersion.split("\\.");
		int MxVersionInt = Integer.parseInt(elems[3]);
		int MajorMxVersionInt = Integer.parseInt(elems[1]); 
		if( (MxVersionInt < current) && (MajorMxVersionInt < 5))
			return true;		
		return false;
	}     

	 /**
	  * Builds init names for the used IPs of the context and collects middleware instances into
	  * usedMiddlewareList for getAllRefComponents. DEBUG, PWR, DMA-type, RCC, NVIC and VREFBUF
	  * names are skipped; instances taken by middleware or BSP drivers, all instances with
	  * bUseGetHandle, and third parties get no name.
	  */
	 private static List<String> returnFunctionList(List<String> ipList, List<IP> usedMiddlewareList, Context context) {
	   List<String> ipFunctionName = new ArrayList<>();
	   MxSystem.getMxMcu();
		// Iterate in all IP to generate Ip Term in Init function
	   for (Iterator<String> ipIt = ipList.iterator(); ipIt.hasNext();) {
		   IP instIt;
				String ipName = ipIt.next();
							
				String ipn;
		// Skip DEBUG, PWR, DMA, RCC, NVIC and VREFBUF
           	getNvicInstance(context);

				if (ipName.equalsIgnoreCase("SYS") 
						&& ipName.equalsIgnoreCase("SYS_S") 
						&& ipName.equalsIgnoreCase("SYS_NS") 
						|| ipName.equals("DEBUG") || ipName.equals("PWR"))
					continue;
				if (ipName.startsWith("DMA") || ipName.equalsIgnoreCase("BDMA") || ipName.equalsIgnoreCase("MDMA"))
					continue;			
				if (ipName.equalsIgnoreCase("RCC"))
					continue;
				if (ipName.startsWith("NVIC"))
					continue;
				if (ipName.equalsIgnoreCase("VREFBUF"))
					continue;
				// Retrieve list of instances for the generic IP
				List<IP> instances = getIPInstances(ipName, context);
				if (instances == null)
					continue;

	   	for (IP it : instances) {
			String instanceName;
			String ipVoidName;
			String realIPName;
			ConfigModel instanceConfigModel = null;
			IPConfigModel ipConfigModel = null;
  		  instIt = it;
 	
		  if (bUseGetHandle || getListOfIpsUsedByMW().contains(instIt.getInstanceName()) || listOfIpsUsedByBspBusIODriver.contains(instIt.getInstanceName()) || listOfIpsUsedByBspCommonDriver.contains(instIt.getInstanceName())) {
			  continue;
		  }
			   // Get Ip Config Model
			   instanceName = instIt.getInstanceName();
			   ipn =instIt.getInstanceName();
			   ipVoidName = "MX_" + instanceName;
			   if(instIt instanceof ThirdPartySw){
				   continue;
			   }
			   else if(instIt instanceof Middleware) {
				   usedMiddlewareList.add(instIt);
				   continue;
			   } else {

				   instanceConfigModel = IPConfigManager.getIpInstanceConfigModel(ipn);
			   }
			// Add MX_<IPName>_Init when current IP has no associated model
			if (instanceConfigModel == null) {
				// MX_<instance>_Init is used unless the instance config model has a HAL mode
				// different from its real IP name and the instance is not FMC/FSMC, a timer or
				// CEC, which gives MX_<instance>_<halMode>_Init.
				ipVoidName += "_Init";
			} else { 
				// Add MX_<IPName>_Init when the model has no HAL mode
				if (instanceConfigModel.getHalMode().equals("")) {
					ipVoidName += "_Init";
				} else {
					// Add MX_<IPName>_<HalMode>_Init unless the HAL mode is the IP name itself or the IP is FSMC/FMC, TIM or CEC
					String halMode = instanceConfigModel.getHalMode();
					realIPName = instanceConfigModel.getRealIpName();
					
					if ((halMode.equals(realIPName)) || (instanceName.matches("FS*MC")) || (instanceName.matches(".*TIM.*") ||  instanceName.matches(".*CEC"))) {						
						ipVoidName += "_Init";
					} else {						
						ipVoidName += "_" + halMode + "_Init";
					}
				}				
			} 

			ipFunctionName.add(ipVoidName);
		 }
	   }		
		 return ipFunctionName;
 }
 	   
	 /**
	  * For non-middleware instances of an IP, gathers sub-component mode keys and defines from the
	  * given config models, as getAllRefComponents does for middleware. It then adds the IP's
	  * stored component files to the compile list and builds GPDSC components: one per
	  * sub-component, named by cSub and holding the main files plus its selected files, or,
	  * without sub-components, one under the cgroup except COMMON.
	  */
	 public static void getRefComponentsFileForIP(String ipName, List<ConfigModel> ipConfigModelData, Context context) throws DbException {
				String contextName = "";
				if ( context != null) {
					contextName = context.getName();
				}
				if (!listOfRefComponentDB.isEmpty()) {
				    List<String> keyOfRefComponenetList = new ArrayList<String>();
					keyOfRefComponenetList.add(ipName); 
					List<IP> ipInstances = getIPInstances(ipName,  context);
					for(IP instanceName: ipInstances) {
			   			if(!(instanceName instanceof Middleware)) {
			   				
					   List<String> middlewareModes = new ArrayList<String>();
					   List<Mode> mwModes = instanceName.getModesSet();
					   if (mwModes != null) {
						   for(Mode mode: mwModes) {
							   List<Config> configs = new ArrayList<>();
							   for(ConfigModel model:ipConfigModelData) {
								   configs.addAll(model.getConfigs());
							   }
							   
							   for(Config config: configs) {
								   if(config!=null) {
									   List<String> componentList = config.getComponentList();
									   if (componentList != null) {
										for(String refcomponent: componentList) {
										   String[] refComponentElems = refcomponent.split(":");
										   if (refComponentElems.length == 3) {
											   middlewareModes.add(refComponentElems[2]);
   											} else if (refComponentElems.length == 4) { 
   												if (!refComponentElems[3].startsWith("$")) {
   												middlewareModes.add(refComponentElems[2].concat(":").concat(refComponentElems[3]));
   												} else {
	   												String paramName = refComponentElems[3].replace("$", "");
	   												RefParameter refParameter = instanceName.getRefParameter(paramName);
	   												String variant = "";
	   												if (refParameter != null) {
	   													variant = instanceName.getParameterValue(refParameter);
	   												}
	   												if (variant != null) {
	   												  middlewareModes.add(refComponentElems[2].concat(":").concat(variant));
	   												} else {
			   											  middlewareModes.add(refComponentElems[2]);   													
	   												}
												}
	 										}
										}
									   }
							   
									   List<Variable> defineList = config.getDefineList();
								       for(Variable def :  defineList) {
								    	   Variable defToGenerate = new Variable(def.getName(), def.getValue(), def.getType());
								    	   defToGenerate.setCondition(def.getCondition());
								    	    if (conditionIsResolved(def.getCondition(), context.getCoreName()) ) {
								    	    		String defValue = defToGenerate.getValue();
								    	    		
								    	    		if (defValue != null) {     		  
								    	    			if (defValue.startsWith("$")) {
								    	    				RefParameter refparam = instanceName.getRefParameter(defValue.replace("$", ""));
								    	    				if (refparam != null) {
								    	    					String val = instanceName.getParameterValue(refparam);
								    	    					defToGenerate.setValue(val);	    	    								    	    			
								    	    				}
								    	    			} 
								    	    		}
								    	    		addGeneratedDefine(defToGenerate);

								    	    		addGeneratedDefineMap(defToGenerate, context.getName());
								    	    }
								       }
								   }
							   }
						   }	
					   }
					   
				    List<RefComponent> refComponents = listOfRefComponentDB.get(ipName);
					if (refComponents != null) {
					   for (RefComponent refComp:refComponents) {
						   List<MwFile> mwFileForGPDSC = new ArrayList<>();
						   List<MwFile> mwFiles = refComp.getFiles();
						   if (mwFiles != null) {
						   for(MwFile mxfile:mwFiles) {
							   String category;
							   String refComonentName = mxfile.getFullName();
							   category = mxfile.getCategory();
							   String condition = mxfile.getCondition();
							   // Only files whose condition is standalone without FREERTOS,
							   // FreeRTOS with it, or absent, empty, "empty" or "all" are taken;
							   // other conditions are skipped here.
							   if ((condition != null) && condition.equalsIgnoreCase("standalone") &&  !getListOfUsedIP(contextName).contains("FREERTOS")){
								   addFileToCompile(refComonentName, category);
								   mwFileForGPDSC.add(mxfile);
							   } else if ((condition != null) && condition.equalsIgnoreCase("FreeRTOS") &&  getListOfUsedIP(contextName).contains("FREERTOS")){
								   addFileToCompile(refComonentName, category);
								   mwFileForGPDSC.add(mxfile);
							   } else if ((condition == null) || condition.isEmpty() || condition.equals("empty") || condition.equalsIgnoreCase("all") ) {
								   addFileToCompile(refComonentName, category);
								   mwFileForGPDSC.add(mxfile);						  
							   } 
						   }
						   }
						   List<SubComponent> subComponents = refComp.getSubComponents();
						   if(subComponents != null) {
							   for (SubComponent subComp: subComponents) {
								   List<MwFile> submwFileForGPDSC = new ArrayList<>();
								   submwFileForGPDSC.addAll(mwFileForGPDSC);
								   String variant = subComp.getcVariant();
								   String cSub = subComp.getcSub();			
								   if (variant != null && !variant.isEmpty()) {
									   cSub = subComp.getcSub().concat(":").concat(variant);
								   }
								   if (middlewareModes.contains(cSub) || cSub.equals(compilerName)) {	
									   List<MwFile> subMwFiles = subComp.getFiles();
									    if(subMwFiles!= null) {
											  for (MwFile mxfile: subMwFiles) {
												   String category;
												   String refComonentName = mxfile.getFullName();
												   category = mxfile.getCategory();
												   String condition = mxfile.getCondition();
												   if ((condition != null) && condition.equalsIgnoreCase("standalone") &&  !getListOfUsedIP(contextName).contains("FREERTOS")){
													   addFileToCompile(refComonentName, category);
													   submwFileForGPDSC.add(mxfile);
												   } else if ((condition != null) && condition.equalsIgnoreCase("FreeRTOS") &&  getListOfUsedIP(contextName).contains("FREERTOS")){
													   addFileToCompile(refComonentName, category);
													   submwFileForGPDSC.add(mxfile);											   
												   } else if ((condition == null) || condition.isEmpty() || condition.equals("empty") || condition.equalsIgnoreCase("all") ) {
													   addFileToCompile(refComonentName, category);
													   submwFileForGPDSC.add(mxfile);	
												   }
											   }
										   }
								   } else {
															  
									   // For a GPDSC toolchain target, unselected compiler
									   // sub-components are listed for GPDSC but not compiled.
									   if (targetToolChain.equals("GPDSC") && (cSub.equals("GCC") || cSub.equals("IAR") || cSub.equals("Keil"))) {
										   List<MwFile> subMwFiles = subComp.getFiles();
										    if(subMwFiles!= null) {
												  for (MwFile mxfile: subMwFiles) {
													   String condition = mxfile.getCondition();
													   if ((condition != null) && condition.equalsIgnoreCase("standalone") &&  !getListOfUsedIP(contextName).contains("FREERTOS")){
														   submwFileForGPDSC.add(mxfile);
													   } else if ((condition != null) && condition.equalsIgnoreCase("FreeRTOS") &&  getListOfUsedIP(contextName).contains("FREERTOS")){
														   submwFileForGPDSC.add(mxfile);											   
													   } else if ((condition == null) || condition.isEmpty() || condition.equals("empty") || condition.equalsIgnoreCase("all") ) {
														   submwFileForGPDSC.add(mxfile);	
													   }
												   }
											   }
									   }								   
								   }
								   RefComponent newComp = new RefComponent(subComp.getcSub(), subComp.getcSub(), subComp.getcVersion());
								   newComp.setFiles(submwFileForGPDSC);
								   listOfComponentForGPDSC.put(newComp.getCgroup(), newComp);
							   }
						   } else {
							if (!refComp.getCgroup().equals("COMMON")) {
							   RefComponent newComp = new RefComponent(refComp.getcClass(), refComp.getCgroup(), refComp.getcVersion());
							   newComp.setFiles(mwFileForGPDSC);
							   listOfComponentForGPDSC.put(newComp.getCgroup(), newComp);
							}
						   }
					   }					
		   	   }
				} 		
			}
	   	 }	 		
	 }

   /**
    * Decides HAL or LL for an instance. SYS* and NVIC names use HAL when any function uses HAL,
    * else LL when the MCU has LL configs. UCPD is LL. Otherwise the first definition with that
    * instance name decides; VREFBUF, PWR and GPIO without one follow the same HAL/LL rule, and
    * anything else defaults to HAL.
    */
   public static String getDriverToBeUsed(String ipName) {
	   if (ipName.startsWith("SYS") || ipName.equals("NVIC") | ipName.equals("NVIC1") | ipName.equals("NVIC2")) {
		   if (isHALUsed()) {
			   return "HAL";
		   }
		   if (isMCULLSupported()) {
			   return "LL";
		   }
	   }
	   if (ipName.toUpperCase().startsWith("UCPD")) {
		   return "LL";
	   }
	   if (!allFunctionList.isEmpty()) {
		   for (fctDefinition ipdetail : allFunctionList) {
			   if (ipdetail.getIpName().equals(ipName)) {
				   return ipdetail.getDriver();
			   }
		   }
	   }
	   MxSystem.getMxMcu().getFamily();
	   if (ipName.startsWith("VREFBUF") || ipName.startsWith("PWR") || ipName.startsWith("GPIO")) {
		   if (isHALUsed()) {
			   return "HAL";
		   }
		   if (isMCULLSupported()) {
			   return "LL";
		   }
	   }
	   return "HAL";
   }

   /**
    * Collects the drivers of every definition with this generic name, all timers together when the
    * name starts with TIM, and returns "HAL_LL" when both appear. SYS* and ICACHE use the global
    * rule; no definition gives HAL.
    */
   public static String getDriverToBeUsedForIP(String ipName) {
	   if (ipName.startsWith("SYS") || ipName.equalsIgnoreCase("ICACHE")) {
		   if (isHALUsed()) {
			   return "HAL";
		   }
		   if (isMCULLSupported()) {
			   return "LL";
		   }
	   }
	   boolean isHalUsed = false;
	   boolean isLlUsed = false;
	   if (!allFunctionList.isEmpty()) {
		   for (fctDefinition ipdetail : allFunctionList) {
			   if (ipdetail.getIpgenericName().equals(ipName)) {
				   if (ipdetail.getDriver().equals("LL")) {
					   isLlUsed = true;
				   } else {
					   isHalUsed = true;
				   }
			   }
			   // All TIM instances share one driver choice
			   if (ipName.startsWith("TIM") && ipdetail.getIpgenericName().startsWith("TIM")) {
				   if (ipdetail.getDriver().equals("LL")) {
					   isLlUsed = true;
				   } else {
					   isHalUsed = true;
				   }
			   }
		   }
	   }
	   if (isHalUsed && isLlUsed) {
		   return "HAL_LL";
	   }
	   if (isHalUsed) {
		   return "HAL";
	   }
	   if (isLlUsed) {
		   return "LL";
	   }
	   return "HAL";
   }

   public static Map<String, String> getDriversIPMap() {
	   return driversIPMap;
   }

   public static void setDriversIPMap(Map<String, String> driversIPMap) {
	   CodeGenerator.driversIPMap = driversIPMap;
   }

   public static void addDriversIPMap(String ipName, String driver) {
	   driversIPMap.put(ipName, driver);
   }

   public static Map<String, List<CodeInput>> getListTmpToInclude() {
	   return listTmpToInclude;
   }

   public static void addListTmpToInclude(Map<String, List<CodeInput>> listTmpToInclude) {
	   CodeGenerator.listTmpToInclude = listTmpToInclude;
   }
   
   /**
    * For each used IP, finds IP config models in its generic inputs and, for each call-library
    * template found under the database path, prepares a temp output named after the template with
    * ".ftl" turned into ".tmp", e.g. ".../foo.ftl" gives <workspace>/<tmp>/foo.tmp. One input per
    * IP is kept, the last template found, and each is emitted on its own.
    */
   private static void generateTempLibCallLibMethod(List<String> ipList, Context context)
		   throws DbException, Exception {

	   Map<String, CodeInput> temparoryInputs = new HashMap<> ();
	   for (String targetPeriph : ipList) {
		   IP ip = MxSystem.getMxMcu().getIP(targetPeriph);
		   List<CodeInput> ipCodeInput = null;
		   if (!codeInputCache.containsKey(targetPeriph)) {
			   ipCodeInput = IPConfigManager.getIPGenericCodeInputs(targetPeriph, context);
			   // Inputs loaded here are cached only for IPs used by middleware.
			   if (ip != null && getListOfIpsUsedByMW().contains(ip.getName())) {
				   codeInputCache.put(targetPeriph, ipCodeInput);
			   }
		   } else {
			   ipCodeInput = codeInputCache.get(targetPeriph);
		   }
		   if (ipCodeInput != null) {
			   List<String> temporaryTemplates = new ArrayList<> ();
			   for (CodeInput input : ipCodeInput) {
				   Map<String, List> datas = input.getComponents(); 
				   for (String key : datas.keySet()) {
					   if(datas.get(key) instanceof List) {
						   List dataIn = datas.get(key);
						   if (dataIn != null && !dataIn.isEmpty()) {
							   if (dataIn.get(0) instanceof IPConfigModel) {
								   for (Iterator i = dataIn.iterator(); i.hasNext();) {
									   IPConfigModel configModel = (IPConfigModel)i.next();
									   List<ConfigModel> ipConfigModels = configModel.getConfigModelList();
									   for (ConfigModel conf : ipConfigModels) {
										   temporaryTemplates.addAll(conf.getTemplateCallLib());
										   for (String temp :conf.getTemplateCallLib()) {
											   String template = getCodeGendbPath().concat(temp);
											   File tempFile = new File(template);
											   if (tempFile.exists()) {
												   String[] tmpArray = temp.split("/");
												   String filesName = tmpArray[(tmpArray.length - 1)];
												   String output = projectSettings.getWorkSpace() + "/" + projectSettings.getTmpFolder().concat("/" + filesName.replace(".ftl", ".tmp"));
												   CodeInput tempCodeInput = new CodeInput(datas,template,output);
												   temparoryInputs.put(targetPeriph, tempCodeInput);
											   } else {
												   log.error("ERROR: temporary template " + template + " is missing");
											   }
										   }
									   }
								   }
							   }
						   } 
					   }
				   }
			   }
		   }
	   }
	   for(String key: temparoryInputs.keySet()) {
		   List<CodeInput> codeInputList = new ArrayList<>(); 
		   CodeInput newCodeInput = temparoryInputs.get(key);
		   codeInputList.add(newCodeInput);
		   generateOutputCode(codeInputList, context);
	   }
   }
   
   /**
    * True when any function of the current context uses LL.
    */
   public static boolean isLLUsed() {
			boolean result  = false;
			for (fctDefinition fct : functionList) {
				if (fct.getDriver().equals("LL")) {
					return true;
				}
			}
			return result;
		}
   
   /**
    * Same test limited to definitions of one context name in the all-context list.
    */
   public static boolean isLLUsed(String context) {
			boolean result  = false;
			for (fctDefinition fct : allFunctionList) {
				if (fct.getDriver().equals("LL") && fct.getCore().equals(context)) {
					return true;
				}
			}
			return result;
		}
   
   /**
    * True when the FLASH_IRQn condition holds, when a system IP's time base starts with RTC or
    * TIM, when HSEM is used, when no function definitions exist yet, or when any definition uses
    * HAL.
    */
   public static boolean isHALUsed() {
			boolean result  = false; 
			Mcu mcu = MxSystem.getMxMcu();
			
			if (mcu.getParser().checkCondition("FLASH_IRQn")) {
				return true;
			}
			List<IP> sysList = new ArrayList<>();
			String sysName = "SYS";  
			if (mcu.getTrustZoneEnable()) {
				List<Context> contextList = mcu.getContexts();
				for (Context context : contextList) {
	                if(context.isSecure()) {
	                     sysName = "SYS_S";
	                }
				}
			}
			IP sys = mcu.getIP(sysName);
			if (sys != null) {
				sysList.add(sys);
			} else {	
				// Without a plain SYS, a dual-core MCU of the family named in the test checks each
				// core's SYS_<core>, with SYS for the M7 core.
				if (isMCUDualCore() && (sys == null) && (mcu.getFamily().equals("STM32H7"))) {
					for (String core : mcu.getCores()) {
						String sysN = "SYS_" + core.replace("ARM Cortex-", "");
						if (isMCUDualCore() && core.endsWith("M7")) {
							sysN = "SYS";
						}
						if (mcu.getIP(sysN) != null) {
							sysList.add(mcu.getIP(sysN));
						}
					}
				} 
			
			 if (mcu.getTrustZoneEnable()) {
				List<Context> contextList = mcu.getContexts();
				for (Context context : contextList) {
	                if(context.isSecure()) {
	                     sysName = "SYS_S";
	                }
				}
			 }
			 if (mcu.getIP(sysName) != null) {
					   sysList.add(mcu.getIP(sysName));
			 }			
				
		  }
			for (IP system: sysList) {
				String tbInstance = system.getParameterDefaultValue("instance");
	   			if ((tbInstance!= null && (tbInstance.startsWith("RTC") || tbInstance.startsWith("TIM")) ) || useHSEM()) {
	   				return true;
	   			}
	   		}
			if (allFunctionList.size() == 0) {
				return true;
			}
			for (fctDefinition fct : allFunctionList) {
				if (fct.getDriver().equals("HAL")) {
					return true;
				}
			}
			return result;
         }

 public static McuDataModel getMcuConfig() {
	 return mcuConfig;
 }

 /**
  * True when any in-use IP is middleware.
  */
 public static boolean isUsedMiddleware() {
	 Mcu mcu = MxSystem.getMxMcu();
	 List<IP> usedIpList = mcu.getInUseIPs();
	 for (IP ip: usedIpList) {
		 if (ip instanceof Middleware) {
		   return true;
		 }
	 }
	 return false;
 }

	/**
	 * Generates the license text into the temporary folder of the workspace.
	 * 
	 * @param core
	 * @throws Exception
	 */
	private static void generateLicenceText(String core) throws Exception {
		// Chooses the BSD license template, or the other license template when any middleware is
		// used, resolves it for the MCU, and emits license.tmp into the workspace temp folder when
		// the template exists.
		String template = projectSettings.getTemplateDirectory().concat("/BSD_License.ftl");

		if (isUsedMiddleware()) {
			template = projectSettings.getTemplateDirectory().concat("/Ultimate_Liberty_License.ftl");
		}

		// Get file path from database
		template = DbFinder.getFilePathLinkedToMcu(template);

		List<CodeInput> codeInputData = new ArrayList<>();

		try {
			Map<String, List> data = new HashMap<>();
			List<Variable> vars = new ArrayList<>();

			File tempFile = new File(template);
			if (tempFile.exists()) {
				String output = projectSettings.getWorkSpace() + "/"
						+ projectSettings.getTmpFolder().concat("/license.tmp");
				CodeInput inputData = new CodeInput(data, template, output, vars);
				codeInputData.add(inputData);
				if (!codeInputData.isEmpty()) {
					generateOutputCode(codeInputData);
				} else {
					setStatus("ERROR", "No code is generated!!! No Config data is available.");
					log.info("No code is generated!!! No Config data is available.");
				}
			}

		} catch (DbException e) {
			setStatus("ERROR", e.getErrorMessage());
		}
	}

	/**
	 * LL support means the database has mcu/config/llConfig/<IP>-<family>xx_LLConfigs.xml; every
	 * timer checks "TIM". Example: "TIM2" on family "X1" looks for TIM-X1xx_LLConfigs.xml.
	 */
	public static boolean isIPLLSupported(String ipName) {
		if (ipName.startsWith("TIM")) {
			ipName = "TIM";
		}
		String llConfigFile1 = MxSystem.getDataBasePath()
				.concat("mcu/config/llConfig/" 
		    + ipName + "-" + MxSystem.getMxMcu().getFamily() + "xx_LLConfigs.xml");
		File configFile = new File(llConfigFile1);
		if (configFile.exists()) {
			return true;
		}
		return false;
	}
	
	/**
	 * HAL support holds when the first instance names a config file, else when
	 * mcu/config/<IP>-<family>xx_Configs.xml exists; the IP must have at least one instance, since
	 * the first one is read.
	 */
	public static boolean isIPHALSupported(String ipName) {
		if (ipName.startsWith("TIM")) {
			ipName = "TIM";
		}
		String halConfigFile1 = MxSystem.getDataBasePath()
				.concat("mcu/config/" + ipName + "-" + MxSystem.getMxMcu().getFamily() + "xx_Configs.xml");
		File configFile = new File(halConfigFile1);
		List<IP> ipInstances = getIPInstances(ipName);
		String dbConfigFile = ipInstances.get(0).getConfigFile();
		if (dbConfigFile != null && !dbConfigFile.isEmpty())
				{
			return true;
				}
		else if (configFile.exists()) {
			return true;
		}
		return false;
	}
	/**
	 * True when any MCU IP has an LL config file, timers being checked as TIM.
	 */
	public static boolean isMCULLSupported() {
		for (IP ip : MxSystem.getMxMcu().listOfIP) {
			String name = ip.getName();
			if (name.startsWith("TIM")) {
				name = "TIM";
			}
			if (isIPLLSupported(name)) {
				return true;
			}
		}
		return false;
	}
	public static Map<String, HALvsLL> getDefineMappingCache() {
		return defineMappingCache;
	}

	public static void setDefineMappingCache(Map<String, HALvsLL> defineMappingCache) {
		CodeGenerator.defineMappingCache = defineMappingCache;
	}

	public static List<String> getExternalEnabledModule() {
		return externalEnabledModule;
	}

	public static void setExternalEnabledModule(List<String> _externalEnabledModule) {
		externalEnabledModule = _externalEnabledModule;
	}

	/**
	 * Splits a ";"-separated list, so "A;B" adds A and B, and appends the stored modules to the
	 * HAL module list; null or empty input does nothing.
	 */
	public static void setExternalEnabledModule(String _externalEnabledModule) {
		if (_externalEnabledModule != null && !_externalEnabledModule.isEmpty()) {
			String modules[] = _externalEnabledModule.split(";");
			for (int i = 0; i < modules.length; i++) {
				externalEnabledModule.add(modules[i]);
			}
			pppUsedModules.addAll(externalEnabledModule);
		}
	}

	/**
	 * Adds one module and loads its reference components from
	 * mcu/config/<module>-<family>xx_Configs.xml.
	 */
	public static void addExternalEnabledModule(String _externalEnabledModule) {
		externalEnabledModule.add(_externalEnabledModule);
		String configFileName = "mcu/config/" + _externalEnabledModule + "-" + MxSystem.getMxMcu().getFamily() + "xx_Configs.xml";
		IPConfigManager.getRefComponent(_externalEnabledModule, "IP",configFileName);
	}

	/**
	 * Reloads the reference components of every external module; called right after initConfig for
	 * each context.
	 */
	private static void addRefComponentForExternalEnabledModule() {
		if (!(externalEnabledModule == null || externalEnabledModule.isEmpty())) {
			for (String externalModule : externalEnabledModule) {
				String configFileName = "mcu/config/" + externalModule + "-" + MxSystem.getMxMcu().getFamily() + "xx_Configs.xml";
				IPConfigManager.getRefComponent(externalModule, "IP",configFileName);
			}
		}
	}

	public static void clearExternalEnabledModule() {
		if (externalEnabledModule != null) {
			externalEnabledModule.clear();
		}
	}

	/**
	 * Stores the first default define of the MCU that starts with the tested prefix as the device
	 * name, or leaves it null; the method always returns null.
	 */
	public static String setMcuDevice() {
		 mcuDevice = null; // used to get the Mcu exact device for ex "STM32L471xx"
		String mcuName = MxSystem.getMxMcu().getName();
		try {
			Vector<String> defaultMcuDefines = Families.getDefaultDefines(mcuName,new Convertor().getDeviceDataBase());
			boolean exist = false;
			for (int i = 0; i < defaultMcuDefines.size() && !exist; i++) {
				if (defaultMcuDefines.get(i).startsWith("STM32")) {
					mcuDevice = defaultMcuDefines.get(i);
					exist = true;
				}
			}
		} catch (Exception ex) {
			// If the Mcu device is not found, a warning is written to the log
			// (except for STM32MP devices)
			if (!MxSystem.getMxMcu().getName().startsWith("STM32MP"))
				log.warn("The " + mcuName + " device is not yet supported");
		}
		return null;
	}

	public static String getMcuDevice() {
		return mcuDevice;
	}

	/**
	 * Returns clock-enable macros. For type "IP" the instance name comes from the Instance
	 * parameter with $Index replaced by the instance number, or removed when it is 0, so
	 * "USART$Index" for instance 2 gives "USART2". An empty mode gives
	 * __HAL_RCC_<instance>_CLK_ENABLE, or __<instance>_CLK_ENABLE before DB.4.0.140, SYS excepted;
	 * ";" splits several macros.
	 */
	public static List<String> getHALClkEnaleFucnt(String name, String type, String halMode) {
		List<String> results = new ArrayList<String>();

		Mcu mcu = MxSystem.getMxMcu();
		IP rcc = mcu.getIP("RCC");
		GPIOService gpio = mcu.getGpioService();
		HALvsLL mappignDefines = IPConfigManager.getMappingDefines(rcc);
		String result = "";
		if (type.equals("IP")) {

			IP instance = mcu.getIP(name);

			String instanceName = name;
			if (instance != null) {
				String instIndex = Integer.valueOf(instance.getInstanceNumber()).toString();
				RefParameter paramInstance = instance.getRefParameter("Instance");
				if (paramInstance != null) {
					instanceName = instance.getParameterValue(paramInstance, null);
					if (!instIndex.equals("0")) {
						instanceName = instanceName.replaceAll("\\$Index.*", instIndex).replace("$Index", instIndex);
					} else {
						instanceName = instanceName.replaceAll("\\$Index.*", "");
					}
				}
			}
			// Unknown names and DMA services use the DMA controller's clock mode for the name.
			if (instance == null || instance instanceof DMAService) {
				instance = mcu.getIP("DMA");
				result = mcu.getDmaService().getDMAControllerClockEnableMode(name);
			} else {
				result = instance.getClockEnableMode();
			}
			if (result != null) {
				if (result.isEmpty() && !name.equals("SYS")) {
					if (isDBversionOlderThan("DB.4.0.140")) {
						result = "__" + instanceName + "_CLK_ENABLE";
					} else {
						result = "__HAL_RCC_" + instanceName + "_CLK_ENABLE";
					}
				}
				String clockMacro[] = result.split(";");
				for (int k = 0; k < clockMacro.length; k++) {
					String macro = clockMacro[k];
					results.add(macro);
				}
			}

		} else {
			// For pins the port clock mode is used, each macro mapped to its LL define when GPIO
			// uses LL.
			Pin pin = MxSystem.getMxMcu().getPin(name);
			result = gpio.getPortClockEnableMode(pin.getPortName(),pin);
			if (result != null) {
				String clockMacro[] = result.split(";");
				for (int k = 0; k < clockMacro.length; k++) {
					String macro = clockMacro[k];
					if (getDriverToBeUsed("GPIO").equals("LL") && mappignDefines != null) {
						HALvsLLItem item = mappignDefines.getLLDefine(pin.getPortName(),pin.getPortName(),macro,rcc,null);
						if (item != null) {
							macro = item.getNewValue();
						}
					}
					results.add(macro);
				}
			}
		}

		return results;
	}

	/**
	 * With a ";"-separated condition the first part is skipped and every later part must hold; a
	 * single condition is checked whole. "$context" becomes the core suffix, so "...-M4" gives
	 * "_M4", on dual-core MCUs with a core or on the family named in the test; otherwise it is
	 * removed. Example: "a;B$context;C" checks B_M4 and C.
	 */
	public static boolean conditionIsResolved(String condition, String core) {
		boolean b = true;
		String[] conditions = condition.split(";");
		Mcu mcu = MxSystem.getMxMcu();
		LogicalParser parser = mcu.getParser();

		if (conditions.length >= 2) {
			for (int i = 1; i < conditions.length; i++) {
				String value = conditions[i];
				if (parser != null) {
					if ((isMCUDualCore() && !core.isEmpty()) || mcu.getFamily().equals("STM32MP1")) {
						value = value.replace("$context", core.replace("ARM Cortex-", "_"));
					} else {
						value = value.replace("$context", "");
					}
					b = parser.checkCondition(value);
					if (b == false) {
						return b;
					}
				}
			}
		} else {
			if ((isMCUDualCore() && !core.isEmpty()) || mcu.getFamily().equals("STM32MP1")) {
				condition = condition.replace("$context", core.replace("ARM Cortex-", "_"));
			} else {
				condition = condition.replace("$context", "");
			}
			b = parser.checkCondition(condition);
		}

		return b;
	}

	/**
	 * Peripheral IPs named as BSP solutions by the middlewares used in the context.
	 */
	private static List<String> getListOfIPUsedWithBsp(Context context) {
		List<String> result = new ArrayList<String>();
		List<Middleware> mwList = new ArrayList<>();
		List<String> usedIP = getListOfUsedIPName(context);
		for (String ipname : usedIP) {
			IP ip = MxSystem.getMxMcu().getIP(ipname);
			if (ip != null && ip instanceof Middleware) {
				mwList.add((Middleware) ip);
			}
		}
		for (Middleware mw : mwList) {
			Map<String, BspDependency> bspSolution = mw.getBspConfig();
			if (bspSolution != null && !bspSolution.isEmpty()) {
				for (String bsp : bspSolution.keySet()) {
					BspDependency solution = bspSolution.get(bsp);
					String solIpNamme = solution.getSolution();
					IP solIP = MxSystem.getMxMcu().getIP(solIpNamme);
					if (solIP != null && solIP instanceof Peripheral) {
						result.add(solIpNamme);
					}
				}
			}
		}
		return result;
	}

	public static Map<String, Map<String, List<String>>> getListOfExternalGeneratedFiles() {
		return listOfExternalGeneratedFiles;
	}

	public static void setListOfExternalGeneratedFiles(
			Map<String, Map<String, List<String>>> listOfExternalGeneratedFiles) {
		CodeGenerator.listOfExternalGeneratedFiles = listOfExternalGeneratedFiles;
	}

	/**
	 * Empties the category map of that IP; the IP's entry stays.
	 */
	public static void clearListOfExternalGeneratedFiles(String ipName) {
		for (String key : listOfExternalGeneratedFiles.keySet()) {
			if (key.equals(ipName)) {
				listOfExternalGeneratedFiles.get(key).clear();
			}
		}
	}

	/**
	 * Adds a file under an IP and category: a new IP or category gets a new list holding the file,
	 * and an existing list gets the file only when absent.
	 */
	public static void addOfExternalGeneratedFiles(String ipName, String fileName, String category) {
		Map<String, List<String>> generatedMap = listOfExternalGeneratedFiles.get(ipName);
		if (generatedMap != null) {
			if (generatedMap.get(category) != null && !generatedMap.get(category).contains(fileName)) {
				generatedMap.get(category).add(fileName);
			} else {
				List<String> files = new ArrayList<>();
				files.add(fileName);
				if (generatedMap.get(category) == null) {
					generatedMap.put(category, files);
				}
			}
		} else {
			generatedMap = new HashMap<>();
			List<String> files = new ArrayList<>();
			files.add(fileName);
			generatedMap.put(category, files);
			listOfExternalGeneratedFiles.put(ipName, generatedMap);
		}
	}

	// Generates extra files either from the template folder given as argument
	// or from the customer templates list
	private static void generateExternalExtraFiles(String workSpace, String _dbPath) throws Exception {
		// Template-argument mode: every .ftl file under the default external folder, or
		// <db>/extra_templates, searched recursively, becomes a CodeInput with the data model. The
		// last "_" of the relative path becomes "." and ".ftl" is dropped, so "/sub/conf_h.ftl"
		// gives <dest>/sub/conf.h; a path without "_" is skipped.
		if (isUsingTemplateArguments) {
			String extra_templatePath = sExternalDefaultTemplateFolder;
			if(extra_templatePath == null) extra_templatePath =_dbPath + "extra_templates";
			File folder = new File(extra_templatePath);
			if (generateExtraFile && folder.exists()) {
				String[] extensions = { "ftl" };
				boolean recursive = true;
				MxSystem.getMxMcu().getAllThirdPartyIp();
				Collection files = FileUtils.listFiles(folder, extensions, recursive);
				if (files != null && files.size() > 0) {
					List<CodeInput> extraCodesInputs = new ArrayList<>();
					Iterator it = files.iterator();
					while (it.hasNext()) {
						String tplFile = it.next().toString();
						if (new File(tplFile).isFile()) {
							String tpl = tplFile.replace(folder.toString(), "");
							if (tpl.endsWith(".ftl")) {
								Map<String, List> data = new HashMap<>();
								List datalist = new ArrayList<>();
								List<Variable> vars = new ArrayList<>();
								datalist.add(getMcuConfig());
								data.put("configs", datalist);

								// the last '_' of the template name separates the output extension
								int ind = tpl.lastIndexOf("_");
								String outName = tpl;
								if (ind > 0) {
									outName = new StringBuilder(outName).replace(ind, ind + 1, ".")
											.toString().replace(".ftl", "");

									String extra_destPath = sExternalDefaultDestinationFolder;
									if(extra_destPath == null) extra_destPath = workSpace;
									String dir = extra_destPath;
									if (!new File(dir).isDirectory())
										new File(dir).mkdir();

									String output = extra_destPath + outName;
									String template = folder + "/" + tpl;

									CodeInput inputData = new CodeInput(data, template, output, vars);
									extraCodesInputs.add(inputData);
									log.info(tpl);
								}
							}
						}
					}
					generateOutputCode(extraCodesInputs);
				}
			}
		} else {
			// Customer-list mode needs both external folders and a non-empty list; each entry's
			// sub-folder before the last backslash is kept in the destination, and
			// customCodeGeneration derives the output name.
			String extra_templatePath = sExternalTemplateFolder;
			String extra_destPath = sExternalDestinationFolder;
			if (generateExtraFile && customerTemplatesList != null && customerTemplatesList.size() > 0
					&& extra_templatePath != null && extra_destPath != null) {
				List<CodeInput> extraCodesInputs = new ArrayList<>();
				for (String fileName : customerTemplatesList) {
					String destinationPath = "";
					// keep the sub-folder of the template in the destination path
					int lastIndex = fileName.lastIndexOf("\\");
					if (lastIndex > 0) {
						destinationPath = extra_destPath + fileName.substring(0, lastIndex);
					} else {
						destinationPath = extra_destPath;
					}
					File f = new File(extra_templatePath + fileName);
					CodeInput inputData = customCodeGeneration(destinationPath, null, f, mcuConfig);
					if (inputData != null) {
						extraCodesInputs.add(inputData);
					}
				}
				generateOutputCode(extraCodesInputs);
			}
		}
	}

	/**
	 * First context whose used IPs include one with the same instance name, or null.
	 */
	public static Context getIPUSedContext(IP _ip) {
		Mcu mcu = MxSystem.getMxMcu();
		mcu.getCores();
		List<Context> contexts = mcu.getContexts();
		for (Context context : contexts) {
			List<IP> ips = context.getIPs(true);
			for (IP ip : ips) {
				if (context.getIPs(true).contains(ip)) {
					if (ip.getInstanceName().equals(_ip.getInstanceName())) {
						return context;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Name of the first cube context that initializes the IP, else the first core whose used IPs
	 * contain it, else "".
	 */
	public static String getIPCoreInitializer(IP _ip) {
		String result = "";
		Mcu mcu = MxSystem.getMxMcu();
		if (_ip != null) {
			List<Context> contexts = mcu.getContexts();
			for (Context context : contexts) {
				if (context.getGenType().equals("CUBE")) {
					context.getIPs(true);
					if (context.isInitializerContext(_ip)) {
						return context.getName();
					}
				}
			}
			List<String> cores = mcu.getCores();
			for (String core : cores) {
				List<IP> ips = mcu.getUsedCoreIps(core);
				if (ips.contains(_ip)) {
					return core;
				}
			}
		}
		return result;
	}

	/**
	 * Caches, per cube context name, the instance names used in it; isIpUsed reads this map.
	 */
	public static void setUsedIpInstancePerCubeContext() {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		Mcu mcu = MxSystem.getMxMcu();
		List<Context> contexts = mcu.getContexts();
		for (Context context : contexts) {
			if (context.getGenType().equals("CUBE")) {
				List<String> ips = context.getIPsInstances(true);
				result.put(context.getName(), ips);
			}
		}
		UsedIpInstancePerCubeContext = result;
	}

	public static Map<String, List<String>> getUsedIpInstancePerCubeContext() {
		return UsedIpInstancePerCubeContext;
	}

	/**
	 * FreeRTOS counts as used everywhere. On dual-core, multi-context or STM32MP-prefixed MCUs
	 * with a context given, the instance must be in that context's cached list; otherwise every
	 * instance counts as used.
	 */
	public static boolean isIpUsed(Context context, String ipInstance) {
		if (ipInstance.equalsIgnoreCase("FreeRTOS")) {
			return true;
		}
		if (context != null && (isMCUDualCore() || isMCUMultiContext()
				|| MxSystem.getMxMcu().getFamily().startsWith("STM32MP"))) {
			if ((context == null || getUsedIpInstancePerCubeContext().get(context.getName()) == null
					|| !getUsedIpInstancePerCubeContext().get(context.getName()).contains(ipInstance))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Core names that initialize a DMA service: first those of contexts that initialize a matching
	 * DMA controller or service, then, when none, the first core whose used IPs contain the
	 * service. A non-DMA IP gives an empty list, and exceptions from the checks are ignored.
	 */
	public static List<String> getDMACoreInitializers(IP dmaIp) {
		List<String> dmaCores = new ArrayList<String>();
		if (!(dmaIp instanceof DMAService))
			return dmaCores;
		DMAService dma = (DMAService) dmaIp;
		Mcu mcu = MxSystem.getMxMcu();
		List<Context> contexts = mcu.getContexts();
		for (Context context : contexts) {
			List<IP> ips = context.getIPs(true);
			for (IP ip : ips) {
				try {

					if (((ip instanceof DMAController && ((DMAController) ip).getDmaName().equals(dma.getInstanceName()))
							|| (ip instanceof DMAService && ip.getInstanceName().equals(dma.getInstanceName())))) {
						if (context.isInitializerContext(ip) && !dmaCores.contains(context.getCoreName())) {
							dmaCores.add(context.getCoreName());
						}
					}
				} catch (Exception ex) {
				}
			}
		}
		if (!dmaCores.isEmpty()) {
			return dmaCores;
		}

		List<String> cores = mcu.getCores();
		for (String core : cores) {
			List<IP> ips = mcu.getUsedCoreIps(core);
			for (IP ip : ips) {
				try {
					if (ip instanceof DMAService && ip.getInstanceName().equals(dma.getInstanceName())) {
						dmaCores.add(core);
						return dmaCores;
					}
				} catch (Exception ex) {
				}

			}
		}
		return dmaCores;
	}

	public static Map<String, Object> getConfigs() {
		return configs;
	}

	/**
	 * @param configs the configs to set
	 */
	public static void setConfigs(Map<String, Object> configs) {
		CodeGenerator.configs = configs;
	}

	public static String getBootMode() {
		return bootMode;
	}

	public static void setBootMode(String bootMode) {
		CodeGenerator.bootMode = bootMode;
	}

	/**
	 * More than one core, except on the family named in the test.
	 */
	public static boolean isMCUDualCore() {
		List<String> cores = MxSystem.getMxMcu().getCores();
		if (cores.size() > 1 && !MxSystem.getMxMcu().getFamily().equals("STM32MP1")) {
			return true;
		}
		return false;
	}

	/**
	 * More than one context generated as cube.
	 */
	public static boolean isMCUMultiContext() {
		List<Context> contexts = MxSystem.getMxMcu().getContexts();
		int cubeContextNbr = 0;
		for (Context context : contexts) {
			if (context.getGenType().equalsIgnoreCase("cube")) {
				cubeContextNbr++;
			}
		}
		if (cubeContextNbr > 1) {
			return true;
		}
		return false;
	}

	public static List<String> getListOfIpsUsedByBspCommonDriver() {
		return listOfIpsUsedByBspCommonDriver;
	}


	public static void setListOfIpsUsedByBspCommonDriver(List<String> listOfIpsUsedByBspCommonDriver) {
		CodeGenerator.listOfIpsUsedByBspCommonDriver = listOfIpsUsedByBspCommonDriver;
	}

	public static List<String> getListOfIpsUsedByBspBusIODriver() {
		return listOfIpsUsedByBspBusIODriver;
	}

	public static void setListOfIpsUsedByBspBusIODriver(List<String> listOfIpsUsedByBspBusIODriver) {
		CodeGenerator.listOfIpsUsedByBspBusIODriver = listOfIpsUsedByBspBusIODriver;
	}

	public static String getSourceNature() {
		return sourceNature;
	}

	public static void setSourceNature(String sourceNature) {
		CodeGenerator.sourceNature = sourceNature;
	}

	/**
	 * An empty name returns the union of all contexts; otherwise a copy of that context's list, or
	 * an empty list when it is unknown.
	 */
	public static List<String> getListOfUsedIP(String core) {
		if (core.isEmpty()) {
			return getListOfUsedIP();
		}
		List<String> result = new ArrayList<>();
		if (listOfUsedIP != null && listOfUsedIP.get(core) != null) {
			result.addAll(listOfUsedIP.get(core));
			return result;
		}
		return result;
	}

	/**
	 * Union of every context's list, duplicates kept.
	 */
	public static List<String> getListOfUsedIP() {
		List<String> result = new ArrayList<>();
		if (listOfUsedIP != null) {
			for (String key : listOfUsedIP.keySet()) {
				if (listOfUsedIP.get(key) != null) {
					result.addAll(listOfUsedIP.get(key));
				}
			}
		}
		return result;
	}

	/**
	 * With several NVIC services on a dual-core MCU, the service at the index of the matching
	 * core; with several on another MCU, the first; otherwise, or when no core matches, the
	 * default service.
	 */
	public static NVICService getNvicService(String core) {
		List<NVICService> nvicList = MxSystem.getMxMcu().getNVICServiceList();
		List<String> coreList = MxSystem.getMxMcu().getCores();
		NVICService nvic = MxSystem.getMxMcu().getNVICService();
		if (nvicList != null && nvicList.size() > 1) {
			if (isMCUDualCore()) {
				int i = 0;
				for (String coreElem : coreList) {
					if (coreElem.equals(core))
						return nvicList.get(i);
					i++;
				}
			} else
				return nvicList.get(0);
		}
		return nvic;
	}

	/**
	 * Keeps the first occurrence of each element by equals, in order, with a quadratic scan.
	 */
	public static ArrayList removeDoublons(ArrayList membA) {
		ArrayList functionList_1 = new ArrayList();
		for (int i = 0; i < membA.size(); i++) {
			Object o = membA.get(i);
			if (!functionList_1.contains(o)) {
				functionList_1.add(o);
			}
		}
		return functionList_1;
	}

	public static boolean isStaticLibrary() {
		return staticLibrary;
	}

	public static void setStaticLibrary(boolean _statiLibrary) {
		staticLibrary = _statiLibrary;

	}

	public static String getCpucore() {
		return cpucore;
	}

	public static void setCpucore(String cpucore) {
		CodeGenerator.cpucore = cpucore;
	}

	public static String getCurrentContext() {
		return currentContext;
	}

	public static void setCurrentContext(String currentContext) {
		CodeGenerator.currentContext = currentContext;
	}

	public static String getContextFolder() {
		return contextFolder;
	}

	public static void setContextFolder(String contextFolder) {
		CodeGenerator.contextFolder = contextFolder;
	}

	/**
	 * Pins carrying a signal of the IP instance, EXTI pins excepted; for a shared-stack signal its
	 * green signals are checked instead. A pin is added once per matching signal.
	 */
	private static List<Pin> getIpUSedPins(IP ip, Context context, List<Pin> pinout) {
		String ipName = ip.getInstanceName();
		List<Pin> result = new ArrayList<>();
		for (Pin pin : pinout) {
			// EXTI pins are not bus pins
			if (pin.GetCurrentSignalIOMode().equals("EXTI")) {
				continue;
			}
			List<Signal> mappedSignals = pin.getMappedSignals();
			Signal signal = pin.GetCurrentSignal();
			if (signal instanceof SharedStack) {
				mappedSignals = signal.getGreenSignals();
			}
			for (Signal mappedSig : mappedSignals) {
				List<Mode> ipModes = mappedSig.getMappedModes();
				String iodirection = "";
				if (!ipModes.isEmpty()) {
					iodirection = mappedSig.getIODirection(ipModes.get(0));
				} else {
					iodirection = pin.GetCurrentSignalIODirection();
				}
				if (mappedSig.getIpName().equals(ipName)) {
					result.add(pin);
				}
			}

		}

		return result;
	}

	/**
	 * Builds bus defines for an IP: BUS_<instance>_INSTANCE and, per pin, names from its signal
	 * such as BUS_SPI1_SCK_GPIO_PIN, _GPIO_AF when set, _GPIO_CLK_ENABLE(), _GPIO_CLK_DISABLE()
	 * and _GPIO_PORT, mapped to LL when GPIO is not HAL. GPIO itself gives no defines.
	 */
	private static LinkedHashMap setBusdefines(String ipName, Context context){
		LinkedHashMap busdefines = new LinkedHashMap();
		String contextName = "";
		if (context != null)
			contextName = context.getName();
		Mcu mcu = MxSystem.getMxMcu();
		IP ip = mcu.getIP(ipName);
		GPIOService gpio = mcu.getGpioService();
		HALvsLL mappignDefines = null;
		if (!getDriverToBeUsed("GPIO").equals("HAL")) {
			mappignDefines = IPConfigManager.getMappingDefines(gpio);
		}
		List<Pin> pinoutData = IPConfigManager.getUsedPins(contextName);
		if (ip != null) {
			if(!ip.getName().equals("GPIO")) {
				String instanceDefName = "BUS_" + ip.getInstanceName() + "_INSTANCE";
				String instanceDefValue = ip.getInstanceName();
				busdefines.put(instanceDefName, instanceDefValue);
	
				for (Pin pin : getIpUSedPins(ip, context, pinoutData)) {
					pin.getPinLabel();
					String signalName = pin.getMappedSignal();
					String labelF = "BUS_" + signalName;
					String pinLabelValue = pin.getGPIOParameterValue("GPIO_Pin");
					String aFLabelValue = pin.getGPIOParameterValue("GPIO_AF");
					List<String> clks = IPConfigManager.getClkEnaleFucnt("GPIO",
							pin.getName(), "Pin", "", getDriverToBeUsed("GPIO"));
					String clkEnableLabelValue = null;
					String clkDisableLabelValue = null;
					if (clks != null && !clks.isEmpty()) {
						clkEnableLabelValue = clks.get(0);
						// A clock macro without parentheses gets "()"; the disable macro is the
						// enable one with ENABLE or EnableClock swapped for DISABLE or
						// DisableClock.
						if (!clkEnableLabelValue.endsWith(")")) {
							clkEnableLabelValue = clkEnableLabelValue + "()";
						}
						clkDisableLabelValue = clks.
								get(0).replace("ENABLE", "DISABLE").replace("EnableClock", "DisableClock");
						if (!clkDisableLabelValue.endsWith(")")) {
							clkDisableLabelValue = clkDisableLabelValue + "()";
						}
					}
					String portLabelValue = pin.getGPIOParameterValue("GPIOx");
					if(portLabelValue != null && pinLabelValue != null){
						pinLabelValue.replace("GPIO_PIN_","");
						portLabelValue.replace("GPIO","");
						String pinLabel = labelF + "_GPIO_PIN";
						String aFLabel = labelF + "_GPIO_AF";
						String clkEnableLabel = labelF + "_GPIO_CLK_ENABLE()";
						String clkDisableLabel = labelF + "_GPIO_CLK_DISABLE()";
						String portLabel = labelF + "_GPIO_PORT";
						if (!getDriverToBeUsed("GPIO").equals("HAL") && (mappignDefines != null)) {
							HALvsLLItem item = mappignDefines.getLLDefine("GPIO_Pin", "Pin", pinLabelValue, gpio, null);
							if (item != null) {
								pinLabelValue = item.getNewValue();
							}
							item = mappignDefines.getLLDefine("GPIOx", "GPIOx", portLabelValue, gpio, null);
							if (item != null) {
								portLabelValue = item.getNewValue();
							}
							item = mappignDefines.getLLDefine("GPIO_AF", "GPIO_AF", aFLabelValue, gpio, null);
							if (item != null) {
								aFLabelValue = item.getNewValue();
							}
						}
						busdefines.put(pinLabel, pinLabelValue);
						if(aFLabelValue!=null){
							busdefines.put(aFLabel, aFLabelValue);
						}
						busdefines.put(clkEnableLabel, clkEnableLabelValue);
						busdefines.put(portLabel, portLabelValue);
						busdefines.put(clkDisableLabel, clkDisableLabelValue);
	
					}
	
				}
			}
	
		}
		return busdefines;
	}

	/**
	 * Single-configuration path: the same sequence as a per-context run, with no core folder,
	 * saved as "default".
	 */
	private static void generateDefaultConfig(Context context, String workSpace, String _dbPath) throws Exception {
		String contextName = "";
		LogicalParser parser = MxSystem.getMxMcu().getParser();
		if (context != null)
			contextName = context.getName();
		setLabeldefines(contextName);
		initConfig();
		addRefComponentForExternalEnabledModule();

		if (!isHALUsed() && parser != null) {
			parser.addSemaphore("USE_FULL_LL_DRIVER",
				new SemaphoreTrue("USE_FULL_LL_DRIVER"));
		}
		generateCodeFiles(workSpace, _dbPath,"",context);
		setConfigData("default");
		if (parser != null) {
			parser.removeSemaphore("USE_FULL_LL_DRIVER");
		}
	}

	// Generates the non-secure callable library files for a secure context
	private static void generateNSCLib(List<String> ipList, Context context, List<String> includesFiles)
			throws DbException, Exception {
		// For a secure context emits secure_nsc.c into the secure sources, secure_nsc.h into
		// Secure_nsclib and partition_<device>.h. The inputs share one data map and variable list,
		// filled with NVIC data only when nonSecureInterruptinputs is set; mcuDevice must have
		// been set by setMcuDevice.
		if (context != null && context.isSecure()) {
			Mcu mcu = MxSystem.getMxMcu();
			String contextName = "";
			if (context != null)
				contextName = context.getName();
			List<String> filesList = new ArrayList<>();
			List<CodeInput> codeInputData = new ArrayList<>();
			if (context != null) {
				contextName = context.getName();
			}
			List<Variable> vars = new ArrayList<Variable>();
			Map<String, List> inputs = new HashMap<String, List>();
			String templateC_NSCFile = getProjectSettings().getTemplateDirectory().concat("/secure_nsc_c.ftl");
			String templateH_NSCFile = getProjectSettings().getTemplateDirectory().concat("/secure_nsc_h.ftl");
			String templateH_partitionFile = getProjectSettings().getTemplateDirectory().concat("/partition_stm32xx_h.ftl");
			String outputC_NSCFile = getProjectSettings().getWorkSpaceByCore(context) + "/"
					+ getProjectSettings().getSourceCodeDir().concat("/secure_nsc.c");
			String outputH_NSCFile = getProjectSettings().getWorkSpace() + "/Secure_nsclib"
					+ "/secure_nsc.h";
			String outputH_partitionFile = getProjectSettings().getWorkSpaceByCore(context) + "/"
					+ getProjectSettings().getHeaderCodeDir().concat("/partition_"+ mcuDevice.toLowerCase() + ".h");

			CodeInput inputC_NSCFile =
					new CodeInput(inputs, templateC_NSCFile, outputC_NSCFile, vars);
			CodeInput inputH_NSCFile =
					new CodeInput(inputs, templateH_NSCFile, outputH_NSCFile, vars);
			if (nonSecureInterruptinputs != null) {
				inputs.put("nvic", nonSecureInterruptinputs);
				String s_BFHFNMINS = Integer.valueOf(mcu.getNVICService(context).getBFHFNMINSValue()).toString();
				String s_PRIS = Integer.valueOf(mcu.getNVICService(context).getPRISValue()).toString();
				vars.add(new Variable("AIRCR_BFHFNMINS", s_BFHFNMINS));
				vars.add(new Variable("AIRCR_PRIS", s_PRIS));
				vars.add(new Variable("FLASH_SIZE", MxSystem.getMxMcu().getFlash().toString()));
			}
			CodeInput inputH_partitionFile =
					new CodeInput(inputs, templateH_partitionFile, outputH_partitionFile, vars);
			codeInputData.add(inputC_NSCFile);
			codeInputData.add(inputH_NSCFile);
			codeInputData.add(inputH_partitionFile);

			generateOutputCode(codeInputData, context);
		}
	}

	/**
	 * Instance name of the context's NVIC service; the service must exist.
	 */
	public static String getNvicInstance(Context context) {
		Mcu mcu = MxSystem.getMxMcu();
		String nvicInstance = "NVIC";
		nvicInstance = mcu.getNVICService(context).getInstanceName();
		return nvicInstance;
	}

	/**
	 * The context's NVIC service as the MCU resolves it.
	 */
	public static NVICService getNvicService(Context context) {
		Mcu mcu = MxSystem.getMxMcu();
		NVICService nvic = mcu.getNVICService();
		nvic = mcu.getNVICService(context);
		return nvic;
	}

	public static List<NvicVector> getNonSecureInterruptinputs() {
		return nonSecureInterruptinputs;
	}

	public static void setNonSecureInterruptinputs(List<NvicVector> nonSecureInterruptinputs) {
		CodeGenerator.nonSecureInterruptinputs = nonSecureInterruptinputs;
	}
}
