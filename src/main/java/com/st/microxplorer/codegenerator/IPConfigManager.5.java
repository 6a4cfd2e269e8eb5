package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.DbFinder;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Builds code inputs and templates for IP blocks, gathers the configuration
 * models of system, power, voltage reference and clock IPs, and lists the
 * pins in use for a context.
 */
public class IPConfigManager {

	static final Logger log = Logger.getLogger(IPConfigManager.class.getName());

	/**
	 *
	 * @param ipName the name of the IP
	 * @param inputs a map containing the input names of the templates and the values of these inputs
	 * @param context context of the IP
	 * @return the list of code input for generating the code of the specified IP
	 */
	public static List<CodeInput> createGenericCodeInput (String ipName
			, Map<String, List> inputs, Context context) {
		List<CodeInput> result = new ArrayList<CodeInput> ();
		
		Mcu mcu = MxSystem.getMxMcu();
		
		//these variables are used for generating almost all the files
		List<Variable> vars = new ArrayList<Variable>();
		vars.add(new Variable("name", ipName));
		vars.add(new Variable("family", mcu.getFamily()));
		String tmpFolder = CodeGenerator.getProjectSettings()
				.getWorkSpaceByCore(context) + "/"
						+ CodeGenerator.getProjectSettings().getTmpFolder();
		
		if (mcu.isHALSupported()) {
			// Example: family "STM32F4" gives "stm32f4xx_hal_conf.h".
			vars.add(new Variable("halConfFile", mcu.getFamily().toLowerCase() + "xx_hal_conf.h"));	
		} else {
			vars.add(new Variable("mspForSingleUSB", CodeGenerator.getMspForSingleUSB()));
		}

		if (mcu.getParser().checkCondition("USB_INTERRUPT_WAKEUP_ON")
				|| mcu.getParser().checkCondition("USB_OTG_FS_INTERRUPT_WAKEUP_ON")
				|| mcu.getParser().checkCondition("USB_OTG_HS_INTERRUPT_WAKEUP_ON")) {
			vars.add(new Variable("USB_INTERRUPT_WAKEUP", "true"));
		}
		//The function list depends on the context name only for multi-context MCUs
		List<fctDefinition> functionList = new ArrayList<fctDefinition>();
		if(CodeGenerator.isMCUMultiContext()){
			functionList =  CodeGenerator.getFunctionList(context.getName());
		}else{
			functionList =  CodeGenerator.getFunctionList("");
		}
		// Map.put replaces any existing "voids" entry in the caller's map. Every CodeInput built
		// below shares this map.
		inputs.put("voids", functionList);

		vars.add(new Variable("context",context.getName()));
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
		if (cortx.isEmpty()){
			cortx = "CORTEX_M7";
		}
		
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
			templateCName = CodeGenerator.getProjectSettings()
					.getTemplateDirectory().concat("/cortex_tmp.ftl");
		} else if (ipName.matches("FS*MC")) {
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
			// The C and H templates are looked up separately. One can be IP-specific while the
			// other falls back to ip_c.ftl or ip_h.ftl.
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


		String outputCFile = CodeGenerator.getProjectSettings()
				.getWorkSpaceByCore(context) + "/"
						+ CodeGenerator.getProjectSettings().getSourceCodeDir()
						.concat("/" + ipName.toLowerCase() + ".c");

		String outputHFile = CodeGenerator.getProjectSettings()
				.getWorkSpaceByCore(context) + "/"
						+ CodeGenerator.getProjectSettings().getHeaderCodeDir()
						.concat("/" + ipName.toLowerCase() + ".h");

		// For HAL-compliant DMA, BDMA and MDMA, output goes to .tmp files in the temporary folder
		// instead of the source and header directories.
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
		// Any IP whose name begins with the NVIC instance name writes into the family's xx_it.c
		// and xx_it.h files. This replaces the output paths chosen above, and the SAI, Cortex, FMC
		// and "ALL" rules below can still override it.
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
        // "ALL" replaces the C template and the C output chosen earlier, for example
        // "stm32f4xx_hal_msp_c.ftl" into "stm32f4xx_hal_msp.c". Its H template and H output stay
        // as the generic branch set them.
        if (ipName.equals("ALL")) {
            templateCName = CodeGenerator.getProjectSettings()
                    .getTemplateDirectory().concat("/" + mcu.getFamily().toLowerCase()
                                                   + "xx_hal_msp_c.ftl");
            outputCFile = CodeGenerator.getProjectSettings()
                    .getWorkSpaceByCore(context) + "/"
                            + CodeGenerator.getProjectSettings().getSourceCodeDir().concat ("/"
                                    + MxSystem.getMxMcu().getFamily().toLowerCase()+"xx_hal_msp.c");

        }
		
		// Every branch sets a C template, so the C input is always the first element. The H and
		// MSP inputs follow only when a template was chosen for them.
		templateCName = DbFinder.getFilePathLinkedToMcu(templateCName);

		CodeInput inputC = new CodeInput(inputs, templateCName, outputCFile, vars);
		result.add(inputC);
		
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


		for (String key : inputs.keySet()) {
			if (inputs.get(key) instanceof List) {
				if (!inputs.get(key).isEmpty()) {
					// Only the first element of each list is checked. When it is an IPConfigModel,
					// the inputs for its referenced config models are appended after the C, H and
					// MSP inputs.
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
		Mcu mcu = MxSystem.getMxMcu();
		String sysName ="SYS";
		IP sys = mcu.getIP(sysName); 
		
		// On dual-core MCUs the SYS IP name comes from the core. "ARM Cortex-M4" gives "SYS_M4",
		// and an M7 core keeps "SYS".
		if (CodeGenerator.isMCUDualCore() && context !=null ) {
			String prefix = context.getCoreName().replace("ARM Cortex-", "");
			sysName ="SYS_" + prefix;
			if (CodeGenerator.isMCUDualCore() && context.getCoreName().endsWith("M7")) {
				sysName = "SYS";
			}
			sys = mcu.getIP(sysName);
		}
		
		// With TrustZone enabled, a secure context uses "SYS_S", and any other context keeps the
		// name chosen so far.
		if (mcu.getTrustZoneEnable()){
			if(context.isSecure()){
				sysName = "SYS_S";
			}
			sys = mcu.getIP(sysName);
		}
		
		// The models are built only for the context whose name ends with the SYS core initializer.
		// Other contexts get an empty list, and a null context always gets the models.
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
		// Same rule as for SYS: only the initializing context gets the VREFBUF models.
		if (context != null && !(context.getName().endsWith(CodeGenerator.getIPCoreInitializer(vref)))) {
			return new ArrayList<ConfigModel>();
		} else {
			return IPConfigManager.getIPConfigModelsList("VREFBUF",context);
		}
	}

	/**
	 * Builds the clock model for "RCC", "COMMONPERIPH" or a peripheral clock instance. Returns
	 * null when there are no reference configs or nothing was collected.
	 */
	static ConfigModel getClockConfig (String clockName) throws DbException {
		ConfigModel result = new ConfigModel(clockName, "Clock");
		
		IP clockIP = MxSystem.getMxMcu().getIP("RCC");
		
		ConfigModel clockConfig = null;
		String configFileName = "";
		String rccclockName = "RCC";
		String driver ="";
		driver = CodeGenerator.getDriverToBeUsed("RCC");
		// Without an IP config file the name is derived from the family, for example
		// "RCC-STM32F4xx_Configs.xml".
		if(clockIP.getConfigFile() != null && !clockIP.getConfigFile().isEmpty() ){
			configFileName = clockIP.getConfigFile() + "_Configs.xml";
		}else{
			configFileName="RCC-"+MxSystem.getMxMcu().getFamily()+"xx_Configs.xml";
		}
		if (!clockName.equals("RCC") )
			rccclockName = "RCC-"+ clockName;
			// The driver in use supplies the primary config. The other driver's references are
			// loaded too when that driver is also used. The LL file name swaps "_Configs.xml" for
			// "_LLConfigs.xml".
			if (CodeGenerator.getDriverToBeUsed("RCC").equals("HAL")) {
			clockConfig = initConfig(rccclockName,"IP",configFileName);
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
		// With no reference configs the method returns before any filtering.
		if(configForModeList.isEmpty()) {
			return null;
		}
		
		// Removals below act on this copy, not on the list the service returned.
		List <String> configs = new ArrayList<String>();
		configs.addAll(configForModeList);
		String overDriveEnable=rccService.getParameterValue("PWREXT_OverDrive", null);

		// Each optional step is dropped unless its parameter holds the enabling value. A missing
		// parameter counts as disabled. remove() drops only the first matching name.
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

		
		if (clockConfig != null) {
		while (configIt.hasNext()){
			String config = configIt.next();
			
			Config selectedConfig	=	clockConfig.getConfig(config);
			if(selectedConfig!= null){
				selectedConfig.setParser(rccService.parser);
				selectedConfig.setLibMethod(selectedConfig.getLibMethod(rccService, null, null));
				// Peripheral clocks take arguments per IP instance, while RCC and COMMONPERIPH use
				// the plain argument update.
				if (!clockName.equals("RCC") && !clockName.equals("COMMONPERIPH"))
					selectedConfig.updateArgumentsByIPInstance(rccService, clockName);
				else
					selectedConfig.updateArguments(rccService, null,null);
				// RCC keeps every config found. Other clocks keep only configs that pass
				// isNotNull.
				if (clockName.equals("RCC"))
					result.addConfig(selectedConfig);
				else {
					if(selectedConfig.isNotNull(rccService)) {
						result.addConfig(selectedConfig);
					}
				}
			} else {
				// A missing reference config is logged and skipped, not treated as an error.
				log.warn("Warning: the RefConfig " + config + " is not available in your config.xml file");
			}
		}
		}
		result.setMethods();

		result.sortConfigs();
		// Returns null when the sorted model has neither configs nor methods.
		if(result.getConfigs().isEmpty() && result.getMethods().isEmpty()) {	
			return null;
		}
		return result;
	}

	/**
	 * Returns the used pins in pin-out order. A null or empty context disables the context filter,
	 * so only free pins are dropped.
	 */
	public static List<Pin> getUsedPins(String context) {
		List<Pin> result = new ArrayList<>();
		Mcu mcu = MxSystem.getMxMcu();
		List<Pin> pins = mcu.pinOut;
		
		Iterator<Pin> pinsIT = pins.iterator();
		while (pinsIT.hasNext()) {
			Pin tmpPin = pinsIT.next();
			// A pin with no current signal counts as GPIO.
			String currentIp = "GPIO";
			Signal currentSignal = tmpPin.GetCurrentSignal(); 
			if (currentSignal != null )
				currentIp = tmpPin.GetCurrentSignal().getIpName();
			mcu.getIP(currentIp);
			List<String> ipContext = new ArrayList<>();
			
			
			Context pinContext = mcu.getContext(tmpPin.getPinContextName());
			Context pinOwnContext =  tmpPin.getContextOwner();
			
			// The pin's context name is collected only when a context filter is given.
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
				continue;
			}

			
			result.add(tmpPin);
		}
		
		return result;
		
	}
	
}
