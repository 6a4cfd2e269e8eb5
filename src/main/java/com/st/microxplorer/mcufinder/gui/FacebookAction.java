/*
 * Action for the Facebook link, named by the given text or the FACEBOOK default, with a fixed
 * tooltip. Triggering it fires a "display" plus name property change whose old value is the
 * configured Facebook URL. It then logs the name and tells the analytics plugin about it when that
 * plugin is loaded.
 */
package com.st.microxplorer.mcufinder.gui;

import com.st.components.util.ApplicationProperties;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class FacebookAction extends FinderAction {

    public FacebookAction(String shortDesc) {
	super(shortDesc);
	if (!shortDesc.equals("")){
	    putValue(Action.NAME,shortDesc);
	}else{
	    putValue(Action.NAME,FACEBOOK_ACTION_NAME);
	}
	putValue(Action.SMALL_ICON,IconsList.Facebook.getIcon(STGuiConst.resizeIntMax(24)));
	putValue(Action.SHORT_DESCRIPTION,"Facebook link");
    }


    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	boundSupport.firePropertyChange("display"+getValue(Action.NAME), ApplicationProperties.getFacebookUrl(), "Dont care");
	log.info(getValue(Action.NAME));

	/* report the Facebook action to the analytics plugin, when loaded */
	PluginView plugin = PluginManage.getPlugin("AnalyticsPlugin");
	// Without the analytics plugin the event is still fired; only the report is skipped.
	if (plugin != null){
	    plugin.getSpecificTask(0,"toFacebook");
	}

    }


}
