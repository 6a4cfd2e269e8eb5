/*
 * Imports an IOC configuration onto the currently selected MCU, with subclasses filling mapmodes,
 * the signal settings maps and the peripheral option list, and supplying the abstract analysis and
 * import steps. tryImport runs the whole sequence: shared analog import, restoring IOC signals to
 * their initial or first free alternate pins, choosing which IOC IPs to import while rejecting
 * duplicate destinations, placing GPIO signals by constraint then by initial pin then by first
 * free pin, post-processing, and finally the optional parameter import. The static general-purpose
 * options are created by getImportGPSettingOptions and must exist before tryImport or
 * setImportPinningOption use them. The remaining helpers set option checks automatically or by
 * name, repair parameters after clock import and write a per-option report.
 */
package com.st.microxplorer.importproject;

import com.st.microxplorer.db.DbConfProperties;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract public class ImportEngine
{
	protected Mcu iocMcu; // MCU for which the IOC is related
	protected DbConfProperties confProperties;
	protected ImportInfo info;
	/**
	 * getOption and isIPToBeImported read the first Mode of each list to find the destination IP
	 * instance, so a list stored here must not be empty.
	 */
	protected Map<ImportMap,List<Mode>> mapmodes;
	/**
	 * Keyed by IOC signal; tryImport walks it once to restore pins and again in post-processing to
	 * move IO settings or unmap signals.
	 */
	protected Map<Signal,SignalImportSettings> signalsInitialSettings;
	/**
	 * Keys are strings whose text before the first colon is the signal name on the current MCU
	 * (see getSignalName).
	 */
	protected Map<String,SignalImportSettings> gpioSignalsInitialSettings;
	/**
	 * Only used for warnings: entries whose setting is singleMapped are reported as not
	 * importable.
	 */
	protected Map<String,SignalImportSettings> unknownSignalSettings;

	/**
	 * Searched linearly by name in getOption; tryImport clears each option's failed, warning and
	 * diagnostic state before the mode pass.
	 */
	protected List<ImportIPSettingOption> importListOfPeriphOptions;
	/**
	 * Rebuilt on every tryImport with the ImportMaps that claimed a destination IP first.
	 */
	protected List<ImportMap> importModeIpList;

	/**
	 * Static, so the options are shared by every engine and created once by
	 * getImportGPSettingOptions.
	 */
	private static List<ImportSettingOption> gpOptions = null; // General Purpose Options

	protected static ImportSettingOption importPinningOption = null;
	protected static ImportSettingOption importPeriphConfOption = null;
	/**
	 * Not part of the gpOptions list; it only decides, during post-processing, whether signals
	 * from non-imported modes are unmapped.
	 */
	private static ImportSettingOption importRemoveUnmappedSignal = null;
	public static ImportIPSettingOption gpioPseudoIP = null;


	/**
	 * Each entry is colon-separated: field 0 is matched against GPIO keys, field 1 is the initial
	 * pin and field 2 is the target pin name or NO_PIN; the constructor replaces it with a new
	 * empty list.
	 */
	public static List<String> constraintsGPIO;

	/**
	 * Initial state of one signal as read from the IOC, used to restore pin, lock and GPIO
	 * settings on the new MCU.
	 */
	public class SignalImportSettings
	{
		public Object initialPin; // Pin or String (for pseudo PIN)
		public Map< String, String> gpioSettings; // GPIO configuration (SPEED, PULL ...)
		/**
		 * Restored on the destination pin only when importPinningOption is checked.
		 */
		boolean locked;
		/**
		 * Signals marked shared are skipped by the pin restore loop in tryImport.
		 */
		boolean wasShared;
		/**
		 * Forces pin restoration even when the signal's IP option is unchecked, and protects the
		 * signal from being unmapped in post-processing.
		 */
		boolean singleMapped;

		public SignalImportSettings(Object pin, Map<String,String> gpioconf, boolean lock, boolean shared, boolean single)
		{
			this.initialPin = pin;
			// The map is copied so later changes to the caller's map leave these settings
			// untouched; a null map makes HashMap's copy constructor throw.
			this.gpioSettings = new HashMap<>(gpioconf);
			this.locked = lock;
			this.wasShared = shared;
			this.singleMapped = single;
		}
	}

	/**
	 * Pairs an IOC IP name with the IP it is imported into; equals and hashCode are not
	 * overridden, so map lookups need the same instance.
	 */
	public class ImportMap
	{
		protected String importIPName;
		protected String destinationIPName;


		/**
		 * Using one name for both sides makes isRemappedIP return false.
		 */
		public ImportMap(String name)
		{
			this.importIPName = name;
			this.destinationIPName = name;
		}

		public ImportMap(String iName, String dName)
		{
			this.importIPName = iName;
			this.destinationIPName = dName;
		}

		public String getImportIP()
		{
			return importIPName;
		}

		public String getDestinationIP()
		{
			return destinationIPName;
		}

		boolean isRemappedIP()
		{
			return !destinationIPName.equals(importIPName);
		}
	}

	public ImportEngine(ImportInfo info)
	{
		this.info = info;
		// Stays null when the IOC MCU was not loaded, so getIocMcu can return null.
		this.iocMcu = (info.isIocMcuLoaded())?info.getIocMcu():null;
		this.confProperties = info.getConfProperties();
		this.mapmodes = new HashMap<>();
		this.importListOfPeriphOptions = new ArrayList<>();
		this.signalsInitialSettings = new HashMap<>();
		this.unknownSignalSettings = new HashMap<>();
		this.gpioSignalsInitialSettings = new HashMap<>();
		this.constraintsGPIO = new ArrayList<String>();;
	}


	/**
	 * Requires getImportGPSettingOptions to have run first. For an MCU using block remap, pinning
	 * import is disabled and the reason is logged; otherwise it is enabled and the diagnostic set
	 * is replaced by an empty one, clearing any earlier message.
	 */
	public void  setImportPinningOption(Mcu currentMcu)
	{
		Set<String> diagnostic = new HashSet<String>();

		if ( currentMcu.isUsingBlocks() )
		{
			importPinningOption.setAvailable(false);
			String diag = "The current Mcu "+ currentMcu.getName() + " is using block remap " +
					" as a consequence Pinning status will be ignored";
			diagnostic.add(diag);
			info.addLogAnalysis(2,diag);
		}
		else
		{
			importPinningOption.setAvailable(true);

		}

		importPinningOption.setDiagnostic(diagnostic);
	}

	/** This API is used to import (without manual selection) IOC configuration onto the
	 * currently selected MCU (using Microxplorer main tab)
	 */
	public void tryImport(Mcu currentMcu)
	{
		// The same list is passed to importMode and then to importIpConfig. In mapIPStatus, true
		// marks a key that is not to be imported or that conflicted.
		List<ImportMap> importedIPList = new ArrayList<>();
		Map<ImportMap,Boolean> mapIPStatus = new HashMap<ImportMap,Boolean>();

		// Shared analog signals are imported first, so the restore loop below sees their pins as
		// already taken.
		importSharedAnalog(currentMcu);

		// Iterate only on original IOC IP
		for ( Signal signal: signalsInitialSettings.keySet() )
		{
			SignalImportSettings sigSettings = signalsInitialSettings.get(signal);

			String ipName = signal.getIpName();
			ImportIPSettingOption opt = getOption(ipName);
			// A signal is restored when its IP option is checked, or whenever it was the only
			// signal on its pin in the IOC, even with no option.
			if ( ((opt != null) && opt.isChecked()) || sigSettings.singleMapped )
			{
				// With a checked sub-option, pins are restored here only when the sub-option keeps
				// the IOC IP name; remapped IPs are left to importMode.
				if ( ((opt == null) || (opt.getCheckedOpt() == null)) || opt.getCheckedOpt().getName().equals(ipName) )
				{
					// Already-mapped signals and signals that were shared in the IOC keep their
					// current state.
					if ( !signal.isMapped() && ! sigSettings.wasShared )
					{
						if ( sigSettings.initialPin instanceof String )
						{
							// String representation is a pseudo PIN which should be NOT_USED initially
							if ( sigSettings.singleMapped )
							{
								// A pseudo pin is restored only for single-mapped signals, onto
								// the first free alternate pin; if none is free the signal stays
								// unmapped.
								for ( Pin pin: signal.getAlternatePins() )
								{
									if ( pin.isFree() )
									{
										pin.setSignal(null,signal);
										break;
									}
								}
							}
						}
						else
						{

							Pin pin = (Pin) sigSettings.initialPin;
							boolean isCompatible = false;
							List<Signal> signalList = pin.getMappedSignals();

							if ( !signalList.isEmpty() )
							{
								// Compatibility is judged only against the first signal already on
								// the pin; with an empty list the pin must be free to be reused.
								isCompatible = signalList.get(0).isCompatible(signal);
							}


							if ( pin.isFree() || isCompatible )
							{
								// OK restore pinning status
								if (importPinningOption.isChecked() )
									pin.setLockedNoFire(sigSettings.locked);

								pin.setSignal(null,signal);
							}
							else
							{
								// When the initial pin is taken by an incompatible signal, the
								// first free alternate pin is used; with none free the signal
								// stays unmapped and nothing is reported.
								for ( Pin altPin: signal.getAlternatePins() )
								{
									if ( altPin.isFree() )
									{
										altPin.setSignal(null,signal);
										break;
									}
								}
							}
						}
					}
				}
			}
		}

		// destIPList holds destination names already claimed in this pass; conflictList collects
		// every destination claimed a second time.
		List<String> destIPList = new ArrayList<>();
		List<String> conflictList = new ArrayList<>();



		/////////////////
		//Import Mode: //
		/////////////////

		// Cleanup initial IOC list of IP to import (select defaultimported IP)
		importModeIpList = new ArrayList<ImportMap>();

		// Non-remapped IPs come first, remapped IPs last
		List<ImportMap> keyList = new ArrayList<ImportMap>();
		// Non-remapped keys are inserted at the front so they claim their destination before
		// remapped ones: with A→A and B→A, A→A wins and B→A is marked failed.
		for ( ImportMap key: mapmodes.keySet() )
		{
			if ( !key.isRemappedIP() )
			{
				keyList.add(0,key);
			}
			else
			{
				keyList.add(key);
			}
		}


		// Reset some values
		for ( ImportIPSettingOption option: importListOfPeriphOptions )
		{
			option.setFailed(false);
			option.setImportParamWarning(false);
			option.setDiagnostic( new LinkedHashSet<String>());
		}

		// First Pass: Do not consider IP that would be imported more than once uniquely conflict and Remap

		for ( ImportMap key: keyList )
		{
			ImportIPSettingOption targetIP = getOption(key);

			boolean isChecked = isIPToBeImported(key);

			// Starts as true for keys not to be imported; conflicting keys are switched to true
			// below.
			mapIPStatus.put(key,!isChecked);

			if  ( targetIP != null )
			{
				Set<String> diagnostics = new LinkedHashSet<String>();

				if ( isChecked )
				{
					String destIPName  = key.getDestinationIP();

					// A second ImportMap targeting the same destination is refused, warned about
					// and recorded as a conflict, leaving the first claim in place.
					if ( destIPList.contains(destIPName) )
					{
						// IP already been processed for a previous IOC IP
						String warning = "try to import 2 different configuration in the same IP ";
						MxSystem.output().setIndent(0);
						MxSystem.output().printWarning(warning);
						diagnostics.add(warning);
						warning = "import form "+ key.importIPName + " to "+ key.destinationIPName + " will not be done! ";
						MxSystem.output().setIndent(4);
						MxSystem.output().printWarning(warning);
						diagnostics.add(warning);
						mapIPStatus.put(key,true);

						// Mark the option as failed
						targetIP.setFailed(true);
						targetIP.setDiagnostic(diagnostics);

						conflictList.add(destIPName);
					}
					else
					{
						// update list of Destination IP list processed
						destIPList.add(destIPName);
						importModeIpList.add(key);
					}

				}
				else
				{
					// import unchecked
					continue;
				}
			}
		}


		// Subclass step that imports the modes of the accepted IPs using mapIPStatus to skip
		// refused keys.
		importMode(currentMcu, importedIPList, mapIPStatus);

		// Flag options whose destination IP is targeted more than once
		checkConflict(conflictList);
		// Diagnostics are built after conflicts are flagged, so they can take the conflict state
		// into account.
		makeDiagnostic(currentMcu);


		//////////////////////
		// Import GPIO:     //
		//////////////////////
		MxSystem.output().setIndent(0);

		// gpioPseudoIP must have been created by getImportGPSettingOptions, or this dereference
		// fails.
		if  ( gpioPseudoIP.isChecked() )
		{
			// Do manually assign first relocated Constraint
			ArrayList<String>keysToMove = new ArrayList<String>();
			Set<String> diagnostic = new LinkedHashSet<String>();
			String warntext;
			int i=0;
			// Indexed in parallel with the keySet iteration; the second loop relies on the
			// unmodified HashMap iterating in the same order.
			List<Boolean> GPIOIsConstrained = new ArrayList<Boolean>();

			for ( String key: gpioSignalsInitialSettings.keySet() )
			{
				// i always equals the list size here, so this appends one false per key.
				GPIOIsConstrained.add(i,false);
				Signal signal = currentMcu.getSignal(getSignalName(key));


				for (String currentconstraintGPIO : constraintsGPIO) {

					// Only the first matching constraint is used for a key, because every branch
					// below breaks out of the loop.
					if (currentconstraintGPIO.startsWith(key)) {
						// Each matching entry needs at least three colon-separated fields, or
						// split()[2] throws. Example: "LED:PA5:PB3" targets pin PB3.
						if (!(currentconstraintGPIO.split(":")[2].equals("NO_PIN"))) {

							// If the signal is unknown or no alternate pin has the target name,
							// the entry stays false and the first pass below handles the key
							// normally.
							if (signal != null) for (Pin pin : signal.getAlternatePins())
							{
								if (pin.getName().equals(currentconstraintGPIO.split(":")[2]))
								{
									pin.setSignal(null, signal);
									moveIOConfiguration(pin, currentMcu, gpioSignalsInitialSettings.get(key).gpioSettings);
									// Remove then add at i replaces the flag in place, marking the
									// key as handled.
									GPIOIsConstrained.remove(i);
									GPIOIsConstrained.add(i, true);
									break;
								}
							}
							break;

						}
						else {
							// A NO_PIN target marks the key as handled without mapping it, so
							// neither later pass places that signal.
							warntext=currentconstraintGPIO.split(":")[0]+" won't be mapped has no PIN is specified on target";
							MxSystem.output().printWarning(warntext);
							System.out.println(currentconstraintGPIO.split(":")[0] + " on PIN "+currentconstraintGPIO.split(":")[1]+" won't be mapped has no PIN is specified on target");
							GPIOIsConstrained.remove(i);
							GPIOIsConstrained.add(i, true);
							break;
						}
					}
				}
				++i;
			}


			i=0;
			// First pass try to map on selected pin
			for ( String key: gpioSignalsInitialSettings.keySet() )
			{
				// Keys already placed or dropped by a constraint are skipped; unknown signal names
				// are skipped silently.
				if(!GPIOIsConstrained.get(i)) {
					String err = "";

					Signal signal = currentMcu.getSignal(getSignalName(key));

					if (signal != null) {

						Pin destinationPin = null;

						// A pseudo or unknown pin cannot be restored: a locked signal is dropped
						// with a diagnostic when pinning is imported, otherwise it is queued for
						// the first free pin.
						if (gpioSignalsInitialSettings.get(key).initialPin instanceof String) {
							// String representation is a pseudo PIN or unknown !!
							// It must remain unselected
							if ((gpioSignalsInitialSettings.get(key).locked) && importPinningOption.isChecked()) {
								err = " " + signal.getName() + " has been removed: it was locked on "
										+ gpioSignalsInitialSettings.get(key).initialPin + " which is no longer existing";
								MxSystem.output().printWarning(err);
								diagnostic.add(err);
							} else {
								// It will be moved to first free pins (see below)
								keysToMove.add(key);
							}
						} else {
							Pin initialPin = (Pin) gpioSignalsInitialSettings.get(key).initialPin;

							// The initial pin is kept when it is free, already carries this
							// signal, or its first mapped signal is compatible.
							if (initialPin.isFree() || initialPin.isMappedWith(signal) || initialPin.isFree()
									|| initialPin.getMappedSignals().get(0).isCompatible(signal)) {
								destinationPin = initialPin;
							} else {
								// A locked signal whose pin is taken is dropped rather than moved,
								// but only when pinning is imported; otherwise it is queued.
								if ((gpioSignalsInitialSettings.get(key).locked) && importPinningOption.isChecked()) {
									err = " " + signal.getName() + " has been removed: it was locked on "
											+ ((Pin) gpioSignalsInitialSettings.get(key).initialPin).getName()
											+ " which is already in use";
									MxSystem.output().printWarning(err);
									diagnostic.add(err);
								} else {
									keysToMove.add(key);
								}
							}
						}

						if (destinationPin != null) {
							destinationPin.setSignal(null, signal);
							moveIOConfiguration(destinationPin, currentMcu, gpioSignalsInitialSettings.get(key).gpioSettings);
							Object initialPin = gpioSignalsInitialSettings.get(key).initialPin;
							// Import Lock status
							if (initialPin instanceof Pin) {
								// The lock is restored only when the signal landed on its original
								// pin.
								if ((destinationPin == (Pin) initialPin) && importPinningOption.isChecked()) {

									destinationPin.setLockedNoFire(gpioSignalsInitialSettings.get(key).locked);
								}
							}
						}
					}


				}
				++i;
			}
			// Queued signals are placed only after the first pass, so they never take a pin that
			// another signal needed as its original pin.
			for ( String key: keysToMove)
			{
				// Search first free alternate pin
				Signal signal = currentMcu.getSignal(getSignalName(key));

				boolean moved = false;
				for (Pin pin : signal.getAlternatePins() )
				{
					if ( pin.isFree())
					{
						// Move remaining signal on first free alternate pin to avoid ERROR
						pin.setSignal(null,signal);
						moveIOConfiguration(pin,currentMcu,gpioSignalsInitialSettings.get(key).gpioSettings);
						moved = true;
						break;
					}
				}

				// When no alternate pin is free the signal stays unmapped and the diagnostic names
				// its initial pin.
				if ( !moved )
				{
					String initialPin;
					if ( gpioSignalsInitialSettings.get(key).initialPin instanceof String )
					{
						initialPin = (String) gpioSignalsInitialSettings.get(key).initialPin;
					}
					else
					{
						initialPin = ((Pin)gpioSignalsInitialSettings.get(key).initialPin).getName();
					}

					String err = " " + signal.getName() + " initially " +" mapped on " + initialPin + " can not be moved (no more free pin)";
					MxSystem.output().printWarning(err);

					diagnostic.add(err);
				}
			}

			// The GPIO pseudo option fails only when at least one diagnostic was recorded.
			if ( !diagnostic.isEmpty() )
			{
				gpioPseudoIP.addDiagnostic(diagnostic);
				gpioPseudoIP.setFailed(true);
			}

		}

		// Post processing

		for(Signal keySignal : signalsInitialSettings.keySet() ){
			// Signals left without a pin after all passes are ignored here.
			Pin pin = keySignal.getMappedPin();
			if ( pin != null )
			{
				// Example: with the unmap option checked, a signal alone on its pin that was not
				// single-mapped in the IOC is unmapped; every other mapped signal gets its IOC
				// GPIO settings.
				boolean removeUselessSignal = (importRemoveUnmappedSignal.isChecked() && (pin.isSingleMapped()) && (!signalsInitialSettings.get(keySignal).singleMapped));
				if ( removeUselessSignal )
				{
					pin.unsetSignalNoFire();
				}
				else
				{
					moveIOConfiguration(pin, currentMcu, signalsInitialSettings.get(keySignal).gpioSettings);
				}
			}
		}

		// Report unknown signals that cannot be imported
		for ( String unknownSig: unknownSignalSettings.keySet() )
		{
			SignalImportSettings setting = unknownSignalSettings.get(unknownSig);
			if (setting != null ) {
				// Only single-mapped unknown signals are reported; others are dropped without a
				// message.
				if (setting.singleMapped) {
					MxSystem.output().printWarning(" Signal : " + unknownSig +" cannot be imported.");
				}
			}
		}


		// Parameters are imported last so they apply to the modes and pins set above.
		if ( importPeriphConfOption.isChecked() )
		{

			//////////////////////
			// Import Parameter //
			//////////////////////
			importIpConfig(currentMcu, importedIPList);

		}
		MxSystem.output().setIndent(0);
	}

	/**
	 * Builds a new IO configuration from the IOC values whose keys match the GPIO parameters of
	 * the pin's current signal; keys not among those parameters are dropped. An empty input
	 * returns at once and leaves the pin unchanged.
	 */
	public Set<String> moveIOConfiguration(Pin pin, Mcu currentMcu, Map<String, String> ioconfig)
	{
		String oldValue;
		Set<String> diagnostics = new LinkedHashSet<String>();

		if ( ioconfig.isEmpty() ) return diagnostics;

		GPIOService gpio = currentMcu.getGpioService();
		List<RefParameter> refparams = gpio.getGPIOParameters(pin, pin.GetCurrentSignal());

		Map<String, String> gpioValues = new HashMap<String, String>();

		for (RefParameter destParam : refparams)
		{
			if ( ioconfig.containsKey(destParam.getName()) )
			{
				final String oldkey = destParam.getName();
				oldValue = ioconfig.get(destParam.getName());
				String newkey = oldkey;
				String newValue = oldValue;

				// Hack for GPIO Adjust Speed special case
				if ( destParam.getComment().equals("Fast Mode"))
				{
					// For a Fast Mode parameter whose IOC value is not allowed here, the value is
					// replaced by the last possible value commented "enable", since the loop does
					// not break.
					if ( (oldValue != null) && !oldValue.equals("__NULL") && !destParam.isPossibleValue(oldValue) )
					{
						// Restore any possible value marked as Enable in iocConf metaData
						for ( RefParameter.ParamValue possible : destParam.getPossibleValues())
						{
							String destComment = possible.getComment().trim();
							if ( (destComment != null) && destComment.equalsIgnoreCase("enable") )
							{
								// Non standard possible value has been found
								newValue = possible.getValue();
							}
						}
					}
				}

				else if ( destParam.getName().equals("GPIO_Speed") )
				{
					// Restore any VERY_HIGH value into HIGH for devices that does not support VERY_HIGH gpio_speed
					if ( !destParam.isPossibleValue(oldValue) )
					{
						// Example: GPIO_SPEED_FREQ_VERY_HIGH becomes GPIO_SPEED_FREQ_HIGH; the new
						// value is not checked again against the possible values.
						if ( oldValue.contains("_VERY_HIGH") )
						{
							newValue = oldValue.replace("_VERY_HIGH", "_HIGH");
							diagnostics.add("");
						}
					}
				}
				gpioValues.put(newkey, newValue);
			}
		}

		// The pin receives only the filtered map; values not allowed on the new device but not
		// covered by the two cases above are passed through unchanged.
		pin.setIOConfiguration(gpioValues);

		return diagnostics;
	}


	/**
	 * Fails if any option lacks a destination IP, even an unchecked one, or if any checked option
	 * has failed.
	 */
	public boolean tryImportSuccessed()
	{
		for ( ImportIPSettingOption option : importListOfPeriphOptions )
		{
			if ( !option.getHasDestIP() )
				return false;

			if ( option.isChecked() && option.hasFailed() )
				return false;
		}

		return true;
	}

	//API to be implemented for specific family

	/**
	 * This API is used to make diagnostic on MCU Configuration wrt IOC for selected features wrt given IOC
	 */
	public abstract void importConfigAnalysis( Mcu currentMcu);

	/**
	 * This API is used to import (without manual selection) IOC configuration onto the
	 * currently selected MCU (using Microxplorer main tab)
	 */
	public abstract void importMode(Mcu currentMcu, List<ImportMap> importedIPList, Map<ImportMap,Boolean> mapIPStatus);

	/**
	 * This API is used to build the import diagnostic for the currently selected MCU
	 */
	public abstract void makeDiagnostic( Mcu currentMcu);

	/**
	 * This API is used to import (always automatic) IOC shared analog configuration
	 * onto the currently selected MCU (using Microxplorer main tab)
	 */
	public abstract void importSharedAnalog( Mcu currentMcu);


	/**
	 * This API is used to import IOC IP parameter configuration onto the
	 * currently selected MCU (using Microxplorer main tab)
	 */
	public abstract void importIpConfig(Mcu currentMcu, List<ImportMap> importedIPList);

	/**
	 * Flags options whose destination name was claimed twice in the mode pass. Options without
	 * sub-options are matched by their own name; with sub-options, only the first checked
	 * sub-option is compared, and an existing diagnostic is never overwritten.
	 */
	private void checkConflict(List<String> conflictList) {

		Set<String> diagnostics = new LinkedHashSet<String>();
		diagnostics.add("try to import 2 different configuration in the same IP ");

		for (ImportIPSettingOption ip : this.importListOfPeriphOptions)
		{
			// Every conflict flag is cleared first, so flags from an earlier run do not survive.
			ip.setConflict(false);
			if (ip.isChecked() && ip.getListOfSubOptions().isEmpty())
			{
				String destIpName=ip.getName();
				if (conflictList.contains(destIpName))
				{

					ip.setConflict(true);
					if ( ip.getDiagnostic().isEmpty() )
						ip.setDiagnostic(diagnostics);
				}
			}
			else
			{
				// check sub Option
				if (!ip.getListOfSubOptions().isEmpty())
				{
					for ( ImportIPSettingOption  subIp : ip.getListOfSubOptions())
					{
						if (subIp.isChecked())
						{
							String destIpName=subIp.getName();
							if (conflictList.contains(destIpName))
							{
								ip.setConflict(true);
								subIp.setConflict(true);
								if ( ip.getDiagnostic().isEmpty() )
									ip.setDiagnostic(diagnostics);
							}
							// Only the first checked sub-option is examined, whether or not it
							// conflicts.
							break; // already found single checked subIP to be imported
						}
					}
				}
			}
		}
	}

	private String getSignalName(String key) {
		return getFirstItem(key);
	}

	/**
	 * Example: "LED:PA5" yields "LED"; a key without a colon is returned whole.
	 */
	private String getFirstItem(String key) {
		int pos = key.indexOf(":");
		String mapKey = key;
		if (pos != -1) {
			mapKey = key.substring(0, pos);
		}
		return mapKey;
	}

	//Basic Option Operation
	public ImportIPSettingOption getOption(String optName)
	{
		// Returns the first option with this exact name, or null.
		for (ImportIPSettingOption option : importListOfPeriphOptions )
		{
			if ( optName.equals(option.getName()) )
			{
				return option;
			}
		}

		return null;
	}

	/** return direct option or even default option if any !*/
	protected ImportIPSettingOption getOption(ImportMap key)
	{
		String destIpName;
		// When modes exist, the first mode's IP instance overrides the ImportMap's destination
		// name.
		if ( mapmodes.get(key) != null ) {
			Mode mode = mapmodes.get(key).get(0);
			destIpName = mode.getIPInstance();

		}
		else
		{
			destIpName = key.getDestinationIP();

		}


		// FMC and FSMC are treated as one family, so either destination resolves to whichever of
		// the two options comes first.
		if ( destIpName.equals("FMC") || destIpName.equals("FSMC") )
		{
			for ( ImportIPSettingOption option : importListOfPeriphOptions )
			{
				if ( option.getName().equals("FMC") || option.getName().equals("FSMC") )
				{
					return option;
				}
			}

			return null;
		}


		// Outside that family the option is looked up by the IOC IP name, not the destination.
		String importIpName = key.getImportIP();
		return getOption(importIpName);
	}

	/**
	 * True only when the option is checked and it has a checked sub-option named after the
	 * destination IP instance; otherwise false.
	 */
	public boolean isIPToBeImported(ImportMap key)
	{
		String destIpName;

		if ( mapmodes.containsKey(key) ) {
			Mode mode = mapmodes.get(key).get(0);
			destIpName = mode.getIPInstance();

		}
		else
		{
			destIpName = key.getDestinationIP();

		}

		ImportIPSettingOption option = getOption(key);

		if ( option != null )
		{
			if ( option.isChecked() )
			{
				ImportIPSettingOption subOption = option.getSubOption(destIpName);

				if ( subOption != null )
				{
					return subOption.isChecked();

				}
			}
		}
		return false;
	}


	// General Purpose (Base class)

	public static List<ImportSettingOption> getImportGPSettingOptions()
	{
		// Lazy, one-time creation; later calls return the same list and keep earlier checked
		// states.
		if ( gpOptions == null )
		{
			gpOptions = new ArrayList<ImportSettingOption>();
			importPinningOption = new ImportSettingOption("Import Pinning Status");
			importPeriphConfOption = new ImportSettingOption("Import Peripherals Configuration");
			gpOptions.add(importPinningOption);
			gpOptions.add(importPeriphConfOption);

			// Kept outside gpOptions, so it is only reachable through this class.
			importRemoveUnmappedSignal = new ImportSettingOption("Unmap signals related to a mode that could not be imported");
			//Disabled by default

			// Define a pseudo-Option for GPIO
			gpioPseudoIP = new ImportIPSettingOption("GPIO");
			// The GPIO pseudo option has a single GPIO sub-option, which is also its default.
			gpioPseudoIP.setHasDestIP(true);
			gpioPseudoIP.setFailed(false);
			gpioPseudoIP.setDiagnostic( new LinkedHashSet<String>());
			ImportIPSettingOption gpio = new ImportIPSettingOption("GPIO");
			gpioPseudoIP.addSubOption(gpio);
			gpioPseudoIP.setDefaultOptionIndex(0);
			//Disabled by default
		}

		return gpOptions;
	}

	public List<ImportIPSettingOption> getImportListofIPOptions()
	{
		return importListOfPeriphOptions;
	}

	public String getIocMcuUserName()
	{
		return info.getIocMcuUserName();
	}

	public Mcu getIocMcu()
	{
		return iocMcu;
	}

	public void checkIPParqmeters( Mcu currentMcu )
	{


	}

	/**
	 * For each checked option with a destination IP, required parameters whose current value is
	 * not allowed are reset to default; visible ones add one line each to the returned text, which
	 * is empty when nothing changed. Checked options must have a checked sub-option.
	 */
	public String  checkIPConfigAfterClockImport( Mcu currentMcu )
	{
		String diagnostics = "";

		for ( ImportIPSettingOption option : importListOfPeriphOptions )
		{
			if ( option.getHasDestIP() )
			{
				if  ( option.isChecked() )
				{
					String destIpName = option.getCheckedOpt().getName();
					IP destIp = currentMcu.getIP(destIpName);
					if  ( (destIp != null) && util.needImportParameter(destIp) )
					{
						for  ( RefParameter param : destIp.getAllRequiredRefParameters() )
						{
							String value = destIp.getParameterValue(param);
							if ( !param.isPossibleValue(value) )
							{
								// Restore default value to avoid Known wrong config
								destIp.removeParameterValue(param);
								if ( param.isVisible())
								{
									String comment =  param.getComment();
									if( comment != null )
										comment = comment.trim();

									String message = destIpName + " Parameter: " + comment + " is set to default value, due to clock tree's constraint.\n";
									diagnostics += message;
								}
							}

						}
					}
				}
			}
		}

		return diagnostics;
	}


	/**
	 * PrintStream creates or truncates the file at logfile. Each checked option with a destination
	 * IP writes a mode line, a parameter line and its diagnostics.
	 */
	public void getImportReport(Mcu currentMcu, String logfile) throws IOException
	{
		Boolean reportModeStatusOk = true;
		Boolean reportParamStatusOk = true;

		PrintStream out = new PrintStream(logfile);

		out.println("import from "+ info.getIocMcuUserName()  + " to "+ currentMcu.getName());

		for ( ImportIPSettingOption option: importListOfPeriphOptions)
		{
			if ( option.getHasDestIP() )
			{
				if  ( option.isChecked() )
				{
					String destIpName = option.getCheckedOpt().getName();
					String s = "From " + option.getName() + " to " + destIpName + " :";
					String status = "Import Mode OK";

					if (option.hasFailed()) {
						status = "Import Mode Error";
						reportModeStatusOk = false;
					}
					out.println(s+status);

					if (option.isImportParamWarning()) {
						status = "Import Parameter Warning";
						reportParamStatusOk = false;
					}
					else
					{
						status = "Import Parameter OK";
					}
					out.println(s+status);

					String diagnostic= option.getDiagnosticString();
					out.println(diagnostic);
				}
			}

		}

		// The summary lines are written only when no listed option failed or warned.
		if ( reportModeStatusOk )
		{
			out.println("Report Import Mode OK" );
		}
		if ( reportParamStatusOk )
		{
			out.println("Report Import Parameter OK" );
		}

		out.close();
	}

	/**
	 * Checks pinning and peripheral import, then every option with a destination IP and a default
	 * sub-option (index not -1) together with that default.
	 */
	public void setAutoImportIpOptions()
	{
		if ( importPeriphConfOption != null )
		{
			importPeriphConfOption.setChecked(true);
		}
		if ( importPinningOption != null )
		{
			importPinningOption.setChecked(true);
		}

		for ( ImportIPSettingOption opt : importListOfPeriphOptions )
		{
			if ( opt.getHasDestIP() )
			{
				if (opt.getDefaultOptionIndex() != -1 )
				{
					opt.setChecked(true);
					opt.getDefaultOption().setChecked(true);
				}
			}
		}
	}

	/**
	 * Example: from "USART1", to "USART2" checks that option and its USART2 sub-option and returns
	 * true. Only the first option named from is examined; without a matching sub-option the result
	 * is false, though the general options stay checked.
	 */
	public boolean setManualImportIpOption(String from ,String to)
	{
		if ( importPeriphConfOption != null )
		{
			importPeriphConfOption.setChecked(true);
		}
		if ( importPinningOption != null )
		{
			importPinningOption.setChecked(true);
		}

		for ( ImportIPSettingOption opt : importListOfPeriphOptions )
		{
			if ( opt.getName().equals(from) )
			{
				if ( opt.getHasDestIP() )
				{
					for ( ImportIPSettingOption subOpt:  opt.getListOfSubOptions())
					{
						if ( subOpt.getName().equals(to) )
						{
							opt.setChecked(true);
							subOpt.setChecked(true);
							return true;
						}
					}
				}
				break;
			}
		}
		return false;
	}

	/**
	 * Clears the mode map, the signal settings and the analysis log; the option list and GPIO
	 * settings are kept.
	 */
	public void doImportConfigCleanup()
	{
		mapmodes.clear();
		signalsInitialSettings.clear();
		info.clearAnalysisLog();
	}
	public void displayImportAnalysisLog()
	{
		info.displayAnalysisLog();
	}

}
