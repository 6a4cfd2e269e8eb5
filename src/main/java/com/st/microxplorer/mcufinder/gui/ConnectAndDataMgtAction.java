/*
 * Action for connectivity and data management. It takes the given name as its label and tooltip,
 * or the shared default label when the name is empty. When triggered, it fires a "display" plus
 * name property change to its listeners and logs the name.
 */
package com.st.microxplorer.mcufinder.gui;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class ConnectAndDataMgtAction extends FinderAction {

    public ConnectAndDataMgtAction(String name) {
	super(name);
	if (!name.equals("")){
	    putValue(Action.NAME,name);
	    putValue(Action.SHORT_DESCRIPTION,name);
	}else{
	    putValue(Action.NAME,connectivityAndDataMgt_ACTION_NAME);
	    putValue(Action.SHORT_DESCRIPTION,connectivityAndDataMgt_ACTION_NAME);
	}
	putValue(Action.SMALL_ICON,IconsList.Settings.getIcon(STGuiConst.resizeIntMax(24)));
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	// The old and new values differ, so the event always reaches listeners.
	boundSupport.firePropertyChange("display"+getValue(Action.NAME), "Nothing", "Dont care");
	log.info(getValue(Action.NAME));

    }

}
