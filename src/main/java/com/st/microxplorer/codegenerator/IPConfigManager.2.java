package com.st.microxplorer.codegenerator;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.DMAMuxService;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.MDMARequest;
import com.st.microxplorer.mcu.MDMARequestSet;
import com.st.microxplorer.mcu.MDMAService;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.UserDMARequest;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class IPConfigManager {

	/* Logger */
	final static Logger log = Logger.getLogger(IPConfigManager.class.getName());

	/**
	 * method to return the device tree define mapping of an IP, cached per IP instance
	 *
	 * @return the mapping, or null if no mapping file exists
	 */
	public static HALvsLL getRCCDTMappingDefines(IP targetIP) {
		String ipName = targetIP.getName();
		// The cache key uses the instance name, but the file path uses the IP name, so every
		// instance of one IP loads and caches the same file separately. A missing file is never
		// cached, so each call checks the disk again.
		if (CodeGenerator.getDefineMappingCache().get("DeviceTree" + targetIP.getInstanceName()) != null) {
			return (HALvsLL) CodeGenerator.getDefineMappingCache().get("DeviceTree" + targetIP.getInstanceName());
		} else {
			String filePath = "";
			// Older databases keep the mapping in DTConfig. Newer ones keep it in llConfig, with a
			// family suffix: IP "RCC" with family "F" gives "llConfig/RCC-Fxx_DT_DefMapping.xml".
			if (CodeGenerator.isDBversionOlderThan("DB.5.0.40")) {
				filePath = CodeGenerator.getCodeGendbPath() + "mcu/config/DTConfig/" + ipName + "DT_DefMapping.xml";
			} else {
				filePath = CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + ipName + "-"
						+ MxSystem.getMxMcu().getFamily() + "xx_DT_DefMapping.xml";
			}
			File mappingFile = new File(filePath);
			if (mappingFile.exists()) {
				HALvsLL result = ApiDbHALvsLL.loadHALvsLL(filePath);
				CodeGenerator.getDefineMappingCache().put("DeviceTree" + targetIP.getInstanceName(), result);
				return result;
			} else {
				return null;
			}
		}
	}

	/**
	 * Method to create GPIO configuration data
	 *
	 * @return the code inputs, or null if no pinout configuration is available
	 * @throws DbException
	 */
	static List<CodeInput> getPinoutConfig(String gpioName, Context context) throws DbException {
		/* to contain GPIO configuration data */
		List<PinoutConfigModel> pinoutConfigData = new ArrayList<PinoutConfigModel>();
		/* represent the code inputs */
		List<CodeInput> result = new ArrayList<CodeInput>();
		/* Create and set GPIO base configuration model */
		String driver = CodeGenerator.getDriverToBeUsed("GPIO");
		List<ConfigModel> pinsConfigList = getPinoutConfigModelList("Init", driver, context);
		if (pinsConfigList != null) {
			/* used to retrieve includes per IP */
			List<String> includeFiles = new ArrayList<String>();
			if (CodeGenerator.configCache.getIpIncludes() != null
					&& CodeGenerator.configCache.getIpIncludes().get("GPIO") != null) {
				Map<String, List<String>> all_includes = CodeGenerator.configCache.getIpIncludes();
				if (all_includes != null && all_includes.get("GPIO") != null) {
					for (String include : all_includes.get("GPIO")) {
						includeFiles.add(include);
					}
				}
			}
			File mainhFile = new File(CodeGenerator.getCodeGendbPath() + "templates/mxconstant.ftl");
			PinoutConfigModel datasGPIO = getPinoutConfigModelForIP("GPIO", "Init", "", context);
			if (datasGPIO != null) {
				// Variables are sorted by name so the generated code keeps the same order between
				// runs.
				Collections.sort(datasGPIO.getVariables(), new Comparator<Variable>() {
					@Override
					public int compare(final Variable object1, final Variable object2) {
						return object1.getName().compareTo(object2.getName());
					}
				});
				pinoutConfigData.add(datasGPIO);
			}
			if (log.isDebugEnabled()) {
				log.debug("Create Pinout Configuration data --> END <--");
			}
			/* handle MCUs without HAL support */
			if (!MxSystem.getMxMcu().isHALSupported()) {
				List<IP> ips = MxSystem.getMxMcu().getInUseIPs();
				for (IP ip : ips) {
					PinoutConfigModel datasIP;
					// These IPs take their data from the "gpio" model, renamed below to the IP's
					// own name.
					if (ip.getName().equals("IRTIM") || ip.getName().startsWith("SYS") || ip.getName().equals("RCC")
							|| ip.getName().equals("VREFBUF")) {
						datasIP = getPinoutConfigModelForIP("gpio", "Init", "", context);
					} else {
						datasIP = getPinoutConfigModelForIP(ip.getInstanceName(), "Init", "", context);
					}
					if (datasIP != null) {
						datasIP.setIpName(ip.getName());
						Collections.sort(datasIP.getVariables(), new Comparator<Variable>() {
							@Override
							public int compare(final Variable object1, final Variable object2) {
								return object1.getName().compareTo(object2.getName());
							}
						});
						pinoutConfigData.add(datasIP);
					}
				}
			}
			List<String> clockEnableMacros = new ArrayList<String>();
			Iterator<ConfigModel> configIt = pinsConfigList.iterator();
			while (configIt.hasNext()) {
				// Every pin config model is expected to carry a "clock" list. Duplicates are
				// dropped, and first-seen order is kept.
				List<String> clkmacros = (List) configIt.next().getInitServices().get("clock");
				for (String macro : clkmacros) {
					if (!clockEnableMacros.contains(macro)) {
						clockEnableMacros.add(macro);
					}
				}
			}
			Map<String, List> inputs = new HashMap<String, List>();
			inputs.put("datas", pinoutConfigData);
			inputs.put("includes", includeFiles);
			inputs.put("clock", clockEnableMacros);
			NVICService nvic = CodeGenerator.getNvicService(context);
			MxSystem.getMxMcu();
			List<NvicStruct> nvicInitServices = new ArrayList<NvicStruct>();
			if (nvic != null) {
				List<String> nvicIRQList = nvic.getEnabledVectorStrings("EXTI");
				List<NvicVector> extiVector = nvic.isExtiUsed();
				nvicIRQList.add("EXTI2_3_IRQn");
				if (extiVector != null) {
					for (NvicVector vector : extiVector) {
						NvicStruct nvicServ = new NvicStruct();
						nvicServ.setVector(vector.getName());
						// LL is set only for vectors that HAL does not use; otherwise the driver
						// stays unset.
						if (!vector.isHalUsed() && CodeGenerator.isMCULLSupported()) {
							nvicServ.setUsedDriver("LL");
						}
						int subPriorityNum = nvic.getInterruptSubPriority(vector.getName());
						// Priorities are passed to the templates as strings.
						nvicServ.setSubPriority(new Integer(subPriorityNum).toString());
						int interruptPremptionPriority = vector.getInterruptPreemptionPriority();
						nvicServ.setPreemptionPriority(new Integer(interruptPremptionPriority).toString());
						String interruptGroupPriority = nvic.getParameterValue("PriorityGroup", null);
						nvicServ.setGroup(interruptGroupPriority);
						nvicServ.setCodeInMspInit(!vector.isCodeOutsideMspInit());
						nvicInitServices.add(nvicServ);
					}
				}
				// Init and DeInit share one list. Both are set only when an NVIC service exists.
				inputs.put("InitNvic", nvicInitServices);
				inputs.put("DeInitNvic", nvicInitServices);
			}
			/* if the GPIO driver is LL and the mcu supports LL, the LL includes */
			/* are used and the driver is passed to the templates */
			if (driver.equals("LL") && CodeGenerator.isMCULLSupported()) {
				// This replaces the includes gathered from configCache instead of adding to them,
				// and the result can be null.
				includeFiles = CodeGenerator.llConfigCache.getIpIncludes().get("GPIO");
				/* set driver argument */
				List<String> drivers = new ArrayList<String>();
				drivers.add(driver);
				inputs.put("driver", drivers);
			}
			if (mainhFile.isFile()) {
				if (includeFiles == null) {
					includeFiles = new ArrayList<String>();
				}
				// The list may be the shared list from llConfigCache, so "main.h" is added to a
				// copy. This keeps repeated calls from adding it to the cache again.
				List<String> ls = new ArrayList<String>(includeFiles);
				ls.add("main.h");
				includeFiles = ls;
			}
			inputs.put("includes", includeFiles);
			result.addAll(createGenericCodeInput("gpio", inputs, context));
			return result;
		}
		// Returns null when there is no pin config list, as distinct from an empty result.
		return null;
	}

	/**
	 * Method to create DMA configuration data
	 *
	 * @throws DbException
	 */
	static List<ConfigModel> getDMAConfigModelList(String configType, String driver, String ipName, Context context)
			throws DbException {
		List<ConfigModel> dmaRequestsConfigList = new ArrayList<ConfigModel>();
		Mcu mcu = MxSystem.getMxMcu();
		DMAService dmaService = mcu.getDmaService(ipName);
		// MDMA is handled by getMDMAConfigModelList. Both cases return an empty list, never null.
		if ((dmaService == null) || (dmaService instanceof MDMAService)) {
			return dmaRequestsConfigList;
		}
		String dmaName = dmaService.getInstanceName();
		CodeGenerator.getDriverToBeUsed(dmaName);
		ConfigModel dmaInitConfigs = null;
		// LL configs are used only when LL is requested and the MCU supports it; otherwise HAL
		// configs are used.
		if (driver.equals("LL") && CodeGenerator.isMCULLSupported()) {
			dmaInitConfigs = initLLConfig(dmaName, "IP", dmaService.getConfigFile() + "_Configs.xml");
		} else {
			dmaInitConfigs = initConfig(dmaName, "IP", dmaService.getConfigFile() + "_Configs.xml");
		}
		List<UserDMARequest> userDMARequests = dmaService.getUserRequests();
		if (userDMARequests != null) {
			for (UserDMARequest dmaRequest : userDMARequests) {
				/* TrustZone: only request allowed by the current context */
				RefParameter refParam = dmaRequest.getRequestParameter("Channel_SEC_NSEC");
				// Requests without the Channel_SEC_NSEC parameter, or with any other value, are
				// kept in both contexts. Only NSEC_DISABLE in a secure context and SEC_ENABLE in a
				// non-secure one are skipped.
				if (refParam != null && MxSystem.getMxMcu().getTrustZoneEnable()) {
					String dmaChannelSecure = dmaRequest.getRequestParameterValue("Channel_SEC_NSEC");
					if (("DMA_CHANNEL_NSEC_DISABLE".equals(dmaChannelSecure))
							&& (context.isSecure() == true)) {
						continue;
					} else if (("DMA_CHANNEL_SEC_ENABLE".equals(dmaChannelSecure))
							&& (context.isSecure() == false)) {
						continue;
					}
				}
				/* Create a model for the current DMA request */
				ConfigModel newConfigModel = null;
				// Names replace "/" with "_". For memory-to-memory, request "A/B" with flow "F"
				// gives "A_B_F". Generated requests use the request name alone, and others use
				// peripheral plus request name.
				if (dmaRequest.isMemoryToMemoryTransfer()) {
					newConfigModel = new ConfigModel(dmaName,
							dmaRequest.getRequestName().replace("/", "_") + "_" + dmaRequest.getFlowName());
					newConfigModel.setUsedDriver(driver);
				} else if (dmaRequest.isGeneratedRequest()) {
					newConfigModel = new ConfigModel(dmaName, dmaRequest.getRequestName().replace("/", "_"));
					newConfigModel.setUsedDriver(driver);
				} else {
					newConfigModel = new ConfigModel(dmaName, dmaRequest.getPeripheralName().replace("/", "_"),
							dmaRequest.getRequestName().replace("/", "_"));
					newConfigModel.setUsedDriver(driver);
				}
				dmaRequest.getConfigs();
				/* Set the DMA handle (ex: hdma_adc3) */
				newConfigModel.setDmaHandel(dmaService.getDMAHandle(dmaRequest));
				// The model is added before its configs, so a request whose mode has no configs
				// still appears, with none.
				dmaRequestsConfigList.add(newConfigModel);
				/***
				 * 2: Set configuration used by the current request according to the used mode
				 ***/
				List<String> usedConfigs = dmaService.getRefModeConfigs(dmaRequest.getMode().getInternalName());
				if (usedConfigs != null) {
					Iterator<String> confIt = usedConfigs.iterator();
					while (confIt.hasNext()) {
						String tmp = confIt.next();
						Config config = dmaInitConfigs.getConfig(tmp);
						if (config != null) {
							// The parser must be set before the lib method is resolved and the
							// arguments are updated.
							config.setParser(dmaService.parser);
							config.setLibMethod(config.getLibMethod(dmaService, null, dmaRequest));
							config.updateArguments(dmaService, dmaRequest, null, driver);
							/* update config's method returned type */
							for (LibMethod tmpLM : config.getLibMethod()) {
								// HAL methods are typed HAL. Any other driver marks them as not
								// returning a HAL status.
								if (driver.equals("HAL")) {
									tmpLM.setType("HAL");
								} else {
									tmpLM.setReturnHAL("false");
								}
							}
							newConfigModel.addConfig(config);
						} else {
							log.error("ERROR: the RefConfig " + tmp + " is not available in your config.xml file");
						}
					}
					/* 3: Set dma request Methods */
					if (!newConfigModel.getConfigs().isEmpty()) {
						// Methods are built only from a non-empty config set.
						newConfigModel.setMethods();
					}
				}
			}
			// The module is registered if any user request exists, even when TrustZone filtering
			// skipped all of them.
			if (CodeGenerator.getDriverToBeUsed(dmaName).equals("HAL") && !userDMARequests.isEmpty()) {
				CodeGenerator.addPppUsedModules(dmaName);
			}
		}
		return dmaRequestsConfigList;
	}

	/**
	 * Method to create MDMA configuration data
	 *
	 * @throws DbException
	 */
	static List<ConfigModel> getMDMAConfigModelList(String configType, String driver, String ipName, Context context)
			throws DbException {
		List<ConfigModel> dmaRequestsConfigList = new ArrayList<ConfigModel>();
		Mcu mcu = MxSystem.getMxMcu();
		MDMAService dmaService = mcu.getMdmaService();
		if (dmaService == null) {
			return dmaRequestsConfigList;
		}
		String dmaName = dmaService.getInstanceName();
		ConfigModel dmaInitConfigs = null;
		if (driver.equals("LL") && CodeGenerator.isMCULLSupported()) {
			dmaInitConfigs = initLLConfig(dmaName, "IP", dmaService.getConfigFile() + "_Configs.xml");
		} else {
			dmaInitConfigs = initConfig(dmaName, "IP", dmaService.getConfigFile() + "_Configs.xml");
		}
		List<MDMARequestSet> mdmaRequestSets = dmaService.getMdmaRequestSets();
		if (dmaInitConfigs != null && mdmaRequestSets != null) {
			for (MDMARequestSet mdmaRequestSet : mdmaRequestSets) {
				/*
				 * DualCore: only request associated to peripheral enabled on the current context
				 * are processed
				 */
				boolean validRequest = true;
				// The owning context is taken from the first request of the set, so each set must
				// hold at least one request. The context name must end with that IP's unique
				// context short name: a name ending in "X" matches "X".
				if ((context != null) && (CodeGenerator.isMCUDualCore() == true)) {
					mdmaRequestSet.getPeripheral();
					MDMARequest req = mdmaRequestSet.getRequests().get(0);
					if ((req != null) && (dmaService.getAssociatedIP(req) != null)) {
						String dmaContext = dmaService.getAssociatedIP(req).getContextAllowed()
								.getUniqueContextShortName();
						if (context.getName().endsWith(dmaContext) == false) {
							validRequest = false;
						}
					}
				}
				if (validRequest) {
					/* 0: Set request name as it appears in the initialization code */
					MDMARequestSet updatedRequestSet = mdmaRequestSet.updateRequestSetForCodeGenerator();
					for (MDMARequest mdmaRequest : updatedRequestSet.getRequests()) {
						/* Create a model for the current DMA request */
						ConfigModel newConfigModel = null;
						if (updatedRequestSet.isMdmaRequest()) {
							newConfigModel = new ConfigModel(dmaName, mdmaRequest.getFlowName(),
									mdmaRequest.getFullRequestName());
							newConfigModel.setUsedDriver(driver);
						} else {
							newConfigModel = new ConfigModel(dmaName, updatedRequestSet.getPeripheral(),
									mdmaRequest.getRequestName());
							newConfigModel.setUsedDriver(driver);
						}
						/* Set the DMA handle (ex: hdma_adc3) */
						newConfigModel.setDmaHandel(dmaService.getDMAHandle(mdmaRequest));
						dmaRequestsConfigList.add(newConfigModel);
						/***
						 * 2: Set configuration used by the current request according to the used mode
						 ***/
						List<String> usedConfigs = dmaService.getRefModeConfigs(mdmaRequest.getMode().getInternalName());
						if (usedConfigs != null) {
							Iterator<String> confIt = usedConfigs.iterator();
							while (confIt.hasNext()) {
								String tmp = confIt.next();
								Config config = dmaInitConfigs.getConfig(tmp);
								if (config != null) {
									config.setParser(dmaService.parser);
									config.setLibMethod(config.getLibMethod(dmaService, null, mdmaRequest));
									config.updateArguments(dmaService, mdmaRequest, null, driver);
									/* update config's method returned type */
									for (LibMethod tmpLM : config.getLibMethod()) {
										// Unlike DMA, the method type is left unchanged for HAL.
										if (!driver.equals("HAL")) {
											tmpLM.setReturnHAL("false");
										}
									}
									newConfigModel.addConfig(config);
								} else {
									log.error(
											"ERROR: the RefConfig " + tmp + " is not available in your config.xml file");
								}
							}
							/* 3: Set dma request Methods */
							if (!newConfigModel.getConfigs().isEmpty()) {
								newConfigModel.setMethods();
							}
						}
					}
				}
			}
			// This counts request sets, including those skipped for another core.
			if (CodeGenerator.getDriverToBeUsed(dmaName).equals("HAL") && !mdmaRequestSets.isEmpty()) {
				CodeGenerator.addPppUsedModules(dmaName);
			}
		}
		return dmaRequestsConfigList;
	}

	/**
	 * Method to create DMA configuration models per DMA request used by an IP
	 *
	 * @param ipName
	 * @return a list contains DMA requests used by an IP
	 */
	public static List<ConfigModel> getDMAConfigModelForIP(String ipName, Context context) {
		List<ConfigModel> result = null;
		List<ConfigModel> allDmaRequestsConfigModel = null;
		IP targetIP = MxSystem.getMxMcu().getIP(ipName);
		try {
			// targetIP must exist, since its instance name picks the driver.
			allDmaRequestsConfigModel = getDMAConfigModelList("Init", CodeGenerator.getDriverToBeUsed(
					targetIP.getInstanceName()),
					ipName, context);
		} catch (DbException ex) {
			log.fatal("Exception caught", ex);
		}
		if (allDmaRequestsConfigModel != null) {
			for (ConfigModel requestConfigModel : allDmaRequestsConfigModel) {
				// For DMA or BDMA, only MEMTOMEM or GENERATOR models are kept. Each must either
				// contain ipName in its instance name or belong to a DMA/BDMA IP. For any other
				// IP, only an exact instance-name match is kept.
				if ((ipName.equals("DMA") || ipName.startsWith("BDMA"))
						&& (requestConfigModel.getInstanceName().contains(ipName)
								|| (requestConfigModel.getIpName().equals("DMA")
										|| requestConfigModel.getIpName().startsWith("BDMA")))
								&& (requestConfigModel.getInstanceName().contains("MEMTOMEM")
										|| requestConfigModel.getInstanceName().contains("GENERATOR"))) {
					if (result == null) {
						result = new ArrayList<ConfigModel>();
					}
					NVICService nvic = CodeGenerator.getNvicService(context);
					List<UserDMARequest> dmaReqs = MxSystem.getMxMcu().getDmaService(ipName)
							.getUserMemoryToMemoryRequests();
					dmaReqs.addAll(MxSystem.getMxMcu().getDmaService(ipName).getGeneratedRequests());
					if (CodeGenerator.getDriverToBeUsed(requestConfigModel.getSafeInstanceName()).equals("HAL")) {
						// The handle is keyed by ipName plus the request name, or the instance
						// name when there is none. For ipName "DMA" and request "M2M_X": key
						// "DMA_M2M_X", handle "hdma_m2m_x".
						if (!requestConfigModel.getDmaRequestName().equals("")) {
							CodeGenerator.addIphandler(ipName + "_" + requestConfigModel.getDmaRequestName(),
									"hdma_" + requestConfigModel.getDmaRequestName().toLowerCase(),
									"DMA_HandleTypeDef");
						} else {
							CodeGenerator.addIphandler(ipName + "_" + requestConfigModel.getInstanceName(),
									"hdma_" + requestConfigModel.getInstanceName().toLowerCase(), "DMA_HandleTypeDef");
						}
					}
					for (UserDMARequest req : dmaReqs) {
						NvicVector nvicVector = nvic.getVectorFromFlow(req);
						if (nvicVector != null) {
							nvicVector.getHalHandler();
						}
						NvicVector dmamuxVector = null;
						// The DMAMUX vector is looked up only when the request's own vector does
						// not generate its IRQ handler.
						if ((req.isEnabled()) && (nvicVector != null) && (nvicVector.getEnable())
								&& (!nvicVector.isIrqHandlerGenerated()
										&& (targetIP instanceof DMAMuxService))) {
							dmamuxVector = nvic.getDmamuxVector(ipName);
						}
						// Every memory-to-memory and generated request of the service is tested,
						// not only this model's request. One enabled vector with a generated
						// handler, its own or the DMAMUX one, marks this model's handlers as using
						// NVIC.
						if ((req.isEnabled()) && (nvicVector != null) && (nvicVector.getEnable())
								&& (nvicVector.isIrqHandlerGenerated()
										|| ((dmamuxVector != null) && dmamuxVector.isIrqHandlerGenerated()))) {
							List<IpHandler> ipHList = null;
							if (!requestConfigModel.getDmaRequestName().equals("")) {
								ipHList = CodeGenerator
										.getIpHandler(ipName + "_" + requestConfigModel.getDmaRequestName());
							} else {
								ipHList = CodeGenerator
										.getIpHandler(ipName + "_" + requestConfigModel.getInstanceName());
							}
							if (ipHList != null) {
								for (IpHandler ipH : ipHList) {
									ipH.setUseNvic(true);
									// A context is required here.
									ipH.setContextName(context.getName());
								}
							}
						}
					}
					result.add(requestConfigModel);
				} else if (!ipName.equals("DMA") && !ipName.startsWith("BDMA")) {
					if (requestConfigModel.getInstanceName().equals(ipName)) {
						if (result == null) {
							result = new ArrayList<ConfigModel>();
						}
						result.add(requestConfigModel);
					}
				}
			}
		}
		// Returns null, not an empty list, when no model matches.
		return result;
	}

	/**
	 * Method to create MDMA configuration models per MDMA request used by an IP
	 *
	 * @param ipName
	 * @return a list contains MDMA requests used by an IP
	 */
	public static List<ConfigModel> getMDMAConfigModelForIP(String ipName, Context context) {
		List<ConfigModel> result = null;
		List<ConfigModel> allDmaRequestsConfigModel = null;
		IP targetIP = MxSystem.getMxMcu().getIP(ipName);
		try {
			// Here the driver is chosen by IP name, not instance name.
			allDmaRequestsConfigModel = getMDMAConfigModelList("Init", CodeGenerator.getDriverToBeUsed(targetIP
					.getName()),
					ipName, context);
		} catch (DbException ex) {
			log.fatal("Exception caught", ex);
		}
		if (allDmaRequestsConfigModel != null) {
			String currentMdmaChannel = "";
			boolean firstRequestOnChannel = false;
			for (ConfigModel requestConfigModel : allDmaRequestsConfigModel) {
				if (ipName.equals("MDMA")
						&& (requestConfigModel.getInstanceName().contains("MDMA"))) {
					/* test if MDMA Channel has changed */
					if (!requestConfigModel.getInstanceName().equals(currentMdmaChannel)) {
						currentMdmaChannel = requestConfigModel.getInstanceName();
						firstRequestOnChannel = true;
					} else {
						firstRequestOnChannel = false;
					}
					if (result == null) {
						result = new ArrayList<ConfigModel>();
					}
					if ((firstRequestOnChannel) && (CodeGenerator.getDriverToBeUsed(requestConfigModel.getIpName())
							.equals("HAL"))) {
						if (!requestConfigModel.getDmaRequestName().equals("")) {
							CodeGenerator.addIphandler(ipName + "_" + requestConfigModel.getDmaRequestName(),
									"hmdma_" + requestConfigModel.getDmaRequestName().toLowerCase(),
									"MDMA_HandleTypeDef");
						} else {
							CodeGenerator.addIphandler(ipName + "_" + requestConfigModel.getInstanceName(),
									"hmdma_" + requestConfigModel.getInstanceName().toLowerCase(), "MDMA_HandleTypeDef");
						}
					}
					NVICService nvic = CodeGenerator.getNvicService(context);
					// One MDMA vector governs the handlers of every request.
					NvicVector nvicVector = nvic.getMdmaVector();
					if ((nvicVector != null) && (nvicVector.getEnable()) && (nvicVector.isIrqHandlerGenerated())) {
						List<IpHandler> ipHList = null;
						if (!requestConfigModel.getDmaRequestName().equals("")) {
							ipHList = CodeGenerator.getIpHandler(ipName + "_" + requestConfigModel.getDmaRequestName());
						} else {
							ipHList = CodeGenerator.getIpHandler(ipName + "_" + requestConfigModel.getInstanceName());
						}
						if (ipHList != null) {
							for (IpHandler ipH : ipHList) {
								ipH.setUseNvic(true);
								ipH.setContextName(context.getName());
							}
						}

					}
					result.add(requestConfigModel);
				} else if (!ipName.equals("MDMA")) {
					if (requestConfigModel.getInstanceName().equals(ipName)) {
						if (result == null) {
							result = new ArrayList<ConfigModel>();
						}
						result.add(requestConfigModel);
					}
				}
			}
		}
		// Returns null, not an empty list, when no model matches.
		return result;
	}

	/**
	 * Method to create IP part code inputs
	 *
	 * @return LIST of code inputs
	 * @throws DbException
	 */
	static List<CodeInput> getIPCodeInputs(Context context) throws DbException {
		List<CodeInput> result = new ArrayList<CodeInput>();
		List<IP> peripheralsData = MxSystem.getMxMcu().getInUseIPs();
		Iterator<IP> periphIt = peripheralsData.iterator();
		while (periphIt.hasNext()) {
			IP periph = periphIt.next();
			List<ConfigModel> codeInputList = new ArrayList<ConfigModel>();
			codeInputList.add(new ConfigModel(periph, "IP"));
			Map<String, List> inputs = new HashMap<String, List>();
			inputs.put("datas", codeInputList);
			// Each in-use IP gets its own code input, keyed by its name, holding one "IP" model.
			result.addAll(createGenericCodeInput(periph.getName().toString(), inputs, context));
		}
		return result;
	}

}
