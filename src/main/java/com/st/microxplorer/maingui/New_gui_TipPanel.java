/*
 * Shows a tip-of-the-day image in a panel filled by an McuDetailPanel, and rescales the image
 * whenever that panel is resized. Outside IDE mode the constructor first checks the proxy status
 * and stores it in WebUtils. It then lets McuDetailPanel populate PanelTipOfTheDay and keeps the
 * detail panel's image, scroll pane and label in static fields. componentResized reads those
 * fields to fit the image inside the panel while keeping its aspect ratio. The mouse handlers only
 * switch between the hand cursor and the default cursor.
 */
package com.st.microxplorer.maingui;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcufinder.gui.WebUtils;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuDetailPanel;
import com.st.microxplorer.stobjects.STPanel;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class New_gui_TipPanel extends STPanel implements MouseListener, ComponentListener { 
	
	static final Logger log = Logger.getLogger(New_gui_TipPanel.class.getName());
	 
	/**
	 * These static fields are shared by every instance, and each constructor call overwrites them,
	 * so any instance's componentResized works on the image and label from the most recently built
	 * panel.
	 */
	private static Image img = null;
	private static STScrollPane adScrollPane = null;
	private static JLabel adLabel = null;
	
	private JPanel adInfoPanel = null;

	protected ComponentListener tipComponentListener = null;
	 
	private static McuDetailPanel AdDetailPanel;
	private JPanel PanelTipOfTheDay;
	final JPanel Tip_middlepanel1;
	
	protected ComponentListener m_AdComponentListener=null;
	
	  
	public New_gui_TipPanel(String title, String button ) { 
		 
		
		
		
		setLayout(new GridBagLayout());
		setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.VERTICAL;
		
		
		Tip_middlepanel1 = new JPanel(new GridBagLayout());
		Tip_middlepanel1.setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
		GridBagConstraints c_middle = new GridBagConstraints();
		c_middle.fill = GridBagConstraints.BOTH;	 
		
		PanelTipOfTheDay = new JPanel(new BorderLayout()); 
		
		int proxyStatus = 0;
		// The proxy check runs only outside IDE mode, and its result is stored through WebUtils
		// before the ad panel is built.
		if (!MainPanel.isIdeMode()) {
			proxyStatus = WebUtils.checkProxyStatus(GuiUtils.getParentDialog(getParent()), false);
			WebUtils.setProxyStatus(proxyStatus); 
		}

		//get a permanent mcudetailpanel to get a permanent Tip display.
		AdDetailPanel = new McuDetailPanel(null);
		AdDetailPanel.setInfoPanelWithAds(PanelTipOfTheDay);
		adInfoPanel = AdDetailPanel.getInfoPanel();  
		// img stays null when the detail panel has no ad image; componentResized then skips
		// scaling.
		img = (AdDetailPanel.getAdImage() != null) ? (AdDetailPanel.getAdImage().getImage()):null;
		adScrollPane = AdDetailPanel.getAdScrollPane();
		
		// Copies the info panel's preferred size as it is after setInfoPanelWithAds has filled it.
		PanelTipOfTheDay.setPreferredSize(new Dimension(
				adInfoPanel.getPreferredSize().width, 
				adInfoPanel.getPreferredSize().height)
				);
		adLabel = AdDetailPanel.getAdLabel(); 
 
		 
		c_middle.insets = new Insets(10, 10, 0, 10);
		c_middle.anchor = GridBagConstraints.FIRST_LINE_START;
		c_middle.gridx = 0; 
		c_middle.gridy = 0;
		c_middle.gridwidth = 1; 
		c_middle.gridheight = 1; 
		c_middle.weightx = 1; 
		c_middle.weighty = 1; 
		Tip_middlepanel1.add(PanelTipOfTheDay, c_middle);
		// Rescaling follows the size of PanelTipOfTheDay, not the size of this outer panel.
		PanelTipOfTheDay.addComponentListener(this);
		   
		
	 
		c.fill = GridBagConstraints.BOTH; 
		c.weightx = 1; 
		c.weighty = 1; 
		c.insets = new Insets(0, 10, 10, 10);
		c.gridx = 0; 
		c.gridy = 0;
		c.gridwidth = 1; 
		c.gridheight = 1;	 
		 
		// Preferred size is half the tip panel's and minimum size is a tenth, truncated to int;
		// for example 600x400 gives a preferred size of 300x200 and a minimum of 60x40.
		Tip_middlepanel1.setPreferredSize(new Dimension(
				(int) (PanelTipOfTheDay.getPreferredSize().width*0.5), 
				(int) (PanelTipOfTheDay.getPreferredSize().height*0.5)));
		Tip_middlepanel1.setMinimumSize(new Dimension(
				(int) (PanelTipOfTheDay.getPreferredSize().width*0.1),
				(int) (PanelTipOfTheDay.getPreferredSize().height*0.1)));
		add(Tip_middlepanel1, c);
		 
	   
	}
	 
		//Compute panel image scale
		private double determineImageScale(int sourceWidth,
				int sourceHeight,
				int targetWidth,
				int targetHeight) {

			// Takes the smaller of the two ratios so the whole image fits inside the target; for
			// example 800x400 into 400x300 gives scalex 0.5 and scaley 0.75, so 0.5, which yields
			// 400x200.
			double scalex = (double) targetWidth / sourceWidth;
			double scaley = (double) targetHeight / sourceHeight;
			return Math.min(scalex, scaley);
		} 
	
 
	@Override
	public void mouseClicked(MouseEvent e) { 
	}

	@Override
	public void mouseEntered(MouseEvent event) { 
		// A JButton source gets the hand cursor; any other source resets it to the default cursor.
		if (event.getSource() instanceof JButton) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} else {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	@Override
	public void mousePressed(MouseEvent e) { 
	}
	
	@Override
	public void mouseExited(MouseEvent e) { 
		setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void mouseReleased(MouseEvent e) { 
	}

	@Override
	public void componentResized(ComponentEvent event) {
		 
		// scale starts at 1. If img is null, the call throws NullPointerException, which is
		// caught, and the img check below then skips scaling. A panel of width or height 0 gives
		// scale 0, which is also skipped.
		double scale = 1;
		try {
			scale = determineImageScale(img.getWidth(null), img.getHeight(null), PanelTipOfTheDay.getWidth(), PanelTipOfTheDay.getHeight());
		}
		catch (Exception e) 
		{
			
		}

		// no ad image to scale
		if (img != null && scale != 0)
		{
			
			log.info("scale :" + scale);
			// Scaling always starts from the original img, so repeated resizes do not build up
			// quality loss; the products are truncated to int pixel sizes.
			Image newimg = img.getScaledInstance ((int) (img.getWidth(null) * scale), 
												 (int) (img.getHeight(null) * scale), 
												  Image.SCALE_SMOOTH);
			ImageIcon icon = new ImageIcon(newimg);
			adLabel.setIcon(icon);
			// The label and its container are set to white, which fills the space around the
			// scaled image.
			adLabel.setBackground(STGraphicChart.WhiteBG.getColor());
			adLabel.getParent().setBackground(STGraphicChart.WhiteBG.getColor());
			 
		}
		 
		
	}


	@Override
	public void componentMoved(ComponentEvent e) { 
		
	}


	@Override
	public void componentShown(ComponentEvent e) { 
		
	}


	@Override
	public void componentHidden(ComponentEvent e) { 
		
	}
	
	 
	
	 
}
