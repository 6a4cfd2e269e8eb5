/*
 * Edits project, option and workspace XML files in place from the converter's settings for each
 * configuration. Most setters follow one path: load the file, select its Target elements, match
 * each TargetName to a key of the per-configuration map, change or create child elements through
 * child(), then save the whole document. Each call reloads and saves, so calls stay independent,
 * but order matters. Targets named after the configurations exist only once setConfigs has run,
 * and projectName must be set before the setters that read settings by project. Values also come
 * from base-class fields and Families lookups in devicedb.
 */
package generators;

import Util.Functions;

import convertor.Convertor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
 * Writes MDK-ARM projects: the .uvprojx (or .uvproj) with one Target per configuration, the
 * .uvoptx (or .uvopt) with the debugger settings of each target, and the Project.uvmpw of a
 * multi-project workspace. The project file is the one parsers.KeilParser reads:
 * TargetCommonOption Device, Cpu, output settings, TargetArmAds Cads/Aads defines, include
 * paths and optimization, and the Groups of each target.
 * The converter runs the same calls on both files, so every setter acts only on the file it
 * concerns. Files are written back indented: KeilParser walks the element siblings through the
 * whitespace between them.
 */
public class KeilGenerator extends Generator {

	/**
	 * XPath to the Target elements of the project file and of the option file; setConfigs picks
	 * one by file kind.
	 */
	private static final String TARGETS = "/Project/Targets/Target";
	private static final String OPT_TARGETS = "/ProjectOpt/Target";
	/** Group of the files the generator adds itself; KeilParser folds it into its parent. */
	private static final String TOOL_GROUP = "Application/MDK-ARM";

	/**
	 * Location of the XML database that setDllOption reads; while it is null, setDllOption does
	 * nothing.
	 */
	private URL dllOptionDB;

	public KeilGenerator(Result res) {
		super(res);
	}

	public KeilGenerator() {
	}

	/* ---------------------------------------------------------------- file helpers */

	private Document load(String file) throws IOException {
		// The stream is closed before returning. A parse error is rethrown as an IOException
		// carrying the file name, so callers handle a single exception type.
		try (InputStream in = new FileInputStream(file)) {
			return newBuilder().parse(in);
		} catch (SAXException ex) {
			throw new IOException(file + ": " + ex.getMessage(), ex);
		}
	}

