/*
 * An Icon that reserves a square of the given side but paints nothing, and can carry an optional
 * description string; the no-argument form gives a zero-size square.
 */
package com.st.microxplorer.stobjects;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class EmptySquareIcon implements Icon {
	
	private int iconSize;
	private String description = null;

	public EmptySquareIcon() {
		this(0);
	}

	public EmptySquareIcon(int size) {
		iconSize = size;
	}
	
	public EmptySquareIcon(int size, String desc) {
		iconSize = size;
		description = desc;
	}

	@Override
	public int getIconHeight() {
		return iconSize;
	}

	@Override
	public int getIconWidth() {
		return iconSize;
	}

	/**
	 * Draws nothing, so the icon only takes up its width and height in layout.
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
	}
	
	public String getDescription() {
		return description;
	}

}
