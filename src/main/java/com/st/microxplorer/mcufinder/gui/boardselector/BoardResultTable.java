package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.components.swing.DynamicCellTableModel;
import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.components.util.NaturalOrderComparatorNZ;
import com.st.microxplorer.mcufinder.db.BoardInfo;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.db.ParamInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.selector.ResultTable;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultRowSorter;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * Result table of the board selector: one row per board matching the filters (board twin of the MCU
 * result table).
 */
public class BoardResultTable extends ResultTable implements PropertyChangeListener {
	static final Logger log = Logger.getLogger(BoardResultTable.class.getName());

	/**
	 * This index is 1 only while "*" is the first default column and RPNNAME the second.
	 */
	private static final int RPN_COL = 1; // model index of column "Part No"

	public static final String RPNNAME = "Part No";
	public static final String TYPE = "Type";
	public static final String VENDOR = "Vendor";
	public static final String MCU = "MCU/MPU";
	public static final String MARKETING_STATUS = "Marketing Status";
	public static final String PRICE = "Unit Price (US$)";
	public static final String MCU_SERIES = "MCU/MPU Series";
	public static final String OSC_FREQ = "Oscillator Freq.";
	public static final String OVERVIEW = "Overview";

	/**
	 * Default columns (left to right) when opening the board selector tab
	 */
	public static final ArrayList<String> defaultDisplayedColNames = new ArrayList<String>() {{
		add("*");
		add(RPNNAME);
		add(TYPE);
		add(VENDOR);
		add(MCU);
		add(MARKETING_STATUS);
		add(PRICE);
		add(OVERVIEW);
	}};

	@Override
	public ArrayList<String> getDefaultDisplayedColNames() {
		return defaultDisplayedColNames;
	}

	/**
	 * Columns hidden by default (peripheral columns are also hidden)
	 */
	public static final ArrayList<String> defaultHiddenColNames = new ArrayList<String>() {{
		add(MCU_SERIES);
		add(OSC_FREQ);
	}};

	@Override
	public ArrayList<String> getDefaultHiddenColNames() {
		return defaultHiddenColNames;
	}

	public static final ArrayList<String> unhidableColNames = new ArrayList<String>() {{
		add("*");
		add(RPNNAME);
	}};

	@Override
	public ArrayList<String> getUnhidableColNames() {
		return unhidableColNames;
	}

	/**
	 * Boards rows in the model order, so that a model index gives the board
	 */
	private final List<BoardInfo> displayedBoards = new ArrayList<>();

	public DbBoards getDB() {
		return DbBoards.getDbManager();
	}

	public BoardResultTable(DynamicCellTableModel tableModel, BoardMultiScanPanel multiScanPanel) {
		super(tableModel, multiScanPanel);
		setName("BoardList");
	}

	@Override
	public BoardMultiScanPanel getMultiScanPanel() {
		return (BoardMultiScanPanel) m_multiScanPanel;
	}

	@Override
	protected void init() {
	}

	/**
	 * The static list is cloned so it is never changed. The displayed columns come first, then the
	 * hidden ones.
	 */
	public static ArrayList<String> getFixedColNames() {
		@SuppressWarnings("unchecked")
		ArrayList<String> colsNames = (ArrayList<String>) defaultDisplayedColNames.clone();
		colsNames.addAll(defaultHiddenColNames);
		return colsNames;
	}

	/**
	 * Peripheral columns follow the fixed columns, in the order of periphsInfo.
	 */
	public static ArrayList<String> getAllColNames(List<PeriphInfo> periphsInfo) {
		ArrayList<String> colsNames = getFixedColNames();
		for (PeriphInfo periphInfo : periphsInfo) {
			colsNames.add(periphInfo.getName());
		}
		return colsNames;
	}

	/**
	 * Set renderer and sort comparators on columns
	 */
	@Override
	protected void setColsSorter(ArrayList<String> colsNames, DefaultTableCellRenderer dtcr, TableRowSorter<DynamicCellTableModel> sorter) {
		// Index i addresses both the column model and the sorter, so colsNames must be in the
		// table's column order.
		for (int i = 0; i < colsNames.size(); i++) {
			getColumnModel().getColumn(i).setCellRenderer(dtcr);

			switch (colsNames.get(i)) {
			case PRICE:
				sorter.setComparator(i, new Comparator<Object>() {
					@Override
					public int compare(Object o1, Object o2) {
						return Double.compare(toPrice(o1), toPrice(o2));
					}
				});
				break;
			// These columns keep the sorter's default comparator.
			case "*":
			case RPNNAME:
			case TYPE:
			case VENDOR:
			case MCU:
			case MARKETING_STATUS:
			case OVERVIEW:
				break;
			default:
				// Any column not listed above is a peripheral count column and sorts in natural
				// order.
				sorter.setComparator(i, new NaturalOrderComparatorNZ());
				break;
			}
		}
	}

