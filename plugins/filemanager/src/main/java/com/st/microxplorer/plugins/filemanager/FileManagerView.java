/*
 * Handles project files for the application: the File menu and other plugins both reach it through
 * getSpecificTask, which sends each task code to new, load, save, save as, close or exit. Loading
 * and saving run in three steps: the system object starts the MCU configuration, every other
 * plugin reads or writes its own settings for the same file, and then the system completes the
 * operation. currentFile holds the open path and is empty for an unsaved project or no project.
 * Save writes in place when it is set and otherwise looks for a destination. The recent list is
 * kept in tool preferences as one string of paths joined by ';', newest first, with at most ten
 * paths.
 */
package com.st.microxplorer.plugins.filemanager;

import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.maingui.MainPanel;
import com.st.microxplorer.mcufinder.db.BoardInfo;
import com.st.microxplorer.mcufinder.db.DbBoardsPdsc;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.gui.selector.MultiSelectorDialog;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.pinoutcompatible.ExportMcuInfo;
import com.st.microxplorer.plugin.IPluginMenuBar;
import com.st.microxplorer.plugin.IPluginToolBar;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.util.MXGuiUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

/**
 * The File Manager plugin (no view): the File menu, new project from the selectors, load, save,
 * close of .ioc projects, the recent projects list and the exit of the application.
 */
public class FileManagerView extends PluginView {
	static final Logger log = Logger.getLogger(FileManagerView.class.getName());

	/**
	 * Preference key for the recent projects string: absolute paths joined with ';'.
	 */
	private static final String KEY_RECENT = "filemanager.recentProjects";
	private static final String KEY_LAST_FOLDER = "filemanager.lastFolder";
	/**
	 * Cap applied by addRecentFile; the oldest entries are dropped beyond it.
	 */
	private static final int RECENT_MAX = 10;
	private static final String IOC_EXTENSION = ".ioc";

	private final ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();

	/** Path of the open .ioc file, "" for a project not saved yet or no project */
	private String currentFile = "";

	/**
	 * These items are kept as fields so updateMenu can enable them. They stay null until
	 * addToMenuBar creates them.
	 */
	private JMenuItem saveItem;
	private JMenuItem saveAsItem;
	private JMenuItem closeItem;

	@Override
	public String getName() {
		return FileManager_PluginNameCte;
	}

