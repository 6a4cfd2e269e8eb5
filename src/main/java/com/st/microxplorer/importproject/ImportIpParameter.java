/*
 * Copies parameter values from an IP read out of an imported configuration into the matching IP of
 * the current MCU, then checks them. importParameter writes writable values without validation and
 * falls back to EquivalentMode names when the exact name and id are missing. checkImportConfig
 * runs afterwards: it removes unacceptable destination values, tries equivalent values, matching
 * comments and integer conversions, and returns readable diagnostics. Both methods stop early when
 * util.needImportParameter rejects the destination.
 */
package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.util.EquivalentMode;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class ImportIpParameter implements ImportParamModel{
	
	IP importIp;
	IP destIp;
	private Properties confProperties;

	
	public ImportIpParameter(IP importIp, IP currentIp,Properties confProperties) {
		this.importIp = importIp;
		this.destIp = currentIp;
		this.confProperties = confProperties;
	}

	@Override
	public void importParameter() {
		
		// The Middleware configuration loads before the needImportParameter check, so it happens
		// even when no parameter is copied.
		if(destIp instanceof Middleware) {
			((Middleware)destIp).loadConfigV3(confProperties, destIp.getMcu());
		}
		
		if(!util.needImportParameter(destIp)) return;
		
		for(RefParameter param:importIp.getAllRequiredRefParameters()) {
			
			if(param.isReadOnly()) continue; //Only modify writable parameter
			
			String pValue = importIp.getParameterValue(param);
			
			
			String id = param.getId();
			
			String pName = param.getName();

			

			// Looks for an exact name and id match first. On a miss, each equivalent name is tried
			// in list order with the same id, and the first hit is kept.
			RefParameter destParm = destIp.getParameter(pName,id);
			
			if(destParm== null) {
				//try to find equivalent name in destIp
				List<String> list = EquivalentMode.getEquivalentParam(importIp, pName);
				for(String equivalentName: list) {
					destParm = destIp.getParameter(equivalentName,id);
					if(destParm != null) break;
				}
			}

			
			if(destParm != null) {

				// The flag is set under the destination parameter's name, which differs from pName
				// when an equivalent name matched.
				if(importIp.isAParameterWithoutCheck(pName, id)) {
					destIp.setNoCheckForParameter(destParm.getName(), id);
				}
				
				destIp.setParameterValueNoCheckOnDefault(destParm,pValue,id);
				
				try{
					// An id shaped like "3#M" names a non-pinout mode: "M" is its name, and 3 is
					// added to the available mode ids if that mode is new. Any exception here is
					// caught and ignored, and the value set above stays.
					if(id!= null && id.contains("#")) {
						String[] tempid = id.split("#");
						if(!destIp.isNonpinoutModeExist(tempid[1],id)) {
							destIp.listOfNonPinoutModes.add(new Mode(destIp,tempid[1],id));
							//keep the available mode ids sorted
							destIp.getAvailableModesId().add(Integer.parseInt(tempid[0]));
							Collections.sort(destIp.getAvailableModesId());
						}	
					}
				}catch(Exception e) {
					
				}


				
			}
			
		}

	}
	
	@Override
	public Set<String> checkImportConfig() {
		
		Set<String> diagnostics = new LinkedHashSet<String>();
		if(!util.needImportParameter(destIp)) {
			String message = destIp.getMcu().getName() + " doesn't support the configuration of the "+ destIp.getInstanceName() + "'s mode. It could be configured only manually.";
			diagnostics.add(message);
			return diagnostics;
		}
		
		// First pass: any destination value that fails its own possible-value check is removed,
		// except for parameters marked as needing no check.
		for(RefParameter param: destIp.getAllRequiredRefParameters()) {
			String value = destIp.getParameterValue(param);

			
			if(!destIp.isAParameterWithoutCheck(param.getName(), param.getId())) {//Don't change the configuration of parameter which doesn't need to be checked.

				if(!param.isPossibleValue(value)) {
					destIp.removeParameterValue(param);
				}
			}
		}

		//LwIP version differs
		if(destIp.isLWIP()) {
			// The cast requires importIp to be a Middleware whenever destIp is LwIP. A trailing
			// "_Cube" is stripped from both versions, so "X_Cube" against "X" gives no message. An
			// empty version skips the comparison.
			String srcVersion = ((Middleware)importIp).getIocMWVersion();
			String destVersion = destIp.getVersion();
			if(!srcVersion.isEmpty() && !destVersion.isEmpty()) {
				if(srcVersion.endsWith("_Cube")) {
					srcVersion = srcVersion.substring(0, srcVersion.lastIndexOf("_Cube"));
				}
				
				if(destVersion.endsWith("_Cube")) {
					destVersion = destVersion.substring(0, destVersion.lastIndexOf("_Cube"));
				}
				
				if(srcVersion!= null && destVersion != null && !srcVersion.equals(destVersion)) {
					String message = "Import LwIP("+srcVersion+") to a different version("+destVersion+") : there are major differences in LwIP parameters, features and architecture between these two versions.";
					diagnostics.add(message);
				}
			}
		}
		
		for(RefParameter importRefparam : importIp.getAllRequiredRefParameters()) {
			
			String pName = importRefparam.getName();
			String id = importRefparam.getId();

			RefParameter destParm;
			
			// For HDMI_CEC the match is by name only, among the parameters of the destination's
			// set modes. Otherwise the match uses the name, plus the id when there is one.
			if(importIp.getName().equals("HDMI_CEC")) {
				destParm = getRefParameter(destIp, pName);
			}else {
				if(id == null) {
					destParm = destIp.getRefParameter(pName);
				}else {
					destParm = destIp.getParameter(pName, id);
				}
			}
			
			
			if (destParm == null) {
				//try to find equivalent name in destIp
				List<String> list = EquivalentMode.getEquivalentParam(importIp, pName);
				for (String equivalentName : list) {
					destParm = destIp.getParameter(equivalentName, importRefparam.getId());
					if (destParm != null)
						break;
				}
			}
			
			String message = "";
			if(destParm!= null) {

				
				if(!destIp.isAParameterWithoutCheck(destParm.getName(), destParm.getId())) {//Don't change the configuration of parameter which doesn't need to be checked.

					//parameter existed in both, but isn't possible in the target
					if(!isPossibleValue(importRefparam,destParm) && !isPossibleInt(importRefparam,destParm) ) {

						// Only visible import parameters produce a message, but unacceptable
						// values are removed either way.
						if(importRefparam.isVisible()) {
							String tabName = "parameter";
							if (destParm.getTabName() != null && !destParm.getName().isEmpty()) {
								tabName = importRefparam.getTabName();
							}
							String value = getParameterValue(importRefparam);
							
							// A visible destination parameter gets the "not a possible value"
							// message, and a hidden one is reported as not existing on the target
							// MCU.
							if(destParm.isVisible()) {
								String comment = destParm.getComment();
								if(comment != null) comment = comment.trim();
								message = "Can't import "+ tabName + ":" + comment + " = " + value + ", it isn't a possible value in " + destIp.getMcu().getName() + ", it's set to default value.";
							}else {
								String comment = importRefparam.getComment();
								if(comment != null) comment = comment.trim();
								message = "Can't import "+ tabName + ":" + comment + ", it doesn't exist in " + destIp.getMcu().getName();
							}

						}

						if(destParm.getId() == null && id!= null) {
							destParm.setId(id);
						}
						destIp.removeParameterValue(destParm);
					}					

				}

			}else {
				//parameter is not in destIp
				if(importRefparam.isVisible()) {
					
					String tabName = "parameter";
					if (importRefparam.getTabName() != null && !importRefparam.getName().isEmpty()) {
						tabName = importRefparam.getTabName();
					}
					
					String comment = importRefparam.getComment();
					if(comment != null) comment = comment.trim();
					message = "Can't import "+ tabName + ":" + comment + ", it doesn't exist in " + destIp.getMcu().getName();
				}
				
			}
			if(!message.isEmpty()) {
				diagnostics.add(message);
			}
			
		}

		return diagnostics;
	}
	
	
	
	/**
	 * For display only: ClockSpeed "8000000" becomes "8000000Hz", Speed "100" becomes "100KHz",
	 * and other names are unchanged.
	 */
	private String getParameterValue(RefParameter param) {
		String value = importIp.getParameterValue(param);
		
		if(param.getName().equals("ClockSpeed")) {//.ioc file: clock speed in hertz, .cp5 file: clock speed in kilohertz 
			value = value + "Hz";
		}else if(param.getName().equals("Speed")) {
			value = value + "KHz";
		}
		
		return value;
	}

	/**
	 * Returns false unless the destination type is "integer" in any case. A parsed number passes
	 * when it is within getMin() and getMax() inclusive. A value that cannot be parsed is stored
	 * as given and counted as accepted.
	 */
	boolean isPossibleInt(RefParameter initParam, RefParameter destParam) {
		String value = importIp.getParameterValue(initParam);
		
		if(destParam.getType().equalsIgnoreCase("integer") ) {
			try {
				long intval;
	            // Only "0x" followed by 1 to 16 uppercase hex digits matches, so "0x1F" gives 31.
	            // "0x1f" goes to Long.valueOf, fails and ends in the catch.
	            if (value.matches("0x([0-9A-F]{1,16})")) {
	            	String hex = value.substring(2).trim();
	            	intval = Long.parseLong(hex,16);
	            	
	            }else {
	            	intval = Long.valueOf(value);
	            	if(initParam.getName().equals("ClockSpeed") && destParam.getName().equals("Speed")) {//.cp5 file: clock speed in KHz, .ioc file: clock speed in hertz
	            		
	            		// For example, ClockSpeed 400000 imported into Speed becomes 400, which is
	            		// stored and then range-checked. The reverse direction multiplies by 1000.
	            		intval = intval/1000;
	            		
	            		destIp.removeParameterValue(destParam);
						destIp.setParameterValue(destParam,String.valueOf(intval),destParam.getId());
						
	            	}else if(initParam.getName().equals("Speed") && destParam.getName().equals("ClockSpeed")) {
	            		intval = intval*1000;
	            		
	            		destIp.removeParameterValue(destParam);
						destIp.setParameterValue(destParam,String.valueOf(intval),destParam.getId());
	            	}
	            }
	           
				return intval <= destParam.getMax() && intval >= destParam.getMin();
			}catch(Exception e) {
				//Cannot parse it as an integer
				//set value directly
				
				destIp.removeParameterValue(destParam);
				
				destIp.setParameterValue(destParam, value, destParam.getId());
				
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Stops at the first success. It tries the value itself, then each equivalent value, then any
	 * allowed destination value whose trimmed comment equals the import comment, ignoring case.
	 * Only the last two write into destIp. For HRTIM, a null getValueErrorDiagnostic alone means
	 * accepted.
	 */
	boolean isPossibleValue(RefParameter importParam,RefParameter destParam){

		String importValue = importIp.getParameterValue(importParam);
		
		if(destIp.getName().equals("HRTIM")) {
			if(destParam.getValueErrorDiagnostic(importValue) == null) {
				return true;
			}else {
				return false;
			}
		}

		if(destParam.isPossibleValue(importValue)) {
			return true;
		}else{

			List<String> list = EquivalentMode.getEquivalentParameterValue(importIp, importValue);
			for(String equivalentValue:list) {
				if(destParam.isPossibleValue(equivalentValue)) {
					destIp.removeParameterValue(destParam);
					destIp.setParameterValue(destParam, equivalentValue, destParam.getId());
					return true;
				}
			}

			for (RefParameter.ParamValue destValue : destParam.getPossibleValues()) {
				String initComment = importParam.getComment(importValue);
				String destComment = destValue.getComment();
				if(destComment != null && initComment != null) {
					destComment = destComment.trim();
					initComment = initComment.trim();
					if(destComment.equalsIgnoreCase(initComment)) {
						destIp.removeParameterValue(destParam);
						destIp.setParameterValue(destParam, destValue.getValue(), destParam.getId());
						return true;
					}
				}				

			}

			return false;
		}

	}
	
	
	/**
	 * Scans only modes that are set, in getModesSet order, and returns the first parameter with
	 * the given name. Ids are ignored, and null means no match.
	 */
	private RefParameter getRefParameter(IP ip, String name) {
		List<Mode> setmodes = ip.getModesSet();
		Iterator<Mode> itermode = setmodes.iterator();
		while (itermode.hasNext()) {
			Mode mode = itermode.next();
			if (mode.isSet()) {
				List<RefParameter> refparams = ip.getRefParameters(mode.getInternalName(), mode.getId());
				for (RefParameter param : refparams) {
					if(param.getName().equals(name)) {
						return param;
					}
				}
			}
		}
		return null;
		
	}
	
}
