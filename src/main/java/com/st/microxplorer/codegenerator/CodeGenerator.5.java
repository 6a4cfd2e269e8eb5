package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.DbFinder;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Peripheral;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

public class CodeGenerator {

	static final Logger log = Logger.getLogger(CodeGenerator.class.getName());

	public static ConfigCacheType configCache = new ConfigCacheType();
	public static ConfigCacheType llConfigCache = new ConfigCacheType();

	private static boolean freePinsAsAnalog = false;

	/** The code input cache.
	 * shared by all IPs using the same ipName (including potential different instances)
	 */
	public static Map<String, List<CodeInput>> codeInputCache = new HashMap<String, List<CodeInput>>();

	private static boolean bUseGetHandle = false;

	private static ArrayList<fctDefinition> functionList = new ArrayList<fctDefinition>();

	private static LinkedHashMap<String, List<String>> packNameByVendor = new LinkedHashMap<String, List<String>>();

	private static LinkedHashMap<String, String> thirdPartiesFunctionList = new LinkedHashMap<String, String>();

	private static boolean functionListDone = false;

	private static int FCT_NAME_MISA_RULES_SIZE_MAX = 100;

	private static String bootMode = "boot0";

	@SuppressWarnings("unchecked")
	private static LinkedHashMap<String, LinkedHashMap<String, String>> getDefaultFunctionList(Context context) {
		String currentContext = "";
		if (context != null) {
			currentContext = context.getName();
		}
		List<String> ipList = new ArrayList<String>();
		if (isMCUMultiContext()) {
			ipList = getListOfUsedIP(currentContext);
		} else {
			ipList = getListOfUsedIP();
		}
		LinkedHashMap<String, LinkedHashMap<String, String>> result = new LinkedHashMap<String, LinkedHashMap<String, String>>();
		LinkedHashMap<String, String> peripheralInits = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> middlewareInits = new LinkedHashMap<String, String>();
		thirdPartiesFunctionList.clear();
		packNameByVendor.clear();
		List<String> ipFunctionName = new ArrayList<String>();
		List<IP> usedMiddlewareList = new ArrayList<IP>();
		Mcu mcu = MxSystem.getMxMcu();
		// first init RCC function for all
		RCCService rcc = mcu.getRCCService();
		// SystemClock_Config is emitted on single-core parts, and on dual-core parts only for the
		// M7 context when booting in "boot0". On dual-core parts context must not be null here.
		if ((rcc != null)
				&& ((!CodeGenerator.isMCUDualCore()) || ((CodeGenerator.bootMode.equals("boot0"))
						&& (context.getCoreName().endsWith("M7"))))) {
			peripheralInits.put("RCC", "SystemClock_Config");
		}
		// GPIO init is needed when this context uses any pin, or when free pins are to be set as
		// analog.
		if ((!IPConfigManager.getUsedPins(currentContext).isEmpty()) || freePinsAsAnalog) {
			peripheralInits.put("GPIO", "MX_GPIO_Init");
		}
		if (ipList.contains("BDMA")) {
			peripheralInits.put("BDMA", "MX_BDMA_Init");
		}
		if (ipList.contains("BDMA1")) {
			peripheralInits.put("BDMA1", "MX_BDMA1_Init");
		}
		if (ipList.contains("BDMA2")) {
			peripheralInits.put("BDMA2", "MX_BDMA2_Init");
		}
		if (ipList.contains("DMA")) {
			peripheralInits.put("DMA", "MX_DMA_Init");
		}
		if (ipList.contains("MDMA")) {
			peripheralInits.put("MDMA", "MX_MDMA_Init");
		}
		// These maps are stored before they are filled, so the entries added below still appear in
		// the result.
		result.put("Peripherals", peripheralInits);
		result.put("Middlewares", middlewareInits);
		result.put("ThirdParties", thirdPartiesFunctionList);
		// second : for 3dParty only test how many times the pack is used
		for (String ipName : ipList) {
			if (!ipName.equalsIgnoreCase("SYS") && !ipName.equalsIgnoreCase("SYS_NS")
					&& !ipName.equalsIgnoreCase("SYS_S") && !ipName.equalsIgnoreCase("DMA") && !ipName.startsWith("BDMA")
					&& !ipName.equalsIgnoreCase("MDMA") && !ipName.equalsIgnoreCase("RCC") && !ipName.startsWith("NVIC")
					&& !ipName.startsWith("DEBUG")) {
				IP ip = mcu.getIP(ipName);
				if (ip instanceof ThirdPartySw) {
					List<String> vendorList = new ArrayList<String>();
					ThirdPartySw thirdParty = (ThirdPartySw) ip;
					if (thirdParty.hasTemplate()) {
						String packName = thirdParty.getPackName();
						if (packNameByVendor.get(packName) == null) {
							// a new packName
							vendorList.add(thirdParty.getVendor());
							packNameByVendor.put(packName, vendorList);
						} else {
							String vendorName = thirdParty.getVendor();
							packNameByVendor.get(packName).add(thirdParty.getVendor());
						}
					}
				}
			}
		}
		// now for 3dParty use the packName and the instanceName
		// first construct the function call
		// and also classify the list
		for (String ipName : ipList) {
			if (!ipName.equalsIgnoreCase("SYS") && !ipName.equalsIgnoreCase("SYS_NS")
					&& !ipName.equalsIgnoreCase("SYS_S") && !ipName.equalsIgnoreCase("DMA") && !ipName.startsWith("BDMA")
					&& !ipName.equalsIgnoreCase("MDMA") && !ipName.equalsIgnoreCase("RCC") && !ipName.startsWith("NVIC")
					&& !ipName.startsWith("DEBUG")) {
				IP ip = mcu.getIP(ipName);
				// for 3party component we need the nameOfPack
				if (ip instanceof ThirdPartySw) {
					ThirdPartySw thirdParty = (ThirdPartySw) ip;
					if (thirdParty.hasTemplate() && thirdParty.hasComponentChecked()
							&& thirdParty.hasAnApplicativeComponent()
							&& (packNameByVendor.get(thirdParty.getPackName()) != null)) {
						String instanceName = thirdParty.getInstanceName();
						String fctName = "";
						List<String> vendorList = packNameByVendor.get(thirdParty.getPackName());
						// A pack used once is named after its module. A shared pack is named
						// vendor_pack_version; vendor "V", pack "P", version "1.2-0" gives
						// "MX_V_P_1_2_0_Init" after the replacements below.
						if (vendorList.size() == 1) {
							fctName = thirdParty.getModuleName();
						} else {
							fctName = thirdParty.getVendor() + "_" + thirdParty.getPackName() + "_" + thirdParty.getVersion();
						}
						String ipVoidName = "MX_" + fctName + "_Init";
						// replaceAll takes a regex, so the dot is escaped to match only a literal
						// '.'; dots and hyphens cannot appear in a C identifier.
						ipVoidName = ipVoidName.replaceAll("\\.", "_");
						ipVoidName = ipVoidName.replaceAll("-", "_");
						if (ipVoidName.length() > FCT_NAME_MISA_RULES_SIZE_MAX) {
						}
						// Keyed by instance name; a later instance with the same name replaces the
						// earlier function.
						thirdPartiesFunctionList.put(instanceName, ipVoidName);
					}
				}

				// Third-party IPs also reach the instance loop, so their instances are handled
				// like any other IP.
				List<IP> instances = getIPInstances(ipName, context);
				if (instances != null) {
					for (IP instIt : instances) {
						// When bUseGetHandle is set, every instance is skipped and only the fixed
						// entries above remain.
						if (bUseGetHandle || getListOfIpsUsedByMW().contains(instIt.getInstanceName())) {
							// Only the parent MW (e.g. REFCOMP) will need to do the INIT.
							continue;
						}
						String instanceName = instIt.getInstanceName();

						String ipn = instIt.getInstanceName();
						String ipVoidName = "MX_" + instanceName;
						ConfigModel instanceConfigModel = null;

						// Middleware inits are collected here and added to middlewareInits after
						// all peripherals are processed.
						if (instIt instanceof Middleware) {
							usedMiddlewareList.add(instIt);
							continue;
						} else {
							instanceConfigModel = IPConfigManager.getIpInstanceConfigModel(ipn);
						}
						List<String> halMode = getHalModes(mcu.getIP(instanceName));
						// With HAL mode "UART", instance "USART2" gives "MX_USART2_UART_Init", but
						// "UART4" matches "UART\d*" and gives "MX_UART4_Init". matches() tests the
						// whole name, and "FS*MC" matches both "FMC" and "FSMC". Timers, CEC and
						// FMC/FSMC never get the mode suffix.
						if ((!halMode.isEmpty()) && (!halMode.get(0).isEmpty()) && !(instanceName.matches(halMode.get(0) + "\\d*"))
								&& !(instanceName.matches("FS*MC")) && !(instanceName.matches(".*TIM.*"))
								&& !(instanceName.matches(".*CEC"))) {
							ipVoidName += "_" + halMode.get(0) + "_Init";
						} else {
							// "USB_OTG_FS" gives "MX_USB_OTG_FS_USB_Init".
							if (instanceName.startsWith("USB")) {
								ipVoidName += "_USB_Init";
							} else {
								ipVoidName += "_Init";
							}
						}
						ipFunctionName.add(ipVoidName);
						peripheralInits.put(instanceName, ipVoidName);
					}
				}
			}
		}
		// remove MX_PWR_Init for database versions older than DB.5.0.50
		if (isDBversionOlderThan("DB.5.0.50")) {
			// The two-argument remove deletes the entry only while it still maps to "MX_PWR_Init".
			peripheralInits.remove("PWR", "MX_PWR_Init");
		}
		for (IP instIt : usedMiddlewareList) {
			if (!(instIt instanceof ThirdPartySw)) {
				String instanceName = instIt.getInstanceName();
				instIt.getInstanceName();
				Middleware middleware = (Middleware) instIt;
				String ipVoidName = "MX_" + middleware.getName();
				ipVoidName += "_Init";
				// FREERTOS gets no MX_ init call. Third-party middleware is left out here because
				// it is listed under "ThirdParties".
				if (!instanceName.equals("FREERTOS")) {
					middlewareInits.put(instanceName, ipVoidName);
				}
			}
		}
		functionListDone = true;
		return result;
	}

