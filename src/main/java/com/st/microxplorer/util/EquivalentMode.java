/*
 * Maps a mode, parameter, IP or parameter-value name to the other names that can stand in for it,
 * so a lookup under one spelling can try the others. Five static collections of name groups are
 * filled once when the class is initialized; the public getters pick a collection and call
 * getEquivalentStrings, which returns every other member of each group holding the key.
 * getEquivalentMode and getSimilarMode first handle some IP instances (ADC, I2S, USB, SYS) by
 * building names directly instead of consulting a group. Every getter returns a new list, empty
 * when nothing matches.
 */
package com.st.microxplorer.util;

import com.st.microxplorer.mcu.IP;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static state and static methods, so no instance is needed.
 */
public class EquivalentMode
{
	/**
	 * Groups of interchangeable mode names, read by getEquivalentMode only for IPs that skip the
	 * ADC, I2S and USB branches.
	 */
	private static final HashSet<HashSet<String>> allEquivalentModeSet = new HashSet<HashSet<String>>();
	/**
	 * Looser groups used by getSimilarMode; a name may sit in several groups, e.g. DAC_OUT1 is in
	 * three, so looking it up gathers Switch_Disable_OUT1, DAC_OUT1_Int and DAC_OUT1_ExtAndInt.
	 */
	private static final HashSet<HashSet<String>> allSimilarModeSet    = new HashSet<HashSet<String>>();
	/**
	 * Parameter-name groups, read only by getEquivalentParam.
	 */
	private static final HashSet<HashSet<String>> allEquivalentParameterSet    = new HashSet<HashSet<String>>();
	/**
	 * IP-name groups for getEquivalentIP; matching is exact and case-sensitive, which is why
	 * USB_DEVICE and USB_Device need a group of their own.
	 */
	private static final HashSet<HashSet<String>> allEquivalentIpSet    = new HashSet<HashSet<String>>();
	/**
	 * Parameter-value groups, read only by getEquivalentParameterValue.
	 */
	private static final HashSet<HashSet<String>> allEquivalentParameterValueSet    = new HashSet<HashSet<String>>();
	
