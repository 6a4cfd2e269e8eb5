/*
 * Opens the documentation list of the selected MCU. Unlike the datasheet and diagram actions, it
 * fires its "display" plus action-name event and notifies the analytics plugin on every
 * invocation, even without a selected MCU.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

/**
 * Action to display the MCU Documentation resources
 */
@SuppressWarnings("serial")
class McuDocsAction extends McuAction {

	/**
	 * Kept between invocations and only replaced while an MCU is selected, so an invocation
	 * without a selection sends whatever list was stored last, or null.
	 */
	private List<TechDoc> mcuDocs = null;

	McuDocsAction(String name) {
		super(name);
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, "Technical documentation");

		// Differentiate for button and menuItem behavior
		setIsActionForTabButton(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (selectedMcuFeatures != null) {
			mcuDocs = selectedMcuFeatures.getMcuDocs();
		}

		// Display MCU Documentation resources
		boundSupport.firePropertyChange("display" + getValue(Action.NAME), mcuDocs, "Dont care");
		log.info(getValue(Action.NAME));

		PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
		if (analytics != null) {
			analytics.getSpecificTask(0,"toMCUDocsResources");
		}
	}
}
