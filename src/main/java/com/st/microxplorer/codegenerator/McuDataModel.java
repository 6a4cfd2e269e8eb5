package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.DdrService;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.MDMARequest;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mcu.UserDMARequest;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Model containing all data required to generate the files.
 */
public class McuDataModel {
    static final Logger log = Logger.getLogger(McuDataModel.class.getName());
    
    private String device;
    private String socRPN;          // SOC RPN (from PN)
    private String socDtRPN;        // SOC RPN used in the Device Tree
    private String family;
    private Map<String, String> mcuParams = new HashMap<>();
    private List<String> usedIPs = new ArrayList<>();
    private Map<String, Map<String, String>> peripheralParams = new HashMap<>();
    private Map<String, Map<String, Map<String, String>>> peripheralGPIOParams = new HashMap<>();
    private Map<String, Map<String, Map<String,String>>> peripheralDMAParams = new HashMap<>();
    private Map<String, Map<String, Map<String,String>>> peripheralNVICParams = new HashMap<>();
    private List<String> GPIOPorts = new ArrayList<>();

    private Map<String, LinkedHashMap<String, String>> RCCClockSourceParam = new HashMap<>();
    private LinkedHashMap<String, LinkedHashMap<String, String>> peripheralRCCParams = new LinkedHashMap<>();
    
    private TreeMap<String, TreeMap<String, TreeMap<String, String>>> dtPinCtrlDataModelNoZ = new TreeMap<>();
    private TreeMap<String, TreeMap<String, TreeMap<String, String>>> dtPinCtrlDataModelZ = new TreeMap<>();
    private ArrayList<String> ipInstanceListNoZ = new ArrayList<>();
    private ArrayList<String> ipInstanceListZ = new ArrayList<>();
    private ArrayList<String> ipInstanceListExtraNodeNoZ = new ArrayList<>();
    private ArrayList<String> ipInstanceListExtraNodeZ = new ArrayList<>();
    private TreeMap<String, ArrayList<String>> ipPinCtrlNodesNoZ = new TreeMap<>();
    private TreeMap<String, ArrayList<String>> ipPinCtrlNodesZ = new TreeMap<>();
    private TreeMap<String,Signal> pinMuxSignal = new TreeMap<>();
    
    private List<Map<String, String>> contextInfoPerIp = new ArrayList<>();
    private Map<String, List<Map<String, String>>> ipsInfoPerContext = new HashMap<>();
    private Map<String, Map<String, String>> contextsInfo = new HashMap<>();
    private Map<String, Map<String, String>> ddrConfigs = new HashMap<>();
    
    private boolean pinCtrlBankZ = true;
    private List<String> wakeupIps = new ArrayList<>();
	
    // Output generated body
    private String gpdsComponentsSource;
    private String templateType;
    private String components = "";
    private String startupFiles;

    // Output project path
    private String projectName;
    private String projectPath;
    private String sourceRepository;
    private String generatedFiles;
    private String boardName;

	// Toolchain data
    private String stackSize;
    private String heapSize;
    private String debugProtocol;

    /**
     * Constructor, retrieves the needed data.
     */
	public McuDataModel(Context context) {
		String contextName = "";
		if(context != null) {
			contextName = context.getName();
		}
		Mcu mcu = MxSystem.getMxMcu();
		device = mcu.getName();
		family = mcu.getFamily();
        // Used IPs are stored as list
        List<String> usedIPList = CodeGenerator.getListOfUsedIP(contextName);
        // Without a context, the context-free list of used IPs is taken instead.
        if(context == null)
            usedIPList = CodeGenerator.getListOfUsedIP();
        for(String ipName : usedIPList) {
            List<IP> allIps = CodeGenerator.getIPInstances(ipName, context);
            for(IP ip : allIps) {
            	// Exclude middleware that are not USB
            	if((ip instanceof Middleware) && (!ipName.contains("USB")))
            		continue;
				usedIPs.add(ip.getInstanceName());
            }
        }
        // Force GPIO to be seen as an IP used
        usedIPs.add("GPIO");
 
        mcuParams.put("Ram", new Integer(mcu.getRam()).toString());
        mcuParams.put("Die", mcu.getDie());
        
        // Board name
        // Default to empty string
        boardName = "";
        if( (MxSystem.getMxBoard().getBoardName() != null) && (!MxSystem.getMxBoard().getBoardName().isEmpty()) ) {
        	boardName = MxSystem.getMxBoard().getBoardName();
        }

        // SOC Name/RPN
        String socName = device;
        socRPN = "";
        socDtRPN = "";
        String socFtRPN = "";
        String socPtCPN = "";
        String socPackageType = "";
        String socRPNSuperset = "";
        String socFtRPNSuperset = "";
		// Special case for STM32MPx products (specific SOC Name/Rpn management):
		// 1) Add additional info related to SoC name:
		//   - socName: Full Soc CPN (available in the MCU)
		//   - socRpn: RPN (x on 11 alpha numeric characters)
		//   - socDtRpn: Specific RPN String used in Device Tree (x on 9 alpha numeric characters)
		//   - socFtRpn: Specific RPN String used by FileTemplate management (x on 10 alpha numeric characters)
		//   - socPtCPN: Specific CPN String (x on 13 alpha numeric characters)
		//   - socPackageType: Packaging Type for specific Device Tree data
		//   - socRpnSuperset: Highest RPN SOC in the Family 
		//   - socFtRpnSuperset: Specific RPN String used by FileTemplate management of the highest SOC in the Family
		// 2) Populate the corresponding parameters
		if (socName.startsWith("STM32MP")) {
			// STM32MP names must have at least 13 characters, or substring throws. The package
			// type is the two characters at indexes 11 and 12.
			socRPN = socName.substring(0, 11);
			socDtRPN = socName.substring(0, 9);
			socFtRPN = socName.substring(0, 10);
			socPtCPN = socName.substring(0, 13);
			socPackageType = socName.substring(11, 13);
			// Only the STM32MP15 line has a superset SoC. For other MP parts the superset values
			// stay empty strings.
			if (socName.startsWith("STM32MP15")) {
				socRPNSuperset = "STM32MP157c";
				socFtRPNSuperset = "STM32MP157";
			}
		}
		// All SoC keys are always present, with empty strings on non-MP devices, so templates can
		// read them unconditionally.
		mcuParams.put("socName", socName);
        mcuParams.put("socRPN", socRPN);
        mcuParams.put("socDtRPN", socDtRPN);
        mcuParams.put("socFtRPN", socFtRPN);
        mcuParams.put("socPtCPN", socPtCPN); 
        mcuParams.put("socPackageType", socPackageType);
        mcuParams.put("socRPNSuperset", socRPNSuperset);
        mcuParams.put("socFtRPNSuperset", socFtRPNSuperset);

        GPIOPorts = mcu.getGpioService().getPorts();
        
        // Runs last because the SoC fields above must already be set.
        initMcuData(context);
	}
	
