package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.DbFinder;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class IPConfigManager {

	static final Logger log = Logger.getLogger(IPConfigManager.class.getName());
	private static List<Pin> notUsedPin = null;

	/**
	 * Returns the non-free pins selected for the given core. A pin's IP must be listed for the
	 * core, or its pin context must match the core under the single-, multi- or dual-core rules.
	 * The IP's context must also be absent or generated as CUBE.
	 */
	public static List<Pin> getOnlyHALUsedPins(String core) {
		List<Pin> result = new ArrayList<>();

		Mcu mcu = MxSystem.getMxMcu();

		List<Pin> pins = mcu.pinOut;
		Iterator<Pin> pinsIT = pins.iterator();
		while (pinsIT.hasNext()) {
			Pin tmpPin = pinsIT.next();

			// A pin with no current signal is treated as GPIO.
			String currentIp = "GPIO";
			Signal currentSignal = tmpPin.GetCurrentSignal();
			if (currentSignal != null)
				currentIp = tmpPin.GetCurrentSignal().getIpName();

			IP ip = mcu.getIP(currentIp);
			List<String> ipCore = new ArrayList<>();

			// ipCore holds core only when this IP instance is listed for that core, and stays
			// empty otherwise.
			if (CodeGenerator.getUsedIpInstancePerCubeContext() != null) {
				List<String> ips = (List) CodeGenerator.getUsedIpInstancePerCubeContext().get(core);

				if (ips != null && ips.contains(ip.getInstanceName()))
					ipCore.add(core);
			}
			// A null context means the IP is in no context, and such pins pass the CUBE filter.
			Context context = CodeGenerator.getIPUSedContext(ip);

			Context pinContext = mcu.getContext(tmpPin.getPinContextName());
			boolean isDualCore = CodeGenerator.isMCUDualCore();

			/*
			 * Select only pins of a CUBE generated context
			 */

			if (((ipCore != null && (ipCore.contains(core)) && !currentIp.equals("GPIO"))

					|| (ipCore != null && (ipCore.contains(core)) && !isDualCore
							&& (!CodeGenerator.isMCUMultiContext()) && currentIp.equals("GPIO"))
					|| (!isDualCore && !CodeGenerator.isMCUMultiContext() && core.equals(tmpPin.getPinContextName()))
					|| (!isDualCore && CodeGenerator.isMCUMultiContext() && core.equals(tmpPin.getPinContextName())
							&& pinContext != null && pinContext.isSecure())
					|| (!isDualCore && CodeGenerator.isMCUMultiContext()
							&& (pinContext != null && !pinContext.isSecure()))
					|| (isDualCore && currentIp.equals("GPIO") && core.equals(tmpPin.getPinContextName())))
					&& (context == null || (context != null && context.getGenType().equals("CUBE")))) {
				if ((!tmpPin.isFree())) {
					result.add(tmpPin);
				}

			}
		} // end while
		return result;

	}

	/**
	 * @return the List of Free Pins
	 */
	public static List<Pin> getFreePins() {
		List<Pin> result = new ArrayList<>();
		List<Pin> pins = MxSystem.getMxMcu().getPins();
		Iterator<Pin> pinsIT = pins.iterator();
		while (pinsIT.hasNext()) {
			Pin tmpPin = pinsIT.next();
			// Reserved and power pins are never reported as free, even when unassigned.
			if ((tmpPin.isFree()) && (!tmpPin.isReservedPin()) && (!tmpPin.isPowerPin())) {
				result.add(tmpPin);
			}
		} // end while
		return result;
	}

	public static void unSetFreePinsAsAnalog() {
		notUsedPin.iterator();
	}

	/**
	 * Builds the main.c, main.h and mxconstants.h generation inputs for one context. context must
	 * be non-null because its core name is read unconditionally. ipNames belongs to the caller and
	 * is changed in place: gpio, FMC/FSMC and middleware file names may be added, and unused IPs
	 * removed.
	 */
	static List<CodeInput> getMainConfig(List<fctDefinition> ipConfigFunctionNames, List<String> ipNames,
			ConfigModel clockConfig, ConfigModel commonClockConfig, List<NvicStruct> systemVectors, Context context)
			throws DbException {

		List<CodeInput> result = new ArrayList<>();
		String contextName = "";
		if (context != null)
			contextName = context.getName();
		String templateCName = (CodeGenerator.getProjectSettings()).getTemplateDirectory()
				.concat("/tpl_main_c.ftl");
		String templateHName = (CodeGenerator.getProjectSettings()).getTemplateDirectory()
				.concat("/tpl_main_h.ftl");
		String templateMXConstant = (CodeGenerator.getProjectSettings()).getTemplateDirectory()
				.concat("/mxconstant.ftl");

		String outputCFile = (CodeGenerator.getProjectSettings()).getWorkSpaceByCore(context) + "/"
				+ (CodeGenerator.getProjectSettings()).getSourceCodeDir()
						.concat("/main.c");
		String outputHFile = (CodeGenerator.getProjectSettings()).getWorkSpaceByCore(context) + "/"
				+ (CodeGenerator.getProjectSettings()).getHeaderCodeDir()
						.concat("/main.h");
		String outputMXConstanteFile = (CodeGenerator.getProjectSettings()).getWorkSpaceByCore(context) + "/"
				+ (CodeGenerator.getProjectSettings()).getHeaderCodeDir()
						.concat("/mxconstants.h");

		// The same inputs map and vars list are shared by every CodeInput built below.
		Map<String, List> inputs = new HashMap<>();
		List<Variable> vars = new ArrayList<>();
		vars.add(
				new Variable("cpucoreName", context.getCoreName().toUpperCase().replace(" ", "_").replace("-", "_")));
		List<ConfigModel> clockConfigs = null;
		List<ConfigModel> commonClockConfigs = null;
		String rccUsedDriver = CodeGenerator.getDriverToBeUsed("RCC");
		Mcu mcu = MxSystem.getMxMcu();
		if (clockConfig != null) {
			clockConfigs = new ArrayList<>();
			clockConfigs.add(clockConfig);
		}
		if (commonClockConfig != null) {
			commonClockConfigs = new ArrayList<>();
			commonClockConfigs.add(commonClockConfig);
		}

		// Retrieve Defines
		List definesList = new ArrayList<>();
		LinkedHashMap<String, String> mcuDefines = MxSystem.getMxSystem().getDefines();
		definesList.add(mcuDefines);
		inputs.put("UserDefines", definesList);
		// Retrieve my PWR configuration

		List<ConfigModel> pwrConfigmodels = getPwrConfig(context);
		if ((pwrConfigmodels != null && !pwrConfigmodels.isEmpty())
				&& CodeGenerator.getDriverToBeUsed("PWR").equals("LL")) {
			inputs.put("pwrConfig", pwrConfigmodels);
		}

		List<ConfigModel> vrefConfigmodels = getVrefbufConfig(context);
		if ((vrefConfigmodels != null && !vrefConfigmodels.isEmpty())
				&& CodeGenerator.getDriverToBeUsed("VREFBUF").equals("LL")) {
			inputs.put("vrefbufConfig", vrefConfigmodels);
		}

		getUsedPins(contextName);

		List labelList = new ArrayList<>();
		labelList.add(CodeGenerator.getLabeldefines());
		inputs.put("LabelDefines", labelList);
		if (ipNames.contains("FREERTOS")) {
			// On STM32L5 the FreeRTOS flag is withheld from secure contexts.
			if (!mcu.getFamily().equals("STM32L5") || !context.isSecure()) {
				List freeRtosFlag = new ArrayList<>();
				freeRtosFlag.add("true");
				inputs.put("FREERTOS", freeRtosFlag);
			}
		}
		String MxDBVersion = MxSystem.getMxSystem().getMxDataBaseVersion();
		// An empty database version is treated as DB.4.0.80.
		if (MxDBVersion.isEmpty()) {
			MxDBVersion = "DB.4.0.80";
		}
		// "DB.4.0.80" splits into DB, 4, 0 and 80, so elems[1] is the major version 4. A version
		// with fewer than four parts, or a non-numeric one, throws here.
		String elems[] = MxDBVersion.split("\\.");
		Integer.parseInt(elems[3]);
		int MajorMxVersionInt = Integer.parseInt(elems[1]);

		// Older databases expect only the function names
		if (CodeGenerator.isDBversionOlderThan("DB.4.0.120") && MajorMxVersionInt <= 4) {

			List<String> voidsList = new ArrayList<>();
			for (fctDefinition fct : ipConfigFunctionNames) {
				voidsList.add(fct.getFunctionName());
			}
			inputs.put("voids", voidsList);
		} else {
			inputs.put("voids", ipConfigFunctionNames);
		}

		// GPIO init is needed when this context has used pins or when free pins are to be set as
		// analog.
		if (!getUsedPins(contextName).isEmpty() || CodeGenerator.isFreePinsAsAnalog())
			ipNames.add("gpio");

		if (MxSystem.getMxMcu().getRCCService().isRCCSecure())
			vars.add(new Variable("rccIsSecure", "TRUE"));

		if (null != clockConfigs) {
			inputs.put("clockConfig", clockConfigs);

			NVICService nvic = CodeGenerator.getNvicService(context);

			if (nvic != null) {
				String priorityGroup = nvic.getPriorityGroup();
				if (priorityGroup != null)
					vars.add(new Variable("NVICPriorityGroup", priorityGroup));
				String priorityGroupDefValue = nvic.getParameterDefaultValue("PriorityGroup");
				if (priorityGroupDefValue != null)
					vars.add(new Variable("NVICPriorityGroupDefValue", priorityGroupDefValue));

				List<NvicVector> sysInterrupts = nvic.getEnabledSystemVectors();

				if (!sysInterrupts.isEmpty()) {
					List<NvicStruct> nvicInitServices = new ArrayList<>();
					for (NvicVector vector : sysInterrupts) {
						NvicStruct nvicServ = new NvicStruct();
						nvicServ.setVector(vector.getName());
						// System vectors use HAL when HAL is in use, and LL only as a fallback. If
						// neither applies, the driver is left unset.
						if (CodeGenerator.isHALUsed()) {
							nvicServ.setUsedDriver("HAL");
						} else if (CodeGenerator.isMCULLSupported()) {
							nvicServ.setUsedDriver("LL");
						}

						int subPriorityNum = nvic.getInterruptSubPriority(vector.getName());
						nvicServ.setSubPriority(new Integer(subPriorityNum).toString());
						int interruptPremptionPriority = vector.getInterruptPreemptionPriority();
						nvicServ.setPreemptionPriority(new Integer(interruptPremptionPriority).toString());
						nvicServ.setSystemHandler((vector.isSystemHandler()) + "");
						nvicServ.setCodeInMspInit(!vector.isCodeOutsideMspInit()); // CodeInMspInit = !
						// outsideMspInit
						nvicInitServices.add(nvicServ);
					}
					inputs.put("systemVectors", nvicInitServices);
					vars.add(new Variable("rccUsedDriver", rccUsedDriver));
				}

				List<NvicVector> interrupts = nvic.getOrderedVectorsInNvicInit();
				if (!interrupts.isEmpty()) {
					List<NvicStruct> nvicInitServices = new ArrayList<>();
					for (NvicVector vector : interrupts) {
						NvicStruct nvicServ = new NvicStruct();
						nvicServ.setVector(vector.getName());
						// Regular vectors are marked LL only when the vector itself does not use
						// HAL.
						if (!vector.isHalUsed() && CodeGenerator.isMCULLSupported())
							nvicServ.setUsedDriver("LL");

						int subPriorityNum = nvic.getInterruptSubPriority(vector.getName());
						nvicServ.setSubPriority(new Integer(subPriorityNum).toString());
						int interruptPremptionPriority = vector.getInterruptPreemptionPriority();
						nvicServ.setPreemptionPriority(new Integer(interruptPremptionPriority).toString());
						nvicServ.setSystemHandler((vector.isSystemHandler()) + "");
						nvicServ.setCodeInMspInit(!vector.isCodeOutsideMspInit()); // CodeInMspInit = !
																					// outsideMspInit
						nvicInitServices.add(nvicServ);
					}
					inputs.put("vectors", nvicInitServices);
				}

			}
		}
		if (null != commonClockConfigs) {
			inputs.put("commonClockConfig", commonClockConfigs);
		}

		List<String> listOfIpToRemove = new ArrayList<>();
		// Drop every IP other than gpio that has no instances, or whose instances are all used by
		// BSP bus IO or BSP common drivers. Names are collected first and removed afterwards, so
		// ipNames is not changed while it is being iterated.
		for (String ipName : ipNames) {
			List<IP> instanceList = CodeGenerator.getIPInstances(ipName);
			boolean ipToRemove = false;
			if (!ipName.equals("gpio")) {
				if (instanceList.isEmpty()) {
					ipToRemove = true;
					listOfIpToRemove.add(ipName);
				} else {
					ipToRemove = true;
					for (IP ip : instanceList) {
						if (!CodeGenerator.getListOfIpsUsedByBspBusIODriver().contains(ip.getInstanceName())
								&& !CodeGenerator.getListOfIpsUsedByBspCommonDriver().contains(ip.getInstanceName())) {
							ipToRemove = false;
						}
					}
					if (ipToRemove)
						listOfIpToRemove.add(ipName);
				}

			}
		}
		for (String ipTorm : listOfIpToRemove) {
			ipNames.remove(ipTorm);
		}
		if (!CodeGenerator.isHalCompliantMode()) {
			List<String> ipUsedByMW = CodeGenerator.getListOfIpsUsedByMW();

			IP fmc = mcu.getIP("FMC");
			IP fsmc = mcu.getIP("FSMC");

			if (fmc != null && CodeGenerator.getListOfUsedIP(contextName).contains(fmc.getName()) && fmc.isUsed()
					&& fmc.hasParametersInContext() && !ipUsedByMW.contains("FMC")) {
				ipNames.add(fmc.getName());
			}

			if (fsmc != null && fsmc.isUsed() && CodeGenerator.getListOfUsedIP(contextName).contains(fsmc.getName())
					&& fsmc.hasParametersInContext() && !ipUsedByMW.contains("FSMC"))
				ipNames.add(fsmc.getName());

			inputs.put("ips", ipNames);

			List<String> mwIpList = new ArrayList<>();

			// Iterate over a copy, because third-party entries are removed from ipNames inside the
			// loop.
			List<String> currentIpList = new ArrayList<>();
			currentIpList.addAll(ipNames);

			// Third-party software is replaced by its app file name, and the names are appended
			// after all other IPs. They are added only when the component is generated, has a
			// template and has an applicative component.
			for (String ip : currentIpList) {
				IP myIp = mcu.getIP(ip);
				if (myIp instanceof ThirdPartySw) {
					ipNames.remove(ip);
					if (((ThirdPartySw) myIp).isGenerated() && ((ThirdPartySw) myIp).hasTemplate()
							&& ((ThirdPartySw) myIp).hasAnApplicativeComponent()) {

						String swIp = ip.replaceAll("\\.", "_");

						ThirdPartySw sw = (ThirdPartySw) myIp;
						swIp = sw.getAppFileName();
						mwIpList.add(swIp);
					}

				}
			}
			ipNames.addAll(mwIpList);

			inputs.put("ips", ipNames);
		} else {
			// In HAL compliant mode, "ips" holds only middleware names with dots turned into
			// underscores and the app file names of generated third-party components. Plain IPs
			// are not passed on.
			List<String> mwIpList = new ArrayList<>();

			for (String ip : ipNames) {
				IP myIp = mcu.getIpByName(ip);

				if (myIp == null)
					log.warn("IP not found : " + ip);

				if (myIp instanceof ThirdPartySw) {

					if (((ThirdPartySw) myIp).isGenerated() && ((ThirdPartySw) myIp).hasTemplate()
							&& ((ThirdPartySw) myIp).hasAnApplicativeComponent()) {
						ip = ip.replaceAll("\\.", "_");

						ThirdPartySw sw = (ThirdPartySw) myIp;
						ip = sw.getAppFileName();
						mwIpList.add(ip);
					}

				} else if (myIp instanceof Middleware) {
					ip = ip.replaceAll("\\.", "_");
					mwIpList.add(ip);
				}
			}
			inputs.put("ips", mwIpList);
		}
		if (mcu.isHALSupported()) {
			// A family "STM32F4" gives "stm32f4xx_hal_conf.h".
			vars.add(new Variable("halConfFile", mcu.getFamily().toLowerCase() + "xx_hal_conf.h"));
		}

		templateCName = DbFinder.getFilePathLinkedToMcu(templateCName);
		CodeInput inputC = new CodeInput(inputs, templateCName, outputCFile, vars);

		templateHName = DbFinder.getFilePathLinkedToMcu(templateHName);

		CodeInput inputH = new CodeInput(inputs, templateHName, outputHFile, vars);

		templateMXConstant = DbFinder.getFilePathLinkedToMcu(templateMXConstant);

		// A static library gets only main.c. Otherwise exactly one header input comes first:
		// main.h when the mxconstant template exists, or else the main.h template rendered into
		// mxconstants.h.
		if (!CodeGenerator.isStaticLibrary()) {
			if (new File(templateMXConstant).exists()) {
				CodeInput inputMXConstant = new CodeInput(inputs, templateMXConstant, outputMXConstanteFile, vars);

				result.add(inputH);

			} else {
				CodeInput inputMXConstant = new CodeInput(inputs, templateHName, outputMXConstanteFile, vars);
				result.add(inputMXConstant);
			}
		}

		result.add(inputC);

		return result;
	}
}
