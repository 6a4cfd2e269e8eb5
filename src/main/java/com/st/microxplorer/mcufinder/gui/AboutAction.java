package com.st.microxplorer.mcufinder.gui;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Class defining action for the buttons
 */
class AboutAction extends FinderAction {

  /**
   * Constructor to define button and associated text
   * @param str
   * Button name
   */
  public AboutAction(String str) {
    super (str);
    
    // An empty label falls back to ABOUT_ACTION_NAME; a null label throws here.
    if(!str.equals("")){
    	putValue(Action.NAME, str);
        putValue(Action.SHORT_DESCRIPTION, str);          
    }else{
    	putValue(Action.NAME, ABOUT_ACTION_NAME);
    	putValue(Action.SHORT_DESCRIPTION, ABOUT_ACTION_NAME);
    }
  }

  /**
   * Fires a display event for this button and logs its name.
   */
  public void actionPerformed(ActionEvent e) {
	 // The event name is "display" plus the action name, so renaming the action changes which
	 // listeners respond; old and new values differ so the event always fires.
	 boundSupport.firePropertyChange("display" + this.getValue(Action.NAME), "Nothing","Dont care");
	 log.info( this.getValue(Action.NAME) );
  }
}
