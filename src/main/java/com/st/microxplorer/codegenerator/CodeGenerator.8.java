package com.st.microxplorer.codegenerator;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

public class CodeGenerator {
    static final Logger log = Logger.getLogger(CodeGenerator.class.getName());
    private static String halVersion  = "1";
    private static String isHalSupported  = "false";
    private static boolean bUseGetHandle = false;

    
    private static Map<String, List<String>> listOfUsedIP = new HashMap<String, List<String>>();
    private static String cpucore = "";
//******************************************************************************
//*public interfaces
//******************************************************************************
    public static void generateGPDSCOutputCode(List<CodeInput> CodeInputData) throws Exception 
    {
        Iterator<CodeInput> dataIt = CodeInputData.iterator();
        Mcu mcu = MxSystem.getMxMcu();
        LogicalParser parser = mcu.getParser();
        NVICService nvic = (NVICService) mcu.getNVICService();
        while (dataIt.hasNext()) {
            CodeInput currentData = dataIt.next();
            Map componentList = currentData.getComponents();
            // The handler list is put into the caller's component map, so the map is changed for
            // later users.
            if (bUseGetHandle){
            	List handlers = new ArrayList();
            	handlers.add(CodeGenerator.getIpHandler());
            	componentList.put("handlers",handlers);
            }
            List templatesPath = new ArrayList();
            String templatePath = currentData.getTemplate();
            List<Variable> vars = currentData.getVariables();
            // A null variable list is replaced so the added variables always have a target.
            if(vars==null)
                vars = new ArrayList<Variable>();
            vars.add(new Variable("hal_version", halVersion));
            
            String freeRTOSName = "FREERTOS";
            // Dual-core parts use a per-core FreeRTOS IP, e.g. cpucore "ARM Cortex-M7" gives
            // "FREERTOS_M7".
            if (!cpucore.isEmpty() &&  isMCUDualCore()){
            	freeRTOSName = "FREERTOS_" + cpucore.replace("ARM Cortex-", "");
            }
            if(useFreeRtos(freeRTOSName))	
            	vars.add(new Variable("FREERTOS","true"));
            if(useRNG())	
            	vars.add(new Variable("RNG","true"));
            if(useUSB_HOST_MW())	
            	vars.add(new Variable("USB_HOST","true"));
            
            String sysName = "SYS";
            // Any secure context switches to SYS_S; the loop does not stop at the first match.
            if (mcu.getTrustZoneEnable()) {
            	List<Context> contextList = mcu.getContexts();
            	for (Context context : contextList) {
            		if( context.isSecure())
            			sysName ="SYS_S";
            	}
            }            
            IP sys = mcu.getIP(sysName);
            String tbInstance = sys.getParameterDefaultValue("instance");
            NvicVector timeBaseInterrupt = null;
            String timeBaseInterruptName = "";
            // Time-base variables are produced only on single-core parts that have both an NVIC
            // service and a SYS instance.
            if (nvic != null && tbInstance != null && !isMCUDualCore()) {
            	if(tbInstance.equals("RTC"))
            		vars.add(new Variable("timeBaseHandlerType", "RTC_HandleTypeDef"));
            	else
                	vars.add(new Variable("timeBaseHandlerType", "TIM_HandleTypeDef"));
                timeBaseInterrupt = nvic.getTimebaseInterrupt();
                if (timeBaseInterrupt != null) {
                	timeBaseInterruptName = timeBaseInterrupt.getName();
                }
                vars.add(new Variable("timeBaseInterrupt", timeBaseInterruptName));
                // The handle name is "h" plus the lower-cased instance, e.g. "TIM6" -> "htim6".
                vars.add(new Variable("timeBaseHandler", "h" + tbInstance.toLowerCase()));
                // Both branches set the same interrupt handle; only the reported source differs,
                // with any instance not starting with RTC or TIM reported as SysTick.
                if (tbInstance.startsWith("RTC") || tbInstance.startsWith("TIM")) {
                	if (timeBaseInterrupt != null)
                		((NvicVector) timeBaseInterrupt).setIpHandle("h" + tbInstance.toLowerCase());
                	vars.add(new Variable("timeBaseSource", tbInstance));
                } else { 
                	if (timeBaseInterrupt != null)
                		((NvicVector) timeBaseInterrupt).setIpHandle("h" + tbInstance.toLowerCase());
                	vars.add(new Variable("timeBaseSource", "SysTick"));
                }
            }
            // add ICache, DCache and MPU configurations
            String cortx = cpucore.replace("ARM Cortex-", "CORTEX_");
            if (cortx.isEmpty())
            	cortx = "CORTEX_M7";
            IP cortex = MxSystem.getMxMcu().getIP(cortx);
            if (cortex != null) {
                String iCache = cortex.getParameterValue("CPU_ICache", null);
                // A "Disabled" cache adds no variable, so templates see it as absent.
                if (iCache != null && !iCache.equals("Disabled")) {
                	vars.add(new Variable("ICache",iCache));
                }
                String dCache = cortex.getParameterValue("CPU_DCache", null);
                if (dCache != null && !dCache.equals("Disabled")) {
                	vars.add(new Variable("DCache", dCache));
                }
                String mpuEnable_Value = MxSystem.getMxMcu().getIP(cortx).getParameterValue("MPU_Control", null);
                // "__NULL" marks an unset MPU control and adds no variable.
                if(mpuEnable_Value != null && !mpuEnable_Value.equals("__NULL"))
                	vars.add(new Variable("mpuControl", mpuEnable_Value));
            }
 
            // add USB_INTERRUPT_WAKEUP variable when a USB wakeup interrupt is on
            if(MxSystem.getMxMcu().getParser().checkCondition("USB_INTERRUPT_WAKEUP_ON") 
            		||    MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_FS_INTERRUPT_WAKEUP_ON")
            		||    MxSystem.getMxMcu().getParser().checkCondition("USB_OTG_HS_INTERRUPT_WAKEUP_ON"))
            	vars.add(new Variable("USB_INTERRUPT_WAKEUP", "true"));
            // flag FatFS used with SDIO
            if (parser.checkCondition("S_FATFS_SDIO")) {
            	vars.add(new Variable("S_FATFS_SDIO", "true"));
            }                
            // add the USB interrupt remap macro
            nvic = (NVICService) MxSystem.getMxMcu().getNVICService();
            if(nvic !=null){
            	String remapMacro = nvic.getRemapMacro("USB");
            	if( remapMacro !=null)
            		vars.add(new Variable("USB_interruptRemapMacro", remapMacro));
            }

            vars.add(new Variable("isHalSupported", isHalSupported));
            if(isLLUsed())
            	vars.add(new Variable("isLLUsed", "true"));
            	
            if(isHALUsed())
            	vars.add(new Variable("isHALUsed", "true"));
            if(isUsedMiddleware())
            	vars.add(new Variable("isUsedMiddleware", "true"));
                       
            if (log.isDebugEnabled()) {
                log.debug("generateOutputCode() - template path: " + templatePath);//$NON-NLS-1$
            }
            String CodeResultPath = currentData.getOutputFile();
            // Only .c and .cpp count as sources; every other extension is recorded as a header.
            if(CodeResultPath.endsWith(".c") || CodeResultPath.endsWith(".cpp"))
                CodeGenerator.addGeneratedFile(CodeResultPath, "source");
            else
                CodeGenerator.addGeneratedFile(CodeResultPath, "header");

            if (log.isDebugEnabled()) {
                log.debug("generateOutputCode() - code result path: " + CodeResultPath);//$NON-NLS-1$
            }
            CodeEngine codeEngine = new CodeEngine(componentList, templatePath, CodeResultPath, vars);
            codeEngine.genCode();
            // Files are still generated from the templates when the component map is empty; the
            // warning comes after generation.
            if (componentList.isEmpty() == true) {
                setStatus("WARNING", "Warning: No Configuration is done! Template code files are generated.");
            }
        }
    }    
    /**
     * Clears and refills the static map of used IPs, keyed by context name; contexts sharing a
     * name overwrite each other.
     */
    private static Map<String, List<String>> ComputeListOfUsedIP(){
    	if(listOfUsedIP == null)
    		listOfUsedIP = new HashMap<String, List<String>>();
    	else
    		listOfUsedIP.clear();
    	
    	Mcu mcu = MxSystem.getMxMcu();
    	Map<String, List<String>>result = null;  
    	mcu.getCores();
    	
    	List<Context> contextList = mcu.getContexts();
    	for (Context context : contextList) {
    		listOfUsedIP.put(context.getName(), ComputeListOfUsedIP(context));
    	}
    	return result;  
    }
 //******************************************************************************
 //*returns the list of used IP depending on the context name
 //******************************************************************************
    private static List<String> ComputeListOfUsedIP(Context context) {
        Mcu mcu = MxSystem.getMxMcu();
        String contextName = "";
        if(context != null)
        	contextName = context.getName();
        // Falls back to the global NVIC service when the context has none.
        NVICService nvic = (NVICService) mcu.getNVICService(context);
        if (nvic == null) nvic = (NVICService) mcu.getNVICService();
        String nvicinst = "NVIC";
        if(nvic != null) nvicinst = nvic.getInstanceName();
        List<String> result = null;
        boolean addNvic=false;
        String nvicIpName="";
        if (mcu.getInUseIPs() != null) {
            result = new ArrayList<String>();
            Iterator<IP> ipIt = mcu.getInUseIPs().iterator();
            while (ipIt.hasNext()) {
                IP currentIP = ipIt.next();
                String ipName = currentIP.getName();
                // An IP is skipped only when a context is given, the IP is not used by it, the
                // context is not among its DMA core initializers, it is not third-party software,
                // and it is not FreeRTOS in a context ending in M33NS; with a null context nothing
                // is skipped here.
                if(( !isIpUsed(context, currentIP.getInstanceName()))&&(!getDMACoreInitializers( currentIP).contains(contextName)) && (context  != null) && ((currentIP instanceof ThirdPartySw) == false) && !((currentIP.getInstanceName().equals("FreeRTOS")) && contextName.endsWith("M33NS"))){
                	continue;
                }

                if( currentIP instanceof ThirdPartySw){
                	ThirdPartySw sw = (ThirdPartySw)currentIP;
                	if( !sw.isSupportedCore( context.getCoreName()))
                		continue;
                	// Third-party software with no mode set is treated as unused and keeps its
                	// full, unnormalised name.
                	if( currentIP.getModesSet().size() == 0) continue;//empty IP
                	if( result.contains(ipName)== false)
                		result.add(ipName);
                	continue;
                }
                // These names are kept as they are, since stripping digits would merge distinct
                // cores or BDMA instances.
                if(ipName.equals("CORTEX_M7") || ipName.equals("CORTEX_M4") || ipName.startsWith("BDMA")) {                
                    // ipName will not change to create handle
                }
                else if (ipName.matches(".*\\d++")) {
                    while (ipName.matches(".*\\d++"))
                        ipName = ipName.substring(0, ipName.length() - 1);
                    String[] strtab = ipName.split("_");
                    if (strtab.length != 0)
                        ipName = strtab[0];
                    while (ipName.matches(".*\\d++"))
                        ipName = ipName.substring(0, ipName.length() - 1);
                }
                // Matches USART, UART, LPUART and similar names, so all of them share the single
                // entry "USART".
                if (ipName.matches("L*P*US*ART"))
                    ipName = "USART";
                if (ipName.matches("USB_OTG.*"))
                    ipName = "USB_OTG";

                // Duplicates and IPs whose config file is "none" are not listed.
                if (result.contains(ipName) == false && !"none".equals(currentIP.getConfigFile())) {
                    if (mcu.isHALSupported()) {
                    		// With HAL support RCC is never listed, and the NVIC is only flagged
                    		// here so it can be appended once, after every other IP.
                    		if(ipName.equals("RCC") || ipName.equalsIgnoreCase(nvicinst)) {
                    			if(ipName.equalsIgnoreCase(nvicinst)) {
                    				List<NvicVector> nvicVector = nvic.getEnabledVectors();
                    				if(!nvicVector.isEmpty()){
                    					addNvic=true;
                        				nvicIpName= ipName;
                    				}
                    			}
                    		}else
                    			result.add(ipName);
                    }
                    else
                        result.add(ipName);
                }
            }
        }
        // The NVIC entry uses the service's instance name rather than the normalised IP name, and
        // is added only if it has enabled vectors.
        if(addNvic)
            result.add(nvicinst);

        // RESMGR_UTILITY is left out of the list when the resource-manager utility is in use.
        if(useResMgrUtility()) {
            int index = result.indexOf("RESMGR_UTILITY");
            if(index != -1)
                result.remove(index);
        }
        return result;
    }

//******************************************************************************
//*returns the list of used IP
//******************************************************************************
    public static List<String> getCompleteUsedIP() {
        Mcu mcu = MxSystem.getMxMcu();
        List<String> result = new ArrayList<String>();
        List<IP>ipList =  mcu.getInUseIPs();
        if(ipList == null || ipList.isEmpty()) return result;
        
        result = new ArrayList<String>();
        Iterator<IP> ipIt = mcu.getInUseIPs().iterator();
        while (ipIt.hasNext()) {
            IP currentIP = ipIt.next();
            String ipName = currentIP.getName();
            if( currentIP instanceof ThirdPartySw){
            	if( currentIP.getAllModesSet().size() == 0) continue;//empty IP
            	if( result.contains(ipName)== false)
            		result.add(ipName);
            	continue;
            }
            if (ipName.matches(".*\\d++")) {
                while (ipName.matches(".*\\d++"))
                    ipName = ipName.substring(0, ipName.length() - 1);
                String[] strtab = ipName.split("_");
                if (strtab.length != 0)
                    ipName = strtab[0];
                while (ipName.matches(".*\\d++"))
                    ipName = ipName.substring(0, ipName.length() - 1);
            }
            if (result.contains(ipName) == false && !"none".equals(currentIP.getConfigFile())) {
                if (mcu.isHALSupported()) {
            		if(ipName.startsWith("SYS") || ipName.equals("DEBUG") || ipName.equals("RCC") || ipName.equalsIgnoreCase("NVIC") || ipName.equalsIgnoreCase("NVIC1") || ipName.equalsIgnoreCase("NVIC2")) {
            			if(ipName.equalsIgnoreCase("NVIC") || ipName.equalsIgnoreCase("NVIC1") || ipName.equalsIgnoreCase("NVIC2")) {
            				NVICService nvic = (NVICService) mcu.getNVICService();
            				List<NvicVector> nvicVector = nvic.getEnabledVectors();
            				if(!nvicVector.isEmpty())
		        				result.add(ipName);
            			}
            		} else
            			result.add(ipName);
                }
                else
                    result.add(ipName);
            }
        }
        return result;
    }

//******************************************************************************
//*returns the list of used IP
//******************************************************************************
    public static List<String> getCompleteUsedIP(Context context) {
        Mcu mcu = MxSystem.getMxMcu();
        List<String> result = new ArrayList<String>();
        List<IP>ipList =  mcu.getInUseIPs();
        String nvicInstance = getNvicInstance(context);
        if(ipList == null || ipList.isEmpty()) return result;
        
        result = new ArrayList<String>();
        Iterator<IP> ipIt = mcu.getInUseIPs().iterator();
        while (ipIt.hasNext()) {
            IP currentIP = ipIt.next();
            if( isIpUsed(context, currentIP.getInstanceName())){
	            String ipName = currentIP.getName();
	            if( currentIP instanceof ThirdPartySw){
	            	if( currentIP.getAllModesSet().size() == 0) continue;//empty IP
	            	if( result.contains(ipName)== false)
	            		result.add(ipName);
	            	continue;
	            }
	            if (ipName.matches(".*\\d++")) {
	                while (ipName.matches(".*\\d++"))
	                    ipName = ipName.substring(0, ipName.length() - 1);
	                String[] strtab = ipName.split("_");
	                if (strtab.length != 0)
	                    ipName = strtab[0];
	                while (ipName.matches(".*\\d++"))
	                    ipName = ipName.substring(0, ipName.length() - 1);
	            }
	            if (result.contains(ipName) == false ) {
	                if (mcu.isHALSupported()) {
	            		// Under HAL, SYS*, DEBUG and RCC are never listed, nor is a plain "NVIC".
	            		// NVIC1 or NVIC2 is listed only when it is this context's NVIC instance
	            		// and has enabled vectors.
	            		if(ipName.startsWith("SYS") || ipName.equals("DEBUG") || ipName.equals("RCC")) {
	            			// not listed
	            		}
	            		else if(ipName.startsWith("NVIC") ) {
	            			if(ipName.equalsIgnoreCase("NVIC1") ) {
		            			if (nvicInstance.equals(ipName)){
		            				NVICService nvic = (NVICService) mcu.getIP("NVIC1");
		            				List<NvicVector> nvicVector = nvic.getEnabledVectors();
		            				if(!nvicVector.isEmpty())
		    	        				result.add(ipName);
		            			}
	            			} else if(ipName.equalsIgnoreCase("NVIC2") ) {
	            				if (nvicInstance.equals(ipName)){
		            				NVICService nvic = (NVICService) mcu.getIP("NVIC2");
		            				List<NvicVector> nvicVector = nvic.getEnabledVectors();
		            				if(!nvicVector.isEmpty())
		    	        				result.add(ipName);
		            			}
	            			} 
	            		} else
	                        result.add(ipName);
	                }
	                else
	                	result.add(ipName);
	
	            }
            }
        }
        return result;
    }

//******************************************************************************
//*returns the IP instances
//******************************************************************************
    
