/*
 * Models the clock-tree (RCC) peripheral. It answers which bus or source clock feeds an IP, and
 * what frequency and maximum that clock has, by scanning the reference parameters inherited from
 * Peripheral. A frequency parameter is one whose name ends in Freq_Value, and a parameter belongs
 * to an IP when its comma-separated owner list names that IP, ignoring case; most queries are
 * built on these two filters. The service also saves and reloads its parameter values and three
 * element lists through a Properties object, writing numeric values as plain decimal text. Flags
 * track refresh state and code-generation readiness, and the first call to
 * getAllRequiredRefParameters registers in-use RCC modes that have no pinout mode.
 */
package com.st.microxplorer.mcu;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * 
 * This class allow to handle the RCC service.
 * 
 * 
 */
public class RCCService extends Peripheral {
  static final Logger log = Logger.getLogger(RCCService.class.getName());	
	/**
	 * RCC bus AHB
	 */
  public static final String AHB_BUS = "AHB";
	
	/**
	 * RCC bus APB1
	 */
  public static final String APB1_BUS = "APB1";
	
	/**
	 * RCC bus APB2
	 */
  public static final String APB2_BUS = "APB2";

	/**
	 * Ref RCC parameters frequencies suffix
	 */
  private static final String FreqValue = "Freq_Value";

  /**
   * Matched with contains, not as a suffix, so any parameter name or comment holding "Source"
   * anywhere counts as a clock-source selector.
   */
  private static final String SourceIndex = "Source";

  private static final String AHBPrescaler = "AHBCLKDivider";

  /**
   * Cleared by the first getAllRequiredRefParameters call, so non-pinout modes are added to
   * listOfNonPinoutModes only once per instance.
   */
  private boolean firstAccess = true;

  /**
   * Starts true and is changed only through setRCCState; isClockReadyForCodeGeneration just
   * reports it.
   */
  private boolean clockReadyForCodeGeneration = true;
  
	/**
	 * refresh flag 
	 */
  private boolean refreshOngoing = false;

  /**
   * These three lists are filled by loadConfigV3 from comma-separated properties and written back
   * by saveConfigV3. A non-empty secureElement list alone makes isRCCSecure return true.
   */
  public List<String> lockedElement   = new ArrayList<String>();
  public List<String> secureElement   	= new ArrayList<String>();
  public List<String> secureLockedElement = new ArrayList<String>();
  
	/**
	 * @param serviceName
	 *          Name of the peripheral.
	 * @param instance
	 *          Instance name of the peripheral.
	 * @param version
	 *          Version of the peripheral.
	 */
  public RCCService(String serviceName, String instance, String version) {
    super(serviceName, instance, version);
  }

  /**
	 * Logs every configured RCC parameter with its value
	 */

  public void printAllParamsConfigured()
  {
    // Only parameters reported as configured are logged, at info level, each with its current
    // value.
    List<RefParameter> refps = getAllRefParameters();
    log.info("Updated RCC parameters list");
    for (Iterator<RefParameter> iter = refps.iterator(); iter.hasNext();) {
    RefParameter refp = iter.next();
    if(this.isParameterConfigured(refp.getName()))
      log.info("Parameter " + refp.getName() + ": " + getParameterValue(refp));
    }
  }

	/**
	 * Indicates if clock refresh is running
	 */
	public boolean clockRefreshOngoing() {
    return this.refreshOngoing;
  }

	/**
	 * Set rcc refresh flag
	 */
	public void setRefreshOngoing(boolean refreshOngoing) {
    this.refreshOngoing = refreshOngoing;
  }

