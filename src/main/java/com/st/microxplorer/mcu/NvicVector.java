/*
 * Models one interrupt vector of the microcontroller's interrupt controller: its enable state,
 * preemption and sub priorities, RTOS options and code-generation flags, plus the text of the
 * handler body that code generation emits for it. The constructor classifies the vector from its
 * name, the comma-separated list of instances in ipName and an operation code, deriving the
 * system-handler, irregular, OS-functions and HAL-handler flags. getHalHandler dispatches on that
 * operation code (then on a few vector names) to a private generator, which walks the instances
 * and emits one HAL or LL call per instance that is used, has HAL enabled and lies in the current
 * context. All queries about IP use, conditions, contexts, DMA and EXTI go through the shared
 * NVICService, and every state change reports to it through setModified. loadConfig restores state
 * from colon-separated project properties, and instances order by a priority that combines
 * preemption, sub and hardware priority.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.mxsystem.Board;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.IMXSemaphore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Sorted through compareTo by effective priority, copied through clone, and exposed as a semaphore
 * whose name is the vector name and whose value is 1 when enabled and 0 when disabled.
 */
public class NvicVector implements Cloneable, Comparable<Object>, IMXSemaphore {
	private String name;
	private String ipName; // Name of the IP that create the interrup
	/**
	 * Stored only through its setter and never read within this class.
	 */
	private boolean peripheralsAssociatedToDmaVector = false;
	/**
	 * When set, isInContext uses this peripheral's context for a DMA vector on a controller that
	 * cannot be split, instead of looking up the DMA flows.
	 */
	private IP peripheralAssociatedToDmaVector = null;
	private String Comment;
	private String halHandler;
	/**
	 * Handle variable name used by the STANDARD, 2H, 1H, IF_HAL and USB wake-up generators, which
	 * lowercase it in most of them; it stays empty until setIpHandle is called.
	 */
	private String ipHandle = "";
	private String irqHandler = "";
	/**
	 * Meaning depends on Operation: a "min,max" EXTI or DMA range, a list of handle names, a
	 * condition, "conditions;args" pairs, a stream suffix or a literal extra argument.
	 */
	private String ExtraParam = "";
	private String Operation = "";
	/**
	 * Fixed at construction and used as the lowest-weight tie-breaker in getEffectivePriority.
	 */
	private int hardwarePriority = 0;
	private int subPriority = 0;
	private int preemptionPriority = 0;
	private boolean Enable;
	private boolean configurablePriority;
	private boolean Visible;
	private boolean systemHandler = false;
	/**
	 * Kept as the string "true" or "false" and returned unchanged by getIrregular.
	 */
	private String irregular = "false";
	/**
	 * Selectability condition passed to Service.checkCondition by isSelectable; the 3H generator
	 * splits it on '|' for the RTC timebase case.
	 */
	private String condition = null;
	/**
	 * Any non-null diagnostic makes isAvailable return true even when the condition fails.
	 */
	private String diagnostic = null;

	/**
	 * While true, updatePreemptionPriority, resetPreemptionPriority and setUseOsFunctions leave
	 * the preemption priority alone.
	 */
	private boolean preemptionPriorityModifiedByUser = false;

	/**
	 * When the force-set or force-reset condition holds, setInterruptEnabledFromUi adds a warning
	 * built from the matching diagnostic as the user toggles the vector.
	 */
	private String forceSetCondition = null;
	private String forcedSetDiagnostic = null;
	private String forceResetCondition = null;
	private String forcedResetDiagnostic = null;
	private String warningCondition = null;
	private String warningDiagnostic = null;

	/**
	 * Set through setTimebase; the boolean overload also registers this vector as the service's
	 * timebase.
	 */
	private Boolean timebase = false;

	/**
	 * When loadConfig or importParameter read this as true, they also restore rank.
	 */
	private boolean codeOutsideMspInit = false;

	private boolean irqHandlerGenerated = true;

	/**
	 * Can be true only while halHandlerExists holds, because setHalHandlerNeeded forces it to
	 * false otherwise.
	 */
	private boolean halHandlerNeeded = true;

	/**
	 * Last observed result of the NMI handler condition, so halHandlerExists changes
	 * halHandlerNeeded only when that result flips.
	 */
	private boolean curNmiHalHandlerExist;

	/**
	 * Last observed known/unknown timebase state for SysTick, used as edge detection in the same
	 * way as the NMI flag.
	 */
	private boolean curSysTickHalHandlerExist;

	/**
	 * Restored from the saved configuration only when codeOutsideMspInit is true.
	 */
	public int rank = 0;

	/**
	 * Cleared whenever the vector is disabled through setEnableAndHandleUsbInterrupts; a forced
	 * vector counts as enable-fixed.
	 */
	private boolean forced = false;

	/**
	 * Drives the minimum preemption priority: 0 without OS functions, otherwise the service
	 * minimum.
	 */
	private boolean useOsFunctions = false;

	public boolean halUsed = true;

	/**
	 * Snapshot of Service.ipIsUsed(ipName) taken at construction; it is not refreshed unless
	 * setIpUsed is called.
	 */
	protected boolean ipUsed = false;

	/**
	 * resetInterruptEnabledIfNotSetByUser disables the vector only when this is false.
	 */
	private boolean enabledByUser = false;

	/**
	 * Shared service queried for MCU data, conditions, contexts and HAL use, and notified of every
	 * modification; it must be non-null before any other method runs, constructor included.
	 */
	NVICService Service;

	/**
	 * Field order matters: Service and name must be set before the USB wake-up check, and
	 * Operation, halHandler and ExtraParam before the irregular and halHandlerNeeded flags are
	 * derived.
	 */
	public NvicVector(NVICService service, String VectorName, int HardwarePriority, boolean Priority, String Comment,
			String IpName, String HalHandler, String OperationKind, String ExtraParamString) {
		Service = service;
		name = VectorName;
		hardwarePriority = HardwarePriority;
		configurablePriority = Priority;
		this.Comment = Comment;
		Visible = true;
		ipName = IpName;
		halHandler = HalHandler;
		// USB wake-up vectors on the families listed in missingUsbWakeUpInterruptHalHandler get a
		// generated wake-up body instead of their described operation.
		if (usbWakeUpVector() && missingUsbWakeUpInterruptHalHandler())
			OperationKind = "USB_WAKEUP";
		Operation = OperationKind;
		ExtraParam = ExtraParamString;
		// A vector with no owning instance is a system handler unless its name marks a power,
		// flash, FPU or similar interrupt, which ipNotDescribed excludes.
		if (ipName.equals("") && !ipNotDescribed()) { // System handler
			systemHandler = true;
			// System handlers start enabled, except a service-call vector when
			// isServiceCallSupported is false.
			if (!isServiceCall() || isServiceCallSupported())
				Enable = true;
		}
		// With the RTOS enabled, SysTick, PendSV and every peripheral vector start with OS
		// functions on; the other system handlers do not.
		if (isUseOsFunctionsToBeSet())
			useOsFunctions = true;
		if (Service.ipIsUsed(ipName))
			ipUsed = true;
		// Every vector without an instance, and every operation listed here (multi-handler,
		// multi-instance and DMA kinds), is flagged irregular.
		if (ipName.isEmpty() || Operation.equals("DMA") || Operation.equals("DMAF0") || Operation.equals("DMAL0")
				|| Operation.equals("DMAMUX") || Operation.equals("DMAL0_DMAMUX") || Operation.equals("MDMA")
				|| Operation.equals("EXTI") || Operation.equals("EXTI1") || Operation.equals("nV")
				|| Operation.equals("6V") || Operation.equals("3V") || Operation.equals("2V1") || Operation.equals("2V")
				|| Operation.equals("2V2C") || Operation.equals("3H")
				|| Operation.equals("nHS") || Operation.equals("2H") || Operation.equals("1H") || Operation.equals("CAN_USB")
				|| Operation.equals("HRT") || Operation.equals("SAI") || Operation.equals("IF_HAL")
				|| Operation.equals("USB_WAKEUP") || Operation.equals("DFSDM"))
			irregular = "true"; // for multiple handler or multiple DMA
		// Evaluated last because halHandlerExists reads Operation, halHandler and name, and it
		// also primes the NMI and SysTick edge-tracking flags.
		halHandlerNeeded = halHandlerExists();
	}

	public boolean isUseOsFunctionsToBeSet() {
		// True only when the RTOS is enabled and the vector is SysTick, PendSV or any non-system
		// vector.
		return Service.freeRtosEnabled() && (isSystick() || isPendableRequest() || !systemHandler);
	}

	public boolean isHandledByRtos() {
		// An RTOS-operation vector depends only on the RTOS context condition; SysTick on a newer
		// database is RTOS-handled either on a Cortex-M33 controller with the RTOS using SysTick
		// as timebase, or when the RTOS context condition holds and SysTick is not the timebase.
		if (Operation.equals("RTOS"))
			return Service.checkCondition("S_FREERTOS$context");
		else if (!CodeGenerator.isDBversionOlderThan("DB.4.0.280") && isSystick())
			if (Service.isCortexM33Nvic() && Service.isFreertosUsed() && Service.isSystickUsedAsTimeBase())
				return true;
			else if (Service.checkCondition("S_FREERTOS$context") && !Service.isSystickUsedAsTimeBase())
				return true;
			else
				return false;
		else
			return false;
	}

	public void setService(NVICService Service) {
		this.Service = Service;
	}

	public NVICService getNvicService() {
		return Service;
	}

	public void setSemaphore() {
		// Registers this vector under its name with the service's parser, so conditions can read
		// getValue.
		Service.parser.addSemaphore(name, this);
	}

	public String getIpHandle() {
		return ipHandle;
	}

	public String getIpHandler() {
		return ipHandle;
	}

	public String getOperation() {
		return Operation;
	}

	public void setIpHandle(String Handle) {
		ipHandle = Handle;
	}

	public boolean isVisible() {
		return Visible;
	}

	public void setComment(String cmt) {
		Comment = cmt;
	}

	public void setVisible(boolean en) {
		Visible = en;
	}

	private boolean ipNotDescribed() {
		// Matches on substrings of the vector name, so any name containing one of these tokens
		// counts, for example a name containing "FLASH".
		return isPwrInterrupt() || name.contains("FLASH") || name.contains("FPU") || name.contains("HSEM")
				|| name.contains("CM4_SEV") || name.contains("CM7_SEV") || name.contains("ECC")
				|| name.contains("HOLD_CORE") || name.contains("MPU_SEV") || name.contains("CTIIRQ");
	}

	private boolean isPwrInterrupt() {
		return name.contains("PVD") || name.contains("VDDIO2") || name.contains("WAKEUP_PIN") || name.contains("PWR");
	}

	public boolean isRccVector() {
		// Because && binds tighter than ||, the 2V2C condition applies only to the HASH_CRS and
		// USB_FS_WKUP_CRS names; the other four names match on name alone.
		return name.equals("RCC_IRQn") || name.equals("RCC_CRS_IRQn") || name.equals("CRS_IRQn")
				|| name.equals("RCC_WAKEUP_IRQn") || name.equals("HASH_CRS_IRQn") && isConditionMetForOperation2V2C("RCC")
						|| name.equals("USB_FS_WKUP_CRS_IRQn") && isConditionMetForOperation2V2C("RCC");
	}

	public boolean isGTZCVector() {
		return name.equals("GTZC_IRQn");
	}

	public String getIrqHandler() {
		if (isNmi()) {
			return "NMI_Handler";
		} else if (name.equals("HardFault_IRQn")) {
			return "HardFault_Handler";
		} else if (name.equals("BusFault_IRQn")) {
			return "BusFault_Handler";
		} else if (name.equals("UsageFault_IRQn")) {
			return "UsageFault_Handler";
		} else if (name.equals("MemoryManagement_IRQn")) {
			return "MemManage_Handler";
		} else if (isServiceCall()) {
			return "SVC_Handler";
		} else if (isPendableRequest()) {
			return "PendSV_Handler";
		} else if (isSystick()) {
			return "SysTick_Handler";
		} else if (name.equals("DebugMonitor_IRQn")) {
			return "DebugMon_Handler";
		} else if (name.equals("EXTI0_IRQn")) {
			return "EXTI0_IRQHandler";
		} else if (name.equals("EXTI1_IRQn")) {
			return "EXTI1_IRQHandler";
		} else if (name.equals("EXTI2_IRQn")) {
			return "EXTI2_IRQHandler";
		} else if (name.equals("EXTI3_IRQn")) {
			return "EXTI3_IRQHandler";
		} else if (name.equals("EXTI4_IRQn")) {
			return "EXTI4_IRQHandler";
		} else if (name.equals("SecureFault_IRQn")) {
			return "SecureFault_Handler";
		} else {
			// Drops the last character and appends "Handler", so "USART1_IRQn" becomes
			// "USART1_IRQHandler"; this requires a non-empty name.
			return (name.substring(0, name.length() - 1)).concat("Handler");
		}
	}

	/**
	 * Builds a new vector through the constructor, so classification flags such as systemHandler,
	 * irregular and halHandlerNeeded are recomputed, and then copies the user-facing state listed
	 * below.
	 */
	@Override
	public NvicVector clone() {
		NvicVector ret = new NvicVector(Service, name, hardwarePriority, configurablePriority, Comment, ipName,
				halHandler, Operation, ExtraParam);
		ret.subPriority = subPriority;
		ret.Enable = Enable;
		ret.Visible = Visible;
		ret.preemptionPriority = preemptionPriority;
		ret.preemptionPriorityModifiedByUser = preemptionPriorityModifiedByUser;
		ret.enabledByUser = enabledByUser;
		ret.codeOutsideMspInit = codeOutsideMspInit;
		ret.irqHandlerGenerated = irqHandlerGenerated;
		ret.rank = rank;
		ret.useOsFunctions = useOsFunctions;
		ret.ipUsed = ipUsed;
		ret.forced = forced;
		return ret;
	}

