package com.st.microxplorer.codegenerator;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.UserDMARequest;
import com.st.microxplorer.mxsystem.MxSystem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class manages the IP configuration. It is responsible for preparing the
 * configuration data for further processing.
 */
public class IPConfigManager {
	static final Logger log = Logger.getLogger(IPConfigManager.class.getName());
	
	/**
	 * Gathers every instance model built by any call, across all IP names. It is never cleared
	 * here, so it grows with each uncached call.
	 */
	private static List<ConfigModel> ipInstancesConfigModelList = null;

	/**
	 * While this is true, instances used by middleware are not flagged with isMWUsed.
	 */
	private static boolean bUseGetHandle = false;
	
	/**
	 * key = ipName, value = config model list
	 */
	public static Map<String, List<ConfigModel>> ipConfigModelCache = new HashMap<>();
	
	/**
	 * Prepare the IP configuration models for all instances in the context.
	 * @param ipName the name of the IP.
	 * @param context the context in which the IP instance is used.
	 * @return the list of ConfigModel objects for each IP instance.
	 * @throws DbException
	 */	
	public static List<ConfigModel> getIPConfigModelsList(String ipName, Context context) throws DbException {
		// The cache key is only the IP name, so a later call with another context gets the models
		// built for the first context. A cached empty result is rebuilt, because only a non-null
		// entry counts as a hit.
		if(ipConfigModelCache.get(ipName) != null) {
			return ipConfigModelCache.get(ipName);
		}
		List<ConfigModel> result = null;

		List<IP> instances = CodeGenerator.getIPInstances(ipName, context);

		MxSystem.getMxMcu().getNVICServiceList();
		NVICService nvic = CodeGenerator.getNvicService(context);
		
		// A null instance list yields null, not an empty list, and nothing is cached for it.
		if (instances == null) {
			return null;
		}

		for (Iterator<IP> instanceIt = instances.iterator(); instanceIt.hasNext();) {
			IP instance = instanceIt.next();

			ConfigModel instanceData = null;
			
			String usedDriver="HAL";
			usedDriver = CodeGenerator.getDriverToBeUsed(instance.getInstanceName());

			instanceData = new ConfigModel(instance.getName(), instance.getInstanceName());
			instanceData.setCore(context.getCoreName());
			instanceData.setUsedDriver(usedDriver);
			
			List<String> globalDmaHandlers = new ArrayList<>();
				
			if (CodeGenerator.getListOfIpsUsedByMW().contains(instance.getInstanceName()) && !bUseGetHandle) {
				instanceData.setIsMWUsed("true");
			}
			if (CodeGenerator.getListOfIpsUsedByBSP().contains(instance.getInstanceName()) ) {
				instanceData.setIsBSPUsed("true");
			}
			if (CodeGenerator.computeListOfIpsUsedByBspBusIODriver().contains(instance.getInstanceName())
				|| CodeGenerator.computeListOfIpsUsedByBspCommonDriver().contains(instance.getInstanceName())) {
				instanceData.setIsBusDriverUSed("true");
			}

			List<Mode> usedModes = new ArrayList<>();
			
			// Turns the core name into the name of the core IP, for example "ARM Cortex-M4"
			// becomes "ARM CORTEX-M4" and then "CORTEX_M4". That IP takes all of its modes, ADC
			// and SDADC take adcUsedModes, and every other IP takes its set modes.
			String cortx = context.getCoreName().toUpperCase().replace("ARM CORTEX-","CORTEX_");
			if (ipName.equals("ADC") || ipName.equals("SDADC") ||ipName.equals( cortx)){
				if (ipName.equals( cortx)) {
					usedModes = instance.getAllModesSet();
				} else {
					usedModes = adcUsedModes(instance);
				}
			} else {
				usedModes = instance.getModesSet();
			}

			// Insertion order keeps configs in mode order. A repeated mode id replaces the earlier
			// list but keeps the first position.
			Map<String, List<String>> usedConfigsVsModeId = new LinkedHashMap<>();
			String halMode = ("");
			List <String> halModeList = new ArrayList<>();
			for (Iterator<Mode> modeIt = usedModes.iterator(); modeIt.hasNext();) {
				Mode modeTmp = modeIt.next();
				
				if (MxSystem.getMxMcu().getFamily().equals("STM32F3") && modeTmp.getName().equals("ADCs_Common_Settings") &&
						(instance.getInstanceName().equals("ADC2") || instance.getInstanceName().equals("ADC4"))) {
					continue;	// don't use the MODE ADCs_Common_Settings for ADC2 and ADC4 on STM32F3 series
				}
								
				if (modeTmp.getExactId() != null)
					usedConfigsVsModeId.put(modeTmp.getExactId(), instance.getRefModeConfigs(modeTmp.getInternalName()));
				else
					usedConfigsVsModeId.put(modeTmp.getId(), instance.getRefModeConfigs(modeTmp.getInternalName()));

				// halModeList collects every non-empty HAL mode. halMode ends up holding the last
				// one, unless the first mode overrides it below.
				if (!instance.getHalMode(modeTmp.getInternalName()).isEmpty()) {
					halMode = instance.getHalMode(modeTmp.getInternalName());
					halModeList.add(halMode);
				}
			}

			// The first used mode's HAL mode wins over the value left by the loop when it is
			// non-empty.
			if (!usedModes.isEmpty()) {
				Mode modeTmp = usedModes.get(0);

				if (!instance.getHalMode(modeTmp.getInternalName()).isEmpty()) {
					halMode = instance.getHalMode(modeTmp.getInternalName());
				}
			}

			// With no HAL mode, the mode is taken from the IP name: the part before the first "_",
			// with trailing digits removed one at a time. For example "USART2_X" becomes "USART2"
			// and then "USART", and "ADC12" becomes "ADC".
			if (halMode.equals("")) {
				halMode = instance.getName();
				String[] strtab = halMode.split("_");
				if (strtab.length != 0) {
					halMode = strtab[0];
				}
				while (halMode.matches(".*\\d++")) {
					halMode = halMode.substring(0, halMode.length() - 1);
				}
			}

			if (halMode.equals("")) {
				halMode = instance.getName();
				String[] strtab = halMode.split("_");
				if (strtab.length != 0) {
					halMode = strtab[0];
				}
				while (halMode.matches(".*\\d++")) {
					halMode = halMode.substring(0, halMode.length() - 1);
				}
			}

			ConfigModel ipAllConfigs;

			// An explicit config file gets "_Configs.xml" appended unless it already contains it.
			// Otherwise HAL loads "<halMode>-<family>xx_Configs.xml", for example
			// "UART-STM32F4xx_Configs.xml", and LL uses the IP name in place of halMode.
			if ((instance.getConfigFile() != null) && (!instance.getConfigFile().isEmpty())) {
				String configFile = instance.getConfigFile();
				if (!configFile.contains("_Configs.xml"))
					configFile = configFile + "_Configs.xml";
				if (usedDriver.equals("HAL")) {
					ipAllConfigs = initConfig(instance.getName(), "IP", configFile);
				} else {
					ipAllConfigs = initLLConfig(instance.getName(), "IP", configFile);
				}
			} else {
				if (usedDriver.equals("HAL")) {
					ipAllConfigs = initConfig(halMode, "IP", halMode + "-" + MxSystem.getMxMcu().getFamily() + "xx" + "_Configs.xml");
				} else {
					ipAllConfigs = initLLConfig(instance.getName(), "IP", instance.getName() + "-" + MxSystem.getMxMcu().getFamily() + "xx" + "_Configs.xml");
				}
			}

			int i = 0;
			if (!usedConfigsVsModeId.isEmpty()) {
				for (String modeId : usedConfigsVsModeId.keySet()) {
					if (!usedConfigsVsModeId.get(modeId).isEmpty()) {
						for (String tmp : usedConfigsVsModeId.get(modeId)) {

							// When no config file could be loaded, every referenced config is
							// skipped and nothing is logged.
							if (ipAllConfigs != null) {
								Config config = null;

								config = ipAllConfigs.getConfig(tmp);

								if (config != null) {
									config.setParser(instance.parser);
									config.setLibMethod(config.getLibMethod(instance, modeId, null));
									config.updateArguments(instance, null, modeId);
									
									instanceData.addConfig(config);

									// Middleware instances never receive ref config files.
									// Argument values are copied from the instance parameters at
									// this point.
									if (!(instance instanceof Middleware)) {
										if ((config.getConfigFileList() != null) && (!config.getConfigFileList().isEmpty())) {
											List<String> configFiles = config.getConfigFileList();
											for (String configF : configFiles) {
												List<RefConfigFile> refconfigFiles = ipAllConfigs.getRefConfigFile(configF);
												for (RefConfigFile refconfigFile : refconfigFiles) {
													if (refconfigFile != null) {
														List<Argument> argumentList = refconfigFile.getArguments();
														if (!argumentList.isEmpty()) {
															for (Argument arg : argumentList) {
																RefParameter refParam = instance.getRefParameter(arg.getParameterName());

																// Get the value of the parameter of the
																// ConfigFile arguments
																arg.setArgumentValue(instance.getParameterValue(refParam));
															}
														}
														instanceData.addRefConfigFiles(refconfigFile);
													} else {
														log.warn("WARNING: ConfigFile " + configF + " Not found");
													}
												}
											}
										}
									}

								} else {
									log.error("ERROR: the RefConfig " + tmp + " is not available in your config.xml file");
								}
							}

							i++;
						}
					}
				}
				// Post-processing runs only when at least one config was added. Factorizing
				// applies to HAL or TAMP* IPs, and sorting applies to HAL or TIM* IPs.
				if (!instanceData.getConfigs().isEmpty() || instanceData.getConfigs().size() > 0) {
					// set methods to the config model
					instanceData.setMethods();
					if (usedDriver.equals("HAL") || instance.getName().startsWith("TAMP")) {
						// factorize libMethod of the instance
						instanceData.factorizeLibMethod(instance.getInstanceName());
						// factorize similar configuration models
						instanceData.factorizeConfigs();
					}
					if (usedDriver.equals("HAL") || instance.getName().startsWith("TIM")) {
						// sort Configs
						instanceData.sortConfigs();
					}
				}
			}

			// Only HAL instances register used modules. TIM* instances also register the generic
			// "TIM" module.
			if (CodeGenerator.getDriverToBeUsed(instance.getInstanceName()).equals("HAL")) {
				CodeGenerator.addPppUsedModules(halMode);
				if (!halModeList.isEmpty())
					CodeGenerator.addPppUsedModulesList(halModeList);
			}

			if (CodeGenerator.getDriverToBeUsed(instance.getInstanceName()).equals("HAL") && instance.getName().startsWith("TIM")) {
				CodeGenerator.addPppUsedModules("TIM");
			}

			instanceData.setHalMode(halMode);

			// Initialize clock init service list
			List<String> portClocks = getClkEnaleFucnt(instance.getInstanceName(), instance.getInstanceName(), "IP", halMode, null);
			// Clock macros are joined with ";", so ["A","B"] gives "A;B". An empty list adds no
			// clock service.
			String cloclMAcros = "";
			for (String clk : portClocks) {
				if (cloclMAcros.equals("")){
					cloclMAcros = clk;
				} else {
					cloclMAcros = cloclMAcros + ";" + clk;
				}
			}
			if (!cloclMAcros.isEmpty()) {
				instanceData.addInitService("clock", cloclMAcros);
			}

			// special case for USB
			if (instance.getInstanceName().equals("USB_OTG_HS") && instance.parser.checkCondition("STM32F7x3")) {
				// The PHY clock macro goes first. An empty clock list yields the PHY macro alone.
				String clockList = instance.getClockEnableMode();
				if (clockList.isEmpty())
					clockList = clockList + "__HAL_RCC_OTGPHYC_CLK_ENABLE";
				else
					clockList = "__HAL_RCC_OTGPHYC_CLK_ENABLE; "+clockList;
				instanceData.addInitService("clock", clockList);
			}

			// Initialize GPIO init service
			PinoutConfigModel pinoutConfig = null;
			// SAI has two blocks, A and B, each with its own GPIO service (gpioA/gpioB) instead of
			// a single "gpio" one.
			if (!instance.getName().startsWith("SAI")) {
				pinoutConfig = getPinoutConfigModelForIP(instance.getInstanceName(), "Init", "", context);

				if (pinoutConfig != null && !pinoutConfig.getMethods().isEmpty()) {
					instanceData.addInitService("gpio", pinoutConfig);
				}

				// Initialize GPIOPIN output init service
				PinoutConfigModel pinoutConfigForOut = getPinoutConfigModelForIP(instance.getInstanceName(), "Init", "Output", context);

				if (pinoutConfigForOut != null && !pinoutConfigForOut.getMethods().isEmpty()) {
					instanceData.addInitService("gpioOut", pinoutConfigForOut);
				}
			} else { // special case for SAI
				String inst = instance.getInstanceName();
				pinoutConfig = getPinoutConfigModelForSAI(inst + "_A", "Init", context);

				if (pinoutConfig != null && !pinoutConfig.getMethods().isEmpty()) {
					instanceData.addInitService("gpioA", pinoutConfig);
				}

				pinoutConfig = getPinoutConfigModelForSAI(inst + "_B", "Init", context);

				if (pinoutConfig != null && !pinoutConfig.getMethods().isEmpty()) {
					instanceData.addInitService("gpioB", pinoutConfig);
				}
			}

			// Initialize the DMA service
			List<ConfigModel> ipDmaConfigModels = getDMAConfigModelForIP(instance.getInstanceName(), context);
			// A null list adds no DMA service, while an empty list still adds an empty "dma"
			// entry.
			if (ipDmaConfigModels != null) {
				instanceData.addInitService("dma", ipDmaConfigModels);

				if (!ipDmaConfigModels.isEmpty()) {
					for (ConfigModel dmaConf : ipDmaConfigModels) {
						for (LibMethod method : dmaConf.getMethods()) {
							if (method.getStatus().equals("OK") && method.getArguments() != null && !method.getArguments().isEmpty()) {
								for (Argument arg : method.getArguments()) {
									if (arg.getGenericType().equals("struct") && arg.getContext().equals("global")) {
										// Register the global DMA handle

										if (!dmaConf.getDmaRequestName().equals("")) {
											// The handle name joins the argument name and the
											// lower-cased request name. For example type
											// "DMA_HandleTypeDef", name "hdma" and request
											// "USART1_RX" give "DMA_HandleTypeDef hdma_usart1_rx",
											// registered under "DMA_USART1_RX". The instance name
											// is used when the request name is empty.
											String dmaHandle = arg.getTypeName() + " " + arg.getName() + "_" + dmaConf.getDmaRequestName().toLowerCase();
											// The list holds each handle declaration once, even
											// when several methods or configs share it.
											if (!globalDmaHandlers.contains(dmaHandle)) {
												globalDmaHandlers.add(dmaHandle);
											}
											CodeGenerator.addIphandler("DMA_"+dmaConf.getDmaRequestName(),arg.getName() + "_" + dmaConf.getDmaRequestName().toLowerCase(),arg.getTypeName());
										} else {
											String dmaHandle = arg.getTypeName() + " " + arg.getName() + "_" + dmaConf.getInstanceName().toLowerCase();
											if (!globalDmaHandlers.contains(dmaHandle)) {
												globalDmaHandlers.add(dmaHandle);
											}
											CodeGenerator.addIphandler("DMA_"+dmaConf.getInstanceName(),arg.getName() + "_" + dmaConf.getInstanceName().toLowerCase(),arg.getTypeName());
										}

										DMAService dma = MxSystem.getMxMcu().getDmaService(dmaConf.getInstanceName());
										List<UserDMARequest> dmaReqs = dma.getUserPeripheralRequests(dmaConf.getInstanceName());
										for (UserDMARequest req : dmaReqs) {
											// "/" in request names becomes "_" so they compare
											// equal to the config's request name.
											String requestName = req.getRequestName().replaceAll("/", "_");

											if (dmaConf.getDmaRequestName().equals(requestName)) {
												NvicVector v = null;
												NvicVector dmamuxVector = null;
												// The DMAMUX vector is looked up only when the
												// request's own vector is enabled but has no
												// generated handler.
												if (nvic != null) {
													v = nvic.getVectorFromFlow(req);
													if (req.isEnabled() && v != null && v.getEnable() && !v.isIrqHandlerGenerated()) {
														dmamuxVector = nvic.getDmamuxVector(dmaConf.getIpName());
													}
												}
												// Handlers are marked as NVIC-driven only for an
												// enabled request on an enabled vector whose
												// handler, or the DMAMUX vector's handler, is
												// generated.
												if (req.isEnabled() && v != null && v.getEnable()
														&& (v.isIrqHandlerGenerated() || (dmamuxVector != null && dmamuxVector.isIrqHandlerGenerated()))) {
													List<IpHandler> ipHList = null;
													if (!dmaConf.getDmaRequestName().equals("")) {
														ipHList = CodeGenerator.getIpHandler("DMA_" + dmaConf.getDmaRequestName());
													} else {
														ipHList = CodeGenerator.getIpHandler("DMA_" + dmaConf.getInstanceName());
													}
													if (ipHList != null) {
														for (IpHandler ipH: ipHList) {
															ipH.setUseNvic(true);
															ipH.setContextName(context.getName());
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

				}
				// The same list is set again after MDMA handles are appended, so the final value
				// holds both DMA and MDMA handles.
				instanceData.setDmaHandel(globalDmaHandlers);

				if (instance.getName().startsWith("SAI")) {
					String inst = instance.getInstanceName();

					List<ConfigModel> ipDmaConfigModelsA = new ArrayList<>();
					List<ConfigModel> ipDmaConfigModelsB = new ArrayList<>();
					for (ConfigModel dmaConf : ipDmaConfigModels) {
						// SAI DMA configs are split by request-name suffix. Those ending in
						// neither "_A" nor "_B" appear only in the generic "dma" service.
						if (dmaConf.getDmaRequestName().endsWith("_A")) {
							ipDmaConfigModelsA.add(dmaConf);
						} else if (dmaConf.getDmaRequestName().endsWith("_B")) {
							ipDmaConfigModelsB.add(dmaConf);
						}
					}
					if (ipDmaConfigModelsA != null && !ipDmaConfigModelsA.isEmpty())
						instanceData.addInitService("dmaA", ipDmaConfigModelsA);
					if (!ipDmaConfigModelsB.isEmpty())
						instanceData.addInitService("dmaB", ipDmaConfigModelsB);

					if (ipDmaConfigModelsA != null && !ipDmaConfigModelsA.isEmpty()) {
						List<String> dmaHandlers = new ArrayList<>();
						for (ConfigModel dConfig : ipDmaConfigModelsA) {
							dmaHandlers.addAll(dConfig.getDmaHandel());
						}
						instanceData.addDeInitService("dmaA", dmaHandlers);
					}
					if (ipDmaConfigModelsB != null && !ipDmaConfigModelsB.isEmpty()) {
						List<String> dmaHandlers = new ArrayList<>();
						for (ConfigModel dConfig : ipDmaConfigModelsB) {
							dmaHandlers.addAll(dConfig.getDmaHandel());
						}
						instanceData.addDeInitService("dmaB", dmaHandlers);
					}
				}
			}

			List<ConfigModel> ipMdmaConfigModels = getMDMAConfigModelForIP(instance.getInstanceName(), context);
			if (ipMdmaConfigModels != null) {
				instanceData.addInitService("dma", ipMdmaConfigModels);
				if (!ipMdmaConfigModels.isEmpty()) {
					for (ConfigModel dmaConf : ipMdmaConfigModels) {
						for (LibMethod method : dmaConf.getMethods()) {
							if (method.getStatus().equals("OK") && method.getArguments() != null && !method.getArguments().isEmpty()) {
								for (Argument arg : method.getArguments()) {
									if (arg.getGenericType().equals("struct") && arg.getContext().equals("global")) {
										// Register the global MDMA handle
										if (!dmaConf.getDmaRequestName().equals("")) {
											String dmaHandle = arg.getTypeName() + " " + arg.getName() + "_" + dmaConf.getDmaRequestName().toLowerCase();
											if (!globalDmaHandlers.contains(dmaHandle)) {
												globalDmaHandlers.add(dmaHandle);
											}
											CodeGenerator.addIphandler("MDMA_"+dmaConf.getDmaRequestName(),arg.getName() + "_" + dmaConf.getDmaRequestName().toLowerCase(),arg.getTypeName());
										} else {
											String dmaHandle = arg.getTypeName() + " " + arg.getName() + "_" + dmaConf.getInstanceName().toLowerCase();
											if (!globalDmaHandlers.contains(dmaHandle)) {
												globalDmaHandlers.add(dmaHandle);
											}
											CodeGenerator.addIphandler("MDMA_"+dmaConf.getInstanceName(),arg.getName() + "_" + dmaConf.getInstanceName().toLowerCase(),arg.getTypeName());
										}
										
										NvicVector v = null;
										if (nvic != null) {
											// All MDMA requests share the single MDMA vector, so
											// one check decides NVIC use for every handler.
											v = nvic.getMdmaVector();
										}
										if (v != null && v.getEnable() && v.isIrqHandlerGenerated()) {
											List<IpHandler> ipHList = null;
											if (!dmaConf.getDmaRequestName().equals("")) {
												ipHList = CodeGenerator.getIpHandler("MDMA_" + dmaConf.getDmaRequestName());
											} else {
												ipHList = CodeGenerator.getIpHandler("MDMA_" + dmaConf.getInstanceName());
											}
											if (ipHList != null) {
												for (IpHandler ipH: ipHList) {
													ipH.setUseNvic(true);
													ipH.setContextName(context.getName());
												}
											}
										}
									}
								}
							}
						}
					}
				}
				instanceData.setDmaHandel(globalDmaHandlers);
			}

			// Initialize Nvic service
			List<NvicStruct> nvicInitServices = new ArrayList<>();
			List<String> dmanvicInitServices = new ArrayList<>();
			if (nvic != null) {
				List<String> nvicIRQList = nvic.getEnabledVectorStrings(instance.getInstanceName());

				// On STM32L5 with HAL, the RTC instance also takes the enabled TAMP vectors.
				if (instance.getInstanceName().equals("RTC") && MxSystem.getMxMcu().getFamily().equals("STM32L5") && usedDriver.equals("HAL")) {
					List<String> nvicIRQListforTAMP = nvic.getEnabledVectorStrings("TAMP");
					if ((nvicIRQListforTAMP != null) && (!nvicIRQListforTAMP.isEmpty())) {
						nvicIRQList.addAll(nvicIRQListforTAMP);
					}
				}

				for (String vector : nvicIRQList) {
					NvicVector nvicVect = nvic.getVectorMatches(vector);
					NvicStruct nvicServ = new NvicStruct();
					nvicServ.setVector(vector);
					nvicServ.setUsedDriver(usedDriver);

					// Priorities are stored as decimal strings, for example 5 becomes "5".
					int subPriorityNum = nvic.getInterruptSubPriority(vector);
					nvicServ.setSubPriority(new Integer(subPriorityNum).toString());

					int interruptPremptionPriority = nvic.getInterruptPremptionPriority(vector);
					nvicServ.setPreemptionPriority(new Integer(interruptPremptionPriority).toString());

					String interruptGroupPriority = nvic.getParameterValue("PriorityGroup", null);
					nvicServ.setGroup(interruptGroupPriority);

					if (nvicVect.isSharedVector())
						nvicServ.setShared("true");
					else
						nvicServ.setShared("false");

					nvicServ.setCodeInMspInit(!nvicVect.isCodeOutsideMspInit());

					nvicInitServices.add(nvicServ);
				}

				// Init and DeInit share the same NvicStruct objects.
				instanceData.addInitService("nvic", nvicInitServices);
				instanceData.addDeInitService("nvic", nvicInitServices);

			}

			// Initialize DeInit GPIO service
			if (!instance.getName().startsWith("SAI")) {
				// For non-SAI IPs, the DeInit GPIO service exists only if the Init GPIO model
				// built earlier had methods.
				if (pinoutConfig != null && !pinoutConfig.getMethods().isEmpty())
					instanceData.addDeInitService("gpio", getPinoutConfigModelForIP(instance.getInstanceName(), "DeInit", "", context));
			} else {
				String inst = instance.getInstanceName();

				pinoutConfig = getPinoutConfigModelForSAI(inst + "_A", "DeInit", context);
				if (pinoutConfig != null && !pinoutConfig.getMethods().isEmpty()) {
					instanceData.addDeInitService("gpioA", pinoutConfig);
				}

				pinoutConfig = getPinoutConfigModelForSAI(inst + "_B", "DeInit", context);
				if (pinoutConfig != null && !pinoutConfig.getMethods().isEmpty()) {
					instanceData.addDeInitService("gpioB", pinoutConfig);
				}

				// SAI gets per-block clock configs from the keys "<instance>_SAIA" and
				// "<instance>_SAIB", because it is excluded from the generic clock config below.
				if (MxSystem.getMxMcu().getRCCService() != null) {

					String instanceName = instance.getInstanceName();
					ConfigModel clockConfig = getClockConfig(instanceName + "_SAIA");
					if (clockConfig != null) {
						instanceData.addInitService("pclockConfigA", clockConfig);
					}

					clockConfig = getClockConfig(instanceName + "_SAIB");
					if (clockConfig != null) {
						instanceData.addInitService("pclockConfigB", clockConfig);
					}
				}

			}

			if (!instance.getClockEnableMode().equals("")) {
				instanceData.addDeInitService("clock", instance.getClockEnableMode());
			}

			if (instance.getInstanceName().equals("USB_OTG_HS") && instance.parser.checkCondition("STM32F7x3")) {
				String clockList = instance.getClockEnableMode();
				if (clockList.isEmpty())
					clockList = clockList + "__HAL_RCC_OTGPHYC_CLK_ENABLE";
				else
					clockList = "__HAL_RCC_OTGPHYC_CLK_ENABLE;"+clockList;
				instanceData.addDeInitService("clock", clockList);
			}

			if (instance.getInstanceName().equals("USB_OTG_HS") && !instance.parser.checkCondition("DIE452") && instance.parser.checkCondition("External_Phy")) {
				String clockList = instance.getClockEnableMode();
				// Databases older than DB.4.0.140 use the older macro names without the HAL_RCC
				// prefix.
				if (CodeGenerator.isDBversionOlderThan("DB.4.0.140")) {
					clockList = clockList + "__USB_OTG_HS_CLK_ENABLE;__USB_OTG_HS_ULPI_CLK_ENABLE";
				} else {
					clockList = clockList + "__HAL_RCC_USB_OTG_HS_CLK_ENABLE;__HAL_RCC_USB_OTG_HS_ULPI_CLK_ENABLE";
				}
				instanceData.addDeInitService("clock", clockList);
			}
			if (instance.getInstanceName().equals("USB_OTG_HS") && !instance.parser.checkCondition("DIE452") && instance.parser.checkCondition("External_Phy")) {
				String clockList = instance.getClockEnableMode();
				if (CodeGenerator.isDBversionOlderThan("DB.4.0.140")) {
					clockList = clockList + "__USB_OTG_HS_CLK_ENABLE;__USB_OTG_HS_ULPI_CLK_ENABLE";
				} else {
					clockList = clockList + "__HAL_RCC_USB_OTG_HS_CLK_ENABLE;__HAL_RCC_USB_OTG_HS_ULPI_CLK_ENABLE";
				}
				instanceData.addInitService("clock", clockList);
			}

			if (ipDmaConfigModels != null) {
				List<String> dmaHandlers = new ArrayList<>();
				for (ConfigModel dConfig : ipDmaConfigModels) {
					dmaHandlers.addAll(dConfig.getDmaHandel());
				}
				instanceData.addDeInitService("dma", dmaHandlers);
			}
			
			if (ipMdmaConfigModels != null) {
				List<String> mdmaHandles = new ArrayList<>();
				for (ConfigModel mdmaConfig : ipMdmaConfigModels) {
					mdmaHandles.addAll(mdmaConfig.getDmaHandel());
				}
				instanceData.addDeInitService("dma", mdmaHandles);
			}

			if ("RESMGR_UTILITY".equals(ipName)) {
				log.debug("[RESMGR_UTILITY] remove RefConfigList(s)");
				List<RefConfigFile> refConfigFilesList = instanceData.getRefConfigFiles();
				// The loop runs over a copy so that removing entries from the model's live list
				// does not disturb the iteration. A "Request" file is dropped when any
				// RESMGR_REQUEST* argument has an empty value.
				for (RefConfigFile refC : new ArrayList<>(refConfigFilesList)) {
					if (refC.getName().equals("Request")) {
						for (Argument arg : refC.getArguments()) {
							if (arg != null) {
								if (arg.getName().startsWith("RESMGR_REQUEST")) {
									if (arg.getValue() != null) {
										if (arg.getValue().isEmpty()) {
											refConfigFilesList.remove(refC);
										}
									} else {
										log.error("this error should never occurs, please check the configuration of parameter " + arg.getName());
									}
								}
							}
						}
					}
				}
			}

			if (!ipName.equals("gpio")) {
				// GPIO, DMA/BDMA/MDMA, SYS*, VREFBUF, NVIC, SAI and the core IP get no peripheral
				// clock config here. The core name is matched as a regular expression.
				if (!ipName.equals("DMA") && !ipName.equals("BDMA")  && !ipName.equals("MDMA") && !ipName.startsWith("SYS") &&
				    !ipName.equals("VREFBUF") && !ipName.equals("NVIC") && !ipName.equals("SAI") && !ipName.matches(cortx)) {
					// Clock initialization

					String instanceName = instance.getInstanceName();

					ConfigModel clockConfig = null;

					final Mcu mcu = MxSystem.getMxMcu();
					final RCCService rccService = mcu.getRCCService();

					if (rccService != null) {
						clockConfig = getClockConfig(instanceName);
						if (clockConfig != null) {
							// Every HRTIM instance reports its clock config under the IP name
							// "HRTIM1".
							if(instanceName.contains("HRTIM")){
								clockConfig.setIpName("HRTIM1");
							}
							instanceData.addInitService("pclockConfig", clockConfig);
						}
					}
				}
			}

			if (ipInstancesConfigModelList == null) {
				ipInstancesConfigModelList = new ArrayList<>();
			}
			ipInstancesConfigModelList.add(instanceData);

			if (result == null) {
				result = new ArrayList<>();
			}
			result.add(instanceData);
		}
		// Stores null when the instance list was empty, which the lookup at the top treats as a
		// miss.
		ipConfigModelCache.put(ipName, result);
		return result;

	}
	
}