	/**
	 * A fresh builder is made on every call. It is namespace aware, with external general
	 * entities, external parameter entities and external DTD loading switched off, so only the
	 * file itself is read.
	 */
	private static DocumentBuilder newBuilder() throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return factory.newDocumentBuilder();
		} catch (ParserConfigurationException ex) {
			throw new IOException(ex);
		}
	}

	private void save(Document doc, String file) throws IOException {
		// Output goes through JDOM, so the DOM tree is first converted with DOMBuilder; pretty
		// printing re-indents the whole file with two spaces.
		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat().setIndent("  "));
		try (OutputStream out = new FileOutputStream(file)) {
			outputter.output(new DOMBuilder().build(doc), out);
		}
	}

	/** The first element at path below context, created with its missing ancestors. */
	private Element child(Element context, String path) throws IOException {
		// Walks the path one segment at a time, for example
		// TargetOption/TargetCommonOption/Device. For each segment it takes the first element
		// select finds below the current one, or appends an empty element when none is found. A
		// second call with the same path therefore reuses what the first one created.
		Element current = context;
		for (String name : path.split("/")) {
			Vector<Element> found = select(current, name);
			current = found.isEmpty() ? appendChild(current, name, null) : found.firstElement();
		}
		return current;
	}

	private static Element appendChild(Element parent, String name, String text) {
		// Created through the parent's owner document so the node belongs to the same tree; null
		// text leaves the element empty.
		Element child = parent.getOwnerDocument().createElement(name);
		if (text != null) {
			child.setTextContent(text);
		}
		parent.appendChild(child);
		return child;
	}

	private static boolean isProjectFile(String file) throws IOException {
		// startsWith accepts both the plain extension and the one with a trailing x.
		return Functions.getExtension(file).startsWith(".uvproj");
	}

	private static boolean isOptionFile(String file) throws IOException {
		return Functions.getExtension(file).startsWith(".uvopt");
	}

	private static String targetName(Element target) {
		// Takes the first TargetName at any depth below the target. A target without one maps to
		// "", so it matches only an empty configuration name.
		Node name = target.getElementsByTagName("TargetName").item(0);
		return name == null ? "" : name.getTextContent();
	}

	/**
	 * Runs edit on each Target of the project file whose configuration has a value in byConfig,
	 * then writes the file back.
	 */
	private <T> void forTargets(String file, Map<String, T> byConfig, TargetEdit<T> edit) throws IOException {
		// Nothing is loaded or written for a null map or a non-project file, so passing the option
		// file to a target setter has no effect.
		if (byConfig == null || !isProjectFile(file)) {
			return;
		}
		Document doc = load(file);
		for (Element target : select(doc, TARGETS)) {
			// A target whose name is absent from byConfig, or mapped to null, is left untouched.
			T value = byConfig.get(targetName(target));
			if (value != null) {
				edit.apply(target, value);
			}
		}
		// The document is saved even when no target matched.
		save(doc, file);
	}

	/**
	 * Lambda type for forTargets; unlike the java.util.function interfaces, it may throw
	 * IOException, which child() declares.
	 */
	private interface TargetEdit<T> {
		void apply(Element target, T value) throws IOException;
	}

	/** Splits a list element on its separator, leaving out empty items. */
	private static Vector<String> items(Element element, String separator) {
		// The separator is a regular expression and every item is trimmed. For example, " A; ;B "
		// split on ";" gives [A, B].
		Vector<String> values = new Vector<String>();
		for (String item : element.getTextContent().split(separator)) {
			if (!item.trim().equals("")) {
				values.add(item.trim());
			}
		}
		return values;
	}

	private static void addItems(Element element, Vector<String> toAdd, String separator) {
		// A comma list is also split on semicolons, so "A;B,C" is rewritten as "A,B,C". Existing
		// items keep their order and new ones follow. Null, empty and duplicate values are
		// skipped, so adding [Y,Z] to "X,Y" gives "X,Y,Z".
		Vector<String> values = items(element, separator.equals(",") ? "[,;]" : separator);
		for (String value : toAdd) {
			if (value != null && !value.equals("") && !values.contains(value)) {
				values.add(value);
			}
		}
		// The whole text is rebuilt, which normalises spacing: " A ;B" becomes "A;B".
		element.setTextContent(String.join(separator, values));
	}

	private static void removeItems(Element element, Vector<String> toRemove, String separator) {
		Vector<String> values = items(element, separator.equals(",") ? "[,;]" : separator);
		// removeAll drops every copy of each exact, case-sensitive string; the stored items are
		// trimmed before they are compared.
		values.removeAll(toRemove);
		element.setTextContent(String.join(separator, values));
	}

	private static String slashes(String path) {
		// Every path that is written or compared goes through this one conversion, so stored and
		// given paths are in the same form.
		return Functions.changeFileStructure(path, '\\', '/');
	}

	private String cpuOf(String device, String core) {
		String cpu = null;
		try {
			// A lookup failure is only logged. cpu then stays null unless a core overrides it, and
			// in that case setCPU writes no CPUTYPE.
			cpu = Families.getCPUFamiy(device, devicedb);
		} catch (XPathExpressionException ex) {
			Logger.getLogger(KeilGenerator.class.getName()).log(Level.SEVERE, null, ex);
		}
		// A known core overrides the database value: CM7 matches exactly, while any name
		// containing M4 or M0+ also matches. For example, "CM4" gives Cortex-M4; other cores keep
		// the looked-up value.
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

	private String fileType(IFile grpFile) throws IOException {
		// The extension is lower-cased before matching, so ".S" and ".s" give the same code.
		// Unknown extensions fall back to the file's own type, and then to "1".
		String ext = Functions.getExtension(grpFile.getPath()).toLowerCase();
		switch (ext) {
			case ".s":
				return "2";
			case ".cpp":
				return "8";
			case ".a":
			case ".lib":
				return "4";
			case ".h":
			case ".txt":
				return "5";
			default:
				return grpFile.getType() != null ? grpFile.getType() : "1";
		}
	}

	/* ---------------------------------------------------------------- targets */

	@Override
	public void setProjectName(String name, String file) throws IOException {
		// The name is only stored. setCPU, setDebugOptions, setStartupFile, setLinkerPath and
		// generateMiscControlOptions look settings up by projectName, so this call must come
		// before them.
		projectName = name;
	}

	/**
	 * One Target per configuration, each a copy of the template target renamed after it. In
	 * update mode the existing targets are kept.
	 */
	@Override
	public void setConfigs(Vector<String> configs, String file) throws IOException {
		// Both file kinds are accepted. A file without any Target has nothing to copy and is not
		// saved.
		if (configs == null || configs.isEmpty() || (!isProjectFile(file) && !isOptionFile(file))) {
			return;
		}
		Document doc = load(file);
		Vector<Element> targets = select(doc, isProjectFile(file) ? TARGETS : OPT_TARGETS);
		if (targets.isEmpty()) {
			return;
		}
		Vector<String> existing = new Vector<String>();
		for (Element target : targets) {
			existing.add(targetName(target));
		}
		// The first existing target is the template that every new target is deep-copied from.
		Element model = targets.firstElement();
		// In a new project the template itself takes the first new name; in update mode it keeps
		// its name and each new configuration gets a copy. With template Debug and configs [A,B]
		// in a new project, the template becomes A and one copy becomes B. A config that already
		// exists stops any renaming.
		boolean renameModel = !isUpdate();
		for (String config : configs) {
			if (existing.contains(config)) {
				renameModel = false;
				continue;
			}
			Element target = model;
			if (!renameModel) {
				// The clone is taken from the template after it may already have been renamed, so
				// copies carry its settings and are renamed at once. Copies are appended at the
				// end, so they follow the order of configs.
				target = (Element) model.cloneNode(true);
				model.getParentNode().appendChild(target);
			}
			renameModel = false;
			target.getElementsByTagName("TargetName").item(0).setTextContent(config);
		}
		if (isOptionFile(file)) {
			// only the first target is the current one
			Vector<Element> current = select(doc, OPT_TARGETS + "/TargetOption/OPTFL/IsCurrentTarget");
			// Decided by document order: copies are appended after the original targets, so the
			// original first target keeps the 1.
			for (int i = 0; i < current.size(); i++) {
				current.get(i).setTextContent(i == 0 ? "1" : "0");
			}
		}
		save(doc, file);
	}

	/**
	 * Device name of the pack, with its variant for MDK-ARM 5; a core suffix (_CM4, _CM7) for
	 * the targets of a dual-core project.
	 */
	@Override
	public void setDeviceType(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig,
			Vector<String> configs, String file) throws IOException {
		// Entry and exit markers in the converter's debug trace.
		Convertor.generateDebugInfoFile("KeilGenerator::setDeviceType: In\r\n");
		forTargets(file, deviceByConfig, (target, device) -> {
			// With fromsettings the device name is used as given. Otherwise it is mapped through
			// the device database, and a target whose device has no mapping is left unchanged.
			String keilDevice = fromsettings ? device : Families.getKeilFamily(device, devicedb);
			if (keilDevice == null) {
				return;
			}
			String core = cpuCoreByConfig == null ? null : cpuCoreByConfig.get(targetName(target));
			// The suffix is added only when cores are given for more than one configuration and
			// this one is CM4 or CM7. For example, device DEV with {A:CM4, B:CM7} gives DEV_CM4
			// for A; a map with a single core adds no suffix.
			if (core != null && cpuCoreByConfig.size() > 1 && (core.equals("CM4") || core.equals("CM7"))) {
				keilDevice += "_" + core;
			}
			child(target, "TargetOption/TargetCommonOption/Device").setTextContent(keilDevice);
			// Also stored in the static Families.mcu, which therefore holds the device of the last
			// target processed.
			Families.mcu = keilDevice;
		});
		Convertor.generateDebugInfoFile("KeilGenerator::setDeviceType: Out\r\n");
	}

	/**
	 * The Cpu string: the on-chip memories of the device, IRAM for the RAM regions and IROM for
	 * the others, with start address and size in bytes, then the core and its floating point
	 * unit, for example IRAM(0x20000000,0x18000) IROM(0x08000000,0x80000) CPUTYPE("Cortex-M4")
	 * FPU2. The compiler gets the same core.
	 */
	@Override
	public void setCPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String file) throws IOException {
		forTargets(file, deviceByConfig, (target, device) -> {
			String config = targetName(target);
			// Region vectors are read by position: element 1 is the start address, copied as
			// given, and element 2 is a size multiplied by 1024.
			String cpu = cpuOf(device, cpuCoreByConfig == null ? null : cpuCoreByConfig.get(config));
			StringBuilder cpuString = new StringBuilder();
			LinkedHashMap<String, Vector<String>> regions = null;
			if (settings.getMemoryRegions() != null && settings.getMemoryRegions().get(projectName) != null) {
				regions = settings.getMemoryRegions().get(projectName).get(config);
			}
			if (regions != null) {
				int ram = 0;
				int rom = 0;
				for (Map.Entry<String, Vector<String>> region : regions.entrySet()) {
					// Regions with fewer than three values are skipped without using up an index.
					if (region.getValue().size() < 3) {
						continue;
					}
					// A key containing RAM counts as RAM and any other as ROM. Each kind is
					// numbered separately, and the first of each has no digit, so regions RAM,
					// RAM2 and FLASH give IRAM, IRAM2 and IROM.
					boolean isRam = region.getKey().contains("RAM");
					int index = isRam ? ++ram : ++rom;
					// For example, a size of 96 becomes 98304 bytes, written as 0x18000. A size
					// that is not a number throws NumberFormatException out of the setter.
					long size = Long.parseLong(region.getValue().elementAt(2).trim()) * 1024;
					cpuString.append(isRam ? "IRAM" : "IROM").append(index > 1 ? Integer.toString(index) : "")
							.append("(").append(region.getValue().elementAt(1)).append(",0x")
							.append(Long.toHexString(size).toUpperCase()).append(") ");
				}
			}
			// Without a core name, neither CPUTYPE, the compiler core nor an FPU token is written;
			// the memory regions and ELITTLE still are.
			if (cpu != null) {
				cpuString.append("CPUTYPE(\"").append(cpu).append("\")");
				child(target, "TargetOption/TargetArmAds/ArmAdsMisc/AdsCpuType").setTextContent("\"" + cpu + "\"");
				String fpu;
				try {
					fpu = Families.getFPU(device, devicedb);
				} catch (XPathExpressionException ex) {
					throw new IOException(ex);
				}
				// FPU values other than SP and DP add no token.
				if (fpu.equals("SP")) {
					cpuString.append(" FPU2");
				} else if (fpu.equals("DP")) {
					cpuString.append(" FPU3(DFPU)");
				}
			}
			// Added with a leading space and the whole string trimmed, so an empty region list
			// with no core still yields just ELITTLE.
			cpuString.append(" ELITTLE");
			child(target, "TargetOption/TargetCommonOption/Cpu").setTextContent(cpuString.toString().trim());
		});
	}

	/** Floating point unit of the compiler: 2 single precision, 3 double precision. */
	@Override
	public void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String file, double version) throws IOException {
		// In update mode the compiler's existing FPU setting is kept and the file is not touched.
		if (isUpdate()) {
			return;
		}
		forTargets(file, deviceByConfig, (target, device) -> {
			String fpu;
			try {
				fpu = Families.getFPU(device, devicedb);
			} catch (XPathExpressionException ex) {
				throw new IOException(ex);
			}
			// Any value other than SP or DP writes 0.
			child(target, "TargetOption/TargetArmAds/ArmAdsMisc/RvdsVP").setTextContent(fpu.equals("SP") ? "2" : fpu.equals("DP") ? "3" : "0");
		});
	}

	/** Clock of the debugger: the configuration's, else the device's maximum. */
	@Override
	public void setCpuClock(Map<String, String> deviceByConfig, Map<String, String> cpuClockByConfig, String file) throws IOException {
		// Only the option file holds the clock. Its targets are walked here directly, because
		// forTargets accepts project files only.
		if (deviceByConfig == null || !isOptionFile(file)) {
			return;
		}
		Document doc = load(file);
		for (Element target : select(doc, OPT_TARGETS)) {
			String config = targetName(target);
			String clock = cpuClockByConfig == null ? null : cpuClockByConfig.get(config);
			// A missing or empty configuration clock falls back to the device clock from the
			// database. If both are empty, CLKADS is left as it was.
			if ((clock == null || clock.equals("")) && deviceByConfig.get(config) != null) {
				try {
					clock = Families.getClock(deviceByConfig.get(config), devicedb);
				} catch (XPathExpressionException ex) {
					throw new IOException(ex);
				}
			}
			if (clock != null && !clock.equals("")) {
				child(target, "TargetOption/CLKADS").setTextContent(clock);
			}
		}
		save(doc, file);
	}

	/** The CMSIS core component of the run-time environment is used by every target. */
	public void setCMSISTargetInfo(Vector<String> configs, String file) throws IOException {
		if (configs == null || !isProjectFile(file)) {
			return;
		}
		Document doc = load(file);
		// Works on every CMSIS CORE component listed in the project's RTE section. Names already
		// present are skipped, so repeated calls add no duplicates, and a file without such a
		// component is saved unchanged.
		for (Element infos : select(doc, "/Project/RTE/components/component[@Cclass='CMSIS' and @Cgroup='CORE']/targetInfos")) {
			for (String config : configs) {
				if (select(infos, "targetInfo[@name='" + config + "']").isEmpty()) {
					appendChild(infos, "targetInfo", null).setAttribute("name", config);
				}
			}
		}
		save(doc, file);
	}

	public void setDllOptionDB(URL dllOptionDB) {
		this.dllOptionDB = dllOptionDB;
	}

	/** Simulator and debugger DLLs of the core, from the DLL option database. */
	public void setDllOption(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig,
			Vector<String> configs, String file) throws IOException {
		if (dllOptionDB == null) {
			return;
		}
		Document db;
		// The database is parsed once per call, outside the loop over targets.
		try (InputStream in = dllOptionDB.openStream()) {
			db = newBuilder().parse(in);
		} catch (SAXException ex) {
			throw new IOException(ex);
		}
		forTargets(file, deviceByConfig, (target, device) -> {
			String cpu = cpuOf(device, cpuCoreByConfig == null ? null : cpuCoreByConfig.get(targetName(target)));
			// For every Core whose name equals the computed CPU, each element child is copied by
			// name under DllOption, replacing existing text or creating the element. Text nodes
			// between elements are skipped by the node-type test, and when no Core matches the
			// target is unchanged.
			for (Element core : select(db, "/DllOptions/Core[@name='" + cpu + "']")) {
				Element dllOption = child(target, "TargetOption/DllOption");
				NodeList options = core.getChildNodes();
				for (int i = 0; i < options.getLength(); i++) {
					if (options.item(i).getNodeType() == Node.ELEMENT_NODE) {
						child(dllOption, options.item(i).getNodeName()).setTextContent(options.item(i).getTextContent());
					}
				}
			}
		});
	}

	/**
	 * Debug probe driver and flash programming algorithm of the device. The probe is an ST-LINK
	 * unless the configuration names a J-LINK.
	 */
	@Override
	public void setDebugOptions(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig,
			Map<String, String> debugProbes, String file, double version, String config) throws IOException {
		forTargets(file, deviceByConfig, (target, device) -> {
			String probe = debugProbes == null ? null : debugProbes.get(targetName(target));
			// The probe name is upper-cased and its hyphens removed, so "J-Link", "jlink" and
			// "J-LINK" all pick the first driver; null or any other name picks the second.
			String driver = probe != null && probe.toUpperCase().replace("-", "").contains("JLINK") ? "Segger\\JL2CM3.dll"
					: "STLink\\ST-LINKIII-KEIL_SWO.dll";
			// The same driver is written for debugging and for flash programming.
			child(target, "TargetOption/DebugOption/TargetDlls/Driver").setTextContent(driver);
			child(target, "TargetOption/Utilities/Flash2").setTextContent(driver);
			String algo;
			try {
				algo = Families.getFlashAlgo(device, "MDK-ARM", devicedb, toolVersion);
			} catch (XPathExpressionException ex) {
				throw new IOException(ex);
			}
			LinkedHashMap<String, Vector<String>> regions = null;
			if (settings.getMemoryRegions() != null && settings.getMemoryRegions().get(projectName) != null) {
				regions = settings.getMemoryRegions().get(projectName).get(targetName(target));
			}
			// The flash driver string is written only when the database gives an algorithm and the
			// configuration has memory regions. The first region whose element 0 is exactly "rx"
			// supplies address and size, and the loop then stops.
			if (algo != null && !algo.equals("") && regions != null) {
				for (Vector<String> region : regions.values()) {
					if (region.size() > 2 && region.elementAt(0).equals("rx")) {
						// Long.decode accepts a 0x prefix, so "0x08000000" becomes 8000000; a size
						// of 512 becomes 80000.
						String start = Long.toHexString(Long.decode(region.elementAt(1))).toUpperCase();
						String size = Long.toHexString(Long.parseLong(region.elementAt(2).trim()) * 1024).toUpperCase();
						// The .FLM suffix is stripped for the name and added back in the path. The
						// Device text read here is whatever setDeviceType wrote, so that setter
						// has to run first.
						String name = algo.replace(".FLM", "");
						child(target, "TargetOption/TargetCommonOption/FlashDriverDll").setTextContent("UL2CM3(-S0 -C0 -P0 -FD20000000 -FC1000 -FN1 -FF0"
								+ name + " -FS0" + start + " -FL0" + size + " -FP0($$Device:"
								+ child(target, "TargetOption/TargetCommonOption/Device").getTextContent() + "$CMSIS\\Flash\\" + name + ".FLM))");
						break;
					}
				}
			}
		});
	}

	/* ---------------------------------------------------------------- compiler options */

	@Override
	public void setCIncludes(Map<String, Vector<String>> cIncludes, String file) throws IOException {
		forTargets(file, cIncludes, (target, values) -> {
			Vector<String> paths = new Vector<String>();
			for (String path : values) {
				// Paths are converted before they are added, so removeCincludes, which converts
				// the same way, can match them.
				paths.add(slashes(path));
			}
			addItems(child(target, "TargetOption/TargetArmAds/Cads/VariousControls/IncludePath"), paths, ";");
		});
	}

	@Override
	public void setCDefines(Map<String, Vector<String>> cDefines, String file) throws IOException {
		// C defines are comma-separated, whereas assembler defines use semicolons.
		forTargets(file, cDefines, (target, values) ->
				addItems(child(target, "TargetOption/TargetArmAds/Cads/VariousControls/Define"), values, ","));
	}

	@Override
	public void setAIncludes(Map<String, Vector<String>> aIncludes, String file) throws IOException {
		// Assembler include paths are added as given, without the slash conversion that C include
		// paths get.
		forTargets(file, aIncludes, (target, values) ->
				addItems(child(target, "TargetOption/TargetArmAds/Aads/VariousControls/IncludePath"), values, ";"));
	}

	@Override
	public void setADefines(Map<String, Vector<String>> aDefines, String file) throws IOException {
		// Split on semicolons only, so a comma inside a define stays part of it.
		forTargets(file, aDefines, (target, values) ->
				addItems(child(target, "TargetOption/TargetArmAds/Aads/VariousControls/Define"), values, ";"));
	}

	/** Linker defines go to the scatter file preprocessor: --predefine="-D<define>". */
	@Override
	public void setLDefines(Map<String, Vector<String>> lDefines, String file) throws IOException {
		forTargets(file, lDefines, (target, values) -> {
			Vector<String> predefines = new Vector<String>();
			for (String define : values) {
				// For example, define USE_X becomes --predefine="-DUSE_X", and the items are kept
				// space-separated in the linker misc controls.
				predefines.add("--predefine=\"-D" + define + "\"");
			}
			addItems(child(target, "TargetOption/TargetArmAds/LDads/Misc"), predefines, " ");
		});
	}

	@Override
	public void removeCincludes(Map<String, Vector<String>> cIncludes, String file) throws IOException {
		// Converted the same way as in setCIncludes, so only exact converted matches are removed.
		forTargets(file, cIncludes, (target, values) -> {
			Vector<String> paths = new Vector<String>();
			for (String path : values) {
				paths.add(slashes(path));
			}
			removeItems(child(target, "TargetOption/TargetArmAds/Cads/VariousControls/IncludePath"), paths, ";");
		});
	}

	@Override
	public void removeCDefines(Map<String, Vector<String>> cDefines, String file) throws IOException {
		// Uses the same separator and element as setCDefines; whole trimmed items are compared.
		forTargets(file, cDefines, (target, values) ->
				removeItems(child(target, "TargetOption/TargetArmAds/Cads/VariousControls/Define"), values, ","));
	}

	@Override
	public void removeAincludes(Map<String, Vector<String>> aIncludes, String file) throws IOException {
		forTargets(file, aIncludes, (target, values) ->
				removeItems(child(target, "TargetOption/TargetArmAds/Aads/VariousControls/IncludePath"), values, ";"));
	}

	@Override
	public void removeADefines(Map<String, Vector<String>> aDefines, String file) throws IOException {
		forTargets(file, aDefines, (target, values) ->
				removeItems(child(target, "TargetOption/TargetArmAds/Aads/VariousControls/Define"), values, ";"));
	}

	@Override
	public void removeLDefines(Map<String, Vector<String>> lDefines, String file) throws IOException {
		// Builds the same predefine strings that setLDefines added, so removal matches them
		// exactly.
		forTargets(file, lDefines, (target, values) -> {
			Vector<String> predefines = new Vector<String>();
			for (String define : values) {
				predefines.add("--predefine=\"-D" + define + "\"");
			}
			removeItems(child(target, "TargetOption/TargetArmAds/LDads/Misc"), predefines, " ");
		});
	}

	/** Optim and oTime of the compiler; KeilParser reads Optim 4 with oTime 1 as level 5. */
	@Override
	public void setOptimization(Map<String, String> optimization, String file) throws IOException {
		forTargets(file, optimization, (target, level) -> {
			// An empty level leaves the current Optim and oTime as they are.
			if (level.equals("")) {
				return;
			}
			// setKeilOptimization returns the Optim value first and the oTime value second.
			Vector<String> values = Optimizations.setKeilOptimization(level);
			child(target, "TargetOption/TargetArmAds/Cads/Optim").setTextContent(values.elementAt(0));
			child(target, "TargetOption/TargetArmAds/Cads/oTime").setTextContent(values.elementAt(1));
		});
	}

	/** C++ projects are compiled as such: --cpp in the compiler controls, else --c99. */
	public void generateMiscControlOptions(Vector<String> configs, String file) throws IOException {
		// The language comes from the settings for projectName. Anything other than a LanguageName
		// of Cpp, including no entry at all, gives --c99.
		Map<String, String> language = settings.getLanguage() == null ? null : settings.getLanguage().get(projectName);
		String control = language != null && "Cpp".equals(language.get("LanguageName")) ? "--cpp" : "--c99";
		Map<String, String> byConfig = new LinkedHashMap<String, String>();
		// configs is iterated directly, so it must not be null; every configuration gets the same
		// control.
		for (String config : configs) {
			byConfig.put(config, control);
		}
		forTargets(file, byConfig, (target, value) -> {
			Vector<String> controls = new Vector<String>();
			controls.add(value);
			// addItems skips the control when it is already present, so repeated calls do not
			// duplicate it.
			addItems(child(target, "TargetOption/TargetArmAds/Cads/VariousControls/MiscControls"), controls, " ");
		});
	}

	/* ---------------------------------------------------------------- sources */

	/**
	 * Each group that holds files becomes a Group of every target, named with its whole path
	 * (Application/User); a group or file excluded from a configuration is left out of its build.
	 */
	@Override
	public void setGroups(Vector<IGroup> groups, Vector<String> configs, String file) throws IOException {
		if (groups == null || !isProjectFile(file)) {
			return;
		}
		Document doc = load(file);
		for (Element target : select(doc, TARGETS)) {
			// Every target gets all the groups, with exclusions judged by that target's name; the
			// top level starts out not excluded.
			addGroups(child(target, "Groups"), groups, targetName(target), false);
		}
		save(doc, file);
	}

	private void addGroups(Element groupsNode, Vector<IGroup> groups, String config, boolean parentExcluded) throws IOException {
		for (IGroup group : groups) {
			// Exclusion is inherited: a subgroup of an excluded group is excluded for that
			// configuration even if it does not list it.
			boolean excluded = parentExcluded || (group.getExcludedConfigs() != null && group.getExcludedConfigs().contains(config));
			// A group without files gets no Group element, but its subgroups are still walked and
			// added at the same flat level under Groups.
			if (group.getFiles() != null && !group.getFiles().isEmpty()) {
				// Looked up by getGroupID, and an existing Group with that name is reused, so
				// running again adds no duplicate groups.
				Element groupNode = group(groupsNode, group.getGroupID());
				if (excluded) {
					child(groupNode, "GroupOption/CommonProperty/IncludeInBuild").setTextContent("0");
				}
				for (IFile grpFile : group.getFiles()) {
					boolean fileExcluded = grpFile.getExcludedConfigs() != null && grpFile.getExcludedConfigs().contains(config);
					// A file excluded from this configuration is added with IncludeInBuild 0; the
					// group's own exclusion is written on the Group only.
					addFile(groupNode, grpFile.getName(), fileType(grpFile), slashes(grpFile.getPath()), fileExcluded);
				}
			}
			if (group.getSubGroups() != null) {
				addGroups(groupsNode, group.getSubGroups(), config, excluded);
			}
		}
	}

	private Element group(Element groupsNode, String name) throws IOException {
		for (Element groupNode : select(groupsNode, "Group")) {
			// Compares the exact text of the first GroupName inside each Group.
			if (groupNode.getElementsByTagName("GroupName").item(0).getTextContent().equals(name)) {
				return groupNode;
			}
		}
		// A new group goes at the end, with its GroupName as the first child.
		Element groupNode = appendChild(groupsNode, "Group", null);
		appendChild(groupNode, "GroupName", name);
		return groupNode;
	}

	private void addFile(Element groupNode, String name, String type, String path, boolean excluded) throws IOException {
		Element files = child(groupNode, "Files");
		for (Element fileNode : select(files, "File")) {
			// Files are matched by FileName only. A file with the same name from another folder is
			// therefore not added to this group, and an existing entry keeps its type, path and
			// build setting.
			if (fileNode.getElementsByTagName("FileName").item(0).getTextContent().equals(name)) {
				return;
			}
		}
		Element fileNode = appendChild(files, "File", null);
		appendChild(fileNode, "FileName", name);
		appendChild(fileNode, "FileType", type);
		appendChild(fileNode, "FilePath", path);
		if (excluded) {
			child(fileNode, "FileOption/CommonProperty/IncludeInBuild").setTextContent("0");
		}
	}

	/** Removes the given files from the groups of every target. */
	@Override
	public void removeFiles(Vector<String> toRemove, String file) throws IOException {
		if (toRemove == null || toRemove.isEmpty() || !isProjectFile(file)) {
			return;
		}
		// Both the given paths and each stored FilePath are converted before comparing, so
		// different separators still match.
		Vector<String> paths = new Vector<String>();
		for (String path : toRemove) {
			paths.add(slashes(path));
		}
		Document doc = load(file);
		// Looks through the files of every group in every target; the document is saved even when
		// nothing was removed.
		for (Element fileNode : select(doc, TARGETS + "/Groups/Group/Files/File")) {
			if (paths.contains(slashes(fileNode.getElementsByTagName("FilePath").item(0).getTextContent()))) {
				fileNode.getParentNode().removeChild(fileNode);
			}
		}
		save(doc, file);
	}

	/** A file of the project folder is named alone; others keep their path. */
	private String projectRelative(String path, String projectFile) throws IOException {
		path = slashes(path);
		// Compares absolute parent folders. With the project in /p, "/p/startup.s" becomes
		// "startup.s" while "/p/src/x.s" keeps its path. A relative path is resolved against the
		// working directory, not the project folder.
		if (new File(path).getAbsoluteFile().getParentFile().equals(new File(projectFile).getAbsoluteFile().getParentFile())) {
			return Functions.getFileName(path);
		}
		return path;
	}

	/** Adds the startup file of each configuration to the MDK-ARM group of its target. */
	@Override
	public boolean setStartupFile(String projectFile) throws IOException {
		// Returns false without touching the file when it is not a project file or no startup
		// files are set for projectName.
		if (!isProjectFile(projectFile) || settings.getStartupFiles() == null || settings.getStartupFiles().get(projectName) == null) {
			return false;
		}
		boolean set = false;
		Document doc = load(projectFile);
		for (Element target : select(doc, TARGETS)) {
			Vector<String> startupFiles = settings.getStartupFiles().get(projectName).get(targetName(target));
			if (startupFiles != null && !startupFiles.isEmpty()) {
				// Only the first startup file of each configuration is used, and it is always
				// added with type "2".
				String startup = projectRelative(startupFiles.elementAt(0), projectFile);
				// Goes into the TOOL_GROUP group of the target, which is created when missing;
				// addFile skips a name already listed there.
				addFile(group(child(target, "Groups"), TOOL_GROUP), Functions.getFileName(startup), "2", startup, false);
				set = true;
			}
		}
		save(doc, projectFile);
		// True when at least one target got a startup file; the file is saved either way.
		return set;
	}

	/** A scatter file of the device replaces the memory layout of the target dialog. */
	@Override
	public void setLinkerPath(String projectFile) throws IOException {
		if (!isProjectFile(projectFile) || settings.getLinkerFiles() == null || settings.getLinkerFiles().get(projectName) == null) {
			return;
		}
		Document doc = load(projectFile);
		for (Element target : select(doc, TARGETS)) {
			Vector<String> linkers = settings.getLinkerFiles().get(projectName).get(targetName(target));
			// A missing or empty first entry means no scatter file for that target, which keeps
			// its current values.
			if (linkers != null && !linkers.isEmpty() && !linkers.elementAt(0).equals("")) {
				// Both values are set together for each target that has a linker file.
				child(target, "TargetOption/TargetArmAds/LDads/umfTarg").setTextContent("0");
				child(target, "TargetOption/TargetArmAds/LDads/ScatterFile").setTextContent(projectRelative(linkers.elementAt(0), projectFile));
			}
		}
		save(doc, projectFile);
	}

	/** Writes the heap and stack sizes of the configurations in a startup file (Heap_Size EQU). */
	@Override
	public void updateHeapAndStack(String startupFile) throws IOException {
		if (!new File(startupFile).exists()) {
			return;
		}
		// Only the first heap and the first stack value of the maps are used, whichever
		// configuration they belong to.
		String heap = getHeap() == null || getHeap().isEmpty() ? null : getHeap().values().iterator().next();
		String stack = getStack() == null || getStack().isEmpty() ? null : getStack().values().iterator().next();
		StringBuilder text = new StringBuilder();
		try (Scanner sc = new Scanner(new File(startupFile), "UTF-8")) {
			while (sc.hasNextLine()) {
				String line = sc.nextLine();
				// Only lines starting with Heap_Size or Stack_Size followed by EQU change. The
				// first token after EQU is replaced and the rest is kept, so "Heap_Size EQU 0x200
				// ; x" with heap 0x400 becomes "Heap_Size EQU     0x400 ; x".
				if (heap != null && line.matches("^Heap_Size\\s+EQU\\s+.*")) {
					line = line.replaceFirst("EQU\\s+\\S+", "EQU     " + heap);
				} else if (stack != null && line.matches("^Stack_Size\\s+EQU\\s+.*")) {
					line = line.replaceFirst("EQU\\s+\\S+", "EQU     " + stack);
				}
				// Every line is written back with a CRLF ending, whatever the file used, including
				// after the last line.
				text.append(line).append("\r\n");
			}
		}
		Files.write(Paths.get(startupFile), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The secure core binary initialises its data itself: data_init.c in the MDK-ARM group. */
	@Override
	public void generateDataInitFile(String projectFile) throws IOException {
		// Nothing is done without the template URL or for a file that is not a project file.
		if (arm_data_init_ == null || !isProjectFile(projectFile)) {
			return;
		}
		String dataInit = Functions.getParent(projectFile) + Functions.getSeparator() + "data_init.c";
		// In update mode an existing data_init.c is kept. Otherwise the file is written from the
		// template with CRLF line endings.
		if (!isUpdate() || !new File(dataInit).exists()) {
			StringBuilder text = new StringBuilder();
			try (Scanner sc = new Scanner(arm_data_init_.openStream(), "UTF-8")) {
				while (sc.hasNextLine()) {
					text.append(sc.nextLine()).append("\r\n");
				}
			}
			Files.write(Paths.get(dataInit), text.toString().getBytes(StandardCharsets.UTF_8));
		}
		Document doc = load(projectFile);
		for (Element target : select(doc, TARGETS)) {
			// The entry is offered to every target on each call; addFile skips targets where
			// data_init.c is already listed.
			addFile(group(child(target, "Groups"), TOOL_GROUP), "data_init.c", "1", "data_init.c", false);
		}
		save(doc, projectFile);
	}

	/** Adds the project to the multi-project workspace. */
	@Override
	public void setWorkSpaceFile(String projectFileName, String workspaceFile) throws IOException {
		// The workspace must already exist; this method only adds to it.
		if (!new File(workspaceFile).exists()) {
			return;
		}
		Document doc = load(workspaceFile);
		// The entry is the project file name with a ".\" prefix. The same entry is looked up
		// first, so a project is listed only once.
		String pathAndName = ".\\" + projectFileName;
		if (select(doc, "/ProjectWorkspace/project[PathAndName='" + pathAndName + "']").isEmpty()) {
			Element project = appendChild(doc.getDocumentElement(), "project", null);
			appendChild(project, "PathAndName", pathAndName);
		}
		save(doc, workspaceFile);
	}

	/* ---------------------------------------------------------------- output */

	/** Output folder, with its trailing separator, and listing folder of each target. */
	@Override
	public void setOutputDirectory(Map<String, Map<String, String>> outputDirectory, String file) throws IOException {
		forTargets(file, outputDirectory, (target, dirs) -> {
			if (dirs.get("Exe") != null) {
				String exe = slashes(dirs.get("Exe"));
				// The Exe folder gets a trailing slash, so "Debug" becomes "Debug/"; the listing
				// folder is written without one being added.
				child(target, "TargetOption/TargetCommonOption/OutputDirectory").setTextContent(exe.endsWith("/") ? exe : exe + "/");
			}
			if (dirs.get("List") != null) {
				child(target, "TargetOption/TargetCommonOption/ListingPath").setTextContent(slashes(dirs.get("List")));
			}
		});
	}

	@Override
	public void setOutputName(Map<String, String> outputName, String file) throws IOException {
		forTargets(file, outputName, (target, name) ->
				child(target, "TargetOption/TargetCommonOption/OutputName").setTextContent(name));
	}

	/** Hex: the linker writes it; Bin: fromelf, run after the build. */
	@Override
	public void setOutputConvertor(Map<String, Vector<String>> outputConvertor, String file) throws IOException {
		forTargets(file, outputConvertor, (target, convertor) -> {
			// Only the first entry counts; an empty vector, or a value other than Hex or Bin,
			// changes nothing.
			if (convertor.isEmpty()) {
				return;
			}
			if (convertor.elementAt(0).equals("Hex")) {
				child(target, "TargetOption/TargetCommonOption/CreateHexFile").setTextContent("1");
			} else if (convertor.elementAt(0).equals("Bin")) {
				// Bin uses the first after-build user program slot and setPostBuildCommands uses
				// the second, so both can be set together.
				child(target, "TargetOption/TargetCommonOption/AfterMake/RunUserProg1").setTextContent("1");
				child(target, "TargetOption/TargetCommonOption/AfterMake/UserProg1Name").setTextContent("fromelf #L --bin --output=$L@L.bin");
			}
		});
	}

	@Override
	public void setPreBuildCommands(Map<String, String> preBuildCommands, String file) throws IOException {
		forTargets(file, preBuildCommands, (target, command) -> {
			// The command goes into the first before-build slot, replacing any command already
			// there.
			child(target, "TargetOption/TargetCommonOption/BeforeMake/RunUserProg1").setTextContent("1");
			child(target, "TargetOption/TargetCommonOption/BeforeMake/UserProg1Name").setTextContent(command);
		});
	}

	@Override
	public void setPostBuildCommands(Map<String, String> postBuildCommands, String file) throws IOException {
		forTargets(file, postBuildCommands, (target, command) -> {
			child(target, "TargetOption/TargetCommonOption/AfterMake/RunUserProg2").setTextContent("1");
			child(target, "TargetOption/TargetCommonOption/AfterMake/UserProg2Name").setTextContent(command);
		});
	}

	/** Extra linker options, in the misc controls of the linker. */
	@Override
	public void setLinkOptions(Map<String, Map<String, String>> linkOptions, String file) throws IOException {
		forTargets(file, linkOptions, (target, options) -> {
			// Only the option values are added, space-separated; the keys are dropped.
			Vector<String> values = new Vector<String>(options.values());
			addItems(child(target, "TargetOption/TargetArmAds/LDads/Misc"), values, " ");
		});
	}

	/** Libraries linked in: their names and folders. */
	@Override
	public void setLinkAdditionalLibs(Map<String, Vector<String>> linkAdditionalLibs, String file) throws IOException {
		forTargets(file, linkAdditionalLibs, (target, libs) -> {
			Vector<String> names = new Vector<String>();
			Vector<String> dirs = new Vector<String>();
			for (String lib : libs) {
				// A library path containing a slash also adds its folder; a bare name adds only
				// the name.
				lib = slashes(lib);
				names.add(Functions.getFileName(lib));
				if (lib.contains("/")) {
					dirs.add(Functions.getParent(lib));
				}
			}
			addItems(child(target, "TargetOption/TargetArmAds/LDads/IncludeLibs"), names, " ");
			addItems(child(target, "TargetOption/TargetArmAds/LDads/IncludeLibsPath"), dirs, ";");
		});
	}

	@Override
	public void setOutPutType(Map<String, String> outputType, String file) throws IOException {
		forTargets(file, outputType, (target, type) -> {
			// Any type other than exactly Library builds an executable; the two flags are always
			// written as opposites.
			boolean library = type.equals("Library");
			child(target, "TargetOption/TargetCommonOption/CreateExecutable").setTextContent(library ? "0" : "1");
			child(target, "TargetOption/TargetCommonOption/CreateLib").setTextContent(library ? "1" : "0");
		});
	}

	/** FreeRTOS ports: the RVDS port replaces the IAR and GCC ones. */
	@Override
	public boolean setRTOSFiles(Map<String, String> deviceByConfig, String file) throws IOException {
		if (!isProjectFile(file)) {
			return false;
		}
		boolean changed = false;
		Document doc = load(file);
		for (Element path : select(doc, TARGETS + "/Groups/Group/Files/File/FilePath")) {
			String value = slashes(path.getTextContent());
			// For example, .../portable/GCC/ARM_CM4F/port.c becomes
			// .../portable/RVDS/ARM_CM4F/port.c. Only matching paths are rewritten, and they are
			// stored in converted form.
			if (value.matches(".*/portable/(IAR|GCC)/.*")) {
				path.setTextContent(value.replaceAll("/portable/(IAR|GCC)/", "/portable/RVDS/"));
				changed = true;
			}
		}
		// Saved even when nothing changed; the result tells the caller whether any path was
		// replaced.
		save(doc, file);
		return changed;
	}

	@Override
	public void setTchainTemplate(URL filename) throws IOException {
		// Only stores the template URL in the inherited uvproj_ field; no file is read or written
		// here.
		uvproj_ = filename;
	}

	/* ---------------------------------------------------------------- not in these files */

	@Override
	public void setLanguage(Map<String, String> language, String file) throws IOException {
		// the language follows the file types; see generateMiscControlOptions
	}

	@Override
	public void setCompiler(Map<String, String> compilerName, String file) throws IOException {
		// the compiler is the one of the toolset
	}

	@Override
	public void setInifile(String inifile) throws IOException {
		// no debugger initialisation file
	}

	@Override
	public void setTrustZone(String trustZone, String file) throws IOException {
		// the TrustZone mode comes with the device pack
	}

	@Override
	public void setSecure(String secure, String file) throws IOException {
		// the TrustZone mode comes with the device pack
	}

	@Override
	public void setTrustzoneLibName(Map<String, String> trustzoneLibName, String file) throws IOException {
		// the TrustZone mode comes with the device pack
	}

	@Override
	public void cleanGroupTargets(String file) throws IOException {
		// groups are written per target
	}

	@Override
	public void removeSourceEntries(Vector<String> sourceEntries, String file) throws IOException {
		// MDK-ARM projects list files, not source folders
	}

	@Override
	public void setUseCmsis(String filename, Map<String, String> useCmsis) throws IOException {
		// see setCMSISTargetInfo
	}

	@Override
	public void updateStartupPath(String file) throws IOException {
		// the startup file is added by setStartupFile
	}

	/**
	 * setCPU reads the regions from settings, not from this argument.
	 */
	@Override
	public void setMemoryRegions(LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memoryRegions, String file) throws IOException {
		// the memory regions are written in the Cpu string by setCPU
	}
}
