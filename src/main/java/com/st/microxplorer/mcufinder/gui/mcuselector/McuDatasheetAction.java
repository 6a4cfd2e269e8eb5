/*
 * Opens the datasheet, or data brief, of the currently selected MCU. The constructor uses the
 * download icon for every button state and sets a tooltip. actionPerformed does nothing when no
 * MCU is selected or it has no document. Otherwise it fires a "display" plus action-name property
 * event carrying the TechDoc, logs the action name and notifies the analytics plugin when that
 * plugin is loaded.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Action to display the MCU Datasheet
 */
@SuppressWarnings("serial")
class McuDatasheetAction extends McuAction {

	public McuDatasheetAction(String name) {
		super(name);
		putValue(Action.NAME, name);
		// All four icon states share one image, scaled through STGuiConst.resizeIntMax from a 19
		// by 24 base.
		putValue(Action.SMALL_ICON, IconsList.Download.getIcon(STGuiConst.resizeIntMax(19.0),STGuiConst.resizeIntMax(24.0)));
		putValue(FinderAction.ROLLOVER_ICON, IconsList.Download.getIcon(STGuiConst.resizeIntMax(19.0),STGuiConst.resizeIntMax(24.0)));
		putValue(FinderAction.SELECTED_ICON, IconsList.Download.getIcon(STGuiConst.resizeIntMax(19.0),STGuiConst.resizeIntMax(24.0)));
		putValue(FinderAction.DISABLED_ICON, IconsList.Download.getIcon(STGuiConst.resizeIntMax(19.0),STGuiConst.resizeIntMax(24.0)));
		putValue(Action.SHORT_DESCRIPTION, "Datasheet document");
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (selectedMcuFeatures == null)
			return;

		// Get only the associated Data Sheet
		TechDoc doc = selectedMcuFeatures.getDataSheetOrDataBrief();

		// Display Data Sheet resource
		if (doc != null) {
			// The document goes in the old-value slot and a constant string in the new-value slot;
			// because the two values differ, PropertyChangeSupport delivers the event.
			boundSupport.firePropertyChange("display" + getValue(Action.NAME), doc, "Dont care");
			log.info(getValue(Action.NAME));

			PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
			if (analytics != null) {
				analytics.getSpecificTask(0,"toMCUDatasheet");
			}
		}
	}

	/**
	 * Expects selectedMcuFeatures to be set, because, unlike actionPerformed, this method does not
	 * check it.
	 */
	public TechDoc getDataSheet() {
		return selectedMcuFeatures.getDataSheetOrDataBrief();

	}
}
