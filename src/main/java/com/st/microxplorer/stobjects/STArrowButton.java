/*
 * Creates JButtons that all start with one shared icon, fetched from IconsList.Combo once when the
 * class is loaded.
 */
package com.st.microxplorer.stobjects;

import com.st.microxplorer.customgui.IconsList;

import javax.swing.Icon;
import javax.swing.JButton;

@SuppressWarnings("serial")
public class STArrowButton extends JButton{
	
	private final static Icon arrowIcon = IconsList.Combo.getIcon();
	
	public STArrowButton(){
		super();
		super.setIcon(arrowIcon);
		
	}

}