	private void initMcuData(Context context) {
		Mcu mcu = MxSystem.getMxMcu();
		// Context
		String contextName = "";
		if(context != null) {
			contextName = context.getName();
		}
		
		// List of used IPs
		List<IP> usedIps = mcu.getInUseIPs();
		
		// GPIO is handled as a used IP as well
		usedIps.add(MxSystem.getMxMcu().getGpioService());
				
		// List of used Pins
		List<Pin> usedPin = IPConfigManager.getUsedPins(contextName);

		// IP parameters
		for (IP ip : usedIps) {
			String instance = ip.getInstanceName();
			Map<String, String> parameterValues = new HashMap<>();
			parameterValues = getIpParameters( ip);
            String ipName = ip.getName();
            
            // Generic way to skip the indexes behind the name of an IP instance
            if(ipName.matches(".*\\d++"))
            {
                while(ipName.matches(".*\\d++"))
                    ipName = ipName.substring(0, ipName.length() - 1);
                String[] nameParts = ipName.split("_");
                if(nameParts.length != 0)
                    ipName = nameParts[0];
                while(ipName.matches(".*\\d++"))
                    ipName = ipName.substring(0, ipName.length() - 1);
            }
            
            // LPUART/UART variants are handled as USART
            if (ipName.matches("L*P*US*ART")) {
       			ipName = "USART";
            }
            
            // All USB_OTG variants are handled as USB_OTG
            if (ipName.matches("USB_OTG.*")) {
            	ipName = "USB_OTG";
            }
            
			// The same map object is stored, so the "driver" entry added next is visible through
			// peripheralParams.
			peripheralParams.put(instance, parameterValues);
			// Driver to be used by the IP
			parameterValues.put("driver", CodeGenerator.getDriverToBeUsed(instance));
            
			// GPIO information is extracted for every IP except DMA and NVIC
			String nvicinst = "NVIC";//<= default name
	    	if(context != null){
		    	nvicinst = CodeGenerator.getNvicInstance( context);//<= Find the NVIC instance to use
	    	}
			// DMA controllers and the NVIC instance own no pins, so they get no GPIO entry.
			if (!(instance.equals("DMA") || instance.startsWith("BDMA") || instance.equals("MDMA") || instance.equals(nvicinst)))
				peripheralGPIOParams.put(instance, getIpGpioInfo( instance, usedPin));
			
			// Only the RCC instance fills the RCC maps. They are replaced, not merged.
			if (instance.equals("RCC")) {
				peripheralRCCParams = getIpRCCInfo( ip, ipName);
				RCCClockSourceParam = getIpRCCSourceInfo( ip, ipName);
			}
			
			// Every used IP gets a DMA and an NVIC entry, possibly empty maps, so templates can
			// look them up without a null check.
			peripheralDMAParams.put(instance, getIpDMAInfo( ip, ipName));
			peripheralNVICParams.put(instance, getIpNVICInfo( ip, ipName));
		}

		// ===== STM32MPx Device Tree data management =====
		// Specific management for Device Tree (pin mux data, matching rules & pin control)
		if (mcu.getName().contains("STM32MP")) {
			// Pinmux data
			// Browse the used pins and collect, for each IP owning a mapped signal:
			// - the pins located in the Z bank (pinCtrl Z)
			// - the pins located in the other banks (pinCtrl noZ)
			// with their pinmux configuration
			for (Pin cPin : usedPin) {
				List<Signal> signals = cPin.getMappedSignals();
				for (Signal signal : signals) {
					String ipInstance = signal.getIpName();
					// getIpGpioInfoDT collects all the pins of an instance at once, so an instance
					// already seen is skipped. GPIO and SYS signals never get a Device Tree
					// pin-control node.
					if (ipInstanceListNoZ.contains(ipInstance) || ipInstanceListZ.contains(ipInstance)
						|| ipInstance.equals("GPIO") || ipInstance.startsWith("SYS"))
						continue;
					TreeMap<String, TreeMap<String, TreeMap<String, String>>> ipGpioInfoDT = getIpGpioInfoDT( ipInstance, MxSystem.getMxMcu().getGpioService(), usedPin);
					if (ipGpioInfoDT.containsKey("pinCtrlnoZ")) {
						dtPinCtrlDataModelNoZ.put(ipInstance, ipGpioInfoDT.get("pinCtrlnoZ"));
						ipInstanceListNoZ.add(ipInstance);
					}
					if (ipGpioInfoDT.containsKey("pinCtrlZ")) {
						dtPinCtrlDataModelZ.put(ipInstance, ipGpioInfoDT.get("pinCtrlZ"));
						ipInstanceListZ.add(ipInstance);
					}
				}
			}
			// Sort the IPs list
			Collections.sort(ipInstanceListNoZ);
			Collections.sort(ipInstanceListZ);

			// Initialize the pin control node list
			for (String ipInstance : ipInstanceListNoZ) {
				ArrayList<String> pinCtrlNodeList = new ArrayList<>();
				pinCtrlNodeList.add(ipInstance);
				ipPinCtrlNodesNoZ.put(ipInstance, pinCtrlNodeList);
			}
			for (String ipInstance : ipInstanceListZ) {
				ArrayList<String> pinCtrlNodeList = new ArrayList<>();
				pinCtrlNodeList.add(ipInstance);
				ipPinCtrlNodesZ.put(ipInstance, pinCtrlNodeList);
			}

			// Load specific data for 'matching rules', 'extra node' &  'pinctrl mapping' for the Device Tree files
			String mcuPath = MxSystem.getDataBasePath() + "templates/DeviceTree/bindingsSoc";
			String kernelVersion = "KernelVersion";
			String dtPinctrlRuleFile = mcuPath + "/DT_PinCtrl_Rules.txt";

			try {
				  // Read the rules file and fill the 'pin control' maps
				  LinkedHashMap<String, ArrayList<DtMatchingRule>> dtPinCtrlRule = new LinkedHashMap<>();
				  List<DtMatchingRule> extraNodeRule = new ArrayList<>();
				  BufferedReader buffer =  new BufferedReader(new FileReader(dtPinctrlRuleFile));
				  String ip = "";
				  ArrayList<String> ipRulesDuplicated = new ArrayList<>();
				  
				  String line;		  
				  while ((line = buffer.readLine()) != null) {
					  line = line.trim();
					  // Rule line formats: "ip;<ipRegex>;<target>;<version>",
					  // "signal;<signalRegex>;<target>;<modeCondition>;<version>" and
					  // "extraNode;<ipRegex>;<target>;<nodeConfig>;<signalConfigs>;<version>". The
					  // target and condition fields may be empty; the others may not.
					  Pattern pIp = Pattern.compile("^ip;([^;]+);([^;]*);([^;]+)$");
					  Pattern pSignal = Pattern.compile("^signal;([^;]+);([^;]+);([^;]*);([^;]+)$");
					  Pattern pExtraNode = Pattern.compile("^extraNode;([^;]+);([^;]+);([^;]+);([^;]*);([^;]+)$");
					  Matcher mIp = pIp.matcher(line);
					  Matcher mSignal = pSignal.matcher(line);
					  Matcher mExtraNode = pExtraNode.matcher(line);
					  // A rule line applies only when its last field, read as a regex, matches the
					  // literal "KernelVersion". Lines whose version field does not match are
					  // skipped as if absent.
					  if(mIp.matches() && kernelVersion.matches(mIp.group(3))){
						  ip = mIp.group(1).toUpperCase();
						  if(!dtPinCtrlRule.containsKey(ip)){
							  ArrayList <DtMatchingRule> rules = new ArrayList<>();
							  // The IP rule is always the first element of the list.
							  // applyNodeRules relies on this when it reads get(0).
							  DtMatchingRule ipRule = new DtMatchingRule("IP",mIp.group(1).toUpperCase(),mIp.group(2).toUpperCase());
							  rules.add(ipRule);
							  dtPinCtrlRule.put(ip, rules);
						  }else{
							  // A repeated ip line does not replace the first one. Its target is
							  // ignored and the IP is marked as duplicated.
							  ipRulesDuplicated.add(ip);
						  }
					  }else if(mSignal.matches() && dtPinCtrlRule.containsKey(ip) && kernelVersion.matches(mSignal.group(4)) && !ipRulesDuplicated.contains(ip)){
						  DtMatchingRule signalRule = new DtMatchingRule("SIGNAL",mSignal.group(1).toUpperCase(),mSignal.group(2).toUpperCase(),mSignal.group(3));
						  ArrayList <DtMatchingRule> rules = dtPinCtrlRule.get(ip);
						  rules.add(signalRule);
						  dtPinCtrlRule.put(ip, rules);
					  }else if(mExtraNode.matches() && kernelVersion.matches(mExtraNode.group(5))){
						  DtMatchingRule rule = new DtMatchingRule("EXTRANODE",mExtraNode.group(1).toUpperCase(),mExtraNode.group(2).toUpperCase(),mExtraNode.group(3),mExtraNode.group(4).toUpperCase());
						  extraNodeRule.add(rule);
					  }
				  }
				  
				  // Modify node
				  if(!dtPinCtrlRule.isEmpty()) {
					  // Bank Z nodes are rewritten only when pinCtrlBankZ is set. Otherwise the Z
					  // model keeps the raw per-instance nodes.
					  applyNodeRules(dtPinCtrlRule,dtPinCtrlDataModelNoZ,ipInstanceListNoZ,ipPinCtrlNodesNoZ);
					  if (pinCtrlBankZ) {
					  	applyNodeRules(dtPinCtrlRule,dtPinCtrlDataModelZ,ipInstanceListZ,ipPinCtrlNodesZ);
					  }
				  }

				  // Add extra node
					if (!extraNodeRule.isEmpty()) {
						// The extra-node list is seeded with every regular node, so it is always a
						// superset of ipInstanceListNoZ. New extra nodes are appended to it.
						ipInstanceListExtraNodeNoZ.addAll(ipInstanceListNoZ);
						applyExtraNodeRules(extraNodeRule,dtPinCtrlDataModelNoZ,ipInstanceListExtraNodeNoZ,ipPinCtrlNodesNoZ);
						if (pinCtrlBankZ) {
							ipInstanceListExtraNodeZ.addAll(ipInstanceListZ);
							applyExtraNodeRules(extraNodeRule,dtPinCtrlDataModelZ,ipInstanceListExtraNodeZ,ipPinCtrlNodesZ);
						}
					}

				  // Sort the IPs list
				  Collections.sort(ipInstanceListNoZ);
				  Collections.sort(ipInstanceListZ);
				  Collections.sort(ipInstanceListExtraNodeNoZ);
				  Collections.sort(ipInstanceListExtraNodeZ);
				  // Each node list per IP is sorted so output order does not depend on rule order.
				  for (Map.Entry<String, ArrayList<String>> entry : ipPinCtrlNodesNoZ.entrySet()) {
					  String key = entry.getKey();
					  ArrayList<String> value = entry.getValue();
					  Collections.sort(value);
				  }
				  for (Map.Entry<String, ArrayList<String>> entry : ipPinCtrlNodesZ.entrySet()) {
					  String key = entry.getKey();
					  ArrayList<String> value = entry.getValue();
					  Collections.sort(value);
				  }
			} catch (Exception ex) {
				log.info(ex.toString());
			}
		}
		// ===== End STM32MPx Device Tree data management =====

		// Add context info
		for (Context lContext : mcu.getContexts()) {
			Map<String, String> contextInfo = new HashMap<String, String>();
			// Get all Context related Information
			contextInfo.put("longName", lContext.getLongName());
			contextInfo.put("isSecure", String.valueOf(lContext.isSecure()));
			contextInfo.put("coreName", lContext.getCoreName());
			contextsInfo.put(lContext.getName(), contextInfo);
			
			// Get all used IP instance names into a list
			List<String> ipsnameUsedList = new ArrayList<String>();
			// Used instances come from getIPs(true), which serves as the used set against the full
			// list from getIPs(false).
			for(IP curIP : lContext.getIPs(true)) {
				ipsnameUsedList.add(curIP.getInstanceName());
			}
			
			// Extract relevant data about context, IPs and their used status
			List<Map<String, String>> ipsContextsInfoList = new ArrayList<>();
			for(IP lIP : lContext.getIPs(false)) {
				Map<String, String> infoMap = new HashMap<String, String>();
				String ipname = lIP.getInstanceName();
				infoMap.put("mxipname", ipname);
				if(lContext.getName() != null) {
					infoMap.put("mxcontextname", lContext.getName());
				}
				// Check if IP is used using the list computed above
				if(ipsnameUsedList.contains(ipname)) {
					// Add flag to know it is used
					infoMap.put("isinused", "true");
					if("DDR".equals(ipname)) {
						// Specifically for DDR, add valuable info about initialization and usage.
						DdrService ddrSrvc = new DdrService();
						String ddrBaseAddress = ddrSrvc.getDdrBaseAddress();
						String ddrSize = ddrSrvc.getDdrSize();
	
						Map<String, String> ddrGeneralCfg = new HashMap<String, String>();
	
						// A missing or empty DDR base address or size leaves the "general" DDR
						// config as an empty map without "isConfigured". The entry is still
						// stored.
						if (ddrBaseAddress == null || ddrSize == null) {
							log.warn("initMcuData : wrong DDR config - null ddrBaseAddress or ddrSize");
						}
						else {
							if (ddrBaseAddress.isEmpty() || ddrSize.isEmpty()) {
								log.warn("initMcuData : wrong DDR config - ddrBaseAddress=" + ddrBaseAddress + " - ddrSize=" + ddrSize);
							}
							else {
								// store ddr service configuration (ddrBaseAddress and ddrSize)
								ddrBaseAddress = ddrBaseAddress.toLowerCase();
								ddrSize = ddrSize.toLowerCase();
								// Put the parameters in the ddrGeneralCfg map 
								ddrGeneralCfg.put("isConfigured", "true");
								ddrGeneralCfg.put("ddrBaseAddress", ddrBaseAddress);
								ddrGeneralCfg.put("ddrSize", ddrSize);
								// Save the ddrBaseAddress as a decimal value
								long ddrDecBaseAddress = Long.parseLong(ddrBaseAddress.replace("0x", ""),16);
								ddrGeneralCfg.put("ddrDecBaseAddress", Long.toString(ddrDecBaseAddress).toLowerCase());
								// Save the ddrSize also as a decimal value
								long ddrDecSize = Long.parseLong(ddrSize.replace("0x", ""),16);
								ddrGeneralCfg.put("ddrDecSize", Long.toString(ddrDecSize).toLowerCase());
							}
						}
						ddrConfigs.put("general", ddrGeneralCfg);

					}  // if("DDR".equals(ipname)
				} // if(ipsnameUsedList.contains(ipname))
				else {
					// Add flag to know it is NOT used
					infoMap.put("isinused", "false");
				}
				// Add IP context information map in the list
				contextInfoPerIp.add(infoMap);
				ipsContextsInfoList.add(infoMap);
			} // End for(IP lIP : lContext.getIPs(false))
			ipsInfoPerContext.put(lContext.getName(), ipsContextsInfoList);
		} // End for (Context lContext : mcu.getContexts()) 
	}