	/**
	 * Fills every collection once at class initialization, giving tmpSet a new set before each
	 * group; adding to the previous object would alter a group already stored inside a HashSet.
	 * Because the outer containers are sets of sets, two groups with identical members collapse
	 * into one.
	 */
	static
	{
		// Add here mode sets

		HashSet<String> tmpSet = new HashSet<String>();
		tmpSet.add("OTG/Dual-Role-Device-FS");
		tmpSet.add("OTG/Dual_Role_Device");
		allEquivalentModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("Host_FS");
		tmpSet.add("Host_Only");
		allEquivalentModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("Device_Only_FS");
		tmpSet.add("Device_Only");
		tmpSet.add("Device");
		allEquivalentModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("Activate_VBUS_FS");
		tmpSet.add("Activate_VBUS");
		allEquivalentModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("External-Trigger-for-Regular-conversion");
		tmpSet.add("Regular-Conversion-Trigger");
		tmpSet.add("EXTI11-Regular-Conversion-Trigger");
		allEquivalentModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("External-Trigger-for-Injected-conversion");
		tmpSet.add("Injected-Conversion-Trigger");
		tmpSet.add("EXTI15-Injected-Conversion-Trigger");
		allEquivalentModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("Internal");
		tmpSet.add("Enable_Timer");
        allEquivalentModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("Switch_Disable_OUT1");
		tmpSet.add("DAC_OUT1_Int");
        allEquivalentModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("Switch_Disable_OUT2");
		tmpSet.add("DAC_OUT2_Int");
        allEquivalentModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("Enable_DAC_OUT2");
		tmpSet.add("DAC_OUT2");
        allEquivalentModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("Switch_Enable_OUT1");
		tmpSet.add("DAC_OUT1");
        allEquivalentModeSet.add(tmpSet);

		// INM_DACOUT1 is also in allSimilarModeSet with a different partner, so equivalent and
		// similar lookups of it return different names.
		tmpSet = new HashSet<String>();
		tmpSet.add("INM_DACOUT1");
		tmpSet.add("INM_DAC1OUT1");
        allEquivalentModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("INM_DACOUT2");
		tmpSet.add("INM_DAC1OUT2");
        allEquivalentModeSet.add(tmpSet);

        tmpSet = new HashSet<String>();
		tmpSet.add("Clock-out-1");
		tmpSet.add("Clock_out-2");
		tmpSet.add("Clock-out");
        allEquivalentModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("HSE-External-Clock-Source-for-LittleOrca");
		tmpSet.add("HSE-External-Clock-Source-for-TinyNemo");
		tmpSet.add("HSE-External-Clock-Source-for-LittleNemo");
		tmpSet.add("HSE-External-Clock-Source");
        allEquivalentModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("Timestamp enabled - Input Enabled to AF1");
		tmpSet.add("Timestamp enabled");
		tmpSet.add("Timestamp enabled - Input Enabled to TS");
		allEquivalentModeSet.add(tmpSet);
		
		tmpSet = new HashSet<String>();
		tmpSet.add("Tamper 1 enabled");
		tmpSet.add("Tamper 1 enabled - Input Enabled to AF1");
		tmpSet.add("Tamper 1 enabled - Input Enabled to TAMP1");
		allEquivalentModeSet.add(tmpSet);
		
		tmpSet = new HashSet<String>();
		tmpSet.add("Tamper 2 enabled");
		tmpSet.add("Tamper 2 enabled - Input Enabled to AF2");
		tmpSet.add("Tamper 2 enabled - Input Enabled to TAMP2");
		allEquivalentModeSet.add(tmpSet);
		
		tmpSet = new HashSet<String>();
		tmpSet.add("Tamper 3 enabled");
		tmpSet.add("Tamper 3 enabled - Input Enabled to AF3");
		tmpSet.add("Tamper 3 enabled - Input Enabled to TAMP3");
		allEquivalentModeSet.add(tmpSet);
		
		tmpSet = new HashSet<String>();
		tmpSet.add("Single Bank 2IOs");
		tmpSet.add("Single Bank 1 2IOs");
		allEquivalentModeSet.add(tmpSet);
		
		tmpSet = new HashSet<String>();
		tmpSet.add("Single Bank");
		tmpSet.add("Single Bank 1");
		allEquivalentModeSet.add(tmpSet);

		// Add here similar mode sets
		
		tmpSet = new HashSet<String>();
		tmpSet.add("INM_DACOUT1");
		tmpSet.add("INM_DAC2OUT1");
        allSimilarModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("Switch_Disable_OUT1");
		tmpSet.add("DAC_OUT1");
        allSimilarModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("DAC_OUT1_Int");
		tmpSet.add("DAC_OUT1");
        allSimilarModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("DAC_OUT1_ExtAndInt");
		tmpSet.add("DAC_OUT1");
        allSimilarModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("Switch_Disable_OUT2");
		tmpSet.add("DAC_OUT2");
		tmpSet.add("Enable_DAC_OUT2");
        allSimilarModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("DAC_OUT2_Int");
		tmpSet.add("DAC_OUT2");
		tmpSet.add("Enable_DAC_OUT2");
        allSimilarModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("DAC_OUT2_ExtAndInt");
		tmpSet.add("DAC_OUT2");
		tmpSet.add("Enable_DAC_OUT2");
        allSimilarModeSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("RGB888");
		tmpSet.add("RGB666");
        allSimilarModeSet.add(tmpSet);
	
		// Add here parameter sets
		
		tmpSet = new HashSet<String>();
		tmpSet.add("I2C_Speed_Mode");
		tmpSet.add("I2C_Mode");
		allEquivalentParameterSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("ClockSpeed");
		tmpSet.add("Speed");
		allEquivalentParameterSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("WakeUpMethod");
		tmpSet.add("WakeUpMethode");
		allEquivalentParameterSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("IrDAMode");
		tmpSet.add("PowerMode");
		allEquivalentParameterSet.add(tmpSet);

		tmpSet = new HashSet<String>();
		tmpSet.add("NACKEnable");
		tmpSet.add("NACKState");
		allEquivalentParameterSet.add(tmpSet);

		// Add here IP name
		
		tmpSet = new HashSet<String>();
		tmpSet.add("USART");
		tmpSet.add("UART");
		tmpSet.add("LPUART");
		allEquivalentIpSet.add(tmpSet);
		
		tmpSet = new HashSet<String>();
		tmpSet.add("FSMC");
		tmpSet.add("FMC");
		allEquivalentIpSet.add(tmpSet);
		
		tmpSet = new HashSet<String>();
		tmpSet.add("SDIO");
		tmpSet.add("SDMMC");
		allEquivalentIpSet.add(tmpSet);
		
		tmpSet = new HashSet<String>();
		tmpSet.add("TS");
		tmpSet.add("TSC");
		allEquivalentIpSet.add(tmpSet);
		
		tmpSet = new HashSet<String>();
		tmpSet.add("USB");
		tmpSet.add("USB_OTG_FS");
		tmpSet.add("USB_OTG_HS");
		allEquivalentIpSet.add(tmpSet);
		
		tmpSet = new HashSet<String>();
		tmpSet.add("USB_DEVICE");
		tmpSet.add("USB_Device");
		allEquivalentIpSet.add(tmpSet);
		
		tmpSet = new HashSet<String>();
		tmpSet.add("NVIC");
		tmpSet.add("NVIC1");
		tmpSet.add("NVIC2");
		allEquivalentIpSet.add(tmpSet);

		// Add here parameter value sets
		
		tmpSet = new HashSet<String>();
		tmpSet.add("COMP_POWERMODE_HIGHSPEED");
		tmpSet.add("COMP_MODE_HIGHSPEED");
		allEquivalentParameterValueSet.add(tmpSet);
		
		tmpSet = new HashSet<String>();
		tmpSet.add("COMP_POWERMODE_MEDIUMSPEED");
		tmpSet.add("COMP_MODE_MEDIUMSPEED");
		allEquivalentParameterValueSet.add(tmpSet);
		
		tmpSet = new HashSet<String>();
		tmpSet.add("COMP_POWERMODE_ULTRALOWPOWER");
		tmpSet.add("COMP_MODE_ULTRALOWPOWER");
		allEquivalentParameterValueSet.add(tmpSet);
		
		
	}

