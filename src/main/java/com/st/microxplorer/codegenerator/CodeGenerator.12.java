package com.st.microxplorer.codegenerator;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.DbFinder;
import com.st.microxplorer.mcu.BspDependency;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.DMAController;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Peripheral;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;

import convertor.Convertor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

import selneRen.Families;

public class CodeGenerator {

	static final Logger log = Logger.getLogger(CodeGenerator.class.getName());

	private static Map<String, Object> configs = new HashMap<String, Object>();
	private static ProjectSettings projectSettings = new ProjectSettings();;

	private static List<String> pppUsedModules = new ArrayList<>();
	private static Map<String, Map<String, List<String>>> listOfExternalGeneratedFiles = new HashMap<>();
	private static boolean generateExtraFile = true;
	public static boolean isUsingTemplateArguments = false;
	public static String sExternalTemplateFolder = null;
	public static String sExternalDefaultTemplateFolder = null;
	public static String sExternalDestinationFolder = null;
	public static String sExternalDefaultDestinationFolder = null;

	private static List<String> customerTemplatesList = new ArrayList<>();
	private static Map<String, List<String>> UsedIpInstancePerCubeContext = new HashMap<>();
	private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<>();
	private static Map<String, HALvsLL> defineMappingCache = new HashMap<>();

	private static McuDataModel mcuConfig = null;
	private static String mcuDevice = null;
	private static List<String> externalEnabledModule = new ArrayList<>();

	private static String bootMode = "boot0";

	/**
	 * Generates the license text into the temporary folder of the workspace.
	 * 
	 * @param core
	 * @throws Exception
	 */
	private static void generateLicenceText(String core) throws Exception {
		String template = projectSettings.getTemplateDirectory().concat("/BSD_License.ftl");

		// Any used middleware switches the license from BSD to Ultimate Liberty.
		if (isUsedMiddleware()) {
			template = projectSettings.getTemplateDirectory().concat("/Ultimate_Liberty_License.ftl");
		}

		// Get file path from database
		template = DbFinder.getFilePathLinkedToMcu(template);

		List<CodeInput> codeInputData = new ArrayList<>();

		try {
			Map<String, List> data = new HashMap<>();
			List<Variable> vars = new ArrayList<>();

			File tempFile = new File(template);
			// If the template file does not exist, no license file is generated and no status is
			// set.
			if (tempFile.exists()) {
				String output = projectSettings.getWorkSpace() + "/"
						+ projectSettings.getTmpFolder().concat("/license.tmp");
				CodeInput inputData = new CodeInput(data, template, output, vars);
				codeInputData.add(inputData);
				if (!codeInputData.isEmpty()) {
					generateOutputCode(codeInputData);
				} else {
					setStatus("ERROR", "No code is generated!!! No Config data is available.");
					log.info("No code is generated!!! No Config data is available.");
				}
			}

		} catch (DbException e) {
			setStatus("ERROR", e.getErrorMessage());
		}
	}

	public static boolean isIPLLSupported(String ipName) {
		// All TIM instances share one LL config file named after "TIM".
		if (ipName.startsWith("TIM")) {
			ipName = "TIM";
		}
		String llConfigFile1 = MxSystem.getDataBasePath()
				.concat("mcu/config/llConfig/" 
		    + ipName + "-" + MxSystem.getMxMcu().getFamily() + "xx_LLConfigs.xml");
		File configFile = new File(llConfigFile1);
		// LL support is decided only by whether the family LL config file exists.
		if (configFile.exists()) {
			return true;
		}
		return false;
	}
	
