/*
 * Before each test, configures STM32F401RETx through commands (TIM2 PWM channel 1, PA5 as output,
 * USART2 asynchronous, a prescaler and a baud rate) and saves the result to a temporary .ioc file.
 * Each test then opens a new configuration on another MCU and imports that file through a fixed
 * sequence of MxSystem calls. The tests check which pins and parameters survive the import and
 * what is reported when the target lacks an IP. The current MCU is shared state, read through
 * MxSystem.getMxMcu().
 */
package com.st.microxplorer.mxsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.st.components.util.CommandLineManager;
import com.st.microxplorer.importproject.ImportIPSettingOption;
import com.st.microxplorer.mcu.Mcu;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Import of a saved configuration into another MCU, run as MainPanel.exportMcuConfig runs it.
 */
public class ImportProjectTest {

	/**
	 * Absolute database folder with a trailing separator, handed to setDataBasePath.
	 */
	private static final String DB = new File("src/main/resources/db").getAbsolutePath() + "/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MxSystem sys;
	private String ioc;

	@Before
	public void saveConfiguration() throws Exception {
		MxSystem.setDataBasePath(DB, true);
		sys = MxSystem.getMxSystem();
		sys.setMxCubeVersion("");
		// Each setup step is asserted, so a broken setup fails here and not later in the import
		// checks.
		assertTrue(sys.createV3NewConfig("", "STM32F401RETx", "", "STM32F401RETx"));
		assertTrue(CommandLineManager.runCommand("set mode TIM2 \"PWM Generation1 CH1\""));
		assertTrue(CommandLineManager.runCommand("set pin PA5 GPIO_Output"));
		assertTrue(CommandLineManager.runCommand("set ip parameters TIM2 Prescaler 100"));
		assertTrue(CommandLineManager.runCommand("set mode USART2 Asynchronous"));
		assertTrue(CommandLineManager.runCommand("set ip parameters USART2 BaudRate 9600"));
		ioc = tmp.newFile("saved.ioc").getPath();
		// Saving takes two calls on the same path: startSaveConfig, then completeSaveConfig with
		// the current MCU. Both must return true.
		assertTrue(sys.startSaveConfig(ioc));
		assertTrue(sys.completeSaveConfig(MxSystem.getMxMcu()));
	}

	/** @return the import options by IP, once imported into a new configuration of mcuName */
	private Map<String, ImportIPSettingOption> importInto(String mcuName) {
		// The new configuration replaces the current MCU, so getMxMcu() refers to the target MCU
		// from here on.
		assertTrue(sys.createV3NewConfig("", mcuName, "", mcuName));
		// The calls run in this order: read the general options, analyse the saved file, choose
		// automatic import, import, complete. The result of the first call is discarded.
		sys.getImportGPSettingOptions();
		assertTrue(sys.analyseImportConfig(ioc, true));
		sys.setAutoImport();
		sys.doImportConfig();
		sys.completeImportConfig();
		// Options are keyed by IP name; if a name appears twice, the later option wins.
		Map<String, ImportIPSettingOption> options = new HashMap<>();
		for (ImportIPSettingOption option : sys.getImportIPOptions()) {
			options.put(option.getName(), option);
		}
		return options;
	}

	@Test
	public void importKeepsTheSettingsBothMcusHave() {
		// STM32F401CCUx has every IP and pin used here, so all settings carry over, including TIM2
		// channel 1 on PA0.
		importInto("STM32F401CCUx");
		assertTrue(sys.isSuccessed());
		Mcu mcu = MxSystem.getMxMcu();
		assertEquals("STM32F401CCUx", mcu.getName());
		assertEquals("GPIO_Output", mcu.getPin("PA5").getMappedSignal());
		assertEquals("TIM2_CH1", mcu.getPin("PA0").getMappedSignal());
		assertEquals("100", mcu.getIP("TIM2").getParameterValue("Prescaler", null));
		assertEquals("9600", mcu.getIP("USART2").getParameterValue("BaudRate", null));
	}

	@Test
	public void importOntoAnMcuWithoutTheIpReportsIt() {
		Map<String, ImportIPSettingOption> options = importInto("STM32MP151AAAx");
		// The import reports failure because one IP could not be placed, yet the settings that fit
		// are still applied.
		assertFalse(sys.isSuccessed());
		// TIM2 is not on this MCU: reported, not imported; the pin and USART2 settings are kept
		assertNull(options.get("TIM2").getCheckedOpt());
		assertEquals("GPIO_Output", MxSystem.getMxMcu().getPin("PA5").getMappedSignal());
		assertEquals("9600", MxSystem.getMxMcu().getIP("USART2").getParameterValue("BaudRate", null));
		// getIP returns null for an IP that the MCU does not have.
		assertNull(MxSystem.getMxMcu().getIP("TIM2"));
	}

	/** A user define saved without a value is left out; the other defines are imported */
	@Test
	public void aDefineWithoutValueKeepsTheOtherDefines() {
		// A LinkedHashMap keeps insertion order, so toString gives a predictable order. USE_DEBUG
		// is given an empty value.
		LinkedHashMap<String, String> defines = new LinkedHashMap<>();
		defines.put("BUFFER_SIZE", "64");
		defines.put("USE_DEBUG", "");
		sys.setDefines(defines);
		// Saves again over the same .ioc file written in saveConfiguration, now carrying the
		// defines.
		assertTrue(sys.startSaveConfig(ioc));
		assertTrue(sys.completeSaveConfig(MxSystem.getMxMcu()));
		importInto("STM32F401CCUx");
		assertEquals("{BUFFER_SIZE=64}", sys.getDefines().toString());
	}
}
