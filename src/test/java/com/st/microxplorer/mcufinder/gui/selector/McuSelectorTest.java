/*
 * Shows one MCU selector panel for the whole class, over the database that SelectorTestSupport
 * prepares, and exercises it in three ways: printed "selector" commands, an Excel export of the
 * result table that is read back with Apache POI, and keystrokes typed into the part number field
 * with java.awt.Robot. The panel and the filter state in DbMcus are shared by every test, so each
 * test runs "selector reset" to bring the list back to all four MCUs.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.mcufinder.gui.mcuselector.McuMultiScanPanel;

import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.DbMcusJson;
import com.st.microxplorer.mcufinder.db.McuExtendedFiltersManager;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

public class McuSelectorTest {

	/**
	 * Static so that the export test and the typing test can reach the same panel that
	 * openSelector put on screen.
	 */
	private static McuMultiScanPanel selector;

	@BeforeClass
	public static void openSelector() throws Exception {
		SelectorTestSupport.setUpDatabase();
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame("MCU selector");
			selector = new McuMultiScanPanel(frame);
			frame.setContentPane(selector);
			frame.pack();
			frame.setVisible(true);
		});
	}

	private static List<String> lines(String printed) {
		// The separator absorbs spaces and carriage returns around each newline, so "A \r\nB\n"
		// gives [A, B].
		return Arrays.asList(printed.trim().split("\\s*\\n\\s*"));
	}

	@Test
	public void peripheralFilterShrinksTheMcuList() throws Exception {
		assertEquals(Arrays.asList("STM32F401CCUx", "STM32F401RETx", "STM32F411RETx", "STM32MP151AAAx"), lines(SelectorTestSupport.run("selector list mcus")));
		SelectorTestSupport.run("selector list peripherals");
		// Only STM32F411RETx has at least four SPI; the export test finds this criterion written
		// as ">= 4".
		SelectorTestSupport.run("selector set peripheral SPI 4");
		assertEquals(Arrays.asList("STM32F411RETx"), lines(SelectorTestSupport.run("selector list mcus")));
		SelectorTestSupport.run("selector reset");
		assertEquals(4, lines(SelectorTestSupport.run("selector list mcus")).size());
	}

	@Test
	public void exportWritesTheShownRowsAndTheCriteria() throws Exception {
		SelectorTestSupport.run("selector set peripheral SPI 4");
		final File file = File.createTempFile("mcus", ".xlsx");
		DbMcus db = DbMcus.getDbManager();
		// The anonymous subclass returns the temporary file from chooseFile, so the export writes
		// to a known path. The arguments pass the current DbMcus filter state, so the Criteria
		// sheet reflects the SPI filter set above.
		SwingUtilities.invokeAndWait(() -> new ExcelExport(selector) {
			@Override
			protected File chooseFile() {
				return file;
			}
		}.exportResults("MCUs", DbMcusJson.getDbDate(), selector.getResultTable(), Arrays.asList("*"), db.getSearchPNText(),
				db.getSelectedValues(), db.getFilteredValues(), db.getRangeFiltersMap(), db.getSlidersThumbValues(),
				db.getFilteredPeriphs(), db.getSelectablePeripherals(), McuExtendedFiltersManager.getFiltersMap()));
		// The file already holds the filtered rows, so the reset can run before the checks and
		// still leave the full list for later tests.
		SelectorTestSupport.run("selector reset");

		try (Workbook workbook = new XSSFWorkbook(file)) {
			Sheet mcus = workbook.getSheet("MCUs");
			// One header row plus the single MCU that the SPI filter leaves.
			assertEquals(2, mcus.getPhysicalNumberOfRows());
			assertEquals("Part No", mcus.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Reference", mcus.getRow(0).getCell(1).getStringCellValue());
			assertEquals("STM32F411RETx", mcus.getRow(1).getCell(1).getStringCellValue());
			Sheet criteria = workbook.getSheet("Criteria");
			boolean spi = false;
			// Looks through every Criteria row for SPI in the first cell together with ">= 4" in
			// the second.
			for (Row row : criteria) {
				spi |= "SPI".equals(row.getCell(0).getStringCellValue()) && ">= 4".equals(row.getCell(1).getStringCellValue());
			}
			assertTrue("SPI criterion exported", spi);
		}
	}

	@Test
	public void partNumberIsTypedKeyByKey() throws Exception {
		// The text component is the editor of the auto-complete combo box inside the part number
		// search panel.
		JTextComponent field = (JTextComponent) selector.getFilterPanel().getSearchPNPanel().getAutoCompleteCB().getEditor().getEditorComponent();
		// The field needs focus so that the Robot key events reach it and not another component.
		SwingUtilities.invokeAndWait(field::requestFocusInWindow);
		Robot robot = new Robot();
		// The 100 ms delay between events, and waitForIdle after each key, let the event queue
		// handle one keystroke before the next one arrives.
		robot.setAutoDelay(100);
		for (int key : new int[] { KeyEvent.VK_4, KeyEvent.VK_0, KeyEvent.VK_1 }) {
			robot.keyPress(key);
			robot.keyRelease(key);
			robot.waitForIdle();
		}
		assertEquals("401", field.getText());
		// Typing "401" narrows the list to the two F401 parts, so the filter follows keystrokes as
		// well as commands.
		assertEquals(Arrays.asList("STM32F401CCUx", "STM32F401RETx"), lines(SelectorTestSupport.run("selector list mcus")));
		SelectorTestSupport.run("selector reset");
	}
}
