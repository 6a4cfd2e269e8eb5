/*
 * Replaces the Metal slider's track with a line two pixels thick, centred in trackRect. The line
 * is light blue when the slider is enabled and very light grey when it is disabled. Thumb and tick
 * painting stay with MetalSliderUI.
 */
package com.st.microxplorer.stobjectsui;

import com.st.microxplorer.customgui.STGraphicChart;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * Slider with a thin flat track; the thumb icons come from the look and feel defaults.
 */
public class STSliderUI extends MetalSliderUI {

	public static ComponentUI createUI(JComponent c) {
		return new STSliderUI();
	}

	@Override
	public void paintTrack(Graphics g) {
		Rectangle track = trackRect;
		g.setColor(slider.isEnabled() ? STGraphicChart.LightBlue.getColor() : STGraphicChart.VeryLightGray.getColor());
		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			// Centres the two-pixel line: with track.y 10 and height 16, the line covers rows 17
			// and 18.
			int y = track.y + track.height / 2 - 1;
			g.fillRect(track.x, y, track.width, 2);
		} else {
			int x = track.x + track.width / 2 - 1;
			g.fillRect(x, track.y, 2, track.height);
		}
	}
}
