package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

/**
 * Builds the template variables and component map for each CodeInput and hands them to CodeEngine,
 * which writes one output file per input. All settings are static, so every call sees the same
 * values.
 */
public class CodeGenerator{


    static final Logger log = Logger.getLogger(CodeGenerator.class.getName());

    /**
     * These values are passed to templates as strings, so "false" here is text, not a boolean.
     */
    private static String halVersion = "1";
    private static String isHalSupported = "false";
    private static boolean bUseGetHandle = false;
    private static String bootMode = "boot0";
    /**
     * An empty value means no core is named. Core-specific names below then fall back to defaults,
     * for example CORTEX_M7.
     */
    private static String cpucore = "";


    private static void generateApplicationCode() throws Exception{
        if (log.isDebugEnabled()) {
            log.debug("generateApplicationCode() - start");
        }

        if (log.isDebugEnabled()) {
            log.debug("generateApplicationCode() - Generate Application code in progress...");
        }

        if (log.isDebugEnabled()) {
            log.debug("generateApplicationCode() - Generate Apllication code done.");
        }

        if (log.isDebugEnabled()) {
            log.debug("generateApplicationCode() - end");
        }
    }


    /**
     * Generates the output code of the given inputs for the given context.
     */
    public static void generateSpecificCode(List<CodeInput> inputs, Context context) throws Exception{
        // A null list generates nothing and does not throw.
        if(inputs != null)
            generateOutputCode(inputs,context);
    }



