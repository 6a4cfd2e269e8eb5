package com.st.microxplorer.mcu;

import com.st.microxplorer.db.ApiDbMcu;
import com.st.microxplorer.db.DbConfProperties;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.IMXSemaphore;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.SemaphoreTrue;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Implements IMXSemaphore so the condition parser can query getValue for names this pin publishes,
 * and Comparable so pins sort by their package position through getOrder.
 */
public class Pin implements IMXSemaphore, McuChangeEvents, Comparable<Pin> {

	final static Logger log = Logger.getLogger(Pin.class.getName());
	protected String name = "";
	protected String position = "";
	/**
	 * Layout rank of the pin; setInPinout(false) resets it to 0 and nothing here restores it.
	 */
	public int rank;
	/**
	 * Signals this pin can carry, searched by name in getSignal; setType("Power") replaces it with
	 * an empty list.
	 */
	public List<Signal> listOfSignals;
	/**
	 * Only explicitly set parameter values, keyed by parameter name, including the pin label under
	 * labelKey(); getGPIOParameterValue falls back to the GPIO service default for absent keys.
	 */
	public Map<String, String> gpioCurrentParameterValues;
	public boolean powerPin = false;
	/**
	 * Compared case-insensitively with "Power" in setType and exactly with "MonoIO" in
	 * isMonoIOPin.
	 */
	protected String type = "I/O"; /* "I/O" or "MonoIO" or "Power" */
	/**
	 * Null means the pin is free; may also hold a SharedSignal subtype (SharedAnalog, SharedStack)
	 * that groups several signals on this one pin.
	 */
	protected Signal mappedSignal = null;
	/**
	 * Stays null when the mapped signal is a sharing group member (the master tracks the mode) or
	 * when the signal was mapped without a mode.
	 */
	protected Mode mappedMode = null;
	/**
	 * Null until setBoundSupport is called; every event fired in this class checks it first, so a
	 * pin without support changes state silently.
	 */
	protected PropertyChangeSupport mcuChangeSupport;

	protected String portName = "";
	protected String mTagName = "";

	protected String number = "";
	protected String mask = "";

	/**
	 * conditions and diagnostic are parallel lists filled together by addCondition: entry i of
	 * diagnostic explains a failure of condition i.
	 */
	private ArrayList<String> conditions = new ArrayList<String>();
	private ArrayList<String> diagnostic = new ArrayList<String>();
	/**
	 * Shared semaphore registry; setConditionParser immediately republishes this pin's semaphores
	 * into it.
	 */
	private LogicalParser conditionParser = null;
	/**
	 * Provides the parameter references, default values, value mapping and allowed values used for
	 * GPIO settings; clear() drops it.
	 */
	GPIOService gpio;
	private boolean mResettable = true;
	/**
	 * When true, each newly mapped signal is added to a SharedStack instead of replacing the
	 * current one, and isLocked reports true.
	 */
	private boolean mStacked = false;
	/**
	 * Set after a user mapping in setSignal and by loading; cleared by makeFree, by the source
	 * side of a move and by leaving the pinout.
	 */
	private boolean locked = false;
	/**
	 * When false, pinAvailable and okToUsePin refuse every signal.
	 */
	private boolean inPinout = true;
	private String variant = null;// variant id

	/**
	 * Set by restorePinSettings when a saved mode name is unknown; read back through
	 * failToLoadConfig.
	 */
	private boolean loadConfigStatus = false;

	public Map<String, String> csvAFList = new HashMap<String, String>();

	/**
	 * The two prefixes name the shared groups built on this pin (prefix plus normalized pin name)
	 * and are recognised again when a saved configuration is loaded.
	 */
	private final String SHARED_ANALOG_PREFIX = "SharedAnalog_";
	private final String SHARED_STACK_PREFIX = "SharedStack_";
	/**
	 * Paired pin; when it carries a digital signal this pin refuses signals according to the rule
	 * in okToUsePin.
	 */
	private Pin twin = null;

	/**
	 * Explicit owner IP and assigned context; both are cleared by makeFree and clear, and when
	 * setSignal(Mode, Signal) maps a different signal while an owner is set.
	 */
	private IP mIpOwner = null;
	private Context mPinContext = null;
	/**
	 * Compound pin that groups this pin with others, or null; names, labels and availability are
	 * then taken from the compound.
	 */
	private CompoundPin m_compound = null;
	/**
	 * Contexts allowed for setAssignedContext; null is treated as an empty list by getContexts.
	 */
	List<Context> mAllowedContext = null;

	/**
	 * No GPIO service, parser or change support is set here; callers must add them before mapping,
	 * since setSignal and getGPIOParameterValue use them.
	 */
	public Pin(final String pinName, final String pinPos) {
		this.name = pinName;
		this.position = pinPos;
		listOfSignals = new ArrayList<Signal>();
		powerPin = false;
		gpioCurrentParameterValues = new HashMap<String, String>();
	}

	/**
	 * Packs owner IP then context into a two-element array; setExtraParameters unpacks the same
	 * order, and moveIOConfiguration uses the pair to hand ownership to a destination pin.
	 */
	Object getExtraParameters() {
		Object[] extraParams = new Object[] { mIpOwner, mPinContext };
		return (extraParams);
	}

	/**
	 * Expects exactly the array shape produced by getExtraParameters; any other object makes the
	 * casts throw.
	 */
	void setExtraParameters(Object extraParam) {
		mIpOwner = (IP) ((Object[]) extraParam)[0];
		mPinContext = (Context) ((Object[]) extraParam)[1];
	}

	public void setContexts(List<Context> allowedContxt) {
		mAllowedContext = allowedContxt;
	}

	/**
	 * Returns a new empty list when none was set, so adding to the result does not store anything
	 * on the pin.
	 */
	List<Context> getContexts() {
		return (mAllowedContext == null) ? (new ArrayList<Context>()) : mAllowedContext;
	}

	/**
	 * Succeeds only when the pin is mapped, its mapped signal has no modes, and no context is
	 * assigned yet; a signal with modes takes its owner from its mode instead (see getIPOwner).
	 */
	public boolean setIPOwner(IP ipOwner) {
		if (!isFree() && (mappedSignal == null || mappedSignal.getModes().isEmpty())) {
			if (mPinContext == null) {
				mIpOwner = ipOwner;
				return (true);
			}
		} else {
			log.error("Fails to set IP (" + ipOwner.getInstanceName() + ") as owner of Pin " + getName()
					+ " : Not possible to own a pin without GPIO signal mapped");
			return (false);
		}
		// Reached when the pin qualifies but a context is already assigned.
		log.error("Fails to set IP (" + ipOwner.getInstanceName() + ") as owner of Pin " + getName()
				+ " : Pin already assigned to context (" + mPinContext.getName() + ")");
		return (false);
	}

	/**
	 * A free pin also forgets any stored owner. Otherwise the first mapped signal (members of a
	 * shared group, in order) that has modes supplies the IP owner of its first mode; the stored
	 * owner from setIPOwner is used only when no mapped signal has a mode.
	 */
	public IP getIPOwner() {
		if (isFree()) {
			mIpOwner = null;
			return (null);
		} else {
			for (Signal lSignal : getMappedSignals()) {
				if (!lSignal.getModes().isEmpty()) {
					return (lSignal.getModes().get(0).getIPOwner());
				}
			}
		}
		return (mIpOwner);
	}

	/**
	 * Null is always accepted and clears the context. The change event carries the new context
	 * name in its first value slot and the previous name in the second, and since
	 * PropertyChangeSupport skips equal non-null values, reassigning the same context fires
	 * nothing.
	 */
	public boolean setAssignedContext(Context contextAssigned) {
		// Captured before the field is overwritten; empty when no context was assigned.
		String ctxtPrevName = (mPinContext == null) ? ("") : (mPinContext.getName());
		if (contextAssigned == null) {
			mPinContext = contextAssigned;
			if (mcuChangeSupport != null) {
				mcuChangeSupport.firePropertyChange("EventMcuChangePinContext", "?", ctxtPrevName);
			}
			return (true);
		}
		// While the "EventMcuSemaphoreProjectLoadOnGoing" condition holds, the assignability and
		// allowed-list checks are skipped so saved contexts are restored as they were written.
		if (!conditionParser.checkCondition("EventMcuSemaphoreProjectLoadOnGoing")) {
			if (!isPinContextAssignable()) {
				return (false);
			}
			if (!getContexts().contains(contextAssigned)) {
				log.error("Fails to assign context (" + contextAssigned.getName() + ") as to Pin " + getName()
						+ " : Not allowed context");
				return (false);
			}
		}
		mPinContext = contextAssigned;
		if (mcuChangeSupport != null) {
			mcuChangeSupport.firePropertyChange("EventMcuChangePinContext", contextAssigned.getName(), ctxtPrevName);
		}
		return (true);
	}

	/**
	 * Refuses a free pin and any shared group except one whose name starts with "GPXTI"; accepts a
	 * mode-less IO or EXTI signal; otherwise requires the owning IP to be a digital peripheral
	 * selected on a non-secure context and no explicit owner already set.
	 */
	public boolean isPinContextAssignable() {
		if (mappedSignal == null || ((mappedSignal instanceof SharedSignal) && !mappedSignal.getName().startsWith("GPXTI"))) {
			log.debug("Impossible to assign context to Pin " + getName() + " : free or hosting a Shared signal");
			return (false);
		}
		if (mappedSignal.getModes().isEmpty() && (mappedSignal.isIOSignal() || mappedSignal.isEXTISignal())) {
			return (true);
		}
		// Here the mapped signal has modes or is neither IO nor EXTI, so the owner comes from
		// getIPOwner.
		IP lIP = getIPOwner();
		if (lIP.isDigitalPeripheral()) {
			if (lIP.getContextAllowed().isSelectedOnNonSecureTZContext()) {
				if (mIpOwner == null) {
					return (true);
				} else {
					log.debug(
							"Impossible to assigned context to Pin " + getName() + " : Pin already owned by IP (" + mIpOwner.getName() + ")");
				}
			} else {
				log.debug("Impossible to assigned context to Pin " + getName()
						+ " : Not possible to contextualise a pin of Digital peripheral if not assigned in a non secure TrueZone context");
			}
		} else {
			log.debug("Impossible to assigned context to Pin " + getName()
					+ " : Not possible to contextualise a pin if not use dby a digital peripheral");
		}
		return (false);
	}

	public Context getAssignedContext() {
		return (mPinContext);
	}

	/**
	 * Resolution order: free gives null, an explicitly assigned context wins, otherwise the
	 * context is derived from the owning IP.
	 */
	public Context getContextOwner() {
		if (isFree()) {
			return (null);
		} else if (mPinContext != null) {
			return (mPinContext);
		} else {
			IP lIpOwner = null;
			List<Mode> lModes = new ArrayList<Mode>();
			List<Signal> mappedsignalList = getMappedSignals();
			// Without an explicit owner, the IP comes from the first mode of the first mapped
			// signal that has modes.
			if (mIpOwner == null) {
				if (mappedSignal instanceof SharedStack) {
					// For a stack, the green signals of the group are searched instead of all
					// mapped signals.
					mappedsignalList = mappedSignal.getGreenSignals();
				}

				for (Signal mappedSig : mappedsignalList) {
					lModes = mappedSig.getModes();
					if (!lModes.isEmpty()) {
						break;
					}
				}
				if (!lModes.isEmpty()) {
					lIpOwner = lModes.get(0).getIPOwner();
				}
			} else {
				lIpOwner = mIpOwner;
			}

			// From the IP's allowed contexts, the split containing the IP gives its initializer
			// context, or failing that the first context that contains the IP; no split gives
			// null.
			if (lIpOwner != null) {
				ContextAllowed lContextAllowed = lIpOwner.getContextAllowed();
				ContextAllowed.ContextSplit lContextSplit = lContextAllowed.getSplitContainingIP();
				if (lContextSplit == null) {
					return (null);
				}
				Context lContext = lContextSplit.getInitializerContext();
				if (lContext != null) {
					return (lContext);
				} else {
					if (lContextAllowed.getContextsContainingIP() == null) {
						return (null);
					} else {
						return (lContextAllowed.getContextsContainingIP().get(0));
					}
				}
			} else {
				return (null);
			}
		}
	}


