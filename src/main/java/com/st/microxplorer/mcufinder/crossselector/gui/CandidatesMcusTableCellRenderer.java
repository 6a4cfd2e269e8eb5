/*
 * Paints candidate table cells with zebra striping: the selection colour for selected rows, the
 * table background for even rows and a light grey for odd rows.
 */
package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.microxplorer.customgui.STGraphicChart;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for CandidateMcu list table cells
 */
public class CandidatesMcusTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 261891764578235987L;

	public CandidatesMcusTableCellRenderer() {
		super();
	}

	/**
	 * Set the cell component  
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus, int row, int col) {
		// The superclass sets text, font and default colours first; only the background is
		// overridden afterwards.
		super.getTableCellRendererComponent(table, color, isSelected, hasFocus, row, col);
		if (isSelected) {
			setBackground(table.getSelectionBackground());
		} else if ((row % 2) == 0) {
			setBackground(table.getBackground());
		} else {
			// The light grey background through the STGraphicChart static getter
			setBackground(STGraphicChart.getGreyBackgroundColor());
		}
		return this;
	}

}
