package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.microxplorer.mcufinder.crossselector.core.CandidateMcus;
import com.st.microxplorer.mcufinder.db.crossselector.CrossMcu;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table model over a CandidateMcus: one row per candidate MCU, in the candidate list order.
 */
public class CandidatesTableModel extends AbstractTableModel {
	private static final Logger LOG = Logger.getLogger(CandidatesTableModel.class.getName());
	private static final long serialVersionUID = -5529898931751719617L;
	private static final int RATIO_COL_INDEX = 1;
	private static final int REFNAME_COL_INDEX = 0;
	private static final int PACKAGE_COL_INDEX = 2;
	private static final String RATIO_COL_TITLE = "Match";
	private static final String REFNAME_COL_TITLE = "Part number";
	/**
	 * Only part number and match columns are listed, so PACKAGE_COL_INDEX is never asked for by
	 * the table.
	 */
	private static final String[] columnNames = { REFNAME_COL_TITLE, RATIO_COL_TITLE };
	/**
	 * Data linked to the table
	 */
	private CandidateMcus candidates = null;

	/**
	 * Constructor
	 */
	public CandidatesTableModel(CandidateMcus candidates) {
		this.candidates = candidates;
	}

	public CandidateMcus getCandidates() {
		return candidates;
	}

	/**
	 * Returns the number of columns
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Returns the row count
	 */
	@Override
	public int getRowCount() {
		// Rows are read live from the candidate list; no fireTableDataChanged is sent here, so the
		// list must not change while this model is shown.
		return candidates.getCandidates().size();
	}

	/**
	 * Returns the name of the column
	 */
	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	public CrossMcu getCrossMcuAt(int rowIndex) {
		return candidates.getCandidates().get(rowIndex);
	}

	/**
	 * Return the displayed value for the given cell
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Get the crossMcu attached to this table model row
		CrossMcu mcu = getCrossMcuAt(rowIndex);
		// A null MCU or an unknown column shows an empty string.
		String value = "";
		if (mcu != null) {
			switch (columnIndex) {
			case REFNAME_COL_INDEX:
				value = mcu.getRefname();
				break;
			case RATIO_COL_INDEX:
				// Ratio in Integer value %
				value = String.format("%d %%", Math.round(mcu.getMatchingRatio()));
				break;
				case PACKAGE_COL_INDEX:
					value = mcu.getPackage();
				break;
			default:
				break;
			}
		}
		return value;
	}

}