	/**
	 * Expects a non-null ip with an instance name and a non-null modeName; returns alternative
	 * spellings of modeName for that IP, or an empty list.
	 */
	public static List<String> getEquivalentMode(IP ip, String modeName)
	{
		String ipInstanceName = ip.getInstanceName();
		List<String> all = new ArrayList<String>();

		// USB_Device and USB_HOST instances, matched ignoring case, get no equivalents here; their
		// _HS to _FS variant comes from getSimilarMode instead.
		if (!(ipInstanceName.equalsIgnoreCase("USB_Device") || ipInstanceName.equalsIgnoreCase("USB_HOST")))
		{
			// case "ADCx" : INx
			if (ipInstanceName.contains("ADC") && modeName.startsWith("IN"))
			{
				// "add|rm -Single_Ended"
				if (modeName.endsWith("-Single-Ended"))
				{
					// e.g. "IN3-Single-Ended" yields "IN3".
					String dummy = modeName.replace("-Single-Ended", "");
					all.add(dummy);
				}
				else
				{
					// e.g. "IN3" yields "IN3-Single-Ended"; the b step below then adds "IN3b", so
					// an ADC input always produces exactly two candidates.
					all.add(modeName + "-Single-Ended");
				}
				// "add|rm b"
				if (modeName.endsWith("b"))
				{
					// e.g. "IN3b" yields "IN3".
					all.add(modeName.replace("b", ""));
				}
				else
				{
					all.add(modeName + "b");
				}
			}
			else
				if (ipInstanceName.contains("I2S"))
				{
					if (modeName.endsWith("_TX") || modeName.endsWith("_RX"))
					{
						// Drops the last three characters, the _TX or _RX suffix, e.g. "X_TX"
						// becomes "X".
						String newName = modeName.substring(0, modeName.length() - 3);
						all.add(newName);
					}
					else
					{
						// With no suffix on modeName, the direction comes from the IP's current
						// Mode parameter; if that is null or ends in neither suffix, the list
						// stays empty.
						String mode = ip.getParameterValue("Mode", null);
						if (mode != null)
						{
							if (mode.endsWith("_TX"))
							{
								all.add(modeName + "_TX");
							}
							else
								if (mode.endsWith("_RX"))
								{
									all.add(modeName + "_RX");
								}
						}
					}
				}
				else
				{
					// Every other IP uses the fixed groups, replacing the empty list built above.
					all = getEquivalentStrings(allEquivalentModeSet, modeName);
				}
		}

		return (all);
	}

