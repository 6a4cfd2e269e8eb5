/*
 * Holds the string names of analytics events as public compile-time constants, grouped by the page
 * or plugin they belong to. The class is final and cannot be instantiated, so its members are only
 * ever read statically. Java copies these literal values into each class that uses them at compile
 * time, so a changed value only takes effect in classes that are recompiled.
 */
package com.st.microxplorer.plugin;

/**
 *
 * Plugin View Analytics Constants
 *
 */
public final class PluginViewAnalyticsConstants
{
  // Project page events
  public final static String START_PROJECT = "startProject";
  /**
   * The string value, not the constant name, is the identifier, so keep each value unchanged once
   * events using it have been recorded.
   */
  public final static String LOAD_PROJECT = "loadProject";
  public final static String LOAD_RECENT_PROJECT = "loadRecentProject";
  public final static String IMPORT_PROJECT = "importProject";
  public final static String GENERATE_CODE = "generateCode";
  public final static String GENERATE_REPORT = "generateReport";
  public final static String SELECT_ADDITIONAL_SW = "selectAdditionalSw";
  public final static String OPEN_TEMPLATE_SETTINGS = "openTemplateSettings";
  public final static String SELECT_TEMPLATE = "selectTemplate";

  // Menu page events
  public final static String TO_YOU_TUBE = "toYoutube";
  /**
   * Outbound-link events in this group start their values with "to", followed by the destination.
   */
  public final static String TO_TWITTER = "toTwitter";
  public final static String TO_FACEBOOK = "toFacebook";
  public final static String TO_ST_COMMUNITY = "toSTCommunity";
  public final static String TO_MCU_FEATURES = "toMCUFeatures";
  public final static String TO_MCU_BLOCK_DIAGRAM = "toMCUBlockDiagram";
  public final static String TO_MCU_DATASHEET = "toMCUDatasheet";
  public final static String TO_MCU_DOCS_AND_RESOURCES = "toMCUDocsResources";
  public final static String TO_MCU_BUY_INFO = "toMCUBuyInfo";
  public final static String TO_BOARD_FEATURES = "toBoardFeatures";
  public final static String TO_BOARD_LARGE_PICTURE = "toBoardLargePicture";
  public final static String TO_BOARD_DATASHEET = "toBoardDatasheet";
  public final static String TO_BOARD_DOCS_AND_RESOURCES = "toBoardDocsResources";
  public final static String TO_BOARD_BUY_INFO = "toBoardBuyInfo";
  /**
   * Several constant names in this group do not match their values: the MCU filters' values start
   * with "filterAchoice", while the board price and oscillator frequency filters use only
   * "filter".
   */
  public final static String ADVANCED_FILTER_MCU_PRICE = "filterAchoiceMCUPrice";
  public final static String ADVANCED_FILTER_IO = "filterAchoiceIO";
  public final static String ADVANCED_FILTER_EEPROM = "filterAchoiceEeprom";
  public final static String ADVANCED_FILTER_FLASH = "filterAchoiceFlash";
  public final static String ADVANCED_FILTER_RAM = "filterAchoiceRam";
  public final static String ADVANCED_FILTER_FREQ = "filterAchoiceFreq";
  public final static String ADVANCED_FILTER_BOARD_PRICE = "filterBoardPrice";
  public final static String ADVANCED_FILTER_OSCILLATOR_FREQUENCY = "filterOscillatorFrequency";

  /**
   * The five ESM values share the suffix "FromEmbSwManager", so their action prefix tells them
   * apart.
   */
  public final static String UPDATER_ESM_REFRESH = "refreshFromEmbSwManager";
  public final static String UPDATER_ESM_SELECT_FROM_LOCAL = "selectLocalFromEmbSwManager";
  public final static String UPDATER_ESM_SELECT_FROM_URL = "selectURLFromEmbSwManager";
  public final static String UPDATER_ESM_INSTALL = "installFromEmbSwManager";
  public final static String UPDATER_ESM_REMOVE = "removeFromEmbSwManager";
  /**
   * Unlike the ESM entries above, this pair's values share the suffix "FromCheckForUpdatesW".
   */
  public final static String UPDATER_REFRESH = "refreshFromCheckForUpdatesW";
  public final static String UPDATER_INSTALL = "installFromCheckForUpdatesW";