	public int getEffectivePriority() {
		int ret = 0;
		// Weighted so that preemption dominates sub priority, which dominates hardware priority:
		// preemption 2, sub 1, hardware 40 gives 21040, which sorts before preemption 3, sub 0,
		// hardware 5 at 30005.
		ret = preemptionPriority * 10000 + subPriority * 1000 + hardwarePriority;
		return ret;
	}

	public String getHalHandler() {
		String c = "";
		// Read only by the timebase branch for STM32MP families, near the end of the chain.
		String familyName = Service.getMcu().getFamily();

		// The operation code is tested first; the SysTick and vector-name cases run only when no
		// operation matches, and an empty halHandler builds a bare function name with no argument
		// list.
		if (Operation.equals("3V")) {
			c = GenericGenerator3V();
		} else if (Operation.equals("2V")) {
			c = GenericGenerator2V();
		} else if (Operation.equals("nV")) {
			c = GenericGenerator_nV();
		} else if (Operation.equals("6V")) {
			c = GenericGenerator6V();
		} else if (Operation.equals("3H")) {
			c = GenericGenerator3H();
		} else if (Operation.equals("nHS")) {
			c = GenericGenerator_nHS();
		} else if (Operation.equals("W1"))
			c = getWhile1();
		else if (Operation.equals("DMAF0"))
			c = buildDmaF0();
		else if (Operation.equals("DMAL0"))
			c = buildDmaL0();
		else if (Operation.equals("DMAMUX"))
			c = generateDmamuxCode();
		else if  (Operation.equals("DMAL0_DMAMUX"))
			c = generateDmaL0_DmamuxCode();
		else if (Operation.equals("MDMA"))
			c = buildMdma();
		else if (Operation.equals("HAL"))
			c = halHandler;
		else if (Operation.equals("IF_HAL"))
			c = GenericGeneratorConditionalHalHandler();
		else if (Operation.equals("EXTI"))
			c = GenericGeneratorExti();
		else if (Operation.equals("NO_IP"))
			c = halHandler + "();";
		else if (Operation.equals("2H_NO_IP")) {
			// A power-interrupt vector gets an empty body unless HAL is used for SYS; all other
			// vectors always get their handler calls.
			if (!isPwrInterrupt() || Service.isHalUsed("SYS"))
				c = GenericGenerator2H_NO_IP();
		} else if (Operation.equals("WCI"))
			c = halHandler + "();";
		else if (Operation.equals("NO_ARG")) {
			if (!isPwrInterrupt() || Service.isHalUsed("SYS"))
				c = halHandler + "();";
		} else if (Operation.equals("2H"))
			c = GenericGenerator2H();
		else if (Operation.equals("1H"))
			c = GenericGenerator1H();
		else if (Operation.equals("USB"))
			c = getUsbHandler(ipName);
		else if (Operation.equals("DMA"))
			c = buildDmaIsr(halHandler);
		else if (Operation.equals("SAI"))
			c = buildSaiIsr(ipName);
		else if (Operation.equals("2V1"))
			c = GenericGenerator2V1();
		else if (Operation.equals("2V2C"))
			c = GenericGenerator2V2C();
		else if (Operation.equals("CAN_USB"))
			c = GenericGeneratorCAN_USB();
		else if (Operation.equals("USB_WAKEUP"))
			c = GenericGeneratorUsbWakeUp();
		else if (Operation.equals("DFSDM"))
			c = buildDfsdmIsr();
		else if (Operation.equals("STANDARD")) {
			c = GenericGeneratorForStandardCode();
		} else if (Operation.equals("EXTI1")) {
			c = GenericGeneratorExtiTsc();
		} else if (Operation.equals("HRT")) {
			c = GenericGenerator2P();
		} else if (isSystick()) {
			c = generateSysTickCode();
		}
		else if (name.equals("HASH_RNG_IRQn")) {
			c = generateHashRngCode();
		} else if (name.equals("SDIO_IRQn") && !isNewSdioDescription()) {
			c = "HAL_SD_IRQHandler(&" + "hsd" + ");";
		} else if (name.equals("TIM6_DAC_IRQn"))
			c = buildTim6DacIsr();
		else if (name.equals("FSMC_IRQn"))
			c = buildFmscIsr("FSMC");
		else if (name.equals("FMC_IRQn"))
			c = buildFmscIsr("FMC");

		else if (halHandler.isEmpty())
			c = "HAL_" + getHalMode() + "_IRQHandler";
		// MP1 hardware timer used as timebase
		else if (isTimebase() && familyName.startsWith("STM32MP"))
			c = buildMP1Timer_TimeBase();
		else {
			c = halHandler;
		}
		return c;
	}

	private String getHalMode() {
		// Takes the part before any ':' and then the part before the first '_', so "USART1_IRQn"
		// resolves the HAL mode of instance "USART1".
		String[] names = name.split(":");
		String[] nameParts = names[0].split("_");
		String instanceName = nameParts[0];
		return getHalMode(instanceName);
	}

	public String getComment() {
		return Comment;
	}

	public String getIpName() {
		return ipName;
	}

	public void setName(String VectorName) {
		name = VectorName;
	}

	public Integer getHardwarePriority() {
		return hardwarePriority;
	}

	public boolean isPriorityConfigurable() {
		return configurablePriority;
	}

	public boolean containsInstance(String name) {
		// Exact match against each comma-separated instance: for ipName "TIM1,TIM16", "TIM1"
		// matches but "TIM" does not.
		for (String curName : ipName.split(","))
			if (curName.equals(name))
				return true;
		return false;
	}

	protected boolean containsInstancePattern(String pattern) {
		// Uses String.matches, so the pattern must match a whole instance name, not a substring.
		for (String name : ipName.split(","))
			if (name.matches(pattern))
				return true;
		return false;
	}

	public boolean containsDmaInstance() {
		// Checks whole instance names only, so an instance such as "DMA1" does not count here.
		return containsInstance("DMA") || containsInstance("BDMA") || containsInstance("BDMA1")
				|| containsInstance("BDMA2");
	}

	public boolean containsMdmaInstance() {
		return containsInstance("MDMA");
	}

	protected boolean checkIfStillEnabled() {
		// In debug mode the current state is returned without any check.
		if (Service.debug)
			return Enable;
		// Disabled vectors, system vectors, and DMA, EXTI, RCC and timebase vectors keep their
		// state without the instance scan below.
		if (!Enable || ipName.isEmpty() || ipName.contains("DMA") || ipName.contains("EXTI")
				|| ipName.contains("RCC"))
			return Enable;
		if (isTimebase())
			return Enable;
		// Stays enabled if any HAL-supported IP other than the NVIC and DMA services is one of
		// this vector's instances; otherwise it is disabled and its priorities are reset.
		for (IP ip : Service.getMcu().getListOfIP())
			if (!(ip instanceof NVICService)) {
				if (!(ip instanceof DMAService))
					if (ip.isHalSupported())
						if (containsInstance(ip.getInstanceName()))
								return true;
			}
		setEnableAndHandleUsbInterrupts(false);
		resetPriority();
		return Enable;
	}

	protected void resetPriority() {
		// Only disabled vectors are reset: preemption drops to the minimum for their OS-function
		// setting and sub priority to 0.
		if (!Enable) {
			preemptionPriority = getPreemptionPriorityMin();
			subPriority = 0;
		}
	}

	@Override
	public String getName() {
		return name;
	}

	public void setInterruptEnabledFromUi(boolean enable, String context, boolean generateWarning) {
		// System handlers cannot be toggled from the UI, so the call is ignored.
		if (isSystemHandler())
			return;
		// Re-applying the current state does nothing, so no warning or modification is reported.
		if (Enable != enable) {
			setEnableAndHandleUsbInterrupts(enable);
			// Warns when the user enables a vector whose force-reset condition holds, or disables
			// one whose force-set condition holds.
			if (generateWarning)
				if (enable) {
					if (hasForceResetCondition() && isForceResetConditionTrue())
						Service.setWarning(getName() + " " + getForcedResetDiagnostic() + ".");
				} else {
					if (hasForceSetCondition() && isForceSetConditionTrue())
						Service.setWarning(getName() + " " + getForcedSetDiagnostic() + ".");
				}
			// setModified is bracketed by enable/disableFirePropertyChange, the same pattern the
			// other FromUi setters use.
			Service.enableFirePropertyChange();
			Service.setModified();
			Service.disableFirePropertyChange();
		}
	}

	public void setInterruptEnabled(boolean enable) {
		if (isSystemHandler())
			return;
		if (Enable != enable)
			setEnableAndHandleUsbInterrupts(enable);
	}

	public int getInterruptPreemptionPriority() {
		return preemptionPriority;
	}

	public int getInterruptSubPriority() {
		return subPriority;
	}

	public boolean setInterruptPreemptionPriority(int priority) {
		// Non-configurable vectors reject the change and keep their priority.
		if (!isPriorityConfigurable()) {
			return false;
		}
		int saved = preemptionPriority;
		preemptionPriority = priority;
		// Returns true only when the value actually changed, and setModified runs only in that
		// case; callers such as setUseOsFunctions rely on this.
		if (priority != saved) {
			Service.setModified();
			return true;
		}
		return false;
	}

	public void setInterruptPreemptionPriorityFromUi(int priority) {
		// The UI variant brackets the setter with enable/disableFirePropertyChange; the boolean
		// result is discarded.
		Service.enableFirePropertyChange();
		setInterruptPreemptionPriority(priority);
		Service.disableFirePropertyChange();
	}

	public void setInterruptSubPriority(int priority) {
		int saved = subPriority;
		subPriority = priority;
		if (saved != priority) {
			Service.setModified();
		}
	}

	public void setInterruptSubPriorityFromUi(int priority) {
		Service.enableFirePropertyChange();
		setInterruptSubPriority(priority);
		Service.disableFirePropertyChange();
	}

	protected void setInterruptParameters(boolean enable, boolean enabledByUser, int preemptionPriority, int subPriority,
			boolean preemptionPriorityModifiedByUser, boolean useOsFunctions, boolean irqHandlerNeeded) {
		// Applies a whole parameter set at once and calls setModified only if enable, preemption
		// or sub priority changed; the user-flag, OS-function and handler-needed changes alone do
		// not report.
		Boolean initEnable = Enable;
		int initPreemptionPriority = this.preemptionPriority;
		int initSubPriority = this.subPriority;

		Enable = enable;
		this.enabledByUser = enabledByUser;
		// Goes through setHalHandlerNeeded, so the value stays false when no HAL handler exists
		// for this vector.
		setHalHandlerNeeded(irqHandlerNeeded);
		this.subPriority = subPriority;
		this.preemptionPriority = preemptionPriority;
		this.preemptionPriorityModifiedByUser = preemptionPriorityModifiedByUser;
		this.useOsFunctions = useOsFunctions;

		if (initPreemptionPriority != this.preemptionPriority || initSubPriority != this.subPriority
				|| initEnable != Enable) {
			Service.setModified();
		}
	}

	/**
	 * Compares by getEffectivePriority; null yields -1, and any non-NvicVector argument fails the
	 * cast with ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		if (o == null)
			return -1;
		else
			return Integer.compare(getEffectivePriority(), ((NvicVector) o).getEffectivePriority());
	}

	/**
	 * Builds the SysTick body in steps: HAL_IncTick when SYS uses HAL and no separate timebase
	 * exists, then either the RTOS tick call or the HAL SysTick handler, then the touch-sensing
	 * hook.
	 */
	private String generateSysTickCode() {
		String c = "";
		boolean generateTab = false;
		boolean halUsed = Service.isHalUsed("SYS");
		// generateTab records that a line was already emitted, so a following
		// HAL_SYSTICK_IRQHandler call gets the '#t' prefix.
		if (halUsed && !Service.hasTimebase()) {
			c = c + "HAL_IncTick();\n";
			generateTab = true;
		}
		// The RTOS tick call is wrapped in preprocessor guards that check the scheduler state only
		// when xTaskGetSchedulerState is included.
		if (Service.isFreertosUsed()) {
			c = c + "#if (INCLUDE_xTaskGetSchedulerState  == 1 )\n";
			c = c + "#tif (xTaskGetSchedulerState() != taskSCHEDULER_NOT_STARTED)\n";
			c = c + "#t{\n";
			c = c + "#endif  /* INCLUDE_xTaskGetSchedulerState */\n";
			c = c + "#txPortSysTickHandler();\n";
			c = c + "#if (INCLUDE_xTaskGetSchedulerState  == 1 )\n";
			c = c + "#t}\n";
			c = c + "#endif  /* INCLUDE_xTaskGetSchedulerState */\n";
		} else {
			// An unknown timebase discards the HAL_IncTick line built above.
			if (Service.unknownTimebase) {
				c = "";
				generateTab = false;
			}
			// The HAL SysTick handler call is added only for databases older than the given
			// version.
			if (halUsed && CodeGenerator.isDBversionOlderThan("DB.4.0.280")) {
				if (generateTab)
					c = c + "#t";
				c = c + "HAL_SYSTICK_IRQHandler();\n";
			}
		}
		// Appended after either branch, but only when the TOUCHSENSING IP is used and its
		// semaphore is set.
		if (Service.ipIsUsed("TOUCHSENSING")) {
			if (Service.semaphoreSet("S_TOUCHSENSING")) {
				c = c + "#t/* TSL timing for ECS, DTO */\n";
				c = c + "#tTSL_tim_ProcessIT();\n";
			}
		}
		return c;
	}

	private String GenericGeneratorForStandardCode() {
		String c = "";

		// Emits "halHandler(&handle);" with the handle lowercased, for example
		// "HAL_X_IRQHandler(&hx);" for ipHandle "hX".
		c = c + halHandler + "(&" + ipHandle.toLowerCase() + ");";
		return c;
	}