	/**
	 * Writes main.c for one context. This method changes the caller's ipList: system, debug and
	 * sequencer entries are removed, and FMC/FSMC as well outside HALCompliant mode.
	 */
	private static void generateMainCode(List<String> ipList, String codeMode, Context context, List<String> includesFiles)
			throws Exception {
		Mcu mcu = MxSystem.getMxMcu();
		String contextName = "";
		if (context != null) {
			contextName = context.getName();
		}
		List<String> ipFunctionName = new ArrayList<String>();
		List<IP> usedMiddlewareList = new ArrayList<IP>();
		List<ThirdPartySw> usedThirdPartyList = new ArrayList<ThirdPartySw>();
		ConfigModel clockConfigs = null;
		ConfigModel commonClockConfigs = null;
		List<NvicStruct> enabledSystemVectors = null;
		if (mcu.isHALSupported() && (mcu.getRCCService() != null)) { // TODO: Add LL support here
			clockConfigs = IPConfigManager.getClockConfig("RCC");
			commonClockConfigs = IPConfigManager.getClockConfig("COMMONPERIPH");
		}
		String sysName = "SYS";
		// On TrustZone parts context must not be null.
		if (mcu.getTrustZoneEnable() && context.isSecure()) {
			sysName = "SYS_S";
		}
		// List.remove drops only the first matching entry, so "SYS" is removed separately from the
		// secure variant.
		ipList.remove(sysName);
		ipList.remove("SYS");
		if (isDBversionOlderThan("DB.5.0.50")) {
			ipList.remove("PWR");
			ipList.remove("VREFBUF");
		}
		ipList.remove("DEBUG");
		ipList.remove("TINY_LPM");
		ipList.remove("SEQUENCER");

		if ((!IPConfigManager.getUsedPins(contextName).isEmpty()) || freePinsAsAnalog) {
			ipFunctionName.add("MX_GPIO_Init");
		}
		if (ipList.contains("BDMA")) {
			ipFunctionName.add("MX_BDMA_Init");
		}
		if (ipList.contains("BDMA1")) {
			ipFunctionName.add("MX_BDMA1_Init");
		}
		if (ipList.contains("BDMA2")) {
			ipFunctionName.add("MX_BDMA2_Init");
		}
		if (ipList.contains("DMA")) {
			ipFunctionName.add("MX_DMA_Init");
		}
		if (ipList.contains("MDMA")) {
			ipFunctionName.add("MX_MDMA_Init");
		}
		// for middleware init function list
		ipFunctionName = returnFunctionList(ipList, usedMiddlewareList, context);
		//make sure middlewareList is up to date before adding optional conditional libraries used by 3dP.
		getAllRefComponents(usedMiddlewareList, context);
		usedThirdPartyList = mcu.getThirdParties();
		if (!usedThirdPartyList.isEmpty()) {
			getAllBspComponents(usedThirdPartyList);
		}
		if (isMCUMultiContext()) {
			functionList = getFunctionList(contextName);
		} else {
			functionList = getFunctionList("");
		}
		// Outside HALCompliant mode, FMC/FSMC are removed before building the main config.
		// getMainConfig must return at least one input, because its first input carries the
		// components.
		if (!codeMode.equals("HALCompliant")) {
			ipList.remove("FMC");
			ipList.remove("FSMC");
			List<CodeInput> codeInputData = IPConfigManager.getMainConfig(functionList, ipList, clockConfigs,
					commonClockConfigs, enabledSystemVectors, context);
			Map<String, List> datatModels = codeInputData.get(0).getComponents();
			datatModels.put("LLincludes", getAllIncludes());
			if (!includesFiles.isEmpty()) {
				datatModels.put("BspConfIncludes", includesFiles);
			}
			generateOutputCode(codeInputData, context);
			if (log.isDebugEnabled()) {
				log.debug("generateMainCode() - Generate main code done.");
			}
		} else {
			List<CodeInput> codeInputData = IPConfigManager.getMainConfig(functionList, ipList, clockConfigs,
					commonClockConfigs, enabledSystemVectors, context);
			Map<String, List> datatModels = codeInputData.get(0).getComponents();
			Map<String, List> peripheralsMap = new HashMap<String, List>();
			List<Variable> variables = codeInputData.get(0).getVariables();
			// The variables list of the first input is given to every input, so all generated
			// files see the same variables.
			variables.add(new Variable("HALCompliant", "HALCompliant"));
			variables.add(new Variable("FamilyName", mcu.getFamily()));
			variables.add(new Variable("CoreName", context.getCoreName()));
			variables.add(new Variable("Line", mcu.getMcuSubFamily()));
			for (CodeInput in : codeInputData) {
				in.setVariables(variables);
			}
			List peripheralsInitData = new ArrayList<Map<String, Object>>();
			peripheralsMap.put("Peripherals", peripheralsInitData);
			for (String ipName : ipList) {
				IP ip = mcu.getIpByName(ipName);
				// A missing IP is only logged. null is not a Middleware, so the name still goes
				// through the cache lookup below.
				if (ip == null) {
					log.warn("IP not found : " + ipName);
				}
				if (!(ip instanceof Middleware) && !ipName.matches("FS*MC") && !ipName.startsWith("NVIC")) {
					List<CodeInput> codeInputDataForIP = new ArrayList<CodeInput>();

					// The cache is keyed by IP name alone, so inputs built under one context are
					// returned for any later context until the cache is cleared.
					if (codeInputCache.containsKey(ipName)) {
						codeInputDataForIP = codeInputCache.get(ipName);
					} else {
						codeInputDataForIP = IPConfigManager.getIPGenericCodeInputs(ipName, context);
						codeInputCache.put(ipName, codeInputDataForIP);
					}
					// Only the first input's "IPdatas" component feeds the peripheral list, and
					// only inputs of type "ConfigInput" are added to the files to generate.
					peripheralsInitData.add(codeInputDataForIP.get(0).getComponents().get("IPdatas"));
					for (CodeInput in : codeInputDataForIP) {
						if (in.getType().equals("ConfigInput")) {
							codeInputData.add(in);
						}
					}
				}
			}
			datatModels.put("Peripherals", peripheralsInitData);
			if (isLLUsed() && isMCULLSupported()) {
				datatModels.put("LLincludes", getAllIncludes());
			}
			if (!includesFiles.isEmpty()) {
				datatModels.put("BspConfIncludes", includesFiles);
			}
			generateOutputCode(codeInputData, context);
		}
	}