	/**
	 * Apply 'matching rules' for the Device Tree:
	 * 
	 * @param dtPinCtrlRule List of DT rules per IP regex
	 * @param dtPinCtrlDataModel Pin control data model to update
	 * @param ipInstanceList List of node names to update
	 * @param ipPinCtrlNodes Pin control nodes per IP to update
	 */
	private void applyNodeRules(LinkedHashMap<String, ArrayList<DtMatchingRule>> dtPinCtrlRule,
								TreeMap<String, TreeMap<String, TreeMap<String, String>>> dtPinCtrlDataModel,
								ArrayList<String> ipInstanceList,
								TreeMap<String, ArrayList<String>> ipPinCtrlNodes) {
	 // Changes go into a copy while the original map is iterated, so entries can be removed and
	 // renamed without breaking the iteration. The original is overwritten in place at the end.
	 TreeMap<String, TreeMap<String, TreeMap<String, String>>> newDtPinCtrlDataModel = new TreeMap<>();
	 newDtPinCtrlDataModel.putAll(dtPinCtrlDataModel);

	 // Browse the list of rule to be applied
	 for(Map.Entry<String, ArrayList<DtMatchingRule>> ipRulesList : dtPinCtrlRule.entrySet()) {

		// Start by checking the ip instance
	 	final String ipRegex = ipRulesList.getKey();
	 	List<String> ipInstanceReworked = new ArrayList<>();
		for(Map.Entry<String,TreeMap<String, TreeMap<String, String>>> dataModelEntry : dtPinCtrlDataModel.entrySet()) {
			// The key of the rule map is the IP regex. The whole instance name must match, e.g.
			// "USART\d" matches "USART2" but not "USART23".
			if(dataModelEntry.getKey().matches(ipRegex)) {

				TreeMap<String, TreeMap<String, TreeMap<String, String>>> newNodeList = new TreeMap<>();
				String ip = dataModelEntry.getKey();				
				TreeMap<String, TreeMap<String, String>> gpioInfoDT = dtPinCtrlDataModel.get(ip);
				Signal signalObj;
				Mode mode;
				String signal;
				boolean modeConditionOk = false;

				// Get the first rule corresponding to the IP (and to the Kernel Version)
				// Remove ip : the node is removed
				// Rename the ip : rename the node
				String newIpName = ip;
				DtMatchingRule ipRule = ipRulesList.getValue().get(0);
				// A "REMOVE" target drops the node, its pin-control entry and its list entry. The
				// pins are not moved anywhere.
				if("REMOVE".equals(ipRule.to)) {
					ipPinCtrlNodes.remove(ip);
					newDtPinCtrlDataModel.remove(ip);
					ipInstanceList.remove(ip);
					ipInstanceReworked.add(ip);
					continue;
				}
				else if(ipRule.to.isEmpty()) {
					// With an empty target and no signal rules, there is nothing to do, so the
					// loop over instances for this regex stops. Any other matching instances are
					// left unchanged as well.
					if(ipRulesList.getValue().size() == 1) {
						break;
					} else {
						newIpName = ip;
					}
				}
				else {
			 		// The IP regex and target act as a replaceAll pair, so the target may use
			 		// group references such as "$1".
			 		newIpName = ip.replaceAll(ipRule.from, ipRule.to);
				}

				// Rename the node for the moment
				if(ipRulesList.getValue().size() == 1) {
					newNodeList.put(newIpName,dataModelEntry.getValue());
					ArrayList<String> pinCtrlNodeList = new ArrayList<>();
					pinCtrlNodeList.add(newIpName);
					ipPinCtrlNodes.remove(ip);
					ipPinCtrlNodes.put(newIpName, pinCtrlNodeList);
				} else {

					// Browse the pin list
					for(Map.Entry<String, TreeMap<String, String>> pinmux : gpioInfoDT.entrySet()) {
						boolean match = false;
						signal = "";
						String key = pinmux.getKey();
						signal = key.split("&")[1];
						Pattern p = Pattern.compile("/\\* (.*) \\*/");
						Matcher m = p.matcher(signal);
						if(m.matches())
							signal = m.group(1);

						// Loop over the rules matching the pin signal
						for(DtMatchingRule rule : ipRulesList.getValue()) {
							TreeMap<String, TreeMap<String, String>> newGpioInfoDT = new TreeMap<>();
							if(rule.type.equals("SIGNAL") && signal.matches(rule.from)) {
								// Check if mode condition is respected, if specified
								if(!rule.condition1.equals("")) {
									signalObj = pinMuxSignal.get(key);
									// The mode condition is a replacement applied to the signal
									// name. The resulting internal mode name must be set on the
									// signal looked up through pinMuxSignal.
									String modeName = signal.replaceAll(rule.from, rule.condition1);
									mode = signalObj.getModeUsingInternalName(modeName);
									if(mode != null) {
										modeConditionOk = mode.isSet();
									} else {
										log.error("Unable to find mode specified by \"" + rule.condition1 + "\" internal name in pinCtrl DT rules");
										modeConditionOk = false;
									}
								}
								if(modeConditionOk || rule.condition1.equals("")){
									String newNode = signal.replaceAll(rule.from, rule.to);
									// A "REMOVE" result drops the pin but still counts as a match,
									// so the pin does not fall back to the renamed IP node.
									if(!"REMOVE".equals(newNode)) {
										if(newNodeList.containsKey(newNode)) {
											newGpioInfoDT = newNodeList.get(newNode);
										}
										newGpioInfoDT.put(key,pinmux.getValue());
										newNodeList.put(newNode, newGpioInfoDT);
									}
									match = true;
									break;
								}
							}
						}

						// Add the pin to its original node if no matching rules precise which new node it belongs to
						if (!match) {
							TreeMap<String, TreeMap<String, String>> newGpioInfoDT = new TreeMap<>();
							if(newNodeList.containsKey(newIpName)) {
								newGpioInfoDT = newNodeList.get(newIpName);
							}
							newGpioInfoDT.put(key,pinmux.getValue());
							newNodeList.put(newIpName, newGpioInfoDT);
						}
					}
				} // So far we have populated a map with the nodes corresponding to the ip

				// Now we can manipulate the node list
		        // Let's clean GpioInfoDt by putting the right data
				
				newDtPinCtrlDataModel.remove(ip);
				ipInstanceList.remove(ip);
				ipInstanceReworked.add(ip);
				ArrayList<String> pinCtrlNodeList = new ArrayList<>();
				for(Map.Entry<String, TreeMap<String, TreeMap<String, String>>> node : newNodeList.entrySet()) {

					// Merge the node information with an already existing node
					if(newDtPinCtrlDataModel.containsKey(node.getKey())) {
						TreeMap<String, TreeMap<String, String>> pinmuxs = newDtPinCtrlDataModel.get(node.getKey());
						for(Map.Entry<String, TreeMap<String, String>> value : node.getValue().entrySet()) {
							pinmuxs.put(value.getKey(), value.getValue());
						}
						newDtPinCtrlDataModel.put(node.getKey(), pinmuxs);
					} else {
						newDtPinCtrlDataModel.put(node.getKey(), node.getValue());
					}
					// Add the node to the ipInstanceList if it is not already there
					if(!ipInstanceList.contains(node.getKey())) {
						ipInstanceList.add(node.getKey());
					}
					pinCtrlNodeList.add(node.getKey());
				}
				if(ipRulesList.getValue().size() > 1) {
					// If every pin was removed, the IP keeps no pin-control entry at all.
					if(newNodeList.isEmpty()) {
						ipPinCtrlNodes.remove(ip);
						continue;
					}
					ipPinCtrlNodes.remove(ip);
					ipPinCtrlNodes.put(newIpName, pinCtrlNodeList);
				}
			}
		}
		// Remove old instance nodes
		for(String ipInstance : ipInstanceReworked){
			dtPinCtrlDataModel.remove(ipInstance);
		}
		ipInstanceReworked.clear();
	 }
	 
	 // Sort the ip instance list backup
	 Collections.sort(ipInstanceList);

	 // Clean the DtPinCtrlDataModel and populate it with the new nodes
	 dtPinCtrlDataModel.clear();
	 dtPinCtrlDataModel.putAll(newDtPinCtrlDataModel);
	}
	
