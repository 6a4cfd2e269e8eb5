/*
 * Opens the purchase part of the selected MCU's product page in the system browser and, when an
 * analytics plugin is loaded, reports the visit to it. The MCU features must be set through
 * setMcuFeatures before the action fires.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.Action;

class McuBuyAction extends McuAction {


    public McuBuyAction(String th) {
        super(th);
        putValue(Action.NAME, th);
        // The same new-window icon, sized by resizeIntMax(24), serves as the normal, rollover,
        // selected and disabled icon.
        putValue(Action.SMALL_ICON, IconsList.NewWindow.getIcon(STGuiConst.resizeIntMax(24)));
        putValue(FinderAction.ROLLOVER_ICON, IconsList.NewWindow.getIcon(STGuiConst.resizeIntMax(24)));
        putValue( FinderAction.SELECTED_ICON, IconsList.NewWindow.getIcon(STGuiConst.resizeIntMax(24)));
        putValue( FinderAction.DISABLED_ICON, IconsList.NewWindow.getIcon(STGuiConst.resizeIntMax(24)));
        putValue(Action.SHORT_DESCRIPTION, "Purchase information");

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            String sUrl = selectedMcuFeatures.getProductURL();
            // With an empty product URL nothing is opened and nothing is reported.
            if(sUrl.isEmpty()) return;
            // The appended fragment points the browser at an anchor within the product page.
            sUrl = sUrl+ "#samplebuy-scroll";
            Desktop.getDesktop().browse(new URL(sUrl).toURI());

            // Reached only after browse succeeds; a URL or URI that cannot be built, or a browser
            // that cannot be opened, is printed and skips the report.
            PluginView analytics = PluginManage.getPlugin( "AnalyticsPlugin");
            if(analytics!=null){
                analytics.getSpecificTask(0, "toMCUBuyInfo");
                
            }
        } catch (URISyntaxException ex) {
            ex.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }



}
