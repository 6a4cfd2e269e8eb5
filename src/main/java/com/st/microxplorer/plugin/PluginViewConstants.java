package com.st.microxplorer.plugin;

/**
 * Plugin View Constants
 *
 */

public interface PluginViewConstants
{
  // * Analytics *//////////////////////////////////////////////////////////////
  final static String RTOS_MANAGER_PLUGIN = "RtosManagerPlugin";
  /**
   * Fields in an interface are implicitly public static final. Like the class above, their values
   * are copied into each class that uses them.
   */
  final static String ANALYTICS_PLUGIN = "AnalyticsPlugin";
  /**
   * Analytics command codes 0 to 8. Plugins reuse the same small integers for unrelated commands,
   * so a code only has meaning together with the plugin name it is sent with.
   */
  final static int ANALYTICS_REGISTER_EVENT = 0;
  final static int ANALYTICS_REGISTER_FILE = 1;
  final static int ANALYTICS_SAVE_DATA = 2;
  final static int ANALYTICS_TRACK_DATA = 3;
  final static int ANALYTICS_ADD_ALL = 4;
  final static int ANALYTICS_LICENSE_SW = 5;
  final static int ANALYTICS_LICENSE_PACK = 6;
  final static int ANALYTICS_LICENSE_FW = 7;
  final static int ANALYTICS_REGISTER_DATA = 8;

  // ** EVENT TO CALL
  final static int ANALYTICS_EVENT = 99;


  // * Updater */////////////////////////////////////////////////////////////////////
  final static String Updater_PluginNameCte = "Updater";
  /**
   * The plugin name and the loader name differ only in case. Any comparison that ignores case
   * cannot tell them apart.
   */
  final static String Updater_PluginLoaderCte = "updater";
  // get MCU firmware name list
  final static int  Updater_getMcuFirmwareNameListCte = 1;
  // get db firmware name list
  final static int  Updater_getDbFirmwareNameListCte = 2;
  // get repository folder
  final static int  Updater_getRepositoryFolderCte = 3;
  // check firmware name
  final static int  Updater_checkFirmwareNameCte = 4;
  // load FW package
  final static int  Updater_loadFirmwarePackageCte = 5;
  // display proxy settings
  final static int  Updater_displaySetProxyCte = 6;
  // set selected data base
  final static int  Updater_setSelectedDataBaseCte = 7;
  // check proxy connection
  final static int  Updater_checkProxyConnectionCte = 8;
  // return selected data base path
  final static int  Updater_getSelectedDataBaseCte = 9;
  // load FW package from db
  final static int  Updater_loadDataBasePackageCte = 10;
  // return is default database
  final static int  Updater_isDefaultDataBaseCte = 11;
  // load url files
  final static int  Updater_loadUrlFilesCte = 12;
  // get firmware file sub path
  final static int  Updater_getFirmwareSubPathCte = 13;
  // open dialog to change updater settings
  final static int  Updater_openDialogSettings = 14;
  // get user root folder
  final static int  Updater_getUserRootFolderCte = 15;
  // get data refresh type
  final static int  Updater_getDataRefreshType = 16;
  // get application install path
  final static int  Updater_getApplicationInstallPath = 17;
  // check for online update
  final static int  Updater_checkForUpdate = 18;
  // check if data refresh is required
  final static int  Updater_isDataRefreshRequired = 19;
  // set data refresh date
  final static int  Updater_setDataRefreshDate = 20;
  // verify and unzip third party package
  final static int  Updater_verifyThirdPartyPackCte = 21;
  // refresh & get list of Third-party pack name
  final static int  Updater_getThirdPartyListCte = 22;
  // get ThirdParties Repository folder
  final static int  Updater_getThirdPartiesRepositoryFolderCte = 23;
  // get ThirdParty Repository folder
  final static int  Updater_getThirdPartyRepositoryFolderCte = 24;
  // download third party pack name
  final static int  Updater_downloadThirdPartyPackCte = 25;
  // get Third-party pack denied list (third party pack refused by user)
  final static int  Updater_getThirdPartyDeniedListCte = 26;
  // get Third-party pack labeled list
  final static int  Updater_getThirdPartyLabeledListCte = 27;
  // apply proxy settings 
  final static int  Updater_applyProxySettingsCte = 28;
  // install new libraries
  final static int  Updater_installNewLibraries = 29;
  // set SSL context
  final static int  Updater_setSSLContextCte = 30;
  // perform connection check
  final static int  Updater_performConnectionCheckCte = 31;
  // set data refresh type
  final static int  Updater_setDataRefreshType = 32;
  // get default manifest version
  final static int  Updater_getDefaultManifestVersionCte = 33;
  // get current manifest version
  final static int  Updater_getCurrentManifestVersionCte = 34;
  // get manifest description
  final static int  Updater_getManifestDescriptionCte = 35;
  // get manifest DB version
  final static int  Updater_getManifestVersionCte = 36;
  // get global progress bar
  final static int  Updater_getProgressBar = 37;
  // get third party pack compatibility
  final static int  Updater_getThirdPartyPackCompatibilityCte = 38;
   // set repository folder
  final static int  Updater_setRepositoryFolderCte = 39;
  // return if MCU is active
  final static int  Updater_isMcuActiveCte = 40;
  
