package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.Action;

/**
 * Opens the selected board's product page in the system browser, scrolled to its purchase section,
 * and reports the click to the analytics plugin when that plugin is loaded.
 */
class BoardBuyAction extends BoardAction {

      public BoardBuyAction(String name) {
            super(name);
            putValue(Action.NAME, name);
            // The same scaled icon is used for the normal, rollover, selected and disabled states,
            // so the button looks the same in each.
            putValue(Action.SMALL_ICON, IconsList.NewWindow.getIcon(STGuiConst.resizeIntMax(24)));
            putValue(ROLLOVER_ICON, IconsList.NewWindow.getIcon(STGuiConst.resizeIntMax(24)));
            putValue(SELECTED_ICON, IconsList.NewWindow.getIcon(STGuiConst.resizeIntMax(24)));
            putValue(DISABLED_ICON, IconsList.NewWindow.getIcon(STGuiConst.resizeIntMax(24)));
            putValue(Action.SHORT_DESCRIPTION, "Purchase information");
      }


      @Override
      public void actionPerformed(ActionEvent arg0) {
    	  
    	  try {
    		// selectedBoardInfo has to be set through setBoardInfo before the action fires. An
    		// empty product URL ends the action without opening anything.
    		String sUrl = selectedBoardInfo.getProductURL();
    		if (sUrl.isEmpty()) return ;
        	// The fragment makes the browser scroll to the purchase anchor; for a URL P the page
        	// opened is P#samplebuy-scroll.
        	sUrl += "#samplebuy-scroll";
	        // Analytics is notified only after browse returns normally; a failure jumps to the
	        // catch and skips it.
	        Desktop.getDesktop().browse(new URL(sUrl).toURI());
	        PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
	        if(analytics!=null){
	          analytics.getSpecificTask(0, "toBoardBuyInfo");
	        }
	      } catch (URISyntaxException | IOException ex) {
	        // Malformed URLs, URI syntax errors and browser launch failures are printed and go no
	        // further than this method.
	        ex.printStackTrace();
	      }
    	  
      }


}
