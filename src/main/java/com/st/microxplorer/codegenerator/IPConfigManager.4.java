package com.st.microxplorer.codegenerator;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.DMAController;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.UserDMARequest;
import com.st.microxplorer.mxsystem.MxSystem;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IPConfigManager {
	
    /**
     * Global cache to have access to ipInstance Information object.
     * This Global cache has to be cleared after each generation.
     */
    private static List<ConfigModel> ipInstancesConfigModelList = null;
    
    /**
     * Method to get a ConfigModel inside the cache considering instance name
     * @param instanceIpName the ip instance name
     * @return The ip configuration for the instance
     */
    public static ConfigModel getIpInstanceConfigModel(String instanceIpName) {
    	// Stays null when the cache has not been filled or no model matches, so callers must
    	// handle null.
    	ConfigModel result = null;
    	if (null != ipInstancesConfigModelList) {
    		Iterator<ConfigModel> configsIt = ipInstancesConfigModelList.iterator();
    		while (configsIt.hasNext()) {
    			ConfigModel tmp = configsIt.next();
    			// The loop does not stop at a match, so when several cached models share an
    			// instance name the last one wins; models with a null instance name are skipped.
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
    	// Still called when getIPConfigModelsList returned null, in which case the result carries
    	// no instance data.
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
        		
        		// Only these three names produce NVIC inputs; RCC, GPIO and other names starting
        		// with the NVIC instance get only the include list built below.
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
					// Non-secure interrupt inputs are applied only when the parser condition
					// "SEM_M33NS" holds.
					if(MxSystem.getMxMcu().getParser().checkCondition("SEM_M33NS")){
						CodeGenerator.setNonSecureInterruptinputs(NvicData);
					}	
					inputs.put("services", services); //for fault management
					//Add The instances in use
					List<String> usedInstances = new ArrayList<String>();
					// Lists the instance names of every IP in use on the MCU, not just those tied
					// to this one.
					for (IP ip : MxSystem.getMxMcu().getInUseIPs()) {
						usedInstances.add(ip.getInstanceName());
					}
					inputs.put("supportedIps", usedInstances);	
				}
								
			} else {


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
                    // When the service has no user requests this list stays null, so no "clocks"
                    // entry is stored at all.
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
                        // Only a controller found in the service and marked device-tree-only is
                        // skipped; an unknown (null) controller still gets its clock enable
                        // functions.
                        if ((controller != null) && (controller.hasOnlyDeviceTreeContext())) {
                            continue;
                        }
                        List<String> portClocks = getClkEnaleFucnt(ipName,dmaCtr,"IP","",null);
                        for (String clock : portClocks) {
                            // Clocks shared by several controllers are listed once, in first-seen
                            // order.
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
                    // "datas" is always present, as an empty list when no model was found.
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

                        // Every enabled vector string is expected to match a vector here, since
                        // the result is dereferenced without a check.
                        NvicVector nvicVect = nvic.getVectorMatches(vector);

                        NvicStruct nvicServ = new NvicStruct();
                        nvicServ.setVector(vector);
                        // if the vector is LL or SWLL => set "LL"
                        if ((!nvicVect.isHalUsed()) && CodeGenerator.isMCULLSupported()){
                            nvicServ.setUsedDriver("LL");
                        }
                        int subPriorityNum = nvic.getInterruptSubPriority(vector);

                        nvicServ.setSubPriority((new Integer(subPriorityNum)).toString());

                        int interruptPremptionPriority = nvic.getInterruptPremptionPriority(vector);
                        nvicServ.setPreemptionPriority((new Integer(interruptPremptionPriority)).toString());

                        // The priority group is a single NVIC parameter, so every vector gets the
                        // same value.
                        String interruptGroupPriority = nvic.getParameterValue("PriorityGroup", null);
                        nvicServ.setGroup(interruptGroupPriority);

                        nvicServ.setCodeInMspInit(! nvicVect.isCodeOutsideMspInit());

                        nvicInitServices.add(nvicServ);
                    }
                    inputs.put("InitNvic", nvicInitServices);
                    // Init and DeInit share one list, so a change to one is seen by both; neither
                    // entry exists when there is no NVIC service.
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
                                // Only arguments in the "global" context become variable
                                // declarations.
                                if (arg.getContext().equals("global")) {
                                    if (dmaVariables == null) {
                                        varNames = new ArrayList<String>();
                                        dmaVariables = new ArrayList<Variable>();
                                    }
                                    String insatnceHandler = dmaconfig.getInstanceName();
                                    // MDMA variables are suffixed with the request name rather
                                    // than the instance name, e.g. argument "hdma" with
                                    // "DMA1_Stream0" gives "hdma_dma1_stream0".
                                    if (ipName.equals("MDMA")){
                                        insatnceHandler = dmaconfig.getDmaRequestName();
                                    }
                                    varNames.add(arg.getName());
                                    // The suffix source must be non-null, as it is lower-cased
                                    // without a check.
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
			IPConfigModel ipDataInputs = getIPConfigModel(ipName, context);
			List<IPConfigModel> codeInputList = new ArrayList<>();
			codeInputList.add(ipDataInputs);
			inputs.put("IPdatas", codeInputList);		
			List<String> usbFlags = new ArrayList<String>();
			// The template expects a list, so the single flag is wrapped in one.
			usbFlags.add(CodeGenerator.getMspForSingleUSB());
			inputs.put("mspForSingleUSB", usbFlags);}
		// Add driver information for ip instances
		// First get all instances of the IP
		List<IP> ips =	CodeGenerator.getIPInstances(ipName,context);
		// The same list object was stored under "includes" in the NVIC and DMA branches, so
		// clearing it here also empties that entry until it is refilled below and stored again
		// before the call to createGenericCodeInput.
		includeFiles.clear();
		List<String> drivers = null;
		for(IP ip : ips){	
			// Inspect the driver to be used for each 
		String ipOriginalName= ip.getName();
        if (CodeGenerator.getDriverToBeUsed(ip.getInstanceName()).equals("HAL")) {
        	// Includes are keyed by the IP name, not the instance name; with no entry for it the
        	// GPIO includes are used instead.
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
	    	    // The same list is stored again on every match, so the entry ends holding all
	    	    // collected drivers.
	    	    inputs.put("driver", drivers);//spelt as singular for template
		    }
		}
     	// "main.h" is appended last, and only for databases not older than "DB.4.0.170".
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
}
