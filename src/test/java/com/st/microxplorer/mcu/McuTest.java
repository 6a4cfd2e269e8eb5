/*
 * Drives MCU configuration through the same command strings the script interface runs, on the
 * database under src/main/resources/db. configure builds one reference setup and assertConfigured
 * reads it back, so saving, loading and script replay are all measured against the same values.
 * Saving takes two calls, startSaveConfig with the path and then completeSaveConfig with the MCU.
 * The current MCU is fetched from MxSystem.getMxMcu after each step rather than kept in a field.
 */
package com.st.microxplorer.mcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.st.components.util.CommandLineManager;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The MCU jobs as the script commands run them: load an MCU, configure its NVIC, save and load a
 * configuration, replay an exported script.
 */
public class McuTest {

	/**
	 * The database path ends with a separator, and so does the other path passed to
	 * setDataBasePath in this class.
	 */
	private static final String DB = new File("src/main/resources/db").getAbsolutePath() + "/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MxSystem sys;

	/**
	 * setUp runs before each test. It restores the database path that
	 * reportsAModeFileNamingAMissingPort redirects, and the empty tool version that
	 * refusesAConfigurationSavedByANewerVersion changes.
	 */
	@Before
	public void setUp() {
		MxSystem.setDataBasePath(DB, true);
		sys = MxSystem.getMxSystem();
		sys.setMxCubeVersion("");
	}

	/**
	 * Returns the command's success flag. Tests assert true where the command must be accepted and
	 * false where it must be refused.
	 */
	private static boolean run(String command) {
		return CommandLineManager.runCommand(command);
	}

	private void newConfig(String mcu) {
		// The MCU name is passed in two of the four arguments; the other two stay empty.
		assertTrue(sys.createV3NewConfig("", mcu, "", mcu));
	}

	/** The configuration the other tests build on */
	private void configure() {
		newConfig("STM32F401RETx");
		assertTrue(run("set mode USART2 Asynchronous"));
		assertTrue(run("set pin PA5 GPIO_Output"));
		assertTrue(run("set gpio parameters PA5 PinState GPIO_PIN_SET"));
		assertTrue(run("set ip parameters USART2 BaudRate 9600"));
		assertTrue(run("nvic set_prioritygroup 2"));
		assertTrue(run("nvic enable USART2_IRQn"));
		assertTrue(run("nvic set_priority USART2_IRQn 3"));
		assertTrue(run("nvic set_subpriority USART2_IRQn 1"));
		// The DMA request must exist before its Mode parameter can be set.
		assertTrue(run("dma add USART2_RX"));
		assertTrue(run("dma set_param USART2_RX Mode DMA_CIRCULAR"));
	}

	/** The configuration of configure(), read back */
	private static void assertConfigured() {
		Mcu mcu = MxSystem.getMxMcu();
		assertEquals("9600", mcu.getIP("USART2").getParameterValue("BaudRate", null));
		assertEquals("Asynchronous", mcu.getIP("USART2").getModesSet().get(0).getInternalName());
		// PA2 is expected to carry USART2_TX although configure never sets PA2, so the signal is
		// placed by the mode command alone.
		assertEquals("USART2_TX", mcu.getPin("PA2").getMappedSignal());
		assertEquals("GPIO_Output", mcu.getPin("PA5").getMappedSignal());
		assertEquals("GPIO_PIN_SET", mcu.getPin("PA5").getGPIOParameterValue("PinState"));
		NVICService nvic = mcu.getNVICService();
		assertEquals("NVIC_PRIORITYGROUP_2", nvic.getPriorityGroup());
		NvicVector usart = nvic.getNvicVector("USART2_IRQn");
		assertTrue(usart.isEnabled());
		assertEquals(3, usart.getInterruptPreemptionPriority());
		assertEquals(1, usart.getInterruptSubPriority());
		UserDMARequest request = mcu.getDmaService().getUserRequests().get(0);
		assertEquals("USART2_RX", request.getRequestName());
		// The stream is not named in configure; DMA1_Stream5 is the flow the tool assigns to
		// USART2_RX.
		assertEquals("DMA1_Stream5", request.getFlowName());
		assertEquals("DMA_CIRCULAR", request.getRequestParameterValue("Mode"));
	}

