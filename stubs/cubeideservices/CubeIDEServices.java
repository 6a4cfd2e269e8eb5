/*
 * Stand-in for the STM32CubeIDE services library, the outside JAR that
 * generators.STM32CubeIDEGenerator, parsers.STM32CubeIDEParser and builders.STM32CubeIDEBuilder
 * load through Util.LibraryLoader (PlugIn.properties names this class). It has the members they
 * call: generate(ISetting) writes the STM32CubeIDE project (.project, .cproject and linker
 * script) from the settings, getProjectSettings(String) reads such a project back, getResult()
 * gives the outcome. build(...) stands in for the IDE's headless build, which is not here: it
 * builds nothing and reports "notDone". The Maven build packs this class with
 * stubs/cubeide-services/PlugIn.properties into target/cubeide-services/cubeide-services.jar.
 */
package cubeideservices;

import Util.ISetting;
import Util.Setting;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import project.IFile;
import project.IGroup;

import result.IResult;
import result.Result;

public class CubeIDEServices {

	private static final String ID = "com.st.stm32cube.ide.mcu.gnu.managedbuild";
	private static final String FOLDER = "STM32CubeIDE";
	private static final List<String> TOOLCHAIN_FOLDERS = Arrays.asList("EWARM", "MDK-ARM", "TrueSTUDIO", "SW4STM32");
	private static final String[] OPTIMIZATION = {"o0", "o1", "o2", "o3", "os", "ofast", "og"};

	private Result result = new Result();

	public IResult getResult() {
		return result;
	}

	/**
	 * Writes one project per project of the settings, in <workspace>/STM32CubeIDE (one folder per
	 * project in a multi-project workspace). Paths of the settings are relative to that folder.
	 * Settings read from another toolchain's project name that toolchain's folder as workspace:
	 * the project then goes beside it, as the converter places the other toolchains' projects.
	 */
	public IResult generate(ISetting settings) {
		result = new Result();
		try {
			File workspace = new File(settings.getWorkspacePath());
			if (TOOLCHAIN_FOLDERS.contains(workspace.getName())) {
				workspace = workspace.getParentFile();
			}
			for (String projectName : settings.getProjects()) {
				String folder = workspace + File.separator + FOLDER;
				if ("Multi-project".equals(settings.getWorkspaceType())) {
					folder += File.separator + projectName;
				}
				new File(folder).mkdirs();
				Vector<String> configs = settings.getConfigs().get(projectName);
				String config = configs.firstElement();
				String device = get(settings.getDevice(), projectName, config);
				if (device == null) {
					result.AddError("No device for project " + projectName);
					continue;
				}
				String linker = device.toUpperCase() + "_FLASH.ld";
				writeLinker(settings, projectName, config, folder + File.separator + linker);
				write(project(settings, projectName, config), folder + File.separator + ".project");
				write(cproject(settings, projectName, config, device, linker), folder + File.separator + ".cproject");
			}
		} catch (IOException | ParserConfigurationException | TransformerException ex) {
			result.AddError(ex.getMessage());
		}
		result.setStatus(result.getErrors().isEmpty() ? "sOk" : "sError");
		return result;
	}

