/*
 * Keeps, in private fields with one setter and one getter each, the data gathered about enabled
 * devices and features and the settings for the DTS output, so that several generation steps can
 * read and write the same instance. Every field starts null, and each getter returns null until
 * its setter has run, so a step that reads a value depends on an earlier step having set it.
 * Setters store the reference they are given without checking or copying it, so a change made
 * through a returned collection is seen by every holder of this instance.
 */
package com.st.microxplorer.devicetreegenerator;

import com.st.microxplorer.mcu.Device;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
* DTDataModelsDM - data shared across the device tree generation steps
*/
public class DTDataModelsDM {

    // gathering info
		private DTDbFeaturesListDM dt_featuresList = null;
	  /**
	   * Typed as Collection rather than List, so the caller may store any collection type;
	   * iteration order then depends on the type that was stored.
	   */
	  private Collection<Device> dt_enabledDevicesList = null;

	  private Map<String, Device> dt_enabledDevicesMap = null;
	  /**
	   * One list of devices per String key; a key with no entry makes get() return null, not an
	   * empty list.
	   */
	  private Map<String, List<Device>> dt_enabledDevicesPerRuntimeCtxtMap = null;
	  private Map<String, List<Device>> dt_bindedEnabledDevicesPerRuntimeCtxtMap = null;
	  /**
	   * Holds device names as strings, not Device objects, so a lookup by name is needed to reach
	   * the device itself.
	   */
	  private List<String> dt_bootloadersEnabledDevicesNamesList = null;
	
	
    // DTS info
    private String dts_template = null;
    /**
     * These four strings, like the lists below, are stored exactly as passed; nothing here trims
     * them, changes their case or rejects null or empty values.
     */
    private String dts_name = null;
    private String dts_fileNameSuffix = null;
    private String dts_ddrConfigFileName = null;
    private List<String> dts_fwsList = null;
    private List<String> dts_devicesWithPinCtrlList = null; 

	  // information on binded DTS elements
  	private List<DTBindedDtsElmtDM> dts_bindedElmtsList = null;
  	/**
  	 * Set separately from dts_bindedElmtsList, so nothing here keeps the per-key grouping in step
  	 * with the flat list; the code that fills both has to do so.
  	 */
  	private Map<String, List<DTBindedDtsElmtDM>> dts_bindedElmtsPerCtxtMap  = null;
  	
  	/**
  	 * Read and written through setDts_bindedEnabledDevicesPerRuntimeCtxtMap and
  	 * getDts_bindedEnabledDevicesPerRuntimeCtxtMap, even though this field name has no underscore
  	 * after dts.
  	 */
  	private Map<String, List<Device>> dtsBindedEnabledDevicesPerRuntimeCtxtMap = null;
  	

    //
    // gathering info - setters & getters
    //
    public void setDt_featuresList (DTDbFeaturesListDM pDt_featuresList) {
      // Stores the given list itself, so features added to it later through add() still show up
      // through getDt_featuresList().
      dt_featuresList = pDt_featuresList;
    }
    public DTDbFeaturesListDM	getDt_featuresList () {
      return dt_featuresList;
    }

    public void setDt_enabledDevicesList (Collection<Device> pDt_enabledDevicesList) {
      dt_enabledDevicesList = pDt_enabledDevicesList;
    }
    public Collection<Device> getDt_enabledDevicesList () {
      return dt_enabledDevicesList;
    }

    public void setDt_enabledDevicesMap (Map<String, Device> pDt_enabledDevicesMap) {
      dt_enabledDevicesMap = pDt_enabledDevicesMap;
    }
    public Map<String, Device> getDt_enabledDevicesMap () {
      return dt_enabledDevicesMap;
    }

    public void setDt_enabledDevicesPerRuntimeCtxtMap (Map<String, List<Device>> pDt_enabledDevicesPerRuntimeCtxtMap) {
      dt_enabledDevicesPerRuntimeCtxtMap = pDt_enabledDevicesPerRuntimeCtxtMap;
    }
    public Map<String, List<Device>> getDt_enabledDevicesPerRuntimeCtxtMap () {
      return dt_enabledDevicesPerRuntimeCtxtMap;
    }
    
