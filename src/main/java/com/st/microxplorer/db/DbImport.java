/*
 * Reads a saved configuration's properties and replays it onto a target MCU in the stages the base
 * import engine drives. importConfigAnalysis matches each listed peripheral to a target instance,
 * rewrites property keys and values for any instance it had to rename, then walks the pins to
 * collect per-signal settings and the modes each peripheral needs, grouped by key into mapmodes.
 * importMode later sets those modes in repeated passes until nothing changes, importIpConfig loads
 * peripheral parameters, and makeDiagnostic reports the modes left unset. The rename table in map
 * is filled by the peripheral loop and read by trans, so trans must run after that loop.
 */
package com.st.microxplorer.db;

import com.st.microxplorer.importproject.ImportEngine;
import com.st.microxplorer.importproject.ImportIPSettingOption;
import com.st.microxplorer.importproject.ImportInfo;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.mcu.SharedSignal;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 * The concrete implementation of the import engine.
 */
public class DbImport extends ImportEngine
{
	
	/**
	 * Source peripheral instance name to the target name found when only the other trailing-1
	 * spelling exists on the target MCU, for example ADC1 to ADC or TIM to TIM1; read by trans to
	 * rewrite the properties.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	/**
	 * @param info the import information passed to the import engine
	 */
	public DbImport(ImportInfo info)
	{
		super(info);
	}
	
	@Override
	public void importConfigAnalysis(Mcu mcu) 
	{
		// Every result collection is recreated, so each analysis starts from empty settings and
		// options.
		signalsInitialSettings = new HashMap<Signal,SignalImportSettings>();
		unknownSignalSettings = new HashMap<String,SignalImportSettings>();
		gpioSignalsInitialSettings = new HashMap<String, SignalImportSettings>();
		importListOfPeriphOptions = new ArrayList<ImportIPSettingOption>();

		// Peripherals are listed as Mcu.IP0 up to Mcu.IP(n-1), with n taken from Mcu.IPNb; a
		// missing count gives zero iterations, and a non-numeric one makes parseInt throw.
		String itemsNb = confProperties.getProperty("Mcu.IPNb", "0");
		int cptItem = Integer.parseInt(itemsNb);
		for (int cpt = 0; cpt < cptItem; cpt++) {
			String ipInstanceName_src = confProperties.getProperty("Mcu.IP" + cpt, "dummy");
				
			String ipInstanceName_dst = ipInstanceName_src;
			IP ip = mcu.getIP(ipInstanceName_src);
			// When the exact name is absent the other spelling is tried, so ADC1 becomes ADC and
			// TIM becomes TIM1; only a retry that finds an instance is recorded in map.
			if (ip==null) {
				if (ipInstanceName_src.endsWith("1")) {
					ipInstanceName_dst = ipInstanceName_src.substring(0, ipInstanceName_src.length() - 1);
				} else {
					ipInstanceName_dst = ipInstanceName_src + "1";
				}
				ip = mcu.getIP(ipInstanceName_dst);
				if (ip!=null) {
					map.put(ipInstanceName_src, ipInstanceName_dst);
				}
			}
			
			
			if (ip!=null) {
				// A matched peripheral gets an option named after the target instance, with that
				// single candidate preselected as index 0.
				ImportIPSettingOption opt = new ImportIPSettingOption(ipInstanceName_dst);
				opt.setHasDestIP(true);
				List<ImportIPSettingOption> listOfCandidatIP = new ArrayList<ImportIPSettingOption>(); 
				listOfCandidatIP.add(new ImportIPSettingOption(ipInstanceName_dst));
				opt.setListOfSubOptions(listOfCandidatIP);
				opt.setDefaultOptionIndex(0);
				importListOfPeriphOptions.add(opt);
			} else {
				// Unmatched peripherals are inserted at the front, so they are listed before every
				// matched one, and the failure is logged under the source name.
				importListOfPeriphOptions.add(0, new ImportIPSettingOption(ipInstanceName_src));
				info.addLogAnalysis(0, " Import error: " + ipInstanceName_src + " peripheral does not exist");
			}
		}
		
		// We need to translate all the remapping keys 
		trans();
		
		// Pin analysis runs on the already translated properties, so renamed instances are seen
		// under their target names.
		pinoutAnalysis(mcu);
		
		// The GPIO pseudo-peripheral is offered only when at least one IO or EXTI signal was
		// recorded for a pin.
		if (!gpioSignalsInitialSettings.isEmpty()) {
			importListOfPeriphOptions.add(gpioPseudoIP);
		}
	}