	/**
	 * Apply 'extra node' for the Device Tree:
	 * 
	 * @param extraNodeRule List of extra node rules
	 * @param dtPinCtrlDataModel Pin control data model to update
	 * @param ipInstanceList List of node names to update
	 * @param ipPinCtrlNodes Pin control nodes per IP to update
	 */
	private void applyExtraNodeRules(List<DtMatchingRule> extraNodeRule,
								TreeMap<String, TreeMap<String, TreeMap<String, String>>> dtPinCtrlDataModel,
								ArrayList<String> ipInstanceList,
								TreeMap<String, ArrayList<String>> ipPinCtrlNodes) {
	 // As in applyNodeRules, new nodes go into a copy and the original map is refilled at the end.
	 TreeMap<String, TreeMap<String, TreeMap<String, String>>> newDtPinCtrlDataModel = new TreeMap<>();
	 newDtPinCtrlDataModel.putAll(dtPinCtrlDataModel);

	 for(DtMatchingRule rule : extraNodeRule) {

		 final String ipRegex = rule.from;
		 	
		 boolean sigConf;
		 String[] sigConfTab = {""};
		 if(rule.condition2.equals(""))
			 sigConf = false;
		 else
		 {
			 sigConf = true;
			 // condition2 lists per-signal overrides as "signalRegex,CONFIG|signalRegex,CONFIG".
			 // Each entry needs a comma.
			 sigConfTab = rule.condition2.split("\\|");
		 }

		 for(Map.Entry<String,TreeMap<String, TreeMap<String, String>>> dataModelEntry : dtPinCtrlDataModel.entrySet()) {
			 if(dataModelEntry.getKey().matches(ipRegex)) {
				 String ip = dataModelEntry.getKey();
				 String nodeConfig = rule.condition1;//PullDown, ...

				 String newNodeName = ip.replaceAll(rule.from, rule.to);//rename node
				 // An extra node is built only once. If the name already exists, its pins are
				 // kept, but the name is still added to the list below.
				 if(!newDtPinCtrlDataModel.containsKey(newNodeName)) {
					 TreeMap<String, TreeMap<String, String>> pinmuxs = new TreeMap<>();
					 TreeMap<String,String> emptyValue = new TreeMap<>();

					 // Apply a new NodeConfig
					 if(sigConf)//Some signals have a different NodeConfig
					 {
						 for(Map.Entry<String, TreeMap<String,String>> value : dataModelEntry.getValue().entrySet())
						 {
							 //Get the signal
							 String signal = value.getKey().split("&")[1].replaceFirst("\\/\\* ", "");
							 signal = signal.replaceAll(" \\*\\/", "");

							 boolean signalMatches = false;
							 for(String signalConfig : sigConfTab)
							 {
								 String signalRegex = signalConfig.split(",")[0];   //For example : CEC, BOOT0, OSCIN, ...
								 String IOConfiguration = signalConfig.split(",", -1)[1];//PullXX, OPENDRAIN, ANALOG, ...
								 if(signal.matches(signalRegex))
								 {
									 signalMatches = true;
									 if(IOConfiguration.isEmpty())//No param -> switch to ANALOG
									 {
										 // Rewrites only the function part of the key, e.g.
										 // "<STM32_PINMUX('A', 3, AF7)>" becomes
										 // "<STM32_PINMUX('A', 3, ANALOG)>". Keys already set to
										 // GPIO or ANALOG are left unchanged. The empty parameter
										 // map means no GPIO settings are emitted for this pin.
										 String newKey = value.getKey().replaceAll("AF[0-9]+\\)", "ANALOG)");
										 pinmuxs.put(newKey, emptyValue);
									 }else
									 switch(IOConfiguration){
									 // RUNTIME keeps the pin exactly as in the source node, with
									 // its key and parameters.
									 case "RUNTIME"://Runtime, pin configuration is made by runtime
										 pinmuxs.put(value.getKey(), value.getValue());
										 break;
									 case "OPENDRAIN":
										// The parameters are copied so the source node's pin map
										// is not altered by the open-drain mode.
										TreeMap<String,String> valueCopy = new TreeMap<>();
										valueCopy.putAll(value.getValue());
										valueCopy.put("GPIO_Mode", "GPIO_MODE_AF_OD");
										pinmuxs.put(value.getKey(), valueCopy);
										 break;
									 default:
										String newKey = value.getKey().replaceAll("AF[0-9]+\\)", IOConfiguration+")");
										pinmuxs.put(newKey, emptyValue);
										break;
									 }
									 // Only the first matching signal override is applied.
									 break; //For-each sigConfTab
								 }
								 else
									 continue;
							 }
							 // Signals with no override get the node-wide config from condition1.
							 if(!signalMatches) {//If no signal config rules is found for the current signal, append the default node config
								 if(nodeConfig.equals("RUNTIME"))//Runtime : signal is made by runtime
								 {
									 pinmuxs.put(value.getKey(), value.getValue());
									 continue;
								 }else{//Default node config
									 String newKey = value.getKey().replaceAll("AF[0-9]+\\)", nodeConfig+")");
									 pinmuxs.put(newKey, emptyValue);
								 }
							 }
						 }

						 newDtPinCtrlDataModel.put(newNodeName, pinmuxs);

					 }else {//Same nodeConfig for all signal

						 // With no overrides and RUNTIME, the source pin map itself is shared by
						 // the new node.
						 if(nodeConfig.equals("RUNTIME"))//Runtime : signal is made by runtime
						 {
							 newDtPinCtrlDataModel.put(newNodeName, dataModelEntry.getValue());
						 }else{
							 for(Map.Entry<String, TreeMap<String,String>> value : dataModelEntry.getValue().entrySet()) {
							 // Every alternate-function key gets the node-wide config, e.g. AF7
							 // becomes PULLDOWN, with no parameters.
							 String newKey = value.getKey().replaceAll("AF[0-9]+\\)", nodeConfig+")");
							 pinmuxs.put(newKey, emptyValue);
							 }
							 newDtPinCtrlDataModel.put(newNodeName, pinmuxs);
						 }
					 }

					// Add the new node to the pin control nodes of the IP it derives from
					for(Map.Entry<String, ArrayList<String>> entry : ipPinCtrlNodes.entrySet()) {
						if(entry.getValue().contains(ip)) {
							entry.getValue().add(newNodeName);
							break;
						}
					}
				 }
				 // Add the node to the ipInstanceList if it is not already there
				 if(!ipInstanceList.contains(newNodeName)) {
					 ipInstanceList.add(newNodeName);
				 }
			 }
		}
	 }
	 
	 // Sort the ip instance list backup
	 Collections.sort(ipInstanceList);

	 // Put the newDtPinCtrlDataModel with the Extra Nodes in the DtPinCtrlDataModel
	 dtPinCtrlDataModel.clear();
	 dtPinCtrlDataModel.putAll(newDtPinCtrlDataModel);
	}