	@Test
	public void loadsAnMcu() {
		newConfig("STM32F401RETx");
		Mcu mcu = MxSystem.getMxMcu();
		assertEquals("STM32F4", mcu.getFamily());
		assertEquals("LQFP64", mcu.getPackage());
		assertEquals("ARM Cortex-M4", mcu.getCore());
		assertNotNull(mcu.getGpioService());
		assertNotNull(mcu.getRCCService());
		assertNotNull(mcu.getNVICService());
		// There are two USART instances, and the first alternate pin listed for USART1_TX is PA9.
		// A new configuration holds one context.
		assertEquals(2, mcu.getIPs("USART").size());
		assertEquals("PA9", mcu.getSignal("USART1_TX").getAlternatePins().get(0).getName());
		assertEquals(1, mcu.getContexts().size());
	}

	@Test
	public void configuresTheNvic() {
		configure();
		assertConfigured();
		// with 2 bits of preemption priority, 3 is the largest one
		assertFalse(run("nvic set_priority USART2_IRQn 4"));
		// Disable is still accepted after the refused priority, and the vector then reports itself
		// not enabled.
		assertTrue(run("nvic disable USART2_IRQn"));
		assertFalse(MxSystem.getMxMcu().getNVICService().getNvicVector("USART2_IRQn").isEnabled());
	}

	@Test
	public void configuresTheGic() throws Exception {
		newConfig("STM32MP151AAAx");
		assertTrue(run("set mode USART2 Asynchronous"));
		assertTrue(run("gic enable USART2_IRQn"));
		assertTrue(run("gic set_triggering_mode USART2_IRQn IRQ_TYPE_EDGE_RISING"));
		// On this MCU the interrupt vectors are reached through the IP named GIC, cast to
		// GICService.
		GicVector vector = ((GICService) MxSystem.getMxMcu().getIP("GIC")).getGicVector("USART2_IRQn");
		assertTrue(vector.isEnabled());
		assertEquals("IRQ_TYPE_EDGE_RISING", vector.getTriggeringMode());

		// the setting of the peripheral's vector is saved and loaded back
		String ioc = tmp.newFile("mp1.ioc").getPath();
		assertTrue(sys.startSaveConfig(ioc));
		assertTrue(sys.completeSaveConfig(MxSystem.getMxMcu()));
		// Properties output escapes each colon with a backslash, hence the \\: in the Java
		// literal. The stored value has three fields, the last being the triggering mode.
		assertTrue(Files.readAllLines(new File(ioc).toPath()).contains("GIC.USART2_IRQn=true\\:true\\:IRQ_TYPE_EDGE_RISING"));
		// A fresh configuration before loading means the checked value comes from the file, not
		// from the session.
		newConfig("STM32MP151AAAx");
		assertTrue(sys.startLoadConfig(ioc));
		vector = ((GICService) MxSystem.getMxMcu().getIP("GIC")).getGicVector("USART2_IRQn");
		assertEquals("IRQ_TYPE_EDGE_RISING", vector.getTriggeringMode());
	}

	/** A vector saved with an empty triggering mode is loaded back enabled */
	@Test
	public void loadsAGicVectorSavedWithoutTriggeringMode() throws Exception {
		newConfig("STM32MP151AAAx");
		assertTrue(run("set mode USART2 Asynchronous"));
		assertTrue(run("gic enable USART2_IRQn"));
		File ioc = tmp.newFile("mp1.ioc");
		assertTrue(sys.startSaveConfig(ioc.getPath()));
		assertTrue(sys.completeSaveConfig(MxSystem.getMxMcu()));
		List<String> lines = Files.readAllLines(ioc.toPath());
		// Every saved line for the vector is rewritten with its third field emptied, and the file
		// is then loaded back.
		lines.replaceAll(line -> line.startsWith("GIC.USART2_IRQn=") ? "GIC.USART2_IRQn=true\\:true\\:" : line);
		assertTrue(lines.contains("GIC.USART2_IRQn=true\\:true\\:"));
		Files.write(ioc.toPath(), lines);
		newConfig("STM32MP151AAAx");
		assertTrue(sys.startLoadConfig(ioc.getPath()));
		GicVector vector = ((GICService) MxSystem.getMxMcu().getIP("GIC")).getGicVector("USART2_IRQn");
		assertTrue(vector.isEnabled());
		// The empty mode is loaded as an empty string while the vector stays enabled.
		assertEquals("", vector.getTriggeringMode());
	}

