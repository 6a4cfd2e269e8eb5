/*
 * Plugs the updater into the host program: it adds two Help menu items and a preferences tab, and
 * answers numbered task requests from other plugins in getSpecificTask. Every request goes through
 * one UpdaterSettings object, which supplies the repository folder, the server address and the
 * proxy-aware connections. Downloads rewrite each requested url onto the update server, write
 * through a temporary file and can unpack zips. The same zip extraction serves package
 * installation from a user-chosen file, and removal deletes a folder of the repository.
 */
package com.st.microxplorer.plugins.updater;

import com.st.microxplorer.maingui.About;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.plugin.IPluginApplicationInformation;
import com.st.microxplorer.plugin.IPluginMenuBar;
import com.st.microxplorer.plugin.IPluginToolBar;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.userpreference.UserPreferences;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * The Updater plugin (no view): repository folder, connection and proxy settings, downloads from
 * the update server, software package installation and removal, and update check.
 */
public class UpdaterView extends PluginView {
	static final Logger log = Logger.getLogger(UpdaterView.class.getName());

	/** Version of the database the program ships with, the one installed */
	static final String INSTALLED_DATABASE_VERSION = "DB.5.0.50";

	/**
	 * Shared with every settings panel this class creates, so panel edits reach the download code
	 * without reloading.
	 */
	private final UpdaterSettings settings = new UpdaterSettings();

	/** The Updater tells the program which database version is installed */
	@Override
	public void setApplicationInformation(IPluginApplicationInformation applicationInformation) {
		super.setApplicationInformation(applicationInformation);
		// Runs as soon as the host hands over its information, before any task is requested.
		applicationInformation.getPluginDBAccessor().setDataBaseVersion(INSTALLED_DATABASE_VERSION, true);
	}

	@Override
	public String getName() {
		return Updater_PluginNameCte;
	}

