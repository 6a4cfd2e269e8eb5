/*
 * Models one interrupt vector owned by a GICService. It holds the vector's name, its hardware
 * position, a comma-separated list of the peripheral instances it serves, and its enabled,
 * user-enabled and triggering-mode state. State changes arrive through the UI setter, the internal
 * setters, importParameter from another vector, or loadConfig from saved properties, and the
 * shared service is marked modified when they alter something. The range string holds "min,max"
 * pairs, with ";" separating a second pair, and is used for DMA channel and EXTI line lookups.
 * Condition strings go to the service's checkCondition, and context checks walk the vector's
 * peripherals on the service's mcu.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.util.IMXSemaphore;

import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Registered with the service's parser through setSemaphore, and reports its state through
 * getValue as 1 when enabled and 0 otherwise.
 */
public class GicVector implements Cloneable, IMXSemaphore
{
	private String name;

	/**
	 * Comma-separated instance names, for example "I2C1,EXTI23". containsInstance, isSharedVector
	 * and both isInContext methods split it on ",". An empty string yields a single empty entry.
	 */
	private String ipName;
	public String getTriggeringMode() {
		return triggeringMode;
	}

	public void setTriggeringMode(String triggeringMode) {
		this.triggeringMode = triggeringMode;
	}

	private boolean peripheralsAssociatedToDmaVector = false;

	private String comment;
	private String subblock;

	/**
	 * Either "min,max" or two such pairs joined by ";", for example "0,7;8,15". getRange parses it
	 * with Integer.parseInt, so a malformed value throws NumberFormatException or
	 * ArrayIndexOutOfBoundsException.
	 */
	private String range = "";

	private boolean mandatory;
	private boolean impossible;
	private int position = 0;
	private String triggeringMode = "";

	private boolean enabled;
	private boolean visible;

	private boolean systemHandler = false;

	private String condition = null;
	private String diagnostic = null;

	private String forceSetCondition = null;
	private String forcedSetDiagnostic = null;

	private String forceResetCondition = null;
	private String forcedResetDiagnostic = null;

	private String warningCondition = null;
	private String warningDiagnostic = null;

    private boolean forced = false;
    protected boolean ipUsed = false;
    private boolean enabledByUser = false;

	/**
	 * The owning service supplies conditions, warnings, modification marking, the used-EXTI table
	 * and the mcu used for peripheral lookups. The constructor dereferences it, so it must not be
	 * null.
	 */
	GICService service;

	/**
	 * enabled starts false and visible starts true. ipUsed is sampled once from the service here
	 * and does not follow later changes except through setIpUsed.
	 */
	public GicVector(GICService service, final String name, final String comment, int vectorNumber,
			boolean mandatory, boolean impossible, String ipName, String triggeringMode, String subblock, String range)
	{
		this.service = service;
		this.name = name;
		this.comment = comment;
		this.position = vectorNumber;
		this.mandatory = mandatory;
		this.impossible = impossible;
		this.ipName = ipName;
		this.triggeringMode = triggeringMode;
		this.subblock = subblock;
		this.range = range;
		this.visible = true;

		if ( service.ipIsUsed(ipName) ) {
			this.ipUsed = true;
		}
	}

	public void setService(GICService service)
	{
		this.service = service;
	}

	public GICService getGicService() {
		return this.service;
	}

	/**
	 * Registers this vector with the service's parser, keyed by its current name.
	 */
	public void setSemaphore() {
		service.parser.addSemaphore(name, this);
	}

	public boolean isVisible()
	{
        return visible;
    }

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public void setVisible(boolean enable)
	{
        this.visible = enable;
    }

	public boolean isMandatory()
	{
		return mandatory;
	}

	public boolean isImpossible()
	{
		return impossible;
	}

	private boolean ipNotDescribed()
	{
    	return isPwrInterrupt() ||
    			name.contains("FLASH") ||
    			name.contains("FPU") ||
    			name.contains("HSEM") ||
    			name.contains("MPU_SEV") ||
    			name.contains("CTIIRQ");
    }

	private boolean isPwrInterrupt()
	{
    	return name.contains("PVD") ||
    			name.contains("VDDIO2") ||
    			name.contains("WAKEUP_PIN");
    }

	public boolean isRccVector()
	{
		return name.equals("RCC_IRQn") || name.equals("RCC_WAKEUP_IRQn");
	}

