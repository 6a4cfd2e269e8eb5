/*
 * Base class for the finder's Swing actions. It keeps the constructor name as the theme and holds
 * shared label constants, a tab-button flag and its own PropertyChangeSupport. Subclasses fire
 * their events through that support, and listener registration is routed to it.
 */
package com.st.microxplorer.mcufinder.gui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import org.apache.log4j.Logger;

public abstract class FinderAction extends AbstractAction {

	static final Logger log = Logger.getLogger(FinderAction.class.getName());

	public static String E2E_ACTION_NAME = "E2E";
	public static String FACEBOOK_ACTION_NAME = "FACEBOOK";
	public static String TWITTER_ACTION_NAME = "TWITTER";
	public static String connectivityAndDataMgt_ACTION_NAME = "Connectivity and Data Management";
	public static String commitment_ACTION_NAME = "STM32 and STM8 Longevity Commitment";
	public static String refreshDataMenuItem_ACTION_NAME = "Refresh Data and Technical Docs";
	public static String YOUTUBE_ACTION_NAME = "YOUTUBE";
	public static String SETTINGS_ACTION_NAME = "Settings";
	public static String CHECK_FOR_UPDATE_ACTION_NAME = "Check for Update";
	public static String ABOUT_ACTION_NAME = "About";
	public static String URL_ACTION_NAME = "URL";
	public static String SELECTED_ICON = "SelectedIcon";
	public static String ROLLOVER_ICON = " RolloverIcon";
	public static String DISABLED_ICON = "DisabledIcon ";
	
	/**For tabbed buttons*/
	protected boolean isActionForTabButton = false;

	/**
	 * Created per instance in both constructors. The add and remove listener overrides use this
	 * support instead of the AbstractAction one, so listeners receive what subclasses fire here
	 * but not the change events AbstractAction raises from putValue or setEnabled.
	 */
	protected PropertyChangeSupport boundSupport;
	protected String theme = null;
	

	public String getTheme() {
		return theme;
	}

	/**
	 * Leaves NAME unset for subclasses to fill; the theme keeps the raw argument, empty string
	 * included.
	 */
	public FinderAction(String name) {
		super();
		boundSupport = new PropertyChangeSupport(this);
		theme = name;
	}

	public FinderAction(String name, Icon icon) {
		super(name, icon);
		boundSupport = new PropertyChangeSupport(this);
		theme = name;
	}


	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		boundSupport.addPropertyChangeListener(l);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		boundSupport.removePropertyChangeListener(l);
	}

	public boolean isIsActionForTabButton() {
		return isActionForTabButton;
	}

	public void setIsActionForTabButton(boolean isActionForTabButton) {
		this.isActionForTabButton = isActionForTabButton;
	}

}