	/**
	 * Generates the project source from the static-library template. The variables are built fresh
	 * and do not come from the main config.
	 */
	private static void generateMainForStaticLib(List<String> ipList, String codeMode, Context context) throws Exception {
		Mcu mcu = MxSystem.getMxMcu();
		List<String> ipFunctionName = new ArrayList<String>();
		List<IP> usedMiddlewareList = new ArrayList<IP>();
		List<ThirdPartySw> usedThirdPartyList = new ArrayList<ThirdPartySw>();
		ConfigModel clockConfigs = null;
		List<NvicStruct> enabledSystemVectors = null;

		List<CodeInput> codeInputData = CodeGenerator.getStaticLibConfig(context);
		Map<String, List> datatModels = codeInputData.get(0).getComponents();
		Map<String, List> peripheralsMap = new HashMap<String, List>();
		List<Variable> variables = new ArrayList<Variable>();
		variables.add(new Variable("HALCompliant", "HALCompliant"));
		variables.add(new Variable("FamilyName", mcu.getFamily()));
		variables.add(new Variable("CoreName", context.getCoreName()));
		variables.add(new Variable("Line", mcu.getMcuSubFamily()));
		for (CodeInput in : codeInputData) {
			in.setVariables(variables);
		}
		generateOutputCode(codeInputData, context);
	}

