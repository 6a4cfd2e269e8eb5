package com.st.microxplorer.codegenerator;

/**
 * Literal C text written in place of a library call (CallLibMethod Type="HardCode").
 */
public class HardCode {

	private String text;

	public HardCode(String text) {
		this.text = text;
	}

	/**
	 * Copy constructor; the String is shared, since it is immutable.
	 */
	public HardCode(HardCode hardCode) {
		this.text = hardCode.text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
