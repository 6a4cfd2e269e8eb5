/*
 * Copies visible required RCC parameters from a source IP to a destination IP, then checks the
 * result. importParameter looks each parameter up by name and id, falling back to the
 * EquivalentMode names, and copies the value along with any no-check flag. checkImportConfig
 * inspects what was written: it first drops destination values that are not possible values. Then,
 * for each source parameter, it reports those missing in the destination or whose value fails
 * isPossibleValue or isPossibleInt, and resets them. isPossibleValue may itself rewrite a
 * destination value found by comment.
 */
package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.util.EquivalentMode;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * RCC parameter import class
 * 
 * 
 *
 */
public class ImportRCCParameter implements ImportParamModel {

	IP importIp;
	IP destIp;
	private Properties confProperties;
	
	ImportRCCParameter(IP importIp,IP currentIp,Properties confProperties) {
		this.importIp=importIp;
		this.destIp=currentIp;
		this.confProperties=confProperties;
	}
	

	@Override
	public void importParameter() {
		for(RefParameter param:importIp.getAllRequiredRefParameters()){
			if(param.isVisible()) {
				String pValue=importIp.getParameterValue(param);
				String id=param.getId();
				String pName=param.getName();
				RefParameter destParm=destIp.getParameter(pName,id);
				// Not found under its own name: the first equivalent name that exists on the
				// destination is used.
				if(destParm==null) {
					List<String> list=EquivalentMode.getEquivalentParam(importIp,pName);
					for(String n:list) {
						destParm=destIp.getParameter(n, id);
						if(destParm!=null) {
							break;
						}
					}
				}
				if(destParm!=null) {
					// The no-check flag is set under the destination parameter's name before the
					// value is stored.
					if (importIp.isAParameterWithoutCheck(pName, id)) {
						destIp.setNoCheckForParameter(destParm.getName(),id);
					}
					destIp.setParameterValue(destParm,pValue,id);
				}
			}
		}
	}
		
	@Override
	public Set<String> checkImportConfig() {
		Set<String> diagnostics = new LinkedHashSet<>();
		// First pass: visible destination values outside their possible values are removed, unless
		// the parameter is flagged no-check.
		for(RefParameter param:destIp.getAllRequiredRefParameters()){
			if(param.isVisible()) {
				String value=destIp.getParameterValue(param);
				if(!destIp.isAParameterWithoutCheck(param.getName(), param.getId()) && !param.isPossibleValue(value)) {
					destIp.removeParameterValue(param);
				}
			}

		}
		for (RefParameter initParam : importIp.getAllRequiredRefParameters()) {
			if(initParam.isVisible()) {
				String pName=initParam.getName();
				String id=initParam.getId();	
				RefParameter destParm=null;
				// A source parameter without an id is looked up by name alone.
				if(id==null)
					destParm = destIp.getRefParameter(pName);
				else
					destParm=destIp.getParameter(pName,id);
				if(destParm==null) {
					List<String> list=EquivalentMode.getEquivalentParam(importIp,pName);
					for(String n:list) {
						destParm=destIp.getParameter(n, initParam.getId());
						if(destParm!=null) {
							break;
						}
					}
				}
				String message="";
				if (destParm == null) {
					if(initParam.isVisible()) {					
						String tabName = "parameter";
						if (initParam.getTabName() != null && !initParam.getName().isEmpty()) {
							tabName = initParam.getTabName();
						} 
						String comment = initParam.getComment();
						if (comment != null)
							comment = comment.trim();
						message = "Can't import "+ tabName+":"+comment+", it doesn't exist in " + destIp.getMcu().getName();
					}
				} 
				else{
					
					// No-check parameters get neither validation nor a diagnostic.
					if(destIp.isAParameterWithoutCheck(destParm.getName(), destParm.getId())) {
						continue;
					}
					// isPossibleValue runs first and may already have replaced the destination
					// value with one whose comment matches.
					if(!isPossibleValue(initParam,destParm) || !isPossibleInt(initParam,destParm)) {
						String tabName = "parameter";
						if (destParm.getTabName() != null && !destParm.getName().isEmpty()) {
							tabName = initParam.getTabName();
						}  
						String value=getParameterValue(initParam);
						if (destParm.isVisible()) {
							String comment = destParm.getComment();
							if (comment != null)
								comment = comment.trim();
							message = "Can't import " + tabName + ":" + comment + " = " + value + ", it isn't a possible value in " + destIp.getMcu().getName()+", it's set to default value.";
						}
						else {
							String comment = initParam.getComment();
							if (comment != null)
								comment = comment.trim();
							message = "Can't import "+tabName+":"+comment+", it doesn't exist in "+destIp.getMcu().getName();;
						}
						
						if(destParm.getId() == null && id != null) {
							destParm.setId(id);
						}
						// Removing the value resets it, which the messages above describe as the
						// default value.
						destIp.removeParameterValue(destParm);
					}
				}
				
				if (!message.isEmpty()) {		
					diagnostics.add(message);
				}
			}
		}
	
		return diagnostics;
	}

