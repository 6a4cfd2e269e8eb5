/*
 * Holds one device-configuration rule and turns it into Device objects. The rule is made of a
 * regex for data-model (DM) instance names, an optional condition, a device name template, two
 * matching contexts and a type name. All setters except setMatchToName replace null with an empty
 * string, and createDevice calls isEmpty on the matcher and the condition, so those setters must
 * run before createDevice. createDevice takes one of two paths. With an empty matcher it builds
 * one enabled virtual device. Otherwise it scans the given DMs, filters them by regex and
 * condition, resolves a device name (with optional $ substitution) and groups DMs that share a
 * name into one Device, recording every regex-matched DM in the caller's found set.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.devicetreegenerator.DTGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

	/* =====================================================
		Purpose:	Device configuration from Device Config file
	   ===================================================== */

public class DeviceConfig
{
	// log4j Logger
	private static final Logger log = Logger.getLogger(DeviceConfig.class.getName());

	/**
	 * Used as a Java regex through String.matches, so it must match the whole instance name; when
	 * empty, createDevice takes the virtual-device path.
	 */
	private String matcherMxDM = null;			// MxDM matcher pattern
	private String condition = null;			// condition
	private String matchToName = null;			// matchTo Name
	private String setterMatcherCtxt = null;	// setter matching context
	private String filterMatcherCtxt = null;	// filter matching context
	private String typeName = null;				// device Type Name

	
	/* ===================================================== */
	public void setMatcherMxDM(String pMatcherMxDM) {
    	if (pMatcherMxDM==null)
    		pMatcherMxDM = "";
    	matcherMxDM = pMatcherMxDM;
    }

    /* ===================================================== */
    public String getMatcherMxDM() {
    	return matcherMxDM;
	}

    /* ===================================================== */
    public void setCondition(String pCondition) {
    	if (pCondition==null)
    		pCondition = "";
    	condition = pCondition;
    }
    
    /* ===================================================== */
    public String getCondition() {
    	return condition;
    }
    
    /* ===================================================== */
    public void setMatchToName(String pMatchToName) {
		// Unlike the other setters there is no null guard, so null throws NullPointerException;
		// the name is lowercased, as are substituted names later.
		matchToName = pMatchToName.toLowerCase();
    }
    
    /* ===================================================== */
    public String getMatchToName() {
    	return matchToName;
    }
    
    /* ===================================================== */
    public void setSetterMatcherCtxt(String pSetterMatcherCtxt) {
    	if (pSetterMatcherCtxt==null)
    		pSetterMatcherCtxt = "";
    	setterMatcherCtxt = pSetterMatcherCtxt;
    }
    
    /* ===================================================== */
    public String getSetterMatcherCtxt() {
    	return setterMatcherCtxt;
    }
    
    /* ===================================================== */
    public void setFilterMatcherCtxt(String pFilterMatcherCtxt) {
    	if (pFilterMatcherCtxt==null)
    		pFilterMatcherCtxt = "";
    	filterMatcherCtxt = pFilterMatcherCtxt;
    }
    
    /* ===================================================== */
    public String getFilterMatcherCtxt() {
    	return filterMatcherCtxt;
    }

    /* ===================================================== */
    public void setTypeName(String pTypeName) {
    	if (pTypeName==null)
    		pTypeName = "";
		typeName = pTypeName;
    }

    /* ===================================================== */
    public String getTypeName() {
    	return typeName;
    }

    /* ===================================================== */
    // create a new devices map
    public Map<String, Device> createDevice(List<IP> pEntryDMsList, HashSet<IP> pFoundDMsList) {
		// Result keyed by resolved device name; several DMs that resolve to one name share a
		// single entry.
		Map<String, Device> newDevicesMap = new HashMap<String, Device>();
		Device newDevice = null;
    	String newDeviceName = null;
    	String matcherMxDM = this.matcherMxDM;
    	
		// Virtual path: exactly one device named matchToName, with no DM attached, and the found
		// set is left unchanged.
		if (matcherMxDM.isEmpty()) {
			// virtual device: no DM match needed
			if (!condition.isEmpty())
				log.warn("Condition is not managed when MatcherMxDM is empty");
			// get the device name
			newDeviceName = matchToName;
			// create new device
			newDevice = new Device(newDeviceName, this);
			newDevice.setTypeName(typeName);
			// Only the virtual device is enabled here; devices built from DMs are not enabled by
			// this method.
			newDevice.setEnable();
			newDevicesMap.put(newDevice.getName(), newDevice);
			log.trace("New device: virtual device (no DM) - deviceName="+ newDevice.getName());
		} else {
			// allow multi-DMs for a device
			// loop on DMs
			for (IP curDM : pEntryDMsList) {
				String dmName = curDM.getInstanceName();
				// MatcherMxDM matching?
				if (dmName.matches(matcherMxDM)) {
					// check condition if any (void condition = true)
					boolean condition = true;
					String deviceCondition = getCondition();
					// An empty condition counts as true; otherwise the DM's own parser evaluates
					// it.
					if (!deviceCondition.isEmpty()) {
						condition = curDM.parser.checkCondition(deviceCondition);
					}
					if (condition) {
						// get the device name ($ substitution possible)
						String matchToName = this.matchToName;
						// A '$' in the template asks DTGenerator.wrapper to fill it from the
						// matcher and this DM's name; only the first returned string is used,
						// lowercased.
						if (matchToName.contains("$")) {
							List<String> strsList = new ArrayList<String>();
							List<String> replacedStrsList = null;
							strsList.add(matchToName);
							replacedStrsList = DTGenerator.wrapper(matcherMxDM, dmName, strsList);
							if (replacedStrsList != null) {
								if (!replacedStrsList.isEmpty()) {
									newDeviceName = replacedStrsList.get(0).toLowerCase();
								}
							}
						} else {
							// no substitution: just set newDeviceName
							newDeviceName = matchToName;
						}
						// create new device or add to existing one if any
						if ((newDeviceName!=null) && (!newDeviceName.isEmpty())) {
							// A second DM resolving to the same name is attached to the existing
							// device rather than creating a new one.
							if (!newDevicesMap.containsKey(newDeviceName)) {
								// create new device
								newDevice = new Device(newDeviceName, this);
								newDevicesMap.put(newDeviceName, newDevice);
								log.trace("New device - deviceName="+ newDeviceName + " - DM="+ dmName);
							} else {
								// multi DM: search existing device to add current DM
								newDevice = newDevicesMap.get(newDeviceName);
								log.trace("Existing device: multi-DMs - deviceName="+ newDeviceName + " - additional DM="+ dmName);
							}
							// add DM to device
							newDevicesMap.put(newDevice.getName(), newDevice);
							// If the DM cannot be added, the whole device is removed from the map,
							// including DMs attached to it by earlier matches.
							if (newDevice.canAddDataModel(curDM) == false) {
								log.error("New device: adding DM fails - skipping device - deviceName="+newDeviceName+" - DM="+dmName);
								// remove device
								newDevicesMap.remove(newDeviceName);
								newDevice = null;
							}
						} else {
							log.error("device name not resolved - matchToName="+matchToName+" - DM="+dmName);
						}
					} else {
						log.trace("condition failed - abort device discovery - matchToName="+matchToName+" - DM="+dmName+" - deviceCondition="+deviceCondition);
					}
					
					// update the found DM list
					pFoundDMsList.add(curDM);
				}
			}
		}
		// May be empty when no DM matched or every device was dropped.
		return newDevicesMap;
    }

}
