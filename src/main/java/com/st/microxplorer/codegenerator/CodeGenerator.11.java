package com.st.microxplorer.codegenerator;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.log4j.Logger;

/**
 * Code generation state is held in static fields, so every call shares and mutates the same lists
 * and maps between generations.
 */
public class CodeGenerator
{
   final static Logger log = Logger.getLogger(CodeGenerator.class.getName());
   private static Map<String, Object>  configs = new HashMap<String, Object>();
   private static ProjectSettings projectSettings = new ProjectSettings();
   /**
    * Keyed by generic IP name; getRefComponentsFileForIP does nothing while this map is empty.
    */
   private static Map<String, List<RefComponent>> listOfRefComponentDB = new ConcurrentHashMap<String, List<RefComponent>>();
   /**
    * Keyed by component group, so a later component with the same group replaces the earlier one.
    */
   private static Map<String, RefComponent> listOfComponentForGPDSC = new ConcurrentHashMap<String, RefComponent>();
   private static String compilerName="IAR";
   private static String targetToolChain="IAR";
   /**
    * Only filled for IPs used by a middleware; see generateTempLibCallLibMethod.
    */
   public  static Map<String, List<CodeInput>> codeInputCache = new HashMap<>();
   private static boolean  bUseGetHandle = false;
   private static ArrayList<fctDefinition> functionList = new ArrayList<fctDefinition>();
   private static ArrayList<fctDefinition> allFunctionList = new ArrayList<fctDefinition>();
   private static Map<String, String> driversIPMap = new LinkedHashMap<>();
   private static List<String> listOfIpsUsedByBspBusIODriver = new ArrayList<String>();
   private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<String>();
   private static Map<String, List<CodeInput>>  listTmpToInclude = new HashMap<String, List<CodeInput>>();
   private static McuDataModel mcuConfig = null;     

	 /**
	  * Builds the init function names for the listed IPs, for example instance USART1 with HAL
	  * mode "UART" and real IP name "USART" gives "MX_USART1_UART_Init". Middleware instances are
	  * appended to the caller's usedMiddlewareList rather than named.
	  */
	 private static List<String> returnFunctionList(List<String> ipList, List<IP> usedMiddlewareList, Context context) {
	   List<String> ipFunctionName = new ArrayList<>();
	   MxSystem.getMxMcu();
		// Iterate in all IP to generate Ip Term in Init function
	   for (Iterator<String> ipIt = ipList.iterator(); ipIt.hasNext();) {
		   IP instIt;
				String ipName = ipIt.next();
							
				String ipn;
		// Skip DEBUG, PWR, DMA, RCC, NVIC and VREFBUF
           	getNvicInstance(context);

				if (ipName.equalsIgnoreCase("SYS") 
						&& ipName.equalsIgnoreCase("SYS_S") 
						&& ipName.equalsIgnoreCase("SYS_NS") 
						|| ipName.equals("DEBUG") || ipName.equals("PWR"))
					continue;
				if (ipName.startsWith("DMA") || ipName.equalsIgnoreCase("BDMA") || ipName.equalsIgnoreCase("MDMA"))
					continue;			
				if (ipName.equalsIgnoreCase("RCC"))
					continue;
				if (ipName.startsWith("NVIC"))
					continue;
				if (ipName.equalsIgnoreCase("VREFBUF"))
					continue;
				// Retrieve list of instances for the generic IP
				List<IP> instances = getIPInstances(ipName, context);
				if (instances == null)
					continue;

	   	for (IP it : instances) {
			String instanceName;
			String ipVoidName;
			String realIPName;
			ConfigModel instanceConfigModel = null;
			IPConfigModel ipConfigModel = null;
  		  instIt = it;
 	
		  // Instances reached through a handle, used by middleware or used by a BSP driver get no
		  // init name here; with bUseGetHandle set the result is always empty.
		  if (bUseGetHandle || getListOfIpsUsedByMW().contains(instIt.getInstanceName()) || listOfIpsUsedByBspBusIODriver.contains(instIt.getInstanceName()) || listOfIpsUsedByBspCommonDriver.contains(instIt.getInstanceName())) {
			  continue;
		  }
			   // Get Ip Config Model
			   instanceName = instIt.getInstanceName();
			   ipn =instIt.getInstanceName();
			   ipVoidName = "MX_" + instanceName;
			   if(instIt instanceof ThirdPartySw){
				   continue;
			   }
			   else if(instIt instanceof Middleware) {
				   usedMiddlewareList.add(instIt);
				   continue;
			   } else {

				   instanceConfigModel = IPConfigManager.getIpInstanceConfigModel(ipn);
			   }
			// Add MX_<IPName>_Init when current IP has no associated model
			if (instanceConfigModel == null) {
				ipVoidName += "_Init";
			} else { 
				// Add MX_<IPName>_Init when the model has no HAL mode
				if (instanceConfigModel.getHalMode().equals("")) {
					ipVoidName += "_Init";
				} else {
					// Add MX_<IPName>_<HalMode>_Init unless the HAL mode is the IP name itself or the IP is FSMC/FMC, TIM or CEC
					String halMode = instanceConfigModel.getHalMode();
					realIPName = instanceConfigModel.getRealIpName();
					
					// matches() tests the whole name, so "FS*MC" covers FMC and FSMC, while
					// ".*CEC" needs the name to end in CEC.
					if ((halMode.equals(realIPName)) || (instanceName.matches("FS*MC")) || (instanceName.matches(".*TIM.*") ||  instanceName.matches(".*CEC"))) {						
						ipVoidName += "_Init";
					} else {						
						ipVoidName += "_" + halMode + "_Init";
					}
				}				
			} 

			ipFunctionName.add(ipVoidName);
		 }
	   }		
		 return ipFunctionName;
 }
 	   
