package com.st.microxplorer.codegenerator;

import com.st.components.util.FilesUtils;
import com.st.microxplorer.devicetreegenerator.DTGenerator;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.SemaphoreTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.log4j.Logger;

public class CodeGenerator {

	static final Logger log = Logger.getLogger(CodeGenerator.class.getName());
	
	/**
	 * Snapshot of the generated data, kept per context name.
	 */
	 private static Map<String, Object> configs = new HashMap<String, Object>();
	 
	 
	 public static ConfigCacheType configCache = new ConfigCacheType();
	 public static ConfigCacheType llConfigCache = new ConfigCacheType();

	 
	 private static ProjectSettings projectSettings= new ProjectSettings();
	 
	 private static String dbConfigPath;
	 private static String installationDbConfigPath;
	 
	private static String status="DONE";




	public static void setFreePinsAsAnalog(boolean freePinsAsAnalog) {
		CodeGenerator.freePinsAsAnalog = freePinsAsAnalog;
	}

	private static List<String> pppUsedModules= new ArrayList<String>();
	
	private static boolean halCompliantMode = false;

	
	private static List<NvicVector> nonSecureInterruptinputs = null;
	
	
	/** 
	 * Global List of ref components needed for the generation of the whole case
	 */
	private static Map<String, List<String>> listOfRefComponent = new HashMap<String, List<String>>(); 

	/** 
	 * Global List of generate Files for the whole case
	 */
	private static Map<String, List<String>> listOfGeneratedFiles = new HashMap<String, List<String>>(); 

	
	/** 
	 * Script defines needed for the generation, per context
	 */
	private static Map<String, List<Variable>> listOfGeneratedDefinesMap = new HashMap<String, List<Variable>>(); 


	/** 
	 * Global List of script defines needed for the generation of the whole case
	 */
	private static List<Variable> listOfGeneratedDefines = new ArrayList<Variable>();


	private static Map<String,RefComponent> listOfComponentForGPDSC = new ConcurrentHashMap<String,RefComponent>(); 
	
	private static boolean freePinsAsAnalog=false;

	private static Map<String, List<IpHandler>> ipHandlers = new LinkedHashMap<>();

	public static Map<String, List<CodeInput>> codeInputCache = new HashMap<>();

	public static Map<String, List<CodeInput>> specifCodeInputCache = new HashMap<>();

	private static Map<String, HALvsLL> defineMappingCache = new HashMap<>();

	private static McuDataModel mcuConfig = null;

	private static List<String> externalEnabledModule = new ArrayList<>();

	private static String cpucore = "";

	private static DTGenerator dtGenerator = new DTGenerator();

	private static String currentContext = "";

