package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.SharedStack;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.SemaphoreTrue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CodeGenerator {

	private static List<String> listOfIpsUsedByBspBusIODriver = new ArrayList<>();
	private static Map<String, List<String>> listOfUsedIP = new HashMap<>();
	private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<>();


	public static void setListOfIpsUsedByBspCommonDriver(List<String> listOfIpsUsedByBspCommonDriver) {
		CodeGenerator.listOfIpsUsedByBspCommonDriver = listOfIpsUsedByBspCommonDriver;
	}

	public static List<String> getListOfIpsUsedByBspBusIODriver() {
		return listOfIpsUsedByBspBusIODriver;
	}

	public static void setListOfIpsUsedByBspBusIODriver(List<String> listOfIpsUsedByBspBusIODriver) {
		CodeGenerator.listOfIpsUsedByBspBusIODriver = listOfIpsUsedByBspBusIODriver;
	}

	private static String sourceNature = "C";

	public static String getSourceNature() {
		return sourceNature;
	}

	public static void setSourceNature(String sourceNature) {
		CodeGenerator.sourceNature = sourceNature;
	}

	/**
	 * An empty core returns the union over all cores. An unknown core returns an empty list. The
	 * returned list is always new.
	 */
	public static List<String> getListOfUsedIP(String core) {
		if (core.isEmpty()) {
			return getListOfUsedIP();
		}
		List<String> result = new ArrayList<>();
		if (listOfUsedIP != null && listOfUsedIP.get(core) != null) {
			result.addAll(listOfUsedIP.get(core));
			return result;
		}
		return result;
	}

	/**
	 * Lists are concatenated in HashMap key order, which is unspecified, and entries repeated
	 * across cores are kept.
	 */
	public static List<String> getListOfUsedIP() {
		List<String> result = new ArrayList<>();
		if (listOfUsedIP != null) {
			for (String key : listOfUsedIP.keySet()) {
				if (listOfUsedIP.get(key) != null) {
					result.addAll(listOfUsedIP.get(key));
				}
			}
		}
		return result;
	}

	/**
	 * A per-core lookup happens only when there is more than one NVIC service. On a dual-core MCU,
	 * the service at the core's index in the core list is used. Otherwise the first is used. An
	 * unknown core, or a single service, falls back to the default service.
	 */
	public static NVICService getNvicService(String core) {
		List<NVICService> nvicList = MxSystem.getMxMcu().getNVICServiceList();
		List<String> coreList = MxSystem.getMxMcu().getCores();
		NVICService nvic = MxSystem.getMxMcu().getNVICService();
		if (nvicList != null && nvicList.size() > 1) {
			if (isMCUDualCore()) {
				int i = 0;
				for (String coreElem : coreList) {
					if (coreElem.equals(core))
						return nvicList.get(i);
					i++;
				}
			} else
				return nvicList.get(0);
		}
		return nvic;
	}

	/**
	 * Keeps the first occurrence of each element by equals, in the original order.
	 */
	public static ArrayList removeDoublons(ArrayList membA) {
		ArrayList functionList_1 = new ArrayList();
		for (int i = 0; i < membA.size(); i++) {
			Object o = membA.get(i);
			if (!functionList_1.contains(o)) {
				functionList_1.add(o);
			}
		}
		return functionList_1;
	}

	private static boolean staticLibrary = false;

	public static boolean isStaticLibrary() {
		return staticLibrary;
	}

	public static void setStaticLibrary(boolean _statiLibrary) {
		staticLibrary = _statiLibrary;

	}

	private static String mcuDevice = null;
	private static String cpucore = "";

	public static String getCpucore() {
		return cpucore;
	}

	public static void setCpucore(String cpucore) {
		CodeGenerator.cpucore = cpucore;
	}

	private static String currentContext = "";

	public static String getCurrentContext() {
		return currentContext;
	}

	public static void setCurrentContext(String currentContext) {
		CodeGenerator.currentContext = currentContext;
	}

	private static String contextFolder = "";

	public static String getContextFolder() {
		return contextFolder;
	}

	public static void setContextFolder(String contextFolder) {
		CodeGenerator.contextFolder = contextFolder;
	}

	private static List<Pin> getIpUSedPins(IP ip, Context context, List<Pin> pinout) {
		String ipName = ip.getInstanceName();
		List<Pin> result = new ArrayList<>();
		for (Pin pin : pinout) {
			// EXTI pins are not bus pins
			if (pin.GetCurrentSignalIOMode().equals("EXTI")) {
				continue;
			}
			List<Signal> mappedSignals = pin.getMappedSignals();
			Signal signal = pin.GetCurrentSignal();
			// For a shared stack, the green signals are matched instead of the mapped ones.
			if (signal instanceof SharedStack) {
				mappedSignals = signal.getGreenSignals();
			}
			for (Signal mappedSig : mappedSignals) {
				List<Mode> ipModes = mappedSig.getMappedModes();
				String iodirection = "";
				if (!ipModes.isEmpty()) {
					iodirection = mappedSig.getIODirection(ipModes.get(0));
				} else {
					iodirection = pin.GetCurrentSignalIODirection();
				}
				// A pin is added once per matching signal, so the same pin can appear more than
				// once.
				if (mappedSig.getIpName().equals(ipName)) {
					result.add(pin);
				}
			}

		}

		return result;
	}

	private static LinkedHashMap setBusdefines(String ipName, Context context){
		// Insertion order is kept: the instance define first, then each pin's defines in pinout
		// order.
		LinkedHashMap busdefines = new LinkedHashMap();
		String contextName = "";
		if (context != null)
			contextName = context.getName();
		Mcu mcu = MxSystem.getMxMcu();
		IP ip = mcu.getIP(ipName);
		GPIOService gpio = mcu.getGpioService();
		HALvsLL mappignDefines = null;
		// With any GPIO driver other than HAL, the pin, port and AF values below are translated
		// through these mapping defines; with HAL the values are kept as read from the pin.
		if (!getDriverToBeUsed("GPIO").equals("HAL")) {
			mappignDefines = IPConfigManager.getMappingDefines(gpio);
		}
		List<Pin> pinoutData = IPConfigManager.getUsedPins(contextName);
		if (ip != null) {
			if(!ip.getName().equals("GPIO")) {
				// E.g. instance "I2C1" gives "BUS_I2C1_INSTANCE" mapped to "I2C1". GPIO itself
				// gets no bus defines.
				String instanceDefName = "BUS_" + ip.getInstanceName() + "_INSTANCE";
				String instanceDefValue = ip.getInstanceName();
				busdefines.put(instanceDefName, instanceDefValue);
	
				for (Pin pin : getIpUSedPins(ip, context, pinoutData)) {
					pin.getPinLabel();
					String signalName = pin.getMappedSignal();
					// Labels come from the pin's mapped signal, e.g. signal "I2C1_SCL" gives
					// "BUS_I2C1_SCL_GPIO_PIN", "BUS_I2C1_SCL_GPIO_PORT" and so on.
					String labelF = "BUS_" + signalName;
					String pinLabelValue = pin.getGPIOParameterValue("GPIO_Pin");
					String aFLabelValue = pin.getGPIOParameterValue("GPIO_AF");
					List<String> clks = IPConfigManager.getClkEnaleFucnt("GPIO",
							pin.getName(), "Pin", "", getDriverToBeUsed("GPIO"));
					String clkEnableLabelValue = null;
					String clkDisableLabelValue = null;
					if (clks != null && !clks.isEmpty()) {
						clkEnableLabelValue = clks.get(0);
						if (!clkEnableLabelValue.endsWith(")")) {
							clkEnableLabelValue = clkEnableLabelValue + "()";
						}
						// The disable macro is derived from the enable one, e.g. "X_CLK_ENABLE"
						// becomes "X_CLK_DISABLE()". When no clock function is found, both values
						// stay null but are still put in the map.
						clkDisableLabelValue = clks.
								get(0).replace("ENABLE", "DISABLE").replace("EnableClock", "DisableClock");
						if (!clkDisableLabelValue.endsWith(")")) {
							clkDisableLabelValue = clkDisableLabelValue + "()";
						}
					}
					String portLabelValue = pin.getGPIOParameterValue("GPIOx");
					// A pin lacking a port or pin parameter adds no defines, so only the instance
					// define may remain for the IP.
					if(portLabelValue != null && pinLabelValue != null){
						pinLabelValue.replace("GPIO_PIN_","");
						portLabelValue.replace("GPIO","");
						String pinLabel = labelF + "_GPIO_PIN";
						String aFLabel = labelF + "_GPIO_AF";
						String clkEnableLabel = labelF + "_GPIO_CLK_ENABLE()";
						String clkDisableLabel = labelF + "_GPIO_CLK_DISABLE()";
						String portLabel = labelF + "_GPIO_PORT";
						if (!getDriverToBeUsed("GPIO").equals("HAL") && (mappignDefines != null)) {
							HALvsLLItem item = mappignDefines.getLLDefine("GPIO_Pin", "Pin", pinLabelValue, gpio, null);
							if (item != null) {
								pinLabelValue = item.getNewValue();
							}
							item = mappignDefines.getLLDefine("GPIOx", "GPIOx", portLabelValue, gpio, null);
							if (item != null) {
								portLabelValue = item.getNewValue();
							}
							item = mappignDefines.getLLDefine("GPIO_AF", "GPIO_AF", aFLabelValue, gpio, null);
							if (item != null) {
								aFLabelValue = item.getNewValue();
							}
						}
						busdefines.put(pinLabel, pinLabelValue);
						// The AF define is written only when the pin has an AF value.
						if(aFLabelValue!=null){
							busdefines.put(aFLabel, aFLabelValue);
						}
						busdefines.put(clkEnableLabel, clkEnableLabelValue);
						busdefines.put(portLabel, portLabelValue);
						busdefines.put(clkDisableLabel, clkDisableLabelValue);
	
					}
	
				}
			}
	
		}
		return busdefines;
	}

	private static void generateDefaultConfig(Context context, String workSpace, String _dbPath) throws Exception {
		String contextName = "";
		LogicalParser parser = MxSystem.getMxMcu().getParser();
		if (context != null)
			contextName = context.getName();
		setLabeldefines(contextName);
		initConfig();
		addRefComponentForExternalEnabledModule();

		// The USE_FULL_LL_DRIVER semaphore is set only while the default files are generated, and
		// is removed afterwards so that later generation does not see it.
		if (!isHALUsed() && parser != null) {
			parser.addSemaphore("USE_FULL_LL_DRIVER",
				new SemaphoreTrue("USE_FULL_LL_DRIVER"));
		}
		generateCodeFiles(workSpace, _dbPath,"",context);
		setConfigData("default");
		if (parser != null) {
			parser.removeSemaphore("USE_FULL_LL_DRIVER");
		}
	}

	// Generates the non-secure callable library files for a secure context
	private static void generateNSCLib(List<String> ipList, Context context, List<String> includesFiles)
			throws DbException, Exception {
		// Does nothing unless the context is secure.
		if (context != null && context.isSecure()) {
			Mcu mcu = MxSystem.getMxMcu();
			String contextName = "";
			if (context != null)
				contextName = context.getName();
			List<String> filesList = new ArrayList<>();
			List<CodeInput> codeInputData = new ArrayList<>();
			if (context != null) {
				contextName = context.getName();
			}
			List<Variable> vars = new ArrayList<Variable>();
			Map<String, List> inputs = new HashMap<String, List>();
			String templateC_NSCFile = getProjectSettings().getTemplateDirectory().concat("/secure_nsc_c.ftl");
			String templateH_NSCFile = getProjectSettings().getTemplateDirectory().concat("/secure_nsc_h.ftl");
			String templateH_partitionFile = getProjectSettings().getTemplateDirectory().concat("/partition_stm32xx_h.ftl");
			String outputC_NSCFile = getProjectSettings().getWorkSpaceByCore(context) + "/"
					+ getProjectSettings().getSourceCodeDir().concat("/secure_nsc.c");
			// Unlike the two other outputs, this header goes under the workspace root, not the
			// per-core workspace.
			String outputH_NSCFile = getProjectSettings().getWorkSpace() + "/Secure_nsclib"
					+ "/secure_nsc.h";
			String outputH_partitionFile = getProjectSettings().getWorkSpaceByCore(context) + "/"
					+ getProjectSettings().getHeaderCodeDir().concat("/partition_"+ mcuDevice.toLowerCase() + ".h");

			CodeInput inputC_NSCFile =
					new CodeInput(inputs, templateC_NSCFile, outputC_NSCFile, vars);
			CodeInput inputH_NSCFile =
					new CodeInput(inputs, templateH_NSCFile, outputH_NSCFile, vars);
			// The nvic entry and the AIRCR and FLASH_SIZE variables go into the same inputs map
			// and vars list given to all three templates. Without a non-secure interrupt list,
			// none of them is provided.
			if (nonSecureInterruptinputs != null) {
				inputs.put("nvic", nonSecureInterruptinputs);
				// Register field values are passed as decimal strings.
				String s_BFHFNMINS = Integer.valueOf(mcu.getNVICService(context).getBFHFNMINSValue()).toString();
				String s_PRIS = Integer.valueOf(mcu.getNVICService(context).getPRISValue()).toString();
				vars.add(new Variable("AIRCR_BFHFNMINS", s_BFHFNMINS));
				vars.add(new Variable("AIRCR_PRIS", s_PRIS));
				vars.add(new Variable("FLASH_SIZE", MxSystem.getMxMcu().getFlash().toString()));
			}
			CodeInput inputH_partitionFile =
					new CodeInput(inputs, templateH_partitionFile, outputH_partitionFile, vars);
			codeInputData.add(inputC_NSCFile);
			codeInputData.add(inputH_NSCFile);
			codeInputData.add(inputH_partitionFile);

			generateOutputCode(codeInputData, context);
		}
	}

	public static String getNvicInstance(Context context) {
		Mcu mcu = MxSystem.getMxMcu();
		String nvicInstance = "NVIC";
		nvicInstance = mcu.getNVICService(context).getInstanceName();
		return nvicInstance;
	}

	public static NVICService getNvicService(Context context) {
		Mcu mcu = MxSystem.getMxMcu();
		NVICService nvic = mcu.getNVICService();
		nvic = mcu.getNVICService(context);
		return nvic;
	}
	private static List<NvicVector> nonSecureInterruptinputs = null;

	public static List<NvicVector> getNonSecureInterruptinputs() {
		return nonSecureInterruptinputs;
	}

	public static void setNonSecureInterruptinputs(List<NvicVector> nonSecureInterruptinputs) {
		CodeGenerator.nonSecureInterruptinputs = nonSecureInterruptinputs;
	}
}
