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

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String resource(String name) throws Exception {
		return new File(PdscPackagesTest.class.getResource("/pdsc/" + name).toURI()).getPath();
	}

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
		assertTrue(pack.createFile(out.getPath(), PdscXmlConstants.TypePdsc_StrictCte));
		assertTrue(pack.getPdscCheckerResult().getMessageList().toString(), pack.checkPdscSchema(out.getPath()));
		String written = new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
		assertTrue(written, written.contains("<web url=\"http://gen.example/run\">"));
		assertTrue(written, written.contains("<environment load=\"Blinky.uvprojx\" name=\"uv\"/>"));

		PdscPackages again = new PdscPackages();
		assertTrue(again.readFile(out.getPath(), 0));
		assertBoardPack(again);
	}

	@Test
	public void invalidPdscIsReported() throws Exception {
		PdscPackages pack = new PdscPackages();
		assertFalse(pack.checkPdscSchema(resource("invalid.pdsc")));
		PdscSchemaCheckerResult result = pack.getPdscCheckerResult();
		assertEquals(2, result.getErrorCount());
		String errors = result.getErrorList().toString();
		assertTrue(errors, errors.contains("'version'") && errors.contains("{vendor"));

		assertFalse(pack.checkPdscSchema(tmp.getRoot().getPath() + "/missing.pdsc"));
		assertEquals("Pdsc file not found", pack.getPdscCheckerResult().getFatalErrorList().get(0));
	}
}
