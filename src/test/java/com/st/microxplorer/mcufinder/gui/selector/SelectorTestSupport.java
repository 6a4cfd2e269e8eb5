package com.st.microxplorer.mcufinder.gui.selector;

import com.st.components.util.ApplicationProperties;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.ctxdoc.db.CtxDocAppliHandler;
import com.st.microxplorer.ctxdoc.db.ICtxDocAppliInfo;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.db.DbUtils;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.gui.ApiFinderProperties;
import com.st.microxplorer.plugin.IPluginMenuBar;
import com.st.microxplorer.plugin.IPluginToolBar;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Points the selectors at the shipped database (DEBUGDIR = the project folder) and at a fresh user
 * folder, as the program does at start, and runs selector commands capturing what they print.
 */
final class SelectorTestSupport {

	/**
	 * Guarded by the synchronized setUpDatabase, so both selector test classes share one setup per
	 * JVM.
	 */
	private static boolean ready = false;

	private SelectorTestSupport() {
	}

	static synchronized void setUpDatabase() throws IOException {
		if (ready) {
			return;
		}
		File home = Files.createTempDirectory("selector-home").toFile();
		// The user folder is replaced before the database paths below are read.
		System.setProperty("user.home", home.getAbsolutePath());
		System.setProperty("DEBUGDIR", new File("").getAbsolutePath());
		McuFinderGlobals.setMode(1);
		DbUtils.setDataBasePath(ApplicationProperties.getDataBaseInstallationPath());
		DbUtils.setUpdatableDataBasePath(ApiFinderProperties.getDbPath());
		// Registered before any selector asks the Updater plug-in for a task.
		PluginManage.getPluginsMenu().add(new UpdaterPlugin());
		// The contextual help of the tables reads the database root from the host application
		CtxDocAppliHandler.setHandler(new ICtxDocAppliInfo() {
			@Override
			public String getCtxDocDatabaseRootPath() {
				return ApplicationProperties.getDataBaseInstallationPath();
			}

			@Override
			public String getFWRootPath() {
				return System.getProperty("user.home");
			}

			@Override
			public String getUrl(TechDoc techdoc) {
				return null;
			}

			@Override
			public java.awt.Image getApplicationIcon() {
				return null;
			}
		});
		// Set only after every step succeeded, so a failed setup is retried on the next call.
		ready = true;
	}

	/** Runs a command on the Swing thread and returns what it printed. */
	static String run(String command) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush, so everything printed is in the buffer once the command returns.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			// invokeAndWait blocks until the command has finished on the Swing thread, so the
			// buffer is complete.
			SwingUtilities.invokeAndWait(() -> CommandLineManager.runCommand(command));
		} finally {
			// Restored in finally, so a failing command does not leave System.out captured.
			System.setOut(out);
		}
		String printed = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
		// What was captured is echoed to the real output after the command name, for the test log.
		out.print("> " + command + "\n" + printed);
		return printed;
	}

	/**
	 * The host's "Updater" plug-in as the selectors ask it: the repository folder (task 3), a valid
	 * connection (task 8), the download of URLs into a folder (task 12) and no automatic data
	 * refresh (task 16).
	 */
	private static final class UpdaterPlugin extends PluginView {
		@Override
		public Object getSpecificTask(int task, Object param) {
			switch (task) {
			case 3:
				return System.getProperty("user.home");
			case 8:
				return Boolean.TRUE;
			case 12:
				// Any other task number falls to default and gets null.
				return download((List<Object>) param);
			case 16:
				return Integer.valueOf(0);
			default:
				return null;
			}
		}

		/** [1 when every file came, 0 else; codes of the files] */
		@SuppressWarnings("unchecked")
		private static List<Object> download(List<Object> param) {
			// param.get(3) is the target folder and param.get(4) holds [URL, file name] pairs. A
			// failed file sets ok to 0, but the others are still fetched. The list of codes is
			// always empty.
			int ok = 1;
			for (List<String> file : (List<List<String>>) param.get(4)) {
				try (InputStream in = new URL(file.get(0)).openStream()) {
					// An existing file is overwritten.
					Files.copy(in, new File((String) param.get(3), file.get(1)).toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					ok = 0;
				}
			}
			return Arrays.asList(Integer.valueOf(ok), new ArrayList<Integer>());
		}

		@Override
		public String getName() {
			return "Updater";
		}

		@Override
		public void addToToolBar(IPluginToolBar toolbar) {
		}

		@Override
		public void addToMenuBar(IPluginMenuBar menuBar) {
		}

		@Override
		public void addToOutputTab(javax.swing.JTabbedPane pane) {
		}

		@Override
		public java.awt.Component getUI() {
			return null;
		}

		@Override
		public boolean isVisible() {
			return false;
		}

		@Override
		public void resize() {
		}

		@Override
		public boolean generateTextReport(java.io.PrintWriter pw) {
			return false;
		}

		@Override
		public void skipToError(String message) {
		}
	}
}
