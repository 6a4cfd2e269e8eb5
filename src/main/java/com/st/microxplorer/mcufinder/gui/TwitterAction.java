package com.st.microxplorer.mcufinder.gui;

import com.st.components.util.ApplicationProperties;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Action that requests opening the Twitter link
 *
 */
class TwitterAction extends FinderAction {



    public TwitterAction(final String name) {
        super(name);

        // name
        if  (!name.equals(""))
        {
            // A non-empty name overrides the default TWITTER_ACTION_NAME; a null name throws.
            putValue(Action.NAME, name);
        }
        else
        {
            putValue(Action.NAME, TWITTER_ACTION_NAME);
        }
        putValue(Action.SMALL_ICON, IconsList.Twitter.getIcon(STGuiConst.resizeIntMax(24))); 
        putValue(Action.SHORT_DESCRIPTION, "Twitter link");

    }


    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {

        //fire an oldValue containing URL string and new Value containing "Dont care".
        boundSupport.firePropertyChange("display" + getValue(Action.NAME), ApplicationProperties.getTwitterUrl(), "Dont care");
        // The property name is "display" plus the action name, and the URL is passed as the old
        // value. PropertyChangeSupport fires nothing if the old and new values are equal and
        // non-null.
        log.info(getValue(Action.NAME));

        // get analytics plugin
        final PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
        // Analytics is optional, so when the plugin is absent the visit is not posted.
        if (analytics != null) {

            // post last twitter visit
            analytics.getSpecificTask(0, "toTwitter");
        }
    }

}
