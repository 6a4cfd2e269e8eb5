package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.crossselector.core.CompareCart;
import com.st.microxplorer.mcufinder.crossselector.core.CrossSelectorEvents;
import com.st.microxplorer.mcufinder.db.crossselector.CrossMcu;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * Display a compare {@link CrossMcu} table
 *
 */
public class CrossMcuCompareUi extends PresenterInterlocutor implements TableModelListener {

	private final static Logger LOG = Logger.getLogger(CrossMcuCompareUi.class.getName());

	private static final long serialVersionUID = 299703922056679977L;

	private static final String RESET_CRITERIA_BUTTON_TITLE = "Reset comparison";
	private static final String SHOW_ROWS_BUTTON_TITLE = "Show unused";
	private static final String HIDE_ROWS_BUTTON_TITLE = "Hide unused";
	private static final String COPY_TO_CLIPBOARD_BUTTON_TITLE = "Copy to clipboard";
	
	/**
	 * The disclaimer that will appear on the cross-selector
	 */
	private static final String CROSS_SELECTOR_DISCLAIMER = "The information presented in this cross-reference tool is "
															+ "intended to help you narrow your search of ST products based "
															+ "on similarity to other available products. The information is "
															+ "based on data published by other semiconductor manufacturers "
															+ "and might contain errors. ST provides the information \u201Cas is\u201D "
															+ "and does not make any representations or warranties as to its "
															+ "accuracy or suitability for any particular purpose. ST recommends "
															+ "that you make your purchase decision based on your review of ST\u2019s "
															+ "datasheets and other product documentation. Any pricing information "
															+ "is an estimate for budgetary purposes only.";
	
	/**
	 * The disclaimer that will appear on the cross-selector (same as
	 * {@link #CROSS_SELECTOR_DISCLAIMER} but with HTML tags)
	 */
	private static final String CROSS_SELECTOR_DISCLAIMER_HTML = String.format("<p style=\"font-size: 12px; color: %s; margin-top: 55px;"
																				+ "\"><strong>Note:</strong>"
																				+ "<br/>" + "%s" + "</p>"
																				+ "</html>",
																				STGraphicChart.BlackTypo.getHexaColor(),
																				CROSS_SELECTOR_DISCLAIMER);
	
	/**
	 * The default comparator title with HTML tags
	 */
	private static final String TABLE_DEFAULT_TITLE = String.format("<html><p style=\"font-size: 16px; color: %s;\">"
																	+ "<br/><br/>"
																	+"&nbsp;&#x25C4;"
																	+ " Select your MCU using the pick-lists on the left"
																	+ " (you can filter by vendor)"
																	+ "</p>"
																	+ "%s" + "</html>",
																	STGraphicChart.BlueTypo.getHexaColor(),
																	CROSS_SELECTOR_DISCLAIMER_HTML);
	/**
	 * The comparator title format with HTML tags
	 */
	private static final String TABLE_TITLE_FORMAT = "<html><p style=\"font-size: 16px;\">"
			+ "&nbsp;Comparing <strong>%s</strong> by <strong>%s</strong> "
			+ "with <strong>%s</strong> solutions"
			+ "</p></html>";
	
	/**
	 * The comparator title format with HTML tags for ST mcu
	 */
	private static final  String TABLE_TITLE_FORMAT_ST_WITH_ST = "<html><p style=\"font-size: 16px;\">"
			+ "&nbsp;Comparing <strong>%s</strong> with other <strong>%s</strong> solutions"
			+ "</p></html>";
	
	/**
	 * The size for the default comparator's table preferred width 
	 */
	private static final int TABLE_PREFERRED_WIDTH = STGuiConst.resizeInt(900.0);
	
	/**
	 * The size for the default comparator's table preferred height 
	 */
	private static final int TABLE_PREFERRED_HEIGHT  = STGuiConst.resizeInt(800.0);
	
	/**
	 * The minimum height for the default comparator's row 
	 */
	private static final int ROW_MIN_HEIGHT  = STGuiConst.resizeInt(40.0);
	
	/**
	 * The default width for the default comparator's columns 
	 */
	private static final int COL_PREFERRED_WIDTH  = STGuiConst.resizeInt(160.0);
	