	/**
     *  Returns user-modified parameters for a given IP. Specific processing for:
     *  - DMA IPs (values taken from the code input)
     *  - NVIC IPs (no parameters)
     * 
     * @param ip IP to compute the parameters
     * @return <Map> The list of parameters
     */
    private Map<String, String> getIpParameters(IP ip) {
        Map<String, String> result = new HashMap<>();
        // Peripherals and Middleware
        if (!(ip.getName().equals("DMA") || ip.getName().startsWith("BDMA") || ip.getName().equals("MDMA")) &&
        		!ip.getName().equals("NVIC") && !ip.getName().equals("NVIC1") && !ip.getName().equals("NVIC2")) {
	        List<RefParameter> refParameters = ip.getAllRequiredRefParametersVariable();
	        for (RefParameter refp  : refParameters) {
	            String key = refp.getName();
				if(refp.getId() != null) {
	                // Parameters that have an id are keyed "name_id", so per-id values of one
	                // parameter do not overwrite each other.
	                key += "_"+refp.getId();
	            }
	            String value = ip.getParameterValue(refp, refp.getId());
	            if (value != null) {
	                try{
	                    // Numeric values are truncated to an int string, e.g. "12.7" gives "12"
	                    // and "1e3" gives "1000". Text values such as enum names fail to parse and
	                    // are kept as they are.
	                    String currentValue = new Integer(BigDecimal.valueOf(Double.parseDouble(value)).intValue()).toString();
	                    result.put(key, currentValue);
	                }
	                catch(Exception e){
	                    result.put(key, value);
	                }
	            }
	        }
        } else if (ip.getName().equals("DMA") || ip.getName().startsWith("BDMA") || ip.getName().equals("MDMA")){ // DMA
    		// DMA doesn't have access to the parameters directly, so we use the code input
    		List<CodeInput> inputs = CodeGenerator.getIPCodeInputFromCache(ip.getName());
    		if (inputs != null) {
    			// Only the first cached code input of the DMA is read.
    			CodeInput codeInput = inputs.get(0);
    			List<ConfigModel> ipConfigModel = (List<ConfigModel>) codeInput.getComponents().get("datas");
    			if(ipConfigModel != null && !ipConfigModel.isEmpty())
                {
                    for(ConfigModel confModel : ipConfigModel) {
            			List<Argument> allArguments = confModel.getConfigArguments();

            			for (Argument argument : allArguments){	
            				result.putAll(argument.getRecursiveArgumentValue());
            			}
                    }
                }	
    	    }
        }
        // An explicit "Instance" parameter takes precedence over the instance name. Every result
        // has this key.
        String periphInstanceName = ip.getParameterValue("Instance", null);
        if (periphInstanceName != null)
        	result.put("Instance", periphInstanceName);
        else
        	result.put("Instance", ip.getInstanceName());
        
        return result;
    }

    /**
     *  Returns the Device Tree pinmux data of a given IP instance, split between
     *  the pins of the Z bank ("pinCtrlZ") and the pins of the other banks ("pinCtrlnoZ").
     * 
     * @param ip IP instance name
     * @param gpios GPIO service
     * @param usedPin List of used pins
     * @return <Map> The pinmux data
     */
    private TreeMap<String, TreeMap<String, TreeMap<String, String>>> getIpGpioInfoDT(String ip, GPIOService gpios, List<Pin> usedPin) {
      TreeMap<String, TreeMap<String, TreeMap<String, String>>> gpioInfoDT = new TreeMap<> ();
      TreeMap<String, TreeMap<String, String>> gpioInfoDTnoZ = new TreeMap<> ();
      TreeMap<String, TreeMap<String, String>> gpioInfoDTZ = new TreeMap<> ();
      for (Pin cPin : usedPin) {
            // Power and reserved pins are skipped unless they are mapped to an IO.
            if((!cPin.isMappedWithIO()) && (cPin.isPowerPin() || cPin.isReservedPin()))
            	continue;
            
            if(cPin.getPortName().equals(""))
                continue;

            List<Signal> signals = cPin.getMappedSignals();
            for(Signal signal : signals)
            {
            	String ipName = signal.getIpName();
            	if(ipName.equals(ip))
            	{
            		boolean bankZ = false;
                    String key = GPIOService.getSpecificParameterKey(cPin.getName(), signal.getName(), "GPIO_AF");
                    // Drops the suffix after '-', e.g. "PA13-JTMS" becomes "PA13". The pattern
                    // then turns it into "'A', 13". Pins whose name does not fit P<bank><number>
                    // are ignored.
                    String pinName = cPin.getName().split("-")[0];
                    // Find bank and pin numbers
                    Pattern p = Pattern.compile("(P)([A-Z]+)([0-9]+)");
        			Matcher m = p.matcher(pinName);
        			if(m.matches()) {
        				// Check if bank Z needs to be used
        				if((m.group(2).equals("Z")) && (pinCtrlBankZ)) {
        					bankZ = true;
        				}
	        			pinName = "'" + m.group(2) + "', " + m.group(3);
	        
	        			String pinMux;
	                    // Signal specific parameters
	                    if(gpios.ioSpecificParameters.containsKey(key)) {
	                        // The first possible value gives the alternate function as its second
	                        // '_' part, e.g. "GPIO_AF7_USART1" gives "AF7".
	                        String[] possibleParts = gpios.ioSpecificParameters.get(key).getPossibleValues().get(0).split("_");
	                        String af = possibleParts[1];
	                        // Pinmux String
	                        pinMux = "<STM32_PINMUX(" + pinName + ", " + af+ ")>&/* " + signal.getName() + " */";
	                    }else if(ip.equals("GPIO")){ // Pin is in GPIO
	                        pinMux = "<STM32_PINMUX(" + pinName + ", GPIO)>&/* " + signal.getName() + " */";
	                    }else{ // Pin is not in GPIO
	                        pinMux = "<STM32_PINMUX(" + pinName + ", ANALOG)>&/* " + signal.getName() + " */";
	                    }
	                    
	                    // GPIO Parameters
	                    TreeMap<String, String> pinInfo = new TreeMap<>();
	                    List<RefParameter> refparams = cPin.getGPIOParameters();
	                    for (RefParameter param : refparams) {
	                    	String value = cPin.getGPIOParameterValue(param.getName());
	                    	if (value != null) {
	                    		pinInfo.put(param.getName(),value);
	                    	}
	                    }
	                    
				        if(bankZ) {
				        	gpioInfoDTZ.put(pinMux,pinInfo);
				        } else {
			            	gpioInfoDTnoZ.put(pinMux,pinInfo);
					    }
	                
				        // Remembers the signal behind each pinmux key. The mode conditions of the
				        // signal rules look it up there.
				        pinMuxSignal.put(pinMux, signal);
				    }
				}
            }
        }
      if (!gpioInfoDTZ.isEmpty()) {
    	  gpioInfoDT.put("pinCtrlZ",gpioInfoDTZ);
	  }
	  if (!gpioInfoDTnoZ.isEmpty()) {
		  gpioInfoDT.put("pinCtrlnoZ",gpioInfoDTnoZ);
	  }
      return gpioInfoDT;
    }

