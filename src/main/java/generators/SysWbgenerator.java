package generators;

import Util.Functions;

import convertor.Convertor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import optimizations.Optimizations;

import org.jdom.input.DOMBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import project.IFile;
import project.IGroup;

import result.Result;

import devices.Families;

/**
 * Writes System Workbench (SW4STM32) projects: the Eclipse .project, with one linked resource per
 * group and source file, and the ac6 .cproject, with the build settings of one configuration. The
 * files are those parsers.SysWbParser reads: the "Debug" configuration, its Mcu and Board options,
 * the MCU GCC Compiler includePath, definedSymbols and Optimization Level options, the builder
 * build path that names the project, and the MCU GCC Linker script.
 * Each call reads the file, changes it and writes it back indented, as the parser walks the
 * element siblings through the whitespace between them.
 */
public class SysWbgenerator extends Generator {

	private static final String CPROJECT = ".cproject";
	private static final String PROJECT = ".project";
	private static final String TOOLCHAIN = "/cproject/storageModule/cconfiguration/storageModule/configuration/folderInfo/toolChain";
	private static final String COMPILERS = TOOLCHAIN + "/tool[@name='MCU GCC Compiler' or @name='MCU G++ Compiler']";
	private static final String ASSEMBLER = TOOLCHAIN + "/tool[@name='MCU GCC Assembler']";
	private static final String LINKERS = TOOLCHAIN + "/tool[@name='MCU GCC Linker' or @name='MCU G++ Linker']";
	private static final String LINKS = "/projectDescription/linkedResources/link";
	/** Virtual folder of the files the generator adds itself; SysWbParser leaves it out. */
	private static final String TOOL_GROUP = "Application/SW4STM32";

	/** Core of the current configuration, "" for a single-core device. */
	private String cpuCore = "";
	/** Configuration being written, set by setConfigs. */
	private String configName = "";
	/** Output conversion and post-build commands of each configuration, both in postbuildStep. */
	private final Map<String, String> objcopySteps = new LinkedHashMap<String, String>();
	private final Map<String, String> postBuildSteps = new LinkedHashMap<String, String>();

	public SysWbgenerator(Result res) {
		super(res);
	}

	public SysWbgenerator() {
	}

	/* ---------------------------------------------------------------- file helpers */