	@Override
	public Component getUI() {
		return null;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	private MainPanel mainPanel() {
		return (MainPanel) parentPanel.getMainPanel();
	}

	private Frame frame() {
		return parentPanel.getFrame();
	}

	/** Dialogs are only shown when the window is (not in a quiet script run) */
	private boolean interactive() {
		// Because error and saveChangesBeforeClose check this, a run with no visible window never
		// blocks on a modal dialog.
		return frame() != null && frame().isShowing();
	}

	private void error(String message) {
		// The message always goes to the log and the system output; the dialog is only added when
		// interactive.
		log.error(message);
		MxSystem.output().printError(message);
		if (interactive()) {
			JOptionPane.showMessageDialog(frame(), message, "File Manager", JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void addToMenuBar(IPluginMenuBar menuBar) {
		JMenu fileMenu = new JMenu("File");
		fileMenu.setName("File");
		fileMenu.setCursor(new Cursor(Cursor.HAND_CURSOR));
		fileMenu.setPreferredSize(STGuiConst.DIMENSION_MENUBAR);
		JMenuItem newItem = new JMenuItem("New Project...");
		newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
		// Every item only forwards its task code to getSpecificTask, so menu clicks and calls from
		// other plugins take the same path.
		newItem.addActionListener(e -> getSpecificTask(FileManager_NewConfigurationCte, null));
		JMenuItem loadItem = new JMenuItem("Load Project...");
		loadItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK));
		loadItem.addActionListener(e -> getSpecificTask(FileManager_ChoiceAndLoadConfigCte, null));
		saveItem = new JMenuItem("Save Project");
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
		saveItem.addActionListener(e -> getSpecificTask(FileManager_SaveConfigurationCte, null));
		saveAsItem = new JMenuItem("Save Project As...");
		saveAsItem.addActionListener(e -> getSpecificTask(FileManager_SaveConfigurationAsCte, null));
		closeItem = new JMenuItem("Close Project");
		closeItem.addActionListener(e -> getSpecificTask(FileManager_CloseConfigurationCte, null));
		final JMenu recentMenu = new JMenu("Recent Projects");
		recentMenu.setFont(STFonts.getFONT_SUBMENU());
		JMenuItem exitItem = new JMenuItem("Exit");
		exitItem.addActionListener(e -> getSpecificTask(FileManager_ExitCte, null));

		fileMenu.add(newItem);
		fileMenu.add(loadItem);
		fileMenu.add(saveItem);
		fileMenu.add(saveAsItem);
		fileMenu.add(closeItem);
		fileMenu.addSeparator();
		fileMenu.add(recentMenu);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);
		// The Recent Projects submenu is rebuilt from the preferences each time the File menu
		// opens. It therefore shows paths written by addRecentFile or by the setMostRecentFiles
		// task since it was last shown.
		fileMenu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e) {
				recentMenu.removeAll();
				for (final String path : getRecentFiles()) {
					JMenuItem item = new JMenuItem(path);
					// Each item captures its own path and loads it through the same task other
					// plugins use.
					item.addActionListener(a -> getSpecificTask(FileManager_LoadConfigurationCte, path));
					recentMenu.add(item);
				}
				// With no stored path the submenu is disabled instead of opening empty.
				recentMenu.setEnabled(recentMenu.getItemCount() > 0);
			}

			@Override
			public void menuDeselected(MenuEvent e) {
			}

			@Override
			public void menuCanceled(MenuEvent e) {
			}
		});
		menuBar.addCustomMenu(fileMenu, 0);
		// Sets the first enabled state from whether an MCU is already loaded.
		updateMenu();
	}

	/**
	 * Save, Save As and Close are enabled only while an MCU is loaded. The method does nothing if
	 * it runs before addToMenuBar has created the items.
	 */
	private void updateMenu() {
		if (saveItem != null) {
			boolean open = parentPanel.isMcuLoaded();
			saveItem.setEnabled(open);
			saveAsItem.setEnabled(open);
			closeItem.setEnabled(open);
		}
	}

	/**
	 * The return type depends on the task: load tasks give an Integer code (found, not found,
	 * cancel), save, close and MCU tasks give a Boolean, name tasks give a String, and the rest
	 * give null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object getSpecificTask(int iTypeTask, Object clParamTask) {
		switch (iTypeTask) {
		case FileManager_NewConfigurationCte:
			newProject((String) clParamTask);
			return null;
		case FileManager_LoadConfigurationCte:
			return Integer.valueOf(loadConfiguration((String) clParamTask));
		case FileManager_ChoiceAndLoadConfigCte:
			return Integer.valueOf(chooseAndLoad());
		case FileManager_SaveConfigurationCte:
			return Boolean.valueOf(save());
		case FileManager_SaveConfigurationAsCte:
			return Boolean.valueOf(saveAs((List<String>) clParamTask));
		case FileManager_CloseConfigurationCte:
			// Returns FALSE without closing when the user cancels or a save chosen in the dialog
			// fails.
			if (!saveChangesBeforeClose("Close Project")) {
				return Boolean.FALSE;
			}
			close();
			return Boolean.TRUE;
		case FileManager_ExitCte:
			exitApplication();
			return null;
		case FileManager_OpenAnMcuScanItemCte:
			return Boolean.valueOf(mainPanel().newMcuScanConfig((Integer) clParamTask));
		case FileManager_GetFileNameCte:
			// For example, "/work/demo/demo.ioc" gives "demo.ioc"; an unsaved project gives
			// "Untitled".
			return currentFile.isEmpty() ? "Untitled" : new File(currentFile).getName();
		case FileManager_GetPathFileNameCte:
			// An unsaved project is first written to a temporary file; the result is "" if that
			// write fails.
			return currentFile.isEmpty() ? saveUntitled() : currentFile;
		case FileManager_isFirstSaveNeeded:
			return Boolean.valueOf(currentFile.isEmpty());
		case FileManager_ExportMcuItemCte:
			ExportMcuInfo export = (ExportMcuInfo) clParamTask;
			return Boolean.valueOf(mainPanel().exportMcuConfig(export.getMcuInfo(), export.getExportIocFileName()));
		case FileManager_UpdateMenu:
			updateMenu();
			return null;
		case FileManager_setMostRecentFiles:
			// The string is stored as given. getRecentFiles drops empty pieces when it reads it
			// back.
			prefs.writeString(KEY_RECENT, (String) clParamTask);
			return null;
		case FileManager_getMostRecentFiles:
			// Rejoined after filtering, so a stored "a;;b" comes back as "a;b".
			return String.join(";", getRecentFiles());
		default:
			log.warn("File Manager task " + iTypeTask + " not handled");
			return null;
		}
	}

	// ---------------------------------------------------------------- recent projects

	private List<String> getRecentFiles() {
		// An empty preference splits into a single empty piece, which is skipped, so the list is
		// empty.
		List<String> files = new ArrayList<String>();
		for (String path : prefs.readString(KEY_RECENT, "").split(";")) {
			if (!path.isEmpty()) {
				files.add(path);
			}
		}
		return files;
	}

	/**
	 * Moves the path to the front, removing an earlier copy (exact string match) so each path
	 * appears once. Example: with ten entries and a new path, the list grows to eleven and the
	 * last entry is dropped. The parent folder becomes the start folder of both file choosers.
	 */
	private void addRecentFile(String path) {
		List<String> files = getRecentFiles();
		files.remove(path);
		files.add(0, path);
		while (files.size() > RECENT_MAX) {
			files.remove(files.size() - 1);
		}
		prefs.writeString(KEY_RECENT, String.join(";", files));
		prefs.writeString(KEY_LAST_FOLDER, new File(path).getParent());
		MxSystem.MxFirePropertyChange("EventGuiListProjectRefresh", "FileManager", path);
	}

	// ---------------------------------------------------------------- new, load, close

	/**
	 * Opens the MCU, board or cross selector ("Mcu", "Board", "CrossSelector"; the MCU selector by
	 * default) and starts a project for the part chosen.
	 */
	private void newProject(String kind) {
		// A null or unknown kind keeps the MCU selector title.
		String title = "New Project - MCU Selector";
		if ("Board".equals(kind)) {
			title = "New Project - Board Selector";
		} else if ("CrossSelector".equals(kind)) {
			title = "New Project - Cross Selector";
		}
		MultiSelectorDialog dialog = new MultiSelectorDialog(frame(), title, MXGuiUtils.getApplicationIcon());
		if (dialog.isCancelled()) {
			return;
		}
		// Board branch: the board's configuration file is loaded like a project, and the result is
		// then made to look new and unsaved.
		if (dialog.isSelectedBoard()) {
			BoardInfo board = dialog.getSelectedBoardInfo();
			if (board == null) {
				return;
			}
			String boardFile = board.searchConfigFile(DbBoardsPdsc.getBoardPluginDbPath() + File.separator + "boards",
					true);
			if (boardFile.isEmpty()) {
				error("Board configuration file not found for " + board.getCPN());
				return;
			}
			// The board file is the starting point of a new, not yet saved, project
			String recent = prefs.readString(KEY_RECENT, "");
			if (loadConfiguration(boardFile) == FileManager_ReturnFoundCte) {
				prefs.writeString(KEY_RECENT, recent);
				currentFile = "";
				mainPanel().setModified();
			}
			return;
		}
		// Every MCU is scanned; if several share the reference name, the last one wins.
		String refName = dialog.getSelectedRefName();
		McuInfo mcu = null;
		for (McuInfo info : DbMcus.getDbManager().getAllMcus()) {
			if (info.getRefName().equals(refName)) {
				mcu = info;
			}
		}
		if (mcu == null) {
			return;
		}
		// On a filtered search the main panel gets the filtered list with the chosen MCU placed
		// first if the filter left it out. Example: filtered [A, B, C] with B chosen gives index
		// 1; with D chosen the list becomes [D, A, B, C] and the index is 0.
		List<McuInfo> mcus = new ArrayList<McuInfo>();
		if (dialog.isMcuFiltered()) {
			mcus.addAll(DbMcus.getDbManager().getFilteredMcusMxSupported());
		}
		if (!mcus.contains(mcu)) {
			mcus.add(0, mcu);
		}
		// The open project is closed only after a part is chosen, so cancelling the selector
		// leaves it open.
		if (parentPanel.isMcuLoaded()) {
			if (!saveChangesBeforeClose("New Project")) {
				return;
			}
			close();
		}
		mainPanel().updateMcuSelectionList(mcus, dialog.getListOfMcuRequiredPeripherals(), dialog.isMcuFiltered());
		// currentFile is cleared only when the new configuration actually starts.
		if (mainPanel().newMcuScanConfig(mcus.indexOf(mcu))) {
			currentFile = "";
			updateMenu();
		}
	}

	/**
	 * Loads a .ioc project: the MCU configuration, then the settings of each plugin.
	 */
	private int loadConfiguration(String path) {
		// Returns the found, not found or cancel code. The file is checked before the open project
		// is closed, so a stale recent entry leaves it open.
		File file = new File(path);
		if (!file.isFile()) {
			error("Project file not found: " + path);
			return FileManager_ReturnNotFoundCte;
		}
		if (parentPanel.isMcuLoaded()) {
			if (!saveChangesBeforeClose("Load Project")) {
				return FileManager_ReturnCancelCte;
			}
			close();
		}
		MxSystem system = MxSystem.getMxSystem();
		// The loading flag covers the whole load and is lowered in finally, even if a plugin
		// throws.
		MxSystem.loadingIOC(true);
		boolean loaded;
		try {
			// Plugins read their settings only after the MCU configuration has started. If that
			// start fails, the plugins are skipped and the load is not completed.
			loaded = system.startLoadConfig(file.getAbsolutePath());
			if (loaded) {
				for (PluginView plugin : otherPlugins()) {
					plugin.loadConfig(file.getAbsolutePath());
				}
				system.completeLoadConfig();
			}
		} finally {
			MxSystem.loadingIOC(false);
		}
		// At this point a previously open project has already been closed.
		if (!loaded) {
			error("Cannot load " + path + ": " + system.getError());
			return FileManager_ReturnNotFoundCte;
		}
		// The absolute path becomes current, goes to the front of the recent list, and the
		// end-of-load event is fired before the menu is updated.
		currentFile = file.getAbsolutePath();
		addRecentFile(currentFile);
		MxSystem.MxFirePropertyChange("EventGuiEndLoadConfig", "FileManager", currentFile);
		updateMenu();
		return FileManager_ReturnFoundCte;
	}

	private int chooseAndLoad() {
		// The chooser starts in the folder of the last project used, or in the user's home folder
		// when none is stored.
		JFileChooser chooser = new JFileChooser(prefs.readString(KEY_LAST_FOLDER, System.getProperty("user.home")));
		chooser.setDialogTitle("Load Project");
		chooser.setFileFilter(new FileNameExtensionFilter("Projects (*" + IOC_EXTENSION + ")", "ioc"));
		if (chooser.showOpenDialog(frame()) != JFileChooser.APPROVE_OPTION) {
			return FileManager_ReturnCancelCte;
		}
		return loadConfiguration(chooser.getSelectedFile().getAbsolutePath());
	}

	private void close() {
		mainPanel().closeConfig();
		currentFile = "";
		updateMenu();
	}

	/** Asks whether to save a modified project; false when the user cancels */
	private boolean saveChangesBeforeClose(String title) {
		// Returns true without asking when the project is unmodified or no window is showing, so a
		// quiet run goes on without saving. "No" proceeds without saving; Cancel, closing the
		// dialog, or "Yes" followed by a failed save all return false.
		if (parentPanel.isModified() && interactive()) {
			int answer = JOptionPane.showConfirmDialog(frame(), "Save the changes of the project?", title,
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION
					|| (answer == JOptionPane.YES_OPTION && !save())) {
				return false;
			}
		}
		return true;
	}

	/** The other plugins, each once */
	private List<PluginView> otherPlugins() {
		// The set merges the menu plugins and the other plugins, drops duplicates, keeps
		// first-seen order, and removes this plugin so load and save do not call back into it.
		LinkedHashSet<PluginView> plugins = new LinkedHashSet<PluginView>(PluginManage.getPluginsMenu());
		plugins.addAll(PluginManage.getPlugins());
		plugins.remove(this);
		return new ArrayList<PluginView>(plugins);
	}

	// ---------------------------------------------------------------- save

	/**
	 * Saves in the open file; a project not saved yet goes where the Project Manager settings
	 * put it (location/name/name.ioc), else where the user chooses.
	 */
	private boolean save() {
		// Returns false when no MCU is loaded.
		if (!parentPanel.isMcuLoaded()) {
			return false;
		}
		if (!currentFile.isEmpty()) {
			return saveTo(currentFile);
		}
		PluginView projectManager = PluginManage.getPlugin(ProjectManager_PluginNameCte);
		if (projectManager != null) {
			String name = (String) projectManager.getSpecificTask(ProjectManager_getProjectName, null);
			String location = (String) projectManager.getSpecificTask(ProjectManager_getProjectLocation, null);
			if (name != null && !name.isEmpty() && location != null && !location.isEmpty()) {
				// Example: name "demo" and location "/work" give /work/demo/demo.ioc.
				return saveTo(location + File.separator + name + File.separator + name + IOC_EXTENSION);
			}
		}
		// Reached when the Project Manager plugin is absent or its name or location is empty.
		return saveAs(null);
	}

	/**
	 * @param nameAndPath [file name, absolute path] of the file to write, null to ask the user
	 */
	private boolean saveAs(List<String> nameAndPath) {
		if (!parentPanel.isMcuLoaded()) {
			return false;
		}
		if (nameAndPath != null) {
			// Only element 1, the path, is used here.
			return saveTo(nameAndPath.get(1));
		}
		JFileChooser chooser = new JFileChooser(prefs.readString(KEY_LAST_FOLDER, System.getProperty("user.home")));
		chooser.setDialogTitle("Save Project As");
		chooser.setFileFilter(new FileNameExtensionFilter("Projects (*" + IOC_EXTENSION + ")", "ioc"));
		if (chooser.showSaveDialog(frame()) != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		String path = chooser.getSelectedFile().getAbsolutePath();
		// The check ignores case, so "board.IOC" is kept and "board" becomes "board.ioc".
		if (!path.toLowerCase().endsWith(IOC_EXTENSION)) {
			path += IOC_EXTENSION;
		}
		return saveTo(path);
	}

	private boolean saveTo(String path) {
		File file = new File(path).getAbsoluteFile();
		// Creates missing parent folders, such as a new location/name folder, before anything is
		// written.
		file.getParentFile().mkdirs();
		MxSystem system = MxSystem.getMxSystem();
		// Same three steps as loading: plugins write only if the start succeeds, and the result of
		// completeSaveConfig decides success.
		boolean saved = system.startSaveConfig(file.getPath());
		if (saved) {
			for (PluginView plugin : otherPlugins()) {
				plugin.saveConfig(file.getPath());
			}
			saved = system.completeSaveConfig(MxSystem.getMxMcu());
		}
		// On failure currentFile, the recent list and the modified state stay as they were.
		if (!saved) {
			error("Cannot save " + file.getPath() + ": " + system.getError());
			return false;
		}
		currentFile = file.getPath();
		addRecentFile(currentFile);
		mainPanel().resetModified();
		return true;
	}

	/**
	 * A project not saved yet is written to <tmp>/Untitled/Untitled.ioc, so that the callers of
	 * task 10 (the import into a compatible MCU) read its current configuration.
	 */
	private String saveUntitled() {
		// The same temporary path is overwritten each time. currentFile, the recent list and the
		// modified flag are left alone, so the project stays untitled.
		File file = new File(System.getProperty("java.io.tmpdir"), "Untitled" + File.separator + "Untitled" + IOC_EXTENSION);
		file.getParentFile().mkdirs();
		MxSystem system = MxSystem.getMxSystem();
		return system.startSaveConfig(file.getPath()) && system.completeSaveConfig(MxSystem.getMxMcu()) ? file.getPath() : "";
	}

	// ---------------------------------------------------------------- exit

	/**
	 * Ends the application, after asking whether to save a modified project.
	 */
	private void exitApplication() {
		// Asks only when an MCU is loaded; a cancel keeps the application running.
		if (parentPanel.isMcuLoaded() && !saveChangesBeforeClose("Exit")) {
			return;
		}
		// Each other plugin gets its exit call before the process ends.
		for (PluginView plugin : otherPlugins()) {
			plugin.exit();
		}
		log.info("Exit");
		System.exit(0);
	}

	// ---------------------------------------------------------------- no view

	@Override
	public void addToToolBar(IPluginToolBar toolbar) {
	}

	@Override
	public void addToOutputTab(JTabbedPane jTabpane) {
	}

	@Override
	public void resize() {
	}

	@Override
	public boolean generateTextReport(PrintWriter pw) {
		return false;
	}

	@Override
	public void skipToError(String message) {
	}

	@Override
	public String getPathName() {
		// Empty for an unsaved project or no project.
		return currentFile;
	}
}