	/**
	 * One vector shared by several instances: for each instance in use, emits
	 * HAL_<base>_IRQHandler(&h<instance>), where <base> is the instance name without its trailing
	 * digits.
	 */
	private String GenericGenerator2V() {
		String c = "";
		String[] va = ipName.split(",");
		String[] vb = ipName.split(",");
		String[] v = ipName.split(",");
		// An unused instance still counts as used when this vector is the timebase and that
		// instance is the service's timebase IP.
		boolean[] used = new boolean[va.length];
		for (int i = 0; i < va.length; i++) {
			boolean ipIsUsed = Service.ipIsUsed(va[i]);
			boolean ipIsTimebase = false;
			if (!ipIsUsed && isTimebase() && va[i].equals(Service.timebaseIp))
				ipIsTimebase = true;
			used[i] = ipIsUsed || ipIsTimebase;
		}
		for (int i = 0; i < va.length; i++) {
			// Strips up to two trailing digits: "TIM17" becomes "TIM1" and then "TIM", giving
			// "HAL_TIM_IRQHandler(&htim17);".
			if (va[i].matches(".*[0-9]+")) {
				vb[i] = va[i].substring(0, va[i].length() - 1);
				if (vb[i].matches(".*[0-9]+")) {
					vb[i] = vb[i].substring(0, vb[i].length() - 1);
				}
			}
		}

		for (int i = 0; i < va.length; i++) {
			IP ip = Service.getMcu().getIP(va[i]);
			if (used[i]) {
				// A call is emitted only for instances that use HAL, share the current context
				// and, when required, the same initialization context.
				if (Service.isHalUsed(va[i])) {
					if (Service.sameContext(ip))
						if (!Service.initializationContextMustBeChecked() || Service.sameInitializationContext(ip)) {
							// Calls after the first are joined with a newline and the '#t' marker.
							if (!c.isEmpty())
								c = c + "\n#t";
							c = c + getHalName(vb[i]) + "(&" + "h" + v[i].toLowerCase() + ");";
						}
				}
			}
		}
		return c;
	}

	private static String[] emptyStringArray(int length) {
		// Gives arrays of empty strings, so the indexing in the nV generator is valid when
		// ExtraParam or halHandler is empty.
		String[] ret = new String[length];
		for (int i = 0; i < length; i++)
			ret[i] = "";
		return ret;
	}

	/**
	 * Like the 2V generator, but halHandler may list a HAL mode and ExtraParam a handle name per
	 * instance; empty entries are derived from the instance's HAL mode.
	 */
	private String GenericGenerator_nV() {
		String c = "";
		String[] instances = ipName.split(",");
		String[] handles = emptyStringArray(instances.length);
		// A non-empty ExtraParam must list at least as many entries as ipName lists instances, or
		// the loop below indexes past its end.
		if (!ExtraParam.isEmpty())
			handles = ExtraParam.split(",");
		String[] modes = emptyStringArray(instances.length);
		if (!halHandler.isEmpty())
			modes = halHandler.split(",");
		boolean[] used = new boolean[instances.length];
		for (int i = 0; i < instances.length; i++) {
			used[i] = Service.ipIsUsed(instances[i]);
			// For used instances only: "SPI2" with no usable I2S2 gives mode "SPI" and handle
			// "spi2", producing "HAL_SPI_IRQHandler(&hspi2);".
			if (used[i] && modes[i].isEmpty())
				modes[i] = getHalMode(instances[i]);
			if (used[i] && handles[i].isEmpty())
				handles[i] = getHalMode(instances[i]).toLowerCase() + getInstanceNumber(instances[i]);
		}

		for (int i = 0; i < instances.length; i++) {
			IP ip = Service.getMcu().getIP(instances[i]);
			if (used[i]) {
				if (generateInterrupt(instances[i]))
					if (Service.isHalUsed(instances[i]))
						if (Service.sameContext(ip))
							if (!Service.initializationContextMustBeChecked() || Service.sameInitializationContext(ip)) {
								if (!c.isEmpty())
									c = c + "\n#t";
								c = c + getHalName(modes[i]) + "(&" + "h" + handles[i].toLowerCase() + ");";
							}
			}
		}
		return c;
	}

	private String GenericGenerator2V1() {
		// Per-instance HAL modes come from halHandler and handle suffixes from ExtraParam,
		// defaulting to the lowercased instance names.
		String c = "";
		String[] va = ipName.split(",");
		String[] vb = null;
		// With empty ExtraParam, "USART2,UART4" gives handle suffixes "usart2" and "uart4".
		if (ExtraParam.isEmpty()) {
			vb = va.clone();
			for (int i = 0; i < vb.length; i++)
				vb[i] = vb[i].toLowerCase();
		} else
			vb = ExtraParam.split(",");
		String[] vv = halHandler.split(",");
		boolean[] used = new boolean[va.length];
		for (int i = 0; i < va.length; i++) {
			boolean ipIsUsed = Service.ipIsUsed(va[i]);
			boolean ipIsTimebase = false;
			if (!ipIsUsed && isTimebase() && va[i].equals(Service.timebaseIp))
				ipIsTimebase = true;
			used[i] = ipIsUsed || ipIsTimebase;
		}
		// A UART instance whose first mode is synchronous switches to the USART driver, keeping
		// the last character of its handle: "uart3" becomes "usart3".
		for (int i = 0; i < vv.length; i++) {
			if (vv[i].equals("UART"))
				if (i < va.length && i < vb.length) {
					IP ip = Service.getMcu().getIP(va[i]);
					if (ip != null) {
						List<Mode> lm = ip.getModesSet();
						if (!lm.isEmpty())
							if (lm.get(0).getInternalName().contains("Synchronous")) {
								vv[i] = "USART";
								vb[i] = "usart" + vb[i].charAt(vb[i].length() - 1);
							}
					}
				}
		}

		for (int i = 0; i < va.length; i++) {
			IP ip = Service.getMcu().getIP(va[i]);
			if (used[i]) {
				// A mode of "NONE" skips the instance; a handle of "none" emits the call with no
				// argument.
				if (!vv[i].equals("NONE")) {
					if (generateInterrupt(va[i]))
						if (Service.isHalUsed(va[i]))
							if (Service.sameContext(ip))
								if (!Service.initializationContextMustBeChecked() || Service.sameInitializationContext(ip)) {
									if (!c.isEmpty())
										c = c + "\n#t";
									if (!vb[i].equals("none"))
										c = c + getHalName(vv[i]) + "(&" + "h" + vb[i] + ");";
									else
										c = c + getHalName(vv[i]) + "();";
								}
				}
			}
		}

		return c;
	}

	public boolean isConditionMetForInstance(String instance) {
		// Only 2V2C vectors gate instances by condition; all other operations accept every
		// instance.
		if (Operation.equals("2V2C"))
			return isConditionMetForOperation2V2C(instance);
		else
			return true;
	}

	/**
	 * Finds the instance's position in ipName and checks the condition at the same position in the
	 * first ';' part of ExtraParam; an instance not in the list yields false.
	 */
	private boolean isConditionMetForOperation2V2C(String instance) {
		String[] va = ipName.split(",");
		String[] param = ExtraParam.split(";");
		String[] vc = param[0].split(",");
		for (int i = 0; i < va.length; i++) {
			if (va[i].equals(instance))
				return Service.checkCondition(vc[i]);
		}
		return false;
	}

	/**
	 * ExtraParam has the form "cond1,cond2[;handle1,handle2]": each instance is used only when it
	 * is in use and its condition holds, and without the second part the handles are the
	 * lowercased instance names.
	 */
	private String GenericGenerator2V2C() {
		String c = "";
		String[] va = ipName.split(",");
		String[] param = ExtraParam.split(";");
		String[] vc = param[0].split(",");
		String[] vb = null;
		if (param.length == 1) {
			vb = va.clone();
			for (int i = 0; i < vb.length; i++)
				vb[i] = vb[i].toLowerCase();
		} else
			vb = param[1].split(",");

		String[] vv = halHandler.split(",");
		boolean[] used = new boolean[va.length];
		for (int i = 0; i < va.length; i++) {
			if (Service.ipIsUsed(va[i]))
				if (Service.checkCondition(vc[i]))
					used[i] = true;
		}
		for (int i = 0; i < va.length; i++) {
			IP ip = Service.getMcu().getIP(va[i]);
			if (used[i]) {
				if (!vv[i].equals("NONE")) {
					if (generateInterrupt(va[i]))
						if (Service.isHalUsed(va[i]))
							if (Service.sameContext(ip))
								if (!Service.initializationContextMustBeChecked() || Service.sameInitializationContext(ip)) {
									if (!c.isEmpty())
										c = c + "\n#t";
									if (!vb[i].equals("none"))
										c = c + getHalName(vv[i]) + "(&" + "h" + vb[i] + ");";
									else
										c = c + getHalName(vv[i]) + "();";
								}
				}
			}
		}

		return c;
	}

	/**
	 * ExtraParam lists a handle per instance and halHandler a mode per instance, in the same order
	 * as ipName.
	 */
	private String GenericGeneratorCAN_USB() {
		String c = "";
		String[] va = ipName.split(",");
		String[] vb = ExtraParam.split(",");
		String[] vv = halHandler.split(",");
		boolean[] used = new boolean[va.length];
		for (int i = 0; i < va.length; i++) {
			used[i] = Service.ipIsUsed(va[i]);
		}
		for (int i = 0; i < va.length; i++) {
			// A USB instance is dropped when the service reports that the USB interrupts are
			// remapped, so the body keeps only the other instances.
			if (used[i] && va[i].equals("USB"))
				used[i] = !Service.isUsbInterruptsRemapped();
		}
		for (int i = 0; i < va.length; i++) {
			IP ip = Service.getMcu().getIP(va[i]);
			if (used[i]) {
				if (Service.sameContext(ip))
					if (!Service.initializationContextMustBeChecked() || Service.sameInitializationContext(ip)) {
						if (!c.isEmpty())
							c = c + "\n#t";
						c = c + getHalName(vv[i]) + "(&" + "h" + vb[i] + ");";
					}
			}
		}

		return c;
	}

	/**
	 * Up to four handle names come from ExtraParam; entries beyond four are ignored, and each
	 * empty slot falls back to the instance name.
	 */
	private String GenericGenerator3V() {
		String c = "";
		String[] va = ipName.split(",");
		// With four slots, ipName must not list more than four instances for the loops below to
		// stay in range.
		String[] vb0 = { "", "", "", "" };
		int j = 0;
		for (String s : ExtraParam.split(",")) {
			if (j >= 4)
				break;
			vb0[j] = s;
			j++;
		}
		String[] vb = vb0;
		String[] vv = null;
		// Without a halHandler list, the instance names themselves serve as the HAL mode names.
		if (halHandler.isEmpty())
			vv = ipName.split(",");
		else
			vv = halHandler.split(",");
		boolean[] used = new boolean[va.length];
		for (int i = 0; i < va.length; i++) {
			boolean ipIsUsed = Service.ipIsUsed(va[i]);
			boolean ipIsTimebase = false;
			if (!ipIsUsed && isTimebase() && va[i].equals(Service.timebaseIp))
				ipIsTimebase = true;
			used[i] = ipIsUsed || ipIsTimebase;
			// Fills the missing handle for each instance whether or not it is used, so the UART
			// adjustment below always has a value.
			if (vb[i].isEmpty()) {
				vb[i] = va[i];
			}
		}

		for (int i = 0; i < vv.length; i++) {
			if (vv[i].equals("UART"))
				if (i < va.length && i < vb.length) {
					IP ip = Service.getMcu().getIP(va[i]);
					if (ip != null) {
						List<Mode> lm = ip.getModesSet();
						if (!lm.isEmpty())
							if (lm.get(0).getInternalName().contains("Synchronous")) {
								vv[i] = "USART";
								vb[i] = "usart" + vb[i].charAt(vb[i].length() - 1);
							}
					}
				}
		}

		for (int i = 0; i < va.length; i++) {
			IP ip = Service.getMcu().getIP(va[i]);
			if (used[i]) {
				if (generateInterrupt(va[i]))
					if (Service.isHalUsed(va[i]))
						if (Service.sameContext(ip))
							if (!Service.initializationContextMustBeChecked() || Service.sameInitializationContext(ip)) {
								if (!c.isEmpty())
									c = c + "\n#t";
								c = c + getHalName(vv[i]) + "(&" + "h" + vb[i].toLowerCase() + ");";
							}
			}
		}

		return c;
	}

	/**
	 * Derives the HAL driver name for an instance from its type and, for serial and SD instances,
	 * from its first configured mode.
	 */
	private String getHalMode(String mpInstance) {
		String mode = "";
		String instance = mpInstance;
		// An SPI instance whose I2S counterpart (the same name with SPI replaced by I2S) exists,
		// supports HAL and is in context uses the I2S driver.
		if (instance.contains("SPI")) {
			instance = instance.replace("SPI", "I2S");
			IP ip = Service.getMcu().getIP(instance);
			if (ip != null && ip.isHalSupported() && Service.sameContext(ip)
					&& (!Service.initializationContextMustBeChecked() || Service.sameInitializationContext(ip))) {
				mode = "I2S";
			} else {
				mode = "SPI";
			}
		} else if (instance.contains("USART") || instance.contains("UART")) {
			IP ip;
			ip = Service.getMcu().getIP(instance);
			List<Mode> lm = ip.getModesSet();
			String internalModeName = "";

			if (!lm.isEmpty())
				internalModeName = lm.get(0).getInternalName();
			// Only the first mode decides; an instance with no modes gets the empty name and so
			// the UART default.
			switch (internalModeName) {
			case "IrDA":
				mode = "IRDA";
				break;
			case "Synchronous":
			case "Synchronous Slave":
				mode = "USART";
				break;
			case "SmartCard":
			case "SmartCard_With_Clock":
				mode = "SMARTCARD";
				break;
			default:
				mode = "UART";
				break;
			}

		}

		else if (instance.contains("SDIO") || instance.contains("SDMMC")) {
			// The SD-card mode comes from the reference mode of the first configured mode; with no
			// modes the result stays empty.
			IP ip = Service.getMcu().getIP(instance);
			List<Mode> lm = ip.getModesSet();
			if (!lm.isEmpty()) {
				String modeName = lm.get(0).getInternalName();
				mode = ip.getRefMode(modeName).getHalMode();
			}
		} else {
			// All other instances use their name without trailing digits, for example "TIM16"
			// gives "TIM".
			mode = getIpName(instance);
		}
		return mode;
	}