  // Updater return error list
  final static int  Updater_ReturnNotFoundCte = 0;
  /**
   * Updater result codes run from 0 to 24 without gaps. 0 means not found, so an int left at its
   * default reads as "not found".
   */
  final static int  Updater_ReturnFoundCte = 1;
  final static int  Updater_ReturnBusyCte = 2;
  final static int  Updater_ReturnNotExistCte = 3;
  final static int  Updater_ReturnFoundOldCte = 4;
  final static int  Updater_ReturnStandAloneBusyCte = 5;
  final static int  Updater_ReturnFoundSameReleaseCte = 6;
  final static int  Updater_ReturnSmallSoftVersionCte = 7;
  final static int  Updater_ReturnNotFoundButLocalCte = 8;
  final static int  Updater_ReturnErrorOnOrderCte = 9;
  final static int  Updater_ReturnSuccessCte = 10;
  final static int  Updater_ReturnErrorDownloadCte = 11;
  final static int  Updater_ReturnErrorPackUnsupportedCte = 12;
  final static int  Updater_ReturnErrorProxyAuthenticationCte = 13;
  final static int  Updater_ReturnErrorTimeoutCte = 14;
  final static int  Updater_ReturnErrorInvalidUrlCte = 15;
  final static int  Updater_ReturnErrorUserCancelCte = 16;
  final static int  Updater_ReturnErrorAccessForbiddenCte = 17;
  final static int  Updater_ReturnErrorServiceUnavailableCte = 18;
  final static int  Updater_ReturnErrorBadMD5Cte = 19;
  final static int  Updater_ReturnErrorFileWriteCte = 20;
  final static int  Updater_ReturnErrorNotInitializedCte = 21;
  final static int  Updater_ReturnErrorConnectionCte = 22;
  final static int  Updater_ReturnErrorPackUnknownCte = 23;
  final static int  Updater_ReturnErrorPackIncompatibleCte = 24;

  /**
   * Modes for the load URL files command: always download, download only if newer, or download
   * only if the file is absent.
   */
  final static int  Updater_LoadUrlFilesForceDownLoadCte = 0;
  final static int  Updater_LoadUrlFilesDownLoadIfNewerCte = 1;
  final static int  Updater_LoadUrlFilesDownLoadIfNotExistsCte = 2;

  // Data refresh type
  final static int  Updater_DataRefreshType_None = 0;
  /**
   * Data refresh types in increasing scope: 0 refreshes nothing, 1 refreshes data only, and 2
   * refreshes data plus docs.
   */
  final static int  Updater_DataRefreshType_DataOnly = 1;
  final static int  Updater_DataRefreshType_DataDocs = 2;
  