	/**
	 * Builds the copy through the constructor, then overwrites the copied runtime flags.
	 * Conditions, diagnostics and the DMA-association flag are not copied and keep their defaults
	 * in the clone.
	 */
	@Override
	public GicVector clone()
	{
		GicVector ret = new GicVector(this.service, this.name, this.comment, this.position, this.mandatory, this.impossible, this.ipName, this.triggeringMode, this.subblock, this.range);
		ret.enabled = this.enabled;
		ret.visible = this.visible;
		ret.enabledByUser = this.enabledByUser;
		ret.ipUsed = this.ipUsed;
		ret.forced = this.forced;
		return ret;
	}

	public String getComment()
	{
		return comment;
	}

	public String getIpName() {
        return ipName;
    }

	public void setName(String vectorName) {
		this.name = vectorName;
	}

	public Integer getHardwarePosition()
	{
		return position;
	}

	/**
	 * For example, position 32 gives "SPI 32".
	 */
	public String getSpiNumber()
	{
		return "SPI "+getHardwarePosition();
	}

	/**
	 * Matches whole comma-separated entries exactly. With ipName "I2C1,I2C2", "I2C2" returns true
	 * but "I2C" returns false.
	 */
	public boolean containsInstance(String instanceName)
    {
        for (String name: ipName.split(",")){
            if(name.equals(instanceName)) return true;
        }
        return false;
    }

	/**
	 * Because matching is exact, entries such as "DMA1" or "DMA2" do not count here.
	 */
	public boolean containsDmaInstance()
    {
        return containsInstance("DMA") || containsInstance("BDMA") || containsInstance("BDMA1") || containsInstance("BDMA2");
    }

	public boolean containsMdmaInstance()
    {
        return containsInstance("MDMA");
    }

