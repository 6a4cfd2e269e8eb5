/*
 * Builds and drives the application's main panel: a ribbon bar on top and a vertical split below
 * it. The upper part of the split is either the startup dashboard or a tab pane with one tab per
 * visible plugin, and the lower part is the outputs tab pane. initialization must run once after
 * the constructor: it sets the database paths, discovers plugins, fills menus, toolbars and ribbon
 * from them, builds the tabs and registers this panel with the system, so that project-open,
 * end-of-load, edit and close events switch the views and set or clear the modified flag. A change
 * listener on the tab pane deactivates the previously active plugin and activates the newly
 * selected one, tracked through idxForActivePlugin. Registered command-line commands load, save
 * and import configurations, generate code and set template paths by delegating to the file
 * manager plugin, the system object and the code generator.
 */
package com.st.microxplorer.maingui;

import com.st.components.swing.GuiUtils;
import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.components.util.UtilMem;
import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.ctxdoc.db.CtxDocAppliHandler;
import com.st.microxplorer.ctxdoc.db.ICtxDocAppliInfo;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.DbFinder;
import com.st.microxplorer.db.Rule;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.ApiFinderProperties;
import com.st.microxplorer.mcufinder.gui.JToolBarCommitment;
import com.st.microxplorer.mcufinder.gui.JToolBarSocialNetw;
import com.st.microxplorer.mcufinder.gui.WebUtils;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.MxSystemChangeEvents;
import com.st.microxplorer.pinoutcompatible.CompatibleMcu;
import com.st.microxplorer.pinoutcompatible.PinoutCompatibleSearch;
import com.st.microxplorer.plugin.IPluginApplicationInformation;
import com.st.microxplorer.plugin.IPluginDBAccessor;
import com.st.microxplorer.plugin.IPluginMainPanel;
import com.st.microxplorer.plugin.IPluginMenuBar;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugin.PluginViewConstants;
import com.st.microxplorer.stobjects.STTabbedPane;
import com.st.microxplorer.util.GuiChangeEvents;
import com.st.microxplorer.util.MXGuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Main application Panel, it contains the file tab and plugins
 */