	/**
	 * A non-empty "PinAttribute" GPIO parameter overrides the derived context name; since
	 * getGPIOParameterValue may fall back to a default, gpio must be set here.
	 */
	public String getPinContextName() {
		String pinAtrribute = getGPIOParameterValue("PinAttribute");
		if (pinAtrribute != null && !pinAtrribute.isEmpty()) {
			return (pinAtrribute);
		} else {
			return (getContextOwner() == null) ? ("") : (getContextOwner().getName());
		}
	}

	public void setTwin(Pin pin) {
		twin = pin;
	}

	public boolean hasTwin() {
		return twin != null;
	}

	/**
	 * False when free or when the mapped signal is a non-IO signal whose IP name contains "ADC";
	 * every other mapping, IO signals included, counts as digital for the twin checks.
	 */
	private boolean hasDigitalSignal() {
		if (mappedSignal == null || (!mappedSignal.isIOSignal() && mappedSignal.getIpName().contains("ADC"))) {
			return false;
		} else {
			return true;
		}
	}

	public void setGPIOService(final GPIOService gpioservice) {
		gpio = gpioservice;
	}

	public void setBoundSupport(PropertyChangeSupport bs) {
		mcuChangeSupport = bs;
	}

	/**
	 * @return the portName
	 */
	public String getPortName() {
		return portName;
	}

	/**
	 * @param portName
	 *            the portName to set
	 */
	public void setPortName(String portName) {
		this.portName = portName;
	}

	/**
	 * @return the tag name of the pin
	 */
	public String getPinTag() {
		return (mTagName);
	}

	/**
	 * Sets the tag name of the pin
	 *
	 * @return false if the tag doesn't start with a character or an underscore
	 */
	public boolean setPinTag(String tagName) {
		// Accepted when empty or when the first character is a letter or underscore, since [^\W\d]
		// is a word character that is not a digit: "_led" and "Led1" pass, "1led" and "-x" fail.
		tagName.trim();
		if (tagName.isEmpty() || tagName.matches("[^\\W\\d].*")) {
			mTagName = tagName;
			if (mcuChangeSupport != null) {
				mcuChangeSupport.firePropertyChange("EventMcuSetPinTag", "Don't care", "Never Mind");
			}
			return (true);
		} else {
			// The dialog and message are suppressed when the system property MX_SKIP_POPUP equals
			// "true" ignoring case; the method still returns false.
			String popupDisabled = System.getProperty("MX_SKIP_POPUP");
			if ((popupDisabled == null) || !popupDisabled.equalsIgnoreCase("true")) {
				MxSystem.output().showDialog(" The Tag '" + tagName + "' on the Pin '" + getName()
						+ "' should start with a character or an underscore. ", "Tag Error", JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE);
				log.info("value.trim() " + tagName);
				log.info("Pin value " + getName());
				MxSystem.output().printMessage(" The Tag '" + tagName + "' on the Pin '" + getName()
						+ "' should start with a character or an underscore. ");
			}
			return (false);
		}
	}

	public String getVariant() {
		return variant;
	}

	public void setVariant(String var) {
		variant = var;
	}

	public boolean isStacked() {
		return mStacked;
	}

	/**
	 * The event fires only when setStackedNoFire reports an actual change.
	 */
	public void setStacked(boolean stacked) {
		Boolean bDone = setStackedNoFire(stacked);
		if (mcuChangeSupport != null && bDone) {
			mcuChangeSupport.firePropertyChange("EventMcuStackPin", "Don't care", "Never Mind");
		}
	}

