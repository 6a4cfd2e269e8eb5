/*
 * Wraps a content panel in a JXCollapsiblePane that starts collapsed and opens or closes through a
 * button bound to the pane's built-in toggle action. The button and the pane are placed side by
 * side in a host panel. The first two constructors use the public slider panel as the host; the
 * third uses a panel the caller supplies. The constructors differ in where the content comes from
 * and how the edge is chosen. The mouse methods only switch the cursor, and doClick and
 * ActivToogle flip the pane programmatically.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.STGraphicChart;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXCollapsiblePane;

@SuppressWarnings("serial")
public class NewUI_SliderPanel extends JXCollapsiblePane implements MouseListener, ActionListener {

	JButton slider_toggle;
	
	/**
	 * Host for the toggle and the pane in the first two constructors; the third constructor leaves
	 * it empty.
	 */
	public JPanel slider = new JPanel(new BorderLayout());
	NewUI_SlidingPanel SlidingPanel;

	
	public NewUI_SliderPanel(String type) {
		
		this.setLayout(new BorderLayout());

		// type must be "right", "left" or "south". Any other value leaves slider_toggle null, so
		// the shared setup after the branches throws NullPointerException.
		if (type.equals("right")) {
	
				SlidingPanel = new NewUI_SlidingPanel(200,800,"Slider de test Droit");
				SlidingPanel.setBackground(STGraphicChart.LightGray.getColor());
	
				// Binding the button to TOGGLE_ACTION makes every click expand or collapse this
				// pane. setText then replaces the action's own label.
				slider_toggle = new JButton(getActionMap()
						.get(JXCollapsiblePane.TOGGLE_ACTION));
			
			slider_toggle.setText("<html><b>.<br>.<br>.<br></b></html>");
			this.setDirection(Direction.RIGHT);

		} else if (type.equals("left")) {

			SlidingPanel = new NewUI_SlidingPanel(200,800,"Slider de test Gauche");
			SlidingPanel.setBackground(STGraphicChart.LightGray.getColor());
	
		
			slider_toggle = new JButton(getActionMap()
						.get(JXCollapsiblePane.TOGGLE_ACTION));
			slider_toggle.setText("<html><b>.<br>.<br>.<br></b></html>");
			this.setDirection(Direction.LEFT);


		} else if (type.equals("south")) {

			SlidingPanel = new NewUI_SlidingPanel(200,800,"Slider de test bottom");
			SlidingPanel.setBackground(STGraphicChart.LightGray.getColor());
	
		
			slider_toggle = new JButton(getActionMap()
						.get(JXCollapsiblePane.TOGGLE_ACTION));
			slider_toggle.setText("<html><b>.<br>.<br>.<br></b></html>");
			this.setDirection(Direction.UP);


		}

		slider_toggle.setBorderPainted(false);
		slider_toggle.setFocusPainted(false);
		slider_toggle.setPreferredSize(new Dimension(10,10));
		
		// The content is a demo SlidingPanel built in the chosen branch, and the pane starts
		// collapsed.
		this.setContentPane(SlidingPanel);
		this.setCollapsed(true);

		slider.add(slider_toggle, BorderLayout.CENTER);
		// Unlike the next constructor, this one puts the pane on the east side whatever type was
		// given.
		slider.add(this, BorderLayout.EAST);

	}

	
	/**
	 * Same as the first constructor, but shows the caller's panel as content and places the pane
	 * on the edge named by type.
	 */
	public NewUI_SliderPanel(String type, JPanel SliderContent) {
		
		this.setLayout(new BorderLayout());

		if (type.equals("right")) {
		
			slider_toggle = new JButton(getActionMap()
						.get(JXCollapsiblePane.TOGGLE_ACTION));
			slider_toggle.setText("<html><b>.<br>.<br>.<br></b></html>");
			this.setDirection(Direction.RIGHT);

		} else if (type.equals("left")) {

			
		
			slider_toggle = new JButton(getActionMap()
						.get(JXCollapsiblePane.TOGGLE_ACTION));
			slider_toggle.setText("<html><b>.<br>.<br>.<br></b></html>");
			this.setDirection(Direction.LEFT);


		} else if (type.equals("south")) {

			
		
			slider_toggle = new JButton(getActionMap()
						.get(JXCollapsiblePane.TOGGLE_ACTION));
			slider_toggle.setText("<html><b>.<br>.<br>.<br></b></html>");
			this.setDirection(Direction.UP);


		}

		slider_toggle.setBorderPainted(false);
		slider_toggle.setFocusPainted(false);
		slider_toggle.setPreferredSize(new Dimension(10,10));
		
		this.setContentPane(SliderContent);
		this.setCollapsed(true);

		slider.add(slider_toggle, BorderLayout.CENTER);
		if(type.equals("left"))
			slider.add(this, BorderLayout.WEST);
		else if (type.equals("right"))
			slider.add(this, BorderLayout.EAST);
		else if (type.equals("south"))
			slider.add(this, BorderLayout.SOUTH);
	}
	
	

	
	/**
	 * position is a BorderLayout constraint string for the caller's Slider panel, such as
	 * BorderLayout.EAST.
	 */
	public NewUI_SliderPanel(JPanel Slider, JPanel SliderContent, Direction direction, String position) {
		
		this.setBackground(STGraphicChart.Fuchsia.getColor());
		this.setLayout(new BorderLayout());        
		// Caps the pane at the content's preferred size as measured now; later growth of the
		// content does not raise the cap.
		this.setMaximumSize(new Dimension(SliderContent.getPreferredSize()));
		this.setDirection(direction);
		this.setContentPane(SliderContent);
		this.setCollapsed(true);

		slider_toggle = new JButton(getActionMap().get(JXCollapsiblePane.TOGGLE_ACTION));
		slider_toggle.setBackground(STGraphicChart.Yellow.getColor());
		
		// DOWN matches none of these branches, so that button keeps the toggle action's default
		// label.
		if (direction == Direction.RIGHT)
			slider_toggle.setText("<html>S<br>L<br>I<br>D<br>E<br>R<br><br>L<br>E<br>F<br>T</html>");
		else if (direction == Direction.LEFT)
			slider_toggle.setText("<html>S<br>L<br>I<br>D<br>E<br>R<br><br>R<br>I<br>G<br>H<br>T</html>");
		else if (direction == Direction.UP)
			slider_toggle.setText("<html>SLIDER BOTTOM</html>");
		
		slider_toggle.setBorderPainted(false);
		slider_toggle.setFocusPainted(false);

		Slider.add(slider_toggle, BorderLayout.CENTER);
		Slider.add(this, position);
		
	
	}
	

	
	/**
	 * Only expands the pane, so calling it on an open pane has no effect.
	 */
	public void actionPerformed(ActionEvent e) {
		
		this.setCollapsed(false);
		
	}


	public void mouseClicked(MouseEvent e) {

	}

	

	public void mouseEntered(MouseEvent e) {
		
		// Shows a hand cursor over the toggle button and resets the cursor for any other source.
		if(e.getSource() instanceof JButton){
			slider_toggle.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} else {
			this.setCursor(Cursor.getDefaultCursor());
		}
		
	}

	

	public void mousePressed(MouseEvent e) {

	}

	

	public void mouseExited(MouseEvent e) {
		
		this.setCursor(Cursor.getDefaultCursor());
		
	}

	

	public void mouseReleased(MouseEvent e) {

	}

	/**
	 * Both this and ActivToogle fire the toggle action, so each call flips the collapsed state.
	 */
	void doClick(){
		slider_toggle.doClick();
	}

	void ActivToogle(){
		slider_toggle.doClick();
	}
}
