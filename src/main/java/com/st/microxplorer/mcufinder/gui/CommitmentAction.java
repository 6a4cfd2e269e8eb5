package com.st.microxplorer.mcufinder.gui;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Class defining action for the buttons
 */
class CommitmentAction extends FinderAction {

  /**
   * Constructor to define button and associated text
   * @param str
   * Button name
   */
  public CommitmentAction(String str) {
    super (str);
    // An empty label falls back to commitment_ACTION_NAME; a null label throws.
    if(!str.equals("")){
    	putValue(Action.NAME, str);
        putValue(Action.SHORT_DESCRIPTION, str);          
    }else{
    	putValue(Action.NAME, commitment_ACTION_NAME);
        putValue(Action.SHORT_DESCRIPTION, commitment_ACTION_NAME);
        
    }
    // The icon is added whichever label was chosen; its size comes from
    // STGuiConst.resizeIntMax(24.0).
    putValue(Action.SMALL_ICON, IconsList.LongevityCommitment.getIcon(STGuiConst.resizeIntMax(24.0)));

  }

  /**
   * Fires a display event for this button and logs its name.
   */
  public void actionPerformed(ActionEvent e) {
	 // Listeners match on "display" plus the action name, so the label also acts as the event key.
	 boundSupport.firePropertyChange("display" + this.getValue(Action.NAME), "Nothing","Dont care");
	 log.info( this.getValue(Action.NAME) );
  }
}
