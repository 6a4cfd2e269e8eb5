/*
 * The Boards tab brings together the shared DbBoards manager, a filter panel, a result table, a
 * column manager and a detail panel. The constructor works in a set order. It resets the filters
 * and preselects the STM32 big family, then builds the table from the filtered boards and
 * registers the filter panel and table as DbBoards listeners. After that it restores preferences
 * and refreshes. Every filter change is wrapped in a startFiltering/stopFiltering pair with the
 * same key. Listeners read that key as the event's old value.
 */
package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.components.swing.DynamicCellTableModel;
import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.mcufinder.db.BoardInfo;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.db.DbBoardsJson;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.selector.ExcelExport;
import com.st.microxplorer.mcufinder.gui.selector.MultiScanPanel;
import com.st.microxplorer.mcufinder.gui.selector.TableColumnManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Implements the Boards tab.
 */
public class BoardMultiScanPanel extends MultiScanPanel {

	/** logger */
	static final Logger log = Logger.getLogger(BoardMultiScanPanel.class.getName());

	
	/**
	 * Internal method to get the pointer to the data manager
	 */
	private DbBoards getDB() {
		return DbBoards.getDbManager();
	}
	
	/**
	 * Retrieve all boards bypassing the filters 
	 */
	static public ArrayList<BoardInfo> getAllBoards() {
		return DbBoards.getDbManager().getAllBoards();
	}
	
	/**
	 * Get the BoardFilterPanel for this page
	 */
	@Override
	public BoardFilterPanel getFilterPanel() {
		return (BoardFilterPanel)m_filterPanel;
	}

	/**
	 * Get the BoardDetailPanel
	 */
	@Override
	public BoardDetailPanel getDetailPanel() {
		return (BoardDetailPanel)m_detailPanel;
	}


	/**
	 * Get the BoardResultTable
	 */
	@Override
	public BoardResultTable getResultTable() {
		return (BoardResultTable)m_resultTable;
	}

	/**
	 * @return the list of matches
	 */
	@Override
	public List getListItemsMatch() {
		return getListBoardsMatch();
	}

	/**
	 * @return the list of boards that match all selected filters
	 */
	public List<BoardInfo> getListBoardsMatch() {
		return getDB().getFilteredBoards();
	}

