/*
 * Menu action that names itself from its argument, or from a constant when that argument is empty.
 * When run, it fires a "display" plus name property change.
 */
package com.st.microxplorer.mcufinder.gui;

import com.st.microxplorer.mcufinder.db.McuFinderConstants;

import java.awt.event.ActionEvent;

public class RefreshDataMenuAction extends FinderAction {

	/**
	 * Create the RefreshDataMenuAction
	 */
	public RefreshDataMenuAction(String name){
		super(name);
		if (!name.equals("")){
			putValue(NAME, name);
			putValue(SHORT_DESCRIPTION,name);
		} else {
			putValue(NAME,McuFinderConstants.refreshDataMenuItem_ACTION_NAME);
			putValue(SHORT_DESCRIPTION,McuFinderConstants.refreshDataMenuItem_ACTION_NAME);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// PropertyChangeSupport skips events whose old and new values are equal, so two different
		// placeholder values ensure listeners are notified.
		boundSupport.firePropertyChange("display"+getValue(NAME),"Nothing","Dont care");
		log.info(getValue(NAME));
	} 
}