  /**
   * These two values differ only in the leading action word, so matching them by suffix finds
   * both.
   */
  public final static String REFRESH_FROM_DATA_REFRESH_DIALOG = "refreshFromDataRefreshDialog";
  public final static String DOWNLOAD_FROM_DATA_REFRESH_DIALOG = "downloadFromDataRefreshDialog";
 
  public final static String OPEN_DOCS_AND_RESOURCES = "openDocsAndResources";
  public final static String TO_USER_MANUAL = "toUserManual";
  /**
   * This group mixes camelCase values with values in the form Prefix_Action, so event names cannot
   * be assumed to follow one pattern.
   */
  public final static String SYSTEM_VIEW_PREFINED_VIEWS = "SystemView_PredefinedViews";
  public final static String SYSTEM_VIEW_SAVE_LOAD_FILTERS = "SystemView_SaveLoadFilters";
  public final static String SYSTEM_VIEW_SELECT_FILTERS = "SystemView_SelectFilters";
  public final static String TUTORIAL_VIDEO_START_VIDEO = "TutorialVideo_StartVideo";
  public final static String ADDITIONAL_SOFTWARE_INSTALL = "installFromAdditionalSoftwareUI";
  
  // AI plugin events
  public final static String AI_ANALYZE_EVENT = "AI_Analyze";
  /**
   * Every AI event value here begins with "AI_", the same prefix used by the AI defaults and model
   * zone groups further down.
   */
  public final static String AI_VALIDATE_ON_DESKTOP_EVENT = "AI_ValidateOnDesktop";
  public final static String AI_VALIDATE_ON_TARGET_EVENT = "AI_ValidateOnTarget";  
  public final static String AI_VALIDATION_IN_FILE_EVENT = "AI_ValidationInFile";  
  public final static String AI_VALIDATION_OUT_FILE_EVENT = "AI_ValidationOutFile";  
  
  // PCC events
  public final static String PCC_STEP = "pcc step";

    // Release notes
  public final static String TO_RELEASE_NOTES = "toReleaseNotes";

  // AI Defaults plugin events
  public final static String AI_USE_EXT_FLASH = "AI_UseExtFlash";
  /**
   * These values name individual option toggles, in the form AI_Use followed by the option.
   */
  public final static String AI_USE_EXT_RAM = "AI_UseExtRam";
  public final static String AI_USE_ACT_BUFFER = "AI_UseActBuffer";
  public final static String AI_USE_COPY_WEIGHT = "AI_UseCopyWeight";
  public final static String AI_USE_PREFETCH = "AI_UsePrefetch";

  // Updater page events
  public final static String FIRWMARE_PACK_DOWNLOADED = "FwDownloaded";
  public final static String CMSIS_PACK_DOWNLOADED = "PackDownloaded";
  /**
   * This value contains spaces, unlike most other values in the class, so any code that splits or
   * parses event names on whitespace would break on it.
   */
  public final static String STM32_CUBEMX_SELF_UPDATE = "STM32CubeMX SelfUpdate downloaded";
  public final static String STM32_CUBEMX_LICENSE = "STM32CubeMXLicense";
  public final static String PACK_LICENSE = "PackLicense";
  public final static String STM32_CUBEFW_LICENSE = "STM32CubeFWLicense";

  // Model zone events
  public final static String AI_MODEL_KIND_LIST = "AI_ModelKind";
  /**
   * The constant names end in _LIST, but their values do not carry that suffix.
   */
  public final static String AI_MODEL_TYPE_LIST = "AI_ModelType";
  public final static String AI_MODEL_COMPRESSION_LIST = "AI_ModelCompression";
  public final static String AI_MODEL_COMPLEXITY_LIST = "AI_ModelComplexity";
  public final static String AI_MODEL_FLASH_OCCUPATION_LIST = "AI_ModelFlashOccupation";
  public final static String AI_MODEL_RAM_OCCUPATION_LIST = "AI_ModelRamOccupation";

  /** Disable default constructor */
  private PluginViewAnalyticsConstants()
  {
    // The private constructor already blocks ordinary construction; throwing AssertionError also
    // makes any reflective attempt to create an instance fail.
    throw new AssertionError();
  }
}
