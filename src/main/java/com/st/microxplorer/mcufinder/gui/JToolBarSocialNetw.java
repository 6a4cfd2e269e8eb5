/*
 * Builds a rollover toolbar holding four link actions, plus a second toolbar with two finder
 * actions and a popup menu of four menu actions, and sends the property-change events of most of
 * these actions back to propertyChange on this object. This object is their single listener: the
 * type of an event's source selects the branch. Link actions pass their target address in the
 * event's old value, while the connectivity action only asks for the popup to be shown. The
 * constructor must build the components, then the actions list, then the actions, because both
 * init methods add to the list and the second one needs the finder toolbar. The dialog branches
 * get shared dialogs from static factories and keep them in static fields.
 */
package com.st.microxplorer.mcufinder.gui;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugin.PluginViewConstants;

import java.awt.Component;
import java.awt.Desktop;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;

/**
 * This class is toolbar socialnetwork and mcufinder
 */

@SuppressWarnings("serial")
public class JToolBarSocialNetw extends JToolBar implements PropertyChangeListener, PluginViewConstants {

	static final Logger log = Logger.getLogger(JToolBarSocialNetw.class.getName());

	/**
	 * Holds the six toolbar actions in creation order; the four popup-menu actions are not added
	 * to it.
	 */
	private final List<AbstractAction> actions;
	private final PropertyChangeSupport boundSupport; 

	private final String refreshDataMenu_NAME = "Refresh Data";

	private JPopupMenu connectAndDataMgtMenu;

	private JToolBar jToolBarMcuFinder;

	/**
	 * Static, so every instance of this toolbar shares the last dialog returned by the factory;
	 * the about dialog field below works the same way.
	 */
	private static RefreshDataDialog refreshDialog = null;

	private static McuFinderAboutDialog aboutDialog = null;

	/**
	 * constructor
	 */
	public JToolBarSocialNetw() {
		boundSupport = new PropertyChangeSupport(this);
		initComponents();

		// Must be created before the two init calls below, which add to it; moving it after them
		// would throw a NullPointerException.
		actions = new ArrayList<AbstractAction>();
		// Initialize the different button action 

		//first part
		initJtoolBarSocialNetwActions();
		//second part
		initJtoolBarMcuFinder();
	}

	/**
	 * create the components of the JtoolBar
	 */
	private void initComponents() {

		//second part jtoolbar mcufinder
		jToolBarMcuFinder = new FinderJToolBar();
		jToolBarMcuFinder.setRollover(true);

		//initialize the entire toolbar 
		setRollover(true);
	}

	/**
	 * initialize the first part of the JToolbar
	 */
	private void initJtoolBarSocialNetwActions() {
		// init Facebook action 

		FacebookAction facebookAction = new FacebookAction("");
		// Each link action is registered three ways: it is kept in the list, this toolbar listens
		// to it so propertyChange can open its target, and it is added as a button.
		actions.add(facebookAction);
		facebookAction.addPropertyChangeListener(this);
		this.add(facebookAction);

		// init twitter action
		TwitterAction twitterAction = new TwitterAction("");
		actions.add(twitterAction);
		twitterAction.addPropertyChangeListener(this);
		this.add(twitterAction);

		// init YouTubeAction action
		YouTubeAction youTubeAction = new YouTubeAction("");
		actions.add(youTubeAction);
		youTubeAction.addPropertyChangeListener(this);
		this.add(youTubeAction);

		// init e2eAction action 
		E2eAction e2eAction = new E2eAction("");
		actions.add(e2eAction);
		e2eAction.addPropertyChangeListener(this);
		this.add(e2eAction);

	}

