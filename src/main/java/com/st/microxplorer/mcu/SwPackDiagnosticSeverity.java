package com.st.microxplorer.mcu;

/**
 * Severity of the diagnostic of a software pack component, with the HTML colour it is shown in.
 */
public enum SwPackDiagnosticSeverity {
	NONE("black"),
	INFO("blue"),
	WARNING("orange"),
	ERROR("red");

	/**
	 * Public and final, holding HTML colour names that can go straight into markup.
	 */
	public final String color;

	SwPackDiagnosticSeverity(String color) {
		this.color = color;
	}
}