	/**
	 * Get clock names for a given IP
	 * 
	 * @param IPName
	 *          Name of the IP.
	 * @return clock names
	 */
  public List<String> getClockNames(String IPName) {

    // Holds the names of the IP's frequency parameters, in reference-parameter order; bus names
    // are derived from their prefixes below.
    List<String> iPRefParametersFreqValue = getClockIpRefParams(IPName);
    List<String> clockNamesList = new ArrayList<String>();

    if (iPRefParametersFreqValue != null) {

      for (Iterator<String> it = iPRefParametersFreqValue.iterator(); it.hasNext();) {
        String IPRefParameterFreqValueName = it.next();
        RefParameter IPRefParameterFreqValue = getParameter(IPRefParameterFreqValueName);
        
        // APB1 is tested before APB2 and AHB first. A frequency parameter whose name has none of
        // the three prefixes adds nothing here, so its clock can only come from the Source checks
        // that follow.
        if (IPRefParameterFreqValue.getName().startsWith(AHB_BUS))
          clockNamesList.add(AHB_BUS);
        else if (IPRefParameterFreqValue.getName().startsWith(APB1_BUS))
          clockNamesList.add(APB1_BUS);
        else  if (IPRefParameterFreqValue.getName().startsWith(APB2_BUS))
          clockNamesList.add(APB2_BUS);
      }

      // Source parameters owned by the IP give the clock names
      List<RefParameter> refParamsForIP = getRefParamsByIpOwner(IPName);
      // Source values are appended after any bus names, so the list can hold both. Duplicates are
      // kept.
      for (Iterator<RefParameter> it = refParamsForIP.iterator(); it.hasNext();) {
        RefParameter refParameter = it.next();

        if(refParameter.getName().contains(SourceIndex))
          clockNamesList.add(getParameterValue(refParameter));
      }

      // Otherwise fall back on parameters whose comment mentions a source
      if(clockNamesList.isEmpty()) {
        // This comment-based pass runs only when neither bus prefixes nor Source-named parameters
        // produced a name.
        for (Iterator<RefParameter> it = refParamsForIP.iterator(); it.hasNext();) {
          RefParameter refParameter = it.next();
          
          if(refParameter.getComment().contains(SourceIndex)) {
            clockNamesList.add(getParameterValue(refParameter));
          }
        }    
      }
    }
    
    return clockNamesList;
  }

	/**
	 * Get clock all IPrefparameters (frequencies values) for a given IP
	 * 
	 * @param IPName
	 *          Name of the IP.
	 * @return list of clock values names
	 */
  private List<String> getClockIpRefParams(String IPName) {

    // Candidates are limited to names ending in Freq_Value with exact case, unlike
    // isFrequencyRefParam, which also accepts Freq_VALUE.
    List<String> frequencyParams = getFrequencyRefParams();

    List<String> frequencyParamsForIp = new ArrayList<String>();

    for (Iterator<String> iter = frequencyParams.iterator(); iter.hasNext();) {
      String refParamName = iter.next();

      RefParameter refp = getParameter(refParamName);

      if (refp.getIpOwner() != null) {
        // Owner entries are not trimmed, so "I2C1,I2C2" matches "i2c2" but "I2C1, I2C2" does not.
        // An owner list that repeats the IP adds the same name twice.
        String[] ipList = refp.getIpOwner().split(",");

        for (int i = 0; i < ipList.length; i++) {
          if (IPName.equalsIgnoreCase(ipList[i])) {
            frequencyParamsForIp.add(refParamName);
          }
        }
      }
    }

    return frequencyParamsForIp;
  }

	/**
	 * return list of frequency parameters
	 * 
	 * 
	 * @return list of clock refparameters
	 */
  private List<String> getFrequencyRefParams() {

    List<String> frequencyRefParams = new ArrayList<String>();

    List<RefParameter> refps = getAllRefParameters();

    for (Iterator<RefParameter> iter = refps.iterator(); iter.hasNext();) {
      RefParameter refp = iter.next();

      if (refp.getName().endsWith(FreqValue)) {
        frequencyRefParams.add(refp.getName());
      }
    }

    // Callers always get a fresh list, so changing it does not touch the reference parameters.
    return new ArrayList<String>(frequencyRefParams);
  }

	/**
	 * Get clock all IPrefparameters for a given IP
	 * 
	 * @param IPName
	 *          Name of the IP.
	 * @return list of refparameters owned by the IP
	 */
  public List<RefParameter> getRefParamsByIpOwner(String IPName) {

    List<RefParameter> ipRefParams = new ArrayList<RefParameter>();

    List<RefParameter> refps = getAllRefParameters();

    for (Iterator<RefParameter> iter = refps.iterator(); iter.hasNext();) {
      RefParameter refp = iter.next();

      if (refp.getIpOwner() != null) {
        // Same owner matching as getClockIpRefParams, but it returns every owned parameter,
        // frequency or not.
        String[] ipList = refp.getIpOwner().split(",");

        for (int i = 0; i < ipList.length; i++) {
          if (IPName.equalsIgnoreCase(ipList[i])) {
            ipRefParams.add(refp);
          }
        }
      }
    }
    return ipRefParams;
  }

