package com.st.microxplorer.stobjects;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * One-pixel line border in the colour of the look and feel (titled borders).
 */
public class STLineBorder extends LineBorder {

	private static final long serialVersionUID = 1L;

	public STLineBorder(Color color) {
		// Thickness is fixed at one pixel; only the colour comes from the caller.
		super(color, 1);
	}
}
