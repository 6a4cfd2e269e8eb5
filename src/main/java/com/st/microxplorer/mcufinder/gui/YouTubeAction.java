package com.st.microxplorer.mcufinder.gui;

import com.st.components.util.ApplicationProperties;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Internal use class. Implements the action associated to the button
 * for  opening a web page
 *
 */
class YouTubeAction extends FinderAction {

  /**
   * constructor
   *
   * @param name button name
   */
  public YouTubeAction(String name) {
    // Init the action
    super(name);
    // Set the action name
    if (!name.equals("")) {
      // An empty name falls back to YOUTUBE_ACTION_NAME. A null name throws a
      // NullPointerException.
      putValue(Action.NAME, name);
    } else {
      putValue(Action.NAME, YOUTUBE_ACTION_NAME);
    }
    putValue(Action.SMALL_ICON, IconsList.YouTube.getIcon(STGuiConst.resizeIntMax(23d)));
    putValue(Action.SHORT_DESCRIPTION, "YouTube link");
  }

  /**
   * Action performed when an event occurs
   *
   * @param e Event which triggered the call of this method
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // Request the display of the YouTube page
    boundSupport.firePropertyChange("display" + getValue(Action.NAME),
        ApplicationProperties.getYoutubeUrl(),
        "Dont care");
    log.info(getValue(Action.NAME));

    // Analytics
    PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
    // Analytics are reported only when the AnalyticsPlugin is loaded.
    if (analytics != null) {
      analytics.getSpecificTask(0, "toYoutube");
    }
  }
}