	/**
	 * return parameter value in String
	 * @param param: one parameter in refParameter list
	 * @return the parameter value
	 */
	private String getParameterValue(RefParameter param) {
		String value="";
		value=importIp.getParameterValue(param);
		return value;
	}
	
	/**
	 * return true if parameter value is integer and in range (min,max),
	 * 		  true if parameter value is not integer
	 * @param initParam: parameter in source Mcu
	 * @param destParam: parameter in the destination Mcu
	 * @return true or false
	 */
	boolean isPossibleInt(RefParameter initParam, RefParameter destParam) {
		String value = importIp.getParameterValue(initParam);
		if(destParam.getType().equalsIgnoreCase("integer")){
			try {
				long intval;
				// A 0x or 0X prefix is read as hex, so "0x1F" gives 31, then it is checked against
				// the inclusive range min..max. A null or unparsable value throws and is caught,
				// giving false; non-integer types always pass.
				if(value.startsWith("0x") || value.startsWith("0X")) {
					String hex=value.substring(2).trim();
					intval=Long.parseLong(hex,16);
				}
				else 
					intval=Long.valueOf(value);
				if(intval<=destParam.getMax() && intval>=destParam.getMin())
					return true;				
			}
			catch(Exception e) {
				return false;
			}
			return false;
		}
		return true;
	}
	/**
	 * return true if parameter value is allow from the destination possibles value
	 * @param importParam: parameter in source Mcu
	 * @param destParam: parameter in the destination Mcu
	 * @return true or false
	 */
	boolean isPossibleValue(RefParameter importParam, RefParameter destParam) {
		String importValue=importIp.getParameterValue(importParam);
		// An exact possible value is accepted. Otherwise a source comment "HSE " equals a
		// destination comment "hse" after trimming and ignoring case, and the destination is then
		// set to that entry's value.
		if(destParam.isPossibleValue(importValue)) 
			return true;
		for(RefParameter.ParamValue destValue: destParam.getPossibleValues()) {
			String initComment=importParam.getComment(importValue);
			String destComment=destValue.getComment();
			if(destComment!=null && initComment!=null) {
				destComment=destComment.trim();
				initComment=initComment.trim();
				if(destComment.equalsIgnoreCase(initComment)) {
					destIp.removeParameterValue(destParam);
					destIp.setParameterValue(destParam, destValue.getValue(), destParam.getId());
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * return parameter ip with param name
	 * @param ip: ip use to find parameter
	 * @param name: name of parameter
	 * @return RefParameter or null if not find 
	 */
	private RefParameter getRefParameter(IP ip,String name) {
		List<Mode> setmodes=ip.getModesSet();
		for(Iterator<Mode> itermode=setmodes.iterator(); itermode.hasNext();) {
			Mode mode=itermode.next();
			if (mode.isSet()) {  
				for(RefParameter param:ip.getRefParameters(mode.getInternalName(),mode.getId())) {
					if(param.getName().equals(name))
						return param;
				}
			}
		}
		return null;
	}
	
}