	 /**
	  * Adds the define values and compiled files of the IP's reference components and records them
	  * for the GPDSC output. Middleware instances are not handled here.
	  */
	 public static void getRefComponentsFileForIP(String ipName, List<ConfigModel> ipConfigModelData, Context context) throws DbException {
				String contextName = "";
				if ( context != null) {
					contextName = context.getName();
				}
				if (!listOfRefComponentDB.isEmpty()) {
				    List<String> keyOfRefComponenetList = new ArrayList<String>();
					keyOfRefComponenetList.add(ipName); 
					List<IP> ipInstances = getIPInstances(ipName,  context);
					for(IP instanceName: ipInstances) {
			   			if(!(instanceName instanceof Middleware)) {
			   				
					   List<String> middlewareModes = new ArrayList<String>();
					   List<Mode> mwModes = instanceName.getModesSet();
					   if (mwModes != null) {
						   for(Mode mode: mwModes) {
							   List<Config> configs = new ArrayList<>();
							   for(ConfigModel model:ipConfigModelData) {
								   configs.addAll(model.getConfigs());
							   }
							   
							   for(Config config: configs) {
								   if(config!=null) {
									   List<String> componentList = config.getComponentList();
									   if (componentList != null) {
										for(String refcomponent: componentList) {
										   // A component reference is colon separated; only its
										   // third field and, when present, fourth field are used
										   // to build the mode key.
										   String[] refComponentElems = refcomponent.split(":");
										   if (refComponentElems.length == 3) {
											   middlewareModes.add(refComponentElems[2]);
   											} else if (refComponentElems.length == 4) { 
   												// A fourth field starting with "$" names an instance
   												// parameter, so "a:b:Mode:$P" becomes "Mode:<value
   												// of P>". When P is not a reference parameter the
   												// key is "Mode:", and when its value is null it is
   												// "Mode".
   												if (!refComponentElems[3].startsWith("$")) {
   												middlewareModes.add(refComponentElems[2].concat(":").concat(refComponentElems[3]));
   												} else {
	   												String paramName = refComponentElems[3].replace("$", "");
	   												RefParameter refParameter = instanceName.getRefParameter(paramName);
	   												String variant = "";
	   												if (refParameter != null) {
	   													variant = instanceName.getParameterValue(refParameter);
	   												}
	   												if (variant != null) {
	   												  middlewareModes.add(refComponentElems[2].concat(":").concat(variant));
	   												} else {
			   											  middlewareModes.add(refComponentElems[2]);   													
	   												}
												}
	 										}
										}
									   }
							   
									   List<Variable> defineList = config.getDefineList();
								       for(Variable def :  defineList) {
								    	   Variable defToGenerate = new Variable(def.getName(), def.getValue(), def.getType());
								    	   defToGenerate.setCondition(def.getCondition());
								    	    // Only defines whose condition holds for this core are
								    	    // emitted; a "$" value is replaced by the instance
								    	    // parameter, or kept as written when no such parameter
								    	    // exists.
								    	    if (conditionIsResolved(def.getCondition(), context.getCoreName()) ) {
								    	    		String defValue = defToGenerate.getValue();
								    	    		
								    	    		if (defValue != null) {     		  
								    	    			if (defValue.startsWith("$")) {
								    	    				RefParameter refparam = instanceName.getRefParameter(defValue.replace("$", ""));
								    	    				if (refparam != null) {
								    	    					String val = instanceName.getParameterValue(refparam);
								    	    					defToGenerate.setValue(val);	    	    								    	    			
								    	    				}
								    	    			} 
								    	    		}
								    	    		// Each define is registered twice, once globally and
								    	    		// once under the context name.
								    	    		addGeneratedDefine(defToGenerate);

								    	    		addGeneratedDefineMap(defToGenerate, context.getName());
								    	    }
								       }
								   }
							   }
						   }	
					   }
					   
				    List<RefComponent> refComponents = listOfRefComponentDB.get(ipName);
					if (refComponents != null) {
					   for (RefComponent refComp:refComponents) {
						   List<MwFile> mwFileForGPDSC = new ArrayList<>();
						   List<MwFile> mwFiles = refComp.getFiles();
						   if (mwFiles != null) {
						   for(MwFile mxfile:mwFiles) {
							   String category;
							   String refComonentName = mxfile.getFullName();
							   category = mxfile.getCategory();
							   String condition = mxfile.getCondition();
							   // File conditions: "standalone" only without FREERTOS in the
							   // context, "FreeRTOS" only with it, and null, empty, "empty" or
							   // "all" always. Any other value drops the file.
							   if ((condition != null) && condition.equalsIgnoreCase("standalone") &&  !getListOfUsedIP(contextName).contains("FREERTOS")){
								   addFileToCompile(refComonentName, category);
								   mwFileForGPDSC.add(mxfile);
							   } else if ((condition != null) && condition.equalsIgnoreCase("FreeRTOS") &&  getListOfUsedIP(contextName).contains("FREERTOS")){
								   addFileToCompile(refComonentName, category);
								   mwFileForGPDSC.add(mxfile);
							   } else if ((condition == null) || condition.isEmpty() || condition.equals("empty") || condition.equalsIgnoreCase("all") ) {
								   addFileToCompile(refComonentName, category);
								   mwFileForGPDSC.add(mxfile);						  
							   } 
						   }
						   }
						   List<SubComponent> subComponents = refComp.getSubComponents();
						   if(subComponents != null) {
							   for (SubComponent subComp: subComponents) {
								   List<MwFile> submwFileForGPDSC = new ArrayList<>();
								   // Each subcomponent entry starts from the parent's selected
								   // files, so the parent files are repeated in every subcomponent
								   // entry.
								   submwFileForGPDSC.addAll(mwFileForGPDSC);
								   String variant = subComp.getcVariant();
								   String cSub = subComp.getcSub();			
								   if (variant != null && !variant.isEmpty()) {
									   cSub = subComp.getcSub().concat(":").concat(variant);
								   }
								   // A subcomponent is compiled when its key, cSub or
								   // cSub:variant, was collected as a mode above, or when it names
								   // the current compiler.
								   if (middlewareModes.contains(cSub) || cSub.equals(compilerName)) {	
									   List<MwFile> subMwFiles = subComp.getFiles();
									    if(subMwFiles!= null) {
											  for (MwFile mxfile: subMwFiles) {
												   String category;
												   String refComonentName = mxfile.getFullName();
												   category = mxfile.getCategory();
												   String condition = mxfile.getCondition();
												   if ((condition != null) && condition.equalsIgnoreCase("standalone") &&  !getListOfUsedIP(contextName).contains("FREERTOS")){
													   addFileToCompile(refComonentName, category);
													   submwFileForGPDSC.add(mxfile);
												   } else if ((condition != null) && condition.equalsIgnoreCase("FreeRTOS") &&  getListOfUsedIP(contextName).contains("FREERTOS")){
													   addFileToCompile(refComonentName, category);
													   submwFileForGPDSC.add(mxfile);											   
												   } else if ((condition == null) || condition.isEmpty() || condition.equals("empty") || condition.equalsIgnoreCase("all") ) {
													   addFileToCompile(refComonentName, category);
													   submwFileForGPDSC.add(mxfile);	
												   }
											   }
										   }
								   } else {
															  
									   // For a GPDSC target the files of the other toolchains are
									   // still listed for the GPDSC output but are not compiled.
									   if (targetToolChain.equals("GPDSC") && (cSub.equals("GCC") || cSub.equals("IAR") || cSub.equals("Keil"))) {
										   List<MwFile> subMwFiles = subComp.getFiles();
										    if(subMwFiles!= null) {
												  for (MwFile mxfile: subMwFiles) {
													   String condition = mxfile.getCondition();
													   if ((condition != null) && condition.equalsIgnoreCase("standalone") &&  !getListOfUsedIP(contextName).contains("FREERTOS")){
														   submwFileForGPDSC.add(mxfile);
													   } else if ((condition != null) && condition.equalsIgnoreCase("FreeRTOS") &&  getListOfUsedIP(contextName).contains("FREERTOS")){
														   submwFileForGPDSC.add(mxfile);											   
													   } else if ((condition == null) || condition.isEmpty() || condition.equals("empty") || condition.equalsIgnoreCase("all") ) {
														   submwFileForGPDSC.add(mxfile);	
													   }
												   }
											   }
									   }								   
								   }
								   // The subcomponent name serves as both class and group of the
								   // new component.
								   RefComponent newComp = new RefComponent(subComp.getcSub(), subComp.getcSub(), subComp.getcVersion());
								   newComp.setFiles(submwFileForGPDSC);
								   listOfComponentForGPDSC.put(newComp.getCgroup(), newComp);
							   }
						   } else {
							// Without subcomponents, the COMMON group is compiled but not recorded
							// for GPDSC.
							if (!refComp.getCgroup().equals("COMMON")) {
							   RefComponent newComp = new RefComponent(refComp.getcClass(), refComp.getCgroup(), refComp.getcVersion());
							   newComp.setFiles(mwFileForGPDSC);
							   listOfComponentForGPDSC.put(newComp.getCgroup(), newComp);
							}
						   }
					   }					
		   	   }
				} 		
			}
	   	 }	 		
	 }

