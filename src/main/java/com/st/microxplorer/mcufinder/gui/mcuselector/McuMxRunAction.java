/*
 * Launches STM32CubeMX as a separate Java process with the selected MCU preloaded. actionPerformed
 * writes a one-line script, file.cmd, into the configuration folder. It then starts the tool jar
 * with that script and hands the process's merged output to a LogStreamReader on its own thread.
 * Listeners on boundSupport hear two events: "display" plus the action name as soon as the launch
 * is attempted, and the bare action name once the tool's output shows it has started.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.gui.ApiFinderProperties;
import com.st.microxplorer.mcufinder.gui.FinderAction;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.swing.Action;

public class McuMxRunAction extends McuAction {

	McuMxRunAction(String name) {
		super(name);
		putValue(Action.NAME, name);
		putValue(Action.SMALL_ICON, IconsList.LinkInButton.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(FinderAction.ROLLOVER_ICON, IconsList.LinkInButton.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(FinderAction.SELECTED_ICON, IconsList.LinkInButton.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(FinderAction.DISABLED_ICON, IconsList.LinkGrey.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(Action.SHORT_DESCRIPTION, "STM32 MicroXplorer");			// this is the Toolbar Tooltip rather than the property value.toString()
		// When the tool is absent, the tooltip is replaced so the toolbar explains why the action
		// does nothing; the icons stay set.
		if (!ApiFinderProperties.isMxInstalled()) {
			putValue(Action.SHORT_DESCRIPTION, "STM32CubeMx is not installed.");			// this is the Toolbar Tooltip rather than the property value.toString()
			return;
		}
	}



	@Override
	public void actionPerformed(ActionEvent e) {
		if (!ApiFinderProperties.isMxInstalled()) {
			return;
		}
		// The script is rewritten on every run, because PrintWriter creates or truncates the file,
		// so only the latest MCU reference is kept.
		String cmdFilePath = ApiFinderProperties.getPropertiesManager().getConfigPath() + File.separator + "file.cmd";
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(cmdFilePath);
		} catch (FileNotFoundException ex) {
			log.fatal("Exception caught", ex);
			return;
		}
		writer.println("load " + mcuRefName);
		writer.close();
		// The script path is passed after -s, and the process runs from the tool's install folder.
		ProcessBuilder pb = new ProcessBuilder("java", "-jar", ApiFinderProperties.getMxExe(), "-s", cmdFilePath);
		log.info("Run \"STM32CubeMX.exe\" command: java -jar " + ApiFinderProperties.getMxExe() + " -s " + cmdFilePath);
		pb.directory(new File(ApiFinderProperties.getMxPath()));
		pb.redirectErrorStream(true);
		try {
			// Stdout and stderr are read as one stream, and the process is not waited for, so this
			// method returns at once on the event thread.
			Process p = pb.start();
			// create log reader (running in different thread)
			LogStreamReader lsr = new LogStreamReader(p.getInputStream());
			// The reader thread drains the output so the child is not stalled by a full pipe, and
			// fires its event off the Swing event thread.
			Thread thread = new Thread(lsr, "LogStreamReader");
			thread.start();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Fires whether or not the process started, since the IOException is only printed; old and
		// new values differ, so the event is never suppressed.
		boundSupport.firePropertyChange("display" + getValue(Action.NAME), "RunMX", "Dont care");
		log.info(getValue(Action.NAME));
	}

	// read the StreamReader in a separate thread
	private class LogStreamReader implements Runnable {

		private BufferedReader reader;

		public LogStreamReader(InputStream is) {
			this.reader = new BufferedReader(new InputStreamReader(is));
		}

		public void run() {
			try {
				String line = reader.readLine();
				while (line != null) {
					log.info(line);
					// Matching is by substring on each output line, so the started event fires
					// once for every matching line.
					if (line.contains("Starting STM32CubeMX")) {
						boundSupport.firePropertyChange(getValue(Action.NAME).toString(), "MXStarted", "Dont care");
					}
					line = reader.readLine();
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

}
