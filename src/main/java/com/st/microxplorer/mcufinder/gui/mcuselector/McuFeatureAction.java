/*
 * Tab-button action for MCU features: when triggered it fires a "display" plus name property
 * change to bound listeners, logs the name, and asks the "AnalyticsPlugin" plugin, if registered,
 * for its "toMCUFeatures" task.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class McuFeatureAction extends McuAction {
	McuFeatureAction(String name) {
		super(name);
		putValue(Action.NAME, name );
		putValue(Action.SHORT_DESCRIPTION, "Mcu Features");
		setIsActionForTabButton( true );
	}
	public void actionPerformed(ActionEvent e) {
		boundSupport.firePropertyChange("display" + getValue(Action.NAME), "Features", "Dont care");
		log.info(getValue(Action.NAME));
		PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
		if (analytics != null)  {
			analytics.getSpecificTask(0, "toMCUFeatures");
		}
	}
}