	/**
	 * renaming the key values e. g. USART1 => USART
	 */
	private void trans() {
		// Every property is tested against every rename. The pattern matches an instance name only
		// when it is not preceded by a letter or digit and not followed by a digit, so with USART1
		// to USART the key USART1.BaudRate becomes USART.BaudRate, while USART10 and LPUSART1 are
		// left alone.
		Iterator<Map.Entry<Object, Object>> it = confProperties.entrySet().iterator();
		// Changes are gathered here and applied after the loop, because the properties themselves
		// are being iterated.
		Map<String, String> mapLocl = new HashMap<String,String>();
		while (it.hasNext()) {
			Map.Entry<Object, Object> entry  = it.next();
			String keyString   = (String) entry.getKey();
			String value = (String) entry.getValue();
			boolean changed = false;
			// browse the map keys 
			for (String from : map.keySet()) {
				String to = map.get(from);
				Pattern pattern = Pattern.compile("(?<![A-Za-z0-9])" + Pattern.quote(from) + "(?![0-9])");
				if (pattern.matcher(value).find()) {
					// An instance name is not replaced inside another one, e.g. TIM1 in TIM10 or
					// LPTIM1. Once "changed" is set it stays set for the remaining mappings, so the
					// stored entry holds every replacement applied so far.
					value = pattern.matcher(value).replaceAll(Matcher.quoteReplacement(to));
					changed = true;
				} 
				if (pattern.matcher(keyString).find()) {
					keyString = pattern.matcher(keyString).replaceAll(Matcher.quoteReplacement(to));
					changed = true;
				} 
				if (changed) {
					mapLocl.put(keyString, value);
				}
			}
		}
		// Rewritten entries are added beside the originals; old keys are not removed, and a
		// rewritten key equal to an existing one replaces that entry's value.
		confProperties.putAll(mapLocl);
	}