	@Override
	public Component getUI() {
		return null;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public void addToMenuBar(IPluginMenuBar menuBar) {
		// Both items go through getSpecificTask with a null parameter, the same path other plugins
		// use.
		JMenu help = menuBar.getStandardMenu(IPluginMenuBar.standardMenu.HELP_MENU);
		JMenuItem check = new JMenuItem("Check for Updates");
		check.addActionListener(e -> getSpecificTask(Updater_checkForUpdate, null));
		JMenuItem install = new JMenuItem("Manage embedded software packages");
		install.addActionListener(e -> getSpecificTask(Updater_installNewLibraries, null));
		help.add(check);
		help.add(install);
	}

	@Override
	public void addToUserPreferences(UserPreferences userPreferences) {
		userPreferences.addToUserPreferencesView(new UpdaterSettingsPanel(settings));
	}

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

	/**
	 * Each task casts the parameter to the type it expects; a parameter of another type raises
	 * ClassCastException to the caller.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object getSpecificTask(int iTypeTask, Object clParamTask) {
		switch (iTypeTask) {
		case Updater_getDbFirmwareNameListCte:
			return getFirmwareNames((String) clParamTask);
		case Updater_getRepositoryFolderCte:
			return settings.getRepository();
		case Updater_displaySetProxyCte:
			showSettingsDialog();
			return null;
		case Updater_checkProxyConnectionCte:
			return Boolean.valueOf(settings.checkConnection());
		case Updater_getSelectedDataBaseCte:
			return MicroXplorer.getDataBaseVersion();
		case Updater_loadUrlFilesCte:
			return loadUrlFiles((List<Object>) clParamTask);
		case Updater_getFirmwareSubPathCte:
			// Returns the given subpath when it names a folder inside the repository, else an
			// empty string.
			return new File(settings.getRepository(), (String) clParamTask).isDirectory() ? clParamTask : "";
		case Updater_getDataRefreshType:
			return Integer.valueOf(settings.getRefreshType());
		case Updater_getApplicationInstallPath:
			return MicroXplorer.getApplicationInstallationPath();
		case Updater_checkForUpdate:
			checkForUpdate();
			return null;
		case Updater_isDataRefreshRequired:
			return Boolean.valueOf(settings.isRefreshRequired());
		case Updater_setDataRefreshDate:
			settings.setRefreshDate(((Date) clParamTask).getTime());
			return null;
		case Updater_installNewLibraries:
			installPackage();
			return null;
		default:
			// Unknown task numbers are logged and answered with null.
			log.warn("Updater task " + iTypeTask + " not handled");
			return null;
		}
	}

	/**
	 * @param series MCU series without prefix, e.g. "F4"
	 * @return names of the firmware packages of the series in the repository, or the name the
	 *         package of the series would have when none is installed
	 */
	private List<String> getFirmwareNames(String series) {
		// For series "F4", repository entries containing "_FW_F4" are returned in sorted order;
		// with none, the list is ["FW_F4"].
		List<String> names = new ArrayList<String>();
		// list returns null when the repository folder is missing or cannot be read; the fallback
		// name then applies.
		String[] installed = new File(settings.getRepository()).list();
		if (installed != null) {
			Arrays.sort(installed);
			for (String name : installed) {
				if (name.contains("_FW_" + series)) {
					names.add(name);
				}
			}
		}
		if (names.isEmpty()) {
			names.add("FW_" + series);
		}
		return names;
	}

	private void showSettingsDialog() {
		UpdaterSettingsPanel panel = new UpdaterSettingsPanel(settings);
		int answer = JOptionPane.showConfirmDialog(MicroXplorer.getMainFrame(), panel.getPanel(),
				panel.getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// A rejected port makes store show an error and keep the old settings, but the dialog is
		// already closed.
		if (answer == JOptionPane.OK_OPTION) {
			panel.store();
		}
	}

	/**
	 * Downloads files from the update server. The parameters are: progress bar (Boolean), unzip
	 * (Boolean), overwrite mode (Integer: 0 always, 1 if newer, 2 if absent), target folder and the
	 * list of [url, target file name]. The host of each url is replaced by the update server.
	 *
	 * @return [1 when every file is there, else 0; list of the result code of each file]
	 */
	private List<Object> loadUrlFiles(List<Object> params) {
		// Index 0, the progress flag, is not read here.
		boolean unzip = (Boolean) params.get(1);
		int overwriteMode = (Integer) params.get(2);
		String targetFolder = (String) params.get(3);
		@SuppressWarnings("unchecked")
		List<List<String>> files = (List<List<String>>) params.get(4);
		List<Integer> codes = new ArrayList<Integer>();
		boolean allDone = true;
		for (List<String> file : files) {
			// A missing or empty target name lets download take the last segment of the url path.
			String name = (file.size() > 1) ? file.get(1) : "";
			int code = download(file.get(0), name, targetFolder, unzip, overwriteMode);
			codes.add(code);
			// One failed file makes the first result 0, but the remaining files are still
			// downloaded.
			allDone &= (code == Updater_ReturnSuccessCte);
		}
		List<Object> result = new ArrayList<Object>();
		result.add(Integer.valueOf(allDone ? 1 : 0));
		result.add(codes);
		return result;
	}

	private int download(String url, String name, String targetFolder, boolean unzip, int overwriteMode) {
		try {
			URL source = new URL(url);
			String path = source.getPath().startsWith("/") ? source.getPath().substring(1) : source.getPath();
			URL serverUrl = new URL(settings.getServerUrl() + path
					+ (source.getQuery() != null ? "?" + source.getQuery() : ""));
			if (name == null || name.isEmpty()) {
				// For path "a/b.zip" the name becomes "b.zip"; for a path ending in "/" it is
				// empty and the target is the folder itself.
				name = path.substring(path.lastIndexOf('/') + 1);
			}
			File target = new File(targetFolder, name);
			// In "if absent" mode an existing file counts as success without any connection.
			if (overwriteMode == Updater_LoadUrlFilesDownLoadIfNotExistsCte && target.exists()) {
				return Updater_ReturnSuccessCte;
			}
			HttpURLConnection connection = settings.open(serverUrl);
			if (overwriteMode == Updater_LoadUrlFilesDownLoadIfNewerCte && target.exists()) {
				// In "if newer" mode the file date is sent as If-Modified-Since; a 304 answer
				// below then counts as success.
				connection.setIfModifiedSince(target.lastModified());
			}
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
				return Updater_ReturnSuccessCte;
			}
			if (status != HttpURLConnection.HTTP_OK) {
				log.warn("Download of " + serverUrl + ": HTTP " + status);
				// 404 is reported as an invalid url, any other status except 200 and 304 as a
				// download error.
				return (status == HttpURLConnection.HTTP_NOT_FOUND) ? Updater_ReturnErrorInvalidUrlCte
						: Updater_ReturnErrorDownloadCte;
			}
			target.getParentFile().mkdirs();
			// The body goes to a temporary file in the target folder first, so a broken transfer
			// never leaves a truncated target; the temporary file is removed on failure.
			java.nio.file.Path part = Files.createTempFile(target.getParentFile().toPath(), target.getName(), ".part");
			try (InputStream in = connection.getInputStream()) {
				Files.copy(in, part, StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				Files.deleteIfExists(part);
				throw e;
			}
			Files.move(part, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// Giving the file the server's date makes a later "if newer" request compare against
			// the server's own time.
			if (connection.getLastModified() > 0) {
				target.setLastModified(connection.getLastModified());
			}
			if (unzip && name.toLowerCase().endsWith(".zip")) {
				// Unpacks next to the zip, keeping the zip itself.
				unzip(target, target.getParentFile());
			}
			return Updater_ReturnSuccessCte;
		} catch (IOException e) {
			log.error("Download of " + url + " failed: " + e.getMessage());
			return Updater_ReturnErrorConnectionCte;
		}
	}

	private static void unzip(File zip, File folder) throws IOException {
		// The trailing separator makes the prefix test exact: with folder "/r", an entry "../rx/f"
		// resolves to "/rx/f", which does not start with "/r/", and is rejected.
		String root = folder.getCanonicalPath() + File.separator;
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
			ZipEntry entry = in.getNextEntry();
			// An empty stream or a file that is not a zip gives no first entry.
			if (entry == null) {
				throw new IOException(zip.getName() + " is not a zip file");
			}
			for (; entry != null; entry = in.getNextEntry()) {
				File out = new File(folder, entry.getName());
				if (!out.getCanonicalPath().startsWith(root)) {
					throw new IOException("Entry outside the target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					// Needed for archives that list files without separate directory entries.
					out.getParentFile().mkdirs();
					try (OutputStream os = new FileOutputStream(out)) {
						in.transferTo(os);
					}
				}
			}
		}
	}

	/**
	 * Compares the version published by the update server (file "version.txt") with the running
	 * one and tells the user.
	 */
	private void checkForUpdate() {
		String message;
		int type = JOptionPane.INFORMATION_MESSAGE;
		try {
			// version.txt is read relative to the server base url, which may be the local server
			// started by UpdaterSettings.
			HttpURLConnection connection = settings.open(new URL(settings.getServerUrl() + "version.txt"));
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String latest;
				try (InputStream in = connection.getInputStream()) {
					latest = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
				}
				// Only exact string equality counts as up to date; any other version string, newer
				// or older, is reported as available.
				message = latest.equals(About.getVersion()) ? "Version " + latest + " is the latest version."
						: "Version " + latest + " is available (running version " + About.getVersion() + ").";
			} else {
				message = "The update server publishes no version.";
			}
		} catch (IOException e) {
			message = "Cannot reach the update server: " + e.getMessage();
			type = JOptionPane.ERROR_MESSAGE;
		}
		log.info(message);
		JOptionPane.showMessageDialog(MicroXplorer.getMainFrame(), message, "Check for Updates", type);
	}

	/**
	 * Installs a software package (zip file chosen by the user) into the repository folder, or
	 * removes one installed there.
	 */
	private void installPackage() {
		File repository = new File(settings.getRepository());
		String[] installed = repository.list();
		// A missing repository folder gives an empty list instead of a null array.
		JComboBox<String> packages = new JComboBox<String>(installed != null ? installed : new String[0]);
		// The answer is the index of the button pressed (0 Install, 1 Remove, 2 Cancel), or -1
		// when the dialog is closed.
		int choice = JOptionPane.showOptionDialog(MicroXplorer.getMainFrame(), new Object[] { "Installed packages", packages },
				"Embedded software packages", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				new String[] { "Install", "Remove", "Cancel" }, "Install");
		if (choice == 1 && packages.getSelectedItem() != null) {
			try {
				// forceDelete removes a folder with all its content, or a single file.
				FileUtils.forceDelete(new File(repository, (String) packages.getSelectedItem()));
				JOptionPane.showMessageDialog(MicroXplorer.getMainFrame(), packages.getSelectedItem() + " removed from "
						+ repository.getPath(), "Remove a software package", JOptionPane.INFORMATION_MESSAGE);
			} catch (IOException e) {
				log.error("Removal failed: " + e.getMessage());
				JOptionPane.showMessageDialog(MicroXplorer.getMainFrame(), "Removal failed: " + e.getMessage(),
						"Remove a software package", JOptionPane.ERROR_MESSAGE);
			}
		}
		// After a removal the method ends here, since the choice was 1.
		if (choice != 0) {
			return;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Install a software package");
		chooser.setFileFilter(new FileNameExtensionFilter("Packages (*.zip)", "zip"));
		if (chooser.showOpenDialog(MicroXplorer.getMainFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			// The zip's entries set the layout inside the repository; a failure midway keeps the
			// entries already written.
			unzip(chooser.getSelectedFile(), repository);
			JOptionPane.showMessageDialog(MicroXplorer.getMainFrame(),
					chooser.getSelectedFile().getName() + " installed in " + repository.getPath(),
					"Install a software package", JOptionPane.INFORMATION_MESSAGE);
		} catch (IOException e) {
			log.error("Installation failed: " + e.getMessage());
			JOptionPane.showMessageDialog(MicroXplorer.getMainFrame(), "Installation failed: " + e.getMessage(),
					"Install a software package", JOptionPane.ERROR_MESSAGE);
		}
	}
}