  // * End Updater *//////////////////////////////////////////////////////////////

  
  // * Project Manager *//////////////////////////////////////////////////////////
  final static String ProjectManager_PluginNameCte = "Project Manager";
  // getLoaded file DB currentVersion
  final static int ProjectManager_getLoadedFileDbVersionCte = 1;
  // save as IOC file ioc file
  final static int ProjectManager_saveAsIocFileCte = 2;
  // update code Generation progress
  final static int ProjectManager_updateGenerationProgressCte = 3;
  // import Options
  final static int ProjectManager_getImportOptions = 4;
  // check Import Options
  final static int ProjectManager_checkImportOptions = 5;
  // Start external tool
  final static int ProjectManager_StartExternalToolCte = 6;
  // Set external tool settings
  final static int ProjectManager_SettExternalToolSettingsCte = 7;
  // get firmware path
  final static int ProjectManager_getFWPath = 8;
  // set MX project settings
  final static int ProjectManager_SetMXProjectSettingsCte = 9;
  // return project root path
  final static int ProjectManager_getProjectRootPath = 10;
  // get Tool Chain list
  final static int ProjectManager_getToolChain = 11;  
  // get Selected Tool Chain
  final static int ProjectManager_getSelectedToolChain = 12;
  // add restricted compiler
  final static int ProjectManager_addRestrictedCompiler = 13; 
  // library copy type
  final static int ProjectManager_LibraryCopyType = 14; 
  // Tool Chain Folder Location
  final static int ProjectManager_ToolChainLocation = 15; 
  // Folder location
  final static int ProjectManager_UnderRoot = 16;
  
  // get MX project name
  final static int ProjectManager_getMXProjectName = 17;
  // get FW name
  final static int ProjectManager_getFWName = 18;
  // code generation
  final static int ProjectManager_generatecode = 19;
  // get Heap Size
  final static int ProjectManager_getHeapSize = 20;
  // get Stack Size
  final static int ProjectManager_getStackSize = 21;
  // hide generate button
  final static int ProjectManager_hidegeneratebutton = 22;
  
  // show generate button
  final static int ProjectManager_showgeneratebutton = 23;
  // get ToolChain Compiler
  final static int ProjectManager_getToolChainCompiler = 24;
  
  // set project name and path
  final static int ProjectManager_setProjectNameAndPath = 25;  
  // get project name
  final static int ProjectManager_getProjectName = 26;

  // get project name enable
  final static int ProjectManager_getProjectNameEnabel = 27;
  // get project location
  final static int ProjectManager_getProjectLocation = 28;
  
  // set firstSave value
  final static int ProjectManager_setFirstSave= 29;
  
  // set advance save setting
  final static int ProjectManager_SaveSettings = 30;  
  // set advance setting panel tab
  final static int ProjectManager_SelectProjectSettingTab = 31;
  
  /**
   * Command 32 sets whether a board is loaded. The codes in this group rise by one with no gaps
   * from 1 to 35.
   */
  final static int ProjectManager_setIsBoardLoaded = 32;
  
  // set project override
  final static int ProjectManager_setOverrideProject = 33;

  // get is command mode
  final static int ProjectManager_getIsCommandMode = 34;

  // update advanced setting
  final static int ProjectManager_UpdateAdvancedSetting = 35;
    
  // * End Project Manager *//////////////////////////////////////////////////////
  
   
  // * File Manager *////////////////////////////////////////////////////////////////////
  final static String FileManager_PluginNameCte = "File Manager";
  // Configuration file Creation
  final static int FileManager_NewConfigurationCte = 1;
  // Load configuration file
  final static int FileManager_LoadConfigurationCte = 2;
  // Load choiced configuration file
  final static int FileManager_ChoiceAndLoadConfigCte = 3;
  // Save Configuration
  final static int FileManager_SaveConfigurationCte = 4;
  // Save Configuration As
  final static int FileManager_SaveConfigurationAsCte = 5;
  // Close Configuration file Creation
  final static int FileManager_CloseConfigurationCte = 6;
  // Exit File Manager
  final static int FileManager_ExitCte = 7;
  // open a MCU scan elem
  final static int FileManager_OpenAnMcuScanItemCte = 8;
  // get file name
  final static int FileManager_GetFileNameCte = 9;
  // get path name
  final static int FileManager_GetPathFileNameCte = 10;
  // is first save needed (false : 0; true : 1)
  final static int FileManager_isFirstSaveNeeded = 11;
  // reload configuration
  final static int FileManager_ReloadConfigurationCte = 12;
  // export Mcu Item
  final static int FileManager_ExportMcuItemCte = 13;
  // SaveIOC File
  final static int FileManager_SaveExportIocFileCte = 14;
  // update File menu
  final static int FileManager_UpdateMenu = 15;
  // set most recent files
  final static int FileManager_setMostRecentFiles = 16;
  // get most recent files
  final static int FileManager_getMostRecentFiles = 17;
  // set first save needed
  final static int FileManager_setFirstSaveNeeded = 18;