	/**
	 * Removes one or two trailing digits: "USART12" gives "USART", "I2C1" gives "I2C", and a name
	 * without a trailing digit is returned unchanged.
	 */
	private String getIpName(String instanceName) {
		int LastCharacterEndingTheName = instanceName.length();
		int numberSize = 0;
		if (instanceName.matches(".*[0-9][0-9]$"))
			numberSize = 2;
		else if (instanceName.matches(".*[0-9]$"))
			numberSize = 1;
		return instanceName.substring(0, LastCharacterEndingTheName - numberSize);
	}

	/**
	 * Returns the same one- or two-digit suffix that getIpName removes, for example "16" for
	 * "TIM16", or the empty string when there is none.
	 */
	private String getInstanceNumber(String instName) {
		int LastCharacterEndingTheName = instName.length();
		int numberSize = 0;
		if (instName.matches(".*[0-9][0-9]$"))
			numberSize = 2;
		else if (instName.matches(".*[0-9]$"))
			numberSize = 1;
		return instName.substring(LastCharacterEndingTheName - numberSize, LastCharacterEndingTheName);
	}

	/**
	 * Same derivation as the nV generator but with fixed six-slot defaults, and without the
	 * generateInterrupt check per instance.
	 */
	private String GenericGenerator6V() {
		String c = "";
		String[] va = ipName.split(",");
		// Default slots cover up to six instances; once ExtraParam or halHandler is set, its split
		// must have at least as many entries as ipName.
		String[] vb = { "", "", "", "", "", "" };
		if (!ExtraParam.isEmpty())
			vb = ExtraParam.split(",");
		String[] vv = { "", "", "", "", "", "" };
		if (!halHandler.isEmpty())
			vv = halHandler.split(",");
		boolean[] used = new boolean[va.length];
		for (int i = 0; i < va.length; i++) {
			used[i] = Service.ipIsUsed(va[i]);
			if (used[i] && vv[i].isEmpty()) {
				vv[i] = getHalMode(va[i]);
			}
			if (used[i] && vb[i].isEmpty()) {
				vb[i] = getHalMode(va[i]).toLowerCase() + getInstanceNumber(va[i]);
			}
		}

		for (int i = 0; i < va.length; i++) {
			IP ip = Service.getMcu().getIP(va[i]);
			if (used[i]) {
				if (Service.isHalUsed(va[i]))
					if (Service.sameContext(ip))
						if (!Service.initializationContextMustBeChecked() || Service.sameInitializationContext(ip)) {
							if (!c.isEmpty())
								c = c + "\n#t";
							c = c + getHalName(vv[i]) + "(&" + "h" + vb[i].toLowerCase() + ");";
						}
			}
		}

		return c;
	}

	/**
	 * For an instance in I2C or SMBus mode, emits a single if/else that calls the error handler
	 * when any error flag is set in ISR and the event handler otherwise.
	 */
	private String GenericGenerator2H() {
		String c = "";
		String realFunction = "";
		String realFunction2 = "";
		String funcConditionInstance = "";

		String[] vh = halHandler.split(",");

		IP i2c = Service.getMcu().getIP(ipName);
		List<Mode> lm = i2c.getModesSet();

		// SMBus is chosen when the first mode's internal name contains "SMBus", which also adds
		// the timeout, alert and PEC error flags to the test.
		if ((lm.size() > 0) && (lm.get(0).getInternalName().contains("SMBus"))) {
			realFunction = "HAL_SMBUS_EV_IRQHandler";
			realFunction2 = "HAL_SMBUS_ER_IRQHandler";
			funcConditionInstance = "SMBUS";
		} else {
			realFunction = "HAL_I2C_EV_IRQHandler";
			realFunction2 = "HAL_I2C_ER_IRQHandler";
			funcConditionInstance = "I2C";
		}

		if (!Service.isHalUsed(ipName))
			return c;
		// The generated test reads the ISR register through the lowercased ipHandle, so ipHandle
		// must be set before this body is generated.
		c = c + "if (" + ipHandle.toLowerCase() + ".Instance->ISR & (";
		c = c +
				funcConditionInstance + "_FLAG_BERR | " +
				funcConditionInstance + "_FLAG_ARLO | " +
				funcConditionInstance + "_FLAG_OVR"
		;
		if (funcConditionInstance.equals("SMBUS")) {
			c = c + " | " + funcConditionInstance + "_FLAG_TIMEOUT" +
					" | " + funcConditionInstance + "_FLAG_ALERT" +
					" | " + funcConditionInstance + "_FLAG_PECERR";
		}
		c = c + ")) {\n#t#t";
		c = c + realFunction2 + "(&" + ipHandle.toLowerCase() + ");\n#t} else {\n#t#t";
		c = c + realFunction + "(&" + ipHandle.toLowerCase() + ");\n#t}";
		return c;
	}

	/**
	 * Returns the literal "NONE" rather than an empty body when the ExtraParam condition fails or
	 * the peripheral does not use HAL.
	 */
	private String GenericGeneratorConditionalHalHandler() {
		String c = "NONE";
		boolean conditionOk = true;
		if (!ExtraParam.isEmpty())
			conditionOk = Service.checkCondition(ExtraParam);
		if (conditionOk) {
			String periphname = getPeripheralName();
			if (periphname != null && !Service.isHalUsed(periphname))
				return c;
			if (ipHandle.isEmpty())
				c = halHandler + "();";
			else
				c = halHandler + "(&" + ipHandle.toLowerCase() + ");";
		}
		return c;
	}

	/**
	 * halHandler holds two modes: the first for the I2C case and the second when the first mode is
	 * SMBus.
	 */
	private String GenericGenerator1H() {
		String c = "";
		String realFunction = "";
		String[] vh = halHandler.split(",");

		IP i2c = Service.getMcu().getIP(ipName);
		List<Mode> lm = i2c.getModesSet();

		if ((lm.size() > 0) && (lm.get(0).getInternalName().contains("SMBus"))) {
			realFunction = getHalName(vh[1]);
		} else {
			realFunction = getHalName(vh[0]);
		}
		if (Service.isHalUsed(ipName))
			c = realFunction + "(&" + ipHandle.toLowerCase() + ");";
		return c;
	}

	/**
	 * Emits a no-argument call for every name in halHandler, with no check on instance use.
	 */
	private String GenericGenerator2H_NO_IP() {
		String c = "";
		String[] vv = null;
		vv = halHandler.split(",");
		for (int i = 0; i < vv.length; i++) {
			if (!c.isEmpty())
				c = c + "\n#t";
			c = c + vv[i] + "();";
		}
		return c;
	}

	/**
	 * ExtraParam lists a mode prefix per handler: a handler is emitted when any configured mode of
	 * the instance starts with its prefix.
	 */
	private String GenericGenerator3H() {
		String c = "";
		String instance = new String(ipName);
		String[] vo = null;
		vo = ExtraParam.split(",");
		String[] vh = null;
		vh = halHandler.split(",");
		boolean[] used = new boolean[vh.length];

		List<Mode> lm = Service.getMcu().getIP(ipName).getModesSet();
		for (int i = 0; i < vh.length; i++) {
			for (Mode m : lm) {
				// The prefix is used as a regular expression followed by ".*", so special
				// characters in it are interpreted as regex syntax.
				if (m.getInternalName().matches(vo[i] + ".*")) {
					used[i] = true;
					break;
				}
			}
		}

		// For an RTC timebase, each condition that holds enables the first handler whose
		// uppercased name contains the condition without its "RTC_" prefix and "_INTERRUPT"
		// suffix.
		if (isTimebase() && instance.contains("RTC")) {
			String[] temp = condition.split("\\|");
			for (String cond : temp) {
				if (Service.checkCondition(cond)) {
					for (int i = 0; i < vh.length; i++) {
						if (vh[i].toUpperCase().contains(cond.replace("RTC_", "").replace("_INTERRUPT", ""))) {
							used[i] = true;
							break;
						}
					}
				}
			}
		}
		if (!Service.isHalUsed(ipName))
			return c;
		for (int i = 0; i < vh.length; i++) {
			if (used[i]) {
				if (!c.isEmpty())
					c = c + "\n#t";
				c = c + vh[i] + "(&" + "h" + instance.toLowerCase() + ");";
			}
		}
		return c;
	}

	/**
	 * ExtraParam is "conditions;arguments", with one condition and one argument per handler in
	 * halHandler; a missing ';' part throws ArrayIndexOutOfBoundsException.
	 */
	private String GenericGenerator_nHS() {
		String c = "";
		String instance = new String(ipName);
		String[] param = ExtraParam.split(";");
		String[] vo = param[0].split(",");
		String[] va = param[1].split(",");
		String[] vh = null;
		vh = halHandler.split(",");
		boolean[] used = new boolean[vh.length];
		// Lists of different lengths produce an empty body; the assertion only fires when
		// assertions are enabled.
		if (vo.length != vh.length || va.length != vh.length) {
			assert false : "Erroneous nHS description";
			return "";
		}

		if (!Service.isHalUsed(ipName))
			return c;
		for (int i = 0; i < vh.length; i++) {
			if (Service.checkCondition(vo[i]))
				used[i] = true;
		}
		for (int i = 0; i < vh.length; i++) {
			if (used[i]) {
				if (!c.isEmpty())
					c = c + "\n#t";
				// "ARG" passes the instance handle, "NO_ARG" passes nothing, and any other value
				// names the handle to pass, lowercased after "h".
				if (va[i].equals("ARG"))
					c = c + vh[i] + "(&" + "h" + instance.toLowerCase() + ");";
				else if (va[i].equals("NO_ARG"))
					c = c + vh[i] + "();";
				else
					c = c + vh[i] + "(&" + "h" + va[i].toLowerCase() + ");";
			}
		}
		return c;
	}

	/**
	 * Emits the handler with the instance handle and ExtraParam appended verbatim as a second
	 * argument, for example "(&htim1,X)".
	 */
	String GenericGenerator2P() {
		String c = "";
		if (Service.isHalUsed(ipName)) {
			c = halHandler + "(&" + "h" + ipName.toLowerCase() + "," + ExtraParam + ");";
		}
		return c;
	}

	/**
	 * ExtraParam is either "min,max" or "min1,max1;min2,max2"; this returns the first range in
	 * both cases.
	 */
	protected int[] getFirstDmaChannelRange() {
		String sRange;
		if (ExtraParam.contains(";"))
			sRange = ExtraParam.split(";")[0];
		else
			sRange = ExtraParam;

		return getRange(sRange);
	}

	/**
	 * Without a second range it returns {-1,-1}, which no parsed channel number falls within.
	 */
	private int[] getSecondDmaChannelRange() {
		String sRange = "-1,-1";
		if (ExtraParam.contains(";"))
			sRange = ExtraParam.split(";")[1];

		return getRange(sRange);
	}

	/**
	 * Unlike the first/second helpers these assume the ';' form, and the second one throws if
	 * ExtraParam has only one range.
	 */
	private int[] getDma1ChannelRange() {

		return getRange(ExtraParam.split(";")[0]);
	}

	private int[] getDma2ChannelRange() {

		return getRange(ExtraParam.split(";")[1]);
	}

	/**
	 * Any n other than 1 selects the second range.
	 */
	protected int[] getDmaChannelRange(int n) {
		int[] ret;
		if (n == 1) {
			ret = getFirstDmaChannelRange();
		} else {
			ret = getSecondDmaChannelRange();
		}
		return ret;
	}

	public int[] getExtiRange() {
		return getRange(ExtraParam);
	}

	/**
	 * Parses "a,b" into {a,b}, so "10,15" gives {10,15}; fewer than two numbers or non-numeric
	 * text throws.
	 */
	protected int[] getRange(String sRange) {
		String[] tempRange = sRange.split(",");
		int[] result = new int[2];
		result[0] = Integer.parseInt(tempRange[0]);
		result[1] = Integer.parseInt(tempRange[1]);
		return result;
	}

	public boolean extiRangeUsed() {
		int[] range = getRange(ExtraParam);
		boolean[] extiUsed = Service.getUsedExti();
		for (int i = range[0]; i <= range[1]; i++) {
			if (extiUsed[i])
				return true;
		}
		return false;
	}

	private String GenericGeneratorExti() {
		int[] range = getRange(ExtraParam);
		String c = buildExti(range[0], range[1]);
		return c;
	}

	/**
	 * Combines the EXTI body for the ExtraParam range with a HAL call for the second instance in
	 * ipName, so ipName must list at least two instances.
	 */
	private String GenericGeneratorExtiTsc() {
		String c = "";
		String[] va = ipName.split(",");
		int[] range = getRange(ExtraParam);
		String[] vv = halHandler.split(",");
		boolean[] used = new boolean[va.length];
		for (int i = 0; i < va.length; i++) {
			used[i] = Service.ipIsUsed(va[i]);
		}
		String exti = buildExti(range[0], range[1]);
		if (!exti.isEmpty())
			c = c + exti;

		if (used[1] && Service.isHalUsed(va[1])) {
			if (!c.isEmpty())
				c = c + "\n#t";
			c = c + getHalName(vv[1]) + "(&" + "h" + va[1].toLowerCase() + ");";
		}
		return c;
	}

	/**
	 * Host or dual-role OTG mode selects the host controller handler; any other mode set,
	 * including an empty one, selects the device handler.
	 */
	private String getUsbHandler(String ipName) {
		IP usb = Service.getMcu().getIP(ipName);
		boolean isHost = false;
		for (Mode m : usb.getModesSet()) {
			if (!isHost) {
				isHost = m.getInternalName().matches(".*Host.*");
			}
			if (!isHost) {
				isHost = m.getInternalName().matches("OTG/Dual.*");
			}
		}
		String name = isHost ? "HAL_HCD_IRQHandler" : "HAL_PCD_IRQHandler";
		return name;
	}

	/**
	 * Requires both a USB-type token and a wake-up token in the vector name.
	 */
	private boolean usbWakeUpVector() {
		return (name.contains("USB") || name.contains("OTG_FS") || name.contains("OTG_HS"))
				&& (name.contains("WKUP") || name.contains("WakeUp"));
	}