	private static List<CodeInput> getStaticLibConfig(Context context) {
		List<CodeInput> result = new ArrayList<CodeInput>();
		// source template and output file
		String templateCName = getProjectSettings().getTemplateDirectory().concat("/tpl_staticLib_c.ftl");
		// Output path is <core workspace>/<source dir>/<project name>.c.
		String outputCFile = getProjectSettings().getWorkSpaceByCore(context) + "/" + getProjectSettings().getSourceCodeDir().concat("/" + getProjectSettings().getProjectName() + ".c");
		Map<String, List> inputs = new HashMap<String, List>();
		List<Variable> vars = new ArrayList<Variable>();
		templateCName = DbFinder.getFilePathLinkedToMcu(templateCName);

		CodeInput inputC = new CodeInput(inputs, templateCName, outputCFile, vars);
		result.add(inputC);
		return result;

	}

	/**
	 * Collects the driver headers main.c includes: LL headers for IPs on the LL driver, and HAL
	 * headers only for Peripheral IPs. addAll can add duplicates; only the fixed LL headers below
	 * are checked before adding.
	 */
	private static List getAllIncludes() {
		Mcu mcu = MxSystem.getMxMcu();
		List<String> resources = Arrays.asList("BDMA1", "BDMA2");
		List<String> llIncludes = new ArrayList<String>();
		for (IP ip : mcu.getInUseIPs()) {
			if (getDriverToBeUsed(ip.getInstanceName()).equals("LL") && (llConfigCache.getIpIncludes() != null)
					&& (llConfigCache.getIpIncludes().get(ip.getName()) != null)) {
				llIncludes.addAll((Collection) llConfigCache.getIpIncludes().get(ip.getName()));
			}
			if (ip instanceof Peripheral) {
				if (getDriverToBeUsed(ip.getInstanceName()).equals("HAL") && (configCache.getIpIncludes() != null)
						&& (configCache.getIpIncludes().get(ip.getName()) != null)) {
					llIncludes.addAll((Collection) configCache.getIpIncludes().get(ip.getName()));
				}
			}
		}
		// GPIO includes when GPIO uses LL
		if (getDriverToBeUsed("GPIO").equals("LL") && (llConfigCache.getIpIncludes() != null)
				&& (llConfigCache.getIpIncludes().get("GPIO") != null)) {
			llIncludes.addAll((Collection) llConfigCache.getIpIncludes().get("GPIO"));
		}
		// BDMA1/BDMA2 LL headers are added whenever they are cached, whether or not those IPs are
		// in use.
		for (String rsc : resources) {
			if ((llConfigCache.getIpIncludes() != null) && (llConfigCache.getIpIncludes().get(rsc) != null)) {
				llIncludes.addAll((Collection) llConfigCache.getIpIncludes().get(rsc));
			}
		}
		// if one Ip is LL we need bus and power even if not used
		if (isLLUsed() && isMCULLSupported()) {
			// Family "STM32F4" gives "stm32f4xx_ll_bus.h".
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_bus.h")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_bus.h");
			}
			// STM32MP1 gets no ll_cortex header.
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_cortex.h")
					&& !mcu.getFamily().equalsIgnoreCase("STM32MP1")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_cortex.h");
			}
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_rcc.h")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_rcc.h");
			}
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_system.h")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_system.h");
			}
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_utils.h")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_utils.h");
			}
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_pwr.h")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_pwr.h");
			}
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_gpio.h")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_gpio.h");
			}
			if (!llIncludes.contains(mcu.getFamily().toLowerCase() + "xx_ll_dma.h")) {
				llIncludes.add(mcu.getFamily().toLowerCase() + "xx_ll_dma.h");
			}

		}
		return llIncludes;
	}

	/** Loop through the used third party list and get the BSP component files of each
	 * Put into the compileFileList
	 *
	 */
	private static void getAllBspComponents(List<ThirdPartySw> usedThirdPartyList) {
		// Every BSP file of every used third party is registered for compilation with its own
		// category.
		for (ThirdPartySw instIt : usedThirdPartyList) {
			List<MwFile> bspComponentFiles = instIt.getBspComponentFiles();
			for (MwFile mwFile : bspComponentFiles) {
				String refComponentName = mwFile.getFullName();
				String category = mwFile.getCategory();
				addFileToCompile(refComponentName, category);
			}
		}
	}

}
