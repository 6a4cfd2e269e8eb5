package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * A named value handed to the templates: a FreeMarker shared variable (name = value), a define
 * (name, value, type) or a variable declaration of generated code (value holds the C type, name
 * the identifier). A variable built from a list keeps a copy of it in values, and its value is the
 * list joined by ",".
 */
public class Variable {

	private String name;
	private String value;
	private String type = "";
	private String condition = "";
	private String generiqueType = "";
	private Integer arraySize = 0;
	private String instanceValue = "";
	/**
	 * Filled only by the list constructor. With the other constructors it stays empty, whatever
	 * value holds.
	 */
	private List<String> values = new ArrayList<String>();

	public Variable(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public Variable(String name, String value, String type) {
		this(name, value);
		this.type = type;
	}

	public Variable(String name, List<String> values) {
		this.name = name;
		// Copied so later changes to the caller's list do not reach values. For example, ["A",
		// "B"] gives value "A,B" and an empty list gives "".
		this.values = new ArrayList<String>(values);
		this.value = String.join(",", values);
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

	/**
	 * This is the live copy. Changing it, or calling setValue, does not keep value and values in
	 * step.
	 */
	public List<String> getValues() {
		return values;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getGeneriqueType() {
		return generiqueType;
	}

	public void setGeneriqueType(String generiqueType) {
		this.generiqueType = generiqueType;
	}

	public Integer getArraySize() {
		return arraySize;
	}

	public void setArraySize(Integer arraySize) {
		this.arraySize = arraySize;
	}

	public String getInstanceValue() {
		return instanceValue;
	}

	public void setInstanceValue(String instanceValue) {
		this.instanceValue = instanceValue;
	}

	/**
	 * Same name and same value (both may be null).
	 */
	public boolean equalVars(Variable var) {
		// Type, condition, array size and the other fields are not compared.
		return var != null && java.util.Objects.equals(name, var.name)
				&& java.util.Objects.equals(value, var.value);
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
