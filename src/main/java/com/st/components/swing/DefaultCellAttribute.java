package com.st.components.swing;

/**
 * Cell spans of a {@link MultiSpanCellTable}: a merged block is drawn by its first cell, the other cells
 * of the block are covered.
 */
public class DefaultCellAttribute {

	/** span[row][column] = number of rows drawn by the cell, 0 when the cell is covered */
	private int[][] span = new int[0][0];

	public DefaultCellAttribute(int nbRows, int nbColumns) {
		initSpanValue(nbRows, nbColumns);
	}

	/**
	 * Resets all cells to single, unmerged cells.
	 */
	public void initSpanValue(int nbRows, int nbColumns) {
		// A negative size gives an empty table instead of a NegativeArraySizeException.
		span = new int[Math.max(nbRows, 0)][Math.max(nbColumns, 0)];
		for (int[] row : span) {
			java.util.Arrays.fill(row, 1);
		}
	}

	/**
	 * Merges the given consecutive rows of one column into one cell drawn by the first row.
	 */
	public void combineRows(int[] rows, int column) {
		// Fewer than two rows leaves nothing to merge. Only the first given row is range-checked
		// here; other rows out of range are skipped below.
		if (rows == null || rows.length < 2 || !isInRange(rows[0], column)) {
			return;
		}
		// The smallest row draws the block, whatever the order given; e.g. {5, 3, 4} gives span 3
		// at row 3 and 0 at rows 4 and 5.
		int first = rows[0];
		for (int row : rows) {
			first = Math.min(first, row);
		}
		for (int row : rows) {
			if (isInRange(row, column)) {
				span[row][column] = 0;
			}
		}
		span[first][column] = rows.length;
	}

	/**
	 * @return false when the cell is covered by the merged cell above it
	 */
	public boolean isVisible(int row, int column) {
		// A cell outside the table counts as a plain visible cell with span 1.
		return !isInRange(row, column) || span[row][column] > 0;
	}

	/**
	 * @return the number of rows drawn by this cell (1 for a plain cell, 0 for a covered one)
	 */
	public int getRowSpan(int row, int column) {
		return isInRange(row, column) ? span[row][column] : 1;
	}

	private boolean isInRange(int row, int column) {
		return row >= 0 && row < span.length && column >= 0 && column < span[row].length;
	}
}
