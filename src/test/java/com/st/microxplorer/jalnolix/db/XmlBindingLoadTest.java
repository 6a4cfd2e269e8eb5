/*
 * Checks the generated XML binding classes against small resource files. Each test loads a file
 * through its schema's loadFromFile and takes the first root element. It then walks typed members:
 * exists reports whether an optional attribute or child is present, count, at, first and last
 * index repeated children, getValue gives the typed value and getEnumerationValue the index of an
 * enumerated value. A malformed file must fail with SourceInstanceUnavailableException wrapping
 * the SAX parse error.
 */
package com.st.microxplorer.jalnolix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnolix.SourceInstanceUnavailableException;
import com.st.microxplorer.jalnolix.db.IP_Configs.CallLibMethodType;
import com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs2;
import com.st.microxplorer.jalnolix.db.IP_Configs.RefConfigFileType;
import com.st.microxplorer.jalnolix.db.IP_Modes.IP_Modes2;
import com.st.microxplorer.jalnolix.db.IP_Modes.ModeType;
import com.st.microxplorer.jalnolix.db.IP_Modes.RefParameterType;
import com.st.microxplorer.jalnolix.db.IP_Modes.SignalType;
import com.st.microxplorer.jalnolix.db.Mcu.McuType;
import com.st.microxplorer.jalnolix.db.Mcu.Mcu2;
import com.st.microxplorer.jalnolix.db.Mcu.PinType;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.xml.sax.SAXParseException;

/**
 * Reads one small file of each database schema through the generated bindings, the way the
 * loaders in com.st.microxplorer.db do.
 */
public class XmlBindingLoadTest {

	/**
	 * Turns a file in the xmlbinding test resource folder into a file-system path, the form
	 * loadFromFile takes.
	 */
	private static String resource(String name) throws Exception {
		return new File(XmlBindingLoadTest.class.getResource("/xmlbinding/" + name).toURI()).getPath();
	}

	@Test
	public void mcuFileReadsBackAttributesTextAndRepeatedChildren() throws Exception {
		McuType mcu = Mcu2.loadFromFile(resource("STM32F401RETx.xml")).Mcu3.first();

		assertEquals("STM32F401RETx", mcu.RefName.getValue());
		assertEquals("LQFP64", mcu.Package2.getValue());
		assertTrue(mcu.HasPowerPad.getValue());
		// exists is false for an item missing from the file; Ram below is checked the same way.
		assertFalse(mcu.ClockTree.exists());
		assertEquals("ARM Cortex-M4", mcu.Core.first().getValue());
		assertEquals(84, mcu.Frequency.first().getValue());
		assertEquals(2, mcu.Flash.count());
		// Flash appears twice and at is zero-based, so at(1) is the second element, 256.
		assertEquals(256, mcu.Flash.at(1).getValue());
		assertFalse(mcu.Ram.exists());
		assertEquals(3.6, mcu.Voltage.first().Max.getValue(), 0.0);
		assertEquals("1", mcu.IP.first().SpecificParameter.first().PossibleValue.first().getValue());

		PinType pin = mcu.Pin.first();
		List<String> signals = new ArrayList<>();
		// The iterator yields raw Objects, hence the cast to the Mcu schema's SignalType, which is
		// a different class from the IP_Modes SignalType imported above.
		for (Iterator it = pin.Signal.iterator(); it.hasNext();)
			signals.add(((com.st.microxplorer.jalnolix.db.Mcu.SignalType) it.next()).Name.getValue());
		// File order is kept: USART1_TX first, then GPIO, which last also returns.
		assertEquals("[USART1_TX, GPIO]", signals.toString());
		assertEquals("Input,Output", pin.Signal.last().IOModes.getValue());
	}

	@Test
	public void ipModesFileReadsBackNestedModesAndTypedAttributes() throws Exception {
		com.st.microxplorer.jalnolix.db.IP_Modes.IPType ip = IP_Modes2.loadFromFile(resource("USART-usart_v1_0_Modes.xml")).IP.first();

		assertEquals("peripheral", ip.IPType2.getValue());
		assertEquals("USART", ip.About.first().getValue());
		assertEquals("Universal synchronous asynchronous receiver transmitter", ip.About.first().Description.getValue());

		RefParameterType param = ip.RefParameter.first();
		// ArraySize is typed as an unbounded integer, so it is compared with a BigInteger.
		assertEquals(BigInteger.valueOf(2), param.ArraySize.getValue());
		assertTrue(param.Visible.exists());
		// Visible is present with the value false, which is a different case from being absent.
		assertFalse(param.Visible.getValue());
		assertEquals("WORDLENGTH_8B", param.PossibleValue.first().Value2.getValue());
		assertTrue(ip.RefMode.first().Abstract2.getValue());
		assertEquals("WORDLENGTH_8B", ip.RefMode.first().Parameter.first().PossibleValue.first().getValue());

		ModeType mode = ip.ModeLogicOperator.first().Mode.first();
		// at(1) picks the second signal of the mode's first signal group.
		SignalType rx = mode.SignalLogicalOp.first().Signal.at(1);
		assertEquals("RX", rx.Name.getValue());
	}

	@Test
	public void ipConfigFileGivesEnumerationIndexOfDestinationFolderAndPhase() throws Exception {
		com.st.microxplorer.jalnolix.db.IP_Configs.IPType ip = IP_Configs2.loadFromFile(resource("USART_Configs.xml")).IP.first();

		assertEquals("uart.h", ip.IncludeFile.getValue());
		assertEquals(3, ip.RefConfigFile.count());
		RefConfigFileType none = ip.RefConfigFile.at(0);
		// the loaders skip the destination folder when it is "None" (index 5)
		assertEquals(5, none.destinationFolder.getEnumerationValue());
		assertEquals(1, ip.RefConfigFile.at(1).destinationFolder.getEnumerationValue());
		RefConfigFileType target = ip.RefConfigFile.at(2);
		// A folder outside the enumeration gives index -1, while getValue still returns the raw
		// text.
		assertEquals(-1, target.destinationFolder.getEnumerationValue());
		assertEquals("Target/board", target.destinationFolder.getValue());

		CallLibMethodType call = ip.RefConfig.first().CallLibMethod.first();
		assertEquals("postOS", call.Phase.getValue());
		// postOS is at index 1 of the Phase enumeration.
		assertEquals(1, call.Phase.getEnumerationValue());
		assertTrue(ip.LibMethod.first().Argument.first().AddressOf.getValue());
	}

	@Test
	public void malformedFileFailsWithTheParseErrorAsCause() throws Exception {
		try {
			IP_Modes2.loadFromFile(resource("malformed_Modes.xml"));
			fail("malformed XML was accepted");
		} catch (SourceInstanceUnavailableException e) {
			assertTrue(e.getCause() instanceof SAXParseException);
			assertEquals(3, ((SAXParseException) e.getCause()).getLineNumber());
		}
	}
}