	/**
	 * For each pin listed as Mcu.Pin0 up to Mcu.Pin(n-1), resolves the target pin and the saved
	 * signal, records where each signal should be placed, and merges the modes it needs into
	 * simpleMapModes, which becomes mapmodes at the end.
	 */
	private void pinoutAnalysis(Mcu mcu) {
		String itemsNb = confProperties.getProperty("Mcu.PinsNb", "0");
		int cptItem = Integer.parseInt(itemsNb);
		
		Map<String, List<Mode>> simpleMapModes = new HashMap<String, List<Mode>>();
		Pin pin;
		
		for (int cpt = 0; cpt < cptItem; cpt++)
		{    
			Set<String> unknownSignals = new LinkedHashSet<String>();
			
			String pinName = confProperties.getProperty("Mcu.Pin" + cpt, "dummy");
			// Check if it has the right name
			pin = mcu.getNormalizedPin(pinName);
			// The lookups run in order: normalized name, converted name, virtual pins, then swap
			// pins. If all fail, pin stays null and the settings below fall back to the raw pin
			// name.
			if (pin == null) {
				// Check if it requires replace
				String newPinName = confProperties.convertPinName(pinName);
				pin = mcu.getPin(newPinName);
				if (pin == null) {
					// Check if it is virtual
					pin = mcu.getVirtualPin(pinName);
					if (pin == null) {
						// Check if it is swapped
						pin = mcu.getSwapPin(pinName);
					}	
				}
			}
			
			Map<String, String> gpioSettings = Pin.getGpioSettings(confProperties, pinName);				
			String signalName = confProperties.getProperty(pinName + ".Signal", "dummy");
			
			// Check if it is shared signal that the other MCU has not
			Signal signalCandidate = mcu.getSignal(signalName);
			boolean shared = false;
			List<Signal> standardSignals = new ArrayList<Signal>();
			boolean addedModes = false;
			// A signal unknown to the target is read as a shared signal list: SH.<signal>.ConfNb
			// gives the count, and each entry "S,M" names sub-signal S with mode M, while a bare
			// "S" names S with no mode.
			if (signalCandidate==null) {
				// Signal not found look for shared version the project MCU
				String cptstr = confProperties.getProperty("SH." + signalName + ".ConfNb", "0");
				int cptint = Integer.parseInt(cptstr);								
				for (int i=0; i<cptint; i++) {
					String value = confProperties.getProperty("SH." + signalName +"." + i, "");
					String modeName = "";
					if (!value.isEmpty()) {
						int index = value.indexOf(',');
						String sigName;
						if (index == -1) {
							sigName = value;
						} else {
							sigName = value.substring(0, index);
							modeName = value.substring(index + 1);
						}	
						if (!sigName.isEmpty()) {
							// Check if the sub signal is also shared
							signalCandidate = mcu.getSignal(sigName);
							if (signalCandidate!=null) {
								if (!modeName.isEmpty()) {
									boolean addedMode = ApiDbMcu.addToModesMap(simpleMapModes, 
											signalCandidate.getImportCompatibleModes(modeName));
									if (!addedModes) {
										addedModes = addedMode;
									}
								}
								if (!standardSignals.contains(signalCandidate)) {
									standardSignals.add(signalCandidate);
								} 
							} else {
								// shared is still false at this point, so unknown sub-signals are
								// recorded with every flag false.
								unknownSignals.add(sigName);
								unknownSignalSettings.put(sigName, 
										new SignalImportSettings(pin, gpioSettings, shared, shared, shared));
							}
						}
					}
				}
				// With no usable entries, the saved signal name itself is the unknown one.
				if (standardSignals.isEmpty() && unknownSignals.isEmpty()) {
					// Standard signal
					unknownSignals.add(signalName);
				} 
				// The pin counts as shared only when more than one known sub-signal was found and
				// at least one of their modes was added.
				if (standardSignals.size()>1 && addedModes) {
					shared = true;
				}
			} else {
				Pin toPin = null;
				// Modes are read from the project pin when it accepts the signal, otherwise from
				// the signal's first alternate pin; with neither, no modes are added.
				if (pin != null && pin.isValidSignal(signalCandidate)) {
					toPin = pin;
				} else if (!signalCandidate.getAlternatePins().isEmpty()) {
					toPin = signalCandidate.getAlternatePins().get(0);
				}
				
				
				boolean added = false;
				if (toPin != null) {                                                               
					added = ApiDbMcu.addToModesMap(simpleMapModes, 
						toPin.importConfigModes(confProperties, pinName));
				
					// If not found, fall back on the single mode using the signal
					if (!added) {
						// The fallback uses the signal's only mode, keyed by that mode's own
						// import key.
						if (signalCandidate.getNbModesUsingIt()==1) {
							Mode singleMode = signalCandidate.getMode(0);
							List<Mode> modes = new ArrayList<Mode>();
							modes.add(singleMode);
							Map<String, List<Mode>> localMap = new HashMap<String, List<Mode>>();
							localMap.put(singleMode.buildImportKey(), modes);
							added = ApiDbMcu.addToModesMap(simpleMapModes, localMap);
						}
					}
					if (!addedModes) {
						addedModes = added;
					}
				}
				// A SharedSignal expands into the component signals named in the properties for
				// this pin; any other signal stands for itself.
				if (signalCandidate instanceof SharedSignal) {
					standardSignals.addAll(((SharedSignal) signalCandidate).importConfigSignals(confProperties, pinName));
				} else {
					standardSignals.add(signalCandidate); 
				}
			}
			
			if (signalCandidate == null) {
				// No STM32 signal have been found
				// Let's built a case with ", " as separator
				String signals = "";
				for (String signal : unknownSignals) {
					if (signals.isEmpty()) {
						signals = signal;
					} else {
						signals += ", " + signal;
					}		
				}
				unknownSignalSettings.put(signalName, new SignalImportSettings(pin, gpioSettings, shared, shared, shared));
			} else {
				boolean locked = false;
				// The lock state is read only when the pinning option is available; otherwise
				// every signal starts unlocked.
				if (importPinningOption.isAvailable()) {
					locked = Pin.getLockedStatus(confProperties, pinName);
				}
				
				Object initialPin;
				for (Signal signal : standardSignals) {
					// The Pin object is kept only when it accepts this signal; otherwise the raw
					// saved name is stored. The last settings flag is true when no mode was added
					// for this pin.
					if (pin != null && pin.isValidSignal(signal)) {
						initialPin = pin;
					} else {
						initialPin = pinName;
					}
					SignalImportSettings signalSettings = 
							new SignalImportSettings(initialPin, gpioSettings, locked, shared, !addedModes);
					
					// IO and EXTI signals are keyed by signal and pin name, for example
					// GPIO_Output:PA5, so one signal on several pins keeps one entry per pin.
					// Other signals are keyed by the Signal object, and a later pin overwrites an
					// earlier one.
					if (signal.isIOSignal() || signal.isEXTISignal()) {
						String mapkey = signal.getName() + ":" + pinName;
						gpioSignalsInitialSettings.put (mapkey, signalSettings );
					} else {
						signalsInitialSettings.put(signal, signalSettings);
					}
				}
			}
		}    
		// String keys are wrapped as ImportMap keys into the engine's mapmodes.
		for (String key: simpleMapModes.keySet()) {
			ImportMap newKey = new ImportMap(key);
			mapmodes.put(newKey, simpleMapModes.get(key));
		}	
	}
	

