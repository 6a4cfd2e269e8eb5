package com.st.microxplorer.pinoutcompatible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.st.components.util.CommandLineManager;
import com.st.microxplorer.mcufinder.db.DbUtils;
import com.st.microxplorer.mcufinder.gui.ApiFinderProperties;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The search the "list compatible mcus" command runs, over the shipped database.
 */
public class PinoutCompatibleSearchTest {

	private static final String DB = new File("src/main/resources/db").getAbsolutePath() + "/";

	@BeforeClass
	public static void setUpDatabase() throws Exception {
		// A fresh user folder, set before the database paths are computed.
		System.setProperty("user.home", Files.createTempDirectory("compatible-home").toString());
		System.setProperty("DEBUGDIR", new File("").getAbsolutePath());
		MxSystem.setDataBasePath(DB, true);
		DbUtils.setUpdatableDataBasePath(ApiFinderProperties.getDbPath());
		MxSystem.getMxSystem().setMxCubeVersion("");
	}

	/**
	 * Each result is "refname level". The search is cleaned up after each call because it runs
	 * twice in one test.
	 */
	private static List<String> search() throws Exception {
		PinoutCompatibleSearch search = new PinoutCompatibleSearch(MxSystem.getMxMcu());
		List<String> found = new ArrayList<>();
		for (CompatibleMcu mcu : search.search(DB)) {
			found.add(mcu.getMcuInfo().getRefName() + " " + mcu.getCompatibleLevel());
		}
		search.doCleanUp();
		return found;
	}

	@Test
	public void listsTheMcusThatCanHostThePinout() throws Exception {
		assertTrue(MxSystem.getMxSystem().createV3NewConfig("", "STM32F401RETx", "", "STM32F401RETx"));
		assertTrue(CommandLineManager.runCommand("set mode USART2 Asynchronous"));
		// the other package has USART2 on other pins (remapped); the MPU lacks system pins
		assertEquals(List.of("STM32F401CCUx " + CompatibleMcu.LEVEL_SIGNAL_REMAPPING), search());
		// a pin locked by the user must keep its position, which the other package does not offer
		assertTrue(CommandLineManager.runCommand("set pin PA5 GPIO_Output"));
		// Locking PA5 leaves no compatible MCU at all.
		assertEquals(List.of(), search());
	}
}