	/**
	 * In debug mode the flag is returned unchanged. Otherwise, an enabled vector with a non-empty
	 * ipName containing none of "DMA", "EXTI" or "RCC" stays enabled only if some HAL-supported IP
	 * on the mcu, other than an NVIC or DMA service, has its instance name listed. If none is
	 * found, the vector is disabled through setEnabledAndProcess, which also clears forced.
	 */
	protected boolean checkIfStillEnabled() {
		if(service.debug)
			return enabled;
		if(enabled && !ipName.isEmpty() && !ipName.contains("DMA") && !ipName.contains("EXTI") && !ipName.contains("RCC"))
		{
			for(IP ip:service.getMcu().getListOfIP())
			{
				if(!(ip instanceof NVICService || ip instanceof DMAService )&& ip.isHalSupported())
				{
					if(containsInstance(ip.getInstanceName()))
					{
						return true;
					}
				}
			}
			setEnabledAndProcess(false);
		}
		return enabled;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * System handlers are left unchanged. When the state really changes and warning is set, a
	 * warning is raised if the new state goes against an active force condition: enabling while
	 * the force-reset condition holds, or disabling while the force-set condition holds.
	 */
	public void setInterruptEnabledFromUi(boolean enabled, String instanceName, boolean warning)
	{
		if (isSystemHandler())
		{
			// cannot change a system ISR state
			return;
		}
		if(this.enabled != enabled)
		{
			setEnabledAndProcess(enabled);
			if(warning)
			{
				if(this.enabled)
				{
					if(hasForceResetCondition() && isForceResetConditionTrue())
						service.setWarning(getName() + " " + getForcedResetDiagnostic() + ".");
				}
				else
				{
					if(hasForceSetCondition() && isForceSetConditionTrue())
					{
						service.setWarning(getName() + " " + getForcedSetDiagnostic() + ".");
					}
				}
			}
			// Property-change firing is switched on only around setModified and switched off again
			// right after it.
			service.enableFirePropertyChange();
			service.setModified();
			service.disableFirePropertyChange();
		}
	}

	/**
	 * Uses the same guards as the UI setter, but raises no warning and does not mark the service
	 * modified.
	 */
	public void setInterruptEnabled(boolean enabled)
	{
		if (isSystemHandler())
		{
			// cannot change a system ISR state
			return;
		}
		if(this.enabled != enabled)
		{
			setEnabledAndProcess(enabled);
		}
	}

	/**
	 * Assigns all three values. The service is marked modified only when enabled or the triggering
	 * mode differs from before, so a change to enabledByUser alone marks nothing.
	 */
	protected void setInterruptParameters(boolean enabled, boolean enabledByUser, String triggeringMode)
	{
		Boolean oldEnabled = this.enabled;
		String oldtriggeringMode = this.triggeringMode;
		this.enabled=enabled;
		this.enabledByUser = enabledByUser;
		this.triggeringMode = triggeringMode;
		if((oldEnabled != this.enabled) || !oldtriggeringMode.equals(this.triggeringMode) )
		{
			service.setModified();
		}
	}

	protected String getRange() {
		return range;
	}

	/**
	 * For example, "0,7;8,15" gives {0,7}, and a plain "0,7" also gives {0,7}.
	 */
	protected int[] getFirstDmaChannelRange() {
		String sRange;
		if (range.contains(";")) {
			sRange = range.split(";")[0];
		}
		else {
			sRange = range;
		}
		return getRange(sRange);
	}

	/**
	 * Without ";" this returns {-1,-1}. With "0,7;8,15" it returns {8,15}.
	 */
	private int[] getSecondDmaChannelRange() {
		String sRange = "-1,-1";
		if (range.contains(";")) {
			sRange = range.split(";")[1];
		}
		return getRange(sRange);
	}

	/**
	 * Controller 1 takes the first pair, and every other number takes the second.
	 */
	protected int[] getDmaChannelRange(int controllerNumber) {
		if (controllerNumber == 1)
			return getFirstDmaChannelRange();
		else
			return getSecondDmaChannelRange();
	}

	public int[] getExtiRange() {
		return getRange(range);
	}

	/**
	 * For example, "3,9" gives {3,9}. The local array shadows the range field.
	 */
	protected int[] getRange(final String minMax)
	{
		String[] sRange = minMax.split(",");
		int[] range = new int[2];
		range[0] = Integer.parseInt(sRange[0]);
		range[1] = Integer.parseInt(sRange[1]);
		return range;
	}

	/**
	 * Scans the service's used-EXTI table inclusively. With range "5,9", indices 5 through 9 are
	 * checked, and an index past the table's end throws.
	 */
	public boolean extiRangeUsed()
	{
		int[] extiRange = getRange(range);
		boolean[] extiUsed = service.getUsedExti();
		for(int i =extiRange[0]; i <= extiRange[1]; ++i) {
			if(extiUsed[i])
				return true;
		}
		return false;
	}

	@Override
	public double getValue()
    {
        return enabled ? 1 : 0;
    }

	public boolean isSystemHandler()
	{
		return systemHandler;
	}

	protected boolean isAvailable()
	{
		return true;
	}

	protected void setCondition(final String condition)
	{
		this.condition = condition;
	}

	public String getDiagnostic()
	{
		return diagnostic;
	}

	protected void setDiagnostic(final String diagnostic)
	{
		this.diagnostic = diagnostic;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Disabling also clears forced. For a vector listing a DMA or BDMA instance that is not a
	 * DMAMUX vector, it also asks the service to update the DMAMUX interrupt for this vector's
	 * ipName.
	 */
	private void setEnabledAndProcess(boolean enabled)
	{
		setEnabled(enabled);
		if(!this.enabled)
		{
			setForced(false);
			if( containsDmaInstance() && !isDmamuxVector() )
			{
				service.updateDmamuxInterrupt(getIpName());
			}
		}
	}

	/**
	 * Sets only the flag, without clearing forced, notifying DMAMUX or marking the service
	 * modified.
	 */
	protected void setEnabled(boolean enabled)
	{
		this.enabled=enabled;
	}

	/**
	 * Counts listed peripherals that are used and generate an interrupt, plus listed EXTI entries
	 * whose line is marked used. The vector is shared only when that count exceeds 1, so a single
	 * listed name always gives false.
	 */
	public boolean isSharedVector()
	{
		String[] ipNameList = ipName.split(",");
		boolean[] extiUsed = service.getUsedExti();
		int usedNbr = 0;

		// a vector can only be shared when several peripherals are listed
		if(ipNameList.length>1)
		{
			//check if there is more than one used IP
			for (int i=0; i<ipNameList.length; i++)
			{
				IP ip = service.getMcu().getIP(ipNameList[i]);
				// count used peripherals generating an interrupt, or used EXTI lines
				if(ip!=null && ip.isUsed() && generateInterrupt(ip.getInstanceName()))
				{
					usedNbr ++;
				}
				else if(ipNameList[i].startsWith("EXTI"))
				{
					// For example, "EXTI12" gives index 12 into the used-EXTI table. A non-numeric
					// suffix throws NumberFormatException.
					Integer extiNb = Integer.parseInt(ipNameList[i].replace("EXTI", ""));
					if(extiUsed[extiNb])
						usedNbr++;
				}
			}
			if (usedNbr > 1) {
				return true;
			}
		}
		return false;
	}

	private boolean arePeripheralsAssociatedToDmaVector()
	{
		return peripheralsAssociatedToDmaVector;
	}

	public void setPeripheralsAssociatedToDmaVector(final boolean value)
	{
		peripheralsAssociatedToDmaVector = value;
	}

	@Override
	public String toString()
	{
		return name;
	}

	/**
	 * The copy goes through setInterruptParameters, so the service is marked modified only on a
	 * real change. The returned set is always empty.
	 */
	public Set<String> importParameter(GicVector initVector)
	{
		Set<String> diags = new LinkedHashSet<String>();

		boolean enabled = initVector.isEnabled();
		boolean enabledByUser = initVector.isEnabledByUser();
		String triggeringMode = initVector.getTriggeringMode();

		setInterruptParameters(enabled, enabledByUser, triggeringMode);

		return diags;
	}

	/**
	 * Reads key "GIC.<name>" in the form "enabled:enabledByUser:mode". For example, "true:false:"
	 * gives enabled true, user false and an empty mode, because limit -1 keeps the trailing empty
	 * field. Null properties or a missing key leave the state unchanged. Any exception, such as a
	 * value with fewer than three fields, is swallowed, and the method always returns true.
	 */
	public boolean loadConfig(Properties confProperties)
	{
		try
		{
			if (confProperties != null) {
				final String savedVal = confProperties.getProperty("GIC." + getName());
				if (savedVal != null)
				{
					String[] vals = savedVal.split(":", -1);
					boolean enabled = Boolean.valueOf(vals[0]);
					boolean enabledByUser = Boolean.valueOf(vals[1]);
					String triggeringMode = vals[2];

					setInterruptParameters(enabled, enabledByUser, triggeringMode);
				}
			}
		}
		catch(final Exception e)
		{
		}
		return true;
	}

	public boolean hasForceSetCondition()
	{
		return forceSetCondition != null;
	}

	/**
	 * Callers check hasForceSetCondition first, as the UI setter does, so the service is never
	 * handed a null condition from here.
	 */
	public boolean isForceSetConditionTrue()
	{
		return service.checkCondition(forceSetCondition);
	}

	protected void setForceSetCondition(final String condition)
	{
		forceSetCondition = condition;
	}

	public boolean hasForceResetCondition()
	{
		return forceResetCondition != null;
	}

	public boolean isForceResetConditionTrue()
	{
		return service.checkCondition(forceResetCondition);
	}

	protected void setForceResetCondition(final String condition)
	{
		forceResetCondition = condition;
	}

	public boolean hasWarningCondition()
	{
		return service.checkCondition(warningCondition);
	}

	public boolean isWarningConditionTrue()
	{
		return service.checkCondition(warningCondition);
	}

	protected void setWarningCondition(final String condition)
	{
		warningCondition = condition;
	}

	public String getForcedSetDiagnostic()
	{
		return forcedSetDiagnostic;
	}

	protected void setForcedSetDiagnostic(final String diagnostic)
	{
		forcedSetDiagnostic = diagnostic;
	}

	public String getForcedResetDiagnostic()
	{
		return forcedResetDiagnostic;
	}

	protected void setForcedResetDiagnostic(final String diagnostic)
	{
		forcedResetDiagnostic = diagnostic;
	}

	public String getWarningDiagnostic()
	{
		return warningDiagnostic;
	}

	protected void setWarningDiagnostic(final String diagnostic)
	{
		warningDiagnostic = diagnostic;
	}

	/**
	 * Unknown instances give false. Otherwise the result is true only when the peripheral's IP
	 * name is "COMP".
	 */
	private boolean compInterrupt(String ipName)
	{
        IP ip = service.getMcu().getIP(ipName);
        if (ip == null) {
			return false;
        }
        return ip.getName().equals("COMP");
	}

	private boolean connectedToExti(String ipName)
	{
		return compInterrupt(ipName);
	}

	private boolean extiInterruptEnabled(String ipName)
	{
		return service.checkCondition(ipName + "_EXTI_IT_ENABLED");
	}

	/**
	 * A COMP instance counts only while the service condition "<instance>_EXTI_IT_ENABLED" holds,
	 * for example "COMP1_EXTI_IT_ENABLED". Every other instance always counts.
	 */
	protected boolean generateInterrupt(String ipName)
	{
		if( connectedToExti(ipName) )
			return extiInterruptEnabled(ipName);
		return true;
	}

	/**
	 * No setter for mandatory or impossible appears in this class, and forced is cleared whenever
	 * the vector is disabled.
	 */
	public boolean isForced()
	{
		return mandatory || forced || impossible;
	}

	protected void setForced(boolean forced)
	{
		this.forced = forced;
	}

	public boolean isEnabledFixed()
	{
		return isSystemHandler() || isForced();
	}

	public static boolean isDmaIp(String ipName) {
		return ipName.equals("DMA") || ipName.equals("BDMA");
	}

	protected String getPeripheralName()
	{
		return ipName;
	}

	protected boolean isDmamuxVector()
	{
		return name.contains("DMAMUX");
	}

	private boolean isMdmaVector()
	{
		return name.contains("MDMA");
	}

	protected boolean isIpUsed() {
        return ipUsed;
    }

	protected void setIpUsed(boolean ipUsed) {
		this.ipUsed = ipUsed;
	}

	public boolean isEnabledByUser()
	{
		return enabledByUser;
	}

	public void setEnabledByUser(boolean enabledByUser)
	{
		this.enabledByUser = enabledByUser;
	}
	
	/**
	 * Vectors the user turned on keep their state. The others are disabled through
	 * setInterruptEnabled, which leaves system handlers untouched.
	 */
	protected void resetInterruptEnabledIfNotSetByUser()
	{
		if(!isEnabledByUser())
			setInterruptEnabled(false);
	}

	/**
	 * A splittable DMA service is replaced by the controller named in subblock. For DMAMUX or MDMA
	 * vectors, it returns at once whether any controller with flows and user requests shares the
	 * service's context. The result is true if any peripheral is in context or none is found
	 * outside it, so an empty ipName or only unknown IPs gives true.
	 */
	protected boolean isInContext(){
		boolean ipInContext_Found = false;
		boolean ipNotInContext_Found = false;
		for(String vectorIpName: getIpName().split(",")){
			if(!vectorIpName.isEmpty()){
				IP ip = service.mcu.getIP(vectorIpName);
				if(ip instanceof DMAService) {
					DMAService dma = (DMAService)ip;
					if(dma.isSplittable()) {
						if(isDmamuxVector() || isMdmaVector()){
							for (DMAController controller : dma.getControllers()) {
								if(!controller.getFlows().isEmpty() && !controller.getUserRequests().isEmpty() && controller.getContextAllowed().sameContext(service))
									return true;
							}
							return false;
						}
						else{
							String controllerName = subblock;
							ip = dma.getDMAController(controllerName);
						}
					}
				}
				if(ip != null){
					if(ip.getContextAllowed().sameContext(service))
						ipInContext_Found = true;
					else
						ipNotInContext_Found = true;
				}
			}
		}
		
		return ipInContext_Found || !ipNotInContext_Found;
	}
	/**
	 * An empty entry or an unknown IP returns true. Otherwise the entry's IP, or its DMA
	 * controller, is checked against the named context with the same DMAMUX and MDMA handling as
	 * above.
	 */
	protected boolean isInContext(String contextName){
		for(String vectorIpName: getIpName().split(",")){
			if(vectorIpName.isEmpty())
				return true;
			
			IP ip = service.mcu.getIP(vectorIpName);
			if(ip == null)
				return true;
			
			if(ip instanceof DMAService) {
				DMAService dma = (DMAService)ip;
				if(dma.isSplittable()) {
					if(isDmamuxVector() || isMdmaVector()){
						for (DMAController controller : dma.getControllers()) {
							if(!controller.getFlows().isEmpty() && !controller.getUserRequests().isEmpty() && sameContext(controller, contextName))
								return true;
						}
						return false;
					}
					else{
						String controllerName = subblock;
						ip = dma.getDMAController(controllerName);
					}
				}
			}
			return sameContext(ip, contextName);
		}
		return false;
	}
	
	/**
	 * True only when the IP's allowed context matches the service and its active split contains a
	 * context with the given short name.
	 */
	private boolean sameContext(IP ip, String contextName) {
		if(ip.getContextAllowed().sameContext(service)){
			for(Context context: ip.getContextAllowed().getActiveSplit().getContexts()){
				if(context.getShortName().equals(contextName))
					return true;
			}
			return false;
		}
		return false;
	}
}