	/**
	 * initialize the second part of jtoolbar
	 */
	private void initJtoolBarMcuFinder() {
		//init Toolbar select mcu
		ActionMap actionMap = new ActionMap();

		//Connectivity & data mgt button
		ConnectAndDataMgtAction updateAction = new ConnectAndDataMgtAction("");
		actions.add(updateAction);
		updateAction.addPropertyChangeListener(this);
		jToolBarMcuFinder.add(updateAction);
		// The key registered here is what propertyChange compares with the action's NAME value to
		// find the button under which the popup appears.
		actionMap.put(FinderAction.connectivityAndDataMgt_ACTION_NAME, updateAction);

		//commitment button
		CommitmentAction longevityAction = new CommitmentAction("");
		actions.add(longevityAction);
		longevityAction.addPropertyChangeListener(this);
		jToolBarMcuFinder.add(longevityAction);
		actionMap.put(FinderAction.commitment_ACTION_NAME, longevityAction);
		// Replaces the finder toolbar's own map, so allKeys in propertyChange sees only these two
		// entries.
		jToolBarMcuFinder.setActionMap(actionMap);

		//menu mcufinder	
		RefreshDataMenuAction refreshDataMenuAction = new RefreshDataMenuAction(refreshDataMenu_NAME);
		refreshDataMenuAction.addPropertyChangeListener(this);

		// No listener is attached, so choosing this menu entry never reaches propertyChange here.
		CheckForUpdateAction checkForUpdateAction = new CheckForUpdateAction(FinderAction.CHECK_FOR_UPDATE_ACTION_NAME);

		SettingsAction settingsAction = new SettingsAction(FinderAction.SETTINGS_ACTION_NAME,IconsList.Settings.getIcon(STGuiConst.resizeIntMax(24.)));
		settingsAction.addPropertyChangeListener(this);
		
		AboutAction aboutAction = new AboutAction(FinderAction.ABOUT_ACTION_NAME);
		aboutAction.addPropertyChangeListener(this);

		// The popup is built once here and is only shown from propertyChange when the connectivity
		// action fires.
		connectAndDataMgtMenu = new JPopupMenu();
		connectAndDataMgtMenu.add(refreshDataMenuAction);
		connectAndDataMgtMenu.add(checkForUpdateAction);
		connectAndDataMgtMenu.add(settingsAction);
		connectAndDataMgtMenu.add(aboutAction);

	}


	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The level check avoids building the message string when debug output is off.
		if (log.isDebugEnabled()) log.debug("event " + evt.getPropertyName() + " from " + evt.getSource());
		// First part
		if (evt.getSource() instanceof ConnectAndDataMgtAction) {
			ConnectAndDataMgtAction connectAndUpdateAction = (ConnectAndDataMgtAction) evt.getSource();
			if (connectAndUpdateAction == null || connectAndDataMgtMenu == null) return;
			ActionMap actionMap = jToolBarMcuFinder.getActionMap();
			Object[] allActionsName = actionMap.allKeys();
			// Pairs the i-th component with the i-th key from allKeys, and shows the menu for each
			// pair whose key equals the action's NAME value.
			for (int i = 0; i < jToolBarMcuFinder.getComponentCount(); i++) {
				if (connectAndUpdateAction.getValue(FinderAction.NAME) !=null && allActionsName[i] !=null && connectAndUpdateAction.getValue(FinderAction.NAME).equals(allActionsName[i])){
					// show the popup menu just below the matching toolbar button
					Component connectAndDataMgtButton = jToolBarMcuFinder.getComponent(i);
					// The menu opens half a button width left of the button's x and just under its
					// bottom edge: a button at x=40, y=0, 30 wide and 24 high gives the point (25,
					// 24).
					connectAndDataMgtMenu.show(connectAndDataMgtButton, connectAndDataMgtButton.getBounds().x - (connectAndDataMgtButton.getWidth() / 2),connectAndDataMgtButton.getBounds().y + connectAndDataMgtButton.getHeight());
				}

			}

		}  else if (evt.getSource() instanceof RefreshDataMenuAction) {
			try 
			{
				// If the ancestor found is not a JFrame, the cast throws and the catch below logs
				// it, so no dialog is shown.
				JFrame parentFrame = (JFrame) GuiUtils.getParentDialog(this);
				// Non-modal, so setVisible returns at once and the user can keep working in the
				// main window.
				refreshDialog = RefreshDataDialog.getUpdateDialogManager(parentFrame, false);
				refreshDialog.setLocationRelativeTo(this.getParent());
				refreshDialog.pack();
				refreshDialog.setVisible(true);
				refreshDialog.setEnabled(true);
				refreshDialog.getComponents();
			} 
			catch (Exception ex) 
			{
				log.fatal("Exception caught", ex);
			}
		}
		else if (evt.getSource() instanceof AboutAction) {
			try 
			{
				JFrame parentFrame = (JFrame) GuiUtils.getParentDialog(this);
				// Modal, so setVisible blocks until the dialog closes; the factory creates the
				// dialog on first use and later calls reuse that instance.
				aboutDialog = McuFinderAboutDialog.getAboutDialogManager(parentFrame, true);
				aboutDialog.addPropertyChangeListener(this);
				aboutDialog.setLocationRelativeTo(this.getParent());
				aboutDialog.pack();
				aboutDialog.setVisible(true);
				aboutDialog.setEnabled(true);
				aboutDialog.getComponents();
			} 
			catch (Exception ex) 
			{
				log.fatal("Exception caught", ex);
			}
		}
		else if (evt.getSource() instanceof SettingsAction) 
		{
			// Opens the proxy settings of the plugin registered as Updater, then rechecks the
			// connection: status 2 is recorded if the check returns false, and 1 otherwise.
			PluginView clPlugin = PluginManage.getPlugin("Updater");
			clPlugin.getSpecificTask(Updater_displaySetProxyCte, null);
			if(!(Boolean)clPlugin.getSpecificTask(Updater_checkProxyConnectionCte, null)){
				WebUtils.setProxyStatus(2);
			}else{
				WebUtils.setProxyStatus(1);
			}
		}
		//second part
		else if (evt.getSource() instanceof FacebookAction) {
			try {
				// A bad or missing address makes URL construction throw; the stack trace is
				// printed and no browser opens.
				String facebookUrl = (String)(evt.getOldValue());
				Desktop.getDesktop().browse(new URL(facebookUrl).toURI());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (evt.getSource() instanceof URLBrowseAction) {
			try {
				String url = (String)(evt.getOldValue());
				Desktop.getDesktop().browse(new URL(url).toURI());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (evt.getSource() instanceof YouTubeAction) {
			try {
				String url = (String)(evt.getOldValue());
				Desktop.getDesktop().browse(new URL(url).toURI());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (evt.getSource() instanceof TwitterAction) {
			try {
				String url = (String)(evt.getOldValue());
				Desktop.getDesktop().browse(new URL(url).toURI());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (evt.getSource() instanceof E2eAction) {
			try {
				String e2eUrl = (String)(evt.getOldValue());
				Desktop.getDesktop().browse(new URL(e2eUrl).toURI());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