	private Document load(String file) throws IOException {
		// External entities and the external DTD are not loaded, so a file that names a DTD parses
		// without it. Parser errors come back as IOException naming the file.
		try (InputStream in = new FileInputStream(file)) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.parse(in);
		} catch (ParserConfigurationException | SAXException ex) {
			throw new IOException(file + ": " + ex.getMessage(), ex);
		}
	}

	private void save(Document doc, String file) throws IOException {
		// The pretty format re-indents with tabs; DOMBuilder turns the DOM into JDOM for the
		// outputter.
		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat().setIndent("\t"));
		try (OutputStream out = new FileOutputStream(file)) {
			outputter.output(new DOMBuilder().build(doc), out);
		}
	}

	private static boolean isCproject(String file) throws IOException {
		return Functions.getExtension(file).equals(CPROJECT);
	}

	private static boolean isProject(String file) throws IOException {
		return Functions.getExtension(file).equals(PROJECT);
	}

	/** The values of the current configuration, or null. */
	private <T> T forConfig(Map<String, T> byConfig) {
		// Null when the map is null or has no entry for the configuration; callers then write
		// nothing.
		if (byConfig == null) {
			return null;
		}
		return byConfig.get(configName);
	}

	private static Element appendChild(Element parent, String name, String text) {
		Element child = parent.getOwnerDocument().createElement(name);
		if (text != null) {
			child.setTextContent(text);
		}
		parent.appendChild(child);
		return child;
	}

	private static String unquote(String value) {
		return value.replace("\"", "");
	}

	/**
	 * Objcopy step first, then the commands: "objcopy ... && cmd". A null objcopy gives the
	 * commands, possibly null, and empty commands give objcopy alone. A null result leaves
	 * postbuildStep untouched.
	 */
	private static String joinSteps(String objcopy, String commands) {
		if (objcopy == null) {
			return commands;
		}
		if (commands == null || commands.equals("")) {
			return objcopy;
		}
		return objcopy + " && " + commands;
	}

	/**
	 * Paths of the project description are relative to the toolchain folder; the build runs in
	 * <toolchain folder>/<configuration>/Debug, two levels below.
	 */
	private String toBuildPath(String path) {
		path = Functions.changeFileStructure(path, '\\', '/');
		// Only a relative path in project-description form is moved two levels up. With settings
		// or source entries the paths are used as given, and Eclipse variables starting with $ are
		// kept. Example: "Inc" gives "../../Inc".
		if (!fromsettings && !withSourceEntries && !Functions.isAbsolute(path) && !path.startsWith("$")) {
			path = "../../" + path;
		}
		// Quoted after the prefix, so "My Inc" becomes ../../My Inc wrapped in double quotes as a
		// whole.
		if (path.contains(" ")) {
			path = "\"" + path + "\"";
		}
		return path;
	}

	/** Adds the values that are not there yet as listOptionValue children of each option. */
	private void addListValues(Vector<Element> options, Vector<String> values) {
		for (Element option : options) {
			for (String value : values) {
				// Null and empty values are skipped.
				if (value == null || value.equals("")) {
					continue;
				}
				boolean found = false;
				// The list is looked up again for each value, so a value repeated in values is
				// added only once. getElementsByTagName also finds deeper descendants, not only
				// children.
				NodeList existing = option.getElementsByTagName("listOptionValue");
				for (int i = 0; i < existing.getLength(); i++) {
					// Quotes are dropped on both sides, so "../../My Inc" in quotes and without
					// them count as the same value.
					if (unquote(((Element) existing.item(i)).getAttribute("value")).equals(unquote(value))) {
						found = true;
					}
				}
				if (!found) {
					Element listValue = appendChild(option, "listOptionValue", null);
					listValue.setAttribute("builtIn", "false");
					listValue.setAttribute("value", value);
				}
			}
		}
	}

	/** Removes the listOptionValue children whose value is one of values. */
	private void removeListValues(Vector<Element> options, Vector<String> values) {
		for (Element option : options) {
			NodeList existing = option.getElementsByTagName("listOptionValue");
			// The NodeList is live and shrinks as children are removed, so it is walked from the
			// end. Walking forward would skip the value that follows each removed one.
			for (int i = existing.getLength() - 1; i >= 0; i--) {
				Element listValue = (Element) existing.item(i);
				String value = unquote(listValue.getAttribute("value"));
				for (String toRemove : values) {
					// A value matches as given or in its build-path form, so a caller can pass
					// project-relative paths. Quotes are ignored on both sides.
					if (value.equals(unquote(toRemove)) || value.equals(unquote(toBuildPath(toRemove)))) {
						option.removeChild(listValue);
						// One removal per listOptionValue; the break keeps the detached element
						// from being removed a second time.
						break;
					}
				}
			}
		}
	}

	private void setListValues(String file, String path, Vector<String> values, boolean paths) throws IOException {
		// Nothing is read or written for null values or for any file other than the .cproject.
		if (values == null || !isCproject(file)) {
			return;
		}
		Vector<String> converted = new Vector<String>();
		for (String value : values) {
			converted.add(paths ? toBuildPath(value) : value);
		}
		Document doc = load(file);
		addListValues(select(doc, path), converted);
		save(doc, file);
	}

	private void removeListValues(String file, String path, Vector<String> values) throws IOException {
		if (values == null || values.isEmpty() || !isCproject(file)) {
			return;
		}
		Document doc = load(file);
		removeListValues(select(doc, path), values);
		save(doc, file);
	}

	private void setOption(Document doc, String path, String value) throws IOException {
		for (Element option : select(doc, path)) {
			option.setAttribute("value", value);
		}
	}

	private void setConfigurationAttribute(String file, String attribute, String value) throws IOException {
		if (value == null || !isCproject(file)) {
			return;
		}
		Document doc = load(file);
		for (Element configuration : select(doc, "/cproject/storageModule/cconfiguration/storageModule/configuration")) {
			configuration.setAttribute(attribute, value);
		}
		save(doc, file);
	}

	private Element link(Document doc, String name, String type, String locationTag, String location) {
		Element linkedResources = (Element) doc.getElementsByTagName("linkedResources").item(0);
		// Made under the root when the .project has no linkedResources yet.
		if (linkedResources == null) {
			linkedResources = appendChild(doc.getDocumentElement(), "linkedResources", null);
		}
		Element link = appendChild(linkedResources, "link", null);
		appendChild(link, "name", name);
		appendChild(link, "type", type);
		appendChild(link, locationTag, location);
		return link;
	}

	private boolean linkExists(Document doc, String name) throws IOException {
		for (Element link : select(doc, LINKS)) {
			if (link.getElementsByTagName("name").item(0).getTextContent().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Eclipse location of a file of the project description: a relative path climbs from the
	 * project folder, PARENT-1 being the toolchain folder.
	 */
	private static String linkLocation(String path) {
		path = Functions.changeFileStructure(path, '\\', '/');
		if (Functions.isAbsolute(path)) {
			return path;
		}
		// Each leading "../" climbs one folder more. "Src/main.c" gives
		// PARENT-1-PROJECT_LOC/Src/main.c, and "../../Src/main.c" gives
		// PARENT-3-PROJECT_LOC/Src/main.c. Only leading "../" segments are counted; an absolute
		// path comes back with forward slashes only.
		int level = 1;
		while (path.startsWith("../")) {
			path = path.substring(3);
			level++;
		}
		return "PARENT-" + level + "-PROJECT_LOC/" + path;
	}

	private static String templateText(URL template) throws IOException {
		StringBuilder text = new StringBuilder();
		try (Scanner sc = new Scanner(template.openStream(), "UTF-8")) {
			while (sc.hasNextLine()) {
				// Lines are rejoined with \r\n whatever the template used.
				text.append(sc.nextLine()).append("\r\n");
			}
		}
		return text.toString();
	}

	private URL template(String name) throws IOException {
		File userTemplate = new File(userDataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + name);
		// A template in the user data folder comes before the bundled one. getResource gives null
		// if neither exists.
		if (userDataPath != null && userTemplate.exists()) {
			return userTemplate.toURI().toURL();
		}
		return this.getClass().getResource("/templates/" + name);
	}

	/* ---------------------------------------------------------------- project identity */

	/**
	 * Remembers the configuration and its project and core; the files are not changed, the
	 * configuration of the template is the one written.
	 */
	@Override
	public void setConfigs(Vector<String> configs, String file) throws IOException {
		// Only the first configuration counts. If no project lists it, projectName keeps its last
		// value.
		configName = configs.elementAt(0);
		for (String projName : settings.getConfigs().keySet()) {
			if (settings.getConfigs().get(projName).contains(configName)) {
				projectName = projName;
				break;
			}
		}
		// Reset first so the core of an earlier configuration does not carry over.
		cpuCore = "";
		if (settings.getCpuCoreMap() != null && settings.getCpuCoreMap().get(projectName) != null
				&& settings.getCpuCoreMap().get(projectName).get(configName) != null) {
			cpuCore = settings.getCpuCoreMap().get(projectName).get(configName);
		}
	}

	/** Gives the ids of a new .cproject a number of their own. */
	@Override
	public void setCdtUid(String cprojectfile) {
		try {
			String text = new String(Files.readAllBytes(Paths.get(cprojectfile)), StandardCharsets.UTF_8);
			// Replaced in the text before any XML parse, and every $(CDT_UID) gets the same random
			// number. Failures are logged, not thrown, so the caller goes on.
			if (text.contains("$(CDT_UID)")) {
				text = text.replace("$(CDT_UID)", Integer.toString(Functions.getRandomNumber()));
				Files.write(Paths.get(cprojectfile), text.getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException ex) {
			Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	@Override
	public void setProjectName(String name, String file) throws IOException {
		// The file is loaded and saved whatever its extension, so any other file comes back
		// re-indented.
		Document doc = load(file);
		if (isProject(file)) {
			for (Element nameNode : select(doc, "/projectDescription/name")) {
				nameNode.setTextContent(name);
			}
		} else if (isCproject(file)) {
			for (Element builder : select(doc, TOOLCHAIN + "/builder")) {
				builder.setAttribute("buildPath", builder.getAttribute("buildPath").replace("$(PROJECT_NAME)", name));
			}
			for (Element resource : select(doc, "/cproject/storageModule[@moduleId='refreshScope']/configuration/resource")) {
				resource.setAttribute("workspacePath", name);
			}
		}
		save(doc, file);
	}

	public void setProjectUID(Vector<String> configs, String cprojectfile) throws IOException {
		// On update the existing id is kept; otherwise $(PROJECT_NAME) in the id becomes the first
		// configuration name.
		if (isUpdate() || !isCproject(cprojectfile)) {
			return;
		}
		Document doc = load(cprojectfile);
		for (Element project : select(doc, "/cproject/storageModule/project")) {
			project.setAttribute("id", project.getAttribute("id").replace("$(PROJECT_NAME)", configs.elementAt(0)));
		}
		save(doc, cprojectfile);
	}

	/** A C++ project gets the C++ nature; the compiler options are set for both compilers. */
	@Override
	public void setLanguage(Map<String, String> language, String file) throws IOException {
		if (language == null || !"Cpp".equals(language.get("LanguageName")) || !isProject(file)) {
			return;
		}
		Document doc = load(file);
		// The nature is added once; a second call finds it and adds nothing.
		if (select(doc, "/projectDescription/natures/nature[.='org.eclipse.cdt.core.ccnature']").isEmpty()) {
			for (Element natures : select(doc, "/projectDescription/natures")) {
				appendChild(natures, "nature", "org.eclipse.cdt.core.ccnature");
			}
		}
		save(doc, file);
	}

	@Override
	public void setCompiler(Map<String, String> compilerName, String file) throws IOException {
		// one compiler only: arm-none-eabi-gcc
	}

	/* ---------------------------------------------------------------- device */

	/**
	 * Writes the SW4STM32 name of the device, with its variant, in the Mcu option, and the board
	 * the database gives for it in the Board option. Families.mcu takes the same name: the linker
	 * script is named after it.
	 */
	@Override
	public void setDeviceType(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig,
			Vector<String> configs, String file) throws IOException {
		Convertor.generateDebugInfoFile("SysWbgenerator::setDeviceType: In\r\n");
		String device = deviceByConfig.values().iterator().next();
		String swDevice = device;
		// A device from the settings file is taken as the SW4STM32 name as it is; otherwise, or
		// when empty, it is looked up in the database. Only the first device of the map is used.
		if (!fromsettings || device == null || device.equals("")) {
			swDevice = Families.getSw4Stm32Family(device, devicedb);
		}
		// Set before the file check, so a call for the .project also gives setDebugOptions a name.
		// It is "default" when no name is found.
		Families.mcu = (swDevice == null || swDevice.isEmpty()) ? "default" : swDevice;
		if (isCproject(file) && swDevice != null) {
			Document doc = load(file);
			setOption(doc, TOOLCHAIN + "/option[@name='Mcu']", swDevice);
			setOption(doc, TOOLCHAIN + "/option[@name='Board']", Families.board);
			save(doc, file);
		}
		Convertor.generateDebugInfoFile("SysWbgenerator::setDeviceType: Out\r\n");
	}

	private String cpuOf(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig) {
		// The current configuration if the map has it, else its first key.
		String config = deviceByConfig.containsKey(configName) ? configName : deviceByConfig.keySet().iterator().next();
		String cpu = null;
		try {
			cpu = Families.getCPUFamiy(deviceByConfig.get(config), devicedb);
		} catch (XPathExpressionException ex) {
			Logger.getLogger(SysWbgenerator.class.getName()).log(Level.SEVERE, null, ex);
		}
		String core = cpuCoreByConfig == null ? null : cpuCoreByConfig.get(config);
		// A core from the core map overrides the database family. "CM7" exactly gives Cortex-M7,
		// any core containing "M4" (such as "CM4") gives Cortex-M4, and one containing "M0+" gives
		// Cortex-M0+. Any other core keeps the family.
		if (core != null) {
			if (core.equals("CM7")) {
				cpu = "Cortex-M7";
			} else if (core.contains("M4")) {
				cpu = "Cortex-M4";
			} else if (core.contains("M0+")) {
				cpu = "Cortex-M0+";
			}
		}
		return cpu;
	}

	/** The Core option holds the core and its short name, for example Cortex-M4 and M4. */
	@Override
	public void setCPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String file) throws IOException {
		if (!isCproject(file) || deviceByConfig == null || deviceByConfig.isEmpty()) {
			return;
		}
		String cpu = cpuOf(deviceByConfig, cpuCoreByConfig);
		if (cpu == null) {
			return;
		}
		Document doc = load(file);
		for (Element core : select(doc, TOOLCHAIN + "/option[@name='Core']")) {
			NodeList values = core.getElementsByTagName("listOptionValue");
			// Only an option with exactly two values, core then short name, is rewritten;
			// "Cortex-M4" gives "Cortex-M4" and "M4". Any other option stays as in the template.
			if (values.getLength() == 2) {
				((Element) values.item(0)).setAttribute("value", cpu);
				((Element) values.item(1)).setAttribute("value", cpu.replace("Cortex-", ""));
			}
		}
		save(doc, file);
	}

	/** Hardware floating point as the database gives it: SP or DP unit, hard ABI; none, soft. */
	@Override
	public void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String file, double version) throws IOException {
		// Skipped on update, so the floating-point settings already in the project stay.
		if (isUpdate() || !isCproject(file) || deviceByConfig == null || deviceByConfig.isEmpty()) {
			return;
		}
		String fpu;
		try {
			fpu = Families.getFPU(deviceByConfig.values().iterator().next(), devicedb);
		} catch (XPathExpressionException ex) {
			throw new IOException(ex);
		}
		String cpu = cpuOf(deviceByConfig, cpuCoreByConfig);
		String unit = "no";
		String abi = "soft";
		if (fpu.equals("SP")) {
			// SP on Cortex-M7 or Cortex-M33 is fpv5-sp-d16, on any other core fpv4-sp-d16; DP is
			// fpv5-d16. Any other value leaves no unit and the soft ABI.
			unit = ("Cortex-M7".equals(cpu) || "Cortex-M33".equals(cpu)) ? "fpv5-sp-d16" : "fpv4-sp-d16";
			abi = "hard";
		} else if (fpu.equals("DP")) {
			unit = "fpv5-d16";
			abi = "hard";
		}
		Document doc = load(file);
		setOption(doc, TOOLCHAIN + "/option[@name='Floating point hardware']", "fr.ac6.managedbuild.option.gnu.cross.fpu." + unit);
		setOption(doc, TOOLCHAIN + "/option[@name='Floating-point ABI']", "fr.ac6.managedbuild.option.gnu.cross.floatabi." + abi);
		save(doc, file);
	}

	/* ---------------------------------------------------------------- compiler options */

	@Override
	public void setCIncludes(Map<String, Vector<String>> cIncludes, String file) throws IOException {
		setListValues(file, COMPILERS + "/option[@valueType='includePath']", forConfig(cIncludes), true);
	}

	@Override
	public void setCDefines(Map<String, Vector<String>> cDefines, String file) throws IOException {
		setListValues(file, COMPILERS + "/option[@valueType='definedSymbols']", forConfig(cDefines), false);
	}

	@Override
	public void setAIncludes(Map<String, Vector<String>> aIncludes, String file) throws IOException {
		setListValues(file, ASSEMBLER + "/option[@valueType='includePath']", forConfig(aIncludes), true);
	}

	@Override
	public void setADefines(Map<String, Vector<String>> aDefines, String file) throws IOException {
		setListValues(file, ASSEMBLER + "/option[@valueType='definedSymbols']", forConfig(aDefines), false);
	}

	@Override
	public void removeCincludes(Map<String, Vector<String>> cIncludes, String file) throws IOException {
		removeListValues(file, COMPILERS + "/option[@valueType='includePath']", forConfig(cIncludes));
	}

	@Override
	public void removeCDefines(Map<String, Vector<String>> cDefines, String file) throws IOException {
		removeListValues(file, COMPILERS + "/option[@valueType='definedSymbols']", forConfig(cDefines));
	}

	@Override
	public void removeAincludes(Map<String, Vector<String>> aIncludes, String file) throws IOException {
		removeListValues(file, ASSEMBLER + "/option[@valueType='includePath']", forConfig(aIncludes));
	}

	@Override
	public void removeADefines(Map<String, Vector<String>> aDefines, String file) throws IOException {
		removeListValues(file, ASSEMBLER + "/option[@valueType='definedSymbols']", forConfig(aDefines));
	}

	@Override
	public void setOptimization(Map<String, String> optimization, String file) throws IOException {
		if (optimization == null || !isCproject(file)) {
			return;
		}
		// The current configuration's level, else the first one. The same suffix goes to both the
		// C and the C++ ids.
		String level = optimization.containsKey(configName) ? optimization.get(configName)
				: (optimization.isEmpty() ? null : optimization.values().iterator().next());
		if (level == null || level.equals("")) {
			return;
		}
		String suffix = Optimizations.setSW4STM32Optimization(level);
		Document doc = load(file);
		setOption(doc, TOOLCHAIN + "/tool[@name='MCU GCC Compiler']/option[@name='Optimization Level']",
				"fr.ac6.managedbuild.gnu.c.optimization.level." + suffix);
		setOption(doc, TOOLCHAIN + "/tool[@name='MCU G++ Compiler']/option[@name='Optimization Level']",
				"fr.ac6.managedbuild.gnu.cpp.optimization.level." + suffix);
		save(doc, file);
	}

	/* ---------------------------------------------------------------- sources */

	/**
	 * .project: a virtual folder per group that holds files, and a link per source file; libraries
	 * go to the linker options of the .cproject instead. .cproject: the groups and files excluded
	 * from the configuration are added to the excluding list of its source entries.
	 */
	@Override
	public void setGroups(Vector<IGroup> groups, Vector<String> configs, String file) throws IOException {
		if (groups == null) {
			return;
		}
		Document doc = load(file);
		if (isProject(file)) {
			addLinks(groups, doc);
		} else if (isCproject(file)) {
			Vector<String> excluded = new Vector<String>();
			Vector<String> libs = new Vector<String>();
			collect(groups, excluded, libs, false);
			for (Element entry : select(doc, "/cproject/storageModule/cconfiguration/storageModule/configuration/sourceEntries/entry")) {
				String excluding = entry.getAttribute("excluding");
				for (String name : excluded) {
					// Both sides are framed in pipes so only whole names match: "Src" is not found
					// in "Src2|Drivers". Example: "a|b" plus "c" gives "a|b|c"; an empty attribute
					// plus "c" gives "c".
					if (!("|" + excluding + "|").contains("|" + name + "|")) {
						excluding = excluding.equals("") ? name : excluding + "|" + name;
					}
				}
				entry.setAttribute("excluding", excluding);
			}
			addLibs(doc, libs);
		}
		save(doc, file);
	}

	private boolean isLib(String path) throws IOException {
		String ext = Functions.getExtension(path);
		return ext.equals(".a") || ext.equals(".lib");
	}

	private boolean hasSources(IGroup group) throws IOException {
		if (group.getFiles() != null) {
			for (IFile grpFile : group.getFiles()) {
				if (!isLib(grpFile.getPath())) {
					return true;
				}
			}
		}
		if (group.getSubGroups() != null) {
			for (IGroup subGroup : group.getSubGroups()) {
				if (hasSources(subGroup)) {
					return true;
				}
			}
		}
		return false;
	}

	private void addLinks(Vector<IGroup> groups, Document doc) throws IOException {
		for (IGroup group : groups) {
			// hasSources looks through subgroups too, so a skipped group has no sources below it
			// either. A group with only libraries gets no folder.
			if (!hasSources(group)) {
				continue;
			}
			String groupID = group.getGroupID();
			if (!linkExists(doc, groupID)) {
				// Type 2 with virtual:/virtual is an Eclipse virtual folder; files are type 1
				// links with a location. The name groupID/name puts each file in its group's
				// folder.
				link(doc, groupID, "2", "locationURI", "virtual:/virtual");
			}
			if (group.getFiles() != null) {
				for (IFile grpFile : group.getFiles()) {
					String name = groupID + "/" + grpFile.getName();
					if (!isLib(grpFile.getPath()) && !linkExists(doc, name)) {
						link(doc, name, "1", "location", linkLocation(grpFile.getPath()));
					}
				}
			}
			if (group.getSubGroups() != null) {
				addLinks(group.getSubGroups(), doc);
			}
		}
	}

	/** Excluded group IDs and group/file names, and the libraries, of the configuration. */
	private void collect(Vector<IGroup> groups, Vector<String> excluded, Vector<String> libs, boolean parentExcluded) throws IOException {
		for (IGroup group : groups) {
			boolean groupExcluded = group.getExcludedConfigs() != null && group.getExcludedConfigs().contains(configName);
			// Only the topmost excluded group is listed; everything under it is already out with
			// that folder.
			if (groupExcluded && !parentExcluded) {
				excluded.add(group.getGroupID());
			}
			if (group.getFiles() != null) {
				for (IFile grpFile : group.getFiles()) {
					boolean fileExcluded = grpFile.getExcludedConfigs() != null && grpFile.getExcludedConfigs().contains(configName);
					if (isLib(grpFile.getPath())) {
						// Libraries of an excluded file or group are left out of the link.
						if (!fileExcluded && !groupExcluded && !parentExcluded) {
							libs.add(grpFile.getPath());
						}
					} else if (fileExcluded && !groupExcluded && !parentExcluded) {
						excluded.add(group.getGroupID() + "/" + grpFile.getName());
					}
				}
			}
			if (group.getSubGroups() != null) {
				collect(group.getSubGroups(), excluded, libs, groupExcluded || parentExcluded);
			}
		}
	}

	/**
	 * A library path/libname.a goes to the linker as -lname with -L path, relative to the build
	 * folder.
	 */
	private void addLibs(Document doc, Vector<String> libs) throws IOException {
		if (libs == null || libs.isEmpty()) {
			return;
		}
		Vector<String> names = new Vector<String>();
		Vector<String> dirs = new Vector<String>();
		for (String lib : libs) {
			lib = Functions.changeFileStructure(lib, '\\', '/');
			String name = Functions.getFileName(lib);
			// The extension is cut at the last dot and a "lib" prefix dropped, since GNU ld's
			// -lname looks for libname.a. Example: "Lib/libfoo.a" gives "foo" and the folder "Lib"
			// in build-path form, such as "../../Lib"; a bare "foo.lib" gives "foo" and ".".
			name = name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
			if (name.startsWith("lib")) {
				name = name.substring(3);
			}
			names.add(name);
			String dir = lib.contains("/") ? Functions.getParent(lib) : ".";
			// Each folder is added once; repeated names are dropped by addListValues.
			if (!dirs.contains(toBuildPath(dir))) {
				dirs.add(toBuildPath(dir));
			}
		}
		addListValues(select(doc, LINKERS + "/option[@valueType='libs']"), names);
		addListValues(select(doc, LINKERS + "/option[@valueType='libPaths']"), dirs);
	}

	@Override
	public void setLinkAdditionalLibs(Map<String, Vector<String>> linkAdditionalLibs, String file) throws IOException {
		Vector<String> libs = forConfig(linkAdditionalLibs);
		if (libs == null || !isCproject(file)) {
			return;
		}
		Document doc = load(file);
		addLibs(doc, libs);
		save(doc, file);
	}

	/**
	 * Source folders of a project without linked files: one source entry per folder, with the
	 * files excluded from the build.
	 */
	public void setSourceEntries(Map<String, Vector<String>> sourceEntries, String file) throws IOException {
		if (sourceEntries == null || !isCproject(file)) {
			return;
		}
		Document doc = load(file);
		for (Element entries : select(doc, "/cproject/storageModule/cconfiguration/storageModule/configuration/sourceEntries")) {
			// A new project drops the template's entries, whitespace included. On update they stay
			// and only missing names are added.
			if (!isUpdate()) {
				while (entries.getFirstChild() != null) {
					entries.removeChild(entries.getFirstChild());
				}
			}
			for (Map.Entry<String, Vector<String>> sourceEntry : sourceEntries.entrySet()) {
				String name = Functions.changeFileStructure(sourceEntry.getKey(), '\\', '/');
				if (!select(entries, "entry[@name='" + name + "']").isEmpty()) {
					continue;
				}
				Element entry = appendChild(entries, "entry", null);
				// The excluded files, pipe-separated with forward slashes; no files gives an empty
				// excluding.
				entry.setAttribute("excluding", String.join("|", sourceEntry.getValue()).replace('\\', '/'));
				entry.setAttribute("flags", "VALUE_WORKSPACE_PATH|RESOLVED");
				entry.setAttribute("kind", "sourcePath");
				entry.setAttribute("name", name);
			}
		}
		save(doc, file);
	}

	@Override
	public void removeSourceEntries(Vector<String> sourceEntries, String file) throws IOException {
		if (sourceEntries == null || !isCproject(file)) {
			return;
		}
		Document doc = load(file);
		for (Element entry : select(doc, "/cproject/storageModule/cconfiguration/storageModule/configuration/sourceEntries/entry")) {
			// Names must match exactly, in the form they were stored with forward slashes.
			if (sourceEntries.contains(entry.getAttribute("name"))) {
				entry.getParentNode().removeChild(entry);
			}
		}
		save(doc, file);
	}

	/** Removes the links to the given files from the .project. */
	@Override
	public void removeFiles(Vector<String> toRemove, String file) throws IOException {
		if (toRemove == null || toRemove.isEmpty() || !isProject(file)) {
			return;
		}
		Document doc = load(file);
		for (Element link : select(doc, LINKS)) {
			Node location = link.getElementsByTagName("location").item(0);
			if (location == null) {
				continue;
			}
			for (String path : toRemove) {
				// Paths are compared in linkLocation form, so they must be given as they were when
				// linked. Virtual folders have no location and are skipped.
				if (location.getTextContent().equals(linkLocation(path))) {
					link.getParentNode().removeChild(link);
					break;
				}
			}
		}
		save(doc, file);
	}

	/** Before an update, file links written as locationURI become location links again. */
	public void replaceLocationUriNodes(String projectFile) throws IOException {
		if (!isProject(projectFile)) {
			return;
		}
		Document doc = load(projectFile);
		NodeList nodes = doc.getElementsByTagName("locationURI");
		// Renaming takes the element out of the live list, so walking from the end keeps every
		// index valid. Virtual folders keep their locationURI.
		for (int i = nodes.getLength() - 1; i >= 0; i--) {
			if (!nodes.item(i).getTextContent().equals("virtual:/virtual")) {
				doc.renameNode(nodes.item(i), null, "location");
			}
		}
		save(doc, projectFile);
	}

	/* ---------------------------------------------------------------- startup and linker */

	/**
	 * Links the startup file of the configuration in the SW4STM32 folder of the .project. With
	 * source entries the startup file was copied into the startup source folder and nothing is
	 * linked.
	 */
	@Override
	public boolean setStartupFile(String projectFile) throws IOException {
		if (settings.getStartupFiles() == null || settings.getStartupFiles().get(projectName) == null) {
			return false;
		}
		Vector<String> startupFiles = settings.getStartupFiles().get(projectName).get(configName);
		if (startupFiles == null || startupFiles.isEmpty()) {
			return false;
		}
		// True means a startup file is configured, even when this file is the .cproject and
		// nothing is written.
		if (!isProject(projectFile)) {
			return true;
		}
		String startup = Functions.changeFileStructure(startupFiles.elementAt(0), '\\', '/');
		// Only the first startup file is linked, under TOOL_GROUP. A path with ".." or an absolute
		// one goes through linkLocation; any other path keeps only its file name, so
		// "Src/startup.s" links PARENT-1-PROJECT_LOC/startup.s.
		String name = TOOL_GROUP + "/" + Functions.getFileName(startup);
		// a copy made by the converter sits in the toolchain folder
		String location = startup.contains("..") || Functions.isAbsolute(startup) ? linkLocation(startup)
				: "PARENT-1-PROJECT_LOC/" + Functions.getFileName(startup);
		Document doc = load(projectFile);
		// The virtual folder is created first so the file link has a folder to sit in.
		if (!linkExists(doc, TOOL_GROUP)) {
			link(doc, TOOL_GROUP, "2", "locationURI", "virtual:/virtual");
		}
		if (!linkExists(doc, name)) {
			link(doc, name, "1", "location", location);
		}
		save(doc, projectFile);
		return true;
	}

	/** The linker script generated beside the .cproject, seen from the Debug build folder. */
	@Override
	public void setLinkerPath(String cprojectFile) throws IOException {
		if (!isCproject(cprojectFile) || settings.getLinkerFiles() == null || settings.getLinkerFiles().get(projectName) == null) {
			return;
		}
		Vector<String> linkers = settings.getLinkerFiles().get(projectName).get(configName);
		if (linkers == null || linkers.isEmpty() || linkers.elementAt(0).equals("")) {
			return;
		}
		Document doc = load(cprojectFile);
		// Only the first linker file, by name alone; a script "x.ld" gives "../x.ld".
		setOption(doc, LINKERS + "/option[@name='Linker Script (-T)']", "../" + Functions.getFileName(linkers.elementAt(0)));
		save(doc, cprojectFile);
	}

	/** Writes the heap and stack sizes of the configuration in the linker script. */
	@Override
	public void updateHeapAndStack(String linkerFile) throws IOException {
		if (!new File(linkerFile).exists()) {
			return;
		}
		String heap = getHeap() == null ? null : getHeap().get(configName);
		String stack = getStack() == null ? null : getStack().get(configName);
		StringBuilder text = new StringBuilder();
		try (Scanner sc = new Scanner(new File(linkerFile), "UTF-8")) {
			while (sc.hasNextLine()) {
				String line = sc.nextLine();
				// The whole line is rewritten, one assignment per line, and a null size leaves its
				// line as it is. Lines end in \r\n whatever they ended in before.
				if (heap != null && line.matches(".*_Min_Heap_Size\\s*=.*")) {
					line = "_Min_Heap_Size = " + heap + ";      /* required amount of heap  */";
				} else if (stack != null && line.matches(".*_Min_Stack_Size\\s*=.*")) {
					line = "_Min_Stack_Size = " + stack + "; /* required amount of stack */";
				}
				text.append(line).append("\r\n");
			}
		}
		Files.write(Paths.get(linkerFile), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The secure core binary initialises its data itself: data_init.c beside the project. */
	@Override
	public void generateDataInitFile(String projectFile) throws IOException {
		if (sw_data_init_ == null) {
			return;
		}
		String dataInit = Functions.getParent(projectFile) + Functions.getSeparator() + "data_init.c";
		// On update an existing data_init.c is kept.
		if (!isUpdate() || !new File(dataInit).exists()) {
			Files.write(Paths.get(dataInit), templateText(sw_data_init_).getBytes(StandardCharsets.UTF_8));
		}
	}

	/* ---------------------------------------------------------------- build steps */

	@Override
	public void setOutputConvertor(Map<String, Vector<String>> outputConvertor, String file) throws IOException {
		Vector<String> convertor = forConfig(outputConvertor);
		if (convertor == null || convertor.isEmpty()) {
			return;
		}
		String format = convertor.elementAt(0).equals("Hex") ? "ihex" : convertor.elementAt(0).equals("Bin") ? "binary" : null;
		// Only "Hex" (ihex, .hex) and "Bin" (binary, .bin) give a step. Any other value leaves
		// postbuildStep alone.
		if (format != null) {
			String extension = format.equals("ihex") ? "hex" : "bin";
			// Stored per configuration, so setPostBuildCommands, whether called before or after,
			// keeps the conversion in front of its commands.
			objcopySteps.put(configName, "arm-none-eabi-objcopy -O " + format
					+ " \"${BuildArtifactFileBaseName}.elf\" \"${BuildArtifactFileBaseName}." + extension + "\"");
			setConfigurationAttribute(file, "postbuildStep", joinSteps(objcopySteps.get(configName), postBuildSteps.get(configName)));
		}
	}

	@Override
	public void setPreBuildCommands(Map<String, String> preBuildCommands, String file) throws IOException {
		setConfigurationAttribute(file, "prebuildStep", forConfig(preBuildCommands));
	}

	@Override
	public void setPostBuildCommands(Map<String, String> postBuildCommands, String file) throws IOException {
		// Stored even when null, so a later conversion step is written alone.
		postBuildSteps.put(configName, forConfig(postBuildCommands));
		setConfigurationAttribute(file, "postbuildStep", joinSteps(objcopySteps.get(configName), postBuildSteps.get(configName)));
	}

	/** A library project builds an archive instead of an elf. */
	@Override
	public void setOutPutType(Map<String, String> outputType, String file) throws IOException {
		// Only Library changes the template; any other type keeps the elf settings.
		if ("Library".equals(forConfig(outputType)) && isCproject(file)) {
			Document doc = load(file);
			for (Element configuration : select(doc, "/cproject/storageModule/cconfiguration/storageModule/configuration")) {
				configuration.setAttribute("artifactExtension", "a");
				configuration.setAttribute("buildArtefactType", "org.eclipse.cdt.build.core.buildArtefactType.staticLib");
			}
			save(doc, file);
		}
	}

	/** FreeRTOS ports: the GCC port replaces the IAR and Keil ones in the links. */
	@Override
	public boolean setRTOSFiles(Map<String, String> deviceByConfig, String file) throws IOException {
		if (!isProject(file)) {
			return false;
		}
		boolean changed = false;
		Document doc = load(file);
		for (Element link : select(doc, LINKS)) {
			Node location = link.getElementsByTagName("location").item(0);
			// Example: ".../portable/RVDS/ARM_CM4F/port.c" becomes
			// ".../portable/GCC/ARM_CM4F/port.c". The file is saved even when nothing changed.
			if (location != null && location.getTextContent().matches(".*/portable/(IAR|RVDS)/.*")) {
				location.setTextContent(location.getTextContent().replaceAll("/portable/(IAR|RVDS)/", "/portable/GCC/"));
				changed = true;
			}
		}
		save(doc, file);
		return changed;
	}

	/**
	 * For a custom board: the board description and a debug launch configuration beside the
	 * .project.
	 */
	@Override
	public void setDebugOptions(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig,
			Map<String, String> debugProbes, String file, double version, String config) throws IOException {
		if (!isProject(file) || deviceByConfig == null || deviceByConfig.get(config) == null) {
			return;
		}
		// The board file is named after the configuration. %STM32device% takes Families.mcu, so
		// setDeviceType must run first.
		String boardFile = Functions.getParent(file) + Functions.getSeparator() + config + ".xml";
		// On update an existing board file is kept.
		if (board_ != null && (!isUpdate() || !new File(boardFile).exists())) {
			String text = templateText(board_).replace("%STM32device%", Families.mcu);
			try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(boardFile), StandardCharsets.UTF_8))) {
				out.write(text);
			}
		}
		launch_ = template("launch.txt");
		if (launch_ != null) {
			generateSWLaunchFile(deviceByConfig.get(config), file, config);
		}
	}

	/* ---------------------------------------------------------------- not in these files */

	@Override
	public void setInifile(String inifile) throws IOException {
		// no debugger ini file in an Eclipse project
	}

	@Override
	public void setLDefines(Map<String, Vector<String>> lDefines, String file) throws IOException {
		// the GNU linker takes no defines
	}

	@Override
	public void removeLDefines(Map<String, Vector<String>> lDefines, String file) throws IOException {
		// the GNU linker takes no defines
	}

	@Override
	public void setWorkSpaceFile(String workSpaceFile, String file) throws IOException {
		// the Eclipse workspace is the folder itself
	}

	@Override
	public void setCpuClock(Map<String, String> cpuClock, Map<String, String> cpuClockValue, String file) throws IOException {
		// the clock is set by the code, not by the project
	}

	@Override
	public void setTrustZone(String trustZone, String file) throws IOException {
		// no TrustZone option in SW4STM32 projects
	}

	@Override
	public void setSecure(String secure, String file) throws IOException {
		// no TrustZone option in SW4STM32 projects
	}

	@Override
	public void setTrustzoneLibName(Map<String, String> trustzoneLibName, String file) throws IOException {
		// no TrustZone option in SW4STM32 projects
	}

	@Override
	public void setLinkOptions(Map<String, Map<String, String>> linkOptions, String file) throws IOException {
		// linker options come from the template
	}

	@Override
	public void setOutputDirectory(Map<String, Map<String, String>> outputDirectory, String file) throws IOException {
		// Eclipse builds in the configuration folder
	}

	@Override
	public void setOutputName(Map<String, String> outputName, String file) throws IOException {
		// the artifact is named after the project
	}

	@Override
	public void cleanGroupTargets(String file) throws IOException {
		// groups are virtual folders, without targets
	}

	@Override
	public void setTchainTemplate(URL filename) throws IOException {
		// the templates are opened by the converter
	}

	@Override
	public void setUseCmsis(String filename, Map<String, String> useCmsis) throws IOException {
		// CMSIS comes with the sources
	}

	@Override
	public void updateStartupPath(String file) throws IOException {
		// the startup link is written by setStartupFile
	}

	@Override
	public void setMemoryRegions(LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memoryRegions, String file) throws IOException {
		// the memory regions go to the linker script
	}
}
