package com.st.microxplorer.ctxdoc;

/**
 * Item under the mouse in a tooltip-enabled component, with its coordinates (model row and
 * column for a table, item index for a list, pixels for a tree).
 */
public class ToolTipSelection {

	/**
	 * Set once and final. What x and y mean depends on the kind of component, as the class comment
	 * describes.
	 */
	private final int x;
	private final int y;
	private final Object selection;

	public ToolTipSelection(int x, int y, Object selection) {
		this.x = x;
		this.y = y;
		this.selection = selection;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public Object getSelection() {
		return selection;
	}
}
