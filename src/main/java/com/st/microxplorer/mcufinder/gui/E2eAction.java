/*
 * Action for the community link, named by the given text or the E2E default, with a fixed tooltip.
 * When triggered, it fires a "display" plus name property change that carries the configured
 * community URL as the old value. It then logs the name and notifies the analytics plugin if one
 * is loaded.
 */
package com.st.microxplorer.mcufinder.gui;

import com.st.components.util.ApplicationProperties;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class E2eAction extends FinderAction {

    public E2eAction(String shortDesc) {
	super(shortDesc);
	if (!shortDesc.equals("")){
	    putValue(Action.NAME,shortDesc);
	}else{
	    putValue(Action.NAME,E2E_ACTION_NAME);
	}
	putValue(Action.SMALL_ICON,IconsList.E2e.getIcon(STGuiConst.resizeIntMax(24)));
	putValue(Action.SHORT_DESCRIPTION,"ST Community");
    }


    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	// Listeners read the URL from the event's old value; the new value is a placeholder.
	boundSupport.firePropertyChange("display"+getValue(Action.NAME), ApplicationProperties.getE2eUrl(), "Dont care");
	log.info(getValue(Action.NAME));

	/* report the ST Community action to the analytics plugin, when loaded */
	PluginView plugin = PluginManage.getPlugin("AnalyticsPlugin");
	if (plugin != null){
	    plugin.getSpecificTask(0,"toSTCommunity");
	}


    }


}
