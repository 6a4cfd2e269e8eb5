package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

public class CodeGenerator {
	
	static final Logger log = Logger.getLogger(CodeGenerator.class.getName());

	private static boolean freePinsAsAnalog = false;
	/** List of templates provide by the customer */
	private static List<String> customerTemplatesList = new ArrayList<String>();

	/** member for the functions to be called in the main */
	private static ArrayList<fctDefinition> functionList 		= new ArrayList<fctDefinition>();;
	private static ArrayList<fctDefinition> allFunctionList = new ArrayList<fctDefinition>();;
	/** constants for the user functions initialization - used to build its name */
	private static  String INIT_CTE    = "Init";
	private static  String PROCESS_CTE = "Process";
	/** ips drivers default list */
	private static Map <String,String> driversIPList = new LinkedHashMap<String,String>();
	private static List<String> listOfIpsUsedByBspBusIODriver = new ArrayList<String>();
	private static List<String> listOfIpsUsedByBspCommonDriver = new ArrayList<String>();
	private static List<String> listOfIpUsedByBspComponent = new ArrayList<String>();

	/**
	 * 
	 * @return the list off all function used with the name of the function
	 */
	public static ArrayList<fctDefinition> prepareFunctionList(final Context context){
		// A null context gives an empty name. getFunctionList("") then returns the functions of
		// every core.
		String contextName="";
		if(context != null)
			contextName = context.getName();
		if(context != null)
			log.debug("Start prepareFunctionList("+contextName+")");
		else
			log.debug("Start prepareFunctionList()");
		List<String> instancesToIgnore = new ArrayList<String>();
		instancesToIgnore.add("TINY_LPM");
		instancesToIgnore.add("SEQUENCER");
		List<String> ipList = getListOfUsedInstances(context);
		listOfIpUsedByBspComponent = getListOfIPUsedWithBsp(context);
		listOfIpsUsedByBspBusIODriver = CodeGenerator.computeListOfIpsUsedByBspBusIODriver(context);
		listOfIpsUsedByBspCommonDriver = CodeGenerator.computeListOfIpsUsedByBspCommonDriver(context);
		LinkedHashMap<String, LinkedHashMap<String,String>> defaultList = CodeGenerator.getDefaultFunctionList(context);
		// The common-driver IPs are appended to the bus IO list, so every later check against the
		// bus IO list covers both kinds of BSP driver.
		listOfIpsUsedByBspBusIODriver.addAll(getListOfIpsUsedByBspCommonDriver());
		int i =1;

		//Remove the functions whose instance is ignored, no longer in the instances list,
		// or handled by middleware or BSP drivers
		List<fctDefinition> unusedIP = new ArrayList<fctDefinition>();
		List<String> listOfUsedIPsWithMw = getListOfIpsUsedByMW();
		List<String> listOfUsedIPsWithBSP = getListOfIpsUsedByBSP();
		if(!allFunctionList.isEmpty()) {

			// An entry is dropped if its IP is ignored, used by middleware, or driven by a BSP bus
			// IO or common driver. In multi-context mode, entries of other cores are kept even if
			// their IP is unused here. In single-context mode, only IPs in the used-instance list
			// survive.
			for(fctDefinition fct: allFunctionList)	{
				if(		! instancesToIgnore.contains(fct.getIpName())
						&&
						( isMCUMultiContext() == false || ipList.contains(fct.getIpName()) || fct.getCore().equals(contextName) == false )
						&& ( isMCUMultiContext() == true || ipList.contains(fct.getIpName()) )
						&& listOfUsedIPsWithMw.contains(fct.getIpName()) == false
						&& listOfIpsUsedByBspBusIODriver.contains(fct.getIpName()) == false
						&& listOfIpsUsedByBspCommonDriver.contains(fct.getIpName()) == false

						) {
					continue;
				}

				unusedIP.add(fct);
			}
			// Removal is done in a second pass so that allFunctionList is not changed while it is
			// being iterated.
			for(fctDefinition fct : unusedIP) {
				allFunctionList.remove(fct);
			}
			i =1;
			i = allFunctionList.size()+1;

		}
		functionList = getFunctionList(contextName);
		
		i =1;
		for(fctDefinition fct : functionList) {
			fct.setRank(i);
			i++;
		}
		// i now holds the next free rank.
		i = functionList.size()+1;
		
		//Create GPIO init function if required
		LinkedHashMap<String, String> periphInits = defaultList.get("Peripherals");
		// The GPIO init is always placed first: it takes rank 1 and every other function moves
		// down by one.
		if(isGPIOUsed(contextName) && searchFunctionDefPerCore("GPIO",contextName)==null) {			
			fctDefinition fct = new fctDefinition(1, "GPIO", "GPIO", periphInits.get("GPIO"),false);
			fct.setCore(contextName);
			functionList.add(fct);
			for(fctDefinition f: functionList) {
				if(!f.getIpName().equals("GPIO")) {
					int r = f.getRank(); 
					f.setRank(r+1);
				}
			}
			i++;
		}

		// BDMA NODES ARE USED -------------------------------------
		if(isBDMAUsed(contextName) && searchFunctionDefPerCore("BDMA",contextName)==null) {
			// Each new DMA-family init takes the next free rank. It pushes every function except
			// GPIO, DMA, BDMA*, and MDMA down by one, so the DMA inits stay ahead of the other
			// peripherals.
			fctDefinition fct = new fctDefinition(i, "BDMA", "BDMA", periphInits.get("BDMA"),false);
			fct.setCore(contextName);
			functionList.add(fct);
			for(fctDefinition f: functionList) {
				if( !( f.getIpName().equals("GPIO") || f.getIpName().equals("DMA")|| f.getIpName().startsWith("BDMA")|| f.getIpName().equals("MDMA"))) {
					int r = f.getRank(); 
					f.setRank(r+1);
				}
			}
			i++;
		}
		if(isBDMA1Used(contextName) && searchFunctionDefPerCore("BDMA1",contextName)==null) {
			fctDefinition fct = new fctDefinition(i, "BDMA1", "BDMA1", periphInits.get("BDMA1"),false);
			fct.setCore(contextName);
			functionList.add(fct);
			for(fctDefinition f: functionList) {
				if( !( f.getIpName().equals("GPIO") || f.getIpName().equals("DMA")|| f.getIpName().startsWith("BDMA")|| f.getIpName().equals("MDMA"))) {
					int r = f.getRank(); 
					f.setRank(r+1);
				}
			}
			i++;
		}
		if(isBDMA2Used(contextName) && searchFunctionDefPerCore("BDMA2",contextName)==null) {
			fctDefinition fct = new fctDefinition(i, "BDMA2", "BDMA2", periphInits.get("BDMA2"),false);
			fct.setCore(contextName);
			functionList.add(fct);
			for(fctDefinition f: functionList) {
				if( !( f.getIpName().equals("GPIO") || f.getIpName().equals("DMA")|| f.getIpName().startsWith("BDMA")|| f.getIpName().equals("MDMA"))) {
					int r = f.getRank(); 
					f.setRank(r+1);
				}
			}
			i++;
		}

		// DMA NODE IS USED -------------------------------------
		if(isDMAUsed(contextName) && searchFunctionDefPerCore("DMA",contextName)==null) {
			fctDefinition fct = new fctDefinition(i, "DMA", "DMA", periphInits.get("DMA"),false);
			fct.setCore(contextName);
			functionList.add(fct);
			for(fctDefinition f: functionList) {
				if(!( f.getIpName().equals("GPIO") || f.getIpName().equals("DMA") || f.getIpName().equals("BDMA") || f.getIpName().equals("MDMA") )) {
					int r = f.getRank(); 
					f.setRank(r+1);
				}
			}
			i++;
		}
		// MDMA NODE IS USED -------------------------------------
		if(isMDMAUsed(contextName) && searchFunctionDefPerCore("MDMA",contextName)==null) {
			fctDefinition fct = new fctDefinition(i, "MDMA", "MDMA", periphInits.get("MDMA"),false);
			fct.setCore(contextName);
			functionList.add(fct);
			for(fctDefinition f: functionList) {
				if( !( f.getIpName().equals("GPIO") || f.getIpName().equals("DMA")|| f.getIpName().startsWith("BDMA")|| f.getIpName().equals("MDMA"))) {
					int r = f.getRank(); 
					f.setRank(r+1);
				}
			}
			i++;
		}
		for(String instance : periphInits.keySet()) {
			if(instancesToIgnore.contains(instance))
				continue;

			fctDefinition fct = searchFunctionDefPerCore(instance, contextName);

			IP ip = MxSystem.getMxMcu().getIP(instance);

			// GPIO and the DMA family were handled above. Instances driven by BSP bus IO or common
			// drivers get no init function here.
			if( fct==null && ! instance.equals("GPIO") && ! instance.equals("DMA")&& ! instance.startsWith("BDMA")&& ! instance.equals("MDMA") && listOfIpsUsedByBspBusIODriver.contains(ip.getInstanceName()) == false && listOfIpsUsedByBspCommonDriver.contains(ip.getInstanceName()) == false) {

				String driver = getDriverToBeUsed(ip.getInstanceName());
				fct = new fctDefinition(i, instance, ip.getName(), periphInits.get(instance),null,driver,contextName);
				fct.setCore(contextName);
				functionList.add(fct);

				// Functions of BSP-handled IPs stay in the list but are marked as not generated
				// and non-static.
				if(listOfIpUsedByBspComponent.contains(fct.getIpName()) || listOfUsedIPsWithBSP.contains(fct.getIpName()) ) {
					fct.setIsNotGenerated(true);
					fct.setBspUsed(true);
					fct.setIsStatic(false);
				}
				// The RCC init is never static.
				if(instance.equals("RCC")) {
					fct.setIsStatic(false);
				}				

				i++;
			} else {
				if(fct!=null) {

					if(periphInits.get(instance)!=null && listOfIpsUsedByBspBusIODriver.contains(ip.getInstanceName()) == false) {
						fct.setFunctionName(periphInits.get(instance));
						if(listOfUsedIPsWithBSP.contains(instance)) {
							fct.setIsNotGenerated(true);
							fct.setBspUsed(true);
							fct.setIsStatic(false);
						}
					}
				}

			}
		}
		
		//create the middleware init functions
		LinkedHashMap<String,String> mwdphInits = defaultList.get("Middlewares");

		for(String instance : mwdphInits.keySet()) {


			if(	instancesToIgnore.contains(instance))
				continue;

			fctDefinition fct = searchFunctionDefPerCore(instance, contextName);

			if(fct == null ) {
				IP ip =  MxSystem.getMxMcu().getIP(instance);

				fct = new fctDefinition(i, instance, ip.getName(), mwdphInits.get(instance),false);	
				fct.setCore(contextName);
				// STM32_WPAN always uses "APPE_Init", whether its entry is new or already existed.
				if(fct != null && "STM32_WPAN".equals(instance)) {
					fct.setFunctionName("APPE_Init");
				}
				fct.setIpType("middleware");
				functionList.add(fct);
				i++;
			}
			else {
				if("STM32_WPAN".equals(instance)) {
					fct.setFunctionName("APPE_Init");
				}
			} 
			if(fct!=null ){
				fct.setIsStatic(false);
			}




		}

		//sort function list according to previous rank.
		ArrayList<fctDefinition> tmp = new ArrayList<fctDefinition>();
		tmp.addAll(functionList);
		
		// Each entry goes to slot rank-1. Entries with rank 0 or above the list size stay where
		// they are. If two entries share a rank, the later one in list order takes the slot.
		for(fctDefinition fct : tmp) {
			int rank = fct.getRank();
			if(rank >0 && rank<=functionList.size()) {
				functionList.set(rank -1, fct);
			}
		}
		
		// remove existing thirdparty software
		List<fctDefinition> functionListToRemove = new ArrayList<fctDefinition>();
		// Third-party functions are always rebuilt from the "ThirdParties" defaults below. Old
		// entries are dropped first so they do not pile up on repeated calls.
		for(fctDefinition fct :functionList ) {
			if(fct.getIpType().contentEquals("thirdparty")) {
				functionListToRemove.add(fct);
			}
		}
		
		for(fctDefinition fct : functionListToRemove) {
			functionList.remove(fct);
		}
		
		int k=1;
		// Ranks are renumbered 1..n only when something was removed. Otherwise the existing ranks
		// are kept.
		if(functionListToRemove.isEmpty() == false) {
			for(fctDefinition fct : functionList) {
				fct.setRank(k);
				k++;
			}
			i=functionList.size()+1;
		}
		
		//Create thirdparty functions (init and process)
		LinkedHashMap<String,String> swPackInits = defaultList.get("ThirdParties");

		for(String instance : swPackInits.keySet()) {


			if(	instancesToIgnore.contains(instance))
				continue;

			String fctName = swPackInits.get(instance);
			ThirdPartySw ip =(ThirdPartySw) MxSystem.getMxMcu().getIP(instance);
			boolean isfunctionGenerated = false;

			fctDefinition fct = new fctDefinition(i, instance, ip.getName(), fctName,false);	
			fct.setCore(contextName);
			fct.setIpType("thirdparty");
			fct.setIsStatic(false);
			functionList.add(fct);
			
			// The process function name is derived from the init name, for example "MX_X_Init"
			// becomes "MX_X_Process". Every occurrence of "Init" is replaced.
			String userProcess = fctName.replace(INIT_CTE, PROCESS_CTE);
			// The init function takes rank i and its process function takes rank i+1.
			fct = new fctDefinition(i+1, instance, ip.getName(), userProcess,false);	
			fct.setCore(contextName);
			fct.setIpType("thirdparty");
			fct.setIsStatic(false);
			functionList.add(fct);

		}

		log.debug("End prepareFunctionList()");

		// Listeners of "FctUpdates" are told that the function list was rebuilt.
		MxSystem.MxFirePropertyChange("FctUpdates", "", "Never Mind");
		// The middleware and third-party passes above add entries without checking for existing
		// ones of the same name, so the list is passed through removeDoublons before it is
		// returned.
		functionList = removeDoublons(functionList);
		return functionList;

	}

