package com.st.microxplorer.mcu;

/**
 * A pin variant is a secondary pin that might be connected to the
 * signal on a board design basis.
 *
 */
public class Variant 
{
	/** The semaphore name used to control variant activation */
	private String semaphore;
	/** The two pins : the master pin and its variant */
	private Pin pins[] = new Pin[2];
	
	/** Constructor for Variant
	 * @param semaphoreName The semaphore name that may be used to enable the variant
	 * @param source The master pin linked to the variant
	 */
	public Variant (String semaphoreName, Pin source)
	{
		// Only the source is set; pins[1] stays null until filled through the array returned by
		// getPins.
		pins[0] = source;
		semaphore = semaphoreName;
	}
	
	/** @return The two pins part as an array */
	public Pin[] getPins() { return pins; }
	/** @return The semaphore that might be used to enable the variant */
	public String getSemaphore() { return semaphore; }
	/** @return The source Pin */
	public Pin getSource() { return pins[0]; }
}
