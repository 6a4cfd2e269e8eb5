/*
 * Keeps the interrupt vector table of one MCU and decides, each time it is queried, which vectors
 * are listed, enabled or forced. build() parses each possible value of the "IRQn" parameter, a
 * colon-separated descriptor, into an NvicVector kept in an insertion-ordered map keyed by vector
 * name. completeConfiguration() must run after the DMA flows exist: it links vectors to flows and
 * works out the TrustZone context. Queries such as getVector() then recompute EXTI line usage,
 * DMA/DMAMUX, USB, Ethernet, CEC, SPI and forced-condition states before filtering. IP changes
 * reach updateInterrupts() directly or through propertyChange(), which track the FreeRTOS priority
 * minimum, the timebase vector and USB remapping; saveConfigV3/loadConfigV3 persist all of it as
 * properties.
 */
package com.st.microxplorer.mcu;

import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.MXPropertyChangeSupport;
import com.st.microxplorer.util.MXSemaphore;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Service specialisation for the interrupt controller. Its state is the vector map plus flags
 * derived from other IPs: FreeRTOS, timebase, USB remap and TrustZone. That state is only
 * consistent after build(), completeConfiguration() and loadConfigV3() have run, in that order.
 */
public class NVICService extends Service {
	
	static final Logger log = Logger.getLogger(NVICService.class.getName());
	
	/**
	 * EXTI line count; it sizes ipsUsingExti, isExtiHasContextOwner and every used-line array.
	 * Line indexes come from pin numbers, so a pin numbered 16 or more cannot be recorded: the
	 * array store throws and the catch in getIpsUsingExti swallows it.
	 */
	static final private int NB_EXTI_LINES = 16;
	
	/**
	 * Vector name to vector, in the order of the IRQn possible values. putVectorAt relies on this
	 * order to reinsert TrustZone vectors at a given position, and every list this class returns
	 * follows it.
	 */
	private Map<String, NvicVector> Table;
	private Properties confProperties = null;
	/**
	 * Gates setModified(): change events are fired only after enableFirePropertyChange() and stop
	 * again after disableFirePropertyChange().
	 */
	private boolean fire = false;
	/**
	 * Holds the PriorityGroup value read by the last getPriorityGroup() call; nothing else in this
	 * class reads it.
	 */
	private String priorityGroup = "";
	// whether USB interrupts are remapped
	private boolean usbInterruptsRemapped = false;
	// whether USB interrupts can be remapped
	private boolean usbInterruptsRemappable = false;
	// whether CAN peripheral is enabled (mode is selected)
	private boolean CAN_Enabled = false;
	/**
	 * Lowest preemption priority number that FreeRTOS-aware handlers may use, read from
	 * configLIBRARY_MAX_SYSCALL_INTERRUPT_PRIORITY. It is 0 whenever FreeRTOS has no mode set in
	 * this context, and freeRtosEnabled() tests it for being above zero.
	 */
	public int preemptionPriorityMin = 0;
	public int lastPreemptionPriorityMin = 0;
	public boolean preemptionPriorityModified = false;
	/**
	 * When true, ipIsHalSupported, ipIsUsed and isCorrespondingDmaFlowUsed all answer true, and
	 * updateIpInterrupts returns without touching any vector.
	 */
	public boolean debug = false;
    // enable/disable showing message dialogs
    private boolean showMessageDialogEnabled = true;
    // map giving list of vectors for each dma flow (filled in completeConfiguration)
	private Map<String, List<NvicVector>> flowVectorsMap = new LinkedHashMap<String, List<NvicVector>>();
	// map giving list of flows for each dma vector (filled in completeConfiguration)
	private Map<String, List<String>> vectorFlowsMap = new LinkedHashMap<String, List<String>>();
	// warning message
	private String warning ="";
	/**
	 * Vector currently acting as HAL timebase; null when the timebase is SysTick or unknown.
	 */
	protected NvicVector timebase = null;
	/**
	 * Instance name that supplies the timebase: the timer name, or "RTC"; empty when there is
	 * none.
	 */
	protected String timebaseIp = "";
	/**
	 * True when the SYS timebase mode is "None" or the saved TimeBase key holds noTimeBase.
	 * getTimebaseInterrupt then returns null instead of falling back to SysTick.
	 */
	protected boolean unknownTimebase = false;
	/**
	 * Highest ordering rank; stored here for callers and never computed by this class.
	 */
	private int rankMax = 0;
	// Cortex M0 Mcu families
	protected List<String> m0Families = new ArrayList<String>();
	public Map<String, Integer> interruptPriorityMap = null;
	/**
	 * Handler-generated flags that updateFreertosInterrupts saves before FreeRTOS takes over these
	 * handlers, so that they can be restored when FreeRTOS is deselected.
	 */
	private boolean pendsvIrqHandlerGenerated = true;
	private boolean svcallIrqHandlerGenerated = true;
	protected boolean systickIrqHandlerGenerated = true;

	// list of Middleware exti handles
	private List<Handle> bspExtihandles = null;
	/**
	 * Value written as <name>.TimeBase when the timebase is unknown; loadTimebaseConfig maps it
	 * back to unknownTimebase.
	 */
	private static final String noTimeBase = "None";
	/**
	 * Cleared by setCheckInitializationContext when the CheckInitializationContext parameter
	 * defaults to "DISABLE". When cleared, isInterruptSupported skips the initialization-context
	 * test.
	 */
	private boolean checkInitializationContext = true;
	/**
	 * Set in completeConfiguration when the MCU has more than one context. It turns on the context
	 * filtering of EXTI users and the context suffix in FreeRTOS and semaphore names.
	 */
	private boolean isMultiContextsMcu = false; 
	/**
	 * Per EXTI line, whether the pin behind the last recorded GPIO user had a context owner.
	 * getIpsUsingExti resets every entry to true before it scans.
	 */
	private boolean [] isExtiHasContextOwner = new boolean [NB_EXTI_LINES];
	/**
	 * Per EXTI line, a comma-separated list of the distinct IP names whose pins use that line, for
	 * example "GPIO,TSC". An empty string means the line is unused; getIpsUsingExti rebuilds the
	 * list on every call.
	 */
	private String [] ipsUsingExti = new String [NB_EXTI_LINES];
	/**
	 * When true, vectors of DMA flows used by user requests are enabled and forced; when false
	 * they are only marked not forced. It is saved as ForceEnableDMAVector.
	 */
	private boolean needForceDmaVector = true;
	
	/**
	 * Whether the NVIC belongs to a secure or a non-secure context. Both are recomputed in
	 * completeConfiguration, and both stay false unless TrustZone is available and enabled.
	 */
	private boolean isInSecureContext = false;
	private boolean isInNonSecureContext = false;
	/**
	 * AIRCR bit values kept as 0 or 1. They are persisted only with TrustZone, and
	 * setBFHFNMINSValue adds or removes fault vectors when BFHFNMINS changes.
	 */
	private int AIRCR_BFHFNMINS_val = 0;
	private int AIRCR_PRIS_val = 0;
	
	private static final String NMI_IRQ_NAME = "NonMaskableInt_IRQn";
	private static final String BUSFAULT_IRQ_NAME = "BusFault_IRQn";
	private static final String HARDFAULT_IRQ_NAME = "HardFault_IRQn";
	private static final String DEBUGMONITOR_IRQ_NAME = "DebugMonitor_IRQn";
	/**
	 * Vectors taken out of Table for the TrustZone configuration, kept so that putVectorAt can
	 * reinsert the same objects later.
	 */
	private NvicVector removedDebugMonitorIRQ;
	private NvicVector removedNMIIRQ;
	private NvicVector removedHardFaultIRQ;
	private NvicVector removedBusFaultIRQ;
	
	/**
	 * Registers the console commands and marks every EXTI line as context-owned until the first
	 * EXTI scan recomputes it.
	 */
	public NVICService(String serviceName, String instance, String version) {
		super(serviceName, instance, version);
		m0Families.add("STM32F0");
		m0Families.add("STM32L0");
		
		initCommands();
		
		for (int i = 0; i < NB_EXTI_LINES; i++) {
			isExtiHasContextOwner[i] = true;
		}
	}

	/**
	 * On a multi-context MCU, appends "_" plus the unique context short name, so a semaphore "X"
	 * with short name "M4" becomes "X_M4". On a single-context MCU, or with an empty short name,
	 * the name is returned unchanged.
	 */
	protected String getSemaphoreName(String semaphoreName) {
		
		if (isMultiContextsMcu) {
			String contextShortName = getContextAllowed().getUniqueContextShortName();

			if (!contextShortName.equals("")) {
				semaphoreName += "_" + contextShortName;
			}
		}
		
		return semaphoreName;
	}
	
	/**
	 * Decides the core type by substring match on the core string, so any core text containing
	 * "M0" counts.
	 */
	public boolean isCortexM0Nvic() {
		return getMcu().getCore().contains("M0");
	}
	
	public boolean isCortexM33Nvic() {
		return mcu.getCore().contains("M33");
	}
	
	// verify if condition is valid (return true if condition is null, i.e. is not declared)
	// ("force:" and "warning:" conditions are checked at the vector level)
	public boolean checkCondition(String condition) {
		if (condition == null) return true;

		boolean ret = (parser.checkCondition(condition, this, null));

		return ret;
	}
	
	/**
	 * Condition and diagnostic prefix helpers. The getters use replace, which removes every
	 * occurrence of the prefix rather than only the leading one: "force:A" gives "A".
	 */
	private static boolean isForceCondition(String condition) {
		if (condition == null) return false;
		
		return condition.startsWith("force:");
	}
	
	private static String getForceCondition(String condition) {
		return condition.replace("force:", "");
	}
	
	private static boolean isSetCondition(String condition) {
		if (condition == null) return false;
		
		return condition.startsWith("set:");
	}
	
	private static String getSetCondition(String condition) {
		return condition.replace("set:", "");
	}
	
	private static boolean isResetCondition(String condition) {
		if (condition == null) return false;
		
		return condition.startsWith("reset:");
	}
	
	private static String getResetCondition(String condition) {
		return condition.replace("reset:", "");
	}
	
	private static boolean isWarningCondition(String condition) {
		if (condition == null) return false;
		
		return condition.startsWith("warning:");
	}
	
	private static String getWarningCondition(String condition) {
		return condition.replace("warning:", "");
	}
	
	private static boolean isStaticCondition(String condition) {
		if (condition == null) return false;
		
		return condition.startsWith("static:");
	}
	
	private static String getStaticCondition(String condition) {
		return condition.replace("static:", "");
	}
	
	/**
	 * Drops the first character of the raw error diagnostic before its prefixes are examined, so a
	 * one-character diagnostic becomes empty. The input must hold at least one character, because
	 * substring(1) on an empty string throws.
	 */
	private static String getDiagnostic(String diagnostic) {
		if (diagnostic == null) return null;

		return diagnostic.substring(1);
	}
	
	/**
	 * A diagnostic that is exactly "static" makes build() evaluate the whole error condition once
	 * and drop the vector when it is false.
	 */
	private static boolean isDeprecatedStaticCondition(String diagnostic) {
		if (diagnostic == null) return false;

		return diagnostic.equals("static");
	}
	
	private static boolean isSetDiagnostic(String diagnostic) {
		if (diagnostic == null) return false;
		
		return diagnostic.startsWith("set:");
	}
	
	private static String getSetDiagnostic(String diagnostic) {
		return diagnostic.replace("set:", "");
	}
	
	private static boolean isResetDiagnostic(String diagnostic) {
		if (diagnostic == null) return false;
		
		return diagnostic.startsWith("reset:");
	}
	
	private static String getResetDiagnostic(String diagnostic) {
		return diagnostic.replace("reset:", "");
	}
	
	private static boolean isWarningDiagnostic(String diagnostic) {
		if (diagnostic == null) return false;
		
		return diagnostic.startsWith("warning:");
	}
	
	private static String getWarningDiagnostic(String diagnostic) {
		return diagnostic.replace("warning:", "");
	}
	
	private static boolean isGreyDiagnostic(String diagnostic) {
		if (diagnostic == null) return false;
		
		return diagnostic.startsWith("grey:");
	}
	
	private static String getGreyDiagnostic(String diagnostic) {
		return diagnostic.replace("grey:", "");
	}
	
	/**
	 * Rebuilds the vector table from the IRQn possible values, each shaped
	 * "name:flags:ipNames:halHandler:extra". For example "EXTI0_IRQn:Y:EXTI::0,0" splits into name
	 * EXTI0_IRQn, configurable priority, IP EXTI, no HAL handler and EXTI range 0..0. A vector is
	 * kept only if its IP is present, it passes its static conditions and it is not hidden.
	 * Without an IRQn parameter the method returns false and leaves an empty table.
	 */
	public boolean build(){
		Table = new LinkedHashMap<String, NvicVector>();
		int NvicVectorIndex = 0 ;

		// Read first so that later context checks use the parameter's current default.
		setCheckInitializationContext();
		
		RefParameter param = getParameter("IRQn");
		 		
		if (param == null)
			return false;

		boolean result = true;
		
		for (RefParameter.ParamValue val : param.getPossibleValues()) {
			
			String n = val.getValue();
			
			String vectorName = getInterruptName(n);
			String vectorIpName = getIpName(n);
			boolean ipPresent = isIpPresent(vectorIpName);
			if (ipPresent) {
				// PVD vectors are never added while getMcu().isRegOFF() reports true.
				if(!(vectorName.startsWith("PVD") && getMcu().isRegOFF())){
			
					String condition = val.getErrorCondition();
					String diagnostic = getDiagnostic(val.getErrorDiagnostic());
					
					// A vector with any diagnostic other than exactly "static" always passes this
					// test; its condition is then split and evaluated later, per kind.
					if (!isDeprecatedStaticCondition(diagnostic) || checkCondition(condition)) {
						
						if(condition != null) {
							// Only the first ';'-separated condition can act as a static filter. A
							// "static:" entry in any later position is skipped by the loop below
							// and never evaluated.
							String firstCondition = condition.split(";")[0]; // static condition is the first condition listed
							// the static condition is not kept in the vector condition list
							if(isStaticCondition(firstCondition)) {
								if(!checkCondition(getStaticCondition(firstCondition))) {
									continue; // should not add the vector
								}
							}
						}
						
						String Comment = val.getComment();
						// A descriptor with three fields or fewer has no HAL handler name, so an
						// empty string is used instead of index 3.
						String[] HalHandlers = n.split(":");
						String HalHandler;
						if (HalHandlers.length <= 3)
							HalHandler = "";
						else
							HalHandler = HalHandlers[3];
					
						boolean hidden = isHidden(n);
						if (hidden == false) {
							// The index passed is the number of vectors kept so far, so it does
							// not count descriptors that were filtered out or hidden.
							NvicVector v = new NvicVector(this, getInterruptName(n), NvicVectorIndex, isPriorityConfigurable(n), Comment, getIpName(n), HalHandler, getOperation(n), getExtraParameter(n));
							
							v.setSemaphore();
							
							if(condition != null) {
								// Classifies each non-static condition. "force:A" installs set
								// condition A and reset condition "!(A)", so the vector is forced
								// in both directions. "set:", "reset:" and "warning:" install only
								// one side. An unprefixed entry becomes a condition of the whole
								// vector.
								String [] conditions = condition.split(";");
								
								
								for(String currentCondition : conditions) {
									if (!isStaticCondition(currentCondition)) { 
										if(isForceCondition(currentCondition)) {
											String setCondition = getForceCondition(currentCondition);
											v.setForceSetCondition(setCondition); // to force set only if setCondition is true
											String resetCondition = "!("+ setCondition + ")";
											v.setForceResetCondition(resetCondition); // to force reset only if condition is false
										} else if(isSetCondition(currentCondition)) { 
											// to force set when condition is true, not restrictive
											v.setForceSetCondition(getSetCondition(currentCondition));
										} else if(isResetCondition(currentCondition)) { 
											// to force reset when condition is true, not restrictive
											v.setForceResetCondition(getResetCondition(currentCondition));
										} else if(isWarningCondition(currentCondition)) { 
											// to set warning when condition is true, not restrictive
											v.setWarningCondition(getWarningCondition(currentCondition));
										} else {
											// for the whole vector
											v.setCondition(currentCondition);
										}
									}
								}

								// Diagnostics are parsed only inside the condition block, so a
								// vector without an error condition never gets any diagnostic.
								// Unknown diagnostic prefixes are ignored.
								if (diagnostic != null && !diagnostic.isEmpty()) {

									for (String currentDiagnostic : diagnostic.split(";")) {
										if (isResetDiagnostic(currentDiagnostic)) {
											v.setForcedResetDiagnostic(getResetDiagnostic(currentDiagnostic));
										} else if (isSetDiagnostic(currentDiagnostic)) {
											v.setForcedSetDiagnostic(getSetDiagnostic(currentDiagnostic));
										} else if (isWarningDiagnostic(currentDiagnostic)) {
											v.setWarningDiagnostic(getWarningDiagnostic(currentDiagnostic));
										} else if (isGreyDiagnostic(currentDiagnostic)) {
											v.setDiagnostic(getGreyDiagnostic(currentDiagnostic));
										}
									}
								}
							}
							
							// Applies the current FreeRTOS minimum before the vector is published
							// in the table.
							v.updatePreemptionPriority();
							Table.put(v.getName(),v);
							NvicVectorIndex++;
						}
					}
				}
			}
		}
		
		if (!result) displayLoadingWarning();
		
		// Remapping is possible only on parts whose table holds the remapped USB wake-up vector;
		// getVector and updateInterrupts test this flag for the USB/CAN cases.
		if(getInterruptExist("USBWakeUp_RMP_IRQn")){
			usbInterruptsRemappable = true;
		}
		
		return true;
	}
	
    /**
     * Restores the PriorityGroup parameter from <serviceName>.PriorityGroup, if that key exists
     * and the parameter is currently in use.
     */
    public void loadPriorityGroupConfig(Properties confProperties)
    {
    
		if(confProperties != null){
			
			String groupPriority = confProperties.getProperty(getName() + ".PriorityGroup");
			if (groupPriority != null) {
				RefParameter prioritygroupRefparam = getRefParameter("PriorityGroup");
				if (prioritygroupRefparam != null) {
					setParameterValue(prioritygroupRefparam,groupPriority, null);
				}	
			}
		}
    }
    
    /**
     * Reads <name>.TimeBase and <name>.TimeBaseIP. A known vector name becomes the timebase and is
     * flagged. The value noTimeBase sets unknownTimebase. A missing key clears timebase but leaves
     * unknownTimebase as it was. Returns null when no properties are given.
     */
    private NvicVector loadTimebaseConfig(Properties confProperties)
    {
		if (confProperties != null) {
			String timebaseIrqn = confProperties.getProperty(getName() + ".TimeBase");
			if (timebaseIrqn != null) {
				timebase = this.getNvicVector(timebaseIrqn);
				if (timebase != null)	timebase.setTimebase(true);
				else if(timebaseIrqn.equals(noTimeBase)) unknownTimebase = true; // Special case
			} else {
				timebase = null;
			}
			
			String timebaseIpName = confProperties.getProperty(getName() + ".TimeBaseIP");
			if (timebaseIpName != null) {
				timebaseIp = timebaseIpName;
			} else {
				timebaseIp = "";
			}

			return timebase;
		}
		return null;
    }
    
