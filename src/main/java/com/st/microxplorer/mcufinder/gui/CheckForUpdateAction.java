package com.st.microxplorer.mcufinder.gui;

import com.st.microxplorer.mcufinder.db.McuFinderConstants;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.Action;

/**
 * CheckForUpdateAction to update
 * @see McuFinderConstants
 *
 */
public class CheckForUpdateAction extends FinderAction implements McuFinderConstants {
	
	// Set up a checkBoxesMap to control the state of CheckForUpdate menu and its associated Button
	private static HashMap<String,Boolean> checkBoxesMap = null;
	
	/**
	 * CheckForUpdateAction constructor
	 * @param name
	 * 		Name of the element
	 */
	public CheckForUpdateAction(final String name) {
		super(name);
		
	    putValue( Action.NAME,    name);
	    putValue( Action.SHORT_DESCRIPTION, getValue( Action.NAME ) );
	    
	}
	/**
	 * Starts the update task of the Updater plugin.
	 */
	public void actionPerformed( final ActionEvent e) {

		PluginView clPlugin = PluginManage.getPlugin("Updater");
		// Task code 18 is passed unchanged to the "Updater" plugin; a null plugin throws here.
		clPlugin.getSpecificTask( 18, null);

	}

	
	/**
     * Method to keep in memory the old property file if any new change has been done
     * This will be useful to help manage the selection when new entry or changes in property file are done
     * @param propertiesManager To be cloned
	 * @param oldProperties 
     */
	private void clonePropertiesManager(
			ApiFinderProperties propertiesManager, ApiFinderProperties oldProperties) {	
		// Clear previous version of our hashmap
		oldProperties.clear();
		
		// Copies every key and value, so oldProperties mirrors propertiesManager after the clear
		// above.
		Enumeration hash = propertiesManager.propertyNames();
		while(hash.hasMoreElements()) {
			String key = (String)hash.nextElement();
			String versionNumber = propertiesManager.getProperty(key);
			oldProperties.setProperty(key, versionNumber);
		}
	}
	
 
	/**
	 * adding new listener
	 */
	public void addPropertyChangeListener(final PropertyChangeListener l) {
		boundSupport.addPropertyChangeListener(l);
	}

	/**
	 * Removing listener
	 */	
    public void removePropertyChangeListener(final PropertyChangeListener l) {
    	boundSupport.removePropertyChangeListener(l);
	}

}