	public static ArrayList<fctDefinition> getFunctionList() {
		for(int i=0; i<functionList.size(); i++) {
			fctDefinition fct = functionList.get(i);
			//special case for DDR
			if(fct.getIpgenericName().matches("DDR")) {
				functionList.remove(i);
			}
			// Before DB.5.0.50, PWR and VREFBUF have no init function.
			if(isDBversionOlderThan("DB.5.0.50")) {
				if(fct.getIpgenericName().matches("PWR")||(fct.getIpgenericName().startsWith("VREFBUF"))) {
					functionList.remove(i);	
				}
			}
			boolean supported;
			// All TIM instances share the single "TIM" entry of driversIPList.
			if(fct.getIpgenericName().startsWith("TIM")) {
				supported = isIPLLSupported("TIM");
			} else {
				supported = isIPLLSupported(fct.getIpgenericName());
			}

			if( supported) {
				if(fct.getIpgenericName().startsWith("TIM")&& (driversIPList.get("TIM" )!= null) ) {
					fct.setDriver(driversIPList.get("TIM"));
				} else if(driversIPList.containsKey(fct.getIpgenericName())) {
					fct.setDriver(driversIPList.get(fct.getIpgenericName()));
				}
			} 

			// UCPD always uses LL, even over a driversIPList entry.
			if(fct.getIpgenericName().equals("UCPD") )
				fct.setDriver("LL");
		}
		return functionList;
	}
	public static ArrayList<fctDefinition> getFunctionList(String core) {
		ArrayList<fctDefinition> result = new ArrayList<fctDefinition>();
		for(fctDefinition fct : allFunctionList) {  
			// An empty core name matches every function.
			if(core.isEmpty() == false && fct.getCore().equals(core) == false) {
				continue;
			}
			result.add(fct);
		}
		return result;
	}
	public static ArrayList<fctDefinition> getAllFunctionList() {
		for(int i=0; i<allFunctionList.size(); i++) {
			fctDefinition fct = allFunctionList.get(i);
			//special case for DDR
			if(fct.getIpgenericName().matches("DDR")) {
				allFunctionList.remove(i);
			}
			if(isDBversionOlderThan("DB.5.0.50")) {
				if(fct.getIpgenericName().matches("PWR")||(fct.getIpgenericName().startsWith("VREFBUF"))) {
					allFunctionList.remove(i);	
				}
			}
			boolean supported;
			if(fct.getIpgenericName().startsWith("TIM")) {
				supported = isIPLLSupported("TIM");
			} else {
				supported = isIPLLSupported(fct.getIpgenericName());
			}

			if( supported) {
				if(fct.getIpgenericName().startsWith("TIM")&& (driversIPList.get("TIM" )!= null) ) {
					fct.setDriver(driversIPList.get("TIM"));
				} else if(driversIPList.containsKey(fct.getIpgenericName())) {
					fct.setDriver(driversIPList.get(fct.getIpgenericName()));
				}
			} 

			if(fct.getIpgenericName().equals("UCPD") )
				fct.setDriver("LL");
		}
		allFunctionList = removeDoublons(allFunctionList);
		return allFunctionList;
	}
	public static void clearFunctionList() {
		functionList.clear();
	}
	public static void clearAllFunctionList() {
		allFunctionList.clear();
	}
	public static void setFunctionList(ArrayList<fctDefinition> functionList) {
		// This is a shallow copy. Later changes to the caller's list are not seen here, but the
		// fctDefinition objects are shared.
		CodeGenerator.functionList =(ArrayList<fctDefinition>) functionList.clone();
	}
	public static void setAllFunctionList(ArrayList<fctDefinition> functionList) {
		CodeGenerator.allFunctionList =(ArrayList<fctDefinition>) functionList.clone();
	}
	public static void addFunctionList(fctDefinition functionList) {
		CodeGenerator.functionList.add(functionList);
	}
	public static List<String> getListOfUsedInstances(final Context context){
		String contextName="";
		if(context != null)
			contextName = context.getName();
		List<IP> ips = MxSystem.getMxMcu().getInUseIPs();
		List<String> usedInstances = new ArrayList<String>();
		for(IP ip : ips) {	
			// An instance also counts as used when this context is among its DMA core
			// initializers.
			if(isIpUsed(context, ip.getInstanceName())  || getDMACoreInitializers(ip).contains(contextName))
				usedInstances.add(ip.getInstanceName());

		}
		// "GPIO" is appended because it is not an entry of the in-use IP list.
		if(isGPIOUsed(contextName))
			usedInstances.add("GPIO");
		return usedInstances ;

	}
	public static List<String> getListOfUsedIPName(final Context context){
		List<IP> ips = MxSystem.getMxMcu().getInUseIPs();
		List<String> usedInstances = new ArrayList<String>();
		String contextName="";
		if(context != null)
			contextName = context.getName();
		for(IP ip : ips) {	
			if(isIpUsed(context, ip.getInstanceName()) ) {
				usedInstances.add(ip.getName());
			}

		}
		if(isGPIOUsed(contextName)) {
			usedInstances.add("GPIO");
		}
		if(isDMAUsed(contextName)) {
			usedInstances.add("DMA");
		}
		return usedInstances ;

	}
	public static List<String> getCustomerTemplatesList() {
		return customerTemplatesList;
	}
	public static void setCustomerTemplatesList(List<String> customerTemplatesList) {
		CodeGenerator.customerTemplatesList = customerTemplatesList;
	}
	private static List<Pin> getUsedPins() {
		List<Pin> result = new ArrayList<Pin>();
		List<Pin> pins =  MxSystem.getMxMcu().pinOut;
		Iterator<Pin> pinsIT = pins.iterator();
		while(pinsIT.hasNext()) {
			Pin tmpPin = pinsIT.next();
			if(log.isDebugEnabled()) {					
				log.debug("IPConfigManager: pinlout info Pin: "+tmpPin.getName()+ ", signal: "+ tmpPin.getMappedSignal() + ", mode: " );
			}
			if(tmpPin.isFree()==false) {
				result.add(tmpPin);
			}
		}
		return result;
	}
	public static boolean isGPIOUsed(final String context) {
		// GPIO counts as used if any pin is used, or if free pins are to be set as analog, since
		// that also needs the GPIO init.
		if(IPConfigManager.getUsedPins(context).isEmpty() && (freePinsAsAnalog == false)) {
			return false;
		}

		return true;
	}
	public static boolean isDMAUsed(final String core) {

		if(getListOfUsedIP(core).contains("DMA"))
			return true;
		return false;
	}
	public static boolean isBDMAUsed(final String core) {

		if(getListOfUsedIP(core).contains("BDMA"))
			return true;
		return false;
	}
	public static boolean isBDMA1Used(final String core) {

		if(getListOfUsedIP(core).contains("BDMA1"))
			return true;
		return false;
	}
	public static boolean isBDMA2Used(final String core) {

		if(getListOfUsedIP(core).contains("BDMA2"))
			return true;
		return false;
	}
	public static boolean isMDMAUsed(final String core) {

		if(getListOfUsedIP(core).contains("MDMA"))
			return true;
		return false;
	}
	/**
	 * This compares only field 1 (main) and field 3 (secondary), and field 2 is ignored. For
	 * example, with the loaded DB at "DB.5.0.40", the argument "DB.5.0.50" gives true, while
	 * "DB.4.0.99" gives false.
	 */
	public static boolean isDBversionOlderThan(String DbVersionMax) {

		String MxDbVersion = MxSystem.getMxSystem().getMxDataBaseVersion();
		// An empty database version is treated as "DB.4.0.80".
		if (MxDbVersion.isEmpty())
			MxDbVersion = "DB.4.0.80";
		// versions have the form "DB.<main>.<x>.<secondary>"
		String[] MxDbVersionFields = MxDbVersion.split("\\.");
		String[] DbVersionMaxFields = DbVersionMax.split("\\."); 
		int MxMainVersion;
		int MainVersionMax;
		// A string without exactly four dot-separated fields gives false, and fails the assert
		// when assertions are enabled. Non-numeric fields make Integer.parseInt throw
		// NumberFormatException.
		if (MxDbVersionFields.length != 4) {
			assert false : "Bad Mx Data Base Version";
			return false;
		}
		if (DbVersionMaxFields.length != 4) {
			assert false : "Bad argument DbVersionMax";
			return false;
		}
		MxMainVersion = Integer.parseInt(MxDbVersionFields[1]);
		MainVersionMax = Integer.parseInt(DbVersionMaxFields[1]);
		if (MxMainVersion < MainVersionMax) {
			return true;
		} else if (MxMainVersion == MainVersionMax) {	
			int MxSecondaryVersion = Integer.parseInt(MxDbVersionFields[3]);
			int SecondaryVersionMax = Integer.parseInt(DbVersionMaxFields[3]);
			if (MxSecondaryVersion < SecondaryVersionMax)
				return true;
		} 
		return false;
	}

