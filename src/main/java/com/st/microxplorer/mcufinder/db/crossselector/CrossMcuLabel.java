package com.st.microxplorer.mcufinder.db.crossselector;

/**
 * Light reference to an MCU of the cross-reference database, as listed in the prior MCU pick-list.
 */
public class CrossMcuLabel {

	/**
	 * The label carries only what the pick-list shows and what is needed to look up the full MCU.
	 */
	private final int id;
	private final String refname;
	private final String normedPackage;
	private final McuVendor vendor;

	public CrossMcuLabel(int id, String refname, String normedPackage, McuVendor vendor) {
		this.id = id;
		this.refname = refname;
		this.normedPackage = normedPackage;
		this.vendor = vendor;
	}

	public int getId() {
		return id;
	}

	public String getRefname() {
		return refname;
	}

	public McuVendor getVendor() {
		return vendor;
	}

	/**
	 * Text of the pick-list entry; the package is added because one refname may come in several packages.
	 */
	@Override
	public String toString() {
		// A null or empty package gives the bare refname, so an entry never shows empty
		// parentheses.
		if (normedPackage == null || normedPackage.isEmpty()) {
			return refname;
		}
		return refname + " (" + normedPackage + ")";
	}
}