	/**
	 * Sets the collected modes in two passes. In each pass, keys are retried until a whole sweep
	 * sets nothing new, since setting one mode can make another available.
	 */
	@Override
	public void importMode(Mcu mcu, List<ImportMap> importedIPList,
			Map<ImportMap, Boolean> mapIPStatus) {
		boolean scndPathOnGoing = false;
		boolean scndPathCompleted = false; 
		
		while (! scndPathCompleted ) {
		  boolean somethingDone = true;

		  while (somethingDone) {
			  somethingDone = false;
			
			  // Availability is refreshed before each sweep so that isEnabled reflects the modes
			  // set so far.
			  mcu.checkAvailability();
		      for (ImportMap key : mapmodes.keySet()) {
		    	String keyString = key.getImportIP();
		    	String mapStatusKey = buildIpMapStatusKey(keyString);
		    		
		    	/* As the import can take up to 2 passes, an indicator in the key string splits the actions:
		    	 * keys without it are handled in the first pass, keys with it in the second one.
		    	 * Keys already imported are skipped. */
		    	if(!mapStatusKey.equals(keyString) && !scndPathOnGoing 
		    	  || mapStatusKey.equals(keyString) && scndPathOnGoing
		    	  || mapIPStatus.get(key)) {
		    		continue;
		    	}
		    
		    	// cpt counts the modes of this key that are set, whether set in this sweep or
		    	// earlier.
		    	int cpt = 0;           
		    	List<Mode> modes = mapmodes.get(key);
		    	for (Mode mode : modes) {
		    		// A mode is tried only when no other submode of its parent is current. A
		    		// failed setModeNoFire is reported to the MCU, and a success refreshes
		    		// availability so that later modes see the new state and another sweep
		    		// follows.
		    		Mode brotherMode = mode.getParentMode().getCurrentSubmode();
		    		boolean brotherSet = brotherMode != null && brotherMode!= mode;

		    		if (!brotherSet & !mode.isSet()) {
		    			if (mode.isEnabled()) {
		    				if (!mode.setModeNoFire()) {
		    					mcu.notifyImportModeFailure(mode);
		    				}
		    				if (mode.isSet()) {
		    					mcu.checkAvailability();
		    					somethingDone = true;           	
		    				}
		    			}
		    		}
		    		if (mode.isSet()) {
		    			cpt++;
		    		}
		    	}
		    	// A key is done when all its modes are set, and an empty list counts as done. It
		    	// is then marked and listed. With peripheral configuration import checked, the
		    	// destination instance also loads the parameters saved under the source instance
		    	// name.
		    	if (cpt == modes.size()) {
		    		mapIPStatus.put(key, true);
		    		importedIPList.add(key);
		    		if (importPeriphConfOption.isChecked()) {
		    			String importIPName = key.getImportIP();
		    			String destIPName     = key.getDestinationIP();
		    			IP destIp = mcu.getIP(destIPName);
		    			if (destIp != null) {
		    				destIp.tryLoadIPConfigV3(confProperties, importIPName);
		    			}   
		    		}
		    	}
		      }
		  }
		      
		  // The first time the sweeps settle, the second pass starts; when they settle again, the
		  // method returns.
		  if (!scndPathOnGoing) {
			  scndPathOnGoing = true;
		  } else  {
			  scndPathCompleted = true;
		  }
		}
	}
	
