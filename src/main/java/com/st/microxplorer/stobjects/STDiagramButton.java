/*
 * A JButton that stores an optional custom border color for others to read; null, which
 * resetCustomBorderColor also sets, means none.
 */
package com.st.microxplorer.stobjects;

import java.awt.Color;

import javax.swing.JButton;

@SuppressWarnings("serial")
public class STDiagramButton extends JButton {
	private Color customBorderColor=null;
	
	public void  setCustomBorderColor(Color col) {
		customBorderColor = col;
	}
	
	public void resetCustomBorderColor(){
		customBorderColor = null;
	}
	
	public Color getCustomBorderColor() {
		return customBorderColor;
	}


	
	public STDiagramButton (){
		super();
	}
	
	public STDiagramButton (String text){
		super(text);
	}
}
