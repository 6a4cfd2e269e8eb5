package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.stobjects.STPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class New_gui_MainPanel extends JPanel {

	//By default Compules without RTL Option
	final static boolean RIGHT_TO_LEFT  = false;
	
	private final static int  INT10 = STGuiConst.resizeInt(10.) ;
	private final static int  INT30 = STGuiConst.resizeInt(30.) ;
	/**
	 * Constructor with the layout used for SystemPanel
	 * @param Panel1    : correspond to the Panel 1 (top left) of SystemPanel
	 * @param Panel2    : correspond tot he pane 2 (top right) of the SystemPanel
	 * @param Panel3    : this used for different information in the system panel
	 */
	public New_gui_MainPanel(JPanel Panel1, JPanel Panel2, JPanel Panel3, JPanel Panel4) {

		// Panel1 to Panel3 are dereferenced here before any null check, so these three must be
		// non-null even though the layout code below tests them; only Panel4 may be null.
		Panel1.setMinimumSize(Panel1.getPreferredSize());
		Panel2.setMinimumSize(Panel2.getPreferredSize());
		Panel3.setMinimumSize(Panel3.getPreferredSize());
	
		
	
		setBackground(STGraphicChart.WhiteBG.getColor());
		setLayout(new GridBagLayout());	
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;

		// Left part: Panel1 and Panel2 side by side
		JPanel Panel12 = new STPanel(new GridBagLayout() );
	    // Panel12 takes a light blue background while Panel34 stays white, so the two halves read
	    // as separate boxes.
	    Panel12.setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
	    GridBagConstraints cp12 = new GridBagConstraints();
	    cp12.fill = GridBagConstraints.HORIZONTAL;
	 
	    if (Panel1 != null) {
	    	// Within the left box Panel1 takes 80% of the spare width and Panel2 20%; weighty 1.0
	    	// lets the row take all spare height.
	    	cp12.weightx = 0.8;
	    	cp12.weighty = 1.0;
	    	cp12.anchor = GridBagConstraints.FIRST_LINE_START;
	    	cp12.gridx = 0;
	    	cp12.gridy = 0;
	    	cp12.insets = new Insets(0,0,0,0);	 
	    	Panel12.add(Panel1, cp12);	    	
	    }
	    
	    if (Panel2 != null) {
	    	cp12.weightx = 0.2;
	    	cp12.anchor = GridBagConstraints.PAGE_START;
	    	cp12.gridx = 1;
	    	cp12.gridy = 0;
	    	// The 30 unit left inset keeps Panel2 apart from Panel1; the constraints object is
	    	// reused, so weighty 1.0 carries over from Panel1 when it was present.
	    	cp12.insets = new Insets(0,INT30,0,0);	 
	    	Panel12.add(Panel2, cp12);	    	
	    }
	    
	    // Right part: Panel3 above Panel4
		JPanel Panel34 = new STPanel(new GridBagLayout() );
	    Panel34.setBackground(STGraphicChart.WhiteBG.getColor());
		GridBagConstraints cp34 = new GridBagConstraints();
	    cp34.fill = GridBagConstraints.BOTH;
	    
	    if (Panel3 != null) {
	    	cp34.weightx = 1.0;
	    	cp34.anchor = GridBagConstraints.FIRST_LINE_START;
	    	cp34.gridx = 0;
	    	cp34.gridy = 0;
		    cp34.insets = new Insets(0,INT10,INT10,INT10);	 
		    Panel34.add(Panel3, cp34);	    	
	    }
	    if (Panel4 != null) {
	    	// Only Panel4 gets vertical weight, so any extra height goes to the bottom row and
	    	// Panel3 keeps its own height.
	    	cp34.weighty = 1.0;
	    	cp34.anchor = GridBagConstraints.LINE_START;
	    	cp34.gridx = 0;
	    	cp34.gridy = 1;
		    cp34.insets = new Insets(INT10,INT10,0,INT10);	 
		    Panel34.add(Panel4, cp34);	    	
	    }
	    
	    // The outer split is 42.5% left and 57.5% right of spare width; the two weights add to
	    // 1.0.
	    c.weightx = 0.425;
	    c.weighty = 1.0;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridx = 0;
		c.gridy = 0;
	    c.insets = new Insets(INT10,INT10,INT10,0);	 
		add (Panel12, c);
	    
	    // Insets, fill and weighty are reused from Panel12, so Panel34 also gets a 10 unit margin
	    // on top, left and bottom and none on the right.
	    c.weightx = 0.575;
		c.anchor = GridBagConstraints.PAGE_START;
		c.gridx = 1;
		c.gridy = 0;
		add (Panel34, c);
	    
	
	}

}
