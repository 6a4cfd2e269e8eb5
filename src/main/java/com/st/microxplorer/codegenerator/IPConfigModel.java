/*
 * Collects, for one peripheral, what code generation needs from each configured instance: its
 * mode, its init and de-init callback groupings, clock-enable macros shared by several instances,
 * handle names and the global variables declared for it. The constructor reads the instance count
 * and driver kind from the MCU model and CodeGenerator. insertInstanceData is then called once per
 * instance and fills the maps and lists, also registering handles and constants with
 * CodeGenerator. Getters expose the results, and several of them are rebuilt on each call from the
 * stored config models.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IPConfigModel {
	private String ipName;          						//IP name
	private Map<String, String> instances;  				//IP instance name, IP mode
	private List<String> instanceList; //IP instance name
	private List<String> instanceListWithOutputs; //IP instance name
	private List<String> instListForHALPostInit; //IP instances for HAL post-init
	private List<LibMethod> methods;
	private List<ConfigModel> configModelList;
	private String comments;
	private List<Variable> variables;
	private List<Variable> variablesForMw;
	private Map<String,List<String>>initCallBacks;      		//<operation, list of IP instances>
	private Map<String,List<String>>deInitCallBacks;		//<operation, list of IP instances>
	/**
	 * Unlike initCallBacks, instances used by the BSP bus IO or common drivers are never added
	 * here.
	 */
	private Map<String,List<String>>initCallBacksForMsp;      			//<operation, list of IP instances>
	/**
	 * Same grouping as deInitCallBacks, with the same BSP driver exclusion as initCallBacksForMsp.
	 */
	private Map<String,List<String>>deInitCallBacksForMsp;
	/**
	 * Key is the instance name, or the DMA request name when the config model has one; value is
	 * the handle variable name.
	 */
	private Map<String,String> ipHandlers;
	/**
	 * Maps a clock-enable macro seen for more than one instance to a derived ENABLED name; see
	 * insertInstanceData.
	 */
	private Map<String,String>clkCommonResource;
	/**
	 * Every clock macro met so far, one entry per occurrence, so repeats are kept.
	 */
	private List<String>clockMacro;
	private Map<String,String> isCommonResource;
	/**
	 * Stays 1 when the MCU model returns no IP list.
	 */
	private int instanceNbre=1;
	
	private String usedDriver="HAL";
	
	/** 
     * Creates a new model for the specified IP
     * @param serviceName 
     */
    public IPConfigModel(String serviceName) {
    	instances = new HashMap<String,String>();
    	instanceList = new ArrayList<String>();
    	instanceListWithOutputs = new ArrayList<String>();
    	instListForHALPostInit = new ArrayList<String>();
    	methods = null;
    	configModelList = null;
    	initCallBacks = new LinkedHashMap<String,List<String>>();
    	deInitCallBacks = new LinkedHashMap<String,List<String>>();
    	 
    	initCallBacksForMsp = new LinkedHashMap<String,List<String>>();
    	deInitCallBacksForMsp = new LinkedHashMap<String,List<String>>();
    	ipHandlers = new LinkedHashMap<String,String>();
    	clkCommonResource = new LinkedHashMap<String,String>();
    	clockMacro = new ArrayList<String>();
    	isCommonResource  = new LinkedHashMap<String,String>();
    	variablesForMw = null;
    	this.ipName = serviceName;
    	variables = null;
    	List<IP> allIpInstances = null;
		allIpInstances = MxSystem.getMxMcu().getIPs(serviceName);
	    if(allIpInstances !=null )
	    {
	    	instanceNbre= allIpInstances.size();
	    	// HASH peripherals are counted as one instance whatever the MCU model reports.
	    	if(serviceName.startsWith("HASH"))
		    {
		    	instanceNbre= 1;
		    }
	    	
	    }
	   
    	configModelList = new ArrayList<ConfigModel>();
    	// Replaces the HAL default with the driver CodeGenerator picks for this IP.
    	usedDriver = CodeGenerator.getDriverToBeUsedForIP(serviceName);
    }
   
    public Map<String, String> getClkCommonResource()
    {
    	return clkCommonResource;
    }
    public Map<String, String> getIsCommonResource()
    {
    	return isCommonResource;
    }
    public void  setClkCommonResource(Map<String, String> mClkCommonResource)
    {
    	 clkCommonResource =mClkCommonResource;
    }
    
    /**
     * Records one instance and merges its config model into this IP's callbacks, clock resources,
     * handles and variables; isInstanceIndex, when not null, replaces the handle suffix otherwise
     * derived from the instance name.
     */
    public void insertInstanceData(String instanceName, String mode, ConfigModel _configModel,String isInstanceIndex)
    { 
    	
    	// The modes are stored in a HashMap, so a second call with the same instance name
    	// overwrites its mode.
    	instances.put(instanceName, mode);
    	IP ip =   MxSystem.getMxMcu().getIP(instanceName);
    	List<String>halClockEnable = new ArrayList<String>();
    	List<String> ipUsedyBspBusIODriver = CodeGenerator.computeListOfIpsUsedByBspBusIODriver();
    	List<String> ipUsedyBspCommonDriver = CodeGenerator.computeListOfIpsUsedByBspCommonDriver();
    	if(ip!=null )
    	{
    		// The HAL clock-enable list is only looked up when the MCU model knows the instance;
    		// otherwise it stays empty.
    		halClockEnable = CodeGenerator.getHALClkEnaleFucnt(instanceName, "IP", mode);
    	}
    	for ( String  initmethod : _configModel.getInitCallBackInitMethodList() )
        {  
    		
    		if(_configModel!= null &&_configModel.getInitServices() != null &&
    				((_configModel.getInitServices().get("clock")!= null) ||!halClockEnable.isEmpty() )  )
	    		{
	    			String[] current_clkResource = null;
	    			// An explicit "clock" init service, split on ';', takes priority over the HAL
	    			// clock-enable list.
	    			if(_configModel.getInitServices().get("clock")!= null)
	    				current_clkResource = ((String) _configModel.getInitServices().get("clock")).split(";");
	    			else if(!halClockEnable.isEmpty())
	    				current_clkResource = halClockEnable.toArray(new String[0]);
	    			for(String s:current_clkResource)
					{
						// A macro already listed is shared with an earlier instance, so it is
						// recorded as a common resource. Example: __HAL_RCC_GPIOA_CLK_ENABLE loses
						// ENABLE, gains ENABLED and drops its first "__", giving
						// HAL_RCC_GPIOA_CLK_ENABLED.
						if(clockMacro.contains(s.trim()))
						{
							clockMacro.add(s.trim());
							if(!s.trim().equalsIgnoreCase("none"))
								clkCommonResource.put(s.trim(), (s.trim().replace("ENABLE", "")+"ENABLED").replaceFirst("__", ""));
						}
						else
							clockMacro.add(s.trim());
					}
	    		}
    		
    		
    		// Every instance joins the plain init grouping for this method, and the list is
    		// created on first use.
    		List<String> list;
    		if(initCallBacks.get(initmethod) != null)
    		{
	            list = initCallBacks.get(initmethod);
	            list.add(instanceName);
	        }
	        else
	        {
	            list = new ArrayList<String>();
	            list.add(instanceName);
	            initCallBacks.put(initmethod, list);    
	        }
    		// The MSP grouping is skipped entirely for instances used by the BSP bus IO or common
    		// drivers.
    		if((initCallBacksForMsp.get(initmethod) != null &&(!ipUsedyBspBusIODriver.contains(instanceName)) 
    				&&(!ipUsedyBspCommonDriver.contains(instanceName)))
    				)
    		{
	            list = initCallBacksForMsp.get(initmethod); 
	            list.add(instanceName);  
	        }
	        else if((!ipUsedyBspBusIODriver.contains(instanceName)) && (!ipUsedyBspCommonDriver.contains(instanceName)))
	        {
	            list = new ArrayList<String>();
	            list.add(instanceName);
	            initCallBacksForMsp.put(initmethod, list);    
	        }
    		// Only DFSDM instances are grouped under every init method; other IPs stop after the
    		// first one.
    		if(!ipName.equals("DFSDM"))
    			break;
    	}
    	/* clock only: no init method is used */
    	if(_configModel.getInitCallBackInitMethodList().isEmpty())
    	{
    		// Without init methods, clock macros come only from the HAL clock-enable list and go
    		// through the same shared-resource check.
    		List<String>current_clkResource = new ArrayList<String>();
    		if(halClockEnable!=null && !halClockEnable.isEmpty() )
	    		{
	    			current_clkResource = halClockEnable;
	    		}
    		
    		for(String s:current_clkResource)
			{
				if(clockMacro.contains(s.trim()))
				{
					clockMacro.add(s.trim());
					if(!s.trim().equalsIgnoreCase("none"))
						clkCommonResource.put(s.trim(), (s.trim().replace("ENABLE", "")+"ENABLED").replaceFirst("__", ""));
				}
				else
					clockMacro.add(s.trim());
			}
    	}
    	
    	// De-init grouping mirrors the init one, without the clock handling but with the same
    	// DFSDM rule.
    	for ( String  deInitmethod : _configModel.getDeInitCallBackInitMethodList() )
        {    
    		List<String> list;
    		if(deInitCallBacks.get(deInitmethod) != null)
    		{
	            list = deInitCallBacks.get(deInitmethod);
	            list.add(instanceName);
	        }
	        else
	        {
	            list = new ArrayList<String>();
	            list.add(instanceName);
	            deInitCallBacks.put(deInitmethod, list);    
	        }
    		if((deInitCallBacksForMsp.get(deInitmethod) != null &&(!ipUsedyBspBusIODriver.contains(instanceName)) 
    				&&(!ipUsedyBspCommonDriver.contains(instanceName)))
    				)
    		{
	            list = deInitCallBacksForMsp.get(deInitmethod); 
	            list.add(instanceName);  
	        }
	        else if((!ipUsedyBspBusIODriver.contains(instanceName)) && (!ipUsedyBspCommonDriver.contains(instanceName)))
	        {
	            list = new ArrayList<String>();
	            list.add(instanceName);
	            deInitCallBacksForMsp.put(deInitmethod, list);  
	        }
    		if(!ipName.equals("DFSDM"))
    			break;
    	}
    	
        //get the instance handler and loop to get advanced variable assigned to it
        addConfigModel(_configModel);
        // Each top-level argument expands into itself and its sub-arguments, and only global ones
        // become variables.
        List<Argument> arguments = _configModel.getConfigArguments();
        if(!arguments.isEmpty())
        {
        	
        	Iterator<Argument> argIt = arguments.iterator();
        	while(argIt.hasNext())
        	{
        		Argument argt= argIt.next();
        		List<Argument> argAndSubArg = argt.getGlobalArguments();
        		for(Argument arg:argAndSubArg)
        		{
        			// Const arrays with no argument text and no value (null or "__NULL") produce
        			// nothing.
        			if((arg.getGenericType().equalsIgnoreCase("Array") && "globalConst".equals(arg.getContext())) && (arg.getArgument() == null || arg.getArgument().isEmpty()) && (arg.getValue() == null || ("__NULL").equals(arg.getValue())))
        			{
        				continue;
        			}
        			if (!arg.getContext().startsWith("global"))
         				continue;
        			
        			// Both variable lists are created lazily, so they stay null until a global
        			// argument is found.
        			if(variables==null)
        			{
        				variables = new ArrayList<Variable>();
        			}
        			
        			if(variablesForMw==null)
        			{
        				variablesForMw = new ArrayList<Variable>();
        			}
        			String instanceHandler = _configModel.getInstanceName();
        			// This local hides the ipName field. The bare prefix is the text before the
        			// first underscore minus trailing digits, so "TIM1_CH" becomes "TIM".
        			String ipName = _configModel.getIpName();
        			String[]strtab = ipName.split("_");
        			if(strtab.length!=0)
        			{
        				ipName=strtab[0];
        			}
        			// strip the trailing instance digits
        			while (ipName.matches(".*\\d++"))
        			{
        				ipName=ipName.substring(0, ipName.length() - 1);
        			}
        			String i=""; //added to manage instance handler with # instance
        			if(isInstanceIndex==null)
        			{
        				// Without an explicit index, the suffix is what remains of the instance
        				// name after the prefix, e.g. "TIM1" with prefix "TIM" gives "1".
        				i = instanceHandler.replace(ipName, "");
        			}
        			else
        				i = isInstanceIndex;
        			
        			// DFSDM handle names get no suffix.
        			if(instanceName.startsWith("DFSDM"))
        			{
        				i="";
        			}
        			
        			// Handle-typed arguments are registered under the DMA request name when one is
        			// set, otherwise under the instance name; TAMP instances are registered a
        			// second time under "TAMP".
        			if(arg.getTypeName().endsWith("_HandleTypeDef")){
        				if(_configModel.getDmaRequestName().equals("")){
        					ipHandlers.put(_configModel.getInstanceName(),arg.getName());
        					_configModel.setInstancehandler(arg.getTypeName()+"* "+arg.getName().concat(i)); // insert  handler into the definition
        					CodeGenerator.addIphandler(_configModel.getInstanceName(),arg.getName().concat(i),arg.getTypeName());
        					if(_configModel.getRealIpName().equals("TAMP")){
            					CodeGenerator.addIphandler("TAMP",arg.getName().concat(i),arg.getTypeName());
            				}
        				}else{
        					ipHandlers.put(_configModel.getDmaRequestName(),arg.getName());
        					CodeGenerator.addIphandler(_configModel.getDmaRequestName(),arg.getName().concat(i),arg.getTypeName());
        				}
        			}
        			// getVariables searches only the non-middleware list, so a name already in
        			// variablesForMw is not detected as a duplicate.
        			if(getVariables(arg.getName().concat(i))==null)
        			{
        				Variable variable = new Variable(arg.getName().concat(i),arg.getTypeName());	
        				variable.setInstanceValue(isInstanceIndex);
        				if(arg.getTypeName().endsWith("_HandleTypeDef")){
        					if(_configModel.getDmaRequestName().equals("")){
        						// Overwrites the unsuffixed handle name stored above with the
        						// suffixed one.
        						ipHandlers.put(_configModel.getInstanceName(),arg.getName().concat(i));
        						CodeGenerator.addIphandler(_configModel.getInstanceName(),arg.getName().concat(i),arg.getTypeName());
        					}else{	
        						ipHandlers.put(_configModel.getDmaRequestName(),arg.getName().concat(i));
        						CodeGenerator.addIphandler(_configModel.getDmaRequestName(),arg.getName().concat(i),arg.getTypeName());
        					}
            			}
        				// Const arrays with a value become an aligned static const declaration
        				// whose initializer holds the space-separated value tokens, each prefixed
        				// with 0x.
        				if (arg.getGenericType().equalsIgnoreCase("Array") && "globalConst".equals(arg.getContext()) && (arg.getValue() != null)) 
        				{
        					arg.setVariableName(arg.getName()+_configModel.getInstanceName());
        					IPConfigManager.addVariables_Name(arg.getVariableName());
        					variable.setName(arg.getVariableName());
        					variable.setGeneriqueType("Array");
        					variable.setArraySize(arg.getIntegerArraySize());
        					String argValue[]=arg.getValue().split(" ");
        					String tabValue ="";
        					int j=0;
        					String stringsize="";
        					// Tokens 0 to 9 fill the first row, then tokens 10, 20, 30 and so on
        					// each start a new row with the separator string, giving ten values
        					// per row.
        					for (int k=0; k<argValue.length; k++)
        					{
        						if(k ==0){
        							tabValue+="0x"+argValue[k];
        						}else if (j==9){
        							tabValue+=(","+"#n#t#t#t#t#t#t#t#t#t#t#t#t#t#t"+"0x"+argValue[k]);
        							j=0;
        						}else{
        							tabValue+=(","+"0x"+ argValue[k]);
        							j++;
        						}
        						
        					}
        					
        					// The replacement Variable takes the initializer text as its first
        					// argument and the full declaration as its second; the constant is
        					// also registered with CodeGenerator.
        					variable = new Variable(" = {#n#t#t#t#t#t#t#t#t#t#t#t#t#t#t"+tabValue + "}", "__ALIGN_BEGIN static const "+ arg.getTypeName() + " " + arg.getVariableName() +"["+arg.getArraySize()+"]"+" __ALIGN_END");		
        					variable.setInstanceValue(isInstanceIndex);
        					CodeGenerator.addIpConstants(_configModel.getInstanceName(),arg.getName().concat(i),"const "+arg.getTypeName()+"["+arg.getArraySize()+"] = {"+ tabValue + "}");
        				} 
        				else if(arg.getGenericType().equalsIgnoreCase("Array"))
        				{
        					variable.setGeneriqueType("Array");
        					variable.setArraySize(arg.getIntegerArraySize());
        				}
        				if(_configModel.getIsMWUsed().equals("false")) // middleware variables are kept apart
        					variables.add(variable);
        				else
        				    variablesForMw.add(variable);
        			}
        		}	
        	}
        }
    }
    
	public String getIpName()
	{
		return ipName;
	}
	public List<Variable> getVariablesForMw()
	{
		return variablesForMw;	
	}
	public void setVariablesForMw(List<Variable> mData)
	{
		this.variablesForMw=mData;	
	}
	public void setIpName(String ipName)
	{
		this.ipName=ipName;	
	}
	 public Map<String,String>getInstances()
		{
			return instances;	
		}
	 public void setInstances( Map<String,String> map)
	 	{
		 instances = map;
	 	}
	 public List<LibMethod>getMethods()
		{
			return methods;	
		}
	 public void setMethods(List<LibMethod> map)
		{
		 methods = map;
		}
	 public List<ConfigModel> getConfigModelList()
		{
			return configModelList;	
		}
	 public void setConfigModelList(List<ConfigModel> _configModelList)
	 	{
		 if(configModelList ==null)
				configModelList = new ArrayList<ConfigModel>();
		 
		 configModelList = _configModelList;
	 	}
	 public Map<String, List<String>> getInitCallBacks()
	 {
		 return initCallBacks;
	 }
	 
	 public Map<String, List<String>> getDeInitCallBacks()
	 {
		 return deInitCallBacks;
	 }
	 public Map<String, List<String>> getInitCallBacksForMsp()
	 {
		 return initCallBacksForMsp;
	 }
	 
	 public void setInitCallBacksForMsp(Map<String, List<String>> mList)
	 {
		 initCallBacksForMsp = mList;
	 }
	 
	 public Map<String, List<String>> getDeInitCallBacksForMsp()
	 {
		 return deInitCallBacksForMsp;
	 }
	 public void setDeInitCallBacksForMsp(Map<String, List<String>> mList)
	 {
		 deInitCallBacksForMsp = mList;
	 }
	 /**
	  * Appends without checking for duplicates.
	  */
	 public void addConfigModel(ConfigModel configModel)
	 {
		 if(configModelList ==null)
			 configModelList = new ArrayList<ConfigModel>();
		 configModelList.add(configModel);
	 }
	 
	 public String getComments() {
			return (comments); 
		}
		public void setComments(String comments) {
			this.comments = comments;
		}
		
		public List<Variable> getVariables(){
			return variables;
		}
			
		/**
		 * Linear search by name over the non-middleware variables; returns null when the list is
		 * absent or has no match.
		 */
		public Variable getVariables(String varName) {
			if (null == variables)
				return null;
			for (Variable var : variables){
				if (var.getName().equals(varName)){
					return var;
				}
			}
			return null;
		}
		
		public void setVariables(List<Variable> variables) {
			this.variables = variables;
		}
		
		public void addVariable(Variable variable) {
			if (variables == null){
				variables = new ArrayList<Variable>();
			}
			variables.add(variable);
		}
		public List<String> getInstanceList()
		{
			// Builds a new list from the map keys each time; HashMap gives no fixed order.
			List<String> result =new ArrayList<String>();
			for (String s : instances.keySet())
				result.add(s);
			return result;
		}
		public List<String> getInstanceListWithOutputs()
		{
			// Rebuilt on each call from the HAL instance names of config models that have a
			// gpioOut init service.
			List<String> result =new ArrayList<String>();
			for (ConfigModel conf : configModelList)
				if(conf.getInitServices().get("gpioOut") != null)
					result.add(conf.getHalInstanceName());
			return result;
		}
		public List<String> getInstListForHALPostInit()
		{
			// Same as getInstanceListWithOutputs, limited to config models using the HAL driver.
			List<String> result =new ArrayList<String>();
			for (ConfigModel conf : configModelList)
			if(conf.getInitServices().get("gpioOut") != null && conf.getUsedDriver().equals("HAL"))
				result.add(conf.getHalInstanceName());
			return result;
		}
		public int getInstanceNbre()
		{
			// Returns the stored count only for HASH (in any case); every other IP reports 2.
			if(ipName.equalsIgnoreCase("HASH"))
				return instanceNbre;
			return 2;
		}
		public void setInstanceNbre(int mInstanceNbre)
		{
			 instanceNbre=mInstanceNbre;
		}
		
		public String getUsedDriver()
		{
			return usedDriver;
		}
 		public Map<String, String> getIpHandlers() {
			return ipHandlers;
		}

		public void setIpHandlers(Map<String, String> ipHandlers) {
			this.ipHandlers = ipHandlers;
		}
}
