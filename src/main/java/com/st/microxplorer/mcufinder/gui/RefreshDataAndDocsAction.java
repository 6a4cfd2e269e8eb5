package com.st.microxplorer.mcufinder.gui;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.mcufinder.db.McuFinderConstants;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.Component;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Class to handle the refresh data action: download all database files or
 * all technical documents
 */
class RefreshDataAndDocsAction extends FinderAction implements McuFinderConstants
{

  /**
   * Create the action
   *
   * @param name the action name
   */
  public RefreshDataAndDocsAction(String name)
  {
    super(name);
    // NAME is set to the given name and then copied into the tooltip text.
    putValue(NAME, name);
    putValue(SHORT_DESCRIPTION,getValue(NAME));
  }

  /**
   * Main function to handle actions and call the Updater plugin
   *
   * @param e ActionEvent
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    String UPDATER_BUSY_MSG = "Updater is busy. Please wait a bit and retry.";
    // Find the parent dialog of the action
    Component parent = GuiUtils.getParentDialog((Component) e.getSource());
    Image iconImage=null;
    // The parent window's first icon, if it has one, is reused for the error dialog; otherwise the
    // dialog gets a null image.
    if(parent instanceof Window) // dialog or frame
    {
        Window parentWindow = (Window)parent;
        List<Image> iconsList = parentWindow.getIconImages();
         if(!iconsList.isEmpty())
         iconImage=iconsList.get(0);
    }
    // Either plugin may be missing. Without the analytics plugin the click is simply not recorded;
    // without the updater nothing is downloaded and only an error is logged.
    PluginView updater= PluginManage.getPlugin("Updater");
    PluginView analytics= PluginManage.getPlugin("AnalyticsPlugin"); 
    switch (e.getActionCommand())
    {
      case "DOWNLOAD": // download all technical documents
        log.info("Refresh Data: download all technical documents");      
         
         if(analytics!=null)
           analytics.getSpecificTask(0, "downloadFromDataRefreshDialog");
         
        if(updater!=null)
        {
            // When the updater is busy no download starts, and the user is told to retry later.
            if(!updater.isBusy())
            {
              // This value is treated as a status rather than an error count: only exactly 1
              // counts as success, and any other value is logged as a failure.
              long nbErrors=WebUtils.downloadDocs(parent);
              // 1 means success
              if(nbErrors==1)
              {
                log.info("Refresh all docs is succesful");
                // Task 20 receives the date of the refresh, and only after a successful download.
                updater.getSpecificTask(20, new Date()); // pass the refresh date to the updater
              }
              else
                log.error("Unable to refresh all docs");
             } 
            else
            {
              log.warn(UPDATER_BUSY_MSG);
              // Display error dialog
              GuiUtils.showOptionDialog(parent, UPDATER_BUSY_MSG,
                "Error", JOptionPane.DEFAULT_OPTION,JOptionPane.YES_NO_OPTION, iconImage);
            } 
         } else
           log.error("Updater is not available");              
          break;
      
      case "REFRESH": // download all database files
        log.info("Refresh Data: download all database files");
        
         if(analytics!=null)
           analytics.getSpecificTask(0, "refreshFromDataRefreshDialog");
         
        if(updater!=null)
        {
            if(!updater.isBusy())
            {
              long nbErrors=WebUtils.downloadDbFiles(parent);
              // 1 means success
              if(nbErrors==1)
              {
                log.info("Refresh all data is succesful");
                updater.getSpecificTask(20, new Date()); // pass the refresh date to the updater
              }
              else
                log.error("Unable to refresh all data");
             } 
            else
            {
              log.warn(UPDATER_BUSY_MSG);
              // Display error dialog
              GuiUtils.showOptionDialog(parent, UPDATER_BUSY_MSG,
                "Error", JOptionPane.DEFAULT_OPTION,JOptionPane.YES_NO_OPTION, iconImage);
            } 
         } else
           log.error("Updater is not available");        
          break;
            
      // OK needs no work here; any other command is also ignored.
      case "OK":
        break;
    }

  }

  /**
   * Clears the target first, so afterwards it holds exactly the keys and values of the source.
   */
  private void clonePropertiesManager(ApiFinderProperties propertiesManager, ApiFinderProperties oldProperties)
    {
        oldProperties.clear(); // init
        Enumeration listProp = propertiesManager.propertyNames();
        // Run through the list of keys
        while (listProp.hasMoreElements()) {
            String key = (String)listProp.nextElement();
            // find the value for the key .... then we create it
            String versionNumber= propertiesManager.getProperty(key);
            oldProperties.setProperty(key, versionNumber);
        }
    }

  @Override
  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    boundSupport.addPropertyChangeListener(l);
  }

  @Override
  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    boundSupport.removePropertyChangeListener(l);
  }

}
