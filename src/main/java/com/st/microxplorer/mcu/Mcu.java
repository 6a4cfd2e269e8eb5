/*
 * clearData empties the model before a reload, and initializeNewMcu lets the database loader fill
 * the public pin, signal and IP lists of this instance before completeMcuConfiguration finds the
 * GPIO, RCC, NVIC, GIC, MDMA and DMA services among the IPs, hands them to every IP and wires IPs
 * and pins to one shared event support and one shared condition parser.
 * createMcuConfigurationSemaphores seeds that parser with what the part is. saveProperties and
 * loadConfProperties map the state to numbered keys such as Mcu.IP0 with a count key. The script
 * commands are registered statically once and act on the MCU that MxSystem.getMxMcu returns, not
 * on the instance that registered them.
 */
package com.st.microxplorer.mcu;

import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.db.ApiDbIP;
import com.st.microxplorer.db.ApiDbMcu;
import com.st.microxplorer.db.DbConfProperties;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.McuAttributeClassification;
import com.st.microxplorer.jalnolix.db.Mcu.IPType;
import com.st.microxplorer.jalnolix.db.Mcu.Mcu2;
import com.st.microxplorer.jalnolix.db.Mcu.McuType;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.ProjectFactory;
import com.st.microxplorer.util.CommandLineExporter;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.MXPropertyChangeSupport;
import com.st.microxplorer.util.SemaphoreTrue;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The configuration model of one MCU: its static description read from the database, its pins,
 * signals, IPs (peripherals, services, middlewares, third-party packs), contexts and the services
 * (GPIO, RCC, NVIC, GIC, DMA) that tie them together, plus the save and restore of a configuration
 * into the project properties.
 */
public class Mcu implements McuErrorCode, McuChangeEvents, McuMiscChangeEvents {
	/**
	 * Static, so every Mcu instance and the anonymous command listeners below log through the same
	 * logger.
	 */
	static final Logger log = Logger.getLogger(Mcu.class.getName());

	/** Import channel remap constraints, "ip:x_y_ch:ip:x_y_ch" */
	public static List<String> constraintsChannel = new ArrayList<String>();

	/**
	 * Package pins: getPin, getNormalizedPin, getSwapPin and buildCompounds search only this list,
	 * while virtual pins live apart in virtualPinout and are joined with these only by
	 * getMappedPins and completeMcuConfiguration.
	 */
	public List<Pin> pinOut = new ArrayList<Pin>();
	public List<Pin> outerPinout = new ArrayList<Pin>();
	public List<Pin> virtualPinout = new ArrayList<Pin>();
	/**
	 * Each Variant's source pin is matched by name in getSwapPin to find the package pin that
	 * shares its position.
	 */
	public List<Variant> variant = new ArrayList<Variant>();
	public List<Signal> listOfSignal = new ArrayList<Signal>();
	public List<IP> listOfIP = new ArrayList<IP>();

	/**
	 * Stays null with the no-argument constructor; saveMcuKeys then skips the version keys and
	 * getProject returns null.
	 */
	private ProjectFactory mProject = null;
	/**
	 * Event hub shared with every IP, which is registered as a listener, and with every pin;
	 * refreshingMcu switches its postponement on and off around bulk changes.
	 */
	private MXPropertyChangeSupport mBoundSupport;
	/**
	 * Condition parser shared with the pins, the IPs and the DMA set; its semaphores feed the
	 * database conditions.
	 */
	private LogicalParser mParser;
	/**
	 * Filled from the GPIO service's blocks in completeMcuConfiguration; a non-empty list is what
	 * makes isUsingBlocks true.
	 */
	private List<Block> mBlocks = new ArrayList<Block>();
	private List<CompoundPin> mCompounds = new ArrayList<CompoundPin>();
	private List<Context> mContexts = new ArrayList<Context>();
	private Set<String> mContextGroups = new LinkedHashSet<String>();
	private Hashtable<String, Integer> mContextSemaphoreReference = new Hashtable<String, Integer>();
	private boolean mInContextReentrance = false;

	private GPIOService mGpio = null;
	private RCCService mRcc = null;
	private NVICService mNvic = null;
	/**
	 * Every NVIC service found at completion, in IP order; mNvic is the one picked from it as
	 * default.
	 */
	private List<NVICService> mNvicList = new ArrayList<NVICService>();
	private GICService mGic = null;
	private MDMAService mMdma = null;
	/**
	 * Rebuilt by completeMcuConfiguration and created on demand by getDmaSet, so callers of
	 * getDmaSet never see null.
	 */
	private DMAServiceSet mDmaSet = null;

	private String mName = "";
	private String mInternalName = "";
	private String mFamily = "";
	private String mSubFamily = "";
	private String mPackage = "";
	private String mClockTreeName = "";
	private String mDbVersion = "";
	private String mFwLibrary = "";
	private String mIoType = "";
	/**
	 * Null rather than empty when unknown: setDie turns an empty string into null.
	 */
	private String mDie = null;
	private List<String> mCores = new ArrayList<String>();
	private List<Integer> mRams = new ArrayList<Integer>();
	private List<Integer> mFlashes = new ArrayList<Integer>();
	/**
	 * MIN_VALUE and NEGATIVE_INFINITY mark a figure the database did not give; clearData restores
	 * these marks, so a zero read from the database stays distinguishable from a missing one.
	 */
	private int mFrequency = Integer.MIN_VALUE;
	private int mE2prom = Integer.MIN_VALUE;
	private int mCcmRam = Integer.MIN_VALUE;
	private int mIo = Integer.MIN_VALUE;
	private double mVoltageMin = Double.NEGATIVE_INFINITY;
	private double mVoltageMax = Double.NEGATIVE_INFINITY;
	private double mCurrentLowest = Double.NEGATIVE_INFINITY;
	private double mCurrentRun = Double.NEGATIVE_INFINITY;
	private double mTempMin = Double.NEGATIVE_INFINITY;
	private double mTempMax = Double.NEGATIVE_INFINITY;
	private boolean mHasPowerPad = false;
	private boolean mTrustZoneAvailable = false;
	private boolean mTrustZoneEnable = false;
	/**
	 * Defaults to true and is overwritten from the KeepUserPlacement key when a project loads.
	 */
	private boolean mKeepUserPlacement = true;

	private String mError = "";
	private int mErrorCode = NO_ERROR;

	/**
	 * Folder of the pack description files; while null, getAllThirdPartyIp loads nothing and
	 * loadThirdParties reports every named pack as missing.
	 */
	private String mThirdPartyDbPath = null;
	private List<String> mMissingSwPack = new ArrayList<String>();
	private List<String> mLoadedSwPack = new ArrayList<String>();

	public Mcu() {
		// Both helpers are built before initCommands; initCommands itself touches no instance
		// state and returns at once after the first Mcu.
		mBoundSupport = new MXPropertyChangeSupport(this);
		mParser = new LogicalParser(this);
		initCommands();
	}

	/**
	 * The project is registered as listener of the Mcu events when it listens for property
	 * changes, so that it can republish them.
	 */
	public Mcu(ProjectFactory project) {
		this();
		mProject = project;
		// Only a project that is a PropertyChangeListener is subscribed; any other project is
		// still stored but receives no Mcu events.
		if (project instanceof PropertyChangeListener) {
			mBoundSupport.addPropertyChangeListener((PropertyChangeListener) project);
		}
	}

