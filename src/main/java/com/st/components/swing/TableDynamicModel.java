package com.st.components.swing;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are added and removed at run time. The column names are fixed at
 * construction; a row is a list with one cell per column, built by createRow.
 */
public class TableDynamicModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final String[] columnNames;
	private final ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();

	public TableDynamicModel(String[] columnNames) {
		// The array is kept, not copied, so changing it changes the column names.
		this.columnNames = columnNames;
	}

	/**
	 * @return a new row with one empty (null) cell per column, not yet added to the model
	 */
	public ArrayList<Object> createRow() {
		// Every row needs one cell per column: getValueAt and setValueAt index the list directly.
		ArrayList<Object> row = new ArrayList<Object>(columnNames.length);
		for (int i = 0; i < columnNames.length; i++) {
			row.add(null);
		}
		return row;
	}

	public void addRow(ArrayList<Object> row) {
		rows.add(row);
		// Rows are only appended, so the new row is always the last index.
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void removeRow(int index) {
		rows.remove(index);
		fireTableRowsDeleted(index, index);
	}

	public void removeAll() {
		rows.clear();
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Throws IndexOutOfBoundsException for a row shorter than the columns.
		return rows.get(rowIndex).get(columnIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		rows.get(rowIndex).set(columnIndex, value);
		fireTableCellUpdated(rowIndex, columnIndex);
	}
}
