/*
 * Imports a saved project configuration (`iocMcu` with its `confProperties`) onto a target MCU.
 * `importConfigAnalysis` runs first and fills the state that the later steps read. It records pin
 * and signal settings in the signal maps, and it maps source IPs to candidate target IPs through
 * `ImportIPSettingOption` entries, `mapmodes` and `noModeIpList`. `importMode` then sets the
 * mapped modes repeatedly in two passes, and `importSharedAnalog` rebuilds shared analog pins.
 * `importIpConfig` copies GPIO, DMA, NVIC and parameter settings. `makeDiagnostic` and
 * `checkIPParqmeters` attach errors and warnings to the options and print them.
 */
package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.SharedAnalog;
import com.st.microxplorer.mcu.SharedSignal;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.MxSystemChangeEvents;
import com.st.microxplorer.util.EquivalentMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @brief Engine to import target mcu. In this class import init and start
 *        import are implemented.
 */
public class CompleteImport extends ImportEngine implements MxSystemChangeEvents {
	
	/**
	* @brief List of IPs without mode (from ioc file)
	*/
	List<ImportMap> noModeIpList = new ArrayList<ImportMap>();
	
	/**
	* @brief Constructor 
	*/
	public CompleteImport(ImportInfo info) {
		super(info);
	}

	/**
	*	@brief This method must be implemented, it analyses the target MCU
	*	@param currentMcu	the MCU to analyse 
	*/
	@Override
	public void importConfigAnalysis(Mcu currentMcu) {
		// 1-Import pinout
		pinoutAnalysis(currentMcu);
		// 2-Import IPs (and middleware)
		ipListAnalysis(currentMcu);
		// Runs after `ipListAnalysis` because it picks default candidates among the options that
		// analysis just added to `importListOfPeriphOptions`.
		setDefaultOptionIndex();
		// The GPIO pseudo option is appended only when `pinoutAnalysis` stored at least one IO or
		// EXTI signal, so it always comes after the IP options.
		if(!gpioSignalsInitialSettings.isEmpty())
			importListOfPeriphOptions.add(gpioPseudoIP);
	}
	
	/**
	* @brief import gpio properties	 
	* @param currentMcu MCU in construction
	*/
	private void pinoutAnalysis(Mcu currentMcu) {

		// All three maps are emptied first, so each analysis of a target MCU starts from no pin
		// settings.
		signalsInitialSettings.clear();
		unknownSignalSettings.clear();
		gpioSignalsInitialSettings.clear();
		
		// Only source pins that carry a mapped signal are examined; unmapped pins contribute
		// nothing.
		List<Pin> ioc_pins = iocMcu.getMappedPins();
		for (Pin iocPin : ioc_pins) {
			String pinName = iocPin.getName();
			// Target pin lookup falls back in order: normalized name, name converted by the
			// properties, virtual pin, swap pin. If all fail, `newPin` stays null and the settings
			// below keep the source pin name instead.
			Pin newPin = currentMcu.getNormalizedPin(pinName);	
			if (newPin == null) {	//attempt to find pin in a different notation
				String newPinName = confProperties.convertPinName(pinName);
				newPin = currentMcu.getPin(newPinName);
				if (newPin == null) {
					newPin = currentMcu.getVirtualPin(pinName);

					if (newPin == null) {
						newPin = currentMcu.getSwapPin(pinName);
					}
				}
			}
			
			// GPIO settings are read once per source pin name and shared by every signal imported
			// from this pin.
			Map<String, String> gpioSettings = Pin.getGpioSettings(confProperties, pinName);
			boolean shared = false;
			boolean singleMapped = iocPin.isSingleMapped();
			
			String signalName = iocPin.getMappedSignal();
			Signal signalCandidate = currentMcu.getSignal(signalName);
			List<Signal> standardSignals = new ArrayList<>();
			// When the pin's main mapped signal is unknown on the target, each signal mapped on
			// the pin is looked up alone. Known ones are collected without duplicates, and unknown
			// ones go to `unknownSignalSettings`, keyed by name, with locked and shared false.
			if (signalCandidate == null) 
			{	//signal that is mapped to this pin are unknown in the current MCU
				for (Signal sig : iocPin.getMappedSignals()) {
					String sigName = sig.getName();
					signalCandidate = currentMcu.getSignal(sigName);
					if (signalCandidate != null) {
						if (!standardSignals.contains(signalCandidate)) {
							standardSignals.add(signalCandidate);
						}
					} else {
						Signal srcSig = iocMcu.getSignal(signalName);
						boolean isSingleMapped = false;
						if((srcSig != null) &&srcSig.isSingleMapped()){
							isSingleMapped = true;
						}
						unknownSignalSettings.put(sigName, new SignalImportSettings(newPin, gpioSettings, false, false, isSingleMapped));
					}
				}
				// Example: two known signals on a pin that is not single-mapped mark every setting
				// from this pin as shared; one signal, or a single-mapped pin, leaves shared
				// false.
				if (standardSignals.size() > 1 && !singleMapped) {
					shared = true;
				}
			} else {
				// A shared signal is expanded into the signals it selects from the saved
				// properties for this pin name.
				if (signalCandidate instanceof SharedSignal) {
					standardSignals.addAll(((SharedSignal)signalCandidate).importConfigSignals(confProperties, pinName));
				} else {
					standardSignals.add(signalCandidate);	
				}
			}

			boolean locked = false;
			// The locked flag is read only when the pinning import option is available; otherwise
			// every setting is unlocked.
			if (importPinningOption.isAvailable()) {
				locked = Pin.getLockedStatus(confProperties, pinName);
			}
			for (Signal signal : standardSignals) {
				Object initialPin;
				// `initialPin` holds a `Pin` object when the target pin can host the signal, or
				// else the source pin name as a `String`, so consumers of `SignalImportSettings`
				// must handle both types.
				if ((newPin != null) && newPin.isValidSignal(signal)) {
					initialPin = newPin;
				} else {
					initialPin = pinName;
				}

				SignalImportSettings signalSettings = new SignalImportSettings(initialPin, gpioSettings, locked, shared, singleMapped);
				// IO and EXTI settings are keyed by signal name plus source pin, for example
				// "GPIO_Output:PA5", so one signal on several pins keeps several entries. Other
				// signals are keyed by the `Signal` object, so a later pin with the same signal
				// overwrites the earlier setting.
				if (signal.isIOSignal() || signal.isEXTISignal()) {
					String mapkey = signal.getName() + ":" + pinName;
					//Avoiding to import GPIO-Analog signal from GPIO signal map
					if ((signal.getName().equals("GPIO_Analog")) && iocPin.isSharingAnalogs()) {
						//Don't import GPIO_Analog from GPIO signal map if Sharing Analog signals exist
						//Because all these signals will have same name as their original signal name Ex.: PA6 GPIO_Analog
					} else {
						gpioSignalsInitialSettings.put(mapkey, signalSettings);
					}
				} else {
					signalsInitialSettings.put(signal, signalSettings);
				}
			}
		}
	}