  // IOC backup create
  final static int FileManager_CreateIOCBackup_Cts = 19;
  // IOC backup delete
  final static int FileManager_DeleteIOCBackup_Cts = 20;

  // is first save needed return Values
  final static int FileManager_ReturnNotFoundCte = 0;
  /**
   * These results share their values with the third-party found and not-found codes. Only the File
   * Manager adds cancel as 2.
   */
  final static int FileManager_ReturnFoundCte = 1;
  final static int FileManager_ReturnCancelCte = 2;

  // * End File Manager *//////////////////////////////////////////////////////

  // * Power Plugin *//////////////////////////////////////////////////////////
  final static String Power_PluginNameCte = "PCC";
  // Get PCC Settings & Source files
  final static int PCC_GetPCCImportOptions = 1;
  // check PCC Settings & Source files
  final static int PCC_CheckPCCImport = 2;

    // * End Power Plugin *//////////////////////////////////////////////////////
  
  // * Pinout Plugin *//////////////////////////////////////////////////////////
  final static String Pinout_PluginNameCte = "Pinout";
  // set undo / redo for IP parameters
  final static int Pinout_SetUndoRedo = 1;
  // get IP Selection Panel
  final static int Pinout_getIPSelectionPanel = 2;
  // get IP Mode Panel
  final static int Pinout_getIPModePanel = 3;
  // get pinout Panel
  final static int Pinout_getPinoutPanel = 4;
  // get IP Name
  final static int Pinout_getIPName = 5;
  // fit in window
  final static int Pinout_fitInWindow = 6;
  //get IPSelectionPanel Height
  final static int  Pinout_getHeight = 7;
  // get IP List
  final static int Pinout_getIP = 8;
  // get Tree
  final static int Pinout_getTree = 10;
  // get Compatible MCUs
  final static int Pinout_getCompatibleMCUs = 11;
  // get Menu Items
  final static int Pinout_getMenuItems = 12;
// * End Pinout Plugin *//////////////////////////////////////////////////////

  // * Clock Plugin *//////////////////////////////////////////////////////////
  final static String Clock_PluginNameCte = "Clock Configuration";
  // search import frequency
  final static int Clock_searchImportFrequency = 1;
// * End Clock Plugin *//////////////////////////////////////////////////////

  // * Configuration Plugin *////////////////////////////////////////////////
  final static String Configuration_PluginNameCte = "Configuration";

// * End Configuration Plugin *//////////////////////////////////////////////
  // * IP Manager Plugin *////////////////////////////////////////////////
  final static int IPManager_getSystemViewPanel = 1;
  /**
   * IP Manager codes 1 to 5 overlap the Pinout codes 1 to 5. No plugin name constant for the IP
   * Manager is declared here.
   */
  final static int IPManager_getIPConfigPanel = 2;
  final static int IPManager_UpdateAllDiagram = 3;
  final static int IPManager_restoreDefaultIPConfig = 4;
  final static int IPManager_getErroneousIPs = 5;
  final static String PropertyName_SavedFiltersListCte = "IPManager.SavedFiltersListCte";
// * End IP Manager Plugin *////////////////////////////////////////////

  // * Pinout & Configuration*///////////////////////////////////////////////////
  final static String PINOUTANDCONFIGURATION_PLUGINNAME = "Pinout & Configuration";
  /**
   * The Pinout view name and the Pinout plugin name are the same string. Code that compares them
   * by value cannot tell a view from a plugin.
   */
  final static String Pinout_ViewNameCte = "Pinout";
  final static String System_ViewNameCte = "System";
  final static int PinoutAndConfig_displayPinoutView = 1;
  /**
   * The pinout view is 1 and the system view is 2. These match the order of the two view name
   * constants above.
   */
  final static int PinoutAndConfig_displaySystemView = 2;
  // * End Pinout & Configuration*//////////////////////////////////////////////

  // * Tools *//////////////////////////////////////////////////////////////////
  final static String TOOLS_PLUGINNAME = "Tools";
  // * End Tools *//////////////////////////////////////////////////////////////
  // * Third Party Plugin *//////////////////////////////////////////////////////////

  final static String ThirdParty_PluginName_Cte = "ThirdParty";

  // Java type
  final static String ArrayListObjectCte = "ArrayList";
  /**
   * Type names are given without a package, so they must be matched against simple class names.
   */
  final static String StringObjectCte = "String";

