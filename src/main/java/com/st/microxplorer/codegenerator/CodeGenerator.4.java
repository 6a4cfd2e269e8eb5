package com.st.microxplorer.codegenerator;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

public class CodeGenerator {

	/** The log. */
	static final Logger log = Logger.getLogger(CodeGenerator.class.getName());

	/** The project settings. */
	private static ProjectSettings projectSettings = new ProjectSettings();

	/** The hal compliant mode. */
	private static boolean halCompliantMode = false;

	/** The free pins as analog. */
	private static boolean freePinsAsAnalog = false;

	/** The ip handlers. */
	private static Map<String, List<IpHandler>> ipHandlers = new LinkedHashMap<String, List<IpHandler>>();

	/** The code input cache. */
	public static Map<String, List<CodeInput>> codeInputCache = new HashMap<>();

	/** The list of ips used by bsp common driver. */
	private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<String>();

	/**
	 * Gets the specific code input.
	 *
	 * @param ipName the ip name
	 * @param context the context
	 * @return the specific code input
	 * @throws DbException the db exception
	 */
	private static List<CodeInput> getSpecificCodeInput(final String ipName, final Context context) throws DbException {
		// A third party package yields its own inputs sorted with temporary files first, or an
		// empty list when it has none. A middleware yields its own inputs as they are. Any other
		// IP merges the inputs of all its instances, keeping one copy per output file.
		List<CodeInput> result = new ArrayList<CodeInput>();
		List<String> templates = new ArrayList<String>();
		List<String> outputs = new ArrayList<String>();
		final Mcu mcu = MxSystem.getMxMcu();
		IP ip = mcu.getIP(ipName);
		if (ip instanceof ThirdPartySw) {
			ThirdPartySw sw = (ThirdPartySw) ip;
			List<CodeInput> codeInputList = new ArrayList<CodeInput>();
			if (sw.isSpecificCodeInput()) {
				codeInputList = sw.getSpecificCodeInput(ipName, context);
			}

			return sortCodeInputs(codeInputList);
		} else if (ip instanceof Middleware) {
			Middleware mw = (Middleware) ip;
			return mw.getSpecificCodeInput(ipName, context);
		} else {
			List<IP> ipInstances = CodeGenerator.getIPInstances(ipName, context);
			SWIPConfigManager swIpConfigManager = null;
			boolean middleWare = false;
			for (final Iterator<IP> instancesIt = ipInstances.iterator(); instancesIt.hasNext();) {
				IP ipTemp = instancesIt.next();
				if (ipTemp instanceof Middleware) {
					Middleware middleware = (Middleware) ipTemp;
					middleware.getIncludeFiles();
					swIpConfigManager = new SWIPConfigManager(context);
					result = swIpConfigManager.getSpecificCodeInputList(middleware, context);

					String rootFolder = middleware.getRootFolder();
					CodeGenerator.addFileToCompile(rootFolder, "RootFolder");
					// Once a middleware instance is seen, the component merge below is skipped for
					// all later instances.
					middleWare = true;
				} else {
					for (final Iterator<CodeInput> codeInputsIt = mcu.getIP(ipTemp.getInstanceName()).getCodeInputList()
							.iterator(); codeInputsIt.hasNext();) {
						CodeInput tmpCodeInput = codeInputsIt.next();
						if (!templates.contains(tmpCodeInput.getTemplate())) {
							templates.add(tmpCodeInput.getTemplate());
						}
						// The first instance to name an output file supplies the copied input.
						// Later instances with the same output file only add components in the
						// merge below.
						if (!outputs.contains(tmpCodeInput.getOutputFile())) {
							outputs.add(tmpCodeInput.getOutputFile());
							final CodeInput newCodeInput = new CodeInput(tmpCodeInput.getComponents(),
									tmpCodeInput.getTemplate(), tmpCodeInput.getOutputFile());
							newCodeInput.setCondition(tmpCodeInput.getCondition());
							if (result == null) {
								result = new ArrayList<CodeInput>();
							}
							result.add(newCodeInput);
						}
					}
				}
				if (!middleWare) {
					final List<CodeInput> codeInput0 = result;
					if (result != null) {
						// The pattern "FS*MC" is a regular expression, F then any number of S then
						// MC, so it matches "FMC" and "FSMC" but not "FSMC1". Those memory
						// controller IPs skip the merge of components below.
						if (ipName.matches("FS*MC") == false) {
							for (final Iterator<CodeInput> codeInputIt = result.iterator(); codeInputIt.hasNext();) {
								final CodeInput refCodeInput = codeInputIt.next();
								refCodeInput.getTemplate();
								for (final Iterator<IP> instanceIt = ipInstances.iterator(); instanceIt.hasNext();) {
									final IP instance = instanceIt.next();
									if (mcu.getIP(instance.getInstanceName()).getCodeInputList() != null) {
										for (final Iterator<CodeInput> iterator = mcu.getIP(instance.getInstanceName())
												.getCodeInputList().iterator(); iterator.hasNext();) {
											final CodeInput tmp1 = iterator.next();
											if (tmp1.getOutputFile().equals(refCodeInput.getOutputFile())) {
												refCodeInput.addComponents(tmp1.getComponents());
											}
										}
									}
								}

							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Puts every temporary input (template ending "_tmp_c.ftl" or output ending ".tmp") ahead of
	 * the others and keeps their relative order, so [a.c, b.tmp, c.h] becomes [b.tmp, a.c, c.h]. A
	 * null list is returned unchanged.
	 */
	private static List<CodeInput> sortCodeInputs(List<CodeInput> result) {
		List<CodeInput> resulttmp = new ArrayList<CodeInput>();
		int i = 0;
		if (result != null) {
			for (CodeInput input : result) {
				if (input.getTemplate() != null && input.getTemplate().endsWith("_tmp_c.ftl")
						|| input.getOutputFile() != null && input.getOutputFile().endsWith(".tmp")) {
					resulttmp.add(i, input);
					i++;
				}
			}
			for (CodeInput input : result) {
				if (input.getTemplate() != null && !input.getTemplate().endsWith("_tmp_c.ftl") && input.getOutputFile() != null
						&& !input.getOutputFile().endsWith(".tmp")) {
					resulttmp.add(i, input);
					i++;
				}
			}
			result = resulttmp;
		}
		return result;
	}

	/**
	 * Generate pinout config code.
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	private static void generatePinoutConfigCode(final Context context) throws Exception {
		/*
		 * Generate code for IP only if there is at least one pad used for it
		 */
		String contextName = "";
		// A null context is read as the empty context name.
		if (context != null) {
			contextName = context.getName();
		}

		// Pin code is still generated with no used pin when free pins are set to analog, since
		// those pins need configuring too.
		if (IPConfigManager.getUsedPins(contextName).isEmpty() && !CodeGenerator.freePinsAsAnalog) {
			return;
		}
		try {
			/*
			 * Get Source code generation input
			 */
			final List<CodeInput> codeInputData = IPConfigManager.getPinoutConfig("GPIO", context);
			if (codeInputData == null || codeInputData.isEmpty()) {
				String msg = "No code is generated!!! No Config data is available.";
				CodeGenerator.setStatus("ERROR", msg);
				log.info(msg);
				return;
			}

			final PinoutConfigModel gpioData = (PinoutConfigModel) codeInputData.get(0).getComponents().get("datas").get(0);
			/*
			 * Generate output code
			 */
			CodeGenerator.generateOutputCode(codeInputData, context);
		} catch (final DbException e) {
			// Database failures are reported through the status, not thrown, so generation of
			// other parts goes on.
			CodeGenerator.setStatus("ERROR", e.getErrorMessage());
		}
	}

	/**
	 * Generate temp files for the resource manager utility.
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	private static void generateTempFilesForResMgrUtility(final Context context) throws Exception {

		try {
			/*
			 * Get Source code generation input
			 */
			final List<CodeInput> codeInputData = IPConfigManager.getIPGenericCodeInputs("RESMGR_UTILITY", context);
			if (codeInputData == null || codeInputData.isEmpty()) {
				String msg = "No code is generated!!! No Config data is available.";
				CodeGenerator.setStatus("ERROR", msg);
				log.info(msg);
				return;
			}

			/*
			 * Generate output code
			 */
			CodeGenerator.generateOutputCode(codeInputData, context);
		} catch (final DbException e) {
			CodeGenerator.setStatus("ERROR", e.getErrorMessage());
		}
	}

	/**
	 * Generate periph config.
	 *
	 * @param ipName the ip name
	 * @param context the context
	 * @throws Exception the exception
	 */
	private static void generatePeriphConfigCode(final String ipName, final Context context) throws Exception {

		final Mcu mcu = MxSystem.getMxMcu();

		List<CodeInput> codeInputData = new ArrayList<CodeInput>();
		// Inputs are built once per IP name and reused on later calls, whatever context is passed.
		if (CodeGenerator.codeInputCache.containsKey(ipName)) {
			codeInputData = CodeGenerator.codeInputCache.get(ipName);
		} else {
			System.out.println("Debug : prepare data for " + ipName); // $NON-NLS-1$
			System.out.println("Command line test"); // $NON-NLS-1$
			codeInputData = IPConfigManager.getIPGenericCodeInputs(ipName, context);
			CodeGenerator.codeInputCache.put(ipName, codeInputData);
		}

		/*
		 * For NVIC, the source files are generated only when there are
		 * enabled vectors.
		 */
		if (!codeInputData.isEmpty()) {
			// For NVIC, the external declaration of BSP handlers is turned off before generation,
			// and nothing is generated when no vector is enabled.
			final String nvicinst = CodeGenerator.getNvicInstance(context);
			if (ipName.equalsIgnoreCase(nvicinst)) {
				final List<NvicVector> nvicVector = mcu.getNVICService().getEnabledVectors();
				if (!nvicVector.isEmpty()) {
					CodeGenerator.checkExternalNvicHandler(codeInputData);
					CodeGenerator.generateOutputCode(codeInputData, context);
				}
			} else if (CodeGenerator.halCompliantMode == false
					&& (!ipName.equalsIgnoreCase("SYS") || !ipName.equalsIgnoreCase("SYS_NS") || !ipName.equalsIgnoreCase("SYS_S"))
					|| ipName.equalsIgnoreCase("SAI") || ipName.equalsIgnoreCase("DMA") || (ipName.startsWith("BDMA"))
					|| ipName.equalsIgnoreCase("MDMA") || (ipName.matches("FS*MC")) || ipName.matches("CORTEX_M7")
					|| ipName.matches("CORTEX_M4")) {
				CodeGenerator.generateOutputCode(codeInputData, context);
			}
		}

	}

	/**
	 * Check external nvic handler.
	 *
	 * @param nvicCodeInput the nvic code input
	 */
	@SuppressWarnings("unchecked")
	private static void checkExternalNvicHandler(final List<CodeInput> nvicCodeInput) {

		List it_c = null;
		for (final CodeInput codeInput : nvicCodeInput) {
			// The original output file is matched, and only the first "it.c" input that has
			// handlers is used.
			if (codeInput.getOriginalOutputFile().contains("it.c")) {
				if (codeInput.getComponents().get("handlers") != null) {
					it_c = codeInput.getComponents().get("handlers");
					break;
				}
			}

		}

		if (it_c != null && !CodeGenerator.listOfIpsUsedByBspCommonDriver.isEmpty()) {
			for (final String bspIpName : CodeGenerator.listOfIpsUsedByBspCommonDriver) {

				final IpHandler ipHanlder = CodeGenerator.getIpHandler(it_c, bspIpName);
				if (ipHanlder != null) {
					// BSP common driver IPs keep their handler, but it.c no longer declares it as
					// external.
					ipHanlder.setDeclareExtenalVariable(false);
				}
			}
		}

	}

	/**
	 * Gets the ip handler.
	 *
	 * @param ipHandlers the ip handlers
	 * @param bspIpName the bsp ip name
	 * @return the ip handler
	 */
	private static IpHandler getIpHandler(final List ipHandlers, final String bspIpName) {
		IpHandler ipHandler = null;
		// The handlers list is expected to hold, at index 0, a map from IP name to its handlers.
		// Only the first handler of the IP is returned, and null is returned when the IP has none.
		final HashMap<String, List<IpHandler>> cIpHandler = (HashMap<String, List<IpHandler>>) ipHandlers.get(0);
		if (cIpHandler.get(bspIpName) != null) {
			ipHandler = cIpHandler.get(bspIpName).get(0);
		}

		return ipHandler;
	}

	/**
	 * Generate the temporary files of an IP.
	 *
	 * @param ipName the ip name
	 * @param context the context
	 * @param mode the generation mode
	 * @throws Exception the exception
	 */
	private static void generateTempFiles(final String ipName, final Context context, final String mode) throws Exception {
		/*
		 * Get Source code generation input
		 */
		final Mcu mcu = MxSystem.getMxMcu();
		final List<Variable> vars = new ArrayList<>();
		vars.add(new Variable("name", ipName));
		vars.add(new Variable("family", mcu.getFamily()));
		if (mcu.isHALSupported()) {
			// For a family "ABC1" this gives "abc1xx_hal_conf.h".
			vars.add(new Variable("halConfFile", mcu.getFamily().toLowerCase() + "xx_hal_conf.h"));
		}

		List<CodeInput> codeInputData = new ArrayList<CodeInput>();
		if (CodeGenerator.codeInputCache.containsKey(ipName)) {
			codeInputData = CodeGenerator.codeInputCache.get(ipName);
		} else {

			System.out.println("Command line test"); // $NON-NLS-1$
			codeInputData = IPConfigManager.getIPGenericCodeInputs(ipName, context);
			CodeGenerator.codeInputCache.put(ipName, codeInputData);
		}

		// Every temporary input below shares this one components map, so BUS_DEFINES and
		// IPhandlers put here are seen by all five templates. The cached list must hold at least
		// one input.
		final Map<String, List> data = codeInputData.get(0).getComponents();

		String templateForGV = CodeGenerator.projectSettings.getTemplateDirectory().concat("/ip_gv.ftl");
		String templateForInc = CodeGenerator.projectSettings.getTemplateDirectory().concat("/ip_inc.ftl");
		String templateForHalInit = CodeGenerator.projectSettings.getTemplateDirectory().concat("/ip_HalInit.ftl");
		String templateForMsp = CodeGenerator.projectSettings.getTemplateDirectory().concat("/ip_msp.ftl");
		String templateForBusDefines = null;
		// Both bus modes use the bus variants of the HalInit and Msp templates. Only IOBusDriver
		// adds a fifth defines template.
		if (mode.equals("IOBusDriver") || mode.equals("CommonDriver")) {
			templateForMsp = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/ip_bus_msp.ftl");
			templateForHalInit = CodeGenerator.projectSettings.getTemplateDirectory().concat("/ip_bus_HalInit.ftl");
		}
		if (mode.equals("IOBusDriver")) {
			templateForBusDefines = CodeGenerator.projectSettings.getTemplateDirectory()
					.concat("/ip_bus_defines.ftl");
			LinkedHashMap<String, String> bus_defines = new LinkedHashMap<String, String>();
			bus_defines = setBusdefines(ipName, context);
			List defines = new ArrayList();
			defines.add(bus_defines);
			data.put("BUS_DEFINES", defines);

		}
		// This check comes after the mode checks, so for "FMC" or "FSMC" the fmc templates replace
		// any bus templates chosen above.
		if (ipName.matches("FS*MC")) {
			templateForHalInit = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/fmc_c_HC.ftl");
			templateForMsp = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/fmc_c_MSP.ftl");
			templateForGV = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/fmc_c_GV.ftl");

			String ipInstance = "FMC";
			final List<IpHandler> ipHandler = CodeGenerator.ipHandlers.get(ipInstance);
			if (ipHandler != null && !ipHandler.isEmpty()) {
				data.put("IPhandlers", ipHandler);
				for (final IpHandler handler : ipHandler) {
					vars.add(new Variable(handler.getHandler(), handler.getHandlerType()));
				}
			}
		}

		// With workspace "ws", tmp folder "tmp", IP "I2C1" and mode "IOBusDriver", the outputs are
		// "ws/tmp/i2c1_IOBus_vars.tmp" and the like. The defines file keeps the unsuffixed prefix:
		// "ws/tmp/i2c1_define_h.tmp".
		String prefix = CodeGenerator.projectSettings.getWorkSpace() + "/" + CodeGenerator.projectSettings.getTmpFolder()

				+ "/" + ipName.toLowerCase();
		String defFilePrefix = prefix;
		if (mode.equals("IOBusDriver")) {
			prefix += "_IOBus";
		}
		if (mode.equals("CommonDriver")) {
			prefix += "_CommonD";
		}
		final String outputForGV = prefix + "_vars.tmp";
		final String outputForInc = prefix + "_inc.tmp";
		final String outputForHalInit = prefix + "_HalInit.tmp";
		final String outputForMsp = prefix + "_Msp.tmp";
		String outputForusDefines = defFilePrefix + "_define_h.tmp";

		// These handlers are put under the same "IPhandlers" key as the FMC handlers above and
		// replace them in the map. Their variables are still appended to vars.
		final List<IpHandler> ipHandler = CodeGenerator.ipHandlers.get(ipName);
		if (ipHandler != null && !ipHandler.isEmpty()) {
			data.put("IPhandlers", ipHandler);
			for (final IpHandler handler : ipHandler) {
				vars.add(new Variable(handler.getHandler(), handler.getHandlerType()));
			}
		}
		codeInputData = new ArrayList<>();
		final CodeInput inputForGV = new CodeInput(data, templateForGV, outputForGV, vars);
		codeInputData.add(inputForGV);
		final CodeInput inputForInc = new CodeInput(data, templateForInc, outputForInc, vars);
		codeInputData.add(inputForInc);
		final CodeInput inputForHalInit = new CodeInput(data, templateForHalInit, outputForHalInit, vars);
		codeInputData.add(inputForHalInit);
		final CodeInput inputForMsp = new CodeInput(data, templateForMsp, outputForMsp, vars);
		codeInputData.add(inputForMsp);
		if (templateForBusDefines != null) {
			final CodeInput inputForBusDefines = new CodeInput(data, templateForBusDefines, outputForusDefines, vars);
			codeInputData.add(inputForBusDefines);
		}

		if (!codeInputData.isEmpty()) {
			CodeGenerator.generateOutputCode(codeInputData, context);
		}

	}

	/**
	 * Gets the list of third party sw.
	 *
	 * @return the list of third party sw
	 */
	public static List<String> getListOfThirdPartySw() {

		final List<String> result = new ArrayList<String>();
		final Mcu mcu = MxSystem.getMxMcu();
		final List<IP> usedIpList = mcu.getInUseIPs();
		// Only third party packages in use are listed, by name and not by instance name.
		for (final IP ip : usedIpList) {
			if (ip instanceof ThirdPartySw) {
				result.add(ip.getName());
			}
		}
		return result;
	}

	/**
	 * Gets the list of ips used by mw.
	 *
	 * @return the list of ips used by mw
	 */
	public static List<String> getListOfIpsUsedByMW() {

		final Mcu mcu = MxSystem.getMxMcu();
		boolean clearIpListDone = false;
		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			ip.getInstanceName();
			if (ip instanceof Middleware) {
				final Middleware middleware = (Middleware) ip;

				// The list is cleared only once, on the first middleware met, and before any IP
				// list is read. The result is not deduplicated, so an IP used by two middlewares
				// appears twice.
				if (!clearIpListDone) {
					clearIpListDone = true;
					middleware.clearIpList();
				}

				final List<String> usedIpForMW = middleware.getIpsUsedByMW();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

	/**
	 * Gets the list of ips used by mw.
	 *
	 * @param context the context
	 * @return the list of ips used by mw
	 */
	public static List<String> getListOfIpsUsedByMW(final Context context) {

		final Mcu mcu = MxSystem.getMxMcu();
		boolean clearIpListDone = false;
		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			// Same as the overload without a context, but it only counts middlewares in use in the
			// given context.
			if (ip instanceof Middleware && CodeGenerator.isIpUsed(context, ip.getInstanceName())) {
				final Middleware middleware = (Middleware) ip;

				if (!clearIpListDone) {
					clearIpListDone = true;
					middleware.clearIpList();
				}

				final List<String> usedIpForMW = middleware.getIpsUsedByMW();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

	/**
	 * Gets the list of ips used by bsp.
	 *
	 * @return the list of ips used by bsp
	 */
	public static List<String> getListOfIpsUsedByBSP() {
		final Mcu mcu = MxSystem.getMxMcu();

		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			if (ip instanceof Middleware) {
				final Middleware middleware = (Middleware) ip;
				final List<String> usedIpForMW = middleware.getIpsUsedByBSP();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

	/**
	 * Compute list of ips used by bsp bus io driver.
	 *
	 * @return the list< string>
	 */
	public static List<String> computeListOfIpsUsedByBspBusIODriver() {
		final Mcu mcu = MxSystem.getMxMcu();

		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			if (ip instanceof Middleware) {
				final Middleware middleware = (Middleware) ip;
				final List<String> usedIpForMW = middleware.getIpsUsedByBspBusIODriver();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

	/**
	 * Compute list of ips used by bsp function io driver.
	 *
	 * @param context the context
	 * @return the list< string>
	 */
	public static List<String> computeListOfIpsUsedByBspFunctionIODriver(final Context context) {
		final Mcu mcu = MxSystem.getMxMcu();

		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			if (ip instanceof Middleware && CodeGenerator.isIpUsed(context, ip.getInstanceName())) {
				final Middleware middleware = (Middleware) ip;
				final Map<String, List<String>> usedIpForMW = middleware.getGpioUsedByFunctionality();
				if (!usedIpForMW.isEmpty()) {

					// The keys of the functionality map are taken as the IP names.
					result.addAll(usedIpForMW.keySet());
				}
			}
		}
		return result;
	}

	/**
	 * Compute list of ips used by bsp bus io driver.
	 *
	 * @param context the context
	 * @return the list< string>
	 */
	public static List<String> computeListOfIpsUsedByBspBusIODriver(final Context context) {
		final Mcu mcu = MxSystem.getMxMcu();

		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			if (ip instanceof Middleware && CodeGenerator.isIpUsed(context, ip.getInstanceName())) {
				final Middleware middleware = (Middleware) ip;
				final List<String> usedIpForMW = middleware.getIpsUsedByBspBusIODriver();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

	/**
	 * Compute list of ips used by bsp common driver.
	 *
	 * @return the list of ips used by bsp common driver
	 */
	public static List<String> computeListOfIpsUsedByBspCommonDriver() {
		final Mcu mcu = MxSystem.getMxMcu();

		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			if (ip instanceof Middleware) {
				final Middleware middleware = (Middleware) ip;
				final List<String> usedIpForMW = middleware.getIpsUsedByBspCommonDriver();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

	/**
	 * Compute list of ips used by bsp common driver.
	 *
	 * @param context the context
	 * @return the list of ips used by bsp common driver
	 */
	public static List<String> computeListOfIpsUsedByBspCommonDriver(final Context context) {
		final Mcu mcu = MxSystem.getMxMcu();

		final List<String> result = new ArrayList<String>();
		final List<IP> usedIpList = mcu.getInUseIPs();
		for (final IP ip : usedIpList) {
			if (ip instanceof Middleware && CodeGenerator.isIpUsed(context, ip.getInstanceName())) {
				final Middleware middleware = (Middleware) ip;
				final List<String> usedIpForMW = middleware.getIpsUsedByBspCommonDriver();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

}