    /**
     * Returns the comment of the first possible value equal to value, or an empty string when the
     * parameter is null or no value matches.
     */
    public static String getComment(RefParameter parameter,String value){
    	String comment = "";
    	if(parameter != null){
        	for(RefParameter.ParamValue paramValue : parameter.getPossibleValues()){
        		if((paramValue.getValue().equals(value))){
        			comment = paramValue.getComment();
        			break;
        		}
        	}
    	}
    	return comment;
    }
    
    /**
     * Builds the warning only when the GPIO EXTI-mode parameter has a comment for
     * GPIO_MODE_IT_RISING; that comment, lower-cased, is embedded in the text.
     */
    public String getLoadingWarning() {
    	String pinModeSetWarning = "";
    	
		// Get EXTI GPIO Mode parameter
		RefParameter param = getMcu().getGpioService().getRefParameter("GPIO_ModeDefaultEXTI");
		String comment = getComment(param, "GPIO_MODE_IT_RISING");
		if (!comment.isEmpty()) {
			pinModeSetWarning = "To enable some EXTI interrupts, GPIO mode has been set to "
					+ "'" + comment.toLowerCase() + "'" + " for some pins."
					+ "\nSee output window for more details.";
		}
		
		return pinModeSetWarning;
    }
    
    private void displayLoadingWarning() {
    	
    	String pinModeSetWarning = getLoadingWarning();
    	
    	if (!pinModeSetWarning.isEmpty()) {
    		MxSystem.output().showDialog(pinModeSetWarning, "Loading project warning", -1, 2);
    	}
    }
    
	/**
	 * Loads the priority group first, so that each vector's loadConfig validates priorities
	 * against the restored group. Then it restores the timebase, the AIRCR bits (TrustZone only),
	 * the DMA forcing flag and each vector. The result is false if any vector load failed, and
	 * that shows the warning dialog. A non-numeric BFHFNMINS or PRIS value makes Integer.valueOf
	 * throw.
	 */
	public boolean loadConfig(Properties confProperties) {
		boolean result = true;

		if(confProperties != null){
			loadPriorityGroupConfig(confProperties);
			NvicVector timebaseVector = loadTimebaseConfig(confProperties);
			if (mcu.getTrustZoneAvailable() && mcu.getTrustZoneEnable()) {
				String BFHFNMINS_str = confProperties.getProperty(getName() + ".BFHFNMINS");
				if (BFHFNMINS_str != null) {
					AIRCR_BFHFNMINS_val = Integer.valueOf(BFHFNMINS_str);
				}
				String PRIS_str = confProperties.getProperty(getName() + ".PRIS");
				if (PRIS_str != null) {
					AIRCR_PRIS_val = Integer.valueOf(PRIS_str);
				}
			}
			
			String forceDMA_str = confProperties.getProperty(getName() + ".ForceEnableDMAVector");
			if (forceDMA_str != null) {
				needForceDmaVector = Boolean.valueOf(forceDMA_str);
			}
			
			for (String key : this.Table.keySet()) {
				NvicVector V = this.Table.get(key);
				result &= V.loadConfig(confProperties);
			}
			// Update Timebase vector
			// preemption priority min could have been updated
			// and have an impact on its preemption priority. 
			if (timebaseVector != null) {
				timebaseVector.updateTimebaseVector();
			}
		}

		if (!result) displayLoadingWarning();
		
		return result;
	}
	
	/**
	 * Re-reads PriorityGroup on every call and caches it in the field.
	 */
	public String getPriorityGroup() {
		priorityGroup = this.getParameterValue("PriorityGroup",null);
		return priorityGroup;
	}
	
	/**
	 * A vector with no IP name, or with any IP name containing "EXTI", is always present. For a
	 * list such as "TIM1,TIM10", one matching instance name on the MCU is enough.
	 */
	private boolean isIpPresent(String ipName) {
		//EXTI interrupts are present regardless a IP used one
		if (ipName.isEmpty()) return true;
		
		if (ipName.contains("EXTI")) return true;

		String [] names = ipName.split(",");
		for (IP ip : getMcu().getListOfIP()) {
			
			for (String name : names) {
				if (ip.getInstanceName().equals(name)) {
					return true;
				}
			}
		}
		
		return false;
	}

	private void resetUnusedExti(boolean [] extiUsed) {

		for (String key : Table.keySet()) {
			NvicVector V = this.Table.get(key);
			
			if (V.containsInstancePattern("EXTI[0-9]+")) {
				int min = V.getExtiRange()[0];
				int max = V.getExtiRange()[1];

				boolean used = false;
				
				// Check whether EXTI lines of the vector are used
				for (int i = min; i <= max; i++) {
					if (extiUsed[i]) {
						used = true;
						break;
					}
				}

				// If not, check whether a non EXTI IP association still allows the vector to be used
				if (!used) {
					
					String ipNames = V.getIpName();
					if (ipNames.contains(",")) {
						
						for (String ipName : ipNames.split(",")) {
							if (!ipName.startsWith("EXTI")) {
								used = ipIsUsed(ipName);
								if (used) break;
							}
						}
					}
					// If still not, then reset the vector enabled state
					if (!used) {
						this.setInterruptEnabled(V.getName(), false);
					}
				}
			}
		}
	}
	
	public static boolean isEmpty(String str)
	{
	    return ((str == null) || (str.length() == 0));
	}
	
	/**
	 * Set only when setNMIForCSS itself turned NMI handler generation on. It lets the method turn
	 * generation off again when CSS goes away without overriding a user choice.
	 */
	private boolean nmiCSS = false;
	
	/**
	 * Enable NMI vector if the css feature is activated
	 */
	private void setNMIForCSS() {
		
		// Assumes the NMI vector exists; it is looked up by fixed name.
		NvicVector nmi = getNvicVector("NonMaskableInt_IRQn");
		if (semaphoreSet("CSSEnabled")) {
			if (!nmi.isIrqHandlerGenerated()) {
				nmi.setIrqHandlerGenerated(true);
				nmiCSS = true;
			}
		} else {
			if (nmiCSS) {
				nmiCSS = false;
				nmi.setIrqHandlerGenerated(false);
			}
		}
	}

	
	private void setSysTickIRQ() {

		setInterruptEnabled("SysTick_IRQn", true);
	}

	/**
	 * The CSS-driven NMI handling applies only to databases older than the version checked;
	 * SysTick is enabled on every call.
	 */
	private void setSystemInterrupts() {
		if (CodeGenerator.isDBversionOlderThan("DB.4.0.150")) {
			setNMIForCSS();
		}
		setSysTickIRQ();
	}
	
	/**
	 * With a null IP every vector is rechecked; otherwise only vectors whose IP list contains
	 * ipName as a substring, so "TIM1" also selects "TIM10" vectors.
	 */
	private void resetInterruptsIfNoHalSupport(String ipName) {
		
		for (String key : Table.keySet()) {
			NvicVector val = this.Table.get(key);
			if (ipName == null || val.getIpName().contains(ipName)) {
				val.checkIfStillEnabled();
			}
		}
	}

	/**
	 * Disable non selectable interrupts
	 */
	private void resetNonSelectableInterrupts() {
		
		for (String key : Table.keySet()) {
			NvicVector val = this.Table.get(key);
			if (!val.isSelectable()) {
				val.setInterruptParameters(false,false,0,0,false,false,true);
			}
		}
	}

	/**
	 * Order matters. EXTI and system resets come first, then the HAL-support recheck, then DMA
	 * before DMAMUX, because a mux vector follows the enabled state of its DMA vector. USB,
	 * Ethernet, CEC and SPI come next, and the forced conditions run last so that they override
	 * the earlier steps. A GPIO change also triggers the EXTI reset.
	 */
	private void setInterruptStates(String ipName, boolean [] usedExti) {
		if (ipName == null) {
			// Reset system handlers and unused EXTI vectors
			setSystemInterrupts();
			resetUnusedExti(usedExti);
		} else if (ipName.equals("GPIO")){ // reset unused interrupts when GPIO is changed
			resetUnusedExti(usedExti);
		}

		resetInterruptsIfNoHalSupport(ipName);
		// DMA channels in use by the provided IP name
		enableIpDmaVectors(ipName);
		enableDmamuxVectors(ipName);

		handleUsbLowPowerModes(ipName);
		handleUsbMiddlewares(ipName);

		handleEthernet(ipName);
		handleHdmiCec(ipName);
		handleSpis(ipName);
		
		handleForcedInterrupts(ipName);
	}
	
	/**
	 * The reset condition is tested after the set condition, so when both hold the vector ends
	 * disabled and forced. The forced flag is cleared only for vectors that declare a force
	 * condition when neither condition holds, and ipName is not consulted.
	 */
	void handleForcedInterrupts(String ipName) {
		for (String key : Table.keySet()) {
			NvicVector val = this.Table.get(key);
			
			boolean forced = false;
			if(val.hasForceSetCondition() && val.isForceSetConditionTrue()) {
				val.setEnable(true);
				val.setForced(true);
				forced = true;
			} 
			if(val.hasForceResetCondition() && val.isForceResetConditionTrue()) {
				val.setEnable(false);
				val.setForced(true);
				forced = true;
			}
			
			if(val.hasForceSetCondition() || val.hasForceResetCondition()) {
				if(!forced) {
					val.setForced(false);
				}
			}
		}
	}

	/**
	 * Leaves the vector alone when the user enabled it; missing names are ignored.
	 */
	private void resetInterruptEnabledIfNotSetByUser(String irqName) {
		NvicVector vector = getNvicVector(irqName);
		if (vector == null) return;
		
		if (!vector.isEnabledByUser()) vector.setInterruptEnabled(false);
	}

	/**
	 * Runs for any IP name containing "ETH". With the RX interrupt semaphore set the vector is
	 * enabled and forced; otherwise it reverts to the user's choice and is unforced.
	 */
	private void handleEthernet(String ipName) {
		if (ipName == null || !ipName.contains("ETH")) return;
		
		NvicVector eth_irq = getInterrupt("ETH_IRQn");
		if (eth_irq != null) {
			if (semaphoreSet("ETH_RX_INTERRUPT_ON")) {
				eth_irq.setInterruptEnabled(true);
				eth_irq.setForced(true);
			} else {
				eth_irq.resetInterruptEnabledIfNotSetByUser();
				eth_irq.setForced(false);
			}
		}
	}
	
	/**
	 * Uses the first vector whose full name matches the CEC pattern. When the CEC IP is not used
	 * only the forced flag is cleared, so the enabled state stays as it was.
	 */
	private void handleHdmiCec(String ipName) {
		if (ipName == null || !ipName.contains("HDMI_CEC")) return;

		NvicVector cec_irq = getVectorMatches(".*CEC_.*IRQn");
		if (cec_irq != null) {
			IP cec_ip = getMcu().getIP(ipName);
			if (cec_ip.isUsed()) {
				cec_irq.setInterruptEnabled(true);
				cec_irq.setForced(true);
			} else {
				cec_irq.setForced(false);
			}
		}
	}

	/**
	 * Applies only to the single MCU family tested here. A null IP handles every used SPI;
	 * otherwise the name must match SPI followed by a number not starting with 0, such as SPI1 or
	 * SPI12.
	 */
	private void handleSpis(String ipName) {
		if (!getMcu().getFamily().equals("STM32H7")) return;

		if (ipName == null) {
			// handle all used SPIs
			for (IP ip : getMcu().listOfIP) {
				if (ip.getName().equals("SPI") && ip.isUsed()) 
					handleSpi(ip.getInstanceName());
			}
		} else {
			// handle IP specified, if it's an SPI
			if ( ipName.matches("SPI[1-9][0-9]*")) handleSpi(ipName);
		}
	}
	
	/**
	 * Enable/disable Spi IRQ vector associated to a user Spi version
	 * according to presence of DMA request for the provided SPI.
	 * @param ipName
	 */
	private void handleSpi(String ipName) {
		
		// Only SPIs of the listed IP version are affected; other versions keep their vector state
		// untouched.
		IP ip = getMcu().getIP(ipName);
		if (!ip.getVersion().equals("spi2s2_v1_0_Cube")) return;
		
		DMAServiceSet dmaSet = getMcu().getDmaSet();
		List<UserDMARequest> dmaRequests = dmaSet.getUserPeripheralRequests(ipName);
		String vectorName = getSpiVectorName(ipName);
		if (vectorName.isEmpty()) return;

		if (dmaRequests.isEmpty()) {
			// Let the vector as set by user, disabled otherwise
			resetInterruptEnabledIfNotSetByUser(vectorName);
			setForced(vectorName,false);
		} else {
			// force enablement of the vector
			setInterruptEnabled(vectorName,true);
			setForced(vectorName,true);
		}
	}

	/*
	 * Returns SPI interrupt name
	 */
	public String getSpiVectorName(String ipName) {
		for (String key : Table.keySet()) {
			NvicVector V = this.Table.get(key);
			if (V.containsInstance(ipName)) {
				return V.getName();
			}
		}
		return "";
	}

	private void handleUsbMiddlewares(String ipName) {
		
		handleUsbMiddlewaresOnUsbOtg(ipName);
		
		handleUsbMiddlewareOnUsb(ipName);
	}
    
	/**
	 * A USB middleware mode whose internal name contains "_FS" or "_HS" forces the matching OTG
	 * vector. Otherwise the vector reverts to the user's choice. On the one family tested, a set
	 * wake-up semaphore leaves the FS vector untouched so that handleUsbLowPowerModes keeps
	 * control of it.
	 */
	private void handleUsbMiddlewaresOnUsbOtg(String ipName) {

		if (ipName == null || !ipName.contains("OTG")) return;

		if (ipIsUsed("USB_OTG_FS")){
			if (usbMiddlewareModeMatches("_FS")) {
				setInterruptEnabled("OTG_FS_IRQn", true);
				setForced("OTG_FS_IRQn", true);
			} else {
				if (getMcu().getFamily().equals("STM32L4")) {
					// reset interrupt enabled and isForced
					if (!semaphoreSet("USB_OTG_FS_INTERRUPT_WAKEUP_ON"))  {
						resetInterruptEnabledIfNotSetByUser("OTG_FS_IRQn");
						setForced("OTG_FS_IRQn", false);
					}
				} else {
					resetInterruptEnabledIfNotSetByUser("OTG_FS_IRQn");
					setForced("OTG_FS_IRQn", false);
				}
			}
			// WKUP interrupts states are handled in handleUsbLowPowerModes
		}
		if (ipIsUsed("USB_OTG_HS")){
			if (usbMiddlewareModeMatches("_HS")) {
				setInterruptEnabled("OTG_HS_IRQn", true);
				setForced("OTG_HS_IRQn", true);
			} else {
				resetInterruptEnabledIfNotSetByUser("OTG_HS_IRQn");
				setForced("OTG_HS_IRQn", false);
			}
			// WKUP interrupts states are handled in handleUsbLowPowerModes
		}
	}

    /**
     * Enables USB interrupts if USB middleware is in use. 
     * Reset USB interrupts if not set by user otherwise.
     * @param ipName
     */
	private void handleUsbMiddlewareOnUsb(String ipName) {

		// Three layouts are handled: a single USB_IRQn; a USB vector shared with CAN, which
		// becomes USB_LP_IRQn once remapped; or USB_LP_IRQn alone. The device middleware names are
		// compared upper-cased, for example "USB_DEVICE".
		if (ipName == null || !ipName.contains("USB")) return;

		if (ipIsUsed("USB")){
			NvicVector vector;

			if ((vector = getInterrupt("USB_IRQn")) != null) {
				if (ipIsUsed("USB_Device".toUpperCase()) || ipIsUsed("USB_Device_M4".toUpperCase()) 
						|| ipIsUsed("USB_Device_M7".toUpperCase())) {

					vector.setInterruptEnabled(true);
					vector.setForced(true);
				} else {
					// reset vector enabled state if not set by user
					if (!semaphoreSet("USB_INTERRUPT_WAKEUP_ON")) {
						vector.resetInterruptEnabledIfNotSetByUser();
						vector.setForced(false);
					}
				}
			} else if ((vector = getVectorMatches("USB_LP_CAN.*_RX0_IRQn")) != null) {
				if (isUsbInterruptsRemapped()) {
					vector = getInterrupt("USB_LP_IRQn");
				}
				if (vector != null) {
					if (ipIsUsed("USB_Device".toUpperCase()) || ipIsUsed("USB_Device_M4".toUpperCase()) 
							|| ipIsUsed("USB_Device_M7".toUpperCase())) {

						vector.setInterruptEnabled(true);
						vector.setForced(true);
					} else {
						// reset vector enabled state if not set by user
						vector.resetInterruptEnabledIfNotSetByUser();
						vector.setForced(false);
					}
				}
			} else if ((vector = getInterrupt("USB_LP_IRQn")) != null) {
				// USB middlewares
				if (ipIsUsed("USB_Device".toUpperCase())) {
					vector.setInterruptEnabled(true);
					vector.setForced(true);
				} else if (!isUsbLowPowerModeActive("USB_LP_IRQn", "USB_INTERRUPT_WAKEUP_ON")) {
					vector.resetInterruptEnabledIfNotSetByUser();
					vector.setForced(false);
				}
			}
		}
	}
	
	/**
	 * True only when the wake-up vector exists in this table and its semaphore is set.
	 */
	private boolean isUsbLowPowerModeActive(String wakeup_irqn, String usbSemaphore) {
		return getInterruptExist(wakeup_irqn) && semaphoreSet(usbSemaphore);
	}
	
	/**
	 * Visibility follows the semaphore, so a wake-up vector whose mode is off is hidden, disabled
	 * and unforced. Hidden vectors are then skipped by getVector.
	 */
	private void handleUsbLowPowerMode(String wakeup_irqn, String usbSemaphore) 
	{
		if (getInterruptExist(wakeup_irqn)) {
			if (semaphoreSet(usbSemaphore)) {
				setVisible(wakeup_irqn, true);
				setInterruptEnabled(wakeup_irqn,true);
				setForced(wakeup_irqn,true);
			} else {
				setVisible(wakeup_irqn, false);
				setInterruptEnabled(wakeup_irqn,false);
				setForced(wakeup_irqn,false);
			}
		}
	}
	
	/**
	 * When both the default and the remapped wake-up vectors exist, only the one matching the
	 * current remap state is enabled and forced, but both are shown or hidden together. Otherwise
	 * the single-vector rule applies.
	 */
	private void handleUsbLowPowerModeWithRemap(String wakeup_irqn, String wakeup_remap_irqn, String usbSemaphore) 
	{
		if (getInterruptExist(wakeup_remap_irqn) && getInterruptExist(wakeup_irqn)) {
			if (semaphoreSet(usbSemaphore)) {
				if (isUsbInterruptsRemapped()) {
					setInterruptEnabled(wakeup_remap_irqn,true);
					setForced(wakeup_remap_irqn,true);
				} else {
					setInterruptEnabled(wakeup_irqn,true);
					setForced(wakeup_irqn,true);
				}
				setVisible(wakeup_irqn, true);
				setVisible(wakeup_remap_irqn, true);
			} else {
				if (isUsbInterruptsRemapped()) {
					setInterruptEnabled(wakeup_remap_irqn,false);
					setForced(wakeup_remap_irqn,false);
				} else {
					setInterruptEnabled(wakeup_irqn,false);
					setForced(wakeup_irqn,false);
				}
				setVisible(wakeup_irqn, false);
				setVisible(wakeup_remap_irqn, false);
			}
		} else {
			handleUsbLowPowerMode(wakeup_irqn, usbSemaphore);
		}
	}
	
