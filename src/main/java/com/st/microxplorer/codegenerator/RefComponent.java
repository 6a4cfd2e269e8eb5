/*
 * Describes one referenced software component. Its class, group and version are fixed by the
 * constructor. The instance limit, descriptive text, files and sub-components are filled in
 * afterwards through the setters.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * A software component an IP configuration refers to (RefComponent node of an IP config file):
 * class, group and version, with its files and sub-components.
 */
public class RefComponent {

	private String cClass;
	private String cGroup;
	private String cVersion;
	/**
	 * Stays at one instance unless setMaxInstances changes it.
	 */
	private int maxInstances = 1;
	/**
	 * Empty by default, so description, vendor and url read as "" rather than null until a setter
	 * is given null.
	 */
	private String description = "";
	private String vendor = "";
	private String url = "";
	/**
	 * Each component starts with its own empty lists. The getters hand out these lists themselves,
	 * so adding to them changes this component. The setters store the caller's list as it is,
	 * without copying it.
	 */
	private List<MwFile> files = new ArrayList<MwFile>();
	private List<SubComponent> subComponents = new ArrayList<SubComponent>();

	public RefComponent(String cClass, String cGroup, String cVersion) {
		this.cClass = cClass;
		this.cGroup = cGroup;
		this.cVersion = cVersion;
	}

	public String getcClass() {
		return cClass;
	}

	public String getCgroup() {
		return cGroup;
	}

	public String getcVersion() {
		return cVersion;
	}

	public int getMaxInstances() {
		return maxInstances;
	}

	public void setMaxInstances(int maxInstances) {
		this.maxInstances = maxInstances;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<MwFile> getFiles() {
		return files;
	}

	public void setFiles(List<MwFile> files) {
		this.files = files;
	}

	public List<SubComponent> getSubComponents() {
		return subComponents;
	}

	public void setSubComponents(List<SubComponent> subComponents) {
		this.subComponents = subComponents;
	}

	@Override
	public String toString() {
		// Leaves out maxInstances, description, vendor and url; the two lists print through their
		// own toString.
		return "RefComponent [cClass = " + cClass + ", cGroup = " + cGroup + ", cVersion = " + cVersion
				+ ", files = " + files + ", subComponents = " + subComponents + "]";
	}
}
