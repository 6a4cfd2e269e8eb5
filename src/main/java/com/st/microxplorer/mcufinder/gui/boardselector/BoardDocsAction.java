package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

/**
 * Announces the selected board's documentation list through a bound property change that listeners
 * use to show it, and reports the click to the analytics plugin.
 */
class BoardDocsAction extends BoardAction {

      /**
       * The list lives in a field, so with no board selected the last board's list, or null before
       * any board was selected, is announced again.
       */
      private List <TechDoc> boardDocs = null;
      
     BoardDocsAction(String name) {
            super(name);
            putValue(Action.NAME, name);
            putValue(Action.SHORT_DESCRIPTION, "Technical documentation");
            // Marks this action as the action of a tab button, unlike the datasheet and buy
            // actions.
            setIsActionForTabButton(true);
            
      }


      @Override
      public void actionPerformed(ActionEvent arg0) {
            if(selectedBoardInfo != null)
                boardDocs =selectedBoardInfo.getDocsList();
             
            // Fires "display" plus the action name with the document list as the old value, so
            // listeners read it from getOldValue().
            boundSupport.firePropertyChange("display" + (String) getValue(Action.NAME), boardDocs, "Dont care");
            log.info((String) getValue(Action.NAME));
            PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
            
            if(analytics!=null){
              analytics.getSpecificTask(0, "toBoardDocsResources");
            }
                
      }
      
      
      
}
