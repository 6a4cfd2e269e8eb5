/*
 * Toolbar holding the longevity commitment action, acting as property change listener for the
 * actions and dialogs it registers with. Each action fires an event when triggered, and
 * propertyChange picks a branch by the type of the event source. It opens the commitment,
 * refresh-data or about dialog over the enclosing frame, pops the connectivity menu up under its
 * button in the inner toolbar, or runs the Updater plugin's proxy settings. The constructor builds
 * the inner toolbar and the action list before initActions adds the commitment button.
 */
package com.st.microxplorer.mcufinder.gui;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugin.PluginViewConstants;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;

/**
 * This JtoolBar has the responsibility on launching the Commitment Dialog
 */
public class JToolBarCommitment extends JToolBar implements
	PropertyChangeListener, PluginViewConstants {

    static final Logger log = Logger.getLogger(JToolBarCommitment.class
	    .getName());

    /**
     * Holds the actions that are also added to this toolbar as buttons.
     */
    private final List<AbstractAction> actions;
    private final PropertyChangeSupport boundSupport;
    private final String refreshDataMenu_NAME="Refresh Data";


    /**
     * Popup holding the refresh, update-check, settings and about entries. It stays null until
     * initConnectivityAndAboutActions runs, and the connectivity branch of propertyChange does
     * nothing while it is null.
     */
    private JPopupMenu connectAndDataMgtMenu;
    /**
     * Inner toolbar whose action map and components are searched to place the connectivity popup.
     */
    private JToolBar jToolBarMcuFinder;
    
    /**
     * Static, so the last refresh and about dialogs obtained are shared by all instances of this
     * toolbar.
     */
    private static RefreshDataDialog refreshDialog = null;
    private static McuFinderAboutDialog aboutDialog = null;

    private McuFinderCommitmentDialog commitmentDialog = null;
    


    
    public JToolBarCommitment() {
	boundSupport = new PropertyChangeSupport(this);
	initComponents();
	// Must exist before initActions, which appends to it.
	actions = new ArrayList<>();
	initActions();
    }

    private void initComponents() {

	jToolBarMcuFinder = new FinderJToolBar();
	jToolBarMcuFinder.setRollover(true);
	this.setRollover(true);

    }



    private void initActions() {

   	CommitmentAction longevityAction = new CommitmentAction("");
   	actions.add(longevityAction);
   	// The toolbar listens to the action, so clicking its button reaches propertyChange and opens
   	// the commitment dialog.
   	longevityAction.addPropertyChangeListener(this);
   	add(longevityAction);
       }


 
    private void initConnectivityAndAboutActions() {
   	ActionMap actionMap = new ActionMap();
   	
   	ConnectAndDataMgtAction updateAction = new ConnectAndDataMgtAction("");
   	actions.add(updateAction);
   	updateAction.addPropertyChangeListener(this);
   	add(updateAction);
   	actionMap.put(FinderAction.connectivityAndDataMgt_ACTION_NAME,
   		updateAction);
   	
   	RefreshDataMenuAction refreshDataMenuAction = new RefreshDataMenuAction(refreshDataMenu_NAME);
   	refreshDataMenuAction.addPropertyChangeListener(this);
   	CheckForUpdateAction checkForUpdateAction = new CheckForUpdateAction(FinderAction.CHECK_FOR_UPDATE_ACTION_NAME);
   	SettingsAction settingsAction = new SettingsAction(FinderAction.SETTINGS_ACTION_NAME,IconsList.Settings.getIcon(STGuiConst.resizeIntMax(24)));
   	settingsAction.addPropertyChangeListener(this);
   	
   	AboutAction aboutAction = new AboutAction(FinderAction.ABOUT_ACTION_NAME);
	aboutAction.addPropertyChangeListener(this);

   	connectAndDataMgtMenu = new JPopupMenu();
   	connectAndDataMgtMenu.add(refreshDataMenuAction);
   	connectAndDataMgtMenu.add(checkForUpdateAction);
   	connectAndDataMgtMenu.add(settingsAction);
   	connectAndDataMgtMenu.add(aboutAction);
       }
    
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

	if (log.isDebugEnabled())
	    log.debug("event " + evt.getPropertyName() + " from "
		    + evt.getSource());

	// Dispatch is on the type of the event source, not the property name; events whose source
	// matches no branch are ignored apart from the debug log.
	if (evt.getSource() instanceof CommitmentAction) {
		
			try {
		
			    // Any exception here, including a ClassCastException when the parent is not a
			    // JFrame, is caught below and logged as fatal.
			    JFrame parentFrame = (JFrame) GuiUtils
				    .getParentDialog(this);
		
			    commitmentDialog = McuFinderCommitmentDialog
				    .getCommitmentDialogManager(parentFrame, true, true,
					    false);
		
			    // Events from the dialog also come back to propertyChange.
			    commitmentDialog.addPropertyChangeListener(this);
		
			    commitmentDialog.setLocationRelativeTo(this.getParent());
		
			    commitmentDialog.pack();
			    commitmentDialog.setVisible(true);
			    commitmentDialog.setEnabled(true);
			    commitmentDialog.getComponents();
			} catch (Exception ex) {
			    log.fatal("Exception caught", ex);
			}
		
	     

	} 
	else if (evt.getSource() instanceof ConnectAndDataMgtAction) {
	    ConnectAndDataMgtAction connectAndUpdateAction = (ConnectAndDataMgtAction) evt.getSource();


	    if (connectAndUpdateAction != null && connectAndDataMgtMenu != null) {
		
		// Finds the button by matching the action's NAME against the action map keys, pairing key
		// i with component i, then pops the menu up below it.
		ActionMap actionMap = jToolBarMcuFinder.getActionMap();
		Object[] allActionsName = actionMap.allKeys();
		for (int i = 0;i<jToolBarMcuFinder.getComponentCount();i++){
		    if (connectAndUpdateAction.getValue(Action.NAME) != null && allActionsName[i]!= null && connectAndUpdateAction.getValue(Action.NAME).equals(allActionsName[i])) {
			Component connectAndDataMgtButton = jToolBarMcuFinder.getComponent(i);
			// Example: a button at x 100, y 0, 40 wide and 30 high puts the menu at (80, 30), half
			// a button width left of its edge and just under it.
			connectAndDataMgtMenu.show(connectAndDataMgtButton, connectAndDataMgtButton.getBounds().x-(connectAndDataMgtButton.getWidth()/2), connectAndDataMgtButton.getBounds().y + connectAndDataMgtButton.getHeight());

    	    	    }
		}

	    }
	}
	else if (evt.getSource() instanceof RefreshDataMenuAction){
	    
	    
	    
	    try {
			
			    JFrame parentFrame = (JFrame) GuiUtils
				    .getParentDialog(this);
			    // The returned dialog replaces the one held in the static field.
			    refreshDialog = RefreshDataDialog.getUpdateDialogManager(
				    parentFrame, false);
			    refreshDialog.setLocationRelativeTo(getParent());
	
			    refreshDialog.pack();
			    refreshDialog.setVisible(true);
			    refreshDialog.setEnabled(true);
			    refreshDialog.getComponents();
			} catch (Exception ex) {
			    log.fatal("Exception caught", ex);
			}
	    
	}
	else if (evt.getSource() instanceof AboutAction) {
	    
	    
	    
	    try {
			
			    JFrame parentFrame = (JFrame) GuiUtils
				    .getParentDialog(this);
			    aboutDialog = McuFinderAboutDialog.getAboutDialogManager(
				    parentFrame, false);
			    aboutDialog.addPropertyChangeListener(this);
			    aboutDialog.setLocationRelativeTo(getParent());

			    aboutDialog.pack();
			    aboutDialog.setVisible(true);
			    aboutDialog.setEnabled(true);
			    aboutDialog.getComponents();
			} catch (Exception ex) {
			    log.fatal("Exception caught", ex);
			}
	    
	}
	else if (evt.getSource() instanceof SettingsAction) {
		   
	   // show the updater settings, then apply its proxy status
	   PluginView clPlugin=PluginManage.getPlugin("Updater");
	   clPlugin.getSpecificTask(Updater_displaySetProxyCte, null);
	   // Only this second call's result counts: a true connection check sets proxy status 1, false
	   // sets 2.
	   if(!(Boolean)clPlugin.getSpecificTask(Updater_checkProxyConnectionCte, null))
	   {
		   WebUtils.setProxyStatus(2);
	   }
	   else
	   {
		   WebUtils.setProxyStatus(1);
	   }
	    
	}
	
	
	return;

    }

}