	/** 
	* @brief ip list analysis
	*/
	private void ipListAnalysis(Mcu currentMcu) {
		List<IP> ips = new ArrayList<>();

		Iterator<IP> iocIpIter = iocMcu.getInUseIPs().iterator();
		while (iocIpIter.hasNext()) {
			IP importIP = iocIpIter.next();
			String ipName = importIP.getName();
			String ipInstanceName = importIP.getInstanceName();

			// A fresh candidate list is built for each source IP.
			ips = new ArrayList<IP>();
			ImportIPSettingOption ipOption = new ImportIPSettingOption(ipInstanceName);
			// Builds display names for the modes to import. A mode M under parent P gives "M:P",
			// or "Set:P" when P is boolean, and ":G" is appended when the grandparent G is a
			// forefather mode. Every mode must therefore have two levels of parents.
			for (Mode mode : importIP.getModesSet()) {
				String modeName = "";
				if (mode.getParentMode().getParentMode().isForeFatherMode())
					modeName = ":" + mode.getParentMode().getParentMode().getName();
				
				if (mode.getParentMode().isBoolean()) {
					modeName = "Set:" + mode.getParentMode().getName() + modeName;
				} else {
					modeName = mode.getName() + ":" + mode.getParentMode().getName() + modeName;
				}
				ipOption.addModesToImport(modeName);
			}

			// Any source timer may map to any target timer. For example, a source TIM2 gets every
			// target IP whose name starts with "TIM" as a candidate.
			if (ipName.startsWith("TIM")) {
				ips.addAll(getTIMs(currentMcu));
			} else {
				// Same-name IPs come first, then IPs of equivalent names in sorted order, which
				// makes the candidate order, and so the default choice, deterministic.
				ips.addAll(currentMcu.getIPs(ipName));
				List<String> list = EquivalentMode.getEquivalentIP(ipName);
				Collections.sort(list);
				for (String name : list) {
					ips.addAll(currentMcu.getIPs(name));
				}
			}
			// keep only the IPs available in the CortexM4 context on multi-context products
			if (currentMcu.getContexts().size() > 1) {
				System.out.println("Multiple context product '" + currentMcu.getName() + "' (" + currentMcu.getFamily()
						+ ") : filtering 'CortexM4' (default)");
				String[] args = { "CortexM4" };
				Context targetContext = currentMcu.getContext(args[0]);
				if (targetContext == null) {
					System.out.println("Unknown context : " + args[0]);
				} else {
					List<IP> xip_m4 = new ArrayList<IP>();
					for (IP ip : ips) {
						List<Context> ctxList = ip.getContextAllowed().getContextsContainingIP();
						for (Context ctx : ctxList) {
							if (ctx.getName().endsWith("CortexM4")) {
								xip_m4.add(ip);
							}
						}
					}
					ips.clear();
					ips.addAll(xip_m4);
				}
			}
			// A target IP becomes a candidate only when `addModes` accepts it; as a side effect,
			// `addModes` records the mode mapping in `mapmodes` or `noModeIpList`.
			if (!ips.isEmpty()) {
				List<ImportIPSettingOption> listOfCandidatIP = new ArrayList<>();
				Iterator<IP> ipIter = ips.iterator();
				while (ipIter.hasNext()) {
					IP destIP = ipIter.next();
					if (addModes(importIP, destIP, currentMcu)) {
						String destIPName = destIP.getInstanceName();
						listOfCandidatIP.add(new ImportIPSettingOption(destIPName));
					}
				}

				// Options with candidates are appended, while options that failed are inserted at
				// index 0, so failed IPs appear first in the option list.
				if (!listOfCandidatIP.isEmpty()) {
					ipOption.setListOfSubOptions(listOfCandidatIP);
					ipOption.setSuperOpt();
					ipOption.setHasDestIP(true);
					importListOfPeriphOptions.add(ipOption);
				} else {
					importListOfPeriphOptions.add(0, ipOption);
					// The log entry is added while the failed option still stays in the list
					// without a target IP, so the user sees why it can't be imported.
					info.addLogAnalysis(0, " Import error: Can't import " + ipInstanceName + ", since there is no " + importIP.getName()
							+ " with the same features in " + currentMcu.getName());
				}
			} else if (importIP instanceof ThirdPartySw) {
				/** nothing to do  */
			} else if (importIP.getRootMiddleware() != null) {
				/** import middleware */
				try {
					// Middleware is first created on the target MCU from the source's root, mode
					// file and template directory, then mapped onto itself by name.
					List<ImportIPSettingOption> listOfCandidatIP = new ArrayList<>();
					currentMcu.addMW(ipName, importIP.getRootMiddleware(), importIP.getModeFile(),
							ipName, importIP.getTemplateDir());
					if (addModes(importIP, currentMcu.getIP(ipName), currentMcu)) {
						/** share the MCU NVIC service with the middleware */
						NVICService nvic = currentMcu.getNVICService();
						// Source and target middleware are given the target MCU's NVIC service, so
						// interrupt updates made through either IP reach that service.
						importIP.setNVICService(nvic);
						IP destIP = currentMcu.getIP(ipName);
						destIP.setNVICService(nvic);

						listOfCandidatIP.add(new ImportIPSettingOption(ipName));
						ipOption.setListOfSubOptions(listOfCandidatIP);
						ipOption.setSuperOpt();
						ipOption.setHasDestIP(true);
						importListOfPeriphOptions.add(ipOption);
					} else {
						info.addLogAnalysis(0, " Import error: " + ipInstanceName + " extra middleware modes can't be imported");
					}
				} catch (Exception e) {
					// Any exception while adding or mapping the middleware is logged, and the
					// option is then not added to the list at all.
					info.addLogAnalysis(0, " Import error: " + ipInstanceName + " extra middleware can't be imported");
				}
			} else {
				// An IP with no target candidate that is neither third-party software nor
				// middleware is inserted at the front as an error option.
				importListOfPeriphOptions.add(0, ipOption);
				info.addLogAnalysis(0, " Import error: " + ipInstanceName + " peripheral doesn't exist in " + currentMcu.getName());
			}
		}
	}

