package com.st.components.swing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are added and removed at run time, with named columns, editable columns and
 * cell spans ({@link DefaultCellAttribute}).
 */
public class DynamicCellTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -3178520815386024717L;

	private final ArrayList<String> columns;
	private final ArrayList<ArrayList<Object>> rows = new ArrayList<>();
	private final Set<Integer> editableColumns = new HashSet<>();
	private final DefaultCellAttribute cellAttribute;

	/**
	 * @param columns the column names
	 * @param nbRows number of empty rows to start with
	 */
	public DynamicCellTableModel(ArrayList<String> columns, int nbRows) {
		// Copy of the names: later changes to the caller's list do not change the columns.
		this.columns = new ArrayList<>(columns);
		for (int i = 0; i < nbRows; i++) {
			rows.add(createRow());
		}
		// The spans cover the nbRows starting rows; rows added later fall outside them and are
		// drawn as plain cells.
		cellAttribute = new DefaultCellAttribute(nbRows, columns.size());
	}

	public ArrayList<String> getAllColsNames() {
		// The internal list itself, not a copy.
		return columns;
	}

	/**
	 * @return an empty row (one null value per column), to fill and pass to {@link #addRow(ArrayList)}
	 */
	public ArrayList<Object> createRow() {
		ArrayList<Object> row = new ArrayList<>(columns.size());
		for (int i = 0; i < columns.size(); i++) {
			row.add(null);
		}
		return row;
	}

	public void addRow(ArrayList<Object> row) {
		rows.add(row);
		// Rows are only appended, so the new row is always the last index.
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void removeRow(int row) {
		rows.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public void removeAll() {
		rows.clear();
		fireTableDataChanged();
	}

	public DefaultCellAttribute getCellAttribute() {
		return cellAttribute;
	}

	public void setColumnEditable(int column, boolean editable) {
		if (editable) {
			editableColumns.add(column);
		} else {
			editableColumns.remove(column);
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Editability depends on the column only and is the same for every row.
		return editableColumns.contains(column);
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public String getColumnName(int column) {
		return columns.get(column);
	}

	@Override
	public Object getValueAt(int row, int column) {
		ArrayList<Object> values = rows.get(row);
		// A row shorter than the columns, added by addRow from a list of its own, reads as null in
		// its missing cells.
		return column < values.size() ? values.get(column) : null;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		rows.get(row).set(column, value);
		fireTableCellUpdated(row, column);
	}
}
