/*
 * Opens the functional block diagram of the selected MCU. It fires a "display" plus action-name
 * event carrying the diagram URL, then notifies the analytics plugin if loaded; nothing happens
 * without a selected MCU or a URL.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Action to display the MCU Block diagram
 */
@SuppressWarnings("serial")
class McuDiagramAction extends McuAction {

	public McuDiagramAction(String name) {
		super(name);
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);

		// Differentiate for button and menuItem behavior
		setIsActionForTabButton(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		String diagramUrl = null;

		if (selectedMcuFeatures != null) {
			diagramUrl = selectedMcuFeatures.getFunctionalBlockDiagramURL();
		}

		// Display Block Diagram resource
		if (diagramUrl != null) {
			// The URL goes in the old-value slot, so it differs from the constant new value and
			// the event is delivered.
			boundSupport.firePropertyChange("display" + getValue(Action.NAME), diagramUrl, "Dont care");
			log.info(getValue(Action.NAME));

			PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
			if (analytics != null) {
				analytics.getSpecificTask(0,"toMCUBlockDiagram");
			}
		}
	}
}