	/**
	 * Only the families listed get the generated wake-up body; every other family returns false.
	 */
	private boolean missingUsbWakeUpInterruptHalHandler() {
		final String familyName = Service.getMcu().getFamily();
		switch (familyName) {
		case "STM32F1":
		case "STM32F2":
		case "STM32F3":
		case "STM32F4":
		case "STM32F7":
		case "STM32L1":
			return true;
		default:
			return false;
		}

	}

	/**
	 * Order of steps: restore the core from deep sleep, ungate the PHY clock on OTG vectors, then
	 * clear the EXTI pending bit.
	 */
	private String GenericGeneratorUsbWakeUp() {
		String c = "";
		c = reset_Cortex_SLEEPDEEP_Bit();
		if (name.contains("OTG")) {
			c = c + "\n#t";
			c = c + ungate_USB_OTG_PHY_Clock();
		}
		c = c + "\n#t";
		c = c + usbWakeupClearExtiFlag();
		return c;
	}

	/**
	 * The generated test reads low_power_enable through the handle in ipHandle.
	 */
	private String reset_Cortex_SLEEPDEEP_Bit() {
		String c = "";
		c = c + "if ((&" + ipHandle + ")->Init.low_power_enable) {\n";
		c = c + "#t#t/* Reset SLEEPDEEP bit of Cortex System Control Register */\n";
		c = c + "#t#tSCB->SCR &= (uint32_t)~((uint32_t)(SCB_SCR_SLEEPDEEP_Msk | SCB_SCR_SLEEPONEXIT_Msk));\n";
		c = c + "#t#tSystemClock_Config();\n";
		c = c + "#t}";
		return c;
	}

	private String ungate_USB_OTG_PHY_Clock() {
		String c = "__HAL_PCD_UNGATE_PHYCLOCK" + "(&" + ipHandle + ");";
		return c;
	}

	/**
	 * Picks the clear-flag macro by family, vector name and database version; a family or name
	 * with no case leaves only the comment line.
	 */
	private String usbWakeupClearExtiFlag() {
		String c = "";
		final String familyName = Service.getMcu().getFamily();
		c = c + "/* Clear EXTI pending bit */\n#t";
		switch (familyName) {
		case "STM32F1":
			if (name.equals("OTG_FS_WKUP_IRQn")) {
				c = c + "__HAL_USB_OTG_FS_WAKEUP_EXTI_CLEAR_FLAG();";
			} else if (name.equals("USBWakeUp_IRQn")) {
				c = c + "__HAL_USB_WAKEUP_EXTI_CLEAR_FLAG();";
			}
			break;
		case "STM32F2":
		case "STM32F4":
		case "STM32F7":
			if (name.equals("OTG_FS_WKUP_IRQn")) {
				if (CodeGenerator.isDBversionOlderThan("DB.4.0.140"))
					c = c + "__HAL_USB_FS_EXTI_CLEAR_FLAG();";
				else
					c = c + "__HAL_USB_OTG_FS_WAKEUP_EXTI_CLEAR_FLAG();";
			} else if (name.equals("OTG_HS_WKUP_IRQn")) {
				if (CodeGenerator.isDBversionOlderThan("DB.4.0.140"))
					c = c + "__HAL_USB_HS_EXTI_CLEAR_FLAG();";
				else
					c = c + "__HAL_USB_OTG_HS_WAKEUP_EXTI_CLEAR_FLAG();";
			}
			break;
		case "STM32F3":
			if (name.equals("USBWakeUp_IRQn") || name.equals("USBWakeUp_RMP_IRQn")) {
				if (CodeGenerator.isDBversionOlderThan("DB.4.0.140"))
					c = c + "__HAL_USB_EXTI_CLEAR_FLAG();";
				else
					c = c + "__HAL_USB_WAKEUP_EXTI_CLEAR_FLAG();";
			}
			break;
		case "STM32L1":
			if (name.equals("USB_FS_WKUP_IRQn")) {
				if (CodeGenerator.isDBversionOlderThan("DB.4.0.140"))
					c = c + "__HAL_USB_EXTI_CLEAR_FLAG();";
				else
					c = c + "__HAL_USB_WAKEUP_EXTI_CLEAR_FLAG();";
			}
			break;
		}
		return c;
	}

	/**
	 * Without HAL for GPIO, emits LL flag checks for each used line in the range; with HAL, emits
	 * a call for each used line owned by the current context.
	 */
	private String buildExti(int min, int max) {
		String c = "";
		boolean[] used = Service.getUsedExti();
		String[] vv = halHandler.split(",");
		if (!Service.isHalUsed("GPIO")) {
			// Families listed in mcuHasNewExtiIp have separate rising and falling flags, so each
			// used line gets up to two checks.
			boolean newExti = mcuHasNewExtiIp();
			for (int i = min; i <= max; i++)
				if (used[i]) {
					if (!c.isEmpty())
						c = c + "\n#t";
					if (newExti) {
						boolean[] highUsed = Service.getUsedExtiTriggeredOnRisingEdge();
						boolean[] lowUsed = Service.getUsedExtiTriggeredOnFallingEdge();
						c = c + buildLlNewExtiInterrupt(i, highUsed[i], lowUsed[i]);
					} else
						c = c + buildLlExtiInterrupt(i);
				}
		} else {
			for (int i = min; i <= max; i++)
				if (used[i]) {
					// Lines without a context owner produce no code on the HAL path.
					if (Service.isExtiHasContextOwner(i)) {
						if (!c.isEmpty())
							c = c + "\n#t";
						// BSP-managed lines go through HAL_EXTI_IRQHandler with a per-line handle;
						// other lines call the first halHandler entry with the GPIO pin constant,
						// for example "(GPIO_PIN_13);".
						if (Service.getBspExtiLines().contains(i)) {
							c = c + "HAL_EXTI_IRQHandler" + "(&"
									+ Service.getExtiHandlePrefix(i) + String.format("%d", i) + ");";

						}
						else {
							c = c + vv[0] + "(GPIO_PIN_" + String.format("%d", i) + ");";
						}
					}
				}
		}
		return c;
	}

	/**
	 * The falling check comes first; when both edges are used the rising check is joined after a
	 * newline and '#t'.
	 */
	private String buildLlNewExtiInterrupt(int i, boolean rising, boolean falling) {
		String c = "";
		if (falling) {
			c = c + "if (LL_EXTI_IsActiveFallingFlag_0_31(LL_EXTI_LINE_" + i + ") != RESET)";
			c = c + "\n#t{";
			c = c + "\n#t#tLL_EXTI_ClearFallingFlag_0_31(LL_EXTI_LINE_" + i + ");";
			c = c + buildUserCodeSection("\n#t#t", "LL_EXTI_LINE_" + i + "_FALLING");
			c = c + "\n#t}";
		}
		if (rising) {
			if (falling)
				c = c + "\n#t";
			c = c + "if (LL_EXTI_IsActiveRisingFlag_0_31(LL_EXTI_LINE_" + i + ") != RESET)";
			c = c + "\n#t{";
			c = c + "\n#t#tLL_EXTI_ClearRisingFlag_0_31(LL_EXTI_LINE_" + i + ");";
			c = c + buildUserCodeSection("\n#t#t", "LL_EXTI_LINE_" + i + "_RISING");
			c = c + "\n#t}";
		}
		return c;
	}

	/**
	 * Emits the begin marker, one blank indented line and the end marker with the same tag.
	 */
	private String buildUserCodeSection(String tabs, String mark) {
		String c = "";
		c = c + tabs + "/* USER CODE BEGIN " + mark + " */";
		c = c + tabs;
		c = c + tabs + "/* USER CODE END " + mark + " */";
		return c;
	}

	private String buildLlExtiInterrupt(int i) {
		String c = "";
		c = c + "if (LL_EXTI_IsActiveFlag_0_31(LL_EXTI_LINE_" + i + ") != RESET)";
		c = c + "\n#t{";
		c = c + "\n#t#tLL_EXTI_ClearFlag_0_31(LL_EXTI_LINE_" + i + ");";
		c = c + "\n#t#t/* USER CODE BEGIN LL_EXTI_LINE_" + i + " */";
		c = c + "\n#t#t";
		c = c + "\n#t#t/* USER CODE END LL_EXTI_LINE_" + i + " */";
		c = c + "\n#t}";
		return c;
	}

	/**
	 * True when the "min,max" range in ExtraParam has equal ends, for example "3,3".
	 */
	private boolean hasSingleFlow() {
		int[] range = getRange(ExtraParam);
		int min = range[0];
		int max = range[1];
		return min == max;
	}

	/**
	 * DMA vectors always count as single-flow; DMAL0 vectors count only when their range holds one
	 * channel.
	 */
	public boolean isDmaFlowVectorForSingleFlow() {
		return Operation.equals("DMA") ||
				Operation.equals("DMAL0") && hasSingleFlow();
	}

	/**
	 * The stream name is the given instance, "_Stream" and ExtraParam: "DMA2" with ExtraParam "0"
	 * gives "DMA2_Stream0", whose request config selects the handle.
	 */
	@SuppressWarnings("deprecation")
	private String buildDmaIsr(String Instance) {
		String c = "";
		String stName = Instance + "_Stream" + ExtraParam;
		DMAService dma = Service.getDMAService(ipName);

		DMARequestConfig r = dma.getRequestConfig(stName);

		// A stream with no request gives an empty body, as does one whose emitter does not use
		// HAL.
		if (r != null && !Service.isHalUsed(r.getEmitterName()))
			return c;
		if (r != null) {
			// Memory-to-memory requests append the lowercased stream name to the handle, since one
			// request name can appear on several streams.
			if (!r.getRequestName().equals("MEMTOMEM"))
				c = c + "HAL_DMA_IRQHandler" + "(" + "&" + "hdma_" + r.getCCodeRequestName() + ");";
			else
				c = c + "HAL_DMA_IRQHandler" + "(" + "&" + "hdma_" + r.getCCodeRequestName() + "_" + stName.toLowerCase()
						+ ");";
		}
		return c;
	}

	/**
	 * The two ranges pair with the two controller names in halHandler; a flow is handled when its
	 * channel lies in the range of its own controller.
	 */
	private String buildDmaF0() {
		String c = "";
		DMAService dma = Service.getDMAService(ipName);
		List<String> vc = dma.getUsedFlowNames();

		// A single range has no second controller to pair, so it falls back to the one-range
		// logic.
		if (!ExtraParam.contains(";"))
			return buildDmaL0();
		else {
			int[] range;
			range = getDma1ChannelRange();
			int min1 = range[0];
			int max1 = range[1];

			range = getDma2ChannelRange();
			int min2 = range[0];
			int max2 = range[1];

			String vv1 = halHandler.split(",")[0];
			String vv2 = halHandler.split(",")[1];

			for (String flow : vc) {
				DMARequestConfig r = dma.getRequestConfig(flow);
				// Flow names are "<controller>_Channel<n>": "DMA1_Channel3" gives instance "DMA1"
				// and, from "Channel3".substring(7), channel 3.
				int chan = Integer.parseInt(flow.split("_")[1].substring(7));
				String instance = flow.split("_")[0];

				if (((chan >= min1 && chan <= max1) && instance.equals(vv1))
						|| ((chan >= min2 && chan <= max2) && instance.equals(vv2)))
					if (r != null && Service.isHalUsed(r.getEmitterName())) {
						if (!c.isEmpty())
							c = c + "\n#t";
						if (!r.getRequestName().equals(DMAService.memToMem))
							c = c + "HAL_DMA_IRQHandler" + "(" + "&" + "hdma_" + r.getCCodeRequestName() + ");";
						else
							c = c + "HAL_DMA_IRQHandler" + "(" + "&" + "hdma_" + r.getCCodeRequestName() + "_"
									+ flow.toLowerCase() + ");";
					}
			}
			return c;

		}

	}

	/**
	 * Handles used flows whose controller equals halHandler and whose channel lies within the
	 * "min,max" in ExtraParam.
	 */
	private String buildDmaL0() {
		String c = "";
		DMAService dma = Service.getDMAService(ipName);
		List<String> vc = dma.getUsedFlowNames();

		int[] range;
		range = getRange(ExtraParam);
		int min = range[0];
		int max = range[1];

		for (String flow : vc) {
			DMARequestConfig r = dma.getRequestConfig(flow);
			int chan = Integer.parseInt(flow.split("_")[1].substring(7));
			String instance = flow.split("_")[0];

			if (((chan >= min && chan <= max) && halHandler.equals(instance)))
				if (r != null && Service.isHalUsed(r.getEmitterName())) {
					if (!c.isEmpty())
						c = c + "\n#t";
					if (!r.getRequestName().equals(DMAService.memToMem))
						c = c + "HAL_DMA_IRQHandler" + "(" + "&" + "hdma_" + r.getCCodeRequestName() + ");";
					else
						c = c + "HAL_DMA_IRQHandler" + "(" + "&" + "hdma_" + r.getCCodeRequestName() + "_"
								+ flow.toLowerCase() + ");";
				}
		}
		return c;
	}