	// ------------------------------------------------------------------ lifecycle

	public ProjectFactory getProject() {
		return mProject;
	}

	/**
	 * Empties the MCU before a (re)load.
	 */
	public void clearData() {
		// Each IP is cleared and unsubscribed before the list is emptied, so IPs of the previous
		// part stop receiving this Mcu's events.
		for (IP ip : listOfIP) {
			ip.clearData();
			mBoundSupport.removePropertyChangeListener(ip);
		}
		for (Pin pin : pinOut) {
			pin.clear();
		}
		pinOut.clear();
		outerPinout.clear();
		virtualPinout.clear();
		variant.clear();
		listOfSignal.clear();
		listOfIP.clear();
		mBlocks.clear();
		mCompounds.clear();
		mContexts.clear();
		mContextGroups.clear();
		mContextSemaphoreReference.clear();
		mCores.clear();
		mRams.clear();
		mFlashes.clear();
		mFrequency = Integer.MIN_VALUE;
		mE2prom = Integer.MIN_VALUE;
		mCcmRam = Integer.MIN_VALUE;
		mIo = Integer.MIN_VALUE;
		mVoltageMin = mVoltageMax = Double.NEGATIVE_INFINITY;
		mCurrentLowest = mCurrentRun = Double.NEGATIVE_INFINITY;
		mTempMin = mTempMax = Double.NEGATIVE_INFINITY;
		mDie = null;
		mGpio = null;
		mRcc = null;
		mNvic = null;
		// Replaced rather than cleared, so a list earlier handed to IPs through setNVICServiceList
		// keeps its contents.
		mNvicList = new ArrayList<NVICService>();
		mGic = null;
		mMdma = null;
		mDmaSet = null;
		mMissingSwPack.clear();
		mLoadedSwPack.clear();
		mParser.clear();
		mParser.clearCache();
	}

	/**
	 * Loads the MCU named internalName from the database and wires its IPs, pins and services.
	 * On failure, false is returned and getError() tells why.
	 */
	public boolean initializeNewMcu(String internalName, String refName) {
		// The error text and code are reset first, so a failure reported by an earlier load does
		// not leak into this one's result.
		mError = "";
		setErrorCode(NO_ERROR);
		setInternalName(internalName);
		// Example: refName null or empty with internalName X gives display name X; otherwise the
		// reference name is used.
		setName((refName == null || refName.isEmpty()) ? internalName : refName);
		fireMiscellaneousBoundSupport(EVENT_MCU_MISC_MCU_LOAD_PROGRESS, STEP_MCU_LOAD_START, "Loading " + getName());
		try {
			// The loader fills this instance's lists; any exception from it or from the completion
			// step ends the load with false.
			new ApiDbMcu().initMcu(this, "");
			fireMiscellaneousBoundSupport(EVENT_MCU_MISC_MCU_LOAD_PROGRESS, STEP_MCU_LOAD_COMPLETE_CONFIGURATION,
					"Completing configuration");
			completeMcuConfiguration();
		} catch (Exception e) {
			log.error("Cannot load MCU " + internalName, e);
			// Message choice: a DbException gives its own error message, any other exception its
			// getMessage, and toString is the last resort when that is null.
			mError = (e instanceof DbException) ? ((DbException) e).getErrorMessage() : e.getMessage();
			if (mError == null) {
				mError = e.toString();
			}
			// An error code already set during the load is kept; only when none was set is the
			// generic database code used.
			if (getErrorCode() == NO_ERROR) {
				setErrorCode(MX_DB_EXCEPTION);
			}
			return false;
		}
		// The finish step is only fired on success; a failed load stops at the last progress step
		// reached.
		fireMiscellaneousBoundSupport(EVENT_MCU_MISC_MCU_LOAD_PROGRESS, STEP_MCU_LOAD_FINISH, "MCU loaded");
		return true;
	}

	/**
	 * Registers what the MCU is (family, line, package, part) as always-true semaphores for the
	 * database conditions, and gives the parser to the pins, once every IP is loaded.
	 */
	public void createMcuConfigurationSemaphores() {
		// Empty names are skipped, so an unset family or package adds no semaphore; each other
		// name maps to a SemaphoreTrue of the same name.
		for (String name : new String[] { getFamily(), getMcuSubFamily(), getPackage(), getInternalName() }) {
			if (!name.isEmpty()) {
				mParser.addSemaphore(name, new SemaphoreTrue(name));
			}
		}
		// The same parser object is handed to the pins in completeMcuConfiguration as well.
		for (Pin pin : pinOut) {
			pin.setConditionParser(mParser);
		}
		for (Pin pin : virtualPinout) {
			pin.setConditionParser(mParser);
		}
	}

	/**
	 * Post-load wiring: services are found and handed to every IP, the DMA configuration is
	 * completed, every IP is completed against the parser and listens to the MCU events, and the
	 * pins get the event support and the GPIO service.
	 */
	public void completeMcuConfiguration() {
		// A fresh DMA set and NVIC list replace any previous ones, so DMA services and NVICs of an
		// earlier pass are not carried over.
		mDmaSet = new DMAServiceSet();
		mDmaSet.setMcu(this);
		mDmaSet.parser = mParser;
		mNvicList = new ArrayList<NVICService>();
		for (IP ip : listOfIP) {
			ip.setMcu(this);
			// The else-if chain gives each IP at most one of the GPIO, RCC, NVIC and GIC roles;
			// the MDMA and DMA tests below stand alone, so one IP can also be recorded there. When
			// several IPs share a role, the last one wins.
			if (ip instanceof GPIOService) {
				mGpio = (GPIOService) ip;
			} else if (ip instanceof RCCService) {
				mRcc = (RCCService) ip;
			} else if (ip instanceof NVICService) {
				mNvicList.add((NVICService) ip);
			} else if (ip instanceof GICService) {
				mGic = (GICService) ip;
			}
			if (ip instanceof MDMAService) {
				mMdma = (MDMAService) ip;
			}
			if (ip instanceof DMAService) {
				mDmaSet.getDMAServiceList().add((DMAService) ip);
			}
		}
		mDmaSet.sort();
		// Default NVIC: the first listed, unless one has the instance name NVIC, in which case the
		// last such one is chosen. Example: [NVIC1, NVIC2] gives NVIC1; [NVIC1, NVIC] gives NVIC.
		mNvic = mNvicList.isEmpty() ? null : mNvicList.get(0);
		for (NVICService nvic : mNvicList) {
			if (nvic.getInstanceName().equals("NVIC")) {
				mNvic = nvic;
			}
		}
		mBlocks.clear();
		if (mGpio != null) {
			mBlocks.addAll(mGpio.blocks);
		}
		// Services are handed out and DMA preparation runs for every IP before
		// mDmaSet.completeConfiguration, and computeDMAService only after it, so each IP's DMA
		// service is computed from the completed set.
		for (IP ip : listOfIP) {
			ip.setNVICService(mNvic);
			ip.setNVICServiceList(mNvicList);
			ip.setGICService(mGic);
			ip.setMDMAService(mMdma);
			ip.prepareDmaCompleteConfiguration(mDmaSet);
		}
		mDmaSet.completeConfiguration(mParser);
		for (IP ip : listOfIP) {
			ip.computeDMAService();
		}
		// Each IP is completed against the shared event support, blocks and parser, then
		// subscribed; removing first avoids stacking a second registration when this method runs
		// again.
		for (IP ip : listOfIP) {
			ip.completeIPConfiguration(mBoundSupport, mBlocks, mParser);
			mBoundSupport.removePropertyChangeListener(ip);
			mBoundSupport.addPropertyChangeListener(ip);
		}
		// Compounds depend only on the package pin positions, which are loaded by now.
		buildCompounds();
		// Package and virtual pins receive the same event support, GPIO service, context list and
		// parser; mContexts itself is passed.
		List<Pin> allPins = new ArrayList<Pin>(pinOut);
		allPins.addAll(virtualPinout);
		for (Pin pin : allPins) {
			pin.setBoundSupport(mBoundSupport);
			pin.setGPIOService(mGpio);
			pin.setContexts(mContexts);
			pin.setConditionParser(mParser);
		}
		// NVIC completion runs after all IPs and pins are wired.
		for (NVICService nvic : mNvicList) {
			nvic.completeConfiguration();
		}
		// The parser update comes last, once every semaphore source above is connected.
		mParser.update();
	}

