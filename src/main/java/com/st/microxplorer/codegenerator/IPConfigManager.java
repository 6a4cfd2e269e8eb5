/*
 * Turns the loaded MCU project into the data that template-driven code generation consumes. That
 * data covers per-peripheral ConfigModels, GPIO pinout models, DMA and MDMA request models, NVIC
 * interrupt structs, clock-enable macro lists, and finally CodeInput objects that pair a template
 * with an output file and variables. Config XML files are read through initConfig for HAL or
 * initLLConfig for LL, which consult and fill CodeGenerator's caches and register files to
 * compile. getIPConfigModelsList is the central path: per instance it gathers RefConfigs by mode,
 * then attaches GPIO, DMA, MDMA, NVIC and clock init/deinit services built by the other methods.
 * Results persist in static state (ipConfigModelCache, ipInstancesConfigModelList) until
 * clearipConfigModelCache and clearData reset them.
 */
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
import com.st.microxplorer.mcu.DMAMuxService;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.MDMARequest;
import com.st.microxplorer.mcu.MDMARequestSet;
import com.st.microxplorer.mcu.MDMAService;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.UserDMARequest;
import java.util.Collections;
import java.util.Comparator;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.RCCService;
import java.util.LinkedHashMap;
import com.st.microxplorer.mcu.DMAController;
import java.util.Collection;
import com.st.microxplorer.mcu.ThirdPartySw;
import java.math.BigDecimal;
import com.st.microxplorer.mcu.GPIOService;


/**
 * Every member is static, so all callers in the process share one set of caches and lists.
 */
public class IPConfigManager {

	static final Logger log = Logger.getLogger(IPConfigManager.class.getName());
	/**
	 * Every instance model built by getIPConfigModelsList is appended here, with the list created
	 * on first use. getIpInstanceConfigModel scans it and clearData sets it back to null. If only
	 * the model cache is cleared, rebuilt instances are appended again and the lookup returns the
	 * newest one.
	 */
	private static List<ConfigModel> ipInstancesConfigModelList = null;
	private static List<Pin> notUsedPin           = null;

	private static boolean bUseGetHandle = false;
	private static Map<String, HALvsLL>  defineMappingCache = new HashMap<String, HALvsLL>();
	private static Map<String,List<String>> lldrivers = new HashMap<String,List<String>>();

	/**
	 * Memo of getIPConfigModelsList keyed by the IP name passed in, not by context: the first
	 * context that asks fills it and later contexts get the same list until
	 * clearipConfigModelCache. An empty instance list stores null, which the lookup treats as a
	 * miss, so such IPs are rebuilt on every call.
	 */
	public static Map<String, List<ConfigModel>> ipConfigModelCache = new HashMap<String, List<ConfigModel>>();
	/**
	 * setVariables_Name replaces this reference, so after it addVariables_Name writes into the
	 * list the caller handed over.
	 */
	private static List<String> variables_Name = new ArrayList<String>();

