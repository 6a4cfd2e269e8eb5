package com.st.microxplorer.mcufinder.crossselector.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Add hover management on a Jtable, for every cell.
 * 
 *
 */
public class HoverJTableMouseAdapter extends MouseAdapter {

	/** Hovered row, as returned by {@code JTable.rowAtPoint}. */
	private int hoveredRow = -1;
	/** Hovered column, as returned by {@code JTable.columnAtPoint}. */
	private int hoveredColumn = -1;	

	/**
	 * Check if a cell is hovered.
	 * 
	 * @param row position on vertical axis
	 * @param column position on horizontal axis
	 * @return {@code true} if cell is hovered, {@code false} otherwise.
	 */
	public boolean isCellHovered(int row, int column) {
		// After mouseExited, both fields are -1, which never matches a valid row and column.
		return hoveredRow == row && hoveredColumn == column;

	}

	/**
	 * Update {@link #hoveredRow} and {@link #hoveredColumn} depending on current mouse position.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		JTable table = (JTable) e.getSource();
		int row = table.rowAtPoint(e.getPoint());
		int column = table.columnAtPoint(e.getPoint());
		// Repaints only when the cell under the pointer changes. A point outside the table gives
		// -1 for both.
		if ( ! isCellHovered(row, column)) {
			hoveredRow = row;
			hoveredColumn = column;
			table.repaint();
		}
	}

	/** Reset {@link #hoveredRow} and {@link #hoveredColumn} values. */
	@Override
	public void mouseExited(MouseEvent e) {
		JTable table = (JTable) e.getSource();
		int row = -1;
		int column = -1;
		// Skips the repaint if the hover state is already cleared.
		if ( ! isCellHovered(row, column)) {
			hoveredRow = row;
			hoveredColumn = column;
			table.repaint();
		}
	}

}
