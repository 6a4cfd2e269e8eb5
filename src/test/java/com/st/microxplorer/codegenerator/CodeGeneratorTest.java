/*
 * Runs code generation end to end. Each test loads a fresh configuration for one MCU through
 * MxSystem and applies command-line commands through CommandLineManager. It then calls
 * CodeGenerator.generateCode into a temporary folder and checks the text of the generated files or
 * the status CodeGenerator reports. CodeGenerator keeps static state (a config cache, the
 * template-argument switch and the status), so reset clears it before each test and close turns
 * template arguments off after each one. Error-path tests work on a copy of the database made by
 * copyDb, which leaves the shipped one unchanged.
 */
package com.st.microxplorer.codegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.st.components.util.CommandLineManager;
import com.st.microxplorer.mxsystem.MxSystem;

import freemarker.template.TemplateException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Code generation of a configuration, as the "generate code" command runs it: CodeGenerator with
 * the shipped database (or a copy of it changed for the error paths).
 */
public class CodeGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Absolute path of the shipped database, with a trailing slash; generate passes this same path
	 * as both database arguments of generateCode.
	 */
	private static final String DB = new File("src/main/resources/db").getAbsolutePath() + "/";

	@Before
	public void reset() {
		// Cleared so that a configuration file read from one test's database, possibly a damaged
		// copy, does not carry over into the next test.
		CodeGenerator.clearConfigCache();
		CodeGenerator.setUseTemplateArguments(false);
		// Status starts as DONE with an empty message, so a test that expects ERROR sees it only
		// if generation sets it.
		CodeGenerator.setStatus("DONE", "");
	}

	@After
	public void close() {
		CodeGenerator.setUseTemplateArguments(false);
	}

	/**
	 * Points MxSystem at the given database and creates a new configuration for mcu before running
	 * the commands, because the commands act on that configuration. A refused command fails the
	 * test with the command text as the message.
	 */
	private static void load(String db, String mcu, String... commands) {
		MxSystem.setDataBasePath(db, true);
		assertTrue(MxSystem.getMxSystem().createV3NewConfig("", mcu, "", mcu));
		for (String command : commands) {
			assertTrue(command, CommandLineManager.runCommand(command));
		}
	}

	private static String generate(String db, File dir) throws Exception {
		// Reset before every run, so a status left by an earlier generation in the same test is
		// not read back as this run's result.
		CodeGenerator.setStatus("DONE", "");
		CodeGenerator.generateCode(dir.getPath(), db, db);
		return CodeGenerator.getStatus();
	}

	private static String read(File dir, String file) throws Exception {
		return new String(Files.readAllBytes(new File(dir, file).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * USART2 on PA2/PA3 in asynchronous mode at 9600 baud, with its interrupt enabled and a TX DMA
	 * request; the first test looks for each of these in the generated sources.
	 */
	private static final String[] USART2 = { "set pin PA2 USART2_TX", "set pin PA3 USART2_RX",
			"set mode USART2 Asynchronous", "set ip parameters USART2 BaudRate 9600", "nvic enable USART2_IRQn",
			"dma add USART2_TX" };

	@Test
	public void generatedFilesHoldTheConfigurationAndKeepUserCode() throws Exception {
		load(DB, "STM32F401RETx", USART2);
		File dir = tmp.newFolder("f401");
		assertEquals("DONE", generate(DB, dir));

		String usart = read(dir, "Src/usart.c");
		assertTrue(usart, usart.contains("huart2.Instance = USART2;"));
		assertTrue(usart, usart.contains("huart2.Init.BaudRate = 9600;"));
		assertTrue(usart, usart.contains("if (HAL_UART_Init(&huart2) != HAL_OK)"));
		assertTrue(usart, usart.contains("GPIO_InitStruct.Pin = GPIO_PIN_2|GPIO_PIN_3;"));
		assertTrue(usart, usart.contains("HAL_NVIC_EnableIRQ(USART2_IRQn);"));
		assertTrue(usart, usart.contains("hdma_usart2_tx.Instance = DMA1_Stream6;"));
		assertTrue(read(dir, "Src/dma.c").contains("__HAL_RCC_DMA1_CLK_ENABLE();"));
		assertTrue(read(dir, "Src/gpio.c").contains("__HAL_RCC_GPIOA_CLK_ENABLE();"));
		String it = read(dir, "Src/stm32f4xx_it.c");
		assertTrue(it, it.contains("void USART2_IRQHandler(void)"));
		assertTrue(it, it.contains("HAL_UART_IRQHandler(&huart2);"));
		String main = read(dir, "Src/main.c");
		assertTrue(main, main.contains("MX_USART2_UART_Init();"));
		assertTrue(main, main.contains("#include \"usart.h\""));
		assertTrue(main, main.contains("MX_DMA_Init();"));
		assertTrue(main, main.contains("if (HAL_RCC_ClockConfig(&RCC_ClkInitStruct, FLASH_LATENCY_0) != HAL_OK)"));

		// text between USER CODE markers survives the next generation
		Files.write(new File(dir, "Src/usart.c").toPath(), usart.replace("/* USER CODE BEGIN 0 */",
				"/* USER CODE BEGIN 0 */\r\nint kept = 1;").getBytes(StandardCharsets.UTF_8));
		// The baud rate changes after the user edit, so the second generation must rewrite the
		// generated line (115200) while keeping the line added inside USER CODE BEGIN 0.
		assertTrue(CommandLineManager.runCommand("set ip parameters USART2 BaudRate 115200"));
		assertEquals("DONE", generate(DB, dir));
		usart = read(dir, "Src/usart.c");
		assertTrue(usart, usart.contains("int kept = 1;"));
		assertTrue(usart, usart.contains("huart2.Init.BaudRate = 115200;"));
	}

	@Test
	public void timerPwmChannelIsInitialised() throws Exception {
		load(DB, "STM32F401RETx", "set mode TIM2 \"PWM Generation1 CH1\"", "set ip parameters TIM2 Prescaler 83",
				"set ip parameters TIM2 Period 999");
		File dir = tmp.newFolder("tim");
		assertEquals("DONE", generate(DB, dir));

		String tim = read(dir, "Src/tim.c");
		assertTrue(tim, tim.contains("TIM_HandleTypeDef htim2;"));
		assertTrue(tim, tim.contains("htim2.Init.Prescaler = 83;"));
		assertTrue(tim, tim.contains("htim2.Init.Period = 999;"));
		assertTrue(tim, tim.contains("sConfigOC.Pulse = 0;"));
		assertTrue(tim, tim.contains("HAL_TIM_PWM_ConfigChannel(&htim2, &sConfigOC, TIM_CHANNEL_1)"));
		assertTrue(tim, tim.contains("GPIO_InitStruct.Alternate = GPIO_AF1_TIM2;"));
	}

	@Test
	public void mpuConfigurationGetsADeviceTree() throws Exception {
		load(DB, "STM32MP151AAAx", "set pin PA2 USART2_TX", "set pin PA3 USART2_RX", "set mode USART2 Asynchronous");
		File dir = tmp.newFolder("mp1");
		generate(DB, dir);

		String dts = read(dir, "DeviceTree/kernel/stm32mp151a-mp1-mx.dts");
		assertTrue(dts, dts.contains("compatible = \"st,stm32mp151a-mp1-mx\", \"st,stm32mp151\";"));
		assertTrue(dts, dts.contains("usart2_pins_mx: usart2_mx-0 {"));
		assertTrue(dts, dts.contains("&usart2 {"));
		assertTrue(dts, dts.contains("pinctrl-0 = <&usart2_pins_mx>;"));
		assertTrue(dts, dts.contains("status = \"okay\";"));
	}

	@Test
	public void templatesOfTheTemplateFolderAreGenerated() throws Exception {
		load(DB, "STM32F401RETx", USART2);
		File dir = tmp.newFolder("extra");
		File dest = tmp.newFolder("dest");
		// Templates from the codegen/extra resource folder go to the destination folder only while
		// template arguments are on; close switches that off again for later tests.
		CodeGenerator.setsExternalDefaultTemplateFolder(new File(getClass().getResource("/codegen/extra").toURI()).getPath());
		CodeGenerator.setsExternalDefaultDestinationFolder(dest.getPath());
		CodeGenerator.setUseTemplateArguments(true);
		assertEquals("DONE", generate(DB, dir));

		// Only the fixed start of the line is compared; the text after "generated on " is not
		// checked.
		assertTrue(read(dest, "board.txt").startsWith("Board file of STM32F401RETx, generated on "));
	}

	@Test
	public void templateErrorKeepsTheUserCode() throws Exception {
		load(DB, "STM32F401RETx", USART2);
		File dir = tmp.newFolder("tplerror");
		File dest = tmp.newFolder("tplerrordest");
		// The template name notes_txt.ftl gives the output file notes.txt in the destination
		// folder, which is the file read below.
		File tpl = new File(tmp.newFolder("tplerrortpl"), "notes_txt.ftl");
		// Two empty USER CODE blocks around a plain line; block 2 is the one filled in by the
		// test.
		String good = "/* USER CODE BEGIN 1 */\n/* USER CODE END 1 */\nNotes\n/* USER CODE BEGIN 2 */\n/* USER CODE END 2 */\n";
		Files.write(tpl.toPath(), good.getBytes(StandardCharsets.UTF_8));
		CodeGenerator.setsExternalDefaultTemplateFolder(tpl.getParent());
		CodeGenerator.setsExternalDefaultDestinationFolder(dest.getPath());
		CodeGenerator.setUseTemplateArguments(true);
		assertEquals("DONE", generate(DB, dir));
		Files.write(new File(dest, "notes.txt").toPath(), read(dest, "notes.txt").replace("/* USER CODE BEGIN 2 */",
				"/* USER CODE BEGIN 2 */\r\nint kept = 2;").getBytes(StandardCharsets.UTF_8));

		// a template that fails half way stops the generation and leaves the user code in place
		Files.write(tpl.toPath(), good.replace("Notes", "${noSuchValue}").getBytes(StandardCharsets.UTF_8));
		// ${noSuchValue} has no value in the template data, so FreeMarker's TemplateException
		// comes out of generateCode rather than an ERROR status.
		assertThrows(TemplateException.class, () -> generate(DB, dir));
		assertTrue(read(dest, "notes.txt").contains("int kept = 2;"));

		// once the template is mended, the next generation uses it and still keeps the user code
		Files.write(tpl.toPath(), good.getBytes(StandardCharsets.UTF_8));
		assertEquals("DONE", generate(DB, dir));
		String notes = read(dest, "notes.txt");
		assertTrue(notes, notes.contains("Notes"));
		assertTrue(notes, notes.contains("int kept = 2;"));
	}

	@Test
	public void missingTemplateFallsBackToTheDefaultOne() throws Exception {
		// A copy is used because the test deletes a template from it.
		String db = copyDb();
		// Without this template the interrupt header gets a placeholder text instead of handler
		// declarations, while the interrupt source still comes from its own template.
		new File(db, "templates/stm32xx_it_h.ftl").delete();
		load(db, "STM32F401RETx", USART2);
		File dir = tmp.newFolder("notpl");
		// The status is not checked here, only the files that were written.
		generate(db, dir);

		String itH = read(dir, "Inc/stm32f4xx_it.h");
		assertTrue(itH, itH.contains("No template exists for this file in the database"));
		assertFalse(itH, itH.contains("USART2_IRQHandler"));
		assertTrue(read(dir, "Src/stm32f4xx_it.c").contains("void USART2_IRQHandler(void)"));
	}

	@Test
	public void unreadableIpConfigFileIsAnError() throws Exception {
		String db = copyDb();
		File config = new File(db, "mcu/config/UART-STM32F4xx_Configs.xml");
		// A truncated XML document, so the F4 UART configuration file cannot be parsed.
		Files.write(config.toPath(), "<IP".getBytes(StandardCharsets.UTF_8));
		load(db, "STM32F401RETx", USART2);
		File dir = tmp.newFolder("noconfig");

		// Unlike a broken template, a configuration file that cannot be loaded is reported through
		// the ERROR status and the result message, not through an exception.
		assertEquals("ERROR", generate(db, dir));
		assertTrue(CodeGenerator.getResultMessage(),
				CodeGenerator.getResultMessage().contains("UART-STM32F4xx_Configs.xml can't be loaded."));
	}

	/** A copy of the shipped database; its folder is named db like the shipped one. */
	private String copyDb() throws Exception {
		File db = new File(tmp.newFolder(), "db");
		FileUtils.copyDirectory(new File(DB), db);
		// Returned with a trailing slash, in the same form as DB.
		return db.getPath() + "/";
	}
}
