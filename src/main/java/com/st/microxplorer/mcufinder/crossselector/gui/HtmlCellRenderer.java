package com.st.microxplorer.mcufinder.crossselector.gui;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders the HTML text of the category and parametric columns of the compare table, with the padding
 * and row colours of {@link PaddingCellRenderer}.
 */
public class HtmlCellRenderer extends PaddingCellRenderer {

	private static final long serialVersionUID = -1903706442337036245L;

	public HtmlCellRenderer() {
		super();
		// Setting html.disable to FALSE lets the label interpret the "<html>" text of the cells.
		putClientProperty("html.disable", Boolean.FALSE);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			// Replaces any foreground set by the superclass, so colours come from the HTML
			// styling.
			setForeground(table.getForeground());
		}
		// Set after the superclass call, which sets its own text. Null shows as empty.
		setText(value == null ? "" : value.toString());
		return this;
	}
}
