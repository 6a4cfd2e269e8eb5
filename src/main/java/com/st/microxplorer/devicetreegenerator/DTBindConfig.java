package com.st.microxplorer.devicetreegenerator;

/**
 * DTBindConfig - Bind entry of a DTGenCfg: the firmwares (regular expression on the firmware name)
 * for which the HW section is bound at all
 */
public class DTBindConfig {

	private String matcherFw = "";

	public DTBindConfig() {
		super();
	}

	public void setMatcherFw(String pMatcherFw) {
		// null becomes "", so getMatcherFw never returns null.
		matcherFw = (pMatcherFw == null) ? "" : pMatcherFw;
	}

	public String getMatcherFw() {
		return matcherFw;
	}
}