	/** Pins sharing one position are grouped in a compound pin */
	private void buildCompounds() {
		// Pins are grouped by position in first-seen order; only positions shared by two or more
		// pins yield a compound, built on the first pin with the others registered on it. Example:
		// positions A1 for PA0 and PA1 and B2 for PB0 give one compound based on PA0.
		mCompounds.clear();
		Map<String, List<Pin>> byPosition = new LinkedHashMap<String, List<Pin>>();
		for (Pin pin : pinOut) {
			List<Pin> pins = byPosition.get(pin.getPosition());
			if (pins == null) {
				pins = new ArrayList<Pin>();
				byPosition.put(pin.getPosition(), pins);
			}
			pins.add(pin);
		}
		for (List<Pin> pins : byPosition.values()) {
			if (pins.size() > 1) {
				CompoundPin compound = new CompoundPin(pins.get(0));
				for (int i = 1; i < pins.size(); i++) {
					compound.registerPin(pins.get(i));
				}
				mCompounds.add(compound);
			}
		}
	}

	public String getError() {
		return mError;
	}

	@Override
	public int getErrorCode() {
		return mErrorCode;
	}

	@Override
	public void setErrorCode(int errorCode) {
		mErrorCode = errorCode;
	}

	/**
	 * Remembers where the third-party pack descriptions are installed.
	 */
	public void setThirdPartyDbPath(String path, boolean first) {
		// A call with first=true overrides; other calls only fill an unset path. Example: set(A,
		// false) then set(B, false) keeps A, while set(B, true) replaces it with B.
		if (first || mThirdPartyDbPath == null) {
			mThirdPartyDbPath = path;
		}
	}

