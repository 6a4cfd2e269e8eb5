/*
 * A Swing action that starts an external Java tool on the configuration file of the selected
 * board, then copies the tool's merged output into the log on its own thread. The constructor sets
 * the name, the link icons and the tooltip, and it replaces the tooltip when the tool is not
 * installed. When triggered, the action does nothing if the tool is absent and shows an error
 * dialog if no configuration file is found. Otherwise it starts the process and fires a "display"
 * plus name property change. The reader thread fires a second change, keyed by the action name,
 * when the tool reports that it has started.
 */
package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.DbBoardsPdsc;
import com.st.microxplorer.mcufinder.gui.ApiFinderProperties;
import com.st.microxplorer.mcufinder.gui.FinderAction;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class BoardMxRunAction extends BoardAction {

	BoardMxRunAction(String th) {
		super(th);
		putValue(Action.NAME, th);
		putValue(SMALL_ICON, IconsList.LinkInButton.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(FinderAction.ROLLOVER_ICON,
				IconsList.LinkInButton.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(FinderAction.SELECTED_ICON,
				IconsList.LinkInButton.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(FinderAction.DISABLED_ICON,
				IconsList.LinkGrey.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(SHORT_DESCRIPTION, "STM32 MicroXplorer");
		// This runs after the default tooltip is set, so it overwrites that text for the same key.
		if (!ApiFinderProperties.isMxInstalled()) {
			putValue(Action.SHORT_DESCRIPTION, "STM32CubeMx is not installed.");
		}
	}

	/** Forwards the output of the launched STM32CubeMX process to the log. */
	private class LogStreamReader implements Runnable {

		private BufferedReader reader;

		public LogStreamReader(InputStream is) {
			this.reader = new BufferedReader(new InputStreamReader(is));
		}

		@Override
		public void run() {
			try {
				// Reads until end of stream, which comes when the process closes its output. Each
				// line is logged as it arrives.
				String line = reader.readLine();
				while (line != null) {
					log.info(line);
					// This is fired from the reader thread, not the Swing event thread. It can
					// fire more than once if the marker text appears on several lines.
					if (line.contains("Starting STM32CubeMX")) {
						boundSupport.firePropertyChange(getValue(Action.NAME).toString(), "MXStarted",
								"Dont care");
					}
					line = reader.readLine();
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Returns silently when the tool is absent, which matches the tooltip set in the
		// constructor.
		if (!ApiFinderProperties.isMxInstalled()) {
			return;
		}
		String boardPluginDbPath = DbBoardsPdsc.getBoardPluginDbPath() + File.separator + "boards";
		String configFilePath = selectedBoardInfo.searchConfigFile(boardPluginDbPath, true);
		// An empty path is how the search reports that no file matched under the boards folder.
		if (configFilePath.isEmpty()) {
			log.error("Board configuration file for " + selectedBoardInfo.getCPN() + " not found in "
					+ boardPluginDbPath);
			GuiUtils.showOptionDialog(null, "Board configuration file not found for " + selectedBoardInfo.getCPN(),
					"Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, IconsList.ProductIcon.getImage(32));
			return;
		}
		// Runs "java -jar <tool jar> <config file>". The working directory set below is the tool's
		// own folder, so any relative paths inside the tool resolve there.
		ProcessBuilder pb = new ProcessBuilder("java", "-jar", ApiFinderProperties.getMxExe(), configFilePath);
		log.info("Run \"STM32CubeMX.exe\" command: java -jar " + ApiFinderProperties.getMxExe() + " " + configFilePath);
		pb.directory(new File(ApiFinderProperties.getMxPath()));
		// Error output is merged into standard output, so the single reader thread drains both
		// streams and the child cannot stall on a full pipe.
		pb.redirectErrorStream(true);
		Process p;
		try {
			p = pb.start();
			LogStreamReader lsr = new LogStreamReader(p.getInputStream());
			// readLine blocks until the process writes, so reading is kept off the calling thread.
			Thread thread = new Thread(lsr, "LogStreamReader");
			thread.start();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		// This is reached even when start threw, because the exception is only printed.
		boundSupport.firePropertyChange("display" + getValue(Action.NAME), "RunMX", "Dont care");
		log.info(getValue(Action.NAME));
	}

}