	public static boolean isIPHALSupported(String ipName) {
		if (ipName.startsWith("TIM")) {
			ipName = "TIM";
		}
		String halConfigFile1 = MxSystem.getDataBasePath()
				.concat("mcu/config/" + ipName + "-" + MxSystem.getMxMcu().getFamily() + "xx_Configs.xml");
		File configFile = new File(halConfigFile1);
		List<IP> ipInstances = getIPInstances(ipName);
		// The database config file of the first instance comes first, and the family HAL config
		// file is the fallback. At least one instance of ipName must exist, or get(0) throws.
		String dbConfigFile = ipInstances.get(0).getConfigFile();
		if (dbConfigFile != null && !dbConfigFile.isEmpty())
				{
			return true;
				}
		else if (configFile.exists()) {
			return true;
		}
		return false;
	}
	public static boolean isMCULLSupported() {
		for (IP ip : MxSystem.getMxMcu().listOfIP) {
			String name = ip.getName();
			if (name.startsWith("TIM")) {
				name = "TIM";
			}
			// A single IP with an LL config file is enough to report LL support for the whole MCU.
			if (isIPLLSupported(name)) {
				return true;
			}
		}
		return false;
	}
	public static Map<String, HALvsLL> getDefineMappingCache() {
		return defineMappingCache;
	}

	public static void setDefineMappingCache(Map<String, HALvsLL> defineMappingCache) {
		CodeGenerator.defineMappingCache = defineMappingCache;
	}

	public static List<String> getExternalEnabledModule() {
		return externalEnabledModule;
	}

	public static void setExternalEnabledModule(List<String> _externalEnabledModule) {
		externalEnabledModule = _externalEnabledModule;
	}

	public static void setExternalEnabledModule(String _externalEnabledModule) {
		if (_externalEnabledModule != null && !_externalEnabledModule.isEmpty()) {
			// Modules are separated by ';'. They are appended to the existing list, and the whole
			// list, earlier entries included, is then appended to pppUsedModules.
			String modules[] = _externalEnabledModule.split(";");
			for (int i = 0; i < modules.length; i++) {
				externalEnabledModule.add(modules[i]);
			}
			pppUsedModules.addAll(externalEnabledModule);
		}
	}

	public static void addExternalEnabledModule(String _externalEnabledModule) {
		externalEnabledModule.add(_externalEnabledModule);
		// The config path is built from the module and the family, for example
		// "mcu/config/ADC-STM32MP1xx_Configs.xml" for ADC on STM32MP1.
		String configFileName = "mcu/config/" + _externalEnabledModule + "-" + MxSystem.getMxMcu().getFamily() + "xx_Configs.xml";
		IPConfigManager.getRefComponent(_externalEnabledModule, "IP",configFileName);
	}

	private static void addRefComponentForExternalEnabledModule() {
		if (!(externalEnabledModule == null || externalEnabledModule.isEmpty())) {
			for (String externalModule : externalEnabledModule) {
				String configFileName = "mcu/config/" + externalModule + "-" + MxSystem.getMxMcu().getFamily() + "xx_Configs.xml";
				IPConfigManager.getRefComponent(externalModule, "IP",configFileName);
			}
		}
	}

	public static void clearExternalEnabledModule() {
		if (externalEnabledModule != null) {
			externalEnabledModule.clear();
		}
	}

	public static String setMcuDevice() {
		 // Takes the first default define starting with "STM32". It stays null if none matches or
		 // the device lookup throws. Read the result through getMcuDevice.
		 mcuDevice = null; // used to get the Mcu exact device for ex "STM32L471xx"
		String mcuName = MxSystem.getMxMcu().getName();
		try {
			Vector<String> defaultMcuDefines = Families.getDefaultDefines(mcuName,new Convertor().getDeviceDataBase());
			boolean exist = false;
			for (int i = 0; i < defaultMcuDefines.size() && !exist; i++) {
				if (defaultMcuDefines.get(i).startsWith("STM32")) {
					mcuDevice = defaultMcuDefines.get(i);
					exist = true;
				}
			}
		} catch (Exception ex) {
			// If the Mcu device is not found, a warning is written to the log
			// (except for STM32MP devices)
			if (!MxSystem.getMxMcu().getName().startsWith("STM32MP"))
				log.warn("The " + mcuName + " device is not yet supported");
		}
		return null;
	}

	public static String getMcuDevice() {
		return mcuDevice;
	}