	/**
	 * Waits, at most n seconds, until the clock configuration of mcu has finished refreshing.
	 */
	public void waitForClock(Mcu mcu, int n) {
		// Polls the given MCU, not this one, every 100 ms for at most n*10 rounds: n=3 waits up to
		// about 3 s, while n<=0 or a null MCU or RCC service returns at once, and an interrupt
		// ends the wait early.
		RCCService rcc = (mcu == null) ? null : mcu.getRCCService();
		for (int i = 0; (rcc != null) && rcc.clockRefreshOngoing() && (i < n * 10); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// ------------------------------------------------------------------ static description

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = (name == null) ? "" : name;
	}

	public String getInternalName() {
		return mInternalName;
	}

	public void setInternalName(String name) {
		mInternalName = (name == null) ? "" : name;
	}

	public String getFamily() {
		return mFamily;
	}

	/**
	 * Returns the same value as getFamily.
	 */
	public String getRealFamily() {
		return mFamily;
	}

	public void setMcuFamily(String family) {
		mFamily = (family == null) ? "" : family;
	}

	public String getMcuSubFamily() {
		return mSubFamily;
	}

	public void setMcuSubFamily(String subFamily) {
		mSubFamily = (subFamily == null) ? "" : subFamily;
	}

	public String getPackage() {
		return mPackage;
	}

	public void setMcuPackage(String pkg) {
		mPackage = (pkg == null) ? "" : pkg;
	}

	public String getclockTreeName() {
		return mClockTreeName;
	}

	public void setclockTreeName(String name) {
		mClockTreeName = (name == null) ? "" : name;
	}

	public void setDbVersion(String version) {
		// Stored as given, without the null-to-empty rule of the other setters.
		mDbVersion = version;
	}

	public String getFwLibrary() {
		return mFwLibrary;
	}

	public void setFwLibrary(String lib) {
		mFwLibrary = (lib == null) ? "" : lib;
	}

	public String getIoType() {
		return mIoType;
	}

	public void setIoType(String type) {
		mIoType = (type == null) ? "" : type;
	}

	public String getDie() {
		return mDie;
	}

	public void setDie(String die) {
		mDie = (die == null || die.isEmpty()) ? null : die;
	}

	/** Called once per Core element: the first one is the primary core */
	public void setCore(String core) {
		// Null or empty cores are ignored, so getCore returns an empty string when no core was
		// given.
		if (core != null && !core.isEmpty()) {
			mCores.add(core);
		}
	}

	public String getCore() {
		return mCores.isEmpty() ? "" : mCores.get(0);
	}

	public List<String> getCores() {
		return mCores;
	}

	public int getFrequency() {
		return mFrequency;
	}

	public void setFrequency(int frequency) {
		mFrequency = frequency;
	}

	public int getE2prom() {
		return mE2prom;
	}

	public void setE2prom(int size) {
		mE2prom = size;
	}

	public int getCcmRam() {
		return mCcmRam;
	}

	public void setCcmRam(int size) {
		mCcmRam = size;
	}

	public int getIo() {
		return mIo;
	}

	public void setIo(int nb) {
		mIo = nb;
	}

	/** Called once per Ram element */
	public void setRam(int size) {
		// Appends; getRam returns the last size given, or 0 when none. Example: setRam(64) then
		// setRam(128) gives getRam 128 and getRams [64, 128].
		mRams.add(size);
	}

	public int getRam() {
		return mRams.isEmpty() ? 0 : mRams.get(mRams.size() - 1);
	}

	public List<Integer> getRams() {
		return mRams;
	}

	public void addFlash(int size) {
		mFlashes.add(size);
	}

	/**
	 * Copies the list given; getFlash then sums all entries. Example: [512, 512] gives 1024, an
	 * empty list gives 0.
	 */
	public void setFlash(ArrayList<Integer> flashes) {
		mFlashes = new ArrayList<Integer>(flashes);
	}

	public Integer getFlash() {
		int total = 0;
		for (int size : mFlashes) {
			total += size;
		}
		return total;
	}

	public List<Integer> getFlashList() {
		return mFlashes;
	}

	public double getVoltage_min() {
		return mVoltageMin;
	}

	public void setVoltage_min(double v) {
		mVoltageMin = v;
	}

	public double getVoltage_max() {
		return mVoltageMax;
	}

	public void setVoltage_max(double v) {
		mVoltageMax = v;
	}

	public double getCurrent_lowest() {
		return mCurrentLowest;
	}

	public void setCurrent_lowest(double c) {
		mCurrentLowest = c;
	}

	public double getCurrent_run() {
		return mCurrentRun;
	}

	public void setCurrent_run(double c) {
		mCurrentRun = c;
	}

	public double getTemp_min() {
		return mTempMin;
	}

	public void setTemp_min(double t) {
		mTempMin = t;
	}

	public double getTemp_max() {
		return mTempMax;
	}

	public void setTemp_max(double t) {
		mTempMax = t;
	}

	public boolean hasAPowerPad() {
		return mHasPowerPad;
	}

	public void setHasPowerPad(boolean hasPowerPad) {
		mHasPowerPad = hasPowerPad;
	}

	public boolean getTrustZoneAvailable() {
		return mTrustZoneAvailable;
	}

	public void setTrustZoneAvailable(boolean available) {
		mTrustZoneAvailable = available;
	}

	public boolean getTrustZoneEnable() {
		return mTrustZoneEnable;
	}

	public void setTrustZoneEnable(boolean enable) {
		mTrustZoneEnable = enable;
	}

	/** The STM8 parts have no HAL code generation */
	public boolean isHALSupported() {
		// Prefix test on the family name, so any family starting with MxSystem.STM8_TARGET_NAME is
		// excluded.
		return !getFamily().startsWith(MxSystem.STM8_TARGET_NAME);
	}

	/** The HAL delivers its own EXTI driver on parts that describe an EXTI IP */
	public boolean isHalExtiDelivered() {
		return getIpByName("EXTI") != null;
	}

	/** Packages with a regulator bypass pin can run with the regulator off */
	public boolean isRegOFF() {
		return getPin("BYPASS_REG") != null;
	}

	// ------------------------------------------------------------------ pins and signals

	public Pin getPin(String name) {
		// Only package pins are searched and the first exact name match wins; callers that also
		// accept virtual pins fall back to getVirtualPin.
		for (Pin pin : pinOut) {
			if (pin.getName().equals(name)) {
				return pin;
			}
		}
		return null;
	}

	public List<Pin> getPins() {
		return pinOut;
	}

	public Pin getNormalizedPin(String name) {
		for (Pin pin : pinOut) {
			if (pin.matchNormalizedName(name)) {
				return pin;
			}
		}
		return null;
	}

	public Pin getVirtualPin(String name) {
		for (Pin pin : virtualPinout) {
			if (pin.getName().equals(name)) {
				return pin;
			}
		}
		return null;
	}

	/** A pin of another variant found at the same position as the named one */
	public Pin getSwapPin(String name) {
		// For each variant whose source pin matches the name exactly or in normalized form, the
		// first package pin at the source's position is returned; the loop moves on to the next
		// variant when no package pin sits there.
		for (Variant var : variant) {
			Pin pin = var.getSource();
			if (pin.getName().equals(name) || pin.matchNormalizedName(name)) {
				for (Pin cur : pinOut) {
					if (cur.getPosition().equals(pin.getPosition())) {
						return cur;
					}
				}
			}
		}
		return null;
	}

	/** Pins with a signal assigned, virtual pins included */
	public List<Pin> getMappedPins() {
		// Package pins come before virtual pins; saveMcuKeys numbers the Mcu.PinN keys in this
		// order.
		List<Pin> mapped = new ArrayList<Pin>();
		for (Pin pin : pinOut) {
			if (!pin.isFree()) {
				mapped.add(pin);
			}
		}
		for (Pin pin : virtualPinout) {
			if (!pin.isFree()) {
				mapped.add(pin);
			}
		}
		return mapped;
	}

	public int getAllGPIOCount() {
		int count = 0;
		for (Pin pin : pinOut) {
			// A pin counts once as soon as one of its signals starts with GPIO_, thanks to the
			// break; pins with no such signal are not counted.
			for (Signal signal : pin.listOfSignals) {
				if (signal.getName().startsWith("GPIO_")) {
					count++;
					break;
				}
			}
		}
		return count;
	}

	public Signal getSignal(String name) {
		for (Signal signal : listOfSignal) {
			if (signal.getName().equals(name)) {
				return signal;
			}
		}
		return null;
	}

	public Signal getSharedSignal(String group) {
		for (Signal signal : listOfSignal) {
			if ((signal instanceof SharedSignal) && signal.getName().equals(group)) {
				return signal;
			}
		}
		return null;
	}

	/**
	 * Static: asks the MCU of the running system, not any particular instance.
	 */
	public static boolean hasBlocks() {
		return MxSystem.getMxMcu().isUsingBlocks();
	}

	public boolean isUsingBlocks() {
		return !mBlocks.isEmpty();
	}

	public boolean hasCompounds() {
		return !mCompounds.isEmpty();
	}

	public boolean isKeepUserPlacement() {
		return mKeepUserPlacement;
	}

	// ------------------------------------------------------------------ IPs

	public List<IP> getListOfIP() {
		return listOfIP;
	}

	public IP getIP(String instanceName) {
		if (instanceName == null) {
			return null;
		}
		for (IP ip : listOfIP) {
			if (ip.getInstanceName().equals(instanceName)) {
				return ip;
			}
		}
		return null;
	}

	/**
	 * Matches the IP name, not the instance name, and returns the first match; getIPs collects all
	 * of them.
	 */
	public IP getIpByName(String name) {
		for (IP ip : listOfIP) {
			if (ip.getName().equals(name)) {
				return ip;
			}
		}
		return null;
	}

	public List<IP> getIPs(String name) {
		List<IP> ips = new ArrayList<IP>();
		for (IP ip : listOfIP) {
			if (ip.getName().equals(name)) {
				ips.add(ip);
			}
		}
		return ips;
	}

	/** The used IPs; the GPIO service is not one of them (its callers add it from the used pins) */
	public List<IP> getInUseIPs() {
		List<IP> ips = new ArrayList<IP>();
		for (IP ip : listOfIP) {
			if (ip.isUsed() && !(ip instanceof GPIOService)) {
				ips.add(ip);
			}
		}
		return ips;
	}

	public List<IP> getUsedCoreIps(String core) {
		List<IP> ips = new ArrayList<IP>();
		for (IP ip : getInUseIPs()) {
			// The break adds an IP once even when several of its allowed contexts run on the core.
			for (Context context : ip.getContextAllowed().getContextsContainingIP()) {
				if (context.getCoreName().equals(core)) {
					ips.add(ip);
					break;
				}
			}
		}
		return ips;
	}

	public List<IP> getGroupIPs(String category) {
		List<IP> ips = new ArrayList<IP>();
		for (IP ip : listOfIP) {
			if (ip.getIPGroup().equals(category)) {
				ips.add(ip);
			}
		}
		return ips;
	}

	public List<IP> getIpCouplingGroup(String group) {
		List<IP> ips = new ArrayList<IP>();
		for (IP ip : listOfIP) {
			if (ip.getContextAllowed().getCouplingGroupName().equals(group)) {
				ips.add(ip);
			}
		}
		return ips;
	}

	/**
	 * FMC is preferred; FSMC is the fallback instance name, and null comes back when neither
	 * exists.
	 */
	public IP getFMC() {
		IP fmc = getIP("FMC");
		return (fmc != null) ? fmc : getIP("FSMC");
	}

	public List<Middleware> getMiddlewares() {
		List<Middleware> mws = new ArrayList<Middleware>();
		for (IP ip : listOfIP) {
			if (ip instanceof Middleware) {
				mws.add((Middleware) ip);
			}
		}
		return mws;
	}

	public List<ThirdPartySw> getThirdParties() {
		List<ThirdPartySw> tps = new ArrayList<ThirdPartySw>();
		for (IP ip : listOfIP) {
			if (ip instanceof ThirdPartySw) {
				tps.add((ThirdPartySw) ip);
			}
		}
		return tps;
	}

	/**
	 * Loads every third-party pack description installed in the third-party database and not
	 * loaded yet.
	 */
	public List<ThirdPartySw> getAllThirdPartyIp() {
		if (mThirdPartyDbPath != null) {
			// listFiles gives null when the path is not a folder or cannot be read, and then
			// nothing is loaded. A file named A.B.1.xml is loaded only if no IP has the instance
			// name A.B.1.
			File[] files = new File(mThirdPartyDbPath).listFiles();
			if (files != null) {
				for (File file : files) {
					String name = file.getName();
					if (name.endsWith(".xml") && getIP(name.substring(0, name.length() - 4)) == null) {
						addThirdPartyIp(file.getAbsolutePath());
					}
				}
			}
		}
		return getThirdParties();
	}

	private IP addThirdPartyIp(String modeFile) {
		// Returns null, without wiring anything, when the loader yields no IP.
		IP ip = new ApiDbMcu().addThirdParty(this, modeFile);
		if (ip != null) {
			completeAddedIP(ip);
		}
		return ip;
	}

	/** Wires an IP added after the MCU load */
	private void completeAddedIP(IP ip) {
		// Repeats, for one IP, the wiring completeMcuConfiguration does for all; the DMA steps are
		// skipped while no DMA set exists, and the parser is not updated here.
		ip.setMcu(this);
		ip.setNVICService(mNvic);
		ip.setNVICServiceList(mNvicList);
		ip.setGICService(mGic);
		ip.setMDMAService(mMdma);
		if (mDmaSet != null) {
			ip.prepareDmaCompleteConfiguration(mDmaSet);
			ip.computeDMAService();
		}
		ip.completeIPConfiguration(mBoundSupport, mBlocks, mParser);
		mBoundSupport.removePropertyChangeListener(ip);
		mBoundSupport.addPropertyChangeListener(ip);
	}

	/**
	 * Loads an extra middleware from its mode file, as the ExtraMW keys of a project name it.
	 */
	public boolean addMW(String ipName, String root, String modeFile, String configFile, String templateDir) {
		// An IP with that instance name already present counts as success, and nothing is
		// reloaded.
		if (getIP(ipName) != null) {
			return true;
		}
		String modePath = (modeFile == null) ? null : ApiDbMcu.getMWConfPath(modeFile, root);
		if (modePath == null) {
			mError = "Cannot find the mode file of middleware " + ipName;
			return false;
		}
		try {
			// A one-IP database document is built in memory, with the middleware name as both
			// instance name and name and an empty version, and the regular IP loader then reads
			// the mode file against it.
			Mcu2 doc = Mcu2.createDocument();
			McuType mcuDb = doc.Mcu3.append();
			IPType ipDb = mcuDb.IP.append();
			ipDb.InstanceName.setValue(ipName);
			ipDb.Name.setValue(ipName);
			ipDb.Version.setValue("");
			if (configFile != null) {
				ipDb.ConfigFile.setValue(configFile);
			}
			IP ip = new ApiDbIP().load_IpModesDb(this, ipDb, modePath, new McuAttributeClassification());
			ip.setRootMiddleware(root);
			ip.setModeFile(modeFile);
			ip.setTemplateDir(templateDir);
			// The new IP is allowed in every context through a DefaultSplit; only with exactly one
			// context is that context made its default and the IP added to it.
			ContextAllowed.ContextSplit split = ip.getContextAllowed().createSplit("DefaultSplit");
			for (Context context : mContexts) {
				split.addContext(context);
			}
			if (mContexts.size() == 1) {
				split.setDefaultContext(mContexts.get(0));
				mContexts.get(0).addIP(ip, false);
			}
			completeAddedIP(ip);
		} catch (Exception e) {
			log.error("Cannot load middleware " + ipName, e);
			// Unlike initializeNewMcu, no error code is set here; only the text is recorded.
			mError = "Cannot load middleware " + ipName + ": " + e.getMessage();
			return false;
		}
		return true;
	}

	public String getTemplatePath(String ipName) {
		IP ip = getIP(ipName);
		return (ip == null) ? "" : ip.getTemplatePath();
	}

	/** Parameters are computed for every IP */
	public boolean paramWanted(String instanceName) {
		// The argument is ignored.
		return true;
	}

	// ------------------------------------------------------------------ services

	public GPIOService getGpioService() {
		return mGpio;
	}

	public RCCService getRCCService() {
		return mRcc;
	}

	public NVICService getNVICService() {
		return mNvic;
	}

	/** The NVIC of the core running the context */
	public NVICService getNVICService(Context context) {
		// The first NVIC whose allowed contexts include the context wins; a null or unmatched
		// context falls back to the default NVIC.
		if (context != null) {
			for (NVICService nvic : mNvicList) {
				if (nvic.getContextAllowed().getContextsContainingIP().contains(context)) {
					return nvic;
				}
			}
		}
		return mNvic;
	}

	public List<NVICService> getNVICServiceList() {
		return mNvicList;
	}

	public DMAServiceSet getDmaSet() {
		// Created lazily with the shared parser, so it returns a set even before
		// completeMcuConfiguration has run.
		if (mDmaSet == null) {
			mDmaSet = new DMAServiceSet();
			mDmaSet.setMcu(this);
			mDmaSet.parser = mParser;
		}
		return mDmaSet;
	}

	public DMAService getDmaService() {
		return getDmaService("DMA");
	}

	public DMAService getDmaService(String name) {
		// Lookup order: set.getDMAService(name) first, then the first service whose ipList holds
		// the name, then, only for DMA, the set's sole service when it is not an MDMAService.
		// Example: a peripheral instance name not found by the first lookup resolves to the
		// service that lists it.
		DMAServiceSet set = getDmaSet();
		DMAService dma = set.getDMAService(name);
		// a peripheral instance name gives the DMA service that serves its requests
		for (DMAService curdma : set.getDMAServiceList()) {
			if (dma == null && curdma.ipList.contains(name)) {
				dma = curdma;
			}
		}
		if (dma == null && name.equals("DMA") && set.getDMAServiceList().size() == 1
				&& !(set.getDMAServiceList().get(0) instanceof MDMAService)) {
			dma = set.getDMAServiceList().get(0);
		}
		return dma;
	}

	public MDMAService getMdmaService() {
		return mMdma;
	}

	// ------------------------------------------------------------------ modes and contexts

	public void checkAvailability() {
		for (IP ip : listOfIP) {
			ip.checkAvailability();
		}
	}

	public void setDefaultModes() {
		for (IP ip : listOfIP) {
			ip.setDefaultModes();
		}
	}

	/** A mode id is currently set when a set mode of some IP carries it */
	public boolean isModeCurrentlySet(String modeId) {
		// Compares mode ids across every IP's set modes; stops at the first match.
		for (IP ip : listOfIP) {
			for (Mode mode : ip.getAllModesSet()) {
				if (modeId.equals(mode.getId())) {
					return true;
				}
			}
		}
		return false;
	}

	public void setMultipleModes(List<Mode> modes, List<String> values) {
		// Events are postponed while the submodes are set; values pair with modes by index up to
		// the shorter list, so three modes with two values set only the first two.
		refreshingMcu(true);
		for (int i = 0; i < modes.size() && i < values.size(); i++) {
			modes.get(i).setSubmode(values.get(i));
		}
		refreshingMcu(false);
	}

	public void unsetMultipleModes(List<Mode> modes) {
		// Disables every listed mode under the same event postponement as setMultipleModes.
		refreshingMcu(true);
		for (Mode mode : modes) {
			mode.disable();
		}
		refreshingMcu(false);
	}

	public List<Context> getContexts() {
		return mContexts;
	}

	public Context getContext(String name) {
		for (Context context : mContexts) {
			if (context.getName().equals(name)) {
				return context;
			}
		}
		return null;
	}

	public List<Context> getContextsByCore(String core) {
		List<Context> contexts = new ArrayList<Context>();
		for (Context context : mContexts) {
			if (context.getCoreName().equals(core)) {
				contexts.add(context);
			}
		}
		return contexts;
	}

	/** The secure context, when the secure zone is enabled */
	public Context getTrueZoneSecureContext() {
		// Null when TrustZone is not enabled, even if a secure context exists; otherwise the first
		// secure context.
		if (getTrustZoneEnable()) {
			for (Context context : mContexts) {
				if (context.isSecure()) {
					return context;
				}
			}
		}
		return null;
	}

	public void addContextGroup(String group) {
		// Null and empty group names are ignored; the LinkedHashSet drops duplicates and keeps
		// first-insertion order.
		if (group != null && !group.isEmpty()) {
			mContextGroups.add(group);
		}
	}

	public Collection<String> getContextGroup() {
		return mContextGroups;
	}

	public Hashtable<String, Integer> getContextSemaphoreReference() {
		return mContextSemaphoreReference;
	}

	public boolean isInContextReentrance() {
		return mInContextReentrance;
	}

	public void setInContextReentrance(boolean inReentrance) {
		mInContextReentrance = inReentrance;
	}

	public LogicalParser getParser() {
		return mParser;
	}

	// ------------------------------------------------------------------ events

	public void fireMiscellaneousBoundSupport(String event, int step, String label) {
		// The step and label travel as the new value of the event, with null as old value.
		McuLoadProgression progression = new McuLoadProgression();
		progression.progressionValue = step;
		progression.progressionLabel = label;
		mBoundSupport.firePropertyChange(event, null, progression);
	}

	public void notifyImportModeFailure(Mode mode) {
		mBoundSupport.firePropertyChange(EVENT_MCU_IMPORT_MODE_FAIL, mode, null);
	}

	public void notifyNVICImport() {
		mBoundSupport.firePropertyChange(EVENT_MCU_CHANGE_NVIC_PARAMETER, "import", "Never Mind");
	}

	public void refreshingMcu(boolean state) {
		mBoundSupport.refreshing(state);
	}

	public void resetEventPostponementMcu() {
		mBoundSupport.resetEventPostponement();
	}

	// ------------------------------------------------------------------ project save and load

	public List<String> getMissingSwPack() {
		return mMissingSwPack;
	}

	public List<String> getLoadedSwPack() {
		return mLoadedSwPack;
	}

	/**
	 * Writes the whole configuration into the project properties.
	 */
	public boolean saveProperties(DbConfProperties props) {
		// Writes in a fixed order: MCU keys, then IPs that are used, are services or hold
		// parameter values, then mapped pins, then contexts. Any exception stops the save and sets
		// IO_EXCEPTION_ON_PROJECT_SAVE.
		try {
			saveMcuKeys(props);
			for (IP ip : listOfIP) {
				if (ip.isUsed() || (ip instanceof Service) || !ip.getCurrentParameterValues().isEmpty()) {
					ip.saveConfigV3(props);
				}
			}
			for (Pin pin : getMappedPins()) {
				pin.saveConfigV3(props);
			}
			for (Context context : mContexts) {
				context.saveConfigV3(props);
			}
			return true;
		} catch (Exception e) {
			log.error("Cannot save the configuration", e);
			mError = "Cannot save the configuration: " + e.getMessage();
			setErrorCode(IO_EXCEPTION_ON_PROJECT_SAVE);
			return false;
		}
	}

	/**
	 * Writes the configuration and, for every IP, its parameters at their default values.
	 */
	public boolean savePropertiesExt(DbConfProperties props) {
		// Extension keys are written for every IP, used or not, and only after saveProperties
		// succeeds.
		if (!saveProperties(props)) {
			return false;
		}
		for (IP ip : listOfIP) {
			ip.saveConfigV3Ext(props);
		}
		return true;
	}

	private void saveMcuKeys(DbConfProperties props) {
		props.setProperty("File.Version", "6");
		props.setProperty("Mcu.Name", getInternalName());
		props.setProperty("Mcu.UserName", getName());
		props.setProperty("Mcu.Family", getFamily());
		props.setProperty("Mcu.Package", getPackage());
		// The TrustZone key is written only for parts where it is available.
		if (getTrustZoneAvailable()) {
			props.setProperty("Mcu.TrustZone", getTrustZoneEnable() ? "enable" : "disable");
		}
		if (mProject != null) {
			if (!mProject.getMxCubeVersion().isEmpty()) {
				props.setProperty("MxCube.Version", mProject.getMxCubeVersion());
			}
			if (!mProject.getMxDataBaseVersion().isEmpty()) {
				props.setProperty("MxDb.Version", mProject.getMxDataBaseVersion());
			}
		}
		// Counters number the keys from 0 and the total follows. Example: used IPs X and Y give
		// Mcu.IP0=X, Mcu.IP1=Y and Mcu.IPNb=2; loadConfProperties reads Mcu.PinsNb and Mcu.PinN
		// the same way.
		int cpt = 0;
		for (IP ip : listOfIP) {
			if (ip.isUsed()) {
				props.setProperty("Mcu.IP" + cpt++, ip.getInstanceName());
			}
		}
		props.setProperty("Mcu.IPNb", cpt + "");
		cpt = 0;
		for (Pin pin : getMappedPins()) {
			props.setProperty("Mcu.Pin" + cpt++, pin.getName());
		}
		props.setProperty("Mcu.PinsNb", cpt + "");
		cpt = 0;
		for (ThirdPartySw tp : getThirdParties()) {
			props.setProperty("Mcu.ThirdParty" + cpt++, tp.getName());
		}
		// Mcu.ThirdPartyNb is left out when there are no packs; loadThirdParties then defaults it
		// to 0.
		if (cpt > 0) {
			props.setProperty("Mcu.ThirdPartyNb", cpt + "");
		}
	}

	/**
	 * Restores the configuration written by saveProperties: third-party packs first, then the
	 * contexts, the pinout (which sets the modes) and the IP parameters.
	 */
	public boolean loadConfProperties(DbConfProperties props) {
		boolean ret = true;
		// The load semaphore and event postponement are switched on for the whole restore and both
		// switched off in the finally block, even when a step throws.
		mParser.addSemaphore(EVENT_MCU_PROJECT_LOAD_ON_GOING_SEMAPHORE,
				new SemaphoreTrue(EVENT_MCU_PROJECT_LOAD_ON_GOING_SEMAPHORE));
		refreshingMcu(true);
		try {
			// A missing key gives true; any value other than true, case ignored, gives false.
			mKeepUserPlacement = Boolean.valueOf(props.getProperty("KeepUserPlacement", "true"));
			fireMiscellaneousBoundSupport(EVENT_MCU_MISC_IOC_LOAD_PROGRESS, STEP_IOC_LOAD_RESTORE_THIRDPARTY_IPS,
					"Restoring packs");
			// The &= keeps the load going when packs are missing, but the final result becomes
			// false.
			ret &= loadThirdParties(props);

			fireMiscellaneousBoundSupport(EVENT_MCU_MISC_IOC_LOAD_PROGRESS, STEP_IOC_LOAD_RESTORE_IP_CONTEXT,
					"Restoring contexts");
			// Every context is reset and loaded first; CompleteLoadConfig runs in a second pass,
			// after all contexts hold their keys.
			for (Context context : mContexts) {
				context.reset(mParser);
				context.loadConfig(props, context.getName());
			}
			for (Context context : mContexts) {
				context.CompleteLoadConfig();
			}

			fireMiscellaneousBoundSupport(EVENT_MCU_MISC_IOC_LOAD_PROGRESS, STEP_IOC_LOAD_RESTORE_PINOUT,
					"Restoring pinout");
			// A non-numeric Mcu.PinsNb throws and is caught below, ending the restore with false.
			// A name matching no package or virtual pin is reported, marks the result false and is
			// skipped.
			int pinsNb = Integer.parseInt(props.getProperty("Mcu.PinsNb", "0"));
			for (int i = 0; i < pinsNb; i++) {
				String pinName = props.getProperty("Mcu.Pin" + i, "");
				Pin pin = getPin(pinName);
				if (pin == null) {
					pin = getVirtualPin(pinName);
				}
				if (pin == null) {
					MxSystem.output().optionalMessage(0, "Unknown pin (" + pinName + ")");
					ret = false;
					continue;
				}
				pin.loadConfig(props, pinName);
			}

			fireMiscellaneousBoundSupport(EVENT_MCU_MISC_IOC_LOAD_PROGRESS, STEP_IOC_LOAD_RESTORE_IP,
					"Restoring peripherals");
			// IP parameters are restored after the pinout, then the DMA services read their own
			// keys, and each IP is checked last.
			for (IP ip : listOfIP) {
				ip.loadConfigV3(props, this);
			}
			for (DMAService dma : getDmaSet().getDMAServiceList()) {
				dma.loadConfig(props);
			}
			fireMiscellaneousBoundSupport(EVENT_MCU_MISC_IOC_LOAD_PROGRESS, STEP_IOC_LOAD_PROCESSING_EVENTS,
					"Processing");
			for (IP ip : listOfIP) {
				ip.checkAfterMcuConfiguration();
			}
		} catch (Exception e) {
			log.error("Cannot restore the configuration", e);
			mError = "Cannot restore the configuration: " + e;
			ret = false;
		} finally {
			mParser.removeSemaphore(EVENT_MCU_PROJECT_LOAD_ON_GOING_SEMAPHORE);
			refreshingMcu(false);
		}
		// Availability is checked and the finish event fired after events are no longer postponed,
		// on success and failure alike.
		checkAvailability();
		fireMiscellaneousBoundSupport(EVENT_MCU_MISC_IOC_LOAD_PROGRESS, STEP_IOC_LOAD_FINISH, "Project loaded");
		return ret;
	}

	/**
	 * Loads the third-party packs the project names from the third-party database. The ones not
	 * installed are listed in getMissingSwPack() with the error code SW_PACK_IP_FILE_NOT_FOUND.
	 */
	private boolean loadThirdParties(DbConfProperties props) {
		// Names that are empty or already loaded as IPs are skipped. Example: with packs A and B
		// named and only A.xml in the folder, A is loaded and listed as loaded, B is listed as
		// missing.
		mMissingSwPack.clear();
		mLoadedSwPack.clear();
		int nb = Integer.parseInt(props.getProperty("Mcu.ThirdPartyNb", "0"));
		for (int i = 0; i < nb; i++) {
			String packName = props.getProperty("Mcu.ThirdParty" + i, "");
			if (packName.isEmpty() || getIP(packName) != null) {
				continue;
			}
			File modeFile = (mThirdPartyDbPath == null) ? null : new File(mThirdPartyDbPath, packName + ".xml");
			if ((modeFile != null) && modeFile.isFile() && (addThirdPartyIp(modeFile.getAbsolutePath()) != null)) {
				mLoadedSwPack.add(packName);
			} else {
				mMissingSwPack.add(packName);
			}
		}
		// Missing packs set both the error text and SW_PACK_IP_FILE_NOT_FOUND; the caller keeps
		// loading anyway.
		if (!mMissingSwPack.isEmpty()) {
			mError = "Missing software packs: " + String.join(", ", mMissingSwPack);
			setErrorCode(SW_PACK_IP_FILE_NOT_FOUND);
			return false;
		}
		return true;
	}

	// ------------------------------------------------------------------ script commands

	private static boolean commandsRegistered = false;

	/**
	 * The commands work on the MCU of the running system, so they are registered once. Among them
	 * "config export" writes the configuration as a script of the commands below.
	 */
	private static synchronized void initCommands() {
		// The synchronized check-and-set makes registration happen once per class load, whichever
		// Mcu is built first.
		if (commandsRegistered) {
			return;
		}
		commandsRegistered = true;

		CommandLineManager.addCommand("config export", "config export <file>: write the configuration as a script", 1,
				new CommandLineExporter());

		CommandLineManager.addCommand("set mode", "set mode <IP instance> <mode>: set a mode of an IP", 2,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						// Each listener resolves its target through MxSystem.getMxMcu at call
						// time, so commands act on whichever MCU the system holds then.
						IP ip = MxSystem.getMxMcu().getIP(args[0]);
						if (ip == null) {
							System.out.println("Unknown IP " + args[0]);
							return false;
						}
						// a third-party mode is named by its bundle and class
						String modeName = (args.length > 2) ? args[1] + "Cc" + args[2] : args[1];
						// Example: args X Bundle Class give mode name BundleCcClass. A leaf mode
						// of that name is preferred over any mode; a non-leaf mode is applied
						// through its first submode.
						Mode mode = ip.getLeafMode(modeName);
						if (mode == null) {
							mode = ip.getMode(modeName);
						}
						if (mode == null) {
							System.out.println("Unknown mode " + modeName + " for " + args[0]);
							return false;
						}
						if (ip instanceof ThirdPartySw) {
							((ThirdPartySw) ip).setChecked(modeName, true);
						}
						return mode.isLeafMode() ? mode.setMode() : mode.getSubMode(0).setMode();
					}
				});

