/*
 * Specializes Service for GPIO. It keeps a list of ports with their clock-enable modes, a list of
 * blocks, and a map of per-port, per-pin, per-signal and per-pin/signal/block overrides keyed by
 * strings from getSpecificParameterKey. Parameter lists and default values for a pin are resolved
 * by probing those keys in a fixed precedence order, falling back to the mode's reference
 * parameters. While parameters are resolved, the signal and pin are registered as parser
 * semaphores and removed afterwards. A user-label parameter is added once and attached to every
 * ref mode. The service also persists a group-by setting and answers whether GPIO pins are in use
 * overall or for one core.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.codegenerator.IPConfigManager;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.IMXSemaphore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class	GPIOService  extends Service
{
	/**
	 * Two ports are equal when their names are equal (hashCode is not overridden); the lookups in
	 * this class compare names in loops instead.
	 */
	class Port
	{
		String name="";
		String clockEnableMode="";
		
		public Port(String name,String clock_Enable)
		{
			this.name = name;
			this.clockEnableMode = clock_Enable;
		}
		public boolean equals(Object arg0) 
		{
			Port param = (Port)arg0;
			return this.name.equals(param.name);
		}
	}
	
	public	enum KeyType{	SIGNAL,PORT,PIN};
	
	/**
	 * Overrides filled by addSpecificParameter; a later put under the same key replaces the
	 * earlier one.
	 */
	public Map<String, IP.SpecificParameter>	ioSpecificParameters = new HashMap<String, IP.SpecificParameter>();
	/**
	 * Set once the label parameter exists, so addRefMode adds it only for the first mode.
	 */
	public boolean refpGPIOLabelcreated=false;
	List<Port>					ports;
	public List<Block> blocks;
	/**
	 * Empty until set; loadConfigV3 makes it null when the property is missing.
	 */
	String groupedBy ="";
	
	public GPIOService(String serviceName, String instance , String vers)
	{
		super(serviceName,instance,vers);
		ports= new ArrayList<Port>();	 
		blocks= new ArrayList<Block>();	 
		this.getContextAllowed().setNeedHideContext(true);
	}
	
	public RefParameter addParameter(String name, String pValueType, String pDefaultValue, String pComment, Boolean pVisible, String pMin, String pMax, String pGroup, int pSizeInBytes, String pStructureType, String pCompoType, String pVisibilityCondition, String pPLLClockCondition) 
	{	if( name.equals(getGPIOLabelParameterKey()))
		{
			refpGPIOLabelcreated=true;
		}
			return  super.addParameter( name,  pValueType,  pDefaultValue,  pComment,  pVisible,  pMin,  pMax,  pGroup,  pSizeInBytes,  pStructureType,  pCompoType,  pVisibilityCondition,  pPLLClockCondition);
	}
	public RefMode addRefMode(String pName, String pComment, String pBaseMode,boolean pAbstract, String pPossibleValues, String pExcludedModes,String pCondition) {
		RefMode ret =super.addRefMode( pName,  pComment,  pBaseMode, pAbstract, pPossibleValues,  pExcludedModes,pCondition);
		// Creating the label parameter goes through this class's addParameter, which sets the
		// flag; every mode then gets the label with an empty possible-value list.
		if( !refpGPIOLabelcreated	 ){
			this.addParameter(getGPIOLabelParameterKey(), "stringRW", "", "User Label", true, null, null,"", 0, "int",":",null, null);	
		}
		this.addParameterPossibleValuesToRefMode(ret, getGPIOLabelParameterKey(), new ArrayList<RefValue>());
		return ret;
	}
	
	public Block getBlock(String blockName)
	{
		for (Block block : blocks)
		{
			// Exact, case-sensitive name match; null when no block has that name.
			if(block.name.compareTo(blockName) == 0)
			{
				return block;
			}
		}
		return null;
	}
	public boolean isDependantOnIp(String ipInstanceName)
	{
		return true;
	}
	
	public static String		getSpecificParameterKey( KeyType keytype , String typeName, String param)
	{
		switch(keytype)
		{
			// E.g. PORT with "PA" and "GPIO_Speed" gives "PO&PA&GPIO_Speed".
			case SIGNAL:return "S&" + typeName + "&" + param;
			case PORT:	return "PO&" + typeName + "&" + param;
			case PIN:	return "PI&" + typeName + "&" + param;
		}
		return "";
	}
	public static String		getSpecificParameterKey( String pinName , String sigName , String param)
	{
		return "PS&" + pinName + "&" + sigName + "&" + param;
	}
	public static String		getSpecificParameterKey( String pinName , String sigName , String blockName ,String param)
	{
		// With an empty block name the key still has both separators, e.g. "PSB&PA9&SIG&&param".
		return "PSB&" + pinName + "&" + sigName + "&" + blockName + "&" + param;
	}
	public  static String		getGPIOLabelParameterKey()
	{
		return "GPIO_Label";
	}
	public void						clearData()
	{
		// The override map and groupedBy are not cleared here.
		super.clearData();	
		ports.clear();
		blocks.clear();
	}
	
	public boolean					containsPort(String portName)
	{
		for (Port port : ports)
		{
			if(port.name.compareTo(portName) == 0)
			{
				return true;
			}
		}
		return false;
	}
	public String					getPortClockEnableMode(String portName)
	{
		Port  port =getPort(portName);
		if(port != null)
		{
			return port.clockEnableMode;
		}
		// Empty string for an unknown port.
		return "";
	}
	/**
	 * Returns the port's clock-enable mode, with a VddIO2 enable call appended in one case. The
	 * case needs one of the two families tested below, an existing VDDIO2 pin, at least one mapped
	 * pin on port PG, and a pin on PG other than PG0 or PG1. Example: mode "M" for pin PG5 with
	 * the HAL driver gives "M;HAL_PWREx_EnableVddIO2".
	 */
	public String					getPortClockEnableMode(String portName, Pin pin)
	{
		String result="";
		
		Mcu mcu = getMcu();
		Port port = getPort(portName);
		if(null != port)
		{
			result = port.clockEnableMode;
		}
		// add vddio2 for pg
		List<Pin> pinlist = mcu.getMappedPins();
		boolean pinPGPort=false;
		for(Pin currpin : pinlist)
		{
			if(currpin.getPortName().equals("PG"))
			{
				pinPGPort=true;
				break;
			}
		}
		
		String pinName = pin.getName();
		String family = mcu.getFamily();
		mcu.getPackage();
		Pin vddio2=mcu.getPin("VDDIO2");
		
		if((family.equals("STM32L4")||family.equals("STM32L5"))&&vddio2!=null&&pinPGPort&&(portName.equals("PG")&&((!(pinName.equals("PG1")))&&(!((pinName.equals("PG0")))))))
		{
			String tmp= result;
			if(CodeGenerator.getDriverToBeUsed("GPIO").equals("HAL"))
			{
				
				result=tmp.concat(";HAL_PWREx_EnableVddIO2");
			}
			else
			{
				// Any driver other than HAL gets the LL call instead.
				result= tmp.concat(";LL_PWR_EnableVddIO2");			
			}
		}
		
		return result;
	}
	/**
	 * Resolution order: connectivity speed rule first, then port key, pin/signal/block keys,
	 * pin/signal keys, pin key, signal keys, and finally getGPIODefaultValue. At each level a
	 * single possible value wins; otherwise a non-empty default wins; otherwise the search moves
	 * on.
	 */
	public String	getGPIOParameterDefaultValue(Pin pin,String paramName)
	{
		Signal signal = pin.GetCurrentSignal();
		if(signal == null)
			return "";
		String ipName = pin.GetCurrentSignal().getIpName();
		IP currentIp=mcu.getIP(ipName);
		
		// For connectivity IPs the speed is fixed before any override is consulted; families not
		// listed fall through to the key lookups.
		if(paramName.equals("GPIO_Speed") && (currentIp != null))
		{
			if(	currentIp.getIPGroup().equalsIgnoreCase("Connectivity") )
			{
				mcu.getProject().getMxDataBaseVersion();
				
				if(CodeGenerator.isDBversionOlderThan("DB.4.0.140"))
				{
					return "GPIO_SPEED_HIGH";
				}
				else
				{
					if(getMcu().getFamily().equals("STM32L1") ||
						getMcu().getFamily().equals("STM32L0") ||
						getMcu().getFamily().equals("STM32L4")|| 
						getMcu().getFamily().equals("STM32F2")||
						getMcu().getFamily().equals("STM32F4")||
						getMcu().getFamily().equals("STM32F7"))
					{
						return "GPIO_SPEED_FREQ_VERY_HIGH";
					}
					else if(getMcu().getFamily().equals("STM32F0") ||
					getMcu().getFamily().equals("STM32F3")||
					getMcu().getFamily().equals("STM32F1"))
					{
						return "GPIO_SPEED_FREQ_HIGH";
					}
					
				}
			}
		}		
		
		String key = getSpecificParameterKey(KeyType.PORT, pin.getPortName(), paramName);
		if( ioSpecificParameters.containsKey(key))
		{
			IP.SpecificParameter	specificparam = ioSpecificParameters.get(key);
			if( specificparam.possibleValues.size() == 1)
				return specificparam.possibleValues.get(0);
			else if( !specificparam.defaultValue.isEmpty() )
				return specificparam.defaultValue;
		}
		List<Signal> lMappedSignals = pin.getMappedSignals();
		/**
		 * if current signal is a super signal , use a green signal to register it
		 */
		if(signal instanceof SharedStack)
		{	lMappedSignals = signal.getGreenSignals();}
		String remapBlockName = pin.getRemapBlockName();
		
		for(Signal mappedSignal : lMappedSignals)
												{	
			key = getSpecificParameterKey( pin.getName(), mappedSignal.getName(), remapBlockName,paramName);
			if(ioSpecificParameters.containsKey(key))
			{
				IP.SpecificParameter	specificparam = ioSpecificParameters.get(key);
				if( specificparam.possibleValues.size() == 1)
					return specificparam.possibleValues.get(0);
				else if( !specificparam.defaultValue.isEmpty() )
					return specificparam.defaultValue;
			}}
		for(Signal mappedSignal : lMappedSignals)
												{	
			key = getSpecificParameterKey( pin.getName(), mappedSignal.getName(),paramName);
			if(ioSpecificParameters.containsKey(key))
			{
				IP.SpecificParameter	specificparam = ioSpecificParameters.get(key);
				if( specificparam.possibleValues.size() == 1)
					return specificparam.possibleValues.get(0);
				else if( !specificparam.defaultValue.isEmpty() )
					return specificparam.defaultValue;
			}}
		key = getSpecificParameterKey( KeyType.PIN, pin.getName(), paramName);
		if( ioSpecificParameters.containsKey(key))
		{
			IP.SpecificParameter	specificparam = ioSpecificParameters.get(key);
			if( specificparam.possibleValues.size() == 1)
				return specificparam.possibleValues.get(0);
			else if( !specificparam.defaultValue.isEmpty() )
				return specificparam.defaultValue;
		}
		for(Signal mappedSignal : lMappedSignals)
												{	
			key = getSpecificParameterKey( KeyType.SIGNAL, mappedSignal.getName(), paramName);
			
			if( ioSpecificParameters.containsKey(key))
			{
				IP.SpecificParameter	specificparam = ioSpecificParameters.get(key);
				if( specificparam.possibleValues.size() == 1)
					return specificparam.possibleValues.get(0);
				else if( !specificparam.defaultValue.isEmpty() )
					return specificparam.defaultValue;
			}	}

		return getGPIODefaultValue(pin,paramName);
	}
	/**
	 * For each reference parameter of the signal's IO mode it takes the first override found,
	 * probing in this order: port, then pin/signal, then pin/signal/block (only with a non-empty
	 * block), then pin, then signal. Without any override it keeps the reference parameter itself.
	 * This order differs from getGPIOParameterDefaultValue, which probes the block key before the
	 * plain pin/signal key.
	 */
	public List<RefParameter> getGPIOParameters(Pin pin, Signal signal)
	{
		clearRefParameterCache();//Refresh the ref parameter //because phase could change from UPDATE_PINOUT to UPDATE_FINAL_SETTING
		List<RefParameter> 	refparams = new ArrayList<RefParameter>();
		Mode mode = pin.getMappedMode();
		if( signal == null) return refparams;
		
		// Registers the signal and a pin semaphore under their names so parser conditions can
		// refer to them during resolution; both are removed before returning.
		if(parser != null )
		{
			parser.addSemaphore(signal.getName(), signal);
			parser.addSemaphore(pin.getNormalizedName(), new PinSemaphore(pin.getNormalizedName()));
		}
		String IOMode = signal.getIOMode(mode);
		String key;
		// An empty IO mode yields an empty list.
		if(!IOMode.isEmpty() ) // to avoid  update of old ips and futurs ips
		{
			List<RefParameter> refParamsforMode = getRefParameters(IOMode);
			for(RefParameter refp: refParamsforMode)
			{
				key = getSpecificParameterKey( KeyType.PORT, pin.getPortName(), refp.getName());
				if(ioSpecificParameters.containsKey(key))
				{
					IP.SpecificParameter	specificparam = ioSpecificParameters.get(key);
					refparams.add(new RefParameter( refp, specificparam.defaultValue, specificparam.possibleValues));
				}
				else
				{
					key = getSpecificParameterKey(pin.getName(), signal.getName(), refp.getName());
					if(ioSpecificParameters.containsKey(key))
					{
						IP.SpecificParameter	specificparam = ioSpecificParameters.get(key);
						refparams.add(new RefParameter( refp, specificparam.defaultValue, specificparam.possibleValues));
					}
					else
					{	
						String remapBlockName = pin.getRemapBlockName();
						if( !remapBlockName.isEmpty() )
						{
							key=  getSpecificParameterKey( pin.getName(), signal.getName() , remapBlockName, refp.getName());
							if(ioSpecificParameters.containsKey(key))
							{
								IP.SpecificParameter	specificparam = ioSpecificParameters.get(key);
								refparams.add(new RefParameter( refp, specificparam.defaultValue, specificparam.possibleValues));
								// A block match skips the pin and signal probes for this
								// parameter.
								continue;
							}
						}
						key = getSpecificParameterKey( KeyType.PIN, pin.getName(), refp.getName());
						if(ioSpecificParameters.containsKey(key))
						{
							IP.SpecificParameter	specificparam = ioSpecificParameters.get(key);
							refparams.add(new RefParameter( refp, specificparam.defaultValue, specificparam.possibleValues));
						}
						else 
						{	key = getSpecificParameterKey(KeyType.SIGNAL, signal.getName(), refp.getName());
							if(ioSpecificParameters.containsKey(key))
							{
								IP.SpecificParameter	specificparam = ioSpecificParameters.get(key);
								// Only this branch also writes the override default into refp
								// itself.
								refp.defaultValue = specificparam.defaultValue;
								refparams.add(new RefParameter( refp, specificparam.defaultValue, specificparam.possibleValues));
							}
							else {
							refparams.add(refp);
							}
						}
					}
				}
				
			}
		}
		
		if(parser != null )
		{
			parser.removeSemaphore(signal.getName());
			parser.removeSemaphore(pin.getNormalizedName());
		}
		return refparams;
	}
	/**
	 * Only one key is probed: this pin/signal with the name "GPIO_AF". When it exists, every
	 * reference parameter of the mode is wrapped with that same override.
	 */
	public List<RefParameter> 	getGPIOParametersAF(Pin pin, Signal signal)
	{
		clearRefParameterCache();//Refresh the ref parameter //because phase could change from UPDATE_PINOUT to UPDATE_FINAL_SETTING
		List<RefParameter> 	refparams = new ArrayList<RefParameter>();
		Mode mode = pin.getMappedMode();
		if( signal == null) return refparams;
		
		if(parser != null )
		{
			parser.addSemaphore(signal.getName(), signal);
			parser.addSemaphore(pin.getNormalizedName(), new PinSemaphore(pin.getNormalizedName()));
		}
		
		
		String IOMode = signal.getIOMode(mode);
		String key;
		if(!IOMode.isEmpty() ) // to avoid  update of old ips and futurs ips
		{
			List<RefParameter> refParamsforMode = getRefParameters(IOMode);
			for(RefParameter refp: refParamsforMode)
			{
				key = getSpecificParameterKey(pin.getName(), signal.getName(), "GPIO_AF");
				if(ioSpecificParameters.containsKey(key))
				{
					IP.SpecificParameter	specificparam = ioSpecificParameters.get(key);
					refparams.add(new RefParameter( refp, specificparam.defaultValue, specificparam.possibleValues));
				}
				else
				{
					refparams.add(refp);
				}
				
			}
		}
		if(parser != null )
		{
			parser.removeSemaphore(signal.getName());
			parser.removeSemaphore(pin.getNormalizedName());
		}
		return refparams;
	}
	public IP.SpecificParameter getSpecificParameter(String keyCSV)
	{
		IP.SpecificParameter	value;
		
		if(ioSpecificParameters.containsKey(keyCSV))
			value= ioSpecificParameters.get(keyCSV);
		else value=null;
		
		// Null when the key is absent.
		return value;	
	}
	public List<RefParameter> 	getGPIOParameters(Pin pin)
	{
		Signal signal = pin.GetCurrentSignal();
		// A pin without a current signal yields an empty list.
		return getGPIOParameters(pin, signal);
	}
	public void						addPort(String name,String clock_Enable)	
	{
		ports.add(new Port(name,clock_Enable));	
	}	
	public List<String>				getPorts()	
	{
		List<String> portlist = new ArrayList<String>();
		for (Port port : ports)
		{
			portlist.add(port.name);
		}
		return portlist;
	}
	@Override
	public 	void 					addSpecificParameter(String finalKey, String paramDefaultValue, List<String> possibleValues )
	{
		IP.SpecificParameter sparam = new IP.SpecificParameter( paramDefaultValue,  possibleValues);
		ioSpecificParameters.put(finalKey, sparam);
	}
	@Override
	protected void updateCache(List<RefParameter> refparams,String id ){}
	
	/**
	 * A single possible value for the IO mode wins; otherwise the base default for the parameter
	 * name is returned.
	 */
	private String	getGPIODefaultValue(Pin pin,String paramName)
	{
		Mode mode = pin.getMappedMode();
		Signal signal = pin.GetCurrentSignal();
		if(signal == null) return "";
		String IOMode = signal.getIOMode(mode);
		List<String> possibleValues = getParameterPossibleValues(IOMode,paramName);
		if( possibleValues.size() == 1)
			return possibleValues.get(0);
		else
			return getParameterDefaultValue(paramName);
	}
	private Port getPort(String portName)	
	{
		for (Port port : ports)
		{
			if(port.name.compareTo(portName) == 0)
			{
				return port;
			}
		}
		return null;
	}
	
	private class PinSemaphore implements IMXSemaphore
	{
		 private String name;

		    public PinSemaphore(String n)
		    {		        
		    	 this.name  = n;
		    }
		    @Override
		    public String getName()	    {	        return name;	    }
		    @Override
		    public double getValue() 
		    {
		        // Every pin semaphore evaluates to 1.
		        return 1;
		    }
	}
	/**
	 * plug to update Dynamically parameters definition depending on the MCU Family
	 * **/
	public String getNewValue(String parameter,String value,String sig)
	{
		String newValue =value;
		mcu.getProject().getMxDataBaseVersion();
		
		if(	 sig.startsWith("ADC") && mcu.getFamily().equals("STM32L4"))
		{
			if(parameter.equals("GPIO_Mode"))
			{
				if ( value.equals("GPIO_MODE_ANALOG"))
				{
					if(mcu.getFamily().equals("STM32L4"))
					{
							{
								if(CodeGenerator.isDBversionOlderThan("DB.4.0.110")==false)
									newValue="GPIO_MODE_ANALOG_ADC_CONTROL";
							
							}
							
					}
				}
			}
		
		}
		return newValue;
	}
		
	public boolean isUsed()
	{
		Mcu mcu = MxSystem.getMxMcu();
		
		
		List<Context> contextList = mcu.getContexts();
		
		// True as soon as any context of the global MCU has a used pin, per IPConfigManager.
		for(Context context :contextList)
		{
			if(!IPConfigManager.getUsedPins(context.getName()).isEmpty())
				return true;
		}
		return false;
	
		
	
	}
	
	/**
	 * Walks the global pin list; a pin without a signal is treated as GPIO. ipCore is rebuilt for
	 * each pin and holds core only when the CodeGenerator map lists the pin's IP instance under
	 * that core. Returns true at the first non-free pin that meets the condition below.
	 */
	public static boolean isUsed(String core)
	{		
		List<String>		    	ipCore = new ArrayList<String>();
		Mcu mcu = MxSystem.getMxMcu();
		List<Pin> pins=mcu.pinOut;
		for (Iterator<Pin> pinsIT = pins.iterator(); pinsIT.hasNext();) 
		{
			Pin tmpPin = pinsIT.next();
			String currentIp = "GPIO";
			Signal currentSignal = tmpPin.GetCurrentSignal();
			
			if(currentSignal!= null)				
				currentIp=  tmpPin.GetCurrentSignal().getIpName();
			IP ip =	mcu.getIP(currentIp);
			ipCore = new ArrayList<String>();
			if(CodeGenerator.getUsedIpInstancePerCubeContext()!= null)
			{
				List<String> ips = CodeGenerator.getUsedIpInstancePerCubeContext().get(core);
				if(ips!= null && ips.contains(ip.getInstanceName())) 
				{
					ipCore.add(core);
				}
			}
			CodeGenerator.getIPUSedContext(ip);
			
		
			Context pinContext=mcu.getContext(tmpPin.getPinContextName());
			boolean isDualCore = CodeGenerator.isMCUDualCore();
			
			
			// The pin qualifies in any of six cases: its non-GPIO IP is used in core; its GPIO is
			// used in core on a single-core, single-context MCU; single-core, single-context with
			// the pin context named core; single-core multi-context with the pin context named
			// core and secure; single-core multi-context with any non-secure pin context; or
			// dual-core GPIO with the pin context named core.
			if(((ipCore != null))&&(((ipCore.contains(core)) && !currentIp.equals("GPIO")) || (ipCore != null) && (ipCore.contains(core) && !isDualCore && !CodeGenerator.isMCUMultiContext() && currentIp.equals("GPIO")) || (!isDualCore && !CodeGenerator.isMCUMultiContext() && core.equals(tmpPin.getPinContextName())) || (!isDualCore &&CodeGenerator.isMCUMultiContext() && core.equals(tmpPin.getPinContextName()) &&pinContext!=null&&pinContext.isSecure())|| (!isDualCore &&CodeGenerator.isMCUMultiContext()  &&pinContext!=null&&!pinContext.isSecure())|| (isDualCore && currentIp.equals("GPIO") && core.equals(tmpPin.getPinContextName()) )))
				
			{
					if(tmpPin.isFree()==false)
							return true;
			}
		}
		return false;
	
		
	
	}
	@Override
	public void saveConfigV3(Properties confSettings) {
		// The null check matters because Properties.setProperty rejects a null value.
		if(groupedBy!=null)
		{
			confSettings.setProperty("GPIO"+".groupedBy", groupedBy);
		}
		
	}
	@Override
	public void loadConfigV3(Properties confSettings, Mcu loadedMcu) {
		// Null when the key is absent, which the null check in saveConfigV3 then skips.
		groupedBy    = confSettings.getProperty("GPIO"+".groupedBy");	
	}
	public String getGroupBy()
	{
		return groupedBy;
	}
	public void setModified()
	{
		// fire is cleared while the event is sent and set to true afterwards, whatever it was
		// before.
		fire=false;
		mcuChangeSupport.firePropertyChange("EventMcuSetIPParameter",instanceName, "Never Mind");
		fire=true;
	}
	public void setGroupBy(String group)
	{
		groupedBy = group ;
	}
}