	/**
	 * Returns false when the state would not change, or when unstacking a SharedStack that still
	 * holds more than one mapped signal, which also shows a warning dialog; stacking is never
	 * refused.
	 */
	public boolean setStackedNoFire(boolean stacked) {
		if (stacked == mStacked) {
			return false;
		}
		if (mStacked) {
			// a SharedStack with more than one signal can't be unstacked
			if ((mappedSignal instanceof SharedStack) && (getMappedSignals().size() > 1)) {
				log.error("Cannot unstacked pin " + getName() + ".Pin hosting several signals can't be unstacked");
				MxSystem.output().showDialog(
						"Cannot unstacked pin " + getName() + ".\nPin hosting several signals can't be unstacked",
						"Stacked Signal operation warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		mStacked = stacked;
		return true;
	}

	public boolean isResettable() {
		return mResettable;
	}

	public void setResettable(boolean resettable) {
		mResettable = resettable;
	}

	/**
	 * Check if the provided pin name matches this pin
	 *
	 * @param pinName
	 *            to test
	 * @return true if both names have the same normalized name
	 */
	public boolean matchNormalizedName(String pinName) {
		// Both sides go through the same normalization, so "PF3 [2_Super_Speed]" and "PF3" match.
		return (getNormalizedName().equals(toNormalizedName(pinName)));
	}

	/**
	 * Uses portName as a regex prefix: with portName "PF", "PF3 [x]" keeps "PF3". Otherwise the
	 * name is cut at the first '-' or space and '+' becomes "plus", so "VREF+ x" gives "VREFplus";
	 * with an empty portName, "PF3 x" falls to this branch and also gives "PF3".
	 */
	private String toNormalizedName(String name) {
		if (name.matches(portName + "[0-9]+.*")) {
			return name.replaceFirst("(" + portName + "[0-9]+).*", "$1");
		} else {
			// cut at the first '-' or ' ' and put 'plus' instead of '+' char.
			return name.replaceFirst("[- ].*", "").replace("+", "plus");
		}
	}

	/**
	 * @return the normalized pin name, like PF3 for 'PF3 [2_Super_Speed]', or 'PD11
	 *         [MPU SPI1 CS]'
	 */
	public String getNormalizedName() {
		return (toNormalizedName(getName()));
	}

	/**
	 * @return the number reference of the pin
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * @param nbpin
	 *            the reference number for the pin
	 */
	public void setNumber(String nbpin) {
		number = nbpin;
	}

	/**
	 * @return the mask for the number of the pin
	 */
	public String getMask() {
		return mask;
	}

	/**
	 * @param pinmask
	 *            the the mask for the number of the pin
	 */
	public void setMask(String pinmask) {
		mask = pinmask;
	}

	/**
	 * @param t
	 *            the type to set
	 */
	public void setType(String t) {
		// Any casing of "Power" marks a power pin and drops every possible signal; other types
		// leave powerPin unchanged, so it is never reset to false here.
		type = t;
		if (type.compareToIgnoreCase("Power") == 0) {
			powerPin = true;
			listOfSignals = new ArrayList<Signal>();
		}
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param in
	 *            the pin to be in the pinout or not
	 */
	public void setInPinout(boolean in) {
		// Leaving the pinout unlocks the pin and resets its rank; re-entering does not restore
		// either.
		inPinout = in;
		if (!inPinout) {
			locked = false;
		}
		if (!inPinout) {
			rank = 0;
		}
	}

	/**
	 * @return true if the pin is in the pinout
	 */
	public boolean inPinout() {
		return inPinout;
	}

	/**
	 * @return the name
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * @return the name
	 */
	public String getOuterPinName() {
		// A sub-pin of a compound reports the compound's outer name, not its own.
		if (hasCompound()) {
			return ((CompoundPin) getCompound()).getOuterPinName();
		} else {
			return name;
		}
	}

	/**
	 * @param n
	 *            the name to set
	 */
	public void setName(String n) {
		name = n;
	}

	/**
	 * @return the position
	 */
	public String getPosition() {
		return position;
	}

	/**
	 * @return the signals associated with this pin
	 */
	public List<String> getSignals() {
		// Only visible signals are returned; isReservedPin and isSystemPin depend on this, so a
		// pin whose signals are all hidden counts as reserved.
		List<String> signals = new ArrayList<String>();
		for (Signal sig : listOfSignals) {
			if (sig.isVisible()) {
				signals.add(sig.name);
			}
		}
		return signals;
	}

	/**
	 * @return pin name - associated signals
	 */
	public java.util.HashMap<String, List<String>> getSignalsMap() {
		// Unlike getSignals, hidden signals are included; the map has a single entry keyed by this
		// pin's name.
		java.util.HashMap<String, List<String>> nameSignalsMap = new java.util.HashMap<String, List<String>>();
		List<String> signals = new ArrayList<String>();
		for (Signal sig : listOfSignals) {
			signals.add(sig.name);
		}
		nameSignalsMap.put(this.getName(), signals);
		return nameSignalsMap;
	}

	/**
	 * @return the powerPin
	 */
	public boolean isPowerPin() {
		return powerPin;
	}

	/**
	 * Reserved means no visible signal; isSystemPin adds that the pin is not a power pin.
	 */
	public boolean isReservedPin() {
		if (getSignals().isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isSystemPin() {
		if (isReservedPin() & !isPowerPin()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isMonoIOPin() {
		if (type.equals("MonoIO")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isFree() {
		return (mappedSignal == null ? true : false);
	}

	public boolean isSharingAnalogs() {
		return (mappedSignal instanceof SharedAnalog);
	}

	/**
	 * Returns the pin to the unmapped state and withdraws every semaphore it published.
	 */
	public void makeFree() {
		// Make free EXTI signal
		if (mappedSignal != null && mappedSignal.getName().matches("GPXTI\\d+")) {
			for (Signal signal : ((SharedSignal) mappedSignal).getFriendSignals()) {
				String semaphoreName = "GPIO_" + signal.getName().replaceFirst(".*_", "") + "_SEM";
				conditionParser.removeSemaphore(semaphoreName);
			}
		}
		// Also removes the SemaphoreTrue that setSignal(String) registers under the pin name.
		if (conditionParser != null && conditionParser.getSemaphore(getName()) != null) {
			conditionParser.removeSemaphore(getName());
		}

		mappedMode = null;
		mappedSignal = null;
		gpioCurrentParameterValues.clear();
		locked = false;
		mIpOwner = null;
		mPinContext = null;
		// mappedSignal is already null, so unstacking cannot be refused here.
		setStackedNoFire(false);
		// With no mapped signal, this only withdraws the previously published names.
		setSemaphore();
	}

	/**
	 * Returns the comment text of the first "GPIO_Mode*" parameter, suffixed with ":" and the
	 * GPIO_PuPd comment when that parameter precedes it in the reference list; for example
	 * references [GPIO_PuPd, GPIO_Mode] with comments "Pull-up" and "Input" give "Input:Pull-up",
	 * while the reverse order gives "Input". Null when not a GPIO mapping or no mode parameter
	 * exists.
	 */
	public String getGPIOMode() {
		String mode = null;
		String pupd = null;
		String gpioMode = null;

		if (isMappedWithGPIO()) {
			for (RefParameter rp : getGPIOParameters()) {
				if (rp.getName().startsWith("GPIO_Mode")) {
					mode = getGPIOParameterValue(rp.getName());
					mode = rp.getComment(mode);
					break;
				}
				if (rp.getName().equals("GPIO_PuPd")) {
					pupd = getGPIOParameterValue(rp.getName());
					pupd = rp.getComment(pupd);
				}
				if (mode != null && pupd != null) {
					break;
				}
			}
			if (mode == null) {
				return gpioMode;
			} else {
				gpioMode = mode;
				if (pupd != null) {
					gpioMode = mode + ":" + pupd;
				}
			}
		}
		return gpioMode;
	}

	/**
	 * Fires only when the flag actually changes.
	 */
	public void setLocked(boolean status) {
		if (status != locked) {
			setLockedNoFire(status);
			if (mcuChangeSupport != null) {
				mcuChangeSupport.firePropertyChange("EventMcuLockPin", "Don't care", "Never Mind");
			}
		}
	}

	public void setLockedNoFire(boolean status) {
		locked = status;
	}

	/**
	 * Stacked pins report locked even when the lock flag itself is off; saveConfigV3 still writes
	 * the raw flag.
	 */
	public boolean isLocked() {
		return (locked | mStacked);
	}

	/**
	 * set the signal for the pin
	 *
	 * @param sigName
	 *            the signal to be used
	 */
	public void setSignal(String sigName) {
		Signal signal = getSignal(sigName);
		Signal previousSignal = mappedSignal;
		if (signal == null) {
			return;
		}
		if (signal.getBlocks().isEmpty()) {
			Mode newModeSet = setSignalNoFire(sigName);
			locked = true;
			if (mcuChangeSupport != null) {
				if (newModeSet != null) {
					mcuChangeSupport.firePropertyChange("EventMcuChangeMode", newModeSet, "Never Mind");
				} else {
					mcuChangeSupport.firePropertyChange("EventMcuChangePin", this.getSignal(sigName), previousSignal);
				}
			}
		} else {
			// Lists every pin of the best block on which one of the block's mapped signals may
			// sit, so the holder of the signal can move the whole block at once.
			ArrayList<String> pinsBlock = new ArrayList<String>();
			Block bestBlock = getBestBlock(signal);
			if (bestBlock != null) {
				for (Signal sig : bestBlock.getSignals()) {
					if (sig.isMapped()) {
						for (Pin pin : sig.getAlternatePins()) {
							if (bestBlock.contains(pin)) {
								pinsBlock.add(pin.getName());
							}
						}
					}
				}
			} else {
				// No block contains this pin, so the move target is this pin alone.
				pinsBlock.add(getName());
			}

			Pin mappedPin = signal.getMappedPin();
			// The signal is free or already here, so it is mapped here and its block companions
			// are moved with it.
			if ((mappedPin == this) || (mappedPin == null)) {
				Mode newModeSet = setSignalNoFire(sigName);
				locked = true;
				if (bestBlock != null) {
					moveToBlock(bestBlock, signal);
				}
				/* put here update of MX Chip View */
				if (mcuChangeSupport != null) {
					if (newModeSet != null) {
						mcuChangeSupport.firePropertyChange("EventMcuChangeMode", newModeSet, "Never Mind");
					} else {
						mcuChangeSupport.firePropertyChange("EventMcuChangePin", this.getSignal(sigName), "Never Mind");
					}
				}
			} else {
				// The signal sits on another pin, which performs the move into the collected pins
				// and fires its own events.
				mappedPin.moveSignal(sigName, pinsBlock);
			}
		}
		// Runs for any known signal name, whether or not a mode was set; makeFree removes this
		// entry again.
		if (conditionParser.getSemaphore(getName()) == null) {
			conditionParser.addSemaphore(getName(), new SemaphoreTrue(getName()));
		}
	}

	/**
	 * The pin name argument is ignored.
	 */
	public void setSignal(String strSinglePinName, String sigName) {
		setSignal(sigName);
	}

	/**
	 * Builds the group a stacked pin uses: an existing stack just gains the new signal, otherwise
	 * a new stack named SharedStack_<normalized name> receives the current signal first and the
	 * new one second. The caller installs the result; it stores it as a SharedAnalog, so
	 * SharedStack is assignable to that type.
	 */
	private SharedStack stackedSignalSet(Signal signal) {
		SharedStack lSharedStack = null;
		if ((this.mappedSignal instanceof SharedStack)) {
			lSharedStack = (SharedStack) mappedSignal;
			lSharedStack.addShared(signal);
		} else if ((this.mappedSignal instanceof SharedAnalog)) {
			lSharedStack = new SharedStack(SHARED_STACK_PREFIX + this.getNormalizedName(), this);
			lSharedStack.addShared(this.mappedSignal);
			lSharedStack.addShared(signal);
		} else if ((this.mappedSignal instanceof SharedSignal)) {
			lSharedStack = new SharedStack(SHARED_STACK_PREFIX + this.getNormalizedName(), this);
			lSharedStack.addShared(this.mappedSignal);
			lSharedStack.addShared(signal);

		} else if (this.mappedSignal.isCompatible(signal)) {
			lSharedStack = new SharedStack(SHARED_STACK_PREFIX + this.getNormalizedName(), this);
			lSharedStack.addShared(this.mappedSignal);
			lSharedStack.addShared(signal);
		} else if (this.mappedSignal instanceof Signal) {
			lSharedStack = new SharedStack(SHARED_STACK_PREFIX + this.getNormalizedName(), this);
			lSharedStack.addShared(this.mappedSignal);
			lSharedStack.addShared(signal);
		}
		return (lSharedStack);
	}

	/*
	 * Maps the signal on this pin without firing events. The signal may be shared
	 * with the one already mapped (SharedAnalog or SharedStack). Returns the mode
	 * set, or null.
	 */
	public Mode setSignalNoFire(String sigName) {
		Signal signal = getSignal(sigName);
		if (signal == null) {
			return null;
		}
		// okToUsePin covers pinout, twin and condition checks; refusal returns null with nothing
		// changed.
		if (!okToUsePin(signal)) {
			return null;
		} else {
			// Remapping the signal already held is allowed only when the mapped mode's parent uses
			// the "LIST" sub-mode operator; any exception, such as a null mode, is swallowed and
			// the remap proceeds.
			if (mappedSignal == signal) {
				try {
					// the same signal can only be set again with a LIST sub mode operator
					if (mappedMode.getParentMode().getSubModeLogicOperator().compareTo("LIST") != 0) {
						return null;
					}
				} catch (Exception e) {
				}
			}
		}

		List<RefParameter> lRefparams = null;
		Map<String, String> lGpioCurrentParameterValues = null;

		/*
		 * Retrieve the last status of pin parameters reference and values of GPIO field
		 */
		Pin oldPin = signal.getMappedPin();
		List<Mode> oldModes = signal.getMappedModes();
		boolean isSharedDynamicOnOldPin = false;
		SharedAnalog lSharedSignalSet = null;

		if (oldPin != null) {
			Signal lSignal = getSignal(sigName);
			lRefparams = new ArrayList<RefParameter>();
			lRefparams.addAll(gpio.getGPIOParameters(oldPin, lSignal));
			lGpioCurrentParameterValues = new HashMap<String, String>();
			lGpioCurrentParameterValues.putAll(oldPin.getGpioCurrentParameterValues());
			isSharedDynamicOnOldPin = oldPin.GetCurrentSignal() instanceof SharedAnalog;
		}

		// On an occupied pin: stacking adds to a stack; an incompatible signal that is
		// analog-sharable and context-compatible builds or extends a SharedAnalog (new signal
		// first); any other incompatible signal drops the current mapping and its GPIO values. A
		// compatible signal leaves the pin untouched.
		if (!isFree()) {
			if (isStacked()) {
				lSharedSignalSet = stackedSignalSet(signal);
			} else if (!mappedSignal.isCompatible(signal)) {
				if (isAnalogSharableAndContextCompatible(signal)) {
					if (!(this.mappedSignal instanceof SharedAnalog)) {
						lSharedSignalSet = new SharedAnalog(SHARED_ANALOG_PREFIX + this.getNormalizedName(), this);
						lSharedSignalSet.addShared(signal);
						lSharedSignalSet.addShared(this.mappedSignal);
					} else {
						lSharedSignalSet = (SharedAnalog) this.mappedSignal;
						lSharedSignalSet.addShared(signal);
					}
				} else {
					if (mappedMode != null) {
						mappedMode.disableUnLockNoFire();
					} else {
						unsetSignalNoFire();
					}
					gpioCurrentParameterValues.clear();
				}
			}
		}
		Mode newmode = null;
		// Single-mode signal: its mode is forced when enabled and available without recombination,
		// or when unavailable but using only this one signal; otherwise no mode is set.
		if (signal.getNbModesUsingIt() == 1) {
			newmode = signal.getMode(0);
			// Remove signal from old SharedAnalog
			if (oldPin != null && (oldPin.mappedSignal instanceof SharedAnalog)) {
				if (!oldPin.equals(this)) {
					((SharedAnalog) oldPin.mappedSignal).removeFromSharedAnalog(signal);
				}
			}
			if (lSharedSignalSet != null) {
				this.mappedSignal = lSharedSignalSet;
			}
			if (newmode.isEnabled() && newmode.isAvailableWithoutRecombination(this)) {
				newmode.force(this, signal);
			} else if (!newmode.isAvailable() && newmode.getSignals().size() == 1) {
				newmode.force(this, signal);
			} else {
				newmode = null;
			}
		} else {
			// Remove signal from old SharedAnalog
			if (oldPin != null) {
				if (!oldPin.isMappedWithIO()) {
					if (!signal.getMappedModes().isEmpty()) {
						newmode = signal.getMappedModes().get(0);
					} else {
						newmode = ((oldModes != null) && (!oldModes.isEmpty())) ? (oldModes.get(0)) : (null);
					}
				}
				// A stack on another pin and any SharedAnalog, even on this pin, drop the signal
				// from their group.
				if (oldPin.mappedSignal instanceof SharedStack) {
					if (!oldPin.equals(this)) {
						((SharedStack) oldPin.mappedSignal).removeFromSharedAnalog(signal);
					}
				} else if (oldPin.mappedSignal instanceof SharedAnalog) {
					((SharedAnalog) oldPin.mappedSignal).removeFromSharedAnalog(signal);
				}
			}
			// The reused mode is forced without locking; a chip-view candidate using more signals
			// then replaces it, so a candidate with 4 signals wins over a reused mode with 2.
			if (newmode != null) {
				newmode.forceNoLock(this, signal);
				Mode candidate = signal.getCandidateForChipViewSelection(true);
				if (candidate != null) {
					if (candidate != newmode) {
						if (candidate.getSignals().size() > newmode.getSignals().size()) {
							candidate.force(this, signal);
							newmode = candidate;
						}
					}
				}
			} else {
				// No reusable mode: the plain signal is mapped and the candidate mode, if any, is
				// forced.
				this.mappedSignal = signal;
				Mode candidate = signal.getCandidateForChipViewSelection(true);
				if (candidate != null) {
					newmode = candidate;
					newmode.force(this, signal);
				}
			}
		}
		// GPIO values move from the old holder only when a mode was set; the old holder's own
		// values are then cleared unless it is this pin.
		if (oldPin != null && newmode != null) {
			transfertIOConfiguration(lRefparams, lGpioCurrentParameterValues);
			if (!this.equals(oldPin)) {
				oldPin.gpioCurrentParameterValues.clear();
			}
		}
		// The old holder is freed unless it held an IO mapping or a SharedAnalog whose other
		// members stay there.
		if (oldPin != null && !oldPin.isMappedWithIO() && oldPin != this) {
			if (!isSharedDynamicOnOldPin) {
				oldPin.makeFree();
			}
		}
		// Without a mode, the shared group is installed mode-less and semaphores republished, or
		// the plain signal is mapped through setSignal(null, signal).
		if (newmode == null) {
			if (lSharedSignalSet != null) {
				this.mappedSignal = lSharedSignalSet;
				this.mappedMode = null;
				this.setSemaphore();
			} else {
				setSignal(null, signal);
			}
		}
		return newmode;
	}

	/**
	 * Low-level assignment that every mapping path ends in. Mapping a different signal drops the
	 * explicit owner and context.
	 */
	public void setSignal(Mode mode, Signal signal) {
		if ((mIpOwner != null) && (mappedSignal != signal)) {
			mIpOwner = null;
			mPinContext = null;
		}

		// A sharing group member records its mode inside the master, and the pin maps the master
		// without a mode of its own.
		if (signal.isSharingSignal()) {
			signal.getMaster().setSignalAndMode(signal, mode);
			mappedSignal = signal.getMaster();
			mappedMode = null;
		} else {
			mappedSignal = signal;
			mappedMode = mode;
			if (mode != null) {
				signal.setIpName(mode.getIPInstance());
			}
		}
		this.setSemaphore();
		// A name ending "_EXTI<n>" also registers "GPIO_EXTI<n>_SEM" pointing at this pin:
		// "GPIO_EXTI3" gives "GPIO_EXTI3_SEM".
		if ((signal.getName().matches(".*_EXTI\\d+"))) {
			String semaphoreName = "GPIO_" + signal.getName().replaceFirst(".*_", "") + "_SEM";
			conditionParser.addSemaphore(semaphoreName, this);
		}
	}

	/**
	 * unset the signal of the pin
	 */
	public void unsetSignalApiGPin(String strSinglePinName) {
		unsetSignal();
	}

	/**
	 * EXTI semaphores of every mapped signal are withdrawn first, then the mapping is removed and
	 * ChangePin fires carrying the removed signal.
	 */
	public void unsetSignal() {

		Signal signal = GetCurrentSignal();
		/* Nothing mapped */
		if (signal == null) {
			return;
		}

		if (isMappedWithEXTI()) {
			for (Signal mappedSignal : getMappedSignals()) {
				String semaphoreName = "GPIO_" + mappedSignal.getName().replaceFirst(".*_", "") + "_SEM";
				conditionParser.removeSemaphore(semaphoreName);
			}
		}
		unsetSignalNoFire();
		if (mcuChangeSupport != null) {
			mcuChangeSupport.firePropertyChange("EventMcuChangePin", signal, "Never Mind");
		}
	}

	public void unsetSignalApiGPin(String strSinglePinName, String signal) {
		unsetSignal(signal);
	}

	/**
	 * unset the signal of the pin
	 */
	public void unsetSignal(String signal) {
		// A sharing member has its modes disabled and is reset in its master only when the pin is
		// locked, or directly when it had no modes; a member of a mapped SharedAnalog is reset in
		// that group; a plain signal is unmapped only if the pin is not locked. ChangePin fires
		// whenever the name is known, even if nothing changed.
		Signal sig = getSignal(signal);
		if (sig != null) {
			if (sig.isSharingSignal()) {
				if (!sig.getMappedModes().isEmpty()) {
					for (Mode mode : sig.getMappedModes()) {
						mode.disableUnLockNoFire();
					}
					if (this.isLocked()) {
						sig.getMaster().resetSignalAndMode(sig, null);
					}
				} else {
					sig.getMaster().resetSignalAndMode(sig, null);
				}

			} else if ((mappedSignal instanceof SharedAnalog)) {
				((SharedAnalog) mappedSignal).resetSignalAndMode(sig, null);
			} else {
				if (!this.isLocked()) {
					unsetSignalNoFire();
				}
			}
			if (mcuChangeSupport != null) {
				mcuChangeSupport.firePropertyChange("EventMcuChangePin", this.getSignal(signal), "Never Mind");
			}
		}
	}

	/**
	 * Change the pin for the current signal of the pin
	 *
	 * @param blockOfPins
	 *            the block of available pins
	 */
	public void moveCurrentSignal(java.util.ArrayList<String> blockOfPins) {
		// Does nothing on a free pin.
		if (mappedSignal != null) {
			moveSignal(mappedSignal.getName(), blockOfPins);
		}
	}

	/**
	 * Copies only the values valid on the destination for the mapped signal, hands over owner and
	 * context, and copies the label into the destination's compound; then clears this pin's values
	 * and its compound label. Calling it with this pin does nothing.
	 */
	public void moveIOConfiguration(Pin toPin) {
		if (toPin != this) {
			List<RefParameter> refparams = gpio.getGPIOParameters(toPin, mappedSignal);
			Map<String, String> gpioValues = new HashMap<String, String>();

			for (RefParameter refp : refparams) {
				if (gpioCurrentParameterValues.containsKey(refp.getName())) {
					gpioValues.put(refp.getName(), gpioCurrentParameterValues.get(refp.getName()));
				}
			}
			toPin.setIOConfiguration(gpioValues);
			toPin.setExtraParameters(this.getExtraParameters());
			if (toPin.hasCompound()) {
				CompoundPin ToCompoundPin = (CompoundPin) toPin.getCompound();
				if (this.hasALabel()) {
					ToCompoundPin.setCompoundLabel(getPinLabel());
				}
			}
			gpioCurrentParameterValues.clear();
			if (this.hasCompound()) {
				CompoundPin fromCompoundPin = (CompoundPin) this.getCompound();
				if (fromCompoundPin.hasALabel()) {
					fromCompoundPin.setCompoundLabel("");
				}
			}
		}
	}

	/**
	 * Keeps only values whose key appears in the given references and replaces all current values
	 * with them: references [A, B] and values {A=1, C=2} leave {A=1}.
	 */
	public void transfertIOConfiguration(List<RefParameter> pRefparams, Map<String, String> pGpioCurrentParameterValues) {
		Map<String, String> gpioValues = new HashMap<String, String>();
		for (RefParameter refp : pRefparams) {
			if (pGpioCurrentParameterValues.containsKey(refp.getName())) {
				gpioValues.put(refp.getName(), pGpioCurrentParameterValues.get(refp.getName()));
			}
		}
		setIOConfiguration(gpioValues);
	}

	/**
	 * Replaces the whole map rather than merging into it.
	 */
	public void setIOConfiguration(Map<String, String> ioconfig) {
		gpioCurrentParameterValues.clear();
		gpioCurrentParameterValues.putAll(ioconfig);
	}

	// source is the pin with mapped mode and signal
	private void moveToBlock(Block block, Signal movedSignal) {
		// Moves each mapped block signal to its first alternate pin inside the block. Modes are
		// collected and forced on the block only after every signal has moved, so each mode sees
		// all its signals in their final places.
		List<Mode> movingModes = new ArrayList<Mode>();
		for (Signal sig : block.getSignals()) {
			if (sig.isMapped()) {
				Pin destPin = null;
				Pin srcPin = sig.getMappedPin();
				for (Pin pin : sig.getAlternatePins()) {
					if (block.contains(pin)) {
						destPin = pin;
						break;
					}
				}
				if ((destPin != null) && (srcPin != destPin)) {
					Map<String, String> saveIOConfig = new HashMap<String, String>();
					saveIOConfig.putAll(srcPin.getGpioCurrentParameterValues());
					// The source values are saved first because remapping can clear them; if no
					// mode results, they are restored on the destination.
					Mode mode = destPin.setSignalNoFire(sig.getName());
					if (mode != null) {
						movingModes.add(mode);
					} else {
						destPin.setIOConfiguration(saveIOConfig);
					}

					// The source is emptied by direct assignment, without makeFree, and the lock
					// flags are swapped.
					srcPin.mappedSignal = null;
					destPin.setLockedNoFire(true);
					srcPin.setLockedNoFire(false);
				}
			}
		}
		for (Mode mode : movingModes) {
			mode.force(block);
		}
	}

	/**
	 * Refuses the move when any listed pin is stacked, or belongs to a compound whose other
	 * sub-pin is mapped. Each signal block containing every listed pin is moved as a whole;
	 * otherwise the signal moves alone through its mode or directly, and the best candidate mode
	 * is re-evaluated.
	 */
	public void moveSignal(String sigBeingMoved, java.util.ArrayList<String> blockOfPins) {
		Signal movedSignal = getSignal(sigBeingMoved);
		Mode newCandidateMode = null;
		Mode oldCandidateMode = null;
		boolean blockMoved = false;
		/* Verify if there is stacked pin in the block of pins */
		for (Pin pin : movedSignal.getAlternatePins()) {
			if (blockOfPins.contains(pin.getName()) && pin.isStacked()) {
				String msg = "Move not possible because pin " + pin.getName() + " is managing SharedStack signals";
				log.warn(msg);
				MxSystem.output().printWarning(msg);
				return;
			}
		}
		/* Verify if there is subpins of Compoundpins in the block of pins */
		for (Pin pin : movedSignal.getAlternatePins()) {
			if (blockOfPins.contains(pin.getName())) {
				if (pin.hasCompound()) {
					for (Pin subpin : ((CompoundPin) pin.getCompound()).getListofPins()) {
						if (pin != subpin) {
							if (!subpin.isFree()) {
								String msg = "Move not possible because pin " + pin.getName()
										+ " is part of an already mapped Compound Pin";
								log.warn(msg);
								MxSystem.output().printWarning(msg);
								return;
							}
						}
					}
				}
			}
		}
		if (!movedSignal.getBlocks().isEmpty()) {
			for (Block block : movedSignal.getBlocks()) {
				if (block.containsPinsList(blockOfPins)) {
					moveToBlock(block, movedSignal);
					blockMoved = true;
				}
			}
		}

		if (!blockMoved) {
			Mode movedMode = null;
			// A shared group moves its movable member and that member's mode rather than the group
			// itself.
			if (movedSignal instanceof SharedSignal) {
				SharedSignal.SignalAndMode conf = ((SharedSignal) movedSignal).getMoveableConfiguration();
				movedSignal = conf.getSignal();
				movedMode = conf.getMode();
				sigBeingMoved = movedSignal.getName();
			} else {
				movedMode = mappedMode;
			}
			// The best candidate is recorded before the move so the one after can be compared with
			// it.
			oldCandidateMode = movedSignal.getBestCandidateModeForMapping(true);
			if (movedMode != null) {
				movedMode.moveSignal(movedSignal, this, blockOfPins);
			} else {
				Pin destinationPin = null;
				for (Pin pin : movedSignal.getAlternatePins()) {
					if (blockOfPins.contains(pin.getName())) {
						// The loop does not stop at the first match, so with targets PA1 and PA2
						// both among the alternates, the later one in alternate order becomes the
						// destination.
						destinationPin = pin;
					}
				}
				if (destinationPin != null) {
					moveIOConfiguration(destinationPin);
					destinationPin.setSignalNoFire(sigBeingMoved);
					// The values were already cleared by moveIOConfiguration; this pin is left
					// without a signal and unlocked.
					mappedSignal = null;
					destinationPin.setLockedNoFire(true);
					setLockedNoFire(false);
				}
			}
			newCandidateMode = movedSignal.getBestCandidateModeForMapping(true);
			if (newCandidateMode != null) {
				if (oldCandidateMode != null) {
					if (newCandidateMode != oldCandidateMode) {
						// The new candidate is forced only when it uses more signals than the old
						// one, or when there was none before.
						if (newCandidateMode.getSignals().size() > oldCandidateMode.getSignals().size()) {
							newCandidateMode.force(movedSignal.getMappedPin(), movedSignal);
						}
					}
				} else {
					newCandidateMode.force(movedSignal.getMappedPin(), movedSignal);
				}
			}
		}
		/* Put pin label into subpin after move */
		for (Pin pin : movedSignal.getAlternatePins()) {
			if (blockOfPins.contains(pin.getName())) {
				if (pin.hasCompound()) {
					if (pin.hasALabel()) {
						((CompoundPin) pin.getCompound()).setCompoundLabel(pin.getPinLabel());
					}
				}
			}
		}
		/* put here update of MX Chip View */
		if (mcuChangeSupport != null) {
			// ChangeMode fires when a different candidate mode emerged, otherwise ChangePin with
			// the moved signal.
			if (newCandidateMode != oldCandidateMode && newCandidateMode != null) {
				mcuChangeSupport.firePropertyChange("EventMcuChangeMode", newCandidateMode, "Never Mind");
			} else {

				mcuChangeSupport.firePropertyChange("EventMcuChangePin", movedSignal, "Never Mind");
			}
		}
	}

	/**
	 * Only the first block of the mapped signal is used; it lists the pins holding that block's
	 * mapped signals, or just this pin for a signal without blocks.
	 */
	public List<String> getPinsOfMappedMode() {
		List<String> blockStrings = new ArrayList<String>();
		if (mappedSignal != null) {
			if (mappedSignal.getBlocks().isEmpty()) {
				blockStrings.add(name);
			} else {
				for (Signal signal : mappedSignal.getBlocks().get(0).getSignals()) {
					if (signal.isMapped()) {
						blockStrings.add(signal.getMappedPin().getName());
					}
				}
			}
		}
		return blockStrings;
	}

	/**
	 * The signal name is ignored.
	 */
	public List<String> getPinBlock(String sigName) {
		return (getPinsOfMappedMode());
	}

	/**
	 * Return all potential combinations of pins to make a signal work
	 *
	 * @param destinationPin
	 *            the destination pin
	 * @param sigBeingMoved
	 *            the moved signal
	 *
	 * @return the alternate blocks of pins
	 */
	public List<java.util.ArrayList<String>> getAlternateBlocks(String destinationPin, String sigBeingMoved) {
		// A compound destination is first resolved to its sub-pin that carries the signal, through
		// the global MCU pin lookup.
		Pin destPin = MxSystem.getMxMcu().getPin(destinationPin);
		if (destPin instanceof CompoundPin) {
			Pin targetSinglePin = ((CompoundPin) destPin).getSinglePin(sigBeingMoved);
			destinationPin = targetSinglePin.getName();
		}
		List<java.util.ArrayList<String>> blocks1 = new ArrayList<java.util.ArrayList<String>>();
		Signal signal = getSignal(sigBeingMoved);
		signal.getBlocks();
		// Each block containing the destination yields the distinct pins, inside that block, where
		// its mapped signals may sit.
		for (Block block : signal.getBlocks()) {
			if (block.containsPin(destinationPin)) {
				java.util.ArrayList<String> blck = new java.util.ArrayList<String>();
				for (Signal sig : block.getSignals()) {
					if (sig.isMapped()) {
						for (Pin pin : sig.getAlternatePins()) {
							if (block.contains(pin)) {
								if (!blck.contains(pin.getName())) {
									blck.add(pin.getName());
								}
							}
						}
					}
				}
				blocks1.add(blck);
			}
		}
		// No block matched, so the only option is the destination pin itself.
		if (blocks1.isEmpty()) {
			java.util.ArrayList<String> block = new java.util.ArrayList<String>();
			block.add(destinationPin);
			blocks1.add(block);
		}
		return blocks1;
	}

	/**
	 * @return this pin mapped mode
	 */
	public Mode getMappedMode() {
		return mappedMode;
	}

	public Signal GetCurrentSignal() {
		return mappedSignal;
	}

	/**
	 * Both accessors require a mapped signal.
	 */
	public String GetCurrentSignalIOMode() {
		return mappedSignal.getIOMode(this.mappedMode);
	}

	public String GetCurrentSignalIODirection() {
		return mappedSignal.getIODirection(this.mappedMode);
	}

	/**
	 * Empty for a free pin; okToUsePin compares against this string.
	 */
	public String getMappedSignal() {
		if (mappedSignal != null) {
			return mappedSignal.getName();
		} else {
			return "";
		}
	}

	/**
	 * Expands a shared group into its member signals; the list is new on each call.
	 */
	public List<Signal> getMappedSignals() {
		List<Signal> signals = new ArrayList<Signal>();
		if (mappedSignal != null) {
			if (mappedSignal instanceof SharedSignal) {
				signals.addAll(((SharedSignal) mappedSignal).getMappedSignals());
			} else {
				signals.add(mappedSignal);
			}
		}
		return signals;
	}

	/**
	 * The pin name argument is ignored.
	 */
	public List<Signal> getMappedSignals(String strSinglePinName) {
		List<Signal> signals = new ArrayList<Signal>();
		if (mappedSignal != null) {
			if (mappedSignal instanceof SharedSignal) {
				signals.addAll(((SharedSignal) mappedSignal).getMappedSignals());
			} else {
				signals.add(mappedSignal);
			}
		}
		return signals;
	}

	/**
	 * return analog compatible signals that can be used in addition of the current
	 * signal
	 *
	 * @return signals
	 */
	public List<String> getSignalsAnalogCompatible() {
		// Empty for a free pin; otherwise each possible signal that the mapped signal accepts as
		// analog partner and that fits the pin's owner context.
		ArrayList<String> analogCompatibles = new ArrayList<String>();
		if (!this.isFree()) {
			for (Signal signal : listOfSignals) {
				if (mappedSignal.isAnalogCompatible(signal)) {
					if (isContextCompatible(signal)) {
						analogCompatibles.add(signal.getName());
					}
				}
			}
		}
		return analogCompatibles;
	}

	/**
	 * A stacked pin offers no alternates. Alternates are replaced by their compounds, so a
	 * compound appears once per sub-pin among them; this pin or its compound and pins that refuse
	 * the signal are left out.
	 */
	public List<String> getListOfAlternatePins(String sigBeingMoved) {
		List<String> alternates = new ArrayList<String>();
		List<Pin> allAlternates = null;
		List<Pin> allAlternatesPinCompounds = new ArrayList<Pin>();

		if (isStacked()) {
			return alternates;
		}

		Signal signal = getSignal(sigBeingMoved);
		if (signal != null) {
			allAlternates = signal.getAlternatePins();
			for (Pin pin : allAlternates) {
				if (pin.hasCompound()) {
					allAlternatesPinCompounds.add(pin.getCompound());
				} else {
					allAlternatesPinCompounds.add(pin);
				}
			}
			for (Pin pin : allAlternatesPinCompounds) {
				if (this.hasCompound()) {
					if ((pin != this.getCompound()) && pin.okToUsePin(signal)) {
						alternates.add(pin.getName());
					}
				} else {
					if ((pin != this) && pin.okToUsePin(signal)) {
						alternates.add(pin.getName());
					}
				}
			}
		}
		return alternates;
	}

	/**
	 * @return the remapNb
	 */
	public int getRemapNb(String sigName) {
		return 0;
	}

	/**
	 * Drops signals, values, GPIO service and ownership; mappedSignal, mappedMode and the parser
	 * are left as they are.
	 */
	public void clear() {
		listOfSignals.clear();
		gpioCurrentParameterValues.clear();
		gpio = null;
		mIpOwner = null;
		mPinContext = null;
	}

	public boolean deleteThisSignalFromSignalsList(Signal signal) {
		return (listOfSignals.remove(signal));
	}

	/**
	 * Compares the mapped signal's name only; the block argument is ignored.
	 */
	public boolean isMappedWith(String sigName, String block) {
		if (mappedSignal != null) {
			return ((mappedSignal.getName().compareTo(sigName) == 0) ? true : false);
		} else {
			return false;
		}
	}

	/**
	 * A sharing member counts as mapped when it is the mapped signal itself or when the mapped
	 * master is currently set with it.
	 */
	public boolean isMappedWith(Signal signal) {
		if (signal.isSharingSignal()) {
			if (signal == mappedSignal) {
				return true;
			} else {
				return (mappedSignal == signal.getMaster()) && signal.getMaster().isSetWithSignal(signal);
			}
		} else {
			return ((mappedSignal == signal) ? true : false);
		}
	}

	public boolean isMappedWithIO() {
		if (mappedSignal == null) {
			return false;
		} else {
			return mappedSignal.isIOSignal();
		}
	}

	public boolean isMappedWithGPIO() {
		if (mappedSignal == null) {
			return false;
		} else {
			return mappedSignal.isGPIOSignal();
		}
	}

	public boolean isMappedWithEXTI() {
		if (mappedSignal == null) {
			return false;
		} else {
			return mappedSignal.isEXTISignal();
		}
	}

	public boolean isSingleMapped() {
		if (mappedSignal != null) {
			return mappedSignal.isSingleMapped();
		} else {
			return false;
		}
	}

	/**
	 * The lookup is by name, so a signal object from another pin with the same name also passes.
	 */
	public boolean isValidSignal(Signal signalCandidate) {
		return (getSignal(signalCandidate.getName()) != null ? true : false);
	}

	/**
	 * Any explicit value, the label included, makes the pin count as configured.
	 */
	public boolean isGPIOConfigured() {
		return ((gpioCurrentParameterValues.isEmpty()) ? false : true);
	}

	public boolean isGPIOParameterConfigured(String paramName) {
		return gpioCurrentParameterValues.containsKey(paramName);
	}

	private String labelKey() {
		return GPIOService.getGPIOLabelParameterKey();
	}

	/**
	 * Gets all the parameters that can be configured on that pin.
	 *
	 * @return a list of parameters reference
	 */
	public List<RefParameter> getGPIOParameters() {
		if (gpio != null) {
			return gpio.getGPIOParameters(this);
		} else {
			return new ArrayList<RefParameter>();
		}
	}

	/**
	 * Assigns an enum value to a parameter
	 *
	 * @param parameter
	 *            name of the parameter for which the value is assigned
	 * @param value
	 *            the enum value
	 */
	public void setGPIOParameterValue(String parameter, String value) {
		// The value is first passed through the GPIO service together with the mapped signal name.
		// The label key goes to the label setters: a compound sub-pin sets it only when the
		// compound's usage mode is on, and is otherwise ignored silently; other keys are stored
		// and fire ConfiguredPin.
		String sig = getMappedSignal();
		if (gpio != null) {
			value = gpio.getNewValue(parameter, value, sig);
		}

		if (parameter.equals(labelKey())) {
			if (this.hasCompound()) {
				if (((CompoundPin) this.getCompound()).getUsageMode()) {
					((CompoundPin) this.getCompound()).setPinLabel(value);
				}
			} else {
				setPinLabel(value);
			}
		} else {
			setGPIOParameterValueNoFire(parameter, value);
			if (mcuChangeSupport != null) {
				mcuChangeSupport.firePropertyChange("EventMcuConfiguredPin", "Don't care", "Never Mind");
			}
		}

	}

	public void setGPIOParameterValueNoFire(String parameter, String value) {
		gpioCurrentParameterValues.put(parameter, value);
	}

	/**
	 * Gets the assigned enum value for a given parameter of this pin . If there is
	 * no value assigned it returns the default value
	 *
	 * @param parameter
	 *            name
	 * @return the enum value
	 */
	public String getGPIOParameterValue(String parameter) {
		// Absent keys fall back to the GPIO service default for this pin, so gpio must be set.
		if (gpioCurrentParameterValues.containsKey(parameter)) {
			return gpioCurrentParameterValues.get(parameter);
		} else {
			return gpio.getGPIOParameterDefaultValue(this, parameter);
		}
	}

	/**
	 * Gets the GPIO current parameter values
	 *
	 * @return the GPIO parameter values
	 */
	public Map<String, String> getGpioCurrentParameterValues() {
		// The live map is returned, so callers that change it change the pin; moveToBlock copies
		// it before remapping for that reason.
		return gpioCurrentParameterValues;
	}

	/**
	 * Gets the pin label of that pin
	 *
	 * @return the label
	 */
	public String getPinLabel() {
		if (gpioCurrentParameterValues.containsKey(labelKey())) {
			return gpioCurrentParameterValues.get(labelKey());
		} else {
			return "";
		}
	}

	/**
	 * Sets the pin label for that pin
	 *
	 * @param value
	 *            label
	 */
	public boolean setPinLabel(String value) {
		// A blank value removes the label without an event and returns true; a value starting with
		// a letter or underscore is stored and fires SetPinLabel; "9x" is refused with a dialog
		// unless MX_SKIP_POPUP is "true".
		if (value.trim().isEmpty()) {
			gpioCurrentParameterValues.remove(labelKey());
		} else {
			if (value.matches("[^\\W\\d].*")) {
				setGPIOParameterValueNoFire(labelKey(), value);
				if (mcuChangeSupport != null) {
					mcuChangeSupport.firePropertyChange("EventMcuSetPinLabel", "Don't care", "Never Mind");
				}
			} else {
				String popupDisabled = System.getProperty("MX_SKIP_POPUP");
				if ((popupDisabled == null) || !popupDisabled.equalsIgnoreCase("true")) {
					MxSystem.output().showDialog(" The label '" + value.trim() + "' on the Pin '" + getName()
							+ "' should start with a character or an underscore. ", "Label Error",
							JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					log.info("value.trim() " + value.trim());
					log.info("Pin value " + getName());
					MxSystem.output().printMessage(" The label '" + value.trim() + "' on the Pin '" + getName()
							+ "' should start with a character or an underscore. ");
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Does it has a pin label
	 *
	 * @return true if it has a label
	 */
	public boolean hasALabel() {
		return isGPIOParameterConfigured(labelKey());
	}

	/**
	 * Each visible parameter needs a non-null value that is non-blank, except for "stringRW"
	 * parameters, which may be blank; defaults count as values.
	 */
	public boolean isAllGPIOParamsConfigured() {
		for (RefParameter refParam : getGPIOParameters()) {
			if (refParam.isVisible()) {
				if ((getGPIOParameterValue(refParam.getName()) == null)
						|| (getGPIOParameterValue(refParam.getName()).trim().isEmpty()
								&& !refParam.getType().equalsIgnoreCase("stringRW"))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Writes keys under "<pin>."; a mapped signal is required. A sharing member is saved through
	 * its master, and a shared group saves its own entries besides .Signal.
	 */
	public void saveConfigV3(java.util.Properties confSettings) {
		Signal currSig = GetCurrentSignal();

		if (currSig.isSharingSignal()) {
			currSig = currSig.getMaster();
		}

		if (currSig instanceof SharedSignal) {
			confSettings.setProperty(name + ".Signal", getMappedSignal());
			((SharedSignal) currSig).saveConfig(confSettings);
		} else {
			confSettings.setProperty(name + ".Signal", getMappedSignal());
			if (getMappedMode() != null) {
				confSettings.setProperty(name + ".Mode", getMappedMode().getInternalName());
			}
		}
		if (isStacked()) {
			confSettings.setProperty(name + ".Stacked", "true");
		}

		// Each value gets its own key and the names are comma-joined in .GPIOParameters: {A=1,
		// B=2} gives "<pin>.A=1", "<pin>.B=2" and "<pin>.GPIOParameters=A,B", in the map's
		// iteration order.
		Set<String> set = gpioCurrentParameterValues.keySet();
		int cpt = 0;
		String listParameters = "";
		for (String param : set) {
			if (cpt > 0) {
				listParameters += ("," + param);
			} else {
				listParameters = param;
			}
			confSettings.setProperty(name + "." + param, gpioCurrentParameterValues.get(param));
			cpt++;
		}
		if (cpt > 0) {
			confSettings.setProperty(name + ".GPIOParameters", listParameters);
		}
		/*
		 * Save the locked status of the pin
		 */
		if (isLocked()) {
			confSettings.setProperty(name + ".Locked", locked + "");
		}
		// Only an explicitly assigned context is saved, not a derived one.
		if (this.getAssignedContext() != null) {
			confSettings.setProperty(name + ".ContextOwner", this.getAssignedContext().getName());
		}
	}



	/**
	 * Collects modes compatible with the saved mapping of pinName, keyed by mode import key. A
	 * missing .Signal looks up "dummy", and when no signal has that name the map stays empty.
	 */
	public java.util.Map<String, java.util.List<Mode>> importConfigModes(Properties confSettings,
			String pinName) {
		String signalName = confSettings.getProperty(pinName + ".Signal", "dummy");
		Signal signalCandidate = getSignal(signalName);
		java.util.Map<String, java.util.List<Mode>> mapmodes = new java.util.HashMap<String, java.util.List<Mode>>();

		if (signalCandidate != null && isValidSignal(signalCandidate)) {
			if (signalCandidate.isSharingSignal()) {
				mapmodes = signalCandidate.getMaster().getImportCompatibleModes(confSettings, pinName);
				// When the group finds nothing, the single saved .Mode name is tried on the signal
				// itself.
				if (mapmodes.isEmpty()) {
					String modeName = confSettings.getProperty(pinName + ".Mode", "");
					if (!modeName.isEmpty()) {
						mapmodes.putAll(signalCandidate.getImportCompatibleModes(modeName));
					}
				}
			} else if (signalCandidate instanceof SharedSignal) {
				mapmodes = ((SharedSignal) signalCandidate).getImportCompatibleModes(confSettings, pinName);
				if (mapmodes.isEmpty()) {
					String modeName = confSettings.getProperty(pinName + ".Mode", "");
					if (!modeName.isEmpty()) {
						mapmodes.putAll(signalCandidate.getImportCompatibleModes(modeName));
					}
				}
			} else if (signalCandidate.isGPIOSignal()) {
				// this signal will be ignored
			} else if (signalCandidate.isMapped()) {
				for (Mode mode : signalCandidate.getMappedModes()) {
					java.util.List<Mode> localModes = new java.util.ArrayList<Mode>();
					java.util.Map<String, java.util.List<Mode>> localMapmodes = new java.util.HashMap<String, java.util.List<Mode>>();
					localModes.add(mode);
					localMapmodes.put(mode.buildImportKey(), localModes);
					ApiDbMcu.addToModesMap(mapmodes, localMapmodes);
				}
			} else {
				String modeName = confSettings.getProperty(pinName + ".Mode", "");
				// Without .Mode, the shared modes listed for the signal are tried; a named mode
				// that is not found is retried with '-' replaced by '_', so "A-B" becomes "A_B".
				if (modeName.isEmpty()) {
					java.util.List<String> iocmodes = SharedSignal.getIOCSharedModes(confSettings, signalName);
					for (String mode : iocmodes) {
						ApiDbMcu.addToModesMap(mapmodes, signalCandidate.getImportCompatibleModes(mode));
					}
				} else {
					mapmodes.putAll(signalCandidate.getImportCompatibleModes(modeName));
					if (mapmodes.isEmpty()) {
						if (modeName.contains("-")) {
							modeName = modeName.replace('-', '_');
							mapmodes.putAll(signalCandidate.getImportCompatibleModes(modeName));
						}
					}
				}
			}
		}
		return (mapmodes);
	}

	/**
	 * A missing key reads as false; Boolean.valueOf is true only for "true" in any case.
	 */
	public static boolean getLockedStatus(DbConfProperties confProperties, String pinName) {
		return Boolean.valueOf(confProperties.getProperty(pinName + ".Locked", "false"));
	}

	/**
	 * Parameters with an empty saved value are skipped.
	 */
	public static Map<String, String> getGpioSettings(Properties confProperties, String pinName) {
		String gpioParameters = confProperties.getProperty(pinName + ".GPIOParameters", "");
		Map<String, String> gpioSettings = new HashMap<String, String>();
		if (!gpioParameters.isEmpty()) {
			java.util.StringTokenizer periphsListTok = new java.util.StringTokenizer(gpioParameters, ",");
			while (periphsListTok.hasMoreTokens()) {
				String param = periphsListTok.nextToken();
				String value = confProperties.getProperty(pinName + "." + param, "");
				if (!value.isEmpty()) {
					gpioSettings.put(param, value);
				}
			}
		}
		return gpioSettings;
	}

	/**
	 * Settings are restored before the EXTI defaults, since the defaults look at what the saved
	 * parameter list already contains; pinName lets keys saved under another pin name be read.
	 */
	public void loadConfig(java.util.Properties confSettings, String pinName) {
		restorePinSettings(confSettings, pinName);
		restoreExtiPinDefaultSettings(confSettings, pinName);
	}

	public void loadConfig(java.util.Properties confSettings) {
		restorePinSettings(confSettings, name);
		restoreExtiPinDefaultSettings(confSettings, name);
	}

	/**
	 * "NAME*2" gives ["NAME", "2"], "NAME+1" gives ["NAME", "1"], a plain name gives [name, "0"];
	 * '*' is checked before '+'.
	 */
	private String[] extractSignalOccurrence(String sigName) {
		String[] signalOccurrence = { sigName, "0" };
		if (sigName.contains("*")) {
			signalOccurrence = sigName.split("\\*");
		} else if (sigName.contains("+")) {
			signalOccurrence = sigName.split("\\+");
		}
		return (signalOccurrence);
	}

	/**
	 * The tag is restored even when no signal was saved.
	 */
	private void restorePinSettings(java.util.Properties confSettings, String pinName) {
		/*
		 * Restore the definition of the tag name for the pin
		 */
		String lTagName = confSettings.getProperty(pinName + ".TagName", "");
		if (!setPinTag(lTagName)) {
			log.warn("Unable to restore tag " + lTagName + " for pin " + pinName);
		}

		String signalName = confSettings.getProperty(pinName + ".Signal", "dummy");

		/* No signal saved for this pin */
		if (signalName.equals("dummy")) {
			return;
		}

		// Resettable and stacked states are restored before mapping, so a stacked pin gathers its
		// signals into a stack.
		setResettable(confSettings.getProperty(pinName + ".Resettable", "true").equals("true") ? true : false);
		setStacked(confSettings.getProperty(pinName + ".Stacked", "false").equals("true") ? true : false);

		String[] szSignalOccurrence = extractSignalOccurrence(signalName);
		signalName = szSignalOccurrence[0];
		Signal signalCandidate = getSignal(signalName);
		// The name is not one of this pin's signals, so it is treated as a saved shared group and
		// rebuilt from its member list.
		if (signalCandidate == null) {
			java.util.List<String> signals = SharedSignal.getIOCSharedSignals(confSettings, signalName);
			if (!signals.isEmpty()) {
				if (signalName.startsWith(SHARED_ANALOG_PREFIX)) {
					SharedAnalog sharedanalog = null;
					for (String signame : signals) {
						szSignalOccurrence = extractSignalOccurrence(signame);
						signame = szSignalOccurrence[0];
						Signal signal = getSignal(signame);
						if (signal != null) {
							if (sharedanalog == null) {
								sharedanalog = new SharedAnalog(SHARED_ANALOG_PREFIX + this.getNormalizedName(), this);
							}
							sharedanalog.addShared(signal);
						}
					}
					signalCandidate = sharedanalog;
				} else if (signalName.startsWith(SHARED_STACK_PREFIX)) {
					SharedStack sharedStack = null;
					for (String signame : signals) {
						String oriSignal = signame;
						szSignalOccurrence = extractSignalOccurrence(signame);
						signame = szSignalOccurrence[0];
						Signal signal = getSignal(signame);
						if (signal != null) {
							if (sharedStack == null) {
								sharedStack = new SharedStack(SHARED_STACK_PREFIX + this.getNormalizedName(), this);
								this.setStacked(true);
							}
							// A member saved with '+' joins the stack as a new friend, others as
							// shared members; stacking is turned on with the first member found.
							if (oriSignal.contains("+")) {
								sharedStack.addNewFriend(signal, false);
							} else {
								sharedStack.addShared(signal);
							}
						}
					}
					signalCandidate = sharedStack;
				} else {
					java.util.List<String> modes = SharedSignal.getIOCSharedModes(confSettings, signalName);
					// Picks the first listed signal that knows one of the saved modes, else the
					// last signal found: with signals [A, B] and mode m only on B, or on neither,
					// B is chosen.
					for (String signal : signals) {
						szSignalOccurrence = extractSignalOccurrence(signal);
						signal = szSignalOccurrence[0];
						Signal sig = getSignal(signal);
						if (sig != null) {
							signalCandidate = sig;
							boolean modeFound = false;
							for (String mode : modes) {
								if (sig.getModeUsingInternalName(mode) != null) {
									modeFound = true;
									break;
								}
							}
							if (modeFound) {
								break;
							}
						}
					}
				}
			}
		}

		if (signalCandidate != null) {
			boolean loaded = false;
			String lock = confSettings.getProperty(pinName + ".Locked", "false");
			// The lock is restored silently before mapping; groups then try their own loadConfig
			// first.
			setLockedNoFire(Boolean.valueOf(lock).booleanValue());
			if (signalCandidate.isSharingSignal()) {
				loaded = signalCandidate.getMaster().loadConfig(confSettings, this);
			} else if (signalCandidate instanceof SharedSignal) {
				loaded = ((SharedSignal) signalCandidate).loadConfig(confSettings, this);
			}
			if (!loaded) {
				/* Set mode */
				Mode modeCandidate = null;
				String modeName = confSettings.getProperty(pinName + ".Mode", "");
				if (!modeName.isEmpty()) {
					if (!signalCandidate.isSharingSignal()) {
						modeCandidate = signalCandidate.getModeUsingInternalName(modeName);
						if (modeCandidate == null) {
							// A missing mode name is retried with '-' replaced by '_'.
							if (modeName.contains("-")) {
								modeName = modeName.replace('-', '_');
								modeCandidate = signalCandidate.getModeUsingInternalName(modeName);
							}
						}
					}
				}
				// Without a .Mode key, the first saved shared mode the signal knows is used.
				if (modeName.isEmpty() && modeCandidate == null) {
					java.util.List<String> modes = SharedSignal.getIOCSharedModes(confSettings, signalName);
					if (!modes.isEmpty()) {
						for (String mode : modes) {
							modeCandidate = signalCandidate.getModeUsingInternalName(mode);
							if (modeCandidate != null) {
								modeName = mode;
								break;
							}
						}
					}
				}
				// An unknown mode is reported and flags the load as failed, yet the signal is
				// still mapped with a null mode.
				if (!modeName.isEmpty() && signalCandidate.getModeUsingInternalName(modeName) == null) {
					MxSystem.output().optionalMessage(2,
							"Unknown mode (" + modeName + ") for pin (" + pinName + ")");
					setLoadConfigFailed(true);
				}
				/* Set signal */
				setSignal(modeCandidate, signalCandidate);
			}
		}
		// Only a message; the GPIO parameters below are still restored.
		if (signalCandidate == null) {
			MxSystem.output().optionalMessage(0,
					"Cannot map signal (" + signalName + ") on pin (" + pinName + ")");
		}

		/* Restore pin configuration */
		String gpioParameters = confSettings.getProperty(pinName + ".GPIOParameters", "");
		if (!gpioParameters.isEmpty()) {
			java.util.StringTokenizer periphsListTok = new java.util.StringTokenizer(gpioParameters, ",");
			while (periphsListTok.hasMoreTokens()) {
				String param = periphsListTok.nextToken();
				String value = confSettings.getProperty(pinName + "." + param, "");
				if (!value.isEmpty()) {
					setGPIOParameterValue(param, value);
				}
			}
		}
	}

	/**
	 * The version property defaults to "4.9.0", so files without it are treated as old. Only major
	 * 4 with minor at most 9 is affected: "4.10.1" and "5.0" are skipped.
	 */
	private void restoreExtiPinDefaultSettings(java.util.Properties confSettings, String pinName) {
		String mxVersion = confSettings.getProperty("MxCube.Version", "4.9.0");
		String[] version = mxVersion.split("[.]");
		if (Integer.parseInt(version[0]) == 4 && Integer.parseInt(version[1]) <= 9) {
			String signalName = confSettings.getProperty(pinName + ".Signal", "dummy");
			Signal signal = this.getSignal(signalName);
			// A "GPXTI" signal saved without GPIO_ModeDefaultEXTI gets "GPIO_MODE_EVT_RISING" as
			// that value.
			if (signal != null && signal.getName().startsWith("GPXTI")) {
				String gpioParameters = confSettings.getProperty(pinName + ".GPIOParameters", "");
				if (!gpioParameters.contains("GPIO_ModeDefaultEXTI")) {
					this.setGPIOParameterValue("GPIO_ModeDefaultEXTI", "GPIO_MODE_EVT_RISING");
				}
			}
		}
	}

	/**
	 * First match in list order; a name equal to a sharing signal's master returns the master,
	 * which is not itself in the list. Null when nothing matches.
	 */
	protected Signal getSignal(String signal) {
		for (Signal sig : listOfSignals) {
			if (sig.getName().compareTo(signal) == 0) {
				return sig;
			} else {
				if (sig.isSharingSignal()) {
					if (sig.getMaster().getName().compareTo(signal) == 0) {
						return sig.getMaster();
					}
				}
			}
		}
		return null;
	}

	public void unsetSignalNoFire() {
		/* Screen=False, chipview=false */
		if (mappedMode != null) {
			if (mappedMode.isSet()) {
				mappedMode.disableUnLockNoFire();
				if (mappedMode == null) {
					makeFree();
				}
			} else {
				makeFree();
			}
		} else {
			if ((mappedSignal instanceof SharedSignal)) {
				((SharedSignal) mappedSignal).reset();
			}
			makeFree();
		}
	}

	/**
	 * Among blocks containing this pin, picks the one with most mapped signals already on pins
	 * inside it; blocks X with 1 and Y with 3 give Y. Ties keep the earlier block, and the first
	 * containing block is taken even with a count of 0.
	 */
	private Block getBestBlock(Signal signal) {
		int max = 0;
		Block bestBlock = null;
		for (Block block : signal.getBlocks()) {
			if (block.contains(this)) {
				int cpt = 0;
				for (Signal sig : block.getSignals()) {
					if (sig.isMapped()) {
						if (block.contains(sig.getMappedPin())) {
							cpt++;
						}
					}
				}
				if ((bestBlock == null) || (cpt > max)) {
					max = cpt;
					bestBlock = block;
				}
			}
		}
		return bestBlock;
	}

	/**
	 * Empty when the pin is free or no block of its signal contains it.
	 */
	public String getRemapBlockName() {
		Block blk = getRemapBlock();
		if (blk != null) {
			return blk.name;
		}
		return "";
	}

	public Block getRemapBlock() {
		if (mappedSignal != null) {
			return getBestBlock(mappedSignal);
		} else {
			return null;
		}
	}

	public java.util.ArrayList<String> getConditions() {
		return conditions;
	}

	public java.util.ArrayList<String> getDiagnostics() {
		return diagnostic;
	}

	public void addCondition(String str, String diag) {
		conditions.add(str);
		diagnostic.add(diag);
	}

	/**
	 * Setting the parser publishes this pin's current semaphores at once.
	 */
	public void setConditionParser(LogicalParser pars) {
		conditionParser = pars;
		setSemaphore();
	}

	/**
	 * Set by a failed check, read and cleared by getDiagnostic.
	 */
	private String curDiagnostic = null;

	/**
	 * The candidate signal is registered under its own name for the duration, so conditions can
	 * test it; conditions run in order and the first failure records its diagnostic. An empty
	 * condition list returns true without touching the parser.
	 */
	public boolean checkSignalCondition(Signal signal) {
		java.util.List<String> lConditions = getConditions();
		if (lConditions.isEmpty()) {
			return true;
		}
		conditionParser.addSemaphore(signal.getName(), signal);
		boolean ret = true;

		int pos = 0;
		for (String condition : lConditions) {
			if (!conditionParser.checkCondition(condition)) {
				curDiagnostic = diagnostic.get(pos);
				ret = false;
				break;
			}
			pos++;
		}
		conditionParser.removeSemaphore(signal.getName());
		return ret;
	}

	/**
	 * pinAvailable
	 *
	 * returns true if the pin is available and correct for the signal given
	 */
	public boolean pinAvailable(Signal signal) {
		// Same twin rule as okToUsePin but without a diagnostic and without the shortcut for the
		// already-mapped signal; any exception counts as available.
		if (!inPinout) {
			return false;
		}
		try {
			if (this.twin != null) {
				if (twin.hasDigitalSignal()
						&& ((this.twin.getName().endsWith("_C") || !signal.getIpName().contains("ADC")))) {
					return false;
				}
			}
			return checkSignalCondition(signal);
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * True without blocks. Compatible blocks are those containing both the signal and this pin,
	 * plus those not containing the signal; if no block contains both, true. Otherwise every
	 * mapped signal of the first block must sit on a pin of some compatible block.
	 */
	public boolean isBlockCompatible(Signal signal) {
		if (signal != null) {
			if (!signal.getBlocks().isEmpty()) {
				List<Block> compatibleBlocks = new ArrayList<Block>();

				boolean foundCompatible = false;
				for (Block block : signal.getBlocks()) {
					if (block.contains(signal)) {
						if (block.contains(this)) {
							compatibleBlocks.add(block);
							foundCompatible = true;
						}
					} else {
						compatibleBlocks.add(block);
					}
				}
				if (!foundCompatible) {
					return true;
				}
				for (Signal sig : signal.getBlocks().get(0).getSignals()) {
					Pin mappedpin = sig.getMappedPin();
					if (mappedpin != null) {
						boolean ok = false;
						for (Block cblock : compatibleBlocks) {
							if (cblock.contains(mappedpin)) {
								ok = true;
							}
						}
						if (!ok) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * okToUsePin
	 *
	 * returns true if the pin is available and correct for the signal given
	 */
	public boolean okToUsePin(Signal signal) {
		if (!inPinout) {
			return false;
		}
		// A null signal or the signal already mapped here is accepted without further checks.
		if ((signal != null) && (!getMappedSignal().equals(signal.getName()))) {
			try {
				// The twin blocks this pin when it carries a digital signal and either its name
				// ends with "_C" or the signal's IP name lacks "ADC": a digital twin "PA0_C"
				// blocks everything, a digital twin "PA0" leaves only ADC signals.
				if (this.twin != null) {
					if (twin.hasDigitalSignal()
							&& ((this.twin.getName().endsWith("_C") || !signal.getIpName().contains("ADC")))) {
						// The diagnostic names the other pin: "PA0_C" points at "PA0", any other
						// name at its normalized form plus "_C".
						if (this.name.contains("_C")) {
							curDiagnostic = "Digital signal already mapped on " + this.name.replace("_C", "");
							return false;
						} else {
							curDiagnostic = "Digital signal already mapped on " + this.getNormalizedName() + "_C";
							return false;
						}
					}
				}
				return checkSignalCondition(signal);
			} catch (Exception e) {
			}
		} else {
			return true;
		}

		return true;
	}

	/**
	 * Read-once: a second call returns null until another check fails.
	 */
	public String getDiagnostic() {
		String str = curDiagnostic;
		curDiagnostic = null;
		return str;
	}

	public boolean failToLoadConfig() {
		return loadConfigStatus;
	}

	public void setLoadConfigFailed(boolean status) {
		loadConfigStatus = status;
	}

	private String curSemName = null;
	private String curSemNameShort = null;

	/**
	 * Previously published names, kept semicolon-joined, are withdrawn first. Each semaphore of
	 * the mapped signal is published as "<prefix>_<semaphore>", the prefix being the name up to
	 * its first non-alphanumeric character, so "PB5 (X)" gives "PB5". Without a parser nothing is
	 * published or tracked.
	 */
	protected void setSemaphore() {
		if (conditionParser != null) {
			if (curSemName != null) {
				for (String token : curSemName.split(";")) {
					conditionParser.removeSemaphore(token);
				}
				curSemName = null;
				if (curSemNameShort != null) {
					for (String token : curSemNameShort.split(";")) {
						conditionParser.removeSemaphore(token);
					}
					curSemNameShort = null;
				}
			}
			if (mappedSignal != null) {
				List<String> semaphores = mappedSignal.getSemaphores();
				for (String signal : semaphores) {
					String semaphore = name.replaceFirst("[^a-zA-Z0-9].*", "") + "_" + signal;
					if (curSemName == null) {
						curSemName = semaphore;
					} else {
						curSemName = curSemName + ";" + semaphore;
					}
					conditionParser.addSemaphore(semaphore, this);
					if (signal.startsWith("GPIO_EXTI")) {
						// Names starting "GPIO_EXTI" or "GPXTI" are also published in short form,
						// keeping "P" and the digits: "PB5" gives "P5".
						semaphore = name.replaceFirst("P.([0-9]+).*", "P$1") + "_" + signal;
						if (curSemNameShort == null) {
							curSemNameShort = semaphore;
						} else {
							curSemNameShort = curSemNameShort + ";" + semaphore;
						}
						conditionParser.addSemaphore(semaphore, this);
					}
					if (signal.startsWith("GPXTI")) {
						semaphore = name.replaceFirst("P.([0-9]+).*", "P$1") + "_" + signal;
						if (curSemNameShort == null) {
							curSemNameShort = semaphore;
						} else {
							curSemNameShort = curSemNameShort + ";" + semaphore;
						}
						conditionParser.addSemaphore(semaphore, this);
					}
				}
			}
		}
	}

	/**
	 * getValue the value corresponding to the semaphore
	 */
	@Override
	public double getValue() {
		// 1 when every semaphore of the mapped signal occurs in the published list, else 0; a free
		// or unpublished pin gives 0.
		if ((curSemName != null) && (mappedSignal != null)) {
			List<String> semaphores = mappedSignal.getSemaphores();
			int cpt = 0;
			for (String signal : semaphores) {
				String semaphore = name.replaceFirst("[^a-zA-Z0-9].*", "") + "_" + signal;
				if (curSemName.contains(semaphore)) {
					cpt++;
				}
			}
			if (cpt == semaphores.size()) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Each row is an old value followed by its replacement; three-column rows hold the open-drain
	 * then push-pull variant, chosen by GPIO_OType.
	 */
	private String[][] old2new = { { "GPIO_Mode_IN", "GPIO_MODE_INPUT" }, // 0
			{ "GPIO_Mode_OUT", "GPIO_MODE_OUTPUT_OD", "GPIO_MODE_OUTPUT_PP" }, // 1
			{ "GPIO_Mode_AF", "GPIO_MODE_AF_OD", "GPIO_MODE_AF_PP" }, // 2
			{ "GPIO_Mode_AN", "GPIO_MODE_ANALOG" }, // 3
			{ "GPIO_PuPd_NOPULL", "GPIO_NOPULL" }, // 4
			{ "GPIO_PuPd_UP", "GPIO_PULLUP" }, // 5
			{ "GPIO_PuPd_DOWN", "GPIO_PULLDOWN" }, // 6
			{ "GPIO_Speed_2MHz", "GPIO_SPEED_LOW" }, // 7
			{ "GPIO_Speed_25MHz", "GPIO_SPEED_MEDIUM" }, // 8
			{ "GPIO_Speed_50MHz", "GPIO_SPEED_FAST" }, // 9
			{ "GPIO_Speed_100MHz", "GPIO_SPEED_HIGH" }, // 10
	};

	/**
	 * Rewrites old values in place; put on an existing key does not change the map's structure
	 * during the loop, and removals are deferred to the end for the same reason. For example
	 * "GPIO_Speed_50MHz" becomes "GPIO_SPEED_FAST".
	 */
	public void toHalConstants() {
		boolean oldCOnfig = false;
		HashSet<String> keysToRemove = new HashSet<String>();
		for (String key : gpioCurrentParameterValues.keySet()) {
			String val = gpioCurrentParameterValues.get(key);
			for (int i = 0; i < old2new.length; i++) {
				if (old2new[i][0].equals(val)) {
					oldCOnfig = true;
					if (old2new[i].length == 3) {
						// "GPIO_Mode_OUT" with OType "GPIO_OType_PP" becomes "GPIO_MODE_OUTPUT_PP"
						// and the OType key is dropped; without an OType key the old value is not
						// translated.
						String otype = gpioCurrentParameterValues.get("GPIO_OType");
						if (otype != null) {
							switch (otype) {
							case "GPIO_OType_OD":
								gpioCurrentParameterValues.put(key, old2new[i][1]);
								break;
							case "GPIO_OType_PP":
								gpioCurrentParameterValues.put(key, old2new[i][2]);
								break;
							}
							keysToRemove.add("GPIO_OType");
						} else {
							keysToRemove.add(val);
						}
					} else {
						gpioCurrentParameterValues.put(key, old2new[i][1]);
					}
				}
			}
		}
		// After any translation, each value is checked against the values the mapped mode allows:
		// a single allowed value replaces it, otherwise the key is removed.
		if (mappedMode != null && oldCOnfig) {
			for (String key : gpioCurrentParameterValues.keySet()) {
				boolean found = false;
				String curval = gpioCurrentParameterValues.get(key);
				List<String> vals = gpio.getParameterPossibleValues(mappedMode.getName(), key, mappedMode.getId());
				for (String val : vals) {
					if (val.equals(curval)) {
						found = true;
						break;
					}
				}
				if (!found) {
					if (vals.size() == 1) {
						gpioCurrentParameterValues.put(key, vals.get(0));
					} else {
						keysToRemove.add(key);
					}
				}
			}
		}
		for (String key : keysToRemove) {
			gpioCurrentParameterValues.remove(key);
		}
	}

	/**
	 * False for a free pin; otherwise both the analog pairing and the owner context must accept
	 * the signal.
	 */
	protected boolean isAnalogSharableAndContextCompatible(Signal addedSignal) {
		if (!isFree()) {
			return ((this.mappedSignal.isAnalogCompatible(addedSignal)) && this.isContextCompatible(addedSignal));
		} else {
			return false;
		}
	}

	/**
	 * No owner context, an IO signal or a signal without IO modes is accepted; otherwise the IP of
	 * the first IO mode must list the owner context among the contexts containing it.
	 */
	public boolean isContextCompatible(Signal addedSignal) {
		Context ownerContext = getContextOwner();
		if (ownerContext == null) {
			return (true);
		}
		if (addedSignal.isIOSignal()) {
			return (true);
		} else {
			if ((addedSignal.listOfIOModes == null) || (addedSignal.listOfIOModes.isEmpty())) {
				return (true);
			} else {
				Mode lMode = addedSignal.listOfIOModes.get(0).mode;
				IP lIPaddedSignal = lMode.getIPOwner();
				for (Context lContext : lIPaddedSignal.getContextAllowed().getContextsContainingIP()) {
					if (ownerContext.equals(lContext)) {
						return (true);
					}
				}
				return (false);
			}
		}
	}


	protected void setCompound(CompoundPin compound) {
		m_compound = compound;
	}

	protected boolean hasCompound() {
		if (m_compound != null) {
			return (true);
		} else {
			return (false);
		}
	}

	protected Pin getCompound() {
		if (hasCompound()) {
			return (m_compound);
		} else {
			return (null);
		}
	}

	/**
	 * A pin outside a compound is always available; a sub-pin asks its compound.
	 */
	public boolean isAvailable() {
		if (hasCompound()) {
			CompoundPin l_compoudPin = (CompoundPin) getCompound();
			return (l_compoudPin.isPinAvailable(this));
		} else {
			return (true);
		}
	}

	/**
	 * Cached sort key; -1 means not computed yet, and getOrder computes it once per pin.
	 */
	private int order = -1;
	
	/**
	 * Position becomes a number: leading digits times 1,000,000, two letters as char codes times
	 * 10000 and 100, a single letter times 100, then trailing digits. "12AB3" gives 12,000,000 +
	 * 650,000 + 6,600 + 3 = 12,656,603; "C7" gives 6,700 + 7 = 6,707.
	 */
	private int getOrder(Pin pin) {
		
		int p = 0;
		if (pin.order >= 0)
			return pin.order;
		String pos = pin.position;
		if (pos.matches("[0-9]+[A-Z].*")) {
			String str = pos.replaceAll("[A-Z].*", "");
			p += Integer.valueOf(str) * 1_000_000;
			pos = pos.replaceFirst(".*([A-Z].*)", "$1");
		}
		if (pos.matches("[A-Z][A-Z].*")) {
			p += pos.charAt(0) * 10000 + pos.charAt(1) * 100;
			pos = pos.replaceFirst("[A-Z][A-Z](.*)", "$1");
		}
		if (pos.matches("[A-Z].*")) {
			p += pos.charAt(0) * 100;
			pos = pos.replaceFirst("[A-Z](.*)", "$1");
		}
		if (pos.matches("[0-9]+")) {
			p += Integer.valueOf(pos);
		}
		pin.order = p;
		return p;
	}
	
	@Override
	public int compareTo(Pin o) {
		// Difference of the cached keys; pins with the same key compare as equal.
		return getOrder(this) - getOrder(o);
	}	
	
}