	/**
	 * This is the same comparison as isDBversionOlderThan(String), but made against the version of
	 * the loaded project.
	 */
	public static boolean isLoadedDBversionOlderThan(String DbVersionMax) {

		String MxDbVersion = MxSystem.getMxSystem().getMxVersionLoaded();
		if (MxDbVersion.isEmpty())
			MxDbVersion = "DB.4.0.80";

		// versions have the form "DB.<main>.<x>.<secondary>"
		String[] MxDbVersionFields = MxDbVersion.split("\\.");
		String[] DbVersionMaxFields = DbVersionMax.split("\\."); 
		int MxMainVersion;
		int MainVersionMax;
		if (MxDbVersionFields.length != 4) {
			assert false : "Bad Mx Data Base Version";
			return false;
		}
		if (DbVersionMaxFields.length != 4) {
			assert false : "Bad argument DbVersionMax";
			return false;
		}
		MxMainVersion = Integer.parseInt(MxDbVersionFields[1]);
		MainVersionMax = Integer.parseInt(DbVersionMaxFields[1]);
		if (MxMainVersion < MainVersionMax) {
			return true;
		} else if (MxMainVersion == MainVersionMax) {	
			int MxSecondaryVersion = Integer.parseInt(MxDbVersionFields[3]);
			int SecondaryVersionMax = Integer.parseInt(DbVersionMaxFields[3]);
			if (MxSecondaryVersion < SecondaryVersionMax)
				return true;
		} 
		return false;
	}


	/**
	 * This is true only when the main version is below 5 and the secondary field is below current.
	 * For example, "DB.4.0.80" with current 90 gives true, while any "DB.5..." version gives
	 * false.
	 */
	public static boolean isDBversionOlderThan(int current) {
		
		String MxDBVersion = MxSystem.getMxSystem().getMxDataBaseVersion();
		if (MxDBVersion.isEmpty())
			MxDBVersion = "DB.4.0.80";
		String[] elems = MxDBVersion.split("\\.");
		// No field-count check is made here. A version with fewer than four fields throws
		// ArrayIndexOutOfBoundsException.
		int MxVersionInt = Integer.parseInt(elems[3]);
		int MajorMxVersionInt = Integer.parseInt(elems[1]); 
		if( (MxVersionInt < current) && (MajorMxVersionInt < 5))
			return true;		
		return false;
	}
}
