package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Announces the selected board's datasheet, or its data brief, through a bound property change
 * that listeners use to display the document, and reports the click to the analytics plugin.
 */
class BoardDatasheetAction extends BoardAction {

      public BoardDatasheetAction(String name) {
            super(name);
            putValue(Action.NAME, name);
            // The download icon is scaled to 19 by 24 and reused for all four button states.
            putValue(Action.SMALL_ICON, IconsList.Download.getIcon(STGuiConst.resizeIntMax(19), STGuiConst.resizeIntMax(24)));
            putValue(ROLLOVER_ICON, IconsList.Download.getIcon(STGuiConst.resizeIntMax(19), STGuiConst.resizeIntMax(24)));
            putValue(SELECTED_ICON, IconsList.Download.getIcon(STGuiConst.resizeIntMax(19), STGuiConst.resizeIntMax(24)));
            putValue(DISABLED_ICON, IconsList.Download.getIcon(STGuiConst.resizeIntMax(19), STGuiConst.resizeIntMax(24)));
            putValue(Action.SHORT_DESCRIPTION, "Datasheet document");
      }


      @Override
      public void actionPerformed(ActionEvent arg0) {
    	  // With no board selected the action does nothing.
    	  if (selectedBoardInfo == null)
    		  return;
    	  
	      TechDoc doc = selectedBoardInfo.getDataSheetOrDataBrief();
    	  if (doc != null) {
	          // The property name is "display" plus the action name. The old value carries the
	          // TechDoc and the new value is a placeholder string, so listeners read the document
	          // from getOldValue().
	          boundSupport.firePropertyChange("display" + (String) getValue(Action.NAME), doc, "Dont care");
	          log.info((String) getValue(Action.NAME));
    	      // Analytics is notified only when a document was found and announced.
    	      PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
    	      if(analytics!=null){
    	        analytics.getSpecificTask(0, "toBoardDatasheet");
    	      }
    	  }
      }


}
