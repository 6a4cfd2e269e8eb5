/*
 * Builds and manages the result table of the MCU/MPU selector. fillTable rebuilds the rows from
 * the database's filtered MCUs, sorted by reference name. While fewer than MAX_CLOSE_ANSWERS rows
 * match, it can append the closest mismatching MCUs, ranked by matching ratio, when the
 * close-selector button is selected. addItem turns each MCU into a row by column name, and
 * compareToRequest fills a grid that getCellRenderer uses to style those extra rows. The
 * database's displayed-MCU list is refilled in the same order as the model rows, so selection and
 * favorite handling can find the MCU for a row. Rows sharing a part number are merged when sorted
 * by part number or reference, and the Match column is shown or hidden by a TableColHider.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.components.swing.DefaultCellAttribute;
import com.st.components.swing.DynamicCellTableModel;
import com.st.components.swing.GuiUtils;
import com.st.components.swing.ToolPreferences;
import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.components.util.DoubleNaturalOrderComparator;
import com.st.components.util.NaturalOrderComparatorNZ;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.ApiFinderProperties;
import com.st.microxplorer.mcufinder.gui.selector.ResultTable;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultRowSorter;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.table.TableColumnModelExt;

/**
 * The PropertyChangeListener methods are not declared in this class body. The table itself fires
 * BOARD_LINK_CLICKED and "FavoritesUpdated" through its own firePropertyChange.
 */
public class McuResultTable extends ResultTable implements PropertyChangeListener {
	static final Logger log = Logger.getLogger(McuResultTable.class.getName());
	
	/**
	 * Model index of the Reference column. fillCellPanel and listMcus read the MCU reference from
	 * this index, so it must stay equal to the position of REFNAME in defaultDisplayedColNames,
	 * which is 3.
	 */
	private static final int REFNAME_COL = 3;
	/**
	 * Equals the position of BOARD in defaultDisplayedColNames: "*"=0, Match=1, Part No=2,
	 * Reference=3, Marketing Status=4, Price=5, Board=6.
	 */
	private static final int BOARD_COL = 6;	//be careful : this is the model index of column "Board"

	/**
	 * The column header strings below are also the switch labels in addItem, compareToRequest,
	 * getSelectedCriteriaCols and setColsSorter. Any column name not listed there is treated as a
	 * peripheral name.
	 */
	public static final String RPNNAME = "Part No";
	public static final String REFNAME = "Reference";
	public static final String MARKETING_STATUS = "Marketing Status";
	public static final String PRICE = "Unit Price for 10kU (US$)";
	public static final String BOARD = "Board";
	public static final String PACKAGE = "Package";
	public static final String LINE = "Line";
	public static final String FLASH = "Flash";
	public static final String RAM = "RAM";
	public static final String EEPROM = "EEPROM";
	public static final String IO = "IO";
	public static final String FREQ = "Freq.";
	public static final String T_MIN = "T° Min";
	public static final String T_MAX = "T° Max";
	public static final String VOLT_MIN = "Volt. Min";
	public static final String VOLT_MAX = "Volt. Max";
	public static final String CUR_MIN = "Current. Min";
	public static final String CUR_MAX = "Current. Max";
	public static final String MATCHING_RATIO = "Match";
	
	/**
	 * Static but reassigned by every constructor call, so hide and show act on the column model of
	 * the most recently built table.
	 */
	private static TableColHider tableColHider;	// used only for "Match" column
	
	/**
	 * Property name fired with a board name as the new value when a board label in the Board
	 * column is released.
	 */
	public static final String BOARD_LINK_CLICKED = "BoardLinkClicked";
	
	/**
	 * Default columns (left to right) when opening "Choose MCUs/MPUs" tab 
	 * (there are hardcoded definitions for each column)
	 */
	public static final ArrayList<String> defaultDisplayedColNames = new ArrayList<String>() {{
	      // The order of this list fixes the model indices that REFNAME_COL and BOARD_COL rely on,
	      // and getFixedColNames places these names first.
	      add("*");
	      add(MATCHING_RATIO);
	      add(RPNNAME);
	      add(REFNAME);
	      add(MARKETING_STATUS);
	      add(PRICE);
	      add(BOARD);
	      add(PACKAGE);
	      add(FLASH);
	      add(RAM);
	      add(IO);
	      add(FREQ);
	    }};

	public ArrayList<String> getDefaultDisplayedColNames() {
		return defaultDisplayedColNames;
	}

	/**
	 * Default not displayed columns (hidden) by default (peripherals cols are also hidden)
	 */
	public static final ArrayList<String> defaultHiddenColNames = new ArrayList<String>() {{
	      // Appended after the displayed names in getFixedColNames, so these names take
	      // fixed-column indices 12 to 19.
	      add(LINE);
	      add(EEPROM);
	      add(T_MIN);
	      add(T_MAX);
	      add(VOLT_MIN);
	      add(VOLT_MAX);
	      add(CUR_MIN);
	      add(CUR_MAX);

	}};
	
	public ArrayList<String> getDefaultHiddenColNames() {
		return defaultHiddenColNames;
	}

	/**
	 * These columns are the identity and match columns of a row and are exposed as not hideable.
	 */
	public static final ArrayList<String> unhidableColNames = new ArrayList<String>() {{
		 add("*");
		 add(MATCHING_RATIO);
		 add(RPNNAME);
		 add(REFNAME);
	}};
	
	public ArrayList<String> getUnhidableColNames() {
		return unhidableColNames;
	}

	
	/**
	 * Caps the total rows when close MCUs are appended, and is also the second dimension of
	 * compareToRequestTable.
	 */
	private final int MAX_CLOSE_ANSWERS = 50;
	/**
	 * Indexed by [model column][position in the appended close-MCU list], not by table row.
	 * getCellRenderer subtracts the filtered-MCU count from the model row to reach it.
	 */
	int[][] compareToRequestTable; // 0: ok, -1: warning, 1: propose other alternatives 

	/**
	 * Created lazily on first use and shared by all instances, because they are static.
	 */
	private static TableCellRenderer warningCellRenderer = null;
	private static TableCellRenderer proposalCellRenderer = null;

	/**
	 * Plain case-sensitive String ordering of reference names, used by fillTable to order the
	 * filtered MCUs before they become rows.
	 */
	public class McuInfoRefNameComparator implements Comparator<McuInfo> {
        public int compare(McuInfo o1, McuInfo o2)    {
            return o1.getRefName().compareTo(o2.getRefName());
        }
	}

