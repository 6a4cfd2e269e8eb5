package convertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import parsers.FromScratchParser;
import parsers.KeilParser;
import parsers.Parser;
import project.IFile;
import project.IGroup;

/**
 * Project generation from the shipped example project description, one toolchain at a time, in
 * a temporary workspace; conversion of a generated project; the errors reported in the Result.
 */
public class ConvertorTest {

	private static final String EXAMPLE = "examples/convertor/STM32F401RETx.scratch";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The example, written into the temporary workspace, with some of its elements replaced. */
	private String scratch(String... replacements) throws Exception {
		String text = new String(Files.readAllBytes(new File(EXAMPLE).toPath()), StandardCharsets.UTF_8);
		text = text.replace("<WorkspacePath>target/convertor-example</WorkspacePath>",
				"<WorkspacePath>" + tmp.getRoot().getPath() + "</WorkspacePath>");
		for (int i = 0; i < replacements.length; i += 2) {
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		File file = tmp.newFile("Blinky.scratch");
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	private Convertor convert(String source, String toolchain) throws Exception {
		Convertor convertor = new Convertor();
		convertor.setSTM32CubeIDEServicesJarLocation("target/cubeide-services");
		String status = convertor.convert(source, toolchain);
		assertNotEquals(convertor.getResult().getErrors().toString(), "sError", status);
		return convertor;
	}

	private void assertWritten(String path, String... expected) throws Exception {
		String text = new String(Files.readAllBytes(new File(tmp.getRoot(), path).toPath()), StandardCharsets.UTF_8);
		for (String part : expected) {
			boolean found = part.startsWith("~") ? Pattern.compile(part.substring(1), Pattern.DOTALL).matcher(text).find() : text.contains(part);
			assertTrue(path + " lacks " + part, found);
		}
	}

	@Test
	public void ewarm() throws Exception {
		convert(scratch(), "EWARM");
		assertWritten("EWARM/Blinky.ewp", "$PROJ_DIR$/../Src/main.c", "$PROJ_DIR$/../Drivers/STM32F4xx_HAL_Driver/Src/stm32f4xx_hal_gpio.c",
				"<state>USE_FULL_ASSERT</state>", "<state>STM32F401xE</state>", "<state>$PROJ_DIR$/../Drivers/STM32F4xx_HAL_Driver/Inc</state>",
				"~CCOptLevel</name>\\s*<state>3</state>", "~CCOptStrategy</name>\\s*(<version>0</version>\\s*)?<state>1</state>");
		assertWritten("EWARM/Project.eww", "Blinky.ewp");
	}

	@Test
	public void mdkArm() throws Exception {
		convert(scratch(), "MDK-ARM");
		assertWritten("MDK-ARM/Blinky.uvprojx", "<Device>STM32F401RE</Device>", "<FilePath>../Src/main.c</FilePath>",
				"<Define>USE_FULL_ASSERT,USE_HAL_DRIVER,STM32F401xE</Define>", "<IncludePath>../Inc;../Drivers/STM32F4xx_HAL_Driver/Inc;",
				"<Optim>4</Optim>", "IROM(0x08000000,0x80000) IRAM(0x20000000,0x18000)");
		assertWritten("MDK-ARM/Blinky.uvoptx", "<TargetName>Blinky</TargetName>");
	}

	@Test
	public void trueStudio() throws Exception {
		convert(scratch(), "TrueSTUDIO");
		assertWritten("TrueSTUDIO/Blinky/.project", "PARENT-2-PROJECT_LOC/Src/main.c");
		assertWritten("TrueSTUDIO/Blinky/.cproject", "value=\"STM32F401RE\"", "value=\"USE_FULL_ASSERT\"",
				"value=\"../../../Drivers/STM32F4xx_HAL_Driver/Inc\"", "optimization.level.0s", "${workspace_loc:/Blinky}/Debug");
	}

	@Test
	public void sw4stm32() throws Exception {
		convert(scratch(), "SW4STM32");
		assertWritten("SW4STM32/Blinky/.project", "<name>Blinky</name>", "PARENT-2-PROJECT_LOC/Src/main.c",
				"PARENT-2-PROJECT_LOC/Drivers/STM32F4xx_HAL_Driver/Src/stm32f4xx_hal_gpio.c");
		assertWritten("SW4STM32/Blinky/.cproject", "value=\"STM32F401RETx\"", "value=\"USE_FULL_ASSERT\"", "value=\"STM32F401xE\"",
				"value=\"../../../Drivers/STM32F4xx_HAL_Driver/Inc\"", "gnu.c.optimization.level.size", "value=\"../STM32F401RETx_FLASH.ld\"");
		assertWritten("SW4STM32/Blinky/STM32F401RETx_FLASH.ld", "FLASH (rx)      : ORIGIN = 0x08000000, LENGTH = 512K", "_Min_Stack_Size = 0x400;");
	}

	@Test
	public void makefile() throws Exception {
		convert(scratch(), "Makefile");
		assertWritten("Makefile", "TARGET = Blinky", "OPT = -Os", "../Src/main.c \\", "-DUSE_FULL_ASSERT", "-I../Drivers/STM32F4xx_HAL_Driver/Inc",
				"CPU = -mcpu=cortex-m4", "LDSCRIPT = STM32F401RETx_FLASH.ld");
	}

	@Test
	public void stm32CubeIde() throws Exception {
		convert(scratch(), "STM32CubeIDE");
		assertWritten("STM32CubeIDE/.project", "PARENT-1-PROJECT_LOC/Src/main.c");
		assertWritten("STM32CubeIDE/.cproject", "value=\"STM32F401RETx\"", "value=\"USE_FULL_ASSERT\"", "value=\"../../Drivers/STM32F4xx_HAL_Driver/Inc\"",
				"optimization.level.value.os");
	}

	private static TreeSet<String> sources(Vector<IGroup> groups) {
		TreeSet<String> paths = new TreeSet<String>();
		for (IGroup group : groups) {
			if (group.getFiles() != null) {
				for (IFile file : group.getFiles()) {
					if (!file.getName().startsWith("startup_")) {
						paths.add(file.getPath());
					}
				}
			}
			if (group.getSubGroups() != null) {
				paths.addAll(sources(group.getSubGroups()));
			}
		}
		return paths;
	}

	private static <T> T only(Map<String, Map<String, T>> byProject) {
		return byProject.get("Blinky").get("Blinky");
	}

	/** SW4STM32 project converted to MDK-ARM, both read back by their parsers. */
	@Test
	public void conversionKeepsSourcesDefinesIncludesAndOptimization() throws Exception {
		String source = scratch();
		convert(source, "SW4STM32");
		convert(new File(tmp.getRoot(), "SW4STM32/Blinky/.cproject").getPath(), "MDK-ARM");
		Parser scratch = new FromScratchParser(source);
		KeilParser keil = new KeilParser(new File(tmp.getRoot(), "MDK-ARM/Blinky.uvprojx").getPath());
		assertEquals(sources(scratch.getGroups().get("Blinky")), sources(keil.getGroups().get("Blinky")));
		assertEquals(scratch.getCDefines().get("Blinky").get("Blinky"), keil.getCDefines().get("Blinky").get("Blinky"));
		assertEquals(scratch.getCIncludes().get("Blinky").get("Blinky"), keil.getCIncludes().get("Blinky").get("Blinky"));
		assertEquals("4", only(scratch.getOptimization()));
		assertEquals("4", keil.getOptimization().get("Blinky").get("Blinky"));
	}

	@Test
	public void unknownDeviceIsReported() throws Exception {
		Convertor convertor = convert(scratch("STM32F401RETx", "STM32F103C8Tx"), "SW4STM32");
		assertEquals("sWarn", convertor.getResult().getConvertStatus());
		assertTrue(convertor.getResult().getWarnings().contains("Device not supported: STM32F103C8Tx"));
	}

	@Test
	public void missingTemplateIsReported() throws Exception {
		// no MDK-ARM 5.27 template is shipped
		Convertor convertor = new Convertor();
		String status = convertor.convert(scratch("<Toolchain>", "<Toolversion>5.27</Toolversion><Toolchain>"), "MDK-ARM");
		assertEquals("sError", status);
		assertEquals("[Can't open project template file : Blinky.uvprojx]", convertor.getResult().getErrors().toString());
	}

	@Test
	public void unknownToolchainIsReported() throws Exception {
		Convertor convertor = new Convertor();
		assertEquals("sError", convertor.convert(scratch(), "CodeWarrior"));
		assertEquals("[Unknown toolchain : CodeWarrior]", convertor.getResult().getErrors().toString());
		assertTrue(tmp.getRoot().list().length == 1);
	}
}
