package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Asks listeners, through a bound property change named "display" plus the action name, to show
 * the board features tab, and reports the click to the analytics plugin.
 */
class BoardFeatureAction extends BoardAction {

  BoardFeatureAction(String name) {
    super(name);
    putValue(Action.NAME, name);
    putValue(Action.SHORT_DESCRIPTION, "Board Features");
    setIsActionForTabButton(true);
  }


  @Override
  public void actionPerformed(ActionEvent arg0) {
    // The old value is the constant "Features", so listeners can tell this request apart by its
    // value as well as its property name.
    boundSupport.firePropertyChange("display" + (String) getValue(Action.NAME), "Features", "Dont care");
    log.info((String) getValue(Action.NAME));
    PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
    if(analytics!=null){
      analytics.getSpecificTask(0, "toBoardFeatures");
    }

  }


}