	/**
	 * Returns every IP of the MCU whose name starts with "TIM", in the MCU's list order.
	 */
	private List<IP> getTIMs(Mcu mcu) {
		List<IP> IPs = new ArrayList<>();
		for (IP ip : mcu.getListOfIP())
			if (ip.getName().startsWith("TIM"))
				IPs.add(ip);
		return IPs;
	}

	/**
	 * @param importIP
	 *            the IP founded on the ioc file
	 * @param destIP
	 *            a IP of the loaded MCU that could be mapped on importIP
	 */
	private boolean addModes(IP importIP, IP destIP, Mcu mcu) {
		// Fills `modes` with the target leaf modes matching the source IP's modes and decides
		// whether `destIP` is an acceptable target. Accepted pairs are stored in `mapmodes` (or
		// `noModeIpList`), and `importMode` later reads them.
		List<Mode> modes = new ArrayList<>();
		String importIpName = importIP.getInstanceName();
		String destIpName = destIP.getInstanceName();

		Mode destMode;
		// For each source mode, the lookup goes in order: same internal name, channel-constraint
		// rename, equivalent names, then similar names.
		for (Mode importMode : importIP.getModesSet()) {
			String modeName = importMode.getInternalName();
			destMode = destIP.getLeafMode(modeName);
			// Each constraint is colon-separated: field 0 is the source IP, field 2 the target IP,
			// and the third underscore item of fields 1 and 3 gives the channel numbers. Example:
			// "A:X_Y_3:B:X_Y_5" renames source mode text "3" to "5" when mapping A onto B.
			for (String currentconstraint: Mcu.constraintsChannel) {
				String initialIP = currentconstraint.split(":")[0];
				String targetIP = currentconstraint.split(":")[2];
				String channelNumberInitial = currentconstraint.split(":")[1].split("_")[2];
				String channelNumberTarget = currentconstraint.split(":")[3].split("_")[2];

				if ((modeName!=null) && importIpName.equals(initialIP) && destIpName.equals(targetIP)) {
					if (modeName.contains(channelNumberInitial)){
						// `replaceAll` treats the channel text as a regular expression and
						// replaces every occurrence in the mode name.
						destMode = destIP.getLeafMode(modeName.replaceAll(channelNumberInitial, channelNumberTarget));
						if (destMode==null) {
							List<String> list = EquivalentMode.getEquivalentMode(importIP, modeName.replaceAll(channelNumberInitial, channelNumberTarget));
							for (String mString : list) {
								destMode = destIP.getLeafMode(mString);
								if (destMode != null)
									break;
							}
							if (destMode!=null) {
								modes.add(destMode);
							}
							break;
						} else {
							modes.add(destMode);
							break;
						}
					}
				}
			}
			// Equivalent mode names are tried when neither the same name nor a channel rename
			// found a target mode.
			if (destMode == null) {
				List<String> list = EquivalentMode.getEquivalentMode(importIP, modeName);
				for (String mString : list) {
					destMode = destIP.getLeafMode(mString);
					if (destMode != null) {
						modes.add(destMode);
						break;
					}
				}
			} else {
				modes.add(destMode);
			}
			// Similar modes are the last resort, and they are never tried for USB_Device or
			// USB_HOST targets.
			if (destMode == null) {
				/* Look for a similar mode; USB is excluded to prevent the import of USB_Host from a USB_Device import file */
				if ((!destIpName.equalsIgnoreCase("USB_Device")) && (!destIpName.equalsIgnoreCase("USB_HOST"))) {
					List<String> list = EquivalentMode.getSimilarMode(importIP, modeName);
					for (String mString : list) {
						destMode = destIP.getLeafMode(mString);
						if (destMode != null) {
							modes.add(destMode);
							break;
						}
					}
				}
			}
		}
		// The key pairs the source and target instance names; `ImportMap` uses it to tell remapped
		// IPs apart.
		ImportMap key = new ImportMap(importIpName, destIpName);
		// DFSDM and timers need a complete mapping: the pair is accepted only when as many target
		// modes were found as the source has modes.
		if (importIP.getName().equals("DFSDM") || importIpName.startsWith("TIM")) {
			if (modes.size() == importIP.getModesSet().size()) {
				mapmodes.put(key, modes);
				return true;
			}
			return false;
		} else {
			// For USB targets with no mapped mode, "_HS" is replaced by "_FS" in every source mode
			// name. For example "X_HS" becomes "X_FS", and it is accepted if any renamed mode
			// exists.
			if ((destIpName.equalsIgnoreCase("USB_Device")) || (destIpName.equalsIgnoreCase("USB_HOST"))) {
				if (modes.isEmpty()) {
					for (Mode importMode : importIP.getModesSet()) {
						String modeName = importMode.getInternalName();
						modeName = modeName.replace("_HS", "_FS");
						destMode = destIP.getLeafMode(modeName);
						if (destMode != null) {
							modes.add(destMode);
						}	
					}
					if (!modes.isEmpty()) {
						mapmodes.put(key, modes);
						return true;
					}
				}
				
			}
			// A source IP without modes is accepted for any target and recorded in `noModeIpList`,
			// so that `importIpConfig` only copies its parameters.
			if (importIP.getModesSet().isEmpty()) { /* no mode (i.e. no rectangle) on the ioc import file */
				noModeIpList.add(key);
				return true;
			} else if (!modes.isEmpty()) {
				mapmodes.put(key, modes);
				return true;
			}
			else if((destIpName.equals("FSMC")) || (destIpName.equals("FMC"))){
				/* hack to ignore the "no available mode" diagnostic */
				return true;
			}
			// The pair is rejected, and `ipListAnalysis` then leaves this target out of the
			// candidates.
			return false;
		}
	}