	@Test
	public void savesAndLoadsAConfiguration() throws Exception {
		configure();
		String ioc = tmp.newFile("demo.ioc").getPath();
		assertTrue(sys.startSaveConfig(ioc));
		assertTrue(sys.completeSaveConfig(MxSystem.getMxMcu()));
		newConfig("STM32F401RETx");
		assertTrue(sys.startLoadConfig(ioc));
		assertConfigured();
	}

	@Test
	public void exportedScriptReplaysTheConfiguration() throws Exception {
		configure();
		File script = tmp.newFile("export.txt");
		// The export's first line loads the MCU. Replay skips it because newConfig has already
		// loaded the MCU. The result of each replayed line is not asserted; only the final state
		// is checked.
		assertTrue(run("config export " + script.getPath()));
		List<String> lines = Files.readAllLines(script.toPath());
		assertEquals("load STM32F401RETx", lines.get(0));
		newConfig("STM32F401RETx");
		for (String line : lines.subList(1, lines.size())) {
			run(line);
		}
		assertConfigured();
	}

	/** The BSP of a pack (src/test/resources/thirdparty) set by script is exported and replayed */
	@Test
	public void exportedScriptReplaysAPackBsp() throws Exception {
		String packs = new File("src/test/resources/thirdparty").getAbsolutePath();
		newConfig("STM32F401RETx");
		// The pack directory is set again after the second newConfig, as the replay starts from a
		// fresh configuration.
		MxSystem.getMxMcu().setThirdPartyDbPath(packs, true);
		assertTrue(run("set mode USART2 Asynchronous"));
		assertTrue(run("pack enable Acme SensorPack 1.2.0 Sensors Board Temperature"));
		assertTrue(run("set mode Acme.SensorPack.1.2.0 Sensors Board"));
		assertTrue(run("set bsp Acme.SensorPack.1.2.0 TEMP_SENSOR Asynchronous USART2"));
		File script = tmp.newFile("pack.txt");
		assertTrue(run("config export " + script.getPath()));
		List<String> lines = Files.readAllLines(script.toPath());
		newConfig("STM32F401RETx");
		MxSystem.getMxMcu().setThirdPartyDbPath(packs, true);
		// Both the load line and the last line are skipped here. The last line is first checked
		// for its form, with the BSP arguments in double quotes, and then run with its success
		// asserted, which shows the parser accepts the quoted form.
		for (String line : lines.subList(1, lines.size() - 1)) {
			run(line);
		}
		assertEquals("set bsp Acme.SensorPack.1.2.0 \"TEMP_SENSOR\" \"Asynchronous\" \"USART2\"", lines.get(lines.size() - 1));
		assertTrue(run(lines.get(lines.size() - 1)));
	}