public class MainPanel extends JPanel implements
                                      PropertyChangeListener,
                                      MxSystemChangeEvents, //External Events
                                      GuiChangeEvents, // Internal Events
                                      IPluginMainPanel,
                                      IPluginApplicationInformation,
                                      PluginViewConstants, ICtxDocAppliInfo{
	
	
	static final Logger log = Logger.getLogger(MainPanel.class.getName());
	private static final long serialVersionUID = 1L;
	
	/**
	 * Appended directly to the user's no-load plugin list at discovery, so the plugin named here
	 * is always excluded; its leading comma joins it to that list.
	 */
	public static final String sPluginExclusionList = ", tutovideos";
	
	//UI
	private OutputsTabPane clOutputTabPanel;

	/**
	 * Tabs are titled with the plugin names, and every tab-to-plugin lookup in this class matches
	 * on that title.
	 */
	private JTabbedPane viewsTabPane;
	/**
	 * Upper component is the dashboard or viewsTabPane, swapped only through setTopComponent;
	 * lower component is the outputs pane.
	 */
	private JSplitPane centerPanel;
	private ToolBars clToolBarPanelWest;
	private RibbonBar clMainRibbonBar;
	
	//application config
	private Mcu currentMCU;
	/**
	 * Only stored: set true during initialization and reapplied unchanged when a project is
	 * opened.
	 */
	private boolean bWizzardMode;
	/**
	 * Set by the end-of-load event; cleared, together with bMcuLoaded, when the project is closed.
	 */
	private boolean bConfigLoaded = false;
	/**
	 * Set when a project-change event rebuilds the plugin tabs.
	 */
	private boolean bMcuLoaded = false;
	
	/**
	 * Static, so shared by all instances; it is true while the dashboard is the upper component
	 * and is updated only in setTopComponent.
	 */
	private static boolean bTopIsHome = false;	
	private McuSelectorResult mcuSelection;
	
	/**
	 * The divider's original thickness, captured at creation so showOutputTab can restore it after
	 * hiding the divider by setting its size to 0.
	 */
	private int dividerSize;
	/**
	 * It is set if the tool has been altered and needs to be saved.
	 */
	private static boolean modifiedFlag = false;
	
	//Utils Manager
	private IMainframe pFrame;
	/**
	 * Style managers created once in initialization and handed to plugins through the two getters.
	 */
	private ColorsManager colorsMgr;
	private McuColorsManager mcuColorsMgr;
	
	//Keep trace of the current background panel
	private NewUIStartupPanel bkgPanel;
	/**
	 * Kept in a field so removePluginTabs can detach and reattach the same listener instance.
	 */
	private ChangeListener viewTabPaneChangeListener;
	//Keep trace of the current activated plugin index
	private int idxForActivePlugin = 0;
	
	// Plugins
	private PluginView m_clFileManagerPlugin;
	/**
	 * Both plugin references are looked up by name once, in initialization; several commands check
	 * the file manager one for null before using it.
	 */
	private PluginView m_clProjectManagerPlugin;
	
	
	//used in eclipse
	private static boolean usedInEclipse = false;
	
	
	//used to suggest to the plugins if they are in applet or not
	private boolean isApplet = false;
	
	/**
	 * Static mode flags, written only together by setIdeMode.
	 */
	private static boolean isIdeMode = false;
	private static boolean isIdeAgnosticMode = false;
	
	/**
	 * Static sizes, read and written only through the getWidthIde/getHeightIde accessors.
	 */
	public static int DimX ;
	public static int DimY ;
	
	/**
	 * @return true if the application is running as an ide plugin
	 */
	public static boolean isIdeMode(){
		return isIdeMode;
	}
	public static boolean isIdeAgnosticMode(){
		return isIdeAgnosticMode;
	}
	
	/**
	 * @param ideModeEnabled true if the application is running as an ide plugin
	 */
	public static void setIdeMode(boolean ideModeEnabled,boolean ideAgnosticModeEnabled){
		// Both flags are static, so this affects every panel and every later call of the static
		// getters.
		isIdeMode = ideModeEnabled;
		isIdeAgnosticMode = ideAgnosticModeEnabled;
	}
	
	/**
	 * Basic constructor
	 * 
	 * @param parentFrame where the panel is displayed
	 */
	public MainPanel(IMainframe parentFrame) {
		// The constructor only logs heap size and stores the frame; all UI fields stay null until
		// initialization runs.
		log.info("HeapMemory: " + UtilMem.getTotalHeapMemory());
		pFrame = parentFrame;
	}
	
	/**
	 * Order matters here: database paths are set before plugin discovery; the outputs pane, ribbon
	 * and toolbar exist before setDefaultEnvironment fills them from the plugins; the tabs are
	 * filled before the tab listener is created; and the system listener is registered before
	 * closeConfig clears any state.
	 */
	public void initialization(){
		
		//Mcu selection
		mcuSelection = new McuSelectorResult();
		
		//Main container
		this.setLayout(new BorderLayout());

		//Empty file manager tab
		clOutputTabPanel = new OutputsTabPane(this);
		
		//Application data common in all project
		currentMCU =MxSystem.getMxMcu();
		
		// Passes the install-time database path to the system before anything reads MCU data.
		MxSystem.setDataBasePath(MicroXplorer.getDataBaseInstallationPath(), true);
		// Makes this panel the handler for context-document queries, answered by
		// getCtxDocDatabaseRootPath, getFWRootPath and getUrl below.
		CtxDocAppliHandler.setHandler(this);
		
		// A second, updatable database location taken from the finder properties.
		String dbPath = ApiFinderProperties.getDbPath();
		MxSystem.setUpdatableDataBasePath(dbPath, true);
		
		currentMCU.setThirdPartyDbPath(MicroXplorer.getThirdPartyDataBaseInstallationPath(), true);
		
		MxSystem.getMxSystem().setMxCubeVersion(About.getReleaseVersion());
		MxSystem.getMxSystem().setMxDataBaseVersion(MicroXplorer.getDataBaseVersion());
		//Global Style
		colorsMgr = new ColorsManager();
		mcuColorsMgr = new McuColorsManager();
		
		JPanel toolbarsPanel=new JPanel(new BorderLayout());
		//Internal view toolbar plugin
		clToolBarPanelWest = new ToolBars(pFrame);
		
		toolbarsPanel.add(clToolBarPanelWest,BorderLayout.CENTER);
		
		clMainRibbonBar = new RibbonBar(pFrame);
		this.add(clMainRibbonBar, BorderLayout.NORTH);

		// Help from the outputs pane opens in a modeless dialog, so the main window stays usable
		// while it is shown.
		clOutputTabPanel.displayHelpInModelessDialog(true);

		//Plugins Discovery
		PluginManage.PluginDiscovery(this,MicroXplorer.isDebugMode(),MicroXplorer.getApplicationInstallationPath(),
				MicroXplorer.getPluginNoLoad()+sPluginExclusionList);
		// Must follow discovery, because it iterates the discovered plugins to fill the menu bar,
		// toolbar, ribbon, outputs pane and preferences.
		setDefaultEnvironment();
		
		JPanel toolbarPanelEast=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JToolBarSocialNetw toolBarSocialNtw=new JToolBarSocialNetw();
		JToolBarCommitment toolBarCommitment=new JToolBarCommitment();
		toolbarPanelEast.add(toolBarCommitment);
		toolbarPanelEast.add(toolBarSocialNtw);
		
		toolbarsPanel.add(toolbarPanelEast,BorderLayout.EAST);
		
		toolbarsPanel.setPreferredSize(
				new Dimension(toolbarsPanel.getPreferredSize().width, clToolBarPanelWest
						.getPreferredSize().height*2));
		
		// Cached once; getUpdaterPlugin and the Project Manager calls elsewhere instead look the
		// plugin up on every call.
		m_clFileManagerPlugin = PluginManage.getPlugin("File Manager");
		m_clProjectManagerPlugin = PluginManage.getPlugin("Project Manager");
		viewsTabPane = new STTabbedPane();
		viewsTabPane.setName("ViewsTabPane");
		// Scroll layout keeps all plugin tabs on a single row however many plugins are visible.
		viewsTabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		
		// First fill of the tabs; viewTabPaneChangeListener is still null here, so the selections
		// made while filling activate no plugin.
		updateViewsTabPane();

		//Side panel toolbar listener
		viewTabPaneChangeListener = new ChangeListener() {
				
				@Override
				public void stateChanged(ChangeEvent e) {
					//Change plugin only if a plugin was loaded (prevent from close a non open plugin) :
					//1° plugin from the previous tab was hidden:
					if (viewsTabPane.getTabCount() > 0) {
						//2° plugin from the new tab is shown
						PluginView plugin;
						// idxForActivePlugin still holds the previous selection at this point, so
						// the plugin being left is deactivated before the index is moved to the
						// new tab.
						plugin = getPluginView(idxForActivePlugin);
						plugin.deactivatePlugin();
						idxForActivePlugin = viewsTabPane.getSelectedIndex();							
						
						// The match is by tab count and position, not by title: with four tabs the
						// third one, or with five tabs the fourth one, makes the project manager
						// refresh its advanced settings. Any change in the set of visible plugins
						// changes which tab matches.
						if (((viewsTabPane.getTabCount() == 4) && (idxForActivePlugin == 2))
								|| ((viewsTabPane.getTabCount() == 5) && (idxForActivePlugin == 3))) {
							// Notify the project manager when this specific tab gets selected
							PluginManage.getPlugin("Project Manager").getSpecificTask(ProjectManager_UpdateAdvancedSetting, null);
						}
						
						// The new plugin adds its output tabs before it is activated, so they
						// exist when activation runs.
						plugin = getSelectedPluginView();
						plugin.addToOutputTab(clOutputTabPanel);

						plugin.activatePlugin();
						
						//update Ribbon Bar
						clMainRibbonBar.UpdateRibbonBar(getCurrentPluginName(),getCurrentMCUName(),getCurrentIOCName(), "");
					}
				}
			};
		viewsTabPane.addChangeListener(viewTabPaneChangeListener);
		// The dashboard starts as the upper component and is replaced by the tabs once a project
		// is loaded.
		bkgPanel =new NewUIStartupPanel(this);
		centerPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, bkgPanel, clOutputTabPanel);
		dividerSize = centerPanel.getDividerSize();
		centerPanel.setContinuousLayout(false);
		centerPanel.setOneTouchExpandable(true);
		// A resize weight of 1 gives all extra height to the upper view, so the outputs pane keeps
		// its size when the window grows.
		centerPanel.setResizeWeight(1);
		
		// Hidden at start: divider size 0 and the pane invisible.
		setOutputTabVisible(false);
		
		this.add(centerPanel, BorderLayout.CENTER);
		
		//Init type and event
		setWizzardMode(true);
		// From here on, system events reach propertyChange.
		MxSystem.getMxSystem().addPropertyChangeListener(this);
		
		// Starts with no configuration; the modified flag is cleared without refreshing the
		// caption or the file menu.
		closeConfig(); 
		
		// ----------COMMAND LINE
		initCommands();
		
	}
	
	/**
	 * The old dashboard is cleaned up before a fresh one replaces it, then the standard ribbon is
	 * shown and the project manager hides its generate button.
	 */
	public void goBackDashboard() {
		//Clean the previous dashboard before creating a new one
		bkgPanel.doCleanup();
		bkgPanel = new NewUIStartupPanel(this); //return to base:
		setTopComponent(bkgPanel);
		
		clMainRibbonBar.setStandardRibbon();
		PluginManage.getPlugin("Project Manager").getSpecificTask(ProjectManager_hidegeneratebutton, null);
	}

	/**
	 * Reverse of goBackDashboard. The ribbon update reads the selected tab's title, so at least
	 * one plugin tab must exist.
	 */
	public void goBackProject() {
		setTopComponent(viewsTabPane);

		//update Ribbon Bar	
		clMainRibbonBar.UpdateRibbonBar(getCurrentPluginName(),getCurrentMCUName(),getCurrentIOCName(), "");
		
		PluginManage.getPlugin("Project Manager").getSpecificTask(ProjectManager_showgeneratebutton, null);
	}
	
	public JTabbedPane getViewTabbedPane() {
		return viewsTabPane;
	}

	/**
	 * Central place where help can be called: opens the user manual.
	 */
	@Override
	public void callHelp(String string) {
		//Open a new page to the help pdf:
		if (Desktop.isDesktopSupported()) {
			try {
		        // The manual's file name is concatenated directly onto the help path, so that path
		        // must already end with a separator.
		        File myFile = new File(MicroXplorer.getHelpInstallationPath()+"UM1718.pdf");
		        Desktop.getDesktop().open(myFile);
		        // Analytics is notified only when that plugin was loaded; any other plugin may be
		        // missing just as well.
		        PluginView analytics =PluginManage.getPlugin("AnalyticsPlugin");
		        		if (analytics!=null){
		        		analytics.getSpecificTask(0, "toUserManual");
		        		}
		        
			} catch (IOException ex) {
				// no application registered for PDFs
				MxSystem.output().printError(ex.getMessage());
			}
		}
	}
	
	/****************************************************************************
	* PLUGIN
	****************************************************************************/
	public List<PluginView> getPlugins() {
		return PluginManage.getPlugins();
	}
	
	public List<PluginView> getPluginsMenu() {
		return PluginManage.getPluginsMenu();
	}
	
	public PluginView getPlugin(String sPluginName) {
		return PluginManage.getPlugin(sPluginName);
	}
	
	/**
	 * Change the plugin icon to show if errors are available for the plugin
	 * 
	 * @param name of the plugin
	 * @param error true is plugin contains one or more error
	 */
	@Override
	public void setPluginError(String name, boolean error) {
		// The index counts visible plugins in PluginManage order, which is the order
		// updateViewsTabPane adds tabs in, so it equals the tab index; -1 (hidden or unknown name)
		// leaves every icon unchanged.
		int idx = getPluginView(name);
		if (idx != -1) {
			if (error) {
				// Error icon scaled from a 15-unit base size.
				viewsTabPane.setIconAt(idx, 
						IconsList.PeriphError.getIcon(STGuiConst.resizeInt(15.0)));				
			}
			else {
				viewsTabPane.setIconAt(idx, null);
			}
		}
	}
	
	public PluginView getFileManagerPlugin() {
		return m_clFileManagerPlugin;
	}
	
	public PluginView getUpdaterPlugin() {
		return PluginManage.getPlugin("Updater");
	}
	
	public PluginView getProjectManagerPlugin() {
		return m_clProjectManagerPlugin;
	}
	
	/**
	 * Only plugins from the menu list are asked. The loop stops at the first busy one, and an
	 * empty list gives false.
	 */
	public boolean isBusy() {
		boolean bIsBusy = false;
		int iIndex = 0;
		List<PluginView> clPluginList = PluginManage.getPluginsMenu();
		while (!bIsBusy && iIndex < clPluginList.size()) {
			bIsBusy = clPluginList.get(iIndex++).isBusy();
		}
		return bIsBusy;
	}
	
	/****************************************************************************
	* File Manager Settings: MCU Selector
	****************************************************************************/
	public void updateMcuSelectionList(List<McuInfo> mcuList, List<PeriphInfo> periphList,
																																					boolean isFiltered) {
		// The selector data is updated whether or not the list is filtered. A filtered list
		// reveals the outputs pane on its selection tab; an unfiltered one hides the pane.
		mcuSelection.updateMcuSelectorConfig(mcuList, periphList);		
		if (isFiltered) {
			if (!clOutputTabPanel.isVisible()) {
				setOutputTabVisible(true);
			}
			clOutputTabPanel.showMcuSelection();
		}
		else {
			setOutputTabVisible(false);
		}
	}
	
	
	
	/****************************************************************************
	* Device Plugin: Pin Out Selector
	****************************************************************************/
	
	public void resetPinoutCompatibleList() {
		clOutputTabPanel.resetCompatibleTab();
	}
	
	public void updatePinoutCompatibleList(CompatibleMcuListUI mcuCompatible) {
		// The select icon is added before the list reaches the outputs pane.
		mcuCompatible.addSelectIcon();
		clOutputTabPanel.updateCompatibleTab(mcuCompatible);
		if (!clOutputTabPanel.isVisible()) {
			setOutputTabVisible(true);
		}
		clOutputTabPanel.showPinoutCompatible();		
	}

	
	/**
	 * Searches the MCUs whose pins can host the pinout of the current MCU, shows them in the
	 * "Compatible MCUs" tab (a double click imports the configuration into one of them) and prints
	 * them.
	 */
	public boolean listPinoutCompatibleMcus() {
		// Searches against the current MCU and the install database path.
		PinoutCompatibleSearch search = new PinoutCompatibleSearch(MxSystem.getMxMcu());
		List<CompatibleMcu> compatibleMcus;
		try {
			compatibleMcus = search.search(MicroXplorer.getDataBaseInstallationPath());
		} catch (DbException e) {
			log.error(e.getMessage(), e);
			// On a database error the failure is logged and false is returned, and the UI is left
			// unchanged.
			return false;
		} finally {
			// Runs whether the search succeeds or throws, so the search releases its resources in
			// both cases; exceptions other than DbException still propagate after it.
			search.doCleanUp();
		}
		// A fresh table placed in the system temporary folder; its first argument is null.
		CompatibleMcuListUI list = new CompatibleMcuListUI(null, System.getProperty("java.io.tmpdir"));
		list.updateTable(compatibleMcus);
		list.setEnabled(true);
		updatePinoutCompatibleList(list);
		// One standard-output line per MCU: reference name, package name, then the comment after a
		// colon.
		for (CompatibleMcu mcu : compatibleMcus) {
			System.out.println(mcu.getMcuInfo().getRefName() + " " + mcu.getMcuInfo().getPackName() + ": " + mcu.getComment());
		}
		return true;
	}

	/****************************************************************************
	* INTERNA VIEWS SETTINGS
	****************************************************************************/
	@Override
	public boolean isModified() {
		// The flag is static, so every panel instance reports the same value.
		return modifiedFlag;
	}
	
	@Override
	public void setModified() {
		// Besides setting the flag, this refreshes the file manager's menu (when that plugin
		// exists) and the frame caption so both show the unsaved state; resetModified mirrors it.
		modifiedFlag = true;
		
		if(m_clFileManagerPlugin != null)
		{
			m_clFileManagerPlugin.getSpecificTask(FileManager_UpdateMenu, null);
		}
		pFrame.UpdateCaption();
	}
	
	@Override
	public void resetModified() {
		modifiedFlag = false;
		if(m_clFileManagerPlugin != null)
		{
			m_clFileManagerPlugin.getSpecificTask(FileManager_UpdateMenu, null);
		}
		
		pFrame.UpdateCaption();
	}
	
	public void setOutputTabVisible(boolean bShow) {
		// Unlike showOutputTab, this also revalidates and resizes the selected plugin, so a plugin
		// tab must be selected.
		showOutputTab(bShow);
		adjustPlacement();
	}
	
	@Override
	public void showOutputTab(boolean bShow) {
		if (bShow) {
			// The divider is restored and set to 85% of the height only on the hidden-to-visible
			// transition, so a divider the user dragged is kept while the pane stays visible.
			if (!clOutputTabPanel.isVisible()) {
				// Only adjust the divider location when the tab becomes visible
				centerPanel.setDividerSize(dividerSize);
				centerPanel.setDividerLocation(0.85);
			}
		}
		else {
			// Zero thickness hides the divider bar together with the pane.
			centerPanel.setDividerSize(0);
		}
		clOutputTabPanel.setVisible(bShow);
		centerPanel.validate();
	}
	
	@Override
	public boolean isOutputTabVisible() {
		return clOutputTabPanel.isVisible();
	}
	
	@Override
	public void printMessage(int indent, String msg, int typeofMsg){
		// Guarded because messages may arrive before initialization has created the outputs pane.
		if(clOutputTabPanel != null){
			clOutputTabPanel.printMessage(indent, msg, typeofMsg);
		}
	}
	
	@Override
	public ColorsManager getColorsManager() {
		return colorsMgr;
	}
	
	@Override
	public ColorsManager getMcuColorsManager() {
		return mcuColorsMgr;
	}
	
	public McuSelectorResult getMcuSelectorResult() {
		return mcuSelection;
	}
	
	/****************************************************************************
	* CONFIG CONTENTS MANAGEMENT
	****************************************************************************/
	
	public void closeConfig() {
		// Clears the flag directly; unlike resetModified, neither the caption nor the file menu is
		// refreshed.
		MxSystem.getMxSystem().closeConfig();
		modifiedFlag = false;
	}

	/**
	 * Create a new config
	 * 
	 * @param strFamily name of the family
	 * @param strMcu name of the mcu
	 * @param strPackage name of the package
	 * @param refName
	 * @return true if the configuration loading succeed
	 */
	public boolean newConfig(String strFamily, String strMcu, String strPackage,
			String refName) {
		
		boolean loadSucceed = true;
		
		//Reset the database path as the goal is now to create a new project
		MicroXplorer.setDataBaseInstallationPath("");
		// The install path is emptied first and then handed to the system, so the database path is
		// set from the emptied value before the new project is created.
		MxSystem.setDataBasePath(MicroXplorer.getDataBaseInstallationPath(), false);
		
		Component root=SwingUtilities.getRootPane(this);  
		// Wait cursor on the root pane while the project is created; it is restored below on both
		// success and failure.
		root.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		Mcu mcu = MxSystem.getMxMcu();
		// TrustZone starts disabled on every call; it is enabled only when the database reports it
		// for strMcu and the user answers Yes.
		mcu.setTrustZoneEnable(false);	
		if(DbFinder.isTrustZoneAvailable(mcu, strMcu))
		{
			int iRet = GuiUtils.showOptionDialog(MicroXplorer.getIMainFrame().getRootFrame(), "Do you want to start a new project with TrustZone activated ?", "TrustZone feature available", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, MXGuiUtils.getApplicationIcon());
			if(iRet == JOptionPane.YES_OPTION) {
				mcu.setTrustZoneEnable(true);
				log.debug("TZEN=1 option chosen");
			}
				
		}
		
		// On failure an error dialog names the reference, package and MCU file, and false is
		// returned after the cursor is reset.
		if (MxSystem.getMxSystem().createV3NewConfig(strFamily, strMcu, strPackage, refName) == false) {
			GuiUtils.showOptionDialog(getFrame(), "Can't create " + refName + " " + strPackage + " Project" +
					": error when loading " + strMcu + ".xml file", "New Project", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, getFrame().getIconImage());
			loadSucceed = false;
		}
		
		root.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		return loadSucceed;
	}
	
	/**
	 * 
	 * @param iIndex position of the selected mcu
	 * @return true if the mcu has been properly loaded
	 */
	public boolean newMcuScanConfig(int iIndex) {
		
		// No MCU at that index returns false without touching the current configuration.
		McuInfo mcu = mcuSelection.getInfoForMcuAtIndex(iIndex);
		if (mcu != null) {
			mcuSelection.setSelection(iIndex);
			if (newConfig(mcu.getFamilyName(), mcu.getMcuName(), mcu.getPackName(),
					mcu.getRefName())) {
				//Force it after reset all the stuff in new configuration
				mcuSelection.setSelection(iIndex);
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}
	
	
	public boolean exportMcuConfig(McuInfo mcu, String file) {
		
		if(mcu != null){
			// The MCU's configuration is created first, then file is imported into it.
			if(newConfig(mcu.getFamilyName(), mcu.getMcuName(), mcu.getPackName(),
					mcu.getRefName())) {
				
				//autoimport mcu
				MxSystem.getMxSystem().getImportGPSettingOptions();
				MxSystem.getMxSystem().analyseImportConfig(file, true);
				MxSystem.getMxSystem().setAutoImport();
				MxSystem.getMxSystem().doImportConfig();
				MxSystem.getMxSystem().completeImportConfig();
				
				// The return value shows only whether the configuration was created, not the
				// outcome of the import steps.
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	@Override
	public boolean isConfigLoaded() {
		return bConfigLoaded;
	}
	
	@Override
	public boolean isMcuLoaded() {
		return bMcuLoaded;
	}
	
	
	/*****************************************************************************************************
	* EVENTS from other classes
	*****************************************************************************************************/
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		log.debug("Start propertyChange MainPanel : " + evt.getPropertyName());
		
		// Only events from an Mcu or the system object are handled; all others are just logged.
		if(evt.getSource() instanceof Mcu || evt.getSource() instanceof MxSystem ){
			//From Mcu Class
			if (evt.getPropertyName().equals("EventMxSystemChangeProject")) {
				//Register colors
				mcuColorsMgr.registerMcuColors();
				// A new project: colours are registered and the tabs rebuilt, then the first tab
				// is selected, the MCU is marked loaded, the modified flag is cleared and the tabs
				// replace the dashboard.
				currentMCU.waitForClock(currentMCU,3);
				updateViewsTabPane();
				//should ensure that tab is present before selecting the
				//0th one.
				try{
					viewsTabPane.setSelectedIndex(0);
				}catch(Exception e){
					
				}
				
				setWizzardMode(bWizzardMode);	
				bMcuLoaded = true;
				resetModified();
				//Update GUI:
				adjustPlacement();
				setTopComponent(viewsTabPane);
			}
			else if (evt.getPropertyName().equals("EventGuiEndLoadConfig")) {
				// The project's file content is available only from this event on, which is why
				// the ribbon is refreshed here with the file name.
				bConfigLoaded = true;
				resetModified();
				
				// Need to be called when IOC content is loaded/available
				getRibbon().UpdateRibbonBar(getCurrentPluginName(),getCurrentMCUName(),getCurrentIOCName(), "");				
			}
			else if (evt.getPropertyName().equals("EventMxSystemIpRenamed") ||
					evt.getPropertyName().equals("EventMcuContextChange")){
				setModified();
			}
			else if (evt.getPropertyName().equals("EventMcuDisableAllPeripherals") ||
					evt.getPropertyName().equals("EventMcuChangeMode") ||
					evt.getPropertyName().equals("EventMcuChangePin") ||
					evt.getPropertyName().equals("EventMcuChangeKeepUser") ||
					evt.getPropertyName().equals("EventMcuConfiguredPin") ||
					evt.getPropertyName().equals("EventMcuSetPinLabel") ||
					evt.getPropertyName().equals("EventMcuSetPinTag") ||
					evt.getPropertyName().equals("EventMcuLockPin") ||
					evt.getPropertyName().equals("EventMcuStackPin") ||
					evt.getPropertyName().equals("EventMcuSetIPParameter") ||
					evt.getPropertyName().equals("EventMcuSetThirdPartyParameter") ||
					evt.getPropertyName().equals("EventMcuSetBSP") ||
					evt.getPropertyName().equals("EventMxSystemImportProject")||
					evt.getPropertyName().equals("EventMcuChangePinContext")||
					evt.getPropertyName().equals("EventGuiEditConstant") ||
					evt.getPropertyName().equals("EventMcuRestorePinOut")) {
				// Every pin, parameter, mode or import event marks the project as modified.
				setModified();
			}
			else if (evt.getPropertyName().equals("EventProjectSettingsChange")) {
				setModified();
			}
			else if (evt.getPropertyName().equals("EventMxSystemCloseProject")) {
				// Closing: the modified flag and the MCU selection are cleared first, then the
				// views are torn down.
				resetModified();
				mcuSelection.resetSelection();
				
				// Select and deactivate the last plugin before going back home
				viewsTabPane.setSelectedIndex(viewsTabPane.getTabCount() - 1);
				PluginView plugin = getPluginView(viewsTabPane.getTabCount() - 1);
				plugin.deactivatePlugin();
				
				bConfigLoaded = false;
				bMcuLoaded = false;
				adjustPlacement();
				// The existing dashboard is reused here, whereas goBackDashboard builds a new one.
				setTopComponent(bkgPanel);
			}
			else if(evt.getPropertyName().equals("EventGuiShowOutputTab")){
				this.setOutputTabVisible(true);
				// Makes the pane visible and brings its output tab to the front.
				clOutputTabPanel.setOutTabVisible();
			}
		}	
		log.debug("End propertyChange MainPanel : " + evt.getPropertyName());
	}
	
	/*****************************************************************************************************
	* Common view settings
	*****************************************************************************************************/
	/**
	 * Validate the layout and resize the selected plugin
	 */
	public void adjustPlacement() {
		// The layout is validated before the resize, so the plugin sees its new bounds. A selected
		// tab is required.
		this.validate();
		PluginView pv = getSelectedPluginView();
		
		pv.resize();
	}
	
	@Override
	public java.awt.Frame getFrame() {
		return pFrame.getRootFrame();
	}
	
	@Override
	public Object getMainPanel() {
		// This panel, returned as a plain Object for the plugin API.
		return this;
	}

	/**
	 * Show the input view
	 */
	@Override
	public void showPluginView(String viewName) {
		
		//Find plugin based on name
		PluginManage.getPlugin(viewName);
		
		//show the panel that contains this plugin in the tabbed panel
		int idx = getPluginView(viewName);
		// -1 (hidden or unknown plugin) changes nothing. A valid index fires the tab listener,
		// which swaps the active plugin.
		if(idx != -1){
			viewsTabPane.setSelectedIndex(idx);
		}
		
	}
	
	
	/**
	 * Define a generic command line that can be used by the user
	 */
	private void initCommands() {
		
		// LOAD COMMAND FAMILY **********************************************************
		CommandLineManager.addCommand("load", "load <mcu>: open mcu xml file", 1, new CommandLineListener(){

			@Override
			public boolean onCommandEntered(String[] args) {
				// Any open configuration is closed first. The single argument serves as both MCU
				// name and reference name, with empty family and package.
				closeConfig();
				return newConfig("", args[0], "", args[0]);
			}
		});
		
		// CONFIG COMMAND FAMILY ****************************************************
		CommandLineManager.addCommand("config load", "load < file>: open saved config", 1, new CommandLineListener(){

			@Override
			public boolean onCommandEntered(String[] args) {
				boolean bRet = false;
				if(m_clFileManagerPlugin != null) {
					// Success only when the file manager returns FileManager_ReturnFoundCte; the
					// result is cast to Integer.
					if (((Integer)m_clFileManagerPlugin.getSpecificTask(FileManager_LoadConfigurationCte, args[0])).intValue() == FileManager_ReturnFoundCte) {
						bRet = true;
					}
					
				}
				return bRet;
			}
		});
		
		
		
		// Takes four arguments: IP name, source channel, destination channel and destination pin.
		// It appends rewrite rules to the system's applicable rules.
		CommandLineManager.addCommand("import add_compatibility_rule",
				"hack_rules < file>: open saved config", 4, new CommandLineListener() {
		
		
			@Override
			public boolean onCommandEntered(String[] args) {
				//all will be added into listofRules Array
				boolean bRet = false;
				 // The compatibility rules are loaded before the new rules are appended to the
				 // same list.
				 MxSystem.getMxSystem().getProperties().loadCompatibilityRules();
				 System.out.println("before add import rules"+MxSystem.getMxSystem().getApplicableRules().getlistofRules().size());
				 new ArrayList<Rule>();
				// Displaying the Pin for the Signal
				 System.out.println(" Pin for signal to change channel"+MxSystem.getMxSystem().getMcu().getSignal(args[0]+"_"+args[1]).getMappedPin().getName());
			     String IPName=args[0];
				 
				 
				 String SrcChannel   = args[1];
				 // The channel digit is the third character only: "CH2" gives "2", and "CH12"
				 // gives "1".
				 String  SrcChannelIndex=SrcChannel.substring(2, 3);
				 String  DestChannel = args[2];
				 String  DestChannelindex=DestChannel.substring(2, 3);
				 // The source pin is the pin currently mapped to the signal IPName_SrcChannel, for
				 // example TIM4_CH2.
				 String  SrcPin	 = MxSystem.getMxSystem().getMcu().getSignal(args[0]+"_"+args[1]).getMappedPin().getName(); 
				 String  DestPin	 = args[3] ;
				
				 // Signal rule: change the channel of the signal
				 Rule tempRules = new Rule("",".*\\.Signal","(.*)"+IPName+"_"+SrcChannel,"$1"+IPName+"_"+DestChannel,
						 "__No_Separator","");	
				 // Signal rule: with IP "TIM4", source "CH2" and destination "CH3", values
				 // matching "(.*)TIM4_CH2" become "$1TIM4_CH3" on keys ending in ".Signal".
				 MxSystem.getMxSystem().getApplicableRules().getlistofRules().add(tempRules);
				
					   //IO Awareness
					    tempRules = new Rule("","SH\\.S.*","(.*)"+IPName+"_"+SrcChannel+"(.*)","$1"+IPName+"_"+DestChannel+"$2",
							 ",","");	
						   // The same channel rename inside comma-separated values, keeping the
						   // text after it through "$2".
						   MxSystem.getMxSystem().getApplicableRules().getlistofRules().add(tempRules);
						   
						   //IO Param
						    tempRules = new Rule("","SH\\.S.*|"+IPName+"\\.IPParameters","(.*)(Generation|Compare|Output)"+SrcChannelIndex+"(.*)","$1$2"+DestChannelindex+"$3",
									 ",","");	
							// Swaps the digit after Generation, Compare or Output, for example
							// "Compare2" to "Compare3", in shared parameters and in this IP's
							// parameters.
							MxSystem.getMxSystem().getApplicableRules().getlistofRules().add(tempRules);
							
							//E.g :IO_Param:[HAL_TIM_IC_ConfigChannel(&htim4, &sConfigIC, <b>TIM_CHANNEL_2</b>) ;]
							//E.g :IO Param:[hdma_tim4_up.Init.Channel = <b>TIM_CHANNEL_2</b> ;]
							
								tempRules = new Rule("","SH\\.S.*|"+IPName+"\\.IPParameters","([^"+IPName+"_])(CH)"+SrcChannelIndex+"(.*)","$1$2"+DestChannelindex+"$3",
										 ",","");	
								MxSystem.getMxSystem().getApplicableRules().getlistofRules().add(tempRules);
					tempRules = new Rule("","|"+IPName+"\\..*","(.*)-(.*)(Generation|Compare|Output)"+SrcChannelIndex+"(.*)","$1-$2$3"+DestChannelindex+"$4",
							 ",","");	
					MxSystem.getMxSystem().getApplicableRules().getlistofRules().add(tempRules);
					
				// E.g :TIM_CHANNEL_ACTIVE_CLEAR: <b>TIM_CHANNEL_2</b> Compare output
					tempRules = new Rule("","|"+IPName+"\\..*","(.*)(CH)"+SrcChannelIndex+"(.*)","$1$2"+DestChannelindex+"$3",
							 ",","");	
					MxSystem.getMxSystem().getApplicableRules().getlistofRules().add(tempRules);
								
					// Pin signal rule
					     tempRules = new Rule("",".*\\.Signal",SrcPin+"\\.Signal",DestPin+".Signal",
							 "__No_Separator","");	
					     MxSystem.getMxSystem().getApplicableRules().getlistofRules().add(tempRules);
					     
		
					// Mcu pin list rule
					    tempRules = new Rule("","Mcu\\.(.*)","(.*)"+SrcPin+"(.*)","$1"+DestPin+"$2",
							 "__No_Separator","");	
					    // Replaces the source pin name inside the values of Mcu keys.
					    MxSystem.getMxSystem().getApplicableRules().getlistofRules().add(tempRules);
					    
					    
					    
					     tempRules = new Rule("",SrcPin+"(.*)",SrcPin+"(.*)",DestPin+"$1",
								 "__No_Separator","");	
						 // Renames every key that starts with the source pin name, keeping its
						 // suffix.
						 MxSystem.getMxSystem().getApplicableRules().getlistofRules().add(tempRules);
						 
					     System.out.println("after add import rules"+MxSystem.getMxSystem().getApplicableRules().getlistofRules().size());
					     
					     // Returns true whenever all the rules were appended.
					     bRet = true;
				return bRet;
				
			}
		});
		
		
		CommandLineManager.addCommand("config save", "save: save config", 0, new CommandLineListener(){
			
			@Override
			public boolean onCommandEntered(String[] args) {
				//Returns true or false.
				if(m_clFileManagerPlugin != null) {
					// The file manager's result is cast to Boolean. Without a file manager the
					// command returns false.
					return (Boolean) m_clFileManagerPlugin.getSpecificTask(FileManager_SaveConfigurationCte, "");
				}
				return false;
			}
		});
		
		CommandLineManager.addCommand("config saveas", "save < file>: save config", 1, new CommandLineListener(){
			
			@Override
			public boolean onCommandEntered(String[] args) {
				if(m_clFileManagerPlugin != null) {
					
					//check if the file dir contains / or \\ if not add to the path 
					if(!args[0].toLowerCase().endsWith(".ioc")){
						// The extension check ignores case: "demo" becomes "demo.ioc", while
						// "demo.IOC" is left as it is.
						args[0] +=".ioc";
					}
					
					// A bare name with no separator is placed in a folder of the same base name,
					// under the grandparent of the current file.
					if(!(args[0].contains("/") || args[0].contains("\\") )){
						
						//extract the name of the file.. to create a folder with this name
						String dirname = args[0].replaceAll("\\.[^.]*", "");//Filename without extension.
						
						String dir = (String) m_clFileManagerPlugin.getSpecificTask(FileManager_GetPathFileNameCte, null);
						
						// For a current file "/w/old/old.ioc" this gives "/w", so "demo" ends up
						// as "/w/demo/demo.ioc". A null grandparent leaves the argument unchanged.
						dir = (new File(dir)).getParentFile().getParent();
						
						if(dir != null){
							args[0] = dir +"/"+dirname  +"/"+ args[0];
						}
					}
					
					File file = new File(args[0]);
					List<String> param = new ArrayList<>();
					param.add(file.getName());
					param.add(file.getAbsolutePath());
					//Preselect project name and project path from save as command
					CommandLineManager.runCommand("project name "+param.get(0).replaceAll("\\.[^.]*", ""));
					CommandLineManager.runCommand("project path "+file.getParentFile().getParent());
					// The list holds the file name first and the absolute path second.
					return (Boolean)m_clFileManagerPlugin.getSpecificTask(FileManager_SaveConfigurationAsCte, param);
				}
				return false;
			}
		});
		
		CommandLineManager.addCommand("exit", "exit: exit", 0, new CommandLineListener(){
			
			@Override
			public boolean onCommandEntered(String[] args) {
				// Delegates exit to the file manager and always returns true.
				getFileManagerPlugin().getSpecificTask(FileManager_ExitCte, null);
				return true;
			}
		});
		
		CommandLineManager.addCommand("list compatible mcus", "list compatible mcus: MCUs whose pins can host the current pinout", 0, new CommandLineListener(){
			
			@Override
			public boolean onCommandEntered(String[] args) {
				return listPinoutCompatibleMcus();
			}
		});
		
		CommandLineManager.addCommand("get version", "print current version", 0, new CommandLineListener(){
			
			@Override
			public boolean onCommandEntered(String[] args) {
				System.out.println(About.getVersion());
				return true;
			}
		});
		
		
		
		// GENERATE COMMAND FAMILY ****************************************************
		CommandLineManager.addCommand("generate code", "generate code <path>", 1, new CommandLineListener(){
			
			@Override
			public boolean onCommandEntered(String[] args) {
				try{
					IMainframe iMainFrame = pFrame;
					
					//CubeMX specific: to input settings from MX GUI, needed by the generator in TEST mode.
					PluginView pluginView = iMainFrame.getMainPanel().getPlugin("Configuration");
		
					if (pluginView != null) {
						// The configuration plugin pushes its GUI inputs into the generator before
						// generation starts.
						pluginView.setSpecificCodeInputs();
					}
					
					// The status is reset first, so the switch below reads only this run's result.
					CodeGenerator.setStatus("DONE", "");
	
					CodeGenerator.generateCode(args[0], MicroXplorer.getDataBaseInstallationPath(),MicroXplorer.getDefaultDataBaseInstallationPath());
					String status = CodeGenerator.getStatus();
					// DONE and WARNING return true. Any other status, or any exception, prints a
					// message and returns false.
					switch(status){
					case "DONE":
						System.out.println("Code succesfully generated under "+args[0]);
						return true;
					case "WARNING":
						System.out.println("Code generated with a warning under "+args[0]);
						return true;
					default:
						System.out.println("Error "+status+" generating code under "+args[0]);
						break;						
					}						
					return false;
				}catch ( Exception e){ 
					System.out.println("Exception in code generation "+e);		
					return false;
				}
			}
		});
		
		//Set Template source and destination folder
		CommandLineManager.addCommand("set tpl_path", "set tpl_path <path>:set your template source path", 1, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String[] args) {
				boolean isTplPathExist=true;
				// The path is stored and template arguments are enabled even when the folder is
				// missing; the return value only reports whether the folder exists.
				CodeGenerator.setsExternalDefaultTemplateFolder(args[0]);
				CodeGenerator.setUseTemplateArguments(true);

				File folder = new File(args[0]);
				
				
				if (!folder.exists()) {
					System.out.println("Warning on template settings: the source path doesn't exists");					
					isTplPathExist = false;
				}
				return isTplPathExist;
			}

		});
		CommandLineManager.addCommand("set dest_path", "set dest_path <path>:set your template destination path", 1, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String[] args) {
				// The destination is stored without any check and the command always succeeds.
				CodeGenerator.setsExternalDefaultDestinationFolder(args[0]);
				CodeGenerator.setUseTemplateArguments(true);
				return true;
			}

		});
		CommandLineManager.addCommand("get tpl_path", "get tpl_path:get your template source path", 0, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String[] args) {
				System.out.println(CodeGenerator.getsExternalDefaultTemplateFolder());
				return true;
			}
		});
		CommandLineManager.addCommand("get dest_path", "get dest_path:get your template destination path", 0, new CommandLineListener(){
			@Override
			public boolean onCommandEntered(String[] args) {
				System.out.println(CodeGenerator.getsExternalDefaultDestinationFolder());
				return true;
			}
		});
		}
		
		/**********************************************************************
		* PRIVATE VIEWS MANAGEMENT
		**********************************************************************/
		
		/**
		 * Remove all the tab containing a plugin
		 */
		private void removePluginTabs() {
				//remove listener and remove all tabs
				viewsTabPane.removeChangeListener(viewTabPaneChangeListener);
				// With the listener detached, removing tabs activates or deactivates no plugin.
				viewsTabPane.removeAll();
				viewsTabPane.addChangeListener(viewTabPaneChangeListener); //Attention to order of operation !!!	
		}
		
		/**
		 * Update the tabs displaying plugins on the UI
		 */
		private void updateViewsTabPane(){
			removePluginTabs();
			// Reset to match the first tab that is about to be added.
			idxForActivePlugin = 0; //New Project, New config
			int pluginidx;
			for (PluginView plugin : PluginManage.getPlugins()) {
				if (plugin.isVisible()) {
					// The tab title is the plugin name; getPluginView(int), getSelectedPluginView
					// and getPluginView(String) all rely on that.
					viewsTabPane.add(plugin.getName(), plugin.getUI());
					pluginidx =  viewsTabPane.getTabCount()-1;
					viewsTabPane.setToolTipTextAt(pluginidx, plugin.getTooltipText());
					
					if (!plugin.isAvailable()) {
						// An unavailable plugin keeps its tab, but the tab is disabled.
						viewsTabPane.setEnabledAt(pluginidx, false);
					}
				}
			}
			// Once the listener is attached, adding the first tab selects it and this selection
			// moves to the last tab, both through the listener, so the last visible plugin ends up
			// active.
			viewsTabPane.setSelectedIndex(viewsTabPane.getTabCount()-1);
		}
		
	/**
	 * Change background panel when project is opened
	 *
	 * param comp add the pane on top of the split view
	 */
	private void setTopComponent(Component comp) {
		
		// The divider position is saved before the swap and reapplied after it, so the outputs
		// pane keeps its height across view changes.
		int lastLocation = centerPanel.getDividerLocation();
		bTopIsHome = (comp instanceof NewUIStartupPanel);
		centerPanel.setLeftComponent(comp);
		
        centerPanel.setBorder(new LineBorder(STGraphicChart.getWhiteBackgroundColor(), STGuiConst.WHITEBORDER_THICKNESS.intValue()));	
		centerPanel.setDividerLocation(lastLocation);	
	}
	
	
	
	/*****************************************************************************************************
	* Initial settings
	*****************************************************************************************************/
	private UserPreferencesView userPreferences;
	public void setDefaultEnvironment(){
		MenuBar clMenuBar = pFrame.getMxpMenuBar();
		// Each call creates a new preferences view and adds another "User Preferences" item to the
		// Help menu.
		userPreferences = new UserPreferencesView(getFrame());

		// Add user preferences menu item
		JMenu helpMenu = clMenuBar.getStandardMenu(IPluginMenuBar.standardMenu.HELP_MENU);
		
		JMenuItem settings = helpMenu.add(new JMenuItem("User Preferences"));
		settings.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				userPreferences.show();
				
			}
		});
		
		// The outputs pane is reset before plugins add their tabs to it.
		clOutputTabPanel.reset();
		// Menu plugins contribute to the menu bar, toolbar, outputs pane and preferences.
		for (PluginView clPluginMenu : PluginManage.getPluginsMenu()) {
			if (clPluginMenu.isVisible()) {
				clPluginMenu.addToMenuBar(clMenuBar);
				clPluginMenu.addToToolBar(clToolBarPanelWest);
				clPluginMenu.addToOutputTab(clOutputTabPanel);
				clPluginMenu.addToUserPreferences(userPreferences);

			}
		}

		// View plugins contribute to the ribbon instead of the outputs pane.
		for (PluginView clPluginView : PluginManage.getPlugins()) {
			if (clPluginView.isVisible()) {
				clPluginView.addToMenuBar(clMenuBar);
				clPluginView.addToToolBar(clToolBarPanelWest);
				clPluginView.addToRibbonBar(clMainRibbonBar);
				clPluginView.addToUserPreferences(userPreferences);
			}
		}
	}
	/**
	 * Store the wizard mode flag.
	 * 
	 * @param bSet true for Wizzard mode, false for Expert mode
	 */
	private void setWizzardMode(boolean bSet) {
		bWizzardMode = bSet;
	}
	
	/**
	 * Find the plugin that corresponds to the tab at the given index
	 * 
	 * @return plugin displayed in the tab at the given index
	 */
	private PluginView getPluginView(int index) {
		// The index must be a valid tab. Returns null when no plugin carries that tab's title.
		String tabName = viewsTabPane.getTitleAt(index);
		
		Iterator<PluginView> iterPlugin = getPlugins().iterator();
		while(iterPlugin.hasNext()){
			PluginView plugin = iterPlugin.next();
			if(plugin.getName().compareTo(tabName)== 0){
				return plugin;
			}			
		}
		return null;
	}
	
	/**
	 * Find the ordinal of the plugin within the panel.
	 * 
	 * Note that not visible plugin are not counted
	 * 
	 * @return plugin index in the plugin panel
	 */
	private int getPluginView(String viewName) {
		// Counts visible plugins that come before the match. For A visible, B hidden and C
		// visible, "C" gives 1, while "B" gives -1 because hidden plugins never match.
		int index = -1;
		int cpt = 0;
		
		for(PluginView plugin : PluginManage.getPlugins()){
			if(plugin.getName().compareTo(viewName)== 0 && plugin.isVisible()){
				index = cpt;
				break;
			}
			else if (plugin.isVisible()) {
				++cpt;				
			}
		}		
		return index;		
	}
	
	/**
	 * Find the plugin that corresponds to the current displayed tab
	 * 
	 * @return plugin currently displayed in the selected panel
	 */
	private PluginView getSelectedPluginView() {
		// Requires a selected tab: with an empty pane the selected index is -1 and getTitleAt
		// throws.
		String tabName = viewsTabPane.getTitleAt(viewsTabPane.getSelectedIndex());
		
		Iterator<PluginView> iterPlugin = getPlugins().iterator();
		while(iterPlugin.hasNext()){
			PluginView plugin = iterPlugin.next();
			if(plugin.getName().compareTo(tabName)== 0){
				return plugin;
			}			
		}
		return null;
	}
	
	void resizeToolBarHeight() {
		// Each call adds 5 pixels to the current height, so repeated calls keep growing the
		// toolbar.
		clToolBarPanelWest.setPreferredSize(new Dimension(clToolBarPanelWest.getWidth(),
				clToolBarPanelWest.getHeight() + 5));
	}

	public void displayDdrLogOutputPanel(boolean status) {
		clOutputTabPanel.displayDdrLogOutputPanel(status);
	}
	
	public void  printDdrInteractiveLogMessage(String msg) {
		clOutputTabPanel.printDdrInteractiveLogMessage(msg);
	}
	
	
	
	@Override
	public final String getCtxDocDatabaseRootPath() {
		return MicroXplorer.getDefaultDataBaseInstallationPath();
	}
	
	@Override
	public final String getFWRootPath() {
		String firmwareRootPath = null;
		// The project manager's firmware path is used unless it is null, empty or "C:\\"; in those
		// cases the path is built from the updater.
		if ((firmwareRootPath = (String)PluginManage.getPlugin("Project Manager").getSpecificTask(ProjectManager_getFWPath, null)) == null || firmwareRootPath.isEmpty() || firmwareRootPath.equals("C:\\")) {
			PluginView clUpdater = PluginManage.getPlugin("Updater");
			// Backslashes become slashes, so "D:\\repo" becomes "D:/repo".
			String sRepositoryFolder = ((String)clUpdater.getSpecificTask(Updater_getRepositoryFolderCte, null)).replace("\\", "/");
			// The family prefix is stripped to form the reference the updater's firmware list is
			// requested for, and only the first name in that list is used.
			String sMcuReference = currentMCU.getFamily().replace("STM32", "");
			List<String> sFirmwareNameList = (List<String>)clUpdater.getSpecificTask(Updater_getDbFirmwareNameListCte, sMcuReference);
			String sProjectFwPackage = (String)clUpdater.getSpecificTask(Updater_getFirmwareSubPathCte, sFirmwareNameList.get(0));
			if (!sProjectFwPackage.isEmpty()) {
				// A slash is added only when missing: "D:/repo" with subpath "X" gives
				// "D:/repo/X".
				firmwareRootPath = sRepositoryFolder + (!sRepositoryFolder.endsWith("/") ? "/" : "") + sProjectFwPackage;
			}
			else {
				// An empty subpath falls back to a fixed "not available" folder name under the
				// repository.
				firmwareRootPath = sRepositoryFolder + "/STM32Cube_FW_NOT_AVAILABLE";
			}
		}
		else {
			GuiUtils.showOptionDialog(null, "Confirm the Project Settings please", "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
			firmwareRootPath = "";
		}		
		return firmwareRootPath;
	}
	
	@Override
	public final String getUrl(TechDoc doc) {
		// Asks for a download of the document as a PDF named after its display name.
		String targetFileName = doc.getDisplayName() + ".pdf";
		String targetPathName = "";
		
		Object result[] = WebUtils.requestDownloadUrl(doc, targetFileName, null, null);
		int res = (Integer)result[0];
		targetPathName = (String)result[1];
		// The result array holds a status code first and a folder second. Code 4 gives null; any
		// other code gives the folder joined directly to the file name.
		if (res != 4) {
			return (targetPathName + targetFileName);
		}
		
		return null;
	}
	
	@Override
	public Image getApplicationIcon() {
		return MXGuiUtils.getApplicationIcon();
	}

	
	public JTabbedPane getViewsTabPane() {
		return viewsTabPane;
	}
	public void setViewsTabPane(JTabbedPane viewsTabPane) {
		this.viewsTabPane = viewsTabPane;
	}
	public ToolBars getClToolBarPanelWest() {
		return clToolBarPanelWest;
	}
	public void setClToolBarPanelWest(ToolBars clToolBarPanelWest) {
		this.clToolBarPanelWest = clToolBarPanelWest;
	}
	public boolean isIsApplet() {
		return isApplet;
	}
	public void setIsApplet(boolean isApplet) {
		this.isApplet = isApplet;
	}
	
	
			public OutputsTabPane getClOutputTabPanel() {
				return clOutputTabPanel;
			}
			public void setClOutputTabPanel(OutputsTabPane clOutputTabPanel) {
				this.clOutputTabPanel= clOutputTabPanel;
			}
			
		//Current MCU name, followed by the board name when a board is loaded
			public String getCurrentMCUName() {
				String boardName = MxSystem.getMxBoard().getBoardName();
				// The board name is appended with "  -  " only when it is non-null, not "custom"
				// and the board is loaded; otherwise only the MCU name is returned.
				if ((boardName!=null) && (!boardName.equals("custom")) && (MxSystem.getMxBoard().isBoardLoaded())){
					return currentMCU.getName()+"  -  "+boardName;
				}
				else return currentMCU.getName();
			}

		// This method Returns the Current Plugin Name that used in the RibbonBar
			public String getCurrentPluginName(){
				// Requires a selected tab, because getSelectedPluginView reads the selected tab's
				// title.
				return this.getSelectedPluginView().getName();
			}	
		//Getter to return the current selected IOC Name 
			public String getCurrentIOCName(){
				// The file name comes from the file manager plugin and is cast to String.
				return (String)getFileManagerPlugin().getSpecificTask(FileManager_GetFileNameCte,null);
			}
			
			public RibbonBar getRibbon(){
				return this.clMainRibbonBar;
			}
			
			@Override
			public String getApplicationVersion() {
				return About.getVersion();
			}	
			@Override
			public boolean isDebugMode() {
				return MicroXplorer.isDebugMode();
			}
			@Override
			public Frame getApplicationMainFrame() {
				return getFrame();
			}

			@Override
			public IPluginDBAccessor getPluginDBAccessor() {
				return MicroXplorer.getPluginDBAccessor();
			}
			
			void setIsUsedInEclipsePlugin(boolean b){
				usedInEclipse = b;	
			}
			
			/**
			 * @return the usedInEclipse
			 */
			public static boolean IsUsedInEclipse() {
				return usedInEclipse;
			}
			

			/**
			 * @return the bTopIsHome
			 */
			public static boolean IsHomeOnTop() {
				return bTopIsHome;
			}
			public JMenu getMenu(String menuName) {
				
				// Returns the first top-level menu whose text matches exactly; other menu bar
				// components are skipped, and null is returned when nothing matches.
				for (Component menuBarComp : pFrame.getMxpMenuBar().getComponents()) {
					if (menuBarComp instanceof JMenu) {
						JMenu mainMenu = (JMenu)menuBarComp;
						if (mainMenu.getText().equals(menuName)) {
							return mainMenu;
						}
					}
				}
				
				return null;
			}
			
			public static int getWidthIde() {
				return DimX;
			}
			public static void setWidthIde(int DimX) {
				// Static, so the width is shared by every panel; setHeightIde does the same for
				// the height.
				MainPanel.DimX = DimX;
			}
			
			public static int getHeightIde() {
				return DimY;
			}
			public static void setHeightIde(int DimY) {
				MainPanel.DimY = DimY;
			}
			

}