	/**
	 * Chooses each option's default candidate in two passes. Pass one selects the candidate with
	 * the option's own name and records that name as taken. Pass two gives each option still at -1
	 * its first candidate not yet taken. Example: options TIM1 and TIM2, both with candidates
	 * [TIM1, TIM3], give TIM1 index 0 and TIM2 index 1 (TIM3).
	 */
	private void setDefaultOptionIndex(){
		List<String> targetIPList = new ArrayList<String>();
        for(ImportIPSettingOption option : importListOfPeriphOptions) {
            if(option.getHasDestIP()){
				// An option with a target IP but no sub-options defaults to index 0, and its own
				// name counts as taken.
				if(option.getListOfSubOptions().isEmpty()){
					option.setDefaultOptionIndex(0);
					targetIPList.add(option.getName());
				}else{
					int cnt = 0;
					for(ImportIPSettingOption subOpt : option.getListOfSubOptions()){
						if(subOpt.getName().equals(option.getName())){		/* prefer the candidate with the same IP name */
							option.setDefaultOptionIndex(cnt);
							targetIPList.add(option.getName());
							break;
						}
						cnt++;
					}
				}
			}
		}

		for(ImportIPSettingOption option : importListOfPeriphOptions) {
            if(option.getHasDestIP()){
				// -1 means no default was chosen in pass one. If every candidate is already taken,
				// the option keeps -1.
				if(option.getDefaultOptionIndex() == -1){
					int cnt = 0;
					for(ImportIPSettingOption subOpt : option.getListOfSubOptions()){
						if(!targetIPList.contains(subOpt.getName())){		/* first candidate not already targeted */
							option.setDefaultOptionIndex(cnt);
							targetIPList.add(subOpt.getName());
							break;
						}
						cnt++;
					}
				}
			}
		}


	}
	