	public static List<String> getHALClkEnaleFucnt(String name, String type, String halMode) {
		List<String> results = new ArrayList<String>();

		Mcu mcu = MxSystem.getMxMcu();
		IP rcc = mcu.getIP("RCC");
		GPIOService gpio = mcu.getGpioService();
		HALvsLL mappignDefines = IPConfigManager.getMappingDefines(rcc);
		String result = "";
		if (type.equals("IP")) {

			IP instance = mcu.getIP(name);

			String instanceName = name;
			if (instance != null) {
				String instIndex = Integer.valueOf(instance.getInstanceNumber()).toString();
				RefParameter paramInstance = instance.getRefParameter("Instance");
				if (paramInstance != null) {
					instanceName = instance.getParameterValue(paramInstance, null);
					if (!instIndex.equals("0")) {
						// The instance number replaces "$Index" and everything after it; for
						// example "TIM$Index" with instance number 3 gives "TIM3", and with
						// instance number 0 it gives "TIM".
						instanceName = instanceName.replaceAll("\\$Index.*", instIndex).replace("$Index", instIndex);
					} else {
						instanceName = instanceName.replaceAll("\\$Index.*", "");
					}
				}
			}
			// An unknown name or a DMA service takes its clock macro from the DMA controller
			// instead of from an IP.
			if (instance == null || instance instanceof DMAService) {
				instance = mcu.getIP("DMA");
				result = mcu.getDmaService().getDMAControllerClockEnableMode(name);
			} else {
				result = instance.getClockEnableMode();
			}
			if (result != null) {
				// An empty clock mode falls back to a built macro name. Databases older than
				// DB.4.0.140 use "__<instance>_CLK_ENABLE"; newer ones use
				// "__HAL_RCC_<instance>_CLK_ENABLE". SYS gets no default macro.
				if (result.isEmpty() && !name.equals("SYS")) {
					if (isDBversionOlderThan("DB.4.0.140")) {
						result = "__" + instanceName + "_CLK_ENABLE";
					} else {
						result = "__HAL_RCC_" + instanceName + "_CLK_ENABLE";
					}
				}
				// One clock mode may hold several macros separated by ';'. Each one becomes a
				// separate entry.
				String clockMacro[] = result.split(";");
				for (int k = 0; k < clockMacro.length; k++) {
					String macro = clockMacro[k];
					results.add(macro);
				}
			}

		} else {
			Pin pin = MxSystem.getMxMcu().getPin(name);
			result = gpio.getPortClockEnableMode(pin.getPortName(),pin);
			if (result != null) {
				String clockMacro[] = result.split(";");
				for (int k = 0; k < clockMacro.length; k++) {
					String macro = clockMacro[k];
					// With the LL driver selected for GPIO, each port clock macro is swapped for
					// its LL define from the RCC mapping. It is kept as is when no mapping item
					// exists.
					if (getDriverToBeUsed("GPIO").equals("LL") && mappignDefines != null) {
						HALvsLLItem item = mappignDefines.getLLDefine(pin.getPortName(),pin.getPortName(),macro,rcc,null);
						if (item != null) {
							macro = item.getNewValue();
						}
					}
					results.add(macro);
				}
			}
		}

		return results;
	}

	public static boolean conditionIsResolved(String condition, String core) {
		boolean b = true;
		String[] conditions = condition.split(";");
		Mcu mcu = MxSystem.getMxMcu();
		LogicalParser parser = mcu.getParser();

		// With two or more ';'-separated parts, the first part is skipped and every later part
		// must hold. The first false part ends the check.
		if (conditions.length >= 2) {
			for (int i = 1; i < conditions.length; i++) {
				String value = conditions[i];
				if (parser != null) {
					// "$context" becomes the core suffix, for example "ARM Cortex-M4" gives "_M4".
					// This applies on dual-core parts with a given core and always on STM32MP1.
					// Otherwise "$context" is removed.
					if ((isMCUDualCore() && !core.isEmpty()) || mcu.getFamily().equals("STM32MP1")) {
						value = value.replace("$context", core.replace("ARM Cortex-", "_"));
					} else {
						value = value.replace("$context", "");
					}
					b = parser.checkCondition(value);
					if (b == false) {
						return b;
					}
				}
			}
		} else {
			if ((isMCUDualCore() && !core.isEmpty()) || mcu.getFamily().equals("STM32MP1")) {
				condition = condition.replace("$context", core.replace("ARM Cortex-", "_"));
			} else {
				condition = condition.replace("$context", "");
			}
			b = parser.checkCondition(condition);
		}

		return b;
	}

