package com.st.microxplorer.mcu;

/**
 * The solution chosen for a BSP dependency, known by its name.
 */
public class Solution {

	/**
	 * The name is fixed at construction and has no setter.
	 */
	private final String name;

	public Solution(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
