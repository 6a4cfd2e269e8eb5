package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.STFonts;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Content of a sliding panel (NewUI_SliderPanel): a panel of the given size with its title at
 * the top.
 */
public class NewUI_SlidingPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public NewUI_SlidingPanel(int width, int height, String title) {
		super(new BorderLayout());
		// Only the preferred size is fixed, so the parent layout may still resize it. The title
		// sits in the NORTH slot, which leaves CENTER free for the content.
		setPreferredSize(new Dimension(width, height));
		JLabel titleLabel = new JLabel(title, SwingConstants.CENTER);
		titleLabel.setFont(STFonts.getFONT_MEDIUM_BOLD());
		add(titleLabel, BorderLayout.NORTH);
	}
}
