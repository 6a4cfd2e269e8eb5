package com.st.microxplorer.devicetreegenerator;

import com.st.microxplorer.dtdatamodels.DTElmtDM;
import com.st.microxplorer.dtdatamodels.DTElmtTypeEnumDM;
import com.st.microxplorer.mcu.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * DTBindInfoDM - what one binding run works on: the firmware, the bound HW name, the device (null
 * for a HW section named by MatchToName), the binding config and the bind controls of the DTS
 * ("noPinctrlInElmt", "noStatusInElmt")
 */
public class DTBindInfoDM extends DTElmtDM {

	private DTGenerator dtGenerator = null;
	private String fwName = null;
	private String bindedHwName = null;
	private Device device = null;
	private DTBindingConfig bindingConfig = null;
	/**
	 * Starts empty. Until setBindControlsList is called, hasBindControl is false for every
	 * control.
	 */
	private List<String> bindControlsList = new ArrayList<String>();

	DTBindInfoDM(DTGenerator pDTGenerator, String pFwName, String pBindedHwName, Device pDevice,
			DTBindingConfig pBindingConfig) {
		super(DTElmtTypeEnumDM.BIND);
		dtGenerator = pDTGenerator;
		fwName = pFwName;
		bindedHwName = pBindedHwName;
		device = pDevice;
		bindingConfig = pBindingConfig;
	}

	public void setDTGenerator(DTGenerator pDTGenerator) {
		dtGenerator = pDTGenerator;
	}

	public DTGenerator getDTGenerator() {
		return dtGenerator;
	}

	public String getFwName() {
		return fwName;
	}

	public String getBindedHwName() {
		return bindedHwName;
	}

	public Device getDevice() {
		return device;
	}

	public DTBindingConfig getBindingConfig() {
		return bindingConfig;
	}

	public void setBindControlsList(List<String> pBindControlsList) {
		// Copied, so later changes to the caller's list do not change the controls. A null list
		// throws NullPointerException.
		bindControlsList = new ArrayList<String>(pBindControlsList);
	}

	public boolean hasBindControl(String pBindControl) {
		return bindControlsList.contains(pBindControl);
	}

	/**
	 * The names of the pinctrl nodes the generator found for the device (lower case).
	 */
	public List<String> getPinCtrlNodeNames() {
		List<String> names = new ArrayList<String>();
		// Without a device or a generator the list is empty, and getIsDeviceWithPinCtrl is false.
		if (device != null && dtGenerator != null) {
			for (DTInfoElmtDM pinCtrl : dtGenerator.getSystemPinCtrlNodesList()) {
				// Exact, case-sensitive comparison of device names. Names keep the order of the
				// generator's list.
				if (device.getName().equals(pinCtrl.getTargetedDeviceName())) {
					names.add(pinCtrl.getPinCtrlNodeName());
				}
			}
		}
		return names;
	}

	public boolean getIsDeviceWithPinCtrl() {
		// Rebuilds the whole list on each call.
		return !getPinCtrlNodeNames().isEmpty();
	}
}
