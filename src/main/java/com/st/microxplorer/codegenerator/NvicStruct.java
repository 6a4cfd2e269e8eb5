/*
 * Holds the NVIC settings of one interrupt vector as text: vector, group, preemption and sub
 * priority, system handler and the shared flag. It also records whether its code goes in MSP init
 * and which driver is used, and exposes everything only through getters and setters.
 */
package com.st.microxplorer.codegenerator;

public class NvicStruct
{
	private String vector = "";
	/**
	 * Unlike the other text fields, which start as "", the group starts as null, so callers must
	 * handle null.
	 */
	private String group = null;
	private String preemptionPriority = "";
	private String subPriority = "";
	private String systemHandler = "";
	/**
	 * A string flag defaulting to "false" rather than a boolean.
	 */
	private String shared = "false";
	private boolean codeInMspInit = true;
	/**
	 * Defaults to "HAL", the same default type LibMethod uses.
	 */
	private String usedDriver = "HAL";



	public String getVector()
	{
		return vector;
	}
	public void setVector(String vector)
	{
		this.vector = vector;
	}
	public String getGroup()
	{
		return group;
	}
	public void setGroup(String group)
	{
		this.group = group;
	}
	public String getPreemptionPriority()
	{
		return preemptionPriority;
	}
	public void setPreemptionPriority(String preemptionPriority)
	{
		this.preemptionPriority = preemptionPriority;
	}
	public String getSubPriority()
	{
		return subPriority;
	}
	public void setSubPriority(String subPriority)
	{
		this.subPriority = subPriority;
	}
	public String getShared()
	{
		return shared;
	}
	public void setShared(String shared)
	{
		this.shared = shared;
	}
	public String getSystemHandler()
	{
		return systemHandler;
	}
	public void setSystemHandler(String systemHandler)
	{
		this.systemHandler = systemHandler;
	}
	public boolean isCodeInMspInit()
	{
		return codeInMspInit;
	}
	public void setCodeInMspInit(boolean codeInMspInit)
	{
		this.codeInMspInit = codeInMspInit;
	}
	public String getUsedDriver()
	{
		return usedDriver;
	}
	public void setUsedDriver(String usedDriver)
	{
		this.usedDriver = usedDriver;
	}



}