	/**
	 * return all clock reference parameters for a given IP
	 * 
	 * @param IPName
	 *          Name of the IP.
	 * @return clock refparameters with their frequencies
	 */

  public HashMap<RefParameter, Double> getClockFrequencies(String IPName) {

    List<String> clockFrequencyRefParams = getClockIpRefParams(IPName);
    HashMap<RefParameter, Double> clockFrequencies = new HashMap<RefParameter, Double>();
    
    for (Iterator<String> it = clockFrequencyRefParams.iterator(); it.hasNext();) {
      String clockFrequencyRefParamName = it.next();
      
      RefParameter clockFrequencyRefParam = getParameter(clockFrequencyRefParamName);
      
      if (clockFrequencyRefParam != null) {
        // The stored value must parse as a double, or Double.parseDouble throws
        // NumberFormatException. Keys are RefParameter objects, so a parameter appears once even
        // if listed twice.
        clockFrequencies.put(clockFrequencyRefParam, Double.parseDouble(getParameterValue(clockFrequencyRefParam)));      
      }
    }
    return clockFrequencies;
  }

	/**
	 * return all clock reference parameters max value for a given IP
	 * 
	 * @param IPName
	 *          Name of the IP.
	 * @return clock refparameters with their max values
	 */

  public HashMap<RefParameter, Double> getClockMaxFrequencies(String IPName) {

    List<String> clockFrequencyRefParams = getClockIpRefParams(IPName);
    HashMap<RefParameter, Double> clockMaxFrequencies = new HashMap<RefParameter, Double>();
    
    for (Iterator<String> it = clockFrequencyRefParams.iterator(); it.hasNext();) {
      String clockFrequencyRefParamName = it.next();
      
      RefParameter clockFrequencyRefParam = getParameter(clockFrequencyRefParamName);
      
      if (clockFrequencyRefParam != null) {
        // Pairs each frequency parameter with its declared maximum rather than its current value.
        clockMaxFrequencies.put(clockFrequencyRefParam, clockFrequencyRefParam.getMax());      
      }
    }
    return clockMaxFrequencies;
  }

  /**
   * Returns the IP's owned parameters minus its frequency (Freq_Value suffix) and Source-named
   * ones, keeping list order.
   */
  public List<RefParameter> getRCCRefParametersForIP(String IPName) {
    List<RefParameter> refParamsList = getRefParamsByIpOwner(IPName);
    List<RefParameter> refParamsForIP = new ArrayList<RefParameter>();
    
    for (Iterator<RefParameter> it = refParamsList.iterator(); it.hasNext();) {
      RefParameter refParameter = it.next();
      
      if(!refParameter.getName().endsWith(FreqValue) && !refParameter.getName().contains(SourceIndex))
        refParamsForIP.add(refParameter);
    }
    return refParamsForIP;
  }

  /**
	 * return the first clock frequency for a given IP
	 * 
	 * @param IPName
	 *          Name of the IP.
	 * @return frequency, or -1 if none
	 */

  public double getClockFrequency(String IPName) {

    List<String> refParamList = getClockIpRefParams(IPName);
    // Only the first frequency parameter in reference order is used; -1 means the IP owns none, or
    // its name does not resolve.
    if(refParamList.size() > 0) {
      String clockFrequencyRefParamName = refParamList.get(0);
      
      RefParameter clockFrequencyRefParam = getParameter(clockFrequencyRefParamName);

      if (clockFrequencyRefParam != null) {
        return Double.parseDouble(getParameterValue(clockFrequencyRefParam));
      }
    }
    return -1;
  }
  
  /**
   * return bus frequency
   * 
   * @param BusName
   *          Name of the bus.
   * @return frequency, or -1 if none
   */
 public double getBusFrequency(String BusName) {

   // Bus names are matched ignoring case against the bus name plus the suffix; "apb1" finds a
   // parameter named APB1Freq_Value. The first match wins.
   List<String> refParamList = getFrequencyRefParams();
   if(refParamList.size() > 0) {
     for (Iterator<String> it = refParamList.iterator(); it.hasNext();) {
       String refParameterName = it.next();
       
       if (refParameterName.equalsIgnoreCase(BusName + FreqValue)) {
         RefParameter busFrequencyRefParam = getParameter(refParameterName);
         if (busFrequencyRefParam != null) {
           return Double.parseDouble(getParameterValue(busFrequencyRefParam));      
         }
       }
     }
   }
   return -1;
 }

  
  /**
	 * return the first clock max frequency for a given IP
	 * 
	 * @param IPName
	 *          Name of the IP.
	 * @return max frequency, or -1 if none
	 */