    /*
     * Generate output code
     */
    public static void generateOutputCode(List<CodeInput> codeInputData) throws Exception{
        Iterator<CodeInput> dataIt = codeInputData.iterator();

        String templatePath;
        String CodeResultPath; //the path to put generate code to
        List<Variable> vars;
        Mcu mcu = MxSystem.getMxMcu();
        LogicalParser parser = mcu.getParser();
        NVICService nvic = mcu.getNVICService();

        while(dataIt.hasNext()){
            CodeInput currentData = dataIt.next();

            // If no data to generate code with: skip this data
            if(currentData == null) continue;

            // If the condition for this list of data is not met
            // skip to next list of datas
            if (!parser.checkCondition(currentData.getCondition())) continue;


            Map componentList = currentData.getComponents();

            // Handlers are added only when this flag is set. It is false unless changed elsewhere.
            if(bUseGetHandle){
                List<Map<String, List<IpHandler>>> handlers = new ArrayList<>();
                handlers.add(getIpHandler());
                componentList.put("handlers",handlers);
            }
            
            List datalist = new ArrayList();
            datalist.add(getMcuConfig());
            // The component map from the CodeInput is updated in place. "configs" always holds a
            // one-element list.
            componentList.put("configs",Arrays.asList(getMcuConfig()));

            templatePath = currentData.getTemplate();
            vars = currentData.getVariables();
            // A null variable list is replaced by a new one so the additions below always have a
            // list to go into.
            if (null == vars) {
            	vars = new ArrayList<Variable>();
            }

            vars.add(new Variable("main_h", "main.h"));     // For application code generation.
            vars.add(new Variable("bootMode", bootMode));
            vars.add(new Variable("HalExtiUseDefine", "true"));

            if(isMCUDualCore()){
                vars.add(new Variable("McuDualCore", "1"));
            }

            vars.add(new Variable("hal_version", halVersion));

            String freeRTOSName = "FREERTOS";
            // Only for dual-core parts with a named core. For example, "ARM Cortex-M4" gives
            // "FREERTOS_M4".
            if(!cpucore.isEmpty() && isMCUDualCore()){
                freeRTOSName = "FREERTOS_" + cpucore.replace("ARM Cortex-",""); 
            }
            if(useFreeRtos(freeRTOSName)){
                vars.add(new Variable("FREERTOS", "true"));
            }
            if(useRNG()){
                vars.add(new Variable("RNG", "true"));
            }
            if(useUSB_HOST_MW()){
                vars.add(new Variable("USB_HOST", "true"));
            }
            if(useTouchSensing()){
                vars.add(new Variable("TOUCHSENSING", "true"));
            }
            if(useResMgrUtility()){
                vars.add(new Variable("RESMGR_UTILITY", "true"));
            }
            if(useUsbPD()){
                vars.add(new Variable("USBPD", "true"));
            }
            if(useOpenAmp()){
                vars.add( new Variable("OPENAMP", "true"));
            }
             if(isHalFullAssert()){
                 vars.add( new Variable("fullAssert", "true"));
             }
             
             // noMain is always set, to "true" or "false", unlike the flags above, which are added
             // only when true.
             if(isNoMain()){
                 vars.add(new Variable("noMain","true"));
             }else {
                 vars.add(new Variable("noMain", "false"));
             }

            IP eth = mcu.getIP("ETH");
            mcu.getIP("LWIP");
            if(eth != null && eth.isUsed()){
            	//behavior differ mcu by mcu
            	List<RefParameter> curentParams = eth.getAllRequiredRefParametersVariable();
				// Each required ETH reference parameter becomes a variable named after the
				// parameter.
				for (RefParameter param :  curentParams) {
					Variable parmaVar = new Variable(param.getName(), eth.getParameterValue(param, param.getId()));
					vars.add(parmaVar);
				}
            }

            String sysName = "SYS";
            List<Context> contextList = mcu.getContexts();
            // Any secure context switches the lookup to SYS_S. The loop does not stop early, but
            // the result is the same.
            for(Context context : contextList) {
                if (context.isSecure()) {
                    sysName = "SYS_S";
                }
            }
            IP sys = mcu.getIP(sysName);
            if(sys != null) {
                String tbInstance = sys.getParameterDefaultValue("instance");
                NvicVector timeBaseInterrupt = null;
                String timeBaseInterruptName = "";
                // Time base variables are set here only for single-core parts. The per-context
                // overload handles each core.
                if (nvic != null && tbInstance != null && !isMCUDualCore()) {
                    // Only an exact "RTC" selects the RTC handle type. Any other instance gets
                    // TIM_HandleTypeDef.
                    if (tbInstance.equals("RTC"))
                        vars.add(new Variable("timeBaseHandlerType", "RTC_HandleTypeDef"));
                    else
                        vars.add(new Variable("timeBaseHandlerType", "TIM_HandleTypeDef"));
                    timeBaseInterrupt = nvic.getTimebaseInterrupt();
                    if (timeBaseInterrupt != null) {
                        timeBaseInterruptName = timeBaseInterrupt.getName();
                    }

                    vars.add(new Variable("timeBaseInterrupt", timeBaseInterruptName));
                    // The handle name is "h" plus the lowercase instance, for example "TIM6" gives
                    // "htim6".
                    vars.add(new Variable("timeBaseHandler", "h" + tbInstance.toLowerCase()));
                    // An instance that is neither RTC nor TIM reports SysTick when a time base
                    // interrupt exists, and "None" otherwise.
                    if (!tbInstance.startsWith("RTC") && !tbInstance.startsWith("TIM")) {
                        if (timeBaseInterrupt != null) {
                            // This sets the handle on the NVIC vector object itself, so later
                            // generation sees it too.
                            timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                            vars.add(new Variable("timeBaseSource", "SysTick"));
                        } else {
                            vars.add(new Variable("timeBaseSource", "None"));
                        }
                    } else {
                        timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                        // For RTC or TIM instances the source is the instance name itself, for
                        // example "TIM6".
                        vars.add(new Variable("timeBaseSource", tbInstance));
                    }
                }
            }
            // "ARM Cortex-M4" becomes "CORTEX_M4". With no core named, CORTEX_M7 is used.
            String cortx = cpucore.replace("ARM Cortex-", "CORTEX_");
            if(cortx.isEmpty()){
                cortx = "CORTEX_M7";
            }
            IP cortex = MxSystem.getMxMcu().getIP(cortx);

            if(cortex != null) {
                String iCache = cortex.getParameterValue("CPU_ICache", null);
                // A cache setting is emitted only when it is present and not "Disabled", and its
                // value is passed through unchanged.
                if(iCache != null && !iCache.equals("Disabled"))
                    vars.add(new Variable("ICache",iCache));
                String dCache = cortex.getParameterValue("CPU_DCache", null);
                if(dCache != null && !dCache.equals("Disabled"))
                    vars.add(new Variable("DCache",dCache));

                String mpuEnable_Value = cortex.getParameterValue("MPU_Control", null);
                // With the LL driver, the MPU value is translated through the HAL-to-LL mapping.
                // If no mapping item is found, the HAL value is kept.
                if(getDriverToBeUsed(cortx).equals("LL")){
                    vars.add(new Variable("LL_Used","true"));

                    HALvsLL mappignDefines = IPConfigManager.getMappingDefines(cortex);
                    HALvsLLItem item = mappignDefines.getLLDefine("MPU_Control","MPU_Control", mpuEnable_Value, cortex,null);
                    if(item != null)
                        mpuEnable_Value = item.getNewValue();
                }else
                    vars.add(new Variable("LL_Used","false"));

                // "__NULL" marks an absent value, and in that case mpuControl is left out.
                if( mpuEnable_Value!= null && !mpuEnable_Value.equals("__NULL"))
                    vars.add(new Variable("mpuControl",mpuEnable_Value));
            }


            List<NVICService.Handle> bspExtiHandler = nvic.getBspExtihandles();
            componentList.put("BspExtiHandler", bspExtiHandler);
            // Any one of the three USB wakeup conditions sets the same flag.
            if(MxSystem.getMxMcu().getParser().checkCondition("USB_INTERRUPT_WAKEUP_ON") ||
                    MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_FS_INTERRUPT_WAKEUP_ON") ||
                    MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_HS_INTERRUPT_WAKEUP_ON"))
                vars.add(new Variable("USB_INTERRUPT_WAKEUP", "true"));
            if (parser.checkCondition("S_FATFS_SDIO"))
                vars.add(new Variable("S_FATFS_SDIO", "true"));

            // The NVIC service is fetched again from the MCU before the USB remap lookup.
            nvic = MxSystem.getMxMcu().getNVICService();
            if(nvic != null) {
                String remapMacro = nvic.getRemapMacro("USB");
                if (remapMacro != null)
                    vars.add(new Variable("USB_interruptRemapMacro", remapMacro));
            }
            
           
            vars.add(new Variable("isHalSupported", isHalSupported));
            
            if(isLLUsed()){
                vars.add(new Variable("isLLUsed","true"));
            }
            if(isHALUsed()){
                vars.add(new Variable("isHALUsed","true"));
            }
            // isClockLL is always set, from the driver chosen for RCC.
            if(getDriverToBeUsed("RCC").equals("LL")){
                vars.add(new Variable("isClockLL","true"));
            }else{
                vars.add(new Variable("isClockLL","false"));
            }


            if(isUsedMiddleware()){
                vars.add(new Variable("isUsedMiddleware","true"));
            }


            IP gfxmmu = mcu.getIP("GFXMMU");
            if(gfxmmu != null && gfxmmu.isUsed()){
                vars.add( new Variable("GFXMMUisUsed", "true"));
            }


            if(log.isDebugEnabled()) log.debug("generateOutputCode() - template path: " + templatePath);
            CodeResultPath = currentData.getOutputFile();

            // Record the generated file as a source or a header file
            if(CodeResultPath.endsWith(".c") || CodeResultPath.endsWith(".cpp"))
            {           	
            	addGeneratedFile(CodeResultPath,"source");
            }
            else
            {
            	addGeneratedFile(CodeResultPath,"header");
            }

            if(log.isDebugEnabled()) log.debug("generateOutputCode() - code result path: " + CodeResultPath);
             
            CodeEngine codeEngine = new CodeEngine(componentList, 
                                                    templatePath, 
                                                    CodeResultPath,
                                                    vars);
            // Call generate method to actualy generate code
            codeEngine.genCode();

            // The warning is raised after the file is written, so template output still exists.
            if(componentList.isEmpty()){
            	setStatus("WARNING", "Warning: No Configuration is done! Template code files are generated.");
            }
        }
    }
    

    
    /*
     * Generate output code, for specific core !
     */
    public static void generateOutputCode(List<CodeInput> codeInputData, Context context) throws Exception{
           // Same flow as the overload above, but conditions, the NVIC service and the time base
           // are resolved for the context's core.
           Iterator<CodeInput> dataIt = codeInputData.iterator();
           String core = context.getCoreName();
           String tbInstance;
           String templatePath;
           String CodeResultPath; //the path to put generate code to
           // The prefix stays empty unless a dual-core part names a core, so single-core variable
           // names carry no suffix.
           String timebasePrefix = "";
           List<Variable> vars;
           Mcu mcu = MxSystem.getMxMcu();
           LogicalParser parser = mcu.getParser();
           NVICService nvic = getNvicService(context);

           while(dataIt.hasNext()){
               CodeInput currentData = dataIt.next();

               // If no data to generate code with: skip this data
               if(currentData == null) continue;

               // If the condition for this list of data is not met
               // skip to next list of datas

               if(!conditionIsResolved(currentData.getCondition(),core)) continue;

               Map componentList = currentData.getComponents();

               if(bUseGetHandle){
                   List<Map<String, List<IpHandler>>> handlers = new ArrayList<>();
                   handlers.add(getIpHandler());
                   componentList.put("handlers",handlers);
               }

               List datalist = new ArrayList();
               datalist.add(getMcuConfig());
               componentList.put("configs",Arrays.asList(getMcuConfig()));

               templatePath = currentData.getTemplate();
               vars = currentData.getVariables();
               if (null == vars) {
                   vars = new ArrayList<Variable>();
               }

               vars.add(new Variable("main_h", "main.h"));     // For application code generation.
               vars.add(new Variable("bootMode", bootMode));
               vars.add(new Variable("HalExtiUseDefine", "true"));

               if(isMCUDualCore()){
                   vars.add(new Variable("McuDualCore", "1"));
               }

               vars.add(new Variable("hal_version", halVersion));

               // Secure is three-valued for templates: "true" or "false" with TrustZone, and "-1"
               // without it.
               if(mcu.getTrustZoneEnable()) {
                   vars.add(new Variable("TZEN", "1"));
                   if(context.isSecure())
                   {
                       vars.add( new Variable("Secure", "true"));
                   }
                   else{
                       vars.add( new Variable("Secure", "false"));
                   }
               }
               else {
                   vars.add(new Variable("TZEN", "0"));
                   vars.add( new Variable("Secure", "-1"));
               }

               String freeRTOSName = "FREERTOS";
               if(!cpucore.isEmpty() && isMCUDualCore()){
                   freeRTOSName = "FREERTOS_" + cpucore.replace("ARM Cortex-",""); 
               }
               
               // FreeRTOS is never flagged for a secure context.
               if(useFreeRtos(freeRTOSName) && !context.isSecure()){
                   vars.add(new Variable("FREERTOS", "true"));
               }
               if(useRNG()) {
                   vars.add(new Variable("RNG", "true"));
               }
               if(useUSB_HOST_MW()) {
                   vars.add(new Variable("USB_HOST", "true"));
               }
               
               if(useTouchSensing()){
                   vars.add(new Variable("TOUCHSENSING", "true"));
               }
               
               if(useResMgrUtility()){
                   vars.add(new Variable("RESMGR_UTILITY", "true"));
               }
               
               if(useUsbPD()) {
                   vars.add( new Variable("USBPD", "true"));
                   // GUI interface variables are added only together with USBPD. They read the
                   // GUI_INTERFACE IP, which must exist when useGuiInterface() is true.
                   if(useGuiInterface()) {
                       vars.add(new Variable("GUI_INTERFACE", "true"));
                       vars.add(new Variable("BOARD_NAME", mcu.getIP("GUI_INTERFACE").getParameterValue("HWBoardVersionName",null)));
                       vars.add( new Variable("PD_TYPE_NAME", mcu.getIP("GUI_INTERFACE").getParameterValue("PDTypeName", null)));
                   }
               }
               if(useOpenAmp()){
                   vars.add( new Variable("OPENAMP", "true"));
               }
               if(isHalFullAssert()){
                   vars.add( new Variable("fullAssert", "true"));
               }

               if(isNoMain()){
                   vars.add(new Variable("noMain","true"));
               }else {
                   vars.add(new Variable("noMain", "false"));
               }

               IP eth = mcu.getIP("ETH");
               IP lwip = mcu.getIP("LWIP");
               // STM32H7 only. ETH must be used and listed for this context, and LWIP must be
               // absent or unused on a single-core part, unused anywhere, or not listed for this
               // context. Then the ETH-without-LWIP variables are emitted.
               if("STM32H7".equals(mcu.getFamily()) &&  eth!= null && eth.isUsed() &&
                       getListOfUsedIP(context.getName()).contains("ETH") && ((!isMCUDualCore() && ((lwip == null) || (lwip!= null && !lwip.isUsed())))
                       || (lwip != null && !lwip.isUsed()) || (!getListOfUsedIP(context.getName()).contains("LWIP") && getListOfUsedIP(context.getName()).contains("ETH")))) {
                   vars.add(new Variable("H7_ETH_NoLWIP","1"));
                   vars.add(new Variable("ETH_Core", getIPCoreInitializer(eth)));
               }
               if(eth != null && eth.isUsed()){
                   //behavior differ mcu by mcu
                   List<RefParameter> curentParams = eth.getAllRequiredRefParametersVariable();
                   for (RefParameter param :  curentParams) {
                       Variable parmaVar = new Variable(param.getName(), eth.getParameterValue(param, param.getId()));
                       vars.add(parmaVar);
                   }
               }

               String sysName = "SYS";
              
               // On dual-core parts, "ARM Cortex-M4" gives sysName "SYS_M4" and prefix "_M4". An
               // M7 core keeps "SYS" but still gets the prefix "_M7".
               if(isMCUDualCore() && !core.isEmpty()){
            	   sysName = "SYS_" + core.replace("ARM Cortex-", ""); 
            	   if(isMCUDualCore() && core.endsWith("M7")) {
                	   sysName = "SYS";
                   }
                   timebasePrefix = "_" + core.toUpperCase().replace("ARM CORTEX-", "");
               }
                             
               // A secure context with TrustZone overrides any core-based name with SYS_S. This
               // check must come after the core naming.
               if( mcu.getTrustZoneEnable() && context.isSecure()) {
                   sysName = "SYS_S";
               }

               IP sys = mcu.getIP(sysName);
               // The SYS IP named here must exist. Unlike the other overload, there is no null
               // check before use.
               tbInstance = sys.getParameterDefaultValue("instance");
               NvicVector timeBaseInterrupt = null;
               String timeBaseInterruptName = "";
               if(nvic != null && tbInstance != null) {
                   if (tbInstance.equals("RTC"))
                       vars.add(new Variable("timeBaseHandlerType"+timebasePrefix, "RTC_HandleTypeDef"));
                   else
                       vars.add(new Variable("timeBaseHandlerType"+timebasePrefix, "TIM_HandleTypeDef"));
                   timeBaseInterrupt = nvic.getTimebaseInterrupt();
                   if (timeBaseInterrupt != null){
                       timeBaseInterruptName = timeBaseInterrupt.getName();
                   }

                   // timeBaseInterrupt takes no core prefix, unlike the other time base variables.
                   vars.add(new Variable("timeBaseInterrupt", timeBaseInterruptName));
                   vars.add(new Variable("timeBaseHandler"+timebasePrefix, "h" + tbInstance.toLowerCase()));
                   if(!tbInstance.startsWith("RTC") && !tbInstance.startsWith("TIM")) {
                       if (timeBaseInterrupt != null) {
                           timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                           vars.add(new Variable("timeBaseSource" + timebasePrefix, "SysTick"));
                       } else {
                           vars.add(new Variable("timeBaseSource" + timebasePrefix, "None"));
                       }
                   }
                   else{
                       timeBaseInterrupt.setIpHandle("h" + tbInstance.toLowerCase());
                       vars.add(new Variable("timeBaseSource" + timebasePrefix, tbInstance));
                   }
               }
               // Uses the static cpucore, not the context's core, to pick the Cortex IP.
               String cortx = cpucore.replace("ARM Cortex-", "CORTEX_");
               if(cortx.isEmpty()){
                   cortx = "CORTEX_M7";
               }
               IP cortex = MxSystem.getMxMcu().getIP(cortx);

               if(cortex != null) {
                   String iCache = cortex.getParameterValue("CPU_ICache", null);
                   if(iCache != null && !iCache.equals("Disabled"))
                       vars.add(new Variable("ICache",iCache));
                   String dCache = cortex.getParameterValue("CPU_DCache", null);
                   if(dCache != null && !dCache.equals("Disabled"))
                       vars.add(new Variable("DCache",dCache));

                   String mpuEnable_Value = cortex.getParameterValue("MPU_Control", null);
                   if(getDriverToBeUsed(cortx).equals("LL")){
                       vars.add(new Variable("LL_Used","true"));

                       HALvsLL mappignDefines = IPConfigManager.getMappingDefines(cortex);
                       HALvsLLItem item = mappignDefines.getLLDefine("MPU_Control","MPU_Control", mpuEnable_Value, cortex,null);
                       if(item != null)
                           mpuEnable_Value = item.getNewValue();
                   }else
                       vars.add(new Variable("LL_Used","false"));

                   if( mpuEnable_Value!= null && !mpuEnable_Value.equals("__NULL"))
                       vars.add(new Variable("mpuControl",mpuEnable_Value));
               }

          
               // The BSP EXTI handles come from this context's NVIC service.
               List<NVICService.Handle> bspExtiHandler = nvic.getBspExtihandles();
               componentList.put("BspExtiHandler", bspExtiHandler);
               if(MxSystem.getMxMcu().getParser().checkCondition("USB_INTERRUPT_WAKEUP_ON") ||
                       MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_FS_INTERRUPT_WAKEUP_ON") ||
                       MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_HS_INTERRUPT_WAKEUP_ON"))
                   vars.add(new Variable("USB_INTERRUPT_WAKEUP", "true"));
               if (parser.checkCondition("S_FATFS_SDIO"))
                   vars.add(new Variable("S_FATFS_SDIO", "true"));

               // Reuses the per-context NVIC service rather than fetching it again from the MCU.
               if(nvic != null) {
                   String remapMacro = nvic.getRemapMacro("USB");
                   if (remapMacro != null)
                       vars.add(new Variable("USB_interruptRemapMacro", remapMacro));
               }

               vars.add(new Variable("isHalSupported", isHalSupported));

               if(isLLUsed()){
                   vars.add(new Variable("isLLUsed","true"));
               }
               if(isHALUsed()){
                   vars.add(new Variable("isHALUsed","true"));
               }
               if(getDriverToBeUsed("RCC").equals("LL")){
                   vars.add(new Variable("isClockLL","true"));
               }else{
                   vars.add(new Variable("isClockLL","false"));
               }


               if(isUsedMiddleware()){
                   vars.add(new Variable("isUsedMiddleware","true"));
               }


               IP gfxmmu = mcu.getIP("GFXMMU");
               if(gfxmmu != null && gfxmmu.isUsed()){
                   vars.add( new Variable("GFXMMUisUsed", "true"));
               }


               if(log.isDebugEnabled()) log.debug("generateOutputCode() - template path: " + templatePath);
               CodeResultPath = currentData.getOutputFile();

               // Record the generated file as a source or a header file
               if(CodeResultPath.endsWith(".c") || CodeResultPath.endsWith(".cpp"))
               {
                   addGeneratedFile(CodeResultPath,"source");
               }
               else
               {
                   addGeneratedFile(CodeResultPath,"header");
               }

               if(log.isDebugEnabled()) log.debug("generateOutputCode() - code result path: " + CodeResultPath);

               CodeEngine codeEngine = new CodeEngine(componentList,
                       templatePath,
                       CodeResultPath,
                       vars);
               // Call generate method to actualy generate code
               codeEngine.genCode();

               if(componentList.isEmpty()){
                   setStatus("WARNING", "Warning: No Configuration is done! Template code files are generated.");
               }
           }
       }

}
