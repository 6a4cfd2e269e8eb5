/*
 * Manages the configuration of one middleware component and turns it into code-generation inputs.
 * Reference data (configs, config files, BSP components, templates, include files) is loaded on
 * first access through ApiDbMcu.initConfigParameters whenever bConfigFileRead is false. The user's
 * BSP choices live in bspUsedByMW, keyed by BSP name, with their parser semaphores; loadConfigV3
 * and saveConfigV3 persist them as indexed properties. initializeCodeInputList fills codeInputs
 * and indexerOfCodeInputs per reference config. getListOfCodeInput then selects, for one reference
 * mode, the inputs whose conditions hold and appends BSP driver inputs built by verify, generate
 * and the compute* methods; clearCodeInput empties those BSP accumulators between passes.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.codegenerator.Argument;
import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.codegenerator.CodeInput;
import com.st.microxplorer.codegenerator.Config;
import com.st.microxplorer.codegenerator.ConfigModel;
import com.st.microxplorer.codegenerator.Define;
import com.st.microxplorer.codegenerator.IPConfigModel;
import com.st.microxplorer.codegenerator.LibMethod;
import com.st.microxplorer.codegenerator.MwFile;
import com.st.microxplorer.codegenerator.RefBspComponent;
import com.st.microxplorer.codegenerator.RefComponent;
import com.st.microxplorer.codegenerator.RefConfigFile;
import com.st.microxplorer.codegenerator.SWIPConfigManager;
import com.st.microxplorer.codegenerator.SWIPConfigModel;
import com.st.microxplorer.codegenerator.SubComponent;
import com.st.microxplorer.codegenerator.Variable;
import com.st.microxplorer.codegenerator.fctDefinition;
import com.st.microxplorer.db.ApiDbMcu;
import com.st.microxplorer.importproject.ImportDMAParameter;
import com.st.microxplorer.importproject.ImportParameterContext;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.ProjectFactory;
import com.st.microxplorer.util.SemaphoreTrue;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class Middleware extends IP {
    
    /**
     * Each constant carries a display label in state. setBspDependency branches on the current
     * value: NONE and SOURCE replace the BSP map, DESTINATION recomputes and verifies it, SUCCESS
     * only returns to NONE, and every other constant leaves the map untouched.
     */
    public enum MigrationState {
        NONE("No Migration"),
        SOURCE("Source"),
        DESTINATION("Destination"),
        ON_PROGESS("Migration On Progress"),
        CANCEL("Cancel"),
        SUCCESS("Succes"),
        FAILED("Failed"),
        TO_BE_REMOVED("IP to be Removed after Migration"),
        TO_BE_ADDED("IP to be Added after Migration"),
        ;
        public final String state;

        MigrationState(String mogrationState) {
            this.state = mogrationState;
        }        
    }
    static final Logger LOGGER = Logger.getLogger(Middleware.class.getName());
    /**
     * Fallback template name used by createAndAddCodeInputForSWIPConfigModel when a reference
     * config file has no template of its own.
     */
    protected String configFtl = "mw_conf.ftl";
    protected String dbPath = "";
    protected String templates = "templates/";
    /**
     * These four paths are built once, from the value templates has at construction, so assigning
     * templates later does not change them; computeBspBusIoDriver and computeBspCommonDriver
     * prefix them with the database path.
     */
    protected String busIoDriver_C_Template = this.templates + "bsp/bus_io_driver_c.ftl";
    protected String busIoDriver_H_Template = this.templates + "bsp/bus_io_driver_h.ftl";
    protected String busErrnoTemplate = this.templates + "bsp/bsp_errno_h.ftl";
    protected String busConfTemplate = this.templates + "bsp/bsp_conf_h.ftl";
    /**
     * Suffixes appended to the name returned by updateBspFileName, so a BSP board name "board1"
     * yields "board1_bus.h", "board1_bus.c", "board1_errno.h" and "board1_conf.h".
     */
    protected String BSP_BUS_H_DRIVER = "_bus.h";
    protected String BSP_BUS_C_DRIVER = "_bus.c";
    protected String BSP_ERRNO_H = "_errno.h";
    protected String BSP_CONF_H = "_conf.h";
    /**
     * Set to true at the start of each generateCodeInputForBspDependency batch and cleared after
     * the first bus or common driver, so the bus-driver path emits the errno and conf headers only
     * once per batch.
     */
    protected boolean errnoConfFiles = true;
    /**
     * Semicolon-separated template names; getTemplateFor and getOutputFileFor pick the entry whose
     * lowercase form contains "_c" or "_h".
     */
    protected String codeTemplate = "mw_c.ftl;mw_h.ftl";
    protected java.util.List<String> includeFiles = new java.util.ArrayList<>();
    protected java.util.List<Config> listOfRefConfigs = new java.util.ArrayList<>();
    protected java.util.List<RefConfigFile> listOfRefConfigFiles = new java.util.ArrayList<>();
    protected java.util.List<RefBspComponent> listOfRefBspComponents = new java.util.ArrayList<>();
    protected java.util.List<MwFile> bspComponentFiles = new java.util.ArrayList<>();
    protected String bspComponentName = "";
    private java.util.List<CodeInput> bspComponentCodeInputs = new java.util.ArrayList<>();
    /**
     * BSP name to the dependency the user chose. Every non-empty semaphore of an entry is
     * registered in the parser by loadConfigV3 or addBspConfig and unregistered when the entry is
     * replaced or removed by name.
     */
    protected java.util.Map<String, BspDependency> bspUsedByMW = new java.util.HashMap<>();
    /**
     * Entries loaded with STBoard "true"; addBspConfig compares new choices against them, and
     * getBspConfig falls back to them when the main map lacks a name.
     */
    protected java.util.Map<String, BspDependency> bspUsedByMWForStBoard = new java.util.HashMap<>();
    /**
     * Filled by initNbBspDependencyByMode with, for each in-use reference mode, the dependencies
     * whose condition held; verifyBspConfiguration counts against it.
     */
    protected java.util.Map<String, java.util.List<BspDependency>> bspDependencyByMode = new java.util.HashMap<>();
    protected String rootFolder = "";
    protected boolean isSpecificCodeInput = true;
    protected boolean codeInputListInitialized = false;
    protected String appFileName = "";
    /**
     * Reference config name to positions in the inherited codeInputs list. addCodeInputEntry
     * records the position, so the positions stay valid only while codeInputs is appended to and
     * never reordered or trimmed without also clearing this map.
     */
    protected java.util.Map<String, java.util.List> indexerOfCodeInputs = new java.util.HashMap<>();
    /**
     * Number of ConfigModel entries createIPConfigModelList inserts into each IPConfigModel.
     */
    protected int maxInstances = 1;
    protected java.util.List<String> selectedModeNames = new java.util.ArrayList<>();
    /**
     * Static, so it is shared by every Middleware instance; getIpsUsedByMW only adds to it, and
     * only clearIpList empties it.
     */
    protected static java.util.List<String> ipsNamesUsedByMW = new java.util.ArrayList<>();
    protected boolean isExtiUsed = false;
    private java.util.List<Variable> listOfVariables = new java.util.ArrayList<>();
    private boolean loadConfig = false;
    /**
     * The four BSP lists below only grow across generation calls; clearCodeInput empties them
     * together with bspComponentCodeInputs.
     */
    private java.util.List<CodeInput> bspCodeInputs = new java.util.ArrayList<>();
    private java.util.List<CodeInput> bspBusIoDriver = new java.util.ArrayList<>();
    private java.util.List<CodeInput> bspCommonDriver = new java.util.ArrayList<>();
    private java.util.List<Integer> bspExtiLines = new java.util.ArrayList<>();
    /**
     * Static flag read only in createSWIPConfigModelList, where it gates the HALCompliant variable
     * for names starting with FATFS.
     */
    private static boolean bUseGetHandle = false;
    protected boolean bConfigured = true;
    /**
     * Written as the STBoard value of every saved BSP entry by saveConfigV3; keepBspForStBoard and
     * resetBspForStBoard switch it between "true" and "false".
     */
    private String stBoard = "false";
    /**
     * Component group to the RefComponent rebuilt by addFilesToCodeGenerator; a later component
     * with the same group replaces an earlier one.
     */
    private java.util.Map<String, RefComponent> listOfComponentForGPDSC = new ConcurrentHashMap<>();
    private String iocMWVersion = "";
    protected String boardName = "";
    protected String bspBoardName = "";
    /**
     * Starts true; computeBspDriver sets it false once a BSP_COMMON_DRIVER dependency produces
     * template outputs. While false, computeBspCommonDriver is not called and the common-driver
     * queries return nothing.
     */
    private boolean bspCommonDriverGeneratedByCubeMX = true;
    protected java.util.List<String> configFiles = new java.util.ArrayList<>();
    protected MigrationState migrationState = MigrationState.NONE;
    /**
     * Middleware name to module name; when present and non-empty, createCodeInputForIPConfigModel
     * rewrites third-party output file names and adds a ModuleName variable.
     */
    protected HashMap<String, String> moduleNames = new HashMap<>();
    protected String packName = "";

    /**
     * Every constructor reads the database path and normalises the current board name: hyphens
     * become underscores and the result is lowercased, so "AB-C1" becomes "ab_c1".
     */
    public Middleware() {
        super("", "", "");
        MxSystem.getMxSystem();
        this.dbPath = MxSystem.getDataBasePath();
        this.boardName = MxSystem.getMxBoard().getBoardName();
        this.boardName = boardName.replaceAll("-", "_");
        this.boardName = boardName.toLowerCase();
    }

    public Middleware(String name) {
        super(name, "", "");
        MxSystem.getMxSystem();
        this.dbPath = MxSystem.getDataBasePath();
        this.boardName = MxSystem.getMxBoard().getBoardName();
        this.boardName = boardName.replaceAll("-", "_");
        this.boardName = boardName.toLowerCase();
    }

    public Middleware(String ipName, String instance, String version) {
        super(ipName, instance, version);
        MxSystem.getMxSystem();
        this.dbPath = MxSystem.getDataBasePath();
        this.boardName = MxSystem.getMxBoard().getBoardName();
        this.boardName = boardName.replaceAll("-", "_");
        this.boardName = boardName.toLowerCase();
    }

    /**
     * Same as the other constructors but also keeps the root folder that addFilesToCodeGenerator
     * and getSpecificCodeInput prefix to file names.
     */
    public Middleware(String name, String instance, String version, String rootFolder) {
        super(name, instance, version);
        this.rootFolder = rootFolder;
        MxSystem.getMxSystem();
        this.dbPath = MxSystem.getDataBasePath();
        this.boardName = MxSystem.getMxBoard().getBoardName();
        this.boardName = boardName.replaceAll("-", "_");
        this.boardName = boardName.toLowerCase();
    }

    public String getAppFileName() {
        return this.appFileName;
    }

    public String getMwName() {
        return this.name;
    }
    
    /**
     * True only when moduleNames holds an entry for this middleware's name and that entry is not
     * empty.
     */
    public boolean hasModuleName() {
    	boolean result = false;
    	if (moduleNames.get(getName())!=null) {
    		if (!moduleNames.get(getName()).isEmpty())
    			result = true;
    	}
    	return result;
    }
    
    /**
     * Returns the middleware name, not the entry stored in moduleNames.
     */
    public String getModuleName() {
    	return getMwName();
    }

    public java.util.List<String> getConfigFiles() {
        return this.configFiles;
    }

    public java.util.Map<String, java.util.List<BspDependency>> getBspDependencyByMode() {
        return this.bspDependencyByMode;
    }
   
    public java.util.List<CodeInput> getCodeInputForBspIoDriver() {
        return this.bspBusIoDriver;
    }
    
    public java.util.List<CodeInput> getCodeInputForBspCommonDriver() {
        return this.bspCommonDriver;
    }
    
    /**
     * When the MCU already delivers the HAL EXTI driver this reports false whatever isExtiUsed
     * says, matching computeExtiDriver, which only emits EXTI files when it is not delivered.
     */
    public boolean isExtiDriverUsed() {
        return this.isHalExtiDelivered() ? false : this.isExtiUsed;
    }

    public java.util.List<Integer> getBspExtiLines() {
        return this.bspExtiLines;
    }
    
    public String getExtiHandleType() {
        return "EXTI_HandleTypeDef";
    }

    public String getExtiHandleNamePrefix() {
        String extiPrefix = "";
        // The two literals compared here always differ, so the method always returns "H_EXTI_".
        extiPrefix = "true".contentEquals("false") ? "hexti" : "H_EXTI_";
        return extiPrefix;
    }

    public boolean initBspDependencyByMode() {
        return initNbBspDependencyByMode() > 0;
    }

    /**
     * For each in-use reference mode, keeps the dependencies whose condition (looked up by their
     * own BSP name) is empty or passes the parser, and stores them under the mode name. The return
     * value is the total kept: mode A with three dependencies, one failing, plus mode B with one
     * gives 2 + 1 = 3. The call also loads the reference BSP components first.
     */
    public int initNbBspDependencyByMode() {
        java.util.List<BspDependency> bspDependencyAvailable = new java.util.ArrayList<>();
        java.util.List<String> modeNames = getInUseRefModes();
        listOfRefBspComponents = getListOfRefBspComponents();
        int numberOfBspDependency = 0;
        for (String modeName : modeNames) {
            java.util.List<BspDependency> bspDependencies = getRefModeBspDependencies(modeName);
            for (BspDependency bsp : bspDependencies) {
                String bspName = bsp.getBspName();
                if (!bsp.getCondition(bspName).isEmpty()) {
                    String condition = bsp.getCondition(bspName);
                    if (!this.parser.checkCondition(condition, this, null)) {
                        LOGGER.info(bspName + "check condition failed for : " + condition);
                        continue;
                    }
                    LOGGER.info(bspName + "check condition success for : " + condition);
                    bspDependencyAvailable.add(bsp);
                } else {
                    bspDependencyAvailable.add(bsp);
                }
            }
            numberOfBspDependency += bspDependencyAvailable.size();
            this.bspDependencyByMode.put(modeName, bspDependencyAvailable);
            // A fresh list per mode is needed because the previous one is now owned by the map
            // entry; clearing it instead would empty that entry.
            bspDependencyAvailable = new java.util.ArrayList<>();
        }

        return numberOfBspDependency;
    }

    public void setBspDependencyByMode(java.util.Map<String, java.util.List<BspDependency>> bspDependencyByMode) {
        this.bspDependencyByMode = bspDependencyByMode;
    }

    public void resetBspDependencyByMode() {
        this.bspDependencyByMode.clear();
    }

    public java.util.List<MwFile> getBspComponentFiles() {
        return this.bspComponentFiles;
    }

    public String getBspcomponentName() {
        return this.bspComponentName;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }

    public String getDbPath() {
        return this.dbPath;
    }

    public void setConfigured(boolean bConfigured) {
        this.bConfigured = bConfigured;
    }

    public boolean getConfigured() {
        return this.bConfigured;
    }

    @Override
    public String getErrorMessage() {
        String errorMessage = "";
        if (!this.bConfigured) {
            errorMessage = "Verify the Platform Settings Tab ";
        }

        return errorMessage;
    }

    /**
     * Like the other reference getters, this loads the configuration from the database on first
     * use, so the returned list reflects it only after that load.
     */
    public java.util.List<String> getIncludeFiles() {
        if (!this.bConfigFileRead){
            ApiDbMcu.initConfigParameters(this);
        }
        return this.includeFiles;
    }

    /**
     * Null or empty lists are ignored. A non-empty list is also pushed into every code input
     * already built, so inputs created before this call use the same includes.
     */
    public void setIncludeFiles(java.util.List<String> includeFiles) {
        if (includeFiles != null && !includeFiles.isEmpty()) {
            this.includeFiles = includeFiles;
            for (int i = 0; i < codeInputs.size(); i++) {
                codeInputs.get(i).setIncludeFiles(includeFiles);
            }
        }

    }

    public void setRootFolder(String rootFolder) {
        this.rootFolder = rootFolder;
    }

    public String getRootFolder() {
        if (!this.bConfigFileRead){
            ApiDbMcu.initConfigParameters(this);
        }
        return this.rootFolder;
    }

    public boolean isSpecificCodeInput() {
        return this.isSpecificCodeInput;
    }

    public void setSpecificCodeInput(boolean specificCodeInput) {
        this.isSpecificCodeInput = specificCodeInput;
    }

    /**
     * The literal pair "app_middleware_h.ftl;app_middleware_c.ftl" and empty strings are ignored
     * and keep the current template; any other non-null value replaces it and marks the input as
     * specific; null clears it, so getTemplateFor and getOutputFileFor then return null.
     */
    public void setCodeTemplate(String codeTemplate) {
        if (codeTemplate != null && !codeTemplate.isEmpty() && !codeTemplate.contentEquals("app_middleware_h.ftl;app_middleware_c.ftl")) {
            this.isSpecificCodeInput = true;
            this.codeTemplate = codeTemplate;
        }

        if (codeTemplate == null) {
            this.codeTemplate = null;
        }

    }

    public String getCodeTemplate() {
        if (!this.bConfigFileRead){
            ApiDbMcu.initConfigParameters(this);
        }
        return this.codeTemplate;
    }

    public void setMaxInstance(int maxInstances) {
        this.maxInstances = maxInstances;
    }

    public int getMaxInstance() {
        return this.maxInstances;
    }

    public void setListOfRefConfigs(java.util.List<Config> listOfRegConfigs) {
        this.listOfRefConfigs = listOfRegConfigs;
    }

    public java.util.List<Config> getListOfRefConfigs() {
        if (!this.bConfigFileRead){
             ApiDbMcu.initConfigParameters(this);
        }
        return this.listOfRefConfigs;
    }

    /**
     * Returns the first config whose name matches exactly, or null when none does.
     */
    public Config getRefConfig(String name) {
        Config config = null;
        if (!this.bConfigFileRead){
             ApiDbMcu.initConfigParameters(this);
        }
        for (Config c : this.listOfRefConfigs) {
            if (c.getName().contentEquals(name)) {
                config = c;
                break;
            }
        }

        return config;
    }

    /**
     * Null or empty lists are ignored, so the current list is kept.
     */
    public void setListOfRefConfigFiles(java.util.List<RefConfigFile> listOfRefConfigFiles) {
        if (listOfRefConfigFiles != null && !listOfRefConfigFiles.isEmpty()) {
            this.listOfRefConfigFiles = listOfRefConfigFiles;
        }

    }

    public java.util.List<RefConfigFile> getListOfRefConfigFiles() {
        if (!this.bConfigFileRead){
            ApiDbMcu.initConfigParameters(this);
        }
        return this.listOfRefConfigFiles;
    }

    public java.util.List<RefBspComponent> getListOfRefBspComponents() {
    	String s = this.name;
        if (!bConfigFileRead){
             ApiDbMcu.initConfigParameters(this);
        }
        return this.listOfRefBspComponents;
    }

    public void setListOfRefBspcomponents(java.util.List<RefBspComponent> listOfRefBspcomponents) {
        this.listOfRefBspComponents = listOfRefBspcomponents;
    }

    /**
     * The name list is rebuilt only when this middleware is used and at least one mode is set;
     * otherwise the list from the previous call is returned unchanged.
     */
    public java.util.List<String> getSelectedModeName() {
        java.util.List<Mode> selectedModes = null;
        if (isUsed()) {
            selectedModes = this.getModesSet();
            if (!selectedModes.isEmpty()) {
                this.selectedModeNames.clear();

                for (Mode mode : selectedModes) {
                    this.selectedModeNames.add(mode.getInternalName());
                }
            }
        }

        return this.selectedModeNames;
    }

    public void clearIpList() {
        ipsNamesUsedByMW.clear();
    }

    /**
     * For every semaphore the parser reports, scans the conditions of each mode and of its set
     * submodes. When a condition mentions the semaphore, the text between a leading "MW_" and
     * "_MW" is added once: "MW_SPI_MW" gives first 0, moved to 3, last 6, hence "SPI". The
     * semaphore must contain "_MW" for substring to succeed.
     */
    public java.util.List<String> getIpsUsedByMW() {
        java.util.List<String> semaphoresUsedByMW = this.parser.getSemaphoreUsedByMW();
        for (String semaphore : semaphoresUsedByMW) {
            for (Mode mode : this.listOfModes) {
                java.util.List<String> conditons = this.getListOfModeConditions(mode);
                for (String conditon : conditons) {
                    if (conditon.contains(semaphore)) {
                        int first = semaphore.indexOf("MW_");
                        if (first == 0) {
                            first = 3;
                        }
                        int last = semaphore.indexOf("_MW");
                        String ipName = semaphore.substring(first, last);
                        if (!ipsNamesUsedByMW.contains(ipName)) {
                            ipsNamesUsedByMW.add(ipName);
                        }
                    }
                }
            }
        }

        return ipsNamesUsedByMW;
    }

    /**
     * Collects distinct solutions of dependencies whose API is a bus, EXTI or unknown driver;
     * common-driver solutions count only while bspCommonDriverGeneratedByCubeMX is true, and other
     * APIs are ignored. Order follows the hash map's key iteration, not insertion.
     */
    public java.util.List<String> getIpsUsedByBSP() {
        java.util.List<String> result = new java.util.ArrayList<>();
        java.util.Set<String> bspNames = this.bspUsedByMW.keySet();
        BspDependency bsp = null;

        for (String s : bspNames) {
            bsp = this.bspUsedByMW.get(s);
            String bspSolution = bsp.getSolution();
            String api = bsp.getApi();
            switch(api){
                case "BSP_BUS_DRIVER":
                case "HAL_EXTI_DRIVER":
                case "UnknownBspDriver":
                case "Unknown":
                    if(!result.contains(bspSolution)) {
                        result.add(bspSolution);
                    }
                    break;
                case "BSP_COMMON_DRIVER":
                    if (bspCommonDriverGeneratedByCubeMX) {
                        if(!result.contains(bspSolution)) {
                            result.add(bspSolution);
                        }                   
                    }
                    break;
                default:
                    break;                  
            }            
        }

        return result;
    }
    
    /**
     * Distinct solutions of BSP_BUS_DRIVER dependencies only, in hash-map iteration order.
     */
    public java.util.List<String> getIpsUsedByBspBusIODriver() {
        java.util.List<String> result = new java.util.ArrayList<>();
        java.util.Set<String> bspNames = this.bspUsedByMW.keySet();
        BspDependency bsp = null;

        for (String s : bspNames) {
            bsp = this.bspUsedByMW.get(s);
            String bspSolution = bsp.getSolution();
            String api = bsp.getApi();
            if(api.contentEquals("BSP_BUS_DRIVER")) {
                if(!result.contains(bspSolution)) {
                    result.add(bspSolution);
                }
            }                      
        }
        return result;
    }

    /**
     * Empty as soon as bspCommonDriverGeneratedByCubeMX is false; otherwise the distinct solutions
     * of BSP_COMMON_DRIVER dependencies.
     */
    public java.util.List<String> getIpsUsedByBspCommonDriver() {
        java.util.List<String> result = new java.util.ArrayList<>();
        java.util.Set<String> bspNames = this.bspUsedByMW.keySet();
        BspDependency bsp = null;
        if (bspCommonDriverGeneratedByCubeMX) {
            for (String s : bspNames) {
                bsp = this.bspUsedByMW.get(s);
                String bspSolution = bsp.getSolution();
                String api = bsp.getApi();
                if(api.contentEquals("BSP_COMMON_DRIVER")) {
                    if(!result.contains(bspSolution)) {
                        result.add(bspSolution);
                    }
                }                      
            }
        }
        return result;
    }
    
    /**
     * Groups the solutions of common-driver dependencies by BSP name, keeping only "BSP BUTTON"
     * and "BSP LED"; a name's list is created on its first solution and appended to afterwards.
     * Empty while bspCommonDriverGeneratedByCubeMX is false.
     */
    public java.util.HashMap<String, java.util.List<String>> getGpioUsedByFunctionality() {
        java.util.HashMap<String, java.util.List<String>> result = new HashMap<>();
        java.util.Set<String> bspNames = this.bspUsedByMW.keySet();
        BspDependency bsp = null;
        if (bspCommonDriverGeneratedByCubeMX) {
            for (String s : bspNames) {
                bsp = this.bspUsedByMW.get(s);
                String bspSolution = bsp.getSolution();
                String api = bsp.getApi();
                if(api.contentEquals("BSP_COMMON_DRIVER")) {
                    String name = bsp.getBspName();
                    switch(name) {
                        case "BSP BUTTON":
                        case "BSP LED":
                            if(result.get(name) == null){
                                java.util.List<String> gpioForBspCommon = new java.util.ArrayList<>();
                                gpioForBspCommon.add(bspSolution);
                                result.put(name, gpioForBspCommon);
                            } else {
                                result.get(name).add(bspSolution);
                            }
                            break;
                        default:
                            break;
                    }
                }                      
            }
        }
        return result;
    }

    /**
     * Same grouping for GPIO_FOR_SHIELD dependencies, but every BSP name is kept and no flag is
     * checked.
     */
    public java.util.HashMap<String, java.util.List<String>> getGpioUsedByShield() {
        java.util.HashMap<String, java.util.List<String>> result = new HashMap<>();
        java.util.Set<String> bspNames = this.bspUsedByMW.keySet();
        BspDependency bsp = null;

        for (String s : bspNames) {
            bsp = this.bspUsedByMW.get(s);
            String bspSolution = bsp.getSolution();
            String api = bsp.getApi();
            if(api.contentEquals("GPIO_FOR_SHIELD")) {
                String name = bsp.getBspName();
                if(result.get(name) == null){
                    java.util.List<String> gpioForShield = new java.util.ArrayList<>();
                    gpioForShield.add(bspSolution);
                    result.put(name, gpioForShield);
                } else {
                    result.get(name).add(bspSolution);
                }                
            }                      
        }
        return result;
    }

    /**
     * A null list is replaced by a new one before adding, so this works after
     * setListOfRefConfigs(null).
     */
    public void addRefConfig(Config config) {
        if (this.listOfRefConfigs == null) {
            this.listOfRefConfigs = new java.util.ArrayList();
        }

        this.listOfRefConfigs.add(config);
    }

    public void addRefConfigFile(RefConfigFile refConfigFile) {
        if (this.listOfRefConfigFiles == null) {
            this.listOfRefConfigFiles = new java.util.ArrayList();
        }

        this.listOfRefConfigFiles.add(refConfigFile);
    }

    /**
     * The component lists of all set modes are merged. The list is empty when no mode is set.
     */
    public boolean addFilesToCodeGenerator(Context context) {
        boolean result = false;
        IPConfigModel ipConfigModel = null;
        // The manager's instance model yields the USB init function names collected here; the mode
        // strings below are what the file selection relies on.
        SWIPConfigManager swIpConfigManager = new SWIPConfigManager(context);
        java.util.List<String> mwFunctionName = new java.util.ArrayList();
        ipConfigModel = swIpConfigManager.getIpInstanceConfigModel();
        if (ipConfigModel != null) {
            mwFunctionName.addAll(this.getMwFunctionForUsb(ipConfigModel));
        }

        // Each set mode contributes the component strings built by getMiddlewareModes, so the list
        // can hold the same string more than once; the private overload only tests membership.
        java.util.List<String> middlewareModes = new java.util.ArrayList<>();
        java.util.List<Mode> mwModes = this.getModesSet();
        if (mwModes != null) {
            for (Mode mode : mwModes) {
                middlewareModes.addAll(this.getMiddlewareModes(mode));
            }
        }

        // The private overload registers files with CodeGenerator and fills
        // listOfComponentForGPDSC; it always returns true.
        result = this.addFilesToCodeGenerator(middlewareModes);
        return result;
    }

    public java.util.Map<String, RefComponent> getListOfcomponentForGpdsc() {
        return this.listOfComponentForGPDSC;
    }

    /**
     * Runs only while codeInputListInitialized is false, and does not set it; callers use
     * setCodeInputListInitialized. Both the index and codeInputs are cleared first so stored
     * positions match the rebuilt list. Each config adds its IP-config inputs, then its SW-IP
     * config-file inputs when it names config files.
     */
    public void initializeCodeInputList(Context context) {
        LOGGER.debug(Boolean.valueOf(codeInputListInitialized));
        if (!this.codeInputListInitialized) {
            this.indexerOfCodeInputs.clear();
            this.codeInputs.clear();
            java.util.Iterator configIter = this.listOfRefConfigs.iterator();

            while(configIter.hasNext()) {
                Config config = (Config)configIter.next();

                try {
                    List<CodeInput> codeInputsList = this.createCodeInputForIPConfigModel(config);
                    this.addCodeInputForIPConfigModel(config, codeInputsList);
                    if (config.hasRefConfigFile()) {
                        List<String> configFileList = config.getConfigFileList();
                        if (configFileList != null) {
                            this.createAndAddCodeInputForSWIPConfigModel(config, context);
                        }
                    }
                } catch (Exception e) {
              		LOGGER.error(e.getStackTrace());
                }
            }
        }
        LOGGER.debug("Number of Code Inputs:" + codeInputs.size());
        LOGGER.debug(Boolean.valueOf(codeInputListInitialized));
    }

    public boolean isListOfCodeInputExist() {
        boolean result = false;
        if (this.codeInputs != null && !this.codeInputs.isEmpty()) {
            result = true;
        }

        return result;
    }

    /**
     * The inputs come from SWIPConfigManager; as a side effect the root folder is registered with
     * CodeGenerator under the "RootFolder" category.
     */
    public java.util.List<CodeInput> getSpecificCodeInput(String ipName, Context context) {
        java.util.List<CodeInput> codeInputList = null;
        SWIPConfigManager swIpConfigManager = new SWIPConfigManager(context);
        codeInputList = swIpConfigManager.getSpecificCodeInputList(this, context);
        CodeGenerator.addFileToCompile(this.getRootFolder(), "RootFolder");
        return codeInputList;
    }

    /**
     * Must run between generation passes, because computeBspDriver and its helpers only append to
     * these lists. It does not touch codeInputs or the index.
     */
    public void clearCodeInput() {
        this.bspComponentFiles.clear();
        this.bspCodeInputs.clear();
        this.bspBusIoDriver.clear();
        this.bspCommonDriver.clear();
        this.bspComponentCodeInputs.clear();
        this.bspExtiLines.clear();
        this.isExtiUsed = false;
    }

    /**
     * Builds the inputs for one reference mode: the indexed config inputs whose conditions hold,
     * then the BSP inputs from getCodeInputForBsp. The BSP list is the shared bspCodeInputs field,
     * so its entries are the same objects that later calls return again.
     */
    public java.util.List<CodeInput> getListOfCodeInput(String refModeName) {
        LOGGER.debug("RefModeName: " + refModeName);
        java.util.List<CodeInput> listOfCodeInput = new java.util.ArrayList<>();
        java.util.List<CodeInput> listOfCodeInputForBsp = null;
        java.util.List<String> refModeConfigs = this.getRefModeConfigs(refModeName);
        listOfCodeInput.addAll(this.getCodeInputForRefMode(refModeConfigs));
        listOfCodeInputForBsp = this.getCodeInputForBsp(refModeName);
        // When BSP inputs exist, every input gains Platform and BoardName variables, and USB
        // configuration sources get their "BspIpDatas" rebuilt from all BSP inputs.
        if (!listOfCodeInputForBsp.isEmpty()) {
            listOfCodeInput.addAll(listOfCodeInputForBsp);
            String outputFile;
            java.util.Map<String, List> bspComponent;
            java.util.List<SWIPConfigModel> listOfSWIPConfigModels;
            java.util.Iterator codeInputIter = listOfCodeInput.iterator();

            label99:
            while(true) {
                CodeInput codeInputCurrent;
                // Null entries are skipped; the loop ends when the iterator is exhausted.
                do {
                    if (!codeInputIter.hasNext()) {
                        break label99;
                    }

                    codeInputCurrent = (CodeInput)codeInputIter.next();
                } while(codeInputCurrent == null);

                if (codeInputCurrent.getVariables() != null) {
                    codeInputCurrent.getVariables().add(new Variable("Platform", "true"));
                    codeInputCurrent.getVariables().add(new Variable("BoardName", this.getBspBoardName()));
                }
                outputFile = codeInputCurrent.getOutputFile();

                // For an output such as "usbd_conf.c", any earlier "BspIpDatas" is dropped and
                // replaced by the SWIP models gathered from every BSP input, so the USB config
                // sees all BSP IP data of this pass.
                if (outputFile.contains("usbh_conf.c") || outputFile.contains("usbd_conf.c")) {
                    listOfSWIPConfigModels = new java.util.ArrayList<>();
                    bspComponent = codeInputCurrent.getComponents();
                    if (bspComponent.get("BspIpDatas") != null) {
                        bspComponent.remove("BspIpDatas");
                    }
                    for(CodeInput bspCodeInput: bspCodeInputs){
                    	java.util.Map<String, List> bspComponents = bspCodeInput.getComponents();
                    	java.util.List<SWIPConfigModel> bspSwIps = bspComponents.get("BspIpDatas");
                    	if(bspSwIps != null){
                    		listOfSWIPConfigModels.addAll(bspSwIps);
                    	}
                    }
                    bspComponent.put("BspIpDatas", listOfSWIPConfigModels);                    
                    codeInputCurrent.addComponents(bspComponent);
                }
            }
        } else {
            LOGGER.info("No code input for Bsp Dependency");
        }

        if (listOfCodeInput != null && !listOfCodeInput.isEmpty()) {
            // Runs on every input, with or without BSP, so inputs in the BSP case receive
            // BoardName a second time. "BspComponentDatas" is stripped from these inputs only.
            for (CodeInput codeInputCurrent : listOfCodeInput) {       	
              if (codeInputCurrent.getVariables() != null) {
                    codeInputCurrent.getVariables().add(new Variable("BoardName", this.getBspBoardName()));
                }
                java.util.Map<String, List> bspComponent = codeInputCurrent.getComponents();
                if (bspComponent.get("BspComponentDatas") != null) {
                    bspComponent.remove("BspComponentDatas");
                }
            }

            // Component inputs are appended after the stripping loop, so they keep their
            // "BspComponentDatas".
            if(!bspComponentCodeInputs.isEmpty()){
                    listOfCodeInput.addAll(bspComponentCodeInputs);
                }
        }

        return listOfCodeInput;
    }

    /**
     * Each element must be an IPConfigModel, otherwise the cast throws. Every config is updated
     * against this middleware with its own modeId before the model's methods are set. A
     * NullPointerException is logged per element and the loop continues with the next.
     */
    public void computeIpConfigModel(java.util.List<Object> list) {
        java.util.Iterator objectIter = list.iterator();

        while(objectIter.hasNext()) {
            Object currentObject = objectIter.next();

            try {
                java.util.Iterator configModelIter = ((IPConfigModel)currentObject).getConfigModelList().iterator();

                while(configModelIter.hasNext()) {
                    ConfigModel configModel = (ConfigModel)configModelIter.next();

                    for (Config config : configModel.getConfigs()) {
                        config.updateArguments(this, null, config.modeId);
                    }

                    this.setMethods(configModel);
                }
            } catch (NullPointerException e) {
          		log.error(e.getStackTrace());
            }
        }

    }

    /**
     * Null elements are skipped; the outer loop returns after a single pass over the list.
     */
    public void computeSwIpConfigModel(java.util.List<Object> list, String modeName) {
        java.util.Iterator objectIter = list.iterator();

        while(true) {
            while(objectIter.hasNext()) {
                Object currentObject = objectIter.next();
                if (currentObject != null) {
                    ((SWIPConfigModel)currentObject).setValues(this, modeName);
                }
            }

            return;
        }
    }

    public java.util.Map<String, BspDependency> getBspConfig() {
        return this.bspUsedByMW;
    }

    public java.util.Map<String, BspDependency> getBspForStBoard() {
        return this.bspUsedByMWForStBoard;
    }

    /**
     * Unregisters each entry's non-empty semaphore before clearing the map, then marks the
     * middleware as not configured until new choices are set.
     */
    public void resetBspDependency() {
        BspDependency bsp = null;
        java.util.Set<String> bspNames = this.bspUsedByMW.keySet();
        for (String key : bspNames) {
            bsp = this.bspUsedByMW.get(key);
            if (!bsp.getSemaphore().isEmpty()) {
                this.parser.removeSemaphore(bsp.getSemaphore());
            }
        }

        this.bspUsedByMW.clear();
        this.bConfigured = false;
    }

    /**
     * Always returns true. Unlike addBspConfig, no semaphores are added or removed here. In
     * DESTINATION, the per-mode dependencies are recomputed first so verifyBspConfiguration, which
     * also writes bConfigured, checks the new map against current modes. SUCCESS ignores the
     * argument and only resets the state to NONE.
     */
    public boolean setBspDependency(java.util.Map<String, BspDependency> bsp) {
        boolean result = true;
        switch (migrationState){
            case NONE:
                case SOURCE:
                this.bspUsedByMW.clear();
                this.bspUsedByMW.putAll(bsp);
                this.bConfigured = true;
                break;
            case DESTINATION:
                this.initNbBspDependencyByMode();
                this.bspUsedByMW.clear();
                this.bspUsedByMW.putAll(bsp);
                if(this.verifyBspConfiguration())
                    this.bConfigured = true;
                break;
            case SUCCESS:
                this.migrationState = MigrationState.NONE;
                break;
        }
        
        return result;
    }

    /**
     * True only when a reference mode is both in use and active, has dependencies, and reference
     * BSP components exist; inactive modes are skipped.
     */
    @Override
    public boolean hasBspDependencyToSet() {
        boolean status = false;
        java.util.List<String> modeNames = this.getInUseRefModes();
        java.util.List<String> activeModeNames = this.getAllModesNameSet();
        for (String modeName: modeNames) {
        	if (!activeModeNames.contains(modeName)) {
        		continue;
        	}
            java.util.List<BspDependency> bspDependencies = this.getRefModeBspDependencies(modeName);
            if (!bspDependencies.isEmpty()) {
                status = true;
                break;
            }
        }

        if (status) {
            java.util.List<RefBspComponent> list = this.getListOfRefBspComponents();
            if (list == null || list.isEmpty()) {
                status = false;
            }
        }

        return status;
    }

    /**
     * Finds the first dependency, in hash order, whose IP name and solution match; returns 1 when
     * its mode also matches, 0 when it differs, and -1 when none matches.
     */
    public int checkModeForBsp(String ipName, String ipMode,String ipInstance) {
        int result = -1;
        java.util.Set<String> keyset = this.bspUsedByMW.keySet();
        if (keyset != null) {
            for (String bspName : keyset) {
            	BspDependency bsp = this.bspUsedByMW.get(bspName);
                String bspSolution = bsp.getSolution();
                String bspMode = bsp.getBspIpModeName();
                String bspIpName = bsp.getBspIpName();
                if(ipName.contentEquals(bspIpName) && ipInstance.contentEquals(bspSolution) ){
                    if(ipMode.contentEquals(bspMode)){
                        result = 1;
                    }else {
                        result = 0;
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns 2 when a dependency matches the IP name, mode and solution all together, and -1
     * otherwise.
     */
    public int checkPinForBsp(String ipName, String ipMode, String ipInstance){
        int result = -1;
        java.util.Set<String> keyset = this.bspUsedByMW.keySet();
        if (keyset != null) {
            for (String bspName : keyset) {
            	BspDependency bsp = this.bspUsedByMW.get(bspName);
                String bspSolution = bsp.getSolution();
                String bspMode = bsp.getBspIpModeName();
                String bspIpName = bsp.getBspIpName();
                if(ipInstance.contentEquals(bspSolution) && ipMode.contentEquals(bspMode) && ipName.contentEquals(bspIpName)){
                    result = 2;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The flag is cleared before the lazy load. When there are no reference BSP components or no
     * dependency survives its condition, the middleware counts as configured; otherwise
     * verifyBspConfiguration decides. initNbBspDependencyByMode also rewrites bspDependencyByMode
     * as a side effect.
     */
    @Override
    public boolean isBspConfigured() {
        this.bConfigured = false;
        if (!this.bConfigFileRead){
            ApiDbMcu.initConfigParameters(this);
        }
        if(!this.listOfRefBspComponents.isEmpty() && this.initNbBspDependencyByMode() > 0) {
            this.bConfigured = this.verifyBspConfiguration();
        }else{
            this.bConfigured = true;
        }

        return this.bConfigured;
    }

    public void keepBspForStBoard() {
        this.stBoard = "true";
    }

    public void resetBspForStBoard() {
        this.stBoard = "false";
    }

    @Override
    public void loadConfigV3(Properties confSettings, Mcu loadedMcu) {
        super.loadConfigV3(confSettings, loadedMcu);
        // Clearing boardName makes updateBspFileName recompute it from the current board on the
        // next BSP generation.
        this.boardName = "";
        this.setLoadConfig(true);
        if (this.name.equalsIgnoreCase("FREERTOS")) {
            LOGGER.debug("loadConfigV3 for FREERTOS");
        }

        // Keys are the middleware name plus the index with no separator, so for a name "ABC" entry
        // 2 reads "ABC2.BSP.name". A count that is not a number makes Integer.parseInt throw.
        String number = confSettings.getProperty(this.name + ".BSP.number", "");
        if (!number.isEmpty()) {
            int n = Integer.parseInt(number);

            String prefix;
            for(int i = 0; i < n; ++i) {
                prefix = this.name + Integer.toString(i);
                String bspName = confSettings.getProperty(prefix + ".BSP.name", "");
                // Indices with an empty name are skipped, so gaps in the saved entries are
                // tolerated.
                if (!bspName.isEmpty()) {
                    String ipName = confSettings.getProperty(prefix + ".BSP.ip", "");
                    String ipMode = confSettings.getProperty(prefix + ".BSP.mode", "");
                    BspDependency bsp = new BspDependency(bspName, "", ipName, ipMode);
                    bsp.setSolution(confSettings.getProperty(prefix + ".BSP.solution", ""));
                    bsp.setBspInstanceName(confSettings.getProperty(prefix + ".BSP.instance", ""));
                    // When no solution key is present, the instance value is used as the solution.
                    if (bsp.getSolution().isEmpty()) {
                        bsp.setSolution(bsp.getBspInstanceName());
                    }

                    bsp.setI2CAddr(confSettings.getProperty(prefix + ".BSP.i2caddr", ""));
                    bsp.setI2CReg(confSettings.getProperty(prefix + ".BSP.i2creg", ""));
                    bsp.setBspForStBoard(confSettings.getProperty(prefix + ".BSP.STBoard", ""));
                    bsp.setComponent(confSettings.getProperty(prefix + ".BSP.component", ""));
                    bsp.setApi(confSettings.getProperty(prefix + ".BSP.api", ""));
                    bsp.addCondition(bspName, confSettings.getProperty(prefix + ".BSP.condition", ""));
                    bsp.setSemaphore(confSettings.getProperty(prefix + ".BSP.semaphore", ""));
                    // The parser must know each semaphore so conditions that refer to it can be
                    // evaluated.
                    if (!bsp.getSemaphore().isEmpty()) {
                        SemaphoreTrue sem = new SemaphoreTrue(bsp.getSemaphore());
                        this.parser.addSemaphore(sem.getName(), sem);
                    }
                   
                    this.bspUsedByMW.put(bspName, bsp);
                    if (bsp.getBspForStBoard().contentEquals("true")) {
                        this.bspUsedByMWForStBoard.put(bspName, bsp);
                    }
                }
            }

            // The middleware is marked configured only when a BSP count key was present; without
            // it bConfigured keeps its earlier value.
            this.bConfigured = true;
        }
        // The default "2.0.0" applies when no version key was saved for this middleware.
        if (this.isLWIP()) {
            this.iocMWVersion = confSettings.getProperty(this.name + ".Version", "2.0.0");
        }

    }

    public void setLoadConfig(boolean loadConfig) {
        this.loadConfig = loadConfig;
    }

    public boolean isLoadConfig() {
        return this.loadConfig;
    }

    @Override
    public void saveConfigV3(Properties confSettings) {
        super.saveConfigV3(confSettings);
        java.util.Set<String> bspNames = this.bspUsedByMW.keySet();
        int i = 0;

        // Indices follow the hash map's iteration order, so they need not match the order of the
        // last load. The count key is rewritten on every pass with the same value, and nothing is
        // written when the map is empty, in which case loadConfigV3 reads no BSP entries. Keys
        // from an earlier, larger save are not removed, but loading reads only up to the count.
        for (Map.Entry<String, BspDependency> entry : bspUsedByMW.entrySet()) {
            String bspName = entry.getKey();
			BspDependency bsp = entry.getValue();
            String prefix = this.name + Integer.toString(i);
            confSettings.setProperty(this.name + ".BSP.number", Integer.toString(bspNames.size()));
            confSettings.setProperty(prefix + ".BSP.name", bsp.getBspName());
            confSettings.setProperty(prefix + ".BSP.ip", bsp.getBspIpName());
            confSettings.setProperty(prefix + ".BSP.mode", bsp.getBspIpModeName());
            // The instance and solution keys both receive the solution.
            confSettings.setProperty(prefix + ".BSP.instance", bsp.getSolution());
            confSettings.setProperty(prefix + ".BSP.solution", bsp.getSolution());
            confSettings.setProperty(prefix + ".BSP.i2caddr", bsp.getI2CAddr());
            confSettings.setProperty(prefix + ".BSP.i2creg", bsp.getI2CReg());
            confSettings.setProperty(prefix + ".BSP.component", bsp.getComponent());
            confSettings.setProperty(prefix + ".BSP.api", bsp.getApi());
            confSettings.setProperty(prefix + ".BSP.condition", bsp.getCondition(bspName));
            confSettings.setProperty(prefix + ".BSP.semaphore", bsp.getSemaphore());
            // STBoard stores the class-wide stBoard value, not the flag held by each dependency.
            confSettings.setProperty(prefix + ".BSP.STBoard", this.stBoard);
            ++i;
        }
        if (this.isLWIP()) {
            confSettings.setProperty(this.name + ".Version", this.getVersion());
        }

    }

    /**
     * Stores the user's choice for one reference BSP component. The dependency is flagged for the
     * ST board only when IP name, mode, solution, I2C address and I2C register all equal the
     * stored entry of the same name.
     */
    public void addBspConfig(RefBspComponent refBspComponent, BspDependency bsp) {
        LOGGER.debug("MW:" + this.name + " Template : " + refBspComponent.getFiles().size() + " ipName:" + bsp.getBspIpName() + " instanceName:" + this.instanceName + "  i2cAddr:" + bsp.getI2CAddr());
        String isStBoard = "false";
        String bspName = refBspComponent.getName();
        if (this.bspUsedByMWForStBoard.containsKey(bspName)) {
            BspDependency stSolution = this.bspUsedByMWForStBoard.get(bspName);
            if (stSolution.getBspIpName().contentEquals(bsp.getBspIpName()) && stSolution.getBspIpModeName().contentEquals(bsp.getBspIpModeName()) && stSolution.getSolution().contentEquals(bsp.getSolution()) && stSolution.getI2CAddr().contentEquals(bsp.getI2CAddr()) && stSolution.getI2CReg().contentEquals(bsp.getI2CReg())) {
                isStBoard = "true";
            }
        }
        bsp.setBspForStBoard(isStBoard);

        java.util.List<MwFile> files = refBspComponent.getFiles();
        Iterator fileIter = files.iterator();

        while (fileIter.hasNext()) {
            MwFile file = (MwFile) fileIter.next();
            // The first ".ioc" file among the component's config files is applied to the chosen
            // IP; a failure is only logged and the dependency is still stored.
            if (file.getCategory().contains("other") && file.getAttr().contains("config")) {
                String fileName = file.getName();
                if (fileName.endsWith("ioc")) {
                    boolean ok =setBspIpConfiguration(bsp, file);
                    if (!ok) {
                        LOGGER.error("Cannot set the ioc fonfiguration for : " + file.getFullName());
                    }
                    break;
                }
            }
        }

        // The previous choice's semaphore is removed before the new one is added, so when both
        // share a name the new registration survives.
        if (this.bspUsedByMW.containsKey(bspName)) {
            BspDependency bspPreviousSolution = this.bspUsedByMW.get(bspName);
            if (!bspPreviousSolution.getSemaphore().isEmpty()) {
                String sem = bspPreviousSolution.getSemaphore();
                this.parser.removeSemaphore(sem);
            }
        }

        if (!bsp.getSemaphore().isEmpty()) {
            SemaphoreTrue sem = new SemaphoreTrue(bsp.getSemaphore());
            this.parser.addSemaphore(sem.getName(), sem);
        }
        this.bspUsedByMW.put(bspName, bsp);
        this.bConfigured = true;
    }

    public void addVariable(Variable v) {
        this.listOfVariables.add(v);
    }

    public void clearListOfVariables() {
        this.listOfVariables.clear();
    }

    /**
     * Removes the entry only when both its mode and IP name match the arguments, and unregisters
     * its semaphore.
     */
    public void removeBspConfig(String bspName, String mode, String ip) {
        if (this.bspUsedByMW.isEmpty()) {
            return;
        }

        if (this.bspUsedByMW.containsKey(bspName)) {
            BspDependency bsp = this.bspUsedByMW.get(bspName);
            if (bsp.getBspIpModeName().contentEquals(mode) && bsp.getBspIpName().contentEquals(ip)) {
                this.bspUsedByMW.remove(bspName);
                String semaphoreName = bsp.getSemaphore();
                if (!semaphoreName.isEmpty()) {
                    this.parser.removeSemaphore(semaphoreName);
                }
            }
        }

    }

    /**
     * The ST-board map is consulted only when the main map lacks the name; if the main map has the
     * name but mode or IP differ, null is returned without checking the ST-board map.
     */
    public BspDependency getBspConfig(String bspName, String mode, String ip) {
        if (!this.bspUsedByMW.isEmpty() && this.bspUsedByMW.containsKey(bspName)) {
            BspDependency bsp = this.bspUsedByMW.get(bspName);
            if (bsp.getBspIpModeName().contentEquals(mode) && bsp.getBspIpName().contentEquals(ip)) {
                return bsp;
            }
        } else if (!this.bspUsedByMWForStBoard.isEmpty() && this.bspUsedByMWForStBoard.containsKey(bspName)) {
            BspDependency bsp = this.bspUsedByMWForStBoard.get(bspName);
            if (bsp.getBspIpModeName().contentEquals(mode) && bsp.getBspIpName().contentEquals(ip)) {
                return bsp;
            }
        }

        return null;
    }

    public String getIocMWVersion() {
        return this.iocMWVersion;
    }

    /**
     * Always returns null.
     */
    public Argument getArgument(String name) {
        return null;
    }

    public void addCodeInputForIPConfigModel(Config config, java.util.List<CodeInput> codeInputsList) {
        LOGGER.debug(new StringBuilder().append("MW: ").append(this.getName()).append("config").append(" : ").append(config.getName()).toString());
        String refConfigName = "";
        refConfigName = config.getName();

        CodeInput codeInputToAdd;
        // The loop's update clause adds each input after the body fetches it, so inputs are
        // appended in list order with their positions recorded under the config's name.
        for(Iterator codeInputIter = codeInputsList.iterator(); codeInputIter.hasNext(); this.addCodeInputEntry(refConfigName, codeInputToAdd)) {
            codeInputToAdd = (CodeInput)codeInputIter.next();
        }

    }

    public void setCodeInputListInitialized(boolean codeInputListInitialized) {
        this.codeInputListInitialized = codeInputListInitialized;
    }

    /**
     * The method returns right after the removal, which also avoids continuing to iterate the key
     * set of a HashMap that was just modified.
     */
    public void removeIpIntoBspConfig(String ipName, String ipMode, String ipInstance) {
        java.util.Set<String> keyset = this.bspUsedByMW.keySet();
        if (keyset != null) {
            for (String bspName : keyset) {
                if (this.bspUsedByMW.containsKey(bspName)) {
                    BspDependency bsp = this.bspUsedByMW.get(bspName);
                    if (ipInstance.contentEquals(bsp.getSolution()) && ipMode.contentEquals(bsp.getBspIpModeName())  &&  ipName.contentEquals(bsp.getBspIpName()) ) {
                        this.bspUsedByMW.remove(bspName);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same match on IP name, mode and solution as removeIpIntoBspConfig, with the same immediate
     * return after removing the first match.
     */
    public void removeModeIntoBspConfig(String ipName, String ipMode, String ipInstance) {
        java.util.Set<String> keyset = this.bspUsedByMW.keySet();
        if (keyset != null) {
            for (String bspName : keyset) {
                if (this.bspUsedByMW.containsKey(bspName)) {
                    BspDependency bsp = this.bspUsedByMW.get(bspName);
                    if (ipName.contentEquals(bsp.getBspIpName()) && ipInstance.contentEquals(bsp.getSolution()) && ipMode.contentEquals(bsp.getBspIpModeName()) ) {
                        this.bspUsedByMW.remove(bspName);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Builds one input per reference config file that the config names, compared
     * case-insensitively, and whose category is header or source. The template is the template
     * path (or database path plus templates) followed by the file's own template or configFtl. The
     * vars list is created once, so every input built here shares it and each matching file
     * appends six more variables.
     */
    protected void createAndAddCodeInputForSWIPConfigModel(Config config, Context context) {
        LOGGER.debug(new StringBuilder().append("Mw: ").append(this.getName()).append(" ").append("config").append(" : ").append(config.getName()).toString());
        java.util.Map<String, List> inputs = new java.util.HashMap<>();
        java.util.List<Variable> vars = new java.util.ArrayList<>();
        RefConfigFile refConfigFile = null;
        String refConfigName = "";
        refConfigName = config.getName();
        String comment = config.getComments();
        String fileName = "";
        boolean fileFound = false;
        boolean includedFile = false;
        LOGGER.debug("listOfRefConfigFiles: " + listOfRefConfigFiles);

        for(int i = 0; i < this.listOfRefConfigFiles.size(); ++i) {
            refConfigFile = this.listOfRefConfigFiles.get(i);
            LOGGER.debug("refConfigFile: " + refConfigFile);
            String refConfigFileName = refConfigFile.getName();
            java.util.List<String> configFileList = config.getConfigFileList();
            fileFound = false;

            for(int j = 0; j < configFileList.size(); ++j) {
                if (refConfigFileName.equalsIgnoreCase(configFileList.get(j))) {
                    fileFound = true;
                    break;
                }
            }

            if (fileFound) {
                // Recomputed for each matching file so one file's template name is not appended to
                // another's.
                String templateForHeader = this.getTemplatePath();
                java.util.List<SWIPConfigModel> swIpConfigModelList;
                if (templateForHeader.isEmpty()) {
                    templateForHeader = this.dbPath + this.templates;
                }
                includedFile = refConfigFile.isBoardIncludeFile();
                if (refConfigFile.getFileCategory().equalsIgnoreCase("header") || refConfigFile.getFileCategory().equalsIgnoreCase("source")) {
                    String template = refConfigFile.getTemplate();
                    if (template != null && !template.isEmpty()) {
                        templateForHeader = templateForHeader + refConfigFile.getTemplate();
                    } else {
                        templateForHeader = templateForHeader + this.configFtl;
                    }

                    fileName = refConfigFile.getFile().getName();
                    String outputFile = fileName;
                    swIpConfigModelList = this.createSWIPConfigModelList(this.getName(), refConfigFile, context);
                    inputs.put("SWIPdatas", swIpConfigModelList);
                    inputs.put("SWIncludes", this.includeFiles);
                    vars.add(new Variable("name", fileName));
                    vars.add(new Variable("comment", comment));
                    vars.add(new Variable("version", this.getVersion()));
                    vars.add(new Variable("fwVersion", this.getFwVersion()));
                    vars.add(new Variable("family", this.mcu.getFamily()));
                    vars.add(new Variable("mcuSubFamily", this.mcu.getMcuSubFamily()));
                    CodeInput code = new CodeInput(inputs, templateForHeader, outputFile, vars);
                    String destinationFolder = refConfigFile.getDestinationFolder();
                    if (!destinationFolder.isEmpty()) {
                        code.setDestinationFolder(destinationFolder);
                    }

                    // A null condition, or "all" or "FreeRTOS" in any case, becomes "1=1"; any
                    // other text is kept as the input's condition.
                    String condition = refConfigFile.getFile().getCondition();
                    if (condition != null && !condition.equalsIgnoreCase("all") && !condition.equalsIgnoreCase("FreeRTOS")) {
                        code.setCondition(condition);
                    } else {
                        code.setCondition("1=1");
                    }

                    code.setIncludedFile(includedFile);
                    this.addCodeInputEntry(refConfigName, code);
                    // A fresh map per file keeps each input's "SWIPdatas" separate.
                    inputs = new java.util.HashMap<>();
                }
            }
        }

    }

    @Override
    protected void onModeChange(String s) {
        super.onModeChange(s);
        // Fires after the base handling so listeners see the new mode, passing the instance name
        // as the old value.
        this.mcuChangeSupport.firePropertyChange("EventMcuChangeServiceOrMiddleware", this.instanceName, "Never Mind");
    }

    @Override
    protected void cleanConfiguration() {
        // For the name FREERTOS the base cleanup is skipped entirely.
        if (this.name.equalsIgnoreCase("FREERTOS")) {
            LOGGER.debug("No call to cleanConfiguration");
        } else {
            LOGGER.debug("IP.cleanConfiguration called");
            super.cleanConfiguration();
        }

    }

    /**
     * Walks the active modes that have an entry in bspDependencyByMode, counting requested
     * dependencies and those present in bspUsedByMW and configured; both counts run across modes.
     * Mode A with 2 of 2 configured passes; mode B with 0 of 1 gives 3 against 2, so the walk
     * stops with false. A mode with an empty list keeps the previous result. The result is also
     * stored in bConfigured.
     */
    private boolean verifyBspConfiguration() {
        int requestedBspCount = 0;
        int configuredBspCount = 0;
        boolean allBspconfigured = true;
        boolean result = false;
        java.util.List<String> modeSet = this.getAllModesNameSet();
        for (String mode : modeSet) {		
            if (this.bspDependencyByMode.containsKey(mode)) {
                java.util.List<BspDependency> bspRequested = this.bspDependencyByMode.get(mode);
                requestedBspCount += bspRequested.size();
                for (BspDependency bsp : bspRequested){
					String bspName = bsp.getBspName();
                    if (this.bspUsedByMW.containsKey(bspName)) {
                        if(this.bspUsedByMW.get(bspName).isConfigured())
                            ++configuredBspCount;
                    }
                    allBspconfigured = requestedBspCount == 0 || configuredBspCount == requestedBspCount;
                }
            }

            if (!allBspconfigured)
                break;
        }

        this.bConfigured = allBspconfigured;
        return this.bConfigured;
    }

    /**
     * Subclasses of ThirdPartySw are excluded, so only plain middleware names are returned.
     */
    public java.util.List<String> getMiddlewaresInUse(){
        LOGGER.debug("  Middleware::getMiddlewaresInUse");
        java.util.List<String> middlewares = new java.util.ArrayList<>();
        java.util.Iterator iter = this.mcu.getInUseIPs().iterator();
        while(iter.hasNext()) {
            IP currentIp = (IP) iter.next();
            if(!(currentIp instanceof ThirdPartySw) && currentIp instanceof Middleware){
                LOGGER.debug("  Middleware in use: " + currentIp.getName());
                middlewares.add(currentIp.getName());
            }
        }
        return middlewares;
    }

    /**
     * Reads the global MCU rather than this.mcu, and turns hyphens in each third-party name into
     * underscores.
     */
    private java.util.List<String> getThirdPartyInUse() {
        LOGGER.debug("Look for thirdparty in use");
        Mcu mcu = MxSystem.getMxMcu();
        java.util.List<String> thirdparties = new java.util.ArrayList<>();
        java.util.List<IP> ipInUse = mcu.getInUseIPs();
        Iterator<IP> iter = ipInUse.iterator();

        while(true) {
        String swName;
            while(iter.hasNext()) {
                IP currentIp = iter.next();
                if (currentIp instanceof ThirdPartySw) {
	            	ThirdPartySw sw = (ThirdPartySw)currentIp;
	                LOGGER.debug("ThirdParty in use: " + sw.getMwName());
	                swName = sw.getMwName();
	                swName = swName.replaceAll("-","_");                
	                thirdparties.add(swName);
                }
            }

            return thirdparties;
        }
    }

    /**
     * Collects the condition expressions of the mode and, recursively, of every set submode; unset
     * submodes and their descendants are skipped.
     */
    private java.util.List<String> getListOfModeConditions(Mode mode) {
        java.util.List<String> result = new java.util.ArrayList<>();
        for (String expression: mode.getConditions().keySet()){
            result.add(expression);
        }

        java.util.List<Mode> submodes = mode.getSubmodes();
        for (Mode subMode: submodes){
            if (!subMode.isSet()) continue;
            result.addAll(getListOfModeConditions(subMode));
        }
        return result;
    }

    /**
     * Inputs taken from codeInputs are reused across calls, and getListOfCodeInput adds Platform
     * variables to them, so those variables are stripped before reuse.
     */
    private void removeBspVariable(CodeInput codeInput) {
        java.util.List<Variable> vars = codeInput.getVariables();
        boolean platform = false;

        for(int i = 0; i < vars.size(); ++i) {
            Variable var = vars.get(i);
            if (var.getName().contains("Platform")) {
                platform = true;
                vars.remove(i);
            }
        }

        if (platform) {
            codeInput.setVariables(vars);
        }

    }

    /**
     * Selects the chosen dependencies that apply to one reference mode. Nothing is returned unless
     * a set mode with that internal name declares dependencies. Each stored dependency whose
     * condition passes is then matched against the MCU by IP name: GPIO against mapped pins, ADC
     * against in-use ADC IPs, anything else against the IP named by the solution.
     */
    private java.util.List<BspDependency> verify(String refModeName) {
        boolean generate = false;
        java.util.List<BspDependency> bspList = new java.util.ArrayList<>();
        BspDependency bsp = null;
        java.util.List<Mode> ipModes = this.getModesSet();
        generate = false;
        Iterator iterator = ipModes.iterator();

        java.util.List<BspDependency> bspDependencies;
        while(iterator.hasNext()) {
            Mode mode = (Mode)iterator.next();
            if (refModeName.equals(mode.getInternalName())) {
                bspDependencies = this.getRefModeBspDependencies(mode.getInternalName());
                if (!bspDependencies.isEmpty()) {
                    generate = true;
                }
            }
        }

        if (generate) {
            String bspIpName = "";
            String bspInstanceName = "";
            String bspMode = "";
            String bspName = "";
            java.util.Set<String> bspNames = this.bspUsedByMW.keySet();
            iterator = bspNames.iterator();

            while(iterator.hasNext()) {
                String s = (String)iterator.next();
                bsp = this.bspUsedByMW.get(s);
                bspIpName = bsp.getBspIpName();
                bspInstanceName = bsp.getSolution();
                bspMode = bsp.getBspIpModeName();
                bspName = bsp.getBspName();
                String condition = bsp.getCondition(bspName);
                if (!condition.isEmpty() && !this.parser.checkCondition(condition, this, null)) {
                    continue;
                }
                IP ip;
                java.util.List<Pin> pins;
                NVICService nvic;
                label93: 
                    switch(bspIpName){
                    case "GPIO":
                            pins = this.mcu.getMappedPins();
                            // A pin qualifies when its name matches the solution and its current
                            // I/O mode contains the dependency's mode; its "GPIO_PIN_n" value
                            // gives the line number used for the EXTI vector lookup, and a value
                            // of another form makes parseInt throw.
                            for (Pin pin : pins) {
                                if (pin.isMappedWithGPIO() || pin.isMappedWithEXTI()) {
                                    // GPIO pins are matched by the solution within the pin name,
                                    // not followed by a digit, and by substring of the current IO
                                    // mode with the BSP mode.
                                    if (pinNameMatches(pin.getName(), bspInstanceName)) {
                                        String ioMode = pin.GetCurrentSignalIOMode();
                                        if (ioMode.contains(bspMode)) {
                                            String pinLabelValue = pin.getGPIOParameterValue("GPIO_Pin");
                                            String pinIndex = pinLabelValue.replace("GPIO_PIN_", "");
                                            nvic = MxSystem.getMxMcu().getNVICService();
                                            int pinNumb = Integer.parseInt(pinIndex);
                                            String irqNumber = nvic.getExtiVector(pinNumb);
                                            // Register the EXTI line once when its interrupt is enabled
                                            if (pin.isMappedWithEXTI() && !bsp.getApi().contains("Unknown")) {
                                                if (nvic.getNvicVector(irqNumber).isEnabled()) {
                                                    if (!bspExtiLines.contains(pinNumb)) {
                                                        this.bspExtiLines.add(pinNumb);
                                                    }
                                                }
                                            }
                                            // The interrupt number is stored on the dependency so
                                            // getBspGlobalVariables can emit it as GPIO_INT_NUM;
                                            // the dependency is added once per qualifying pin.
                                            bsp.setIntNb(irqNumber);
                                            bspList.add(bsp);
                                        }
                                    }
                                }
                            }
                            break;
                    case "ADC":
                        // Looks for in-use ADC IPs whose name equals "ADC"; for each set mode of
                        // such an IP with a non-empty solution, the dependency gets that IP's
                        // instance name and is added once per mode. The only exit leaves the whole
                        // switch, so this case never falls into default.
                        java.util.Iterator ipIter = this.mcu.getInUseIPs().iterator();
                        while(true) {

                            while(true) {
                                do {
                                    if (!ipIter.hasNext()) {
                                        break label93;
                                    }

                                    ip = (IP)ipIter.next();
                                } while(!ip.isADC() || !ip.getName().contentEquals(bspIpName));

                                java.util.List modeSet = ip.getModesSet();
                                Iterator modeItr = modeSet.iterator();

                                while(modeItr.hasNext()) {
                                    Mode mode = (Mode)modeItr.next();
                                    String modeName = mode.getName();
                                    String solution = bsp.getSolution();
                                    if (!solution.isEmpty()) {
                                        String instanceName = ip.getInstanceName();
                                        bsp.setBspInstanceName(instanceName);
                                        bspList.add(bsp);
                                    }
                                }
                            }
                        }
                    default:
                        // The dependency's mode name is used as a regular expression that must
                        // match a set mode's whole name, so "A.*" matches "AB" but not "BA"; an
                        // invalid pattern makes Pattern.compile throw.
                        ip = this.mcu.getIP(bspInstanceName);
                        if (ip != null) {
                            java.util.List modeSet = ip.getModesSet();
                            Iterator modeItr = modeSet.iterator();

                            while(modeItr.hasNext()) {
                                Mode mode = (Mode)modeItr.next();
                                Pattern modePattern = Pattern.compile(bsp.getBspIpModeName());
                                String modeName = mode.getName();
                                if (modePattern.matcher(modeName).matches()) {
                                    String instanceName = ip.getInstanceName();
                                    bsp.setBspInstanceName(instanceName);
                                    bspList.add(bsp);
                                }
                            }
                        }
                }

                // Runs for every IP case, so a dependency with both a solution and a component can
                // appear in the result more than once.
                if (!bsp.getSolution().isEmpty() && !bsp.getComponent().isEmpty()) {
                    bspList.add(bsp);
                }
            }
        }

        return bspList;
    }

    private void generate(java.util.List<BspDependency> bsp) {
        this.generateCodeInputForBspDependency(bsp);
    }

    /**
     * The solution must appear in the pin name and must not be followed by a digit: "PA1" matches
     * "PA1" because it ends the name, but not "PA10" because '0' follows. The match may start
     * anywhere, so "A1" also matches "PA1".
     */
    private static boolean pinNameMatches(String pinName, String solution) {
        int idx = pinName.indexOf(solution);
        if (idx < 0) {
            return false;
        }
        int end = idx + solution.length();
        return end >= pinName.length() || !Character.isDigit(pinName.charAt(end));
    }

    /**
     * The errno/conf flag is reset so the first driver in this batch that checks it emits those
     * headers; component drivers take a separate path, and other API values are ignored.
     */
    private void generateCodeInputForBspDependency(java.util.List<BspDependency> bspList) {
        this.errnoConfFiles = true;
        Iterator bspIter = bspList.iterator();

        while(bspIter.hasNext()) {
            BspDependency bsp = (BspDependency)bspIter.next();
            String api = bsp.getApi();
            switch (api){
                case "UnknownBspDriver":
                case "Unknown":
                case "BSP_COMMON_DRIVER":
                case "BSP_BUS_DRIVER":
                case "HAL_EXTI_DRIVER":
                    this.computeBspDriver(bsp);
                    break;
                case "BSP_COMPONENT_DRIVER":
                    this.computeBspComponentDriver(bsp);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Finds the reference component for the dependency and, for each of its template outputs,
     * builds an input carrying a fresh SWIP model with the dependency and its global variables. In
     * the advanced folder structure outputs get a "Target/" prefix, except ".tmp" outputs, and a
     * component destination folder is applied.
     */
    private void computeBspDriver(BspDependency bspSolution) {
        String bspIpName = "";
        String bspName = "";
        String bspI2cReg = "";
        String bspI2cAddr = "";
        String templateFile = null;
        Map<String, List> inputs = null;
        java.util.List<Variable> vars = new java.util.ArrayList();
        CodeInput codeInput = null;
        RefBspComponent refBspComponent = null;
        String outputDir = "";
        bspIpName = bspSolution.getBspIpName();
        bspName = bspSolution.getBspName();
        bspI2cAddr = bspSolution.getI2CAddr();
        bspI2cReg = bspSolution.getI2CReg();
        java.util.Map<String, String> bspOutputFile;
        String api = bspSolution.getApi();
        boolean includedFile = false;
        if (CodeGenerator.isAdvancedFolderStructure()) {
            outputDir = "Target/";
        }
        refBspComponent = this.searchRefBspComponent(bspSolution);
        if (refBspComponent != null){
            bspOutputFile = refBspComponent.getOutputFiles(this);
            java.util.Set<String> bspFiles = refBspComponent.getOutputFiles(this).keySet();
            for (String bspFile: bspFiles){
                boolean tmpFile = false;
                String s1 = outputDir;
                // Because the flag drops inside this loop, the BSP_COMMON_DRIVER branch of the
                // switch below runs only when the component produced no template outputs.
                if(api.contentEquals("BSP_COMMON_DRIVER")) {
                    this.bspCommonDriverGeneratedByCubeMX = false;
                }
                includedFile = refBspComponent.isBoardIncludeFile(bspFile);
                templateFile = bspFile;
                String ouputFile = bspOutputFile.get(templateFile);
                if(ouputFile.contains(".tmp")){
                    tmpFile = true;
                }
                inputs = new java.util.HashMap();
                vars = this.getBspGlobalVariables(bspSolution);
                java.util.List<SWIPConfigModel> bspSwIpConfigList = new java.util.ArrayList();
                SWIPConfigModel swipConfigModel = new SWIPConfigModel(bspName, "");
                swipConfigModel.addBsp(bspSolution);
                swipConfigModel.addVariables(vars);
                bspSwIpConfigList.add(swipConfigModel);
                inputs.put("BspIpDatas", bspSwIpConfigList);
                templateFile =  this.dbPath + this.templates + bspFile ;
                if(tmpFile){
                    s1 = "";
                }
                codeInput = new CodeInput(inputs, templateFile, s1 + ouputFile, vars);
                if(includedFile){
                    codeInput.setIncludedFile(includedFile); 
                }
                String destinationFolder = refBspComponent.getDestinationFolder(bspFile, this);
                if(!destinationFolder.isEmpty()){
                    if (CodeGenerator.isAdvancedFolderStructure()) {
                        codeInput.setDestinationFolder(destinationFolder);
                    }                    
                }
                bspCodeInputs.add(codeInput);                
            }
            switch (api) {
                case "BSP_BUS_DRIVER":
                    vars = this.getBspGlobalVariables(bspSolution);
                    // Only the first bus driver of the batch gets the errno and conf headers,
                    // because the flag is cleared right after.
                    this.bspBusIoDriver.addAll(this.computeBspBusIoDriver(bspSolution,bspIpName, vars, this.errnoConfFiles));
                    this.errnoConfFiles = false;
                    break;
                case "HAL_EXTI_DRIVER":
                    vars = this.getBspGlobalVariables(bspSolution);
                    this.bspCodeInputs.addAll(this.computeExtiDriver(bspIpName,vars));
                    break;
                case "BSP_COMMON_DRIVER":
                    if(this.bspCommonDriverGeneratedByCubeMX){
                        vars = this.getBspGlobalVariables(bspSolution);                        
                        this.bspCommonDriver.addAll(this.computeBspCommonDriver(bspSolution,bspIpName, vars, this.errnoConfFiles));
                        this.errnoConfFiles = false;
                        // A common driver on the EXTI mode also needs the EXTI driver files, which
                        // are added to the BSP inputs.
                        if(bspSolution.getBspIpModeName().contentEquals("EXTI")){
                            this.bspCodeInputs.addAll(this.computeExtiDriver(bspIpName,vars));                            
                        }
                    } 
                    break;
                default:
                    break;
            }
        }

        
    }

    /**
     * Builds the template variables for one dependency. The IP looked up by instance name supplies
     * HAL_MODE and INSTANCE_NUMBER, both empty when no IP is found. Board_RPN carries the raw
     * board name, not the normalised one.
     */
    private java.util.List<Variable> getBspGlobalVariables(BspDependency bsp) {
        java.util.List<Variable> vars = new java.util.ArrayList<>();
        String bspIpName = bsp.getBspIpName();
        String bspName = bsp.getBspName();
        String i2cAddr = bsp.getI2CAddr();
        String i2cReg = bsp.getI2CReg();
        String halMode = "";
        String instanceNumber = "";
        IP ip = this.mcu.getIP(bsp.getBspInstanceName());
        if(ip != null){
        	halMode = ip.getHalMode(bsp.getBspIpModeName());
        	instanceNumber = Integer.toString(ip.getInstanceNumber());
        }
        switch(bspIpName) {
            case "GPIO":
                String bspInstanceName = bsp.getSolution();
                String gpio = "GPIO" + bspInstanceName.substring(1, 2);
                vars.add(new Variable("IpName",gpio));
                String s = bspInstanceName.substring(2);
                String digit = "";

                for(int i = 0; i < s.length(); ++i) {
                    if ('0' > s.charAt(i) || s.charAt(i) > '9') {
                        break;
                    }

                    digit = digit + s.charAt(i);
                }
                String pin = "GPIO_PIN_" +  digit;
                vars.add(new Variable("IpInstance",pin));
                vars.add(new Variable("GPIO_IP","GPIO"));
                vars.add(new Variable("EXTI_LINE_NUMBER",digit));
                if(!bsp.getIntNb().isEmpty()){
                    vars.add(new Variable("GPIO_INT_NUM",bsp.getIntNb()));
                }
                vars.add(new Variable("bspName",bspName));
                vars.add(new Variable("HAL_MODE", halMode));
                vars.add(new Variable("INSTANCE_NUMBER", instanceNumber));
                break;
            case "ADC":
                LOGGER.debug("IpName: " + bspIpName + " IpInstance: " + bsp.getBspInstanceName());
                // ADC uses the instance name set by verify as IpInstance; the default branch uses
                // the solution instead.
                vars.add(new Variable("IpName",bspIpName));
                vars.add(new Variable("IpInstance",bsp.getBspInstanceName()));
                vars.add(new Variable("I2CAddr",i2cAddr));
                vars.add(new Variable("I2CReg",i2cReg));
                vars.add(new Variable("bspName",bspName));
                vars.add(new Variable("HAL_MODE", halMode));
                vars.add(new Variable("INSTANCE_NUMBER", instanceNumber));
                
                break;
            default:
                LOGGER.debug("IpName: " + bspIpName + " IpInstance: " + bsp.getSolution());
                vars.add(new Variable("IpName",bspIpName));
                vars.add(new Variable("IpInstance",bsp.getSolution()));
                vars.add(new Variable("I2CAddr",i2cAddr));
                vars.add(new Variable("I2CReg",i2cReg));
                vars.add(new Variable("bspName",bspName));
                 vars.add(new Variable("HAL_MODE", halMode));
                 vars.add(new Variable("INSTANCE_NUMBER", instanceNumber));
                break;
        } 
        vars.add(new Variable("Board_RPN",MxSystem.getMxBoard().getBoardName()));
       
        return vars;                
    }

    /**
     * Produces the bus driver header and source for SPI, I2C, UART, USART and LPUART, plus errno
     * and conf headers when asked; any other IP name yields an empty list. All inputs share one
     * map and one variable list, and Platform and BoardName are added to vars after the list is
     * handed to the model. updateBspFileName also refreshes the bspBoardName field.
     */
    private java.util.List<CodeInput> computeBspBusIoDriver(BspDependency bsp, String bspIpName, java.util.List<Variable> vars,boolean errnoConfFiles) {
        java.util.List<CodeInput> codeInputs = new java.util.ArrayList<>();
        java.util.List<SWIPConfigModel> bspSwIpConfigList = new java.util.ArrayList<>();
        String templateFile = "";
        String ouputFile = "";
        CodeInput codeInput = null;
        java.util.Map<String, List> inputs = new java.util.HashMap<>();
        SWIPConfigModel swipConfigModel = new SWIPConfigModel(bspIpName, "");
        String fileName = this.updateBspFileName();
        swipConfigModel.addBsp(bsp);
        swipConfigModel.addVariables(vars);
        vars.add(new Variable("Platform","true"));
        vars.add(new Variable("BoardName", this.getBspBoardName()));
        bspSwIpConfigList.add(swipConfigModel);
        inputs.put("BspIpDatas", bspSwIpConfigList);
       
        switch(bspIpName) {
            case "SPI":
            case "I2C":
            case "UART":
            case "USART":
            case "LPUART":
                templateFile = ProjectFactory.getDataBasePath() + this.busIoDriver_H_Template;
                ouputFile = fileName + this.BSP_BUS_H_DRIVER;
                codeInput = new CodeInput(inputs, templateFile, ouputFile, vars);
                codeInputs.add(codeInput);
                templateFile = ProjectFactory.getDataBasePath() + this.busIoDriver_C_Template;
                ouputFile = fileName + this.BSP_BUS_C_DRIVER;
                codeInput = new CodeInput(inputs, templateFile, ouputFile, vars);
                codeInputs.add(codeInput);
                if(errnoConfFiles){

                    templateFile = ProjectFactory.getDataBasePath() + this.busErrnoTemplate;
                    ouputFile = fileName + this.BSP_ERRNO_H;
                    codeInput = new CodeInput(inputs, templateFile, ouputFile, vars);
                    codeInputs.add(codeInput);
                    templateFile = ProjectFactory.getDataBasePath() + this.busConfTemplate;
                    ouputFile = fileName + this.BSP_CONF_H;
                    codeInput = new CodeInput(inputs, templateFile, ouputFile, vars);
                    codeInputs.add(codeInput);                    
                }
                break;

            default:
                break;
        }
        return codeInputs;
    }

    /**
     * Only GPIO produces output, and only when the MCU does not deliver the HAL EXTI driver: a
     * header and source named from the lowercase family plus "xx_hal_exti", so family "ABC" gives
     * "abcxx_hal_exti.h". The advanced folder structure places them in Core/Inc and Core/Src, and
     * isExtiUsed is set.
     */
    private java.util.List<CodeInput> computeExtiDriver(String bspIpName, java.util.List<Variable> vars) {
        java.util.List<CodeInput> codeInputs = new java.util.ArrayList<>();
        java.util.List<SWIPConfigModel> bspSwIpConfigList = new java.util.ArrayList<>();
        String templateFile = "";
        String ouputFile = "";
        String outputDir = "";
        CodeInput codeInput = null;
        java.util.Map<String, List> inputs = new java.util.HashMap<>();
        vars.add(new Variable("Platform","true"));
        vars.add(new Variable("BoardName", this.getBspBoardName()));
        SWIPConfigModel swipConfigModel = new SWIPConfigModel(bspIpName, "");
        swipConfigModel.addVariables(vars);
        bspSwIpConfigList.add(swipConfigModel);
        inputs.put("BspIpDatas", bspSwIpConfigList);
        switch(bspIpName) {
            case "GPIO":
                if(!this.isHalExtiDelivered()){
                    templateFile = ProjectFactory.getDataBasePath() + "templates/bsp/stm32_hal_exti_h.ftl";
                    ouputFile =  outputDir + this.mcu.getFamily().toLowerCase() + "xx_hal_exti.h";
                    codeInput = new CodeInput(inputs, templateFile, ouputFile, vars);
                    if (CodeGenerator.isAdvancedFolderStructure()) {
                        codeInput.setDestinationFolder("Core/Inc");
                    }                    
                    codeInputs.add(codeInput);
                    templateFile = ProjectFactory.getDataBasePath() + "templates/bsp/stm32_hal_exti_c.ftl";
                    ouputFile = outputDir + this.mcu.getFamily().toLowerCase() + "xx_hal_exti.c";
                    codeInput = new CodeInput(inputs, templateFile, ouputFile, vars);
                    if (CodeGenerator.isAdvancedFolderStructure()) {
                        codeInput.setDestinationFolder("Core/Src");
                    }                    
                    codeInputs.add(codeInput);
                    this.isExtiUsed = true;
                }
                break;
            case "I2C":
            case "SPI":
            case "UART":
            case "USART":
            case "LPUART":
            default:
                break;
        }
        return codeInputs;
    }
    
    private boolean isHalExtiDelivered() {
        boolean result = false;
        result = MxSystem.getMxMcu().isHalExtiDelivered();
        return result;
    }
    
    /**
     * Emits the common header, marked as included, and source named after the BSP board name, then
     * the errno and conf headers. Those two are always added, whatever was passed, because the
     * parameter is set to true before its test. BspCommonFileName carries the lowercase family.
     */
    private java.util.List<CodeInput> computeBspCommonDriver(BspDependency bsp, String bspIpName, java.util.List<Variable> vars,boolean errnoConfFiles) {
        java.util.List<CodeInput> codeInputs = new java.util.ArrayList<>();
        java.util.List<SWIPConfigModel> bspSwIpConfigList = new java.util.ArrayList<>();
        Map<String, List> inputs = null;
        String templateFile = "";
        String ouputFile = "";
        String fileName = this.updateBspFileName();
        CodeInput codeInput = null;
        String familyName = this.mcu.getFamily().toLowerCase();
        vars.add(new Variable("Platform","true"));
        vars.add(new Variable("BoardName", this.getBspBoardName()));
        vars.add(new Variable("BspCommonFileName", familyName));
        inputs = new java.util.HashMap<>();
        SWIPConfigModel swipConfigModel = new SWIPConfigModel(bspIpName, "");
        swipConfigModel.addBsp(bsp);
        swipConfigModel.addVariables(vars);
        bspSwIpConfigList.add(swipConfigModel);
        inputs.put("BspIpDatas", bspSwIpConfigList);
        templateFile = ProjectFactory.getDataBasePath() + "templates/bsp/bsp_common_h.ftl";
        ouputFile = fileName + ".h";
        codeInput = new CodeInput(inputs, templateFile, ouputFile, vars);
        codeInput.setIncludedFile(true);
        codeInputs.add(codeInput);
        templateFile = ProjectFactory.getDataBasePath() + "templates/bsp/bsp_common_c.ftl";
        ouputFile = fileName + ".c";
        codeInput = new CodeInput(inputs, templateFile, ouputFile, vars);
        codeInputs.add(codeInput);
        errnoConfFiles = true;
        if(errnoConfFiles){

            templateFile = ProjectFactory.getDataBasePath() + this.busErrnoTemplate;
            ouputFile = fileName + this.BSP_ERRNO_H;
            codeInput = new CodeInput(inputs, templateFile, ouputFile, vars);
            codeInputs.add(codeInput);
            templateFile = ProjectFactory.getDataBasePath() + this.busConfTemplate;
            ouputFile = fileName + this.BSP_CONF_H;
            codeInput = new CodeInput(inputs, templateFile, ouputFile, vars);
            codeInputs.add(codeInput);                    
        }
        return codeInputs;
    }	

    /**
     * Uses the dependency's solution as the component name and walks the reference component's
     * files for that name. Non-template files are kept in bspComponentFiles; each template file
     * becomes an input. The one inputs map is shared, so every put replaces "BspComponentDatas"
     * and all inputs built here end with the last model.
     */
    private void computeBspComponentDriver(BspDependency bspSolution) {
        java.util.List<Variable> vars = null;
        java.util.Map<String, List> inputs = new java.util.HashMap<>();
        String templateFile = null;
        String outputFileName = "";
        RefBspComponent refBspComponent = searchRefBspComponent(bspSolution);
        this.bspComponentName = bspSolution.getSolution();
        MwFile outputFile = null;
        if (refBspComponent != null) {
            java.util.List<MwFile> bspFiles = refBspComponent.getFiles();
            for (MwFile mwFile : bspFiles){
                if(mwFile.getComponentName().contentEquals(this.bspComponentName)){
                    if(!mwFile.getCategory().contentEquals("template")){
                        this.bspComponentFiles.add(mwFile);
                        continue;
                    }else{
                        outputFile = mwFile;
                        java.util.List<SWIPConfigModel> bspSwIpConfigList = new java.util.ArrayList();
                        SWIPConfigModel swipConfigModel = new SWIPConfigModel(this.bspComponentName, "");
                        vars = new java.util.ArrayList<>();
                        vars.add(new Variable("BspComponent",this.bspComponentName));
                        swipConfigModel.addVariables(vars);
                        bspSwIpConfigList.add(swipConfigModel);
                        inputs.put("BspComponentDatas", bspSwIpConfigList);
                        templateFile =  this.dbPath + this.templates + getBspComponentTemplate(mwFile);
                        outputFileName = getBspComponentOutPutFile(mwFile);
                        CodeInput bspComponentCodeInput = new CodeInput( inputs, templateFile, outputFileName, vars);
                        bspComponentCodeInput.setOutputFile(outputFileName);
                        this.bspComponentCodeInputs.add(bspComponentCodeInput);
                    }
                }
            }
        }
    }

    private String getBspComponentTemplate(MwFile mwFile) {
        String template = "";
        template = mwFile.getTemplateName();
        return template;
    }

    /**
     * A name of the form "a;b" keeps the part after the semicolon. In the basic folder structure a
     * path keeps its second segment, so "Inc/x.h" gives "x.h"; otherwise the full name is kept.
     */
    private String getBspComponentOutPutFile(MwFile mwFile) {
        int index = 0;
        String fileName = "";
        String fullName = mwFile.getFullName();
        if (fullName.contains(";")) {
            String separator = ";";
            String[] elements = fullName.split(separator);
            fullName = elements[1];
        }

        if (CodeGenerator.isBasicFolderStructure()) {
            if (fullName.contains("/")) {
                String[] elements = fullName.split("/");
                fileName = elements[1];
            } else {
                fileName = fullName;
            }
        } else {
            fileName =  fullName;
        }

        return fileName;
    }

    /**
     * Matches on BSP name, IP name and mode; every API case takes the same path. Without an early
     * exit the last matching component wins, and null is returned when none matches.
     */
    private RefBspComponent searchRefBspComponent(BspDependency bsp) {
        RefBspComponent refBspComponentFound = null;
        String bspIpName = bsp.getBspIpName();
        String bspMode = bsp.getBspIpModeName();
        String bspName = bsp.getBspName();
        Iterator componentIter = this.listOfRefBspComponents.iterator();

        while(true) {
            while(true) {
                while(componentIter.hasNext()) {
                    RefBspComponent refBspComponent = (RefBspComponent)componentIter.next();
                    String api = bsp.getApi();
                    switch(api){
                        case "UnknownBspDriver":
                        case "Unknown":
                        case "BSP_BUS_DRIVER":
                        case "BSP_COMPONENT_DRIVER":
                        default:
                            if (refBspComponent.getName().contentEquals(bspName)) {
                                if (refBspComponent.getbspIpName().contentEquals(bspIpName)) {
                                    if (refBspComponent.getbspModeName().contentEquals(bspMode)) {
                                        refBspComponentFound = refBspComponent;
                                    }
                                }
                            }
                            break;                            
                    }

                }

                return refBspComponentFound;
            }
        }
    }
    
   

    /**
     * Returns the first entry whose lowercase form contains the suffix, so "mw_c.ftl;mw_h.ftl"
     * with "_c" gives "mw_c.ftl"; null when codeTemplate is null or nothing matches.
     */
    private String getTemplateFor(String suffix) {
        String templateFor = null;
        if (this.codeTemplate != null) {
            String[] elements = this.codeTemplate.split(";");

            for(int i = 0; i < elements.length; ++i) {
                if (elements[i].toLowerCase().contains(suffix)) {
                    templateFor = elements[i];
                    break;
                }
            }
        }
        return templateFor;
    }

    /**
     * Cuts the matching entry at the last occurrence of the suffix: "app_foo_c.ftl" with "_c"
     * gives "app_foo". The search is case-sensitive while the match is not, so "Foo_C.ftl" is
     * returned whole. Returns "" when no entry matches and null when codeTemplate is null.
     */
    private String getOutputFileFor(String suffix) {
        String outputFileFor = null;
        if (this.codeTemplate != null) {
            String[] elements = this.codeTemplate.split(";");

            for(int i = 0; i < elements.length; ++i) {
                if (elements[i].toLowerCase().contains(suffix)) {
                    outputFileFor = elements[i];
                    break;
                }
            }

            if (outputFileFor != null) {
                int index = outputFileFor.lastIndexOf(suffix);
                if (index != -1) {
                    outputFileFor = outputFileFor.substring(0, index);
                }
            } else {
                outputFileFor = "";
            }
        }

        return outputFileFor;
    }

    /**
     * Reads the reference ".ioc" file from the templates folder. When the chosen solution names an
     * existing IP, the file is loaded as a project to find the IP recorded for this BSP name, and
     * its parameters and DMA settings are imported into the chosen IP with diagnostics logged. Any
     * exception yields false; a missing IP or recorded instance yields true with nothing imported.
     */
    private boolean setBspIpConfiguration(BspDependency bsp, MwFile ioc) {
        String newInstance = bsp.getSolution();
        String oldInstance = "";
        String bspName = bsp.getBspName();
        String iocfile = this.dbPath + this.templates;
        IP newIp = this.mcu.getIP(newInstance);
        IP oldIp = null;
        boolean result = true;
        iocfile = iocfile + ioc.getFullName();

        try {
            FileInputStream in = new FileInputStream(iocfile);
            Properties properties = new Properties();
            properties.load(in);
            if (newIp != null) {
                String iocVersion = properties.getProperty("MxCube.Version", "");
                String mxVersion = MxSystem.getMxSystem().getMxCubeVersion();
                int result_old = iocVersion.compareTo(mxVersion);
                ProjectFactory factory = new ProjectFactory();
                factory.setMxCubeVersion(MxSystem.getMxSystem().getMxCubeVersion());
                factory.setMxDataBaseVersion(MxSystem.getMxSystem().getMxDataBaseVersion());
                factory.startLoadConfig(iocfile);
                oldInstance = this.getBspInstanceName(properties, bspName);
                if (!oldInstance.isEmpty()) {
                    oldIp = factory.getMcu().getIP(oldInstance);
                    ImportParameterContext context = new ImportParameterContext(oldIp, newIp, properties);
                    context.importParameter();
                    Set<String> diagnostics = context.checkParameter();
                    if (!diagnostics.isEmpty()) {
                        Iterator diagIter = diagnostics.iterator();

                        while (diagIter.hasNext()) {
                            String diag = (String) diagIter.next();
                            log.info(diag);
                        }
                    }

                    ImportDMAParameter importDMAParameter = new ImportDMAParameter(oldIp, newIp, properties);
                    diagnostics = importDMAParameter.importIPDMAParameter(oldIp, newIp);
                    if (!diagnostics.isEmpty()) {
                        Iterator dmaDiagIter = diagnostics.iterator();

                        while (dmaDiagIter.hasNext()) {
                            String diag = (String) dmaDiagIter.next();
                            log.info(diag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            log.error(e.getStackTrace());
            result = false;
        }
        return result;
    }

    /**
     * Uses the same key scheme as loadConfigV3 and returns the saved instance of the first entry
     * with this BSP name, or "" when none exists.
     */
    private String getBspInstanceName(Properties confSettings, String bspName) {
        String instanceName = "";
        String number = confSettings.getProperty(this.name + ".BSP.number", "");
        if (!number.isEmpty()) {
            int n = Integer.parseInt(number);
            for (int i = 0; i < n; ++i) {
                String currentbspName = confSettings.getProperty(this.name + Integer.toString(i) + ".BSP.name", "");
                if (!currentbspName.isEmpty()) {
                    if (currentbspName.contentEquals(bspName)) {
                        instanceName = confSettings.getProperty(this.name + Integer.toString(i) + ".BSP.instance", "");
                        break;
                    }
                }
            }
        }
        return instanceName;
    }

    /**
     * Builds the source and header inputs for one reference config. Templates come from the
     * template path when set, else database path plus templates, followed by the entries chosen
     * from codeTemplate. C and H inputs share one variable list. A null config throws so
     * initializeCodeInputList skips it.
     */
    private java.util.List<CodeInput> createCodeInputForIPConfigModel(Config config) throws Exception {
        if (config == null) {
            throw new Exception();
        } else {
            LOGGER.debug("MW: " + this.getName() + " Config: " + config.getName());
            java.util.List<CodeInput> codeInputsList = new java.util.ArrayList<>();
            Map<String, List> inputs = new java.util.HashMap<>();
            java.util.List<Variable> vars = new java.util.ArrayList<>();
            String templateForC = this.dbPath + this.templates;
            String templateForH = this.dbPath + this.templates;
            String outputCFile = "";
            String outputHFile = "";
            String outputDir = "";
            if (CodeGenerator.isAdvancedFolderStructure()) {
                outputDir = "App/";
            }

            String middlewareName = this.getName();
            if (!this.getTemplatePath().isEmpty()) {
                templateForC = this.getTemplatePath();
                templateForH = templateForC;
            }

            templateForC = templateForC + this.getTemplateFor("_c");
            templateForH = templateForH + this.getTemplateFor("_h");
            List<IPConfigModel> ipConfigModelList = this.createIPConfigModelList(middlewareName, config);
            inputs.put("IPdatas", ipConfigModelList);
            vars.add(new Variable("name", middlewareName));
            vars.add(new Variable("version", this.getVersion()));
            vars.add(new Variable("fwVersion", this.getFwVersion()));
            vars.add(new Variable("family", this.mcu.getFamily()));
            CodeInput inputC;
            // FATFS gets only a ".tmp" source, the three names FREERTOS, OPENAMP and STM32_WPAN
            // get no source, and anything else gets a ".c" file. A plain middleware's file is its
            // lowercase name with dots turned into underscores, so "Foo.Bar" gives "foo_bar.c",
            // prefixed with "App/" in the advanced folder structure.
            switch(middlewareName.toUpperCase()) {
                case "FATFS":
                    outputCFile = "fatfs_HalInit.tmp";
                    inputC = new CodeInput(inputs, templateForC, outputCFile, vars);
                    codeInputsList.add(inputC);
                    break;
                case "FREERTOS":
                case "OPENAMP":
                case "STM32_WPAN":
                    break;
                default:
                    if (this instanceof ThirdPartySw) {
                        outputCFile = outputDir + this.getOutputFileFor("_c");
                        // For third-party software with a module name, the lowercase pack name
                        // inside the output name is replaced by the lowercase module name.
                        if(this.hasModuleName()) {
			               	String moduleName = moduleNames.get(this.name);
			               	outputCFile = outputCFile.replace(packName.toLowerCase(), moduleName.toLowerCase());
			               	Variable var = new Variable("ModuleName", moduleName);                               	
			               	vars.add(var);
			             }
                    } else {
                        outputCFile = outputDir + middlewareName.toLowerCase();
                        outputCFile = outputCFile.replaceAll("\\.", "_");
                    }
                    outputCFile = outputCFile + ".c";
                    inputC = new CodeInput(inputs, templateForC, outputCFile, vars);
                    codeInputsList.add(inputC);
            }

            // A new map keeps the header input's data separate from the source input's map.
            inputs = new java.util.HashMap<>();
            switch(middlewareName.toUpperCase()) {
                case "FATFS":
                    String path = this.dbPath + this.templates + "//";
                    inputs.put("IPdatas", ipConfigModelList);
                    // For the families listed in isCodeForNewSeries, no FATFS header fragments are
                    // generated.
                    if (this.isCodeForNewSeries()) {
                        break;
                    }
                    String template1 = "fatfs_variables.ftl";
                    String template2 = "fatfs_ext_variables.ftl";
                    CodeInput inputH1 = new CodeInput(inputs, path + template1, "fatfs_vars.tmp", vars);
                    CodeInput inputH2 = new CodeInput(inputs, path + template2, "fatfs_ext_vars.tmp", vars);
                    CodeInput inputH3 = new CodeInput(inputs, path + "fatfs_inc.ftl", "fatfs_inc.tmp", vars);
                    codeInputsList.add(inputH1);
                    codeInputsList.add(inputH2);
                    codeInputsList.add(inputH3);
                    break;
                case "FREERTOS":
                    LOGGER.debug("Nothing to be done (code for backward compatiblity with 4.5 removed)");
                    break;
                case "OPENAMP":
                case "STM32_WPAN":
                    break;
                default:
                    if (this instanceof ThirdPartySw) {
                        outputHFile = this.getOutputFileFor("_h");
                        if(this.hasModuleName()) {
			               	String moduleName = moduleNames.get(this.name);
			               	outputHFile = outputHFile.replace(packName.toLowerCase(), moduleName.toLowerCase());
			               	Variable var = new Variable("ModuleName", moduleName);                               	
			               	vars.add(var);
			             }
                        // appFileName keeps the header name before the "App/" prefix is added.
                        this.appFileName = outputHFile;
                        outputHFile = outputDir + outputHFile;
                    } else {
                        outputHFile = outputDir + middlewareName.toLowerCase();
                        outputHFile = outputHFile.replaceAll("\\.", "_");
                    }
                    outputHFile = outputHFile + ".h";
                    // Includes are passed only when the list is non-empty.
                    if (this.hasIncludeFiles()) {
                        inputs.put("includes", this.includeFiles);
                    }
                    inputs.put("IPdatas", ipConfigModelList);
                    inputH1 = new CodeInput(inputs, templateForH, outputHFile, vars);
                    codeInputsList.add(inputH1);
            }
            return codeInputsList;
        }
    }

    /**
     * True only for the three listed family names; the switch has no break because the single case
     * group is last.
     */
    private boolean isCodeForNewSeries() {
        String familyName = MxSystem.getMxMcu().getFamily().toUpperCase();
        LOGGER.debug(familyName);
        boolean result = false;
        switch(familyName) {
            case "STM32G0":
            case "STM32G4":
            case "STM32WB":
                result = true;
        }

        return result;
    }

    /**
     * Inserts maxInstances ConfigModel entries, each named after the config's comments ("null"
     * when those are null) and carrying the config and its library methods; zero or fewer leaves
     * the model with no instance data. USB_HOST and USB_Device, in any case, get "" as instance
     * index, others null. The list always holds one model.
     */
    private java.util.List<IPConfigModel> createIPConfigModelList(String ipName, Config config) {
        java.util.List<IPConfigModel> listOfIPConfigModels = new java.util.ArrayList<>();
        ConfigModel configModel = null;
        String instanceIndex = null;
        IPConfigModel ipConfigModel = new IPConfigModel(ipName);
        for(int i = 0; i < this.maxInstances; ++i) {
            String instance = String.valueOf(config.getComments());
            configModel = new ConfigModel(ipName, instance);
            configModel.addConfig(config);
            int size = config.getLibMethod().size();

            for(int j = 0; j < size; ++j) {
                configModel.addLibMethod(config.getLibMethod().get(j));
            }

            if (!ipName.equalsIgnoreCase("USB_HOST") && !ipName.equalsIgnoreCase("USB_Device")) {
                instanceIndex = null;
            } else {
                instanceIndex = "";
            }

            ipConfigModel.insertInstanceData(configModel.getInstanceName(), "", configModel, instanceIndex);
        }

        listOfIPConfigModels.add(ipConfigModel);
        return listOfIPConfigModels;
    }

    /**
     * Builds one SWIP model for a config file. For names starting with FREERTOS it adds
     * HALCompliant, CMSIS_version, and a MiddlewareInUse variable per in-use middleware that has a
     * generated project function (per context on dual-core MCUs), plus a ThirdPartyInUse variable
     * per third-party package, skipping FREERTOS names.
     */
    private java.util.List<SWIPConfigModel> createSWIPConfigModelList(String ipName, RefConfigFile refConfigFile, Context context) {
        LOGGER.debug("ipName =" + ipName + " refConfigFile = " + refConfigFile.getName());
        java.util.List<SWIPConfigModel> listOfSWIPConfigModels = new java.util.ArrayList<>();
        java.util.List<String> middlewareInUse = null;
        java.util.List<Variable> variables = new java.util.ArrayList<>();
        Define define = null;
        Variable var = null;
        Variable mwVar = null;
        SWIPConfigModel swIpConfigModel = new SWIPConfigModel(ipName, refConfigFile.getFileName());
        swIpConfigModel.setVersion(refConfigFile.getVersion());
        int size = refConfigFile.getArguments().size();
        LOGGER.debug("getArguments().size(): " + size);
        List<String> middlewareInUseList ;
        if (ipName.startsWith("FREERTOS")) {
            if (CodeGenerator.isHalCompliantMode()) {
                variables.add(new Variable("HALCompliant", "YES"));
            }
            variables.add(new Variable("CMSIS_version", this.getParameterValue("CMSIS_version",null)));
            middlewareInUse = this.getMiddlewaresInUse();
            middlewareInUseList = new java.util.ArrayList<>();
            java.util.List<fctDefinition> projectFunctions = CodeGenerator.getFunctionList();
            if (CodeGenerator.isMCUDualCore()) {
                projectFunctions = CodeGenerator.getFunctionList(context.getName());
            }
            for(fctDefinition f: projectFunctions) {
                if ((middlewareInUse.contains(f.getIpgenericName()) && !f.isNotGenerated)) {
                    middlewareInUseList.add(f.getIpgenericName());
                }
            }
            java.util.List<String> l = new java.util.ArrayList<>();
            String middlewareName;
            for(Iterator middlewareIter = middlewareInUseList.iterator(); middlewareIter.hasNext(); ) {
                middlewareName = (String)middlewareIter.next();
                if (!middlewareName.toUpperCase().startsWith("FREERTOS")) {
                    middlewareName = middlewareName.replaceAll("\\.", "_");
                    l.clear();
                    l.add(middlewareName);
                    mwVar = new Variable("MiddlewareInUse", l);
                    variables.add(mwVar);
                    LOGGER.debug("MiddlewareInUse added: " + middlewareName);
                }
            }

            middlewareInUse = this.getThirdPartyInUse();
            l.clear();
            Variable tpVar = null;
            for(int index = 0; index < middlewareInUse.size(); ++index) {
                String thirdPartyName = middlewareInUse.get(index);
                if (!thirdPartyName.equalsIgnoreCase("FREERTOS")) {
                    thirdPartyName = thirdPartyName.replaceAll("\\.", "_");
                    l.clear();
                    l.add(thirdPartyName);
                    tpVar = new Variable("ThirdPartyInUse", l);
                    variables.add(tpVar);
                    LOGGER.debug("ThirdPartyInUse added: " + thirdPartyName);
                }
            }
        }

        if (bUseGetHandle && ipName.startsWith("FATFS") && CodeGenerator.isHalCompliantMode()) {
            variables.add(new Variable("HALCompliant", "YES"));
        }

        // Each argument becomes one or more variables or a Define: "rtos_list" values give one
        // variable per ";"-separated object built from its ","-separated fields, "struct"
        // arguments only in the global context, and everything else a Define with the parameter's
        // default, initial value and type.
        for(int i = 0; i < size; ++i) {
            Argument arg = refConfigFile.getArgument(i);
            String name = arg.getName();
            LOGGER.debug("argument == " + name);
            if (arg.getGenericType().contentEquals("rtos_list")) {
                String argumentValue = arg.getValue();
                if (argumentValue != null) {
                    String[] objects = argumentValue.split(";");
                    Variable v = null;
                    java.util.List<String> l = new java.util.ArrayList<>();
                    for(int j = 0; j < objects.length; ++j) {
                        l.clear();
                        for (StringTokenizer fields = new StringTokenizer(objects[j], ","); fields.hasMoreTokens(); ) {
                            l.add(fields.nextToken());
                        }
                        v = new Variable(name, l);
                        variables.add(v);
                    }
                }
            } else if (arg.getGenericType().contentEquals("struct")) {
                if (arg.getContext().equals("global")) {
                    var = new Variable(name, arg.getTypeName());
                    var.setType(arg.getTypeName());
                    variables.add(var);
                }
            } else {
                String defaultValue = this.getParameterDefaultValue(name);
                String initialValue = this.getParameterInitialValue(name);
                String type = this.getParameterType(name);
                String paranName = arg.getParameterName();
                String comments = arg.getComment();
                // An empty or "unknown" parameter type falls back to "stringRW".
                if (type.isEmpty() || type.contentEquals("unknown")) {
                    type = "stringRW";
                }

                define = new Define(name);
                define.setComments(comments);
                define.setDefaultValue(defaultValue);
                define.setValue(initialValue);
                define.setType(type);
                define.setDescription(null);
                define.setParamName(paranName);
                swIpConfigModel.addDefine(define);
            }
        }

        if (!variables.isEmpty()) {
            swIpConfigModel.addVariables(variables);
        }

        listOfSWIPConfigModels.add(swIpConfigModel);
        return listOfSWIPConfigModels;
    }

    /**
     * The position is taken before the add, so it names the new element: with four inputs the new
     * one lands at 4 and 4 is recorded under the config name.
     */
    private void addCodeInputEntry(String refConfigName, CodeInput theCodeInput) {
        Integer index = 0;
        CodeInput codeInput = null;
        java.util.List<Integer> listOfIndex = null;
        if (this.indexerOfCodeInputs.containsKey(refConfigName)) {
            listOfIndex = this.indexerOfCodeInputs.get(refConfigName);
        } else {
            listOfIndex = new java.util.ArrayList<>();
        }

        index = this.codeInputs.size();
        codeInput = theCodeInput;
        listOfIndex.add(index);
        this.codeInputs.add(codeInput);
        this.indexerOfCodeInputs.put(refConfigName, listOfIndex);
    }

    /**
     * Produces at most one name, "MX_" plus the middleware name plus "_Init" with dots turned into
     * underscores, so "Foo.Bar" gives "MX_Foo_Bar_Init"; empty when the model has no config
     * models.
     */
    private java.util.List<String> getMwFunctionForUsb(IPConfigModel ipConfigModel) {
        java.util.List<String> mwFunction = new java.util.ArrayList<>();
        boolean usbMwHost = false;
        boolean usbMwDevice = false;

        for(int i = 0; i < ipConfigModel.getConfigModelList().size(); ++i) {
            String ipVoidName = "MX_" + this.getName();
            ipVoidName = ipVoidName + "_Init";
            ipVoidName = ipVoidName.replaceAll("\\.", "_");
            if (!mwFunction.contains(ipVoidName)) {
                mwFunction.add(ipVoidName);
            }

            if (ipVoidName.contains("USB_HOST") && !usbMwHost) {
                usbMwHost = true;
            }

            if (ipVoidName.contains("USB_Device") && !usbMwDevice) {
                usbMwDevice = true;
            }
        }

        return mwFunction;
    }

    private boolean hasIncludeFiles() {
        boolean result = false;
        if (!this.includeFiles.isEmpty()) {
            result = true;
        }

        return result;
    }

    /**
     * For each config referenced by the mode, each component string is split on ":". Three fields
     * "X:Y:Z" give "Z"; four "A:B:C:D" give "C:D"; five "A:B:C:D:E" give "C:D:E". Other lengths
     * are only logged.
     */
    private java.util.List<String> getMiddlewareModes(Mode mode) {
        java.util.List<String> middlewareModes = new java.util.ArrayList<>();
        java.util.List<Config> refConfigList = this.getListOfRefConfigs();
        String paramName = "";
        String variant = "";
        java.util.List<String> refConfigNameList = this.getRefModeConfigs(mode.getInternalName());
        java.util.Iterator configIter = refConfigList.iterator();

        while(true) {
            Config config;
            do {
                if (!configIter.hasNext()) {
                    return middlewareModes;
                }

                config = (Config)configIter.next();
            } while(!refConfigNameList.contains(config.getName()));

            java.util.List<String> componentList = config.getComponentList();
            if (componentList != null) {
                Iterator componentIter = componentList.iterator();

                while(componentIter.hasNext()) {
                    String refcomponent = (String)componentIter.next();
                    String[] refComponentElems = refcomponent.split(":");
                    RefParameter refParameter;
                    switch(refComponentElems.length) {
                        case 3:
                            // A last field starting with "$" names a parameter whose value
                            // replaces it: "X:Y:$P" gives "X:Y:" plus P's value, or "X:Y" when the
                            // value is null. An unknown parameter leaves variant as "", giving
                            // "X:Y:" with a trailing colon.
                            if (!refComponentElems[2].startsWith("$")) {
                                middlewareModes.add(refComponentElems[2]);
                                paramName = "";
                            } else {
                                paramName = refComponentElems[2].replace("$", "");
                                refParameter = this.getRefParameter(paramName);
                                variant = "";
                                if (refParameter != null) {
                                    variant = this.getParameterValue(refParameter);
                                }

                                if (variant != null) {
                                    middlewareModes.add(refComponentElems[0].concat(":").concat(refComponentElems[1]).concat(":").concat(variant));
                                } else {
                                    middlewareModes.add(refComponentElems[0].concat(":").concat(refComponentElems[1]));
                                }
                            }
                            break;
                        case 4:
                            if (!refComponentElems[3].startsWith("$")) {
                                middlewareModes.add(refComponentElems[2].concat(":").concat(refComponentElems[3]));
                                paramName = "";
                            } else {
                                paramName = refComponentElems[3].replace("$", "");
                                refParameter = this.getRefParameter(paramName);
                                variant = "";
                                if (refParameter != null) {
                                    variant = this.getParameterValue(refParameter);
                                }

                                if (variant != null) {
                                    middlewareModes.add(refComponentElems[2].concat(":").concat(variant));
                                } else {
                                    middlewareModes.add(refComponentElems[2]);
                                }
                            }
                            break;
                        case 5:
                            if (!refComponentElems[4].startsWith("$")) {
                                middlewareModes.add(refComponentElems[2].concat(":").concat(refComponentElems[3].concat(":").concat(refComponentElems[4])));
                                paramName = "";
                            } else {
                                paramName = refComponentElems[4].replace("$", "");
                                refParameter = this.getRefParameter(paramName);
                                variant = "";
                                if (refParameter != null) {
                                    variant = this.getParameterValue(refParameter);
                                }

                                if (variant != null) {
                                    middlewareModes.add(refComponentElems[2].concat(":").concat(refComponentElems[3].concat(":").concat(variant)));
                                } else {
                                    middlewareModes.add(refComponentElems[3]);
                                }
                            }
                            break;
                        default:
                            LOGGER.debug("Unknow case: " + refComponentElems.length);
                    }
                }
            }
        }
    }

    /**
     * For each reference component, files are registered for compilation by condition:
     * "standalone" only when FREERTOS is not a used IP, "FreeRTOS" only when it is, and null,
     * "empty" or "all" always. Registered files other than "nodelete" are cloned with the
     * root-folder prefix and expanded into the component's GPDSC file list.
     */
    private boolean addFilesToCodeGenerator(java.util.List<String> middlewareModes) {
        boolean result = true;
        String currentRootFolder = this.getRootFolder();
        java.util.List<RefComponent> refComponents = this.getListOfRefComponents();
        java.util.List<MwFile> mwFiles;
        if (refComponents != null) {
            for (RefComponent refComp : refComponents) {
                mwFiles = refComp.getFiles();
                java.util.List<MwFile> mwFileForGPDSC = new java.util.ArrayList<>();
                MwFile mxfilecp;
                String refComponentName;
                String category;
                String condition;
                if (mwFiles != null) {
                    for (MwFile mxfile : mwFiles) {
                        refComponentName = mxfile.getFullName();
                        category = mxfile.getCategory();
                        condition = mxfile.getCondition();
                        if (condition != null && condition.equalsIgnoreCase("standalone") && !CodeGenerator.getListOfUsedIP("").contains("FREERTOS")) {
                            CodeGenerator.addFileToCompile(currentRootFolder + refComponentName, category);
                            if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {
                                mxfilecp = (MwFile) mxfile.clone();
                                mxfilecp.setName(currentRootFolder + mxfilecp.getFullName());
                                java.util.List<MwFile> expandedFile = CodeGenerator.ExpandFiles(mxfilecp, this.getName());
                                mwFileForGPDSC.addAll(expandedFile);
                            }
                        } else if (condition != null && condition.equalsIgnoreCase("FreeRTOS") && CodeGenerator.getListOfUsedIP().contains("FREERTOS")) {
                            CodeGenerator.addFileToCompile(currentRootFolder + refComponentName, category);
                            if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {
                                mxfilecp = (MwFile) mxfile.clone();
                                mxfilecp.setName(currentRootFolder + mxfilecp.getFullName());
                                java.util.List<MwFile> expandedFile = CodeGenerator.ExpandFiles(mxfilecp, this.getName());
                                mwFileForGPDSC.addAll(expandedFile);
                            }
                        } else if (condition == null || condition.equals("empty") || condition.equalsIgnoreCase("all")) {
                            CodeGenerator.addFileToCompile(currentRootFolder + refComponentName, category);
                            if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {
                                mxfilecp = (MwFile) mxfile.clone();
                                mxfilecp.setName(currentRootFolder + mxfilecp.getFullName());
                                java.util.List<MwFile> expandedFile = CodeGenerator.ExpandFiles(mxfilecp, this.getName());
                                mwFileForGPDSC.addAll(expandedFile);
                            }
                        }

                        // Files in the "nodelete" category are reported as such whatever their
                        // condition.
                        if (category.equals("nodelete")) {
                            CodeGenerator.addNodeleteFiles(refComponentName);
                        }
                    }
                }

                java.util.List<SubComponent> subComponents = refComp.getSubComponents();
                if (subComponents != null) {
                    // A subcomponent counts when "sub:variant" (or sub alone without a variant) is
                    // among the mode strings, or when it is named after the compiler. Its files
                    // follow the same conditions, but unconditional files are added to the GPDSC
                    // list even in the "nodelete" category.
                    for (SubComponent subComp : subComponents) {
                        String variant = subComp.getcVariant();
                        refComponentName = subComp.getcSub();
                        String cComponent = refComponentName;
                        if (variant != null && !variant.isEmpty()) {
                            cComponent = refComponentName.concat(":").concat(variant);
                        }

                        if (middlewareModes.contains(cComponent) || refComponentName.equals(CodeGenerator.getCompilerName())) {
                            java.util.List<MwFile> subMwFiles = subComp.getFiles();
                            if (subMwFiles != null) {
                                for (MwFile mxfile : subMwFiles) {
                                    String refComonentName = mxfile.getFullName();
                                    category = mxfile.getCategory();
                                    condition = mxfile.getCondition();
                                    if (condition != null && condition.equalsIgnoreCase("standalone") && !CodeGenerator.getListOfUsedIP().contains("FREERTOS")) {
                                        CodeGenerator.addFileToCompile(currentRootFolder + refComonentName, category);
                                        if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {
                                            mxfilecp = (MwFile) mxfile.clone();
                                            mxfilecp.setName(currentRootFolder + mxfilecp.getFullName());
                                            java.util.List<MwFile> expandedFile = CodeGenerator.ExpandFiles(mxfilecp, this.getName());
                                            mwFileForGPDSC.addAll(expandedFile);
                                        }
                                    } else if (condition != null && condition.equalsIgnoreCase("FreeRTOS") && CodeGenerator.getListOfUsedIP().contains("FREERTOS")) {
                                        CodeGenerator.addFileToCompile(currentRootFolder + refComonentName, category);
                                        if (!mxfile.getCategory().equalsIgnoreCase("nodelete")) {
                                            mxfilecp = (MwFile) mxfile.clone();
                                            mxfilecp.setName(currentRootFolder + mxfilecp.getFullName());
                                            java.util.List<MwFile> expandedFile = CodeGenerator.ExpandFiles(mxfilecp, this.getName());
                                            mwFileForGPDSC.addAll(expandedFile);
                                        }
                                    } else if (condition == null || condition.equals("empty") || condition.equalsIgnoreCase("all")) {
                                        CodeGenerator.addFileToCompile(currentRootFolder + refComonentName, category);
                                        mxfilecp = (MwFile) mxfile.clone();
                                        mxfilecp.setName(currentRootFolder + mxfilecp.getFullName());
                                        java.util.List<MwFile> expandedFile = CodeGenerator.ExpandFiles(mxfilecp, this.getName());
                                        mwFileForGPDSC.addAll(expandedFile);
                                    }
                                }
                            }
                        }
                    }
                }

                // A fresh component with the same class, group and version holds only the selected
                // files, and replaces any earlier entry for that group.
                RefComponent newComp = new RefComponent(refComp.getcClass(), refComp.getCgroup(), refComp.getcVersion());
                newComp.setFiles(mwFileForGPDSC);
                this.listOfComponentForGPDSC.put(newComp.getCgroup(), newComp);
            }
        }

        return result;
    }

    /**
     * Only the first config name found in the index contributes: its inputs whose condition holds
     * are returned, and the loop stops there. Each kept input loses its Platform variables, and
     * USB configuration sources lose "BspIpDatas" so getListOfCodeInput can rebuild it.
     */
    private java.util.List<CodeInput> getCodeInputForRefMode(java.util.List<String> refModeConfigNames) {
        java.util.List<CodeInput> listOfCodeInput = new java.util.ArrayList<>();
        java.util.List<Integer> listOfIndex = null;
        Iterator configNameIter = refModeConfigNames.iterator();

        label61:
        while(true) {
            while(true) {
                if (!configNameIter.hasNext()) {
                    break label61;
                }

                String refConfigName = (String)configNameIter.next();
                LOGGER.debug("refConfigName: " + refConfigName);
                if (this.indexerOfCodeInputs.containsKey(refConfigName)) {
                    listOfIndex = this.indexerOfCodeInputs.get(refConfigName);

                    for(int j = 0; j < listOfIndex.size(); ++j) {
                        CodeInput currentCodeInput = this.codeInputs.get(listOfIndex.get(j).intValue());
                        if (this.parser.checkCondition(currentCodeInput.getCondition(), this, null)) {
                            this.removeBspVariable(currentCodeInput);
                            String outputFile = currentCodeInput.getOutputFile();
                            if (outputFile.contains("usbh_conf.c") || outputFile.contains("usbd_conf.c")) {
                                Map<String, List> bspComponent = currentCodeInput.getComponents();
                                if (bspComponent.get("BspIpDatas") != null) {
                                    bspComponent.remove("BspIpDatas");
                                } 
                            }
                            listOfCodeInput.add(currentCodeInput);
                        }
                    }
                    break label61;
                }
            }
        }

        return listOfCodeInput;
    }

    /**
     * Returns the shared bspCodeInputs field, which still holds inputs from earlier calls until
     * clearCodeInput runs, even when verify finds nothing.
     */
    private java.util.List<CodeInput> getCodeInputForBsp(String refModeName) {
        java.util.List<BspDependency> bsp = this.verify(refModeName);
        if (!bsp.isEmpty()) {
            this.generate(bsp);
        }
        return this.bspCodeInputs;
    }

    /**
     * Recomputes boardName when loadConfigV3 cleared it. When isNucleo() is true the name is the
     * lowercase family plus "xx_" plus the BSP type, so "ABC1" and "64" give "abc1xx_64";
     * otherwise it is the normalised board name. The result is also stored in bspBoardName.
     */
    private String updateBspFileName() {
        if (this.boardName.isEmpty()) {
            this.boardName = MxSystem.getMxBoard().getBoardName();
            this.boardName = this.boardName.replaceAll("-", "_");
            this.boardName = this.boardName.toLowerCase();
        }

        if (MxSystem.getMxBoard().isNucleo()) {
            this.bspBoardName = MxSystem.getMxMcu().getFamily().toLowerCase() + "xx_" + MxSystem.getMxBoard().getBspType();
        } else {
            this.bspBoardName = this.boardName;
        }

        return this.bspBoardName;
    }

    /**
     * Same computation as updateBspFileName, without reading or changing any field.
     */
    private String getBspBoardName() {
        String cname = "";
        if (MxSystem.getMxBoard().isNucleo()) {
            cname = MxSystem.getMxMcu().getFamily().toLowerCase() + "xx_" + MxSystem.getMxBoard().getBspType();
        } else {
            cname = MxSystem.getMxBoard().getBoardName();
            cname = cname.replaceAll("-", "_");
            cname = cname.toLowerCase();
        }

        return cname;
    }

    private String getBspFolder() {
        String bspFolder = "";
        bspFolder = MxSystem.getMxBoard().getBoardName() + '/';
        return bspFolder;
    }

    /**
     * A NullPointerException while setting methods is logged so computeIpConfigModel can go on
     * with the next model.
     */
    private void setMethods(ConfigModel configModel) {
        try {
            configModel.setMethods();
        } catch (NullPointerException e) {
          	log.error(e.getStackTrace());
        }

    }
}