	/**
	 * Sorted by flow number so the generated calls come out in a stable order.
	 */
	private String generateDmamuxCode() {
		String c = "";
		DMAMuxService dma = (DMAMuxService)Service.getDMAService(ipName);

		List <UserDMARequest> requests = new ArrayList <UserDMARequest> (dma.getUserRequests());
		Collections.sort(requests, new Comparator<UserDMARequest>() {
			@Override
			public int compare (UserDMARequest request1, UserDMARequest request2) {
				return request1.getFlow().getFlowNumber() - request2.getFlow().getFlowNumber();
			}
		});

		for (UserDMARequest r : requests) {
			// Skips requests whose peripheral does not use HAL or that do not use the multiplexer,
			// and those whose own vector is missing or disabled.
			if( !Service.isHalUsed(r.getPeripheralName()) || !r.usesDMAMux())
				continue;
			NvicVector dmamuxV = Service.getVectorFromFlow(r);
			if( dmamuxV == null || !dmamuxV.isEnabled())
				continue;
			if (!c.isEmpty())
				c = c + "\n#t";
			// Each call is preceded by a C comment naming the flow.
			c = c + "// Handle " + r.getFlowName() + "\n#t";
			c = c + "HAL_DMAEx_MUX_IRQHandler(&hdma_" + r.getRequestName().toLowerCase() + ");";
		}
		return c;
	}
	/**
	 * The DMA part comes first; the multiplexer part, when non-empty, follows a "Handle DMAMUX"
	 * comment.
	 */
	private String generateDmaL0_DmamuxCode() {
		String c = buildDmaL0();
		String c2 = generateDmamuxCode();
		if( !c2.isEmpty()) {
			if (!c.isEmpty())
				c = c + "\n#t";
			c = c + "// Handle DMAMUX\n#t";
			c = c + c2;
		}
		return c;
	}

	/**
	 * Emits one call per MDMA request set in flow order, using the first request of each set.
	 */
	private String buildMdma() {
		String c = "";
		MDMAService mdma = (MDMAService)Service.getDMAService(ipName);
		List <MDMARequestSet> vc = new ArrayList <MDMARequestSet> (mdma.getMdmaRequestSets());
		Collections.sort(vc, new Comparator<MDMARequestSet>() {
			@Override
			public int compare (MDMARequestSet o1, MDMARequestSet o2) {
				return o1.getFlow().getFlowNumber() - o2.getFlow().getFlowNumber();
			}
		});

		for (MDMARequestSet r : vc) {
			MDMARequest r1 = (MDMARequest) r.getFirstRequest();
			if (!Service.isHalUsed(r1.getPeripheralName()))
				continue;
			if (!c.isEmpty())
				c = c + "\n#t";
			// Requests owned by MDMA itself use the full request name as the handle; other
			// requests use the plain request name.
			if (r1.getPeripheralName().equals("MDMA"))
				c = c + "HAL_MDMA_IRQHandler(&hmdma_" + r1.getFullRequestName().toLowerCase() + ");";
			else
				c = c + "HAL_MDMA_IRQHandler" + "(&" + "hmdma_" + r1.getRequestName().toLowerCase() + ");";
		}
		return c;
	}

	/**
	 * halHandler is "function,handleA,handleB"; the sub-blocks configured in the instance's modes
	 * decide which handles are passed.
	 */
	private String buildSaiIsr(String name) {
		IP ip = Service.getMcu().getIP(name);
		boolean blocA = false;
		boolean blocB = false;

		for (Mode m : ip.getModesSet()) {
			if (m.getInternalName().contains("SAI_A"))
				blocA = true;
			else if (m.getInternalName().contains("SAI_B"))
				blocB = true;
			if (blocA && blocB)
				break;
		}

		String[] f = halHandler.split(",");
		String c = "";
		// Both blocks give two calls; one block gives one call; no block, or too few entries in
		// halHandler, gives an empty body.
		if (blocA && blocB) {
			if (f.length > 2)
				c = c + f[0] + "(&" + "h" + f[1] + ");\n#t" + f[0] + "(&" + "h" + f[2] + ");";
		} else if (blocA && !blocB) {
			if (f.length > 1)
				c = c + f[0] + "(&" + "h" + f[1] + ");";
		} else if (!blocA && blocB) {
			if (f.length > 2)
				c = c + f[0] + "(&" + "h" + f[2] + ");";
		}
		return c;
	}

	/**
	 * Shared two-instance vector: the first instance counts as used if it is in use or this vector
	 * is the timebase, while the second counts only if one of its mode names contains either
	 * halHandler entry.
	 */
	private String buildTim6DacIsr() {
		String c = "";
		String[] vv = halHandler.split(",");
		String[] va = ipName.split(",");
		String[] vb = ipName.split(",");
		String[] v = ipName.split(",");
		boolean[] used = new boolean[va.length];
		for (int i = 0; i < va.length; i++) {
			used[i] = Service.ipIsUsed(va[i]) || isTimebase();
			if (va[i].matches(".*[0-9]+")) {
				vb[i] = va[i].substring(0, va[i].length() - 1);
				if (vb[i].matches(".*[0-9]+")) {
					vb[i] = vb[i].substring(0, vb[i].length() - 1);
				}
			}
		}

		IP ip = Service.getMcu().getIP(va[1]);
		List<Mode> lm = ip.getModesSet();
		// Overrides the usage computed above for the second instance, so only its modes decide.
		used[1] = false;
		for (Mode m : lm) {
			if (m.getInternalName().contains(vv[0])) {
				used[1] = true;
			}
			if (m.getInternalName().contains(vv[1])) {
				used[1] = true;
			}
		}

		IP ip0 = Service.getMcu().getIP(va[0]);
		IP ip1 = Service.getMcu().getIP(va[1]);

		// The second instance's call comes first when both are used; each call still needs HAL,
		// the same context and, when checked, the same initialization context.
		if (used[1] && !used[0]) {
			if (Service.isHalUsed(va[1]))
				if (Service.sameContext(ip1))
					if (!Service.initializationContextMustBeChecked() || Service.sameInitializationContext(ip1))
						c = c + "HAL_" + vb[1] + "_IRQHandler" + "(&" + "h" + v[1].toLowerCase() + ");";
		} else if (used[1] && used[0]) {
			if (Service.isHalUsed(va[1]))
				if (Service.sameContext(ip1))
					if (!Service.initializationContextMustBeChecked() || Service.sameInitializationContext(ip1))
					c = c + "HAL_" + vb[1] + "_IRQHandler" + "(&" + "h" + v[1].toLowerCase() + ");";
			if (!c.isEmpty())
				c = c + "\n#t";
			if (Service.isHalUsed(va[0]))
				if (Service.sameContext(ip0))
					if (!Service.initializationContextMustBeChecked() || Service.sameInitializationContext(ip0))
					c = c + "HAL_" + vb[0] + "_IRQHandler" + "(&" + "h" + v[0].toLowerCase() + ");";
		} else {
			if (!used[1] && used[0])
				if (Service.isHalUsed(va[0]))
					if (Service.sameContext(ip0))
						if (!Service.initializationContextMustBeChecked() || Service.sameInitializationContext(ip0)) {
							c = c + "HAL_" + vb[0] + "_IRQHandler" + "(&" + "h" + v[0].toLowerCase() + ");";
						}
		}
		return c;
	}

	/**
	 * Calls the handler only while the timer handle has an instance, and otherwise disables the
	 * vector's IRQ; this template uses '#n' as well as '#t'.
	 */
	private String buildMP1Timer_TimeBase() {
		String c = "";
		c += "if (h" + ipName.toLowerCase() + ".Instance != NULL) {#n#t#t" + halHandler + "(&" + "h" + ipName.toLowerCase()
				+ ");#n#t}";
		c += "#n#telse #n#t{#n#t/* Disable the" + ipName + "global Interrupt */#n#t#tHAL_NVIC_DisableIRQ" + "("
				+ name + ");#n#t}";

		return c;

	}

	/**
	 * Emits the RNG handler only when RNG uses HAL; the hash part of this shared vector produces
	 * no call.
	 */
	private String generateHashRngCode() {
		String c = "";
		boolean rngUsed = Service.isHalUsed("RNG");
		if (rngUsed) {
			c = "HAL_RNG_IRQHandler(&hrng);";
		}
		return c;
	}

	/**
	 * Emits one call per memory with interrupt on the given controller, matched by substring;
	 * memories matching none of the names add only the separator.
	 */
	private String buildFmscIsr(String s) {
		IP ip = Service.getMcu().getIP(s);
		List<String> lms = ip.getListOfMemoriesWithInterrupt();
		String c = "";
		for (String mem : lms) {
			if (!c.isEmpty())
				c = c + "\n#t";
			if (mem.contains("NAND1"))
				c = c + "HAL_NAND_IRQHandler(&hnand1);";
			else if (mem.contains("NAND2"))
				c = c + "HAL_NAND_IRQHandler(&hnand2);";
			else if (mem.contains("SDRAM1"))
				c = c + "HAL_SDRAM_IRQHandler(&hsdram1);";
			else if (mem.contains("SDRAM2"))
				c = c + "HAL_SDRAM_IRQHandler(&hsdram2);";
			else if (mem.contains("PCCARD"))
				c = c + "HAL_PCCARD_IRQHandler(&hpccard);";
		}
		return c;
	}

	/**
	 * Passes ExtraParam verbatim as the handle expression.
	 */
	private String buildDfsdmIsr() {
		String c = "";

		c = c + this.halHandler + "(&" + this.ExtraParam + ");";

		return c;
	}

	/**
	 * Builds "HAL_<i>_IRQHandler", for example "HAL_UART_IRQHandler" for "UART".
	 */
	private String getHalName(String i) {
		String c = "HAL_" + i + "_IRQHandler";
		return c;
	}

	/**
	 * Builds an infinite loop holding a user code section tagged with the vector name.
	 */
	private String getWhile1() {
		String c = "while (1)\n";
		c = c + "#t{\n";
		c = c + "#t#t" + "/* USER CODE BEGIN W1_" + name + " 0 */" + "\n";
		c = c + "\n";
		c = c + "#t#t" + "/* USER CODE END W1_" + name + " 0 */" + "\n";
		c = c + "#t}";
		return c;
	}

	/**
	 * 1 when enabled and 0 when disabled, as read through the semaphore set up by setSemaphore.
	 */
	@Override
	public double getValue() {
		return Enable ? 1 : 0;
	}

	public boolean isSystemHandler() {
		return systemHandler;
	}

	public boolean isExtiInterrupt() {
		return name.contains("EXTI");
	}

	protected String getExtraParam() {
		return ExtraParam;
	}

	/**
	 * isSelectable is always evaluated first, so its reset side effect happens even when a
	 * diagnostic makes the result true.
	 */
	protected boolean isAvailable() {
		boolean isSelectable = isSelectable();
		if (diagnostic != null)
			return true;
		return isSelectable;
	}

	/**
	 * A failing condition also disables the vector, clears the user flags and resets priorities:
	 * with the RTOS enabled, preemption drops to the minimum for its default OS-function setting;
	 * otherwise both priorities become 0.
	 */
	public boolean isSelectable() {
		boolean isSelectable = Service.checkCondition(condition);
		if (!isSelectable) {
			if (Service.freeRtosEnabled()) {
				boolean osfunctions = usesOsFunctionsByDefault();
				setInterruptParameters(false, false, getPreemptionPriorityMin(osfunctions), 0, false, osfunctions,
						halHandlerNeeded);
			} else
				setInterruptParameters(false, false, 0, 0, false, false, halHandlerNeeded);
		}
		return isSelectable;
	}

	protected void setCondition(String condition) {
		this.condition = condition;
	}

	public String getDiagnostic() {
		return diagnostic;
	}

	protected void setDiagnostic(String diagnostic) {
		this.diagnostic = diagnostic;
	}

	public boolean isEnabled() {
		return Enable;
	}

	public boolean getEnable() {
		return Enable;
	}

	/**
	 * Disabling clears code-outside-MspInit and forced, restores handler generation, and refreshes
	 * the multiplexer interrupt for plain DMA vectors.
	 */
	private void setEnableAndHandleUsbInterrupts(boolean enable) {
		Enable = enable;
		if (!enable) {
			setCodeOutsideMspInit(false);
			setIrqHandlerGenerated(true);
			setForced(false);
			if(containsDmaInstance() && !isDmamuxVector()) {
				Service.updateDmamuxInterrupt(getIpName());
			}
		}

		// Any change to a vector whose instance list contains "USB" is passed to the service's
		// remapping logic, on enable and on disable.
		if (ipName.contains("USB")) {
			Service.handleRemappableUsbInterrupts(name, enable);
		}
	}

	protected void setEnable(boolean e) {
		Enable = e;
	}

	public String getIrregular() {
		return irregular;
	}

	/**
	 * A vector counts as shared only when it lists several instances and more than one source is
	 * active: a used IP that generates the interrupt, or an "EXTI<n>" entry whose line is used.
	 */
	public boolean isSharedVector() {
		String[] vectorsName = ipName.split(",");
		boolean[] extiUsed = Service.getUsedExti();
		int cnt = 0;
		if (vectorsName.length > 1) {
			for (int k = 0; k < vectorsName.length; k++) {
				IP ip = Service.getMcu().getIP(vectorsName[k]);
				if (ip != null && ip.isUsed() && generateInterrupt(ip.getInstanceName())) {
					cnt++;
				} else if (vectorsName[k].startsWith("EXTI")) {
					Integer nb = Integer.parseInt(vectorsName[k].replace("EXTI", ""));
					if (extiUsed[nb])
						cnt++;
				}
			}
			if (cnt > 1)
				return true;
		}
		return false;
	}

	/**
	 * Moves an automatically set priority to the service minimum once the vector uses OS
	 * functions, skipping SysTick, PendSV and user-set priorities; the service flag records it
	 * only for enabled vectors.
	 */
	protected void updatePreemptionPriority() {
		if (getInterruptPreemptionPriority() != Service.getPreemptionPriorityMin() && isPriorityConfigurable()
				&& !isPreemptionPriorityModifiedByUser() && !isSystick() && !isPendableRequest()) {
			if (usesOsFunctions()) {
				setInterruptPreemptionPriority(Service.getPreemptionPriorityMin());
				if (isEnabled())
					Service.preemptionPriorityModified = true;
			}
		}
	}

	/**
	 * Unlike updatePreemptionPriority, this applies regardless of OS functions and vector kind,
	 * but still respects user-set priorities.
	 */
	protected void resetPreemptionPriority() {
		if (isPriorityConfigurable() && !isPreemptionPriorityModifiedByUser()) {
			setInterruptPreemptionPriority(Service.getPreemptionPriorityMin());
			if (isEnabled())
				Service.preemptionPriorityModified = true;
		}
	}

	public boolean isPreemptionPriorityModifiedByUser() {
		return preemptionPriorityModifiedByUser;
	}