	/**
	 * Every database access in this class goes through this shared manager, including the
	 * filtered, mismatching and displayed MCU lists.
	 */
	public DbMcus getDB() {
		return DbMcus.getDbManager();
	}
	
	/**
	 * The comparison grid is sized from the column count at construction. Peripheral columns added
	 * to the model afterwards would fall outside it.
	 */
	public McuResultTable(DynamicCellTableModel tableModel, McuMultiScanPanel multiScanPanel) {
		super(tableModel, multiScanPanel);
	    setName("McuList");
	    compareToRequestTable = new int[tableModel.getColumnCount()][MAX_CLOSE_ANSWERS];

	    tableColHider = new TableColHider(this);
	}
	
	
	/**
	 * Gives only the Board column a panel renderer and editor. The column is made editable because
	 * JTable installs an editor only on cells the model reports as editable.
	 */
	protected void init() {
	    // Set BOARD_COL = 6 cell to CellPanelRenderer
		getColumnModel().getColumn(BOARD_COL).setCellRenderer(new CellPanelRenderer(BOARD_COL));
		getColumnModel().getColumn(BOARD_COL).setCellEditor(new CellPanelEditor(BOARD_COL));
		getTableModel().setColumnEditable(BOARD_COL, true);
	}

	
	/**
	 * Returns a new list: a clone of the displayed names plus the hidden ones, 20 names in all, so
	 * callers may change it freely.
	 */
	public static ArrayList<String> getFixedColNames() {
		ArrayList<String> colsNames = (ArrayList<String>) defaultDisplayedColNames.clone();
		colsNames.addAll(defaultHiddenColNames);
		return colsNames;
	}
	
	/**
	 * Peripheral names follow the 20 fixed names in list order, so the first peripheral column
	 * sits at index 20.
	 */
	public static ArrayList<String> getAllColNames(List<PeriphInfo> periphsInfo) {
		ArrayList<String> colsNames = getFixedColNames();
		for (PeriphInfo periphInfo : periphsInfo) {
			colsNames.add(periphInfo.getName());
		}
		return colsNames;
	}