  public double getClockMaxFrequency(String IPName) {

    // Like getClockFrequency but reports the maximum of the first frequency parameter.
    List<String> refParamList = getClockIpRefParams(IPName);
    if(refParamList.size() > 0) {
      String clockFrequencyRefParamName = refParamList.get(0);
      
      RefParameter clockFrequencyRefParam = getParameter(clockFrequencyRefParamName);
      
      if (clockFrequencyRefParam != null) {
        return clockFrequencyRefParam.getMax();      
      }
    }
    return -1;
  }

	/**
	 * return the clock name for a given IP
	 * 
	 * @param IPName
	 *          Name of the IP.
	 * @return clock name, or an empty string if none
	 */

	public String getClockName(String IPName) {

    // Follows getClockNames but returns the first answer only. The Source checks run only when the
    // IP has a frequency parameter whose name has no bus prefix.
    List<String> refParamList = getClockIpRefParams(IPName);
    if(refParamList.size() > 0) {
      String IPRefParameterFreqValueName = refParamList.get(0);
      RefParameter IPRefParameterFreqValue = getParameter(IPRefParameterFreqValueName);
      if (IPRefParameterFreqValue != null) {
        if (IPRefParameterFreqValue.getName().startsWith(AHB_BUS))
          return AHB_BUS;
        else if (IPRefParameterFreqValue.getName().startsWith(APB1_BUS))
          return APB1_BUS;
        else  if (IPRefParameterFreqValue.getName().startsWith(APB2_BUS))
          return APB2_BUS;
        
        List<RefParameter> refParamsForIP = getRefParamsByIpOwner(IPName);
        
        for (Iterator<RefParameter> it = refParamsForIP.iterator(); it.hasNext();) {
          RefParameter refParameter = it.next();
  
          if(refParameter.getName().contains(SourceIndex))
            return getParameterValue(refParameter);
        }
  
        
        // Reached only when no owned parameter name contains "Source"; a comment containing it is
        // then accepted instead.
        for (Iterator<RefParameter> it = refParamsForIP.iterator(); it.hasNext();) {
          RefParameter refParameter = it.next();
          if(refParameter.getComment().contains(SourceIndex))
            return getParameterValue(refParameter);
        }    
      }
    }
    return "";
  }


  @Override
  public List<RefParameter> getAllRequiredRefParameters() {

    // Ref modes come from the RCC description; pinout modes are those already created from pin
    // assignments.
    List<RefMode> rccModes = getAllRefModes();
    List<Mode> pinoutMode = getModes();
    List<String> pinoutModeList = new ArrayList<String>();

    //Adding non pinout clock mode
    for (Mode m : pinoutMode)
      pinoutModeList.add(m.getInternalName());
    // A ref mode in use that has no pinout mode with the same internal name gets a Mode with no
    // extra data, so it is counted along with the pinout modes.
    if (firstAccess) {
      for (RefMode refmode : rccModes)
        if (refmode.isInUse() && !pinoutModeList.contains(refmode.getName()))
          listOfNonPinoutModes.add(new Mode(this, refmode.getName(), null));
      firstAccess = false;
    }

    // The extra modes are registered before this call, so the inherited computation already sees
    // them.
    List<RefParameter> result = super.getAllRequiredRefParameters();

    return result;
  }

  /**
   * @param paramEnableName Name of the penable or modeenable param
   * @return true if one of the owning IPs or modes exists, or if there is no owner
   */
  public boolean isParamAvailable(String paramEnableName)
  {
    // An unknown parameter, or one with no owner, is treated as available and reaches the final
    // return true.
    RefParameter refParameter = getRefParameter(paramEnableName);
    if(refParameter != null) {
      String ipOrMode = refParameter.getIpOwner();
      
      if(ipOrMode != null) {
      String[] ipOrModeList = ipOrMode.split(",");
      
      // Each owner entry is tried first as an IP of the MCU, then as a mode of this service; any
      // hit makes it available. If none hits, the result is false.
      for(int i = 0; i < ipOrModeList.length ; i++) {
        IP ip = mcu.getIP(ipOrModeList[i]);
        if(ip != null)
          return true;
        Mode mode = getMode(ipOrModeList[i]);
        if(mode != null)
          return true;
      }
      return false;
      }
    }
      return true;
    }

