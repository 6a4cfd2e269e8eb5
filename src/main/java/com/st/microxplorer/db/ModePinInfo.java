/*
 * Holds a pin name and a block name, read back through getName and getBlock.
 */
package com.st.microxplorer.db;

public class ModePinInfo {
	protected String pin;
	protected String block;

	ModePinInfo(String pin, String block){
		this.pin = pin;
		this.block = block;
	}

	public String getName() {
		return pin;
	}

	public String getBlock() {
		return block;
	}
	
	
	
}