	/**
	 * Sets the mapped target modes with repeated sweeps until a sweep sets nothing, because
	 * setting one mode can enable others. The first pass handles source names without ':' and the
	 * second pass the others, while remapped keys are processed in both passes. `mapIPStatus` must
	 * hold an entry for every key of `mapmodes`, since its value is unboxed.
	 */
	@Override
	public void importMode(final Mcu mcu, final List<ImportMap> importedIPList, final Map<ImportMap, Boolean> mapIPStatus) {

		// First: Import modes
		boolean scndPathOnGoing = false;
		boolean scndPathCompleted = false;
		
			
			while (!scndPathCompleted)
			{
			boolean somethingDone=true;
			while (somethingDone)	//loop stops when no more mode could be set
				{
			
						somethingDone=false;		
				
						// Availability is recomputed before each sweep, so the enabled flags
						// reflect the modes set in the previous sweep.
						mcu.checkAvailability();
	
							for (ImportMap key : mapmodes.keySet()) {
								
								String importIPName = key.getImportIP();
								String destIPName = key.getDestinationIP();
								
								IP destIp = mcu.getIP(destIPName);
								IP importIp = iocMcu.getIP(importIPName);														
	
								if (!(key.isRemappedIP())) {
									// first pass: IP names without ':', second pass: the others
									String mapStatusKey = buildIpMapStatusKey(importIPName);
									// Example: "A:B" differs from its key "B", so it is skipped in
									// the first pass and handled in the second; "USART1" is
									// handled only in the first pass.
									if ((!mapStatusKey.equals(importIPName) && !scndPathOnGoing)
											|| (mapStatusKey.equals(importIPName) && scndPathOnGoing))
										continue;
								}
								
								// IPs already fully imported are skipped, so each key is added to
								// `importedIPList` once.
								if(!mapIPStatus.get(key)){
									int cpt = 0;
									List<Mode> modes = mapmodes.get(key);
									// For timer targets, the Enable_Timer leaf mode is added to
									// the stored list in `mapmodes` itself, so it also counts in
									// the completion check below.
									if (destIPName.startsWith("TIM")) {
										Mode activeMode = destIp.getLeafMode("Enable_Timer");
										if(activeMode != null){
											if ((!activeMode.isSet()) && !modes.contains(activeMode))
												modes.add(activeMode);
										}
									}
									
									for (Mode mode : modes) {
										// skip the mode when a brother mode is already set
										Mode brotherMode = mode.getParentMode().getCurrentSubmode();
										// A mode is skipped when its parent already has another
										// current submode and the parent's `removeDisable()`
										// returns false.
										boolean brotherSet = (brotherMode != null) && (brotherMode != mode) && !mode.getParentMode().removeDisable();
										if  ( (!brotherSet) & (!mode.isSet()) && (mode.isEnabled())) {
											
											// A failed set is reported, but `isSet` is still
											// checked afterwards to decide whether the sweep made
											// progress.
											if (!mode.setModeNoFire()) {
												mcu.notifyImportModeFailure(mode);
											}
											if(mode.isSet()){	//if actual mode is set
												// Setting a mode can change which other modes are
												// enabled, so availability is refreshed at once and
												// another sweep is requested.
												mcu.checkAvailability();
												somethingDone=true;
											}
	
										}
									}
									
									for (Mode mode : modes) {
										if (mode.isSet()) {
											cpt++;
										}
									}
									// An IP counts as imported only when every mode in its list is
									// set. Its parameters are then imported right away when the
									// peripheral-configuration option is checked.
									if (cpt == modes.size()) {
										mapIPStatus.put(key, true);
										importedIPList.add(key);

										// import Peripheral configurations using the import options save file
										if ((importPeriphConfOption.isChecked()) && (destIp != null) && (importIp != null)) {
											ImportParameterContext context = new ImportParameterContext(importIp, destIp,
													confProperties);
											context.importParameter();
										}
	
									}
								}							
								
								
							}
						

				}				//end while	

				// `somethingDone` is reset at the start of each pass, so the second pass always
				// sweeps at least once.
				if (!scndPathOnGoing) {
					scndPathOnGoing = true;
				} else {
					scndPathCompleted = true;
				}
			}
			
	}

	private String buildIpMapStatusKey(String key) {
		return getLastItem(key);
	}

	/**
	 * Returns the text after the first ':'. For example "A:B:C" gives "B:C", and a name without
	 * ':' is returned unchanged.
	 */
	private String getLastItem(String key) {
		int pos = key.indexOf(":");
		String mapKey = key;
		if (pos != -1) {
			mapKey = key.substring(pos + 1);
		}
		return mapKey;
	}

	/**
	 * @brief This method must be implemented.
	 *        The goal of this method is to store all diagnostic messages in ImportIPSettingOption object.
	 * @param currentMcu
	 */
	@Override
	public void makeDiagnostic(final Mcu currentMcu) {
		// Only checked options with a target IP that haven't already failed are examined, and the
		// target is the sub-option the user checked.
		for (ImportIPSettingOption option : importListOfPeriphOptions) {
			if (option.getHasDestIP() && !option.hasFailed() && option.isChecked()) {
				String destIpName = option.getCheckedOpt().getName();
				String iocIpName = option.getName();

				IP iocIp = iocMcu.getIP(iocIpName);
				IP ip = currentMcu.getIP(destIpName);

				Set<String> errors = new LinkedHashSet<>();
				Set<String> warnings = new LinkedHashSet<>();
				if ((ip != null) && (iocIp != null))
				{
					// Repeats the mode lookup of `addModes` without channel constraints or the USB
					// exclusion: same name, equivalent, then similar. A mode found only through a
					// similar name that ended up set produces a warning rather than an error.
					for (Mode mode : iocIp.getModesSet()) {
						String modeName = mode.getInternalName();
						String modeFullName = mode.getFullName();

						Mode destMode = ip.getLeafMode(modeName);
						if (destMode == null) {
							List<String> list = EquivalentMode.getEquivalentMode(iocIp, modeName);
							for (String mString : list) {
								destMode = ip.getLeafMode(mString);
								if (destMode != null)
									break;
							}
								
							if (destMode == null) {								
								list = EquivalentMode.getSimilarMode(iocIp, modeName);
								for (String mString : list) {
									destMode = ip.getLeafMode(mString);
									if (destMode != null)
										break;
								}
								if (destMode != null) {
									if (destMode.isSet()) {
										warnings.add(modeFullName + " mode doesn't exist in " + currentMcu.getName() + " , it is mapped to mode " + destMode.getFullName());
									}
								}
							}
							// A missing "No_Debug" mode is not reported as an error.
							if ((destMode == null) && !(modeName.equals("No_Debug")))
								errors.add(modeFullName + " mode doesn't exist in " + currentMcu.getName() + " , it could not be imported");

						}
						
						// A mapped mode that isn't set is an error. When it is disabled, the error
						// names the conflicting diagnostic; otherwise a generic message is used.
						if (destMode !=null) {
							if (!destMode.isSet()) {
								if (!destMode.isEnabled()) {
									String err ="";
	
									err = destMode.getFullName() + " conflicts with " + destMode.getDiagnostic();
									errors.add(err);								
								} else {
									String err = modeFullName + " could not be imported ";
									errors.add(err);
								}
								
								
							}
						}
					}
					// For display purposes
					String title = iocIpName.equals(destIpName) ? iocIpName : "from "+iocIpName+" to "+destIpName;
					if (!errors.isEmpty()) {
						MxSystem.output().setIndent(0);
						// "partly failed" is printed when the target IP is used, meaning some of
						// its modes were set; otherwise the whole IP import is reported as failed.
						if (ip.isUsed()) {
							MxSystem.output().printError(" import " + title + "  partly failed");
							for (String err : errors) {
								MxSystem.output().setIndent(4);
								MxSystem.output().printError(" error: " + err);
							}
						} else {
							MxSystem.output().printError(" import " + title + " failed");
							for (String err : errors) {
								MxSystem.output().setIndent(4);
								MxSystem.output().printError(" error: " + err);
							}
						}

						option.addDiagnostic(errors);
						// The failed flag also makes later calls of this method skip the option.
						option.setFailed(true); // Indicates that import failed in the Options selection window
					}
					if (!warnings.isEmpty()) {
						MxSystem.output().setIndent(0);
						MxSystem.output().printWarning(" import " + title + " warning");
						for (String warn : warnings) {
							MxSystem.output().setIndent(4);
							MxSystem.output().printWarning(warn);
						}
						option.addDiagnostic(warnings);
						// Warnings only raise the parameter-warning flag; they don't mark the
						// option as failed.
						option.setImportParamWarning(true);
					}
				}
			}
		}
	}

