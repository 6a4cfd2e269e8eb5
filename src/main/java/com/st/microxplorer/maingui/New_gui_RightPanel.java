/*
 * Builds the update-manager side panel: a bold title row above two action rows, "CHECK FOR
 * UPDATES" and "INSTALL / REMOVE", each made by New_gui_UpdateMngrLinePanel. The rows sit in
 * nested GridBagLayout panels: the title goes in the top sub-panel, the two action rows in the
 * middle sub-panel, and the outer panel stacks top at row 0 and middle at row 1. The MainPanel
 * given to the constructor is handed to every row, and the row buttons reach the updater plugin
 * through it.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.stobjects.STPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class New_gui_RightPanel extends STPanel  { 

	
	/**
	 * Kept only to pass on to each line panel, whose buttons call getUpdaterPlugin() on it when
	 * clicked.
	 */
	private MainPanel m_mainPanel; 
	 

	public New_gui_RightPanel(MainPanel mainPanel) { 
		 
		m_mainPanel = mainPanel;
		 
		setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
		setLayout(new GridBagLayout()); 
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;	 
		
		
		// Each sub-panel has its own GridBagConstraints, so setting constraints for one panel
		// never changes another panel's layout.
		JPanel Right_topPanel1 = new JPanel(new GridBagLayout());
		GridBagConstraints c_top = new GridBagConstraints();
		c_top.fill = GridBagConstraints.HORIZONTAL;	
		Right_topPanel1.setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
		
		JPanel Right_middlePanel = new JPanel(new GridBagLayout());
		GridBagConstraints c_middle = new GridBagConstraints();
		c_middle.fill = GridBagConstraints.HORIZONTAL;			
		Right_middlePanel.setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
		
		
		JPanel Right_bottomPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c_bottom = new GridBagConstraints();
		c_bottom.fill = GridBagConstraints.BOTH;	 
		Right_bottomPanel.setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
		
		
		
		// With istitle true, the label gets the large bold font and goes in the row's NORTH
		// region; the html breaks leave a blank line above and below the text.
		New_gui_UpdateMngrLinePanel UpdateMngrLine1 =new New_gui_UpdateMngrLinePanel(m_mainPanel,true,"<html><br>Manage software installations<br><br></html>",null,null,null,null,true);
		 
		c_top.weightx = 1;
		// Bottom and right insets of 10 keep the title clear of the rows below it and of the
		// panel's right edge.
		c_top.insets=new Insets(0, 0, 10, 10);
		c_top.anchor = GridBagConstraints.FIRST_LINE_START; 
		c_top.gridx=0;
		c_top.gridy=0;   
		Right_topPanel1.add(UpdateMngrLine1, c_top);
		 
		// The button label must match the exact string tested in
		// New_gui_UpdateMngrLinePanel.actionPerformed; changing the text here without changing it
		// there stops the click from starting any task.
		New_gui_UpdateMngrLinePanel UpdateMngrLine2 =new New_gui_UpdateMngrLinePanel(m_mainPanel,false,"Check for STM32CubeMX and embedded software packages updates",null,"CHECK FOR UPDATES",null,null,true);
		
		c_middle.weightx = 1;
		c_middle.weighty = 1 ;
		// The first row has a top inset of 10 and the second has 0, so the gap between the two
		// rows is the first row's 20 bottom inset.
		c_middle.insets = new Insets(10, 20, 20, 20);	
		c_middle.gridx=0;
		c_middle.gridy=0;   
		Right_middlePanel.add(UpdateMngrLine2, c_middle);
		
		New_gui_UpdateMngrLinePanel UpdateMngrLine3 =new New_gui_UpdateMngrLinePanel(m_mainPanel,false,"Install or remove embedded software packages",null,"INSTALL / REMOVE",null,null,true);

		c_middle.weightx = 1;
		c_middle.weighty = 1 ;
		c_middle.insets = new Insets(0, 20, 20, 20);	
		c_middle.gridx=0;
		c_middle.gridy=1;   
		Right_middlePanel.add(UpdateMngrLine3, c_middle);
		
		
		New_gui_UpdateMngrLinePanel UpdateMngrLine4 =new New_gui_UpdateMngrLinePanel(m_mainPanel,false,"      ",null, null, null, null,false);
		c_middle.insets = new Insets(0, 10, 0, 10);	
		c_middle.gridx=0;
		c_middle.gridy=2;   
		
		New_gui_UpdateMngrLinePanel UpdateMngrLine6 =new New_gui_UpdateMngrLinePanel(m_mainPanel,false,"      ",null, null, null, null,false);
		c_middle.insets = new Insets(0, 10, 0, 10);	
		c_middle.gridx=0;
		c_middle.gridy=5;   
		
		 
		 
		
		
		// With weightx 1 and HORIZONTAL fill, each sub-panel stretches to the full width minus 20
		// pixels on either side, and its extra vertical space is left empty below it.
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets=new Insets(0, 20, 0, 20);
		c.anchor = GridBagConstraints.FIRST_LINE_START; 
		c.gridx = 0; 
		c.gridy = 0;	 
		add(Right_topPanel1, c);
		
		 
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets=new Insets(0, 20, 0, 20);
		c.gridx = 0; 
		// Row 1 puts the action rows directly under the title panel; both use the same 20-pixel
		// side insets, so their left edges line up.
		c.gridy = 1;
		add(Right_middlePanel, c);
		
 
	}
		  
	 
	
	
	
	
	private void initComponents() {
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 400, Short.MAX_VALUE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 300, Short.MAX_VALUE)
				);
	}

	
 
}
