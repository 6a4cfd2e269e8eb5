/*
 * Models one named device of the MCU, built from a DeviceConfig whose regex patterns choose and
 * then filter the context names the device is assigned to. canAddDataModel attaches data models
 * one by one: the first fixes the data model kind, device type and instance number, and later ones
 * must be of the same kind. Each IP model feeds its selected contexts into addAllCtxtAssignments,
 * which merges them, reapplies the filter and recounts RT assignments and security flags.
 * insertInCtxtsMap then files the device under each assigned context in a caller's map. Context
 * data is read through MxSystem.getMxMcu() at each of these steps.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class Device {

	private static final Logger log = Logger.getLogger(Device.class.getName());

	// Device types
	private enum DeviceTypeEnum {		
		/**
		 * getTypeName returns the string (PUNIT reports "PROC"), but setTypeName uses valueOf, so
		 * it needs the constant name "PUNIT".
		 */
		SOC 	("SOC"),
		PUNIT 	("PROC"),		
		COPRO 	("COPRO"),				
		IP 		("IP"),
		OTHER 	("OTHER");					
			
		private final String typeName;
		
		private DeviceTypeEnum(String pTypeName) {
			typeName=pTypeName;						
		}
		
		public String typeName() {return typeName;}		
		
	};
	
	// Data model types: a device data model can be an IP or another kind of object
	public enum DeviceDMTypeEnum {		
		mxIP 		("mxIP"), 
		mxOTHER 	("mxOTHER");			
		
		private final String typeName;
		
		private DeviceDMTypeEnum(String pTypeName) {
			typeName=pTypeName;						
		}
		
		public String typeName() {return typeName;}		
		
	};

	
	// Static values of the device
	private String name = null;
	private String instanceNber = null;	
	/**
	 * Stays OTHER until the first data model or setTypeName changes it.
	 */
	private DeviceTypeEnum type = DeviceTypeEnum.OTHER;
	/**
	 * Distinct context names, in insertion order, after the filter pattern is applied.
	 */
	private List<String> filteredCtxtAssignmentsList = new ArrayList<String>();
	private int rtCtxtAssignmentNber = 0;
	
	// Dynamic values regarding the device and ... the current context
	private List<Object> dataModelsList = new ArrayList<Object>();
	/**
	 * Null until canAddDataModel accepts the first model.
	 */
	private DeviceDMTypeEnum dataModelType = null;
	
	
	private boolean isEnable = false;
	private boolean isBootable = false;
	private boolean isNonSecure = false;
	private boolean isSecure = false;	
	
	
	// device Setting
	private DeviceConfig config=null; 
	
	/**
	 * Private default constructor
	 */
	private Device() {
		super();		
	}
	
	/**
	 * Public constructor
	 * 
	 * @param pName
	 */
	public Device(String pName, DeviceConfig pConfig) {
		this();
		// A null pName or pConfig throws NullPointerException here or on the next line; config
		// must be set before addAllCtxtAssignments runs below.
		this.name=pName.toLowerCase();
		this.config = pConfig;
		
		// Setup context assignments list
		if ((pConfig.getSetterMatcherCtxt() != null) && (!pConfig.getSetterMatcherCtxt().isEmpty())) {
			List<Context> ctxtsList = MxSystem.getMxMcu().getContexts();
			List<String> ctxtAssignmentsList = new ArrayList<String>();
			for (Context ctxt : ctxtsList) {
				if (ctxt.getName().matches(pConfig.getSetterMatcherCtxt())) {
					ctxtAssignmentsList.add(ctxt.getName());
				}
			}
			// Going through addAllCtxtAssignments applies the filter pattern and computes the RT
			// count and security flags.
			addAllCtxtAssignments(ctxtAssignmentsList);
		}
	}
	
	public String getName() {
		return this.name;
	}

	public String getInstanceNber() {
		// Only logs; it still returns null, which is the case before any IP model and once a
		// second IP model is added.
		if (instanceNber==null) {
			log.error("null instanceNber");
		}
		return this.instanceNber;
	}
	
	/**
	 * Names already present are skipped, so duplicates never enter the list.
	 */
	public void addAllCtxtAssignments(List<String> pCtxtNamesList) {
		boolean isModified = false;
		
		for (String ctxtName : pCtxtNamesList) {
			if (!filteredCtxtAssignmentsList.contains(ctxtName)) {
				filteredCtxtAssignmentsList.add(ctxtName);
				isModified = true;
			}
		}
		
		// Filter context assignments regarding the expected running-in-context of a device
		if ((config.getFilterMatcherCtxt() != null) && 
			(!config.getFilterMatcherCtxt().isEmpty())) {			
			List<String> ctxtAssignmentsList = new ArrayList<String>();
			for (String ctxtName : filteredCtxtAssignmentsList) {
				if (ctxtName.matches(config.getFilterMatcherCtxt())) {
					ctxtAssignmentsList.add(ctxtName);
				}
			}
			filteredCtxtAssignmentsList = ctxtAssignmentsList;
			isModified = true;
		}
		
		// Update all the context-related properties
		if (isModified) {
			// Example: assignments A (RT group, secure) and B (RT group, non-secure) give a count
			// of 2 with both flags true; the flags are only ever set true here, never cleared.
			int rtCtxtAssignmentNber=0;
			for (String ctxtName : filteredCtxtAssignmentsList) {
				Context ctxt = MxSystem.getMxMcu().getContext(ctxtName);
				if (ctxt.getGroupShortName().equals(ContextKeyEnum.GroupShortNameRT.key())) {
					rtCtxtAssignmentNber++;
					if (ctxt.isSecure()) {
						isSecure = true;
					}
					if (!ctxt.isSecure()) {
						isNonSecure = true;
					}
				}
			}
			this.rtCtxtAssignmentNber = rtCtxtAssignmentNber;
		}	
	}
	
	public List<String> getCtxtAssignmentsList() {
		return filteredCtxtAssignmentsList;
	}	
	
	public boolean canAddDataModel(Object pNewDataModel) {
		DeviceDMTypeEnum newDataModelType = null;
		
		List<String> newCtxtAssignmentsList = null;
		boolean newIsEnable = false;
		boolean newIsBootable = false;
		
		
		// Analyze data model to extract properties
		// Identify in which type of data model the element falls into		
		@SuppressWarnings("unchecked")
		Class<? extends Object> dmClass = pNewDataModel.getClass();
		// Walks the superclass chain; it ends at IP for IP or any subclass, or at null for
		// anything else.
		while ((dmClass != IP.class) && (dmClass != null)) {
			dmClass = dmClass.getSuperclass();
		}
		if (dmClass == IP.class) {
			newDataModelType = DeviceDMTypeEnum.mxIP;
			// isEnable is set directly here, before the kind check below, so it stays true even if
			// this model is then rejected; the three service classes are compared by exact class.
			if (((IP) pNewDataModel).isUsed()) {
				isEnable = true;
			} else if ((pNewDataModel.getClass() == DMAMuxService.class) || (pNewDataModel.getClass() == MDMAService.class) || (pNewDataModel.getClass() == GPIOService.class)){
				isEnable = true;
			}
			
			// Setup context assignments list
			// Add the device, if needed and only in one occurrence
			newCtxtAssignmentsList = new ArrayList<String>();
			List<Context> ctxtsList = MxSystem.getMxMcu().getContexts();
			for (Context ctxt : ctxtsList) {
				// Collects every context in which this IP is selected.
				if (ctxt.isIPSelected((IP) pNewDataModel)) {
					newCtxtAssignmentsList.add(ctxt.getName());
				}
			}
			
			// Update isBootable flag
			if (newCtxtAssignmentsList.contains(ContextKeyEnum.NameBootLoader.key())) {
				newIsBootable = true;
			}
		} else {
			newDataModelType = DeviceDMTypeEnum.mxOTHER;
			log.warn("non IP Data Model");
		}
				
		// The first model decides the kind; an IP-kind model whose exact class is Middleware still
		// makes the type OTHER.
		if (dataModelsList.isEmpty()) {						
			dataModelType = newDataModelType;
			if (dataModelType == DeviceDMTypeEnum.mxIP) {
				if (pNewDataModel.getClass() == Middleware.class) {
					type = DeviceTypeEnum.OTHER;
				} else {
					type = DeviceTypeEnum.IP;
				}
				instanceNber = Integer.toString(((IP) pNewDataModel).getInstanceNumber());				
			} else {
				type = DeviceTypeEnum.OTHER;
			}			
		} else {
			// A model of another kind is rejected before being stored; a second IP model clears
			// instanceNber, since several instances now share the device.
			if (newDataModelType != dataModelType) {				
				log.error("incoherent DMs configuration: DM type - deviceName="+getName()+" - newDataModelType="+newDataModelType);
				return false;
			} else if (newDataModelType == DeviceDMTypeEnum.mxIP) {
				instanceNber = null;
			}
		}		
		
		// Only IP-kind devices gain context assignments from their models.
		if (dataModelType == DeviceDMTypeEnum.mxIP) {
			if (newIsEnable) {
				setEnable();
			}
			
			if (newIsBootable) {
				setBootable();
			}
		
			// Update properties of the device
			addAllCtxtAssignments(newCtxtAssignmentsList);
		} 
		
		
		dataModelsList.add(pNewDataModel);
		// With several models, the device stays bootable only if at least one of them is among the
		// boot loader context's IPs; otherwise the flag is cleared and the boot loader name is
		// removed from the assignments.
		if ((dataModelsList.size()>1) && (dataModelType == DeviceDMTypeEnum.mxIP) && (this.isBootable)) {
			// Ensure the boot loader configuration was effectively "injected" into the Boot Loader device (IP+context) 
			boolean isBootable = false;
			Context ctxt = MxSystem.getMxMcu().getContext(ContextKeyEnum.NameBootLoader.key());
			for (Object dm : dataModelsList) {
				if (ctxt.getIPs(true).contains((IP)dm)) {
					isBootable = true;
					break;
				}
			}
			if (!isBootable) {
				this.isBootable = false;
				filteredCtxtAssignmentsList.remove(ContextKeyEnum.NameBootLoader.key());
			}
		}
		
		return true;
	}

	/**
	 * Returns null for zero models and for several.
	 */
	public Object getDataModel() {
		if (dataModelsList.size()==1) {
			return dataModelsList.get(0);
		}
		return null;
	}
	
	public void setTypeName(String pTypeName) {
		// Null or empty names are ignored; an unknown name is logged and leaves the type
		// unchanged.
		if ((pTypeName != null) && (!pTypeName.isEmpty())) {		
			try { 
				type = DeviceTypeEnum.valueOf(pTypeName);
			} catch (IllegalArgumentException e) {
				log.error("Wrong typeName="+pTypeName);
			}
		}
	}
	
	public DeviceTypeEnum getType() {
		return type;
	}
	
	public String getTypeName() {
		return type.typeName();
	}
	
	public DeviceDMTypeEnum getDataModelType() {
		return dataModelType;
	}
	
	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable() {
		isEnable = true;
	}
	
	public boolean isBootable() {
		return isBootable;
	}

	private void setBootable() {
		isBootable = true;
	}
	 
	public void unsetBootable() {
		isBootable = false;
	}
	
	public boolean getIsNonSecure() {
		return isNonSecure;
	}
	
	public boolean getIsSecure() {
		return isSecure;
	}
	
	public int getRtCtxtAssignmentNber() {
		return rtCtxtAssignmentNber;
	}
	
	public void setConfig(DeviceConfig pConfig) {
		config=pConfig;
	}
	
	public DeviceConfig getConfig() {
		return config;
	}

	/**
	 * A null pCtxtGroupAllowed inserts the device under every assigned context; otherwise only
	 * contexts whose group short name equals its key are used. Calling this twice adds the device
	 * twice to the same lists.
	 */
	public void insertInCtxtsMap(Map<String,List<Device>> pDevicesPerCtxtMap, ContextKeyEnum pCtxtGroupAllowed)  {
		// Insert the device into the context map
		if ((getCtxtAssignmentsList() != null) && (!getCtxtAssignmentsList().isEmpty())) {			
			for (String ctxtName : getCtxtAssignmentsList()) {
				Context context = MxSystem.getMxMcu().getContext(ctxtName);
				if ((pCtxtGroupAllowed == null) || (context.getGroupShortName().equals(pCtxtGroupAllowed.key()))) {
					List<Device> devicesListPerCtxt = pDevicesPerCtxtMap.get(ctxtName);
					// A missing key gets a new list, and put stores the list in both cases.
					if (devicesListPerCtxt != null) {
						devicesListPerCtxt.add(this);
					} else {
						devicesListPerCtxt = new ArrayList<Device> ();
						devicesListPerCtxt.add(this);						
					}
					pDevicesPerCtxtMap.put(ctxtName, devicesListPerCtxt);
				}
			}
		}
	}
	
}