	/**
     *  Returns user-modified GPIO parameters for a given IP.
     * @param ip IP instance name
     * @param usedPin List of used pins
     *
     * @return <Map> The list of GPIO parameters
     */
    private Map<String, Map<String, String>> getIpGpioInfo(String ip, List<Pin> usedPin)
    {
        Map<String, Map<String, String>> gpioInfo = new HashMap<String, Map<String, String>>();
        
        for (Pin cPin : usedPin) {
            if((!cPin.isMappedWithIO()) && (cPin.isPowerPin() || cPin.isReservedPin()))
            	continue;
            
            	// Only the pin's current signal counts, so a pin serves at most one IP here.
            	Signal signal = cPin.GetCurrentSignal();
            	String ipName = signal.getIpName();
            	// Find pin used by IP
            	if(ipName.equals(ip))
            	{
            	    Map<String, String> pinInfo = new HashMap<>();
            	    pinInfo.put("Port", cPin.getPortName());
            	    pinInfo.put("Pin", cPin.getName());
            	    // GPIO Parameters
            	    List<RefParameter> refparams;
            	    refparams = cPin.getGPIOParameters();
            	    for (RefParameter param : refparams){
            	        String value = cPin.getGPIOParameterValue(param.getName());
            	        if (value != null) {
            	            pinInfo.put(param.getName(),value);
            	        }
            	    }
            	    String signalName = signal.getName();
            	    // GPIO pins are keyed by pin name because their signal names repeat.
            	    // Peripheral pins are keyed by signal, so two pins with the same signal keep
            	    // only the last one.
            	    if (ip.equals("GPIO")){
            	        signalName = cPin.getName();
            	    }
            	    gpioInfo.put(signalName,pinInfo);
            	}//if(ipName.equals(ip))
        }
        return gpioInfo;
    }

    /**
     *  Returns the RCC clock source parameters (group "Source"), keyed by their comment.
     * 
     * @param ip IP to compute the parameters
     * @param ipName Name of the IP
     * @return <Map> The list of parameters
     */
    private Map<String, LinkedHashMap<String, String>> getIpRCCSourceInfo(IP ip, String ipName) {
        
    	LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
    	Map<String, LinkedHashMap<String, String>> resultReturn = new HashMap<String, LinkedHashMap<String, String>>();
        List<String> groups = new ArrayList<String>();
        List<RefParameter> refParameters = ip.getAllRequiredRefParametersVariable();
        for (RefParameter refp  : refParameters) {
        	String group = refp.getGroup();
        	if(!groups.contains(group))
        	{
        		groups.add(group);
        	}
        }   	
   		for(String cur : groups) {
   	        // Only the "Source" group is read, and the loop stops once it is found.
   	        if (cur.equals("Source")) {
   	        
   		    	Map<String,String> parameterValues = new HashMap<>();
   		        for (RefParameter refp  : refParameters) {
   		         	if (refp.getGroup().equals(cur)) {
   		                String key = refp.getName();
   		                if(refp.getId() != null) {
   		                    key += "_"+refp.getId();
   		                }
   		                String value = ip.getParameterValue(refp, refp.getId()); 
   		                if (value != null) {

   		                	// Values are rounded to the nearest integer, e.g. "7.5" gives "8". A
   		                	// non-numeric value throws out of this method.
   		                	int roundedValue = Math.round(Float.parseFloat(value));
   		                	value = Integer.toString(roundedValue);
   		                	// The parameter comment is used as key
   		                	key = refp.getComment();
   		                    result.put(key, value);
   		                }
   			       }//if (refp.getGroup().equals(cur))
   		       }//for 
   			   resultReturn.put(cur, result);
   			   break;
   		}//if (cur.equals("Source"))
   	}//for(String cur : groups)   

   return resultReturn;
}

    /**
     *  Returns the RCC clock parameters (groups starting with "CLK") with their Device Tree values.
     * 
     * @param ip IP to compute the parameters
     * @param ipName Name of the IP
     * @return <Map> The list of parameters
     */
    private LinkedHashMap<String, LinkedHashMap<String, String>> getIpRCCInfo(IP ip, String ipName) {
        
    	LinkedHashMap<String, LinkedHashMap<String, String>> result = new LinkedHashMap<String, LinkedHashMap<String, String>>();
    	Map<String, LinkedHashMap<String, String>> resultReturn = new HashMap<String, LinkedHashMap<String, String>>();
        List<String> groups = new ArrayList<String>();
        List<RefParameter> refParameters = ip.getAllRequiredRefParametersVariable();
        for (RefParameter refp  : refParameters) {
        	String group = refp.getGroup();
        	if(!groups.contains(group))
        	{
        		groups.add(group);
        	}
        }
        
        for(String cur : groups) 
        {
        	if (cur.startsWith("CLK")) {
        	    LinkedHashMap<String, String> parameterValues = new LinkedHashMap<>();
        		for (RefParameter refp  : refParameters) {
        			if (refp.getGroup().equals(cur)) {
        				String key = refp.getName();
        				if(refp.getId() != null) {
        					key += "_"+refp.getId();
        	            }
        				String value = ip.getParameterValue(refp, refp.getId()); 
        					
           				// For list dividers, the selected value is replaced by the comment of the
           				// matching possible value, and the key becomes the parameter comment.
           				if (refp.getGroup().equals("CLKDivider")) {
           					if (refp.getType().equals("list"))
           					{
           						for(Object possibleValue : refp.getPossibleValues()) //Get all possible values.
           						{
           							RefParameter.ParamValue curValue = (RefParameter.ParamValue) possibleValue;
           							if (curValue.getValue().equals(value))
           							{
           								value=curValue.getComment();
           								break;
           							}
           						}           												
           					}
           					// The parameter comment is used as key
           					key= refp.getComment();
           				}
           				HALvsLL mappignDefines = IPConfigManager.getRCCDTMappingDefines(ip);
						HALvsLLItem item;
						// A missing value is mapped as "OFF" so the Device Tree mapping still
						// yields a define.
						if (value!=null)
							item = mappignDefines.getLLDefine(refp.getName(), refp.getName(), value, ip, null);
						else
							item = mappignDefines.getLLDefine(refp.getName(), refp.getName(), "OFF", ip, null);
						// The mapped Device Tree value is used when one exists, otherwise the raw
						// value is used. Numbers are then truncated as in getIpParameters.
						String ValueDT=null;
        				if(item != null)
        					ValueDT = item.getNewValue();
        				else
        					ValueDT=value;

        				if (ValueDT != null) {
        					try{
        	                    String currentValue = new Integer(BigDecimal.valueOf(Double.parseDouble(ValueDT)).intValue()).toString();
        	                	parameterValues.put(key, currentValue);
        					}
            	            catch(Exception e){
            	            	parameterValues.put(key, ValueDT);
            	            }
            	        }
            	    }//if
           		}//for
        		result.put(cur, parameterValues);
        	}//if
        }//for

        return result;
    }

