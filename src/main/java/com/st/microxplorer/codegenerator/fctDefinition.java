/*
 * Describes one generated peripheral initialization function: its IP, driver, rank in the call
 * order, target core, and whether it is generated or static. Both main constructors register the
 * IP's driver with CodeGenerator and move GPIO, BDMA, DMA and MDMA to the front ranks when the
 * core uses them. The fuller constructor and resetSettings also decide, on dual-core parts,
 * whether this core initializes the IP, and they clear generation for non-initializer cores.
 * Copies are made through the copy constructor, which clone uses.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mxsystem.MxSystem;

public class fctDefinition implements Cloneable {
	
	private int rank;
	private String functionName;
	private String ipName="";
	private String ipgenericName;
	public Boolean isNotGenerated;
	public Boolean isStatic=true;
	private String ipType="peripheral";
	private String driver="HAL";
	private Boolean bspUsed=false;
	private String core="";
	private boolean initializerCore=true; // true if core is initializer, false if core is a secondary 
	
	/**
	 * Builds a definition for the default core "" with the "HAL" driver. The Generated argument is
	 * stored unchanged in isNotGenerated, and isStatic is true.
	 */
	public fctDefinition(int rank, String ipName, String genericName, String functionName, Boolean Generated) {
		super();
		this.functionName = functionName;
		this.ipName = ipName;
		isNotGenerated=Generated;
		isStatic=true;
		CodeGenerator.addDriversIPMap(ipName,driver);
		
		// GPIO, BDMA, DMA and MDMA take ranks 1 to 4 in that order, counting only those in use;
		// e.g. with GPIO and DMA used but no BDMA, DMA gets rank 2. Any other IP, or one of these
		// when unused, keeps the passed rank.
		int previous_rank=0;
		
		if(ipName.equals("GPIO") && (CodeGenerator.isGPIOUsed(core) == true))
		{
			this.rank=1;
		}
		else if(ipName.equals("BDMA") && (CodeGenerator.isBDMAUsed(core) == true))
		{
			if (CodeGenerator.isGPIOUsed(core)) previous_rank=previous_rank+1;
			this.rank=previous_rank+1;
		}
		else if(ipName.equals("DMA") && (CodeGenerator.isDMAUsed(core) == true))
		{
			if (CodeGenerator.isGPIOUsed(core)) previous_rank=previous_rank+1;
			if (CodeGenerator.isBDMAUsed(core)) previous_rank=previous_rank+1;
			this.rank=previous_rank+1;
		}
		else if(ipName.equals("MDMA") && (CodeGenerator.isMDMAUsed(core) == true))
		{
			if (CodeGenerator.isGPIOUsed(core)) previous_rank=previous_rank+1;
			if (CodeGenerator.isBDMAUsed(core)) previous_rank=previous_rank+1;
			if (CodeGenerator.isDMAUsed(core)) previous_rank=previous_rank+1;
			this.rank=previous_rank+1;
		}
		else
		{
			this.rank=rank;
		} 		
		
		ipgenericName=genericName;
	}
	

	public fctDefinition(int rank, String ipName, String genericName, String functionName, Boolean Generated, String Drv, String _core) {
		super();
		this.functionName = functionName;
		this.ipName = ipName;
		driver=Drv;
		// core is set before the rank checks so that the usage queries see this core.
		core=_core;
		int previous_rank=0;
		CodeGenerator.addDriversIPMap(ipName,driver);
		
		if(ipName.equals("GPIO") && (CodeGenerator.isGPIOUsed(core) == true))
		{
			this.rank=1;
		}
		else if(ipName.equals("BDMA") && (CodeGenerator.isBDMAUsed(core) == true))
		{
			if (CodeGenerator.isGPIOUsed(core)) previous_rank=previous_rank+1;
			this.rank=previous_rank+1;
		}
		else if(ipName.equals("DMA") && (CodeGenerator.isDMAUsed(core) == true))
		{
			if (CodeGenerator.isGPIOUsed(core)) previous_rank=previous_rank+1;
			if (CodeGenerator.isBDMAUsed(core)) previous_rank=previous_rank+1;
			this.rank=previous_rank+1;
		}
		else if(ipName.equals("MDMA") && (CodeGenerator.isMDMAUsed(core) == true))
		{
			if (CodeGenerator.isGPIOUsed(core)) previous_rank=previous_rank+1;
			if (CodeGenerator.isBDMAUsed(core)) previous_rank=previous_rank+1;
			if (CodeGenerator.isDMAUsed(core)) previous_rank=previous_rank+1;
			this.rank=previous_rank+1;
		}
		else
		{
			this.rank=rank;
		} 		
		ipgenericName=genericName;
		core=_core;
		IP ip=MxSystem.getMxMcu().getIP(ipName);
		// On a dual-core part the initializer name is upper-cased with spaces and hyphens turned
		// into underscores before comparison, so "Core A" and a core of "core_a" both become
		// "CORE_A" and match.
		if(CodeGenerator.isMCUDualCore() && !(CodeGenerator.getIPCoreInitializer(ip).toUpperCase().replace(" ", "_").replace("-", "_").equals(core.toUpperCase())))
		{
			initializerCore=false;
		}
		// A non-initializer core with no explicit Generated value is marked not generated and
		// non-static, except for RCC; otherwise isNotGenerated takes Generated, defaulting to
		// false when null, and isStatic keeps its true default.
		if(!_core.isEmpty() && !initializerCore &&  Generated == null && ! ipName.equals("RCC"))
		{
			isNotGenerated =  true;
			isStatic = false;
		}
		else
		{
			if(Generated != null)
			{
				isNotGenerated=Generated;
			}
			else
			{
				isNotGenerated=false;
			}
		}
	}
	
	// Recomputes the initializer core and the generation flags from the current core
	public void resetSettings() {
		IP ip=MxSystem.getMxMcu().getIP(ipName);
		if(CodeGenerator.isMCUDualCore() && !(CodeGenerator.getIPCoreInitializer(ip).toUpperCase().replace(" ", "_").replace("-", "_").equals(core.toUpperCase())))
		{
			initializerCore=false;
			
		}
		else
		{
			initializerCore=true;
			
		}
		// Unlike the constructor, this ignores any earlier isNotGenerated value and applies to RCC
		// too, and it resets isStatic to true for initializer cores.
		if(!core.isEmpty() && !initializerCore)
		{
			isNotGenerated =  true;
			isStatic = false;
		}
		else
		{
			isNotGenerated=false;
			isStatic = true;
		}
		
	}
	/**
	 * Copies naming, type, flags, rank, driver, generic name and BSP use; core and initializerCore
	 * are not copied and keep their defaults "" and true. Rank is taken as is, and the driver is
	 * not registered again.
	 */
	public fctDefinition(fctDefinition ref)
	{
		functionName=ref.getFunctionName();
		ipName=ref.getIpName();
		ipType=ref.getIpType();
		isNotGenerated=ref.getIsNotGenerated();
		isStatic=ref.IsStatic();
		rank=ref.getRank();
		driver=ref.getDriver();
		ipgenericName=ref.getIpgenericName();
		bspUsed=ref.getBspUsed();
	}
	
	
	
	public String getIpgenericName() {
		return ipgenericName;
	}


	public void setIpgenericName(String ipgenericName) {
		this.ipgenericName = ipgenericName;
	}

	public String getFunctionName() {
		return functionName;
	}


	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}


	public String getIpName() {
		return ipName;
	}

	public String getIpType() {
		return ipType;
	}

	public void setIpType(String ipType) {
		this.ipType = ipType;
	}

	public int getRank() {
		return rank;
	}

	/**
	 * Sets the rank as given, without the GPIO/BDMA/DMA/MDMA ordering the constructors apply.
	 */
	public void setRank(int rank) { 
		int previous_rank=0;
		this.rank=rank;
		
	}

	public void setIpName(String ipName) {
		this.ipName = ipName;
	}
	

	public Boolean getIsNotGenerated() {
		return isNotGenerated;
	}


	public void setIsNotGenerated(Boolean isNotGenerated) {
		this.isNotGenerated = isNotGenerated;
	}

	public Boolean IsStatic() {
		return isStatic;
	}

	public Boolean getIsStatic() {
		return isStatic;
	}


	public void setIsStatic(Boolean isStatic) {
		this.isStatic = isStatic;
	}
	
	

	public Object clone()
	{
		return new fctDefinition(this);
	}

	public String getDriver() {
		return driver;
	}


	public void setDriver(String driver) {
		this.driver = driver;
	}

	public Boolean getBspUsed() {
		return bspUsed;
	}


	public void setBspUsed(Boolean bspUsed) {
		this.bspUsed = bspUsed;
	}
	public String getCore() {
		return core;
	}
	public void setCore(String core) {
		this.core = core;
	}
	/**
	 * Recomputes and stores initializerCore, but tests isMCUMultiContext and compares the core
	 * name exactly, without the case and separator normalization used by the constructor and
	 * resetSettings.
	 */
	public boolean isInitializerCore() {
		IP ip=MxSystem.getMxMcu().getIP(ipName);
		if(CodeGenerator.isMCUMultiContext() && !(CodeGenerator.getIPCoreInitializer(ip).equals(core)))
		{
			initializerCore=false;
			return false;
		}
		else
		{
			initializerCore=true;
			return true;
		}
	}


	public void setInitializerCore(boolean initializerCore) {
		this.initializerCore = initializerCore;
	}

	
}