	/**
	 * Describes one target pin able to host all signals of a source shared-analog pin. The
	 * constructor copies the signal list element by element, because the caller clears and reuses
	 * its list for the next pin.
	 */
	private class PinCandidate{
		String name="";					//name of pin
		Pin onPin;						//the pin
		int nboofmappedsignals=0;		//number of signals mapped on this pin
		List<Signal> signalsmapped = new ArrayList<Signal>();	//the signals already mapped on this pin
		public PinCandidate(String nm, Pin thisPin,int nb,List<Signal> listsignalsmapped) {
			name=nm;
			onPin=thisPin;
			nboofmappedsignals=nb;
			for (int i=0;i< listsignalsmapped.size();i++)
				signalsmapped.add(listsignalsmapped.get(i));
			
		}
		
	}

	/**
	* @brief import shared analog
	* @param toMcu target MCU	 
	*/
	@Override
    public void importSharedAnalog(final Mcu toMcu) {
		
		String err;
		LinkedList<PinCandidate> linkedlistpossiblesharedPins = new LinkedList<PinCandidate>();
		HashMap<String, String> constraintsSignalChannel = new HashMap<String, String>(); //signal having channel constraint

		// Turns channel constraints into signal renames. For example "A:X_Y_3:B:X_Y_5" maps
		// "A_IN3" to "B_IN5".
		for (String currentconstraint: Mcu.constraintsChannel) {
			String currentkey = currentconstraint.split(":")[0] + "_IN" + currentconstraint.split(":")[1].split("_")[2]; //to save pin remapped
			String currentvalue = currentconstraint.split(":")[2] + "_IN" + currentconstraint.split(":")[3].split("_")[2]; //to get remapped pin
			constraintsSignalChannel.put(currentkey, currentvalue);
		}

		// For each source pin that shares analog signals, every target pin is tested as a host for
		// all of those signals.
		for (Pin fromPin: iocMcu.getPins()) 
		{
            if (fromPin.isSharingAnalogs())
            {
				int numberOfSignalMapped = 0;	//number of signals that can be mapped on candidate pin
                List<Pin> ListOftoMCUPins=toMcu.getPins();	//list of candidate pins
                List<Signal> fromSignals = fromPin.getMappedSignals();	//signals to map
				List<Signal> toSignals= new ArrayList<Signal>();		//signals map on target pin
				String toSignalName;	//name of signal when you test the import
				linkedlistpossiblesharedPins.clear();

				for (Pin toMCUCurrentPin: ListOftoMCUPins) {						//test all pin
					toSignals.clear();
					numberOfSignalMapped=0;

					for (Signal fromSignal: fromSignals) {
						toSignalName = fromSignal.getName();							//take signal name of from pin
						// A signal name is translated only while looping over keys to be imported.
						// The channel rename is applied first; then the first remapped IP whose
						// source name prefixes the signal replaces its name with the target IP
						// name, and the loop stops.
						for (ImportMap key : mapmodes.keySet()) {	//loop IP to test import for each signal
							if (isIPToBeImported(key)){
								if (constraintsSignalChannel.containsKey(toSignalName)) //apply the channel constraint remapping
									toSignalName=constraintsSignalChannel.get(toSignalName);
								if (((fromSignal.getName()).startsWith(key.importIPName)) && key.isRemappedIP()) { //testing if it is remapped ip
									toSignalName=toSignalName.replace(key.importIPName,key.destinationIPName);
									break;
								}
							}
						}
						Signal toSignal = toMcu.getSignal(toSignalName);	//take signal on target MCU
						// The translated signal must exist on the target MCU and appear in this
						// pin's signal list. Duplicates are not counted, so two source signals
						// translating to one name disqualify the pin.
						if ((toSignal!=null) && (toMCUCurrentPin.getSignals().contains(toSignalName))) 	//verif signal is present on target MCU and on this pin
							if (!toSignals.contains(toSignal)){
								toSignals.add(toSignal);
								numberOfSignalMapped++;
							}
					}
						
					// A pin qualifies only when every source signal found a distinct target signal
					// on it.
					if(numberOfSignalMapped==fromSignals.size())
					{	
						PinCandidate possiblesharedPin= new PinCandidate(toMCUCurrentPin.getName(), toMCUCurrentPin, numberOfSignalMapped, toSignals); //save candidates pin with some informations
						// The same-named pin goes to the head of the list so it is preferred;
						// otherwise the first qualifying pin in target order wins.
						if (toMCUCurrentPin.getName().equals(fromPin.getName()))
							linkedlistpossiblesharedPins.addFirst(possiblesharedPin); //the pin with the same name in the target MCU is in the first place
						else
							linkedlistpossiblesharedPins.add(possiblesharedPin);
					}	
				}
				// With no host pin, the shared-analog grouping is dropped and the signals are left
				// to be mapped on separate pins.
				if (linkedlistpossiblesharedPins.size()==0) 
				{
					err = "no PIN can host all the signals initially mapped on " + fromPin.getName() + ": the signals will be independently remapped on different PINs";	
					MxSystem.output().printWarning(err);
				} else {
					SharedAnalog toShared = null;
					Pin toPin = linkedlistpossiblesharedPins.get(0).onPin;
					if (!(linkedlistpossiblesharedPins.get(0).name.equals(fromPin.getName()))) 
					{
						err = "the PIN "+fromPin.getName()+" can't host all the signals initially mapped on it :the signals will be remapped on " + linkedlistpossiblesharedPins.get(0).name;	
						MxSystem.output().printWarning(err);
					}       
					// The `SharedAnalog`, named "SharedAnalog_" plus the pin's normalized name, is
					// created on the first signal, so it stays null only when the candidate
					// carries no signal.
					for (Signal signal : linkedlistpossiblesharedPins.get(0).signalsmapped)
					{	
						if (toShared == null) {
							toShared = new SharedAnalog("SharedAnalog_" + toPin.getNormalizedName(), toPin);
						}
						toShared.addShared(signal);
					}
					toPin.setSignal(null, toShared);
				}
			} //end if
		}
	}