	private static HashMap<String, String> handlerRename = new HashMap<>();

	
	/**
	 * Categories other than source, header and library are ignored. Duplicates are dropped by a
	 * linear contains check.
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

	public static Map<String, List<String>> getListOfRefComponent() {
		// This getter appends to the stored lists on every call when TSC is used on an STM32L0,
		// with no duplicate check. Each call, including the debug logging below, adds the paths
		// again.
		if ( pppUsedModules.contains("TSC") && MxSystem.getMxMcu().getFamily().startsWith("STM32L0")) {
			List<String> currentsource = listOfRefComponent.get("sources");
			currentsource.add("Drivers/STM32L0xx_HAL_Driver/Src/stm32l0xx_hal_tsc.c")	;
			List<String> currentheaders = listOfRefComponent.get("headers");
			currentheaders.add("Drivers/STM32L0xx_HAL_Driver/Inc/stm32l0xx_hal_tsc.h")	;
		}
		return listOfRefComponent;
	}

	public static Map<String, Map<String, Map<String, Map<String, List<String>>>>> getListOfAllThirdPartyComponent(){
		return ThirdPartySw.getListOfAllThirdPartyComponent();
	}

	/** Add a new file to the list of generated files, temporary files excepted
	 * @param fileName
	 * @param category
	 */
	public static void addGeneratedFile(String fileName, String category) {
		if (category.equals("source")) {
			if (!listOfGeneratedFiles.containsKey("sources")) {
				listOfGeneratedFiles.put("sources", new ArrayList<String>());
			}
			List<String> sources = listOfGeneratedFiles.get("sources");
			// Temporary outputs ending in ".tmp" or "_tmp.c" are never listed. Categories other
			// than source and header are ignored.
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

	public static void addGeneratedDefineMap(Variable define,String context) {
		// The list for a context is created on its first define.
		// getListOfGeneratedDefines(context) returns null for a context that has none.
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
		// Falls back to the system database path until a config path is set.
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
	 * Also resets the free-pins-as-analog option, which is not otherwise tied to the caches.
	 */
	public static void clearConfigCache(){
		configCache= new ConfigCacheType();
		llConfigCache= new ConfigCacheType();
		defineMappingCache.clear();
		CodeGenerator.freePinsAsAnalog=false;
	}

	
	/**
	 * pppUsedModules gets a new list instead of being cleared, so a reference obtained before this
	 * call keeps its old contents.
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
		CodeGenerator.setMcuDevice();
		pppUsedModules.addAll(externalEnabledModule);

	}

	private static void setConfigData(String configName) {
		setMcuDevice();
		// initConfig already appended externalEnabledModule, so on the multi-context path these
		// modules are added to pppUsedModules a second time.
		pppUsedModules.addAll(externalEnabledModule);
		Map configData = new HashMap<>();
		//a copy of listOfRefComponent is saved for the config (for caching)
		Map<String, List<String>> listOfRefComponentForConfig = new HashMap<String, List<String>>();
		// The lists are copied so the snapshot survives the later reset of the shared lists. The
		// list elements themselves are the same objects.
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

	public static void generateCode(String workSpace, String _dbPath, String _instalDbpatah) throws Exception {
		Mcu mcu = MxSystem.getMxMcu();
		LogicalParser parser= mcu.getParser();

		File workSpaceFile = new File(workSpace);

		// These are reset on every run, unlike configs, which keeps earlier snapshots per context
		// name.
		CodeGenerator.initListOfGeneratedDefinesMap();
		CodeGenerator.ipHandlers = new LinkedHashMap<>();
		
		
		// check write access next to the workspace
		File file = new File(workSpaceFile +"/testAccess.txt");
		// The probe file goes next to the workspace, or inside it when the workspace has no
		// parent. On an I/O failure nothing is generated and the status becomes ERROR.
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
		
		
		boolean status= CodeGenerator.setProjectSettings(workSpace,_dbPath, _instalDbpatah,true);
		
		if ( status ) {
			CodeGenerator.prepareFunctionList();

			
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

				// With one context, or one core and no TrustZone, only the first context is
				// generated, through the default path.
				if ( contextList.size()==1) {
					generateDefaultConfig(contextList.get(0),workSpace, _dbPath);				
				} else if ( !mcu.getTrustZoneEnable() && coreList.size()==1      ) {
					generateDefaultConfig(contextList.get(0),workSpace, _dbPath);				
				} else {

					boolean generateDT=false;
					//for each config
					for( Context context : contextList) {

						String coreName= context.getCoreName();
						// Order matters here: sem is built from cpucore before line 412 overwrites
						// it, so it names the core held on entry (the previous context's core),
						// with spaces and dashes turned into underscores.
						String sem=cpucore.toUpperCase().replace(" ", "_").replace("-", "_");
						String contextSem="SEM_"+context.getShortName();
						cpucore=coreName;
						currentContext=context.getName();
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
						// Only Cortex-M contexts of gen type CUBE get code. Cortex-A contexts only
						// set the device tree flag, and any other context is skipped.
						if ( coreSpecifFolder.startsWith("CM") && context.getGenType().equals("CUBE") ) {
							if ( parser!= null) {
								parser.addSemaphore(sem, new SemaphoreTrue(sem));
								parser.addSemaphore(contextSem, new SemaphoreTrue(contextSem));
							}
							CodeGenerator.setLabeldefines(context.getName());
							// initConfig must run before generateCodeFiles, because the caches and
							// file lists are shared statics that would otherwise carry over from
							// the previous context.
							initConfig();
							addRefComponentForExternalEnabledModule();
							if (!isHALUsed() && parser != null) {
								parser.addSemaphore("USE_FULL_LL_DRIVER", new SemaphoreTrue("USE_FULL_LL_DRIVER"));
							}
							CodeGenerator.generateCodeFiles(workSpace,_dbPath, coreSpecifFolder, context);
							// Taken after generation so the per-context snapshot holds this
							// context's files and defines before the next initConfig clears them.
							setConfigData(context.getName());
							
							if (parser != null) {
								parser.removeSemaphore(sem);
							}
						} else if ( coreSpecifFolder.startsWith("CA") ) {
							// Cortex-A cores get a device tree
							generateDT=true;
						}

						// Runs for every context, generated or not, so no semaphore set here leaks
						// into the next context.
						if ( parser != null) {
							parser.removeSemaphore(sem);
							parser.removeSemaphore(contextSem);
							parser.removeSemaphore("USE_FULL_LL_DRIVER");
						}
					}
					if (generateDT) {
						generateDTConfig();
					}
			    }

				if (log.isDebugEnabled()) log.debug("Debug: RefComponents: " + CodeGenerator.getListOfRefComponent().get("headers"));
				if (log.isDebugEnabled()) log.debug("Debug: RefComponents: " + CodeGenerator.getListOfRefComponent().get("sources"));
				if (log.isDebugEnabled()) log.debug("Debug: RefComponents: " + CodeGenerator.getListOfRefComponent().get("libraries"));

				CodeGenerator.generateExternalExtraFiles(workSpace, _dbPath);

			} else {
				CodeGenerator.setStatus("ERROR", "Code Generation has encountred an error.\n" + workSpace + " access denied!");
			}
	}


public static void generateDTConfig() throws Exception {
	String[] status = dtGenerator.generate(mcuConfig,
			projectSettings.getDtGenDir(), getCodeGendbPath()+projectSettings.getDtTemplatesDir(), getCodeGendbPath());
	// A null result means the device tree generation reported nothing, and the status is left
	// unchanged.
	if (status!=null) {
		setStatus(status[0], status[1]);
	}
}

    public static CodeInput customCodeGeneration(String outPath, String outName, final File tmpFile, McuDataModel mcuConfig){
		String tplFile= tmpFile.toString() ;
    	// Returns null when the path is not a file or the template is not ".ftl".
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
				if (outName==null) {
					outName=tpl.substring(0, ind)+ "." + tpl.substring(ind+1, tpl.lastIndexOf("."));
				}
				if ( !new File(outPath).isDirectory()) {
					// mkdir creates only the last folder, so the parent of outPath must exist.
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
		if ( ipSpecificCodeInput!= null && !ipSpecificCodeInput.isEmpty()) {
			List<String> ipHalModes= new ArrayList<String>();
			List<IP> instances= CodeGenerator.getIPInstances(targetPeriph, context);
			// Without instances no module is recorded and no specific code is generated.
			if ( instances== null) {
				return;
			}

				for ( IP instance:instances) {
					List<String> instanceHalModes= new ArrayList<String>();

				List<Mode> modeSets =instance.getAllModesSet();
				for ( Mode usedMode:modeSets) {
					String hMode = instance.getHalMode(usedMode.getInternalName());
					// Empty HAL modes are skipped, so an instance with only empty modes falls to
					// the name-based rule below.
					if ( !hMode.equals("")) {
						instanceHalModes.add(hMode);
					}
				}
				if (instanceHalModes.isEmpty()  ) {
					// no HAL mode: use the peripheral name without suffix and trailing digits
					String halMode = targetPeriph;
					// "USART1_Async" gives "USART1" and then "USART"; "TIM17" gives "TIM". Digits
					// are stripped one at a time while the name ends in a digit.
					String[] strtab= halMode.split("_");
					if ( strtab.length!=0) {
						halMode=strtab[0];
					}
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
}