    public static List<IP> getIPInstances(String ipName, Context context) {
    	Mcu mcu = MxSystem.getMxMcu();       
        String contextName = "";
        String cortx = cpucore.replace("ARM Cortex-", "CORTEX_");
    	if(context != null)
        	contextName = context.getName();
        List<IP> ips = new ArrayList<IP>();
//for a single IP instance needed ( CORTEX_M7 or SYS) for example		
        if ((mcu.getIP(ipName) != null) && !(ipName.matches("USB.*"))) {
            ips.add(mcu.getIP(ipName));
           return ips;
        }
        List<String> instanceName = new ArrayList<String>();   
        if (mcu.getFamily().equals("STM32F1") && ipName.equals("SYS")) {
        	ips.add(mcu.getIP("SYS"));
        	return ips;
        }
        if (ipName.equals(cortx)) {
        	ips.add(mcu.getIP(cortx));
        	return ips;
        }

        Iterator<IP> periphIT = mcu.getInUseIPs().iterator();
        
		boolean separateUSB=false;

        // separateUSB is set when the HAL modes of the first FS (or USB, which overrides FS) and
        // HS modes differ or either is empty. The OTG or USB instances are then not grouped under
        // one name.
        if(ipName.matches("USB.*") && !bUseGetHandle && ( getListOfIpsUsedByMW().contains("USB_OTG_HS") || getListOfIpsUsedByMW().contains("USB_OTG_FS") || getListOfIpsUsedByMW().contains("USB") )){
			String hs_mode="";
			String fs_mode="";
			String hs_halMode="";
			String fs_halMode="";

			List<String> stringList= null;
			IP fsIp= mcu.getIP("USB_OTG_FS");
			if(fsIp != null) {
				stringList =  fsIp.getAllModesNameSet();
				if(stringList.size()>0)
					fs_mode = stringList.get(0);
				fs_halMode = fsIp.getHalMode(fs_mode);
			}
			IP hsIp= mcu.getIP("USB_OTG_HS");
			if(hsIp != null) {
				stringList =  hsIp.getAllModesNameSet();
				if(stringList.size()>0)
					hs_mode = stringList.get(0);
				hs_halMode = hsIp.getHalMode(hs_mode);
			}
			IP Ip= mcu.getIP("USB");
			if(Ip != null) {
				stringList =  Ip.getAllModesNameSet();
				if(stringList.size()>0)
					fs_mode = stringList.get(0);
				fs_halMode = Ip.getHalMode(fs_mode);
			}
			// An empty HAL mode also forces separation, so a missing FS or HS IP never groups the
			// other with it.
			if( !(hs_halMode.equals(fs_halMode)) ||  hs_halMode.equals("")  || fs_halMode.equals(""))
				separateUSB=true;
        }
        
        // A TIM name is compared only after the same cleanIPName applied to each peripheral name.
        if (ipName.contains("TIM"))
            ipName = cleanIPName(ipName);
        
        while (periphIT.hasNext()) {
            IP tmpPeriph = periphIT.next();
			// With a null context every in-use IP is considered; otherwise the IP must be used by
			// the context or list it as a DMA core initializer.
			if (( isIpUsed(context, tmpPeriph.getInstanceName())) || (getDMACoreInitializers( tmpPeriph).contains(contextName)) || (context  == null)){
                String periphIpName = cleanIPName(tmpPeriph.getName());

                // instanceName keeps one entry per instance, so a peripheral matching by name is
                // never added twice.
                if((!instanceName.contains(tmpPeriph.getInstanceName())) && ((periphIpName.equals(ipName)) || (ipName.matches("L*P*US*ART") && periphIpName.matches("L*P*US*ART")) 
                		|| (ipName.matches("USB_OTG.*") && periphIpName.matches("USB_OTG.*") && !separateUSB)) || (ipName.matches("USB") && periphIpName.matches("USB") && !separateUSB)) {
                    if (ips == null) ips = new ArrayList<IP>();
                    ips.add(tmpPeriph);
                    instanceName.add(tmpPeriph.getInstanceName());
                }
                else if(getHalModes(tmpPeriph).contains(ipName)) {
                	ips.add(tmpPeriph);
                    instanceName.add(tmpPeriph.getInstanceName());
                }
            }
        }

//remove the IPs already used by the BSP bus IO and common drivers
        List<IP> tmp = new ArrayList<IP>();
        for(IP ip : ips)
        	tmp.add(ip);
        List<String> ipUSedWithBusIoDriver  = CodeGenerator.getListOfIpsUsedByBspBusIODriver();
        List<String> ipUSedWithBspCommonDriver = CodeGenerator.getListOfIpsUsedByBspCommonDriver();
        // Instances already claimed by the BSP bus IO or common drivers are dropped, matched by
        // instance name.
        for(IP ip : tmp){
        	if(ipUSedWithBusIoDriver.contains(ip.getInstanceName())){
        		ips.remove(ip);
        	}
        	if(ipUSedWithBspCommonDriver.contains(ip.getInstanceName())){
        		ips.remove(ip);
        	}
        }
            
        return ips;
    }

}
