package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.microxplorer.customgui.STGraphicChart;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Standard cell renderer for the MCLS box.
 * <br>
 * Adds padding and background and font color.
 * 
 *
 */
public class PaddingCellRenderer extends DefaultTableCellRenderer {

	/** Serial ID for Serializable interface. */
	private static final long serialVersionUID = 5232397993776155795L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus, int row, int col) {
		super.getTableCellRendererComponent(table, color, isSelected, hasFocus, row, col);
		// apply padding
		setBorder(CrossMcuCompareUi.COMPARE_TABLE_CELL_PADDING);
		// TOP matches the label constant inherited through DefaultTableCellRenderer.
		setVerticalAlignment(TOP);

		if (isSelected) {
			// Get selected theme color
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			// Unselected text takes the table's standard foreground colour.
			setForeground(table.getForeground());
			// standard background
			if (row%2 == 0)
				setBackground(table.getBackground());
			else setBackground(STGraphicChart.getGreyBackgroundColor());
		}

		return this;
	}

}
