/*
 * Buttons in a bold medium font whose text gets two trailing spaces each time it is set;
 * getTextWithoutPadding gives the text back as it was set.
 */
package com.st.microxplorer.stobjects;

import com.st.microxplorer.customgui.STFonts;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

@SuppressWarnings("serial")
public class STBreadCrumbButton extends JButton {

	private static final String padding = "  ";
	
	public STBreadCrumbButton() {
		super();
		super.setFont(STFonts.getFONT_MEDIUM_BOLD());
	}

	public STBreadCrumbButton(Icon icon) {
		super(icon);
		super.setFont(STFonts.getFONT_MEDIUM_BOLD());
	}

	public STBreadCrumbButton(String text) {
		super(text);
		super.setFont(STFonts.getFONT_MEDIUM_BOLD());
	}

	public STBreadCrumbButton(Action a) {
		super(a);
		super.setFont(STFonts.getFONT_MEDIUM_BOLD());
	}

	public STBreadCrumbButton(String text, Icon icon) {
		super(text, icon);
		super.setFont(STFonts.getFONT_MEDIUM_BOLD());
	}
	
	/**
	 * Every text assignment has the padding appended, so "Home" is stored and shown as "Home  ".
	 */
	@Override
	public void setText(String text){
		super.setText(text+padding);
	}
	
	/**
	 * Removes a single padding suffix if one is present, so "Home  " gives "Home"; text without
	 * the suffix is returned unchanged.
	 */
	public String getTextWithoutPadding(){
		String text = super.getText();
		if(text.endsWith(padding)){
			return text.substring(0,text.length()-padding.length());
		}
		return text;
	}

}
