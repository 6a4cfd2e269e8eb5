package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.util.LogicalParser;

/**
 * One row of a HAL-to-LL mapping file (Item of a *_DefMapping.xml): the HAL parameter name and
 * value, the LL name and value that replace them, and the condition under which the row holds.
 */
public class HALvsLLItem {

	private String name;
	private String value;
	private String newName;
	private String newValue;
	private String llFunctions;
	private String type;
	private String resetValue;
	private String condition;

	/**
	 * All fields stay null until the setters fill them.
	 */
	public HALvsLLItem() {
		super();
	}

	public HALvsLLItem(String name, String value, String newName, String newValue, String llFunctions,
			String type, String resetValue, String condition) {
		this.name = name;
		this.value = value;
		this.newName = newName;
		this.newValue = newValue;
		this.llFunctions = llFunctions;
		this.type = type;
		this.resetValue = resetValue;
		this.condition = condition;
	}

	/**
	 * A row without condition ("", or "null" as read from the file) always holds; otherwise the
	 * condition is evaluated for the IP and parameter id.
	 */
	public boolean checkCondition(LogicalParser parser, IP ip, String id) {
		if (condition == null || condition.trim().isEmpty() || condition.equals("null")) {
			return true;
		}
		// Without a parser, a row with a condition never holds.
		return parser != null && parser.checkCondition(condition, ip, id);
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

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	@Override
	public String toString() {
		// Ends with a line break so that a printed list of items shows one per line.
		return "HALvsLLItem [name=" + name + ", value=" + value + ", newName=" + newName + ", newValue="
				+ newValue + ", llFunctions=" + llFunctions + ", type=" + type + ", resetValue=" + resetValue
				+ ", condition=" + condition + "]\n";
	}
}