	private static List<String> getListOfIPUsedWithBsp(Context context) {
		List<String> result = new ArrayList<String>();
		List<Middleware> mwList = new ArrayList<>();
		List<String> usedIP = getListOfUsedIPName(context);
		for (String ipname : usedIP) {
			IP ip = MxSystem.getMxMcu().getIP(ipname);
			if (ip != null && ip instanceof Middleware) {
				mwList.add((Middleware) ip);
			}
		}
		for (Middleware mw : mwList) {
			Map<String, BspDependency> bspSolution = mw.getBspConfig();
			if (bspSolution != null && !bspSolution.isEmpty()) {
				for (String bsp : bspSolution.keySet()) {
					BspDependency solution = bspSolution.get(bsp);
					String solIpNamme = solution.getSolution();
					IP solIP = MxSystem.getMxMcu().getIP(solIpNamme);
					// Only middleware BSP solutions that name a Peripheral are kept. The same name
					// can appear once per middleware that uses it.
					if (solIP != null && solIP instanceof Peripheral) {
						result.add(solIpNamme);
					}
				}
			}
		}
		return result;
	}

	public static Map<String, Map<String, List<String>>> getListOfExternalGeneratedFiles() {
		return listOfExternalGeneratedFiles;
	}

	public static void setListOfExternalGeneratedFiles(
			Map<String, Map<String, List<String>>> listOfExternalGeneratedFiles) {
		CodeGenerator.listOfExternalGeneratedFiles = listOfExternalGeneratedFiles;
	}

	public static void clearListOfExternalGeneratedFiles(String ipName) {
		for (String key : listOfExternalGeneratedFiles.keySet()) {
			if (key.equals(ipName)) {
				// Only the file lists are emptied; the IP and category keys stay in the map.
				listOfExternalGeneratedFiles.get(key).clear();
			}
		}
	}

	public static void addOfExternalGeneratedFiles(String ipName, String fileName, String category) {
		Map<String, List<String>> generatedMap = listOfExternalGeneratedFiles.get(ipName);
		if (generatedMap != null) {
			// A file already listed under the category is not added again. Maps and lists are
			// created on first use.
			if (generatedMap.get(category) != null && !generatedMap.get(category).contains(fileName)) {
				generatedMap.get(category).add(fileName);
			} else {
				List<String> files = new ArrayList<>();
				files.add(fileName);
				if (generatedMap.get(category) == null) {
					generatedMap.put(category, files);
				}
			}
		} else {
			generatedMap = new HashMap<>();
			List<String> files = new ArrayList<>();
			files.add(fileName);
			generatedMap.put(category, files);
			listOfExternalGeneratedFiles.put(ipName, generatedMap);
		}
	}