  public boolean isClockReadyForCodeGeneration()
  {
    return this.clockReadyForCodeGeneration;
  }

  public void setRCCState(boolean state)
  {
    this.clockReadyForCodeGeneration = state;
  }

    /**
     * setInit and refreshing both forward the flag to the MCU's refreshingMcu.
     */
    public void setInit(boolean state)
	{
        mcu.refreshingMcu(state);
	}

 
    public void refreshing(boolean r)
    {
        mcu.refreshingMcu(r);
    }

    /**
     * Turns numeric text into plain decimal text and returns other text unchanged. Double.toString
     * gives plain notation ending in ".0" only for whole values below 1e7 in magnitude, so the int
     * cast cannot overflow. Examples: "1000" gives "1000.0" and then "1000"; "48000000" gives
     * "4.8E7", and BigDecimal turns that into "48000000"; "1.5" stays "1.5".
     */
    public String getFormatParameterValue(String value)
    {

      if(isNumeric(value)) {
        Double doubleValue = Double.parseDouble(value);

          if(Double.toString(doubleValue).endsWith(".0")) {
             int intText = (int)(doubleValue.doubleValue());
             return  BigDecimal.valueOf(intText).toPlainString();
          }
          return BigDecimal.valueOf(doubleValue).toPlainString();
      }
      return value;
    }
  /**
   * Numeric means anything Double.parseDouble accepts, which includes exponent forms such as
   * "4.8E7".
   */
  private boolean isNumeric(String str)
  {
    try {
      Double.parseDouble(str);
    }
    catch (NumberFormatException nfe) {
      return false;
    }
    return true;
  }

  @Override
  protected void updateListOfCurrentParamValue()
  {
    // Routed through getAllRequiredRefParameters so the first-access mode registration also
    // happens on this path.
    getAllRequiredRefParameters();
  }
  

  public boolean isFrequencyRefParam(String paramName)
  {
    // Accepts both suffix spellings; any other case variant returns false.
    if(!paramName.endsWith(FreqValue) && !paramName.endsWith("Freq_VALUE"))
      return false;
    else
      return true;
  }


  public void setSpecialparam() {

      // The FamilyName value is chosen only by the MCU name prefix and is set on the MCU's RCC
      // service.
      IP rcc = this.mcu.getRCCService();
       if (this.mcu.getName().startsWith("STM32F401")) {
                  rcc.setParameterValue("FamilyName", "TM");
              }
       else
       {
           rcc.setParameterValue("FamilyName", "M");
       }
   }

  public void setMCOParam() {
    Pin currentPin;

    List<Signal> Signals =  this.mcu.listOfSignal;
    String GPIOspeedValue;

    Iterator<Signal> SignalsIT = Signals.iterator();

    // Every mapped signal is checked, so when a pin is mapped more than once the last one seen
    // sets the default.
    while (SignalsIT.hasNext()) {

      Signal currentSignal = SignalsIT.next();
      currentPin = currentSignal.getMappedPin();

        if (currentSignal.isMapped()) {
            // Tested first with contains, so any name holding "RCC_MCO_2" sets GPIOSpeed2; only
            // the exact names RCC_MCO and RCC_MCO_1 set GPIOSpeed.
            if (currentSignal.getName().contains("RCC_MCO_2")) {
                // The pin's GPIO speed becomes the parameter's default value; its current value is
                // not set here.
                GPIOspeedValue = currentPin.getGPIOParameterValue("GPIO_Speed");
                RefParameter MCOGPIOspeedRefParam = this.getRefParameter("GPIOSpeed2");
                if(MCOGPIOspeedRefParam!=null)
                    MCOGPIOspeedRefParam.setDefaultValue(GPIOspeedValue);
            }

            else if (currentSignal.getName().equals("RCC_MCO") | currentSignal.getName().equals("RCC_MCO_1")) {
                GPIOspeedValue = currentPin.getGPIOParameterValue("GPIO_Speed");
                RefParameter MCOGPIOspeedRefParam = this.getRefParameter("GPIOSpeed");
                if(MCOGPIOspeedRefParam!=null)
                    MCOGPIOspeedRefParam.setDefaultValue(GPIOspeedValue);
             }
        }
    }
  }

