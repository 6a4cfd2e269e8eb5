/*
 * A peripheral IP that reports GPIO support and extends the base configuration step: after IP's
 * own completeIPConfiguration runs, each of its modes initialises its blocks from the same diagram
 * block list.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.MXPropertyChangeSupport;

import java.util.List;

public class Peripheral extends IP {

	public Peripheral(String name, String instance, String version) {
		super(name, instance, version);
	}

	@Override
	public void completeIPConfiguration(MXPropertyChangeSupport changeSupport, List<Block> diagramBlocks,
			LogicalParser logicalParser) {

		super.completeIPConfiguration(changeSupport, diagramBlocks, logicalParser);

		for (Mode m : this.listOfModes) {
			m.initBlocks(diagramBlocks);
		}
	}

	@Override
	public boolean isGPIOSupported() {
		return true;
	}

}
