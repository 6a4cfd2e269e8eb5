package com.st.microxplorer.mcufinder.gui.selector;

import com.st.components.swing.DynamicCellTableModel;
import com.st.components.swing.MultiSpanCellTable;
import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcufinder.db.ApiDb;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.gui.McuFinderGUIConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultRowSorter;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.table.TableColumnModelExt;

public abstract class ResultTable extends MultiSpanCellTable implements
		PropertyChangeListener {

	static final Logger log = Logger.getLogger(ResultTable.class.getName());

	protected static final int FAVORITE_COL= 0;
    public static final String FAVORITE = "*";

	protected DynamicCellTableModel m_tableModel = null;
	
	/**
	 * method that returns the current tables model
	 * 
	 * @return DynamicCellTableModel
	 */
	public DynamicCellTableModel getTableModel() {
		return m_tableModel;
	}

	protected MultiScanPanel m_multiScanPanel = null;
	
	/**
	 * method that returns the current multiscan panel
	 * 
	 * @return MultiScanPAnel
	 */
	public MultiScanPanel getMultiScanPanel() {
		return m_multiScanPanel;
	}
	
	protected RowSorterListener m_rowSorterListener = null;
	protected MouseAdapter m_mouseAdapter = null;
	protected KeyAdapter m_keyAdapter = null;
	/**
	 * View index of the row last passed to selectListIndex by the listeners, with -1 for none. It
	 * stops the same row from being notified again.
	 */
	private int oldIndex = -1;
	// timestamp of the last accepted double-click and minimum delay between two of them
	protected static long latestMouseEventWhen = 0;
	private static long MOUSE_EVENT_DELAY = 1000;

	/**
	 * constant: "NA"
	 */
	public static final String NA = "NA";
	/**
	 * constant: "ResultSelectionChanged"<br>
	 * event type related to a change in the search result selection. The new value can be
	 * null, meaning that nothing is selected
	 * <ul>
	 * <li>old value = null
	 * <li>new value = selected item or null if nothing is selected
	 * </ul>
	 */
	public static final String RESULT_SELECTION_CHANGED = "ResultSelectionChanged";
	/**
	 * constant: "ResultItemSelected"<br>
	 * event type issued after a validation by the user of a search result item, by double-clicking
	 * an item of the search result list:<br>
	 * <ul>
	 * <li> old value = null
	 * <li> new value = Integer row index of the item
	 * </ul>
	 */
	public static final String RESULT_ITEM_SELECTED = "ResultItemSelected";
	/**
	 * constant: "FavoritesUpdated"<br>
	 * event type issued when the favorites have changed
	 */
	public static final String FAVORITES_UPDATED= "FavoritesUpdated";

	protected static final String KEY_COLS_HIDDEN = ".hidden";

	/**
	 * ResultTable constructor that builds a specific implementation of JTable based on
	 * a given {@link DynamicCellTableModel} and a {@link MultiScanPanel} object
	 * 
	 * @param tableModel : DynamicCellTableModel
	 * @param multiScanPanel : MultiScanPanel
	 */
	public ResultTable(DynamicCellTableModel tableModel, MultiScanPanel multiScanPanel) {
		super(tableModel);
		m_tableModel = tableModel;
		m_multiScanPanel = multiScanPanel;
		setModel(m_tableModel);
		DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
		dtcr.setHorizontalAlignment(JLabel.LEFT);
		getTableHeader().setFont(McuFinderGUIConstants.normalFont);
		// The row sorter created automatically is replaced by the TableRowSorter below. That
		// sorter has its columns set up before it is installed.
		setAutoCreateRowSorter(true);
		TableRowSorter<DynamicCellTableModel> sorter = new TableRowSorter<DynamicCellTableModel>(m_tableModel);
		setColsSorter(m_tableModel.getAllColsNames(), dtcr, sorter);
		setRowSorter(sorter);
		packColumns(2);
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		// The favorite column has a fixed width of 16 px and cannot be resized. It is the only
		// column made editable here.
		TableColumn tc = this.getColumnModel().getColumn(FAVORITE_COL);
		tc.setPreferredWidth(16);
		tc.setWidth(16);
		tc.setResizable(false);
		tc.setCellRenderer(new FavoriteCellRenderer(FAVORITE_COL));
		tc.setCellEditor(new FavoriteCellEditor(FAVORITE_COL));
		getTableModel().setColumnEditable(FAVORITE_COL, true);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// These calls run inside the constructor, so fields declared in subclasses still hold
		// their defaults. createListeners must come after setRowSorter because it registers on
		// getRowSorter().
		init();
		createListeners();
        setCommandLines();
	}

	protected abstract void init();

	protected abstract void setCommandLines();

	/**
	 * cleans up all MouseListeners and RowSorterListener that have been registered specifically for this table
	 */
	public void cleanUp() {
		removeListeners();
	}	

	/**
	 * builds and returns the list of default displayed columns header name contained as
	 * an ArrayList of Strings
	 * 
	 * @return the list of default displayed columns header name
	 */
	public abstract ArrayList<String> getDefaultDisplayedColNames();

	/**
	 * builds and returns the list of default hidden columns header name contained as
	 * an ArrayList of Strings
	 * 
	 * @return the list of default hidden columns header name
	 */
	public abstract ArrayList<String> getDefaultHiddenColNames();

	/**
	 * builds and returns the list of columns header name that cannot be hidden
	 * 
	 * @return the list of columns header name that cannot be hidden
	 */
	public abstract ArrayList<String> getUnhidableColNames();

	/**
	 * fills up the ResultTable with results after a change of filtered results
	 * 
	 * @param updateFilters : boolean
	 * @return integer : the number of rows
	 */
	protected abstract int fillTable(boolean updateFilters);

	/**
	 *  global refresh of all cells content and merge/un-merged state
	 */
	protected abstract void refreshMergedCells();

	public abstract String initialTableTitle();

	/**
	 * builds and returns the list of the currently selected search criteria columns header name
	 * 
	 * @return list of the currently selected search criteria columns header name
	 */
	public abstract ArrayList<String> getSelectedCriteriaCols();
	
	/**
	 * adds an item to the table
	 * 
	 * @param nrfItem : the item to add
	 */
	public abstract void addItem(Object nrfItem);

	/**
	 * remove the result item with given index from the table
	 * 
	 * @param idx index of the item to remove
	 */
	public void removeItem(int idx) {
		if (idx >= 0 && idx < m_tableModel.getRowCount()) {
			m_tableModel.removeRow(idx);
		}
	}

	/**
	 * removes all items from the table
	 */
	public void removeAllItems() {
		m_tableModel.removeAll();
	}

	public HashSet<String> getSetFromPrefs(String masterKey) {
		HashSet<String> itemsSet = new HashSet<String>();
		ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
		// The key has the form masterKey + "." + lowercased table name + ".hidden", so the table
		// name must be set. The value is split on ';', and empty tokens are skipped. For example,
		// "A;;B" gives {A, B}. A missing key gives an empty set.
		String strPrefs = prefs.readString(masterKey + "." + this.getName().toLowerCase() + KEY_COLS_HIDDEN, null);
		if (strPrefs == null) {
			return itemsSet;
		}
		StringTokenizer prefsToken = new StringTokenizer(strPrefs, ";");

		while (prefsToken.hasMoreTokens()){
			String prefName = prefsToken.nextToken();
			itemsSet.add(prefName);
		}
		return itemsSet;
	}


	/**
	 * fires a property change event with "newValue" parameter being the selected item in the table
	 * 
	 * @param item : the selected item
	 */
	protected void notifySelectItem(Object item) {
		firePropertyChange(RESULT_SELECTION_CHANGED, null, item);
	}

	/**
	 * Notifies to the listeners that no item is selected
	 */
	protected void notifyUnselectItem() {
		firePropertyChange(RESULT_SELECTION_CHANGED, null, null);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Reacts to every event coming from an ApiDb, and to the favorites and close-button events
		// whatever their source.
		if ((evt.getSource() instanceof ApiDb || evt.getPropertyName().equals(FAVORITES_UPDATED) || evt.getPropertyName().equals("CloseSelectorButtonStatus"))) {
			int currentIndex = getSelectedRow();
			int nbItems = fillTable(false);
			if (log.isDebugEnabled()) log.debug("event " + evt.getPropertyName() + " => nbItems=" + nbItems + ", old=" + evt.getOldValue() + ", new=" + evt.getNewValue() + ", h=" + evt.hashCode());
			// When the refill leaves no rows or no selection, listeners are told nothing is
			// selected. A favorites update is the exception: there the row that was selected
			// before the refill is selected again by its index, if there was one.
			if ((nbItems == 0) || (getSelectedRow() == -1)) {
				if (!evt.getPropertyName().equals(FAVORITES_UPDATED)) {
					notifyUnselectItem();
				} else if (currentIndex != -1) {
					selectListIndex(currentIndex);
				}
			}
		}
	}

	/**
	 * selects corresponding item in the result list whose table row index is given as parameter,
	 * and notifies this
	 * 
	 * @param row
	 */
	public abstract void selectListIndex(final int row);

	/**
	 * returns whether or not the result selection change is allowed
	 * 
	 * @param row
	 * @return true if the item at the given row may be chosen
	 */
	public abstract boolean allowChoiceOfIndex(int row);

	protected int getOldIndex() {
		return oldIndex;
	}

	protected void setOldIndex(int index) {
		oldIndex = index;
	}

	protected void createListeners() {
		m_rowSorterListener = new RowSorterListener() {
			private boolean sort_in_progress = false;
			@Override
			public void sorterChanged(RowSorterEvent e) {
				switch (e.getType()) {
				case SORT_ORDER_CHANGED:
					if (log.isDebugEnabled()) log.debug("column sort order changed");
					if (isEditing()) {
						// The row index is copied before fillTable(true) so the previous selection
						// can be restored after the table is refilled.
						int oldSelectedRow = oldIndex;
						fillTable(true);
						if (oldSelectedRow != -1) selectListIndex(oldSelectedRow);
						cellEditor = null;
					}
					// Set here and consumed on the following SORTED event, so refreshMergedCells
					// runs once per change of sort order and not on other SORTED events.
					sort_in_progress = true;
					break;
				case SORTED:
					if (sort_in_progress) {
						// updates row height according to the new set active columns for this row
						sort_in_progress = false;
						refreshMergedCells();
					}
					break;
				}
			}
		};
		getRowSorter().addRowSorterListener(m_rowSorterListener);
		m_mouseAdapter = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mouseEventHandler(e);
			}
			public void mouseReleased(MouseEvent e) {
				mouseEventHandler(e);
			}
			public void mouseMoved(MouseEvent e) {
				mouseEventHandler(e);
			}
			public void mouseDragged(MouseEvent e) {
				mouseEventHandler(e);
			}
			private void mouseEventHandler(MouseEvent e) {
				// A single click, or any event with button 1 held, only moves the selection, and
				// only when the selected row differs from oldIndex. On the second press of a
				// double-click the row already equals oldIndex, so this returns. The double-click
				// branch below is then reached on the release, whose modifiers no longer carry
				// BUTTON1_DOWN_MASK.
				if (e.getClickCount() == 1 || (e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0){
					int index = getSelectedRow();
					if (index == -1 || index == getOldIndex()) // nothing changed
						return;
					setOldIndex(index);
					selectListIndex(index); // only selecting item
				}
				// start of functions available in read/write mode only
				if (e.getClickCount()==2 && McuFinderGlobals.getMode() != 2) {
					int index = getSelectedRow();
					if (log.isDebugEnabled()) log.debug("double-click timestamp=" + e.getWhen());
					// A double-click is accepted only if at least MOUSE_EVENT_DELAY ms have passed
					// since the last accepted one. For example, after one accepted at 5000, the
					// next is taken from 6000 on. The timestamp is static, so the delay is shared
					// by every ResultTable.
					if (index == -1 || e.getWhen() < latestMouseEventWhen + MOUSE_EVENT_DELAY) return;
					latestMouseEventWhen = e.getWhen();
					if (!allowChoiceOfIndex(index)) {
						if (log.isDebugEnabled()) log.debug("double-click on item was not allowed: index=" + index);
						return;
					}
					setOldIndex(index);
					selectListIndex(index);
					if (log.isDebugEnabled()) log.debug("double-click fires event "+RESULT_ITEM_SELECTED+": index=" + index);
					firePropertyChange(RESULT_ITEM_SELECTED, null, index);
				}
			}
		};
		addMouseListener(m_mouseAdapter);
		addMouseMotionListener(m_mouseAdapter);
		m_keyAdapter = new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				keyEventHandler(e);
			}
			public void keyPressed(KeyEvent e) {
				keyEventHandler(e);
			}
			public void keyReleased(KeyEvent e) {
				keyEventHandler(e);
			}
			private void keyEventHandler(KeyEvent e) {
				int key = e.getKeyCode();
				if (key == KeyEvent.VK_KP_UP || key == KeyEvent.VK_KP_DOWN ||
						key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN || 
						key == KeyEvent.VK_PAGE_UP || key == KeyEvent.VK_PAGE_DOWN ||
						key == KeyEvent.VK_HOME || key == KeyEvent.VK_END) {
					int index = getSelectedRow();
					if (index == -1 || index == getOldIndex())
						return;
					setOldIndex(index);
					selectListIndex(index);
				}
			}
		};
		addKeyListener(m_keyAdapter);
	}

	protected void removeListeners() {
		getRowSorter().removeRowSorterListener(m_rowSorterListener);
		removeMouseListener(m_mouseAdapter);
		removeMouseMotionListener(m_mouseAdapter);
		removeKeyListener(m_keyAdapter);
	}

	protected abstract void toggleFavoriteItem(int row);

	public class FavoriteCellRenderer extends DefaultTableCellRenderer {
		private final int activeColumn;

		public FavoriteCellRenderer(int column) {
			this.activeColumn = column;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Cells outside the favorite column get this renderer back unchanged.
			if (table.convertColumnIndexToModel(column) != activeColumn) {
				return this;
			}
			
			this.setBackground(STGraphicChart.WhiteBG.getColor());
			setBorder(new EmptyBorder(0,0,0,0));
			Object object = table.getModel().getValueAt(table.convertRowIndexToModel(row), FAVORITE_COL);
			// The icon and alignment change only for Boolean values. The row is converted because
			// the model is indexed by model row, not by view row.
			if (object != null && object instanceof Boolean) {
				boolean isFavorite = (boolean) object;
				if (isFavorite) {
					setIcon(McuFinderGUIConstants.ISFAVORITE_ICON_SMALL);
				} else {
					setIcon(McuFinderGUIConstants.ISNOTFAVORITE_ICON_SMALL);
				}
				setHorizontalAlignment(SwingConstants.CENTER);
			}
			return this;
		}
	}

	public class FavoriteCellEditor extends AbstractCellEditor implements TableCellEditor  {
		private final int activeColumn;
		private final JPanel panel;
		private final JLabel editor;

		public FavoriteCellEditor(int column) {
			this.activeColumn = column;
			this.panel = new JPanel(new BorderLayout());
			this.editor =  new JLabel();
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			if (table.convertColumnIndexToModel(column) != activeColumn) {
				return this.panel;
			}
			
			this.panel.setBackground(STGraphicChart.WhiteBG.getColor());
			this.panel.setBorder(new EmptyBorder(0,0,0,0));
			Object object = table.getModel().getValueAt(table.convertRowIndexToModel(row), FAVORITE_COL);
			if (object != null && object instanceof Boolean) {
				boolean isFavorite = (boolean) object;
				// The editor is started by the click itself, so opening it flips the favorite at
				// once. The item is toggled with the view row, the inverted value is written at
				// the model row, and editing is stopped before returning.
				isFavorite = !isFavorite; // click inverts status
				toggleFavoriteItem(row);
				table.getModel().setValueAt(isFavorite, table.convertRowIndexToModel(row), FAVORITE_COL);
				if (isFavorite) {
					editor.setIcon(McuFinderGUIConstants.ISFAVORITE_ICON_SMALL);
				} else {
					editor.setIcon(McuFinderGUIConstants.ISNOTFAVORITE_ICON_SMALL);
				}
				editor.setHorizontalAlignment(SwingConstants.CENTER);
				stopCellEditing();
			}
			this.panel.removeAll();
			this.panel.add(editor);
			return this.panel;
		}

		@Override
		public Object getCellEditorValue() {
			// Reads the value back from the model, so committing the edit writes the value already
			// stored above.
			return getModel().getValueAt(convertRowIndexToModel(getEditingRow()), getEditingColumn()) ;
		}

		@Override
		public boolean stopCellEditing() {
			boolean stopped = super.stopCellEditing();
			return stopped;
		}

		@Override
		public void cancelCellEditing() {
			super.cancelCellEditing();
		}
	}

	
	public class CellPanelRenderer extends DefaultTableCellRenderer {
		private final int activeColumn;
		private final JPanel cellPanel;
		
		public CellPanelRenderer(int column) {
			this.activeColumn = column;
			this.cellPanel = createCellPanel();
		}
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (table.convertColumnIndexToModel(column) != activeColumn) {
				// Any column other than the active one gets null.
				return null;
			}
			fillCellPanel(table, this.cellPanel, isSelected, row, column, table.getBackground());
			return cellPanel;
		}
	}

	public class CellPanelEditor extends DefaultCellEditor {
		private final int activeColumn;
		private final JPanel cellPanel;

		public CellPanelEditor(int column) {
			super(new JCheckBox());
			this.activeColumn = column;
			this.cellPanel = createCellPanel();
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			if (table.convertColumnIndexToModel(column) != activeColumn) {
				return null;
			}
			// the edited cell is also drawn as selected when its row is not
			// the currently selected row of the table
			boolean isEditedCellSelected = isSelected || row != getSelectedRow();
			fillCellPanel(table, this.cellPanel, isEditedCellSelected, row, column, table.getBackground());
			return cellPanel;
		}

		@Override
		public boolean stopCellEditing() {
			boolean stopped = super.stopCellEditing();
			return stopped;
		}

		@Override
		public void cancelCellEditing() {
			super.cancelCellEditing();
		}
	}

	public class CellPanelBorder extends LineBorder {
		public CellPanelBorder() {
			// The thickness is 0, so the insets are 0, but paintBorder still draws an outline in
			// the line color.
			super(STGraphicChart.VeryLightGray90percent.getColor(), 0);
		}
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			if (g instanceof Graphics2D) {
				Graphics2D g2d = (Graphics2D)g;
				g2d.setColor(getLineColor());
				g2d.draw(new Rectangle2D.Double(x, y, width, height));
			}
		}
	}


	protected JPanel createCellPanel() {
		JPanel cellPanel = new JPanel();
		cellPanel.setBorder(new CellPanelBorder());
		cellPanel.setVisible(true);
		addMouseListener(m_mouseAdapter);
		return cellPanel;
	}
	
	
	
	protected abstract void fillCellPanel(JTable table, JPanel cellPanel, boolean isSelected, int row, int column, Color background);

	/**
	 * default and initial sort order and sort precedence (by priority descending)
	 * of the defined columns are set up at once
	 */
	protected abstract void setColsSorter(ArrayList<String> cols, DefaultTableCellRenderer dtcr, TableRowSorter<DynamicCellTableModel> sorter);

	/**
	 * Sorts the order and precedence for columns at once.
	 */
	public abstract void sortOrderAndPrecedenceForColumns();

	/**
	 * sort a specific column in ascending order
	 * 
	 * @param col column index (model)
	 */
	public void sortColumn(int col) {
		// Replaces every existing sort key with one ascending key on the given model column, then
		// sorts at once.
		DefaultRowSorter sorter = ((DefaultRowSorter)getRowSorter());
		ArrayList list = new ArrayList();
		list.add(new RowSorter.SortKey(col, SortOrder.ASCENDING));
		sorter.setSortKeys(list);
		sorter.sort();
	}

	/**
	 * Adjusts the preferred width of each column according to the
	 * preferred width of the associated cells
	 */
	public void packColumns(int margin) {
		for (int c = 0; c < getColumnCount(); c++) {
			packColumn(c, margin, 100);
		}
	}

	@Override
	public void packColumn(int vColIndex, int margin) {
		DefaultTableColumnModel m_colModel = (DefaultTableColumnModel) getColumnModel();
		TableColumn col = m_colModel.getColumn(vColIndex);
		TableCellRenderer renderer = col.getHeaderRenderer();
		if (renderer == null) {
			renderer = getTableHeader().getDefaultRenderer();
		}
		Component comp = renderer.getTableCellRendererComponent(
				this, col.getHeaderValue(), false, false, 0, 0);
		int width = comp.getPreferredSize().width;
		// Each row's renderer is asked for its size, so the cost grows with the row count. For
		// example, a 40 px header, a widest cell of 70 and a margin of 2 give 74.
		for (int r = 0; r < getRowCount(); r++) {
			renderer = getCellRenderer(r, vColIndex);
			comp = renderer.getTableCellRendererComponent(
					this, getValueAt(r, vColIndex), false, false, r, vColIndex);
			width = Math.max(width, comp.getPreferredSize().width);
		}
		width += 2 * margin;
		col.setPreferredWidth(width);
	}

	/**
	 * shows tooltip when column cell text is larger than column size
	 */
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		// Out-of-range indices return null instead of reaching the superclass.
		if (row < 0 || row >= getRowCount())
			return null;
		if (column < 0 || column >= getColumnCount())
			return null;
		Component comp = super.prepareRenderer(renderer, row, column);
		if (comp instanceof JComponent) {
			JComponent jcomp = (JComponent)comp;
			// A tooltip is set only when the content is wider than its cell. A list value shows
			// one entry per line, for example ["A","B"] becomes "<html>A<br>B<br></html>".
			if (comp.getPreferredSize().width > this.getCellRect(row, column, false).width) {
				Object value = getValueAt(row, column);
				if (value instanceof String || value == null) {
					// sets tooltip for text value
					jcomp.setToolTipText((String) value);
				}
				if (value instanceof ArrayList) {
					// sets tooltip for list value, one item per line
					String tipHtml = "<html>";
					for (String boardName : (ArrayList<String>) value) {
						tipHtml += boardName + "<br>";
					}
					tipHtml += "</html>";
					jcomp.setToolTipText(tipHtml);
				}
			} else if (column == FAVORITE_COL) {
				jcomp.setToolTipText("Mark/Unmark as favorite");
			} else {
				jcomp.setToolTipText(null);
			}
		}
		return comp;
	}

	@Override
	protected javax.swing.table.JTableHeader createDefaultTableHeader() {
		JTableHeader header = new JTableHeader(columnModel) {
			@Override
			public String getToolTipText(MouseEvent e){
				String tip = null;
				int colIndex = columnModel.getColumnIndexAtX(e.getPoint().x);
				int realColumnIndex = columnModel.getColumn(colIndex).getModelIndex();
				// show tooltip only if text is larger than column size
				TableColumn tc = columnModel.getColumn(colIndex);
				// The header value is cast to String, so each header must hold a String.
				String header =(String) tc.getHeaderValue();
				if (header.equals(FAVORITE)) {
					return "Favorite Tag";
				}
				Graphics gr = getGraphics();
				int headerWidth = 0;
				if (gr != null) {
					FontMetrics fm = gr.getFontMetrics();
					headerWidth = fm.stringWidth(header);
				}
				// The full title is shown when the column is narrower than the text plus 10 px.
				// For example, 80 px of text in an 85 px column shows it. Without a Graphics the
				// text width counts as 0.
				tip = (tc.getWidth() < headerWidth + 10) ? header : null;
				return tip;	 
			}
		};
		return header;
	}
	
	

	public void setDefaultPreferences(ToolPreferences prefs) {
	}

	/**
	 * Records the names of the columns that are not visible, joined by ';', under the same key
	 * that getSetFromPrefs reads. Names that are absent from the column model also stay in the
	 * list. The column model must be a SwingX TableColumnModelExt.
	 */
	public void savePreferences(String masterKey, ToolPreferences prefs) {
		prefs.saveTableColumnsWidth(masterKey + "." + this.getName().toLowerCase(), this);
        TableColumnModelExt colModelExt = (TableColumnModelExt) this.getColumnModel();
        TableColumnModel colModel = this.getColumnModel();

        @SuppressWarnings("unchecked")
		ArrayList<String> colsList = (ArrayList<String>) this.getTableModel().getAllColsNames().clone();
        for (int i = 0; i < colModel.getColumnCount(); i++) {
            String title = colModel.getColumn(i).getHeaderValue().toString();
            if (colModelExt.getColumnExt(i).isVisible()) {
                if (colsList.contains(title)) {
                	colsList.remove(title);
                }
            }
        }
        String preferences = "";
        for (int i = 0; i < colsList.size(); i++) {
        	if(!preferences.isEmpty()) {
        		preferences += ";";
        	}
        	preferences +=  colsList.get(i);
        }
        prefs.writeString(masterKey + "." + this.getName().toLowerCase() + KEY_COLS_HIDDEN, preferences);
	}

	public void restorePreferences(String masterKey, ToolPreferences prefs) {
		// Columns are packed first, then any saved widths override them.
		packAll();
		prefs.restoreTableColumnsWidth(masterKey + "." + this.getName().toLowerCase(), this);
	}

	/**
	 * converts Integer list to int[]
	 * 
	 * @param list
	 * @return the int array with the list's values
	 */
	public static int[] convertIntegerListToIntArray(List<Integer> list) {
		int[] array = new int[list.size()];
		Iterator<Integer> iterator = list.iterator();
		for (int i = 0; i < array.length; i++) {
			// Each element is unboxed, so a null element throws. An empty list gives an empty
			// array.
			array[i] = iterator.next().intValue();
		}
		return array;
	}

}