    public void setDt_bindedEnabledDevicesPerRuntimeCtxtMap (Map<String, List<Device>> pDt_bindedEnabledDevicesPerRuntimeCtxtMap) {
      dt_bindedEnabledDevicesPerRuntimeCtxtMap = pDt_bindedEnabledDevicesPerRuntimeCtxtMap;
    }
    public Map<String, List<Device>> getDt_bindedEnabledDevicesPerRuntimeCtxtMap () {
      return dt_bindedEnabledDevicesPerRuntimeCtxtMap;
    }

    public void setDt_bootloadersEnabledDevicesNamesList (List<String> pDt_bootloadersEnabledDevicesNamesList) {
      dt_bootloadersEnabledDevicesNamesList = pDt_bootloadersEnabledDevicesNamesList;
    }
    public List<String> getDt_bootloadersEnabledDevicesNamesList () {
      return dt_bootloadersEnabledDevicesNamesList;
    }

    
    //
    // DTS info - setters & getters
    //
    public void setDts_fwsList (List<String> pDts_fwsList) {
      dts_fwsList = pDts_fwsList;
    }
    public List<String> getDts_fwsList () {
      return dts_fwsList;
    }
    
    public void setDts_devicesWithPinCtrlList (List<String> pDts_devicesWithPinCtrlList) {
      dts_devicesWithPinCtrlList = pDts_devicesWithPinCtrlList;
    }
    public List<String> getDts_devicesWithPinCtrlList () {
      return dts_devicesWithPinCtrlList;
    }

    public void setDts_bindedElmtsList (List<DTBindedDtsElmtDM> pDts_bindedElmtsList) {
      dts_bindedElmtsList = pDts_bindedElmtsList;
    }
    public List<DTBindedDtsElmtDM> getDts_bindedElmtsList () {
      return dts_bindedElmtsList;
    }

    public void setDts_bindedElmtsPerCtxtMap (Map<String, List<DTBindedDtsElmtDM>> pDts_bindedElmtsPerCtxtMap) {
      dts_bindedElmtsPerCtxtMap = pDts_bindedElmtsPerCtxtMap;
    }
    public Map<String, List<DTBindedDtsElmtDM>> getDts_bindedElmtsPerCtxtMap () {
      return dts_bindedElmtsPerCtxtMap;
    }

    /**
     * Writes dtsBindedEnabledDevicesPerRuntimeCtxtMap, which is a different field from
     * dt_bindedEnabledDevicesPerRuntimeCtxtMap, so the two maps can hold different contents.
     */
    public void setDts_bindedEnabledDevicesPerRuntimeCtxtMap (Map<String, List<Device>> pDts_bindedEnabledDevicesPerRuntimeCtxtMap) {
      dtsBindedEnabledDevicesPerRuntimeCtxtMap = pDts_bindedEnabledDevicesPerRuntimeCtxtMap;
    }
    public Map<String, List<Device>> getDts_bindedEnabledDevicesPerRuntimeCtxtMap () {
      return dtsBindedEnabledDevicesPerRuntimeCtxtMap;
    }

   
    public void setDts_template(String pDts_template) {
      dts_template = pDts_template;
    }
    public String getDts_template() {
     return dts_template;
    }
    
    public void setDts_fileNameSuffix(String pDts_fileNameSuffix) {
      dts_fileNameSuffix = pDts_fileNameSuffix;
    }
    public String getDts_fileNameSuffix() {
     return dts_fileNameSuffix;
    }
    
    public void setDts_name(String pDts_name) {
      dts_name = pDts_name;
    }
    public String getDts_name() {
     return dts_name;
    }

        
    /**
     * Stores only the name; nothing here checks that a file with that name exists.
     */
    public void setDts_ddrConfigFileName(String pDts_ddrConfigFileName) {
      dts_ddrConfigFileName = pDts_ddrConfigFileName;
    }
    public String getDts_ddrConfigFileName() {
     return dts_ddrConfigFileName;
    }

}