  @Override
  public void saveConfigV3(Properties confSettings) {
    // Both resets run before any value is read, so values written below come after them.
    super.resetForcedValue();
    this.clearRefParameterCache();

    String parametersString = "";
    ArrayList<String> parametersList = new ArrayList<String>();
    
    String listLockedElement = "";
    String listsecureElement = "";
    String listsecureLockedElement = "";
       
    RCCService rcc = mcu.getRCCService();
    
    String ipName = name;
    if(!name.equals("GPIO")) {
      ipName = instanceName;
    }

      // For the RCC service each value goes through getFormatParameterValue before writing, so
      // "4.8E7" is stored as "48000000". Other services write the raw value.
      for (String param : currentParameterValues.keySet()) {
          parametersList.add(param);
          if (name.equals("RCC")) {
              String currentValue = currentParameterValues.get(param);
              String formattedCurrentValue = rcc.getFormatParameterValue(currentValue);
              
              RefParameter ref = this.getRefParameter("FLatency");
              // When FLatency is not a list parameter, every parameter whose name starts with
              // FLatency is saved with FLatency's default value, and the in-memory value is
              // replaced with it so memory and file match.
              if(param.startsWith("FLatency") && !ref.getType().equals("list"))
              {
            	 String value = ref.getDefaultValue();
                 
                 confSettings.setProperty(ipName + "." + param,value);
                 currentParameterValues.put(param, value);
              }
              else
                confSettings.setProperty(ipName + "." + param, formattedCurrentValue);
          } 
          else {
              confSettings.setProperty(ipName + "." + param, currentParameterValues.get(param));

          }
      }
      
      // Each element list is joined with commas in list order and written only when not empty, so
      // an empty list leaves no key.
      if(!this.lockedElement.isEmpty())
      {
        int cpt = 0;
        
        for(String curentElement : this.lockedElement)
        {
          if(cpt>0)
            listLockedElement += ("," + curentElement);
          else
            listLockedElement = curentElement;
          cpt++;
        }
        confSettings.setProperty(ipName + ".LockedElements", listLockedElement);
      }
      
      if(!this.secureElement.isEmpty())
      {
        int cpt = 0;
        
        for(String curentElement : this.secureElement)
        {
          if(cpt>0)
          {
            listsecureElement += ("," + curentElement);
          }
          else
          {
            listsecureElement = curentElement;
          }
          cpt++;
        }
        confSettings.setProperty(ipName + ".SecureElements", listsecureElement);
      }
      
      if(!this.secureLockedElement.isEmpty())
      {
        int cpt = 0;
        
        for(String curentElement : this.secureLockedElement)
        {
          if(cpt>0)
            listsecureLockedElement += ("," + curentElement);
          else
            listsecureLockedElement = curentElement;
          cpt++;
        }
        confSettings.setProperty(ipName + ".SecureLockedElements", listsecureLockedElement);
      }
        
        

      // Parameter names are sorted before joining so IPParameters lists them in a stable order
      // whatever the map's iteration order.
      Collections.sort(parametersList);
      for (String param : parametersList) {
          if (parametersString.isEmpty())
              parametersString = param;
          else
              parametersString += "," + param;
      }
      if (!parametersString.isEmpty())
          confSettings.setProperty(ipName + ".IPParameters", parametersString);


    String listOfParametersWithNoCheck = "";
    int numberOfParametersWithNoCheck = 0;
    // The count tells whether a comma is needed and whether the key is written at all.
    for(String paramState : ipParametersWithoutCheck) {
      if(numberOfParametersWithNoCheck > 0)
        listOfParametersWithNoCheck += ("," + paramState);
      else
        listOfParametersWithNoCheck = paramState;
      numberOfParametersWithNoCheck++;
    }
    
    if(numberOfParametersWithNoCheck > 0) {
      confSettings.setProperty(ipName + ".IPParametersWithoutCheck", listOfParametersWithNoCheck);
    }
  }