	/*
	 * Removes the prefix up to the first ':'
	 *   "MAP:TIM1" => "TIM1"
	 *   "TIM1"     => "TIM1"
	 */
	private String buildIpMapStatusKey(String key) {
		return getLastItem(key);
	}

	private String getLastItem(String key) {
		// Only the first colon splits, so A:B:C gives B:C; a key without a colon is returned
		// unchanged.
		int pos = key.indexOf(":");
		String mapKey = key;
		if (pos!=-1) {
			mapKey = key.substring(pos+1);
		}
		return mapKey;
	}


	/**
	 * Tells whether the import option of the given IP is checked
	 * @param ipName name of the IP
	 * @return true if the option of this IP is checked, false otherwise
	 */
	public boolean isIPImportOptionChecked(String ipName) 
	{
		// The first option whose name equals ipName decides; with no such option the result is
		// false.
		for(ImportIPSettingOption option : importListOfPeriphOptions){
			if(ipName.equals(option.getName())){
				return option.isChecked();
			}
		}
		return false;
	}
	
	
	
	/**
	 * Import specific IP settings (e.g. Baudrate)
	 */
	@Override
	public void importIpConfig(Mcu currentMcu, List<ImportMap> importedIPList) {
	  // Walks the same Mcu.IP list by source name. Instances that were found only through the
	  // trailing-1 rename are not returned by getIP here and are skipped.
	  String itemsNb = confProperties.getProperty("Mcu.IPNb", "0");
	  int cptItem = Integer.parseInt(itemsNb);
	  for (int cpt = 0; cpt < cptItem; cpt++){                                                           
	    String ipName = confProperties.getProperty("Mcu.IP" + cpt, "dummy");           
	    IP ip = currentMcu.getIP(ipName);
	
	    if (ip != null) {
	      if (isIPImportOptionChecked(ipName)) {
	         if (ip.isUsed() || ip instanceof RCCService || ip instanceof DMAService) {  // Should load RCC even if not used or DMA.
	            ip.loadConfigV3(confProperties, currentMcu);
	         }
	    	
	      }
	    }
	  } 	  		
	}

	@Override
	public void importSharedAnalog(Mcu toMcu) {
	}
	