	/**
	 * Constructor: create the UI Component
	 * @param mainFrame
	 */
	public BoardMultiScanPanel(Frame mainFrame) {
		super(mainFrame);

		setName("BoardPanel");


		// The wait cursor is set only when the frame has a root pane, and the same check restores
		// the default cursor at the end of the constructor.
		Component root = SwingUtilities.getRootPane(mainFrame);
		if (root != null)
			root.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		getDB().setSearchPNText("");
		
		getDB();
		// Listeners are reset before the filter calls below. The filter panel and result table are
		// registered only later in createListeners, so these calls reach neither of them.
		DbBoards.resetPropertyChangeListeners();
		
		// The "Reset" key is what listeners such as the toggle buttons check in the event's old
		// value. The new value carries the filtered big family.
		getDB().startFiltering("Reset");
		getDB().resetFilters("Reset", DbBoards.getFilteredBigFamily());
		getDB().stopFiltering("Reset");
		
		getDB().startFiltering("BigFamily");
		ArrayList<String> filters = new ArrayList<>();
		filters.add("STM32");
		// An empty action string means neither "Force_All" nor "Force_None", so only the given
		// list is applied.
		getDB().setFilters("BigFamily", filters, "");
		getDB().stopFiltering("BigFamily");
		

		

		
		m_filterPanel = new BoardFilterPanel(mainFrame, getResultTable(), this);
		m_filterPanel.setBorder(BorderFactory.createTitledBorder("Board Filters"));
		m_filterPanel.setWidth(FILTERPANEL_WIDTH);


		List<PeriphInfo> periphList = new ArrayList<>();
		// In mode 0 the table gets a column for every peripheral. In other modes it gets columns
		// only for the selectable ones.
		if (McuFinderGlobals.getMode() == 0) {
			periphList = getDB().getAllPeripherals();
		} else {
			periphList = getDB().getSelectablePeripherals();
		}
		ArrayList<String> allColumnNames = BoardResultTable.getAllColNames(periphList);


		// Create Table Model based on all existing column names
		List<BoardInfo> m_listBoardsMatch = getDB().getFilteredBoards();
		// A null filtered list gives a table with zero rows.
		int nbRows = (m_listBoardsMatch != null) ? m_listBoardsMatch.size(): 0;
		DynamicCellTableModel tableModel = new DynamicCellTableModel(allColumnNames, nbRows);
		m_resultTable = new BoardResultTable(tableModel, this);

		// Build Column Manager
		HashSet<String> hiddenCols = getHiddenColsPreferences(); 
		// getHiddenColsPreferences reads through m_resultTable, so the table must be built before
		// this line.
		m_tblColMgr = new TableColumnManager(m_resultTable,true, hiddenCols);
		m_tblColMgr.removePopupMenuItem("Add Columns for Selected Criterias");


		// Build BoardDetailPanel
		m_detailPanel = new BoardDetailPanel(this);

		// createListeners registers m_filterPanel and m_resultTable with DbBoards, so it has to
		// run after both are assigned.
		createGUI(false);
		createListeners();

		
		setDefaultPreferences();
		
		// Saved column and filter settings are applied before the auto refresh, so the refresh
		// uses them.
		restorePreferences();
		performAutoRefresh();

		

		m_filterPanel.updateFavorites();
		
		if (root != null)
			root.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	@Override
	protected void createListeners() {
		super.createListeners();

		
		// Set the input change listeners and the cascading property change listeners
		getDB();
		DbBoards.addPropertyChangeListener(m_filterPanel);
		getDB();
		DbBoards.addPropertyChangeListener(m_resultTable);
	}

	@Override
	protected void removeListeners() {
		super.removeListeners();
		
		getDB().removePropertyChangeListener(m_filterPanel);
		getDB().removePropertyChangeListener(m_resultTable);		
	}
	
	@Override
	protected void createExportToExcelButtonListener() {
		m_exportToExcelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				ExcelExport excelExport = new ExcelExport(getParent());

				List <String> columnsNamesExclusionList = new ArrayList<>();
				columnsNamesExclusionList.add("*");
				columnsNamesExclusionList.add("Overview");

				Set<Object> oldFilterBigFamily = null;
				// Outside mode 0, leave the BigFamily criteria out of the export
				Map<String, Set<Object>> selectedValues = getDB().getSelectedValues();
				// The map returned by getSelectedValues is edited in place. Outside mode 0 the
				// BigFamily entry is taken out for the export and put back afterwards, but only
				// when it held a non-empty set.
				if (McuFinderGlobals.getMode() != 0 && selectedValues.containsKey("BigFamily")) {
					oldFilterBigFamily = selectedValues.get("BigFamily");
					selectedValues.remove("BigFamily");
				}
				excelExport.exportResults("Boards", DbBoardsJson.getDbDate(), m_resultTable, columnsNamesExclusionList, 
						getDB().getSearchPNText(), selectedValues, getDB().getFilteredValues(), 
						getDB().getRangeFiltersMap(), getDB().getSlidersThumbValues(),
						getDB().getFilteredPeriphs(), getDB().getSelectablePeripherals(), null);

				// Restore the BigFamily criteria
				if (McuFinderGlobals.getMode() != 0 && oldFilterBigFamily != null && !oldFilterBigFamily.isEmpty()) {
					selectedValues.put("BigFamily", oldFilterBigFamily);
				}
			}
		});		
	}
	/**
	 * Reset the filters and forward the given part number
	 * to the search combo
	 */
	public void setPartNumberSearch(String rpn) {
		
		// Filters are reset before the part number is placed in the search combo. The text is
		// written to the editor only when the combo is enabled.
		getDB().startFiltering("Reset");
		getDB().resetFilters("Reset", DbBoards.getFilteredBigFamily());
		getDB().stopFiltering("Reset");
		
		BoardAutoCompleteCombo searchPNcombo = getFilterPanel().getSearchPNPanel().getAutoCompleteCB();
		if (searchPNcombo.isEnabled())
			searchPNcombo.getEditor().setItem(rpn);
	}
	
	/**
	 * Assigned once in the constructor, after the result table exists.
	 */
	private final TableColumnManager m_tblColMgr;

	/**
	 * @return hidden columns from preferences
	 */
	private HashSet<String> getHiddenColsPreferences() {
		
		String key = McuFinderGlobals.getPreferencesKey();
		
		return m_resultTable.getSetFromPrefs(key);
	}
	
	@Override
	public void setDefaultPreferences() {
	}

	@Override
	public void savePreferences() {
		ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
		String key = McuFinderGlobals.getPreferencesKey();
		
		// The divider position is stored as a fraction of the usable height, rounded to two
		// decimals. For example, a divider at 300 with height 610 and divider size 10 gives 300 /
		// 600 = 0.5. A fraction of 0.456 becomes round(45.6) / 100 = 0.46.
		double dividerLocation = (double) m_detailAndResultSplitPane.getDividerLocation() / (m_detailAndResultSplitPane.getHeight() - m_detailAndResultSplitPane.getDividerSize());
		String preferences = new Double(Math.round(dividerLocation*100.0)/100.0).toString();
		prefs.writeString(key + "." + getName().toLowerCase() + ".splitloc", preferences);
		
		getResultTable().savePreferences(key, prefs);
		getFilterPanel().savePreferences(key, prefs);

	}

	@Override
	public void restorePreferences() {
		ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
		String key = McuFinderGlobals.getPreferencesKey();
		
		String preferences = prefs.readString(key + "." + getName().toLowerCase() + ".splitloc", null);
		if (preferences != null) {
			double splitLocation = Double.parseDouble(preferences);
			// A saved fraction above 1.0 is replaced by 0.5 before it is applied.
			if (splitLocation > 1.0) {
				log.info("adjusting invalid saved split location: " + splitLocation);
				splitLocation = 0.5;
			}
			setSplitLocation(splitLocation);
		}

		getResultTable().restorePreferences(key, prefs);
		getFilterPanel().restorePreferences(key, prefs);
		
	}

	/**
	 * @return the BoardInfo corresponding to the current selection
	 */
	public BoardInfo getSelectedBoard() {

		// The selected name is matched against each filtered board's RPN. The first match is
		// returned, and null is returned when no board matches.
		String rpn = getSelectedName();

		for (BoardInfo board : getListBoardsMatch()) {
			if (board.getRPN().equals(rpn)) {
				return board;
			}
		}
		return null;
	}

}