	/**
	 * For a vector shared between normal use and wake-up, a cleared semaphore returns the vector
	 * to the user's own setting instead of forcing it off.
	 */
	private void handleUsbLowPowerModeWithOneInterrupt(String usb_irqn, String usbSemaphore) 
	{
		if (getInterruptExist(usb_irqn)) {
			if (semaphoreSet(usbSemaphore)) {
				setInterruptEnabled(usb_irqn,true);
				setForced(usb_irqn,true);
			} else {
				resetInterruptEnabledIfNotSetByUser(usb_irqn);
				setForced(usb_irqn,false);
			}
		}
	}  
 
	/**
	 * Exact names only, so instance names such as "USB_DRD_FS" do not qualify.
	 */
	private static boolean isUsbIp(String ipName) {
		
		return ipName.equals("USB") || ipName.equals("USB_OTG_FS") || ipName.equals("USB_OTG_HS");
	}
	
    /**
     * Enables USB wake up interrupts if corresponding low power mode is set
     * @param ipName
     */
	private void handleUsbLowPowerModes(String ipName) {
		
		// Each helper first checks that its vector exists, so every case can be tried on any
		// family.
		if (ipName == null || !isUsbIp(ipName)) return;
		
		//Case OTG_FS
		handleUsbLowPowerMode("OTG_FS_WKUP_IRQn","USB_OTG_FS_INTERRUPT_WAKEUP_ON");
		
		//Case OTG_HS
		handleUsbLowPowerMode("OTG_HS_WKUP_IRQn","USB_OTG_HS_INTERRUPT_WAKEUP_ON");
		
		//Case USB
		handleUsbLowPowerMode("USB_FS_WKUP_IRQn","USB_INTERRUPT_WAKEUP_ON");
		handleUsbLowPowerModeWithRemap("USBWakeUp_IRQn", "USBWakeUp_RMP_IRQn","USB_INTERRUPT_WAKEUP_ON");
		handleUsbLowPowerModeWithOneInterrupt("USB_IRQn","USB_INTERRUPT_WAKEUP_ON");
		
		String familyName = getMcu().getFamily();
		if (familyName.equals("STM32L4")) {
			handleUsbLowPowerModeWithOneInterrupt("OTG_FS_IRQn","USB_OTG_FS_INTERRUPT_WAKEUP_ON");
		}
		if (familyName.equals("STM32WB")) {
			handleUsbLowPowerModeWithOneInterrupt("USB_LP_IRQn","USB_INTERRUPT_WAKEUP_ON");
		}
			
	}

	/**
	 * A semaphore counts as set only when it exists and its value is exactly 1.0.
	 */
	public boolean semaphoreSet(String semaphoreName) {
		
		MXSemaphore semaphore = parser.getSemaphore(semaphoreName);
		if (semaphore != null && semaphore.getValue() == 1.0) {
			return true;
		}
		return false;
	}
	
	private boolean usbLowPowerEnabled(String ipName) {
		
		String usbSemaphoreName = ipName + "_INTERRUPT_WAKEUP_ON";
		return semaphoreSet(usbSemaphoreName);
	}
	

	/**
	 * Enable NVIC dma interrupts corresponding to ipName DMA requests.
	 * This must be done according to existing requests not according to
	 * the Altered state of the corresponding NVIC vector.
	 * @param ipName
	 */
	private void enableIpDmaVectors(String ipName) {
		// MUST be called after updating DMAs !!

		DMAServiceSet dmaSet = getMcu().getDmaSet();
		// A null IP takes every user DMA request, so one call refreshes all DMA vectors.
		List<UserDMARequest> dmaRequests;
		if (ipName == null) {
			dmaRequests = dmaSet.getUserRequests();
		} else {
			dmaRequests = dmaSet.getUserPeripheralRequests(ipName);
		}
		ArrayList<NvicVector> vectors = new ArrayList<NvicVector>();
		for(UserDMARequest dmaRequest : dmaRequests){
			
			// Requests on controllers that exist only in the device-tree context never touch NVIC
			// vectors.
			if(dmaRequest.getDMAController().hasOnlyDeviceTreeContext()) {
				continue;
			}
			
			IP ip = dmaRequest.getIP();
			// ignore requests of IPs not in the same context
			if (ip == null || sameContext(ip)) {
				 // dma requests flagged as dma emitter are skipped
				if (!dmaRequest.isDmaEmitter()) {
					// Relies on completeConfiguration having registered every flow name, since the
					// list is iterated without a null check.
					List<NvicVector> dmaVectors = flowVectorsMap.get(dmaRequest.getFlowName());
					for(NvicVector dmaVector : dmaVectors){
						// vectors records the vectors already handled, so a vector shared by
						// several flows is processed once per call.
						if (dmaVector.isSelectable() && !vectors.contains(dmaVector)) {
							vectors.add(dmaVector);

							// With forcing off, the forced flag is cleared but the enabled state
							// is left to the user.
							if (needForceDmaVector) {
								dmaVector.setInterruptEnabled(true);
							}
							dmaVector.setForced(needForceDmaVector);

							dmaVector.setPeripheralsAssociatedToDmaVector(true);
							// Only a vector serving a single flow records the requesting IP;
							// shared vectors just note that some peripheral is attached.
							if ( dmaVector.isDmaFlowVectorForSingleFlow() ) {
								dmaVector.setPeripheralAssociatedToDmaVector(ip);
							}
						}
					}
				}
			}
		}
	}

	public void setNeedForceDmaVector(boolean v) {
		needForceDmaVector = v;
	}

	public boolean getNeedForceDmaVector() {
		return needForceDmaVector;
	}
	
	/**
	 * Enables the DMAMUX vector at most once per DMA controller, and only for a request that uses
	 * the mux and whose DMA vector is already enabled. Two DMA1 requests through the mux thus
	 * enable DMA1's mux vector once. Must run after enableIpDmaVectors.
	 */
	private void enableDmamuxVectors(String ipName) {
		
		// DMAMUX vector is enabled if the corresponding DMA vector is enabled
		
		DMAServiceSet dmaSet = getMcu().getDmaSet();
		if (!dmaSet.hasDmamux()) return;
		
		List<UserDMARequest> dmaRequests;
		if (ipName == null) {
			dmaRequests = dmaSet.getUserDmaRequests();
		} else {
			dmaRequests = dmaSet.getUserPeripheralDmaRequests(ipName);
		}
		
		List<String> dmaNames = new ArrayList<String>();
		for(UserDMARequest dmaRequest : dmaRequests){
			NvicVector vector = getVectorFromFlow(dmaRequest);
			if (vector == null) continue;
			String dmaName = vector.getPeripheralName();
			
			// enable the mux vector once per DMA controller, for requests using
			// the mux whose DMA vector is enabled
			if (!dmaNames.contains(dmaName) && dmaRequest.usesDMAMux() && vector.isEnabled()) {
				dmaNames.add(dmaName);
				NvicVector dmamuxVector = getDmamuxVector(dmaName);
				if (dmamuxVector != null) {
					dmamuxVector.setInterruptEnabled(true);
					dmamuxVector.setForced(true);
				}
			}
		}
	}
	