	@Override
	public void makeDiagnostic(Mcu currentMcu) {
		// For each imported key, the checked sub-option of its option names the target instance to
		// inspect; keys without an option, or whose instance is missing, are skipped.
		for (ImportMap key : importModeIpList) {
			ImportIPSettingOption periphSettings = getOption(key);
				    
			if (periphSettings != null) {
				String name =  periphSettings.getCheckedOpt().getName();
					
				IP ip = currentMcu.getIP(name);
				if (ip != null) {
					// A used peripheral that still has unset modes is reported as partly failed.
					if (ip.isUsed()) {
						String ipName = "";
						Set<String> errors = new LinkedHashSet<String>();
						Set<String> diagnostics = new LinkedHashSet<String>();
						
						List<Mode> modes = mapmodes.get(key);
						for (Mode mode : modes) {
							// Mode labels are built as an optional grandparent name with a colon,
							// then the parent name, followed by the mode name unless the parent is
							// boolean, for example Mode Asynchronous.
							String modeName = "";
							if(mode.getParentMode().getParentMode().isForeFatherMode()) {
								modeName = modeName + mode.getParentMode().getParentMode().getName() + ":";
							}
							if(mode.getParentMode().isBoolean()) {
								modeName = modeName + mode.getParentMode().getName();	
							} else {
								modeName = modeName + mode.getParentMode().getName() + " " + mode.getName();
							}	
							if (!mode.isSet()) {
								// ipName acts as a first-failure flag, so the header is printed
								// and the option marked failed only once per peripheral.
								if (ipName.isEmpty()) {
									ipName = ip.getName();
							
									MxSystem.output().setIndent(0);
									String err = " " + ip.getInstanceName()+ " import partly failed";
									MxSystem.output().printError(err);
									diagnostics.add(err);
									periphSettings.setFailed(true);
								}
							
								if (!mode.isAvailable()) {
									String err = modeName + " conflicts with "+ mode.getDiagnostic(); 
									errors.add(err);
									diagnostics.add(err);
								} else {
									String err = modeName + " could not be imported ";
									errors.add(err);
									diagnostics.add(err);
								}
							}
						}
						
						if (!errors.isEmpty()) {
							MxSystem.output().setIndent(4);
							for (String err : errors) {
								MxSystem.output().printError(" error: " + err);
							}
							periphSettings.addDiagnostic(diagnostics);
						}
					} else {
						// An unused peripheral failed entirely, so its option is marked failed
						// before any mode is checked. Each unset mode reports a conflict, a
						// disabled reason, or a generic failure; the generic message is printed
						// but not added to the option's diagnostics.
						List<Mode> modes = mapmodes.get(key);
						Set<String> errors = new HashSet<String>();
						Set<String> diagnostics = new HashSet<String>();
						
						periphSettings.setFailed(true);
						
						for (Mode mode : modes) {
							String modeName = "";
							if(mode.getParentMode().getParentMode().isForeFatherMode()) {
								modeName = modeName + mode.getParentMode().getParentMode().getName() + ":";
							}
							if(mode.getParentMode().isBoolean()) {
								modeName = modeName + mode.getParentMode().getName();	
							} else {
								modeName = modeName + mode.getParentMode().getName() + " " + mode.getName();
							}	
							if (!mode.isSet()) {
								if (!mode.isAvailable()) {
									String err = modeName + " conflicts with: " + mode.getDiagnostic();
									errors.add(err);
									diagnostics.add(err);
								} else if (!mode.isEnabled()) {
									String err = modeName + " is disabled: " + mode.getDiagnostic();
									errors.add(err);
									diagnostics.add(err);
								} else {
									String err = modeName + " could not be imported ";
									errors.add(err);
								}
							}		    
						}
						
						MxSystem.output().setIndent(0);
						MxSystem.output().printError(" " + ip.getName() + 
								" import failed");
						
						for (String err : errors) {
							MxSystem.output().setIndent(4);		
							MxSystem.output().printError(" error: " + err);
						}
						
						periphSettings.addDiagnostic(diagnostics);
					}
				} 
			}
		}
	}                                 
}
