package com.st.microxplorer.plugin;

import com.lowagie.text.Document;
import com.st.microxplorer.userpreference.UserPreferences;

import java.awt.Component;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * Plugin view can be defined by UI or not.
 * Plugin view defines a basic interface to integrates plugins independently from MicroXplorer.
 * Each Plugin is controlled by this View.
 *  
 */
public abstract class PluginView implements IPluginView, PluginViewConstants {

	/**
	 * Set through setParent. It stays null when discovery is given a parent that does not
	 * implement IPluginMainPanel.
	 */
	public IPluginMainPanel parentPanel = null;
	protected IPluginApplicationInformation applicationInformation = null;
	/**
	 * Stays 0 until setTabIndex is called. PluginManage sets it from the tabindex property, or to
	 * -1 when that property is missing.
	 */
	private int m_iTabIndex;
	protected boolean isMaster = false;
	protected boolean isTool = false;
	private boolean errorOnView = false;
	/**
	 * Null until setUserPreferencesHandler is called.
	 */
	protected IPluginUserPreferences externalUserInterface = null;
	/**
	 * Computed once at construction by inspecting the call stack. It reflects which application
	 * class is on the stack when the plugin is instantiated.
	 */
	protected final Application applicationType = getMainApplicationType();
	/**
	 * Default tooltip text. Need to be modified by plugins
	 */
	protected String tooltipText = null;

	/**
	 * Needed to display plugin information as MicroXplorer  
	 *
	 * @param parent WorkPanel Class representation
	 */
	 public void setParent(IPluginMainPanel parent){
		 parentPanel = parent;
	 }

	 /**
	  * Set the interface for the user preference handling.
	  * 
	  * @param externalUserInterface interface for user preferences.
	  */
	 public void setUserPreferencesHandler(IPluginUserPreferences externalUserInterface){
		 this.externalUserInterface = externalUserInterface;
	 }

	/**
	 * Pass plugin view information. 
	 * 
	 * @param applicationInformation container class for plugin information.
	 */
	public void setApplicationInformation(IPluginApplicationInformation applicationInformation){
		this.applicationInformation = applicationInformation;
	}

	/**
	 * Set the tab index where this view will be displayed
	 * 
	 * @param iTabIndex Index of the tab associated to this view
	 */
	public void setTabIndex(int iTabIndex) {
		m_iTabIndex = iTabIndex;
	}	
	
	/**
	* Return the tab index where this view will be displayed
	* 	
	* @return The index of the tab associated to this view
	*/	
	public int getTabIndex() {
		return m_iTabIndex;
	}

	/**
	 * Set the error state on current plugin.
	 * @param error plugin code error or no code error
	 */
	public void setPluginError(boolean error){
		// Requires setParent first; with a null parentPanel this throws before errorOnView
		// changes. The host is notified before the local flag is updated.
		parentPanel.setPluginError(getName(), error);
		errorOnView = error;
	}

	/**
	 * @param strConfFilePath
	 */
	@Override
	public void loadConfig(String strConfFilePath) {
		// default implementation does nothing
	}

	/**
	 * @param strConfFilePath
	 */
	@Override
	public void saveConfig(String strConfFilePath) {
		// default implementation does nothing
	}

	/**
	 * Generate report add elements in PDF document
	 * 
	 * Default implementation : returns the chapter number unchanged.
	 * 
	 * @param document a generated PDF document
	 * @return chapter number used
	 */
	@Override
	public int generatePdfReport( Document document, int chapterNb ) {

		// Adds no chapter, so the caller's chapter numbering continues unchanged.
		return chapterNb;
	}

	/**
	 *
	 * @return tooltip text of the plugin
	 */
	public String getTooltipText() {
		// Null unless a subclass assigns tooltipText.
		return tooltipText;
	}

	@Override
	public abstract void addToToolBar(IPluginToolBar toolbar);

	@Override
	public abstract void addToMenuBar(IPluginMenuBar menuBar);

	@Override
	public abstract void addToOutputTab(JTabbedPane jTabpane);

	@Override
	public abstract String getName();

	@Override
	public abstract java.awt.Component getUI();

	@Override
	public abstract boolean isVisible();

	/* (non-Javadoc)
	 * @see com.st.microxplorer.plugin.IPluginView#isAvailable()
	 */
	@Override
	public boolean isAvailable() {
		return true;
	}

	/**
	 * Default implementation indicates the plugin is not busy != true
	 * @return falso
	 */
	@Override
	public boolean isBusy() {
		return false;
	}

	/**
	 * @return null by default
	 */
	@Override
	public String getBusyText() {
		return null;
	}

	@Override
	public abstract void resize();

	@Override
	public abstract boolean generateTextReport( PrintWriter pw );

	/**
	 * Generate code: Applicative code of plugin is here
	 * 
	 * Default implementation, nothing to do
	 * 
	 * @param strPathFile
	 * @param monitor
	 * @return
	 */
	@Override
	public HashMap<String, HashMap<String, String>> generateCode(String  strPathFile, IProgressBarMonitor monitor) {

		// Default returns null, so callers of generateCode must accept a null result.
		return null;
	}

	@Override
	public abstract void skipToError(String message);

	/**
	* Save model to specifically save inputs used in code generation of a specific plugin.
	*/
	@Override
	public void setSpecificCodeInputs() {
		// default implementation does nothing
	}

	@Override
	public Object getSpecificTask(int iTypeTask, Object clParamTask) {
		return null;
	}

	@Override
	public void activatePlugin() {

	}

	@Override
	public void deactivatePlugin() {

	}