	/**
	 * The default width for the default comparator's switch active column 
	 */
	private static final int COL_ACTIVE_SWITCH_WIDTH  = STGuiConst.resizeInt(55.0);
	
	/**
	 * The default width for the default comparator's switch importance column 
	 */
	private static final int COL_IMPORTANCE_SWITCH_WIDTH = STGuiConst.resizeInt(72.0);
	
	/**
	 * The default min width for the default comparator's category column 
	 */
	private static final int COL_CATEGORY_MIN_WIDTH = STGuiConst.resizeInt(80.0);
	
	/**
	 * The default min width for the default comparator's parametric column 
	 */
	private static final int COL_PARAMETRIC_MIN_WIDTH = STGuiConst.resizeInt(112.0);
	
	/**
	 * Padding to add to the cell renderers
	 */
	public  static final Border COMPARE_TABLE_CELL_PADDING = BorderFactory.createEmptyBorder(STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(2.0),
			   																				STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(2.0));


	private JLabel 						tableTitle 			= null;
	
	private STScrollPane			    tablePane;
	
	private CrossMcuCompareTable		compareJTable		= null;

	private CompareCartHeaderMouseListener 	headerMouseListener;

	private JPanel 						buttonsPanel 		= null;

	private JButton 					resetSwitchesButton = null;

	private JButton 					hideRowsButton 		= null;

	private JButton 					showRowsButton 		= null;
	
	private JButton 					exportButton 		= null;

    private HoverJTableMouseAdapter mouseAdapter        = null;

    private final Set<String>  hiddenRows               = new HashSet<>();

	private CompareCart                 	cart                = null;
    
    
    /**
	 * used to force the rendering of the first element of each row to take into account the column width
	 * to compute the number of lines of the cell renderer
	 */
	private boolean forceCellWidth						= true;


	/**
	 * Create the Compare JTable with a back reference to its data model
	 *
	 * @param presenter the presenter to use for events
	 */
	public CrossMcuCompareUi(final PropertyChangeListener presenter) {

		super(presenter);

		placeUiElements();
	}

	/**
	 * Get a reference to the compare's table
	 *
	 * @return a reference to the table
	 */
	public JTable getCompareJTable() {

		return compareJTable;
	}

	/**
	 * Receive the changes in the presenter
	 *
	 * @param eventType the event that has been fired
	 * @param value the new value
	 */
	@Override
	protected void receiveEvent(CrossSelectorEvents eventType, Object value) {

		try {

			switch (eventType) {

			case CART_INIT:
			    
			    // Only a new cart clears the hidden rows. CART_UPDATED keeps them, and resetModel
			    // trims them to the still-inactive criteria.
			    hiddenRows.clear();
                resetModel((CompareCart) value);
				break;
				
			case CART_UPDATED:
				
			    resetModel((CompareCart) value);
				break;
				
			case RESET_UI:

				resetUI();
				break;
				
			default:
				
				LOG.error(String.format("Unexpected event received: %s", eventType.toString()));
				break;
			}
			
		} catch (ClassCastException e) {
			
			// A null value with the wrong case type is not cast-checked, because a null cast
			// succeeds. It can still fail later in resetModel.
			LOG.error(String.format("Bad class for event value received: class=%s, property name=%s", value.getClass().getName(), eventType.toString()));
		}
	}

