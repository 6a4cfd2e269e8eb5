/*
 * Describes an MCU vendor by numeric id, name and optional home and part URL prefixes, which stay
 * null when the two-argument constructor is used; vendors sort by name.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

import org.apache.log4j.Logger;

public class McuVendor implements Comparable {
	private static final Logger LOG = Logger.getLogger(McuVendor.class.getName());
	
	private int id = 0;
	private String name = null;
	private String homeUrl = null;
	private String partUrlPrefix = null;

	public McuVendor(int id, String name) {
		this(id, name, null, null);
	}

	public McuVendor(int id, String name, String homeUrl, String partUrlPrefix) {
		this.id = id;
		this.name = name;
		this.homeUrl = homeUrl;
		this.partUrlPrefix = partUrlPrefix;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHomeUrl() {
		return homeUrl;
	}

	public String getPartUrlPrefix() {
		return partUrlPrefix;
	}

	@Override
	public int compareTo(Object comparedVendor) {
		return getName().compareTo(((McuVendor) comparedVendor).getName());
	}

	@Override
	public String toString() {
		return name;
	}
}