  @Override
  public void loadConfigV3(Properties confSettings, Mcu loadedMcu)
  {
    // The inherited load runs first; the element lists are then added to, not cleared, and read
    // from fixed "RCC." keys whatever the instance name.
    super.loadConfigV3(confSettings, loadedMcu);
    
    String lockedElements = confSettings.getProperty("RCC.LockedElements");
    
    if(lockedElements!=null)
    {
      String[] elems = lockedElements.split(",");
      for (int i=0; i< elems.length; i++) {
        // Entries are trimmed, so "A, B" loads as "A" and "B".
        this.lockedElement.add(elems[i].trim());
      }
    }
    String secureElements = confSettings.getProperty("RCC.SecureElements");
    
    if(secureElements!=null)
    {
      String[] elems = secureElements.split(",");
      for (int i=0; i< elems.length; i++) {
        this.secureElement.add(elems[i].trim());
      }
    }
    
    secureElements = confSettings.getProperty("RCC.SecureLockedElements");
    if(secureElements!=null)
    {
      String[] elems = secureElements.split(",");
      for (int i=0; i< elems.length; i++) {
        this.secureLockedElement.add(elems[i].trim());
      }
    }
    //Hack implemented to allow L4 PREFETCH_ENABLE to be set to 1
    boolean prefetch = true;
    
    String MxVersion = loadedMcu.getProject().getMxVersionLoaded();
    
    // A missing version is read as 4.8.0, so such files count as older than 4.11.
    if(MxVersion.isEmpty())
    {
	MxVersion="4.8.0";
    }
    
    String[] elems = MxVersion.split("\\.");
    
    // Only the major and minor parts are used; "4.8.0" gives major 4 and minor 8, which meets the
    // below-11 test.
    int MxVersionInt = Integer.parseInt(elems[1]);
    
    if(loadedMcu.getFamily().equals("STM32L4") && Integer.parseInt(elems[0])==4 && MxVersionInt<11)
    {
        RefParameter ref = this.getParameter("PREFETCH_ENABLE",null);

        String ipParameters = confSettings.getProperty("RCC.IPParameters","");
        StringTokenizer periphsListTok = new StringTokenizer(ipParameters, ",");
    
        // When IPParameters is empty nothing is changed. Otherwise PREFETCH_ENABLE is set to "1"
        // only if it is absent from that saved list.
        if(!ipParameters.isEmpty()) {
            while(periphsListTok.hasMoreTokens()) {
                String token = periphsListTok.nextToken();
                String param = token;
                String id = null;
                if(token.equals("PREFETCH_ENABLE"))
                {
                  prefetch = false;
                }
            }
            if(prefetch)
                this.setParameterValue(ref, "1",null);
        }
    }

  }

  public double getAdcFrequency(String synch, String IPName) {
	  
    // Matches the first frequency parameter of the IP whose name starts with the given prefix plus
    // "ADC"; with synch "X" it looks for names starting "XADC". -1 if none.
    String str = synch+"ADC";
    List<String> refParamList = getClockIpRefParams(IPName);
    if(refParamList.size() > 0) {
      for(int i = 0; i<refParamList.size(); i++) {
      String clockFrequencyRefParamName = refParamList.get(i);
      RefParameter clockFrequencyRefParam = getParameter(clockFrequencyRefParamName);
      if (clockFrequencyRefParam != null ) {
    	  if(refParamList.get(i).startsWith(str)) {
    		  	return Double.parseDouble(getParameterValue(clockFrequencyRefParam));  
    	  }
      }
    }
    }
    return -1;
  }

  public boolean ckeckParameterIsLoaded(String parameterName)
  {
    // Scans the keys for an exact, case-sensitive match, so the result equals a containsKey check.
    for (String param : currentParameterValues.keySet()) {
      if(param.equals(parameterName))
       return true;
    }
    return false;
  }



  public void removeParameterCurrentValue(String parameterName)
  {
     if(currentParameterValues.containsKey(parameterName))
        currentParameterValues.remove(parameterName);
  }

  /**
   * fire is false only while the event is dispatched, then set back to true; the event carries the
   * instance name as old value.
   */
  public void setModified() {
    this.fire = false;
    this.mcuChangeSupport.firePropertyChange("EventMcuSetIPParameter", this.instanceName, "Never Mind");
    this.fire = true;
  }

   public boolean isTZEnable() {
     return this.mcu.getTrustZoneEnable();
   }

    public boolean isRCCSecure() {
        // CRS secure with any CRS source activated (GPIO, LSE or USB)
        if (this.parser.checkCondition("CRS_SECURE") && this.parser.checkCondition("CRSActivatedSourceGPIO")
            | this.parser.checkCondition("CRSActivatedSourceLSE") | this.parser.checkCondition("CRSActivatedSourceUSB")) {
          return true;
        }
        else
    		if(!secureElement.isEmpty())
        {
           return true;
        }
        return false;
    }
 }
