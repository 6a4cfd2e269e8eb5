package com.st.microxplorer.mcu;

import org.apache.log4j.Logger;

/**
 * Service whose modes depend on the TrustZone state of the mcu
 * 
 *
 */
public class TZService extends Service 
{
	// Debug
	static final Logger log = Logger.getLogger(TZService.class.getName());
	
	/**
	 * Constructor
	 * 
	 * @param serviceName The service name
	 * @param instance The instance name
	 * @param version The version
	 */
	public TZService(String serviceName, String instance, String version) 
	{
		super(serviceName, instance, version);
	}
	
	/**
	 * Check the available status of service modes
	 */
	@Override
	public void checkAvailability()
	{
		// When TrustZone is unavailable nothing is updated, so modes keep their previous
		// availability.
		if (mcu.getTrustZoneAvailable()){			
			// With TrustZone enabled, all leaf modes are available whatever the base checks say.
			if (mcu.getTrustZoneEnable()) {
				for(Mode mode : getLeafModes())
						mode.setAvailability(true);
			}
			else {
				super.checkAvailability();
			}
		}
	}
		
	/**
	 * @return A Boolean stating if mode is enabled or not
	 */
	@Override
	public boolean checkEnable() {
		// Disabled unless TrustZone is available; then enabled always when TrustZone is on, else
		// by the base rule.
		boolean ret = false;
		
		if (mcu.getTrustZoneAvailable()){			
			if (mcu.getTrustZoneEnable()) {
				ret = true;
			}
			else {
				ret = super.checkEnable();
			}
		}
		
		return ret;
	}
	
	/**
	 * 
	 * @return The status (used/not used) of service modes at least used once
	 */
	 @Override
	 public boolean isUsed()
	 {
		 // Same rule as checkEnable: unused without TrustZone, always used when it is enabled.
		 boolean ret = false;
		 
		 if (mcu.getTrustZoneAvailable()){			
				if (mcu.getTrustZoneEnable()) {
					ret = true;
				}
				else {
					ret = super.isUsed();
				}
		 }
		 
		 return ret;
	 }

}
