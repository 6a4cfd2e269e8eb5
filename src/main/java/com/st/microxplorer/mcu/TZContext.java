package com.st.microxplorer.mcu;

import org.apache.log4j.Logger;

/**
 * Master class to handle TZ context
 *
 */

public class TZContext extends Context
{
	// Debug
	static final Logger log = Logger.getLogger(TZContext.class.getName());
		
	/**
	 * Constructor
	 * 
	 * @param mcu The mcu reference object
	 * @param name The Context name
	 */
	public TZContext(Mcu mcu, String name) 
	{
		// Behaviour is entirely inherited from Context; this class only marks the context as a
		// TrustZone one.
		super(mcu, name);
	}
	
	/**
	 * Constructor
	 * 
	 * @param mcu The mcu reference object
	 * @param name The Context name
	 * @param longName The long name description
	 * @param shortName The short name
	 * @param core The core name associated to the context
	 * @param isSecure true if the context is a secure one
	 * @param genType The generated type define name
	 * @param group The context group name
	 * @param groupShortName The context group short name
	 * @param semaphoreSuffix The suffix name to be used for context semaphores
	 * @param comment The context comment
	 */
	public TZContext(Mcu mcu, String name, String longName, String shortName, 
			String core, boolean isSecure, String genType, String group,
			String groupShortName, String semaphoreSuffix, String comment) 
	{
		// All arguments go unchanged to the Context constructor.
		super(mcu, name, longName, shortName, 
				core, isSecure, genType, group,
				groupShortName, semaphoreSuffix, comment);
	}

}
