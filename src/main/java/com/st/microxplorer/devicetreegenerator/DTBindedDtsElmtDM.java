package com.st.microxplorer.devicetreegenerator;

import com.st.microxplorer.dtdatamodels.DTDtsElmtDM;
import com.st.microxplorer.dtdatamodels.DTElmtTypeEnumDM;

import org.apache.log4j.Logger;

/**
 * DTBindedDtsElmtDM - DTS element produced by binding a HW (device or named HW section): a node,
 * a property with its value items, a pinctrl reference or an included template, ready for the DTS
 * templates
 */
public class DTBindedDtsElmtDM extends DTDtsElmtDM {

	private static final Logger log = Logger.getLogger(DTBindedDtsElmtDM.class.getName());

	private String bindedHwName = null;

	public DTBindedDtsElmtDM(DTElmtTypeEnumDM pType, String pBindedHwName) {
		super(pType);
		bindedHwName = pBindedHwName;
	}

	public String getBindedHwName() {
		return bindedHwName;
	}

	/**
	 * Logs the element and its children, indented by level.
	 */
	public void trace(int pLevel) {
		// Tested first so no indent or text is built when trace is off. Each child level repeats
		// the test.
		if (log.isTraceEnabled()) {
			StringBuilder indent = new StringBuilder();
			for (int i = 0; i < pLevel; i++) {
				indent.append("    ");
			}
			// Four spaces per level: level 2 gives 8 spaces.
			log.trace(indent + toStringDefinition());
			// Every child must be a DTBindedDtsElmtDM; any other type throws ClassCastException.
			for (DTDtsElmtDM child : getDtsElmtsList()) {
				((DTBindedDtsElmtDM) child).trace(pLevel + 1);
			}
		}
	}
}
