/*
 * A Swing action with the given name, link icons and a fixed "Start Project" tooltip. When
 * triggered, it logs its name and fires a "ResultItemSelected" property change that carries
 * "display" plus that name as its old value.
 */
package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.gui.FinderAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class BoardMxStartProjectAction extends BoardAction {

	BoardMxStartProjectAction(String th) {
		super(th);
		createStartButton(th);
	}

	private void createStartButton(String th) {
		putValue(Action.NAME, th);
		putValue(SMALL_ICON, IconsList.LinkInButton.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(FinderAction.ROLLOVER_ICON,
				IconsList.LinkInButton.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(FinderAction.SELECTED_ICON,
				IconsList.LinkInButton.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(FinderAction.DISABLED_ICON,
				IconsList.LinkGrey.getIcon(STGuiConst.resizeIntMax(24), STGuiConst.resizeIntMax(16)));
		putValue(SHORT_DESCRIPTION, "Start Project");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		log.info(getValue(Action.NAME));
		// For a name X, listeners receive the old value "displayX" and the placeholder "Dont care"
		// as the new value.
		boundSupport.firePropertyChange("ResultItemSelected", "display" + getValue(Action.NAME), "Dont care");
	}

}
