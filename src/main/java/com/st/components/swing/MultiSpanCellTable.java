package com.st.components.swing;

import java.awt.Component;

import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

/**
 * Table that shows the merged cells of its {@link DynamicCellTableModel}: a cell covered by a merged
 * cell above it is drawn empty, so the value shows once per block.
 */
public class MultiSpanCellTable extends JXTable {

	private static final long serialVersionUID = 3207405960516407402L;

	public MultiSpanCellTable(DynamicCellTableModel model) {
		super(model);
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		if (getModel() instanceof DynamicCellTableModel) {
			DefaultCellAttribute cellAttribute = ((DynamicCellTableModel) getModel()).getCellAttribute();
			// Spans are kept by model column, hence the conversion; the row index is passed
			// unchanged.
			if (!cellAttribute.isVisible(row, convertColumnIndexToModel(column))) {
				// Covered cell: drawn empty, keeping the selection colour, with no focus border.
				return renderer.getTableCellRendererComponent(this, "", isCellSelected(row, column), false, row, column);
			}
		}
		return super.prepareRenderer(renderer, row, column);
	}
}