	/**
	 * import xml configuration 
	 * @param importCmxPath
	 */
	@Override
	public void importConfig(String  importCmxPath) {


	}

      
    /**
     * Default implementation returns null.
     * @param name   name of a selected clock.
     * @return null
     */
    public Object importClock(String name) {
		return null;
	}

    /**
     * Default implementation returns null.
     * @param clockName the name of the clock associated with the frequency.
     * @param freqStr the frequency to test.
     * @return null
     */
    public Object searchFrequency(String clockName, String freqStr) {
		return null;
	}


	
	/**
	 * exit the plugin.
	 */
	@Override
	public void exit() {
		// default do nothing
	}


    /**
     * Return the unique name of the plugin view that is registered in the UserPreferences panel.
     * the name can be the same of
     * {@linkplain com.st.microxplorer.plugin.PluginView#getName() }
     *
     * @return plugin view name
     */
	@Override
	public String getViewName() {
		return null;
	}

    /** 
	* {@inheritDoc} 
	*/
    @Override
	public void addToRibbonBar(IPluginRibbonBar ribbon) {
		// default implementation do nothing
	}

    /** 
	* {@inheritDoc} 
	*/
    @Override
	public void UpdateRibbonBar(String newCurrentRibbonLocation, String newMcuButtonLbl, String newProjectButtonLbl,String newConfigurationlabel) {
		// default implementation do nothing
	}
    
	/** 
	* {@inheritDoc} 
	*/
	@Override
	public String getPathName() {
		return null;
	}	
	
	/**
	 * Read by PluginManage.PluginDiscovery when placing the plugin in the view or menu list.
	 */
	public boolean isMaster() {
		return isMaster;
	}

	public boolean isTool() {
		return isTool;
	}


	@Override
	public void addToUserPreferences(UserPreferences userPreferences) {
		// nothing to do as default
	}
	
	/*
	 * static methods for main application type manipulations
	 *
	 */
	
    /**
     * 
     * get the main running applications type.
     * this information is used by the plugins to adapt the displaying or to ignore
     * functionalities if there no support int the MainAType used.
     * 
     * @return the main application type.
     */
    private static final Application getMainApplicationType() {
    	// Checked with String.matches, so the whole simple name must fit. "Setup", "SetupX" and
    	// "Setup$1" all match.
    	final String TEST_SUITE_CLASS_NAME_PATTERN = "Setup\\$?.*";
    	//Consider all application classes necessary for detection of the caller
    	//Startup detection order is important
    	int index		= 0;
    	boolean found = false;
    	// Returned when no class on the stack is recognised.
    	Application appFound = Application.UNKNOWNAPPLICATION;
    	List<String> callerClassesList = getCallerClassesList();
    	//We have list of delesses loaded by main application 
    	if(!callerClassesList.isEmpty()) {
    		int listSize = callerClassesList.size();
    		// Frames are scanned from the nearest caller outward, and the first recognised class
    		// wins. A closer frame therefore takes precedence over an outer application class.
    		while(!found && index < listSize) {
    			String callerClass = callerClassesList.get(index);
    			//look for the callerClass in the Application enumeration
    			for(Application app : Application.values() ) {
    				if(callerClass.equals(app.getApplicationClasName())) {
    					found = true;
    					appFound = app;
    					break;
    				}
    			}
    			// A test setup class maps to STM32CUBEMX, but only after the enum lookup has
    			// failed for that frame.
    			if(!found && callerClass.matches(TEST_SUITE_CLASS_NAME_PATTERN)){
    				//for test suite
    				found = true;
    				appFound = Application.STM32CUBEMX;
    			}
    			index++;
    		}
    	}
    	
    	return appFound;
    }

    /**
     * get the list of classes that call this static method.
     * @return the list of classes name
     */
    private static final List<String> getCallerClassesList(){
    	List<String> callerList = new ArrayList<String>();
    	
    	StackTraceElement[] sts = Thread.currentThread().getStackTrace();
    	// Frames 0 to 2 are normally Thread.getStackTrace, this method and getMainApplicationType.
    	// A shorter stack has no further caller, so an empty list is returned.
    	if (sts == null || sts.length <= 3) {
    		return callerList;
    	}
    	
    	//Get all caller classes to this method starting at third level
    	for (int index = 3; index < sts.length; index++) {
    		StackTraceElement st = sts[index];
    		String name = st.getClassName();
    		if(!name.isEmpty()){
    			// Reduces the name to its simple form: "a.b.STM32CubeMX" becomes "STM32CubeMX". A
    			// name with no dot, or ending in one, is kept as is. Nested classes keep their $
    			// suffix, e.g. "Setup$1".
    			int pos = name.lastIndexOf('.');
    			if(pos > 0 && pos < name.length()-1){
    				name = name.substring(pos+1);
    			}
    			callerList.add(name);
    		}
    	}
    	return callerList;
    }

    //internal enum class used to handle all MicroXplorer based applications used.
    protected enum Application {
        /**
         * Each value is a simple class name compared against stack frames. It must equal the
         * launcher class name exactly, case included.
         */
        STANDALONEMCUFINDER("StandaloneMcuFinder"),
        STM32CUBEMX("STM32CubeMX"),
        STM8CUBEMX("STM8CubeMX"),
        STANDALONEUPDATER("StandAloneUpdater"),
        ECLIPSEPLUGIN("AppletMainFrame"),
        CUBEIDEPLUGIN("AppletMainFrameCubeIde"),
        UNKNOWNAPPLICATION("UnknownApplication");

        String appliCationClassMame;

         Application(String s) {
            appliCationClassMame = s;
        }

        public String getApplicationClasName() {
                return appliCationClassMame;
        }
    }

}
