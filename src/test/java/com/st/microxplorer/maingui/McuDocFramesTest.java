/*
 * Builds the Docs & Resources window for an MCU and checks what it shows. Each test points the
 * finder database (DbUtils) and MxSystem at the project's resources. It turns a reference name
 * into a part number with DbUtils.getRpnOfRefName and passes it in an McuInfo to
 * McuDocFrames.getFrameManager. The first test reads the window's section titles and text; the
 * second opens two windows under one parent and closes one of them. Frames are built and inspected
 * on the event thread through invokeAndWait.
 */
package com.st.microxplorer.maingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.st.components.util.ApplicationProperties;
import com.st.microxplorer.mcufinder.db.DbUtils;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.gui.ApiFinderProperties;
import com.st.microxplorer.mxsystem.MxSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTaskPane;
import org.junit.Test;

/**
 * Help > Docs & Resources: the documents of the loaded MCU, as the menu item opens them
 * (McuDocFrames with the part number of the loaded MCU). Needs a display (Xvfb).
 */
public class McuDocFramesTest {

	/**
	 * Walks the component tree depth first, adding each JXTaskPane title and the whole document
	 * text of each JTextPane, so titles come out in tree order.
	 */
	private static void collect(Container container, List<String> titles, StringBuilder text) throws Exception {
		for (Component child : container.getComponents()) {
			if (child instanceof JXTaskPane) {
				titles.add(((JXTaskPane) child).getTitle());
			}
			if (child instanceof JTextPane) {
				JTextPane pane = (JTextPane) child;
				text.append(pane.getDocument().getText(0, pane.getDocument().getLength()));
			}
			if (child instanceof Container) {
				collect((Container) child, titles, text);
			}
		}
	}

	@Test
	public void docsAndResourcesListsTheDocumentsOfTheLoadedMcu() throws Exception {
		// A fresh home folder and DEBUGDIR are set before the database setup that follows.
		System.setProperty("user.home", Files.createTempDirectory("mxhome").toString());
		System.setProperty("DEBUGDIR", new File("").getAbsolutePath());
		McuFinderGlobals.setMode(1);
		DbUtils.setDataBasePath(ApplicationProperties.getDataBaseInstallationPath());
		DbUtils.setUpdatableDataBasePath(ApiFinderProperties.getDbPath());
		MxSystem.setDataBasePath(new File("src/main/resources/db").getAbsolutePath() + "/", true);
		MxSystem sys = MxSystem.getMxSystem();
		sys.setMxCubeVersion("");
		assertTrue(sys.createV3NewConfig("", "STM32F401RETx", "", "STM32F401RETx"));

		McuInfo mcuInfo = new McuInfo();
		// The window is built from the part number that DbUtils finds for the loaded MCU's
		// reference name, STM32F401RETx.
		mcuInfo.setRPN(DbUtils.getRpnOfRefName(MxSystem.getMxMcu().getName()));
		List<String> titles = new ArrayList<>();
		StringBuilder text = new StringBuilder();
		SwingUtilities.invokeAndWait(() -> {
			try {
				McuDocFrame frame = McuDocFrames.getFrameManager(new JFrame(), new JPanel(), mcuInfo);
				assertEquals("STM32F401RE Technical Docs", frame.getTitle());
				collect(frame.getContentPane(), titles, text);
				frame.dispose();
			} catch (Exception e) {
				// Wrapped because invokeAndWait takes a Runnable, which cannot throw checked
				// exceptions such as the BadLocationException collect may raise.
				throw new RuntimeException(e);
			}
		});
		// Titles are listed in the order the panes appear in the window.
		assertEquals("[Datasheet, Reference manual, Programming manual]", titles.toString());
		String all = text.toString();
		assertTrue(all, all.contains("DS10086") && all.contains("(version 3.0)"));
		assertTrue(all, all.contains("RM0368") && all.contains("PM0214"));
		// the datasheet of the other shipped MCU is not listed
		assertFalse(all, all.contains("DS9716"));
	}

	/** Closing the docs window of one MCU leaves the docs window of the other MCU open */
	@Test
	public void closingOneDocsWindowKeepsTheOthers() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("mxhome").toString());
		System.setProperty("DEBUGDIR", new File("").getAbsolutePath());
		McuFinderGlobals.setMode(1);
		DbUtils.setDataBasePath(ApplicationProperties.getDataBaseInstallationPath());
		DbUtils.setUpdatableDataBasePath(ApiFinderProperties.getDbPath());
		MxSystem.setDataBasePath(new File("src/main/resources/db").getAbsolutePath() + "/", true);
		McuInfo re = new McuInfo();
		// One McuInfo per MCU, each built from its own part number, so each gets its own window.
		re.setRPN(DbUtils.getRpnOfRefName("STM32F401RETx"));
		McuInfo cc = new McuInfo();
		cc.setRPN(DbUtils.getRpnOfRefName("STM32F401CCUx"));
		SwingUtilities.invokeAndWait(() -> {
			JFrame parent = new JFrame();
			McuDocFrame reFrame = McuDocFrames.getFrameManager(parent, new JPanel(), re);
			McuDocFrame ccFrame = McuDocFrames.getFrameManager(parent, new JPanel(), cc);
			// Both frames share one parent and are packed, which makes them displayable before one
			// of them is closed.
			reFrame.pack();
			ccFrame.pack();
			// Closing the CC frame must dispose only that frame; the RE frame stays displayable
			// and stays in the McuDocFrames frame list.
			ccFrame.dispatchEvent(new WindowEvent(ccFrame, WindowEvent.WINDOW_CLOSING));
			assertFalse(ccFrame.isDisplayable());
			assertTrue(reFrame.isDisplayable());
			assertTrue(McuDocFrames.getFrameList().contains(reFrame));
			// Disposed at the end so the window does not stay open after the test.
			reFrame.dispose();
		});
	}
}
