package com.st.microxplorer.devicetreegenerator;

import com.st.microxplorer.dtdatamodels.DTNodeDef;

import java.util.ArrayList;
import java.util.List;

/**
 * DTBindingConfig - Binding entry of a DTGenCfg: for the firmwares matched by matcherFw and the
 * condition ("" for an enabled device, "deviceDisable" for a disabled one), the binding to apply
 * (binding file name, optionally "file/binding") and the node definitions that name its nodes
 */
public class DTBindingConfig {

	private String matcherFw = "";
	private String condition = "";
	private String name = "";
	private List<DTNodeDef> nodeDefsList = new ArrayList<DTNodeDef>();

	public DTBindingConfig() {
		super();
	}

	public void setMatcherFw(String pMatcherFw) {
		// The setters turn null into "", so the getters never return null.
		matcherFw = (pMatcherFw == null) ? "" : pMatcherFw;
	}

	public String getMatcherFw() {
		return matcherFw;
	}

	public void setCondition(String pCondition) {
		condition = (pCondition == null) ? "" : pCondition;
	}

	public String getCondition() {
		return condition;
	}

	public void setName(String pName) {
		name = (pName == null) ? "" : pName;
	}

	public String getName() {
		return name;
	}

	/**
	 * Order matters: bindElmt uses the first NodeDef whose wrapper result is non-null, so earlier
	 * entries win.
	 */
	public void addNodeDef(DTNodeDef pNodeDef) {
		nodeDefsList.add(pNodeDef);
	}

	public List<DTNodeDef> getNodeDefsList() {
		// This is the live list, not a copy.
		return nodeDefsList;
	}
}
