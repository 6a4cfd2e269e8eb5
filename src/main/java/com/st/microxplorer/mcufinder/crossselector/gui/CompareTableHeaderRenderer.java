package com.st.microxplorer.mcufinder.crossselector.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer of the compare table: the default header, with the candidate MCU names shown as links
 * (a click on them opens the MCU in the MCU selector).
 */
public class CompareTableHeaderRenderer implements TableCellRenderer {

	private final TableCellRenderer defaultRenderer;

	public CompareTableHeaderRenderer(TableCellRenderer defaultRenderer) {
		this.defaultRenderer = defaultRenderer;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Object text = value;
		int modelColumn = table.convertColumnIndexToModel(column);
		// Null values stay null, so an empty header is never shown as underlined "null".
		if (modelColumn >= CompareTableModel.getFirstCandidateColumn() && value != null) {
			text = "<html><u>" + value + "</u></html>";
		}
		Component c = defaultRenderer.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		// The default header renderer reuses one component for every header, so the tooltip is
		// also reset to null for the other columns.
		if (c instanceof JLabel) {
			((JLabel) c).setToolTipText(modelColumn >= CompareTableModel.getFirstCandidateColumn() ? "Open in the MCU selector" : null);
		}
		return c;
	}
}
