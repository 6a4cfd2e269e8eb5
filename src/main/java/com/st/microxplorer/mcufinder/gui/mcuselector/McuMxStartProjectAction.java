/*
 * Toolbar action labelled with a project name that, when triggered, logs the name and asks
 * listeners to display that project's result item.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.gui.FinderAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class McuMxStartProjectAction extends McuAction {

	McuMxStartProjectAction(String projectName) {
		super(projectName);
		createStartButton(projectName);
	}

	private void createStartButton(String projectName) {
		putValue(Action.NAME, projectName);
		putValue(Action.SMALL_ICON, IconsList.LinkInButton.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(FinderAction.ROLLOVER_ICON, IconsList.LinkInButton.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(FinderAction.SELECTED_ICON, IconsList.LinkInButton.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(FinderAction.DISABLED_ICON, IconsList.LinkGrey.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(Action.SHORT_DESCRIPTION, "Start Project");			// this is the Toolbar Tooltip rather than the property value.toString()
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		log.info(getValue(Action.NAME));
		// Listeners get "ResultItemSelected" with "display" plus the project name as the old
		// value, the same string McuMxRunAction fires as a property name. The new value is a
		// constant placeholder that differs from the old one, so the event always fires.
		boundSupport.firePropertyChange("ResultItemSelected", "display" + getValue(Action.NAME), "Don't care");

	}

}