  // label compatible with String
  final static String DISABLE_UPPER_CASE_LETTER_CTE = "DISABLE";
  /**
   * Both spellings are listed so a check can accept either case without calling equalsIgnoreCase.
   */
  final static String DISABLE_LOWER_CASE_LETTER_CTE = "disable";

  /**
   * These are the textual boolean values. Boolean.parseBoolean on either one gives the expected
   * result.
   */
  final static String TRUE_CTE = "true";
  final static String FALSE_CTE = "false";

  // Third Party Plugin Interaction commands

  final static int ThirdPartyAddSoftwarePack_Cte = 0;
  /**
   * Third-party commands start at 0, while most other plugin command groups start at 1. Codes 0 to
   * 14 have no gaps.
   */
  final static int ThirdPartyRemoveSoftwarePack_Cte = 1;
  final static int ThirdPartyDisplaySoftwarePack_Cte = 2;
  final static int ThirdPartyPopulateSoftwarePack_Cte = 3;
  final static int ThirdPartyInitialization_Cte = 4;
  final static int ThirdPartyCheckPackPopulated_Cte = 5;
  final static int ThirdPartyCheckPackInUse_Cte = 6;
  final static int ThirdPartyRemoveManualSoftPack_Cte = 7;
  final static int ThirdPartySetLabelMadeForSTM32_Cte = 8;
  final static int ThirdPartyRemoveLabelMadeForSTM32_Cte = 9;
  final static int ThirdPartyGetAllSoftwarePack_Cte = 10;
  final static int ThirdPartyDisplaySoftwarePackAndSetIPMode_Cte = 11;
  final static int ThirdPartyCheckIntegrity_Cte = 12;
  final static int ThirdPartyRefreshView_Cte = 13;
  final static int ThirdPartyRefreshPackControl_Cte = 14;

  //return errors
  final static int ThirdParty_ReturnNotFoundCte = 0;
  /**
   * These two results have the same values as the matching Updater and File Manager codes.
   */
  final static int ThirdParty_ReturnFoundCte = 1;


  //Reference to Data of third Party Model initialized by the Project Phase Model
  final static String ThirdPartyPluginInitModelCte = "ThirdPartyPluginInitModel";
  //Reference to Data of third Party Model opened by the Open File Phase Model
  final static String ThirdPartyPluginOpenModelCte = "ThirdPartyPluginOpentModel";
  /**
   * Model keys are reference names for shared data. The value must match exactly wherever it is
   * used, including its exact spelling.
   */
  final static String ThirdPartyPluginResetModelCte = "ThirdPartyPluginResetModel";
  final static String ThirdPartyPluginOpenAndRefreshModelCte = "ThirdPartyPluginOpenAndRefreshModel";

  // * Tutorial Videos */////////////////////////////////////////////////////////////
  final static String TutorialVideos_PluginNameCte = "Tutorial Videos";
  // Is Video Keyword
  final static int TutorialVideos_isVideoKeywordCte = 1;
  // start video in menu
  final static int TutorialVideos_startVideoMenuCte = 2;
  // get DB URL
  final static int TutorialVideos_getDbUrlCte = 3;
  // get DB file
  final static int TutorialVideos_getDbFileCte = 4;
  // reset DB
  final static int TutorialVideos_resetDbCte = 5;
  // * End Tutorial Videos *//////////////////////////////////////////////////////

  // Third Party XML Pack Item

  final static String REPOSITORY_CTE = "repository";
  /**
   * Keys for a third-party pack item. Some keys contain spaces or a hyphen, so they are only
   * usable as literal map or attribute keys, not as identifiers.
   */
  final static String VENDOR_CTE = "vendor";
  final static String NAME_CTE = "name";
  final static String VERSION_CTE = "version";
  final static String CLASS_CTE = "class";
  final static String GROUP_CTE = "group";
  final static String SUB_GROUP_CTE = "sub-group";
  final static String VARIANT_CTE = "variant";
  final static String CMP_VERSION_CTE = "cmp_version";
  final static String DOWNLOADED_CTE = "downloaded";
  final static String DESCRIPTION_CTE = "description";
  final static String LICENSE_CTE = "license";
  final static String API_VERSION_CTE = "api version";
  final static String DOCUMENTATION_CTE = "documentation";
  final static String MAX_INSTANCES_CTE = "max instances";
  final static String PACK_VERSION_CTE = "packVersion";
  final static String PACK_DESCRIPTION_CTE = "packDescription";

