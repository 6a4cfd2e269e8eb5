/*
 * Exposes a named numeric value through a name getter and a double getter.
 */
package com.st.microxplorer.util;

public interface IMXSemaphore
{
	public String  getName();
	public double  getValue();
}
