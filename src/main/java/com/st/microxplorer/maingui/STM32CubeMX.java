package com.st.microxplorer.maingui;

import javax.swing.SwingUtilities;

/**
 * Start class of the application: sets up the application (arguments, paths, database) with
 * MicroXplorer.main, then builds and shows the main window on the Swing thread.
 */
public class STM32CubeMX {

	public static void main(final String[] args) {
		MicroXplorer.main(args);
		// Set after the application setup and before run() is queued on the Swing thread, so it is
		// already in place when run() executes.
		MicroXplorer.mainFrameTitle = "MicroXplorer";
		SwingUtilities.invokeLater(() -> new MicroXplorer().run());
	}
}
