/*
 * Shows the board selector panel in a visible frame over the database that SelectorTestSupport
 * prepares. The test then drives the panel through printed "boardselector" commands and compares
 * the board list each command prints. The vendor and search filters persist in the panel between
 * commands, so a reset comes before each new filter.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.mcufinder.gui.boardselector.BoardMultiScanPanel;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class BoardSelectorTest {

	@BeforeClass
	public static void openSelector() throws Exception {
		SelectorTestSupport.setUpDatabase();
		// invokeAndWait builds and shows the frame on the event thread and blocks until it is
		// done, so the commands below find the panel in place.
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame("Board selector");
			frame.setContentPane(new BoardMultiScanPanel(frame));
			frame.pack();
			frame.setVisible(true);
		});
	}

	@Test
	public void vendorAndPartNumberFiltersSelectTheBoards() throws Exception {
		// With no filter, the output holds both boards, one per line; trim drops the trailing
		// newline before the comparison.
		assertEquals("ACME-F401CC-MINI\nNUCLEO-F401RE", SelectorTestSupport.run("boardselector list boards").trim());
		assertTrue(SelectorTestSupport.run("boardselector list vendors").contains("Acme Boards=false,STMicroelectronics=false"));

		SelectorTestSupport.run("boardselector set vendor STMicroelectronics");
		assertEquals("NUCLEO-F401RE", SelectorTestSupport.run("boardselector list boards").trim());

		// Clears the vendor chosen above so that the search below is not combined with it.
		SelectorTestSupport.run("boardselector reset");
		SelectorTestSupport.run("boardselector search ACME");
		assertEquals("ACME-F401CC-MINI", SelectorTestSupport.run("boardselector list boards").trim());

		// an unknown part number leaves no board
		SelectorTestSupport.run("boardselector reset");
		SelectorTestSupport.run("boardselector search XYZ-UNKNOWN");
		assertEquals("", SelectorTestSupport.run("boardselector list boards").trim());
	}
}
