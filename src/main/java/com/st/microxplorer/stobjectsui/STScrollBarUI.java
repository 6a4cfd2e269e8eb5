/*
 * Paints a flat scroll bar that shows only a rounded thumb. Both arrow buttons are built with zero
 * size, and the track is left unpainted. The thumb is filled with antialiasing, in LightGray while
 * the mouse is over it and VeryLightGray otherwise. Swing reaches the class through the static
 * createUI factory.
 */
package com.st.microxplorer.stobjectsui;

import com.st.microxplorer.customgui.STGraphicChart;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Flat scroll bar: a rounded grey thumb on a transparent track, without arrow buttons.
 */
public class STScrollBarUI extends BasicScrollBarUI {

	/**
	 * Factory the look and feel calls for each scroll bar. A new instance is returned every time
	 * because BasicScrollBarUI keeps per-component state such as the scroll bar and thumb
	 * rectangle.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new STScrollBarUI();
	}

	@Override
	protected JButton createDecreaseButton(int orientation) {
		return createZeroButton();
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		return createZeroButton();
	}

	/**
	 * Fixing preferred, minimum and maximum sizes at zero means no layout can give the arrow
	 * buttons any room.
	 */
	private JButton createZeroButton() {
		JButton button = new JButton();
		Dimension zero = new Dimension(0, 0);
		button.setPreferredSize(zero);
		button.setMinimumSize(zero);
		button.setMaximumSize(zero);
		return button;
	}

	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		// Transparent track: the container shows through
	}

	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		// Nothing is drawn when the thumb has no area or the bar is disabled.
		if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {
			return;
		}
		// Works on a copy of the Graphics so the antialiasing hint and colour do not carry into
		// later painting; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(isThumbRollover() ? STGraphicChart.LightGray.getColor() : STGraphicChart.VeryLightGray.getColor());
		// The arc equals the shorter side, so the ends are fully round; a 10x80 vertical thumb
		// gets arc 10.
		int arc = Math.min(thumbBounds.width, thumbBounds.height);
		// Inset one pixel on each side: a 10x80 thumb at (0,0) is filled as 8x78 starting at
		// (1,1).
		g2.fillRoundRect(thumbBounds.x + 1, thumbBounds.y + 1, thumbBounds.width - 2, thumbBounds.height - 2, arc, arc);
		g2.dispose();
	}
}