	/** A rule added at run time, without condition, applies to the next project loaded */
	@Test
	public void appliesACompatibilityRuleAddedAtRunTime() throws Exception {
		newConfig("STM32F401RETx");
		assertTrue(run("set mode TIM2 \"PWM Generation1 CH1\""));
		assertTrue(run("set pin PA0 TIM2_CH1"));
		String ioc = tmp.newFile("tim.ioc").getPath();
		assertTrue(sys.startSaveConfig(ioc));
		assertTrue(sys.completeSaveConfig(MxSystem.getMxMcu()));
		// The shared rule list is changed in place, so the three added rules are removed in
		// finally and later tests loading through sys never see them.
		List<com.st.microxplorer.db.Rule> rules = sys.getApplicableRules().getlistofRules();
		// Together the three rules move the timer channel from PA0 to PA1 and rename CH1 to CH2.
		// In each, $1 and $2 keep the captured text, so a value such as "xTIM2_CH1" becomes
		// "xTIM2_CH2". The two asserts after the load check both ends of the move.
		com.st.microxplorer.db.Rule signal = new com.st.microxplorer.db.Rule("", ".*\\.Signal", "(.*)TIM2_CH1", "$1TIM2_CH2", "__No_Separator", "");
		com.st.microxplorer.db.Rule pin = new com.st.microxplorer.db.Rule("", "PA0(.*)", "PA0(.*)", "PA1$1", "__No_Separator", "");
		com.st.microxplorer.db.Rule pinList = new com.st.microxplorer.db.Rule("", "Mcu\\.(.*)", "(.*)PA0(.*)", "$1PA1$2", "__No_Separator", "");
		rules.add(signal);
		rules.add(pin);
		rules.add(pinList);
		try {
			assertTrue(sys.startLoadConfig(ioc));
		} finally {
			rules.remove(signal);
			rules.remove(pin);
			rules.remove(pinList);
		}
		assertEquals("TIM2_CH2", MxSystem.getMxMcu().getPin("PA1").getMappedSignal());
		assertTrue(MxSystem.getMxMcu().getPin("PA0").isFree());
	}

	@Test
	public void reportsAnUnknownMcu() {
		// An unknown part number fails with MCU_FILE_NOT_FOUND and a message containing "unknown".
		assertFalse(sys.createV3NewConfig("", "STM32F999ZZTx", "", "STM32F999ZZTx"));
		assertEquals(ErrorCode.MCU_FILE_NOT_FOUND, MxSystem.getMxMcu().getErrorCode());
		assertTrue(MxSystem.getMxMcu().getError().contains("unknown"));
	}

	@Test
	public void reportsAModeFileNamingAMissingPort() {
		// This points the database at the badport test resources; setUp restores the real path for
		// the next test.
		MxSystem.setDataBasePath(new File("src/test/resources/badport").getAbsolutePath() + "/", true);
		assertFalse(sys.createV3NewConfig("", "STM32F4BADPORTx", "", "STM32F4BADPORTx"));
		assertTrue(MxSystem.getMxMcu().getError().contains("unknown port GPIOA"));
	}

	@Test
	public void refusesAConfigurationSavedByANewerVersion() throws Exception {
		File ioc = tmp.newFile("newer.ioc");
		try (FileWriter writer = new FileWriter(ioc)) {
			// The minimal file claims a much later tool version. With the tool's own version set
			// to 6.0.0, the load is refused with PROJECT_FILE_MORE_RECENT.
			writer.write("File.Version=6\nMcu.Name=STM32F401RETx\nMxCube.Version=99.0.0\n");
		}
		sys.setMxCubeVersion("6.0.0");
		assertFalse(sys.startLoadConfig(ioc.getPath()));
		assertEquals(ErrorCode.PROJECT_FILE_MORE_RECENT, MxSystem.getMxMcu().getErrorCode());
	}

	/** An IP named RCC that is not the RCC service saves the list of its parameters, so they load back */
	@Test
	public void savesAndLoadsTheParametersOfAPlainRccIp() {
		newConfig("STM32F401RETx");
		Mcu mcu = MxSystem.getMxMcu();
		// The IP is built directly rather than taken from the MCU. Its two parameters are saved
		// into a Properties object, and a second IP built the same way must load both back.
		IP rcc = new IP("RCC", "RCC", "");
		rcc.setMcu(mcu);
		rcc.getCurrentParameterValues().put("HSE_VALUE", "8000000");
		rcc.getCurrentParameterValues().put("HSI_VALUE", "16000000");
		java.util.Properties props = new java.util.Properties();
		rcc.saveConfigV3(props);
		IP again = new IP("RCC", "RCC", "");
		again.setMcu(mcu);
		again.loadConfigV3(props, mcu);
		assertEquals("8000000", again.getParameterValue("HSE_VALUE", null));
		assertEquals("16000000", again.getParameterValue("HSI_VALUE", null));
	}
}
