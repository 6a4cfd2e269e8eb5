/*
 * One row of the update-manager panel: an optional horizontal separator, a text label styled as a
 * title or as body text, and an optional button. A click on the button is matched by its label
 * text and sent as a numbered task to the updater plugin held by MainPanel. The row listens to its
 * own button for both actions and mouse events.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGraphicChart;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class New_gui_UpdateMngrLinePanel   extends JPanel implements ActionListener, MouseListener {

	private MainPanel m_mainPanel; 
 
 
	New_gui_UpdateMngrLinePanel(MainPanel mainPanel,boolean istitle, String text, String icone, String button, String CheckBox, String CommentCheckBox, boolean sep) {
		
	m_mainPanel = mainPanel; 
		
		// Title and separator go in NORTH, body text in CENTER and the button row in SOUTH, with a
		// 5-pixel vertical gap between regions.
		setLayout(new BorderLayout(0, 5)); 
		setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
			 
		if (sep) { //Draw the horizontal line separator
			JSeparator SepLine = new JSeparator(JSeparator.HORIZONTAL); 
			SepLine.setForeground(STGraphicChart.WhiteFG.getColor());
			
			add(SepLine, BorderLayout.NORTH);
			
		}
		
		if (text != null) {
			// A null text leaves the row without a label, for example when only a separator is
			// drawn.
			JLabel LabelLine = new JLabel(text);
			if (istitle) {
				LabelLine.setFont(STFonts.getFONT_LARGE_BOLD()	); //resize title
				LabelLine.setForeground(STGraphicChart.DarkBlue.getColor());
				add(LabelLine, BorderLayout.NORTH);
			}
			else
			{
				LabelLine.setFont(STFonts.getFONT_LARGE_REGULAR()); 
				LabelLine.setForeground(STGraphicChart.DarkBlue.getColor()); 
				add(LabelLine, BorderLayout.CENTER);
			}

		}

		if (button != null) {
			JButton Button=new JButton(button);
			Button.addMouseListener(this);				 
			Button.addActionListener(this);

			// Wrapping the button in its own JPanel, which uses FlowLayout by default, keeps it at
			// its preferred size instead of stretching across the whole SOUTH region.
			JPanel ButtonLine = new JPanel(); 
			ButtonLine.setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
			ButtonLine.add(Button, BorderLayout.CENTER);
			if (button.equals("CHECK FOR UPDATES")) {
				if (m_mainPanel != null && m_mainPanel.getUpdaterPlugin() != null) {
				}
			}
			add(ButtonLine, BorderLayout.SOUTH);
			 
			
		}
 
		
	
	}
	

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// The cast relies on the fact that, in this class, only the row's own JButton registers
		// this listener.
		JButton btn = (JButton) actionEvent.getSource();
		// With no updater plugin available, every click is ignored.
		if (m_mainPanel.getUpdaterPlugin() == null) {
			return;
		}
		// The task is chosen by exact button text; each label sends its own fixed task number to
		// getSpecificTask. The wait cursor is set before the call and reset after it returns.
		if (btn.getText().equals("CHECK FOR UPDATES")) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			m_mainPanel.getUpdaterPlugin().getSpecificTask(18, null);
			setCursor(Cursor.getDefaultCursor());
		}
		if (btn.getText().equals("INSTALL / REMOVE")) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			m_mainPanel.getUpdaterPlugin().getSpecificTask(29, null);
			setCursor(Cursor.getDefaultCursor());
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
	  // Resets the cursor when the pointer leaves the button.
	  setCursor(Cursor.getDefaultCursor());	
	}

	@Override
	public void mouseReleased(MouseEvent e) { 
	}

	 
}
