package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.stobjects.STPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Referential used in New GUI for creating a new task
 */
public class New_gui_MiddlePanel extends STPanel {

	/**
	 * Held only to be passed to every line panel; the line panels call its file manager plugin
	 * when a selector button is pressed.
	 */
	private MainPanel	m_mainPanel;
	/**
	 * Spacing values from STGuiConst.resizeInt, computed once when the class is loaded and shared
	 * by every instance.
	 */
	private static final int  INT10 = STGuiConst.resizeInt(10.);
	private static final int  INT20 = STGuiConst.resizeInt(20.);
	private static final int  INT30 = STGuiConst.resizeInt(30.);
	
	/**
	 * Constructor for inserting different lines in the right panel of the new GUI dedicated to generate a
	 * new task
	 */
	public New_gui_MiddlePanel(MainPanel mainPanel) {

		// The mainPanel used to initialize the menu Plugin instances for the corresponding 
		// button(s) 
		this.m_mainPanel = mainPanel;
        
		// The outer grid has a single column, with rows gridy 0, 1 and 2 for the title, the middle
		// block and the filler.
		setLayout(new GridBagLayout());	
		setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		 
	    // top panel holding the title
		JPanel CreateNewTask_topPanel1= new JPanel(new GridBagLayout() );
		// Each sub-panel gets its own constraints object, so settings for one sub-panel never leak
		// into another.
		GridBagConstraints c_top = new GridBagConstraints();
		c_top.fill = GridBagConstraints.HORIZONTAL;
		CreateNewTask_topPanel1.setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
		
		JPanel CreateNewTask_middlePanel = new STPanel(new GridBagLayout() );
		GridBagConstraints c_middle= new GridBagConstraints();		
		c_middle.fill = GridBagConstraints.HORIZONTAL;
		// Only the middle block is dark blue, and its line panels are built with a DarkBlue
		// background so they merge into it.
		CreateNewTask_middlePanel.setBackground(STGraphicChart.DarkBlue.getColor());
			
		JPanel CreateNewTask_bottomPanel= new JPanel(new GridBagLayout() );
	    GridBagConstraints c_bottom = new GridBagConstraints();
	    c_bottom.fill = GridBagConstraints.BOTH;
	    CreateNewTask_bottomPanel.setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
		
		// "New Project" Title Line
		 New_gui_NewTaskLinePanel NewTaskLine1 = new New_gui_NewTaskLinePanel( m_mainPanel,
				                                                               STGraphicChart.LightBlueForGenericBoxes.getColor(),
				                                                               true,
				                                                               "<html><br>New Project<br><br><br></html>",
				                                                                null,
				                                                               STGraphicChart.DarkBlue.getColor());
		
		// top panel
		c_top.weightx = 1.0; 
		// The left inset of INT30 matches the left inset of the selector lines below, so the title
		// and the lines start at the same x position.
		c_top.insets = new Insets(0,INT30,0,INT10) ; 
		c_top.anchor = GridBagConstraints.FIRST_LINE_START;
	    c_top.gridx = 0;
	    c_top.gridy = 0;
	    CreateNewTask_topPanel1.add(NewTaskLine1, c_top);
	    
		// "I need to :" Title in the first location in the middle panel
		New_gui_NewTaskLinePanel NewTaskLine2 = new New_gui_NewTaskLinePanel(m_mainPanel,
				                                                             STGraphicChart.DarkBlue.getColor(),
				                                                             true,
				                                                             "<html>I need to :<br><br></html>",
				                                                             null,
				                                                             STGraphicChart.White.getColor());
		// 1st line in the middle panel
		c_middle.weightx = 1.0; 
	    // Row 0 of the middle block holds the heading; its INT20 top inset separates it from the
	    // top edge of the dark block.
	    c_middle.gridx = 0;
	    c_middle.gridy = 0;
	    c_middle.insets = new Insets(INT20,INT30,0,INT20) ;
	    CreateNewTask_middlePanel.add(NewTaskLine2,c_middle);

	    //Start My project from MCU panel in the middle Panel
		New_gui_NewTaskLinePanel NewTaskLine3 = new New_gui_NewTaskLinePanel( m_mainPanel,
                                                                              STGraphicChart.DarkBlue.getColor(),
                                                                              false,
                                                                              "Start My project from MCU",
                                                                              "ACCESS TO MCU SELECTOR",
                                                                               STGraphicChart.White.getColor());
		//2nd line in the middle panel
	    c_middle.weightx = 1.0; 
	    // weightx is already 1.0 from row 0 and is set again here; the next rows do not set it and
	    // keep 1.0.
	    c_middle.gridx = 0;
	    c_middle.gridy = 1;
	    c_middle.insets = new Insets(0,INT30,INT20,INT30);
	    CreateNewTask_middlePanel.add(NewTaskLine3,c_middle);

	    //Start My project from STBoard panel in the middle Panel
		New_gui_NewTaskLinePanel NewTaskLine5 = new New_gui_NewTaskLinePanel( m_mainPanel,
                                                                              STGraphicChart.DarkBlue.getColor(),
                                                                              false,
                                                                              "Start My project from STBoard",
                                                                              "ACCESS TO BOARD SELECTOR",
                                                                               STGraphicChart.White.getColor());
		//3rd line in the middle panel
	    c_middle.gridx = 0;
	    // The anchor and fill values from the earlier rows carry over, so only gridy and insets
	    // need to change for this row.
	    c_middle.gridy = 2;
	    c_middle.insets = new Insets(0,INT30,INT20,INT30);
	    CreateNewTask_middlePanel.add(NewTaskLine5,c_middle);

	    //Start My project from Cross Selector panel in the middle Panel
		New_gui_NewTaskLinePanel NewTaskLine6 = new New_gui_NewTaskLinePanel( m_mainPanel,
                                                                              STGraphicChart.DarkBlue.getColor(),
                                                                              false,
                                                                              "Start My project from Cross Selector",
                                                                              "ACCESS TO CROSS SELECTOR",
                                                                               STGraphicChart.White.getColor());
		//4th line in the middle panel
	    c_middle.gridx = 0;
	    c_middle.gridy = 3;
	    // This last selector line uses a bottom inset of INT30 instead of INT20, which leaves a
	    // larger gap before the bottom edge of the dark block.
	    c_middle.insets = new Insets(0,INT30,INT30,INT30);
	    CreateNewTask_middlePanel.add(NewTaskLine6,c_middle);

		// empty filler line in the bottom panel
		New_gui_NewTaskLinePanel NewTaskLine12 = new New_gui_NewTaskLinePanel( m_mainPanel,
				                                                               STGraphicChart.LightBlueForGenericBoxes.getColor(),
				                                                               false,
				                                                               null,
				                                                               null,
				                                                               STGraphicChart.LightBlue.getColor());
		// BOTH lets the filler line grow in both directions inside the bottom panel once that
		// panel receives extra height.
		c_bottom.fill = GridBagConstraints.BOTH;
		c_bottom.weightx = 1.0;
	    c_bottom.gridx = 0;
	    c_bottom.gridy = 0;
	    // The right inset of INT20 matches the right inset of the outer rows.
	    c_bottom.insets = new Insets(0,0,0,INT20);
	    CreateNewTask_bottomPanel.add(NewTaskLine12, c_bottom);
	    
	    //The New GUI
		
	    c.weightx = 1.0;
	    // Only weighty decides which row absorbs extra height, and it stays 0 for the first two
	    // rows. As a result, the title and the middle block keep their preferred heights.
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.insets = new Insets(0,0,0,INT20);	 
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridx = 0;
		c.gridy = 0;
		add(CreateNewTask_topPanel1, c);
		
	    // The insets are set again to add a left margin of INT20; the anchor and weightx values
	    // from row 0 carry over.
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.insets = new Insets(0,INT20,0,INT20);	 
		c.gridx = 0;
		c.gridy = 1;
		add(CreateNewTask_middlePanel, c);
		
		// Only the bottom row has weighty 1.0, so it takes all extra vertical space and the title
		// and middle block stay pinned to the top.
		c.weighty = 1.0; 
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0,INT20,INT20,INT20);	 
		c.gridx = 0;
		c.gridy = 2;
		// The bottom inset of INT20 exists only on this row, and it separates the filler from the
		// lower edge of this panel.
		add(CreateNewTask_bottomPanel, c);
		
 	}

 
}
