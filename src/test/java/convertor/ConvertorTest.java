package convertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import parsers.FromScratchParser;
import parsers.IARParser;
import parsers.KeilParser;
import parsers.Parser;
import parsers.TrueStudioParser;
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
		return scratch(tmp.getRoot(), replacements);
	}

	private String scratch(File workspace, String... replacements) throws Exception {
		String text = new String(Files.readAllBytes(new File(EXAMPLE).toPath()), StandardCharsets.UTF_8);
		text = text.replace("<WorkspacePath>target/convertor-example</WorkspacePath>",
				"<WorkspacePath>" + workspace.getPath() + "</WorkspacePath>");
		for (int i = 0; i < replacements.length; i += 2) {
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		File file = new File(workspace, "Blinky.scratch");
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

	/**
	 * A generated project of each kind converted to another toolchain: the converted project,
	 * read back by its parser, has the sources, defines, include paths and optimisation level of
	 * the project description. The EWARM and MDK-ARM projects are written for tool versions that
	 * have templates of their own.
	 */
	@Test
	public void generatedProjectsConvertToOtherToolchains() throws Exception {
		String[][] conversions = {
			// tool version, source toolchain and project file, destination and project file
			{"7.0", "EWARM", "EWARM/Project.eww", "TrueSTUDIO", "TrueSTUDIO/Blinky/.cproject"},
			{"5.27", "MDK-ARM", "MDK-ARM/Blinky.uvprojx", "EWARM", "EWARM/Project.eww"},
			{"", "TrueSTUDIO", "TrueSTUDIO/Blinky/.cproject", "MDK-ARM", "MDK-ARM/Blinky.uvprojx"},
			{"", "SW4STM32", "SW4STM32/Blinky/.cproject", "MDK-ARM", "MDK-ARM/Blinky.uvprojx"},
			{"", "SW4STM32", "SW4STM32/Blinky/.cproject", "Makefile", "Makefile"},
			{"", "TrueSTUDIO", "TrueSTUDIO/Blinky/.cproject", "STM32CubeIDE", "STM32CubeIDE/.project"},
		};
		Parser scratch = new FromScratchParser(scratch());
		for (String[] conversion : conversions) {
			File workspace = tmp.newFolder();
			convert(scratch(workspace, "<Toolchain>", "<Toolversion>" + conversion[0] + "</Toolversion><Toolchain>"), conversion[1]);
			convert(new File(workspace, conversion[2]).getPath(), conversion[3]);
			String written = new File(workspace, conversion[4]).getPath();
			String what = conversion[1] + " to " + conversion[3];
			Parser parser = conversion[3].equals("EWARM") ? new IARParser(written)
					: conversion[3].equals("MDK-ARM") ? new KeilParser(written)
					: conversion[3].equals("TrueSTUDIO") ? new TrueStudioParser(written) : null;
			if (parser == null) {
				String text = new String(Files.readAllBytes(new File(written).toPath()), StandardCharsets.UTF_8);
				for (String part : new String[] {"/Src/main.c", "/Drivers/STM32F4xx_HAL_Driver/Src/stm32f4xx_hal_gpio.c"}) {
					assertTrue(what + " lacks " + part, text.contains(part));
				}
				continue;
			}
			String project = parser.getProjects().firstElement();
			assertEquals(what, sources(scratch.getGroups().get("Blinky")), sources(parser.getGroups().get(project)));
			assertEquals(what, scratch.getCDefines().get("Blinky"), parser.getCDefines().get(project));
			assertEquals(what, scratch.getCIncludes().get("Blinky"), parser.getCIncludes().get(project));
			assertEquals(what, "{Blinky=4}", parser.getOptimization().get(project).toString());
		}
	}

	/** MDK-ARM and TrueSTUDIO projects hold no heap or stack; converted to EWARM beside a firmware linker file, which the project uses. */
	@Test
	public void projectsWithoutHeapAndStackConvertToEwarm() throws Exception {
		for (String source : new String[] {"MDK-ARM/Blinky.uvprojx", "TrueSTUDIO/Blinky/.cproject"}) {
			File workspace = tmp.newFolder();
			File iar = new File(workspace, "Drivers/CMSIS/Device/ST/STM32F4xx/Source/Templates/iar");
			new File(iar, "linker").mkdirs();
			Files.write(new File(iar, "startup_stm32f401xe.s").toPath(), new byte[0]);
			Files.write(new File(iar, "linker/stm32f401xe_flash.icf").toPath(), "define symbol __ICFEDIT_size_heap__ = 0x200;\n".getBytes());
			convert(scratch(workspace, "<HAL_Driver>..", "<HAL_Driver>" + workspace, "<include>../Inc</include>",
					"<include>../Inc</include><include>../Drivers/CMSIS/Device/ST/STM32F4xx/Include</include>"), source.split("/")[0]);
			convert(new File(workspace, source).getPath(), "EWARM");
			assertWritten(workspace.getName() + (source.endsWith("uvprojx") ? "/EWARM/Blinky.ewp" : "/EWARM/Project.ewp"), "$PROJ_DIR$/startup_stm32f401xe.s",
					"~IlinkIcfOverride</name>\\s*<state>1</state>", "$PROJ_DIR$/stm32f401xe_flash.icf");
		}
	}

	/** The EWARM builder stand-in, listed in stm32tck.cfg, builds the one configuration asked for. */
	@Test
	public void buildsOneConfiguration() throws Exception {
		convert(scratch("<configs>", "<configs><config><name>Release</name><device>STM32F401RETx</device></config>"), "EWARM");
		File cfg = tmp.newFile("stm32tck.cfg");
		Files.write(cfg.toPath(), ("EWARM\t8.32\t" + new File("stubs/toolchains/EWARM").getAbsolutePath() + "\n").getBytes());
		Convertor convertor = new Convertor();
		convertor.setCfgFile(cfg.getPath());
		String project = new File(tmp.getRoot(), "EWARM/Blinky.ewp").getPath();
		String status = convertor.build(project);
		assertEquals(status, convertor.build(project, "Release"));
		assertWritten("EWARM/Blinky.ewp.out", "configuration Release");
		assertFalse(new String(Files.readAllBytes(new File(project + ".out").toPath())).contains("configuration Blinky"));
	}

	/** A TrueSTUDIO project of two configurations (a folder each) converts to one EWARM project holding both, each with its own defines. */
	@Test
	public void twoTrueStudioConfigurationsConvert() throws Exception {
		convert(scratch("</config>", "</config><config><name>Release</name><device>STM32F401RETx</device><Cdefines><define>NDEBUG</define></Cdefines></config>"), "TrueSTUDIO");
		convert(new File(tmp.getRoot(), "TrueSTUDIO/Release/.cproject").getPath(), "EWARM");
		assertWritten("EWARM/Project.ewp", "~<name>Release</name>((?!</configuration>).)*<state>NDEBUG</state>",
				"~<name>Blinky</name>((?!</configuration>).)*<state>USE_FULL_ASSERT</state>");
	}

	/** A SW4STM32 project whose configuration folder is named Debug keeps the chip name, core-less, in EWARM. */
	@Test
	public void sw4stm32DebugConfigurationConvertsToEwarm() throws Exception {
		convert(scratch("<name>Blinky</name>", "<name>Debug</name>", "</config>", "</config><config><name>Release</name><device>STM32F401RETx</device></config>"), "SW4STM32");
		convert(new File(tmp.getRoot(), "SW4STM32/Release/.cproject").getPath(), "EWARM");
		assertWritten("EWARM/Project.ewp", "~<name>Debug</name>((?!</configuration>).)*STM32F401RE\tST STM32F401RE<");
	}

	/** An update of a project generated into a sub folder of its own changes the project in that folder. */
	@Test
	public void updateInSubFolder() throws Exception {
		String toolchains = "<Toolchain>EWARM,MDK-ARM,TrueSTUDIO,SW4STM32,Makefile,STM32CubeIDE<";
		new Convertor().generate(scratch(toolchains, "<Toolchain>MDK-ARM<"), "Keil");
		new Convertor().updateProject(scratch(toolchains, "<Toolchain>MDK-ARM<", "<define>USE_FULL_ASSERT<", "<define>NDEBUG</define><define>USE_FULL_ASSERT<"), "Keil");
		assertWritten("Keil/Blinky.uvprojx", "NDEBUG");
	}

	/** A Makefile section that ends on a comment line keeps the next line apart on update. */
	@Test
	public void makefileUpdateKeepsTheLineAfterASection() throws Exception {
		String toolchains = "<Toolchain>EWARM,MDK-ARM,TrueSTUDIO,SW4STM32,Makefile,STM32CubeIDE<";
		String source = scratch(toolchains, "<Toolchain>Makefile<");
		convert(source, "Makefile");
		File makefile = new File(tmp.getRoot(), "Makefile");
		String text = new String(Files.readAllBytes(makefile.toPath()), StandardCharsets.UTF_8);
		Files.write(makefile.toPath(), text.replaceFirst("\\r?\\n(\\r?\\n# ASM sources)", "$1").getBytes(StandardCharsets.UTF_8));
		new Convertor().updateProject(source);
		assertWritten("Makefile", "~(?m)^# ASM sources\\r?$", "~(?m)^ASM_SOURCES =");
	}

	@Test
	public void installPathIsTheThirdFieldOfTheToolchainLine() throws Exception {
		File cfg = tmp.newFile("stm32tck.cfg");
		Files.write(cfg.toPath(), "MDK-ARM\t5.27\tC:\\Keil\nEWARM\t8.32\tC:\\Program$Files\\IAR\n".getBytes());
		assertEquals("C:\\Program Files\\IAR", new Convertor().getInstallPath(cfg.getPath(), "EWARM"));
	}

	@Test
	public void absoluteIncludePathsConvert() throws Exception {
		for (String source : new String[] {"TrueSTUDIO", "SW4STM32"}) {
			File workspace = tmp.newFolder();
			convert(scratch(workspace, "<include>../Inc<", "<include>/tmp/ws/tmp2/Inc<"), source);
			convert(new File(workspace, source + "/Blinky/.cproject").getPath(), "MDK-ARM");
			assertWritten(workspace.getName() + "/MDK-ARM/Blinky.uvprojx", "<IncludePath>/tmp/ws/tmp2/Inc;");
		}
	}

	/** An absolute CMSIS folder, without startup files, is taken as it is when a generated project converts. */
	@Test
	public void absoluteCmsisPathConverts() throws Exception {
		File cmsis = tmp.newFolder("fw", "Drivers", "CMSIS");
		new File(cmsis, "Include").mkdir();
		convert(scratch("<CMSIS>../Drivers/CMSIS<", "<CMSIS>" + cmsis + "<"), "MDK-ARM");
		Convertor convertor = convert(new File(tmp.getRoot(), "MDK-ARM/Blinky.uvprojx").getPath(), "SW4STM32");
		assertFalse(convertor.getResult().getWarnings().toString(), convertor.getResult().getWarnings().toString().contains("No such directory"));
		assertWritten("SW4STM32/Blinky/.project", "<location>" + cmsis + "/Device/ST/STM32F4xx/Source/Templates/gcc/startup_stm32f401xe.s<");
	}

	/** The example-context EWARM project template of each tool version. */
	@Test
	public void exampleContextEwarm() throws Exception {
		for (String version : new String[] {"", "7.0", "8.0", "8.32"}) {
			File workspace = tmp.newFolder();
			Convertor convertor = new Convertor();
			convertor.enableExampleContext();
			assertNotEquals("sError", convertor.convert(scratch(workspace, "<Toolchain>", "<Toolversion>" + version + "</Toolversion><Toolchain>"), "EWARM"));
			assertWritten(workspace.getName() + "/EWARM/Blinky.ewp", "$PROJ_DIR$/../Src/main.c");
		}
	}

	@Test
	public void unknownDeviceIsReported() throws Exception {
		Convertor convertor = convert(scratch("STM32F401RETx", "STM32F103C8Tx"), "SW4STM32");
		assertEquals("sWarn", convertor.getResult().getConvertStatus());
		assertTrue(convertor.getResult().getWarnings().contains("Device not supported: STM32F103C8Tx"));
	}

	/** A converter loaded from a class path that lacks the MDK-ARM project template. */
	@Test
	public void missingTemplateIsReported() throws Exception {
		Vector<URL> path = new Vector<URL>();
		path.add(new File("target/classes").toURI().toURL());
		for (File jar : new File("target/lib").listFiles()) {
			path.add(jar.toURI().toURL());
		}
		try (URLClassLoader loader = new URLClassLoader(path.toArray(new URL[0]), ClassLoader.getPlatformClassLoader()) {
			@Override
			public URL getResource(String name) {
				return name.equals("templates/uvproj_1.0.xml") ? null : super.getResource(name);
			}
		}) {
			Class<?> type = loader.loadClass(Convertor.class.getName());
			Object convertor = type.getConstructor().newInstance();
			assertEquals("sError", type.getMethod("convert", String.class, String.class).invoke(convertor, scratch(), "MDK-ARM"));
			Object result = type.getMethod("getResult").invoke(convertor);
			assertEquals("[Can't open project template file : Blinky.uvprojx]", result.getClass().getMethod("getErrors").invoke(result).toString());
		}
	}

	@Test
	public void unknownToolchainIsReported() throws Exception {
		Convertor convertor = new Convertor();
		assertEquals("sError", convertor.convert(scratch(), "CodeWarrior"));
		assertEquals("[Unknown toolchain : CodeWarrior]", convertor.getResult().getErrors().toString());
		assertTrue(tmp.getRoot().list().length == 1);
	}

	/** The EWARM project generated from the example, its text changed by edit, read back by IARParser. */
	private IARParser ewarmProject(UnaryOperator<String> edit, String... replacements) throws Exception {
		convert(scratch(replacements), "EWARM");
		File ewp = new File(tmp.getRoot(), "EWARM/Blinky.ewp");
		edit(ewp, edit);
		return new IARParser(ewp.getPath());
	}

	/** EWARM configurations without a strategy at level 3, or without a level, each read on their own. */
	@Test
	public void iarOptimizationOfEachConfiguration() throws Exception {
		IARParser parser = ewarmProject(text -> {
			int blinky = text.indexOf("<name>Blinky</name>");
			return text.substring(0, blinky).replaceFirst("(CCOptLevel</name>\\s*<state>)1", "$13").replace("<name>CCOptStrategy<", "<name>Unused<")
					+ text.substring(blinky).replace("<name>CCOptLevel<", "<name>Unused<");
		}, "<configs>", "<configs><config><name>Release</name><device>STM32F401RETx</device></config>");
		assertEquals("{Release=3}", parser.getOptimization().get("Blinky").toString());
	}

	/** Two EWARM files with defines of their own each keep theirs. */
	@Test
	public void iarFileDefinesAreKeptApart() throws Exception {
		IARParser parser = ewarmProject(text -> text.replace("<name>User</name>", "<name>User</name>\n<excluded>\n<configuration>Release</configuration>\n</excluded>")
				.replaceAll("(/Src/(main|stm32f4xx_it)\\.c</name>)\\s*", "$1\n<configuration>\n<name>Release</name>\n<settings>\n<name>ICCARM</name>\n<data>\n<option>\n"
						+ "<name>CCDefines</name>\n<state>$2</state>\n</option>\n</data>\n</settings>\n</configuration>"),
				"<configs>", "<configs><config><name>Release</name><device>STM32F401RETx</device></config>");
		Map<String, Vector<Vector<String>>> files = parser.getFiles();
		assertEquals("[main]", files.get("Application\\User\\../Src/main.c_Release").get(1).toString());
		assertEquals("[stm32f4xx_it]", files.get("Application\\User\\../Src/stm32f4xx_it.c_Release").get(1).toString());
	}

	/** A group nested under Application/User goes there only, not also under a group App whose ID is part of its path. */
	@Test
	public void iarNestedGroupIsInsertedOnce() throws Exception {
		IARParser parser = ewarmProject(text -> text.replace("<name>User</name>", "<name>User</name><group><name>Cfg</name></group>")
				.replace("</project>", "<group><name>App</name><group><name>Core</name></group></group></project>"));
		IGroup app = parser.getGroups().get("Blinky").lastElement();
		assertEquals("App", app.getName());
		assertEquals(1, app.getSubGroups().size());
	}

	/** An EWARM linker file in a sub folder of the project is read for the memory regions, heap and stack. */
	@Test
	public void iarLinkerFileInSubFolder() throws Exception {
		new File(tmp.getRoot(), "EWARM/config").mkdirs();
		Files.write(new File(tmp.getRoot(), "EWARM/config/flash.icf").toPath(), ("define symbol __ICFEDIT_region_ROM_start__ = 0x08000000;\n"
				+ "define symbol __ICFEDIT_region_ROM_end__   = 0x0807FFFF;\n"
				+ "define region ROM_region = mem:[from __ICFEDIT_region_ROM_start__ to __ICFEDIT_region_ROM_end__];\n"
				+ "define symbol __ICFEDIT_size_cstack__ = 0x400;\ndefine symbol __ICFEDIT_size_heap__ = 0x200;\n").getBytes());
		IARParser parser = ewarmProject(text -> text.replaceFirst("(IlinkIcfFile</name>\\s*<state>)", "$1\\$PROJ_DIR\\$/config/flash.icf"));
		assertEquals("{Blinky={ROM=[rx, 0x08000000, 512]}}", parser.getMemoryRegions().get("Blinky").toString());
		assertEquals("{Blinky=0x200}", parser.getHeapSize().get("Blinky").toString());
		assertEquals("{Blinky=0x400}", parser.getStackSize().get("Blinky").toString());
	}

	/** A workspace of two projects, Blinky and Release, written from the example for the toolchain. */
	private File twoProjectWorkspace(String toolchain) throws Exception {
		convert(scratch("</config>", "</config><config><name>Release</name><device>STM32F401RETx</device></config>"), toolchain);
		return new File(tmp.getRoot(), toolchain);
	}

	/** Replaces the text of a file by what edit makes of it. */
	private static void edit(File file, UnaryOperator<String> edit) throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Files.write(file.toPath(), edit.apply(text).getBytes(StandardCharsets.UTF_8));
	}

	/** Replaces, in a file, each regular expression by the text that follows it. */
	private static void edit(File file, String... replacements) throws Exception {
		edit(file, text -> {
			for (int i = 0; i < replacements.length; i += 2) {
				text = text.replaceAll(replacements[i], replacements[i + 1]);
			}
			return text;
		});
	}

	/** The library search paths of the Linker tool of an indented TrueSTUDIO project are read. */
	@Test
	public void trueStudioLibrarySearchPathsAreRead() throws Exception {
		File project = new File(twoProjectWorkspace("TrueSTUDIO"), "Blinky/.cproject");
		edit(project, "name=\"C Linker\"", "name=\"Linker\"",
				"valueType=\"libPaths\" />", "valueType=\"libPaths\">\n<listOptionValue builtIn=\"false\" value=\"../Lib\" />\n</option>");
		assertEquals("[../Lib]", new TrueStudioParser(project.getPath()).getLinkAdditionalLibs().get("Blinky").get("Debug").toString());
	}

	/** A TrueSTUDIO project without an optimization level gets none, not the level of another project. */
	@Test
	public void trueStudioProjectWithoutOptimizationLevel() throws Exception {
		File workspace = twoProjectWorkspace("TrueSTUDIO");
		edit(new File(workspace, "Blinky/.cproject"), "<option [^>]*name=\"Optimization Level\"[^>]*/>", "");
		assertEquals("{Release={Release=6}, Blinky={Blinky=}}", new TrueStudioParser(new File(workspace, "Blinky/.cproject").getPath()).getOptimization().toString());
	}

	/** A SW4STM32 project without an optimization level gets none, not the level of another project. */
	@Test
	public void sw4stm32ProjectWithoutOptimizationLevel() throws Exception {
		File project = new File(twoProjectWorkspace("SW4STM32"), "Blinky/.cproject");
		edit(project, "<option [^>]*name=\"Optimization Level\"[^>]*/>", "");
		assertEquals("{Release={Release=6}, Blinky={}}", new parsers.SysWbParser(project.getPath()).getOptimization().toString());
	}

	/** Each project of a TrueSTUDIO workspace has the linker script of its own file. */
	@Test
	public void trueStudioProjectsKeepTheirLinkerScripts() throws Exception {
		File workspace = twoProjectWorkspace("TrueSTUDIO");
		edit(new File(workspace, "Blinky/.cproject"), "(name=\"Linker script\" [^>]*value=\")[^\"]*", "$1../Blinky.ld");
		assertEquals("{Release={Release=../STM32F401RE_FLASH.ld}, Blinky={Blinky=../Blinky.ld}}",
				new TrueStudioParser(new File(workspace, "Release/.cproject").getPath()).getLinkerFromProjectFile().toString());
	}

	/** The heap and stack lines of a TrueSTUDIO or Makefile linker script stay lines of their own when no heap or stack is configured. */
	@Test
	public void trueStudioLinkerScriptKeepsHeapAndStackLines() throws Exception {
		File linker = tmp.newFile("flash.ld");
		Files.write(linker.toPath(), "_Min_Heap_Size = 0x200;\n_Min_Stack_Size = 0x400;\nMEMORY\n".getBytes());
		new generators.TrueStudioGenerator().updateHeapAndStack(linker.getPath());
		assertEquals("_Min_Heap_Size = 0x200;\r\n_Min_Stack_Size = 0x400;\r\nMEMORY\r\n", new String(Files.readAllBytes(linker.toPath())));
		new generators.MakefileGenerator(new result.Result()).updateHeapAndStack(linker.getPath());
		assertEquals("_Min_Heap_Size = 0x200;\r\n_Min_Stack_Size = 0x400;\r\nMEMORY\r\n", new String(Files.readAllBytes(linker.toPath())));
	}

	/** Each project written for a TrueSTUDIO configuration names its linker script. */
	@Test
	public void trueStudioConfigurationsNameTheirLinkerScripts() throws Exception {
		twoProjectWorkspace("TrueSTUDIO");
		for (String project : new String[] {"Blinky", "Release"}) {
			assertWritten("TrueSTUDIO/" + project + "/.cproject", "name=\"Linker script\" superClass=\"com.atollic.truestudio.ld.general.scriptfile\" value=\"../STM32F401RE_FLASH.ld\"");
		}
	}

	/** A SW4STM32 link whose location is absolute is passed over when the linked folders are read. */
	@Test
	public void sw4stm32AbsoluteLinkIsPassedOver() throws Exception {
		convert(scratch(), "SW4STM32");
		File project = new File(tmp.getRoot(), "SW4STM32/Blinky");
		edit(new File(project, ".project"), "PARENT-2-PROJECT_LOC/Src/main.c", "/opt/Src/main.c");
		Map<String, Vector<Vector<String>>> files = new parsers.SysWbParser(new File(project, ".cproject").getPath()).getFiles();
		assertTrue(files.toString(), files.keySet().stream().anyMatch(key -> key.contains("stm32f4xx_it.c")));
		assertFalse(files.toString(), files.keySet().stream().anyMatch(key -> key.contains("main.c")));
	}

	/** A device without variants is listed by its bare name for the toolchains that add variants. */
	@Test
	public void deviceWithoutVariantsIsListedByItsName() throws Exception {
		File db = tmp.newFile("families.db");
		Files.write(db.toPath(), ("<families><family name=\"STM32F4\"><subFamily name=\"STM32F401\">"
				+ "<device><PN>F401CC,F401CC,F401CC,F401CC,F401CC,STM32F401CC</PN></device>"
				+ "<device><PN>F401RE,F401RE,F401RE,F401RE,F401RE,STM32F401RE</PN><variants>Tx</variants></device>"
				+ "</subFamily></family></families>").getBytes());
		assertEquals("{STM32F4={STM32F401=[STM32F401CC, STM32F401RETx]}}", devices.Families.getAllMcuByToolchain("SW4STM32", db.getPath()).toString());
	}

	/** A TrueSTUDIO file that cannot be parsed is left as it is when the device type is set. */
	@Test
	public void trueStudioMalformedFileIsNotRewritten() throws Exception {
		File project = tmp.newFile(".cproject");
		Files.write(project.toPath(), "<cproject><option name=\"Microcontroller\" value=\"STM32F401RE\">".getBytes());
		new TrueStudioParser(project.getPath()).setDeviceType();
		assertEquals("<cproject><option name=\"Microcontroller\" value=\"STM32F401RE\">", new String(Files.readAllBytes(project.toPath())));
	}

	/** Each sub-group of a library project group is a group of its own. */
	@Test
	public void libraryProjectSubGroupsStayApart() throws Exception {
		File lib = tmp.newFile("lib.scratch");
		Files.write(lib.toPath(), ("<Project><ProjectName>Lib</ProjectName><CMSIS>c</CMSIS><Toolchain>t</Toolchain><Toolversion>1</Toolversion>"
				+ "<filestoremove/><inctoremove><Aincludes/><Cincludes/></inctoremove><configs/><group><name>App</name><file>a.c</file>"
				+ "<group><name>Core</name><file>c.c</file></group><group><name>Cfg</name><file>g.c</file></group></group></Project>").getBytes());
		parsers.FromScratchParserLib parser = new parsers.FromScratchParserLib(lib.getPath());
		parser.parseFromScratchFile();
		TreeSet<String> groups = new TreeSet<>();
		parser.getProjectObject().getGroups().forEach(group -> groups.add(group.getName() + group.getFiles()));
		assertEquals("[App/Cfg[g.c], App/Core[c.c], App[a.c]]", groups.toString());
	}
}