	/*
	 * Check whether vector is dma one for provided IP
	 */
	private boolean isDmaVectorForIp(NvicVector vector, String ipName) {
		
		DMAServiceSet dmaSet = getMcu().getDmaSet();
		List<UserDMARequest> dmaRequests = dmaSet.getUserPeripheralRequests(ipName);
		
		for(UserDMARequest dmaRequest : dmaRequests){

			List<NvicVector> dmaVectors = flowVectorsMap.get(dmaRequest.getFlowName());
			for(NvicVector dmaVector : dmaVectors){
				
				// mux vector of a DMA whose vector is enabled for a request using the mux
				if ((vector.isDmamuxVector() && vector.getPeripheralName().equals(dmaVector.getPeripheralName()) && dmaRequest.usesDMAMux() && dmaVector.isEnabled()) ||
					dmaVector.getName().equals(vector.getName()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Compares the GTZC CRS_Secure setting, which is secure when it equals GTZC_TZSC_PERIPH_SEC,
	 * with the security of each NVIC split's initializer context. Any agreement returns true.
	 * Assumes a GTZC IP is present.
	 */
	public boolean isGtzcSecureCRSMach() {

		// check if gtzc_crs param is consistent with NVIC split context
		IP gtzcIP = mcu.getIP("GTZC");
		boolean gtzcSecureCRS = gtzcIP
				.getParameterValue(gtzcIP.getParameter("CRS_Secure"))
						.equals("GTZC_TZSC_PERIPH_SEC");
		
		for (ContextAllowed.ContextSplit nvicSplit : getContextAllowed().getSplits()) {
			
			if (gtzcSecureCRS == nvicSplit.getInitializerContext().isSecure()) {
				return true;
			}
		}

		return false;
	}
	
	private boolean isGTZCUsed() {
		IP gtzcIP = mcu.getIP("GTZC");
		if (gtzcIP != null && gtzcIP.isUsed()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Null for unknown names and for vectors currently removed from the table by the TrustZone
	 * handling.
	 */
	public NvicVector getNvicVector(String irqName){
		
        NvicVector vector = Table.get(irqName);
        return vector;
    }
	
	public ArrayList<NvicVector> getVector(String ipName) {
		return getVector(ipName, false, true);
	}
	
	/**
	 * Central listing query. It first recomputes EXTI usage and reruns setInterruptStates, so each
	 * call can change enabled and forced flags as a side effect. A vector then needs to be visible
	 * and available (unless allVectors), and either globally relevant (timebase or HAL-supported
	 * IP, when ipName is null) or tied to ipName through its instance, DMA or EXTI. The branches
	 * below apply per-category rules.
	 */
	private ArrayList<NvicVector> getVector(String ipName, boolean allVectors, boolean onlyUsableSharedInterrupts) {
		ArrayList<NvicVector> vv = new ArrayList<NvicVector>();
		
		if (ipName != null) {
			IP ip = mcu.getIP(ipName);
			// ignore IPs not in the same context
			if (ip == null || (!(ip instanceof GPIOService) && !sameContext(ip)  ) ) {
				return vv;
			}
		}
		
		// MUST be called at the beginning to enable DMA and DMAMUX interrupts
		String [] ipsUsingExti = getIpsUsingExti();
		boolean [] usedExti = getUsedExti(ipsUsingExti);
		setInterruptStates(ipName, usedExti);

		for (String key : Table.keySet()) {
			NvicVector val = this.Table.get(key);
			
			if (val.isVisible() && (allVectors || val.isAvailable()) && 
					(ipName == null && (val.isTimebase() || ipIsHalSupported(val.getIpName())) || 
					 ipName != null && ipIsHalSupported(ipName) && 
					 (val.containsInstance(ipName) || val.containsDmaInstance() || val.getName().contains("EXTI")))) {
				
				boolean toBeAdded = false;
				// Parsed as (CRS_IRQn and GTZC used) ? !match : !inContext. The CRS vector is
				// therefore skipped when GTZC security disagrees with the NVIC split, and every
				// other vector when it is out of context.
				if(val.getName().equals("CRS_IRQn") && isGTZCUsed() ?  !isGtzcSecureCRSMach() : !val.isInContext()) continue;

				if (val.getIpName().equals("FMC") || val.getIpName().equals("FSMC")) {
					
					// Case of FMC|FSMC when there are no associated instance ...
					if (ipIsInterruptSupported(val.getIpName())) {
						toBeAdded = true;
					}
				}
				else if (ipName != null && ipName.equals("USB") && val.getName().contains("CAN") 
						&& val.getName().contains("USB") && usbInterruptsRemappable) {
					if (getModesSet("CAN").isEmpty()) {
						toBeAdded = true;
					}
				}
				else if (!val.getName().contains("CAN") && val.getName().contains("USB") && usbInterruptsRemappable) {
					if (getModesSet("CAN").isEmpty() || val.getComment().contains("remap")){
						toBeAdded = true;
					}
				}
				else if (val.containsDmaInstance()) {
					// For one IP, the DMA vector must serve one of that IP's requests; for the
					// global list, any used flow of the vector is enough.
					if (ipName != null) {
						if(isDmaVectorForIp(val, ipName)) {
							toBeAdded = true;
						}
					}
					if(ipName == null) {
						// Check at the vector/Flow level
						if(isCorrespondingDmaFlowUsed(val)) {
							toBeAdded = true;
						}
					}
				}
				else if (val.containsMdmaInstance()) {
					if (!getMcu().getMdmaService().getMdmaRequestSets().isEmpty()) {
						toBeAdded = true;
					}
				}
				else if (val.getName().contains("EXTI")) {
					// A TSC vector sharing an EXTI name is kept for a global or TSC query even if
					// no EXTI line is used.
					if (val.getName().contains("TSC") && (ipName == null || ipName.equals("TSC")) && ipIsHalSupported("TSC")) {
						toBeAdded = true;
					}
					if (ipName == null) {
						if (extiVectorNeeded(val, usedExti)) toBeAdded = true;
					} else {
						// Note: test also GPIO ip !!
						if (extiVectorNeeded(val, ipsUsingExti, ipName)) toBeAdded = true;
					}
				}
				else if (ipName == null && val.isServiceCall()) {
					if (val.isServiceCallSupported()) {
						toBeAdded = true;
					}
				}
				else if (ipName != null && onlyUsableSharedInterrupts && val.getName().contains("COMP"))
				{
					// shared interrupt vector is only kept if it generates an interrupt for the IP
					if (val.generateInterrupt(ipName)) {
						toBeAdded = true;
					}
				}
				else toBeAdded = true;
				
				if (toBeAdded) {
					vv.add(val);
					val.updatePreemptionPriority(); // preemption priority min could have been updated
				}
			}
		}

		return vv;
	}
	
	// Regexp of the single dma vector of the flow
	// e.g. DMA1_Stream0 or DMA2_Channel5
	private static String genericSingleDmaVectorRegexp(String flowName) {
		String controllerName = flowName.substring(0, 4);
		String flowNumber = flowName.substring(flowName.length() - 1, flowName.length());
		return controllerName + "_.*"+ flowNumber + ".*" + "_IRQn"; 
	}
	
	// Vector shared by DMA1 and DMA2 flows
	static String dualDmaMultipleChannelVectorRegexp = "DMA1_.*_DMA2_.*_IRQn";

	// Vector shared by DMA1 and DMAMUX1
	static String dmaDmamuxMultipleChannelVectorRegexp = "DMA1_.*_DMAMUX1_.*_IRQn";

	static String bdma1MultipleChannelVectorRegexp = "BDMA1_IRQn";
	
	static String bdma1MultiplelFlowsRegexp = "BDMA1_Channel.+";
	
	//true if the flow is in the range of numbers covered by the vector
	private static boolean isMatchingVectorForDmaFlow(NvicVector vector, String flowName) {
		
		String vectorName = vector.getName();
		String controllerName = flowName.substring(0, 4);
		int controllerNumber = Integer.parseInt(controllerName.substring(3, 4));
		
		int flowNumber = Integer.parseInt(flowName.substring(flowName.length() - 1, flowName.length()));
		
		int min = -1;
		int max = -1;

		if (vectorName.matches(dualDmaMultipleChannelVectorRegexp) || vectorName.matches(dmaDmamuxMultipleChannelVectorRegexp)) {
			int [] minMax = vector.getDmaChannelRange(controllerNumber);
			min = minMax[0];
			max = minMax[1];
		} else if (vectorName.matches(genericSingleDmaVectorRegexp(flowName))) {
			int [] minMax = vector.getFirstDmaChannelRange();
			min = minMax[0];
			max = minMax[1];
		}
		
		if (min <= flowNumber && flowNumber <= max) {
			return true;
		}
			
		return false;
	}
	
	/**
	 * Null when the flow is unknown or none of its vectors is selectable; otherwise the first
	 * selectable one.
	 */
	public NvicVector getVectorFromFlow(String flowName){
		List<NvicVector> vectors = flowVectorsMap.get(flowName);
		if(vectors == null) return null;
		
		for(NvicVector vector : vectors){
            if (vector.isSelectable()) return vector;
        }
        return null;
    }	
	
	/**
	 * Same lookup, but the request's flow must already be in flowVectorsMap.
	 */
	public NvicVector getVectorFromFlow(UserDMARequest r){
		String flowName = r.getFlowName();
		List<NvicVector> vectors = flowVectorsMap.get(flowName);
		for(NvicVector vector : vectors){
            if (vector.isSelectable()) return vector;
        }
        return null;
    }
	
	public NvicVector getMdmaVector() {
		return getNvicVector("MDMA_IRQn");
	}

	/**
	 * First mux vector whose peripheral name equals dmaName; null when the DMA has no mux vector.
	 */
	public NvicVector getDmamuxVector(String dmaName) {
		
		for (String key : Table.keySet()) {
			NvicVector vector = this.Table.get(key);
			if (vector.isDmamuxVector() && vector.getPeripheralName().equals(dmaName)) {
				return vector;
			}
		}
		
		return null;
	}

	/**
	 * Matches ipName as a substring of the vector name, not of its IP list; a null name checks
	 * every vector.
	 */
	public boolean interruptIsUsed(String ipName) {
		for (String key : Table.keySet()) {
			NvicVector val = this.Table.get(key);
			if (ipName == null || val.getName().contains(ipName)) {
				if(val.isEnabled()) {return true;}
			}
		}
        return false;
    }
	
	/**
	 * An empty IP list means a system vector and counts as supported; otherwise one supporting
	 * instance is enough.
	 */
	private boolean ipIsInterruptSupported(String ipname) {
		if (ipname == null || ipname.isEmpty()) return true;
		String [] names = ipname.split(",");
		for (String name : names) {
			IP cur = getMcu().getIP(name);
			if (cur != null && cur.isInterruptSupported()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * EXTI and GPIO prefixes, and vectors with no IP, are treated as HAL-supported without looking
	 * them up.
	 */
	private boolean ipIsHalSupported(String ipname) {
		if(debug) return true;
		if (ipname == null || ipname.isEmpty() || ipname.startsWith("EXTI") || ipname.startsWith("GPIO")) return true;
		String [] names = ipname.split(",");
		for (String name : names) {
			IP cur = getMcu().getIP(name);
			if (cur != null && cur.isHalSupported()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Return true if any of the provided name is one of a used ip
	 * @param ipname
	 * @return
	 */
	public boolean ipIsUsed(String ipname) {
		if(debug) return true;
		if (ipname == null || ipname.isEmpty() || ipname.startsWith("EXTI") || ipname.startsWith("RCC")) return true;
		String [] names = ipname.split(",");
		for (String name : names) {
			IP cur = getMcu().getIP(name);
			if (cur != null && cur.isUsed()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * An absent IP yields an empty list, so "IP not present" and "no mode set" look the same to
	 * callers testing isEmpty().
	 */
	private List<Mode> getModesSet(String ipname) {
		IP cur = getMcu().getIP(ipname);
		if (cur != null ) {
			return cur.getModesSet();
		}
		return new ArrayList<Mode>();
	}

	/**
	 * Scans the device and host middleware variants in turn; the first mode whose internal name
	 * contains the pattern answers true.
	 */
	private boolean usbMiddlewareModeMatches(String usbPeriphPattern) {
		
		for (Mode mode : getModesSet("USB_Device".toUpperCase())){
			if (mode.getInternalName().contains(usbPeriphPattern)) {
				return true;
			}
		}
		for (Mode mode : getModesSet("USB_Device_M4".toUpperCase())){
			if (mode.getInternalName().contains(usbPeriphPattern)) {
				return true;
			}
		}
		for (Mode mode : getModesSet("USB_Device_M7".toUpperCase())){
			if (mode.getInternalName().contains(usbPeriphPattern)) {
				return true;
			}
		}
		for (Mode mode : getModesSet("USB_HOST")){
			if (mode.getInternalName().contains(usbPeriphPattern)) {
				return true;
			}
		}
		for (Mode mode : getModesSet("USB_HOST_M4")){
			if (mode.getInternalName().contains(usbPeriphPattern)) {
				return true;
			}
		}
		for (Mode mode : getModesSet("USB_HOST_M7")){
			if (mode.getInternalName().contains(usbPeriphPattern)) {
				return true;
			}
		}
		
		return false;
	}
	
    /**
     * Vectors shown and enabled in the current context; unlike getGeneratedVectors, an
     * out-of-context timebase is excluded.
     */
    public ArrayList<NvicVector> getEnabledVectors() {
        
    	ArrayList<NvicVector> vectors = new ArrayList<NvicVector>();
        
    	for (String key : Table.keySet()) {
            NvicVector vector = this.Table.get(key);
            if (vector.isInContext() && vector.isVisible() && vector.isSelectable() && vector.isEnabled())
                vectors.add(vector);
        }
        return vectors;
    }
    
    /**
     * Get enabled vectors for which interrupt handler are generated
     * @return List of NvicVectors
     */
    public ArrayList<NvicVector> getGeneratedVectors() {
        
    	ArrayList<NvicVector> vectors = new ArrayList<NvicVector>();
        
    	for (String key : Table.keySet()) {
            NvicVector vector = this.Table.get(key);
            if ((vector.isInContext() || vector.isTimebase()) && vector.isVisible() && vector.isSelectable() && vector.isEnabled() && 
            		vector.isIrqHandlerGenerated()) {
                vectors.add(vector);
            }
        }
        return vectors;
    }
    
    /**
     * Besides the IP's own vectors, enabled DMA vectors serving that IP's requests are attributed
     * to it. A null name returns every enabled vector in context and the timebase.
     */
    public ArrayList<NvicVector> getEnabledVectors(String ipName) {
        
    	ArrayList<NvicVector> vectors = new ArrayList<NvicVector>();
        
    	for (String key : Table.keySet()) {
            NvicVector vector = this.Table.get(key);
            if (vector.isInContext() || vector.isTimebase()) {
            	if (ipName == null || vector.containsInstance(ipName)) {
            		if (vector.isEnabled()) {
            			vectors.add(vector);
            		}
            	} else if (vector.containsDmaInstance() && (isDmaVectorForIp(vector, ipName) && vector.isEnabled()))
                		vectors.add(vector);
            }
        }
        return vectors;
    }
    
    /**
     * System vectors here mean enabled vectors with no IP and a configurable priority, plus RCC
     * and GTZC vectors.
     */
    public ArrayList<NvicVector> getEnabledSystemVectors(){
    	ArrayList<NvicVector> vectors = new ArrayList<NvicVector>();
    	ArrayList<NvicVector> enabledVectors = this.getEnabledVectors();
    	for (NvicVector v : enabledVectors) {
    		if ((v.getIpName().isEmpty() && v.isPriorityConfigurable()) || v.isRccVector() || v.isGTZCVector()) {
    			vectors.add(v);
    		} 
    	}
    	return vectors;
    }
    
	/**
	 * Unlike getVector, this applies no visibility, context or state filter and has no side
	 * effects.
	 */
	public List<NvicVector> getVectors(String ipName) {
		List<NvicVector> vectors = new ArrayList<NvicVector>();

		for (String key : Table.keySet()) {
			NvicVector vector = this.Table.get(key);
			if (ipName == null || vector.containsInstance(ipName)) {
				vectors.add(vector);
			}
		}
		
		return vectors;
	}
	
	/**
	 * Recomputes EXTI usage and returns only visible EXTI vectors whose line range contains a used
	 * line.
	 */
	public ArrayList<NvicVector> getExtiVectors() {
		ArrayList<NvicVector> vectors = new ArrayList<NvicVector>();
		String [] ipsUsingExti = getIpsUsingExti();
		boolean [] usedExti = getUsedExti(ipsUsingExti);
			
		for (String key : Table.keySet()) {
			NvicVector vector = Table.get(key);
			if (vector.isVisible() && vector.isAvailable() && vector.getName().contains("EXTI") && vector.getIpName().contains("EXTI") && 
					extiVectorNeeded(vector, usedExti)) {
				vectors.add(vector);
			}
		}
		
		return vectors;
	}
	
	public List<NvicVector> getVectorsWithoutIp() {
		List<NvicVector> vectors = new ArrayList<NvicVector>();
		
		for (String key : Table.keySet()) {
			NvicVector vector = this.Table.get(key);
			if(vector.getIpName().isEmpty()) vectors.add(vector);
		}
		
		return vectors;
	}
	
	/**
	 * Deduplicates, because several requests can map to one shared vector.
	 */
	private List<NvicVector> getVectors(List<UserDMARequest> requests) {
		List<NvicVector> vectors = new ArrayList<NvicVector>();
		
		for(UserDMARequest r : requests){
			NvicVector vector = getVectorFromFlow(r);
			if (vector != null && !vectors.contains(vector))
				vectors.add(vector);
		}
		return vectors;
	}
	
	private List<NvicVector> getDmaVectors() {
		List<NvicVector> vectors = new ArrayList<NvicVector>();
		
		vectors.addAll(getVectors("DMA"));
		vectors.addAll(getVectors("BDMA"));
		return vectors;
	}
	
	/**
	 * Every DMA or BDMA vector that serves no user request is disabled, and its priority and OS
	 * flag are reset. A mux vector still needed by an enabled DMA vector is spared. Peripheral
	 * associations are then cleared on all DMA vectors and rebuilt from the requests.
	 */
	public void updateDmaInterrupts(){
		List<NvicVector> allDmaVectors = getDmaVectors();
		
		DMAServiceSet dmaSet = getMcu().getDmaSet();
		List<NvicVector> usableVectors = getVectors(dmaSet.getUserRequests());
		for(NvicVector vector : allDmaVectors){
			if(vector.isDmamuxVector() && isDmamuxVectorEnabled(vector.getPeripheralName())) continue;
			if(usableVectors.contains(vector)) continue;
			
			vector.setPeripheralAssociatedToDmaVector(null);
			vector.setInterruptEnabled(false);
			vector.resetPriority();
			vector.setPreemptionPriorityModifiedByUser(false);
			vector.setUseOsFunctions(false);
		}
		resetIpsAssociatedToDmaVectors(allDmaVectors);
		setIpsAssociatedToDmaVectors();
	}
	
	/**
	 * Only when no MDMA request set is left is the MDMA vector disabled and its priority state
	 * reset.
	 */
	public void updateMdmaInterrupt() {
		
		MDMAService mdma = getMcu().getMdmaService();
		if (mdma != null) {
			
			if (mdma.getMdmaRequestSets().isEmpty()) {
				NvicVector mdmaVector = getMdmaVector();
				if (mdmaVector != null) {
					mdmaVector.setInterruptEnabled(false);
					mdmaVector.resetPriority();
					mdmaVector.setPreemptionPriorityModifiedByUser(false);
					mdmaVector.setUseOsFunctions(false);
				}
			}
		}
	}
	
	/**
	 * Turns the mux vector off once no mux request's DMA vector is enabled.
	 */
	public void updateDmamuxInterrupt(String dmaName) {
		
		if (!isDmamuxVectorEnabled(dmaName)) {
			NvicVector dmamuxVector = getDmamuxVector(dmaName);
			if (dmamuxVector != null) {
				dmamuxVector.setInterruptEnabled(false);
				dmamuxVector.resetPriority();
				dmamuxVector.setPreemptionPriorityModifiedByUser(false);
				dmamuxVector.setUseOsFunctions(false);
			}
		}
	}

	private void resetIpsAssociatedToDmaVectors(List<NvicVector> dmaVectors) {
		
		for(NvicVector dmaVector : dmaVectors){
			dmaVector.setPeripheralsAssociatedToDmaVector(false);
			dmaVector.setPeripheralAssociatedToDmaVector(null);
		}
	}

	private void setIpsAssociatedToDmaVectors() {
		
		DMAServiceSet dmaSet = getMcu().getDmaSet();
		List<UserDMARequest> dmaRequests = dmaSet.getUserRequests();
		
		for(UserDMARequest dmaRequest : dmaRequests) {
			// dma requests flagged as dma emitter are skipped
			if (dmaRequest.isDmaEmitter() == false) {
				List<NvicVector> dmaVectors = flowVectorsMap.get(dmaRequest.getFlowName());
				
				IP ip = dmaRequest.getIP();

				for (NvicVector dmaVector : dmaVectors) {
					if (dmaVector.isSelectable()) {
						dmaVector.setPeripheralsAssociatedToDmaVector(true);
						if (dmaVector.isDmaFlowVectorForSingleFlow()) {
							dmaVector.setPeripheralAssociatedToDmaVector(ip);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Falls back to scanning the table when the flow map has no entry yet, for instance before
	 * completeConfiguration. The IP association is recorded regardless of context, but the vector
	 * is enabled only when the IP shares the NVIC's initialization context.
	 */
	protected void enableDmaInterrupt(UserDMARequest dmaRequest) {
		if(dmaRequest.isDmaEmitter() == false){
			List<NvicVector> dmaVectors = flowVectorsMap.get(dmaRequest.getFlowName());
			if (dmaVectors == null) dmaVectors = getVectorsForDmaFlow(dmaRequest.getFlowName());
			
			IP ip = dmaRequest.getIP();
			if (ip == null) return;
			
			for(NvicVector dmaVector : dmaVectors){
				if (dmaVector.isSelectable()) {
					
					dmaVector.setPeripheralsAssociatedToDmaVector(true);
					if ( dmaVector.isDmaFlowVectorForSingleFlow() ) {
						dmaVector.setPeripheralAssociatedToDmaVector(ip);
					}
					// Enable dma vector only if the IP has the same initialization context
					if (sameInitializationContextNoIpNullCheck(ip)) {
						dmaVector.setInterruptEnabled(true);
						dmaVector.setUseOsFunctions(true);
					}
				}
			}
		}
	}
	
	/**
	 * On a remappable part, USB answers with whichever fixed USB group is active; every other IP
	 * uses its own enabled vectors.
	 */
	public List<String> getEnabledVectorStrings(String ipName) {
		
		if (!ipName.equals("USB") || !usbInterruptsRemappable) {
			return getEnabledIpVectorStrings(ipName);
		} else {
			return getEnabledUsbVectorStrings();
		}
	}
	
	private List<String> getEnabledIpVectorStrings(String ipName) {
		List<String> vectors = new ArrayList<String>();
		for (String key : Table.keySet()) {
			
            NvicVector vector = this.Table.get(key);
            if (vector.isInContext() && vector.isVisible() && vector.isSelectable() && vector.containsInstance(ipName) &&
                    vector.isEnabled() && vector.generateInterrupt(ipName)) {
                vectors.add(vector.getName());
            }
        }
        return vectors;
    }
	
    /*
     * Used to generate IRQ handler code
     */
	public List<String> getEnabledIrqHandlerVectorStrings(String ipName) {
		
		List<String> vectors = new ArrayList<String>();
		for (String key : Table.keySet()) {
            NvicVector vector = this.Table.get(key);
            if (vector.isInContext() && vector.isVisible() && vector.isSelectable() && vector.containsInstance(ipName) &&
                    vector.isEnabled() && vector.generateInterrupt(ipName) && vector.isIrqHandlerGenerated() && isHalUsed(ipName)) {
            	vectors.add(vector.getName());
            }
        }
		return vectors;
	}
	
	// Check whether the interrupt is used by one other used ip
	// taking into account potential exception with USB
	private boolean interruptUsedByOtherIp(String irqName, String ipName) {
		NvicVector vector = getNvicVector(irqName);
		return interruptUsedByOtherIp(vector, ipName);
	}

	// Check whether the interrupt is used by one other used ip
	// taking into account potential exception with USB
	private boolean interruptUsedByOtherIp(NvicVector vector, String ipName) {
		boolean interruptUsedByOtherIp = false;
		if (vector.getIpName().contains(",")) {
			String[] otherIpNames = vector.getIpName().split(",");
			for (String otherIpName : otherIpNames) {
				if (!otherIpName.equals(ipName)) {
					IP otherIp = getMcu().getIP(otherIpName);
					// Don't consider vector if ip not relevant according to 
					// certain conditions or if used by TimeBase
					if (otherIp != null && 
							(otherIp.isUsed() && vector.isConditionMetForInstance(otherIpName) || vector.isTimebase()) &&
							(!ipName.equals("CAN") || !otherIpName.equalsIgnoreCase("USB") || !isUsbInterruptsRemapped())) {
						interruptUsedByOtherIp = true;
						return interruptUsedByOtherIp;
					}
				}
			}
		}
		return interruptUsedByOtherIp;
	}
	/**
	 * If ip is no more used or not supported by HAL
	 * then reset interrupts used by it 
	 * and reset used OS functions
	 * @param ip
	 */
	private void updateIpInterrupts(IP ip) {
		if(debug)return; 
		
		//Reset #enabled if Ip is specified off or not supported by HAL
		if(!ip.isUsed() || !ip.isHalSupported() || !ip.isInterruptSupported()){
			
			String ipName = ip.getInstanceName();
			for (String key : Table.keySet()) {
				NvicVector vector = this.Table.get(key);
				if (!vector.isTimebase() && vector.containsInstance(ipName)) {
					
					boolean interruptUsedByOtherIp = interruptUsedByOtherIp(vector, ipName);
					
					if(!interruptUsedByOtherIp){
						vector.setInterruptEnabled(false);
						vector.resetPriority();
						vector.setPreemptionPriorityModifiedByUser(false);
						vector.setUseOsFunctions(false);
						vector.setIpUsed(false);
					}
				}
			}
		}
		
		// newly used ips can require use of freertos functions
		// so the ipUsed state of corresponding interrupts must be updated 
		if (ip.isUsed()) {
			if (isFreertosUsed()) {
				String ipName = ip.getInstanceName();
				for (String key : Table.keySet()) {
					NvicVector vector = this.Table.get(key);
					if (vector.containsInstance(ipName)) {
						if (!vector.isIpUsed()) {
							vector.setUseOsFunctions(true);	
							vector.setIpUsed(true);
						}
					}
				}
			}
		}
		
		if (  ip.getInstanceName().contains("HDMI_CEC")) {
			// Update of CEC interrupt vector enabling
			handleHdmiCec(ip.getInstanceName());
		}
	}
	
	/**
	 * When CAN becomes used, any enabled default USB vectors are moved to the remapped group, with
	 * a dialog if dialogs are enabled. The remap flag is then set even if nothing was enabled.
	 */
	private void updateCAN_State(IP ip) {
		if(ip.getName().equals("CAN")){
			if(!ip.isUsed()) {
				if(CAN_Enabled)
					CAN_Enabled = false;
			}
			else{
				if(!CAN_Enabled){
					if(defaultUsbInterruptEnabled()) {
						setUsbInterruptsRemapped(true);
						if (isShowMessageDialogEnabled()) {
							showMessageDialog("USB interrupts are now remapped.", "CAN mode selection warning");
						}
					}
					CAN_Enabled = true;
					usbInterruptsRemapped = true;
				}
			}
		}
	}
	
	/**
	 * With FreeRTOS active in this context, SysTick takes the numerically largest preemption
	 * priority and the smallest subpriority, and the timebase gets 0. Otherwise SysTick returns to
	 * 0.
	 */
	private void updateSystickPriority(IP ip){
		
		if (ip.getName().equals("FREERTOS")) {

			NvicVector systick = getSysTickVector();

			if (!ip.getModesSet().isEmpty() && sameContext(ip)) {
				int preemptionPriorityMax = getPreemptionPriorityMax();

				systick.setInterruptPreemptionPriority(preemptionPriorityMax);
				systick.setInterruptSubPriority(getSubPriorityMin());
				if (timebase!=null) timebase.setInterruptPreemptionPriority(0);
			} else {
				systick.setInterruptPreemptionPriority(0);
			}
		}
	}

	public boolean isSystickUsedAsTimeBase() {

		NvicVector vector = getTimebaseInterrupt();
		if (vector == null) return false;

		return vector.isSystick();
	}
	
	public NvicVector getServiceCallVector() {
		for (String key : Table.keySet()) {
			NvicVector v = this.Table.get(key);
			if (v.isServiceCall()) return v;
		}
		return null;
	}
	
	public NvicVector getPendableRequestVector() {
		for (String key : Table.keySet()) {
			NvicVector v = this.Table.get(key);
			if (v.isPendableRequest()) return v;
		}
		return null;
	}
	
	/**
	 * Counts vectors reported as handled by the RTOS, enabled or not.
	 */
	public int getRtosManagedVectorNumber() {
		int n = 0;
		for (String key : Table.keySet()) {
			NvicVector v = this.Table.get(key);
			if (v.isHandledByRtos()) n++;
		}
		return n;
	}
	
	/**
	 * On FreeRTOS activation, the current SVCall and PendSV handler flags are saved and generation
	 * is turned off. PendSV takes the maximum preemption priority. On newer databases SysTick's
	 * handler is generated only when SysTick is the timebase and the core is not M33. On
	 * deactivation the saved flags are put back.
	 */
	private void updateFreertosInterrupts(IP ip){
		if (ip.getName().equals("FREERTOS")) {

			NvicVector svcall = getServiceCallVector();
			NvicVector pendsv = getPendableRequestVector();
			NvicVector systick = getSysTickVector();

			if (!ip.getModesSet().isEmpty() && sameContext(ip)) {
				svcallIrqHandlerGenerated = svcall.isIrqHandlerGenerated();
				svcall.setIrqHandlerGenerated(false);
				int preemptionPriorityMax = getPreemptionPriorityMax();

				if (pendsv != null) {
					pendsv.setInterruptPreemptionPriority(preemptionPriorityMax);
					pendsv.setInterruptSubPriority(getSubPriorityMin());
					pendsvIrqHandlerGenerated = pendsv.isIrqHandlerGenerated();
					pendsv.setIrqHandlerGenerated(false);
				}
				
				if(!CodeGenerator.isDBversionOlderThan("DB.4.0.280")) {
					if (!isSystickUsedAsTimeBase()) {
						systick.setIrqHandlerGenerated(false);
					} else {
						// no systick handler generated on Cortex-M33
						if (isCortexM33Nvic()) {
							systick.setIrqHandlerGenerated(false);
						} else {
							systick.setIrqHandlerGenerated(true);
						}
					}
				}
			} else {
				svcall.setIrqHandlerGenerated(svcallIrqHandlerGenerated);
				if (pendsv != null) {
					pendsv.setInterruptPreemptionPriority(0);
					pendsv.setIrqHandlerGenerated(pendsvIrqHandlerGenerated);
				}
				
				if(!CodeGenerator.isDBversionOlderThan("DB.4.0.280")) {
					systick.setIrqHandlerGenerated(systickIrqHandlerGenerated);					
				}
			}
		}
	}
	
	/**
	 * Reapplies the SysTick handler rule after a timebase change, restoring the saved flag rather
	 * than forcing true.
	 */
	private void updateSystickIrqHandlerGenerated(){
		
		if(CodeGenerator.isDBversionOlderThan("DB.4.0.280")) return;
		
		if (isFreertosUsed()) {

			NvicVector systick = getSysTickVector();

			if (!isSystickUsedAsTimeBase()) {
				systick.setIrqHandlerGenerated(false);
			} else {
				// no systick handler generated on Cortex-M33
				if (isCortexM33Nvic()) {
					systick.setIrqHandlerGenerated(false);
				} else {
					systick.setIrqHandlerGenerated(systickIrqHandlerGenerated);
				}
			}
		}
	}
	
	/**
	 * Reads the parameter maximum; with a maximum of 15, SysTick under FreeRTOS gets preemption
	 * 15. A missing parameter logs a warning and yields 0.
	 */
	public int getPreemptionPriorityMax(){
		RefParameter preemptionPriorityRefparam = getParameter("PreemptionPriority");
		if (preemptionPriorityRefparam == null) {
			log.warn("Not able to get PreemptionPriority RefParameter");
			return 0;
		}
		int preemptionPriorityMax = (int)preemptionPriorityRefparam.getMax();
		return preemptionPriorityMax;
	}
	
	public int getSubPriorityMax(){
		RefParameter subPriorityRefparam = getParameter("SubPriority");
		if (subPriorityRefparam == null) {
			log.warn("Not able to get SubPriority RefParameter");
			return 0;
		}
		int subPriorityMax = (int)subPriorityRefparam.getMax();
		return subPriorityMax;
	}
	
	public int getSubPriorityMin(){
		RefParameter subPriorityRefparam = getParameter("SubPriority");
		if (subPriorityRefparam == null) {
			log.warn("Not able to get SubPriority RefParameter");
			return 0;
		}
		return (int)subPriorityRefparam.getMin();
	}
	
	/**
	 * Only SYS IPs matter. When their TimeBase mode is set, the previous timebase is released and
	 * the first set submode picks the source: a TIM name selects that timer's update vector, an
	 * RTC name an RTC vector, and "None" marks the timebase unknown. Without an active mode the
	 * timebase is just reset.
	 */
	public void updateTimeBase(IP ip) {
		
		if(ip.getName().startsWith("SYS")){
			
			if(ip.isUsed()){
				
				Mode mode = ip.getMode("TimeBase");
				if((mode != null)&&(mode.isSet())){
					
					Mode submode = mode.getModesSet().get(0);
					String internalName = submode.getInternalName();
					NvicVector vector = null;
					String ipName = null;
					resetTimebase();
					if (internalName.startsWith("TIM")) {
						
						vector = getTimerUpdateInterrupt(internalName);
						ipName = internalName;
					}else if (internalName.startsWith("RTC")){
						
						vector = getRTCInterrupt(internalName);
						ipName = "RTC";
					}else if (internalName.equals("None")){
						
						unknownTimebase = true;
					}
				
					if (vector!=null){
						vector.setEnable(true);
						vector.setInterruptPreemptionPriority(0);
						vector.setTimebase(true);
						timebaseIp = ipName;
					}
					// Runs even when no vector was found, so the SysTick handler rule follows the
					// new source.
					updateSystickIrqHandlerGenerated(); 
					return;
				}
			}
			
			resetTimebase();
		}
	}
	
	/**
	 * The old timebase vector is disabled only if no used IP in its list still needs it.
	 */
	private void resetTimebase(){
		
		unknownTimebase = false;
		if(timebase != null) {
			timebase.setTimebase(false);
			if (!interruptUsedByOtherIp(timebase, "")) timebase.setEnable(false);
			timebase = null;
			timebaseIp = "";
		}
	}
	
	/**
	 * Priority updates precede the SysTick and FreeRTOS steps, and the timebase update comes last,
	 * so the timebase keeps priority 0 set after the SysTick adjustment.
	 */
	public void updateInterrupts(IP ip){
		//DMA must be updated at first !!
		updateIpInterrupts(ip);
		updateDmaInterrupts();
		if (usbInterruptsRemappable)
			updateCAN_State(ip);
		updatePreemptionPriorities(ip);
		updatePriorityGroup();
		updateSystickPriority(ip);
		updateFreertosInterrupts(ip);
		updateTimeBase(ip);
	}
	
	/**
	 * Only filters 0 to 3 are recognised, and each enabled vector contributes at most its first
	 * matching filter.
	 */
	public List<String> getListofDfsdmModulesWithInterrupt(List<NvicVector> vectors){
		List<String> modules = new ArrayList<String>();
		for(NvicVector vector : vectors){
			if(vector.isEnabled()){
				for(int i = 0; i < 4; i++){
					if(vector.getName().matches("^DFSDM.*_FLT" + i + "_IRQn")){
						// vector.getName() is like DFSDM1_FLT0_IRQn, should be dfsdm1_filter0
						String instanceName = vector.getName().replaceAll("_FLT.*", "");
						modules.add(instanceName.toLowerCase() + "_filter" + i);
						break;
					}
				}
			}
		}
		return modules;
	}
	
    /**
     * Acts only when a FreeRTOS change moved the minimum. Falling to 0 resets priorities and then
     * clears OS flags. Rising from 0 raises priorities and then applies the default OS flags. A
     * move between two nonzero values only updates priorities.
     */
    private void updatePreemptionPriorities(IP ip) {
    	
		int previousPreemptionPriorityMin = preemptionPriorityMin;
		boolean preemptionPriorityMinChanged = updatePreemptionPriorityMin(ip);
		
		if (preemptionPriorityMinChanged) {
			
			if (preemptionPriorityMin == 0) {
				List<NvicVector> vectors = getVector(null);
				// Must be reset before reset os function
				resetPreemptionPriorities(vectors);
				resetUseOsFunctions(vectors);
			} else {
				List<NvicVector> vectors = getVector(null);
				updatePreemptionPriorities(vectors);
				
				// Must be updated after preemption priority update
				if (previousPreemptionPriorityMin == 0) setUseOsFunctions(vectors);
			}
		}
    }
    
    private void resetPreemptionPriorities(List<NvicVector> vectors) {

    	for (NvicVector vector : vectors) {
    		vector.resetPreemptionPriority();
    	}
    }

    private void updatePreemptionPriorities(List<NvicVector> vectors) {

    	for (NvicVector vector : vectors) {
    		vector.updatePreemptionPriority();
    	}
    }
	  
    private void resetUseOsFunctions(List<NvicVector> vectors) {

    	for (NvicVector vector : vectors) {
    		vector.setUseOsFunctions(false);
    	}
    }

    private void setUseOsFunctions(List<NvicVector> vectors) {

    	for (NvicVector vector : vectors) {
    		if (vector.usesOsFunctionsByDefault()) {
    			vector.setUseOsFunctions(true);
    		} else {
    			vector.setUseOsFunctions(false);
    		}
    	}
    }
	
	/**
	 * When the PreemptionPriority parameter is not in use, the stored PriorityGroup is discarded
	 * and read back, so the parameter resolves again without the stale value.
	 */
	public void updatePriorityGroup(){
        RefParameter preemptionPriorityParameter = getRefParameter("PreemptionPriority");

        if(preemptionPriorityParameter == null) {
        	String priorityGroup = "PriorityGroup";
			currentParameterValues.remove(priorityGroup);
			clearRefParameterCache();
			getParameterValue(priorityGroup, null);
        }
	}
	
	/**
	 * Sorts with NvicVector's natural order; the listing first reruns the state updates done by
	 * getVector(null).
	 */
	private ArrayList<NvicVector> getSortedVectors() {
		ArrayList<NvicVector> vectors = getVector(null);
		Collections.sort(vectors);
		return vectors;
	}

	private ArrayList<NvicVector> getHwSortedVector() {
		ArrayList<NvicVector> vv = new ArrayList<NvicVector>();
		
		boolean [] usedExti = getUsedExti();
		setInterruptStates(null, usedExti);

		for (String key : Table.keySet()) {
			NvicVector val = this.Table.get(key);
			if (val.isVisible() && val.isAvailable() && ipIsHalSupported(val.getIpName())) {
				boolean vectorSet = false;
				if (val.containsInstance("FMC") || val.containsInstance("FSMC")) {
					
					// Case of FMC when there are no associated IPS ...
					if (ipIsInterruptSupported(val.getIpName())) {
						vectorSet = true;
					}
				}
				else if (val.isServiceCall()) {
					if (val.isServiceCallSupported()) {
						vectorSet = true;
					}
				}
				else if (val.containsDmaInstance()) {
					// Check at the vector/Flow level
					if(isCorrespondingDmaFlowUsed(val)) {
						vectorSet = true;
					}
				}
				else if (val.getName().contains("EXTI")) {
					if (extiVectorNeeded(val, usedExti)) vectorSet = true;
				}
				else if (val.getName().contains("USBWakeUp_IRQn") && usbInterruptsRemappable) {
					if (getModesSet("CAN").isEmpty()) vectorSet = true;
				}
				else vectorSet = true;
				
				if (vectorSet) {
					vv.add(val);
					val.updatePreemptionPriority(); // preemption priority min could have been updated
				}
			}
		}

		return vv;
	}
	
	/**
	 * Unlike getVector(String), shared COMP vectors are kept even when they raise no interrupt for
	 * the IP.
	 */
	public List<NvicVector> getHwSortedVectors(String ipName) {
		// all available vectors, including shared ones not generating interrupts
		return getVector(ipName, false, false); 
	}
	
	/**
	 * Field 0 of the descriptor is the vector name.
	 */
	private String getInterruptName(String VectorName){
		
		String[] a = VectorName.split(":");
		return a[0];
	}
	
	/**
	 * Field 2 lists the owning IP instances, comma separated; empty when absent.
	 */
	private String getIpName(String VectorName){
		
		String[] a = VectorName.split(":");
		if( a.length > 2)
			return a[2];
		return "";
	}
	
	/**
	 * True when the first comma item of field 1 is "Y", so "Y,op" is configurable and "N" is not.
	 * The descriptor must have at least two fields.
	 */
	private boolean isPriorityConfigurable(String VectorName){
		String[] items1 = VectorName.split(":");
		String[] items2 = items1[1].split(",");
		boolean configurablePriority = items2[0].equals("Y");
		return configurablePriority;
	}
	
	/**
	 * "H" in the first comma item of field 1 hides the vector, and build() then never adds it.
	 */
	private boolean isHidden(String VectorName){
		String[] a = VectorName.split(":");
		String[] b = a[1].split(",");
		boolean hidden = b[0].equals("H");
		return hidden;
	}
	
	/**
	 * The optional second comma item of field 1, so "Y,op" gives "op" and "Y" gives "".
	 */
	private String getOperation(String VectorName){
		String[] a = VectorName.split(":");
		String[] b = a[1].split(",");
		if(b.length < 2)
			return "";
		return b[1];
	}
	/**
	 * Field 4, such as "0,4" for an EXTI line range; empty when the descriptor is shorter.
	 */
	private String getExtraParameter(String VectorName){
		String[] a = VectorName.split(":");
		if(a.length < 5)
			return "";
		return a[4];
	}
	/**
	 * Uses the full per-IP listing, so it shares getVector's state updates.
	 */
	public boolean isNVICConfigured(String instance){
		for(NvicVector vector : getHwSortedVectors(instance)){
			if(vector.isEnabled())
				return true;
		}
		return false;
	}
	
	private boolean isInvalidCoreInterruptPriority(RefParameter parameter, int val) {
        if (val < parameter.getMin() || val > parameter.getMax()) {
        	return true;
        }
        return false;
    }
	
	/**
	 * A vector using OS functions must lie between the FreeRTOS minimum and the parameter maximum.
	 * With a minimum of 5 and a maximum of 15, priority 3 is invalid for such a vector but valid
	 * for another one if the parameter minimum is 0.
	 */
	private boolean isInvalidInterruptPreemptionPriority(RefParameter parameter, int val, boolean useOsFunctions) {
		if (useOsFunctions) {
			// Priority must be in [freertos priority min, parameter max]
			if (val < getPreemptionPriorityMin() || val > parameter.getMax()) {
				return true;
			}
			return false;
		} else {
			return isInvalidInterruptPriority(parameter, val);
		}
	}
	
	private boolean isInvalidInterruptPriority(RefParameter parameter, int val) {
		
		// Priority must be in [parameter min, parameter max]
		if (val < parameter.getMin() || val > parameter.getMax()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns a parameter only while it is in use, reading the shared list under its lock. A
	 * parameter that is declared but inactive looks absent to every caller here.
	 */
	@Override
	public RefParameter getRefParameter(String name) {

		synchronized (refParameters) {

			for (RefParameter param : refParameters) {
				if (param.getName().equals(name) && param.isInUse(null)) {
					return param;
				}
			}

		}
		return null;
	}

	/**
	 * Checks only enabled vectors whose priority is configurable. The preemption and subpriority
	 * parameters must be in use here, since their bounds are read directly.
	 */
	public boolean isNVICError(String instance){
		
		updatePriorityGroup();
		RefParameter preemptPrio = getRefParameter("PreemptionPriority");
		RefParameter subPrio = getRefParameter("SubPriority");
		for(NvicVector cur : getHwSortedVectors(instance)){ 
			
			if(!cur.isEnabled() || !cur.isPriorityConfigurable()) continue;
			
			if(isInvalidInterruptPreemptionPriority(preemptPrio, cur.getInterruptPreemptionPriority(), cur.usesOsFunctions())) 
				return true;
			if(isInvalidInterruptPriority(subPrio, cur.getInterruptSubPriority())) 
				return true;
		}
		return false;
	}
	
	/**
	 * Reports whether any enabled vector that the user never adjusted now sits exactly at the
	 * FreeRTOS minimum.
	 */
	public boolean isNVICPreemptionPriorityModified(Collection<NvicVector> vectors){
		
		for(NvicVector vector : vectors) {
	    	if (vector.isEnabled() && !vector.isPreemptionPriorityModifiedByUser() && 
	    			vector.getInterruptPreemptionPriority() == preemptionPriorityMin) {
	    		return true;
	    	}
	    }
		return false;
	}
	
	public boolean isNVICPreemptionPriorityError(Collection<NvicVector> vectors){
		
		updatePriorityGroup();
		RefParameter preemptPrio = getRefParameter("PreemptionPriority");
		for(NvicVector vector : vectors){
			if (vector.isEnabled() && vector.isPriorityConfigurable() && 
				isInvalidInterruptPreemptionPriority(preemptPrio, vector.getInterruptPreemptionPriority(), vector.usesOsFunctions()))
				return true;
		}
		
		return false;
	}
		
	/**
	 * The name must exist in the table.
	 */
	public boolean isInterruptEnabled(String interrupt) {
		return this.Table.get(interrupt).isEnabled();
	}
	
	/*
	 * Private method given to force interruptVector change
	 */
	private void setInterruptEnabled(String interrupt, boolean enabled) {
		
		NvicVector vector = this.Table.get(interrupt);
		
		if (vector != null) {
			vector.setInterruptEnabled(enabled);
		}
	}
	
	private boolean getInterruptEnabled(String interrupt) {
		
		NvicVector v = this.Table.get(interrupt);
		
		if(v != null)
			return this.Table.get(interrupt).isEnabled();

		return false;
	}
	
    protected void disableFirePropertyChange() {
    	
    	fire = false;
    }
    
    protected void enableFirePropertyChange() {
    	
    	fire = true;
    }
	
	/**
	 * The instance name travels as the old value, which propertyChange uses to find the IP.
	 */
	protected void setModified() {
		
		if (fire) {
			mcuChangeSupport.firePropertyChange(
                    "EventMcuSetIPParameter",
                    instanceName,
                    "Never Mind" 
                    );
                    
		}
		
	}
	
	/**
	 * Returns -1 for unknown names.
	 */
	public int getInterruptPremptionPriority(String interrupt) {
		NvicVector v = Table.get(interrupt);
		if(v != null)
			return v.getInterruptPreemptionPriority();
		return -1;
	}

	public NvicVector getInterrupt(String interrupt) {
		return this.Table.get(interrupt);
	}
	
	private boolean getInterruptExist(String interrupt){
		NvicVector vector;
		
		vector = this.Table.get(interrupt);
		if(vector != null)
			return true;
		else
			return false;
	}

	private void setVisible(String vector,boolean value){
		NvicVector v = this.Table.get(vector);
		if(v != null)
			v.setVisible(value);
	}
	
	private void setForced(String vector,boolean value){
		NvicVector v = this.Table.get(vector);
		if(v != null)
			v.setForced(value);
	}
	
	public int getInterruptSubPriority(String interrupt) {
		return this.Table.get(interrupt).getInterruptSubPriority();
	}
	
	/**
	 * DFSDM1 and DFSDM2 are reported as supported without checking their vector list.
	 */
	String [] ipsWithNoNvicSupportCheck = new String [] {"DFSDM1","DFSDM2"};
	List<String> ipListWithNoNvicSupportCheck = Arrays.asList(ipsWithNoNvicSupportCheck);
	
	/**
	 * Empty by default; MCU names starting with any listed prefix have no interrupt support at
	 * all.
	 */
	public static String [] mcuPatternsWithNoNvicDescribed = new String [0];
	
	/**
	 * An IP other than GPIO must share the NVIC context, and, when the check is enabled, its
	 * initialization context. Support then needs at least one listed vector, which goes through
	 * getVector and its state updates.
	 */
	public boolean isInterruptSupported(String instName) {
		
		for (String mcuPattern : mcuPatternsWithNoNvicDescribed) {
			if (mcu.getName().startsWith(mcuPattern)) return false;
		}
		
		IP ip = mcu.getIP(instName);
		
		if (ip == null) return false;
		
		if (!(ip instanceof GPIOService)) {
			if (!sameContext(ip)) return false;
			
			if (initializationContextMustBeChecked() && !sameInitializationContextNoIpNullCheck(ip)) return false;
		}
		
		if (ipListWithNoNvicSupportCheck.contains(instName)) return true;
		
		if (getVector(instName, false, false).isEmpty()) return false;
		return true;
	}
	
	/**
	 * The vector must exist.
	 */
	public void setInterruptParameters(String interrupt, boolean enabled, boolean enabledByUser, int preemptionPriority, int subPriority, boolean preemptionPriorityModifiedByUser, boolean usesOsFunctions, boolean forced, boolean needCallHalHandler){
		NvicVector v = this.Table.get(interrupt);
		v.setInterruptParameters(enabled, enabledByUser, preemptionPriority, subPriority, preemptionPriorityModifiedByUser, usesOsFunctions, needCallHalHandler);
		v.setForced(forced);
	}
	
	public void setInterruptParameters(String interrupt, boolean codeOutsideMspInit, boolean irqHandlerGenerated, boolean halHandlerNeeded){
		NvicVector vector = this.Table.get(interrupt);
		vector.setCodeOutsideMspInit(codeOutsideMspInit);
		vector.setIrqHandlerGenerated(irqHandlerGenerated);
		vector.setHalHandlerNeeded(halHandlerNeeded);
	}
	public void setInterruptParameters(String interrupt, int rank){
		NvicVector vector = this.Table.get(interrupt);
		vector.setRank(rank);
	}
	
	/**
	 * Writes each enabled vector as
	 * "enabled:preempt:sub:modified:outside:generated[:rank][:usesOs]:byUser:halNeeded". For
	 * example, preemption 5, subpriority 0, code outside MspInit with rank 3 and FreeRTOS on gives
	 * "true:5:0:false:true:true:3:true:false:true". The field count therefore varies with the rank
	 * and FreeRTOS flags.
	 */
	@Override
	public void saveConfigV3(Properties confSettings) {

		 RefParameter prioritygroupRefparam = getRefParameter("PriorityGroup");
		 String p = getParameterValue(prioritygroupRefparam);
		 if (p != null) {
			 confSettings.setProperty(getName() + ".PriorityGroup", p);
		 }
		 
		 if(timebase != null)
			confSettings.setProperty(getName() + ".TimeBase",timebase.getName());
		 else if(unknownTimebase)
			 confSettings.setProperty(getName() + ".TimeBase",noTimeBase);

		 if(!timebaseIp.isEmpty()){
			confSettings.setProperty(getName() + ".TimeBaseIP",timebaseIp);
		 }
		 
		 if(mcu.getTrustZoneAvailable() && mcu.getTrustZoneEnable()){
			 confSettings.setProperty(getName() + ".BFHFNMINS", Integer.toString(this.AIRCR_BFHFNMINS_val));
			 confSettings.setProperty(getName() + ".PRIS", Integer.toString(this.AIRCR_PRIS_val));
		 }
		 
		 confSettings.setProperty(getName() + ".ForceEnableDMAVector", Boolean.toString(needForceDmaVector));
		 
		 boolean freeRtos = freeRtosEnabled();
		 for (NvicVector cur : getSortedVectors()) {
			 if (cur.isEnabled()) {
				 // On older databases, a system handler without a generated handler is left out of
				 // the file.
				 if (CodeGenerator.isDBversionOlderThan("DB.4.0.140") && 
							cur.isSystemHandler() && !cur.isIrqHandlerGenerated()) {
					 continue;
				 }
				 String property = (cur.isEnabled())+ ":" + cur.getInterruptPreemptionPriority() + ":" + cur.getInterruptSubPriority() + ":" + cur.isPreemptionPriorityModifiedByUser();
				 property += ":" + cur.isCodeOutsideMspInit() + ":" + cur.isIrqHandlerGenerated() + (cur.isCodeOutsideMspInit() ? 
						 ":" + cur.getRank() : ""); 
				 property += (freeRtos ? ":" + cur.usesOsFunctions() : "");
				 property += ":" + cur.isEnabledByUser();
				 property += ":" + cur.isHalHandlerNeeded();
				 confSettings.setProperty(getName() + "." + cur.getName(), property);
			 }
		 }
	}
	
	/**
	 * The FreeRTOS minimum is set first, so loaded priorities are judged against it. USB remapping
	 * is then inferred from enabled remapped vectors or an active CAN mode, and used-IP and
	 * OS-function flags are restored per vector.
	 */
	@Override
	public void loadConfigV3(Properties confSettings, Mcu loadedMcu) {
		confProperties = confSettings;
		setPreeemptionPriorityMin(getMcu().getIP("FREERTOS"));
		
		// Load config at the beginning will give value of NVIC parameter groupPriority 
		loadConfig(confProperties);
		
		// When loading project, usbInterruptsRemapped flag must be updated according to enabled USB interrupts and CAN modes.
		if (usbInterruptsRemappable) {
			if (remappedUsbInterruptEnabled()) usbInterruptsRemapped = true;
			if (!getModesSet("CAN").isEmpty()) {
				CAN_Enabled = true;
				usbInterruptsRemapped = true;
			}
		}
		
		for (String key : Table.keySet()) {
			NvicVector vector = this.Table.get(key);
			
			if (ipIsUsed(vector.getIpName())) {
				vector.setIpUsed(true);
			}
			
			// Disabled vectors using freertos functions by default are flagged
			// to take into account the priority constraint
			if (!vector.isEnabled() && freeRtosEnabled() && vector.usesOsFunctionsByDefault()) {
				vector.setUseOsFunctions(true);
			}
		}
	}
	
	/**
	 * The service counts as used as soon as any vector is enabled, whether visible or not.
	 */
	@Override
	public boolean isUsed() {
		for (String key : Table.keySet()) {
			NvicVector vector = this.Table.get(key);
			if (vector.isEnabled())
				return true;
		}
		return false;
	}
	
	// take into account the provided flow
	private List<NvicVector> getVectorsForDmaFlow(String flowName){
		List<NvicVector> vectors = new ArrayList<NvicVector>();
		
		for (String key : Table.keySet()) {
			NvicVector vector = this.Table.get(key);
			if(isVectorForDmaFlow(vector, flowName)){
				vectors.add(vector);
            }
        }
        return vectors;
		
    }
	
	/**
	 * String.matches needs the whole name to match; the first hit in table order wins.
	 */
	public NvicVector getVectorMatches(String vectorNameRegEx){
		for (String key : Table.keySet()) {
			if(key.matches(vectorNameRegEx)) {
				return this.Table.get(key);
			}
        }
		return null;
	}
	
	private List<NvicVector> getVectorsMatching(String vectorNameRegEx){
		List<NvicVector> vectors = new ArrayList<NvicVector>();
		
		for (String key : Table.keySet()) {
			NvicVector vector = this.Table.get(key);
			if(key.matches(vectorNameRegEx)) {
				vectors.add(vector);
			}
        }
        return vectors;
    }	
	
	/**
	 * "(.*_|^)TIM16_.*IRQn" matches both "TIM16_IRQn" and a shared "TIM1_UP_TIM16_IRQn". When
	 * several vectors match, the one containing "_UP_" is chosen, and null is returned if none
	 * does.
	 */
	public NvicVector getTimerUpdateInterrupt(String timerName) {
		
		// Can be used also for the interrupts of LPTIMx
		List<NvicVector> vectors = getVectorsMatching("(.*_|^)" + timerName + "_.*IRQn");
        
		if (vectors.size() == 0) {
			return null;
		} else if (vectors.size() == 1) {
			return vectors.get(0);
		} else {
			for (NvicVector vector : vectors) {
				if(vector.getName().contains("_UP_")) return vector;
			}
		}
		return null;
	}
	
	/**
	 * With several RTC vectors, the first whose name contains the source name, case-insensitively,
	 * is chosen.
	 */
	public NvicVector getRTCInterrupt(String interruptSource){
		List<NvicVector> vectors = getVectorsMatching("RTC_.*IRQn");
        
		if (vectors.size() == 0) {

			return null;

		} else if (vectors.size() == 1) {

			return vectors.get(0);

		} else {
			for (NvicVector vector : vectors) {
				if(vector.getName().toLowerCase().contains(interruptSource.toLowerCase())) return vector;
			}
		}
		return null;

	}
	
	/**
	 * A signal with no mapped modes is tested with its default IO mode; otherwise any mapped mode
	 * whose IO mode starts with the pattern is enough.
	 */
	private boolean ioModeStartsWith(Signal signal, String ioModePattern) {
		
		List<Mode> modes = signal.getMappedModes();
		
		if (modes.isEmpty()) {
			return signal.getIOMode(null).startsWith(ioModePattern);
		} else {
			for (Mode mode : modes) {
				
				if (signal.getIOMode(mode).startsWith(ioModePattern)) {
					return true;
				}
			}
		}
		return false;
	}

	/*
	 * Assumes exti pin configuration was already checked
	 */
	private boolean extiInterruptEnabled(Pin pin) {

		final String GPIO_EXTI = "External Interrupt";

		List<RefParameter> params = pin.getGPIOParameters();
		for (RefParameter param : params) {

			String value = pin.getGPIOParameterValue(param.getName());
			String comment = param.getComment(value);

			if (comment.contains(GPIO_EXTI)) {
				return true;
			}
		}
		return false;
	}
	
	/*
	 * Assumes exti pin configuration was already checked
	 */
	private boolean extiInterruptTriggeredOnRisingEdge(Pin pin) {

		final String RISING_EDGE = "Rising edge";
		final String RISING_FALLING_EDGE = "Rising/Falling edge";
		final String GPIO_EXTI = "External Interrupt";

		List<RefParameter> params = pin.getGPIOParameters();
		for (RefParameter param : params) {

			String value = pin.getGPIOParameterValue(param.getName());
			String comment = param.getComment(value);

			if (comment.contains(GPIO_EXTI) && (comment.contains(RISING_EDGE) || comment.contains(RISING_FALLING_EDGE))) {
				return true;
			}
		}
		return false;
	}
	
	/*
	 * Assumes exti pin configuration was already checked
	 */
	private boolean extiInterruptTriggeredOnFallingEdge(Pin pin) {

		final String FALLING_EDGE = "Falling edge";
		final String RISING_FALLING_EDGE = "Rising/Falling edge";
		final String GPIO_EXTI = "External Interrupt";

		List<RefParameter> params = pin.getGPIOParameters();
		for (RefParameter param : params) {

			String value = pin.getGPIOParameterValue(param.getName());
			String comment = param.getComment(value);

			if (comment.contains(GPIO_EXTI) && (comment.contains(FALLING_EDGE) || comment.contains(RISING_FALLING_EDGE))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Any index outside 0..15 returns an empty string.
	 */
	protected String getIpUsingExti(int extiLineIdx) {
		
		if (extiLineIdx >= 0 && extiLineIdx < NB_EXTI_LINES ) {
			return ipsUsingExti[extiLineIdx];
		}
		return "";
	}

	private String [] getIpsUsingExti() {
		return getIpsUsingExti(true,true);
	}
	
	/**
	 * Recomputes which IPs use each EXTI line from the pins' mapped signals and stores the result
	 * in the shared fields. The returned array is that field, so a later call overwrites what an
	 * earlier caller holds. The edge flags select any EXTI interrupt, rising-only or falling-only
	 * pins.
	 */
	private String [] getIpsUsingExti(boolean risingEdge, boolean fallingEdge) {
		for (int i = 0; i < NB_EXTI_LINES; i++) {
			ipsUsingExti[i] = "";
			isExtiHasContextOwner[i] = true;
		}

		// Note: the name of the signal of gpio is the name of the mode, so cannot rely
		// on signal name to check EXTI mode on gpio
		
		for (Pin pin : getMcu().getPins()) {

			for (Signal sig : pin.getMappedSignals()) {

				// EXTIx signals or signals in EXTI IO mode
				if (sig.getName().contains("EXTI") || ioModeStartsWith(sig, "EXTI")) {

					try {
						// exti line number taken from the pin name
						int pinNumber =  Integer.parseInt(pin.getName().replaceFirst("..([0-9]+).*", "$1"));
						
						boolean enabled = false;
						
						if (risingEdge && fallingEdge) {
							enabled = extiInterruptEnabled(pin);
						} else if (risingEdge) {
							enabled = extiInterruptTriggeredOnRisingEdge(pin);
						} else if (fallingEdge) {
							enabled = extiInterruptTriggeredOnFallingEdge(pin);
						}
						
						if (enabled) {
							boolean toSet = true;
							boolean hasContextOwner = true;

							// On multi-context MCUs, a signal with no IP, or of an IP in another
							// context, is ignored. A GPIO signal is ignored when its pin belongs
							// to another context, and is recorded as ownerless when the pin has no
							// owner.
							if (isMultiContextsMcu) {
								String ipInstanceName = sig.getIpName();
								if (ipInstanceName == null) {
									toSet = false;
									
								} else if (!ipInstanceName.equals("GPIO")) {
									// ignore IPs not in current context
									if (!sameContext(ipInstanceName)) {
										toSet = false;
									}
								} else {
									// IP is GPIO so pin context ownership is checked
									if (pin.getContextOwner() != null) {
										if (!sameContext(pin)) {
											toSet = false;
										}
									} else {
										hasContextOwner = false;
									}
								}
							}
							// Adds each IP name once per line; the owner flag follows the last IP
							// appended.
							if (ipsUsingExti[pinNumber].isEmpty()) {
								if (toSet) {ipsUsingExti[pinNumber] = sig.getIpName(); isExtiHasContextOwner[pinNumber] = hasContextOwner;}
							} else {
								boolean found = false;
								
								String [] ips = ipsUsingExti[pinNumber].split(",");
								for (String ip : ips) {
									if (ip.equals(sig.getIpName())) {
										found = true;
										break;
									}
								}
								if (!found && toSet) {ipsUsingExti[pinNumber] += "," + sig.getIpName(); isExtiHasContextOwner[pinNumber] = hasContextOwner;}
							}
						}
					} catch (Exception e) {}
				}
			}
		}

		return ipsUsingExti;
	}
	
	protected boolean isExtiHasContextOwner(int extiIndex) {
		return isExtiHasContextOwner[extiIndex];
	}
	
	// will return true even if only GPIO exti pin signal is configured on a given exti line
	public boolean [] getUsedExti() {
		String [] ipsUsingExti = getIpsUsingExti();
		boolean [] extiUsed = new boolean[NB_EXTI_LINES];
		for (int i = 0; i < extiUsed.length; i++) extiUsed[i] = !ipsUsingExti[i].isEmpty();
		return extiUsed;
	}
	
	// will return true only if the exti trigger is on rising edge
	public boolean [] getUsedExtiTriggeredOnRisingEdge() {
		String [] ipsUsingExti = getIpsUsingExti(true, false);
		boolean [] extiUsed = new boolean[NB_EXTI_LINES];
		for (int i = 0; i < extiUsed.length; i++) extiUsed[i] = !ipsUsingExti[i].isEmpty();
		return extiUsed;
	}
	
	// will return true only if the exti trigger is on falling edge
	public boolean [] getUsedExtiTriggeredOnFallingEdge() {
		String [] ipsUsingExti = getIpsUsingExti(false, true);
		boolean [] extiUsed = new boolean[NB_EXTI_LINES];
		for (int i = 0; i < extiUsed.length; i++) extiUsed[i] = !ipsUsingExti[i].isEmpty();
		return extiUsed;
	}
	
	/**
	 * Converts an already computed array without rescanning pins.
	 */
	private boolean [] getUsedExti(String [] ipsUsingExti) {
		boolean [] extiUsed = new boolean[NB_EXTI_LINES];
		for (int i = 0; i < extiUsed.length; i++) extiUsed[i] = !ipsUsingExti[i].isEmpty();
		return extiUsed;
	}
	
	/**
	 * Despite its name, returns the enabled EXTI vectors whose range is reported used.
	 */
	public List<NvicVector> isExtiUsed() {
		List<NvicVector> vectors = new ArrayList<NvicVector>();
		for (String key : Table.keySet()) {
			NvicVector vector = this.Table.get(key);
			if (vector.getName().contains("EXTI") && vector.isEnabled() && vector.extiRangeUsed()) {
				vectors.add(vector);
			}
		}
		return vectors;
	}
	
	/**
	 * A vector named after the flow matches directly, as "DMA1_Stream0_IRQn" for flow
	 * "DMA1_Stream0". Shared or ranged vectors go through the range test, and the single BDMA1
	 * vector matches every BDMA1 channel flow.
	 */
	private boolean isVectorForDmaFlow(NvicVector vector, String flowName) {

		String vectorName = vector.getName();

		// classic case, direct link
		if (vectorName.startsWith(flowName)) return true;

		// case of the dual Dma
		if (vectorName.matches(dualDmaMultipleChannelVectorRegexp) || vectorName.matches(dmaDmamuxMultipleChannelVectorRegexp)) {

			return isMatchingVectorForDmaFlow(vector, flowName);
		} else if (vectorName.matches(genericSingleDmaVectorRegexp(flowName))) { // e.g. DMAx_Stream or DMAx_Channel

			return isMatchingVectorForDmaFlow(vector, flowName);
		} else if (vectorName.matches(bdma1MultipleChannelVectorRegexp)) { // case of a BDMA1
			return flowName.matches(bdma1MultiplelFlowsRegexp);
		}
		return false;
	}
	
	/**
	 * Checks the vector's own flows against the used flow names; a mux vector also counts when its
	 * DMA still needs it. The vector must have an entry in vectorFlowsMap.
	 */
	private boolean isCorrespondingDmaFlowUsed(NvicVector vector) {
		if(debug) return true;
		
		DMAServiceSet dmaSet = getMcu().getDmaSet();
		List<String> flowNames = dmaSet.getUsedFlowNames();
		List<String> vectorFlowNames = vectorFlowsMap.get(vector.getName());
		
		for (String vectorFlowName : vectorFlowNames) {
			if (flowNames.contains(vectorFlowName)) {
				return true;
			}
		}
		
		if (vector.isDmamuxVector() && isDmamuxVectorEnabled(vector.getPeripheralName())) {
			return true;
		}
		return false;
	}

	/**
	 * True when one request of that DMA uses the mux and its flow vector is enabled; the DMA
	 * service must exist.
	 */
	protected boolean isDmamuxVectorEnabled(String dmaName) {
		
		DMAService dma = getMcu().getDmaService(dmaName);
		for(UserDMARequest dmaRequest : dma.getUserRequests()){
			NvicVector dmaVector = getVectorFromFlow(dmaRequest);
			if (dmaRequest.usesDMAMux() && dmaVector != null && dmaVector.isEnabled()) {
				return true;
			}
		}
		
		return false;
	}
	
	/*
	 * If vector refers to one EXTI and that associated EXTI lines is used,
	 * then true is returned, else false
	 */
	private boolean extiVectorNeeded(NvicVector v, boolean [] usedExti) {
		
		String[] mm = v.getExtraParam().split(",");
		int imax = Integer.parseInt(mm[1]);
		int imin = Integer.parseInt(mm[0]);
		for (int i = 0; i < usedExti.length; i++) {
			if (i >= imin && i <= imax && usedExti[i]) return true;
		}
		return false;
	}
	
	/*
	 * If vector refers to one EXTI and that associated EXTI lines is used,
	 * by the provided ipName, then true is returned, false otherwise
	 */
	private boolean extiVectorNeeded(NvicVector v, String [] ipsUsingExti, String ipName) {
		
		String[] mm = v.getExtraParam().split(",");
		int imax = Integer.parseInt(mm[1]);
		int imin = Integer.parseInt(mm[0]);
		for (int i = 0; i < ipsUsingExti.length; i++) {
			if (i >= imin && i <= imax) {
				if ((ipName.equals("GPIO") && !ipsUsingExti[i].isEmpty())) {
					return true;
				} else if (ipsUsingExti[i].contains(ipName)) {
					// exact match on one of the IPs using the EXTI line
					for (String ip : ipsUsingExti[i].split(",")) {
						if (ip.equals(ipName)) return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Parallel arrays: index i of the default group corresponds to index i of the remapped group.
	 */
	static private String [] defaultUsbInterrupts = {"USB_HP_CAN_TX_IRQn","USB_LP_CAN_RX0_IRQn","USBWakeUp_IRQn"};
	static private String [] remappedUsbInterrupts = {"USB_HP_IRQn","USB_LP_IRQn","USBWakeUp_RMP_IRQn"};
	
	private List<String> getEnabledUsbVectorStrings() {
		
		List<String> enabledUsbVectors = new ArrayList<String>();
		
		String [] availableInterrupts;

		if (!isUsbInterruptsRemapped()) 
			availableInterrupts = defaultUsbInterrupts;
		else 
			availableInterrupts = remappedUsbInterrupts;
		
		for (String interrupt : availableInterrupts) {
			NvicVector vector = this.Table.get(interrupt);
			// because some families haven't all default or remapped interrupts
	        if (vector != null && vector.isInContext() && vector.isEnabled()) {
	        	 
	        	enabledUsbVectors.add(interrupt);
	        }
	     }
		return enabledUsbVectors;
	}

	/**
	 * Moves enabled state, forced flag and both priorities from each group1 vector to its
	 * counterpart. Every existing group1 vector is then disabled and reset, even when its
	 * counterpart is missing on this part.
	 */
	private void changeUsbInterruptsGroup(String [] group1_interrupts, String [] group2_interrupts) {
		
		for (int i = 0; i < group1_interrupts.length; i++) {
			NvicVector group1_vector = this.Table.get(group1_interrupts[i]);
			// because some families haven't all default or remapped interrupts
	        if (group1_vector != null) {
		        NvicVector group2_vector = this.Table.get(group2_interrupts[i]);
				if (group2_vector != null) {
					if (group1_vector.isEnabled()) {
						group2_vector.setEnable(true);
						
						if (group1_vector.isForced()) {
							group2_vector.setForced(true);
						}
						
						group2_vector.setInterruptPreemptionPriority(group1_vector.getInterruptPreemptionPriority());
						group2_vector.setInterruptSubPriority(group1_vector.getInterruptSubPriority());
					}
				}

				group1_vector.setEnable(false);
				group1_vector.setForced(false);
				group1_vector.resetPriority();
	        }
		}
	}

	private void disableInterrupts(String [] interrupts) {
		
		for (String interrupt : interrupts) {
			NvicVector vector = this.Table.get(interrupt);
			if (vector != null) {
				vector.setEnable(false);
				vector.resetPriority();
			}
		}
	}
	
	private boolean anyInterruptEnabled(String [] interrupts) {
		
		for (String interrupt : interrupts) {
			NvicVector vector = this.Table.get(interrupt);
			// because some families haven't all default or remapped interrupts
	        if (vector != null && vector.isEnabled()) {
	        	return true;
	        }
	     }
		return false;
	}

	private boolean defaultUsbInterruptEnabled() {
		return anyInterruptEnabled(defaultUsbInterrupts);
	}
	
	private boolean remappedUsbInterruptEnabled() {
		return anyInterruptEnabled(remappedUsbInterrupts);
	}
	
	/**
	 * The remap macro is produced only for a used USB on a remappable part with at least one
	 * remapped vector enabled; otherwise null.
	 */
	public String getRemapMacro(String ipName) {
		
		if (ipName.equals("USB") && ipIsUsed(ipName)) {
			if (usbInterruptsRemappable) {
				if (remappedUsbInterruptEnabled()) {
					return "__HAL_REMAPINTERRUPT_USB_ENABLE()";
				}
			} 
		}
		return null;
	}
	    
	@Override
	public void completeIPConfiguration(MXPropertyChangeSupport boundSupport, List<Block> blocks, LogicalParser parser) {
		super.completeIPConfiguration(boundSupport, blocks, parser);
		
		// If prioritygroup is not a possible value, leave with default prioritygroup value
		
		String val = currentParameterValues.get("PriorityGroup");
		if(val != null) {
			RefParameter cur = getParameter("PriorityGroup");
			if (cur == null || !cur.isPossibleValue(val)) {
				currentParameterValues.remove("PriorityGroup");
			}
		}
	}  
	
	public void completeConfiguration() {
		
		// Must run after build() and after DMA flows exist. The TrustZone part marks the NVIC
		// non-secure when it sits in a non-secure context of a core that also has a secure
		// context, and secure when any of its contexts is secure.
		isMultiContextsMcu = mcu.getContexts().size() > 1;
		
		isInNonSecureContext = false;
		isInSecureContext = false;
		if (mcu.getTrustZoneAvailable() && mcu.getTrustZoneEnable()) {
			List<Context> listNvicContexts = getContextAllowed().getContextsContainingIP();
			
			List<String> secureContextsCoresNames = new ArrayList<String>();
			for(Context c : mcu.getContexts()) {
				if(c.isSecure()) {
					secureContextsCoresNames.add(c.getCoreName());
				}
			}
			
			for(String corename : secureContextsCoresNames) {
				for(Context c : mcu.getContextsByCore(corename)) {
					for(Context nvicContext : listNvicContexts) {
						if (!c.isSecure() && c.equals(nvicContext)) {
							isInNonSecureContext = true;
						}
					}
				}
			}
			
			for(Context nvicContext : listNvicContexts) {
				if(nvicContext.isSecure()) {
					isInSecureContext = true;
				}
			}
		}

		// This must be done once DMA flows have been created
		DMAServiceSet dmaSet = getMcu().getDmaSet();
		// Builds both directions of the flow/vector link once; all DMA lookups in this class read
		// these maps afterwards.
		List<String> flowNames = dmaSet.getInstanceValues();
		for(String flowName : flowNames) {
			flowVectorsMap.put(flowName, getVectorsForDmaFlow(flowName));
		}
		
		for (String key : Table.keySet()) {
			NvicVector vector = this.Table.get(key);
			if(vector.containsDmaInstance()) {
				List<String> vectorFlowNames = new ArrayList<String>();
				for (String flowName : flowNames) {
					if (isVectorForDmaFlow(vector, flowName)) {
						vectorFlowNames.add(flowName);
					}
				}
				vectorFlowsMap.put(vector.getName(),vectorFlowNames);
			}
		}
		
		
		// Non secure context only: remove vectors handled by the secure context
		if (isInNonSecureContext && !isInSecureContext) {
			removedDebugMonitorIRQ = Table.remove(DEBUGMONITOR_IRQ_NAME); 
			
			if (AIRCR_BFHFNMINS_val == 0) {
				removedNMIIRQ = Table.remove(NMI_IRQ_NAME);
				removedHardFaultIRQ = Table.remove(HARDFAULT_IRQ_NAME);
				removedBusFaultIRQ = Table.remove(BUSFAULT_IRQ_NAME);
			}
		}
	}
	
	
	public boolean isUsbInterruptsRemapped() {
		return usbInterruptsRemapped;
	}
		
	/**
	 * Sets the flag directly, without moving interrupts between groups as setUsbInterruptsRemapped
	 * does.
	 */
	public void restoreUsbInterruptsRemapped(boolean usbInterruptsRemapped) {
		this.usbInterruptsRemapped = usbInterruptsRemapped;
	}
	
	/**
	 * Does nothing when the state is unchanged; otherwise moves the enabled vectors to the other
	 * group.
	 */
	private void setUsbInterruptsRemapped(boolean usbInterruptsRemapped) {
		
		if (this.usbInterruptsRemapped != usbInterruptsRemapped) {
			
			this.usbInterruptsRemapped = usbInterruptsRemapped;

			if (usbInterruptsRemapped) {
				changeUsbInterruptsGroup(defaultUsbInterrupts, remappedUsbInterrupts);
			} else {
				changeUsbInterruptsGroup(remappedUsbInterrupts, defaultUsbInterrupts);
			}
		}
	}
	
	/**
	 * Only while CAN is unused: enabling a default USB vector turns remapping off, enabling a
	 * remapped one turns it on. Disabling the last enabled remapped vector turns it off.
	 */
	protected void handleRemappableUsbInterrupts(String irqName, boolean enabled) {
		
		if (irqName.contains("USB") && usbInterruptsRemappable && getModesSet("CAN").isEmpty()) {
			// "duplicate" interrupts, either defaults USB_ ones or remapped USB_ ones

			if (enabled) {
				
				// which one is enabled ?
				if (irqName.equals("USB_HP_CAN_TX_IRQn") ||
					irqName.equals("USB_LP_CAN_RX0_IRQn") ||
					irqName.equals("USBWakeUp_IRQn")) {
					// in case of activation of default ones, interrupts are not remapped
					setUsbInterruptsRemapped(false);
				}
				else if (irqName.equals("USB_HP_IRQn") ||
						irqName.equals("USB_LP_IRQn") ||
						irqName.equals("USBWakeUp_RMP_IRQn")) {
					// in case of activation of remapped ones, interrupts are remapped
					setUsbInterruptsRemapped(true);
				}
			} else {
				if (irqName.equals("USB_HP_IRQn") ||
						irqName.equals("USB_LP_IRQn") ||
						irqName.equals("USBWakeUp_RMP_IRQn")) {
					
					// in case of disabling all remapped vectors, remapping must be desactivated
					if (!remappedUsbInterruptEnabled()) {
						setUsbInterruptsRemapped(false);
					}
				}
			}
		}
	}
	
	/**
	 * Text follows the current minimum: a reset message at 0, otherwise the new value.
	 */
	public String getPreemptionPriorityModifiedMessage() {
		
		String message;
		
		if (preemptionPriorityMin == 0) {
			message = "Preemption priorities have been reset to 0 as FREERTOS is deselected.";
		} else {
			message = "Preemption priorities have been set to " + preemptionPriorityMin + " according to FREERTOS LIBRARY_MAX_SYSCALL_INTERRUPT_PRIORITY parameter.";
		}
		
		return message;
	}
	
	public String getCheckPreemptionPriorityMessage() {
		
		String message = "Preemption priority of interrupts should be >= " + preemptionPriorityMin 
				+ " if their handlers call system functions. See FREERTOS LIBRARY_MAX_SYSCALL_INTERRUPT_PRIORITY parameter.";

		return message;
	}
	
	public String getPreemptionPriorityConstraintMessage() {
		
		String message = "Priority must be >= FreeRTOS priority min if interrupt handler calls system functions.";

		return message;
	}
	
	/**
	 * The message goes to the output log as well as to the dialog.
	 */
	private void showMessageDialog(String message, String title) {
		MxSystem.output().printWarning(message);
		MxSystem.output().showDialog(message, title, -1, 2);
	}

	/**
	 * Only FREERTOS IPs update the minimum; the return value tells whether it changed.
	 */
	private boolean updatePreemptionPriorityMin(IP ip) {
		if(ip != null && ip.getName().equals("FREERTOS")) {
			int newPreemptionPriorityMin = getPreemptionPriorityMin(ip);
			boolean preemptionPriorityMinChanged = newPreemptionPriorityMin != preemptionPriorityMin;
			preemptionPriorityMin = newPreemptionPriorityMin;
			return preemptionPriorityMinChanged;
		}
		return false;
	}  
	
	/**
	 * For FREERTOS, the calculated syscall priority parameter when a mode is set in this context,
	 * else 0. For any other IP the current minimum is returned unchanged. A non-numeric value
	 * makes the Integer constructor throw.
	 */
	private int getPreemptionPriorityMin(IP ip) {

		if(ip != null && ip.getName().equals("FREERTOS")) {
			if (!ip.getModesSet().isEmpty() && sameContext(ip)) {
				String interruptPriorityMin = ip.getParameterCalculatedValue("configLIBRARY_MAX_SYSCALL_INTERRUPT_PRIORITY", null);
				int currentPreemptionPriorityMin = new Integer(interruptPriorityMin);
				return currentPreemptionPriorityMin;
			} else {
				return 0;
			}
		}
		return preemptionPriorityMin;
	}
	
	public void setPreeemptionPriorityMin(IP ip){ 
		 preemptionPriorityMin = getPreemptionPriorityMin(ip);
	}
	
	public boolean sameContext(String ipInstanceName) {
		
		IP ip = mcu.getIP(ipInstanceName);
		return sameContext(ip);
	}
	
	/**
	 * Null IPs are never in the same context.
	 */
	public boolean sameContext(IP ip) {

		if (ip == null) return false;

		return ip.getContextAllowed().sameContext(this);
	}

	/**
	 * A pin counts only if it has an owner that is one of the NVIC's contexts.
	 */
	private boolean sameContext(Pin pin) {
		
		if (pin == null) return false;
		
		if (pin.getContextOwner() == null) return false;
		
		return (getContextAllowed().getContextsContainingIP().contains(pin.getContextOwner()));
	}
	
	public boolean sameInitializationContext(String ipInstanceName) {

		IP ip = mcu.getIP(ipInstanceName);
		return sameInitializationContext(ip);
	}

	public boolean sameInitializationContext(IP ip) {

		if (ip == null) return false;
		
		return sameInitializationContextNoIpNullCheck(ip);
	}

	/**
	 * True when some split of the IP shares an initializer context with an NVIC split, or when the
	 * IP is forced in both TrustZone contexts and shares the context. Splits without an
	 * initializer are skipped. The IP must not be null.
	 */
	public boolean sameInitializationContextNoIpNullCheck(IP ip) {

		// An IP forced in both TrustZone contexts is also accepted
		// if it is in the same context
		
		for (ContextAllowed.ContextSplit ipSplit : ip.getContextAllowed().getSplits()) {
			
			if (ipSplit.getInitializerContext() == null) continue;
			
			for (ContextAllowed.ContextSplit nvicSplit : getContextAllowed().getSplits()) {
				
				if (ipSplit.getInitializerContext().equals(nvicSplit.getInitializerContext())) {
					return true;
				}
			}
	
			if (ip.isForcedSetInBothTZContexts() && sameContext(ip)) {
				return true;
			}
		}
	
		return false;
	}
	
	/**
	 * Events without an old value are ignored. An IP parameter change refreshes the NMI HAL
	 * handler for RCC and re-fires an NVIC change when the FreeRTOS minimum moved. A context
	 * change reruns updateInterrupts for that IP.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
		
		Object obj = evt.getOldValue();
		if (obj == null) return;
		
	    switch(evt.getPropertyName()){
			case "EventMcuSetIPParameter": {
				
				if(obj instanceof String) {
					String ipInstanceName = (String)obj;
					IP ip = getMcu().getIP(ipInstanceName);

					if (ip == null) break;
					
					// RCC change: update the NMI HAL handler
					if (ip.instanceName.equals("RCC")) {
						NvicVector nmiVec = getVectorMatches("NonMaskableInt_IRQn");
						if (nmiVec != null) {
							nmiVec.halHandlerExists();
						}
					}
					
					if(ip.getName().equals("FREERTOS") && sameContext(ipInstanceName)) {
						
						boolean preemptionPriorityMinChanged = updatePreemptionPriorityMin(ip);
						if (preemptionPriorityMinChanged) {
							// notify the preemptionPriorityMin change
							mcuChangeSupport.firePropertyChange(
									"EventMcuChangeNVICParameter",
									ipInstanceName,
									"never mind"
									);
						}
					}
				}
			}
			break;
			
			case "EventMcuContextChange": {
				
				if(obj instanceof String) {
					
					String ipName = (String)obj;
					IP ip = mcu.getIP(ipName);
					if (ip != null) {
						updateInterrupts(ip);
					}
				}
			}
			break;
	    }
		
	}
	
	public int getPreemptionPriorityMin() {
		return this.preemptionPriorityMin;
	}
	
	/**
	 * Bound for one vector: the FreeRTOS minimum if it uses OS functions, else the parameter
	 * minimum.
	 */
	public double getPreemptionPriorityMin(RefParameter refparam, boolean useOsFunctions) {
		if (useOsFunctions) {
			return getPreemptionPriorityMin();
		} else { 
			return refparam.getMin();
		}
	}
	
	public boolean isShowMessageDialogEnabled() {
		return showMessageDialogEnabled;
	}

	public void setShowMessageDialogEnabled(boolean showMessageDialogEnabled) {
		this.showMessageDialogEnabled = showMessageDialogEnabled;
	}
	
	public Map<String, List<NvicVector>> getFlowVectorsMap() {
		return flowVectorsMap;
	}
	
	public Map<String, List<String>> getVectorFlowsMap() {
		return vectorFlowsMap;
	}
	
	public String getWarning() {
		return warning;
	}
	
	public void setWarning(String message) {
		
		// Messages accumulate one per line until resetWarning; "a" then "b" gives "a\nb".
		if (!warning.isEmpty()) warning += "\n";
		warning += message;
	}
	
	public void resetWarning() {
		warning = "";
	}
	
	public boolean freeRtosEnabled() {
		return preemptionPriorityMin > 0;
	}
	
	public boolean hasTimebase() {
		return (timebase != null);
	}
	
	/**
	 * SysTick is the implicit timebase unless the timebase is explicitly unknown.
	 */
	public NvicVector getTimebaseInterrupt() {
		
		if (timebase != null) return timebase;
		
		if (!unknownTimebase) return getSysTickVector();
		
		return null;
	}
	
	/**
	 * Get enabled vectors whose code is out of msp Init function
	 * @return vectors which must be ordered
	 */
	public List<NvicVector> getOutsideMspInitVectors() {
		
		List<NvicVector> enabledVectors = getEnabledVectors();
    	List<NvicVector> vectors = new ArrayList<NvicVector>();
    	
    	for (NvicVector vector : enabledVectors) {
    		if (vector.isCodeOutsideMspInit()) {
    			vectors.add(vector);
    		}
    	}
    	
    	return vectors;
	}
	
	/**
	 * Collections.sort is stable, so vectors with equal rank keep table order.
	 */
	public List<NvicVector> getOrderedVectorsInNvicInit() {
		
		List<NvicVector> vectors = getOutsideMspInitVectors();
		
		// Order them according to user rank
		Collections.sort(vectors, new Comparator<NvicVector>() {

			@Override
			public int compare(NvicVector o1, NvicVector o2) {

				return Integer.compare(o1.getRank(), o2.getRank());
			}
		});
		
		return vectors;
	}
	
	public int getRankMax() {
		return rankMax;
	}	
	
	public void setRankMax(int rankMax) {
		this.rankMax = rankMax;
	}
	
	NvicVector getSysTickVector() {
		return getNvicVector("SysTick_IRQn");
	}
	
	// Number of enabled system handler and timebase vectors
	public int getForcedZeroSelectForOrderingNumber() {
		int forcedZeroNum = 0;
        for (NvicVector vector : getEnabledVectors(null)) {
        	if (vector.isSystemHandler() || vector.isTimebase()) {
        		forcedZeroNum++;
        	}
        }
        return forcedZeroNum;
	}
	
	// Number of enabled vectors whose code is out of msp Init function
	public int getSelectForOrderingNumber() {
		int selectedNum = 0;
        for (NvicVector vector : getEnabledVectors(null)) {
        	if (vector.isCodeOutsideMspInit()) {
        		selectedNum++;
        	}
        }
        return selectedNum;
	}
	
	// 0: none selected, 2: all selectable ones selected, 1: otherwise
	public int getSelectForOrderingState() {
		List<NvicVector> vectors = getEnabledVectors(null);
		int selectedNum = 0;
		int forcedZeroNum = 0;
        for (NvicVector vector : vectors) {
        	if (vector.isCodeOutsideMspInit()) {
        		selectedNum++;
        	}
        	
        	if (vector.isSystemHandler() || vector.isTimebase()) {
        		forcedZeroNum++;
        	}
        }
        
        if (selectedNum == 0) {
        	return 0;
        } else if (selectedNum == vectors.size() - forcedZeroNum) {
        	return 2;
        }
        
        return 1;
	}
	
	public int getIrqHandlerGenerationNumber() {
		int generatedNum = 0;
        for (NvicVector vector : getEnabledVectors(null)) {
        	if (vector.isIrqHandlerGenerated()) {
        		generatedNum++;
        	}
        }
        return generatedNum;
	}
	
	// 0: no handler generated, 2: all non RTOS handlers generated, 1: otherwise
	public int getIrqHandlerGenerationState() {
		List<NvicVector> vectors = getEnabledVectors(null);
		int genHandlerNum = 0;
		int rtosHandlerNum = 0;
        for (NvicVector vector : vectors) {
        	if (vector.isIrqHandlerGenerated()) {
        		genHandlerNum++;
        	}
        	
        	if (vector.isHandledByRtos()) {
				rtosHandlerNum++;
        	}
        }
        
        if (genHandlerNum == 0) {
        	return 0;
        } else if (genHandlerNum == vectors.size() - rtosHandlerNum) {
        	return 2;
        }
        
        return 1;
	}
	
	/**
	 * On multi-context MCUs, FreeRTOS may exist only under a context-suffixed name such as
	 * "FREERTOS_M4"; it must also be used and share the NVIC context.
	 */
	public boolean isFreertosUsed() {
		
		String freeRtosName = "FREERTOS";
		IP freeRtos = getMcu().getIP(freeRtosName);
		
		// in multi-contexts MCUs the IP name is suffixed with the context short name
		if (freeRtos == null && isMultiContextsMcu) {
			String contextShortName = getContextAllowed().getUniqueContextShortName();
			String freeRtosContextName = freeRtosName;
			if (!contextShortName.equals("")) {
				freeRtosContextName += "_" + contextShortName;

				freeRtos = getMcu().getIP(freeRtosContextName);
			}
		}
		
		return (freeRtos != null && freeRtos.isUsed() && sameContext(freeRtos));
	}
	
	/*
	 * Check whether HAL driver is used for the IP associated to the vector.
	 */
	protected boolean isHalUsed(String instanceName) {
		
		if (instanceName == null) return false;
		
		IP ip = null;
		
		if (instanceName.contains(",")) {
			String [] instnames = instanceName.split(",");
			for (String instname : instnames) {
				ip = getMcu().getIP(instname);
				if (ip != null && ip.isUsed()) break;
			}
		} else if (instanceName.contains(":")) {
			String [] instnames = instanceName.split(":");
			for (String instname : instnames) {
				ip = getMcu().getIP(instname);
				if (ip != null && ip.isUsed()) break;
			}
		} else {
			ip = getMcu().getIP(instanceName);
		}
		
		if (ip == null) return true;
		
		return CodeGenerator.getDriverToBeUsed(ip.getInstanceName()).equals("HAL");
	}
	
	/**
	 * Returns the first EXTI vector whose range covers the pin, or an empty string.
	 */
	public String getExtiVector(int pinNumber) {
		
		for (String key : Table.keySet()) {
			NvicVector vector = this.Table.get(key);
            if (vector.getIpName().contains("EXTI")) {
                int min = vector.getExtiRange()[0];
                int max = vector.getExtiRange()[1];
                if (pinNumber >= min && pinNumber <= max) return vector.getName();
            }
        }
		return "";
	}
	
	/**
	 * Strings parse with Boolean.parseBoolean. Other non-Boolean values, including null, end in
	 * the catch and yield false.
	 */
	private boolean getBoolean(Object value) {
		
		if (value instanceof String) {
			return Boolean.parseBoolean((String)value);
		} else {
			try {
				return (Boolean) value;
			} catch (Exception e) {
				return false;
			}
		}
	}
	
	/**
	 * Only the cast sits inside the try, so a non-numeric string throws from parseInt while other
	 * non-Integer values yield -1.
	 */
	private int getInteger(Object value) {
		
		if (value instanceof String) {
			return Integer.parseInt((String)value);
		} else {
			try {
				return (Integer) value;
			} catch (Exception e) {
				return -1;
			}
		}
	}
	
	/**
	 * Registers console commands keyed by IRQ name. Only the irqhandlergenerated commands report
	 * unknown names; the other commands expect an existing vector.
	 */
	private void initCommands() {
		
		CommandLineManager.addCommand("nvic enable", "nvic enable <IRQ number>: enable interrupt", 1,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						
						System.out.println("nvic enable " + args[0]);
						
						NvicVector vector;
						vector = getNvicVector(args[0]);
						vector.setInterruptEnabled(true);
						vector.setEnabledByUser(true);
						
						return true;
					}
				});
		
		CommandLineManager.addCommand("nvic disable", "nvic disable <IRQ number>: disable interrupt", 1,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						
						System.out.println("nvic disable " + args[0]);
						
						NvicVector vector;
						vector = getNvicVector(args[0]);
						vector.setInterruptEnabled(false);
						vector.setEnabledByUser(false);
						
						return true;
					}
				});
		
		CommandLineManager.addCommand("nvic get_enable_state", "nvic get_enable_state: get interrupt enable state", 1,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {

						System.out.println("nvic get_enable_state " + args[0]);
						
						NvicVector vector = getNvicVector(args[0]);
						System.out.println(vector.getName() + ":" + vector.isEnabled());
						
						return true;
					}
				});
		
		CommandLineManager.addCommand("nvic set_prioritygroup", "nvic set_prioritygroup <priority group>: set interrupt priority group", 1,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						System.out.println("nvic set_prioritygroup " + args[0]);
						
						if (isCortexM0Nvic()) return false;
						
						// A group of 0 to 4 preemption bits maps to "NVIC_PRIORITYGROUP_n" and is
						// applied only if that is a possible value.
						int preemptionBitNumber = getInteger(args[0]);
						if (preemptionBitNumber < 0 || preemptionBitNumber > 4) return false;
						
						String prioritygroup = "NVIC_PRIORITYGROUP_" + preemptionBitNumber;
						
						RefParameter prioritygroupRefparam = getRefParameter("PriorityGroup");
						if (prioritygroupRefparam != null && prioritygroupRefparam.isPossibleValue(prioritygroup)) {
							setParameterValue(prioritygroupRefparam,prioritygroup, null);
							return true;
						}
						
						return false;
					}
				});
		
		CommandLineManager.addCommand("nvic get_prioritygroup", "nvic get_prioritygroup: get interrupt priority group", 0,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						System.out.println("nvic get_prioritygroup");
						
						if (isCortexM0Nvic()) return false;
						
						String prioritygroupvalue = getParameterValue("PriorityGroup",null);
						prioritygroupvalue = prioritygroupvalue.replace("NVIC_PRIORITYGROUP_","");
						System.out.println(prioritygroupvalue);
						
						return true;
					}
				});
		
		CommandLineManager.addCommand("nvic set_usesfreertosfunctions", "nvic set_usesfreertosfunctions <IRQ number> <boolean value>: set/reset interrupt 'uses freeRTOS functions' flag", 2,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						System.out.println("nvic set_usesfreertosfunctions " + args[0] + " " + args[1]);
						
						NvicVector vector = getNvicVector(args[0]);
						if (!vector.isPriorityConfigurable()) return false;
						
						boolean usesFreertosFunctions = getBoolean(args[1]);
						
						if (!isFreertosUsed()) return false;
						
						vector.setUseOsFunctions(usesFreertosFunctions);
						
						return true;
					}
				});
		
		CommandLineManager.addCommand("nvic get_usesfreertosfunctions", "nvic get_usesfreertosfunctions <IRQ number>: get interrupt 'uses freeRTOS functions' flag", 1,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {

						System.out.println("nvic get_usesfreertosfunctions " + args[0]);
						
						NvicVector vector = getNvicVector(args[0]);
						System.out.println(vector.getName() + ":" + vector.usesOsFunctions());
						
						return true;
					}
				});
		
		CommandLineManager.addCommand("nvic set_priority", "nvic set_priority <IRQ number> <preemption priority>: set interrupt preemption priority", 2,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						
						System.out.println("nvic set_priority " + args[0] + " " + args[1]);
						
						// The same range rule as isNVICError applies: OS-function vectors cannot
						// go below the FreeRTOS minimum.
						NvicVector vector = getNvicVector(args[0]);
						if (!vector.isPriorityConfigurable()) return false;
						
						int priority = getInteger(args[1]);

						RefParameter preemptionPriorityRefparam = getRefParameter("PreemptionPriority");
						if (isInvalidInterruptPreemptionPriority(preemptionPriorityRefparam, priority, vector.usesOsFunctions())) return false;
						
						vector.setInterruptPreemptionPriority(priority);
						vector.setPreemptionPriorityModifiedByUser(true);
						
						return true;
					}
				});
		
		CommandLineManager.addCommand("nvic get_priority", "nvic get_priority <IRQ number>: get interrupt preemption priority", 1,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {

						System.out.println("nvic get_priority " + args[0]);
						
						NvicVector vector = getNvicVector(args[0]);
						System.out.println(vector.getName() + ":" + vector.getInterruptPreemptionPriority());
						
						return true;
					}
				});
		
		CommandLineManager.addCommand("nvic set_subpriority", "nvic set_subpriority <IRQ number> <subpriority>: set interrupt subpriority", 2,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {

						System.out.println("nvic set_subpriority " + args[0] + " " + args[1]);
						
						if (isCortexM0Nvic()) return false;
						
						NvicVector vector = getNvicVector(args[0]);
						if (!vector.isPriorityConfigurable()) return false;
						
						int priority = getInteger(args[1]);
						RefParameter subPriorityRefparam = getRefParameter("SubPriority");
						if (isInvalidInterruptPriority(subPriorityRefparam, priority)) return false;
						
						vector.setInterruptSubPriority(priority);
						
						return true;
					}
				});
		
		CommandLineManager.addCommand("nvic get_subpriority", "nvic get_subpriority <IRQ number>: get interrupt subpriority", 1,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {

						System.out.println("nvic get_subpriority " + args[0]);
						
						if (isCortexM0Nvic()) return false;
						
						NvicVector vector = getNvicVector(args[0]);
						System.out.println(vector.getName() + ":" + vector.getInterruptSubPriority());
						
						return true;
					}
				});
		
		CommandLineManager.addCommand("nvic set_irqhandlergenerated", "nvic set_irqhandlergenerated <IRQ number> <boolean value>: set/reset interrupt 'IRQ handler generated' flag", 2,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {

						System.out.println("nvic set_irqhandlergenerated " + args[0] + " " + args[1]);
						
						NvicVector vector = getNvicVector(args[0]);
						if (vector == null) {
							System.out.println("Interrupt " + args[0] + " doesn't exist!");
							return false;
						}
						
						boolean irqHandlerGenerated = getBoolean(args[1]);
						
						vector.setIrqHandlerGenerated(irqHandlerGenerated);
						
						return true;
					}
				});
		
		CommandLineManager.addCommand("nvic get_irqhandlergenerated", "nvic get_irqhandlergenerated <IRQ number>: get interrupt 'IRQ handler generated' flag", 1,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {

						System.out.println("nvic get_irqhandlergenerated " + args[0]);
						
						NvicVector vector = getNvicVector(args[0]);
						if (vector == null) {
							System.out.println("Interrupt " + args[0] + " doesn't exist!");
							return false;
						}
						System.out.println(vector.getName() + ":" + vector.isIrqHandlerGenerated());
						
						return true;
					}
				});
		
		CommandLineManager.addCommand("nvic get_ip_interrupts", "nvic get_ip_interrupts <IP name>: get IP interrupts", 1,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {

						System.out.println("nvic get_ip_interrupts " + args[0]);
						
						List<NvicVector> vectors = getHwSortedVectors(args[0]);
						
						int counter = 0;
						for (NvicVector vector : vectors) {
							if (counter > 0) System.out.print(" ");
							System.out.print(vector.getName());
							counter++;
						}
						System.out.println();
						
						return true;
					}
				});
		
		CommandLineManager.addCommand("nvic get_interrupts", "nvic get_interrupts: get interrupts", 0,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {

						System.out.println("nvic get_interrupts");
						
						List<NvicVector> vectors = getHwSortedVectors(null);
						
						int counter = 0;
						for (NvicVector vector : vectors) {
							if (counter > 0) System.out.print(" ");
							System.out.print(vector.getName());
							counter++;
						}
						System.out.println();
						
						return true;
					}
				});
	}
	
	/**
	 * Collects the BSP EXTI lines declared by every in-use middleware, duplicates included.
	 */
	public List<Integer> getBspExtiLines() {
		
		List<Integer> extiLines = new ArrayList<Integer>();
		
		for (IP ip : getMcu().getInUseIPs()) {
			if (ip instanceof Middleware) {
				Middleware mw = (Middleware)ip;
				extiLines.addAll(mw.getBspExtiLines());
			}
		}
		
		return extiLines;
	}
	
	/**
	 * Returns the prefix of the first in-use middleware declaring the line, or an empty string.
	 */
	public String getExtiHandlePrefix(int extiLine) {
		
		for (IP ip : getMcu().getInUseIPs()) {
			if (ip instanceof Middleware) {
				Middleware mw = (Middleware)ip;
				List<Integer> extiLines = mw.getBspExtiLines();
				for (int currentExtiLine : extiLines) {
					if (currentExtiLine == extiLine) {
						return mw.getExtiHandleNamePrefix();
					}
				}
			}
		}
		
		return "";
	}
	
	public List<Handle> getBspExtihandles() {
		
		bspExtihandles = new ArrayList<Handle>();

		for (IP ip : getMcu().getInUseIPs()) {
			if (!(ip instanceof ThirdPartySw && "true".contentEquals("true"))) {
				if (ip instanceof Middleware) {
					Middleware mw = (Middleware)ip;
					List<Integer> extiLines = mw.getBspExtiLines();
					NvicVector v = null;
					// a handle is generated for each exti line whose vector needs the HAL handler
					for (int extiLine : extiLines) {
						v = getNvicVector(getExtiVector(extiLine));
						if (v != null && v.isHalHandlerNeeded()) {
							bspExtihandles.add(new Handle(mw.getExtiHandleType(), mw.getExtiHandleNamePrefix() + extiLine));
						}
					}
				}
			}
		}

		return bspExtihandles;
	}
	
	/**
	 * Type and name of one generated EXTI handle.
	 */
	public class Handle {
		String type;
		String name;

		Handle(String type, String name) {
			this.type = type;
			this.name = name;
		}
		
		public String getType() {
			return type;
		}
		
		public String getName() {
			return name;
		}
		
	}
	
	protected boolean initializationContextMustBeChecked() {
		return checkInitializationContext;
	}
	
	/**
	 * Driven by the parameter's default value, not by a user-set value.
	 */
	private void setCheckInitializationContext() {
		boolean check = true;
		
		RefParameter checkInitializationContextParam = getRefParameter("CheckInitializationContext");
		if (checkInitializationContextParam != null) {
			if (checkInitializationContextParam.getDefaultValue().equals("DISABLE")) {
				check = false;
			}
		}
		checkInitializationContext = check;
	}
	
	public boolean isInSecureContext() {
		return isInSecureContext;
	}
	
	public boolean isInNonSecureContext() {
		return isInNonSecureContext;
	}
	
	public int getBFHFNMINSValue() {
		return AIRCR_BFHFNMINS_val;
	}
	
	/**
	 * Outside a secure context PRIS reads as 0.
	 */
	public int getPRISValue() {
		if (isInSecureContext) {
			return AIRCR_PRIS_val;
		}
		return 0;
	}
	
	/**
	 * Reacts only to a 0→1 or 1→0 transition; other values are ignored. In a secure-only NVIC,
	 * going to 1 removes NMI and BusFault and going back reinserts them. A non-secure-only NVIC
	 * does the reverse, with HardFault as well. The reinserted vectors must have been removed
	 * earlier.
	 */
	public void setBFHFNMINSValue(int val) {
		if (AIRCR_BFHFNMINS_val == 0 && val == 1) {
			if (isInSecureContext && !isInNonSecureContext) {
				removedNMIIRQ = Table.remove(NMI_IRQ_NAME);
				removedBusFaultIRQ = Table.remove(BUSFAULT_IRQ_NAME);
			} else if (!isInSecureContext && isInNonSecureContext){
				putVectorAt(removedNMIIRQ.getHardwarePriority(), NMI_IRQ_NAME, removedNMIIRQ);
				putVectorAt(removedBusFaultIRQ.getHardwarePriority(), BUSFAULT_IRQ_NAME, removedBusFaultIRQ);
				putVectorAt(removedHardFaultIRQ.getHardwarePriority(), HARDFAULT_IRQ_NAME, removedHardFaultIRQ);				
			}
			AIRCR_BFHFNMINS_val = val;
		} else if (AIRCR_BFHFNMINS_val == 1 && val == 0) {
			if (isInSecureContext && !isInNonSecureContext) {
				putVectorAt(removedNMIIRQ.getHardwarePriority(), NMI_IRQ_NAME, removedNMIIRQ);
				putVectorAt(removedBusFaultIRQ.getHardwarePriority(), BUSFAULT_IRQ_NAME, removedBusFaultIRQ);
			} else if (!isInSecureContext && isInNonSecureContext){
				removedNMIIRQ = Table.remove(NMI_IRQ_NAME);
				removedBusFaultIRQ = Table.remove(BUSFAULT_IRQ_NAME);
				removedHardFaultIRQ = Table.remove(HARDFAULT_IRQ_NAME);
			}
			AIRCR_BFHFNMINS_val = val;
		}
	}
	
	/**
	 * Accepted only in a secure context and only for 0 or 1.
	 */
	public void setPRISValue(int val) {
		if (isInSecureContext && (val == 0 || val == 1)) {
			AIRCR_PRIS_val = val;
		}
	}
	
	// for removal and insertion in Table of certain specific vectors for Trustzone activation only
	public void putVectorAt(int index, String key, NvicVector value) {

		if (index >= 0 && index <= Table.size()) {
			LinkedHashMap<String, NvicVector> output = new LinkedHashMap<String, NvicVector>();
			int i = 0;
			if (index == 0) {
				output.put(key, value);
				output.putAll(Table);
			} else {
				for (Map.Entry<String, NvicVector> entry : Table.entrySet()) {
					if (i == index) {
						output.put(key, value);
					}
					output.put(entry.getKey(), entry.getValue());
					i++;
				}
			}
			if (index == Table.size()) {
				output.put(key, value);
			}
			Table.clear();
			Table.putAll(output);
			output.clear();
			output = null;
		} else {
			throw new IndexOutOfBoundsException("index " + index + " must be equal or greater "
					+ "than zero and less than size of NVIC vector table: " + Table.size());
		}
	}
}
