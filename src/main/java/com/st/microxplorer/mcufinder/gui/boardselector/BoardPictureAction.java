/*
 * A tab-button action that, when the selected board has a large-image URL, fires "display" plus
 * its name with that URL as the old value. It then logs and asks the analytics plugin, if one is
 * loaded, to run its "toBoardLargePicture" task.
 */
package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class BoardPictureAction extends BoardAction {
	public BoardPictureAction(String th) {
		super(th);
		putValue(Action.NAME, th);
		putValue(Action.SHORT_DESCRIPTION, th);
		setIsActionForTabButton(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String pictureUrl = null;
		if (this.selectedBoardInfo != null)
			pictureUrl = this.selectedBoardInfo.getBigImageURL();
		// When no board is selected or the board has no image URL, nothing is fired or logged.
		if (pictureUrl != null) {
			boundSupport.firePropertyChange("display" + getValue(Action.NAME), pictureUrl, "Dont care");
			log.info(getValue(Action.NAME));
			PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
			if (analytics != null) {
				analytics.getSpecificTask(0, "toBoardLargePicture");
			}
		}
	}

}
