/*
 * Extends a DT element with the name of the device it targets and with pinctrl details: the kind
 * of pinctrl configuration, the node and config names, a bank, and a list of nested elements of
 * this same type, which can form a tree. Each value is set on its own through a plain setter, and
 * only the targeted device name is changed on the way in.
 */
package com.st.microxplorer.devicetreegenerator;

import com.st.microxplorer.dtdatamodels.DTElmtDM;
import com.st.microxplorer.dtdatamodels.DTElmtTypeEnumDM;

import java.util.ArrayList;
import java.util.List;

/**
 * DTInfoElmtDM - DT element with targeted device and pinctrl information
 *
 */

public class DTInfoElmtDM extends DTElmtDM {


	// name of the targeted device
	private String targetedDeviceName = null;


	// type of pinctrl configuration
	public static enum DTInfoPinCtrlElmtTypeEnum {
		DEFAULT,
		EXTRA
	}
	private DTInfoPinCtrlElmtTypeEnum pinctrlElmtType = null;

	/**
	 * Created together with the object, so addPinCtrlConfigNode never finds the list null; the
	 * getter returns this same list, so callers can change it directly.
	 */
	private List <DTInfoElmtDM> pinCtrlConfigNodesList = new ArrayList <DTInfoElmtDM>();  // nested
	private String pinCtrlNodeName = null;

	public static enum DTInfoPinCtrlBankNameEnum {
		OTHER,
		Z
	}
	/**
	 * Starts null, and no bank is assumed until setBankName is called.
	 */
	private DTInfoPinCtrlBankNameEnum bankName = null;
	
	
	private String pinCtrlConfigName = null;


	/**
	 * Leaves every field here null except the nested list.
	 */
	DTInfoElmtDM() {
	}

	DTInfoElmtDM (DTElmtTypeEnumDM pType) {
		super (pType);
	}


	// targetedDevice setter, getter
	public void setTargetedDeviceName (String pTargetedDeviceName) {
		// A null argument is ignored, so the value set before stays; any other value is stored in
		// lower case, so "SPI2" becomes "spi2".
		if (pTargetedDeviceName != null) {
			this.targetedDeviceName = pTargetedDeviceName.toLowerCase();
		}
	}
	public String getTargetedDeviceName() {
		return targetedDeviceName;
	}


	public void setPinctrlElmtType (DTInfoPinCtrlElmtTypeEnum pPinctrlElmtType) {
		pinctrlElmtType = pPinctrlElmtType;
	}
	public DTInfoPinCtrlElmtTypeEnum getPinctrlElmtType() {
		return pinctrlElmtType;
	}


	public void setPinCtrlNodeName (String pPinCtrlNodeName) {
		this.pinCtrlNodeName = pPinCtrlNodeName;
	}
	public String getPinCtrlNodeName() {
		return pinCtrlNodeName;
	}

	public void setBankName (DTInfoPinCtrlBankNameEnum pBankName) {
		this.bankName = pBankName;
	}
	public DTInfoPinCtrlBankNameEnum getBankName() {
		return bankName;
	}


	public void addPinCtrlConfigNode (DTInfoElmtDM pPinCtrlConfigNode) {
		pinCtrlConfigNodesList.add (pPinCtrlConfigNode);
	}
	public List <DTInfoElmtDM> getPinCtrlConfigNodesList() {
		return pinCtrlConfigNodesList;
	}


	public void setPinCtrlConfigName (String pPinCtrlConfigName) {
		this.pinCtrlConfigName = pPinCtrlConfigName;
	}
	public String getPinCtrlConfigName() {
		return pinCtrlConfigName;
	}

}
