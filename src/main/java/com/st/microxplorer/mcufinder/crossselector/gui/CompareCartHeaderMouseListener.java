/*
 * Handles clicks and hovering on the compare table header. A click over a candidate column opens
 * that column's MCU through the compare UI, and moving over such a header shows a hand cursor.
 * Both go through getCandidateColumn, which maps the mouse point to a model column. It returns -1
 * for the fixed columns, for the prior MCU column and for a table whose model is not a
 * CompareTableModel.
 */
package com.st.microxplorer.mcufinder.crossselector.gui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Header actions of the compare table: a click on a candidate MCU column header opens that MCU in the
 * MCU selector; the cursor shows a hand over those headers.
 */
public class CompareCartHeaderMouseListener extends MouseAdapter {

	private final CrossMcuCompareUi compareUi;

	public CompareCartHeaderMouseListener(CrossMcuCompareUi compareUi) {
		this.compareUi = compareUi;
	}

	private int getCandidateColumn(MouseEvent e) {
		JTable table = ((JTableHeader) e.getSource()).getTable();
		int viewColumn = table.columnAtPoint(e.getPoint());
		// columnAtPoint gives -1 outside every column; converting to the model index keeps the
		// mapping right after the user reorders columns.
		int modelColumn = (viewColumn < 0) ? -1 : table.convertColumnIndexToModel(viewColumn);
		return (modelColumn >= CompareTableModel.getFirstCandidateColumn()
				&& table.getModel() instanceof CompareTableModel) ? modelColumn : -1;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int column = getCandidateColumn(e);
		if (column >= 0) {
			JTable table = ((JTableHeader) e.getSource()).getTable();
			compareUi.openMcuSelector(((CompareTableModel) table.getModel()).getCrossMcuAt(column));
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		((JTableHeader) e.getSource()).setCursor(getCandidateColumn(e) >= 0
				? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
	}

	@Override
	public void mouseExited(MouseEvent e) {
		((JTableHeader) e.getSource()).setCursor(Cursor.getDefaultCursor());
	}
}
