/*
 * Swing action that, when triggered, fires a property change named "display" plus its action name
 * to registered listeners and logs that name.
 */
package com.st.microxplorer.mcufinder.gui;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

class SettingsAction extends FinderAction {

  List<Object> sourceUrls = new ArrayList<Object>();
  List<String> targetPaths = new ArrayList<String>();
  
  /**
   * Placeholder constructor; the given lists are ignored.
   * @param sourceUrls
   * @param targetPaths
   * @param icon
   */
  public SettingsAction(List<Object> sourceUrls, List<String> targetPaths, Icon icon){
    super("Dummy", icon);

  }
  
  public SettingsAction(String name, Icon icon){
    super(name);
    // An empty name falls back to SETTINGS_ACTION_NAME, which also becomes the tooltip.
    if(!name.equals(""))
      this.putValue(Action.NAME, name);
    else
      this.putValue(Action.NAME, SETTINGS_ACTION_NAME);
    boundSupport = new PropertyChangeSupport(this);
    putValue(SHORT_DESCRIPTION, getValue(Action.NAME));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // For the name "Options" this fires "displayOptions" with old value "Options" and new value
    // "Dont care"; PropertyChangeSupport fires only because the two values differ.
    boundSupport.firePropertyChange("display"+this.getValue(Action.NAME), getValue(Action.NAME), "Dont care");
    log.info(getValue(Action.NAME));
  }


  public void addPropertyChangeListener(PropertyChangeListener l) {
    boundSupport.addPropertyChangeListener(l);
  }

}
