/*
 * Checks a condition and evaluates an expression, each given as a string, against a given Device.
 */
package com.st.microxplorer.util;

import com.st.microxplorer.mcu.Device;

public interface IXParser
{
	public boolean checkCondition (String condition, Device device);
	
	public String evaluate (String expression, Device device);
	
}
