/*
 * Runs the cross selector against the shipped cross-reference database. Remote MCU details come
 * from a local HTTP service started by XselWebServiceStub, whose URL template with a %d
 * placeholder is passed to CrossReferenceRemoteDb through a system property. The local database is
 * reached through CrossReferenceDbSqlite's static getDbManager; missingDatabaseIsReported swaps
 * its paths and restores them in finally. The other tests check smaller parts on their own:
 * version parsing, a cell renderer, the undo history and the saved-cart menu.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.st.microxplorer.mcufinder.crossselector.core.CrossReferenceRemoteDb;
import com.st.microxplorer.mcufinder.crossselector.core.CrossSelectorPresenter;
import com.st.microxplorer.mcufinder.crossselector.core.WebServiceXsIssueException;
import com.st.microxplorer.mcufinder.crossselector.gui.CompareTableModel;
import com.st.microxplorer.mcufinder.crossselector.gui.CrossMcuCompareUi;
import com.st.microxplorer.mcufinder.crossselector.gui.PaddingCellRenderer;
import com.st.microxplorer.mcufinder.db.crossselector.CrdbException;
import com.st.microxplorer.mcufinder.db.crossselector.CrdbVersion;
import com.st.microxplorer.mcufinder.db.crossselector.CrossMcuLabel;
import com.st.microxplorer.mcufinder.db.crossselector.CrossReferenceDbSqlite;
import com.st.microxplorer.mcufinder.db.crossselector.McuVendor;
import com.st.microxplorer.mcufinder.db.crossselector.UndoRedoManager;
import com.st.microxplorer.mcufinder.stub.XselWebServiceStub;
import com.st.microxplorer.mcufinder.util.LoadOrDeletePopupMenu;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Cross selector on the shipped cross-reference database, the other vendor's MCUs being described by
 * the local MCU-details service.
 */
public class CrossSelectorTest {

	private static HttpServer service;

	@BeforeClass
	public static void startService() throws Exception {
		SelectorTestSupport.setUpDatabase();
		service = XselWebServiceStub.start(0, new File(XselWebServiceStub.DEFAULT_DATA));
		System.setProperty(CrossReferenceRemoteDb.WEB_SERVICE_URL_PROPERTY,
				"http://127.0.0.1:" + service.getAddress().getPort() + "/api/mcus/%d");
	}

	@AfterClass
	public static void stopService() {
		service.stop(0);
	}

	/**
	 * Lists the vendor's labels and returns the one with the given refname. It fails the test when
	 * none matches instead of returning null.
	 */
	private static CrossMcuLabel label(String vendor, String refname) throws CrdbException {
		CrossReferenceDbSqlite crdb = CrossReferenceDbSqlite.getDbManager();
		for (CrossMcuLabel label : crdb.listCrossMcuLabels(crdb.findVendorByName(vendor))) {
			if (label.getRefname().equals(refname)) {
				return label;
			}
		}
		throw new AssertionError(refname + " not listed");
	}