	public void setPreemptionPriorityModifiedByUser(boolean preemptionPriorityModifiedByUser) {
		this.preemptionPriorityModifiedByUser = preemptionPriorityModifiedByUser;
	}

	/**
	 * 0 without OS functions, since only OS-function vectors are held at the service minimum.
	 */
	private int getPreemptionPriorityMin() {
		if (!usesOsFunctions())
			return 0;
		else
			return Service.getPreemptionPriorityMin();
	}

	private int getPreemptionPriorityMin(boolean osFunctions) {
		if (!osFunctions)
			return 0;
		else
			return Service.getPreemptionPriorityMin();

	}

	/**
	 * Without OS functions the reference parameter's own minimum applies instead of 0.
	 */
	private int getPreemptionPriorityMin(RefParameter refparam) {
		if (!usesOsFunctions())
			return (int) refparam.getMin();
		else
			return Service.getPreemptionPriorityMin();
	}

	/**
	 * Only the preemption priority parameter has a minimum that depends on OS functions; every
	 * other parameter returns its reference minimum.
	 */
	public double getParameterMin(RefParameter refparam) {
		if (refparam.getName().equals("PreemptionPriority")) {
			return getPreemptionPriorityMin(refparam);
		} else {
			return refparam.getMin();
		}
	}

	private boolean arePeripheralsAssociatedToDmaVector() {
		return peripheralsAssociatedToDmaVector;
	}

	public void setPeripheralsAssociatedToDmaVector(boolean peripheralsAssociatedToDmaVector) {
		this.peripheralsAssociatedToDmaVector = peripheralsAssociatedToDmaVector;
	}

	public IP getPeripheralAssociatedToDmaVector() {
		return peripheralAssociatedToDmaVector;
	}

