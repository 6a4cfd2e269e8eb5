/*
 * Exposes a named semaphore whose numeric value tells whether a reference parameter of an IP
 * currently holds a given string. The constructor fixes the IP, the parameter and the target
 * value. getValue returns 1 only when the parameter is set, is in use for its own id, and its
 * value on the IP equals the target; otherwise it returns 0.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.util.IMXSemaphore;

import org.apache.log4j.Logger;

public class RefParameterSemaphore implements IMXSemaphore {
	static final Logger log = Logger.getLogger( RefParameterSemaphore.class.getName() );
	private String name;
	private RefParameter refParameter;
	private IP ip;
	private String valueToMatch;
	
	public RefParameterSemaphore(Mcu mcu, IP curIp, String curName, RefParameter curRefParameter, String curValueToMatch)
	{
		name = IP.replaceInstance(curName, curIp.getName(), curIp.getInstanceName());
		ip = curIp;
		refParameter = curRefParameter;
		valueToMatch = curValueToMatch;
	}
	
	@Override
	public String getName() {
		return name;
	}

	public String getRefParameterName() {
		return refParameter != null ? refParameter.getName() : null;
	}
	
	public void setRefParameter(RefParameter refParam) {
		refParameter = refParam;
	}


	@Override
	public double getValue() {
		if (refParameter != null && refParameter.isInUse( refParameter.getId() ) ) {
			String val= ip.getParameterValue(refParameter, refParameter.getId());
			if (val!=null && val.equals(valueToMatch)){
				return 1;
			}
		}
		return 0;
	}

	public String getValueToMatch() {
		return valueToMatch;
	}

}