	/**
	* 	@brief import sequentially resource configurations, peripheral, pin parameters.
	*   @param currentMcu current Mcu
	*	@param importIpList list of mode import map object which contains imported IP
	*/
	@Override
	public void importIpConfig(final Mcu currentMcu, final List<ImportMap> importIpList) {
		/* NVIC pre-import before the peripheral configurations */
		ImportNVICParameter importNVICParameter = new ImportNVICParameter(null, null, confProperties);
		// NVIC pre-import works on whole MCUs and runs before any per-peripheral configuration.
		importNVICParameter.preImportConfig(iocMcu, currentMcu);


				
		// For every imported source/target pair, GPIO, DMA and NVIC settings are copied only when
		// the target IP is in use.
		for (ImportMap key : importModeIpList) {
			String importIPName = key.getImportIP();
			String destIPName = key.getDestinationIP();

			IP importIp = iocMcu.getIP(key.getImportIP());
			IP destIp = currentMcu.getIP(destIPName);

			/* GPIO signal config import */
			/*
				Pin configuration, includes owning peripheral selected by user and signals of imported IPs selected by user
			*/
			if ((destIp != null) && destIp.isUsed()) {
				// Each non-virtual signal of the target IP's modes takes the GPIO settings of its
				// source pin. The source signal name is derived by swapping IP names, for example
				// target "USART2_TX" with source IP "USART1" gives "USART1_TX".
				for (Mode mode : destIp.getModesSet())
				{
					for (Signal sig : mode.getSignals()) {
						if (! sig.isVirtual()) {
							Pin pin = sig.getMappedPin();
							if (pin != null) {
								String importSig = sig.getName().replace(destIPName, importIPName);
								// Settings of signals unknown on the target come from
								// `unknownSignalSettings`. Otherwise they come from the source
								// signal's pin, and when neither exists, nothing is copied.
								SignalImportSettings setting = unknownSignalSettings.get(importSig);
								if (setting != null) {
									moveIOConfiguration(pin, currentMcu, setting.gpioSettings);
								} else if (iocMcu.getSignal(importSig) != null) {
									
									Pin iocPin = iocMcu.getSignal(importSig).getMappedPin();
									if (iocPin != null) {
										String pinName = iocPin.getName();
										moveIOConfiguration(pin, currentMcu, Pin.getGpioSettings(confProperties, pinName));
									} else {
										String err = "Can't import GPIO setting for Pin : " + pin.getName();
										MxSystem.output().printWarning(err);
										// `getOption` is dereferenced without a check, so an
										// option must exist for every imported source name.
										ImportIPSettingOption opt = getOption(importIPName);
										opt.addDiagnostic(err);
										opt.setFailed(true);
									}
								}
							} else {
								// A target signal left without a pin marks the source IP's option
								// as failed.
								String err = "Can't import PIN for signal : " + sig.getName();
								MxSystem.output().printWarning(err);
								ImportIPSettingOption opt = getOption(importIPName);
								opt.addDiagnostic(err);
								opt.setFailed(true);
							}
						}
					}
				}

				/*
				  Import DMA configuration.
				*/
				ImportIPSettingOption dmaOpt = getOption("DMA");
				// DMA and NVIC settings are imported per IP only when their options exist and are
				// checked; their diagnostics accumulate on those shared options.
				if (dmaOpt != null) {
					if(dmaOpt.isChecked()) {
						ImportDMAParameter importDMAParameter = new ImportDMAParameter(importIp, destIp, confProperties);
						Set<String> diag = importDMAParameter.importIPDMAParameter(importIp, destIp);
						dmaOpt.addDiagnostic(diag);
					}
				}
				
				/*
				NVIC config import. Interrupt priority and interrupted peripheral(s) name
				*/
				ImportIPSettingOption nvicOpt = getOption("NVIC");
				if (nvicOpt != null) {
					if(nvicOpt.isChecked()) {
						importNVICParameter = new ImportNVICParameter(importIp, destIp, confProperties);
						Set<String> messsage = importNVICParameter.importIPNVICParameter(importIp, destIp);
						nvicOpt.addDiagnostic(messsage);
					}
				}
			}
		}

		/* processing for IP that have no-mode */
		for (ImportMap key : noModeIpList) {

			if (key.getImportIP().equals("NVIC"))
			{
				/* Skip NVIC: ImportNVICParameter.preImportConfig() is executed already at the beginning
				*/
				continue;
			}

			// IPs without modes get their parameters imported and then checked. `getDiagnostic`
			// returns everything accumulated on the option, so earlier diagnostics are printed
			// again here.
			if (isIPToBeImported(key)) {				
				IP destIp = currentMcu.getIP(key.getDestinationIP());
				IP importIp = iocMcu.getIP(key.getImportIP());

				if ((destIp != null) && (importIp != null)) {
					ImportParameterContext context = new ImportParameterContext(importIp, destIp, confProperties);
					context.importParameter(); 

					Set<String> diagnostics = context.checkParameter();
					ImportIPSettingOption opt = getOption(key.getImportIP());
					opt.addDiagnostic(diagnostics);
					if (!opt.getDiagnostic().isEmpty()) {
						opt.setImportParamWarning(true);
						printDiagnostic(opt.getDiagnostic(), key);
					}

				}
			}
		}

		/* NVIC config import */
		ImportIPSettingOption nvicOpt = getOption("NVIC");
		if (nvicOpt != null) {
			// The MCU-wide NVIC import runs after all per-IP NVIC imports.
			if(nvicOpt.isChecked()){
				importNVICParameter = new ImportNVICParameter(null, null, confProperties);

				Set<String> messsage = importNVICParameter.importIPNVICParameter(iocMcu, currentMcu);
				nvicOpt.addDiagnostic(messsage);
				if (!nvicOpt.getDiagnostic().isEmpty()) {
					nvicOpt.setImportParamWarning(true);
					printDiagnostic(nvicOpt.getDiagnostic(), new ImportMap("NVIC"));
				}
			}
		}


		/* the import successful parameter are loaded at the end in order to avoid any conflicting. */
		if (importPeriphConfOption.isChecked()) {
			// Parameters are imported again at the end for used pairs not in `importIpList`; pairs
			// already in that list had their parameters imported during `importMode`.
			for (ImportMap key : importModeIpList) {
				IP importIp = iocMcu.getIP(key.getImportIP());
				IP destIp = currentMcu.getIP(key.getDestinationIP());
				if (destIp != null &&importIp != null && destIp.isUsed()) {
					ImportParameterContext context = new ImportParameterContext(importIp, destIp, confProperties);
					if (!importIpList.contains(key)) {
						context.importParameter(); 
					}
				}
			}
			
		}
										
		
		// Update NVIC with FREERTOS
		IP freeRtos = currentMcu.getIP("FREERTOS");
        // FREERTOS interrupt updates are applied last, on top of all the imported NVIC settings.
        if (freeRtos != null) {
			NVICService destNvic = currentMcu.getNVICService();
			destNvic.updateInterrupts(freeRtos);
		}		
	}