    /**
     *  Returns user-modified DMA parameters for a given IP.
     * 
     * @param ip IP to compute the parameters
     * @param ipName Name of the IP
     * @return <Map> The list of parameters
     */
    private Map<String, Map<String, String>> getIpDMAInfo(IP ip, String ipName) {
    		Map<String, Map<String, String>> dmaInfo = new HashMap<String, Map<String, String>>();
    		
        	String periphName = ip.getInstanceName();
        	
        	DMAService dma = MxSystem.getMxMcu().getDmaService( periphName);
        	if(dma != null) {
        				List<RefParameter> refParameters = dma.getAllRequiredRefParametersVariable();
        				List<UserDMARequest> userDMARequests = dma.getUserRequests();
        				for (UserDMARequest req : userDMARequests) {
        					// Requests match when their peripheral name contains the instance name
        					// as a substring. Disabled requests are ignored.
        					if(req.getPeripheralName().contains( periphName) && req.isEnabled() ) {
        						Map<String,String> reqInfo = new HashMap<>();
        						
         	                // MDMA requests are keyed by request id, memory-to-memory requests by
         	                // flow name, and others by request name.
         	                if(req instanceof MDMARequest)
                            {
                            	dmaInfo.put(req.getRequestNameId(), reqInfo);
                            }else if (!req.getRequestName().equals("MEMTOMEM")) 
                            {
                            	dmaInfo.put(req.getRequestName(),reqInfo);
                            }else
                            {	// Memory to memory requests are stored by flow name
                            	dmaInfo.put(req.getFlowName(),reqInfo);
                            }
                           	String refParam = req.getRequestName();
                           	List<CodeInput> codeInputList = CodeGenerator.getIPCodeInputFromCache(ipName);

                           	if (codeInputList != null)
        					{
	                       		CodeInput codeInput = codeInputList.get(0);
	                       		List<IPConfigModel> ipConfigModel = new ArrayList<IPConfigModel>();
	        					// For peripherals, the settings come from the "dma" and "mdma"
	        					// init services of the matching instance. For DMA controllers,
	        					// they come from the "MEMTOMEM_<flow>" configs.
	        					if(!(ip.getName().equals("DMA") || ip.getName().startsWith("BDMA") ||ip.getName().equals("MDMA"))) // DMA
	        						ipConfigModel=(List<IPConfigModel>) codeInput.getComponents().get("IPdatas");
	
	        					if(ipConfigModel != null && !(ip.getName().equals("DMA") || ip.getName().startsWith("BDMA") || ip.getName().equals("MDMA"))) // DMA
	        					{
	        						
	        						for(IPConfigModel ipConfig : ipConfigModel)
	        						{
	        		        			List<ConfigModel> configModel = ipConfig.getConfigModelList();
	        		        			
	        		        			for (ConfigModel config : configModel){
	        		        				if(config.getInstanceName().equals(periphName)) {
	        		        					
	                                		List<ConfigModel> dmaConfigs = (List<ConfigModel>) config.getInitServices().get("dma");
	                                		
	                                		if(dmaConfigs != null && !dmaConfigs.isEmpty()) {
	                                			for (ConfigModel damConfig : dmaConfigs){
	                                				if(damConfig.getInstanceName().equals(periphName) && damConfig.getDmaRequestName().equals(req.getRequestName())) {
	        		        								List<Argument> allArguments = damConfig.getConfigArguments();
	
	        		        								for (Argument argument : allArguments){	
	        		        									reqInfo.putAll(argument.getRecursiveArgumentValue());
	        												}
	        		        						}		
	        								}
	                                		}
	                                		
	                                		List<ConfigModel> mdmaConfigs = (List<ConfigModel>) config.getInitServices().get("mdma");
	                                		
	                                		if(mdmaConfigs != null && !mdmaConfigs.isEmpty()) {
	                                			for (ConfigModel mdmaConfig : mdmaConfigs){
	                                				if(mdmaConfig.getInstanceName().equals(periphName) && mdmaConfig.getDmaRequestName().equals(req.getRequestName())) {
	        		        								List<Argument> allArguments = mdmaConfig.getConfigArguments();
	
	        		        								for (Argument argument : allArguments){	
	        		        									reqInfo.putAll(argument.getRecursiveArgumentValue());
	        		        								}
	        		        						}		
	        								}
	                                		}
	
		        						}   			        				
		        		        	}
	        						
	        			        } 
	        				}
	        				else if(ip.getName().equals("DMA") || ip.getName().startsWith("BDMA") || ip.getName().equals("MDMA")) // DMA
	        				{	        					                		
	        					List<ConfigModel> configModels = (List<ConfigModel>) codeInput.getComponents().get("datas");
	        					for (ConfigModel configModel : configModels) {
	        						if(configModel.getInstanceName().equals("MEMTOMEM_" + req.getFlowName())) {
	        							List<Argument> allArguments = configModel.getConfigArguments();	        		        		
	        		        			for (Argument argument : allArguments){	
	        		        				reqInfo.putAll(argument.getRecursiveArgumentValue());
	        		        			}
	        						}
	        					}
	        				}
        				}
	                             // Values from the DMA service are put last, so they override
	                             // code-input values of the same name.
	                             for (String refParameter : req.getRefParameters())
	                             {
	                            	 String val = null;
	                            	 
	                            	 val = dma.getDMARequestParameterValue(req, refParameter);
	                            	 if (val!=null)
	                            	 {
                            		 	//Provides a value in the Map.
	                            		 reqInfo.put( refParameter, val);
	                            	 }
	                             }
        			}
        	 	}
        	}
        		
        	return dmaInfo;
    	}
    
    /**
     *  Returns the enabled NVIC vectors of a given IP with their priorities.
     * 
     * @param ip IP to compute the parameters
     * @param ipName Name of the IP
     * @return <Map> The list of parameters
     */
    private Map<String, Map<String, String>> getIpNVICInfo(IP ip, String ipName) {
    		
    		Map<String, Map<String, String>> nvicInfo = new HashMap<String, Map<String, String>>();
    		
        	String periphName = ip.getInstanceName();
        	
        	NVICService nvic = MxSystem.getMxMcu().getNVICService();
        	if(nvic != null) {
        		List<RefParameter> refParameters = nvic.getAllRequiredRefParametersVariable();
       
        		List<String> nvicIRQList = MxSystem.getMxMcu().getNVICService().getEnabledVectorStrings(ip.getInstanceName());
        			for (String vector : nvicIRQList) { 
        				Map<String,String> reqInfo = new HashMap<>();
        				nvicInfo.put(vector, reqInfo);
                   		NvicStruct nvicServ = new NvicStruct();
             	       	nvicServ.setVector(vector); 	        	       	 
             	       	NvicVector nvicVect = nvic.getNvicVector(vector);       	       	 
                       	// LL is chosen only when the vector does not use HAL and the MCU supports
                       	// LL.
                       	if(!nvicVect.isHalUsed() && CodeGenerator.isMCULLSupported()) {
                       		nvicServ.setUsedDriver("LL");
                       	}	          
                       	
        				int subPriorityNum = MxSystem.getMxMcu().getNVICService().getInterruptSubPriority(vector);
        				reqInfo.put("Subriority", new Integer(subPriorityNum).toString());
        				
        				int interruptPremptionPriority = MxSystem.getMxMcu().getNVICService().getInterruptPremptionPriority(vector);
        				reqInfo.put("interruptPremptionPriority", new Integer(interruptPremptionPriority).toString());
                        
                        // The priority group is global, so every vector of every IP repeats it.
                        String interruptGroupPriority = MxSystem.getMxMcu().getNVICService().getParameterValue("PriorityGroup",null);
                        if(interruptGroupPriority != null)
                        	reqInfo.put("PriorityGroup", interruptGroupPriority);
        			}	
        		}
        	return nvicInfo;
    	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}
	
	public String getSocRPN() {
		return socRPN;
	}

	public void setSocRPN(String socRPN) {
		this.socRPN = socRPN;
	}

	public String getSocDtRPN() {
		return socDtRPN;
	}

	public void setSocDtRPN(String socDtRPN) {
		this.socDtRPN = socDtRPN;
	}
	
	public String getFamily() {
		return family;
	}
	
	public void setFamily(String family) {
		this.family = family;
	}
	
	public Map<String, String> getMcuParams() {
		return mcuParams;
	}
	
	public void setMcuParams(Map<String, String> mcuParams) {
		this.mcuParams = mcuParams;
	}
	
	/**
	 * Getter for the peripheral parameters variable.
	 */
	public Map<String, Map<String, String>> getPeripheralParams() {
		return peripheralParams;
	}
	
	/**
	 * Setter for the peripheral parameters variable.
	 */
	public void setPeripheralParams(Map<String, Map<String, String>> peripheralParams) {
		this.peripheralParams = peripheralParams;
	}

	/**
	 * Getters for the peripheral pinctrl variables (pin set : for the Zbank or the rest of banks).
	 */
	public TreeMap<String, TreeMap<String, TreeMap<String, String>>> getDtPinCtrlDataModelNoZ() {
		return dtPinCtrlDataModelNoZ;
	}

	public void setDtPinCtrlDataModelNoZ(TreeMap<String, TreeMap<String, TreeMap<String, String>>> dtPinCtrlDataModelNoZ) {
		this.dtPinCtrlDataModelNoZ = dtPinCtrlDataModelNoZ;
	}