	/**
	 * Searches depth first and returns the first component of the requested type, or null. It is
	 * used both on the selector panel and on showing dialog windows.
	 */
	private static <T> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			T found = (c instanceof Container) ? find((Container) c, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void otherVendorMcuGetsOwnCandidatesRanked() throws Exception {
		JFrame frame = new JFrame("Cross selector");
		JPanel mainPanel = new JPanel();
		// The listener passed to the presenter does nothing. Initialization is awaited before any
		// event is sent.
		CrossSelectorPresenter presenter = CrossSelectorPresenter.getInstance(mainPanel, evt -> { }, frame);
		frame.setContentPane(mainPanel);
		presenter.ensureInitIsDone();

		// as the pick-list does when the user chooses the other vendor's MCU
		presenter.propertyChange(new PropertyChangeEvent(this, "NEW_PRIOR_MCU", null, label("Acme Semiconductor", "AC32M4F512")));

		CompareTableModel table = (CompareTableModel) find(mainPanel, CrossMcuCompareUi.class).getCompareJTable().getModel();
		// The prior MCU's name heads column 4, and the candidates begin at
		// getFirstCandidateColumn.
		assertEquals("AC32M4F512", table.getColumnName(4));
		// The candidates follow, best ratio first: the LQFP64 part with the same memories leads
		List<String> ranked = new ArrayList<>();
		List<Float> ratios = new ArrayList<>();
		for (int col = CompareTableModel.getFirstCandidateColumn(); col < table.getColumnCount(); col++) {
			ranked.add(table.getCrossMcuAt(col).getRefname());
			ratios.add(table.getCrossMcuAt(col).getMatchingRatio());
		}
		assertEquals(Arrays.asList("STM32F401RETx", "STM32F401CCUx"), ranked);
		// The ratios must strictly decrease, and the second candidate must still score above zero.
		assertTrue(ratios.toString(), ratios.get(0) > ratios.get(1) && ratios.get(1) > 0.0f);
	}

	@Test
	public void unknownPartNumberIsNotFound() throws Exception {
		// The local database returns null for an unknown refname. The remote lookup instead
		// throws, carrying the service's "no such mcu" message.
		assertNull(CrossReferenceDbSqlite.getDbManager().findCrossMcuByRefname("NO-SUCH-MCU"));

		McuVendor vendor = CrossReferenceDbSqlite.getDbManager().findVendorByName("Acme Semiconductor");
		CrossReferenceRemoteDb remote = new CrossReferenceRemoteDb(new JPanel(), CrossReferenceDbSqlite.getDbManager().getVersion());
		try {
			remote.findCrossMcuByLabel(new CrossMcuLabel(9999, "NO-SUCH-MCU", "LQFP64", vendor));
			fail("an unknown MCU must be reported");
		} catch (WebServiceXsIssueException e) {
			assertEquals("no such mcu", e.getMessage());
		}
	}

	@Test
	public void missingDatabaseIsReported() throws Exception {
		// The reset is announced to this test only, not to the cross selector window
		CrossReferenceDbSqlite crdb = CrossReferenceDbSqlite.getDbManager("missingDatabaseTest", evt -> { });
		// The current path and sub-path are saved so that the finally block can restore them.
		String path = CrossReferenceDbSqlite.getDbFile().getPath();
		String subPath = CrossReferenceDbSqlite.getDbFile().getSubPath();
		// The empty temporary directory holds no crdb.db. resetConnection makes the next call open
		// the database from the new path, so getVersion reports the missing file.
		CrossReferenceDbSqlite.setDbPaths(Files.createTempDirectory("no-crdb").toString(), "/mcu/cs/");
		crdb.resetConnection();
		try {
			crdb.getVersion();
			fail("a missing cross-reference database must be reported");
		} catch (CrdbException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("crdb.db"));
		} finally {
			CrossReferenceDbSqlite.setDbPaths(path, subPath);
			// The connection is reopened on the restored path so that later tests see the shipped
			// database again.
			crdb.resetConnection();
		}
	}

	@Test
	public void badVersionStringIsRefused() throws Exception {
		// A non-numeric part, an empty string, an empty middle part and null must each throw
		// CrdbException.
		for (String bad : new String[] { "1.x", "", "1..2", null }) {
			try {
				new CrdbVersion(bad);
				fail("accepted " + bad);
			} catch (CrdbException e) {
				// expected
			}
		}
		// Parts compare as numbers, so "1.10" is later than "1.9", unlike a string comparison.
		// "1.2" and "1.2.0" compare equal.
		assertTrue(new CrdbVersion("1.10").compareTo(new CrdbVersion("1.9")) > 0);
		assertEquals(0, new CrdbVersion("1.2").compareTo(new CrdbVersion("1.2.0")));
	}

	@Test
	public void unselectedCellTextDiffersFromRowBackground() {
		JTable table = new JTable(2, 1);
		for (int row = 0; row < 2; row++) {
			// Both rows are rendered unselected and unfocused, so the check holds for each row's
			// background.
			Component cell = new PaddingCellRenderer().getTableCellRendererComponent(table, "64 KB", false, false, row, 0);
			assertNotEquals("row " + row, cell.getBackground(), cell.getForeground());
		}
	}

	@Test
	public void newStateAfterUndoKeepsUndoneStateInFullHistory() {
		// Undo from "second" returns "first". Adding "third" at that point and undoing again
		// returns "first", so the new state follows the one undo reached.
		UndoRedoManager<String> history = new UndoRedoManager<>(2, "first");
		history.addState("second");
		assertEquals("first", history.undo());
		history.addState("third");
		assertEquals("first", history.undo());
	}

	@Test
	public void deletedSavedCartLeavesNoRowInLoadMenu() throws Exception {
		LoadOrDeletePopupMenu menu = new LoadOrDeletePopupMenu(new TreeSet<>(Arrays.asList("cart1", "cart2")), null, null);
		// the user confirms the deletion
		Timer confirm = new Timer(100, e -> {
			for (Window window : Window.getWindows()) {
				JOptionPane pane = window.isShowing() ? find(window, JOptionPane.class) : null;
				if (pane != null) {
					pane.setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		confirm.start();
		try {
			assertTrue(menu.deleteItemFromMenu("cart1"));
		} finally {
			// The timer is stopped in finally so it never keeps firing after the deletion, whether
			// the assertion passes or not.
			confirm.stop();
		}
		// Two components remain and every one is named cart2, so nothing of the deleted cart1 is
		// left in the menu.
		assertEquals(2, menu.getComponentCount());
		for (Component item : menu.getComponents()) {
			assertEquals("cart2", item.getName());
		}
	}
}
