/*
 * Checks that pack description files read, validate against the schema and write back without
 * losing content. Each test reads a pack, either from a test resource or from an inline document
 * built by writeBack. It then writes the pack in strict form and searches the output as plain
 * text; the first test also reads the output back so that assertBoardPack holds on both copies.
 * Schema results are read through getPdscCheckerResult after each checkPdscSchema call. The last
 * test builds a debug port straight from a DOM element and copies it.
 */
package com.st.components.pdscmanager.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdscPackagesTest {

	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards, so files named out.pdsc
	 * or created unnamed never collide between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Going through toURI turns escaped characters such as %20 back into real ones, which
	 * URL.getPath would leave escaped, so the path opens as a file.
	 */
	private static String resource(String name) throws Exception {
		return new File(PdscPackagesTest.class.getResource("/pdsc/" + name).toURI()).getPath();
	}

	/**
	 * These expectations are shared by the resource and its written-back copy, so the round trip
	 * is checked field by field. Each list check looks only at the first entry, and the family
	 * keyword is expected with its trailing semicolon.
	 */
	private static void assertBoardPack(PdscPackages pack) {
		assertEquals("STM32F4xx_Boards", pack.getPackName());
		assertEquals("1.1.0", pack.getLatestReleaseVersion());
		assertEquals("F4;", pack.searchKeywordFamily());
		assertEquals("NUCLEO-F401RE", pack.getBoardList().get(0).getName());
		assertEquals("STM32F4xx_DFP", pack.getRequiredPackagesList().get(0).getName());
		assertEquals("Gen", pack.getGeneratorList().get(0).getId());
	}

	@Test
	public void readValidateWriteBack() throws Exception {
		PdscPackages pack = new PdscPackages();
		assertTrue(pack.readFile(resource("board.pdsc"), PdscXmlConstants.TypePsdcRead_CompleteCte));
		assertBoardPack(pack);
		assertTrue(pack.checkPdscSchema(resource("board.pdsc")));

		File out = tmp.newFile("out.pdsc");
		// The file is written in strict mode and then validated against the schema. The checker's
		// message list is the assertion message, so a failure shows why the output was rejected.
		assertTrue(pack.createFile(out.getPath(), PdscXmlConstants.TypePdsc_StrictCte));
		assertTrue(pack.getPdscCheckerResult().getMessageList().toString(), pack.checkPdscSchema(out.getPath()));
		// ISO-8859-1 maps every byte to one character, so decoding never fails whatever encoding
		// the writer used, and the substring checks work on the raw markup.
		String written = new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
		// The expected text fixes the attribute order on the environment element: load is written
		// before name.
		assertTrue(written, written.contains("<web url=\"http://gen.example/run\">"));
		assertTrue(written, written.contains("<environment load=\"Blinky.uvprojx\" name=\"uv\"/>"));

		PdscPackages again = new PdscPackages();
		// A second instance reads the written file with mode 0, which shows the writer's output is
		// readable by the reader itself.
		assertTrue(again.readFile(out.getPath(), 0));
		assertBoardPack(again);
	}

	@Test
	public void invalidPdscIsReported() throws Exception {
		PdscPackages pack = new PdscPackages();
		// The invalid resource must give exactly two errors. One names the version attribute and
		// the other contains an expected-element list beginning with vendor.
		assertFalse(pack.checkPdscSchema(resource("invalid.pdsc")));
		PdscSchemaCheckerResult result = pack.getPdscCheckerResult();
		assertEquals(2, result.getErrorCount());
		String errors = result.getErrorList().toString();
		assertTrue(errors, errors.contains("'version'") && errors.contains("{vendor"));

		// A path that does not exist returns false and records a fatal error message rather than
		// throwing.
		assertFalse(pack.checkPdscSchema(tmp.getRoot().getPath() + "/missing.pdsc"));
		assertEquals("Pdsc file not found", pack.getPdscCheckerResult().getFatalErrorList().get(0));
	}

	/**
	 * The fixed header carries vendor, name, description, url and one release, so each caller only
	 * supplies the sections under test. The output text is returned decoded as ISO-8859-1.
	 */
	private String writeBack(String sections) throws Exception {
		File in = tmp.newFile();
		Files.write(in.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<package schemaVersion=\"1.4.0\">"
				+ "<vendor>Keil</vendor><name>STM32F4xx_DFP</name><description>Devices</description>"
				+ "<url>http://packs.example/</url><releases><release version=\"1.0.0\">First</release></releases>"
				+ sections + "</package>").getBytes("UTF-8"));
		PdscPackages pack = new PdscPackages();
		assertTrue(pack.readFile(in.getPath(), PdscXmlConstants.TypePsdcRead_CompleteCte));
		File out = tmp.newFile();
		assertTrue(pack.createFile(out.getPath(), PdscXmlConstants.TypePdsc_StrictCte));
		return new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
	}

	@Test
	public void bundleAndDeviceVariantAreWrittenBack() throws Exception {
		String written = writeBack("<boards><board vendor=\"STMicroelectronics\" name=\"NUCLEO-F401RE\">"
				+ "<mountedDevice Dvendor=\"STMicroelectronics:13\" Dname=\"STM32F401RE\" Dvariant=\"STM32F401RETx\"/></board></boards>"
				+ "<components><bundle Cbundle=\"HAL\" Cclass=\"Device\" Cversion=\"1.0.0\"><description>HAL</description>"
				+ "<component Cgroup=\"GPIO\"><description>GPIO driver</description></component></bundle></components>");
		// The mounted device's Dvariant attribute and the bundle element must both survive the
		// round trip.
		assertTrue(written, written.contains("Dvariant=\"STM32F401RETx\""));
		assertTrue(written, written.contains("<bundle Cbundle=\"HAL\""));
	}

	@Test
	public void completeFamilyProcessorAndPartialDeviceProcessorAreKept() throws Exception {
		// A family-level processor carries every attribute, and a device-level processor carries
		// only Dclock. Both must come back as written; the device's processor stays a
		// one-attribute element rather than being filled from the family.
		String written = writeBack("<devices><family Dfamily=\"STM32F4\" Dvendor=\"STMicroelectronics:13\">"
				+ "<processor Dcore=\"Cortex-M4\" DcoreVersion=\"r0p1\" Dfpu=\"SP_FPU\" Dmpu=\"MPU\" Dclock=\"84000000\" Ddsp=\"DSP\" Pname=\"core0\"/>"
				+ "<device Dname=\"STM32F401RE\"><processor Dclock=\"84000000\"/></device></family></devices>");
		assertTrue(written, written.contains("Dcore=\"Cortex-M4\"") && written.contains("Pname=\"core0\""));
		assertTrue(written, written.contains("<processor Dclock=\"84000000\"/>"));
	}

	@Test
	public void sequenceKeepsBlockAndControlOrder() throws Exception {
		// The sequence mixes kinds: a block, then a control holding a block and a nested control,
		// then a block. Comparing positions in the output shows the items keep document order
		// rather than being grouped by kind.
		String written = writeBack("<devices><family Dfamily=\"STM32F4\" Dvendor=\"STMicroelectronics:13\">"
				+ "<sequences><sequence name=\"S\"><block>a=1;</block><control if=\"a\"><block>b=1;</block>"
				+ "<control if=\"c\"/></control><block>z=1;</block></sequence></sequences>"
				+ "<device Dname=\"STM32F401RE\"/></family></devices>");
		assertTrue(written, written.indexOf("a=1;") < written.indexOf("if=\"a\""));
		assertTrue(written, written.indexOf("b=1;") < written.indexOf("if=\"c\""));
		assertTrue(written, written.indexOf("if=\"c\"") < written.indexOf("z=1;"));
	}

	@Test
	public void copiedDebugPortHasItsOwnProtocols() throws Exception {
		org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new java.io.ByteArrayInputStream("<debugport><jtag idcode=\"1\"/><swd idcode=\"2\"/><cjtag irlen=\"3\"/></debugport>".getBytes("UTF-8")));
		com.st.components.pdscmanager.xml.devices.debugport.DebugPort port =
				new com.st.components.pdscmanager.xml.devices.debugport.DebugPort(doc.getDocumentElement());
		com.st.components.pdscmanager.xml.devices.debugport.DebugPort copy =
				new com.st.components.pdscmanager.xml.devices.debugport.DebugPort(port);
		copy.getJtag().setIdCode(7);
		copy.getSwd().setIdCode(8);
		copy.getCjtag().setIrlen("9");
		assertEquals(1, port.getJtag().getIdCode());
		assertEquals(2, port.getSwd().getIdCode());
		assertEquals("3", port.getCjtag().getIrlen());
	}
}
