package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;

import java.util.List;

/**
 * Class containing static methods
 * 
 */
public class util {
	
	
	
	/**
	 * return boolean if parameter needs to be imported 
	 * @param ip
	 * @return boolean, does it need to be imported
	 */
	public static boolean needImportParameter(IP ip){
		String family,type;
		// Only I2C on the listed families is filtered: it is skipped when the first set mode is
		// not "I2C". Everything else, including an IP without an Mcu or with a null family, is
		// imported.
		if(ip.getName().equals("I2C") && ip.getMcu()!=null) {
			type=ip.getMcu().getFamily();
			family=type;
			if(family!=null &&( type.equals("STM32F1") || type.equals("STM32F2") || type.equals("STM32F4") || type.equals("STM32F7") || type.equals("STM32L1"))) {
				List<Mode> modes=ip.getModesSet();
				if(!modes.isEmpty() && !modes.get(0).getInternalName().equals("I2C")) {
					return false;
				}
			}
		}
		return true;
	}
}