  /**
   * Selected and bundle flags used alongside the pack keys above.
   */
  final static String SELECTED_CTE = "selected";
  final static String BUNDLE_CTE = "bundle";

  /**
   * Size and component keys appear both with and without the "api" prefix for the same kind of
   * data.
   */
  final static String SIZE_CTE = "size";
  final static String API_SIZE_CTE = "apiSize";
  final static String API_COMPONENT_CTE = "apiComponent";
  final static String COMPONENT_CTE = "component";

  final static String COMPONENT_DOC_CTE = "componentDoc";
  final static String API_DOC_CTE = "apiDoc";

  // Third Party XML Bundle Item

  final static String DIAGNOSTIC_CTE = "diagnostic";
  /**
   * Bundle diagnostic keys. A reader must use the value exactly as written here for a lookup to
   * match.
   */
  final static String SEVERITY_CTE = "sevirity";


  // Third Party XML Diagnostic Item

  final static String PARAM_NAME_CTE = "paramName";
  /**
   * Keys for a diagnostic item, naming the parameter and the peripheral it refers to.
   */
  final static String PERIPHERAL_NAME_CTE = "peripheralName";

  final static String MODE_CTE = "mode";

  // * End Third Party Plugin *//////////////////////////////////////////////////////////

  // ** Processor Core Constants
  // Current supported core
  final static String PROCESSOR_CORE_SC000_CTE = "SC000";
  /**
   * Core names in the form used in data, including the "+" and the hyphen.
   */
  final static String PROCESSOR_CORE_SC300_CTE = "SC300";
  final static String PROCESSOR_CORE_CORTEX_M0_CTE = "Cortex-M0";
  final static String PROCESSOR_CORE_CORTEX_M0_PLUS_CTE = "Cortex-M0+";
  final static String PROCESSOR_CORE_CORTEX_M1_CTE = "Cortex-M1";
  final static String PROCESSOR_CORE_CORTEX_M3_CTE = "Cortex-M3";
  final static String PROCESSOR_CORE_CORTEX_M4_CTE = "Cortex-M4";
  final static String PROCESSOR_CORE_CORTEX_M7_CTE = "Cortex-M7";
  final static String PROCESSOR_CORE_CORTEX_R4_CTE = "Cortex-R4";
  final static String PROCESSOR_CORE_CORTEX_R5_CTE = "Cortex-R5";
  final static String PROCESSOR_CORE_CORTEX_A8_CTE = "Cortex-A8";
  final static String PROCESSOR_CORE_CORTEX_A9_CTE = "Cortex-A9";
  final static String PROCESSOR_CORE_CORTEX_A15_CTE = "Cortex-A15";

  // Core patch modifier
  final static String PROCESSOR_PATCH_CORE_CORTEX_M0_CTE = "CortexAaM0";
  /**
   * Each patch entry pairs with the core constant of the same suffix. There are no patch entries
   * for SC000 and SC300.
   */
  final static String PROCESSOR_PATCH_CORE_CORTEX_M0_PLUS_CTE = "CortexAaM0Hh";
  final static String PROCESSOR_PATCH_CORE_CORTEX_M1_CTE = "CortexAaM1";
  final static String PROCESSOR_PATCH_CORE_CORTEX_M3_CTE = "CortexAaM3";
  final static String PROCESSOR_PATCH_CORE_CORTEX_M4_CTE = "CortexAaM4";
  final static String PROCESSOR_PATCH_CORE_CORTEX_M7_CTE = "CortexAaM7";
  final static String PROCESSOR_PATCH_CORE_CORTEX_R4_CTE = "CortexAaR4";
  final static String PROCESSOR_PATCH_CORE_CORTEX_R5_CTE = "CortexAaR5";
  final static String PROCESSOR_PATCH_CORE_CORTEX_A8_CTE = "CortexAaA8";
  final static String PROCESSOR_PATCH_CORE_CORTEX_A9_CTE = "CortexAaA9";
  /**
   * "*" acts as a catch-all for any core not listed above.
   */
  final static String PROCESSOR_PATCH_CORE_CORTEX_A15_CTE = "CortexAaA15";
  // Others
  final static String PROCESSOR_CORE_OTHERS_CTE = "*";
  // ** End Processor Core Constants
}
