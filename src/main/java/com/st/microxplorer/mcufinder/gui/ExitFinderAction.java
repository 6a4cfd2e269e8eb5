/*
 * Action always named EXIT, whatever name is passed. Triggering it fires an "EXIT" property change
 * through the inherited support and logs the name.
 */
package com.st.microxplorer.mcufinder.gui;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class ExitFinderAction extends FinderAction {

    public ExitFinderAction(String shortDesc) {
	super(shortDesc);
	putValue(Action.NAME, "EXIT");

	putValue(Action.SHORT_DESCRIPTION,
		"Todo when exiting from McuFinder");
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	boundSupport.firePropertyChange("EXIT","nothing", "Dont care");
	log.info(getValue(Action.NAME));

    }

}
