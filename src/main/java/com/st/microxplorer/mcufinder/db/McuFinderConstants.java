/*
 * Shared string and integer constants for the MCU finder: server endpoint paths with their query
 * prefixes, preference keys, button, tooltip and pane labels, unit suffixes for displayed values,
 * and network result codes. As fields of an interface, each one is implicitly public, static and
 * final, so any class can read them directly or by implementing the interface.
 */
package com.st.microxplorer.mcufinder.db;

public interface McuFinderConstants {

	// Interface parameters
	static final String  URLMCUBASE  	    		= "http://stmcufinder.com";
	/**
	 * Each endpoint path starts with a slash and the base above has no trailing one, so joining
	 * base and path gives a full request address without a doubled separator.
	 */
	static final String  URLMCU         			= "/API/getMCUs2.php";
	static final String  URLMCU_MCUFINDER			= "/API/getMCUsForMCUFinderPC.php";
	static final String  URLBOARDS      			= "/API/getEvaluationBoard.php";
	static final String  URLBOARDSDOCS  			= "/API/getEvalFiles.php";
	static final String  URLBOARDIMAGES  			= "/uploads/board_image/";
	/**
	 * These three paths end in a question mark, and REGION and LASTSYNCTIME end in an equals sign,
	 * so a query is built by appending a prefix and then its value.
	 */
	static final String  URLFILES       			= "/API/getFiles.php?";
	static final String  URLPOSTS       			= "/API/getPosts.php?";
	static final String  URLADS         			= "/API/getAd.php?";
	static final String  REGION         			= "region=";
	static final String  LASTSYNCTIME   			= "lastSyncTime=";
	/**
	 * Unlike the other paths, this one already carries a complete query with a fixed platform
	 * value.
	 */
	static final String  VERSION_CHECK_API  		= "/API/getLastVersionByPlatform.php?platform=android";

	/**
	 * A bare identifier rather than a path or a display label.
	 */
	static final String  RESETDBMANAGER     		= "resetDbManager";

	static final String  Button_CancelCte   			= "Cancel";
	static final String  Button_OkCte       			= "OK";
	static final String  RefreshCte         			= "REFRESH";
	static final String  RefreshTooltipCte  			= "Download new MCUs and Boards descriptions and tech. Docs list";
	static final String  DownloadCte       			= "DOWNLOAD";
	static final String  DataRefreshLabelCte        	= "Data Refresh";
	static final String  DownloadLabelCte        		= "Download all documents";
	static final String  DownloadTooltipCte       		= "Download all the technical documents in one shot";
	static final String  ResetTooltipCte    			= "Reset all filters";
	static final String  ShowFavoritesTooltipCte    	= "Show favorites";


	final static String CheckBox_DataAutoRefresh			= "Auto-refresh Data Only at application start";
	final static String CheckBox_DataAndDocsAutoRefresh		= "Auto-refresh Data and Docs at application start";

	// Keys for preferences file
	static final String forceDataRefreshKey           	= "forceDataRefresh";
	/**
	 * These are lookup keys, not display text; renaming one leaves values stored under the old key
	 * unreadable.
	 */
	static final String forceDocsDownloadKey          	= "forceDocsDownload";
	static final String dataAutoRefreshKey              = "dataAutoRefresh";
	static final String dataAndDocsAutoRefreshKey       = "dataAndDocsAutoRefresh";


	// Feature Section
	static final String  mcuUnitPriceUnit       		= " for 10kU (US$)";
	/**
	 * The two price suffixes start with a space so they can follow a number directly, while the
	 * other units carry no leading space.
	 */
	static final String  boardUnitPriceUnit       		= " (US$)";
	static final String  flashUnit       				= "kBytes";
	static final String  ramUnit         				= "kBytes";
	static final String  eepromUnit       				= "Bytes";
	static final String  frequencyUnit         			= "MHz";
	static final String  temperatureUnit         		= "°C";
	static final String  voltageUnit     				= "V";
	static final String  currentUnit         			= "mA";
	static final String  matchingRatioUnit				= "%";

	// Global Action button titles

	static final String DIAGRAMACTION_NAME = "Block Diagram";
	static final String DATASHEETACTION_NAME = "Datasheet";
	static final String BUYACTION_NAME = "Buy";
	static final String DOCACTION_NAME = "Docs & Resources";
	static final String FEATUREACTION_NAME = "Features";
	static final String PICTUREACTION_NAME = "Large Picture";
	static final String MXRUNACTION_NAME = "STM32CubeMX";
	static final String MXSTARTPROJECTACTION_NAME = "Start Project";
	static final String refreshDataMenuItem_ACTION_NAME = "Refresh Data";
	static final String CLOSE_SELECTOR_DISPLAY = "Display similar items";
	static final String CLOSE_SELECTOR_HIDE = "Hide similar items";
	static final String EXPORT_EXCEL = "Export to Excel";
	static final String LOAD_SEARCHES = "Load Searches";
	static final String SAVE_SEARCH = "Save Search";
	static final String LOAD_COMPARISONS = "Load comparison";
	static final String SAVE_COMPARISON = "Save comparison";



	static final String ADVERTISINGCROLLPANENAME = "";
	static final String FEATURESCROLLPANENAME = "Features";
	static final String DIAGRAMSCROLLPANENAME = "Functional Block Diagram";
	static final String DOCSSCROLLPANENAME = "Technical Docs";
	static final String PICTURESCROLLPANENAME = "Large Picture";


	/**
	 * The proxy-test failure uses 2 so that it stays distinct from the not-found (0) and found (1)
	 * results when all three are compared as one return value.
	 */
	static final int  Network_ProxyTest_FailCte   		= 2;
	static final int Network_ReturnNotFoundCte 	= 0;		// File not found at URL.
	static final int Network_ReturnFoundCte 	= 1;		// File found at URL.

	/**
	 * Starts with a hash sign, the form of a page fragment identifier rather than a path.
	 */
	static final String  sampleBuyCte     				= "#samplebuy-scroll";
	static final String  UrlStMcuFinder     			= "https://www.st.com"; // Home page


}
