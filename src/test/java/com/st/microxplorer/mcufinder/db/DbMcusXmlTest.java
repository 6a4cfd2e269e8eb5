package com.st.microxplorer.mcufinder.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

/**
 * Reads a families.xml (a document without namespace) through the MCU finder's XML database.
 */
public class DbMcusXmlTest {

	@Test
	public void familiesFileGivesTheMcuList() throws Exception {
		// toURI keeps paths with spaces readable. The folder holding the resource becomes the
		// database folder.
		File dir = new File(DbMcusXmlTest.class.getResource("/xmlbinding/families/families.xml").toURI()).getParentFile();
		DbMcusXml.setDbPaths(dir.getPath(), "");

		// The asserts below read get(0) and get(1), so they rely on the order getAllMcus returns.
		List<McuInfo> mcus = new DbMcusXml("STM32").getAllMcus();

		// the MCU without RefName is left out
		assertEquals(2, mcus.size());
		McuInfo first = mcus.get(0);
		assertEquals("STM32F4", first.getFamilyName());
		assertEquals("STM32F401", first.getSubFamilyName());
		assertEquals("LQFP64", first.getPackName());
		assertEquals("STM32F401RETx", first.getRPN());
		assertEquals("ARM Cortex-M4 + ARM Cortex-M0+", first.getCore());
		assertEquals(84, first.getFrequency());
		assertEquals(512, first.getFlashSize());
		// A delta of 0.0 asks for an exact match.
		assertEquals(3.6, first.getVoltage_max(), 0.0);
		assertEquals(1, first.getPeriphsInfo().size());
		assertEquals(3, first.getPeriphsInfo().get(0).getMaxOccur());
		// The two MCUs differ in whether they are visible.
		assertTrue(first.isMxVisible());

		McuInfo second = mcus.get(1);
		assertEquals("STM32F401CC", second.getRPN());
		assertFalse(second.isMxVisible());
	}
}