	public void setPeripheralAssociatedToDmaVector(IP peripheralAssociatedToDmaVector) {
		this.peripheralAssociatedToDmaVector = peripheralAssociatedToDmaVector;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * For each EXTI line in range whose GPIO signal is mapped to a pin, sets that pin's default
	 * EXTI mode to rising-edge interrupt, then warns and returns false if any pin was changed and
	 * the mode has a display comment.
	 */
	boolean updateGpioExtiModes() {

		int[] range = getRange(getExtraParam());
		int min = range[0];
		int max = range[1];
		List<String> pins = new ArrayList<String>();
		for (int i = min; i <= max; i++) {
			String extiInstance = "GPIO_" + "EXTI" + i;
			Signal s = Service.getMcu().getSignal(extiInstance);
			if (s != null) {
				Pin p = s.getMappedPin();
				if (p != null) {
					p.setGPIOParameterValue("GPIO_ModeDefaultEXTI", "GPIO_MODE_IT_RISING");
					pins.add(p.getName());
				}
			}
		}
		if (!pins.isEmpty()) {
			// The comment text of the rising-edge value is what the warning shows to the user.
			RefParameter param = Service.getMcu().getGpioService().getRefParameter("GPIO_ModeDefaultEXTI");
			String value = NVICService.getComment(param, "GPIO_MODE_IT_RISING");
			if (!value.isEmpty()) {
				String s = "In order to enable " + getName() + ", GPIO mode has been set to '" + value.toLowerCase()
						+ "' for the following pins: " + pins + "!";
				MxSystem.output().printWarning(s);
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies settings from another vector through setInterruptParameters, so setModified follows
	 * the usual change rules; the returned set is always empty.
	 */
	public Set<String> importParameter(NvicVector from) {
		Set<String> diags = new LinkedHashSet<String>();

		boolean enable = from.isEnabled();
		int preemptionPriority = from.getInterruptPreemptionPriority();
		int subPriority = from.getInterruptSubPriority();
		boolean preemptionPriorityModifiedByUser = from.isPreemptionPriorityModifiedByUser();
		boolean enabledByUser = from.isEnabledByUser();
		boolean useOsFunctions = from.usesOsFunctions();

		setInterruptParameters(enable, enabledByUser, preemptionPriority, subPriority, preemptionPriorityModifiedByUser,
				useOsFunctions, from.isHalHandlerNeeded());
		setCodeOutsideMspInit(from.isCodeOutsideMspInit());
		setIrqHandlerGenerated(from.isIrqHandlerGenerated());
		
		// Rank is copied only when the code runs outside MspInit, matching the saved format read
		// by loadConfig.
		if (isCodeOutsideMspInit()) {
			setRank(from.getRank());
		}
		return diags;
	}

	// Maps a DFSDM1_FLTx interrupt name to its older DFSDMx form
	private String convertDfsdmInterruptName(String interruptName) {
		String oldInterruptName = interruptName;
		if (interruptName.startsWith("DFSDM") && interruptName.contains("_FLT")) {
			// "DFSDM1_FLT0_IRQn" becomes "DFSDM0_IRQn"; other names are returned unchanged.
			oldInterruptName = interruptName.replace("DFSDM1_FLT", "DFSDM");
		}
		return oldInterruptName;
	}

	/**
	 * Every failure in this method is caught and reported as success, so a malformed entry leaves
	 * the vector in whatever state was applied before the exception.
	 */
	public boolean loadConfig(Properties p) {
		try {
			if (p == null) {
				return true; // no interrupt available
			}
			String f = p.getProperty("Mcu.Family");
			// The key is "<service name>.<vector name>"; when absent, the older DFSDM name is
			// tried.
			String val = p.getProperty(Service.getName() + "." + getName());
			if (val == null) {
				final String interruptName = getName();
				final String oldInterruptName = convertDfsdmInterruptName(interruptName);
				if (!oldInterruptName.equals(interruptName)) {
					val = p.getProperty(Service.getName() + "." + oldInterruptName);
				}
			}
			// With no saved entry, only system handlers change: they stop generating their handler
			// unless on an M0 family with a non-M0 controller or on a board project, and PendSV
			// under the RTOS takes the maximum priority with OS functions.
			if (val == null) {
				if (isSystemHandler()) {
					boolean isM0 = Service.m0Families.contains(f) && !Service.isCortexM0Nvic();
					boolean isBoard = p.getProperty(Board.boardIocPropertyName, "false").equals("true");
					boolean set = true;
					if (isM0 || isBoard)
						set = false;
					if (set)
						setIrqHandlerGenerated(false);

					if (isPendableRequest() && Service.freeRtosEnabled()) {
						int priority = Service.getPreemptionPriorityMax();
						setInterruptPreemptionPriority(priority);
						setUseOsFunctions(true);
						setIrqHandlerGenerated(false);
						return true;
					} else {
						return true;
					}
				} else {
					return true;
				}
			}
			// Saved format is
			// "enable:preemption:sub[:userPreemption[:outsideMspInit:handlerGenerated[:rank][:osFunctions][:enabledByUser][:handlerNeeded]]]";
			// rank is present only when outsideMspInit is true and osFunctions only with the RTOS.
			String[] data = val.split(":");
			Boolean enable = Boolean.valueOf(data[0]);
			int preemp = Integer.parseInt(data[1]);
			int sub = Integer.parseInt(data[2]);

			boolean userPreemp = false;
			boolean oSFunctions = false;
			boolean enabledByUser = true;
			boolean irqHandlerNeeded = true;

			// With the RTOS enabled, SysTick and non-system vectors take OS functions by default,
			// and SysTick must sit at the service's maximum preemption priority.
			if (Service.freeRtosEnabled()) {
				if (isSystick() || !isSystemHandler())
					oSFunctions = true;
				if (isSystick()) {
					int validPreemp = Service.getPreemptionPriorityMax();
					if (preemp != validPreemp) {
						// Outside example mode the user is asked, and the value is replaced only
						// when the dialog returns 0; example mode replaces it silently.
						if (!MxSystem.isExampleMode()) {
							int res = MxSystem.output().showDialog("Incorrect preemption priority for system tick timer '" + preemp
									+ "'.\nDo you want to fix it and set it to " + validPreemp + " ?", "Loading project error", 0, 0);
							if (res == 0) {
								preemp = validPreemp;
							}
						} else {
							preemp = validPreemp;
						}
					}
				}
			}

			if (data.length >= 4) {
				userPreemp = Boolean.valueOf(data[3]);
			}
			if (data.length >= 6) {
				setCodeOutsideMspInit(Boolean.valueOf(data[4]));
				boolean irqHandlerGenerated = Boolean.valueOf(data[5]);
				// On a newer database with the RTOS used, SysTick that is not the timebase never
				// generates its handler, whatever was saved.
				if (isSystick() && Service.isFreertosUsed()
						&& !CodeGenerator.isDBversionOlderThan("DB.4.0.280") && !Service.isSystickUsedAsTimeBase())
					irqHandlerGenerated = false;
				setIrqHandlerGeneratedFromUi(irqHandlerGenerated);
				// With the RTOS, "true:5:0:false:true:true:2:true:true:false" reads rank 2, OS
				// functions true, enabled-by-user true and handler-needed false.
				if (isCodeOutsideMspInit()) {
					if (data.length >= 7) {
						setRank(Integer.parseInt(data[6]));
					}
					if (Service.freeRtosEnabled()) {
						if (data.length >= 8) {
							oSFunctions = Boolean.valueOf(data[7]);
						}
						if (data.length >= 9) {
							enabledByUser = Boolean.valueOf(data[8]);
						}
						if (data.length >= 10) {
							irqHandlerNeeded = Boolean.valueOf(data[9]);
						}
					} else {
						if (data.length >= 8) {
							enabledByUser = Boolean.valueOf(data[7]);
						}
						if (data.length >= 9) {
							irqHandlerNeeded = Boolean.valueOf(data[8]);
						}
					}
				} else {
					if (Service.freeRtosEnabled()) {
						if(data.length >= 7) {
							oSFunctions = Boolean.valueOf(data[6]);
						}
						if(data.length >= 8) {
							enabledByUser = Boolean.valueOf(data[7]);
						}
						if(data.length >= 9) {
							irqHandlerNeeded = Boolean.valueOf(data[8]);
						}
					} else {
						if(data.length >= 7) {
							enabledByUser = Boolean.valueOf(data[6]);
						}
						if(data.length >= 8) {
							irqHandlerNeeded = Boolean.valueOf(data[7]);
						}
					}
				}
			} else {
				// Entries with fewer than six fields reset these flags; only disabled system
				// handlers stop generating their handler.
				setCodeOutsideMspInit(false);
				if (isSystemHandler() && !isEnabled()) {
					setIrqHandlerGenerated(false);
				} else {
					setIrqHandlerGenerated(true);
				}
			}
			// Applied after the handler-generated flag, so a disabled handler makes
			// setHalHandlerNeeded keep handler-needed false.
			setInterruptParameters(enable, enabledByUser, preemp, sub, userPreemp, oSFunctions, irqHandlerNeeded);
			// An enabled EXTI vector with no used line in its range fixes the GPIO modes, and that
			// method's result is returned.
			if (getName().contains("EXTI") && isEnabled()) {
				if (!extiRangeUsed()) {
					return updateGpioExtiModes();
				}
			}
			return true;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Parses "preemption:sub"; the preemption value is ignored if the vector is not configurable.
	 */
	public void setPriorities(String val) {
		String[] data = val.split(":");
		int preemp = Integer.parseInt(data[0]);
		int sub = Integer.parseInt(data[1]);
		setInterruptPreemptionPriority(preemp);
		setInterruptSubPriority(sub);
	}

	public boolean hasForceSetCondition() {
		return forceSetCondition != null;
	}

	public boolean isForceSetConditionTrue() {
		return Service.checkCondition(forceSetCondition);
	}

	protected void setForceSetCondition(String forceSetCondition) {
		this.forceSetCondition = forceSetCondition;
	}

	public boolean hasForceResetCondition() {
		return forceResetCondition != null;
	}

	public boolean isForceResetConditionTrue() {
		return Service.checkCondition(forceResetCondition);
	}

	protected void setForceResetCondition(String forceResetCondition) {
		this.forceResetCondition = forceResetCondition;
	}

	public boolean hasWarningCondition() {
		return warningCondition != null;
	}

	public boolean isWarningConditionTrue() {
		return Service.checkCondition(warningCondition);
	}

	protected void setWarningCondition(String warningCondition) {
		this.warningCondition = warningCondition;
	}

	public String getForcedSetDiagnostic() {
		return forcedSetDiagnostic;
	}

	protected void setForcedSetDiagnostic(String forcedSetDiagnostic) {
		this.forcedSetDiagnostic = forcedSetDiagnostic;
	}

	public String getForcedResetDiagnostic() {
		return forcedResetDiagnostic;
	}

	protected void setForcedResetDiagnostic(String forcedResetDiagnostic) {
		this.forcedResetDiagnostic = forcedResetDiagnostic;
	}

	public String getWarningDiagnostic() {
		return warningDiagnostic;
	}

	protected void setWarningDiagnostic(String warningDiagnostic) {
		this.warningDiagnostic = warningDiagnostic;
	}

	/**
	 * True only for an instance that exists and whose IP name is "COMP".
	 */
	private boolean compInterrupt(String instance) {
		IP i = Service.getMcu().getIP(instance);
		if (i == null)
			return false;
		return i.getName().equals("COMP");
	}

	private boolean connectedToExti(String instance) {
		return compInterrupt(instance);
	}

	/**
	 * Checks the condition "<instance>_EXTI_IT_ENABLED", for example "COMP1_EXTI_IT_ENABLED".
	 */
	private boolean extiInterruptEnabled(String instance) {
		return Service.checkCondition(instance + "_EXTI_IT_ENABLED");
	}

	/**
	 * Selectable when any line in the range has an IP using it and that line has a context owner;
	 * non-EXTI vector names are never selectable here.
	 */
	public boolean isExtiInterruptSelectable() {
		boolean selectable = false;
        if (name.contains("EXTI")) {
		    int[] range = getRange(ExtraParam);
		    for(int i = range[0]; i<=range[1]; i++) {
		    	if(!Service.getIpUsingExti(i).isEmpty()) {
			        if (Service.isExtiHasContextOwner(i)) {
			        	selectable = true;
			        	break;
			        }
		    	}
		    }
	    }
		return selectable;
	}

	/**
	 * Comparator instances emit handler calls only when their EXTI interrupt is enabled, except on
	 * the comparator acquisition vector; all other instances always do.
	 */
	protected boolean generateInterrupt(String instance) {
		if (connectedToExti(instance)) {
			if (name.equals("COMP_ACQ_IRQn"))
				return true;
			return extiInterruptEnabled(instance);
		} else
			return true;
	}

	public Boolean isTimebase() {
		return timebase;
	}

	/**
	 * A timebase vector keeps its code inside MspInit and drops OS functions unless it is SysTick.
	 */
	protected void updateTimebaseVector() {
		setCodeOutsideMspInit(false);
		if (!isSystick()) {
			setUseOsFunctions(false);
		}
	}

	/**
	 * The service's timebase reference is set to this vector even when the flag is false.
	 */
	protected void setTimebase(boolean timebase) {
		this.timebase = timebase;
		if (timebase) {
			updateTimebaseVector();
		}
		Service.timebase = this;
	}

	public boolean isSystick() {
		return name.equals("SysTick_IRQn");
	}

	public boolean isServiceCall() {
		return name.equals("SVCall_IRQn") || name.equals("SVC_IRQn");
	}

	public boolean isServiceCallSupported() {
		if (CodeGenerator.isDBversionOlderThan("DB.4.0.150"))
			return false;
		else
			return true;
	}

	public boolean isNewSdioDescription() {
		if (CodeGenerator.isDBversionOlderThan("DB.4.0.200")) {			
			return false;
		}
		return true;
	}

	public boolean isPendableRequest() {
		return name.equals("PendSV_IRQn");
	}

	public boolean isNmi() {
		return name.equals("NonMaskableInt_IRQn");
	}
	
	/**
	 * Only the NMI vector with a non-empty ExtraParam condition can have a HAL handler, and then
	 * only while that condition holds.
	 */
	public boolean hasNmiHalHandler() {
		if(isNmi() && !ExtraParam.isEmpty()) {
			return Service.checkCondition(ExtraParam);
		}
		return false;
	}

	/**
	 * With the RTOS enabled, timebase, SysTick and PendSV priorities are not user-adjustable.
	 */
	public boolean hasFixedPriority() {
		return (isTimebase() || isSystick() || isPendableRequest()) && Service.freeRtosEnabled();
	}

	public boolean isCodeOutsideMspInit() {
		return codeOutsideMspInit;
	}

	public void setCodeOutsideMspInit(boolean codeOutsideMspInit) {
		this.codeOutsideMspInit = codeOutsideMspInit;
	}

	public boolean isIrqHandlerGenerated() {
		return irqHandlerGenerated;
	}

	/**
	 * For SysTick, the service also keeps a copy of the flag.
	 */
	public void setIrqHandlerGeneratedFromUi(boolean handlerGenerated) {
		setIrqHandlerGenerated(handlerGenerated);
		if (isSystick()) {
			Service.systickIrqHandlerGenerated = handlerGenerated;
		}
	}
	
	/**
	 * Turning generation off also turns off the HAL handler call; turning it on leaves
	 * halHandlerNeeded as it is.
	 */
	public void setIrqHandlerGenerated(boolean irqHandlerGenerated) {
		this.irqHandlerGenerated = irqHandlerGenerated;
		if(!irqHandlerGenerated)
			setHalHandlerNeeded(false);
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Compares with equals, which this class does not override, so it checks identity with the
	 * service's timebase vector.
	 */
	public boolean isTimebaseInterrupt() {
		NvicVector timebaseInterrupt = Service.getTimebaseInterrupt();
		if (timebaseInterrupt == null)
			return false;
		return timebaseInterrupt.equals(this);

	}

	public boolean isForced() {
		return forced;
	}

	protected void setForced(boolean forced) {
		this.forced = forced;
	}

	public boolean usesOsFunctions() {
		return useOsFunctions;
	}

	/**
	 * Unless the user set the priority or this is SysTick or PendSV, switching OS functions moves
	 * preemption to the service minimum when on and to 0 when off.
	 */
	public void setUseOsFunctions(boolean use) {
		boolean modified = false;
		boolean initUseOSFunctions = useOsFunctions;

		useOsFunctions = use;
		if (!preemptionPriorityModifiedByUser && !isSystick() && !isPendableRequest()) {
			if (use) {
				modified = setInterruptPreemptionPriority(Service.getPreemptionPriorityMin());
			} else {
				modified = setInterruptPreemptionPriority(0);
			}
		}
		// Ensures a change of the OS-function flag is reported once, even when the priority did
		// not move.
		if (!modified && initUseOSFunctions != useOsFunctions) {
			Service.setModified();
		}
	}

	public void setUseOsFunctionsFromUi(boolean use) {
		Service.enableFirePropertyChange();
		setUseOsFunctions(use);
		Service.disableFirePropertyChange();
	}

	/**
	 * Calls isSelectable, so evaluating this can disable a vector whose condition no longer holds.
	 */
	public boolean isEnableFixed() {
		return isSystemHandler() ||
				isTimebase() ||
				isForced() ||
				!isSelectable() ||
				isExtiInterrupt() && !isExtiInterruptSelectable();
	}

	/**
	 * Fixed only with the RTOS enabled; without it the OS-function option is never fixed.
	 */
	public boolean isUsesOsFunctionsFixed() {
		return (!isPriorityConfigurable() ||
				isSystick() ||
				isPendableRequest() ||
				isTimebase() ||
				!isSelectable()) && Service.freeRtosEnabled();
	}

	/**
	 * Clamps both priorities to the controller maxima and returns one message per clamped value;
	 * an empty set means nothing changed.
	 */
	public Set<String> checkPriority() {
		Set<String> diags = new LinkedHashSet<String>();
		int preemMax = getNvicService().getPreemptionPriorityMax();
		if (getInterruptPreemptionPriority() > preemMax) {
			setInterruptPreemptionPriority(preemMax);
			diags.add(getNvicService().getMcu().getCore() + " preemption priority maximum value is equal to " + preemMax
					+ "; " + getName() + " preemption priority is set to " + preemMax);
		}
		int subMax = getNvicService().getSubPriorityMax();
		if (getInterruptSubPriority() > subMax) {
			setInterruptSubPriority(subMax);
			diags.add(getNvicService().getMcu().getCore() + " sub priority maximum value is equal to " + subMax + "; "
					+ getName()
					+ " sub priority is set to " + subMax);
		}
		return diags;
	}

	public static boolean isDmaIp(String name) {
		return name.equals("DMA") || name.equals("BDMA");
	}

	/**
	 * Maps the vector to the instance whose HAL use matters: SYS for system vectors, GPIO for EXTI
	 * vectors, and for DMA the emitter of the requests on its streams or channels.
	 */
	public boolean isHalUsed() {
		String inst = ipName;
		if (ipName.isEmpty()) {
			inst = "SYS";
		} else if (isDmaIp(ipName)) {
			DMAService dma = Service.getDMAService(ipName);
			if (Operation.equals("DMA")) {
				String stName = halHandler + "_Stream" + ExtraParam;
				DMARequestConfig r = dma.getRequestConfig(stName);

				// A DMA stream without a request disables the vector as a side effect and reports
				// no HAL use.
				if (r == null) {
					setEnable(false);
					return false;
				}

				inst = r.getEmitterName();
			} else if (Operation.equals("DMAF0")) {
				List<String> vc = dma.getUsedFlowNames();

				int[] range;
				range = getDma1ChannelRange();
				int min1 = range[0];
				int max1 = range[1];

				range = getDma2ChannelRange();
				int min2 = range[0];
				int max2 = range[1];

				String vv1 = halHandler.split(",")[0];
				String vv2 = halHandler.split(",")[1];

				for (String flow : vc) {
					int chan = Integer.parseInt(flow.split("_")[1].substring(7));
					String instance = flow.split("_")[0];
					if (((chan >= min1 && chan <= max1) && instance.equals(vv1))
							|| ((chan >= min2 && chan <= max2) && instance.equals(vv2))) {
						DMARequestConfig r = dma.getRequestConfig(flow);
						inst = r.getEmitterName();
						if (Service.isHalUsed(inst))
							return true;
					}
				}
				return false;
			} else if (Operation.equals("DMAL0")) {
				List<String> vc = dma.getUsedFlowNames();

				int[] range;
				range = getRange(ExtraParam);
				int min = range[0];
				int max = range[1];

				for (String flow : vc) {
					int chan = Integer.parseInt(flow.split("_")[1].substring(7));
					String instance = flow.split("_")[0];

					if (((chan >= min && chan <= max) && halHandler.equals(instance))) {
						DMARequestConfig r = dma.getRequestConfig(flow);
						inst = r.getEmitterName();
						if (Service.isHalUsed(inst))
							return true;
					}
				}
				return false;
			}
		} else if (ipName.contains("EXTI"))
			inst = "GPIO";

		return Service.isHalUsed(inst);
	}

	/**
	 * The NMI vector is tied to RCC for the HAL check in the conditional handler generator.
	 */
	protected String getPeripheralName() {
		String periphname = ipName;
		if (isNmi())
			periphname = "RCC";
		return periphname;
	}

	protected boolean isDmamuxVector() {
		return name.contains("DMAMUX");
	}

	protected boolean isIpUsed() {
		return ipUsed;
	}

	protected void setIpUsed(boolean ipUsed) {
		this.ipUsed = ipUsed;
	}

	public boolean isEnabledByUser() {
		return enabledByUser;
	}

	public void setEnabledByUser(boolean enabledByUser) {
		this.enabledByUser = enabledByUser;
	}

	protected void resetInterruptEnabledIfNotSetByUser() {
		if (!isEnabledByUser()) {
			setInterruptEnabled(false);
		}
	}

	/**
	 * SysTick, PendSV and ordinary peripheral vectors that are not the timebase default to OS
	 * functions.
	 */
	protected boolean usesOsFunctionsByDefault() {
		return isSystick() || isPendableRequest() || (!isSystemHandler() && !isTimebase());
	}

	private String getStm32Family() {
		return Service.getMcu().getFamily();
	}

	/**
	 * Families with separate rising and falling EXTI flags, which buildExti handles with two LL
	 * checks per line.
	 */
	private boolean mcuHasNewExtiIp() {
		String family = getStm32Family();
		return (family.equals("STM32G0") || family.equals("STM32L5") || family.equals("STM32MP1"));
	}

	/**
	 * In context as soon as any instance is: an empty or unknown instance counts as in context,
	 * and DMA instances are first resolved to a controller, peripheral or flow context.
	 */
	protected boolean isInContext() {
		for (String ipName : getIpName().split(",")) {
			if (ipName.isEmpty())
				return true;
			IP ip = Service.mcu.getIP(ipName);
			if (ip == null)
				return true;
			if (ip instanceof DMAService) {
				DMAService dma = (DMAService) ip;
				// A splittable DMA resolves to the controller named in halHandler; otherwise the
				// associated peripheral is used, or the context of the vector's only flow.
				if (dma.isSplittable()) {
					String controllerName = halHandler;
					ip = dma.getDMAController(controllerName);
				} else {
					IP peripheral = getPeripheralAssociatedToDmaVector();
					if (peripheral != null) {
						ip = peripheral;
					} else {
						// Only a vector with exactly one flow can be decided by flow context; with
						// none or several, the DMA service itself is checked below.
						List<String> flows = Service.getVectorFlowsMap().get(getName());
						if (flows != null && flows.size() == 1) {
							Context flowContext = Service.mcu.getDmaSet().getContextFromDMAMuxFlow(flows.get(0));
							if (flowContext != null) {
								return Service.getContextAllowed().getSplitContainingIP().getInitializerContext()
										.equals(flowContext);
							}
						}
					}
				}
			}
			// Uses the initialization context when the service requires it, otherwise the plain
			// context.
			if (Service.initializationContextMustBeChecked()) {
				if (Service.sameInitializationContext(ip)) {
					return true;
				}
			} else {
				if (Service.sameContext(ip)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isHalHandlerNeeded() {
		return halHandlerNeeded;
	}

	/**
	 * halHandlerExists may itself update halHandlerNeeded on an NMI or SysTick state change, and
	 * the requested value then overrides that update.
	 */
	public void setHalHandlerNeeded(boolean needHalHandler) {
		if (halHandlerExists()) {
			this.halHandlerNeeded = needHalHandler;
		} else {
			this.halHandlerNeeded = false;
		}
		
	}

	/**
	 * Not a pure query: for NMI and SysTick it also updates halHandlerNeeded, once each time the
	 * NMI condition or the known-timebase state flips.
	 */
	public boolean halHandlerExists() {
		if (Operation.equals("W1") || halHandler.equals("NONE")) {
			return false;
		}
		// An NMI without its handler condition has no HAL handler; when the condition becomes true
		// again, the handler is marked as needed once.
		if (isNmi()) {
			if (!hasNmiHalHandler()) {
				if(curNmiHalHandlerExist) {
					this.curNmiHalHandlerExist = false;
					this.halHandlerNeeded = false;
				}
				return false;
			}else if(!curNmiHalHandlerExist) {
				this.halHandlerNeeded = true;
				this.curNmiHalHandlerExist = true;
			}
		}
		// SysTick has no HAL handler while the timebase is unknown, and is marked as needed again
		// once it becomes known.
		if(isSystick()) {
		if (Service.unknownTimebase) {
			if(curSysTickHalHandlerExist) {
				this.curSysTickHalHandlerExist = false;
				this.halHandlerNeeded = false;
			}
			return false;
		}else if(!this.curSysTickHalHandlerExist){
			this.halHandlerNeeded = true;
			this.curSysTickHalHandlerExist = true;
		}
		
	}
		return true;
	}

	public Boolean getTimebase() {
		return timebase;
	}

	/**
	 * The boxed overload only stores the flag; unlike the primitive setTimebase it neither updates
	 * the vector nor registers it with the service.
	 */
	public void setTimebase(Boolean timebase) {
		this.timebase = timebase;
	}

}