	/**
	 * Reads the STM32CubeIDE projects found in folder or in its STM32CubeIDE subfolder: their
	 * names, configurations, MCU and the memory regions of their linker script.
	 */
	public ISetting getProjectSettings(String folder) {
		result = new Result();
		Setting settings = new Setting();
		Vector<String> projects = new Vector<String>();
		Map<String, Vector<String>> configs = new HashMap<String, Vector<String>>();
		Map<String, Map<String, String>> devices = new HashMap<String, Map<String, String>>();
		Map<String, LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>> memories = new HashMap<>();
		for (File dir : new File[] {new File(folder), new File(folder, FOLDER)}) {
			File cproject = new File(dir, ".cproject");
			if (!cproject.isFile()) {
				continue;
			}
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(cproject);
				String name = ((Element) doc.getElementsByTagName("project").item(0)).getAttribute("name");
				projects.add(name);
				configs.put(name, new Vector<String>());
				devices.put(name, new HashMap<String, String>());
				memories.put(name, new LinkedHashMap<String, LinkedHashMap<String, Vector<String>>>());
				NodeList configurations = doc.getElementsByTagName("configuration");
				for (int i = 0; i < configurations.getLength(); i++) {
					Element configuration = (Element) configurations.item(i);
					if (!configuration.hasAttribute("artifactName")) {
						continue;
					}
					String config = configuration.getAttribute("name");
					configs.get(name).add(config);
					NodeList options = configuration.getElementsByTagName("option");
					for (int j = 0; j < options.getLength(); j++) {
						Element option = (Element) options.item(j);
						if (option.getAttribute("superClass").equals(ID + ".option.target_mcu")) {
							devices.get(name).put(config, option.getAttribute("value"));
						} else if (option.getAttribute("superClass").endsWith(".linker.option.script")) {
							String script = option.getAttribute("value").replaceAll(".*/", "").replace("}", "");
							memories.get(name).put(config, memoryRegions(new File(dir, script)));
						}
					}
				}
			} catch (IOException | ParserConfigurationException | SAXException ex) {
				result.AddError(cproject + ": " + ex.getMessage());
			}
		}
		if (projects.isEmpty()) {
			result.AddError(folder + ": no STM32CubeIDE project");
		}
		settings.setWorkspacePath(folder);
		settings.setProjects(projects);
		settings.setConfigs(configs);
		settings.setDevice(devices);
		settings.setMemoryRegions(memories);
		result.setStatus(result.getErrors().isEmpty() ? "sOk" : "sError");
		return settings;
	}

	/** The IDE is not part of this stand-in: nothing is built. */
	public IResult build(String installPath, String projectFolder, boolean clean, boolean all) {
		result = new Result();
		result.AddWarning("STM32CubeIDE build of " + projectFolder + " not run: no IDE in " + installPath);
		result.setStatus("notDone");
		return result;
	}

	/* ---------------------------------------------------------------- writing */

	private static String get(Map<String, Map<String, String>> map, String projectName, String config) {
		if (map == null || map.get(projectName) == null) {
			return null;
		}
		return map.get(projectName).get(config);
	}

	private static <T> T getList(Map<String, Map<String, T>> map, String projectName, String config) {
		if (map == null || map.get(projectName) == null) {
			return null;
		}
		return map.get(projectName).get(config);
	}

	private static Element add(Element parent, String name) {
		Element child = parent.getOwnerDocument().createElement(name);
		parent.appendChild(child);
		return child;
	}

	private static Element add(Element parent, String name, String text) {
		Element child = add(parent, name);
		child.setTextContent(text);
		return child;
	}

	private static Element option(Element tool, String superClass, String name, String value, String valueType) {
		Element option = add(tool, "option");
		option.setAttribute("id", superClass + ".1");
		option.setAttribute("name", name);
		option.setAttribute("superClass", superClass);
		if (value != null) {
			option.setAttribute("value", value);
		}
		option.setAttribute("valueType", valueType);
		return option;
	}

	private static void listValues(Element option, Vector<String> values, boolean paths) {
		if (values == null) {
			return;
		}
		for (String value : values) {
			if (value.isEmpty()) {
				continue;
			}
			value = value.replace('\\', '/');
			if (paths && !value.startsWith("/") && !value.startsWith("$") && !new File(value).isAbsolute()) {
				// the build runs in <project>/Debug
				value = "../" + value;
			}
			Element listValue = add(option, "listOptionValue");
			listValue.setAttribute("builtIn", "false");
			listValue.setAttribute("value", value);
		}
	}

	/** Location of a file given relative to the project folder. */
	private static String location(String path) {
		path = path.replace('\\', '/');
		if (path.startsWith("/") || new File(path).isAbsolute()) {
			return path;
		}
		int level = 0;
		while (path.startsWith("../")) {
			path = path.substring(3);
			level++;
		}
		return (level == 0 ? "PROJECT_LOC" : "PARENT-" + level + "-PROJECT_LOC") + "/" + path;
	}

	private static void link(Element links, String name, String type, String locationTag, String location) {
		Element link = add(links, "link");
		add(link, "name", name);
		add(link, "type", type);
		add(link, locationTag, location);
	}

	private static void links(Element links, Vector<IGroup> groups, Vector<String> excluded, String config) {
		if (groups == null) {
			return;
		}
		for (IGroup group : groups) {
			if (group.getExcludedConfigs() != null && group.getExcludedConfigs().contains(config)) {
				excluded.add(group.getGroupID());
			}
			boolean hasFiles = group.getFiles() != null && !group.getFiles().isEmpty();
			if (hasFiles || group.getSubGroups() != null) {
				link(links, group.getGroupID(), "2", "locationURI", "virtual:/virtual");
			}
			if (hasFiles) {
				for (IFile file : group.getFiles()) {
					link(links, group.getGroupID() + "/" + file.getName(), "1", "location", location(file.getPath()));
					if (file.getExcludedConfigs() != null && file.getExcludedConfigs().contains(config)) {
						excluded.add(group.getGroupID() + "/" + file.getName());
					}
				}
			}
			links(links, group.getSubGroups(), excluded, config);
		}
	}

	private Document project(ISetting settings, String projectName, String config) throws ParserConfigurationException {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element description = doc.createElement("projectDescription");
		doc.appendChild(description);
		add(description, "name", projectName);
		add(description, "comment", "");
		add(description, "projects");
		Element buildSpec = add(description, "buildSpec");
		for (String builder : new String[] {"org.eclipse.cdt.managedbuilder.core.genmakebuilder", "org.eclipse.cdt.managedbuilder.core.ScannerConfigBuilder"}) {
			Element command = add(buildSpec, "buildCommand");
			add(command, "name", builder);
			add(command, "triggers", "clean,full,incremental,");
			add(command, "arguments");
		}
		Element natures = add(description, "natures");
		add(natures, "nature", "com.st.stm32cube.ide.mcu.MCUProjectNature");
		add(natures, "nature", "org.eclipse.cdt.core.cnature");
		Map<String, String> language = settings.getLanguage() == null ? null : settings.getLanguage().get(projectName);
		if (language != null && "Cpp".equals(language.get("LanguageName"))) {
			add(natures, "nature", "org.eclipse.cdt.core.ccnature");
		}
		add(natures, "nature", "org.eclipse.cdt.managedbuilder.core.managedBuildNature");
		add(natures, "nature", "org.eclipse.cdt.managedbuilder.core.ScannerConfigNature");
		Element links = add(description, "linkedResources");
		links(links, settings.getGroupes() == null ? null : settings.getGroupes().get(projectName), new Vector<String>(), config);
		Vector<String> startup = null;
		if (settings.getStartupFiles() != null && settings.getStartupFiles().get(projectName) != null) {
			startup = settings.getStartupFiles().get(projectName).get(config);
		}
		if (startup != null && !startup.isEmpty()) {
			link(links, "Application/Startup", "2", "locationURI", "virtual:/virtual");
			String path = startup.firstElement().replace('\\', '/');
			link(links, "Application/Startup/" + path.replaceAll(".*/", ""), "1", "location", location(path));
		}
		return doc;
	}

	private Document cproject(ISetting settings, String projectName, String config, String device, String linker) throws ParserConfigurationException {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(doc.createProcessingInstruction("fileVersion", "4.0.0"));
		Element cproject = doc.createElement("cproject");
		cproject.setAttribute("storage_type_id", "org.eclipse.cdt.core.XmlProjectDescriptionStorage");
		doc.appendChild(cproject);
		Element settingsModule = add(cproject, "storageModule");
		settingsModule.setAttribute("moduleId", "org.eclipse.cdt.core.settings");
		Element cconfiguration = add(settingsModule, "cconfiguration");
		cconfiguration.setAttribute("id", ID + ".config.exe.debug.1");
		Element dataProvider = add(cconfiguration, "storageModule");
		dataProvider.setAttribute("buildSystemId", "org.eclipse.cdt.managedbuilder.core.configurationDataProvider");
		dataProvider.setAttribute("id", ID + ".config.exe.debug.1");
		dataProvider.setAttribute("moduleId", "org.eclipse.cdt.core.settings");
		dataProvider.setAttribute("name", "Debug");
		Element buildSystem = add(cconfiguration, "storageModule");
		buildSystem.setAttribute("moduleId", "cdtBuildSystem");
		buildSystem.setAttribute("version", "4.0.0");
		Element configuration = add(buildSystem, "configuration");
		configuration.setAttribute("artifactExtension", "elf");
		configuration.setAttribute("artifactName", "${ProjName}");
		configuration.setAttribute("buildArtefactType", "org.eclipse.cdt.build.core.buildArtefactType.exe");
		configuration.setAttribute("id", ID + ".config.exe.debug.1");
		configuration.setAttribute("name", "Debug");
		configuration.setAttribute("parent", ID + ".config.exe.debug");
		Vector<String> convertor = getList(settings.getOutputConvertor(), projectName, config);
		if (convertor != null && !convertor.isEmpty() && (convertor.firstElement().equals("Hex") || convertor.firstElement().equals("Bin"))) {
			String format = convertor.firstElement().equals("Hex") ? "ihex" : "binary";
			String extension = convertor.firstElement().equals("Hex") ? "hex" : "bin";
			configuration.setAttribute("postbuildStep", "arm-none-eabi-objcopy -O " + format
					+ " \"${BuildArtifactFileBaseName}.elf\" \"${BuildArtifactFileBaseName}." + extension + "\"");
		}
		Element folderInfo = add(configuration, "folderInfo");
		folderInfo.setAttribute("id", ID + ".config.exe.debug.1.");
		folderInfo.setAttribute("name", "/");
		folderInfo.setAttribute("resourcePath", "");
		Element toolChain = add(folderInfo, "toolChain");
		toolChain.setAttribute("id", ID + ".toolchain.exe.debug.1");
		toolChain.setAttribute("name", "MCU ARM GCC");
		toolChain.setAttribute("superClass", ID + ".toolchain.exe.debug");
		option(toolChain, ID + ".option.target_mcu", "MCU", device, "string");
		Element builder = add(toolChain, "builder");
		builder.setAttribute("buildPath", "${workspace_loc:/" + projectName + "}/Debug");
		builder.setAttribute("id", ID + ".builder.1");
		builder.setAttribute("managedBuildOn", "true");
		builder.setAttribute("name", "Gnu Make Builder");
		builder.setAttribute("superClass", ID + ".builder");
		Element assembler = add(toolChain, "tool");
		assembler.setAttribute("id", ID + ".tool.assembler.1");
		assembler.setAttribute("name", "MCU GCC Assembler");
		assembler.setAttribute("superClass", ID + ".tool.assembler");
		listValues(option(assembler, ID + ".tool.assembler.option.definedsymbols", "Define symbols (-D)", null, "definedSymbols"),
				getList(settings.getADefines(), projectName, config), false);
		listValues(option(assembler, ID + ".tool.assembler.option.includepaths", "Include paths (-I)", null, "includePath"),
				getList(settings.getAIncludes(), projectName, config), true);
		Element compiler = add(toolChain, "tool");
		compiler.setAttribute("id", ID + ".tool.c.compiler.1");
		compiler.setAttribute("name", "MCU GCC Compiler");
		compiler.setAttribute("superClass", ID + ".tool.c.compiler");
		String level = get(settings.getOptimization(), projectName, config);
		int index = 6;
		try {
			index = Integer.parseInt(level);
		} catch (NumberFormatException | NullPointerException ex) {
			// the debug level by default
		}
		option(compiler, ID + ".tool.c.compiler.option.optimization.level", "Optimization level",
				ID + ".tool.c.compiler.option.optimization.level.value." + OPTIMIZATION[index >= 0 && index < 7 ? index : 6], "enumerated");
		listValues(option(compiler, ID + ".tool.c.compiler.option.definedsymbols", "Define symbols (-D)", null, "definedSymbols"),
				getList(settings.getCDefines(), projectName, config), false);
		listValues(option(compiler, ID + ".tool.c.compiler.option.includepaths", "Include paths (-I)", null, "includePath"),
				getList(settings.getCIncludes(), projectName, config), true);
		Element linkerTool = add(toolChain, "tool");
		linkerTool.setAttribute("id", ID + ".tool.c.linker.1");
		linkerTool.setAttribute("name", "MCU GCC Linker");
		linkerTool.setAttribute("superClass", ID + ".tool.c.linker");
		option(linkerTool, ID + ".tool.c.linker.option.script", "Linker Script (-T)", "${workspace_loc:/${ProjName}/" + linker + "}", "string");
		Vector<String> excluded = new Vector<String>();
		links(doc.createElement("linkedResources"), settings.getGroupes() == null ? null : settings.getGroupes().get(projectName), excluded, config);
		Element entry = add(add(configuration, "sourceEntries"), "entry");
		entry.setAttribute("excluding", String.join("|", excluded));
		entry.setAttribute("flags", "VALUE_WORKSPACE_PATH|RESOLVED");
		entry.setAttribute("kind", "sourcePath");
		entry.setAttribute("name", "");
		Element projectModule = add(cproject, "storageModule");
		projectModule.setAttribute("moduleId", "cdtBuildSystem");
		projectModule.setAttribute("version", "4.0.0");
		Element project = add(projectModule, "project");
		project.setAttribute("id", projectName + "." + ID + ".target.exe.1");
		project.setAttribute("name", projectName);
		project.setAttribute("projectType", ID + ".target.exe");
		return doc;
	}

	private static void write(Document doc, String file) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.STANDALONE, "no");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		transformer.transform(new DOMSource(doc), new StreamResult(new File(file)));
	}

	/** A linker script with the memory regions of the device (sizes in KB) and the heap and stack. */
	private static void writeLinker(ISetting settings, String projectName, String config, String file) throws IOException {
		LinkedHashMap<String, Vector<String>> regions = null;
		if (settings.getMemoryRegions() != null && settings.getMemoryRegions().get(projectName) != null) {
			regions = settings.getMemoryRegions().get(projectName).get(config);
		}
		String ram = null;
		String rom = null;
		StringBuilder memory = new StringBuilder();
		String ramEnd = "0";
		if (regions != null) {
			for (Map.Entry<String, Vector<String>> region : regions.entrySet()) {
				if (region.getValue().size() < 3) {
					continue;
				}
				String name = region.getKey().replace("IRAM", "RAM").replace("IROM", "FLASH");
				String access = region.getValue().get(0);
				memory.append("  ").append(name).append(" (").append(access).append(") : ORIGIN = ").append(region.getValue().get(1))
						.append(", LENGTH = ").append(region.getValue().get(2)).append("K\n");
				if (ram == null && access.equals("xrw")) {
					ram = name;
					ramEnd = "0x" + Long.toHexString(Long.decode(region.getValue().get(1)) + Long.parseLong(region.getValue().get(2)) * 1024).toUpperCase();
				} else if (rom == null && access.equals("rx")) {
					rom = name;
				}
			}
		}
		if (rom == null) {
			rom = ram;
		}
		String heap = get(settings.getHeapSize(), projectName, config);
		String stack = get(settings.getStackSize(), projectName, config);
		String text = "/* Linker script of " + projectName + " */\n"
				+ "ENTRY(Reset_Handler)\n"
				+ "_estack = " + ramEnd + ";\n"
				+ "_Min_Heap_Size = " + (heap == null ? "0x200" : heap) + ";\n"
				+ "_Min_Stack_Size = " + (stack == null ? "0x400" : stack) + ";\n\n"
				+ "MEMORY\n{\n" + memory + "}\n\n"
				+ "SECTIONS\n{\n"
				+ "  .isr_vector : { . = ALIGN(4); KEEP(*(.isr_vector)) . = ALIGN(4); } >" + rom + "\n"
				+ "  .text : { . = ALIGN(4); *(.text) *(.text*) *(.rodata) *(.rodata*) KEEP(*(.init)) KEEP(*(.fini)) . = ALIGN(4); _etext = .; } >" + rom + "\n"
				+ "  .ARM.exidx : { *(.ARM.exidx*) } >" + rom + "\n"
				+ "  .init_array : { KEEP(*(SORT(.init_array.*))) KEEP(*(.init_array*)) } >" + rom + "\n"
				+ "  _sidata = LOADADDR(.data);\n"
				+ "  .data : { . = ALIGN(4); _sdata = .; *(.data) *(.data*) . = ALIGN(4); _edata = .; } >" + ram + " AT> " + rom + "\n"
				+ "  .bss : { . = ALIGN(4); _sbss = .; __bss_start__ = _sbss; *(.bss) *(.bss*) *(COMMON) . = ALIGN(4); _ebss = .; __bss_end__ = _ebss; } >" + ram + "\n"
				+ "  ._user_heap_stack : { . = ALIGN(8); PROVIDE(end = .); PROVIDE(_end = .); . = . + _Min_Heap_Size; . = . + _Min_Stack_Size; . = ALIGN(8); } >" + ram + "\n"
				+ "}\n";
		Files.write(new File(file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** The regions of the MEMORY block of a linker script: access, start and size in KB. */
	private static LinkedHashMap<String, Vector<String>> memoryRegions(File linker) throws IOException {
		LinkedHashMap<String, Vector<String>> regions = new LinkedHashMap<String, Vector<String>>();
		if (!linker.isFile()) {
			return regions;
		}
		boolean inMemory = false;
		for (String line : Files.readAllLines(linker.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.equals("MEMORY")) {
				inMemory = true;
			} else if (inMemory && line.equals("}")) {
				break;
			} else if (inMemory && line.matches("\\w+ \\((\\w+)\\) : ORIGIN = \\w+, LENGTH = \\d+K")) {
				String[] parts = line.split("[ (),:=]+");
				Vector<String> region = new Vector<String>();
				region.add(parts[1]);
				region.add(parts[3]);
				region.add(parts[5].replace("K", ""));
				regions.put(parts[0], region);
			}
		}
		return regions;
	}
}