	/*
	* @brief Check all IP parameters according to imported IP
	* 
	* @param currentMcu 
	*/
	@Override
	public void checkIPParqmeters(final Mcu currentMcu) 
	{
		// Runs only when peripheral configuration import is checked. It checks the parameters of
		// each used target IP and stores the diagnostics on the option named by the source
		// instance, which must exist.
		if (importPeriphConfOption.isChecked()) {
			for (ImportMap key : importModeIpList) {
				IP importIp = iocMcu.getIP(key.getImportIP());
				IP destIp = currentMcu.getIP(key.getDestinationIP());
				if (destIp != null && importIp != null && destIp.isUsed()) {
					ImportParameterContext context = new ImportParameterContext(importIp, destIp, confProperties);
					Set<String> diagnostics = context.checkParameter();
					ImportIPSettingOption opt = getOption(importIp.getInstanceName());
					opt.addDiagnostic(diagnostics);
					if (!diagnostics.isEmpty()) {
						printDiagnostic(diagnostics, key);
						opt.setImportParamWarning(true);
					}
				}
			}
		}
	}


	/**
	 * Prints a header at indent 0, "from X to Y" for remapped IPs or "for X" otherwise, then each
	 * diagnostic at indent 4.
	 */
	private void printDiagnostic(final Set<String> diagnostics, final ImportMap key)
	{
		MxSystem.output().setIndent(0);
		String s = (key.isRemappedIP()) ? "from " + key.getImportIP() + " to " + key.getDestinationIP()
				: "for " + key.getImportIP();
		MxSystem.output().printWarning("Some parameters can't be imported " + s);
		MxSystem.output().setIndent(4);
		for (String w : diagnostics) {
			MxSystem.output().printWarning(w);
		}
	}

}