		CommandLineManager.addCommand("set pin", "set pin <pin> <signal>: map a signal on a pin", 2,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						Mcu mcu = MxSystem.getMxMcu();
						Pin pin = mcu.getPin(args[0]);
						if (pin == null) {
							pin = mcu.getVirtualPin(args[0]);
						}
						// Fails unless the pin exists and offers the signal; success means the
						// signal is mapped after setSignal.
						if (pin == null || pin.getSignal(args[1]) == null) {
							System.out.println("Cannot map " + args[1] + " on " + args[0]);
							return false;
						}
						pin.setSignal(args[1]);
						return pin.isMappedWith(pin.getSignal(args[1]));
					}
				});

		CommandLineManager.addCommand("set ip parameters", "set ip parameters <IP instance> <parameter[-id]> <value>: set an IP parameter", 3,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						IP ip = MxSystem.getMxMcu().getIP(args[0]);
						if (ip == null) {
							System.out.println("Unknown IP " + args[0]);
							return false;
						}
						String param = args[1];
						String id = null;
						if (param.contains("-")) {
							// Split at the first dash: Param-3 gives parameter Param and id 3,
							// A-B-C gives A and B-C; without a dash the id stays null.
							id = param.substring(param.indexOf('-') + 1);
							param = param.substring(0, param.indexOf('-'));
						}
						return ip.setParameterDisplayValue(param, id, args[2]);
					}
				});

		CommandLineManager.addCommand("set gpio parameters", "set gpio parameters <pin> <parameter> <value>: set a GPIO parameter of a pin", 3,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						Mcu mcu = MxSystem.getMxMcu();
						Pin pin = mcu.getPin(args[0]);
						if (pin == null) {
							pin = mcu.getVirtualPin(args[0]);
						}
						if (pin == null) {
							System.out.println("Unknown pin " + args[0]);
							return false;
						}
						// Reports success whenever the pin exists; the outcome of setting the
						// value is not checked.
						pin.setGPIOParameterValue(args[1], args[2]);
						return true;
					}
				});

		CommandLineManager.addCommand("dma add", "dma add <request>: add a DMA request", 1,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						// Succeeds when addRequest returns a request, with an empty second
						// argument.
						return MxSystem.getMxMcu().getDmaSet().addRequest(args[0], "") != null;
					}
				});

		CommandLineManager.addCommand("dma set_param", "dma set_param <request> <parameter> <value>: set a parameter of a DMA request", 3,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						// The first user request with that name is used; other parameters are read
						// back to tell whether the value was accepted.
						for (UserDMARequest request : MxSystem.getMxMcu().getDmaSet().getUserRequests()) {
							if (request.getRequestName().equals(args[0])) {
								// the Instance parameter names the flow the request is placed on
								if (args[1].equals("Instance")) {
									return request.setDMAFlow(args[2]);
								}
								request.setRequestParameterValue(args[1], args[2]);
								return args[2].equals(request.getRequestParameterValue(args[1]));
							}
						}
						System.out.println("Unknown DMA request " + args[0]);
						return false;
					}
				});

		CommandLineManager.addCommand("pack enable",
				"pack enable <vendor> <pack> <version> <bundle> <class> <group> [<variant>]: select a component of an installed pack", 6,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						Mcu mcu = MxSystem.getMxMcu();
						// Loading every installed pack first lets a pack present in the folder but
						// not yet loaded be found. Example: V P 1 B C G names IP V.P.1 and, after
						// normalizePdscString on each part, parameter BCcCJjG with value true when
						// no variant is given.
						mcu.getAllThirdPartyIp();
						IP pack = mcu.getIP(args[0] + "." + args[1] + "." + args[2]);
						if (!(pack instanceof ThirdPartySw)) {
							System.out.println("Pack " + args[0] + "." + args[1] + "." + args[2] + " is not installed");
							return false;
						}
						// the component is the parameter named "<bundle>Cc<class>Jj<group>", its value the variant
						String component = ThirdPartySw.normalizePdscString(args[3]) + "Cc" + ThirdPartySw.normalizePdscString(args[4])
								+ "Jj" + ThirdPartySw.normalizePdscString(args[5]);
						String variant = (args.length > 6) ? ThirdPartySw.normalizePdscString(args[6]) : "true";
						return pack.setParameterValue(component, variant);
					}
				});

		CommandLineManager.addCommand("pack validate", "pack validate: take the selected pack components into the configuration", 0,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						// Every loaded pack is marked used, whatever was selected in it, and one
						// third-party parameter event is then fired.
						for (ThirdPartySw pack : MxSystem.getMxMcu().getThirdParties()) {
							pack.setUsed();
						}
						MxSystem.getMxMcu().mBoundSupport.firePropertyChange(EVENT_MCU_SET_THIRDPARTY_PARAMETER, "pack validate", "Never Mind");
						return true;
					}
				});

		CommandLineManager.addCommand("set bsp", "set bsp <middleware> <BSP name> <BSP IP mode> <solution>: choose the solution of a BSP dependency", 4,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						IP ip = MxSystem.getMxMcu().getIpByName(args[0]);
						if (!(ip instanceof Middleware)) {
							System.out.println("Unknown middleware " + args[0]);
							return false;
						}
						Middleware mw = (Middleware) ip;
						// Works on a copy of the BSP configuration: an entry keyed by the BSP name
						// is taken first, otherwise the first dependency matching both BSP name
						// and BSP IP mode; the chosen one gets the solution and the whole copy is
						// applied.
						Map<String, BspDependency> config = new LinkedHashMap<String, BspDependency>(mw.getBspConfig());
						BspDependency bsp = config.get(args[1]);
						mw.initNbBspDependencyByMode();
						for (List<BspDependency> dependencies : mw.getBspDependencyByMode().values()) {
							for (BspDependency dependency : dependencies) {
								if (bsp == null && dependency.getBspName().equals(args[1])
										&& dependency.getBspIpModeName().equals(args[2])) {
									bsp = dependency;
								}
							}
						}
						if (bsp == null) {
							System.out.println("Unknown BSP " + args[1] + " for " + args[0]);
							return false;
						}
						bsp.setSolution(args[3]);
						config.put(args[1], bsp);
						return mw.setBspDependency(config);
					}
				});

		CommandLineManager.addCommand("adc rank", "adc rank <IP instance> <number of conversion parameter>: create the ranks of an ADC", 2,
				new CommandLineListener() {
					@Override
					public boolean onCommandEntered(String[] args) {
						// Counts existing Rank modes and only adds the shortfall; a non-numeric
						// parameter value fails. Example: value 4 with one existing Rank mode adds
						// three, ids ending in #Rank; a value at or below the existing count adds
						// none and removes none.
						IP ip = MxSystem.getMxMcu().getIP(args[0]);
						if (ip == null || !ip.isADC()) {
							System.out.println("Unknown ADC " + args[0]);
							return false;
						}
						int ranks;
						try {
							ranks = Integer.parseInt(ip.getParameterValue(args[1], null));
						} catch (Exception e) {
							return false;
						}
						// one non-pinout "Rank" mode per conversion, identified as the project restores them
						int existing = 0;
						for (Mode mode : ip.getListOfNonPinoutModes()) {
							if (mode.getInternalName().equals("Rank")) {
								existing++;
							}
						}
						for (int i = existing; i < ranks; i++) {
							String id = ip.generateNewModeId() + "#Rank";
							ip.getListOfNonPinoutModes().add(new Mode(ip, "Rank", id));
						}
						ip.clearRefParameterCache();
						return true;
					}
				});
	}
}
