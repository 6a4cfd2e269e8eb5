package com.st.microxplorer.plugin;

import javax.swing.JPanel;

/**
 * Ribbon handed to plugins through addToRibbonBar. UpdateRibbonBar takes the same four labels as
 * IPluginView.UpdateRibbonBar, in the same order.
 */
public interface IPluginRibbonBar {

	/**
	 * enum of standard buttons family.
	 */
	public enum standardRibbon{
		DASHBOARD_RIBBON,
		DEFAULTPATH_RIBBON;
	}
	
	/**
	 * reset the ribbon bar
	 */
	public void reset();
	
	/**
	 * return the ribbon panel 
	 * @param argStandRibbon
	 * @return JPanel with all the button
	 */
	public JPanel getStandardRibbon(standardRibbon argStandRibbon);

	/**
	 * method called to update the ribbon bar
	 * 
	 * @param newCurrentRibbonLocation   the current location of the ribbob
	 * @param newMcuButtonLbl    the name of the mcu button
	 * @param newProjectButtonLbl the ribbon for the project
	 * @param newConfigurationButtonLbl the name of the configuration button
	 */
	public void UpdateRibbonBar(String newCurrentRibbonLocation, String newMcuButtonLbl, String newProjectButtonLbl,
			String newConfigurationButtonLbl);
}