	/**
	 * Loads the HAL config XML for a target into a new ConfigModel. The first call for a target
	 * parses the file and records the target, its includes and the parsed db in
	 * CodeGenerator.configCache. Later calls take the cached db and set only its configs, so
	 * include files on the returned model are set only on the first call. Returns null only when
	 * no file is found. A parse exception is printed and logged, and processing goes on with
	 * whatever xml_db holds, possibly null, giving a model without configs.
	 */
	private static ConfigModel initConfig(String target, String type, String dbPath) throws DbException {

		ConfigModel configurationDataDB = new ConfigModel (target, type);

		ApiDbIPConfig xml_db = null;

		// The cache is keyed by target name alone, so a later call with the same target but
		// another dbPath reuses the first parse.
		boolean configIsAvailable = CodeGenerator.configCache.isAvailableConfig(target);
		if (!configIsAvailable) {
			// Default location under the code generator db's mcu/config folder; DbFinder then maps
			// it, and the mapped path is the one tried when dbPath does not exist on its own.
			String ip_xmlPath = CodeGenerator.getCodeGendbPath() + "mcu/config/" + dbPath;
			xml_db = null;
			try {
				ip_xmlPath = DbFinder.getFilePathLinkedToMcu(ip_xmlPath);

				//Old path for Config.xml files management
				File xmlFile = new File(dbPath);
				// dbPath is first tried as a path in its own right, relative to the working
				// directory or absolute; when such a file exists it wins over the db-resolved
				// path. Example: a file X_Configs.xml in the working directory is read directly.
				if (xmlFile.exists() == false) {
					//Otherwise use the path resolved from the DB
					xmlFile = new File (ip_xmlPath);
				} else {
					ip_xmlPath = dbPath;
				}

				if (xmlFile.exists()) {
					// The "HAL" flavour tag is what separates this parse from initLLConfig, which
					// passes "LL" for the _LLConfigs file.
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
			// Cached path: only the config list is copied into the model; callers that need
			// includes read them from configCache.getIpIncludes instead.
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
	 * Parses a config XML for its registrations: HAL sources, headers, root folder and ref
	 * components, the latter through updateRefComponentDB rather than addRefComponentDB. The path
	 * is built from MxSystem's database path, not the code generator db path, and the parse gets a
	 * null flavour. configCache is neither read nor filled here. getClockConfig calls it to
	 * register the other driver flavour's RCC files when HAL and LL are both in use.
	 */
	protected static void getRefComponent(String target, String type, String dbPath) {

		ConfigModel configurationDataDB = new ConfigModel (target, type);

		ApiDbIPConfig xml_db = null;

		CodeGenerator.configCache.isAvailableConfig(target);
		// dbPath here already carries its folder, e.g. "mcu/config/llConfig/..." from
		// getClockConfig, since only the database root is prepended.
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
	 * Builds one ConfigModel per used pin of the context, holding the GPIO RefConfigs of the pin's
	 * mode and a "clock" init service. The GPIO XML is loaded as LL only when driver is "LL" and
	 * the MCU supports LL, otherwise as HAL. For configType "Init" the mode's RefConfig names are
	 * used. Any other configType yields a single "DeInit" config, and only when the mode has init
	 * configs. Returns an empty list when the GPIO file is missing or holds no configs.
	 */
	static List<ConfigModel> getPinoutConfigModelList(String configType, String driver, Context context) throws DbException {
		List<ConfigModel> pinsConfigList = new ArrayList<ConfigModel>();
		// context must not be null: its name is read here, before any of the null checks further
		// down.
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
				// Includes come from the HAL configCache even when the LL config was loaded above.
				if (CodeGenerator.configCache.getIpIncludes() != null && CodeGenerator.configCache.getIpIncludes().get("GPIO") != null) {
					includeFiles = CodeGenerator.configCache.getIpIncludes().get("GPIO");
				}
				int i = 0;

				//Prepare the parser 
				LogicalParser parser = mcu.getParser();
				while (pinoutIt.hasNext()) {
					Pin currentPin = pinoutIt.next();
					String currentMode = "";
					Signal curSignal = currentPin.GetCurrentSignal();

					// The parser's semaphores act as condition flags: the pin's signal name is
					// raised, plus NS_PIN or GENERATE_GPIO_CONFIG, so conditions in the GPIO
					// configs can test them while this pin is processed. They are removed at the
					// end of the iteration so the next pin starts clean.
					if (parser != null) {
						parser.addSemaphore(curSignal.getName(), curSignal);

						Context pinContext = mcu.getContext(currentPin.getPinContextName());
						Context ipContext = currentPin.getContextOwner();

						// NS_PIN is chosen when generating for a secure context while the pin's
						// context is non-secure, or the pin has no context and its owner context
						// is non-secure. Example: secure context, pin context null, owner null
						// gives GENERATE_GPIO_CONFIG.
						if ((context != null && context.isSecure()) && ((pinContext != null && ! pinContext.isSecure()) || (pinContext == null && (ipContext != null && ! ipContext.isSecure())))) {
							parser.addSemaphore("NS_PIN",curSignal);
						} else {
							parser.addSemaphore("GENERATE_GPIO_CONFIG", curSignal);
						}
					}

					//Configuration of a GPIO is dependent on its active mode; However one mode can have more than one RefConfig
					String currentIp = currentPin.GetCurrentSignal().getIpName();
					// The RefConfig list depends on the IO mode the current signal takes in the
					// pin's mapped mode.
					currentMode = currentPin.GetCurrentSignal().getIOMode(currentPin.getMappedMode());
					List<String> configs = new ArrayList<String>();
					if (configType.equals("Init"))
						configs = MxSystem.getMxMcu().getGpioService().getRefModeConfigs(currentMode);
					else {
						// DeInit uses the single RefConfig "DeInit" in place of the whole init
						// list; a mode with no init configs gets no DeInit config either.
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
						String config = configIt.next();

						// The db entry only receives the parser; the new Config built from it is
						// the one that gets this pin's lib method and arguments.
						Config cfg = pinoutConfig.getConfig(config);
						Config selectedConfig = null;
						if (cfg != null) {
							cfg.setParser(parser);
							selectedConfig = new Config(cfg);
						}
						if (selectedConfig != null) {
							// The copy's parser is replaced by the GPIO IP's parser before lib
							// methods are chosen for the pin.
							selectedConfig.setParser(gpio.parser);
							//--- Set the GPIO Init Functions to be selected depending on ST mode
							selectedConfig.setLibMethod(selectedConfig.getgpioLibMethod(gpio, "gpio", currentPin));

							selectedConfig.updateArguments(currentPin, driver);

							/* F1 PinRemapConfig with HAL uses the GPIO_AF #define as LibMethod name, without arguments */
							if (selectedConfig.getName().equals("PinRemapConfig") && mcu.getFamily().equals("STM32F1") && currentIp != null){
								if (CodeGenerator.getDriverToBeUsed(currentIp).equals("HAL"))	
									if (selectedConfig.getLibMethod() != null && ! selectedConfig.getLibMethod().isEmpty()) {
										LibMethod remapLibMethod = selectedConfig.getLibMethod().get(0);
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

					// Pins whose mode lists no RefConfig still get a model, carrying only a
					// comment naming the pin and its mapped signal.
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

					// Type "Pin" makes getClkEnaleFucnt resolve the pin's port clock, mapped to LL
					// names when driver is "LL".
					portClocks = getClkEnaleFucnt("GPIO", currentPin.getName(), "Pin", "" , driver);
					currentConfig.addInitService("clock", portClocks);

					i++;
					// All pin models get the same includeFiles list object.
					currentConfig.setIncludeFiles(includeFiles);
					pinsConfigList.add(currentConfig);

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
	 * For "GPIO" builds one "PINOUT" model from the pins that no peripheral initialises itself,
	 * with a comment listing them. For most other IPs it delegates to getPinsConfigList to pick
	 * pins whose signals belong to ipName. IRTIM, SYS*, RCC, VREFBUF, DMA, BDMA* and MDMA give
	 * null. The per-pin models are rebuilt on every call with the driver chosen for the IP's
	 * instance.
	 */
	static PinoutConfigModel  getPinoutConfigModelForIP(String ipName, String configType, String direction, Context context) throws DbException {
		PinoutConfigModel pinoutConfigData = null;

		Mcu mcu = MxSystem.getMxMcu();
		IP ip = mcu.getIP(ipName);

		String contextName = "";
		
		// Legacy means single core, single context and not an MP family; in legacy projects the
		// context comparison in the pin test is skipped and only the pin's kind decides.
		boolean legacyProject = (!CodeGenerator.isMCUDualCore() && ! CodeGenerator.isMCUMultiContext() && ! mcu.getFamily().startsWith("STM32MP"));
		if (context != null)
			contextName = context.getName();

		// ipName must name an existing IP: its instance name is read here to pick the driver.
		List<ConfigModel> pinsConfigList = getPinoutConfigModelList(configType, CodeGenerator.getDriverToBeUsed(ip.getInstanceName()), context);
		List<Pin> pinoutData = getUsedPins(contextName);

		if (ipName.equals("GPIO")) {

			boolean ioPins = false;
			List<ConfigModel> gpioPinsConfigList = new ArrayList<ConfigModel>();
			String configComments = "";
			// The text is built with literal #n and #t markers, which are stored unchanged in the
			// model's comments.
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

				// First branch: the pin is in another context (non-legacy only), or is neither
				// IO-mapped nor EXTI and is power or unreserved, and the secure check passes; such
				// pins go to GPIO only through a system IP or a non-HAL IP signal. Otherwise, for
				// instance an IO-mapped pin of this context, every model of the pin goes to GPIO.
				if (((! legacyProject && (pinContext == null || ! context.getName().equals(pinContext.getName())))
						|| (! cPin.isMappedWithIO() && ! cPin.GetCurrentSignalIOMode().equals("EXTI") && ! cPin.isMappedWithEXTI() && (cPin.isPowerPin() || ! cPin.isReservedPin())))
						&& (context == null || ! context.isSecure() || ipContext == null || ipContext.isSecure())) {

					//multiple ip can be mapped to the same pin
					List<Signal> ipnameList = mcu.getPin(cPin.getName()).getMappedSignals();
					Signal signal = cPin.GetCurrentSignal();
					// For a SharedStack signal the green signals replace the pin's mapped signals
					// as the list inspected.
					if (signal instanceof SharedStack)
						ipnameList = signal.getGreenSignals();

					String mappedSignals = "";
					for(Signal mappedSig : ipnameList) {
						String ipname = mappedSig.getIpName();

						// A pin is handed to GPIO when one of its signals belongs to a system IP
						// named here, or to an IP without HAL support on an MCU that has HAL.
						if ((ipname.equals("IRTIM") || ipname.startsWith("SYS") || ipname.equals("VREFBUF") 
								|| ipname.equals("PWR") || ipname.equals("ICACHE") || ipname.equals("RCC")) ||
								(mcu.getIP(ipname) != null && ! mcu.getIP(ipname).isHalSupported() && mcu.isHALSupported())) {

							ioPins = true; // assign io pins to gpio- they will be selected in orther configurations, e.g: ETH, UARTs, TIMER, etc
							Iterator<ConfigModel> configModelIt = pinsConfigList.iterator();

							while (configModelIt.hasNext()){
								ConfigModel configModel = configModelIt.next();

								// Pin models are matched back to the pin through the model's
								// instance name. A pin with several qualifying signals adds its
								// model once per signal.
								if (mcu.getPin(configModel.getInstanceName()).getName().equals(cPin.getName())){
									String signalName = "";
									signalName = mcu.getPin(configModel.getInstanceName()).getMappedSignal();
										gpioPinsConfigList.add(configModel);

										if (!configModel.getConfigs().isEmpty()){
											// mappedSignals keeps "name, " entries so each signal
											// is listed once; e.g. after "S1, " the test for "S1,"
											// is true and S1 is not appended again.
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
					// Pins of this context that are IO-mapped or EXTI land here, and all their
					// models go to GPIO.
					ioPins = true;
					Iterator<ConfigModel> configModelIt = pinsConfigList.iterator();

					while (configModelIt.hasNext()){
						ConfigModel configModel = configModelIt.next();

						if (mcu.getPin(configModel.getInstanceName()).getName().equals(cPin.getName())){
							String signalName = "";
							signalName = mcu.getPin(configModel.getInstanceName()).GetCurrentSignal().getName();
							gpioPinsConfigList.add(configModel);

							// A free pin without a signal name is given the "GPIO_Mode" signal on
							// the Pin itself, and its name stands in for the signal name.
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

			// Factorising runs once all pin models are collected, so it works across the whole pin
			// set.
			pinoutConfigData = new PinoutConfigModel("PINOUT", gpioPinsConfigList);
			pinoutConfigData.factorizeLibMethod();

			// The "Configure pins" comment is attached only when at least one pin went to GPIO.
			if (ioPins)
				pinoutConfigData.setComments("Configure pins " + configComments);
			pinoutConfigData.setIpName("gpio");
		} else if (! (ipName.equals("IRTIM") || ipName.startsWith("SYS") || ipName.equals("RCC")
				|| ipName.equals("VREFBUF") || ipName.equals("DMA") || ipName.startsWith("BDMA") || ipName.equals("MDMA"))){
			// Names excluded here are the same ones getPinsConfigList rejects, so those IPs get
			// null from both paths.
			pinoutConfigData = getPinsConfigList(ipName, configType, pinsConfigList, pinoutData, direction);
		}
		return pinoutConfigData;
	}

	/**
	 * Keeps pin models whose pin carries a signal of ipName in the requested direction. EXTI pins
	 * are skipped. Direction "Output" matches output pins only; "" matches any non-output pin;
	 * configType "DeInit" ignores direction. Example: for a peripheral with an output TX pin and
	 * an input RX pin, "" selects RX and "Output" selects TX, which is how the caller builds its
	 * "gpio" and "gpioOut" services.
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
				ConfigModel configModel = configModelIt.next();

				Pin pin  = mcu.getPin(configModel.getInstanceName());
				if (! pin.GetCurrentSignalIOMode().equals("EXTI")) {
					//multiple ip can be mapped to the same pin
					List<Signal> mappedSignals = pin.getMappedSignals();
					Signal signal = pin.GetCurrentSignal();
					if (signal instanceof SharedStack)
						mappedSignals = signal.getGreenSignals();

					for(Signal mappedSig : mappedSignals) {

						List<Mode> ipModes = mappedSig.getMappedModes();
						String iodirection = "";

						if (!ipModes.isEmpty()) {
							// Direction is taken from the signal's first mapped mode, or from the
							// pin's current signal when the signal has no mapped mode.
							iodirection = mappedSig.getIODirection(ipModes.get(0));
						} else {
							iodirection = (pin.GetCurrentSignalIODirection());
						}

						// Models without configs are never selected, even when their signal
						// matches.
						if (mappedSig.getIpName().equals(ipName) && 
								(iodirection.equalsIgnoreCase(direction) || (direction.equals("") && ! iodirection.equalsIgnoreCase("Output")) || configType.equals("DeInit")) &&
								!(configModel.getConfigs().isEmpty())){
							comment = configComments.concat("\n #t" + configModel.getInstanceName() + "#t ------> " + mappedSig.getName());
							configComments = comment;
							ipPinsConfigList.add(configModel);
						}
					}
					// Every non-EXTI model, selected or not, gets the listing accumulated so far,
					// so a later pin's comment includes earlier pins' lines.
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
	 * Selects the pins of one SAI sub-block; the caller passes the instance name suffixed with
	 * "_A" or "_B". The suffix becomes pattern and is removed to get the IP name, e.g. "SAI2_B"
	 * gives pattern "_B" and compares signals against "SAI2". For a name outside the list below
	 * pattern stays empty and the suffixed name is compared as is. The driver is the one chosen
	 * for "SAI", not for the instance.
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
			ConfigModel configModel = configModelIt.next();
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
				// Example: ipName "SAI1_A" strips "_A", so only signals of IP "SAI1" are
				// considered.
				if (tmpIpname.equals(ipName.replace(pattern, ""))){

					String mode = "";
					// The mode comes from the pin's mapped signal, looked up by name, and is the
					// same for every signal iterated on this pin.
					List<Mode> mappedMode = mcu.getSignal(signalName).getMappedModes();
					if (mappedMode != null && !mappedMode.isEmpty())
						mode = mappedMode.get(0).getInternalName();

					// Modes starting with "SAI_A" or "SAI_B" go to their block; modes not starting
					// with "SAI" go to block A only. Example: a mode "X" is listed under _A and
					// skipped for _B.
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
		// Example: ipName "SAI1_A" gives the heading "SAI1_A_Block_A GPIO Configuration" followed
		// by the pin listing.
		pinoutConfigData.setComments(ipName + "_Block" + pattern + " GPIO Configuration" + configComments);
		pinoutConfigData.setIpName(ipName);
		return pinoutConfigData;
	}

	/**
	 * method to return the device tree define mapping of an IP, cached per IP instance
	 *
	 * @return the mapping, or null if no mapping file exists
	 */
	public static HALvsLL getRCCDTMappingDefines(IP targetIP) {
		String ipName = targetIP.getName();
		// The "DeviceTree" prefix keeps these entries apart from getMappingDefines, which stores
		// its mappings in the same CodeGenerator cache under the bare instance name.
		if (CodeGenerator.getDefineMappingCache().get("DeviceTree" + targetIP.getInstanceName()) != null) {
			return CodeGenerator.getDefineMappingCache().get("DeviceTree" + targetIP.getInstanceName());
		} else {
			String filePath = "";
			// Older db versions keep the file in DTConfig as "<ip>DT_DefMapping.xml"; newer ones
			// in llConfig as "<ip>-<family>xx_DT_DefMapping.xml", e.g. IP "RCC" and family "F"
			// give "RCC-Fxx_DT_DefMapping.xml".
			if (CodeGenerator.isDBversionOlderThan("DB.5.0.40")) {
				filePath = CodeGenerator.getCodeGendbPath() + "mcu/config/DTConfig/" + ipName + "DT_DefMapping.xml";
			} else {
				filePath = CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + ipName + "-"
						+ MxSystem.getMxMcu().getFamily() + "xx_DT_DefMapping.xml";
			}
			// A missing file is not cached, so the existence check repeats on every call for that
			// IP.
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
		// This list supplies only the clock macros below; getPinoutConfigModelForIP builds its own
		// per-pin list again for the "datas" model.
		List<ConfigModel> pinsConfigList = getPinoutConfigModelList("Init", driver, context);
		if (pinsConfigList != null) {
			/* used to retrieve includes per IP */
			List<String> includeFiles = new ArrayList<String>();
			// Includes are copied element by element, and a fresh list is built again before
			// main.h is added, so configCache's and llConfigCache's lists are left unchanged.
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
				// Sorting the variables by name makes their order independent of pin order.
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
				// Without HAL support each in-use IP gets its own pinout model: system IPs are
				// requested under "gpio", others under their instance name, and each result is
				// relabelled with the IP name.
				List<IP> ips = MxSystem.getMxMcu().getInUseIPs();
				for (IP ip : ips) {
					PinoutConfigModel datasIP;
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
			// Clock macros are merged across pins in first-seen order; two pins returning the same
			// macro add it once.
			List<String> clockEnableMacros = new ArrayList<String>();
			Iterator<ConfigModel> configIt = pinsConfigList.iterator();
			while (configIt.hasNext()) {
				// The "clock" service is always a List of macro strings, since
				// getPinoutConfigModelList adds one for every pin.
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
				// Each EXTI vector becomes an NvicStruct with sub-priority, preemption priority
				// and the NVIC PriorityGroup value as strings. Driver is set to "LL" only for
				// vectors not used by HAL on an LL-capable MCU.
				List<NvicVector> extiVector = nvic.isExtiUsed();
				nvicIRQList.add("EXTI2_3_IRQn");
				if (extiVector != null) {
					for (NvicVector vector : extiVector) {
						NvicStruct nvicServ = new NvicStruct();
						nvicServ.setVector(vector.getName());
						if (!vector.isHalUsed() && CodeGenerator.isMCULLSupported()) {
							nvicServ.setUsedDriver("LL");
						}
						int subPriorityNum = nvic.getInterruptSubPriority(vector.getName());
						nvicServ.setSubPriority(new Integer(subPriorityNum).toString());
						int interruptPremptionPriority = vector.getInterruptPreemptionPriority();
						nvicServ.setPreemptionPriority(new Integer(interruptPremptionPriority).toString());
						String interruptGroupPriority = nvic.getParameterValue("PriorityGroup", null);
						nvicServ.setGroup(interruptGroupPriority);
						nvicServ.setCodeInMspInit(!vector.isCodeOutsideMspInit());
						nvicInitServices.add(nvicServ);
					}
				}
				// The same struct list serves both init and deinit code.
				inputs.put("InitNvic", nvicInitServices);
				inputs.put("DeInitNvic", nvicInitServices);
			}
			/* if the GPIO driver is LL and the mcu supports LL, the LL includes */
			/* are used and the driver is passed to the templates */
			if (driver.equals("LL") && CodeGenerator.isMCULLSupported()) {
				// Under LL the includes switch to llConfigCache's GPIO list, which may be null;
				// that case is handled before main.h is appended.
				includeFiles = CodeGenerator.llConfigCache.getIpIncludes().get("GPIO");
				/* set driver argument */
				List<String> drivers = new ArrayList<String>();
				drivers.add(driver);
				inputs.put("driver", drivers);
			}
			// main.h is appended only when the db ships the mxconstant.ftl template.
			if (mainhFile.isFile()) {
				if (includeFiles == null) {
					includeFiles = new ArrayList<String>();
				}
				List<String> ls = new ArrayList<String>(includeFiles);
				ls.add("main.h");
				includeFiles = ls;
			}
			// Replaces the "includes" entry put earlier with the final list.
			inputs.put("includes", includeFiles);
			// The lower-case "gpio" name selects the gpio templates and the gpio output file in
			// createGenericCodeInput.
			result.addAll(createGenericCodeInput("gpio", inputs, context));
			return result;
		}
		return null;
	}

	/**
	 * Method to create DMA configuration data
	 *
	 * @throws DbException
	 */
	static List<ConfigModel> getDMAConfigModelList(String configType, String driver, String ipName, Context context)
			throws DbException {
		// Builds one ConfigModel per user DMA request of the service behind ipName; MDMA services
		// are left to getMDMAConfigModelList. Each model is named from the request, "/" becoming
		// "_": memory-to-memory requests as "<request>_<flow>", generated ones as "<request>",
		// others by peripheral and request. Example: request "A/B" of a generator gives instance
		// name "A_B". Each model gets the DMA handle and the RefConfigs of the request's mode.
		List<ConfigModel> dmaRequestsConfigList = new ArrayList<ConfigModel>();
		Mcu mcu = MxSystem.getMxMcu();
		DMAService dmaService = mcu.getDmaService(ipName);
		// An empty list, not null, is returned when ipName has no plain DMA service.
		if ((dmaService == null) || (dmaService instanceof MDMAService)) {
			return dmaRequestsConfigList;
		}
		String dmaName = dmaService.getInstanceName();
		CodeGenerator.getDriverToBeUsed(dmaName);
		ConfigModel dmaInitConfigs = null;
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
				// Under TrustZone, a request set to DMA_CHANNEL_NSEC_DISABLE is skipped for a
				// secure context and one set to DMA_CHANNEL_SEC_ENABLE for a non-secure one. Any
				// other value, or no such parameter, keeps the request. context must be non-null
				// on this path.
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
				// The model is listed before configs are attached, so a request whose mode lists
				// no configs still yields a model, with no configs and no methods.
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
							config.setParser(dmaService.parser);
							config.setLibMethod(config.getLibMethod(dmaService, null, dmaRequest));
							config.updateArguments(dmaService, dmaRequest, null, driver);
							/* update config's method returned type */
							for (LibMethod tmpLM : config.getLibMethod()) {
								// HAL methods get type "HAL"; for any other driver returnHAL is
								// set to "false" instead, and the type is left as read.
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
						// Methods are built only when at least one RefConfig resolved.
						newConfigModel.setMethods();
					}
				}
			}
			// Registration depends on the user request list being non-empty, even if every request
			// was skipped by the TrustZone filter.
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
		// Builds one ConfigModel per request of each MDMA request set, after the set is renamed
		// for code output. On dual-core MCUs a set is kept only for the context of the IP tied to
		// its first request. Returns an empty list when there is no MDMA service. A missing config
		// file leaves dmaInitConfigs null, so nothing is built and no module is registered.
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
				// A set is kept when the context name ends with the short name of the context
				// allowed for the IP tied to its first request; e.g. short name "M4" keeps sets
				// for a context named "X_M4". Sets with no tied IP are always kept.
				if ((context != null) && (CodeGenerator.isMCUDualCore() == true)) {
					mdmaRequestSet.getPeripheral();
					// Assumes every request set holds at least one request.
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
					// Models are built from the updated set so their names match the names used in
					// the generated code.
					for (MDMARequest mdmaRequest : updatedRequestSet.getRequests()) {
						/* Create a model for the current DMA request */
						ConfigModel newConfigModel = null;
						// MDMA-to-MDMA sets name models by flow and full request name; peripheral
						// sets by peripheral and request name.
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
										// Unlike the DMA path, HAL methods keep their type; only
										// non-HAL methods are marked with returnHAL "false".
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
		// For "DMA" or "BDMA*" returns the memory-to-memory and generator request models,
		// registering a DMA handle for each and flagging it as NVIC-used when a matching interrupt
		// handler is generated. For any other ipName returns the models whose instance name equals
		// ipName. Returns null rather than an empty list when nothing matches; callers test for
		// null.
		List<ConfigModel> result = null;
		List<ConfigModel> allDmaRequestsConfigModel = null;
		IP targetIP = MxSystem.getMxMcu().getIP(ipName);
		try {
			allDmaRequestsConfigModel = getDMAConfigModelList("Init", CodeGenerator.getDriverToBeUsed(
					targetIP.getInstanceName()),
					ipName, context);
		} catch (DbException ex) {
			log.fatal("Exception caught", ex);
		}
		if (allDmaRequestsConfigModel != null) {
			for (ConfigModel requestConfigModel : allDmaRequestsConfigModel) {
				// Only models whose instance name contains "MEMTOMEM" or "GENERATOR" pass here;
				// peripheral request models are dropped for DMA names, since the else branch
				// excludes them too.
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
					// Handle naming example: request name "MEMTOMEM_X" on "DMA" registers key
					// "DMA_MEMTOMEM_X" with handle "hdma_memtomem_x" of type DMA_HandleTypeDef; an
					// empty request name uses the instance name instead.
					if (CodeGenerator.getDriverToBeUsed(requestConfigModel.getSafeInstanceName()).equals("HAL")) {
						if (!requestConfigModel.getDmaRequestName().equals("")) {
							CodeGenerator.addIphandler(ipName + "_" + requestConfigModel.getDmaRequestName(),
									"hdma_" + requestConfigModel.getDmaRequestName().toLowerCase(),
									"DMA_HandleTypeDef");
						} else {
							CodeGenerator.addIphandler(ipName + "_" + requestConfigModel.getInstanceName(),
									"hdma_" + requestConfigModel.getInstanceName().toLowerCase(), "DMA_HandleTypeDef");
						}
					}
					// Every memory-to-memory and generator request of the service is checked for
					// each model, and the handles looked up are the current model's, so one
					// qualifying request flags that model.
					for (UserDMARequest req : dmaReqs) {
						NvicVector nvicVector = nvic.getVectorFromFlow(req);
						if (nvicVector != null) {
							nvicVector.getHalHandler();
						}
						NvicVector dmamuxVector = null;
						// The DMAMUX vector is consulted only when the request's own vector is
						// enabled but has no generated handler, and the target IP is a
						// DMAMuxService.
						if ((req.isEnabled()) && (nvicVector != null) && (nvicVector.getEnable())
								&& (!nvicVector.isIrqHandlerGenerated()
										&& (targetIP instanceof DMAMuxService))) {
							dmamuxVector = nvic.getDmamuxVector(ipName);
						}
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
									// context must be non-null here, as its name is stored on each
									// flagged handle.
									ipH.setContextName(context.getName());
								}
							}
						}
					}
					result.add(requestConfigModel);
				} else if (!ipName.equals("DMA") && !ipName.startsWith("BDMA")) {
					// For a peripheral, models are matched by exact instance name.
					if (requestConfigModel.getInstanceName().equals(ipName)) {
						if (result == null) {
							result = new ArrayList<ConfigModel>();
						}
						result.add(requestConfigModel);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Method to create MDMA configuration models per MDMA request used by an IP
	 *
	 * @param ipName
	 * @return a list contains MDMA requests used by an IP
	 */
	public static List<ConfigModel> getMDMAConfigModelForIP(String ipName, Context context) {
		// Same selection as the DMA variant, for MDMA. Models of ipName "MDMA" are returned in
		// list order, and a handle is registered only for the first model of each run of equal
		// instance names. Example: instance names [C0, C0, C1] register handles for the first and
		// third; a channel reappearing later after another channel registers again. Every MDMA
		// model is checked against the single MDMA vector.
		List<ConfigModel> result = null;
		List<ConfigModel> allDmaRequestsConfigModel = null;
		IP targetIP = MxSystem.getMxMcu().getIP(ipName);
		try {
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
						// The run is tracked by instance name alone, so only adjacent models count
						// as the same channel.
						currentMdmaChannel = requestConfigModel.getInstanceName();
						firstRequestOnChannel = true;
					} else {
						firstRequestOnChannel = false;
					}
					if (result == null) {
						result = new ArrayList<ConfigModel>();
					}
					// Handle naming mirrors the DMA case with prefix "hmdma_" and type
					// MDMA_HandleTypeDef.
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
					// The NVIC service must exist for the context here: the MDMA vector is read
					// from it without a null check.
					NVICService nvic = CodeGenerator.getNvicService(context);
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
		return result;
	}

	/**
	 * Method to create IP part code inputs
	 *
	 * @return LIST of code inputs
	 * @throws DbException
	 */
	static List<CodeInput> getIPCodeInputs(Context context) throws DbException {
		// Builds code inputs for each in-use IP, one ConfigModel per IP under "datas"; the
		// templates are chosen from the IP name by createGenericCodeInput.
		List<CodeInput> result = new ArrayList<CodeInput>();
		List<IP> peripheralsData = MxSystem.getMxMcu().getInUseIPs();
		Iterator<IP> periphIt = peripheralsData.iterator();
		while (periphIt.hasNext()) {
			IP periph = periphIt.next();
			List<ConfigModel> codeInputList = new ArrayList<ConfigModel>();
			// This ConfigModel is built straight from the IP, not from RefConfigs as
			// getIPConfigModelsList does.
			codeInputList.add(new ConfigModel(periph, "IP"));
			Map<String, List> inputs = new HashMap<String, List>();
			inputs.put("datas", codeInputList);
			result.addAll(createGenericCodeInput(periph.getName().toString(), inputs, context));
		}
		return result;
	}
	
	/**
	 * Prepare the IP configuration models for all instances in the context.
	 * @param ipName the name of the IP.
	 * @param context the context in which the IP instance is used.
	 * @return the list of ConfigModel objects for each IP instance.
	 * @throws DbException
	 */	
	public static List<ConfigModel> getIPConfigModelsList(String ipName, Context context) throws DbException {
		// Cached per IP name: a second call, even with another context, returns the first list
		// unchanged.
		if(ipConfigModelCache.get(ipName) != null) {
			return ipConfigModelCache.get(ipName);
		}
		List<ConfigModel> result = null;

		// A null instance list returns null before anything is cached, so the lookup repeats next
		// time.
		List<IP> instances = CodeGenerator.getIPInstances(ipName, context);

		MxSystem.getMxMcu().getNVICServiceList();
		NVICService nvic = CodeGenerator.getNvicService(context);
		
		if (instances == null) {
			return null;
		}

		for (Iterator<IP> instanceIt = instances.iterator(); instanceIt.hasNext();) {
			IP instance = instanceIt.next();

			ConfigModel instanceData = null;
			
			String usedDriver="HAL";
			usedDriver = CodeGenerator.getDriverToBeUsed(instance.getInstanceName());

			instanceData = new ConfigModel(instance.getName(), instance.getInstanceName());
			// context must be non-null: its core name is read for every instance.
			instanceData.setCore(context.getCoreName());
			instanceData.setUsedDriver(usedDriver);
			
			List<String> globalDmaHandlers = new ArrayList<>();
				
			// Flags are the string "true" and are set only for instances found in the middleware,
			// BSP or BSP bus/common driver lists.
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
			
			// Example: core "ARM Cortex-M4" upper-cases to "ARM CORTEX-M4" and becomes
			// "CORTEX_M4", which is then compared with ipName.
			String cortx = context.getCoreName().toUpperCase().replace("ARM CORTEX-","CORTEX_");
			// ADC and SDADC use adcUsedModes, which drops a disabled WatchDog mode; the core's own
			// IP uses all modes; other IPs use their set modes.
			if (ipName.equals("ADC") || ipName.equals("SDADC") ||ipName.equals( cortx)){
				if (ipName.equals( cortx)) {
					usedModes = instance.getAllModesSet();
				} else {
					usedModes = adcUsedModes(instance);
				}
			} else {
				usedModes = instance.getModesSet();
			}

			Map<String, List<String>> usedConfigsVsModeId = new LinkedHashMap<>();
			String halMode = ("");
			List <String> halModeList = new ArrayList<>();
			for (Iterator<Mode> modeIt = usedModes.iterator(); modeIt.hasNext();) {
				Mode modeTmp = modeIt.next();
				
				if (MxSystem.getMxMcu().getFamily().equals("STM32F3") && modeTmp.getName().equals("ADCs_Common_Settings") &&
						(instance.getInstanceName().equals("ADC2") || instance.getInstanceName().equals("ADC4"))) {
					continue;	// don't use the MODE ADCs_Common_Settings for ADC2 and ADC4 on STM32F3 series
				}
								
				// Keyed by exact id when present, else id; insertion order keeps configs in mode
				// order, and a repeated id replaces the earlier mode's list.
				if (modeTmp.getExactId() != null)
					usedConfigsVsModeId.put(modeTmp.getExactId(), instance.getRefModeConfigs(modeTmp.getInternalName()));
				else
					usedConfigsVsModeId.put(modeTmp.getId(), instance.getRefModeConfigs(modeTmp.getInternalName()));

				// halModeList keeps every non-empty HAL mode; halMode ends as the last one, unless
				// the first mode has its own, which then wins. Example: HAL modes ["", "U", "V"]
				// give "V"; ["W", "", "V"] give "W".
				if (!instance.getHalMode(modeTmp.getInternalName()).isEmpty()) {
					halMode = instance.getHalMode(modeTmp.getInternalName());
					halModeList.add(halMode);
				}
			}

			if (!usedModes.isEmpty()) {
				Mode modeTmp = usedModes.get(0);

				if (!instance.getHalMode(modeTmp.getInternalName()).isEmpty()) {
					halMode = instance.getHalMode(modeTmp.getInternalName());
				}
			}

			// Fallback from the IP name: the part before the first "_", then trailing digits cut
			// one at a time. Example: "USART3" gives "USART"; "TIM1_8" gives "TIM1" then "TIM".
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

			// The instance's own config file is preferred, "_Configs.xml" appended unless already
			// present. Otherwise the name is built from halMode for HAL and from the IP name for
			// LL. Example: halMode "USART", family "F" gives "USART-Fxx_Configs.xml"; LL with IP
			// "USART3" ends as "USART3-Fxx_LLConfigs.xml" once initLLConfig renames it.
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
				// In this HAL branch the cache key is halMode, so instances sharing a HAL mode
				// share one parsed config.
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

							if (ipAllConfigs != null) {
								Config config = null;

								config = ipAllConfigs.getConfig(tmp);

								// The RefConfig gets this instance's parser, lib methods and
								// arguments for the mode id before it is added.
								if (config != null) {
									config.setParser(instance.parser);
									config.setLibMethod(config.getLibMethod(instance, modeId, null));
									config.updateArguments(instance, null, modeId);
									
									instanceData.addConfig(config);

									// For non-middleware IPs, each config file named by a
									// RefConfig is resolved from the parsed config. Each of its
									// arguments takes the value of the instance parameter of the
									// same name, and the file is attached to the instance model. A
									// null entry is logged as not found.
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
				// Methods are built only for models with configs, after all RefConfigs have been
				// added.
				if (!instanceData.getConfigs().isEmpty() || instanceData.getConfigs().size() > 0) {
					// set methods to the config model
					instanceData.setMethods();
					// Factorising runs for HAL and for TAMP instances, sorting for HAL and for TIM
					// instances, so LL models of other IPs keep RefConfig order.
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

			// For HAL, halMode and every mode's HAL name are registered as used modules; timer
			// instances register "TIM" as well.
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
			// Clock macros are joined into one ";"-separated string, e.g. ["A", "B"] gives "A;B";
			// an empty list adds no clock service.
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
				String clockList = instance.getClockEnableMode();
				if (clockList.isEmpty())
					clockList = clockList + "__HAL_RCC_OTGPHYC_CLK_ENABLE";
				else
					clockList = "__HAL_RCC_OTGPHYC_CLK_ENABLE; "+clockList;
				instanceData.addInitService("clock", clockList);
			}

			// Initialize GPIO init service
			PinoutConfigModel pinoutConfig = null;
			// Non-SAI IPs get two pinout services, non-output pins under "gpio" and output pins
			// under "gpioOut"; SAI gets one per sub-block, "gpioA" and "gpioB".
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
			// DMA models are attached under "dma". For each OK method argument that is a global
			// struct, the declaration "<type> <name>_<request>" is recorded once and the handle
			// registered as "DMA_<request>". Example: type DMA_HandleTypeDef, name hdma, request
			// "X_RX" give "DMA_HandleTypeDef hdma_x_rx".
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
											String dmaHandle = arg.getTypeName() + " " + arg.getName() + "_" + dmaConf.getDmaRequestName().toLowerCase();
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

										// The service is found from the model's instance name, and
										// its peripheral requests are matched to the model by
										// request name.
										DMAService dma = MxSystem.getMxMcu().getDmaService(dmaConf.getInstanceName());
										List<UserDMARequest> dmaReqs = dma.getUserPeripheralRequests(dmaConf.getInstanceName());
										for (UserDMARequest req : dmaReqs) {
											// "/" is replaced as when the models were named, so
											// "A/B" matches a model request name "A_B".
											String requestName = req.getRequestName().replaceAll("/", "_");

											if (dmaConf.getDmaRequestName().equals(requestName)) {
												NvicVector v = null;
												NvicVector dmamuxVector = null;
												if (nvic != null) {
													v = nvic.getVectorFromFlow(req);
													// The DMAMUX vector is tried only when the request's
													// vector is enabled without a generated handler;
													// either generated handler marks the DMA handle as
													// NVIC-used.
													if (req.isEnabled() && v != null && v.getEnable() && !v.isIrqHandlerGenerated()) {
														dmamuxVector = nvic.getDmamuxVector(dmaConf.getIpName());
													}
												}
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
				// The same globalDmaHandlers list is later extended by the MDMA block and set
				// again, so it ends with both kinds of handle.
				instanceData.setDmaHandel(globalDmaHandlers);

				// SAI DMA models are split by request name suffix into "dmaA" and "dmaB" init
				// services, and each block's handles become its deinit service; requests ending in
				// neither stay only under "dma".
				if (instance.getName().startsWith("SAI")) {
					String inst = instance.getInstanceName();

					List<ConfigModel> ipDmaConfigModelsA = new ArrayList<>();
					List<ConfigModel> ipDmaConfigModelsB = new ArrayList<>();
					for (ConfigModel dmaConf : ipDmaConfigModels) {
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
				// MDMA models go under the same "dma" key as DMA models.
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
			// Without an NVIC service for the context no "nvic" services are added.
			if (nvic != null) {
				List<String> nvicIRQList = nvic.getEnabledVectorStrings(instance.getInstanceName());

				// On that family an HAL RTC also carries the TAMP vectors, so both are emitted
				// with the RTC's init code.
				if (instance.getInstanceName().equals("RTC") && MxSystem.getMxMcu().getFamily().equals("STM32L5") && usedDriver.equals("HAL")) {
					List<String> nvicIRQListforTAMP = nvic.getEnabledVectorStrings("TAMP");
					if ((nvicIRQListforTAMP != null) && (!nvicIRQListforTAMP.isEmpty())) {
						nvicIRQList.addAll(nvicIRQListforTAMP);
					}
				}

				// Each vector string must resolve through getVectorMatches, since the result is
				// read without a null check.
				for (String vector : nvicIRQList) {
					NvicVector nvicVect = nvic.getVectorMatches(vector);
					NvicStruct nvicServ = new NvicStruct();
					nvicServ.setVector(vector);
					nvicServ.setUsedDriver(usedDriver);

					int subPriorityNum = nvic.getInterruptSubPriority(vector);
					nvicServ.setSubPriority(new Integer(subPriorityNum).toString());

					int interruptPremptionPriority = nvic.getInterruptPremptionPriority(vector);
					nvicServ.setPreemptionPriority(new Integer(interruptPremptionPriority).toString());

					String interruptGroupPriority = nvic.getParameterValue("PriorityGroup", null);
					nvicServ.setGroup(interruptGroupPriority);

					// Shared is stored as the strings "true" or "false".
					if (nvicVect.isSharedVector())
						nvicServ.setShared("true");
					else
						nvicServ.setShared("false");

					nvicServ.setCodeInMspInit(!nvicVect.isCodeOutsideMspInit());

					nvicInitServices.add(nvicServ);
				}

				// One struct list serves both init and deinit.
				instanceData.addInitService("nvic", nvicInitServices);
				instanceData.addDeInitService("nvic", nvicInitServices);

			}

			// Initialize DeInit GPIO service
			if (!instance.getName().startsWith("SAI")) {
				// The deinit pin model is built only when the init "gpio" model had methods, and
				// is rebuilt with configType "DeInit".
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

				// Per-block clock configs use names like "SAI1_SAIA", which getClockConfig loads
				// as "RCC-SAI1_SAIA" with the peripheral clock-tree RefConfigs.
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

			// Deinit clock is the instance's clock enable mode string as stored, unsplit.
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

			// External-PHY case: the HS and ULPI clock macros are appended, using the older macro
			// names for dbs before DB.4.0.140; the next block adds the same list to init.
			if (instance.getInstanceName().equals("USB_OTG_HS") && !instance.parser.checkCondition("DIE452") && instance.parser.checkCondition("External_Phy")) {
				String clockList = instance.getClockEnableMode();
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

			// Deinit "dma" lists the handles of the DMA models, and the MDMA block adds a second
			// "dma" deinit entry with the MDMA handles.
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

			// For RESMGR_UTILITY, a "Request" config file is dropped when one of its
			// RESMGR_REQUEST* arguments has an empty value.
			if ("RESMGR_UTILITY".equals(ipName)) {
				log.debug("[RESMGR_UTILITY] remove RefConfigList(s)");
				List<RefConfigFile> refConfigFilesList = instanceData.getRefConfigFiles();
				// Iterating a copy lets the loop remove entries from the model's list without a
				// ConcurrentModificationException.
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

			// Peripheral clock config is attached for IPs outside the excluded set when an RCC
			// service exists; HRTIM instances are relabelled "HRTIM1". cortx is used as a regex
			// here.
			if (!ipName.equals("gpio")) {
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
							if(instanceName.contains("HRTIM")){
								clockConfig.setIpName("HRTIM1");
							}
							instanceData.addInitService("pclockConfig", clockConfig);
						}
					}
				}
			}

			// The model goes into both the global instance list and this call's result, which is
			// cached under ipName once all instances are done.
			if (ipInstancesConfigModelList == null) {
				ipInstancesConfigModelList = new ArrayList<>();
			}
			ipInstancesConfigModelList.add(instanceData);

			if (result == null) {
				result = new ArrayList<>();
			}
			result.add(instanceData);
		}
		ipConfigModelCache.put(ipName, result);
		return result;

	}
    
    /**
     * Method to get a ConfigModel inside the cache considering instance name
     * @param instanceIpName the ip instance name
     * @return The ip configuration for the instance
     */
    public static ConfigModel getIpInstanceConfigModel(String instanceIpName) {
    	// Linear scan that keeps the last match, so the most recently added model for a name wins;
    	// returns null when the list is unset or has no match.
    	ConfigModel result = null;
    	if (null != ipInstancesConfigModelList) {
    		Iterator<ConfigModel> configsIt = ipInstancesConfigModelList.iterator();
    		while (configsIt.hasNext()) {
    			ConfigModel tmp = configsIt.next();
    			if (null != tmp.getInstanceName() && tmp.getInstanceName().equals(instanceIpName)) {
    				result = tmp;
    			}
    		}
    	}
    	return result;
    }
    
    /**
     * Create an IpConfigModel for a specified IP
     * @param ipName the ipName
     * @param context the generation context
     * @return An IPConfigModel for the specified IP
     * @throws DbException 
     */
    public static IPConfigModel getIPConfigModel(String ipName, Context context) throws DbException {
        // Wraps the instance models of ipName in one IPConfigModel, inserting each under its HAL
        // instance name, HAL mode and index.
        IPConfigModel result = new IPConfigModel(ipName);
  
        MxSystem.getMxMcu().getIP(ipName);        
        
        // Get ip instance configuration
        List<ConfigModel>  ipConfigModels = getIPConfigModelsList(ipName, context);
        
        if (null != ipConfigModels) {
	        Iterator<ConfigModel> ipConfigIt = ipConfigModels.iterator();
	        while (ipConfigIt.hasNext()) {
	        	ConfigModel instanceData = ipConfigIt.next();
	        	result.insertInstanceData(instanceData.getHalInstanceName(), instanceData.getHalMode(), instanceData,
	        			instanceData.getInstIndex());
	        }
        }
    	// Runs even when no instance models exist, passing the possibly null list on.
    	CodeGenerator.getRefComponentsFileForIP(ipName, ipConfigModels, context);

        return result;    	
    }
	
	/**
	 * Create all the inputs needed for the Generic code
	 * @param ipName the ip name
	 * @param context the generation context
	 * @return the generic code inputs for the ip
	 * @throws DbException 
	 */
	@SuppressWarnings("unchecked")
	static List<CodeInput> getIPGenericCodeInputs(String ipName, Context context) throws DbException
	{
		// Collects template inputs for one IP name and hands them to createGenericCodeInput. NVIC
		// names get vectors, handler lists, services and in-use instance names. DMA, BDMA and MDMA
		// get controllers' clocks, request models, IRQ structs and global variables. Ordinary IPs
		// get their IPConfigModel. RCC and gpio add nothing beyond the common includes. Includes
		// and LL driver tags are then gathered per instance of ipName.
		List<CodeInput> result = new ArrayList<CodeInput> ();
		Map<String, List> inputs = new HashMap<String, List> ();
		List<String> includeFiles = new ArrayList<>();
		List<IP> services = null;
        NVICService nvic = null;
        nvic = CodeGenerator.getNvicService(context);
        String nvicinst = CodeGenerator.getNvicInstance(context);
        MxSystem.getMxMcu();
        // function is called for diffrent cases 
        //      1.  DMA call itself for each instance
        //      2. NVIC calls it only for service ip instance 
        //      3. IP call with ipName instance
        if (ipName.equals("DMA") || ipName.startsWith("BDMA") ||  (ipName.equals("MDMA") ||  (ipName.startsWith(nvicinst)) || (ipName.equals("RCC")))
        		|| (ipName.equalsIgnoreCase("gpio")) ) {
        	// not a DMA instance: NVIC, RCC or GPIO
        	if (!(ipName.equals("DMA") || ipName.startsWith("BDMA") ||  (ipName.equals("MDMA")))) {
        		
        		// Only the NVIC names fill inputs in this branch; RCC and gpio pass through with
        		// just the includes set later.
        		if (ipName.equalsIgnoreCase("NVIC")||(ipName.equalsIgnoreCase("NVIC1"))
						||(ipName.equalsIgnoreCase("NVIC2"))){
					// Get the NVIC instance to work with
					nvic = CodeGenerator.getNvicService(context);
					// build nvic service list
					services = new ArrayList<>();
					services.add(nvic);

					inputs.put("includes", includeFiles);
				
					// Get the nvic configurations
					List<NvicVector> NvicData = IPConfigManager.getNVICConfigModelList("Init", nvic, context);
					// Add some specific information about Nvic handlers 
					List<Object> ipNames = new ArrayList<Object>();
					ipNames.add(CodeGenerator.getIpHandler());
					inputs.put("handlers",ipNames);
					inputs.put("nvic", NvicData);
					// Under the SEM_M33NS condition the vector list is also passed to
					// setNonSecureInterruptinputs.
					if(MxSystem.getMxMcu().getParser().checkCondition("SEM_M33NS")){
						CodeGenerator.setNonSecureInterruptinputs(NvicData);
					}	
					// The services list holds the context's NVIC service as its only entry.
					inputs.put("services", services); //for fault management
					//Add The instances in use
					List<String> usedInstances = new ArrayList<String>();
					for (IP ip : MxSystem.getMxMcu().getInUseIPs()) {
						usedInstances.add(ip.getInstanceName());
					}
					inputs.put("supportedIps", usedInstances);	
				}
								
			} else {


                // DMA branch: "dmas" holds just this name so the templates know which instance
                // they render.
                List<String> dmas = new ArrayList<String>();
                dmas.add(ipName);
                inputs.put("dmas", dmas);
                inputs.put("includes", includeFiles); 
                getPinoutConfigModelForIP(ipName,"Init","",context);
                List<String> clocks = null;
                List<String> usedController = null;
                DMAService dmaService = null;
                dmaService = MxSystem.getMxMcu().getDmaService(ipName);

                //first, look for multi controller are used
                for ( UserDMARequest dmaUserRequests : dmaService.getUserRequests()) {
                    // Controllers are collected in first-seen order without duplicates; with no
                    // user requests "clocks" is not set at all. The DMA service must exist for
                    // ipName.
                    if (usedController == null) {
                        usedController = new  ArrayList<>();
                    }
                    if (!usedController.contains(dmaUserRequests.getDMAControllerName())) {
                        usedController.add(dmaUserRequests.getDMAControllerName());
                    }
                }
                // if not null, this means at least one controller is added for the UserRequest
                if (usedController != null) {
                    //Get ClK for each DMA controller
                    for (String dmaCtr : usedController) {
                        if (clocks == null) {
                            clocks = new ArrayList<String>();
                        }
                        // a controller that exists only in the device tree
                        // gets no clock activation
                        DMAController controller = dmaService.getDMAController(dmaCtr);
                        // A controller that exists only in the device tree gets no clock macros,
                        // though it still counts as used.
                        if ((controller != null) && (controller.hasOnlyDeviceTreeContext())) {
                            continue;
                        }
                        // The controller name is passed as the name, so getClkEnaleFucnt takes its
                        // DMA-controller path.
                        List<String> portClocks = getClkEnaleFucnt(ipName,dmaCtr,"IP","",null);
                        for (String clock : portClocks) {
                            if (!clocks.contains(clock)) {
                                clocks.add(clock);
                            }
                        }
                    }
                    inputs.put("clocks", clocks);
                }

                /* code for DMA                         code generation
                 user Request with various Memory Types
                 and Peripherals */
                List<ConfigModel> dmaData = null;
                // Get the list of ConfigModels
                if (ipName.equals("MDMA")){
                    dmaData = getMDMAConfigModelForIP(ipName,context);
                }
                else {
                    dmaData = getDMAConfigModelForIP(ipName,context);
                }
                // get all data for one dma instance
                if (dmaData != null) {
                    inputs.put("datas",dmaData);
                }
                else {
                    // An empty list ensures the templates always find "datas", even with no
                    // matching requests.
                    inputs.put("datas", new ArrayList<ConfigModel>());
                }
                MxSystem.getMxMcu().getIP(ipName);
                /* code for DMA Nvic
                 enabled User Request with various Memory Types and Peripherals */
                List<NvicStruct> nvicInitServices =  new ArrayList<NvicStruct>();
                if (nvic != null)
                {
                    // Get the list of enabled DMA IRQn
                    List<String> nvicIRQList = nvic.getEnabledVectorStrings(ipName);

                    for (String vector : nvicIRQList) {

                        NvicVector nvicVect = nvic.getVectorMatches(vector);

                        NvicStruct nvicServ = new NvicStruct();
                        nvicServ.setVector(vector);
                        // if the vector is LL or SWLL => set "LL"
                        if ((!nvicVect.isHalUsed()) && CodeGenerator.isMCULLSupported()){
                            // A vector not used by HAL is tagged LL only when the MCU supports LL;
                            // otherwise the struct keeps its default driver.
                            nvicServ.setUsedDriver("LL");
                        }
                        int subPriorityNum = nvic.getInterruptSubPriority(vector);

                        nvicServ.setSubPriority((new Integer(subPriorityNum)).toString());

                        int interruptPremptionPriority = nvic.getInterruptPremptionPriority(vector);
                        nvicServ.setPreemptionPriority((new Integer(interruptPremptionPriority)).toString());

                        String interruptGroupPriority = nvic.getParameterValue("PriorityGroup", null);
                        nvicServ.setGroup(interruptGroupPriority);

                        nvicServ.setCodeInMspInit(! nvicVect.isCodeOutsideMspInit());

                        nvicInitServices.add(nvicServ);
                    }
                    inputs.put("InitNvic", nvicInitServices);
                    inputs.put("DeInitNvic", nvicInitServices);
                }

                List<Variable> dmaVariables = null;
                List<String> varNames = null;
                if (dmaData != null) {
                    //gets the variables inside global context, for global variable declaration
                    // only if there is a configModel (not for DMA MUX)
                    for (ConfigModel dmaconfig : dmaData) {
                        List<Argument> arguments = dmaconfig.getConfigArguments();
                        if (! arguments.isEmpty()) {
                            Iterator<Argument> argIt = arguments.iterator();
                            while (argIt.hasNext()) {
                                Argument arg = argIt.next();
                                // Only arguments whose context is "global" become variable
                                // declarations.
                                if (arg.getContext().equals("global")) {
                                    if (dmaVariables == null) {
                                        varNames = new ArrayList<String>();
                                        dmaVariables = new ArrayList<Variable>();
                                    }
                                    String insatnceHandler = dmaconfig.getInstanceName();
                                    // MDMA variables are suffixed with the request name instead of
                                    // the instance name.
                                    if (ipName.equals("MDMA")){
                                        insatnceHandler = dmaconfig.getDmaRequestName();
                                    }
                                    varNames.add(arg.getName());
                                    // Example: argument "hdma" on instance "X_RX" declares
                                    // "hdma_x_rx" with the argument's type name.
                                    Variable var = new Variable(arg.getName().concat("_"+insatnceHandler.toLowerCase()), arg.getTypeName());
                                    if (!(dmaVariables.contains(var))){
                                        dmaVariables.add(var);
                                    }
                                }
                            }
                        }
                    }
                    //get the dma user variables
                    inputs.put("variables",dmaVariables);
                } else {
                    // no User request, put an empty list
                    inputs.put("variables", new ArrayList<Variable>());
                }
			} // end of case of DMA
		}else {// Case of IP!
			// Ordinary IPs: the whole instance set arrives as a single IPConfigModel under
			// "IPdatas".
			IPConfigModel ipDataInputs = getIPConfigModel(ipName, context);
			List<IPConfigModel> codeInputList = new ArrayList<>();
			codeInputList.add(ipDataInputs);
			inputs.put("IPdatas", codeInputList);		
			List<String> usbFlags = new ArrayList<String>();
			usbFlags.add(CodeGenerator.getMspForSingleUSB());
			inputs.put("mspForSingleUSB", usbFlags);}
		// Add driver information for ip instances
		// First get all instances of the IP
		List<IP> ips =	CodeGenerator.getIPInstances(ipName,context);
		// Clearing reuses the list already stored under "includes" in the NVIC and DMA branches,
		// so those entries see the rebuilt contents.
		includeFiles.clear();
		List<String> drivers = null;
		for(IP ip : ips){	
			// Inspect the driver to be used for each 
		String ipOriginalName= ip.getName();
        // HAL instances take the HAL cache includes for their IP name, or GPIO's when none exist;
        // LL instances on an LL-capable MCU do the same from the LL cache.
        if (CodeGenerator.getDriverToBeUsed(ip.getInstanceName()).equals("HAL")) {
        	if (CodeGenerator.configCache.getIpIncludes()!=null&& CodeGenerator.configCache.getIpIncludes().get(ipOriginalName) !=null)
        	{
        	includeFiles.addAll((Collection) CodeGenerator.configCache.getIpIncludes().get(ipOriginalName)); }
        	else {
        		if(CodeGenerator.configCache.getIpIncludes()!=null&&CodeGenerator.configCache.getIpIncludes().get("GPIO")!=null) {
        			includeFiles.addAll((Collection) CodeGenerator.configCache.getIpIncludes().get("GPIO"));}
        	}
        }else {
        	if (CodeGenerator.getDriverToBeUsed(ip.getInstanceName()).equals("LL") &&
            		(CodeGenerator.isMCULLSupported())) {
            	if (CodeGenerator.llConfigCache.getIpIncludes()!=null&&CodeGenerator.llConfigCache.getIpIncludes().get(ipOriginalName) !=null){
            		includeFiles.addAll((Collection) CodeGenerator.llConfigCache.getIpIncludes().get(ipOriginalName)); }
            	else {
            		if(CodeGenerator.llConfigCache.getIpIncludes()!=null&&CodeGenerator.llConfigCache.getIpIncludes().get("GPIO")!=null) {
            			includeFiles.addAll((Collection) CodeGenerator.llConfigCache.getIpIncludes().get("GPIO"));}
            	}
        	}
        }
            //In case of driver selection includes will contain for LL mode
            if((CodeGenerator.llConfigCache.getIpIncludes()!=null&&CodeGenerator.llConfigCache.getIpIncludes().get(ipOriginalName) !=null)&&
                    (CodeGenerator.getDriverToBeUsed(ip.getInstanceName()).equals("LL")) &&
		            (CodeGenerator.isMCULLSupported())) {
				includeFiles.addAll((Collection) CodeGenerator.llConfigCache.getIpIncludes().get(ipOriginalName));
	            if (drivers == null) {
	            	drivers = new ArrayList<String>();
	            }
	          //get ip driver
	    	    drivers.add(CodeGenerator.getDriverToBeUsed(ip.getInstanceName()));
	    	    // "driver" gets one "LL" entry per LL instance whose IP has LL includes.
	    	    inputs.put("driver", drivers);//spelt as singular for template
		    }
		}
     	// main.h is included for dbs at or after DB.4.0.170.
     	if(!CodeGenerator.isDBversionOlderThan("DB.4.0.170"))
		includeFiles.add("main.h");
        inputs.put("includes", includeFiles);//spelt as plural for template
        
        
		String coreSpecifFolder = "";
		if(MxSystem.getMxMcu().getCores().size()>1){
			// core-specific folder name for multi-core devices
			coreSpecifFolder = "C"+context.getCoreName().replace("ARM Cortex-","");
		}						
        result.addAll(createGenericCodeInput(ipName, inputs,context));
                
        return result;	
	}

	/**
	 *
	 * @param ipName the name of the IP
	 * @param inputs a map containing the input names of the templates and the values of these inputs
	 * @param context context of the IP
	 * @return the list of code input for generating the code of the specified IP
	 */
	public static List<CodeInput> createGenericCodeInput (String ipName
			, Map<String, List> inputs, Context context) {
		// Builds the CodeInputs for one IP from a shared inputs map. Common variables are set,
		// "voids" is added to the caller's map, and the C, header and MSP templates are picked by
		// IP name. Default outputs are <ip>.c and <ip>.h in the core's workspace, with special
		// outputs for DMA, GPIO, NVIC, SAI, FMC, the core and "ALL". The header and MSP inputs
		// exist only when a template was chosen for them. RefConfig file inputs follow for any
		// IPConfigModel found in inputs.
		List<CodeInput> result = new ArrayList<CodeInput> ();
		
		Mcu mcu = MxSystem.getMxMcu();
		
		//these variables are used for generating almost all the files
		List<Variable> vars = new ArrayList<Variable>();
		vars.add(new Variable("name", ipName));
		vars.add(new Variable("family", mcu.getFamily()));
		// Several HAL-compliant outputs go to this per-core temporary folder as .tmp files rather
		// than to sources.
		String tmpFolder = CodeGenerator.getProjectSettings()
				.getWorkSpaceByCore(context) + "/"
						+ CodeGenerator.getProjectSettings().getTmpFolder();
		
		if (mcu.isHALSupported()) {
			vars.add(new Variable("halConfFile", mcu.getFamily().toLowerCase() + "xx_hal_conf.h"));	
		} else {
			vars.add(new Variable("mspForSingleUSB", CodeGenerator.getMspForSingleUSB()));
		}

		// USB_INTERRUPT_WAKEUP is set when any of the three USB wake-up conditions holds.
		if (mcu.getParser().checkCondition("USB_INTERRUPT_WAKEUP_ON")
				|| mcu.getParser().checkCondition("USB_OTG_FS_INTERRUPT_WAKEUP_ON")
				|| mcu.getParser().checkCondition("USB_OTG_HS_INTERRUPT_WAKEUP_ON")) {
			vars.add(new Variable("USB_INTERRUPT_WAKEUP", "true"));
		}
		//The function list depends on the context name only for multi-context MCUs
		List<fctDefinition> functionList = new ArrayList<fctDefinition>();
		// Multi-context MCUs use the context's own function list; others use the list stored under
		// "".
		if(CodeGenerator.isMCUMultiContext()){
			functionList =  CodeGenerator.getFunctionList(context.getName());
		}else{
			functionList =  CodeGenerator.getFunctionList("");
		}
		inputs.put("voids", functionList);

		vars.add(new Variable("context",context.getName()));
		// NVIC variables are added only for values that are present; a missing group or remap
		// macro is omitted.
		NVICService nvic = CodeGenerator.getNvicService(context);
		if (nvic != null) {
			String priorityGroup = nvic.getPriorityGroup();
			String priorityGroupDefValue = nvic.getParameterDefaultValue("PriorityGroup");
			if (priorityGroup != null) 
				vars.add(new Variable("NVICPriorityGroup", priorityGroup));
			if (priorityGroupDefValue != null) 
				vars.add(new Variable("NVICPriorityGroupDefValue", priorityGroupDefValue));
			String remapMacro = nvic.getRemapMacro("USB");
			if (remapMacro != null) 
				vars.add(new Variable("USB_interruptRemapMacro", remapMacro));
		}

		String templateCName = null;
		String templateHName = null;
		String templateMspName = null;
		String outputMspFile = null;
		/**CM7 or CM4 **/
		String cortx = context.getCoreName().toUpperCase()
				.replace("ARM CORTEX-", "CORTEX_");
		// An empty core name falls back to "CORTEX_M7" for matching.
		if (cortx.isEmpty()){
			cortx = "CORTEX_M7";
		}
		
		// GPIO without HAL uses the _V3 templates; HAL-compliant mode uses only a C template, so
		// no header input is made.
		if (ipName.equals("gpio")) {
			vars.add(new Variable("usedDriver", CodeGenerator.getDriverToBeUsed("GPIO")));
			if (!mcu.isHALSupported()) {
				templateCName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/" + ipName + "_c_V3.ftl");
						templateHName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/" + ipName + "_h_V3.ftl");
			} else {
				if (!CodeGenerator.isIsHALCompliant()) {
					templateCName = CodeGenerator.getProjectSettings()
							.getTemplateDirectory().concat("/" + ipName + "_c.ftl");
							templateHName = CodeGenerator.getProjectSettings()
							.getTemplateDirectory().concat("/" + ipName + "_h.ftl");
				} else {
					templateCName = CodeGenerator.getProjectSettings()
							.getTemplateDirectory().concat("/" + ipName + "_c_HalCompliant.ftl");
				}
			}
		} else if (ipName.equals("DMA")||ipName.startsWith("BDMA")) {
			// In HAL-compliant mode DMA shares dma_variables.ftl as its header template with MDMA.
			if (!CodeGenerator.isIsHALCompliant()) {
				templateCName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/dma_c.ftl");
				templateHName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/dma_h.ftl");
			} else {
				templateCName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/dma_c_HalCompliant.ftl");
				templateHName = CodeGenerator.getProjectSettings()
                        .getTemplateDirectory().concat("/dma_variables.ftl");
			}
		} else if (ipName.equals("MDMA")) {
		    if (!CodeGenerator.isIsHALCompliant()) {
                templateCName = CodeGenerator.getProjectSettings()
                        .getTemplateDirectory().concat("/mdma_c.ftl");
                templateHName = CodeGenerator.getProjectSettings()
                        .getTemplateDirectory().concat("/mdma_h.ftl");
            } else {
                templateCName = CodeGenerator.getProjectSettings()
                        .getTemplateDirectory().concat("/mdma_c_HalCompliant.ftl");
                templateHName = CodeGenerator.getProjectSettings()
                        .getTemplateDirectory().concat("/dma_variables.ftl");
            }
		}else if (ipName.equals("SAI")) {
			// HAL-compliant SAI is split into init, MSP and global-variable templates, each
			// written to a .tmp file further down.
			if (!CodeGenerator.isIsHALCompliant()) {
				templateCName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/sai_c.ftl");
				templateHName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/ip_h.ftl");
			} else {
				templateCName = CodeGenerator.getProjectSettings()
                        .getTemplateDirectory().concat("/sai_Init.ftl");
				templateMspName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/sai_msp.ftl");
				templateHName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/sai_GV.ftl");
			}
		} else if (ipName.equals(cortx)){
			// The core IP only gets a C template, rendered to cortex.tmp below.
			templateCName = CodeGenerator.getProjectSettings()
					.getTemplateDirectory().concat("/cortex_tmp.ftl");
		} else if (ipName.matches("FS*MC")) {
			// "FS*MC" is a regex: F, any number of S, then MC, so it matches "FMC" and "FSMC".
			if (!CodeGenerator.isIsHALCompliant()) {
				templateCName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/fmc_c.ftl");
				templateHName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/fmc_h.ftl");
			} else {
				templateCName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/fmc_c_HC.ftl");
				templateMspName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/fmc_c_MSP.ftl");
				templateHName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/fmc_c_GV.ftl");
			}

		}

		else if (ipName.equalsIgnoreCase("NVIC")
				||ipName.equalsIgnoreCase("NVIC1")
				||ipName.equalsIgnoreCase("NVIC2")){
			// NVIC, NVIC1 and NVIC2 share the interrupt-handler templates; the output name is set
			// below from the family.
			templateCName = CodeGenerator.getProjectSettings()
							.getTemplateDirectory().concat("/stm32xx_it_c.ftl");
			templateHName = CodeGenerator.getProjectSettings()
							.getTemplateDirectory().concat("/stm32xx_it_h.ftl");
		}else if(ipName.equalsIgnoreCase("RESMGR_UTILITY")){
			templateCName = CodeGenerator.getProjectSettings()
					.getTemplateDirectory().concat("/resmgrutility_c.ftl");
			templateHName = CodeGenerator.getProjectSettings()
					.getTemplateDirectory().concat("/resmgrutility_h.ftl");
		}
		else {
			// Example: "USART" checks usart_c.ftl and usart_h.ftl in the template folder, falling
			// back to ip_c.ftl and ip_h.ftl separately. The check uses the raw template path,
			// before DbFinder mapping.
			File specificTemplateC = new File (CodeGenerator.getProjectSettings()
					.getTemplateDirectory().concat("/" + ipName.toLowerCase() + "_c.ftl"));
			File specificTemplateH = new File (CodeGenerator.getProjectSettings()
					.getTemplateDirectory().concat("/" + ipName.toLowerCase() + "_h.ftl"));
			if (!specificTemplateC.isFile()){
				templateCName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/ip_c.ftl");
			}else{
				templateCName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/" + ipName.toLowerCase() + "_c.ftl");
			}
			if (!specificTemplateH.isFile()){
				templateHName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/ip_h.ftl");
			}else{
				templateHName = CodeGenerator.getProjectSettings()
						.getTemplateDirectory().concat("/" + ipName.toLowerCase() + "_h.ftl");
			}
		}


		// Example: "USART" writes <workspace>/<source dir>/usart.c and <workspace>/<header
		// dir>/usart.h unless a case below overrides them.
		String outputCFile = CodeGenerator.getProjectSettings()
				.getWorkSpaceByCore(context) + "/"
						+ CodeGenerator.getProjectSettings().getSourceCodeDir()
						.concat("/" + ipName.toLowerCase() + ".c");

		String outputHFile = CodeGenerator.getProjectSettings()
				.getWorkSpaceByCore(context) + "/"
						+ CodeGenerator.getProjectSettings().getHeaderCodeDir()
						.concat("/" + ipName.toLowerCase() + ".h");

		// The overrides below run in order and the later ones win.
		if (ipName.equals("DMA") || ipName.startsWith("BDMA") 
		        || ipName.equals("MDMA")) {
			if (CodeGenerator.isIsHALCompliant()) {
				outputCFile = tmpFolder.concat("/" + ipName.toLowerCase() + ".tmp");
				outputHFile = tmpFolder.concat("/" + ipName.toLowerCase() + "_GV.tmp");
			}
		}
		if (ipName.equals("gpio")) {
			if (CodeGenerator.isIsHALCompliant()) {
				outputCFile = tmpFolder.concat("/" + ipName.toLowerCase() + ".tmp");
			}
		}
		String nvicinst=CodeGenerator.getNvicInstance(context);
		// Example: family "ABC" writes abcxx_it.c and abcxx_it.h.
		if (ipName.startsWith(nvicinst)) {
			outputCFile = CodeGenerator.getProjectSettings()
					.getWorkSpaceByCore(context) + "/"
							+ CodeGenerator.getProjectSettings().getSourceCodeDir().concat ("/"
									+ MxSystem.getMxMcu().getFamily().toLowerCase()+"xx_it.c");
			outputHFile = CodeGenerator.getProjectSettings()
					.getWorkSpaceByCore(context) + "/"
							+ CodeGenerator.getProjectSettings().getHeaderCodeDir().concat ("/"
									+ MxSystem.getMxMcu().getFamily().toLowerCase()+"xx_it.h");

		}
		if (ipName.equalsIgnoreCase("SAI") && CodeGenerator.isIsHALCompliant()) {
			outputCFile = tmpFolder.concat("/sai_init.tmp");
			outputMspFile = tmpFolder.concat("/sai_msp.tmp");
			outputHFile = tmpFolder.concat("/sai_GV.tmp");
		}
		if (ipName.equalsIgnoreCase(cortx)){
			outputCFile = tmpFolder.concat("/cortex.tmp");
			String mpuEnable_Value = MxSystem.getMxMcu().getIP(cortx).getParameterValue("MPU_Control", null);
			if (mpuEnable_Value != "__NULL") {
				vars.add(new Variable("mpuControl", mpuEnable_Value));
			}
		}
		if (ipName.matches("FS*MC") && CodeGenerator.isIsHALCompliant()) {
			outputCFile = tmpFolder
					.concat("/mx_" + ipName.toLowerCase() + "_HC.tmp");
			outputMspFile = tmpFolder
					.concat("/mx_" + ipName.toLowerCase() + "_MSP.tmp");
			outputHFile = tmpFolder
					.concat("/mx_" + ipName.toLowerCase() + "_GV.tmp");
		}
        // "ALL" uses the family's hal_msp template and writes <family>xx_hal_msp.c, keeping the
        // header output computed earlier.
        if (ipName.equals("ALL")) {
            templateCName = CodeGenerator.getProjectSettings()
                    .getTemplateDirectory().concat("/" + mcu.getFamily().toLowerCase()
                                                   + "xx_hal_msp_c.ftl");
            outputCFile = CodeGenerator.getProjectSettings()
                    .getWorkSpaceByCore(context) + "/"
                            + CodeGenerator.getProjectSettings().getSourceCodeDir().concat ("/"
                                    + MxSystem.getMxMcu().getFamily().toLowerCase()+"xx_hal_msp.c");

        }
		
		// Template paths are mapped through DbFinder only after the choice, so the existence
		// checks above saw unmapped paths.
		templateCName = DbFinder.getFilePathLinkedToMcu(templateCName);

		CodeInput inputC = new CodeInput(inputs, templateCName, outputCFile, vars);
		result.add(inputC);
		
		// With no header template, no header input is produced.
		if (templateHName != null) {
			templateHName = DbFinder.getFilePathLinkedToMcu(templateHName);

			CodeInput inputH = new CodeInput(inputs, templateHName, outputHFile, vars);
			result.add(inputH);
		}

		if (templateMspName != null) {
			templateMspName = DbFinder.getFilePathLinkedToMcu(templateMspName);

			CodeInput inputMsp = new CodeInput(inputs, templateMspName, outputMspFile, vars);
			result.add(inputMsp);
		}


		// Only the first element of each list is checked; a list starting with an IPConfigModel
		// contributes the RefConfig file inputs of its config models.
		for (String key : inputs.keySet()) {
			if (inputs.get(key) instanceof List) {
				if (!inputs.get(key).isEmpty()) {
					Object inputData = inputs.get(key).get(0); 
					if (inputData instanceof IPConfigModel) {
						IPConfigModel data = (IPConfigModel)inputData;
						if (data != null) {
							if (data.getConfigModelList()!= null) {
								result.addAll(getRefConfigFileInputs (data.getConfigModelList(), inputs, context));
							}
						}
					}
				}
			}
		}

		return result;
	}
	/******************************************************************************/
	/** 
	 * get the System config
	 * @param context The MCU context
	 * @return System ConfigModel list
	 * @throws DbException DataBase Exception
	 */
	static  List<ConfigModel> getSysConfig (Context context) throws DbException {
		// Returns the SYS config models for the context, or an empty list when the context name
		// does not end with the SYS IP's core initializer. On dual-core parts a non-M7 core uses
		// "SYS_<core>", e.g. "ARM Cortex-M4" gives "SYS_M4". Under TrustZone a secure context
		// switches to "SYS_S", and non-secure keeps the name chosen so far. With TrustZone
		// enabled, context must be non-null.
		Mcu mcu = MxSystem.getMxMcu();
		String sysName ="SYS";
		IP sys = mcu.getIP(sysName); 
		
		if (CodeGenerator.isMCUDualCore() && context !=null ) {
			String prefix = context.getCoreName().replace("ARM Cortex-", "");
			sysName ="SYS_" + prefix;
			if (CodeGenerator.isMCUDualCore() && context.getCoreName().endsWith("M7")) {
				sysName = "SYS";
			}
			sys = mcu.getIP(sysName);
		}
		
		if (mcu.getTrustZoneEnable()){
			if(context.isSecure()){
				sysName = "SYS_S";
			}
			sys = mcu.getIP(sysName);
		}
		
		// The initializer check keeps SYS init in only one context's output.
		if (context != null && !(context.getName().endsWith(CodeGenerator.getIPCoreInitializer(sys)))) {
			return new ArrayList<ConfigModel>();
		} else {
			return IPConfigManager.getIPConfigModelsList(sysName,context);

		}
	}

	/******************************************************************************/
	/** 
	 * get the PWR IP configuration
	 * @param context The MCU context
	 * @return PWR ConfigModel list
	 * @throws DbException DataBase Exception
	 */
	static List<ConfigModel> getPwrConfig (Context context) throws DbException {

		new ConfigModel("PWR", "PWR");
		Mcu mcu = MxSystem.getMxMcu();
		mcu.getIP("PWR");
		// Unlike SYS and VREFBUF, PWR has no core-initializer filter, so every context gets its
		// models.
		return IPConfigManager.getIPConfigModelsList("PWR", context);
	}


	/**Get the VREFBUF IP Configuration
	 * 
	 * @param context The MCU context
	 * @return VREFBUF ConfigModel list
	 * @throws DbException DataBase Exception
	 */
	static List<ConfigModel> getVrefbufConfig (Context context) throws DbException {

		new ConfigModel("VREFBUF", "VREFBUF");
		Mcu mcu = MxSystem.getMxMcu();
		IP vref = mcu.getIP("VREFBUF");
		// VREFBUF is emitted only for the context whose name ends with its core initializer; a
		// null context always gets the models.
		if (context != null && !(context.getName().endsWith(CodeGenerator.getIPCoreInitializer(vref)))) {
			return new ArrayList<ConfigModel>();
		} else {
			return IPConfigManager.getIPConfigModelsList("VREFBUF",context);
		}
	}

	/**
	 * Builds a "Clock" ConfigModel from RCC RefConfigs. "RCC" uses the ClockTree mode,
	 * "COMMONPERIPH" CommonPClockTree, any other name PClockTree with arguments set for that
	 * peripheral. Optional RefConfigs are dropped when their enabling RCC parameter is off.
	 * Returns null when the mode lists no RefConfig, or when no configs and no methods remain.
	 * Each peripheral name is its own cache key, so the RCC file is parsed once per name.
	 */
	static ConfigModel getClockConfig (String clockName) throws DbException {
		ConfigModel result = new ConfigModel(clockName, "Clock");
		
		IP clockIP = MxSystem.getMxMcu().getIP("RCC");
		
		ConfigModel clockConfig = null;
		String configFileName = "";
		String rccclockName = "RCC";
		String driver ="";
		driver = CodeGenerator.getDriverToBeUsed("RCC");
		// RCC's own config file is preferred; otherwise "RCC-<family>xx_Configs.xml" is used.
		if(clockIP.getConfigFile() != null && !clockIP.getConfigFile().isEmpty() ){
			configFileName = clockIP.getConfigFile() + "_Configs.xml";
		}else{
			configFileName="RCC-"+MxSystem.getMxMcu().getFamily()+"xx_Configs.xml";
		}
		// Example: clockName "USART1" loads under target "RCC-USART1"; "RCC" keeps "RCC".
		if (!clockName.equals("RCC") )
			rccclockName = "RCC-"+ clockName;
			if (CodeGenerator.getDriverToBeUsed("RCC").equals("HAL")) {
			clockConfig = initConfig(rccclockName,"IP",configFileName);
				// When both drivers are in use, the other flavour's RCC file is parsed too so its
				// sources and ref components are registered. Example: "RCC-Fxx_Configs.xml" gives
				// "mcu/config/llConfig/RCC-Fxx_LLConfigs.xml".
				if (CodeGenerator.isLLUsed() && CodeGenerator.isMCULLSupported()) {
					getRefComponent(rccclockName,"IP","mcu/config/llConfig/" + configFileName.replace("_Configs.xml", "_LLConfigs.xml"));
				}
		} else {
			clockConfig = initLLConfig(rccclockName,"IP",configFileName);
			if (CodeGenerator.isHALUsed()) {
					getRefComponent(rccclockName,"IP","mcu/config/"+configFileName);
			}
		}

		RCCService rccService =MxSystem.getMxMcu().getRCCService();
		List<String> configForModeList=null;
		if (clockName.equals("RCC")) {
			configForModeList = rccService.getRefModeConfigs("ClockTree");
		} else if (clockName.equals("COMMONPERIPH")) {
			configForModeList = rccService.getRefModeConfigs("CommonPClockTree");
		} else {
			configForModeList = rccService.getRefModeConfigs("PClockTree");
		}
		// The mode list must be non-null; an empty one means nothing to generate.
		if(configForModeList.isEmpty()) {
			return null;
		}
		
		// Copying keeps the removals below from changing the RCC service's own list.
		List <String> configs = new ArrayList<String>();
		configs.addAll(configForModeList);
		String overDriveEnable=rccService.getParameterValue("PWREXT_OverDrive", null);

		// Each optional RefConfig stays only if its parameter has the exact enabling value; a null
		// value counts as off, since the literal is on the left of equals.
		if(!"PWREXT_OverDrive_ACTIVATED".equals(overDriveEnable)){
			configs.remove("PWR_ActivateOverDrive");
		}
		
		String ccsEnable = rccService.getParameterValue("EnbaleCSS", null);
		if(!"true".equals(ccsEnable)){
			configs.remove("RCC_CSS_Enable");
		}
		
		String crsEnable = rccService.getParameterValue("EnableCRS", null);
		if(!"true".equals(crsEnable)){
			configs.remove("RCC_CRSConfig");
			configs.remove("CRS_CLK_ENABLE");
		}
		
		String cssLseEnable = rccService.getParameterValue("EnableCSSLSE", null);
		if(!"true".equals(cssLseEnable)){
			configs.remove("RCC_CSS_EnableLSE");
		}
		
		String MSIAutoCalibrationvalue = rccService.getParameterValue("MSIAutoCalibrationArg", null);
		if(!"true".equals(MSIAutoCalibrationvalue)){
			configs.remove("EnableMSIPLLMode");
		}
		
		String PLLI2SENABLEARG = rccService.getParameterValue("PLLI2SARG2", null);
		if(!"true".equals(PLLI2SENABLEARG)){
			configs.remove("__HAL_RCC_PLLI2S_ENABLE");
		}
		
		Iterator <String> configIt = configs.iterator();

		
		// A missing config file skips the loop, so the result usually ends empty and null is
		// returned.
		if (clockConfig != null) {
		while (configIt.hasNext()){
			String config = configIt.next();
			
			Config selectedConfig	=	clockConfig.getConfig(config);
			if(selectedConfig!= null){
				selectedConfig.setParser(rccService.parser);
				selectedConfig.setLibMethod(selectedConfig.getLibMethod(rccService, null, null));
				// Peripheral clocks set arguments per IP instance; RCC and COMMONPERIPH use the
				// service-wide update.
				if (!clockName.equals("RCC") && !clockName.equals("COMMONPERIPH"))
					selectedConfig.updateArgumentsByIPInstance(rccService, clockName);
				else
					selectedConfig.updateArguments(rccService, null,null);
				// RCC keeps every resolved config; other clocks keep a config only when isNotNull
				// holds for the RCC service.
				if (clockName.equals("RCC"))
					result.addConfig(selectedConfig);
				else {
					if(selectedConfig.isNotNull(rccService)) {
						result.addConfig(selectedConfig);
					}
				}
			} else {
				log.warn("Warning: the RefConfig " + config + " is not available in your config.xml file");
			}
		}
		}
		// Methods are built and configs sorted before the emptiness test, so a result with methods
		// but no configs is still returned.
		result.setMethods();

		result.sortConfigs();
		if(result.getConfigs().isEmpty() && result.getMethods().isEmpty()) {	
			return null;
		}
		return result;
	}

	/**
	 * Returns the non-free pins of mcu.pinOut for a context name. When the name is non-empty on a
	 * dual-core, multi-context or MP part, pins outside that context are dropped. An empty or null
	 * name drops only free pins.
	 */
	public static List<Pin> getUsedPins(String context) {
		List<Pin> result = new ArrayList<>();
		Mcu mcu = MxSystem.getMxMcu();
		List<Pin> pins = mcu.pinOut;
		
		Iterator<Pin> pinsIT = pins.iterator();
		while (pinsIT.hasNext()) {
			Pin tmpPin = pinsIT.next();
			String currentIp = "GPIO";
			Signal currentSignal = tmpPin.GetCurrentSignal(); 
			if (currentSignal != null )
				currentIp = tmpPin.GetCurrentSignal().getIpName();
			mcu.getIP(currentIp);
			List<String> ipContext = new ArrayList<>();
			
			
			// ipContext holds the pin's context name only when a context name was given and the
			// pin has a context, so names are compared as strings.
			Context pinContext = mcu.getContext(tmpPin.getPinContextName());
			Context pinOwnContext =  tmpPin.getContextOwner();
			
			if (context !=null && !context.isEmpty()) {
				if (pinContext != null) {
					ipContext.add(pinContext.getName());
				}
			}

			boolean isDualCore = CodeGenerator.isMCUDualCore();
			boolean isMultiCOntext = CodeGenerator.isMCUMultiContext();
			
			// skip free pins and pins that belong to another context
			if (context !=null && !context.isEmpty() 
					&& (isDualCore       
							|| isMultiCOntext
							||(MxSystem.getMxMcu().getFamily().startsWith("STM32MP")))
					&& ((ipContext).isEmpty() || !ipContext.contains(context) && !context.endsWith("M33S"))
					&&! (currentIp.equals("RCC") && MxSystem.getMxMcu().getFamily().startsWith("STM32MP"))
					&& (!context.endsWith("M33S") || !ipContext.isEmpty()
							||pinOwnContext==null) || tmpPin.isFree()) { 
				// Skipped: free pins, and on the parts above, pins with no context or another
				// context; RCC pins on MP families are kept. A context ending in "M33S" keeps pins
				// of any context and pins with an owner, dropping only pins with neither.
				continue;
			}

			
			result.add(tmpPin);
		}
		
		return result;
		
	}

	/**
	 * Returns the non-free pins a generated context owns for the given core name. A pin qualifies
	 * through its IP instance listed for the core, or through its context name equal to core on
	 * single-core parts. On single-core multi-context parts any pin of a non-secure context
	 * qualifies. The pin's IP context must be null or of generation type "CUBE".
	 */
	public static List<Pin> getOnlyHALUsedPins(String core) {
		List<Pin> result = new ArrayList<>();

		Mcu mcu = MxSystem.getMxMcu();

		List<Pin> pins = mcu.pinOut;
		Iterator<Pin> pinsIT = pins.iterator();
		while (pinsIT.hasNext()) {
			Pin tmpPin = pinsIT.next();

			String currentIp = "GPIO";
			Signal currentSignal = tmpPin.GetCurrentSignal();
			if (currentSignal != null)
				currentIp = tmpPin.GetCurrentSignal().getIpName();

			IP ip = mcu.getIP(currentIp);
			List<String> ipCore = new ArrayList<>();

			// The per-context map lists IP instance names per core; a pin counts for core when its
			// IP's instance appears there.
			if (CodeGenerator.getUsedIpInstancePerCubeContext() != null) {
				List<String> ips = (List) CodeGenerator.getUsedIpInstancePerCubeContext().get(core);

				if (ips != null && ips.contains(ip.getInstanceName()))
					ipCore.add(core);
			}
			// The IP's own context decides the generation-type test at the end; pins of IPs with
			// no context pass it.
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
		// Free pins from getPins, excluding reserved and power pins.
		List<Pin> result = new ArrayList<>();
		List<Pin> pins = MxSystem.getMxMcu().getPins();
		Iterator<Pin> pinsIT = pins.iterator();
		while (pinsIT.hasNext()) {
			Pin tmpPin = pinsIT.next();
			if ((tmpPin.isFree()) && (!tmpPin.isReservedPin()) && (!tmpPin.isPowerPin())) {
				result.add(tmpPin);
			}
		} // end while
		return result;
	}

	public static void unSetFreePinsAsAnalog() {
		if (notUsedPin != null) {
			notUsedPin.iterator();
		}
	}

	static List<CodeInput> getMainConfig(List<fctDefinition> ipConfigFunctionNames, List<String> ipNames,
			ConfigModel clockConfig, ConfigModel commonClockConfig, List<NvicStruct> systemVectors, Context context)
			throws DbException {

		// Builds the inputs for main.c and, unless the project is a static library, a header
		// input. ipNames is changed in place. "gpio" is added when pins are used or free pins
		// become analog. IPs with no instances, or whose instances all serve BSP bus-IO or common
		// drivers, are removed. The rest is then adjusted for the HAL-compliant mode. PWR and
		// VREFBUF models go in only when their driver is LL; clock and NVIC inputs only when
		// clockConfig is given.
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

		Map<String, List> inputs = new HashMap<>();
		List<Variable> vars = new ArrayList<>();
		// Example: core "ARM Cortex-M4" gives cpucoreName "ARM_CORTEX_M4".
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
		// Only LL PWR and VREFBUF models are passed to main; getMspFileInputs takes the HAL ones.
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
			// The FREERTOS flag is set unless the MCU is of the family tested here and the context
			// is secure.
			if (!mcu.getFamily().equals("STM32L5") || !context.isSecure()) {
				List freeRtosFlag = new ArrayList<>();
				freeRtosFlag.add("true");
				inputs.put("FREERTOS", freeRtosFlag);
			}
		}
		String MxDBVersion = MxSystem.getMxSystem().getMxDataBaseVersion();
		// An empty version string is taken as "DB.4.0.80".
		if (MxDBVersion.isEmpty()) {
			MxDBVersion = "DB.4.0.80";
		}
		// The version must have at least four dot-separated parts: the fourth is parsed, and a
		// missing one throws.
		String elems[] = MxDBVersion.split("\\.");
		Integer.parseInt(elems[3]);
		// Example: "DB.4.0.80" splits to ["DB", "4", "0", "80"], so the major number is 4.
		int MajorMxVersionInt = Integer.parseInt(elems[1]);

		// Older databases expect only the function names
		if (CodeGenerator.isDBversionOlderThan("DB.4.0.120") && MajorMxVersionInt <= 4) {

			// Older dbs get plain function names under "voids"; newer ones get the fctDefinition
			// objects.
			List<String> voidsList = new ArrayList<>();
			for (fctDefinition fct : ipConfigFunctionNames) {
				voidsList.add(fct.getFunctionName());
			}
			inputs.put("voids", voidsList);
		} else {
			inputs.put("voids", ipConfigFunctionNames);
		}

		if (!getUsedPins(contextName).isEmpty() || CodeGenerator.isFreePinsAsAnalog())
			ipNames.add("gpio");

		// An RCC service is required here, as it is read without a null check.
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
						// System vectors are tagged HAL whenever HAL is used anywhere, else LL
						// when supported.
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

				// Vectors are taken in NVIC init order, and each is tagged LL only when HAL does
				// not use it and LL is supported.
				List<NvicVector> interrupts = nvic.getOrderedVectorsInNvicInit();
				if (!interrupts.isEmpty()) {
					List<NvicStruct> nvicInitServices = new ArrayList<>();
					for (NvicVector vector : interrupts) {
						NvicStruct nvicServ = new NvicStruct();
						nvicServ.setVector(vector.getName());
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

		// Example: an IP with two instances, one serving a BSP driver, is kept; if both serve BSP
		// drivers it is removed, and an IP with no instances is removed too.
		List<String> listOfIpToRemove = new ArrayList<>();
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
		// Removal happens after the scan so ipNames is not changed while it is being iterated.
		for (String ipTorm : listOfIpToRemove) {
			ipNames.remove(ipTorm);
		}
		// Outside HAL-compliant mode, FMC and FSMC are added when used in this context, with
		// parameters, and not used by middleware. Third-party packages are swapped for their app
		// file names when generated with a template and applicative component, and dropped
		// otherwise.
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

			List<String> currentIpList = new ArrayList<>();
			// The loop walks a copy because ipNames loses entries inside it.
			currentIpList.addAll(ipNames);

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
			// HAL-compliant mode lists only middleware and generated third-party packages under
			// "ips"; middleware names have "." replaced by "_", e.g. "A.B" gives "A_B".
			List<String> mwIpList = new ArrayList<>();

			for (String ip : ipNames) {
				// Names not found are logged and then skipped, as neither instanceof test matches
				// null.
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
			vars.add(new Variable("halConfFile", mcu.getFamily().toLowerCase() + "xx_hal_conf.h"));
		}

		templateCName = DbFinder.getFilePathLinkedToMcu(templateCName);
		CodeInput inputC = new CodeInput(inputs, templateCName, outputCFile, vars);

		templateHName = DbFinder.getFilePathLinkedToMcu(templateHName);

		CodeInput inputH = new CodeInput(inputs, templateHName, outputHFile, vars);

		templateMXConstant = DbFinder.getFilePathLinkedToMcu(templateMXConstant);

		// Static-library projects get no header input, only main.c.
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

  /**
  * Compute the list on CodeInput for the Hal config.    
  * @param usedModules , the list of modules used
  * @param context , the concerned context 
  * @return a CodeInput with all the data for the hal config file
  */
    static List<CodeInput> getHalConfigFileInputs(List<String> usedModules, Context context) {
		
		// Builds the input for <family>xx_hal_conf.h. "modules" carries the used modules,
		// "advancedSettings" the RCC parameter values. Oscillator, VDD, cache and prefetch values
		// become integer strings, along with tick priority and the CRC_SPI and SD transceiver
		// flags. Adding TIM, RTC or HSEM to the used modules here changes CodeGenerator's module
		// list as a side effect.
		List<CodeInput> result = new ArrayList<CodeInput>();
		Mcu mcu = MxSystem.getMxMcu();
		// Example: "ARM Cortex-M7" gives "CORTEX_M7", the IP read when RCC lacks the prefetch or
		// ART parameter.
		String cortx = context.getCoreName().toUpperCase().replace("ARM CORTEX-","CORTEX_");

		String templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat(
				"/"+mcu.getFamily().toLowerCase()+"xx_hal_conf_h.ftl");
		String outputHFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(context)
				+"/"+ CodeGenerator.getProjectSettings().getHeaderCodeDir().concat(
				"/"+MxSystem.getMxMcu().getFamily().toLowerCase()+"xx_hal_conf.h");
		
		Map<String, List> inputs = new HashMap<String, List>();

		RCCService rccService= mcu.getRCCService();
		NVICService nvic =CodeGenerator.getNvicService(context);

		// The caller's module list object is passed as is.
		inputs.put("modules", usedModules);

		List<Variable> vars = new ArrayList<Variable>();
		
		if (mcu.isHALSupported()) {
	        vars.add(new Variable("halConfFile", mcu.getFamily().toLowerCase()+"xx_hal_conf.h"));
		}

        
		if(rccService!=null){
			String hseCurrentValue = "";
			String hse_TimeoutCurrentValue = "";
			String lseCurrentValue = "";
			String lse_TimeoutCurrentValue = "";
			String lsiCurrentValue = "";
			String hsiCurrentValue = ""; 
			String msiCurrentValue = ""; 
			String sai1CurrentValue = "";
			String sai2CurrentValue = "";
			String externalClockValue = "";
			
			String hseval = rccService.getParameterValue("HSE_VALUE",null);
			
			if (hseval != null){
				// Values are parsed as double and truncated to int, e.g. "8.0E6" gives "8000000";
				// a non-numeric value throws here, as no catch surrounds it.
				double currentVDoubleValue = Double.parseDouble(hseval);
				hseCurrentValue = new Integer(BigDecimal.valueOf(currentVDoubleValue).intValue()).toString();
			}
			
			/*In case of HSE_Timeout different than default value*/
			String hse_TimeoutVal = rccService.getParameterValue("HSE_Timout",null);
			if (hse_TimeoutVal != null){
				try {
					double currentVDoubleValue = Double.parseDouble(hse_TimeoutVal);
					// Timeouts are read as long, e.g. "100" gives "100"; a non-numeric value such
					// as a macro name is kept verbatim.
					hse_TimeoutCurrentValue = new Long(BigDecimal.valueOf(currentVDoubleValue).longValue()).toString();
				} catch (NumberFormatException e) {
					hse_TimeoutCurrentValue = hse_TimeoutVal;
				}
			}

			String lse_TimeoutVal = rccService.getParameterValue("LSE_Timout",null);
			if (lse_TimeoutVal != null){
				try {
					double currentVDoubleValue = Double.parseDouble(lse_TimeoutVal);
					lse_TimeoutCurrentValue = new Long(BigDecimal.valueOf(currentVDoubleValue).longValue()).toString();
				} catch (NumberFormatException e) {
					lse_TimeoutCurrentValue = lse_TimeoutVal;
				}
			}
			
			String lseval = rccService.getParameterValue("LSE_VALUE",null);
			if (lseval != null){
				double currentVDoubleValueLSE = Double.parseDouble(lseval);
				lseCurrentValue = new Integer(BigDecimal.valueOf(currentVDoubleValueLSE).intValue()).toString();
			}
			
			String externalClockVal = rccService.getParameterValue("EXTERNAL_CLOCK_VALUE",null);
			if (externalClockVal != null){
				double currentexternalClockValue = Double.parseDouble(externalClockVal);
				externalClockValue = new Integer(BigDecimal.valueOf(currentexternalClockValue).intValue()).toString();
			}
			
			// The whole RCC parameter value set is wrapped in a one-element list for the template.
			List advancedParams = new ArrayList<Object>();
			advancedParams.add(rccService.getCurrentParameterValues());
			inputs.put("advancedSettings", advancedParams);

			String msiValue = rccService.getParameterValue("MSI_VALUE",null);
			if (msiValue != null){
				double currentMsiDoubleValue = Double.parseDouble(msiValue);
				msiCurrentValue = new Integer(BigDecimal.valueOf(currentMsiDoubleValue).intValue()).toString();
				vars.add(new Variable("msi_value", msiCurrentValue));
			}
			
			String sai1Value = rccService.getParameterValue("EXTERNALSAI1_CLOCK_VALUE",null);
			if (sai1Value != null){
				double currentSai1DoubleValue = Double.parseDouble(sai1Value);
				sai1CurrentValue = new Integer(BigDecimal.valueOf(currentSai1DoubleValue).intValue()).toString();
				vars.add(new Variable("sai1_value", sai1CurrentValue));
			}
			
			String sai2Value = rccService.getParameterValue("EXTERNALSAI2_CLOCK_VALUE",null);
			if (sai2Value != null){
				double currentSai2DoubleValue = Double.parseDouble(sai2Value);
				sai2CurrentValue = new Integer(BigDecimal.valueOf(currentSai2DoubleValue).intValue()).toString();
				vars.add(new Variable("sai2_value", sai2CurrentValue));
			}
			
			String vddval = rccService.getParameterValue("VDD_VALUE",null);
			
			if (vddval != null) {
				try {
					// VDD is given in volts and emitted in millivolts, e.g. "3.3" gives 3300.0 and
					// "3300"; non-numeric text is kept as is.
					double currentVDDValue = Double.parseDouble(vddval) * 1000;
					vars.add(new Variable("vdd_value", new Integer(BigDecimal.valueOf(currentVDDValue).intValue()).toString()));
				} catch (NumberFormatException e) {
					vars.add(new Variable("vdd_value", vddval));
				}
			}
			
			String prefetchVal = rccService.getParameterValue("PREFETCH_ENABLE",null);
			if (prefetchVal != null) {
				// RCC's value is converted to an integer string; the core IP's fallback value is
				// passed on unconverted.
				vars.add(new Variable("PREFETCH_ENABLE", new Integer(BigDecimal.valueOf(Double.parseDouble(prefetchVal)).intValue()).toString()));
			}
			else {
				IP cortex=mcu.getIP(cortx);
				if (cortex != null){
					prefetchVal = cortex.getParameterValue("PREFETCH_ENABLE",null);
					if (prefetchVal != null) {
						vars.add(new Variable("PREFETCH_ENABLE", prefetchVal));
					}
				}
			}	
			
			String instCahceVal = rccService.getParameterValue("INSTRUCTION_CACHE_ENABLE",null);
			if  (instCahceVal != null) { 
				vars.add(new Variable("INSTRUCTION_CACHE_ENABLE", new Integer(BigDecimal.valueOf(Double.parseDouble(instCahceVal)).intValue()).toString()));
			}
			
			String dataCahceVal = rccService.getParameterValue("DATA_CACHE_ENABLE",null);
			if  (dataCahceVal != null) {
				vars.add(new Variable("DATA_CACHE_ENABLE", new Integer(BigDecimal.valueOf(Double.parseDouble(dataCahceVal)).intValue()).toString()));
			}
			
			String artVal = rccService.getParameterValue("ART_ACCLERATOR_ENABLE",null);
			if (artVal != null) {
				vars.add(new Variable("ART_ACCLERATOR_ENABLE", new Integer(BigDecimal.valueOf(Double.parseDouble(artVal)).intValue()).toString()));
			}
			else {
				IP cortex=mcu.getIP(cortx);
				if (cortex != null){
					artVal = cortex.getParameterValue("ART_ACCLERATOR_ENABLE",null);
					if (artVal != null) {
						vars.add(new Variable("ART_ACCLERATOR_ENABLE", artVal));
					}
				}
			}	

			if (nvic != null){
				// The tick priority is the timebase vector's preemption priority, or the NVIC's
				// maximum preemption priority when there is none; a TIM or RTC timebase also
				// registers that module.
				NvicVector vectorTick = nvic.getTimebaseInterrupt();
				if(vectorTick != null){
					vars.add(new Variable("TICK_INT_PRIORITY",new Integer(vectorTick.getInterruptPreemptionPriority()).toString()));
				}
				else{
					vars.add(new Variable("TICK_INT_PRIORITY",new Integer(nvic.getPreemptionPriorityMax()).toString()));
				}
				if(vectorTick != null && vectorTick.getIpName() != null && vectorTick.getIpName().startsWith("TIM")){
					CodeGenerator.addPppUsedModules("TIM");
				}
					
				if(vectorTick != null && vectorTick.getIpName() != null && vectorTick.getIpName().startsWith("RTC")){
					CodeGenerator.addPppUsedModules("RTC");
				}
			}

			IP hsem = mcu.getIP("HSEM");
			if (hsem != null && hsem.isUsed()){
				CodeGenerator.addPppUsedModules("HSEM");
			}
			
			// These five variables are always added, empty when the RCC parameter was absent.
			vars.add(new Variable("hse_value", hseCurrentValue));
			vars.add(new Variable("HSE_Timout", hse_TimeoutCurrentValue));
			vars.add(new Variable("lse_value", lseCurrentValue));
			vars.add(new Variable("LSE_Timout", lse_TimeoutCurrentValue));
			vars.add(new Variable("external_clock_value", externalClockValue));
			
			String hsival = rccService.getParameterValue("HSI_VALUE",null);
			if (hsival != null){
				double currentVDoubleValue = Double.parseDouble(hsival);
				hsiCurrentValue = BigDecimal.valueOf(currentVDoubleValue).toPlainString(); 
				vars.add(new Variable("hsi_value", new Integer(BigDecimal.valueOf(Double.parseDouble(hsival)).intValue()).toString()));
			}
			
			String lsival = rccService.getParameterValue("LSI_VALUE",null);
			if (lsival != null){
				double currentVDoubleValue = Double.parseDouble(lsival);
				lsiCurrentValue = BigDecimal.valueOf(currentVDoubleValue).toPlainString(); 
				vars.add(new Variable("lsi_value", new Integer(BigDecimal.valueOf(Double.parseDouble(lsival)).intValue()).toString()));
			}
			
		}
		
		// CRC_SPI is "1U" or "0U" from the in-use IPs.
		if (CodeGenerator.isHal_CRC_SPI_Flag(mcu.getInUseIPs())) {
			vars.add(new Variable("CRC_SPI", "1U"));
		}
		else {
			vars.add(new Variable("CRC_SPI", "0U"));
		}
		if (CodeGenerator.isHalFullAssert()) {
			vars.add(new Variable("fullAssert", "true"));
		}
		
		// "1U" as soon as any SDMMC instance is used.
		String useSdTransceiver = "0U";
		List<IP> listSd = mcu.getIPs("SDMMC");
		for(IP sdmmc:listSd) {
			if(sdmmc!=null && sdmmc.isUsed()) {
				useSdTransceiver = "1U";
				break;
			}
		}
		
    	vars.add(new Variable("USE_SD_TRANSCEIVER", useSdTransceiver));

		templateCName = DbFinder.getFilePathLinkedToMcu(templateCName);
		CodeInput inputC = new CodeInput(inputs,templateCName,outputHFile, vars);	
		result.add(inputC);


		return result;	
	}
	
    /**
    * Give the list of used modes for an ADC    
    * @param adc 
    * @return a list of modes used
    */
	public static List<Mode> adcUsedModes(IP adc) {
		// Keeps every mode except a WatchDog mode that is not enabled. Example: [Regular,
		// WatchDog(off)] gives [Regular]; with WatchDog on, both are kept.
		List<Mode> result = new ArrayList<Mode>();
		List<Mode> nonPinoutModes = adc.getAllModesSet();
		
		for(Mode m:nonPinoutModes) {
			if (!m.getInternalName().equals("WatchDog")) {
			result.add(m);
			}
			else if (m.isEnabled()) {
					result.add(m);
			}
		}	
		return result;
	}
	
    /**
    * Compute the list on CodeInput for the Msp file.    
    * @param ipList , the list of ip used
    * @param context , the concerned context
    * @return a List of CodeInput with all the data for the msp file
    * @throws DbException
    */
	static List<CodeInput> getMspFileInputs(List<String> ipList,Context context) throws DbException {
		// Builds the inputs for <family>xx_hal_msp.c, produced only when HAL is used. A system.tmp
		// input is added when its template exists, stm32_assert.h when LL is used, and one
		// ConfigInput per RefConfig file of the SYS models. Per-IP data comes from
		// CodeGenerator.codeInputCache, filled here on a miss. GPIO data, SYS clocks, system
		// vectors and the SYS, PWR and VREFBUF models are added to the shared inputs.
		List<CodeInput> result = new ArrayList<CodeInput>();

		Map<String, List> inputs = new HashMap<>();
        List<IPConfigModel> inputData = new ArrayList<IPConfigModel>();
		List<Variable> vars = new ArrayList<Variable>();		
        List<ConfigModel> sysConfigmodels = new ArrayList<ConfigModel>();
        IPConfigModel ipConfig = new IPConfigModel("");
		Mcu mcu = MxSystem.getMxMcu();
		
		IP sys = mcu.getIP("SYS");

		vars.add(new Variable("family", MxSystem.getMxMcu().getFamily()));

		vars.add( new Variable("HalCompliant", "true"));
		String contextName="";
		if (context!=null){
		    contextName=context.getName();
		}

		String nvicinst = CodeGenerator.getNvicInstance(context);

		// On multi-context parts other than the MP1 family, the SYS IP used for the timebase
		// lookup depends on the core and TrustZone state.
		if (CodeGenerator.isMCUMultiContext()&&!mcu.getFamily().equals("STM32MP1")){
			if (context.getCoreName().endsWith("M7")) {
				sys = mcu.getIP("SYS");
			}
			else if (mcu.getTrustZoneEnable()) {
				String sysName = "SYS";
				if (context.isSecure()) {
					sysName = "SYS_S";
				}
				sys= mcu.getIP(sysName);
			}
			else if(mcu.getFamily().equals("STM32H7")) {
				sys=mcu.getIP("SYS_M4");
			}		
		}
		for (String ipName : ipList) {
			// GPIO, DMA, SYS, NVIC, SAI, FMC/FSMC and core names are skipped as per-IP entries;
			// only gpio contributes, and only when the context has used pins.
			if (ipName.equals("gpio") || ipName.equals("DMA") || ipName.startsWith("BDMA") || ipName.equals("MDMA") || ipName.startsWith("SYS") || ipName.startsWith(nvicinst) || ipName.equals("SAI") || ipName.matches("FS*MC") || ipName.matches(context.getCoreName().toUpperCase().replace("ARM CORTEX-","CORTEX_"))) {
				if(ipName.equals("gpio") && !getUsedPins(contextName).isEmpty()) {
					List<CodeInput> codeInputData = getPinoutConfig("GPIO",context);
					if (codeInputData != null && !codeInputData.isEmpty()) {
						Map<String, List> inputsGpio = codeInputData.get(0).getComponents();
						inputs.put("datas", inputsGpio.get("datas"));
						inputs.put("includes", inputsGpio.get("includes"));
						inputs.put("clock", inputsGpio.get("includes"));
					}
					
				}
				
			} else {
		        List<CodeInput> instancesCodeInputs  = new ArrayList<CodeInput>();
		        // The cache is keyed by IP name only, so inputs computed for one context are
		        // reused for another.
		        if (CodeGenerator.codeInputCache.containsKey(ipName)) {
		        	instancesCodeInputs = CodeGenerator.codeInputCache.get(ipName);
		        }
		        else {
		        	instancesCodeInputs = getIPGenericCodeInputs(ipName,context);
		        	CodeGenerator.codeInputCache.put(ipName, instancesCodeInputs);
		        }
		        		        

				if (!instancesCodeInputs.isEmpty())
            	{
					// The cached input's first entry must carry "IPdatas", which
					// getIPGenericCodeInputs sets only for ordinary IPs.
					List<IPConfigModel>  ipData = (List<IPConfigModel>) instancesCodeInputs.get(0).getComponents().get("IPdatas");					
		            inputData.addAll(ipData);
            	}
			}
		}
		try {
			// Any failure while computing SYS clocks is swallowed, leaving "clock" as set earlier;
			// a non-empty clock list replaces the entry gpio set.
			String sysName = "SYS";
			if (context.isSecure()) {
				sysName = "SYS_S";
			}
			List<String> sysClocks = getClkEnaleFucnt(sysName, sysName, "IP", "", null);
			IP hsem = mcu.getIP("HSEM");
			if ((hsem != null) && hsem.isUsed()) {
				sysClocks.add("__HAL_RCC_HSEM_CLK_ENABLE");
				}
			
			IP gtzc = mcu.getIP("GTZC");
			if ((gtzc != null) && gtzc.isUsed() && context.isSecure()) {
				sysClocks.add("__HAL_RCC_GTZC_CLK_ENABLE");
				}
			
			if (!sysClocks.isEmpty()) {
				inputs.put("clock", sysClocks);
			}
		}
		catch (Exception e) {
			
		}
		
		NVICService nvic =CodeGenerator.getNvicService(context);
		
		if (nvic!=null){
			String priorityGroup = nvic.getPriorityGroup();
			String priorityGroupDefValue = nvic.getParameterDefaultValue("PriorityGroup");
			
			if(priorityGroup != null){
				vars.add(new Variable("NVICPriorityGroup", priorityGroup));
			}
			
			if(priorityGroupDefValue != null){
				vars.add(new Variable("NVICPriorityGroupDefValue", priorityGroupDefValue));
			}
			
			List<NvicVector> sysInterrupts = nvic.getEnabledSystemVectors();
			
			// On this family, enabled ICACHE vectors are appended to the system vectors.
			if(mcu.getFamily().equals("STM32L5")) {
				List<NvicVector> iCACHEInterrupts = nvic.getVector("ICACHE");
				for (NvicVector vect:iCACHEInterrupts) {
					if (vect.isEnabled()) {
						sysInterrupts.add(vect);
					}
				}
			}
			
			if (!sysInterrupts.isEmpty()){
				List<NvicStruct> nvicInitServices = new ArrayList<NvicStruct>();
				for (NvicVector vector : sysInterrupts) {
					NvicStruct nvicServ = new NvicStruct();
					nvicServ.setVector(vector.getName());
					if(!vector.isHalUsed() && CodeGenerator.isMCULLSupported())
					{
						nvicServ.setUsedDriver("LL");
					}
					int subPriorityNum = nvic.getInterruptSubPriority(vector.getName());
					nvicServ.setSubPriority(new Integer(subPriorityNum).toString());
					int interruptPremptionPriority = vector.getInterruptPreemptionPriority();
					nvicServ.setPreemptionPriority(new Integer(interruptPremptionPriority).toString());
					nvicServ.setSystemHandler(vector.isSystemHandler()+"");
					nvicServ.setCodeInMspInit(!vector.isCodeOutsideMspInit());

					nvicInitServices.add(nvicServ);
				}
				inputs.put("systemVectors", nvicInitServices);
			}
		}		
			
			// SYS models are always put in when present; PWR and VREFBUF only when their driver is
			// HAL, matching getMainConfig's LL side.
			sysConfigmodels = getSysConfig(context);
			
			if(sysConfigmodels != null && !sysConfigmodels.isEmpty()){
				inputs.put("systemConfig", sysConfigmodels);
			}
			
			List<ConfigModel> pwrConfigmodels = getPwrConfig(context);
			if(pwrConfigmodels != null && !pwrConfigmodels.isEmpty() && CodeGenerator.getDriverToBeUsed("PWR").equals("HAL")){
				inputs.put("pwrConfig", pwrConfigmodels);
			}
			
			List<ConfigModel> vrefConfigmodels = getVrefbufConfig(context);
			if(vrefConfigmodels != null && !vrefConfigmodels.isEmpty() && CodeGenerator.getDriverToBeUsed("VREFBUF").equals("HAL")){
				inputs.put("vrefbufConfig", vrefConfigmodels);
			}
		
		// IPdatas is put even when empty, so the template always finds it.
		inputs.put("IPdatas", inputData);
		inputs.put("listOfIPUsedWithBusIoDriver", CodeGenerator.computeListOfIpsUsedByBspBusIODriver());
		inputs.put("listOfIPUsedWithCommonDriver", CodeGenerator.computeListOfIpsUsedByBspCommonDriver());

		
		String templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat(
				"/stm32xx_hal_msp_c.ftl");

		String outputHFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(context)
				+"/"+ CodeGenerator.getProjectSettings().getSourceCodeDir().concat(
				"/"+MxSystem.getMxMcu().getFamily().toLowerCase()+"xx_hal_msp.c");
		templateCName = DbFinder.getFilePathLinkedToMcu(templateCName);

		// The MSP file is produced only when HAL is used somewhere.
		if (CodeGenerator.isHALUsed()) {
			CodeInput inputC = new CodeInput(inputs,templateCName, outputHFile, vars);
			result.add(inputC);
		}
		
		String tplTempSystemCode = CodeGenerator.getProjectSettings().getTemplateDirectory().concat(
				"/system.ftl");
		String outputtempSysFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(context)
				+"/"+ CodeGenerator.getProjectSettings().getTmpFolder().concat(
				"/system.tmp");
		tplTempSystemCode = DbFinder.getFilePathLinkedToMcu(tplTempSystemCode);

		
		// system.tmp is produced only when the db ships system.ftl.
		if(new File(tplTempSystemCode).exists()) {

			CodeInput inputSystem = new CodeInput(inputs,tplTempSystemCode, outputtempSysFile, vars);
			result.add(inputSystem);
		}
		
		String templateAssert = CodeGenerator.getProjectSettings().getTemplateDirectory().concat(
				"/stm32_assert_template.ftl");
		String outputAssert = CodeGenerator.getProjectSettings().getWorkSpaceByCore(context)
				+"/"+ CodeGenerator.getProjectSettings().getHeaderCodeDir().concat(
				"/stm32_assert.h");
		templateAssert = DbFinder.getFilePathLinkedToMcu(templateAssert);
		// stm32_assert.h is produced only when LL is used.
		if (CodeGenerator.isLLUsed()) {
		 CodeInput inputAssert = new CodeInput(inputs,templateAssert, outputAssert, vars);
		 result.add(inputAssert);
		}
		
        if(sysConfigmodels != null && !sysConfigmodels.isEmpty())
        {
			// The SYS IP's "instance" default names the timebase source: RTC takes the RTC
			// interrupt, anything else the timer update interrupt. The name passed on is empty
			// when none is found.
			String tbInstance = sys.getParameterDefaultValue("instance");
			NvicVector timeBaseInterrupt = null;
			String timeBaseInterruptName="";
			if (nvic != null && tbInstance != null) {
				if(tbInstance.equals("RTC")) {
					timeBaseInterrupt = nvic.getRTCInterrupt(tbInstance);
				}
				else {
					timeBaseInterrupt = nvic.getTimerUpdateInterrupt(tbInstance);
				}
				if (timeBaseInterrupt != null) {
					timeBaseInterruptName = timeBaseInterrupt.getName();
				}
			}
        	
        	for(ConfigModel config : sysConfigmodels)
            {
        		List<RefConfigFile> refConfigFiles = config.getRefConfigFiles();
                for(RefConfigFile configFile: refConfigFiles)
                {
    				String templateName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat(
    						"/"+configFile.getTemplate());
    				String outputFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(context) 
    						+"/"+ CodeGenerator.getProjectSettings().getSourceCodeDir().concat(
        					"/"+configFile.getFileName());
    				
    				List<Variable> arguments = new ArrayList<Variable>();
   					// Each file gets the shared variables plus its own arguments, unlike
   					// getRefConfigFileInputs, which passes only the arguments.
   					arguments.addAll(vars);
    				
    				if(configFile.getArguments() != null)
        			{
	        			for(Argument arg: configFile.getArguments())
	        			{
	        				Variable newVar = new Variable(arg.getName(), arg.getValue());
	        				arguments.add(newVar);
	        			}
        			}

					// TIM timebases also get the APB1 and APB2 timer clock dividers from RCC.
					if (tbInstance != null && tbInstance.startsWith("TIM")) {
						String apb1Presc = mcu.getRCCService().getParameterValue("APB1TimCLKDivider", null);
						arguments.add(new Variable("TIMAPB1Presc", apb1Presc));
						String apb2Presc = mcu.getRCCService().getParameterValue("APB2TimCLKDivider", null);
						arguments.add(new Variable("TIMAPB2Presc", apb2Presc));
					}
        			
             		arguments.add(new Variable("timeBaseInterrupt", timeBaseInterruptName));

	                templateName = DbFinder.getFilePathLinkedToMcu(templateName);
	                
					CodeInput input = new CodeInput(inputs,templateName, outputFile, arguments);
					// The "ConfigInput" type marks these as RefConfig file inputs.
					input.setType("ConfigInput");
					result.add(input);
                }        		
            }
        }
        return result;
	}
	
    /**
     * Marks the IP handlers that generated interrupt handlers use and returns the NVIC's generated
     * vectors. For each in-use IP with enabled IRQ-handler vectors and registered handlers, every
     * handler is flagged NVIC-used and given the context name, and each enabled vector with a
     * generated handler is given the handler name. FMC and FSMC handlers are flagged only when
     * they match a memory with an interrupt. The returned list comes from the NVIC service
     * whatever this loop found.
     */
    static List<NvicVector> getNVICConfigModelList(String configType, NVICService nvic, Context context) throws DbException {
        List<ConfigModel> returnValue = new ArrayList<>();

        List<IP> ips = MxSystem.getMxMcu().getInUseIPs();
        List<IP> ipsWithNvic = new ArrayList<>();

        for(IP ip : ips){
            // Vectors are looked up by instance name first, then by IP name when that gives none.
            List<String> enabledVectorNameForInstance = nvic.getEnabledIrqHandlerVectorStrings(ip.getInstanceName());

            if (enabledVectorNameForInstance == null || enabledVectorNameForInstance.isEmpty()) {
                // In that fallback, an RTC on this family also counts TAMP vectors.
                enabledVectorNameForInstance = nvic.getEnabledIrqHandlerVectorStrings(ip.getName());

                //L5 RTC peculiarity
                if(ip.getInstanceName().equals("RTC") && MxSystem.getMxMcu().getFamily().equals("STM32L5")){
                    List<String> enabledVectorNameForInstanceforTAMP = nvic.getEnabledIrqHandlerVectorStrings("TAMP");
                    if (enabledVectorNameForInstanceforTAMP != null && !enabledVectorNameForInstanceforTAMP.isEmpty()) {
                        enabledVectorNameForInstance.addAll(enabledVectorNameForInstanceforTAMP);

                    }
                }

            }

            // The list must be non-null here; an IP without vectors under either name is skipped.
            if (!enabledVectorNameForInstance.isEmpty()) {
                ipsWithNvic.add(ip);
                if (CodeGenerator.getIpHandler(ip.getInstanceName()) != null) {

                    List<NvicVector> ipNvicVectors = nvic.getVector(ip.getInstanceName());

                    //L5 RTC peculiarity
                    if(ip.getInstanceName().equals("RTC") && MxSystem.getMxMcu().getFamily().equals("STM32L5")){
                        List<NvicVector> nvicIRQListforTAMP = nvic.getVector("TAMP");
                        if (nvicIRQListforTAMP != null && !nvicIRQListforTAMP.isEmpty()) {
                            ipNvicVectors.addAll(nvicIRQListforTAMP);

                        }
                    }

                    if (ipNvicVectors != null) {
                        for (NvicVector vect : ipNvicVectors) {
                            if (vect.getEnable() && vect.isIrqHandlerGenerated()) {

                                String ipName = ip.getName();
                                List<IpHandler> ipHList = CodeGenerator.getIpHandler(ip.getInstanceName());

                                if (ipHList != null) {
                                    for (IpHandler ipH : ipHList) {
                                        boolean nvicSupported = false;
                                        if (ipName.equals("FMC") || ipName.equals("FSMC")) {
                                            List<String> memoryList = ip.getListOfMemoriesWithInterrupt();
                                            //look in memory list to find if handler is avaiable in the IP config file and nvic vector
                                            for(String mem : memoryList){

                                                // The handler must end with the lower-cased memory
                                                // name; e.g. memory "NAND" matches "hnand" but not
                                                // "hnand1".
                                                if(ipH.getHandler().matches(".*"+mem.toLowerCase())){
                                                    nvicSupported = true;
                                                    break;
                                                }
                                            }
                                            if(nvicSupported){
                                                ipH.setUseNvic(true);
                                                ipH.setContextName(context.getName());
                                                vect.setIpHandle(ipH.getHandler());
                                            }
                                        } else {
                                            // For IPs other than FMC and FSMC every handler is
                                            // flagged, and the vector's handle ends as the last
                                            // handler in the list.
                                            ipH.setUseNvic(true);
                                            ipH.setContextName(context.getName());
                                            vect.setIpHandle(ipH.getHandler());
                                        }
                                    }
                                }

                            }
                        }

                    }
                }
            }
        }
        // The generated vectors come from the NVIC service and do not depend on the IPs processed
        // above.
        List<NvicVector> nvicVectors = nvic.getGeneratedVectors();

        return nvicVectors;
    }

    /**
     * Returns a new McuDataModel built from the context alone.
     */
    static McuDataModel getMcuConfigModel(String configType, Context context) {
        McuDataModel result = new McuDataModel(context);

        return result;
    }

    /**
     * Resets the instance list and notUsedPin but not ipConfigModelCache, which
     * clearipConfigModelCache clears.
     */
    public static void clearData(){
        ipInstancesConfigModelList = null;
        notUsedPin = null;
    }


    /**
     * Loads the LL define mapping for an IP and caches it under its instance name; all TIM IPs
     * share the "TIM" file. A mapping named after the IP's config file is preferred, else
     * "<ip>-<family>xx_DefMapping.xml" in llConfig. A missing file returns null and is not cached.
     */
    public static HALvsLL getMappingDefines(IP targetIP) {

        String ipName = targetIP.getName();

        if (CodeGenerator.getDefineMappingCache().get(targetIP.getInstanceName()) != null) {
            return CodeGenerator.getDefineMappingCache().get(targetIP.getInstanceName());
        }

        if (ipName.startsWith("TIM")) {
            ipName = "TIM";
        }

        String filePath = "";

        String defaultConfigFile = targetIP.getConfigFile();
        // Example: config file "X" uses llConfig/X_DefMapping.xml when it exists; otherwise TIM3
        // on family "F" uses "TIM-Fxx_DefMapping.xml".
        if (defaultConfigFile != null && !defaultConfigFile.isEmpty()) {
            File specificFile = new File(CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + defaultConfigFile + "_DefMapping.xml");
            if (specificFile.exists()) {
                filePath = CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + defaultConfigFile + "_DefMapping.xml";
            } else {
                filePath = CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + ipName + "-" + MxSystem.getMxMcu().getFamily() + "xx_DefMapping.xml";
            }
        } else {
            filePath = CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + ipName + "-" + MxSystem.getMxMcu().getFamily() + "xx_DefMapping.xml";
        }

        if (new File(filePath).exists()) {
            HALvsLL result = ApiDbHALvsLL.loadHALvsLL(filePath);
            CodeGenerator.getDefineMappingCache().put(targetIP.getInstanceName(), result);
            return result;
        }

        return null;
    }

    /**
     * LL counterpart of initConfig, using llConfigCache and the llConfig folder, with no fallback
     * to dbPath as a plain path. Returns null when the file is missing; a parse exception is
     * logged and yields a model without configs.
     */
    private static ConfigModel initLLConfig(String target, String type, String dbPath) throws DbException {
        ConfigModel configurationDataDB = new ConfigModel(target, type);

        ApiDbIPConfig xml_db = null;

        boolean configIsAvailable = CodeGenerator.llConfigCache.isAvailableConfig(target);

        if (!configIsAvailable) {
            // Example: "USART-Fxx_Configs.xml" becomes
            // "mcu/config/llConfig/USART-Fxx_LLConfigs.xml"; every "_Configs" in the name is
            // replaced.
            String ip_xmlPath = CodeGenerator.getCodeGendbPath() + "mcu/config/llConfig/" + dbPath.replace("_Configs", "_LLConfigs");
            xml_db = null;
            try {

                ip_xmlPath = DbFinder.getFilePathLinkedToMcu(ip_xmlPath);

                File xmlFile = new File(ip_xmlPath);

                if (xmlFile.exists()) {
                    xml_db = new ApiDbIPConfig(target, ip_xmlPath, "LL");

                    configurationDataDB.setConfig(xml_db.getConfigList());
                    configurationDataDB.setIncludeFiles(xml_db.getIncludeFiles());

                    CodeGenerator.llConfigCache.addIpList(target);
                    CodeGenerator.llConfigCache.addIpIncludes(target, xml_db.getIncludeFiles());
                    CodeGenerator.llConfigCache.addDbConfigList(xml_db);
                } else {
                    log.warn("WARNING: Missing Config File for " + target + " ip!!");
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                log.info("Problem in initConfig. ");
            }
        } else {
            xml_db = CodeGenerator.llConfigCache.getDbConfigList(target);

            configurationDataDB.setConfig(xml_db.getConfigList());
        }

        //Add the generic data

        if (xml_db != null) {
            for (String fileName : xml_db.getHalSources()) {
                CodeGenerator.addFileToCompile(fileName, "source");
            }

            for (String fileName : xml_db.getHalHeaders()) {
                CodeGenerator.addFileToCompile(fileName, "header");
            }

            List<RefComponent> refComponnents = xml_db.getRefComponentList();
            if (refComponnents != null) {
                CodeGenerator.addRefComponentDB(target, refComponnents);
            }

            CodeGenerator.addFileToCompile(xml_db.getRootFolder(), "RootFolder");

            //If there are RefConfig Files, add them to the list of files to be parsed
            if (xml_db.getRefConfigFileList() != null) {
                for (RefConfigFile fileName : xml_db.getRefConfigFileList()) {
                    configurationDataDB.addRefConfigFiles(fileName);
                }
            }
        }

        return configurationDataDB;
    }

    /**
     * Returns the clock-enable macros for an IP instance (type "IP") or for a pin's port (any
     * other type). For an LL driver each macro is mapped through RCC's define mapping when an
     * entry exists. Example: an IP whose clock mode is "A;B" gives ["A", "B"]. With an empty mode,
     * an IP "X" gives ["__HAL_RCC_X_CLK_ENABLE"], or "__X_CLK_ENABLE" for dbs before DB.4.0.140.
     */
    public static List<String> getClkEnaleFucnt(String ipName, String name, String type, String halMode, String driver) {
        List<String> results = new ArrayList<>();
        Mcu mcu = MxSystem.getMxMcu();

        IP rcc = mcu.getIP("RCC");

        GPIOService gpio = mcu.getGpioService();

        // The mapping is loaded once per call, and only LL drivers use it.
        HALvsLL mappignDefines = getMappingDefines(rcc);

        String result = "";

        if (type.equals("IP")) {
            IP instance = mcu.getIP(name);
            String instanceName = name;

            // The instance name used for the built macro comes from the "Instance" parameter with
            // $Index resolved.
            if (instance != null) {
                String instIndex = Integer.valueOf(instance.getInstanceNumber()).toString();


                RefParameter paramInstance = instance.getRefParameter("Instance");
                if (paramInstance != null) {

                    instanceName = instance.getParameterValue(paramInstance, null);

                    // Everything from $Index on is replaced by the index, or removed for index 0.
                    // Example: index 2 and "DMA$Index_X" give "DMA2"; index 0 and "RTC$Index" give
                    // "RTC".
                    if (!instIndex.equals("0"))
                        instanceName = instanceName.replaceAll("\\$Index.*", instIndex).replace("$Index", instIndex);
                    else
                        instanceName = instanceName.replaceAll("\\$Index.*", "");
                }
            }

            // DMA, BDMA and MDMA names, except DMA2D, and unknown instances take the DMA
            // controller's clock mode for name from the service behind ipName, which must exist.
            if ((!name.startsWith("DMA") && !name.startsWith("BDMA") && !name.startsWith("MDMA") || name.startsWith("DMA2D")) && instance != null) {
                result=instance.getClockEnableMode();
            } else {
                instance = mcu.getIP(ipName);
                result = mcu.getDmaService(ipName).getDMAControllerClockEnableMode(name);
            }

            if (result != null) {
                // SYS names never get a built macro, so an empty SYS clock mode yields one empty
                // entry.
                if (result.isEmpty() && !name.startsWith("SYS")) {
                    if (CodeGenerator.isDBversionOlderThan("DB.4.0.140")) {
                        result = "__" + instanceName + "_CLK_ENABLE";
                    } else {
                        result = "__HAL_RCC_" + instanceName + "_CLK_ENABLE";
                    }
                }
                String clockMacro[] = result.split(";");

                // Without an explicit driver, the driver chosen for the instance is used.
                if (driver == null || driver.isEmpty()) {
                    driver = CodeGenerator.getDriverToBeUsed(instance.getInstanceName());
                }


                for (int k = 0; k < clockMacro.length; k++) {
                    String macro = clockMacro[k].trim();

                    if (driver.equals("LL") && mappignDefines != null) {
                        HALvsLLItem item = mappignDefines.getLLDefine(name, name, macro, rcc, null);

                        if (item != null) {
                            macro = item.getNewValue();
                        }
                    }

                    results.add(macro);
                }
            }
        } else {
            // Pin path: the port clock mode of the named pin, split on ";" and mapped to LL by
            // port name.
            Pin pin = MxSystem.getMxMcu().getPin(name);

            result = gpio.getPortClockEnableMode(pin.getPortName(), pin);

            if (result != null) {
                String clockMacro[] = result.split(";");

                if (driver == null || driver.isEmpty()) {
                    driver = CodeGenerator.getDriverToBeUsed("GPIO");
                }


                for (int k = 0; k < clockMacro.length; k++) {
                    String macro = clockMacro[k];

                    if (driver.equals("LL") && mappignDefines != null) {
                        HALvsLLItem item = mappignDefines.getLLDefine(pin.getPortName(), pin.getPortName(), macro, rcc, null);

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

    /**
     * Builds one ConfigInput per RefConfig file of the given models, sharing the caller's inputs
     * map. Variables are only the file's own arguments. Output goes to the file's destination
     * folder when set, else to the source, temporary or header folder by category.
     */
    private static List getRefConfigFileInputs(List<ConfigModel> configModels, Map<String, List> inputs, Context context) {
        List<CodeInput> result = new ArrayList<>();

        for (ConfigModel config : configModels) {
            List<RefConfigFile> refConfigFiles = config.getRefConfigFiles();

            for (RefConfigFile configFile : refConfigFiles) {
                //Prepare RefConfig File Input
                String templateName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/" + configFile.getTemplate());
                String specificPath = "";

                // With a core name the destination is taken one level up, e.g. destination
                // "Common/X" becomes "../Common/X" under the core's workspace.
                if (!configFile.getDestinationFolder().isEmpty()) {
                    specificPath = (context.getCoreName().isEmpty() ? "" : "../") + configFile.getDestinationFolder();
                } else {
                    // Categories other than "source" and "temporary" go to the header folder.
                    if (configFile.getFileCategory().equalsIgnoreCase("source")) {
                        specificPath = CodeGenerator.getProjectSettings().getSourceCodeDir();
                    } else if (configFile.getFileCategory().equalsIgnoreCase("temporary")) {
                        specificPath = CodeGenerator.getProjectSettings().getTmpFolder();
                    } else {
                        specificPath = CodeGenerator.getProjectSettings().getHeaderCodeDir();
                    }
                }
                String outputFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(context) + "/" + specificPath + "/" + configFile.getFileName();

                List<Variable> arguments = new ArrayList<>();

                if (configFile.getArguments() != null) {
                    for (Argument arg : configFile.getArguments()) {
                        Variable newVar = new Variable(arg.getName(), arg.getValue());
                        arguments.add(newVar);
                    }
                }
                templateName = DbFinder.getFilePathLinkedToMcu(templateName);
                CodeInput input = new CodeInput(inputs, templateName, outputFile, arguments);
                input.setType("ConfigInput");
                // The destination folder is also stored on the input for later handling.
                input.setDestinationFolder(configFile.getDestinationFolder());

                result.add(input);
            }
        }
        return result;
    }

    /**
     * The only reset of the per-IP-name model cache; clearData does not touch it.
     */
    public static void clearipConfigModelCache() {
        ipConfigModelCache.clear();
    }

	public static List<String> getVariables_Name() {
		return variables_Name;
	}

	public static void setVariables_Name(List<String> _variables_Name) {
		variables_Name = _variables_Name;
	}
	
	public static void addVariables_Name(String _variables_Name) {
		variables_Name.add(_variables_Name);
	}
}
