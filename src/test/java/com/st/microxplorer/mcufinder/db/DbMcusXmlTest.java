/*
 * Checks the MCU finder's two database readers: DbMcusXml on a families document from the test
 * resources, and DbMcusJson on small JSON files written to temporary directories. Each reader
 * takes its location from a static setDbPaths call, so every test sets the path before
 * constructing the reader.
 */
package com.st.microxplorer.mcufinder.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * Reads a families.xml (a document without namespace) through the MCU finder's XML database.
 */
public class DbMcusXmlTest {

	@Test
	public void familiesFileGivesTheMcuList() throws Exception {
		// setDbPaths is given the directory that holds families.xml, not the file itself.
		File dir = new File(DbMcusXmlTest.class.getResource("/xmlbinding/families/families.xml").toURI()).getParentFile();
		DbMcusXml.setDbPaths(dir.getPath(), "");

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
		assertEquals(3.6, first.getVoltage_max(), 0.0);
		assertEquals(1, first.getPeriphsInfo().size());
		// The first MCU lists one peripheral entry, whose maximum occurrence is 3.
		assertEquals(3, first.getPeriphsInfo().get(0).getMaxOccur());
		assertTrue(first.isMxVisible());

		McuInfo second = mcus.get(1);
		assertEquals("STM32F401CC", second.getRPN());
		// The second MCU is listed but not visible in the tool.
		assertFalse(second.isMxVisible());
	}

	@Test
	public void singlePackageMcusStayBesideSubpackageOnes() throws Exception {
		// Two entry shapes are mixed: one MCU nests its refname and package under subpackages, the
		// other gives them flat with the package as a one-element array. Both must produce an MCU
		// and a features entry.
		File dir = Files.createTempDirectory("mcus-json").toFile();
		Files.write(new File(dir, "mcusFeaturesAndDescription.json").toPath(), ("{\"success\": true, \"MCUs\": ["
				+ "{\"RPN\": \"STM32F401RE\", \"subpackages\": [{\"refname\": \"STM32F401RETx\", \"package\": \"LQFP64\", \"iONb\": \"50\"}]},"
				+ "{\"RPN\": \"STM32F401CC\", \"refname\": \"STM32F401CCUx\", \"package\": [\"UFQFPN48\"]}]}").getBytes("UTF-8"));
		DbMcusJson.setDbPaths(dir.getPath(), "");

		DbMcusJson db = new DbMcusJson();

		assertEquals(2, db.getAllMcus().size());
		assertEquals(2, db.getMcusFeaturesList().size());
		assertEquals("UFQFPN48", db.getAllMcus().get(1).getPackName());
	}

	@Test
	public void downloadWithoutSuccessFlagKeepsTheDatabase() throws Exception {
		File dir = Files.createTempDirectory("mcus-json").toFile();
		File standard = new File(dir, "mcusFeaturesAndDescription.json");
		Files.write(standard.toPath(), "{\"success\": true, \"MCUs\": [{\"RPN\": \"STM32F401CC\", \"package\": [\"UFQFPN48\"]}]}".getBytes("UTF-8"));
		// A file named like a download in progress lies beside the real file and has no success
		// flag. With temp file mode on, it is rejected, isTempFileOk reports false, and the one
		// MCU still comes from the real file, which stays unchanged on disk.
		Files.write(new File(dir, "mcusFeaturesAndDescription.json._tmp_").toPath(), "{\"MCUs\": []}".getBytes("UTF-8"));
		DbMcusJson.setDbPaths(dir.getPath(), "");
		DbMcusJson.getDbFile().setTempFileMode(true);

		assertEquals(1, new DbMcusJson().getAllMcus().size());
		assertFalse(DbMcusJson.getDbFile().isTempFileOk());
		assertTrue(new String(Files.readAllBytes(standard.toPath()), "UTF-8").contains("STM32F401CC"));
	}
}
