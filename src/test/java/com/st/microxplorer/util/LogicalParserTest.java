/*
 * Loads STM32F401RETx once and takes its USART2 IP. Each test uses the MCU's LogicalParser to
 * evaluate expressions and conditions over that IP's parameter values and over registered
 * semaphores. The MCU, the IP and the parser are shared across tests, so a test that sets a
 * parameter clears the parser cache before it evaluates.
 */
package com.st.microxplorer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Conditions of a loaded MCU, evaluated by its parser over parameter values and semaphores.
 */
public class LogicalParserTest {

	private static Mcu mcu;
	private static IP usart;

	@BeforeClass
	public static void load() {
		MxSystem.setDataBasePath(new File("src/main/resources/db").getAbsolutePath() + "/", true);
		MxSystem sys = MxSystem.getMxSystem();
		sys.setMxCubeVersion("");
		assertTrue(sys.createV3NewConfig("", "STM32F401RETx", "", "STM32F401RETx"));
		mcu = MxSystem.getMxMcu();
		usart = mcu.getIP("USART2");
	}

	@Test
	public void conditionsReadParameterValues() throws Exception {
		LogicalParser parser = mcu.getParser();
		usart.setParameterValue("BaudRate", "9600", null);
		// The cache is cleared after the value changes and before any evaluation reads it.
		parser.clearCache();
		// 9600 / 1000 = 9.6.
		assertEquals(9.6, parser.evaluate("BaudRate / 1000", usart, null), 1e-9);
		// A parameter of a named IP instance.
		assertEquals(2.0, parser.evaluate("max(USART2:BaudRate, 1) / 4800", usart, null), 0);
		// 9600 >= 9600 holds and 9600 is not 115200, so the condition is true.
		assertTrue(parser.checkCondition("BaudRate >= 9600 & !(BaudRate = 115200)", usart, null));
		Set<String> conditions = new LinkedHashSet<String>();
		conditions.add("BaudRate > 0");
		conditions.add("BaudRate > 10000");
		// "BaudRate > 0" holds and "BaudRate > 10000" does not, so the false one is returned. The
		// LinkedHashSet keeps the order in which the conditions were added.
		assertEquals("BaudRate > 10000", parser.checkCondition(conditions, usart, null));
	}

	@Test
	public void semaphoresStandForTheirState() {
		LogicalParser parser = mcu.getParser();
		// An unknown name reads 0.
		assertTrue(parser.checkCondition("S_TEST_SEM = 0"));
		// The semaphore is registered with a hyphen, yet the condition names it with an underscore
		// and still reads it as true.
		parser.addSemaphore("S_TEST-SEM", new SemaphoreTrue("S_TEST-SEM"));
		assertTrue(parser.checkCondition("S_TEST_SEM"));
		assertTrue(parser.checkCondition("S_TEST_SEM & 2 > 1"));
		parser.removeSemaphore("S_TEST-SEM");
		// Once removed, the name reads 0 again, so the conjunction is false.
		assertFalse(parser.checkCondition("S_TEST_SEM & 2 > 1"));
	}

	@Test
	public void malformedConditionIsFalse() throws Exception {
		LogicalParser parser = mcu.getParser();
		// Malformed conditions give false rather than throwing, and the malformed max(1) evaluates
		// to 0.
		assertFalse(parser.checkCondition("BaudRate >", usart, null));
		assertFalse(parser.checkCondition("(1"));
		assertEquals(0.0, parser.evaluate("max(1)", usart, "id"), 0);
		// An empty set of conditions gives null.
		assertNull(parser.checkCondition(new LinkedHashSet<String>(), usart, null));
	}

	@Test
	public void parameterWithIdAndHyphenatedSemaphoreAreRead() throws Exception {
		LogicalParser parser = mcu.getParser();
		usart.setParameterValue("BaudRate", "9600", null);
		parser.clearCache();
		// The $1 suffix after the parameter name still reads the BaudRate of 9600.
		assertEquals(9.6, parser.evaluate("BaudRate$1 / 1000", usart, null), 1e-9);
		parser.addSemaphore("S_TEST-HYPHEN", new SemaphoreTrue("S_TEST-HYPHEN"));
		// A hyphenated semaphore name can also be written as it is inside a condition.
		assertTrue(parser.checkCondition("S_TEST-HYPHEN"));
		parser.removeSemaphore("S_TEST-HYPHEN");
	}
}