   /**
    * Order matters: SYS and NVIC first, UCPD always LL, then the first function entry with this
    * exact IP name, then VREFBUF, PWR and GPIO, otherwise HAL.
    */
   public static String getDriverToBeUsed(String ipName) {
	   if (ipName.startsWith("SYS") || ipName.equals("NVIC") | ipName.equals("NVIC1") | ipName.equals("NVIC2")) {
		   if (isHALUsed()) {
			   return "HAL";
		   }
		   if (isMCULLSupported()) {
			   return "LL";
		   }
	   }
	   if (ipName.toUpperCase().startsWith("UCPD")) {
		   return "LL";
	   }
	   if (!allFunctionList.isEmpty()) {
		   for (fctDefinition ipdetail : allFunctionList) {
			   if (ipdetail.getIpName().equals(ipName)) {
				   return ipdetail.getDriver();
			   }
		   }
	   }
	   MxSystem.getMxMcu().getFamily();
	   if (ipName.startsWith("VREFBUF") || ipName.startsWith("PWR") || ipName.startsWith("GPIO")) {
		   if (isHALUsed()) {
			   return "HAL";
		   }
		   if (isMCULLSupported()) {
			   return "LL";
		   }
	   }
	   return "HAL";
   }

   /**
    * Unlike getDriverToBeUsed this matches the generic IP name and merges every matching entry.
    */
   public static String getDriverToBeUsedForIP(String ipName) {
	   if (ipName.startsWith("SYS") || ipName.equalsIgnoreCase("ICACHE")) {
		   if (isHALUsed()) {
			   return "HAL";
		   }
		   if (isMCULLSupported()) {
			   return "LL";
		   }
	   }
	   boolean isHalUsed = false;
	   boolean isLlUsed = false;
	   if (!allFunctionList.isEmpty()) {
		   for (fctDefinition ipdetail : allFunctionList) {
			   if (ipdetail.getIpgenericName().equals(ipName)) {
				   if (ipdetail.getDriver().equals("LL")) {
					   isLlUsed = true;
				   } else {
					   isHalUsed = true;
				   }
			   }
			   // All TIM instances share one driver choice
			   if (ipName.startsWith("TIM") && ipdetail.getIpgenericName().startsWith("TIM")) {
				   if (ipdetail.getDriver().equals("LL")) {
					   isLlUsed = true;
				   } else {
					   isHalUsed = true;
				   }
			   }
		   }
	   }
	   // For example TIM1 on HAL and TIM2 on LL give "HAL_LL" for any TIM name.
	   if (isHalUsed && isLlUsed) {
		   return "HAL_LL";
	   }
	   if (isHalUsed) {
		   return "HAL";
	   }
	   if (isLlUsed) {
		   return "LL";
	   }
	   return "HAL";
   }

