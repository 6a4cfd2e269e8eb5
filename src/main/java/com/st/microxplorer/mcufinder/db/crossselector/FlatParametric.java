package com.st.microxplorer.mcufinder.db.crossselector;

/**
 * One name/value pair of an MCU description returned by the MCU-details web service.
 */
public class FlatParametric {

	private String name;
	private String value;

	/**
	 * The no-argument constructor and setters let a pair be filled one field at a time.
	 */
	public FlatParametric() {
	}

	public FlatParametric(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