	/**
	 * "NA" and prices that cannot be parsed count as 0
	 */
	private static double toPrice(Object o) {
		try {
			return Double.parseDouble(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	@Override
	public ArrayList<String> getSelectedCriteriaCols() {
		ArrayList<String> colsNames = new ArrayList<String>();
		// Only the vendor, type and series filters have a matching column; other filter keys add
		// nothing.
		for (String key : getDB().getSelectedValues().keySet()) {
			switch (key) {
			case DbBoards.FILTER_VENDOR:
				colsNames.add(VENDOR);
				break;
			case DbBoards.FILTER_TYPE:
				colsNames.add(TYPE);
				break;
			case DbBoards.FILTER_MCUSERIES:
				colsNames.add(MCU_SERIES);
				break;
			default:
				break;
			}
		}
		for (PeriphInfo periph : getDB().getFilteredPeriphs()) {
			colsNames.add(periph.getName());
		}
		return colsNames;
	}

	/**
	 * No board column holds a cell panel: the cell only takes the row colours.
	 */
	@Override
	protected void fillCellPanel(JTable table, JPanel cellPanel, boolean isSelected, int row, int column, Color defaultBackgroundColor) {
		cellPanel.setBackground(isSelected ? table.getSelectionBackground() : defaultBackgroundColor);
	}

	/**
	 * Builds a table row from the board attributes and its peripheral occurrences
	 */
	@Override
	public void addItem(Object item) {
		BoardInfo board = (BoardInfo) item;

		ArrayList<Object> newRow = m_tableModel.createRow();

		for (int i = 0; i < m_tableModel.getColumnCount(); i++) {
			// Any column name not listed is a peripheral and holds a count.
			String colName = m_tableModel.getColumnName(i);
			switch (colName) {
			case "*":
				newRow.set(i, board.isFavorite());
				break;
			case RPNNAME:
				newRow.set(i, board.getRPN());
				break;
			case TYPE:
				newRow.set(i, board.getType());
				break;
			case VENDOR:
				newRow.set(i, board.getVendor());
				break;
			case MCU:
				newRow.set(i, board.getMountedDevice());
				break;
			case MARKETING_STATUS:
				newRow.set(i, board.getMarketingStatus());
				break;
			case PRICE:
				newRow.set(i, board.getUnitPriceStr());
				break;
			case MCU_SERIES:
				newRow.set(i, board.getMcuSeries());
				break;
			case OSC_FREQ:
				// A board without the XTAL parameter shows "0 MHz".
				newRow.set(i, getParamValue(board, ParamInfo.toLongName("XTAL")) + " MHz");
				break;
			case OVERVIEW:
				newRow.set(i, board.getDescription());
				break;
			default:
				// A board that lacks this peripheral shows 0.
				newRow.set(i, getPeriphsOcurrences(board, colName));
			}
		}
		m_tableModel.addRow(newRow);
	}

	private static int getParamValue(BoardInfo board, String paramName) {
		for (ParamInfo param : board.getParamsInfo()) {
			if (param.getName().equals(paramName)) {
				// The first parameter with a matching name wins.
				return (int) param.getValue();
			}
		}
		return 0;
	}

	protected int getPeriphsOcurrences(BoardInfo board, String periphName) {
		for (PeriphInfo periphInfo : board.getPeriphsInfo()) {
			if (periphInfo.getName().equals(periphName))
				return periphInfo.getMaxOccur();
		}
		return 0;
	}

	@Override
	protected void setCommandLines() {
		// The command prints in model order, which fillTable keeps sorted by part number, and not
		// in the user's current view order.
		CommandLineManager.addCommand("boardselector list boards", "boardselector list boards", 0, new CommandLineListener() {
			@Override
			public boolean onCommandEntered(String[] args) {
				for (int i = 0; i < m_tableModel.getRowCount(); i++) {
					System.out.println(m_tableModel.getValueAt(i, RPN_COL));
				}
				return true;
			}
		});
	}

	// Method called when the user presses the star (mark item as favorite)
	@Override
	protected void toggleFavoriteItem(int index) {
		// With an empty list there is no row to convert, so the press is ignored.
		if (displayedBoards.isEmpty())
			return;

		// The view index is converted to a model index because displayedBoards is in model order.
		BoardInfo board = displayedBoards.get(convertRowIndexToModel(index));

		board.setFavorite(!board.isFavorite());
		log.info((board.isFavorite() ? "Mark" : "Unmark") + " board " + board.getRPN() + " as favorite");

		// A Boolean old value and a String new value are never equal, so the event is never
		// dropped as unchanged.
		firePropertyChange("FavoritesUpdated", board.isFavorite(), board.getRPN());
	}

	/**
	 * Set the selection item to the specified index and notify.
	 * @param index the view index to select
	 */
	@Override
	public void selectListIndex(int index) {
		// An empty table clears the selection rather than selecting a row.
		if (displayedBoards.isEmpty()) {
			notifyUnselectItem();
			return;
		}

		getSelectionModel().setSelectionInterval(index, index);
		// The selection uses the view index, while the board is looked up by its model index.
		notifySelectItem(displayedBoards.get(convertRowIndexToModel(index)));
	}

	/**
	 * A board can be chosen (to start a project) only when it is supported.
	 */
	@Override
	public boolean allowChoiceOfIndex(int index) {
		if (displayedBoards.isEmpty())
			return false;
		return displayedBoards.get(convertRowIndexToModel(index)).isMxSupported();
	}

	/**
	 * Fills the table with the boards matching the filters
	 * @return the number of boards
	 */
	@Override
	protected int fillTable(boolean keepRowOrder) {
		// The model rows and displayedBoards are cleared together so that they stay aligned by
		// index.
		removeAllItems();
		displayedBoards.clear();
		setOldIndex(-1);

		// The filtered list is sorted by part number in place: the model order is the order of that
		// list, which the selector panel uses to find a board by its index.
		List<BoardInfo> listBoardsMatch = getDB().getFilteredBoards();
		if (listBoardsMatch != null) {
			Collections.sort(listBoardsMatch, new Comparator<BoardInfo>() {
				@Override
				public int compare(BoardInfo b1, BoardInfo b2) {
					return b1.getRPN().compareTo(b2.getRPN());
				}
			});
			for (BoardInfo board : listBoardsMatch) {
				addItem(board);
				// Each board is added to the model and to displayedBoards in the same step, so
				// model row i is displayedBoards.get(i).
				displayedBoards.add(board);
			}
		}
		int nbBoards = displayedBoards.size();

		JTextField nbItemText = getMultiScanPanel().getNbItemText();
		if (nbItemText != null) {
			nbItemText.setText(standardTableTitle(nbBoards));
		}

		STScrollPane resultScrollPane = getMultiScanPanel().getResultScrollPane();
		if (resultScrollPane != null) {
			resultScrollPane.repaint();
		}
		return nbBoards;
	}

	private String standardTableTitle(int nbItem) {
		// For example, 0 gives "Boards List: 0 item (No Match)", 1 gives "1 item" and 3 gives "3
		// items".
		String title = "Boards List: " + nbItem + " item";
		if (nbItem == 0)
			title += " (No Match)";
		if (nbItem > 1)
			title += "s";
		return title;
	}

	@Override
	public String initialTableTitle() {
		List<BoardInfo> boards = getDB().getFilteredBoards();
		// A null filtered list counts as 0 boards.
		return standardTableTitle(boards == null ? 0 : boards.size());
	}

	/**
	 * Boards have no merged cells: the table is only refreshed.
	 */
	@Override
	protected void refreshMergedCells() {
		// A visible table is only repainted; a hidden one is rebuilt from the filtered boards.
		if (this.isShowing()) {
			setOldIndex(-1);
			repaint();
		} else {
			fillTable(false);
		}
	}

	/* Set RPN as ascending by default */
	@Override
	public void sortOrderAndPrecedenceForColumns() {
		DefaultRowSorter<?, ?> sorter = (DefaultRowSorter<?, ?>) getRowSorter();
		List<RowSorter.SortKey> list = new ArrayList<>();
		// getColumn throws if RPNNAME is not in the column model; it is present because that
		// column cannot be hidden.
		list.add(new RowSorter.SortKey(getColumn(RPNNAME).getModelIndex(), SortOrder.ASCENDING));
		sorter.setSortKeys(list);
		sorter.sort();
	}
}