	/**
	 * Returns looser alternatives for modeName; unlike getEquivalentMode, USB instances get a
	 * result here.
	 */
	public static List<String> getSimilarMode(IP ip, String modeName)
	{
		String ipInstanceName = ip.getInstanceName();
		List<String> all = new ArrayList<String>();

		// For USB_Device or USB_HOST, every _HS becomes _FS, e.g. "X_HS" gives "X_FS"; a name
		// without _HS comes back unchanged as the single entry.
		if ((ipInstanceName.equalsIgnoreCase("USB_Device") || ipInstanceName.equalsIgnoreCase("USB_HOST")))
		{
			// case "USB_DEVICE.*_HS" vs "USB_DEVICE.*_FS"
			all.add(modeName.replace("_HS", "_FS"));
		}
		else
			if (ipInstanceName.startsWith("SYS") && modeName.startsWith("TIM"))
			{
			    // case "SYS" : suppose all TIM could be a ts source even when in parameter some of them are not supported
    			for (int cnt = 23; cnt > 0; cnt--)
    			{
                    // Produces TIM23 down to TIM1, 23 names in descending order whatever modeName
                    // is, so the list can contain modeName itself.
                    String modeString = "TIM" + Integer.toString(cnt);
    				all.add(modeString);
    			}
			}
			else
			{
				// All other IPs use the similar-mode groups.
				all = getEquivalentStrings(allSimilarModeSet, modeName);
			}

		return (all);
	}
	
	/**
	 * ip is not consulted; the result depends only on paramName, e.g. "Speed" yields ClockSpeed.
	 */
	public static List<String> getEquivalentParam(IP ip, String paramName)
	{
		List<String> all = getEquivalentStrings(allEquivalentParameterSet, paramName);

		return (all);
	}

	/**
	 * Exact, case-sensitive match, e.g. "UART" yields USART and LPUART in no fixed order.
	 */
	public static List<String> getEquivalentIP(String ipName)
	{
		List<String> all = getEquivalentStrings(allEquivalentIpSet, ipName);

		return (all);
	}

	/**
	 * Scans every group of list and, for each one containing key, adds that group's other members.
	 * Order follows HashSet iteration and is not fixed, and a key in several groups can repeat
	 * names: DAC_OUT2 in allSimilarModeSet yields Enable_DAC_OUT2 three times. A null key matches
	 * nothing, since String.equals(null) is false, giving an empty list.
	 */
	private static List<String> getEquivalentStrings(HashSet<HashSet<String>> list, String key)
	{
        List<String> all = new ArrayList<String>();
		Iterator<HashSet<String>> itr = list.iterator();
		while (itr.hasNext())
		{
			HashSet<String> subSet = itr.next();
			for (String str : subSet)
			{
				// Comparison is case-sensitive.
				if (str.equals(key))
				{
					all.addAll(subSet);
					// List.remove(Object) drops the first occurrence; each earlier match already
					// removed its own copy of key, so the copy removed here is this group's.
					all.remove(str);	// remove the string in equivalent
					// A set holds key at most once, so the rest of this group needs no check.
					break;
				}
			}
		}
		return (all);
	}

	/**
	 * ip is not consulted, e.g. "COMP_MODE_HIGHSPEED" yields COMP_POWERMODE_HIGHSPEED.
	 */
	public static List<String> getEquivalentParameterValue(IP ip, String paramValue)
	{
		List<String> all = getEquivalentStrings(allEquivalentParameterValueSet, paramValue);

		return (all);
	}
}
