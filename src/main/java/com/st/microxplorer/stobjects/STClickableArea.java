/*
 * JButtons whose constructors each mirror a JButton constructor and then set a hand cursor, which
 * shows while the pointer is over the button.
 */
package com.st.microxplorer.stobjects;

import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

@SuppressWarnings("serial")
public class STClickableArea extends JButton{
	
	public STClickableArea(){
		super();
		// Each constructor sets the cursor itself, so any constructor added here needs the same
		// call.
		super.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	
	public STClickableArea(Icon icon){
		super(icon);
		super.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	
	public STClickableArea(String text){
		super(text);
		super.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	
	public STClickableArea(Action a){
		super(a);
		super.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	
	public STClickableArea(String text, Icon icon){
		super(text, icon);
		super.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

}
