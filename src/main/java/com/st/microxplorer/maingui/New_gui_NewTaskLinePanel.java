package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGraphicChart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class New_gui_NewTaskLinePanel extends JPanel
                                   implements ActionListener, MouseListener {
	JButton Button;
	private final MainPanel m_mainPanel;
		
	/**
	 * @param mainPanel
	 * @param colorBackGroun   : The colour of the Background panel
	 * @param istitle         : the flag assigned to TRUE conducts to generate a title lines with only a "NULL" button
	 * @param text            : the text to display as a title or label, Using a NULL text means there is a specific
	 *                            panel inserted in the middle line
	 * @param button          : the text to display inside the button, Using it as NULL means there is no button
	 *                            panel inserted in the bottom line
	 * @param colorText       : the colour of text inside the line panel
	 */
	New_gui_NewTaskLinePanel( MainPanel mainPanel,
			                  Color colorBackGroun,
			                  boolean istitle,
			                  String text,
			                  String button,
			                  Color colorText
	                        ){
	 
		// The 5 pixel vertical gap spaces the separator, label and button rows.
		setLayout( new BorderLayout(0, 5));
		setBackground(colorBackGroun);
		
		this.m_mainPanel = mainPanel;
		
	
		// center 
		if(text != null) {
			JLabel  LabelTextLine = new JLabel(text);
	
			// Title lines get only the bold label; non-title lines add a separator above and a
			// tooltip repeating the text.
			if (istitle == true) {
				LabelTextLine.setFont(STFonts.getFONT_LARGE_BOLD());
				LabelTextLine.setForeground(colorText);
				add(LabelTextLine,BorderLayout.CENTER);
			}
			else { 
				// top
				JSeparator SepLine = new JSeparator(JSeparator.HORIZONTAL) ;
				SepLine.setForeground(STGraphicChart.WhiteFG.getColor());
				add(SepLine,BorderLayout.NORTH);
				
				LabelTextLine.setFont(STFonts.getFONT_LARGE_REGULAR());
				LabelTextLine.setForeground(colorText);
				LabelTextLine.setToolTipText(text);
				
				add(LabelTextLine,BorderLayout.CENTER);
			}
			// A button is added only when text is also non-null; with null text the button
			// argument is ignored.
			if(button != null) {
				JPanel  ButtonLine = new JPanel();
				ButtonLine.setBackground(STGraphicChart.DarkBlue.getColor());
				// This local shadows the Button field, so the field is never assigned here and
				// stays null.
				JButton  Button    = new JButton(button);
				
				Button.addActionListener(this);
				Button.addMouseListener(this);
				ButtonLine.add(Button,BorderLayout.CENTER);
				add(ButtonLine,BorderLayout.SOUTH);
			}	
		}
		else {
			// insert the specific panel 
			 // center
			JLabel  panel = new JLabel("<html><br><br><br><br><br><br><br><br></html>");    
			
			panel.setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
			
			add(panel,BorderLayout.CENTER);
		}
		
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		JButton btn =(JButton)e.getSource();
		// The texts are compared with == against literals; this matches because constructor
		// callers pass the same literals, which are interned.
		if(btn.getText() == "ACCESS TO MCU SELECTOR"){
			// The wait cursor is set on this panel before the synchronous task call and reset
			// afterwards.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			jButtonNewConfigurationMCUActionPerformed(e);
			this.setCursor(Cursor.getDefaultCursor());
		
		}
		if(btn.getText() == "ACCESS TO BOARD SELECTOR") {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			jButtonNewConfigurationBoardActionPerformed(e);
			this.setCursor(Cursor.getDefaultCursor());
			
		}
		if(btn.getText() == "ACCESS TO CROSS SELECTOR") {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			jButtonNewConfigurationCrossSelectorActionPerformed(e);
			this.setCursor(Cursor.getDefaultCursor());
			
		}			
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Resets any cursor left over when the pointer leaves the button.
		this.setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	private void jButtonNewConfigurationMCUActionPerformed(ActionEvent evt) {
		// Every handler skips the request when no file manager plugin is present; task code 1 with
		// a selector name opens that selector.
		if (m_mainPanel.getFileManagerPlugin()!= null){
			m_mainPanel.getFileManagerPlugin().getSpecificTask(1,"Mcu");
		}

	}
	
	private void jButtonNewConfigurationBoardActionPerformed(ActionEvent evt) {
		if (m_mainPanel.getFileManagerPlugin()!= null){
			m_mainPanel.getFileManagerPlugin().getSpecificTask(1,"Board");
		}

	}
	
	private void jButtonNewConfigurationCrossSelectorActionPerformed(ActionEvent evt) {
		if (m_mainPanel.getFileManagerPlugin()!= null){
			m_mainPanel.getFileManagerPlugin().getSpecificTask(1,"CrossSelector");
		}

	}

}
