package com.st.microxplorer.codegenerator;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class CodeGenerator {
  
  public static List<IP> getIPInstances(String ipName) {
    Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
  
    //Now add all used peripherals
    List<IP> ips = new ArrayList<>();
    // cpucore text maps to an IP name, e.g. "ARM Cortex-M4" becomes "CORTEX_M4".
    String cortx = cpucore.replace("ARM Cortex-", "CORTEX_");
    // A name the MCU knows directly yields that one IP, except USB names, which go through the
    // instance scan so FS and HS can be grouped.
    if ((mcu.getIP(ipName) != null) && (!ipName.matches("USB.*"))) {
      ips.add(mcu.getIP(ipName));
      return ips;
    }
    List<String> instanceName = new ArrayList<>();
    
    if (mcu.getFamily().equals("STM32F1") && ipName.equals("SYS")) {
      ips.add(mcu.getIP("SYS"));
      return ips;
    }
    if (ipName.equals(cortx)) {
      ips.add(mcu.getIP(cortx));
      return ips;
    }
    Iterator<IP> periphIT = mcu.getInUseIPs().iterator();
    boolean separateUSB = false;
  
    // USB instances are merged into one list only when the middleware uses a USB IP, getHandle
    // mode is off, and FS and HS share the same HAL mode.
    if (ipName.matches("USB.*")
        && (!bUseGetHandle) && (
        getListOfIpsUsedByMW().contains("USB_OTG_HS") || 
            getListOfIpsUsedByMW().contains("USB_OTG_FS") || 
            getListOfIpsUsedByMW().contains("USB"))) {
      
      String hs_mode = "";
      String fs_mode = "";
      String hs_halMode = "";
      String fs_halMode = "";
      List<String> stringList = null;
      IP fsIp = mcu.getIP("USB_OTG_FS");
      if (fsIp != null) {
        stringList = fsIp.getAllModesNameSet();
        if (stringList.size() > 0) {
          fs_mode = stringList.get(0);
        }
        fs_halMode = fsIp.getHalMode(fs_mode);
      }
      IP hsIp = mcu.getIP("USB_OTG_HS");
  
      if (hsIp != null) {
        stringList = hsIp.getAllModesNameSet();
        if (stringList.size() > 0) {
          hs_mode = stringList.get((0));
        }
        hs_halMode = hsIp.getHalMode(hs_mode);
      }
      
      // A plain USB IP overwrites the FS values, so it is compared against HS as the full-speed
      // side.
      IP Ip = mcu.getIP("USB");
  
      if (Ip != null) {
        stringList = Ip.getAllModesNameSet();
        if (stringList.size() > 0) {
          fs_mode = stringList.get(0);
        }
        fs_halMode = Ip.getHalMode(fs_mode);
      }
      
      //two different IP Instances: check the hal Mode to know if the codeInput are different or not
      if (!(hs_halMode.equals(fs_halMode))
          || hs_halMode.equals("") || fs_halMode.equals("")) {
        separateUSB = true;
      }
    }
    
    // Only TIM names are reduced before matching, e.g. "TIM1" becomes "TIM", so every timer
    // instance matches. Other names are compared as given against the reduced instance names.
    if (ipName.contains("TIM")) {
      ipName = cleanIPName(ipName);
    }
    while (periphIT.hasNext()) {
      IP tmpPeriph = periphIT.next();
      String periphIpName = cleanIPName(tmpPeriph.getName());
      
      // Match rules: same cleaned name, any USART/UART/LPUART pair (the L*P*US*ART pattern matches
      // each), or any USB_OTG instance unless separateUSB. Only the first IP per instance name is
      // taken, but the plain USB clause is outside that instance-name check.
      if (((!instanceName.contains(tmpPeriph.getInstanceName()))
          && ((periphIpName.equals(ipName))
          || (ipName.matches("L*P*US*ART") && periphIpName.matches("L*P*US*ART"))
          || (ipName.matches("USB_OTG.*") && (periphIpName.matches("USB_OTG.*"))
          && (!separateUSB)))) || (ipName.matches("USB") && (periphIpName.matches("USB"))
                            && (!separateUSB))) {
        if (ips == null) {
          ips = new ArrayList<>();
        }
        
        ips.add(tmpPeriph);
        instanceName.add(tmpPeriph.getInstanceName());
      } else if (getHalModes(tmpPeriph).contains(ipName)) {
        ips.add(tmpPeriph);
        instanceName.add(tmpPeriph.getInstanceName());
      }
    }

    // Remove ips that have to be used by BSP drivers
    List<IP> tmp = new ArrayList<>();
    for (IP ip : ips) {
      tmp.add(ip);
    }

    // Instances claimed by a BSP bus IO or common driver are dropped by instance name.
    List<String> ipUSedWithBusIoDriver =getListOfIpsUsedByBspBusIODriver();
    ipUSedWithBusIoDriver.addAll(getListOfIpsUsedByBspCommonDriver());
    for (IP ip : tmp) {
      if (ipUSedWithBusIoDriver.contains(ip.getInstanceName()))
        ips.remove(ip);
    }
    return ips;
  }
  
  /**
   * Return the list of HAL modes of one IP.
   *
   * @param ip the IP whose modes are read
   */
  private static List<String> getHalModes(IP ip) {
    List<String> result = new ArrayList<>();
    List<String> modes = ip.getAllModesNameSet();
    for (String mode : modes) {
      result.add(ip.getHalMode(mode));
    }
    return result;
  }
  
  /**
   * Extract the used HalMode for one periph.
   *
   * @param ip the peripheral
   */
  public static String getUsedHalModes(IP ip) {
    List<String> result = new ArrayList<>();
    List<Mode> modes = ip.getModesSet();
    for (Mode mode : modes) {
      String halmode = ip.getHalMode(mode.getName());
      if ((halmode != null) && (!halmode.isEmpty())) {
        return halmode;
      }
    }
    return ("");
  }
  
  /**
   * Remove 'digits' at the end of a periph
   * for instance USART1 becomes USART.
   *
   * @param ipName the peripheral name
   */
  private static String cleanIPName(String ipName) {
    if (ipName.matches(".*\\d++")) { // remove numbers at the end of the IP if any
      while (ipName.matches(".*\\d++")) {
        ipName = ipName.substring(0, ipName.length() - 1);
      }
      String[] strtab = ipName.split("_"); // keep the part before the first underscore
      if (strtab.length != 0) {
        ipName = strtab[0];
      }
      while (ipName.matches(".*\\d++")) {
        ipName = ipName.substring(0, ipName.length() - 1);
      }
    }
    return ipName;
  }
  
  private static String status = "DONE";
  private static String resultMessage;
  
  private static List<String> pppUsedModules = new ArrayList<>();
  
  
  
  public static void setStatus(String _status, String msg) {
    status = _status;
    resultMessage = msg;
  }
  
  public static String getStatus() {
    return status;
  }
  
  public static String getResultMessage() {
    return resultMessage;
  }
  
  public static void setResultMessage(String resultMessage) {
    CodeGenerator.resultMessage = resultMessage;
  }
  
  public static void setPppUsedModules(List<String> pppUsedModules) {
    // The given list is kept as is, not copied, so later additions go into the caller's list.
    CodeGenerator.pppUsedModules = pppUsedModules;
  }
  
  public static void addPppUsedModules(String pppUsedModule) {
    // Duplicates are skipped, so each module appears once.
    if (!pppUsedModules.contains(pppUsedModule)) {
      
      CodeGenerator.pppUsedModules.add(pppUsedModule);
    }
  }
  
  public static void addPppUsedModulesList(List<String> pppUsedModule) {
    for (String pppmode : pppUsedModule) {
      if (!pppUsedModules.contains(pppmode)) {
       
        CodeGenerator.pppUsedModules.add(pppmode);
      }
    }
  }
  
  static FileFilter filterSearchSpecificFiles = new FileFilter() {
    @Override
    public boolean accept(File clFile) {
      return ((!clFile.isDirectory()) && clFile.getName().endsWith(specificExtension));
    }
  };
  
  /**
   * Returns the last l characters, e.g. stringEnd("USART1", 2) gives "T1". A string shorter than l
   * is returned whole.
   */
  static String stringEnd(String s, int l) {
    if (s.length() < l) {
      return s;
    }
    return s.substring(s.length() - l);
  }
  
  static boolean useFreeRtos(String freeRTOSName) {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    IP freeRtos = mcu.getIP(freeRTOSName);
    if (freeRtos != null) {
      if (mcu.getInUseIPs().contains(freeRtos)) {
        // isFreeRTOSInUse is only ever set to true here, never cleared.
        isFreeRTOSInUse = true;
        return true;
      }
    }
    return result;
  }
  
  static boolean useHSEM() {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    
    IP hsem = mcu.getIP("HSEM");
    
    if (hsem != null) {
      if (mcu.getInUseIPs().contains(hsem)) {
        return true;
      }
    }
    return result;
  }
  
  static boolean useRNG() {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    com.st.microxplorer.mcu.NVICService nvic = mcu.getNVICService();
    
    IP rng = mcu.getIP("RNG");
    
    if ((rng != null) && (nvic != null)) {
      // RNG counts only when the IP is in use and its interrupt is also used.
      if (mcu.getInUseIPs().contains(rng) && nvic.interruptIsUsed(rng.getName())) {
        return true;
      }
    }
    return result;
  }
  
  
  
  static boolean useUSB_HOST_MW() {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    
    IP usb_host = mcu.getIP("USB_HOST");
    if (usb_host != null) {
      if (mcu.getInUseIPs().contains(usb_host)) {
        return true;
      }
    }
    return result;
  }
  
  static boolean useTouchSensing() {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    
    IP touchSensing = mcu.getIP("TOUCHSENSING");
    if (touchSensing != null) {
      if (mcu.getInUseIPs().contains(touchSensing)) {
        return true;
      }
    }
    return result;
  }
  
  static boolean useResMgrUtility() {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    
    List<com.st.microxplorer.mcu.IP> resmgrUtilities = mcu.getIPs("RESMGR_UTILITY");
    // Any one in-use instance among several RESMGR_UTILITY IPs is enough.
    for (IP resmgrUtility : resmgrUtilities) {
      if ((resmgrUtility != null) && (mcu.getInUseIPs()
          .contains(resmgrUtility))) {
        result = true;
        break;
      }
    }
    return result;
  }
  
  static boolean useUsbPD() {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    
    IP usbpd = mcu.getIP("USBPD");
    if (usbpd != null) {
      if (mcu.getInUseIPs().contains(usbpd)) {
        result = true;
      }
    }
    return result;
  }
  
  static boolean useGuiInterface() {
    com.st.microxplorer.mcu.Mcu mcu = com.st.microxplorer.mxsystem.MxSystem.getMxMcu();
    boolean result = false;
    
    IP guiInterfaceUtility = mcu.getIP("GUI_INTERFACE");
    if (guiInterfaceUtility != null) {
      if (mcu.getInUseIPs().contains(guiInterfaceUtility)) {
        result = true;
      }
    }
    return result;
  }
  
  static boolean useOpenAmp() {
    Mcu mcu = MxSystem.getMxMcu();
    boolean result = false;
    IP openAmps = mcu.getIP("OPENAMP");
    if (openAmps != null) {
      if (mcu.getInUseIPs().contains(openAmps)) {
        return true;
      }
    }
    return result;
  }
  
  private static boolean keepUserCode = true;
  private static boolean isFreeRTOSInUse = false;
  
  public static void setKeepUserCode(boolean _keepUserCode) {
    
    keepUserCode = _keepUserCode;
  
  }
  
  public static boolean isKeepUserCode() {
    
    return keepUserCode;
  }
  
  
  public static Map<String, List<CodeInput>> codeInputCache = new HashMap<>();
  
  public static List<CodeInput> getIPCodeInputFromCache(String ip) {
    // Returns null when the IP has no cached entry.
    return codeInputCache.get(ip);
  }
  
  public static String sExternalTemplateFolder = null;
  public static String sExternalDestinationFolder = null;
  
  public static List<String> getListOfUsedThirdParty() {
    List<IP> usedIPs = com.st.microxplorer.mxsystem.MxSystem.getMxMcu().getInUseIPs();
    List<String> result = new ArrayList<>();
    for (IP ip : usedIPs) {
      // Only third-party software with at least one mode is reported.
      if (ip instanceof ThirdPartySw
          && !ip.getAllModesSet().isEmpty()) {
        result.add(ip.getInstanceName());
      }
    }
    return result;
  }
  
  public static String getTpl_Path() {
    
    // sExternalTemplateFolder names a variable: the environment is tried first, then a system
    // property. Returns null if neither is set, and it must be non-null, as System.getenv throws
    // NullPointerException on a null name.
    String sTpl_Path = System.getenv(sExternalTemplateFolder);
    if (sTpl_Path == null) {
      sTpl_Path = System.getProperty(sExternalTemplateFolder);
    }
    return sTpl_Path;
  }
  
  public static String getDest_Path() {
    
    // Same lookup order as getTpl_Path, keyed by sExternalDestinationFolder.
    String sDest_Path = System.getenv(sExternalDestinationFolder);
    if (sDest_Path == null) {
      sDest_Path = System.getProperty(sExternalDestinationFolder);
    }
    
    return sDest_Path;
  }
  
  private static boolean bUseGetHandle = false;
  
  private static LinkedHashMap<String, String> labeldefines = new LinkedHashMap<>();
  
  //API to expose pin label description
  
  
  public static LinkedHashMap<String, String> getLabeldefines() {
    return labeldefines;
  }
  
  public static void setLabeldefines(String core) {
    
    // The map is rebuilt on every call. Insertion order is kept, so defines follow pin order.
    labeldefines = new LinkedHashMap<>();
    NVICService nvic = getNvicService(core);
    List<Pin> pinoutData = IPConfigManager.getOnlyHALUsedPins(core);
    IP gpio = com.st.microxplorer.mxsystem.MxSystem.getMxMcu().getGpioService();
    
    for (Pin pin : pinoutData) {
      
      String label = pin.getPinLabel();
      pin.getMappedSignal();
      if (!label.isEmpty()) {
        
        HALvsLL mappignDefines = null;
        if (!getDriverToBeUsed("GPIO").equals("HAL")) {
          mappignDefines = IPConfigManager.getMappingDefines(gpio);
        }
        
        
        Pattern p = Pattern.compile("[\\[\\)]");// the pattern to search for
        String[] items = p.split(label, 0);
        
        // Labels that start with '[' or ')' give an empty first item and produce no define.
        if (!items[0].isEmpty()) {
          String label_f = items[0];
          
          try {
            // Bracketed and parenthesised parts are dropped and spaces or punctuation become
            // underscores, e.g. "LED Green [PA5]" becomes "LED_Green".
            label_f = label.replaceAll("\\[.*\\]", "")
                .replaceAll("\\(.*\\)", "")
                .trim()
                .replaceAll("\\p{Space}+", "_")
                .replaceAll("\\p{Punct}", "_")
                .replaceAll("\\W", "_");
            
          } catch (Exception e) {
            e.printStackTrace();
          }
          
          boolean exist = false;
          Set<String> keys = labeldefines.keySet();
          // Existing keys are compared with their suffixes stripped, so an earlier "LED_Pin" or
          // "LED_GPIO_Port" marks "LED" as taken.
          for (String k : keys) {
            String formattedKey = k.replaceAll("_Pin", "")
                .replaceAll("_GPIO_Port", "")
                .replaceAll("_PIN", "")
                .replaceAll("_GPIO_PORT", "");
            if (formattedKey.equals(label_f)) {
              exist = true;
              break;
            }
          }
          String pinLabelValue = pin.getGPIOParameterValue("GPIO_Pin");
          String AFLabelValue = pin.getGPIOParameterValue("GPIO_AF");
          List<String> clks = IPConfigManager.getClkEnaleFucnt("GPIO", pin.getName(), "Pin", "",
                                                               getDriverToBeUsed("GPIO"));
          String clkEnableLabelValue = null;
          String clkDisableLabelValue = null;
          if ((clks != null) && (!clks.isEmpty())) {
            clkEnableLabelValue = clks.get(0);
            if (!clkEnableLabelValue.endsWith(")")) {
              clkEnableLabelValue = clkEnableLabelValue + "()";
            }
            clkDisableLabelValue = clks.get(0).replace("ENABLE", "DISABLE").replace("EnableClock", "DisableClock");
            
            if (!clkDisableLabelValue.endsWith(")")) {
              clkDisableLabelValue = clkDisableLabelValue + "()";
            }
          }
          String portLabelValue = pin.getGPIOParameterValue("GPIOx");
          if ((portLabelValue != null) && (pinLabelValue != null)) {
            
            String p_n_extended = pinLabelValue.replace("GPIO_PIN_", "");
            
            if (exist) {
              String p_n_ = portLabelValue.replace("GPIO", "");
              // A repeated label gets the port letter and pin number appended, e.g. "LED" on GPIOB
              // with GPIO_PIN_3 becomes "LEDB3".
              label_f = label_f + p_n_ + p_n_extended;
            }
            String labelDefPin = label_f + "_Pin";
            String labelDefPinPIN = label_f + "_PIN";
            String labelDefAF = label_f + "_AF";
            String labelDefClkEnable = label_f + "_CLK_ENABLE()";
            String labelDefClkDisable = label_f + "_CLK_DISABLE()";
            String labelDefInstance = label_f + "_GPIO_Port";
            String labelDefInstancePORT = label_f + "_GPIO_PORT";
            
            // Under a non-HAL GPIO driver, pin and port values are replaced by their LL
            // equivalents where a mapping exists. Otherwise the HAL value is kept.
            if (!getDriverToBeUsed("GPIO").equals("HAL") && (mappignDefines != null)) {
              
              HALvsLLItem item = mappignDefines.getLLDefine("GPIO_Pin", "Pin", pinLabelValue, gpio, null);
              if (item != null) {
                pinLabelValue = item.getNewValue();
              }
              item = mappignDefines.getLLDefine("GPIOx", "GPIOx", portLabelValue, gpio, null);
              if (item != null) {
                portLabelValue = item.getNewValue();
              }
              item = mappignDefines.getLLDefine("GPIO_AF", "GPIO_AF", AFLabelValue, gpio, null);
              if (item != null) {
                AFLabelValue = item.getNewValue();
              }
              
            }
            
            labeldefines.put(labelDefPin, pinLabelValue);
            labeldefines.put(labelDefInstance, portLabelValue);
            String irq = "EXTI_IRQn";
            if (pin.getMappedSignal().contains("GPXTI")) {
              // The pin number must be numeric after removing "GPIO_PIN_", or Integer parsing
              // throws NumberFormatException.
              int pin_n = new Integer(p_n_extended);
              irq = nvic.getExtiVector(pin_n);
              NvicVector vector = nvic.getInterrupt(irq);
              // An _EXTI_IRQn define is written only when the pin's EXTI vector exists and is
              // enabled.
              if (vector != null && vector.isEnabled()) {
                
                String labelDefIRQ = label_f + "_EXTI_IRQn";
                String labelDefIRQVal = irq;
                labeldefines.put(labelDefIRQ, labelDefIRQVal);
              }
            }
          }
        }
      }
    }
    
    
  }
  
  private static ArrayList<fctDefinition> functionList = new ArrayList<>();
  private static ArrayList<fctDefinition> allFunctionList = new ArrayList<>();
  
  private static fctDefinition searchFunctionDef(String ipName) {
    for (fctDefinition fct : functionList) {
      if (fct.getIpName().equals(ipName)) {
        return fct;
      }
    }
    return null;
  }
  
  private static fctDefinition searchFunctionDefPerCore(String ipName, String core) {
    for (fctDefinition fct : allFunctionList) {
      // On STM32MP1, a definition with an empty core matches any core.
      if (fct.getIpName().equals(ipName)
          && ((com.st.microxplorer.mxsystem.MxSystem.getMxMcu().getFamily().equals("STM32MP1")
          && fct.getCore().isEmpty()) ||
          fct.getCore().equals(core))) {
        // IPs listed in listofreserIP have their settings reset on lookup. prepareFunctionList
        // clears that list at the end of each pass.
        if (listofreserIP.contains(ipName)) {
          fct.resetSettings();
        }
        return fct;
      }
    }
    return null;
  }
  
  private static String repositoryFolder = "";
  
  private static fctDefinition searchFunctionDefPerCore(String ipName, String core, String functionName) {
    
    for (fctDefinition fct : allFunctionList) {
      if (fct.getIpName().equals(ipName)
          && fct.getFunctionName().contains(functionName) &&
          fct.getCore().equals(core.toUpperCase()
                                   .replace("-", "_")
                                   .replace(" ", "_"))) {
        if (listofreserIP.contains(ipName)) {
          fct.resetSettings();
        }
        return fct;
      }
    }
    return null;
  }
  
  private static fctDefinition searchFunctionDef(String ipName, String fctName) {
    for (fctDefinition fct : functionList) {
      if (fct.getIpName().equals(ipName)
          && fct.getFunctionName().contains(fctName)) {
        return fct;
      }
    }
    return null;
  }
  
  public static Map<String, ArrayList<fctDefinition>> prepareFunctionList() {
    Map<String, ArrayList<fctDefinition>> result = new HashMap<>();
    List<fctDefinition> newAllFunctionList = new ArrayList<>();
    setUsedIpInstancePerCubeContext();

    ComputeListOfUsedIP();
    
    com.st.microxplorer.mxsystem.MxSystem.getMxMcu().getCores();
    // A single-context MCU outside STM32MP gets one list keyed by "" and built with a null
    // context. Otherwise each cube context gets its own list keyed by context name, and other
    // generation types are skipped.
    if (!isMCUMultiContext() && !com.st.microxplorer.mxsystem.MxSystem.getMxMcu().getFamily().startsWith("STM32MP")) {
      String core = "";
      ArrayList<fctDefinition> functionListForCore =
          prepareFunctionList(null);
      result.put(core, functionListForCore);
      newAllFunctionList.addAll(functionListForCore);
    } else {
      for (Context context : com.st.microxplorer.mxsystem.MxSystem.getMxMcu().getContexts()) {

        if (context.getGenType().equalsIgnoreCase("cube")) {
          // Cleared per context so one core's definitions do not carry into the next.
          clearFunctionList();
          
          ArrayList<fctDefinition> functionListForCore =
              prepareFunctionList(context);
          result.put(context.getName(), functionListForCore);
          newAllFunctionList.addAll(functionListForCore);
        }
      }
    }
    // allFunctionList is swapped only after every list is built, so per-core lookups during the
    // build still see the previous pass.
    allFunctionList = new ArrayList<>();
    allFunctionList.addAll(newAllFunctionList);
    listofreserIP.clear();
    return result; // Map<core,list<fctDefinition>>
  }
  
  private static String specificExtension = "";
  
  
  public static List<MwFile> ExpandFiles(MwFile component, String ipName) {
    List<MwFile> result = new ArrayList<>();
    String path = component.getFullName();
    String subDir = path.substring(0, path.length() - 3);
    if (component.getName().startsWith("*.")) {
      // specificExtension must be set before listFiles, because the filter reads it when accept
      // runs.
      specificExtension = path.substring(component.getFullName().indexOf("."));
      File dir = new File(repositoryFolder + "/" + path.substring(0, path.length() - 4));
      File[] clFileList = dir.listFiles(filterSearchSpecificFiles);
      // listFiles returns null when the folder is missing or unreadable, and then no files are
      // added.
      if (clFileList != null) {
        for (int i = 0; i < clFileList.length; i++) {
          // Each expanded file inherits category, version and condition from the wildcard entry
          // and is tagged with ipName.
          MwFile newFile =
              new MwFile(subDir + clFileList[i].getName(), component.getCategory());
          newFile.setIpName(ipName);
          newFile.setVersion(component.getVersion());
          newFile.setCondition(component.getCondition());
          result.add(newFile);
        }
      }
    } else {
      result.add(component);
    }
    return result;
  }
  
  private static Map<String, RefComponent> listOfComponentForGPDSC = new ConcurrentHashMap<>();
  
  public static Map<String, RefComponent> getListOfComponentForGPDSC() {
    return listOfComponentForGPDSC;
  }
  
  private static String cpucore = "";
  
  private static List listofreserIP = new ArrayList<>();
  
}
