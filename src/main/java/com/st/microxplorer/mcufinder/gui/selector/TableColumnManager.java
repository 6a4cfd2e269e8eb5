package com.st.microxplorer.mcufinder.gui.selector;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.table.TableColumnExt;
import org.jdesktop.swingx.table.TableColumnModelExt;

/**
 * Shows and hides the columns of a result table (SwingX column visibility), from a pop-up menu on the
 * table header: one check box per column, plus show all, default columns and the columns of the
 * selected criteria.
 */
public class TableColumnManager {

	public static final String SHOW_ALL_COLUMNS = "Show All Columns";
	public static final String DEFAULT_COLUMNS = "Show Default Columns";
	public static final String SELECTED_CRITERIA_COLUMNS = "Add Columns for Selected Criterias";

	private final JTable table;
	/**
	 * Labels of the action entries to leave out. Only the actions are checked against this list;
	 * the column check boxes are always shown.
	 */
	private final List<String> removedMenuItems = new ArrayList<>();

	/**
	 * @param table the table, with a SwingX column model
	 * @param headerPopup true to open the pop-up menu on a right click of the header
	 * @param hiddenCols names of the columns to hide at once
	 */
	public TableColumnManager(JTable table, boolean headerPopup, HashSet<String> hiddenCols) {
		this.table = table;
		if (hiddenCols != null) {
			// This goes through setColumnVisible, so a column that cannot be hidden stays visible
			// even when it is named here.
			for (String name : hiddenCols) {
				setColumnVisible(name, false);
			}
		}
		if (headerPopup) {
			// Both events are handled because the pop-up trigger comes with the press on some
			// platforms and with the release on others.
			table.getTableHeader().addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					showPopup(e);
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					showPopup(e);
				}
			});
		}
	}

	/**
	 * Leaves out of the pop-up menu the entry of that label.
	 */
	public void removePopupMenuItem(String label) {
		// Takes effect from the next pop-up, because the menu is built each time it opens.
		removedMenuItems.add(label);
	}

	private TableColumnModelExt getColumnModelExt() {
		return (TableColumnModelExt) table.getColumnModel();
	}

	private List<String> getUnhidableColumns() {
		// Tables other than ResultTable have no protected columns.
		return (table instanceof ResultTable) ? ((ResultTable) table).getUnhidableColNames() : Collections.<String>emptyList();
	}

	/**
	 * Shows or hides a column by its header name (columns that cannot be hidden stay).
	 */
	public void setColumnVisible(String name, boolean visible) {
		if (!visible && getUnhidableColumns().contains(name)) {
			return;
		}
		// getColumns(true) includes hidden columns, which must be found so they can be shown
		// again. Every column with that header is changed, not only the first.
		for (TableColumn c : getColumnModelExt().getColumns(true)) {
			TableColumnExt column = (TableColumnExt) c;
			if (name.equals(String.valueOf(column.getHeaderValue()))) {
				column.setVisible(visible);
			}
		}
	}

	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		// The menu is built anew each time, so the check boxes reflect the current visibility.
		JPopupMenu popup = createPopup();
		popup.show((Component) e.getSource(), e.getX(), e.getY());
	}

	JPopupMenu createPopup() {
		JPopupMenu popup = new JPopupMenu();
		List<String> unhidable = getUnhidableColumns();
		for (TableColumn c : getColumnModelExt().getColumns(true)) {
			final TableColumnExt column = (TableColumnExt) c;
			final String name = String.valueOf(column.getHeaderValue());
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(name, column.isVisible());
			// Protected columns stay listed but disabled, so they cannot be unticked.
			item.setEnabled(!unhidable.contains(name));
			item.addActionListener((ActionEvent ev) -> setColumnVisible(name, item.isSelected()));
			popup.add(item);
		}
		popup.addSeparator();
		addAction(popup, SHOW_ALL_COLUMNS, () -> {
			for (TableColumn c : getColumnModelExt().getColumns(true)) {
				((TableColumnExt) c).setVisible(true);
			}
		});
		if (table instanceof ResultTable) {
			final ResultTable resultTable = (ResultTable) table;
			addAction(popup, DEFAULT_COLUMNS, () -> {
				// Hiding runs first, so a name that is in both lists ends up visible.
				for (String name : resultTable.getDefaultHiddenColNames()) {
					setColumnVisible(name, false);
				}
				for (String name : resultTable.getDefaultDisplayedColNames()) {
					setColumnVisible(name, true);
				}
			});
			addAction(popup, SELECTED_CRITERIA_COLUMNS, () -> {
				for (String name : resultTable.getSelectedCriteriaCols()) {
					setColumnVisible(name, true);
				}
			});
		}
		return popup;
	}

	private void addAction(JPopupMenu popup, String label, Runnable action) {
		if (!removedMenuItems.contains(label)) {
			JMenuItem item = new JMenuItem(label);
			item.addActionListener(ev -> action.run());
			popup.add(item);
		}
	}
}