	// Generates extra files either from the template folder given as argument
	// or from the customer templates list
	private static void generateExternalExtraFiles(String workSpace, String _dbPath) throws Exception {
		if (isUsingTemplateArguments) {
			String extra_templatePath = sExternalDefaultTemplateFolder;
			if(extra_templatePath == null) extra_templatePath =_dbPath + "extra_templates";
			File folder = new File(extra_templatePath);
			if (generateExtraFile && folder.exists()) {
				String[] extensions = { "ftl" };
				boolean recursive = true;
				MxSystem.getMxMcu().getAllThirdPartyIp();
				Collection files = FileUtils.listFiles(folder, extensions, recursive);
				if (files != null && files.size() > 0) {
					List<CodeInput> extraCodesInputs = new ArrayList<>();
					Iterator it = files.iterator();
					while (it.hasNext()) {
						String tplFile = it.next().toString();
						if (new File(tplFile).isFile()) {
							// Removing the folder prefix leaves the path relative with a leading
							// separator, so output is the destination folder joined with that
							// relative path.
							String tpl = tplFile.replace(folder.toString(), "");
							if (tpl.endsWith(".ftl")) {
								Map<String, List> data = new HashMap<>();
								List datalist = new ArrayList<>();
								List<Variable> vars = new ArrayList<>();
								datalist.add(getMcuConfig());
								data.put("configs", datalist);

								// the last '_' of the template name separates the output extension
								int ind = tpl.lastIndexOf("_");
								String outName = tpl;
								if (ind > 0) {
									outName = new StringBuilder(outName).replace(ind, ind + 1, ".")
											.toString().replace(".ftl", "");

									String extra_destPath = sExternalDefaultDestinationFolder;
									if(extra_destPath == null) extra_destPath = workSpace;
									String dir = extra_destPath;
									if (!new File(dir).isDirectory())
										new File(dir).mkdir();

									String output = extra_destPath + outName;
									String template = folder + "/" + tpl;

									CodeInput inputData = new CodeInput(data, template, output, vars);
									extraCodesInputs.add(inputData);
									log.info(tpl);
								}
							}
						}
					}
					generateOutputCode(extraCodesInputs);
				}
			}
		} else {
			String extra_templatePath = sExternalTemplateFolder;
			String extra_destPath = sExternalDestinationFolder;
			// Customer templates are generated only when both the template folder and the
			// destination folder are set.
			if (generateExtraFile && customerTemplatesList != null && customerTemplatesList.size() > 0
					&& extra_templatePath != null && extra_destPath != null) {
				List<CodeInput> extraCodesInputs = new ArrayList<>();
				for (String fileName : customerTemplatesList) {
					String destinationPath = "";
					// keep the sub-folder of the template in the destination path
					int lastIndex = fileName.lastIndexOf("\\");
					if (lastIndex > 0) {
						destinationPath = extra_destPath + fileName.substring(0, lastIndex);
					} else {
						destinationPath = extra_destPath;
					}
					File f = new File(extra_templatePath + fileName);
					CodeInput inputData = customCodeGeneration(destinationPath, null, f, mcuConfig);
					if (inputData != null) {
						extraCodesInputs.add(inputData);
					}
				}
				generateOutputCode(extraCodesInputs);
			}
		}
	}

	public static Context getIPUSedContext(IP _ip) {
		Mcu mcu = MxSystem.getMxMcu();
		mcu.getCores();
		List<Context> contexts = mcu.getContexts();
		for (Context context : contexts) {
			List<IP> ips = context.getIPs(true);
			for (IP ip : ips) {
				if (context.getIPs(true).contains(ip)) {
					// Instances match by name, not by object, so the first context holding any IP
					// with the same instance name is returned.
					if (ip.getInstanceName().equals(_ip.getInstanceName())) {
						return context;
					}
				}
			}
		}
		return null;
	}

	public static String getIPCoreInitializer(IP _ip) {
		String result = "";
		Mcu mcu = MxSystem.getMxMcu();
		if (_ip != null) {
			List<Context> contexts = mcu.getContexts();
			for (Context context : contexts) {
				// A CUBE context that initializes the IP comes first and gives the context name.
				// Otherwise the first core using the IP gives the core name. The result is "" when
				// neither matches or the IP is null.
				if (context.getGenType().equals("CUBE")) {
					context.getIPs(true);
					if (context.isInitializerContext(_ip)) {
						return context.getName();
					}
				}
			}
			List<String> cores = mcu.getCores();
			for (String core : cores) {
				List<IP> ips = mcu.getUsedCoreIps(core);
				if (ips.contains(_ip)) {
					return core;
				}
			}
		}
		return result;
	}

	public static void setUsedIpInstancePerCubeContext() {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		Mcu mcu = MxSystem.getMxMcu();
		List<Context> contexts = mcu.getContexts();
		for (Context context : contexts) {
			// Only CUBE contexts are recorded. The map is replaced as a whole, so contexts from an
			// earlier call do not remain.
			if (context.getGenType().equals("CUBE")) {
				List<String> ips = context.getIPsInstances(true);
				result.put(context.getName(), ips);
			}
		}
		UsedIpInstancePerCubeContext = result;
	}