	/**
	 * Set renderer and sort comparators on columns when using Choose MCUs/MPUs tab
	 */
	protected void setColsSorter(ArrayList<String> colsNames, DefaultTableCellRenderer dtcr, TableRowSorter<DynamicCellTableModel> sorter) {
		
		// Index i is used both as a column-model index for the renderer and as a sorter (model)
		// column, so this expects colsNames to be in current column order with no columns moved.
		for (int i=0; i<colsNames.size(); i++) {
			getColumnModel().getColumn(i).setCellRenderer(dtcr);

			// use custom SortComparator in each case we need something smarter than ascii sorting
			switch (colsNames.get(i)) {
				// Voltage and current cells are strings with a unit suffix such as "3.6 V", hence
				// a comparator that orders them by their numeric value.
				case VOLT_MIN:
				case VOLT_MAX:
				case CUR_MIN:
				case CUR_MAX:
					sorter.setComparator(i, new DoubleNaturalOrderComparator());
					break;
					
				// Board cells hold the MCU's board list rather than a string, as set in addItem.
				case BOARD:
					// Orders by the first board name only. An empty list sorts before any
					// non-empty one, for example [] against ["X"] gives -1. Non-list values
					// compare as equal.
					sorter.setComparator(i, new Comparator<Object>()
					{
						@Override
						public int compare(Object o1, Object o2) {
							String s1 = null;
							String s2 = null;
							if ((o1 instanceof ArrayList) && (o2 instanceof ArrayList)) {
								ArrayList<String> l1 = (ArrayList<String>)o1;
								ArrayList<String> l2 = (ArrayList<String>)o2;
								
								if ((l1.isEmpty()) && (l2.isEmpty()))
									return 0;

								if (l1.isEmpty())
									return -1;
								
								if (l2.isEmpty())
									return 1;
								
								s1 = l1.get(0);
								s2 = l2.get(0);
								return s1.compareTo(s2);
							}
							return 0;
						}   
					});
					break;
					
				// Prices are strings. "NA" and unparsable values count as 0.0, so "NA" against
				// "1.25" compares 0.0 to 1.25 and gives -1, placing unpriced parts first in
				// ascending order.
				case PRICE:
					sorter.setComparator(i, new Comparator<Object>()
					{
						@Override
						public int compare(Object o1, Object o2) {
							if ((o1 instanceof String) && (o2 instanceof String)) {
								String s1 = (String)o1;
								String s2 = (String)o2;
								double d1 = 0.0;
								double d2 = 0.0;
								if (!s1.equalsIgnoreCase("NA")) {
									try {
										d1 = Double.parseDouble(s1);
									}
									catch (Exception e) {
										log.debug("Price: "+ s1 +  "should be a double value." + e);
									}
								}
								if (!s2.equalsIgnoreCase("NA")) {
									try {
										d2 = Double.parseDouble(s2);
									}
									catch (Exception e) {
										log.debug("Price: "+ s2 +  "should be a double value." + e);
									}
								}
								return Double.compare(d1, d2);
							}
							return 0;
						}           
					});
					break;
					
				// These columns keep the sorter's default comparator, with no custom one set.
				case "*": 
				case RPNNAME:
				case REFNAME:
				case MARKETING_STATUS:
					break;
				default: 
					// Used for every other column, including IO and all peripheral-count columns.
					sorter.setComparator(i, new NaturalOrderComparatorNZ());
					break;
			}
		}
	}
	
	
	/**
	 * Overload getCellRenderer to display the rows of the closest MCUs (listed after the filtered ones)
	 * with a renderer chosen per cell from the comparison with the request
	 */
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// Model rows below offset are the filtered MCUs that matched. Rows at or above it are the
		// appended close MCUs, and only those get comparison-based renderers.
		TableCellRenderer tcr;
		// A null filtered list gives offset 0, so every row is treated as a close MCU.
		int offset = getDB().getFilteredMcus() == null ? 0 : getDB().getFilteredMcus().size();
        // View column 0 and rows beyond the row count always use the inherited renderer.
        if ((row < getRowCount()) && (column != 0)) {
			int cmp;
			// Both the row and the column are converted to model indices, so sorting or moving
			// columns does not misalign the grid lookup.
			if (convertRowIndexToModel(row) < offset) {
				tcr = super.getCellRenderer(row, column);
			}
			else {
				/* Renderer for second list "Closest MCUs (behind)" */
				cmp = compareToRequestTable[convertColumnIndexToModel(column)][convertRowIndexToModel(row) - offset];
				// Any negative comparison value selects the warning style. Zero and positive
				// values both select the proposal style.
				if (cmp < 0) {
					if (warningCellRenderer == null) {
						warningCellRenderer = new WarningCellRenderer();
					}
					tcr = warningCellRenderer;
				}
				else {
					if (proposalCellRenderer == null) {
						proposalCellRenderer = new ProposalCellRenderer();
					}
					tcr = proposalCellRenderer;
				}
			}
        }
        else {
        	tcr = super.getCellRenderer(row, column);
        }
		return tcr;
	}

	/**
	 * Renderer for cells in Closest MCUs (behind) shared-list with display in light gray
	 */
    public class WarningCellRenderer extends DefaultTableCellRenderer
    {
		/**
		 * Forces a very light gray background and dark text even on selected cells, so warning
		 * cells do not show the selection color.
		 */
		@Override
		// implements javax.swing.table.TableCellRenderer
		public Component  getTableCellRendererComponent(JTable table,
            									         Object value,
            									         boolean isSelected,
                           								 boolean hasFocus,
						   								 int row, int column) {
			Component comp;
			comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			comp.setBackground(STGraphicChart.VeryLightGray.getColor());
			comp.setForeground(STGraphicChart.BlackTypo.getColor());
			return comp;
		}
    }

    /**
     * Renderer for cells in Closest MCUs (behind) shared-list with display in light gray 
     */
    public class ProposalCellRenderer extends DefaultTableCellRenderer {

    	  /**
    	   * A single panel is reused for every Board cell this renderer paints, and fillCellPanel
    	   * clears and refills it on each call.
    	   */
    	  private final JPanel cellPanel = createCellPanel();
    	  
    	  public ProposalCellRenderer() {
    	  }

    	  @Override
          public Component getTableCellRendererComponent(JTable table, Object value,
    			  boolean isSelected, boolean hasFocus, int row, int column) {
          	// Board cells bypass the label rendering and show the board links on the shared panel
          	// with the 90% gray background.
          	if (table.convertColumnIndexToModel(column) == BOARD_COL) {
          		fillCellPanel(table, cellPanel, isSelected, row, column, STGraphicChart.VeryLightGray90percent.getColor());
          		return cellPanel;
          	}          		
          	
			Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);	  	        
			// Unlike the warning style, selected cells keep the selection background.
			if (!isSelected) {
				comp.setBackground(STGraphicChart.VeryLightGray90percent.getColor());
			}
			return comp;
          }
    }

	/**
	 * Row is the index of the MCU within the appended close-MCU list, which fillTable passes from
	 * its own counter, not the table row. It must be below MAX_CLOSE_ANSWERS.
	 */
	public void compareToRequest(McuInfo mcu, int row) {
		
		DbMcus dbMg = getDB();
		
		// for all mcu attributes
		for (int i=0; i<m_tableModel.getColumnCount(); i++) {
			String colName = m_tableModel.getColumnName(i);

			// Identity, temperature, voltage, match and board columns are never compared and are
			// stored as 0.
			switch (colName) {
				case "*":
				case RPNNAME:
				case REFNAME:
				case T_MIN:
				case T_MAX:
				case VOLT_MIN:
				case VOLT_MAX:
				case MATCHING_RATIO:
				case BOARD:
					// The two-argument comparisons pass a filter key that differs from some
					// headers, such as "Ram" for RAM and "Eeprom" for EEPROM. These keys match the
					// ones in getSelectedCriteriaCols.
					compareToRequestTable[i][row] = 0;
					break;

				case PRICE:
					compareToRequestTable[i][row] = dbMg.compareMcuValueToRequest(mcu.getPrice(), "Price");
					break;
					
				case PACKAGE:
					compareToRequestTable[i][row] = dbMg.compareMcuValueToRequest(mcu.getPackName(), "Package");
					break;

				case LINE:
					compareToRequestTable[i][row] = dbMg.compareMcuValueToRequest(mcu.getSubFamilyName(), "Line");
					break;

				case FLASH:
					compareToRequestTable[i][row] = dbMg.compareMcuValueToRequest(mcu.getFlashSize(), "Flash");
					break;

				case RAM:
					compareToRequestTable[i][row] = dbMg.compareMcuValueToRequest(mcu.getRamSize(), "Ram");
					break;

				case EEPROM:
					compareToRequestTable[i][row] = dbMg.compareMcuValueToRequest(mcu.getE2prom(), "Eeprom");
					break;

				case IO:
					compareToRequestTable[i][row] = dbMg.compareMcuValueToRequest(mcu.getIOCount(), "IO");
					break;

				case FREQ:
					compareToRequestTable[i][row] = dbMg.compareMcuValueToRequest(mcu.getFrequency(), "Freq");
					break;

				// Peripheral columns compare the MCU's maximum occurrence count for that
				// peripheral, 0 if it has none, under the column name as the key.
				default:
					// Current Min/Max and Marketing Status also fall through to here, because they
					// have no case of their own.
					int nbOcur = getPeriphsOcurrences(mcu, colName);
		        	compareToRequestTable[i][row] = dbMg.compareMcuValueToRequest(nbOcur, colName);
		        	
			}
		}
	}
	
	/**
	 * Returns, in model column order, the names of the columns whose filter key is among the
	 * currently selected criteria.
	 */
	public ArrayList<String> getSelectedCriteriaCols() {
		ArrayList<String> colsNames = new ArrayList<String>();
		Set<String> keySet = getDB().getSelectedCriteriaKeySet();
		for (int i=0; i<m_tableModel.getColumnCount(); i++) {
			String colName = m_tableModel.getColumnName(i);
			String filterKey = null;
			
			// Header names map to filter keys as in compareToRequest. Columns left with a null key
			// are never reported.
			switch (colName) {
				case "*": 	
				case RPNNAME:
				case REFNAME:
				case T_MIN:		// T° Min and Max are not used currently
				case T_MAX:
				case VOLT_MIN:	// Volt Min and Max are not used currently
				case VOLT_MAX:
				case MATCHING_RATIO:
				case BOARD:
					break;
				case PRICE:
					filterKey = "Price";
					break;
				case PACKAGE:
					filterKey = "Package";
					break;
				case LINE:
					filterKey = "Line";
					break;
				case FLASH:
					filterKey = "Flash";
					break;
				case RAM:
					filterKey = "Ram";
					break;
				case EEPROM:
					filterKey = "Eeprom";
					break;
				case IO:
					filterKey = "IO";
					break;
				case FREQ:
					filterKey = "Freq";
					break;
				default:
					// Peripheral columns, and any other unlisted header, use the header itself as
					// the key.
					filterKey = colName;  
					break;
			}

			if ((filterKey != null) && (keySet.contains(filterKey))) {
				colsNames.add(colName);
			}
		}
		return colsNames;
	}
	

	
	/**
	 * A cell panel to be used for listing multiple Boards in MCU Board column
	 */
	protected void fillCellPanel(JTable table, JPanel cellPanel, boolean isSelected, int row, int column, Color defaultBackgroundColor) {
		// Part of the padding arithmetic, which only adjusts the local horizontalPadding value.
		int HORIZONTAL_PADDING_MIN=14;

		// The MCU is found through the Reference value of the model row behind the view row, so
		// this depends on REFNAME_COL.
		String mcuRefName = (String)table.getModel().getValueAt(table.convertRowIndexToModel(row), REFNAME_COL);
		// An unknown reference skips the label building, and only the background at the end is
		// set.
		McuInfo mcu = DbMcus.getMcuInfoFromRefName(mcuRefName);
		
		if (mcu != null) {
			int columnModelIndex = table.convertColumnIndexToModel(column);
			if (columnModelIndex == BOARD_COL) {
		
				// One label is built per board, in the order of the MCU's board list.
				ArrayList<JLabel> labelsList = new ArrayList<JLabel>();
				for (String boardName : mcu.getBoardsList()) {
					labelsList.add(new JLabel(boardName));
				}
		
				// Clearing first is needed because the same panel is reused across cells.
				cellPanel.removeAll();
				// One row with one grid column per board, so each board gets an equal share of the
				// cell width.
				cellPanel.setLayout(new GridLayout(1, labelsList.size()));
		
				// if there is a graphics context, use the font metrics
				Graphics g = this.getGraphics();
			    // Returns before labels are added and before the final background is set, leaving
			    // the panel empty. The font metrics come from this table's graphics, not from the
			    // cell's.
			    if (g == null)
			    	return;	// graphics is null if not visible
	
			    FontMetrics fm = g.getFontMetrics();
			    int horizontalSpacing = table.getColumnModel().getColumn(column).getWidth();
			    for (JLabel label : labelsList) {
			        final int label_width = fm.stringWidth(label.getText());
			        horizontalSpacing -= label_width + HORIZONTAL_PADDING_MIN;
			    }
			    int horizontalPadding = !labelsList.isEmpty() ? horizontalSpacing /labelsList.size() : 0;
			    if (labelsList.size() > 1) {
			    	if (horizontalPadding < HORIZONTAL_PADDING_MIN)
				    	horizontalPadding = HORIZONTAL_PADDING_MIN;
			    }
			    int index = 0;
				// The first label's border also draws a left edge. The others draw only a top
				// edge, so adjacent boards show no doubled line.
				for (final JLabel label : labelsList) {
			        JPanel gridPanel = new JPanel(new BorderLayout());
			        if (index == 0) {
				        gridPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, STGraphicChart.VeryLightGray90percent.getColor()));
			        }
			        else {
				        gridPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, STGraphicChart.VeryLightGray90percent.getColor()));
			        }
			        // Each grid cell follows the row's selection state, the same way as the outer
			        // panel.
			        gridPanel.setBackground(isSelected ?
							  table.getSelectionBackground() : defaultBackgroundColor);
			        
			        // A hand cursor and a dotted low underline make each board name look like a
			        // link.
			        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				    Font font = STFonts.getFONT_XSMALL_REGULAR();
					@SuppressWarnings("unchecked")
					Map<TextAttribute, Object> attributes = (Map<TextAttribute, Object>) font.getAttributes();
					// The attribute map is changed and passed to deriveFont, which yields an
					// underlined copy of the extra-small regular font.
					attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_DOTTED);
			        label.setFont(font.deriveFont(attributes));
			        label.setHorizontalAlignment(SwingConstants.LEFT);
			        label.setVerticalAlignment(SwingConstants.CENTER);
			        label.setForeground(isSelected ?
			        	  STGraphicChart.WhiteFG.getColor() : STGraphicChart.LightBlue.getColor());
			        label.setToolTipText("Open "+label.getText()+" in Board Selector");
			
			        // Labels are new on every call, so their listeners do not pile up across
			        // repaints.
			        label.addMouseListener(new MouseListener() {
		
						@Override
						public void mouseClicked(MouseEvent e) {						}
		
						@Override
						public void mousePressed(MouseEvent e) {						}
		
						@Override
						public void mouseReleased(MouseEvent e) {
							if (log.isDebugEnabled())
								log.debug("fire event " + BOARD_LINK_CLICKED + " with Board="+label.getText());
							// The release timestamp is stored in a field that is not declared in
							// this class.
							latestMouseEventWhen = e.getWhen();
							// The old value is null and the board name is the new value, so the
							// event is fired as a change.
							McuResultTable.this.firePropertyChange(BOARD_LINK_CLICKED, null, label.getText());
						}
		
						@Override
						public void mouseEntered(MouseEvent e) {
				        	label.setForeground(STGraphicChart.BlackTypo.getColor());
						}
		
						@Override
						public void mouseExited(MouseEvent e) {
				        	// On exit the label returns to white when its row is selected,
				        	// otherwise to light blue, matching its initial color.
				        	label.setForeground(isSelected ?
				        			STGraphicChart.WhiteFG.getColor() : STGraphicChart.LightBlue.getColor());
						}				    	
			        });
			        gridPanel.add(label);
			        // Grid cells are added at increasing indices, which keeps the board order left
			        // to right.
			        cellPanel.add(gridPanel, index++);
				}
			}
		}

		cellPanel.setBackground(isSelected ?
				  table.getSelectionBackground() : defaultBackgroundColor);
	}


	// addItem builds a table row from the MCU attributes and its peripheral occurrences
	public void addItem(Object item) {
	
		// The item must be an McuInfo, or the cast throws ClassCastException.
		McuInfo mcu = (McuInfo) item;

		// The row is filled position by position using column names, so the column order of the
		// model decides where each value goes.
		ArrayList<Object> newRow = m_tableModel.createRow();
		
		for (int i=0; i<m_tableModel.getColumnCount(); i++) {
			String colName = m_tableModel.getColumnName(i);
			// "*" stores a Boolean and IO an Integer. Sizes, temperatures, voltages, currents and
			// frequency become strings with a unit, for example "512 kBytes". The comparators set
			// in setColsSorter expect these forms.
			switch(colName) {
				case "*":
	        		newRow.set(i, mcu.isFavorite());
	        		break;
	        	case RPNNAME:
		        	newRow.set(i, mcu.getRPN());
		        	break;
	        	case REFNAME:
		        	newRow.set(i, mcu.getRefName());
		        	break;
	        	case MARKETING_STATUS:
		        	newRow.set(i, mcu.getMarketingStatus());
		        	break;
	        	case RAM:
		        	newRow.set(i, mcu.getRamSize() + " " + "kBytes");
		        	break;
	        	case EEPROM:
		        	newRow.set(i, mcu.getE2prom() + " " + "Bytes");
		        	break;
	        	case FLASH:
		        	newRow.set(i, mcu.getFlashSize() + " " + "kBytes");
		        	break;
	        	case IO:
		        	newRow.set(i, mcu.getIOCount());
		        	break;
	        	case PACKAGE:
		        	newRow.set(i, mcu.getPackName());
		        	break;
	        	case LINE:
		        	newRow.set(i, mcu.getSubFamilyName());
		        	break;
	        	case T_MIN:
		        	newRow.set(i, mcu.getTemp_min() + " " + "°C");
		        	break;
	        	case T_MAX:
		        	newRow.set(i, mcu.getTemp_max() + " " + "°C");
		        	break;
	        	case VOLT_MIN:
		        	newRow.set(i, mcu.getVoltage_min() +  " " + "V");
		        	break;
	        	case VOLT_MAX:
		        	newRow.set(i, mcu.getVoltage_max() +  " " + "V");
		        	break;
	        	case CUR_MIN:
		        	newRow.set(i, mcu.getCurrent_lowest() + " " + "mA");
		        	break;
	        	case CUR_MAX:
		        	newRow.set(i, mcu.getCurrent_run() + " " + "mA");
		        	break;
	        	case PRICE:
					newRow.set(i, mcu.getUnitPriceStr());
		        	break;
	        	case FREQ:
		        	newRow.set(i, mcu.getFrequency() + " " + "MHz");
		        	break;
	        	case BOARD:
		        	// The board list object itself is stored, which the Board renderer and the
		        	// list comparator in setColsSorter depend on.
		        	newRow.set(i, mcu.getBoardsList());
		        	break;
	        	// Stored as text such as "85 %".
	        	case MATCHING_RATIO:
		        	newRow.set(i, mcu.getMatchingRatio() + " " + "%");
		        	break;
		        // Any other column is taken to be a peripheral and holds its maximum occurrence
		        // count as an Integer.
		        default:
		        	int nbOcur;
		        	nbOcur = getPeriphsOcurrences(mcu, colName);
		        	newRow.set(i, nbOcur);
	        }
		}
		// The new row goes after the existing ones, so fillTable's order of addItem calls sets the
		// model row order.
		m_tableModel.addRow(newRow);
	}


	/**
	 * Returns the maximum occurrence count of the first peripheral whose name equals periphName
	 * exactly, or 0 when the MCU has none.
	 */
	protected int getPeriphsOcurrences(McuInfo mcu, String periphName) {
		for (PeriphInfo periphInfo : mcu.getPeriphsInfo()) {
			if (periphInfo.getName().equals(periphName))
				return periphInfo.getMaxOccur();
		}
		return 0;
	}

	
	
	protected void setCommandLines() {

		// Registers the console command "selector list mcus". Its listener prints the current rows
		// through listMcus.
		CommandLineManager.addCommand("selector list mcus", "selector list mcus", 0, new CommandLineListener() {
			@Override
			public boolean onCommandEntered(String[] args) {
				return listMcus();
			}
		});
	}

	
	private boolean listMcus()
	{
		// Prints each row's reference in model order, not in the sorted view order, and always
		// reports success.
		for (int i=0; i<m_tableModel.getRowCount(); i++) {
			System.out.println(m_tableModel.getValueAt(i, REFNAME_COL));
		}
		return true;
	}
	

	// Method call when user presses on the star (ie mark item as favorite)
	protected void toggleFavoriteItem(int index) {
		// The displayed-MCU list is kept parallel to the model rows by fillTable, so a view index
		// converted to a model index selects the matching MCU.
		List<McuInfo> listMcusMatch = getDB().getDisplayedMcus();
		if ((listMcusMatch == null) || (listMcusMatch.isEmpty()))
			return;
		
		// Index is a view row index.
		McuInfo mcu = listMcusMatch.get(convertRowIndexToModel(index));
		
		// The favorite flag is changed on the McuInfo object itself, so the list and any other
		// holder of that object see the new value.
		mcu.setFavorite(!mcu.isFavorite());
		log.info((mcu.isFavorite()?"Mark" : "Unmark") + " MCU " + mcu.getRefName() + " as favorite" );
		if (log.isDebugEnabled())
			log.debug("User favorite MCUs=" + getDB().getFavoritesList(null));

		// The old value carries the new favorite state and the new value carries the reference
		// name.
		firePropertyChange("FavoritesUpdated", mcu.isFavorite(), mcu.getRefName());
	}
	
	
	
	/**
	 * Set the selection item to the specified index and notify.
	 * @param index the index to select
	 */
	public void selectListIndex(int index) {
		// Index is a view row. The selection model takes it directly, but the MCU lookup converts
		// it to a model row.
		List<McuInfo> listMcusMatch = getDB().getDisplayedMcus();

		// With nothing displayed, listeners are told the selection is cleared and no row is
		// selected.
		if ((listMcusMatch == null) || (listMcusMatch.isEmpty())) {
			notifyUnselectItem();
			return;
		}
		
		getSelectionModel().setSelectionInterval(index, index);		// update selection widget

		McuInfo currentMcuInfo = listMcusMatch.get(convertRowIndexToModel(index));
		notifySelectItem(currentMcuInfo);		// update object content
	}
	
	
	
	// Check that STM32CubeMX can load the selected MCU
	public boolean allowChoiceOfIndex(int index) {
		// Returns false, after an error dialog, when the MCU at this view row cannot be loaded. No
		// dialog is shown when nothing is displayed.
		List<McuInfo> listMcusMatch = getDB().getDisplayedMcus();
		
		if ((listMcusMatch == null) || (listMcusMatch.isEmpty()))
			return false;
		
		// check Mx install
		if ((McuFinderGlobals.getMode() == 0) && (ApiFinderProperties.isMxInstalled() == false)) {
			// The installation check only applies in mode 0 of the finder globals.
			GuiUtils.showOptionDialog(getParent(), "STM32CubeMX is not installed", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					  IconsList.ProductIcon.getImage(32));
			return false;
		}
		
		// The view index is converted so the lookup uses the model row, matching the parallel
		// displayed list.
		McuInfo mcuInfoSelected = listMcusMatch.get(convertRowIndexToModel(index));

		if (mcuInfoSelected.isMxSupported() == false) {
			GuiUtils.showOptionDialog(getParent(), "STM32CubeMX cannot load this Mcu", mcuInfoSelected.getRefName(), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					  IconsList.ProductIcon.getImage(32));

			return false;
		}
		
		
		return true;
	}
	
	
	/**
	 * Fill table with available MCU alternatives to be displayed in MCU List table view
	 * @return int number of "Match" in MCU List table view
	 */
	protected int fillTable(boolean keepRowOrder) {

		// Rows and the displayed list are both emptied before refilling, keeping the two aligned
		// at the same positions.
		removeAllItems();
		// The database's own list object is cleared and refilled here. Other methods read this
		// list later, so they see the new contents.
		ArrayList<McuInfo> proposedMcus = getDB().getDisplayedMcus();
		proposedMcus.clear();
		// The stored previous index is reset to -1, since row indices from the old table no longer
		// apply.
		setOldIndex(-1);

		int nbMCUs = 0;
		int nbClose = 0;
		// Filtered MCUs are sorted in place by reference name, which changes the database's list
		// order too.
		List<McuInfo> listMcusMatch = getDB().getFilteredMcus();
		if ((listMcusMatch != null) && (!listMcusMatch.isEmpty())) {
			Collections.sort(listMcusMatch, new McuInfoRefNameComparator());
			for (McuInfo mcu : listMcusMatch) {
				addItem(mcu);
				proposedMcus.add(mcu);
			}
			// The count is read back from the table's row count, not from the list size.
			nbMCUs = getRowCount();
		}

		// Compare with requested features and next MCUs by ratio
		// do this only if not overflowing the cell renderer
		JToggleButton closeSelectorButton = getMultiScanPanel().getCloseSelectorButton();
		// Close MCUs are considered only while matching rows leave room under MAX_CLOSE_ANSWERS.
		if (nbMCUs < MAX_CLOSE_ANSWERS) {
			List<McuInfo> listMcusMismatch = getDB().getMcusMismatchSortedByRatio();
			if (listMcusMismatch != null) {
				// The count is worked out even when the button is off, so the button can be
				// enabled and the title can mention similar items.
				nbClose = nbCloseMcuDisplayed(nbMCUs, listMcusMismatch);
				// the next MCUs are already sorted by matching ratio
				if ((nbClose > 0) && (closeSelectorButton.isSelected())) {
					// The close-list counter i indexes compareToRequestTable rows, matching
					// getCellRenderer's offset of nbMCUs filtered rows.
					int i=0;
					for (McuInfo mcu : listMcusMismatch) {
						if (i == nbClose)
							break;
						addItem(mcu);
						proposedMcus.add(mcu);
						// The comparison has to be filled for every appended MCU before the table
						// paints, or its cells would read stale values.
						compareToRequest(mcu, i);	// this is for cell rendering
						i++;
					}
				}
			}
		}

		// Merging only runs when at least one MCU was placed in the table.
		if (!proposedMcus.isEmpty())
			mergeCellsWithSameRPN();

		
		// The title counts only matching MCUs and appends the similar count when close rows are
		// shown, for example "MCUs/MPUs List: 3 items + 2 similar items".
		JTextField nbItemText = getMultiScanPanel().getNbItemText();
		if (nbItemText != null) {
			String title = standardTableTitle(nbMCUs);
			if (closeSelectorButton != null) {
				// The button is disabled when no close MCU qualifies, which also stops the
				// similar-items branch below.
				closeSelectorButton.setEnabled(!(nbClose <= 0));
				getMultiScanPanel().updateCloseSelectorButtonDisplay();
				if (closeSelectorButton.isSelected() && closeSelectorButton.isEnabled()) {
					title += " + " + nbClose + " similar item";
					if (nbClose > 1)
						title += "s";						
					// The Match column is shown only while close rows are displayed.
					tableColHider.show(MATCHING_RATIO);
					if (keepRowOrder == false) {
						// The column-model index of Match is converted to a model index, because
						// sort keys hold model indices.
						int idxMatch = convertColumnIndexToModel(getColumnModel().getColumnIndex(MATCHING_RATIO));
						if (getRowSorter().getSortKeys().get(0).getColumn() != idxMatch) {
							// Toggling a column that is not the primary key first sorts it
							// ascending, and the second toggle makes it descending, so the highest
							// ratio comes first.
							getRowSorter().toggleSortOrder(idxMatch);
							getRowSorter().toggleSortOrder(idxMatch);
						}
					}
				}
				else {
					// In every other case Match is hidden. A second hide call does nothing once
					// the column is gone.
					tableColHider.hide(MATCHING_RATIO);
				}
			}
			nbItemText.setText(title);
		}
		else {
			tableColHider.hide(MATCHING_RATIO);
		}

		STScrollPane resultScrollPane = getMultiScanPanel().getResultScrollPane();
		if (resultScrollPane != null) {
			resultScrollPane.repaint();
		}
		// Returns only the number of matching rows, without the appended close ones.
		return nbMCUs;
	}
	
	
	/**
	 * 0 gives "MCUs/MPUs List: 0 item (No Match)", 1 gives "... 1 item", and 5 gives "... 5
	 * items".
	 */
	private String standardTableTitle(int nbItem) {
		String title = "MCUs/MPUs List: " + nbItem + " item";
		if (nbItem == 0)
			title += " (No Match)";
		if (nbItem > 1)
			title += "s";
		return title;
	}
	
	/**
	 * The filtered list must not be null here, because its size is read directly.
	 */
	public String initialTableTitle() {
		return standardTableTitle(getDB().getFilteredMcus().size());
	}

	/**
	 * A visible table only recomputes merged part-number cells. A hidden one is fully refilled and
	 * re-sorted by Match when close rows are shown.
	 */
	protected void refreshMergedCells() {
		if (this.isShowing()) {
			setOldIndex(-1);
			mergeCellsWithSameRPN();
			STScrollPane resultScrollPane = getMultiScanPanel().getResultScrollPane();
			if (resultScrollPane != null) {
				resultScrollPane.repaint();
			}
		}
		else {
			fillTable(false);
		}

	}

   
	/**
	 * Maps the sort key at the given precedence from its model index to a fixed column name.
	 * Peripheral columns, indices 20 and up, yield "".
	 */
	private String getSortedColumnName(int precedence) {
		int sort_column_index;
		String sort_column_name;
		try {
			// Fewer sort keys than the precedence requested, or an index not in the fixed list,
			// ends as "" instead of an exception.
			sort_column_index = getRowSorter().getSortKeys().get(precedence).getColumn();
			ArrayList<String> colsNames = getFixedColNames();
			sort_column_name = ((sort_column_index < colsNames.size()) ?  colsNames.get(sort_column_index) : "");
		}
		catch(IllegalArgumentException | IndexOutOfBoundsException exception) {
			log.debug("Sorted column is hidden: "+exception);
			sort_column_name = "";
		}
		return sort_column_name;
	}
	
	
	/**
     * Function used to merge RPN cells
     * if: the current line contains same name than previous one 
     *  then: combine cells
     */
    private void mergeCellsWithSameRPN(){

    	// With no rows there is nothing to merge, and the span reset below is skipped.
    	if (this.getRowCount() == 0)
    		return;
    	
    	DynamicCellTableModel 	tableModel = this.getTableModel();
 	    DefaultCellAttribute 	cellAtt = tableModel.getCellAttribute();
 	    int 		colsNb  = tableModel.getColumnCount();
 	    int 		rowsNb  = tableModel.getRowCount();
 	    // All spans are reset before the sort check, so an earlier merge is undone even when this
 	    // call merges nothing.
 	    cellAtt.initSpanValue(rowsNb, colsNb);
 	    
 	    /* Search column index of RPN */
 	    int rpnColIndex = -1;
 	    // RPN is looked up by its view column name, so the values below are read in sorted view
 	    // order.
 	    for (int i = 0; i < this.getColumnCount(); i++){
 	        if (this.getColumnName(i).equalsIgnoreCase(RPNNAME)) {rpnColIndex  = i;break;}
 	    }
 	    
 	    // When Match is the primary sort key, the secondary key decides, so close rows sorted by
 	    // ratio and then part number can still merge.
 	    String sort_column_name = getSortedColumnName(0);

 	    // if MATCHING_RATIO is in first position, try with 2nd one 
		if (sort_column_name.equals(McuResultTable.MATCHING_RATIO)) {
			sort_column_name = getSortedColumnName(1);
		}
 	    
 	    // only merge when sorted by RPN or RName
		if (!((sort_column_name.equals(RPNNAME)) || (sort_column_name.equals(REFNAME)))) {
			// Rows sharing a part number are only next to each other when sorted by part number or
			// reference, so no merge is attempted for any other sort.
			return;
		}
		
 	    /* combine identical cells in the same column */
        Object RPN_name;
        // The RPN value of the group currently being collected, which only changes when a
        // different value appears.
        Object previous_RPN_name;
        boolean match; 
        // View row indices of the current run of equal RPN values.
        List<Integer> rowsList = new ArrayList<Integer>();
        // Example for values A, A, B, B, B: rows {0,1} are merged when row 2 breaks the run, and
        // {2,3,4} are merged at the last row.
        previous_RPN_name = this.getValueAt(0, rpnColIndex);
        // The loop starts at row 1 and compares each row with the previous one. A single-row table
        // never enters it.
        for (int rowId = 1; rowId < rowsNb; rowId++){
            RPN_name = this.getValueAt(rowId,rpnColIndex);
            // Uses equals, so a null RPN in a row after the first would throw a
            // NullPointerException.
            match = (RPN_name.equals(previous_RPN_name)? true : false);
            if (match) {
            	// The first row of a run is added only once, when its first duplicate is found.
            	if (!rowsList.contains(rowId-1)) {
            		rowsList.add(rowId-1);
            	}
            	rowsList.add(rowId);
            }
            else
            	previous_RPN_name = RPN_name;
            // A run is closed either by a different value or by reaching the last row, so a run
            // that ends the table is still merged.
            if (!match || ((rowId + 1) == rowsNb)) {
            	// merge if multiple lines found
            	if (rowsList.size() >= 2) {
            		// The cell attribute takes view row indices together with the model index of
            		// the RPN column.
            		int[] rowsInt = convertIntegerListToIntArray(rowsList);
            		cellAtt.combineRows(rowsInt, convertColumnIndexToModel(rpnColIndex));
            	}
            	rowsList.clear();
            }
        }
    }
    
    
    // compute max number of similar mcu to display
    private int nbCloseMcuDisplayed(int nbMCUs, List<McuInfo> listMcusMismatch) {
    	// accept all if we don't overflow
    	if ((nbMCUs + listMcusMismatch.size()) <= MAX_CLOSE_ANSWERS) {
    		// When every mismatch fits under MAX_CLOSE_ANSWERS, all are shown, including those
    		// with ratio 0.
    		return listMcusMismatch.size();
    	}

    	// Otherwise the count is cut at a change of ratio, so a group with equal ratios is never
    	// split.
    	int nbClose = 0;
    	int ratio;
    	// Starting at 0 means a leading ratio-0 MCU sets no boundary, and the count stays 0.
    	int previousRatio = 0;

    	int i=0; 
    	// Example with nbMCUs=45 and ratios 90,90,80,80,80,70: boundaries set nbClose to 0, 2 and
    	// then 5, and the sixth MCU would make 51 rows, so 5 is returned.
    	for (McuInfo mcu : listMcusMismatch) {
    		ratio = mcu.getMatchingRatio();
    		// nbClose is the count of MCUs before the first one with this new ratio, all of which
    		// fit.
    		if (ratio != previousRatio) {
    			previousRatio = ratio;
    			nbClose = i;
    		}
    		// do not count matching ratio = 0
    		if (ratio == 0) {
    			// Ratio 0 means no match at all. These MCUs are excluded, and earlier groups count
    			// only up to the last ratio change seen.
    			break;
    		}
    		i++;
    		// stop when the table would overflow
    		if ((nbMCUs+i) > MAX_CLOSE_ANSWERS) {
    			// The MCU that overflows is counted in i but not in nbClose, because nbClose only
    			// moves at ratio changes.
    			break;
    		}
    	}

    	// The result is never more than MAX_CLOSE_ANSWERS minus nbMCUs.
    	return nbClose;
    }
    
    

    /* Set RPN as ascending by default */
    public void sortOrderAndPrecedenceForColumns() {

    	// Any existing sort keys are replaced by a single ascending key on Part No, converted to
    	// its model index.
    	DefaultRowSorter sorter = ((DefaultRowSorter)getRowSorter());
    	ArrayList list = new ArrayList();
    	list.add(new RowSorter.SortKey((getColumn(RPNNAME).getModelIndex()), SortOrder.ASCENDING));
    	// Sorting runs right away, without waiting for a model change.
    	sorter.setSortKeys(list);
    	sorter.sort();
    }
    

	/**
	 * Save the customized MCU table properties (eg hidden columns)
	 */
	public void savePreferences(String masterKey, ToolPreferences prefs) {
		// Column widths are stored under the master key plus the table name in lower case, for
		// example "<masterKey>.mculist".
		prefs.saveTableColumnsWidth(masterKey+"."+this.getName().toLowerCase(), this);

		// The same column model is held under two types: the extended one gives access to each
		// column's visibility.
		TableColumnModelExt colModelExt = ((TableColumnModelExt)getColumnModel());
		TableColumnModel colModel = getColumnModel();

		// Starts from every model column name except Match and removes the visible ones, leaving
		// the hidden columns. Match is left out because fillTable decides its visibility.
		ArrayList<String> colsList = (ArrayList<String>) getTableModel().getAllColsNames().clone();
		if (colsList.contains(MATCHING_RATIO))
			colsList.remove(MATCHING_RATIO);
		// The loop walks the columns the model reports and matches them to names by header value.
		for (int i=0; i<colModel.getColumnCount(); i++) {
		    String title = colModel.getColumn(i).getHeaderValue().toString();
			// Only visible headers are taken off the hidden list.
			if (colModelExt.getColumnExt(i).isVisible()) {
				if (colsList.contains(title))
					colsList.remove(title);
			}
		}

		// Hidden names are joined with ";", for example "Line;EEPROM". An empty string means no
		// column is hidden.
		String preferences = "";
		for (int i=0; i<colsList.size(); i++) {
			if (!preferences.isEmpty())
				preferences += ";";
			preferences += colsList.get(i);
		}
		// The hidden list is written under the same key as the widths, with ".hidden" appended.
		prefs.writeString(masterKey+"."+this.getName().toLowerCase()+".hidden", preferences);
	}



	
	/**
	 * Hides a column by removing its TableColumn from the column model and restores it later at
	 * the view position it had, so other columns keep their order.
	 */
	public class TableColHider {
	    /**
	     * The table is kept only to fetch its column model once, at construction.
	     */
	    private  final JTable table;
	    private  final TableColumnModel TableColModel;
	    /**
	     * For a hidden name, the map holds the TableColumn under the name and its former view
	     * index under ":" plus the name.
	     */
	    private  final HashMap hiddenColsMap;

	    /**
	     * The column model is captured once. If the table later gets a different column model,
	     * this hider keeps working on the old one.
	     */
	    public TableColHider(JTable pTable)
	    { 
	        table = pTable;
	        TableColModel = table.getColumnModel();
	        hiddenColsMap = new HashMap();
	    }

	    /**
	     * Hides a column given it's visible name in the View
	     * If the column doesn't exist, nothing is executed
	     * @param pColumnName
	     */
	    public void hide(String pColumnName)
	    {
	    // Hiding a column that is absent, or already hidden, only logs and leaves the stored entry
	    // unchanged.
	    int index;
	       
	         try
	         {
	         // Looks up the view index from the header identifier, and throws
	         // IllegalArgumentException when no column has it.
	         index = TableColModel.getColumnIndex( pColumnName );
	         }
	         catch ( IllegalArgumentException exception ) 
	         {
	         log.debug( pColumnName + " column doesn't exist: " + exception);
	         return;
	         }

	    // The TableColumn object is kept so show can put back the same instance, with its width
	    // and renderer.
	    TableColumn column = TableColModel.getColumn (index);
				    
	    // to save the column to hiddenCols map later
	    hiddenColsMap.put ( pColumnName, column);
	    // The view index is stored before removal, because removing shifts the later columns left.
	    hiddenColsMap.put ( (":" + pColumnName), index );

	    // Removing the column from the column model hides it from the view, while its data stays
	    // in the table model.
	    TableColModel.removeColumn (column);	    
	    }


	    /**
	     * Shows a column given it's visible name in the View
	     * If the column doesn't exist, nothing is executed
	     * @param pColumnName
	     */

	    public void show (String pColumnName)
	    {
	    // Showing a column that is not hidden does nothing.
	    Object hiddenCol;
	    int column;
	    int lastColumn;


	         // Entries are removed as they are read, so a column can be shown only once per hide.
	         hiddenCol = hiddenColsMap.remove (pColumnName);

	         if (hiddenCol == null)
	            return;

	         // addColumn puts the column at the last view position, and it is moved back below.
	         TableColModel.addColumn ( (TableColumn) hiddenCol);

	         // The index entry is removed as well, leaving no stale state for this name.
	         hiddenCol = hiddenColsMap.remove ( (":" + pColumnName) );

	         if (hiddenCol == null)
	            return;

	    // Example: Match hidden from view index 1 out of 12 columns is re-added at index 11, then
	    // moved back to index 1.
	    column = (Integer) hiddenCol;
	    // The index of the column just added, since addColumn placed it at the end.
	    lastColumn = TableColModel.getColumnCount() - 1;

	            /*
	            * moving the column from the last position of the colModel to the original position:
	            * where it was hidden, preserving other columns order and visibility status.
	            */
	            if ( column < lastColumn ) 
	                { 	
	                 // No move is made when the stored index is at or past the end, leaving the
	                 // column last.
	                 TableColModel.moveColumn (lastColumn, column); 
	                }

	    }

	}
}
