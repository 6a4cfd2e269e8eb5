/*
 * Toggle button that follows database resets by selecting itself when its text matches the big
 * family the filters are reset to.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.stobjects.STToggleButton;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public class McuFilterToggleButton extends STToggleButton implements PropertyChangeListener {
      
  final static Logger log = Logger.getLogger(McuFilterToggleButton.class.getName());
  
  public McuFilterToggleButton(String text, boolean set) {
      super(text, set);
  }

  public DbMcus getDB() {
      return DbMcus.getDbManager();
  }

  
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
        if(evt.getSource() instanceof DbMcus) { 
            if(log.isDebugEnabled()) log.debug("event "+ evt.getPropertyName() + " old=" +  evt.getOldValue() + ", new=" + evt.getNewValue());

            // Only events whose old value is Reset change the selection; the button is selected
            // exactly when its text equals the new value, so a reset to family X selects the X
            // button and clears every other.
            if(evt.getOldValue().equals("Reset")) {
                String newBigFamily = evt.getNewValue().toString();
                String oldBigFamily = this.getText();
                this.setSelected(newBigFamily.equals(oldBigFamily));
            }
        }
    }  

}
