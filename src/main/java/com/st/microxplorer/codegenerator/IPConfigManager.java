package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.ApiDbIPConfig;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.DbFinder;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.SharedStack;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class IPConfigManager {

	static final Logger log = Logger.getLogger(IPConfigManager.class.getName());
	private static List<ConfigModel> ipInstancesConfigModelList = null;
	private static List<Pin> notUsedPin           = null;

	private static boolean bUseGetHandle = false;
	private static Map<String, HALvsLL>  defineMappingCache = new HashMap<String, HALvsLL>();
	private static Map<String,List<String>> lldrivers = new HashMap<String,List<String>>();

	public static Map<String, List<ConfigModel>> ipConfigModelCache = new HashMap<String, List<ConfigModel>>();
	private static List<String> variables_Name = new ArrayList<String>();

	/**
	 * Returns null only when no config file is found. Any other exception is logged, and the model
	 * is returned with whatever was set before it.
	 */
	private static ConfigModel initConfig(String target, String type, String dbPath) throws DbException {

		ConfigModel configurationDataDB = new ConfigModel (target, type);

		ApiDbIPConfig xml_db = null;

		boolean configIsAvailable = CodeGenerator.configCache.isAvailableConfig(target);
		if (!configIsAvailable) {
			String ip_xmlPath = CodeGenerator.getCodeGendbPath() + "mcu/config/" + dbPath;
			xml_db = null;
			try {
				ip_xmlPath = DbFinder.getFilePathLinkedToMcu(ip_xmlPath);

				//Old path for Config.xml files management
				File xmlFile = new File(dbPath);
				// An existing file at dbPath takes precedence over the path resolved from the
				// database.
				if (xmlFile.exists() == false) {
					//Otherwise use the path resolved from the DB
					xmlFile = new File (ip_xmlPath);
				} else {
					ip_xmlPath = dbPath;
				}

				if (xmlFile.exists()) {
					xml_db = new ApiDbIPConfig(target,ip_xmlPath, "HAL");
					configurationDataDB.setConfig(xml_db.getConfigList());
					configurationDataDB.setIncludeFiles(xml_db.getIncludeFiles());
				  	//to have config.xml file content in cache
					CodeGenerator.configCache.addIpList(target);
					CodeGenerator.configCache.addIpIncludes(target,xml_db.getIncludeFiles());
					CodeGenerator.configCache.addDbConfigList(xml_db);
				} else {
					log.warn("WARNING: Missing Config File for " + target + " ip!!");
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.info("Problem in initConfig. ");
			}
		} else {
			// The cached branch restores only the config list. Include files are read from
			// configCache.getIpIncludes() by callers.
			xml_db    = CodeGenerator.configCache.getDbConfigList(target);
			configurationDataDB.setConfig(xml_db.getConfigList());
		}
		//Register the files listed in xml_db for compilation
		if (xml_db != null) {
			for (String fileName : xml_db.getHalSources()) {
				CodeGenerator.addFileToCompile(fileName, "source");
			}
			for (String fileName : xml_db.getHalHeaders()) {
				CodeGenerator.addFileToCompile(fileName, "header");
			}
			//Check if some refComponent nodes are defined and load them
			List<RefComponent> refComponnents = xml_db.getRefComponentList();
			if (refComponnents != null ) {
				CodeGenerator.addRefComponentDB(target, refComponnents);
			}
			// add the root folder
			CodeGenerator.addFileToCompile(xml_db.getRootFolder(), "RootFolder");

			if(xml_db.getRefConfigFileList() != null) {
				for(RefConfigFile fileName : xml_db.getRefConfigFileList())
					configurationDataDB.addRefConfigFiles(fileName);
			}
		}
		return configurationDataDB;
	}
	
	/**
	 * Loads a config from the database path with no driver and updates, rather than adds, its ref
	 * components. It also registers its files for compilation.
	 */
	protected static void getRefComponent(String target, String type, String dbPath) {

		ConfigModel configurationDataDB = new ConfigModel (target, type);

		ApiDbIPConfig xml_db = null;

		CodeGenerator.configCache.isAvailableConfig(target);
		String ip_xmlPath = MxSystem.getDataBasePath() + dbPath;
		xml_db = null;
		try {
			ip_xmlPath = DbFinder.getFilePathLinkedToMcu(ip_xmlPath);

			File xmlFile = new File (ip_xmlPath);
			if (xmlFile.exists()) {
				xml_db = new ApiDbIPConfig(target,ip_xmlPath, null);
			} else {
				log.warn("WARNING: Missing Config File for " + target + " ip!!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.info("Problem in initConfig. ");
		}
		//Register the files listed in xml_db for compilation
		if (xml_db != null) {
			for (String fileName : xml_db.getHalSources()) {
				CodeGenerator.addFileToCompile(fileName, "source");
			}
			for (String fileName : xml_db.getHalHeaders()) {
				CodeGenerator.addFileToCompile(fileName, "header");
			}
			//Check if some refComponent nodes are defined and load them
			List<RefComponent> refComponnents = xml_db.getRefComponentList();
			if (refComponnents != null ) {
				CodeGenerator.updateRefComponentDB(target, refComponnents);
			}

			// add the root folder
			CodeGenerator.addFileToCompile(xml_db.getRootFolder(), "RootFolder");

			if(xml_db.getRefConfigFileList() != null) {
				for(RefConfigFile fileName : xml_db.getRefConfigFileList())
					configurationDataDB.addRefConfigFiles(fileName);
			}
		}
	}

	/**
	 * Builds one ConfigModel per used pin of the context. Returns an empty list when the GPIO
	 * config file is missing or defines no configs.
	 */
	static List<ConfigModel> getPinoutConfigModelList(String configType, String driver, Context context) throws DbException {
		List<ConfigModel> pinsConfigList = new ArrayList<ConfigModel>();
		List<Pin> pinoutData = getUsedPins(context.getName());
		Iterator<Pin> pinoutIt = pinoutData.iterator();
		Mcu mcu = MxSystem.getMxMcu();
		IP gpio = mcu.getIP("GPIO");
		ConfigModel pinoutConfig = null;
		if (driver.equals("LL") && CodeGenerator.isMCULLSupported())
			pinoutConfig = initLLConfig("GPIO", "IP", gpio.getConfigFile() + "_Configs.xml");
		else
			pinoutConfig = initConfig("GPIO", "IP", gpio.getConfigFile() + "_Configs.xml");

		if (pinoutConfig != null) {

			if ((pinoutConfig.getConfigs() != null) && (! pinoutConfig.getConfigs().isEmpty())) { 

				List<String> includeFiles = new ArrayList<String>();
				if (CodeGenerator.configCache.getIpIncludes() != null && CodeGenerator.configCache.getIpIncludes().get("GPIO") != null) {
					includeFiles = (List<String>) CodeGenerator.configCache.getIpIncludes().get("GPIO");
				}
				int i = 0;

				//Prepare the parser 
				LogicalParser parser = mcu.getParser();
				while (pinoutIt.hasNext()) {
					Pin currentPin = (Pin) pinoutIt.next();
					String currentMode = "";
					Signal curSignal = currentPin.GetCurrentSignal();

					if (parser != null) {
						parser.addSemaphore(curSignal.getName(), curSignal);

						Context pinContext = mcu.getContext(currentPin.getPinContextName());
						Context ipContext = currentPin.getContextOwner();

						// A secure context emits NS_PIN for a pin whose own context is non-secure,
						// or, when the pin has no context, whose owning IP context is non-secure.
						// Every other case gets GENERATE_GPIO_CONFIG.
						if ((context != null && context.isSecure()) && ((pinContext != null && ! pinContext.isSecure()) || (pinContext == null && (ipContext != null && ! ipContext.isSecure())))) {
							parser.addSemaphore("NS_PIN",curSignal);
						} else {
							parser.addSemaphore("GENERATE_GPIO_CONFIG", curSignal);
						}
					}

					//Configuration of a GPIO is dependent on its active mode; However one mode can have more than one RefConfig
					String currentIp = currentPin.GetCurrentSignal().getIpName();
					currentMode = currentPin.GetCurrentSignal().getIOMode(currentPin.getMappedMode());
					List<String> configs = new ArrayList<String>();
					// "Init" takes every RefConfig of the pin's mode. Any other type yields only
					// "DeInit", and only when the mode has at least one init config; otherwise the
					// pin gets just the comment below.
					if (configType.equals("Init"))
						configs = MxSystem.getMxMcu().getGpioService().getRefModeConfigs(currentMode);
					else {
						List<String> initConfig = MxSystem.getMxMcu().getGpioService().getRefModeConfigs(currentMode);
						if (initConfig != null && !initConfig.isEmpty()){
							configs.add("DeInit");
						}
					}

					Iterator<String> configIt = configs.iterator();
					ConfigModel currentConfig = new ConfigModel("GPIO", currentPin.getName());
					currentConfig.setUsedDriver(driver);

					//--- Retrieve list of Config from current RefConfig Mode (con be more than one Config and finally more than one function call)
					while (configIt.hasNext()) {
						String config = (String) configIt.next();

						Config cfg = pinoutConfig.getConfig(config);
						Config selectedConfig = null;
						if (cfg != null) {
							cfg.setParser(parser);
							// The shared Config from the GPIO file is copied, so per-pin lib
							// methods and arguments don't leak into other pins.
							selectedConfig = new Config(cfg);
						}
						if (selectedConfig != null) {
							selectedConfig.setParser(gpio.parser);
							//--- Set the GPIO Init Functions to be selected depending on ST mode
							selectedConfig.setLibMethod(selectedConfig.getgpioLibMethod(gpio, "gpio", currentPin));

							selectedConfig.updateArguments(currentPin, driver);

							/* F1 PinRemapConfig with HAL uses the GPIO_AF #define as LibMethod name, without arguments */
							if (selectedConfig.getName().equals("PinRemapConfig") && mcu.getFamily().equals("STM32F1") && currentIp != null){
								if (CodeGenerator.getDriverToBeUsed(currentIp).equals("HAL"))	
									if (selectedConfig.getLibMethod() != null && ! selectedConfig.getLibMethod().isEmpty()) {
										LibMethod remapLibMethod = (LibMethod) selectedConfig.getLibMethod().get(0);
										String macroName = MxSystem.getMxMcu().getGpioService().getGPIOParameterDefaultValue(currentPin, "GPIO_AF");
										remapLibMethod.setName(macroName);
										List<Argument> argumentlist = new ArrayList<Argument>();
										remapLibMethod.setArguments(argumentlist);
									}
							}
							currentConfig.addConfig(selectedConfig);
						} else {
							log.error("ERROR: the RefConfig " + config + " is not available in your config.xml file");
						}
					}

					// A pin without configs still produces a model, holding only a comment naming
					// its signal.
					if (configs.isEmpty() || configs.size() == 0) {
						if (log.isDebugEnabled()) {
							log.debug("Empty configs for mode: " + currentMode);
						}
						currentConfig.setComments("//--" + currentPin.getName() + " is used with " + currentPin.getMappedSignal() + " signal");
					}

					//--Set the list of methods
					currentConfig.setMethods();

					//--Prepare required Clock Enable function for current pin
					List<String> portClocks = new ArrayList<String>();

					MxSystem.getMxMcu().getGpioService().getPortClockEnableMode(currentPin.getPortName() , currentPin).split(";");

					portClocks = getClkEnaleFucnt("GPIO", currentPin.getName(), "Pin", "" , driver);
					currentConfig.addInitService("clock", portClocks);

					i++;
					currentConfig.setIncludeFiles(includeFiles);
					pinsConfigList.add(currentConfig);

					// Semaphores are added per pin and removed here, so config conditions for the
					// next pin never see the previous pin's signal or flags.
					if (parser != null) {
						parser.removeSemaphore(curSignal.getName());
						parser.removeSemaphore("NS_PIN");
						parser.removeSemaphore("GENERATE_GPIO_CONFIG");
					}
				}
			
				//Register GPIO as used module
				if (CodeGenerator.getDriverToBeUsed("GPIO").equals("HAL") && ! pinoutData.isEmpty())
					CodeGenerator.addPppUsedModules("GPIO");
			}
		}

		return pinsConfigList;
	}

	/**
	 * GPIO gathers every IO pin into one block. The listed system and DMA IPs return null, and
	 * other IPs get only their own pins.
	 */
	static PinoutConfigModel  getPinoutConfigModelForIP(String ipName, String configType, String direction, Context context) throws DbException {
		PinoutConfigModel pinoutConfigData = null;

		Mcu mcu = MxSystem.getMxMcu();
		IP ip = mcu.getIP(ipName);

		String contextName = "";
		
		// Legacy means single core, not multi-context, and not an STM32MP family.
		boolean legacyProject = (!CodeGenerator.isMCUDualCore() && ! CodeGenerator.isMCUMultiContext() && ! mcu.getFamily().startsWith("STM32MP"));
		// With no context, used pins are looked up under the empty context name.
		if (context != null)
			contextName = context.getName();

		List<ConfigModel> pinsConfigList = getPinoutConfigModelList(configType, CodeGenerator.getDriverToBeUsed(ip.getInstanceName()), context);
		List<Pin> pinoutData = getUsedPins(contextName);

		if (ipName.equals("GPIO")) {

			boolean ioPins = false;
			List<ConfigModel> gpioPinsConfigList = new ArrayList<ConfigModel>();
			String configComments = "";
			String comment = "as #n #t#t #t* Analog #n #t#t #t* Input #n #t#t #t* Output#n #t#t #t* EVENT_OUT#n #t#t #t* EXTI";

			if (CodeGenerator.isFreePinsAsAnalog()) {
				comment += "#n #t#t #t* Free pins are configured automatically as Analog (this feature is enabled through #n #t#t #t* the Code Generation settings)";
			}

			List<String> ipUsedyBspBusIODriver = CodeGenerator.computeListOfIpsUsedByBspBusIODriver();
			List<String> ipUsedyBspCommonDriver = CodeGenerator.computeListOfIpsUsedByBspCommonDriver();

			Iterator<Pin> itPin = pinoutData.iterator();

			while (itPin.hasNext()){
				Pin cPin = itPin.next();
				Context pinContext = mcu.getContext(cPin.getPinContextName());
				Context ipContext = cPin.getContextOwner();

				cPin.getContextOwner();

				// Pins enter this branch when, outside a legacy project, they belong to another
				// context or have no pin context, or when they carry no IO/EXTI mapping and are
				// power pins or not reserved. Pins owned by a non-secure context are skipped while
				// generating for a secure context.
				if (((! legacyProject && (pinContext == null || ! context.getName().equals(pinContext.getName())))
						|| (! cPin.isMappedWithIO() && ! cPin.GetCurrentSignalIOMode().equals("EXTI") && ! cPin.isMappedWithEXTI() && (cPin.isPowerPin() || ! cPin.isReservedPin())))
						&& (context == null || ! context.isSecure() || ipContext == null || ipContext.isSecure())) {

					//multiple ip can be mapped to the same pin
					List<Signal> ipnameList = mcu.getPin(cPin.getName()).getMappedSignals();
					Signal signal = cPin.GetCurrentSignal();
					if (signal instanceof SharedStack)
						ipnameList = signal.getGreenSignals();

					String mappedSignals = "";
					for(Signal mappedSig : ipnameList) {
						String ipname = mappedSig.getIpName();

						// Pins of these IPs, or of IPs lacking HAL support on a HAL-capable MCU,
						// are configured in the GPIO block instead of their own IP block.
						if ((ipname.equals("IRTIM") || ipname.startsWith("SYS") || ipname.equals("VREFBUF") 
								|| ipname.equals("PWR") || ipname.equals("ICACHE") || ipname.equals("RCC")) ||
								(mcu.getIP(ipname) != null && ! mcu.getIP(ipname).isHalSupported() && mcu.isHALSupported())) {

							ioPins = true; // assign io pins to gpio- they will be selected in orther configurations, e.g: ETH, UARTs, TIMER, etc
							Iterator<ConfigModel> configModelIt = pinsConfigList.iterator();

							while (configModelIt.hasNext()){
								ConfigModel configModel = configModelIt.next();

								if (mcu.getPin(configModel.getInstanceName()).getName().equals(cPin.getName())){
									String signalName = "";
									signalName = mcu.getPin(configModel.getInstanceName()).getMappedSignal();
										gpioPinsConfigList.add(configModel);

										if (!configModel.getConfigs().isEmpty()){
											// The trailing ", " makes the check match whole names,
											// so a signal shared by several configs is listed
											// once.
											if(!mappedSignals.contains(signalName+",")){
												comment = configComments.concat("\n #t#t " + cPin.getName() + "#t ------> " + signalName);
												mappedSignals += signalName + ", ";
											}
										}		
										configComments = comment;
								}
							}
						}
					}
				} else {
					// Plain IO and EXTI pins always go to the GPIO block.
					ioPins = true;
					Iterator<ConfigModel> configModelIt = pinsConfigList.iterator();

					while (configModelIt.hasNext()){
						ConfigModel configModel = configModelIt.next();

						if (mcu.getPin(configModel.getInstanceName()).getName().equals(cPin.getName())){
							String signalName = "";
							signalName = mcu.getPin(configModel.getInstanceName()).GetCurrentSignal().getName();
							gpioPinsConfigList.add(configModel);

							// A free pin without a signal is changed in place to GPIO_Mode. The
							// pin object itself is modified, not a copy.
							if (cPin.isFree() && signalName.equals("")) {
								cPin.setSignal("GPIO_Mode");
								signalName = cPin.getName();
								if (!ipUsedyBspBusIODriver.contains(cPin.getName()) && ! ipUsedyBspCommonDriver.contains(cPin.getName())) {
								}
								configComments = comment;
							}
						}
					}
				}
			}

			// Factorizes lib methods across all pins gathered for the GPIO block.
			pinoutConfigData = new PinoutConfigModel("PINOUT", gpioPinsConfigList);
			pinoutConfigData.factorizeLibMethod();

			if (ioPins)
				pinoutConfigData.setComments("Configure pins " + configComments);
			pinoutConfigData.setIpName("gpio");
		} else if (! (ipName.equals("IRTIM") || ipName.startsWith("SYS") || ipName.equals("RCC")
				|| ipName.equals("VREFBUF") || ipName.equals("DMA") || ipName.startsWith("BDMA") || ipName.equals("MDMA"))){
			pinoutConfigData = getPinsConfigList(ipName, configType, pinsConfigList, pinoutData, direction);
		}
		return pinoutConfigData;
	}

	/**
	 * Returns null for the same system and DMA IPs excluded by the caller.
	 */
	private static PinoutConfigModel getPinsConfigList(String ipName, String configType, List<ConfigModel> pinsConfigList, List pinoutData, String direction) {
		List<ConfigModel> ipPinsConfigList = new ArrayList<ConfigModel>();
		PinoutConfigModel pinoutConfigData = null;
		Mcu mcu = MxSystem.getMxMcu();

		if (! (ipName.equals("IRTIM") || ipName.startsWith("SYS") || ipName.equals("RCC") || ipName.equals("VREFBUF") || ipName.equals("DMA") || ipName.startsWith("BDMA") || ipName.equals("MDMA"))){
			String configComments = "#t";
			String comment = "";
			Iterator<ConfigModel> configModelIt = pinsConfigList.iterator();
			while (configModelIt.hasNext()){
				ConfigModel configModel = (ConfigModel) configModelIt.next();

				Pin pin  = mcu.getPin(configModel.getInstanceName());
				// EXTI pins are left to the GPIO block.
				if (! pin.GetCurrentSignalIOMode().equals("EXTI")) {
					//multiple ip can be mapped to the same pin
					List<Signal> mappedSignals = pin.getMappedSignals();
					Signal signal = pin.GetCurrentSignal();
					if (signal instanceof SharedStack)
						mappedSignals = signal.getGreenSignals();

					for(Signal mappedSig : mappedSignals) {

						List<Mode> ipModes = mappedSig.getMappedModes();
						String iodirection = "";

						// Direction comes from the signal's first mapped mode, or from the pin's
						// current signal when the signal has no modes.
						if (!ipModes.isEmpty()) {
							iodirection = mappedSig.getIODirection((Mode)ipModes.get(0));
						} else {
							iodirection = (pin.GetCurrentSignalIODirection());
						}

						// A signal matches when its direction equals the requested one, ignoring
						// case. An empty direction accepts anything but Output, and DeInit ignores
						// direction. Models with no configs never match. The model is added once
						// per matching signal, so a pin can appear more than once.
						if (mappedSig.getIpName().equals(ipName) && 
								(iodirection.equalsIgnoreCase(direction) || (direction.equals("") && ! iodirection.equalsIgnoreCase("Output")) || configType.equals("DeInit")) &&
								!(configModel.getConfigs().isEmpty())){
							comment = configComments.concat("\n #t" + configModel.getInstanceName() + "#t ------> " + mappedSig.getName());
							configComments = comment;
							ipPinsConfigList.add(configModel);
						}
					}
					// Each model gets the comment text accumulated so far, including lines from
					// earlier pins.
					configModel.setComments(configComments);
				}

			}
			pinoutConfigData = new PinoutConfigModel("PINOUT", ipPinsConfigList);
			pinoutConfigData.factorizeLibMethod();
			pinoutConfigData.setComments(ipName + " GPIO Configuration" + configComments);
			pinoutConfigData.setIpName(ipName);
			pinoutConfigData.setDirection(direction);
		}
		return pinoutConfigData;
	}

	/**
	 * Selects the pins of one SAI sub-block. The comment reads e.g. "SAI2_A_Block_A GPIO
	 * Configuration".
	 */
	static PinoutConfigModel getPinoutConfigModelForSAI(String ipName, String configType, Context context) throws DbException {
		PinoutConfigModel pinoutConfigData = null;
		Mcu mcu = MxSystem.getMxMcu();

		String driver = CodeGenerator.getDriverToBeUsed("SAI");

		List<ConfigModel> pinsConfigList = getPinoutConfigModelList(configType,driver,context);

		String pattern = "";
		
		if (ipName.equals("SAI_A")) 
			pattern = "_A";
		else if (ipName.equals("SAI1_A"))
			pattern = "_A";
		else if (ipName.equals("SAI_B"))
			pattern = "_B";
		else if (ipName.equals("SAI1_B"))
			pattern = "_B";
		else if (ipName.equals("SAI2_A"))
			pattern = "_A";
		else if (ipName.equals("SAI2_B"))
			pattern = "_B";
		else if (ipName.equals("SAI3_A"))
			pattern = "_A";
		else if (ipName.equals("SAI3_B"))
			pattern = "_B";
		else if (ipName.equals("SAI4_A"))
			pattern = "_A";
		else if (ipName.equals("SAI4_B"))
			pattern = "_B";

		String configComments = "#t";
		String comment = "";
		List<ConfigModel> ipPinsConfigList = new ArrayList<ConfigModel>();
		Iterator<ConfigModel> configModelIt = pinsConfigList.iterator();
		while (configModelIt.hasNext()){
			ConfigModel configModel = (ConfigModel) configModelIt.next();
			Pin cPin = MxSystem.getMxMcu().getPin(configModel.getInstanceName());

			List<Signal> signalList = mcu.getPin(cPin.getName()).getMappedSignals();
			Signal signal = mcu.getPin(cPin.getName()).GetCurrentSignal();
			if (signal instanceof SharedStack)
				signalList = signal.getGreenSignals();

			String mappedSignals = "";
			String signalName = MxSystem.getMxMcu().getPin(configModel.getInstanceName()).getMappedSignal();
			for(Signal mappedSig : signalList) {

				//multiple ip can be mapped to the same pin

				String tmpIpname = mappedSig.getIpName();
				// The suffix is stripped to get the IP name, e.g. "SAI2_B" with "_B" gives "SAI2".
				// An unlisted name keeps an empty pattern and matches unchanged.
				if (tmpIpname.equals(ipName.replace(pattern, ""))){

					String mode = "";
					List<Mode> mappedMode = mcu.getSignal(signalName).getMappedModes();
					if (mappedMode != null && !mappedMode.isEmpty())
						mode = mappedMode.get(0).getInternalName();

					// Modes named SAI_A or SAI_B pick their sub-block. Modes not starting with
					// "SAI" fall to block A only.
					if (mode.startsWith("SAI" + pattern) || ("_A" .equals(pattern) &  !mode.startsWith("SAI")  )){
						comment = configComments.concat("\n #t" + configModel.getInstanceName() + "#t ------> " + signalName);
						configComments = comment;
						ipPinsConfigList.add(configModel);
					}
				} 

			}

		}

		pinoutConfigData = new PinoutConfigModel("PINOUT", ipPinsConfigList);
		pinoutConfigData.factorizeLibMethod();
		pinoutConfigData.setComments(ipName + "_Block" + pattern + " GPIO Configuration" + configComments);
		pinoutConfigData.setIpName(ipName);
		return pinoutConfigData;
	}

}