	public static Map<String, List<String>> getUsedIpInstancePerCubeContext() {
		return UsedIpInstancePerCubeContext;
	}

	public static boolean isIpUsed(Context context, String ipInstance) {
		// FreeRTOS always counts as used, in every context.
		if (ipInstance.equalsIgnoreCase("FreeRTOS")) {
			return true;
		}
		if (context != null && (isMCUDualCore() || isMCUMultiContext()
				|| MxSystem.getMxMcu().getFamily().startsWith("STM32MP"))) {
			// Per-context filtering applies only on dual-core, multi-context or STM32MP parts. It
			// reads the map built by setUsedIpInstancePerCubeContext, so an IP is reported unused
			// until that map holds the context. A null context means used.
			if ((context == null || getUsedIpInstancePerCubeContext().get(context.getName()) == null
					|| !getUsedIpInstancePerCubeContext().get(context.getName()).contains(ipInstance))) {
				return false;
			}
		}
		return true;
	}

	public static List<String> getDMACoreInitializers(IP dmaIp) {
		List<String> dmaCores = new ArrayList<String>();
		if (!(dmaIp instanceof DMAService))
			return dmaCores;
		DMAService dma = (DMAService) dmaIp;
		Mcu mcu = MxSystem.getMxMcu();
		List<Context> contexts = mcu.getContexts();
		for (Context context : contexts) {
			List<IP> ips = context.getIPs(true);
			for (IP ip : ips) {
				try {

					// Controllers match by DMA name and services by instance name. Each core is
					// listed once, and an IP whose check throws is skipped.
					if (((ip instanceof DMAController && ((DMAController) ip).getDmaName().equals(dma.getInstanceName()))
							|| (ip instanceof DMAService && ip.getInstanceName().equals(dma.getInstanceName())))) {
						if (context.isInitializerContext(ip) && !dmaCores.contains(context.getCoreName())) {
							dmaCores.add(context.getCoreName());
						}
					}
				} catch (Exception ex) {
				}
			}
		}
		if (!dmaCores.isEmpty()) {
			return dmaCores;
		}

		// The fallback runs only when no context initializes the DMA, and it returns at most the
		// first core using the service.
		List<String> cores = mcu.getCores();
		for (String core : cores) {
			List<IP> ips = mcu.getUsedCoreIps(core);
			for (IP ip : ips) {
				try {
					if (ip instanceof DMAService && ip.getInstanceName().equals(dma.getInstanceName())) {
						dmaCores.add(core);
						return dmaCores;
					}
				} catch (Exception ex) {
				}

			}
		}
		return dmaCores;
	}

	public static Map<String, Object> getConfigs() {
		return configs;
	}

	/**
	 * @param configs the configs to set
	 */
	public static void setConfigs(Map<String, Object> configs) {
		CodeGenerator.configs = configs;
	}

	public static String getBootMode() {
		return bootMode;
	}

	public static void setBootMode(String bootMode) {
		CodeGenerator.bootMode = bootMode;
	}

	public static boolean isMCUDualCore() {
		List<String> cores = MxSystem.getMxMcu().getCores();
		// STM32MP1 never counts as dual core, whatever its core count, so callers test that family
		// on its own.
		if (cores.size() > 1 && !MxSystem.getMxMcu().getFamily().equals("STM32MP1")) {
			return true;
		}
		return false;
	}

	public static boolean isMCUMultiContext() {
		List<Context> contexts = MxSystem.getMxMcu().getContexts();
		int cubeContextNbr = 0;
		for (Context context : contexts) {
			// Contexts count as CUBE regardless of letter case, and more than one such context
			// makes the MCU multi-context.
			if (context.getGenType().equalsIgnoreCase("cube")) {
				cubeContextNbr++;
			}
		}
		if (cubeContextNbr > 1) {
			return true;
		}
		return false;
	}

	public static List<String> getListOfIpsUsedByBspCommonDriver() {
		return listOfIpsUsedByBspCommonDriver;
	}

}
