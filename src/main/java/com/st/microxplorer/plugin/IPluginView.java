package com.st.microxplorer.plugin;

import com.lowagie.text.Document;
import com.st.microxplorer.userpreference.UserPreferences;

import java.awt.Component;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.swing.JTabbedPane;

/**
 * Contract every plugin implements. PluginManage orders plugins by tab index and places a plugin
 * in the menu list when getUI returns null, otherwise in the view list. generatePdfReport returns
 * the chapter number used, so the next plugin continues from it. generateCode may return null, and
 * getSpecificTask takes a task type from PluginViewConstants. The four UpdateRibbonBar labels must
 * stay in the same order as in IPluginRibbonBar.
 */
public interface IPluginView {

	/**
	 * Add bar to toolbar
	 * 
	 * @param toolbar toolbar to add entries
	 */
	void addToToolBar(IPluginToolBar toolbar);

	/**
	 * Add menu bar form Plugin
	 * 
	 * @param menuBar menu bar to add
	 */
	void addToMenuBar(IPluginMenuBar menuBar);

	/**
	* Add tab in tabbed pane then show information
	*
	* @param jTabpane main output tab pane
	*/
	void addToOutputTab(JTabbedPane jTabpane);

	/**
	 * Returns Plugin name
	 * 
	 * @return Plugin name
	 */
	String getName();	
	/**
	 * Returns Plugin view name
	 * 
	 * @return Plugin view name
	 */
	String getViewName();

	
	/**
	 * Add to ribbon
	 * 
	 * @param ribbon
	 */
	void addToRibbonBar(IPluginRibbonBar ribbon);
	
	/**
	 * method call when the current location of the ribbon is changed.
	 * The location is changed when a dashboard menu or a result Tab is selected. 
	 * 
	 * @param newCurrentRibbonLocation
	 * @param newMcuButtonLbl
	 * @param newProjectButtonLbl
	 * @param newConfigurationButtonLbl
	 */
	void UpdateRibbonBar(String newCurrentRibbonLocation, String newMcuButtonLbl, String newProjectButtonLbl, String newConfigurationButtonLbl);
	
	/**
	 * Get the plugin path name.
	 * 
	 * return path.
	 */
	String getPathName();

	/**
	 * Returns the UI component of the plugin
	 * 
	 * @return UI component, null if the plugin has no view
	 */
	Component getUI();
	
	/**
	 * Returns if the current plugin can be closed
	 * 
	 * @return if false the current plugin can't be closed
	 */
	boolean isVisible();

	/**
	 * Returns if the current plugin is ready
	 * 
	 * @return if false the current plugin is not ready
	 */
	boolean isAvailable();

	/**
	 * Returns if the current plugin is busy
	 * 
	 * @return if true the current plugin is busy
	 */
	boolean isBusy();

	/**
	 * @return text describing the busy state
	 */
	String getBusyText();

	/**
	 * @return tooltip text of the plugin
	 */
	String getTooltipText();

	/**
	 * MXP screen resize
	 */	
	void resize();

	/**
	 * Generate report (Text output)
	 * 
	 * @param pw a text page
	 * @return if generation is done
	 */
	boolean generateTextReport( PrintWriter pw );
	
	/**
	 * Generate report add elements in PDF document
	 * 
	 * @param document a generated PDF document
	 * @param iChapterNumber chapter number to add
	 * @return chapter number used
	 */
	int generatePdfReport( Document document, int iChapterNumber );

	/**
	 * Generate code: Applicative code of plugin is here
	 * 
	 * @param strPathFile
	 * @param monitor
	 * @return
	 */
	HashMap<String, HashMap<String, String>> generateCode(String  strPathFile, IProgressBarMonitor monitor);

	/**
	 * Skip to error
	 * 
	 * Set focus to error or warning message.
	 *
	 * @param message
	 *            Identify user error or warning message.
	 */
	void skipToError(String message);

	/**
	 * Load file configuration
	 * 
	 * @param strConfFilePath
	 */
	void loadConfig(String strConfFilePath);
	
	/**
	 * Save in file
	 * 
	 * @param strConfFilePath
	 */
	void saveConfig(String strConfFilePath);

	/**
	* Save specific code inputs of a plugin to allow code generation generation using specific inputs.
	*/
	void setSpecificCodeInputs();

	/**
	 * return an object that contains all the specific code inputs of a plugin to generate .c/.h files
	 *
	 * @param iTypeTask can be retrieve from the {@linkplain com.st.microxplorer.plugin.PluginViewConstants}.
	 * @param clParamTask the arguments used to retrieve the task.
	 *  @return the object that can be registered in the code generation model.
	 */
	Object getSpecificTask(int iTypeTask, Object clParamTask);
	
	/**
	 * Activate plugin detail
	 */
	void activatePlugin();
	
	/**
	 * Deactivate plugin detail
	 */
	void deactivatePlugin();
	
	
	/**
	 * import xml configuration 
	 * @param importCmxPath
	 */
	void importConfig(String  importCmxPath);

	/**
	 * exit the plugin.
	 */
	void exit();

	
	/**
     * This method return the user preference panel for the plugin.
     *
     * @param userPreferences class that contains all the user preferences panel.
     */
	void addToUserPreferences(UserPreferences userPreferences);
}
