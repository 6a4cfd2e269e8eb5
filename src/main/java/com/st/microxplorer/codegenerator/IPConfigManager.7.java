package com.st.microxplorer.codegenerator;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.DbFinder;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IPConfigManager {

  /**
  * Compute the list on CodeInput for the Hal config.    
  * @param usedModules , the list of modules used
  * @param context , the concerned context 
  * @return a CodeInput with all the data for the hal config file
  */
    static List<CodeInput> getHalConfigFileInputs(List<String> usedModules, Context context) {
		
		List<CodeInput> result = new ArrayList<CodeInput>();
		Mcu mcu = MxSystem.getMxMcu();
		// The core name is mapped to its IP name, e.g. "ARM Cortex-M4" becomes "CORTEX_M4"; this
		// is the key for the core IP fallbacks for PREFETCH_ENABLE and ART_ACCLERATOR_ENABLE.
		String cortx = context.getCoreName().toUpperCase().replace("ARM CORTEX-","CORTEX_");

		String templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat(
				"/"+mcu.getFamily().toLowerCase()+"xx_hal_conf_h.ftl");
		String outputHFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(context)
				+"/"+ CodeGenerator.getProjectSettings().getHeaderCodeDir().concat(
				"/"+MxSystem.getMxMcu().getFamily().toLowerCase()+"xx_hal_conf.h");
		
		Map<String, List> inputs = new HashMap<String, List>();

		RCCService rccService= mcu.getRCCService();
		NVICService nvic =CodeGenerator.getNvicService(context);

		inputs.put("modules", usedModules);

		List<Variable> vars = new ArrayList<Variable>();
		
		if (mcu.isHALSupported()) {
	        vars.add(new Variable("halConfFile", mcu.getFamily().toLowerCase()+"xx_hal_conf.h"));
		}

        
		// All clock, cache and tick variables depend on the RCC service. Without it none of them
		// is emitted, and neither is the "advancedSettings" input.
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
				double currentVDoubleValue = Double.parseDouble(hseval);
				hseCurrentValue = new Integer(BigDecimal.valueOf(currentVDoubleValue).intValue()).toString();
			}
			
			/*In case of HSE_Timeout different than default value*/
			String hse_TimeoutVal = rccService.getParameterValue("HSE_Timout",null);
			if (hse_TimeoutVal != null){
				// Unlike HSE_VALUE, a timeout that is not a number is passed through as the raw
				// string instead of failing, e.g. "100.0" gives "100" but a symbolic value is kept
				// as is.
				try {
					double currentVDoubleValue = Double.parseDouble(hse_TimeoutVal);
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
				// These parse calls are not guarded, so a non-numeric RCC value throws
				// NumberFormatException out of this method.
				lseCurrentValue = new Integer(BigDecimal.valueOf(currentVDoubleValueLSE).intValue()).toString();
			}
			
			String externalClockVal = rccService.getParameterValue("EXTERNAL_CLOCK_VALUE",null);
			if (externalClockVal != null){
				double currentexternalClockValue = Double.parseDouble(externalClockVal);
				externalClockValue = new Integer(BigDecimal.valueOf(currentexternalClockValue).intValue()).toString();
			}
			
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
					// VDD is read in volts and emitted in millivolts, truncated toward zero, e.g.
					// "3.3" gives "3300".
					double currentVDDValue = Double.parseDouble(vddval) * 1000;
					vars.add(new Variable("vdd_value", new Integer(BigDecimal.valueOf(currentVDDValue).intValue()).toString()));
				} catch (NumberFormatException e) {
					vars.add(new Variable("vdd_value", vddval));
				}
			}
			
			String prefetchVal = rccService.getParameterValue("PREFETCH_ENABLE",null);
			if (prefetchVal != null) {
				// A value from RCC is normalised to an integer string, e.g. "1.0" gives "1". The
				// core IP fallback below is only used when RCC has no value, and it is emitted
				// unconverted.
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
				NvicVector vectorTick = nvic.getTimebaseInterrupt();
				if(vectorTick != null){
					// The tick priority follows the timebase vector's preemption priority; without
					// a timebase vector it falls back to the NVIC maximum preemption priority.
					vars.add(new Variable("TICK_INT_PRIORITY",new Integer(vectorTick.getInterruptPreemptionPriority()).toString()));
				}
				else{
					vars.add(new Variable("TICK_INT_PRIORITY",new Integer(nvic.getPreemptionPriorityMax()).toString()));
				}
				// Side effect: the TIM or RTC driver module is registered as used when it provides
				// the timebase, so its HAL module gets enabled.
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
			
			// These are always emitted while RCC exists, as an empty string when the parameter is
			// missing, so the template sees a defined but empty value.
			vars.add(new Variable("hse_value", hseCurrentValue));
			vars.add(new Variable("HSE_Timout", hse_TimeoutCurrentValue));
			vars.add(new Variable("lse_value", lseCurrentValue));
			vars.add(new Variable("LSE_Timout", lse_TimeoutCurrentValue));
			vars.add(new Variable("external_clock_value", externalClockValue));
			
			String hsival = rccService.getParameterValue("HSI_VALUE",null);
			if (hsival != null){
				double currentVDoubleValue = Double.parseDouble(hsival);
				hsiCurrentValue = BigDecimal.valueOf(currentVDoubleValue).toPlainString(); 
				// hsi_value and lsi_value are only emitted when the parameter exists, truncated to
				// an integer, e.g. "16000000.0" gives "16000000".
				vars.add(new Variable("hsi_value", new Integer(BigDecimal.valueOf(Double.parseDouble(hsival)).intValue()).toString()));
			}
			
			String lsival = rccService.getParameterValue("LSI_VALUE",null);
			if (lsival != null){
				double currentVDoubleValue = Double.parseDouble(lsival);
				lsiCurrentValue = BigDecimal.valueOf(currentVDoubleValue).toPlainString(); 
				vars.add(new Variable("lsi_value", new Integer(BigDecimal.valueOf(Double.parseDouble(lsival)).intValue()).toString()));
			}
			
		}
		
		// CRC_SPI is always emitted, as "1U" or "0U", so the template never sees it undefined.
		if (CodeGenerator.isHal_CRC_SPI_Flag(mcu.getInUseIPs())) {
			vars.add(new Variable("CRC_SPI", "1U"));
		}
		else {
			vars.add(new Variable("CRC_SPI", "0U"));
		}
		if (CodeGenerator.isHalFullAssert()) {
			vars.add(new Variable("fullAssert", "true"));
		}
		
		String useSdTransceiver = "0U";
		// Any single used SDMMC instance is enough to set "1U"; the loop stops at the first one.
		List<IP> listSd = mcu.getIPs("SDMMC");
		for(IP sdmmc:listSd) {
			if(sdmmc!=null && sdmmc.isUsed()) {
				useSdTransceiver = "1U";
				break;
			}
		}
		
    	vars.add(new Variable("USE_SD_TRANSCEIVER", useSdTransceiver));

		// The generic template path is resolved to the MCU-specific file before it is used.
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
		// Every mode is kept in its original order, except "WatchDog", which is kept only when
		// enabled.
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

		// In a multi-context MCU other than STM32MP1, the SYS IP depends on the core. The M7 core
		// keeps SYS, a TrustZone secure context uses SYS_S, and the other STM32H7 core uses
		// SYS_M4.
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
			// These IPs get no generic per-IP MSP data; only gpio contributes, and only when the
			// context has used pins. "FS*MC" is a regex matching "FMC" and "FSMC", and the core
			// name is also used as a regex.
			if (ipName.equals("gpio") || ipName.equals("DMA") || ipName.startsWith("BDMA") || ipName.equals("MDMA") || ipName.startsWith("SYS") || ipName.startsWith(nvicinst) || ipName.equals("SAI") || ipName.matches("FS*MC") || ipName.matches(context.getCoreName().toUpperCase().replace("ARM CORTEX-","CORTEX_"))) {
				if(ipName.equals("gpio") && !getUsedPins(contextName).isEmpty()) {
					List<CodeInput> codeInputData = getPinoutConfig("GPIO",context);
					if (codeInputData != null && !codeInputData.isEmpty()) {
						Map<String, List> inputsGpio = codeInputData.get(0).getComponents();
						inputs.put("datas", inputsGpio.get("datas"));
						inputs.put("includes", inputsGpio.get("includes"));
						// "clock" is seeded here with the GPIO "includes" list and is overwritten
						// further down when system clocks are found, so the order of these steps
						// matters.
						inputs.put("clock", inputsGpio.get("includes"));
					}
					
				}
				
			} else {
		        List<CodeInput> instancesCodeInputs  = new ArrayList<CodeInput>();
		        // The cache is keyed by IP name only, so the first computed inputs are reused for
		        // every later call with the same IP, whatever the context.
		        if (CodeGenerator.codeInputCache.containsKey(ipName)) {
		        	instancesCodeInputs = CodeGenerator.codeInputCache.get(ipName);
		        }
		        else {
		        	instancesCodeInputs = getIPGenericCodeInputs(ipName,context);
		        	CodeGenerator.codeInputCache.put(ipName, instancesCodeInputs);
		        }
		        		        

				if (!instancesCodeInputs.isEmpty())
            	{
					// Only the first CodeInput of an IP supplies its "IPdatas".
					List<IPConfigModel>  ipData = (List<IPConfigModel>) instancesCodeInputs.get(0).getComponents().get("IPdatas");					
		            inputData.addAll(ipData);
            	}
			}
		}
		// Any failure while collecting system clocks leaves "clock" as it was.
		try {
			String sysName = "SYS";
			if (context.isSecure()) {
				sysName = "SYS_S";
			}
			List<String> sysClocks = getClkEnaleFucnt(sysName, sysName, "IP", "", null);
			IP hsem = mcu.getIP("HSEM");
			if ((hsem != null) && hsem.isUsed()) {
				// The HSEM clock is added for any context when HSEM is used, the GTZC clock only
				// for a secure context.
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
			
			// On STM32L5 the enabled ICACHE vectors are emitted with the system vectors.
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
					// A vector not driven by HAL is marked for LL only when the MCU supports LL;
					// otherwise the driver stays unset.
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
			
			sysConfigmodels = getSysConfig(context);
			
			if(sysConfigmodels != null && !sysConfigmodels.isEmpty()){
				inputs.put("systemConfig", sysConfigmodels);
			}
			
			List<ConfigModel> pwrConfigmodels = getPwrConfig(context);
			// The PWR and VREFBUF configs are passed only when that peripheral uses the HAL
			// driver.
			if(pwrConfigmodels != null && !pwrConfigmodels.isEmpty() && CodeGenerator.getDriverToBeUsed("PWR").equals("HAL")){
				inputs.put("pwrConfig", pwrConfigmodels);
			}
			
			List<ConfigModel> vrefConfigmodels = getVrefbufConfig(context);
			if(vrefConfigmodels != null && !vrefConfigmodels.isEmpty() && CodeGenerator.getDriverToBeUsed("VREFBUF").equals("HAL")){
				inputs.put("vrefbufConfig", vrefConfigmodels);
			}
		
		inputs.put("IPdatas", inputData);
		inputs.put("listOfIPUsedWithBusIoDriver", CodeGenerator.computeListOfIpsUsedByBspBusIODriver());
		inputs.put("listOfIPUsedWithCommonDriver", CodeGenerator.computeListOfIpsUsedByBspCommonDriver());

		
		String templateCName = CodeGenerator.getProjectSettings().getTemplateDirectory().concat(
				"/stm32xx_hal_msp_c.ftl");

		String outputHFile = CodeGenerator.getProjectSettings().getWorkSpaceByCore(context)
				+"/"+ CodeGenerator.getProjectSettings().getSourceCodeDir().concat(
				"/"+MxSystem.getMxMcu().getFamily().toLowerCase()+"xx_hal_msp.c");
		templateCName = DbFinder.getFilePathLinkedToMcu(templateCName);

		// The three outputs share the same inputs and vars. The MSP source is emitted only when
		// HAL is used, system.tmp only when its template exists, and stm32_assert.h only when LL
		// is used.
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
		if (CodeGenerator.isLLUsed()) {
		 CodeInput inputAssert = new CodeInput(inputs,templateAssert, outputAssert, vars);
		 result.add(inputAssert);
		}
		
        if(sysConfigmodels != null && !sysConfigmodels.isEmpty())
        {
			String tbInstance = sys.getParameterDefaultValue("instance");
			NvicVector timeBaseInterrupt = null;
			String timeBaseInterruptName="";
			// The timebase vector is looked up as an RTC interrupt for "RTC" and as a timer update
			// interrupt for any other instance. If it can't be resolved, its name stays empty.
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
    				
    				// Each config file gets its own copy of vars, so file-specific arguments do
    				// not leak into the shared list or into other files.
    				List<Variable> arguments = new ArrayList<Variable>();
   					arguments.addAll(vars);
    				
    				if(configFile.getArguments() != null)
        			{
	        			for(Argument arg: configFile.getArguments())
	        			{
	        				Variable newVar = new Variable(arg.getName(), arg.getValue());
	        				arguments.add(newVar);
	        			}
        			}

					// The APB timer prescalers are only passed when a timer provides the timebase;
					// either one may be null when RCC lacks it.
					if (tbInstance != null && tbInstance.startsWith("TIM")) {
						String apb1Presc = mcu.getRCCService().getParameterValue("APB1TimCLKDivider", null);
						arguments.add(new Variable("TIMAPB1Presc", apb1Presc));
						String apb2Presc = mcu.getRCCService().getParameterValue("APB2TimCLKDivider", null);
						arguments.add(new Variable("TIMAPB2Presc", apb2Presc));
					}
        			
             		arguments.add(new Variable("timeBaseInterrupt", timeBaseInterruptName));

	                templateName = DbFinder.getFilePathLinkedToMcu(templateName);
	                
					CodeInput input = new CodeInput(inputs,templateName, outputFile, arguments);
					// The type marks these as per-config-file inputs, separate from the MSP,
					// system and assert inputs.
					input.setType("ConfigInput");
					result.add(input);
                }        		
            }
        }
        return result;
	}	
}