   public static Map<String, String> getDriversIPMap() {
	   return driversIPMap;
   }

   /**
    * Replaces the map reference itself; later addDriversIPMap calls write into the caller's map.
    */
   public static void setDriversIPMap(Map<String, String> driversIPMap) {
	   CodeGenerator.driversIPMap = driversIPMap;
   }

   public static void addDriversIPMap(String ipName, String driver) {
	   driversIPMap.put(ipName, driver);
   }

   public static Map<String, List<CodeInput>> getListTmpToInclude() {
	   return listTmpToInclude;
   }

   /**
    * Replaces the whole map rather than merging into it.
    */
   public static void addListTmpToInclude(Map<String, List<CodeInput>> listTmpToInclude) {
	   CodeGenerator.listTmpToInclude = listTmpToInclude;
   }
   
   /**
    * Renders the call-lib templates of each listed IP into .tmp files in the project's temporary
    * folder.
    */
   private static void generateTempLibCallLibMethod(List<String> ipList, Context context)
		   throws DbException, Exception {

	   Map<String, CodeInput> temparoryInputs = new HashMap<> ();
	   for (String targetPeriph : ipList) {
		   IP ip = MxSystem.getMxMcu().getIP(targetPeriph);
		   List<CodeInput> ipCodeInput = null;
		   // A cached entry is reused without being refreshed for the current context.
		   if (!codeInputCache.containsKey(targetPeriph)) {
			   ipCodeInput = IPConfigManager.getIPGenericCodeInputs(targetPeriph, context);
			   if (ip != null && getListOfIpsUsedByMW().contains(ip.getName())) {
				   codeInputCache.put(targetPeriph, ipCodeInput);
			   }
		   } else {
			   ipCodeInput = codeInputCache.get(targetPeriph);
		   }
		   if (ipCodeInput != null) {
			   List<String> temporaryTemplates = new ArrayList<> ();
			   for (CodeInput input : ipCodeInput) {
				   Map<String, List> datas = input.getComponents(); 
				   for (String key : datas.keySet()) {
					   if(datas.get(key) instanceof List) {
						   List dataIn = datas.get(key);
						   if (dataIn != null && !dataIn.isEmpty()) {
							   // Only component lists whose first element is an IPConfigModel
							   // carry call-lib templates.
							   if (dataIn.get(0) instanceof IPConfigModel) {
								   for (Iterator i = dataIn.iterator(); i.hasNext();) {
									   IPConfigModel configModel = (IPConfigModel)i.next();
									   List<ConfigModel> ipConfigModels = configModel.getConfigModelList();
									   for (ConfigModel conf : ipConfigModels) {
										   temporaryTemplates.addAll(conf.getTemplateCallLib());
										   for (String temp :conf.getTemplateCallLib()) {
											   String template = getCodeGendbPath().concat(temp);
											   File tempFile = new File(template);
											   if (tempFile.exists()) {
												   String[] tmpArray = temp.split("/");
												   String filesName = tmpArray[(tmpArray.length - 1)];
												   // For example template path "a/b/foo.ftl" gives
												   // "<workspace>/<tmp folder>/foo.tmp".
												   String output = projectSettings.getWorkSpace() + "/" + projectSettings.getTmpFolder().concat("/" + filesName.replace(".ftl", ".tmp"));
												   CodeInput tempCodeInput = new CodeInput(datas,template,output);
												   // Keyed by IP, so only the last existing template of
												   // an IP is kept for generation.
												   temparoryInputs.put(targetPeriph, tempCodeInput);
											   } else {
												   log.error("ERROR: temporary template " + template + " is missing");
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
	   // Each IP's input is generated on its own.
	   for(String key: temparoryInputs.keySet()) {
		   List<CodeInput> codeInputList = new ArrayList<>(); 
		   CodeInput newCodeInput = temparoryInputs.get(key);
		   codeInputList.add(newCodeInput);
		   generateOutputCode(codeInputList, context);
	   }
   }
   
   public static boolean isLLUsed() {
			boolean result  = false;
			for (fctDefinition fct : functionList) {
				if (fct.getDriver().equals("LL")) {
					return true;
				}
			}
			return result;
		}
   
   /**
    * Checks every function entry for the given core, unlike isLLUsed(), which reads functionList.
    */
   public static boolean isLLUsed(String context) {
			boolean result  = false;
			for (fctDefinition fct : allFunctionList) {
				if (fct.getDriver().equals("LL") && fct.getCore().equals(context)) {
					return true;
				}
			}
			return result;
		}
   
   public static boolean isHALUsed() {
			boolean result  = false; 
			Mcu mcu = MxSystem.getMxMcu();
			
			// When the parser accepts the FLASH_IRQn condition, HAL is reported as used without
			// further checks.
			if (mcu.getParser().checkCondition("FLASH_IRQn")) {
				return true;
			}
			List<IP> sysList = new ArrayList<>();
			String sysName = "SYS";  
			// With TrustZone enabled, any secure context switches the lookup to the SYS_S
			// instance.
			if (mcu.getTrustZoneEnable()) {
				List<Context> contextList = mcu.getContexts();
				for (Context context : contextList) {
	                if(context.isSecure()) {
	                     sysName = "SYS_S";
	                }
				}
			}
			IP sys = mcu.getIP(sysName);
			if (sys != null) {
				sysList.add(sys);
			} else {	
				if (isMCUDualCore() && (sys == null) && (mcu.getFamily().equals("STM32H7"))) {
					for (String core : mcu.getCores()) {
						// For example core "ARM Cortex-M4" gives "SYS_M4"; the M7 core keeps plain
						// "SYS".
						String sysN = "SYS_" + core.replace("ARM Cortex-", "");
						if (isMCUDualCore() && core.endsWith("M7")) {
							sysN = "SYS";
						}
						if (mcu.getIP(sysN) != null) {
							sysList.add(mcu.getIP(sysN));
						}
					}
				} 
			
			 if (mcu.getTrustZoneEnable()) {
				List<Context> contextList = mcu.getContexts();
				for (Context context : contextList) {
	                if(context.isSecure()) {
	                     sysName = "SYS_S";
	                }
				}
			 }
			 if (mcu.getIP(sysName) != null) {
					   sysList.add(mcu.getIP(sysName));
			 }			
				
		  }
			for (IP system: sysList) {
				String tbInstance = system.getParameterDefaultValue("instance");
	   			// A timebase on RTC or TIM, or the use of HSEM, needs HAL whatever the function
	   			// drivers are.
	   			if ((tbInstance!= null && (tbInstance.startsWith("RTC") || tbInstance.startsWith("TIM")) ) || useHSEM()) {
	   				return true;
	   			}
	   		}
			// With no function entries at all, HAL is reported as used by default.
			if (allFunctionList.size() == 0) {
				return true;
			}
			for (fctDefinition fct : allFunctionList) {
				if (fct.getDriver().equals("HAL")) {
					return true;
				}
			}
			return result;
         }

 public static McuDataModel getMcuConfig() {
	 return mcuConfig;
 }

 public static boolean isUsedMiddleware() {
	 Mcu mcu = MxSystem.getMxMcu();
	 List<IP> usedIpList = mcu.getInUseIPs();
	 for (IP ip: usedIpList) {
		 if (ip instanceof Middleware) {
		   return true;
		 }
	 }
	 return false;
 }
   
}