	public TreeMap<String, TreeMap<String, TreeMap<String, String>>> getDtPinCtrlDataModelZ() {
		return dtPinCtrlDataModelZ;
	}

	public void setDtPinCtrlDataModelZ(TreeMap<String, TreeMap<String, TreeMap<String, String>>> dtPinCtrlDataModelZ) {
		this.dtPinCtrlDataModelZ = dtPinCtrlDataModelZ;
	}

	public ArrayList<String> getIpInstanceListNoZ() {
		return ipInstanceListNoZ;
	}

	public void setIpInstanceListNoZ(ArrayList<String> ipInstanceListNoZ) {
		this.ipInstanceListNoZ = ipInstanceListNoZ;
	}

	public List<String> getWakeupIps() {
		return wakeupIps;
	}

	public void setWakeupIps(List<String> wakeupIps) {
		this.wakeupIps = wakeupIps;
	}

	public ArrayList<String> getIpInstanceListZ() {
		return ipInstanceListZ;
	}

	public void setIpInstanceListZ(ArrayList<String> ipInstanceListZ) {
		this.ipInstanceListZ = ipInstanceListZ;
	}

	public ArrayList<String> getIpInstanceListExtraNodeZ() {
		return ipInstanceListExtraNodeZ;
	}

	public void setIpInstanceListExtraNodeZ(ArrayList<String> ipInstanceListExtraNodeZ) {
		this.ipInstanceListExtraNodeZ = ipInstanceListExtraNodeZ;
	}

	public ArrayList<String> getIpInstanceListExtraNodeNoZ() {
		return ipInstanceListExtraNodeNoZ;
	}

	public void setIpInstanceListExtraNodeNoZ(ArrayList<String> ipInstanceListExtraNodeNoZ) {
		this.ipInstanceListExtraNodeNoZ = ipInstanceListExtraNodeNoZ;
	}

	public TreeMap<String, ArrayList<String>> getIpPinCtrlNodesNoZ() {
		return ipPinCtrlNodesNoZ;
	}

	public void setIpPinCtrlNodesNoZ(TreeMap<String, ArrayList<String>> ipPinCtrlNodesNoZ) {
		this.ipPinCtrlNodesNoZ = ipPinCtrlNodesNoZ;
	}

	public TreeMap<String, ArrayList<String>> getIpPinCtrlNodesZ() {
		return ipPinCtrlNodesZ;
	}

	public void setIpPinCtrlNodesZ(TreeMap<String, ArrayList<String>> ipPinCtrlNodesZ) {
		this.ipPinCtrlNodesZ = ipPinCtrlNodesZ;
	}

	public boolean getPinCtrlBankZ() {
		return pinCtrlBankZ;
	}

	public void setPinCtrlBankZ(boolean pinCtrlBankZ) {
		this.pinCtrlBankZ = pinCtrlBankZ;
	}
	
	/**
	 * Getter for the peripheral GPIO parameters variable.
	 */
	public Map<String, Map<String, Map<String, String>>> getPeripheralGPIOParams() {
		return peripheralGPIOParams;
	}
	
	/**
	 * Setter for the peripheral GPIO parameters variable.
	 */
	public void setPeripheralGPIOParams(Map<String, Map<String, Map<String, String>>> peripheralGPIOParams) 
	{
		this.peripheralGPIOParams = peripheralGPIOParams;
	}

	/**
	 * Getter for the used IPs list.
	 */
	public List<String> getUsedIPs() {
		return usedIPs;
	}
	
	/**
	 * Getter for the peripheral DMA parameters variable.
	 */
	public Map<String, Map<String, Map<String, String>>> getPeripheralDMAParams() {
		return peripheralDMAParams;
	}

	/**
	 * Setter for the peripheral DMA parameters variable.
	 */
	public void setPeripheralDMAParams(Map<String, Map<String, Map<String, String>>> peripheralDMAParams) {
		this.peripheralDMAParams = peripheralDMAParams;
	}

	/**
	 * Getter for the Peripheral NVIC parameters variable.
	 */
	public Map<String, Map<String, Map<String, String>>> getPeripheralNVICParams() {
		return peripheralNVICParams;
	}

	/**
	 * Setter for the peripheral NVIC parameters variable.
	 */
	public void setPeripheralNVICParams(Map<String, Map<String, Map<String, String>>> peripheralNVICParams) {
		this.peripheralNVICParams = peripheralNVICParams;
	}

	/**
	 * Getter for the list of all GPIO Ports.
	 */
	public List<String> getGPIOPorts() {
		return GPIOPorts;
	}

	/**
	 * Setter for the list of all GPIO ports.
	 */
	public void setGPIOPorts(List<String> GPIOPorts) {
		this.GPIOPorts = GPIOPorts;
	}

	/**
	 * Getter for the template type.
	 */
	public String getTemplateType() {
		return templateType;
	}

	/**
	 * Setter for the template type.
	 */
	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	/**
	 * Getter for the template source to generate components.
	 */
	public String getGpdsComponentsSource() {
		return gpdsComponentsSource;
	}

	/**
	 * Setter for the template source to generate components.
	 */
	public void setGpdsComponentsSource(String gpdsComponentsSource) {
		this.gpdsComponentsSource = gpdsComponentsSource;
	}
	/**
	 * Getter for the components variable.
	 */
	public String getComponents() {
		return components;
	}

	/**
	 * Setter for the components variable.
	 */
	public void setComponents(String components) {
		this.components = components;
	}
	
	/**
	 * Getter for the startup files variable.
	 */
	public String getStartupFiles() {
		return startupFiles;
	}

	/**
	 * Setter for the startup files variable.
	 */
	public void setStartupFiles(String startupFiles) {
		this.startupFiles = startupFiles;
	}

	/**
	 * Getter for the project name.
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * Setter for the project name.
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	/**
	 * Getter for the board name, empty when no board is set.
	 */
	public String getBoardName() {
		return boardName;
	}

	/**
	 * Setter for the variable board name.
	 */
	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	/**
	 * Getter for the project path.
	 */
	public String getProjectPath() {
		return projectPath;
	}

	/**
	 * Setter for the project path.
	 */
	public void setProjectPath(String projectPath) {
		this.projectPath = projectPath;
	}
	
	/**
	 * Getter for the source repository.
	 */
	public String getSourceRepository() {
		return sourceRepository;
	}

	/**
	 * Setter for the source repository.
	 */
	public void setSourceRepository(String sourceRepository) {
		this.sourceRepository = sourceRepository;
	}

	/**
	 * Getter for the generated files location.
	 */
	public String getGeneratedFiles() {
		return generatedFiles;
	}

	/**
	 * Setter for the generated files location.
	 */
	public void setGeneratedFiles(String generatedFiles) {
		this.generatedFiles = generatedFiles;
	}

	/**
	 * Getter for the stack size parameter.
	 */
	public String getStackSize() {
		return stackSize;
	}

	/**
	 * Setter for the stack size parameter.
	 */
	public void setStackSize(String stackSize) {
		this.stackSize = stackSize;
	}

	/**
	 * Getter for the heap size parameter.
	 */
	public String getHeapSize() {
		return heapSize;
	}

	/**
	 * Setter for the heap size parameter.
	 */
	public void setHeapSize(String heapSize) {
		this.heapSize = heapSize;
	}
	
	/**
	 * Getter for the debug protocol parameter.
	 */
	public String getDebugProtocol() {
		return debugProtocol;
	}

	/**
	 * Setter for the debug protocol parameter.
	 */
	public void setDebugProtocol(String debugProtocol) {
		this.debugProtocol = debugProtocol;
	}

	public List<Map<String, String>> getContextInfoPerIp() {
		return contextInfoPerIp;
	}

	public Map<String, List<Map<String, String>>> getIpsInfoPerContext() {
		return ipsInfoPerContext;
	}

	public Map<String, Map<String, String>> getContextsInfo() {
		return contextsInfo;
	}

	public Map<String, Map<String, String>> getDdrConfigs() {
		return ddrConfigs;
	}
	
	public LinkedHashMap<String, LinkedHashMap<String, String>> getPeripheralRCCParams() {
		return peripheralRCCParams;
	}

	public void setPeripheralRCCParams(LinkedHashMap<String, LinkedHashMap<String, String>> peripheralRCCParams) {
		this.peripheralRCCParams = peripheralRCCParams;
	}

	public Map<String, LinkedHashMap<String, String>> getRCCClockSourceParam() {
		return RCCClockSourceParam;
	}

	public void setRCCClockSourceParam(Map<String, LinkedHashMap<String, String>> rCCClockSourceParam) {
		RCCClockSourceParam = rCCClockSourceParam;
	}
	
}