	/**
	 * Place all graphic elements with their respective listeners
	 */
	private void placeUiElements() {

		setLayout(new BorderLayout(STGuiConst.resizeInt(20.0), STGuiConst.resizeInt(20.0)));

		// North area to display the table title

		tableTitle = new JLabel(TABLE_DEFAULT_TITLE);
		tableTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(tableTitle, BorderLayout.NORTH);

		// West area to make the left border aligned with the filters one

		add(new JLabel(" "), BorderLayout.WEST);

		// Center area for the compare table

		compareJTable = new CrossMcuCompareTable(this);
		compareJTable.configureAppearanceAndListeners();

		
		tablePane = new STScrollPane(compareJTable,
		           						ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
		           							ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tablePane.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, STGraphicChart.getBorderColor()));
		JPanel corner = new JPanel();
		tablePane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, corner);
		
		compareJTable.setPreferredScrollableViewportSize(new Dimension(TABLE_PREFERRED_WIDTH, TABLE_PREFERRED_HEIGHT));
		compareJTable.setFillsViewportHeight(true);
		compareJTable.setIntercellSpacing(new Dimension(0,0));

		add(tablePane, BorderLayout.CENTER);

		// South area to display the buttons

		buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new GridBagLayout());
		buttonsPanel.setBorder(new EmptyBorder(STGuiConst.resizeInt(5.0),STGuiConst.resizeInt(5.0),STGuiConst.resizeInt(5.0),STGuiConst.resizeInt(5.0)));

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.BASELINE_LEADING;
		c.weightx = 1.;
		c.weighty = 0.;
		c.insets = new Insets(STGuiConst.resizeInt(3.0),STGuiConst.resizeInt(3.0),STGuiConst.resizeInt(3.0),STGuiConst.resizeInt(3.0));
		
		hideRowsButton = new JButton(HIDE_ROWS_BUTTON_TITLE);
		buttonsPanel.add(hideRowsButton,c);

		showRowsButton = new JButton(SHOW_ROWS_BUTTON_TITLE);
		buttonsPanel.add(showRowsButton,c);

		resetSwitchesButton = new JButton(RESET_CRITERIA_BUTTON_TITLE);
		buttonsPanel.add(resetSwitchesButton,c);
		
		exportButton = new JButton(COPY_TO_CLIPBOARD_BUTTON_TITLE);
		buttonsPanel.add(exportButton,c);

		add(buttonsPanel, BorderLayout.SOUTH);

		// Add the listener to the buttons

		resetSwitchesButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				
				sendEvent(CrossSelectorEvents.RESET_CRITERIA_SWITCHES);
			}
		});

		hideRowsButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
			    
			    // cart is set by resetModel. This button is enabled only after a model reset, so
			    // cart is non-null here.
			    final Set<String> inactiveCriteria = cart.getSwitchesStatus().getInactiveCriteria();
			    hiddenRows.addAll(inactiveCriteria);
			    
	            resetModel(cart);
			}
		});

		showRowsButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
			    
			    hiddenRows.clear();
                resetModel(cart);
			}
		});
		
		exportButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				exportToHtml();
			}
		});
		
		// The table stays hidden and all buttons stay disabled until the first cart arrives.
		resetUI();
		
		setVisible(true);
	}

	/**
	 * Reset the User Interface to its default state
	 */
	private void resetUI() {

		tablePane.setVisible(false);
		tableTitle.setText(TABLE_DEFAULT_TITLE);

		hideRowsButton.setEnabled(false);
		hideRowsButton.setFocusable(false);

		showRowsButton.setEnabled(false);
		showRowsButton.setFocusable(false);

		resetSwitchesButton.setEnabled(false);
		resetSwitchesButton.setFocusable(false);
		
		exportButton.setEnabled(false);
		exportButton.setFocusable(false);
	}

	/**
	 * Reset the Table model with the new compare data
	 *
	 * @param currentCart the compare data to use
	 */
	private void resetModel(CompareCart currentCart) {

		forceCellWidth = true;
		cart = currentCart;

		// Create and set the Compare table model

		final CompareTableModel compareCartModel = new CompareTableModel(currentCart, hiddenRows);
		// The model is rebuilt on every cart change. Listeners and renderers attached to the old
		// model or columns must be set again below.
		compareJTable.setModel(compareCartModel);
		
	    // The hover adapter and header listener are created once and reused, so repeated resets do
	    // not stack duplicate listeners on the table.
	    if ( mouseAdapter == null ) {

            mouseAdapter = new HoverJTableMouseAdapter();
            compareJTable.addMouseListener(mouseAdapter);
            compareJTable.addMouseMotionListener(mouseAdapter);
        }
        
	    final Set<String> inactiveCriteria = currentCart.getSwitchesStatus().getInactiveCriteria();
	    
	    
	    // Update the hidden Rows Set
	    hiddenRows.retainAll(inactiveCriteria);

		// Set the hide button state
		if ( hiddenRows.equals(inactiveCriteria) ) {
		    
			hideRowsButton.setEnabled(false);
			
		} else {
		    
			hideRowsButton.setEnabled(true);
		}

		// Set the show button state
		if ( hiddenRows.isEmpty() ) {
		    
			showRowsButton.setEnabled(false);
			
		} else {
		    
			showRowsButton.setEnabled(true);  
		}

        // Set the table model sorting/filtering

        final TableRowSorter<CompareTableModel>  sorter = new TableRowSorter<>(compareCartModel);
        sorter.setRowFilter(compareCartModel.getNotActiveRowFilter());
        for (int i = 0; i < compareJTable.getColumnCount(); i++) {
        	
            // All columns are made unsortable. The sorter is used only to apply the not-active row
            // filter.
            sorter.setSortable(i, false);
        }
        compareJTable.setRowSorter(sorter);
        
		// Set the export button state	
		exportButton.setEnabled(true);
		
		// Set the reset button state
		if (currentCart.getSwitchesStatus().hasChanged()) {
		    
			resetSwitchesButton.setEnabled(true);
			
		} else {
		    
			resetSwitchesButton.setEnabled(false);
		}

		// Change the Header display

		compareJTable.getTableHeader().setReorderingAllowed(false);
		final JTableHeader header = compareJTable.getTableHeader();
		header.setBackground(STGraphicChart.getWhiteBackgroundColor());

		header.setDefaultRenderer(new CompareTableHeaderRenderer(header.getDefaultRenderer()));
			
		if ( headerMouseListener == null ) {
		    
			headerMouseListener = new CompareCartHeaderMouseListener(this);
			header.addMouseListener(headerMouseListener);
			header.addMouseMotionListener(headerMouseListener);
		}
		
		compareJTable.setDefaultRenderer(Object.class, new PaddingCellRenderer());
		
	    // Set the cell renderer
	    final int firstStMcuColumn= CompareTableModel.getFirstCandidateColumn();
        int nbColumns = compareJTable.getModel().getColumnCount();
	    // The range starts one column before the first candidate, and the same range is used in
	    // updateRowHeights and in the width loop. Keep all three in step.
	    for (int i = firstStMcuColumn-1; i <nbColumns ; i++ ) {
	    	
	        compareJTable.getColumnModel().getColumn(i).setCellRenderer(new WordWrapHtmlCellRenderer());
	    }
	    
		//  Specific display for the switch column
		compareJTable.getColumnModel().getColumn(CompareTableModel.getSwitchColumnIndex()).setCellRenderer(new SwitchIconCellRenderer(mouseAdapter));
		
		//  Specific display for the importance column
		compareJTable.getColumnModel().getColumn(CompareTableModel.getImportanceColumnIndex()).setCellRenderer(new ImportanceIconCellRenderer(mouseAdapter));
		
		//  specific display for the category column
		compareJTable.getColumnModel().getColumn(CompareTableModel.getCategoryColumnIndex()).setCellRenderer(new HtmlCellRenderer());
		
		// specific display for the parametric column
		compareJTable.getColumnModel().getColumn(CompareTableModel.getParametricColumnIndex()).setCellRenderer(new HtmlCellRenderer());
		
		// Set minimum row height and column widths

		compareJTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		compareJTable.setRowHeight(ROW_MIN_HEIGHT );

		// Columns 0 to 3 are taken to be the switch, importance, category and parametric columns.
		// The width sum below assumes exactly these four fixed columns.
		compareJTable.getColumnModel().getColumn(0).setPreferredWidth(COL_ACTIVE_SWITCH_WIDTH);
		compareJTable.getColumnModel().getColumn(1).setPreferredWidth(COL_IMPORTANCE_SWITCH_WIDTH);
		compareJTable.getColumnModel().getColumn(2).setPreferredWidth(COL_CATEGORY_MIN_WIDTH);
		compareJTable.getColumnModel().getColumn(3).setPreferredWidth(COL_PARAMETRIC_MIN_WIDTH);
		
		// Example: with 6 columns the width is 2 × 160 plus 55+72+80+112, that is 639 before
		// scaling by resizeInt.
		int tablePreferredWidth = COL_PREFERRED_WIDTH * (nbColumns -4) + (COL_ACTIVE_SWITCH_WIDTH + COL_IMPORTANCE_SWITCH_WIDTH + COL_CATEGORY_MIN_WIDTH + COL_PARAMETRIC_MIN_WIDTH);
		compareJTable.setPreferredScrollableViewportSize(new Dimension(tablePreferredWidth, TABLE_PREFERRED_HEIGHT));

        for (int i = firstStMcuColumn-1; i <nbColumns ; i++ ) {
        	
            compareJTable.getColumnModel().getColumn(i).setPreferredWidth(COL_PREFERRED_WIDTH);
        }

        // The model is new on each reset, so this listener is attached to a fresh model each time.
        compareJTable.getModel().addTableModelListener(this);
        // This attaches a fresh column model listener on every reset.
        compareJTable.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
        	
        	boolean columnHeightWillBeCalculated = false;
			@Override
			public void columnAdded(TableColumnModelEvent e) {
				// do nothing.
			}

			@Override
			public void columnRemoved(TableColumnModelEvent e) {
				// do nothing.
				
			}

			@Override
			public void columnMoved(TableColumnModelEvent e) {
				// do nothing.
				
			}

			@Override
			public void columnMarginChanged(ChangeEvent e) {
				boolean columnResizing = compareJTable.getTableHeader().getResizingColumn() != null;
				
				// The flag makes sure only one deferred height recalculation is queued per drag,
				// however many margin events a column resize fires.
				if (!columnHeightWillBeCalculated && columnResizing) {
					
					columnHeightWillBeCalculated = true;
					
					// Perform the height recalculation later (in the event dispatching thread)
					// to wait for the end of a resizing operation
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							// if the resizing column is not null schedule again the resize task
							if (compareJTable.getTableHeader().getResizingColumn() != null)
								SwingUtilities.invokeLater(this);
							else {
								// Recalculate the heights and reset the flag
								CrossMcuCompareUi.this.tableChanged(null);
								columnHeightWillBeCalculated = false;
							}
						}
					});
				}
				
			}

			@Override
			public void columnSelectionChanged(ListSelectionEvent e) {
				// do nothing.
				
			}
        });

        // Set the table title

		final CrossMcu priorMcu = cart.getPriorMcu();
		// The prior MCU must have a vendor. ST parts get the "with other solutions" title; other
		// vendors are compared against STMicroelectronics.
		if (priorMcu.getVendor().getName().equals("STMicroelectronics")) {
			
			tableTitle.setText(String.format(TABLE_TITLE_FORMAT_ST_WITH_ST, 
					priorMcu.getRefname(),
					priorMcu.getVendor().getName()
					));
		} else {	
			tableTitle.setText(String.format(TABLE_TITLE_FORMAT,
					priorMcu.getRefname(),
					priorMcu.getVendor().getName(),
					"STMicroelectronics"
					));
		}
		// Row heights are computed once everything is in place, with forceCellWidth still set.
		tableChanged(null);
		

		if (cart.getCompareList().isEmpty()) {
			
			if (LOG.isTraceEnabled()) {
				LOG.trace("the compare cart is empty");
			}
		}

		tablePane.setVisible(true);
	}

	/**
	 * Export the compare cart in HTML for the clipboard
	 */
	private void exportToHtml() {

		final String exportedString = cartHtmlFormatted();
		// The same HTML string is passed for both arguments.
		final compareCartTransferable transferable = new compareCartTransferable(exportedString, exportedString);

		final Clipboard clipboard  = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(transferable, null);

		String msg = "Cart copied to the system clipboard.\nYou may now paste it in an email or in a Excel sheet";

		JOptionPane.showMessageDialog(this, msg, COPY_TO_CLIPBOARD_BUTTON_TITLE, JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Convert the data to HTML format with the window's header
	 *
	 * @return the html string
	 */
	private String cartHtmlFormatted() {

		// Header and cells follow the view. Filtered-out rows are not exported, and indices are
		// converted to the model in getHTMLValueAt.
		final HTMLTableBuilder  htmlBuilder = new HTMLTableBuilder(tableTitle.getText(),
																	true,
																	compareJTable.getRowCount(),
																	compareJTable.getColumnCount());
		for (int columnIndex = 0; columnIndex < compareJTable.getColumnCount(); columnIndex++) {
			
			htmlBuilder.addTableCell(compareJTable.getColumnName(columnIndex));
		}

		for (int rowIndex = 0; rowIndex < compareJTable.getRowCount(); rowIndex++) {
			
			for (int columnIndex = 0; columnIndex < compareJTable.getColumnCount(); columnIndex++) {
				
				htmlBuilder.addTableCell(getHTMLValueAt(rowIndex, columnIndex));
			}
		}

		return htmlBuilder.build();
	}

    /**
	 * Get the HTML value for a specified cell
	 *
	 * @param rowIndex the viewed row index
	 * @param columnIndex the viewed column index
	 * @return the cell HTML value
	 */
	private String getHTMLValueAt(int rowIndex, int columnIndex) {

		final CompareTableModel model = (CompareTableModel) compareJTable.getModel();

		return model.getHTMLValueAt(true,
									compareJTable.convertRowIndexToModel(rowIndex),
									compareJTable.convertColumnIndexToModel(columnIndex));
	}
	
	/**
	 * send an event to open the mcu selector to change the selected Mcu
	 * @param selectedMcu the mcu selected
	 */
	public void openMcuSelector(final  CrossMcu selectedMcu) {
		sendEvent(CrossSelectorEvents.OPEN_MCU_SELECTOR, selectedMcu);
	}

	/**
	 * update the rows height from firstRow to lastRow
	 */
	private void updateRowHeights(final int firstRow, final int lastRow) {
		
		
		for (int row = firstRow; row <= lastRow; row++) {

			int rowHeight = ROW_MIN_HEIGHT;
			// Rows removed by the row filter have no view index (-1) and keep their current
			// height.
			final int viewRow = compareJTable.convertRowIndexToView(row);

			if (viewRow >= 0) {
				
				// The loop starts one column before the first candidate column, the same range
				// that gets WordWrapHtmlCellRenderer. Columns outside that range do not affect row
				// height.
				for (int column = CompareTableModel.getFirstCandidateColumn()-1; column < compareJTable.getModel().getColumnCount(); column++) {
					
					final int viewColumn = compareJTable.convertColumnIndexToView(column);
					if (viewColumn >= 0) {
						Component comp;
						comp = compareJTable.prepareRenderer(compareJTable.getCellRenderer(viewRow, viewColumn), viewRow, viewColumn);
						rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
					}
				}
				
				// Setting a per-row height fires a repaint. Skipping unchanged rows avoids
				// needless work.
				if (rowHeight != compareJTable.getRowHeight(viewRow)) {	// keep it only if the height changed
					compareJTable.setRowHeight(viewRow, rowHeight);
				}
			}
		}
		// no longer force the width computation of the first element
		forceCellWidth = false;
	}
	
	/**
	 * Called when the table model has changed
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		
		final int firstRow;
		final int lastRow;
		// A null event or a first row of -1 means every row. With an empty model lastRow is -1,
		// and the loop does nothing.
		if ((e == null) || (e.getFirstRow() == -1)) {
			// updating all rows
			firstRow = 0;
			lastRow = compareJTable.getModel().getRowCount() - 1;
		} else {
			firstRow = e.getFirstRow();
			lastRow = e.getLastRow();
		}
		// if another thread call this function do it later on the event dispatching thread
		if (SwingUtilities.isEventDispatchThread())
			updateRowHeights(firstRow, lastRow);
		else {
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					updateRowHeights(firstRow, lastRow);
				}
			});
		}
	}
	
	 /**
     * Release the resources held by the compare cart
     */
    @Override
    public void cleanUp() {
    	super.cleanUp();
    	if(cart!=null){
    		cart.cleanUp();
    	}
    }
    
    
    /**
     * Cell renderer
     * a label with the properties to manage a jtable cell
     * the text is parsed to perform a WordWrapHtml
     * WordWrapHtml doesn't manage the HTML tags
     * a tag HTML is considered as a blank char
     */
    class WordWrapHtmlCellRenderer extends JLabel implements TableCellRenderer {

		/* Default Font to display the cells' value */
    	private final Font defaultFont 			    	   = STFonts.getFONT_XSMALL_REGULAR();
    	/* Default Font Height */
    	private final int defaultFontHeight;
    	/* Default Font Space Width*/
    	private final int defaultFontSpaceWidth;
    	
    	private transient final FontRenderContext frc;
    	
    	
    	/**
    	 * Constructor of the WordWrapHtmlCellRenderer 
    	 */
    	WordWrapHtmlCellRenderer(){
    		AffineTransform affinetransform = new AffineTransform();
    	    frc = new FontRenderContext(affinetransform,true,true);
    	    // Font metrics are measured once per renderer with an identity transform. Integer
    	    // truncation may under-measure text by up to a pixel.
    	    defaultFontHeight = (int) defaultFont.getStringBounds("A", frc).getHeight();
    	    defaultFontSpaceWidth = (int) defaultFont.getStringBounds(" ",frc).getWidth();
       		
       		// This lets HTML text in the label use the label's font.
       		putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
    	}

    	
    	@Override
    	public Component getTableCellRendererComponent(final JTable table,
    			final Object value, final boolean isSelected,
    			final boolean hasFocus, final int row, final int column) {

    		setBorder(COMPARE_TABLE_CELL_PADDING);
    		setVerticalAlignment(SwingConstants.TOP);
    		setHorizontalAlignment(SwingConstants.LEFT);
    		setFont(defaultFont);
    		setOpaque(true);

    		if (isSelected) {
    			
    			setBackground(table.getSelectionBackground());
    			setForeground(table.getSelectionForeground());
    			
    		} else {

    			// Rows alternate backgrounds by view row, so the stripes stay regular when rows
    			// are filtered out.
    			if ( row % 2 == 0) {
    			    
    				setBackground(table.getBackground());
    				
    			} else {
    			    
    				setBackground(STGraphicChart.getGreyBackgroundColor());
    			}
    		}
    		
    		// set the text, 
    		setText(value.toString());

    		// set the cell size and validate the cell
    		final int columnWidth = table.getColumnModel().getColumn(column).getWidth();
    		final int rowHeight = table.getRowHeight(row);
    		setSize(columnWidth, rowHeight);	
    		validate();
    		
    		
    		return this;
    	}
    	
    	
    	@Override
    	public Dimension getPreferredSize(){
    		
    	    //set the width
    		int usableWidth = forceCellWidth ? COL_PREFERRED_WIDTH : getWidth();
    		usableWidth -= getInsets().left + getInsets().right;
    		
    		//initialisation variable
    		int nbLineNeeded = 0;
    		
    	
    		// get the text and split in lines
    		final String txt = getText();	
    		for  (String curLine: txt.split("<br/>")){
    			
    			if (!curLine.isEmpty()){
    				
    				int remainingWidth = usableWidth;
    				//initialisation for each line
    				final String[] curLineWords = curLine.replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*", " ").split("\\s+");
    				int nbWordInLine = 0;
    				for (int i=0, lastIndex = curLineWords.length; i<lastIndex; ) {
    					
    					final String curLineWord = curLineWords[i];			
    					//hack because the split take into account the tag html
    					if (curLineWord.isEmpty()) {		
    						i++;
    						continue;
    					}
    					
    					final int wordWidth = (int) defaultFont.getStringBounds(curLineWord, frc).getWidth();
    					if (remainingWidth >= wordWidth ){
    						//the word could be inserted in the current line
    						remainingWidth -=  wordWidth + defaultFontSpaceWidth;
    						nbWordInLine++;		
    						i++;
    						
    					} else {
    						// word don't fit and create a new line
    						nbLineNeeded++;
    						nbWordInLine = 0;

    						// A word wider than the whole usable width is counted on a line of its
    						// own and consumed, so the loop always moves forward. Otherwise the
    						// word would be retried on a new line forever.
    						if (wordWidth >= usableWidth){
    							// the word takes a whole line on its own
    							nbLineNeeded++;
    							// After an over-wide word, the next line starts with one space
    							// already used, matching the accounting for a normal word.
    							remainingWidth = usableWidth - defaultFontSpaceWidth; 
    							i++;		
    						} else {
    						    // the same word is checked again on a new line
    							remainingWidth = usableWidth;
    						}
    					}

    				}
    				// The last, partly filled line of each <br/> segment is counted here. Empty
    				// segments add no height at all. Example: three words in one segment, where
    				// only two fit, give one line from the wrap plus one line here, so two lines
    				// in all, times defaultFontHeight.
    				if (nbWordInLine > 0){
    					nbLineNeeded++;
    				}
    			}
    			//else do nothing
    		}  		
    		// compute the needed height
    		final int newHeight = nbLineNeeded*defaultFontHeight;
    		// The width is the label's own. Only the height is computed, and it is used by
    		// updateRowHeights to size the row.
    		return new Dimension(getWidth(), getInsets().top + newHeight + getInsets().bottom);
    	}
    }
    
}
