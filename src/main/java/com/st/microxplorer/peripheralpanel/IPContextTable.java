package com.st.microxplorer.peripheralpanel;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.ctxdoc.CtxDoc;
import com.st.microxplorer.ctxdoc.ICtxDocContext;
import com.st.microxplorer.ctxdoc.PanelToolTipUI;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.maingui.ColorsManager;
import com.st.microxplorer.maingui.MainPanel;
import com.st.microxplorer.maingui.McuColorsManager;
import com.st.microxplorer.maingui.McuSelectorResult;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.ContextAllowed;
import com.st.microxplorer.mcu.ContextAllowed.ContextSplit;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mcufinder.db.DbUtils;
import com.st.microxplorer.mcufinder.db.McuFeatures;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.gui.selector.DetailPanel;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.stobjects.STCursor;
import com.st.microxplorer.util.MXGuiUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * IP-Context table
 *
 */
@SuppressWarnings("serial")
public class IPContextTable extends JTable implements ICtxDocContext
{

	static final Logger log = 
		      Logger.getLogger( IPContextTable.class.getName() );
	
	private static final Color colorSelected = STGraphicChart.LightBlue.getColor();
	private static final Color colorDisabled = STGraphicChart.VeryLightGray95percent.getColor();
	private static final Color colorNotInConSplit = STGraphicChart.VeryLightGray95percent.getColor();
	private static final Color colorPeripheralColumn = STGraphicChart.getWhiteBackgroundColor();
	private static final Color gridColor = STGraphicChart.VeryLightGray90percent.getColor();
	private static final Color headerGridColor = STGraphicChart.LightGray.getColor();
	
	private final int ROW_HEIGHT_INCREASE = 0;
		
	/** Model for the Jtable */
	IPContextTableModel model;
	private Font headerFont;
	
	/** Mouse event listener */
    IPContextTableMouseListener mouseListener;
    
    private boolean[] hasMouseMovedIn;
    private boolean[] isSelectedIP;
    private Color[] IPColors;
    private Icon[] IPIcons;
    private String[] IPDiagnostics;
   
    
    /** Total number of rows */
    private int nbRows;
    
    /** Total number of columns */
    private int nbCols;
    
    /** Show Peripheral column */
    private boolean needShowIPName = true;
    
    /** Set Header column To Bold */
    private boolean isHeaderInBold = false;
    
    /** Show the popup error */
    private Popup popup;
    
    /** Minimum width for the IP Instance names' column */
    private int IPColumnMinWidth;
    
    /** Minimum width for the Context columns */
    private int contextColumnMinWidth =  STGuiConst.resizeInt (55);

    /** Minimum width for the Power domain column */
    private int powerDomainColumnMinWidth =  STGuiConst.resizeInt (55);
    
    /** Minimum width for the Initializer column */
    private int initializerColMinWidth =  STGuiConst.resizeInt (100);
    
    /** Array of hidden context columns */
    private List<TableColumn> hiddenContextColumns = new ArrayList<TableColumn>();
    
    /** Hidden Power domain column */
    private TableColumn hiddenPowerDomainCol = null;
    
    
    /** Hidden Initializer column */
    private TableColumn hiddenInitializerCol = null;
    
    protected boolean isMonoCore;
    
    /** True if the IP list has been sorted by the first column */
    private boolean IPsSorted = false;
    
    /** Colors Manager */
    protected static McuColorsManager mcuColorsMng;
  
    /** Colors Manager */
    protected static ColorsManager colorsMng;
    
    /** Display mode invert between initializer column and context columns */
    protected boolean dynamicalInitializerCol = true;

    /** Show the grid lines of the table */
    protected boolean needShowGrid = false;

    protected Dimension defaultInterCellSpace;


    /** IPs-contexts table definition 
     * @param IPColMinWidth : minimum width for the IP instance column 
     * @param contextColMinWidth : minimum width for the contexts' columns */
    public IPContextTable(int IPColMinWidth, int contextColMinWidth, int initializerColMinWidth)
    {
    	// stuffsInConstructor builds the model from needShowIPName, so that field must keep its
    	// final value before this call. Here it keeps its default of true.
    	stuffsInConstructor();
    	this.IPColumnMinWidth = IPColMinWidth;
    	this.contextColumnMinWidth = contextColMinWidth;
    	
    	this.initializerColMinWidth = initializerColMinWidth;
    	PanelToolTipUI.setToolTip(this,new CtxDoc(this));
		setToolTipText("This is a JTable");
	}
    
       
    /** 
     * IPs-contexts table definition for one IP with the IP's name displayed
     * @param ip 				: IP to display the configuration 
     * @param showIPName 		: Show name of the IP 
     * @param boldHeader 		: Show header of the columns in bold 
     * @param dynInitializeCol	: enable initializer column in dynamic (ie. appear and hidden automatically according to the configuration */
    public IPContextTable(IP ip, boolean showIPName, boolean boldHeader, boolean dynInitializeCol)
    {
    	// These flags must be set before stuffsInConstructor, because the model's column layout is
    	// decided when it is constructed.
    	this.needShowIPName = showIPName;
    	this.isHeaderInBold = boldHeader;
    	stuffsInConstructor();
    	
    	List<IP> IPList = new ArrayList<IP>();
    	IPList.add(ip);
    	this.dynamicalInitializerCol = dynInitializeCol;
    	clearAndFillTable(IPList);
    	// The first fill runs with the real mode, and the initializer column is re-evaluated
    	// once more in dynamic mode.
    	if (this.dynamicalInitializerCol) showHideInitializerColumn();
    }
    
    private void stuffsInConstructor()
    {
		model = new IPContextTableModel(needShowIPName);
		setPreferredScrollableViewportSize(new Dimension(STGuiConst.resizeInt (1000), STGuiConst.resizeInt (170)));
		setFillsViewportHeight(true);
		
		// Any model change only triggers a repaint. Column visibility is handled separately
		// through showHideInitializerColumn.
		model.addTableModelListener(new IPContextTableModelListener(this));
		
		headerFont = getTableHeader().getFont();
		
			
		mouseListener = new IPContextTableMouseListener();
		addMouseMotionListener(mouseListener);
		addMouseListener(mouseListener);
		
		
		popup = new Popup();
		popup.setVisible(false);
		popup.setTipText("");
		
		// The default spacing is saved so that showGrid(true) can restore it after showGrid(false)
		// has set it to zero.
		defaultInterCellSpace = getIntercellSpacing();
	}
    
    /** Clear and re-fill the table according to the data stores in "data" */
    public void clearAndFillTable(List<IP> ips)
    {
    	clearAndFillTable(ips, false);
    }
    
    /** Clear and re-fill the table according to the data stores in "data" */
    public void clearAndFillTable(List<IP> ips, boolean needSort)
    {
    	// Cleaning the table for other use
    	hiddenContextColumns.clear();
    	hiddenPowerDomainCol = null;
    	hiddenInitializerCol = null;
    	model.cleanAllData();
    	// Sorting changes the caller's list in place. The IPsSorted flag drives the ascending icon
    	// on column 0 when no row sorter key is active.
    	if (needSort) Collections.sort(ips);
    	IPsSorted = needSort;
    	// Creating and replacing all data
		model.createAllData(ips);
		    			
		// Implement all data
		setModel(model);
		// Renderers and editors must be attached after this call, because it replaces every
		// TableColumn.
		createDefaultColumnsFromModel();
				
		// Header renderer
		getTableHeader().setDefaultRenderer(new HeaderRenderer());
		getTableHeader().setReorderingAllowed(false);//Disable Moving the Columns
		
		// Update global information for the IP_context table
		nbCols = model.getColumnCount();
		nbRows = model.getRowCount();
		
		// Customizing column features
		boolean isTableInPeriphTree = !needShowIPName;
		
		if (needShowIPName)
		{
			TableColumn column = getColumnModel().getColumn(model.getIPColumnIndex());
			column.setCellRenderer(new TextRenderer());
		}
		
		// This must match the mono-core test in createAllData, which also counts the MCU's
		// contexts, so that the checkbox and initializer columns exist exactly when they are
		// configured here.
		isMonoCore = MxSystem.getMxMcu().getContexts().size()<=1;

		if(nbCols>1)
		{
			if(!isMonoCore)
			{
				// Display checkboxes for the all configuration table
				int initializerCol = model.getInitializerColumnIndex();
				// Context columns run up to the initializer column exclusive, which in the model
				// is lastContextColumnIndex + 1.
				for(int col=model.get1stContextColumnIndex(); col < initializerCol; col++)
				{
					TableColumn column = getColumnModel().getColumn(col);
					column.setCellRenderer(new BooleanRenderer(true));
				}
				
				// Display combobox for the initializer column
				TableColumn column = getColumnModel().getColumn(initializerCol);
				column.setCellEditor(new InitializerCellEditor());
				column.setCellRenderer(new InitializerRenderer());
			}
			
			// Display user colors for the power domains
			if (hasPowerDomainColumn())
			{
				TableColumn column = getColumnModel().getColumn(model.getPowerDomainColumnIndex());
				column.setCellRenderer(new PowerDomainRenderer());
			}		
		}
		
		// The per-row state arrays are sized to the model row count and indexed by model row.
		// Callers must convert view rows before using them.
		hasMouseMovedIn = new boolean[nbRows];
		cancelAllMouseMovedIn(0);
		
		isSelectedIP = new boolean[nbRows];
		deselectAllIPs();
		
		IPColors = new Color[nbRows];
		resetIPColors();
		
		IPIcons = new Icon[nbRows];
		for(int r=0 ; r<nbRows ; r++)
			IPIcons[r] = null;
		
		IPDiagnostics = new String[nbRows];
		for(int r=0 ; r<nbRows ; r++)
			IPDiagnostics[r] = "";
		
		// The row sorter is installed only when the name column is shown. Inside the peripheral
		// tree, view and model rows stay identical.
		if(!isTableInPeriphTree)
		{
			TableRowSorter <IPContextTableModel> rowSorter = new TableRowSorter <IPContextTableModel> (model);
			setRowSorter(rowSorter);
			
			// Column 0 holds instance names. They are compared by the IP user names those names
			// resolve to, which needs every name to resolve to an IP.
			rowSorter.setComparator(0, new Comparator<String>() {
				@Override
				public int compare(String n1, String n2) 
				{
					String ipName1 = MxSystem.getMxMcu().getIP(n1).getUserName();
					String ipName2 = MxSystem.getMxMcu().getIP(n2).getUserName();
					
					return IP.compareIPNames(ipName1, ipName2);
				}
		    });
		}
		
		// Adapt the size of all the columns according to the content
		// + general display configuration
		for (int col = 0; col < nbCols; col++) 
		{
			TableColumn column = getColumnModel().getColumn(col);
			// Each column starts from the larger of its own minimum width and the configured
			// minimum for its kind.
			int preferredWidth = column.getMinWidth();
			// When the name column is absent, the IP column index is -1 and never matches a real
			// column.
			if (!isTableInPeriphTree && col==model.getIPColumnIndex())	// IP instance name column
				preferredWidth = preferredWidth<IPColumnMinWidth ? IPColumnMinWidth : preferredWidth;
			else if (col==model.getInitializerColumnIndex())				// initializer column
				preferredWidth = preferredWidth<initializerColMinWidth ? initializerColMinWidth : preferredWidth;
			else if (col==model.getPowerDomainColumnIndex())				// power domain column
				preferredWidth = preferredWidth<powerDomainColumnMinWidth ? powerDomainColumnMinWidth : preferredWidth;
			else														// context column
				preferredWidth = preferredWidth<contextColumnMinWidth ? contextColumnMinWidth : preferredWidth;
		    
			int maxWidth = column.getMaxWidth();
	
		    for (int row = 0; row < nbRows; row++)
		    {
		    	TableCellRenderer cellRenderer = getCellRenderer(row, col);
		    	Component c = prepareRenderer(cellRenderer, row, col);
		    	// Measurement uses the spacing in force at this point. The grid is switched off
		    	// only after the loop.
		    	int width = c.getPreferredSize().width + getIntercellSpacing().width;
		    	preferredWidth = Math.max(preferredWidth, width);
		
		      //  We've exceeded the maximum width, no need to check other rows.
		    	if(preferredWidth >= maxWidth)
		    	{
		    		preferredWidth = maxWidth;
		    		break;
				}
		    	
		    	// Fix the row height
		    	updateRowHeight(row);
		    }
		    column.setPreferredWidth(preferredWidth);
		}
		setGridColor(gridColor);
		showGrid(false);
		
		// Inside the peripheral tree, fit the row height and show the grid
		if(isTableInPeriphTree)
		{
			// In the peripheral tree the only row is resized once more, now with every renderer in
			// place.
			updateRowHeight(0);
			showGrid(true);
		}
		
		
		// This runs last, so the initializer column is hidden only after the widths have been
		// measured with it present.
		if(dynamicalInitializerCol) showHideInitializerColumn();
    }
    
    public void showGrid(boolean toShow)
    {
    	setShowGrid(toShow);
    	if (toShow)
		{
			setIntercellSpacing(defaultInterCellSpace);
		}
		else
		{
			// Zero spacing removes the gap that would otherwise show between cells while the grid
			// is hidden.
			setIntercellSpacing( new Dimension( 0, 0 ));
		}
    	needShowGrid = toShow;
    }
    
    /** Return the minimum width mandatory to show all the columns */
    public int getMinimumWidth()
    {
    	// The name column minimum is always counted, even when the name column is not shown.
    	int retVal = IPColumnMinWidth;
    	
    	if(!isContextColumnsHidden())
    	{
    		// Example: context columns 1 to 3 at 55 pixels each add 165 pixels.
    		int nbContext = model.getLastContextColumnIndex() - model.get1stContextColumnIndex()+1;
    		retVal += contextColumnMinWidth * nbContext;
    	}
    	
    	if(isInitializerColumnShown())
    	{
    		retVal += initializerColMinWidth;
    	}
    	
    	if(isPowerDomainShown())
    	{
    		retVal += powerDomainColumnMinWidth;
    	}
    	
    	return retVal;
    }
    
    /** Set the height of the row to fit the content */
    private void updateRowHeight(int row)
    {
        int rowHeight = getRowHeight(row);
        for (int column = 0; column < getColumnCount(); column++)
        {
            Component comp = prepareRenderer(getCellRenderer(row, column), row, column);
            rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
        }
        // The height never shrinks, because it starts from the current row height.
        setRowHeight(row, rowHeight+ROW_HEIGHT_INCREASE);
    }
    
    /** Update this instance with this IP */
	public void updateRow(IP ip)
	{
		model.updateAllData(ip);
	}
	
    /** Mouse is currently in no one row (to avoid one line in bold)*/
	public void cancelAllMouseMovedIn(int col)
	{
    	for(int r=0 ; r<nbRows ; r++)
    		hasMouseMovedIn[r] = false;
	}
	
	/** Mouse is currently in this row (to put only one line in bold) */
	public void setHasMouseMovedIn(int row, boolean v)
	{
		hasMouseMovedIn[row] = v;
	}
	
	/** Return if the mouse is currently in the row "row" */
	public boolean isMouseCurrentlyIn(int row)
	{
		return hasMouseMovedIn[row];
	}

	/** If the IP is selected, return the row of the IP */
	public int IPIsSelected(String ipInstanceName)
	{
		for(int r=0 ; r<nbRows ; r++)
		{
			// Flags are cleared only up to the row that matches. Rows after it keep their previous
			// selection, and the method returns -1 when nothing matches.
			isSelectedIP[r] = false;
			
			// Matching is by the value in model column 0, so the row returned is a model row.
			if( ((String)model.getValueAt(r, 0)).compareTo(ipInstanceName)==0 )
			{
				isSelectedIP[r] = true;
				return r;
			}
		}
		return -1;
	}
	
	/** Return true if the IP is selected */
	public boolean isIPSelected(String ipName)
	{
		for(int r=0 ; r<nbRows ; r++)
			if( ((String)model.getValueAt(r, 0)).equals(ipName) )
				return isSelectedIP[r];
		return false;
	}
	
	/** Return true if the IP is selected */
	public boolean isIPSelected(int row)
	{
		return isSelectedIP[row];
	}	
	
	/** Deselect all the IPs */
	public void deselectAllIPs()
	{
		for(int r=0 ; r<nbRows ; r++)
			isSelectedIP[r] = false;
	}
	
	/** Reset the IPs user colors */
	protected void resetIPColors()
	{
		for(int r=0 ; r<nbRows ; r++)
			IPColors[r] = STGraphicChart.BlackFG.getColor();
	}
	
	/** Set the color to use for the IP instance name */
	public boolean setIPColor(String ipInstanceName, Color color)
	{
		for(int r=0 ; r<nbRows ; r++)
			if( ((String)model.getValueAt(r, 0)).compareTo(ipInstanceName)==0 )
			{
				IPColors[r] = color;
				return true;
			}
		return false;
	}
	
	/** Return the color to use for the row */
	public Color getIPColor(int row)
	{
		if (row < 0 || row>=nbRows) return null;
		
		return IPColors[row];
	}
	
	/** Set IP icon to use for the IP instance name */
	public boolean setIPIcon(String ipInstanceName, Icon icon)
	{
		for(int r=0 ; r<nbRows ; r++)
			if( ((String)model.getValueAt(r, 0)).compareTo(ipInstanceName)==0 )
			{
				IPIcons[r] = icon;
				return true;
			}
		return false;
	}

	/** Return the icon to use for the row */
	public Icon getIPIcon(int row)
	{
		if (row < 0 || row>=nbRows) return null;
		
		return IPIcons[row];
	}	
	
	/** Set the diagnostic text of the IP */
	public boolean setIPDiagnostic(String ipInstanceName, String ipDiagnostics)
	{
		for(int r=0 ; r<nbRows ; r++)
			if( ((String)model.getValueAt(r, 0)).compareTo(ipInstanceName)==0 )
			{
				IPDiagnostics[r] = ipDiagnostics;
				// The table tooltip text is replaced by the diagnostic of the last IP that was
				// set.
				setToolTipText(ipDiagnostics); // set the Tooltip text with the Ip diag for default
				return true;
			}
		return false;
	}

	/** Return the diagnostic text of the row */
	public String getIPDiagnostic(int row)
	{
		if (row < 0 || row>=nbRows) return null;
		
		return IPDiagnostics[row];
	}	
	
	/** Return true if the table must have one IP instance column */
	public boolean needShowIPsColumn()
	{
		return needShowIPName;
	}
	
	/** Return true if the Header column will be shown in Bold */
	public boolean needShowHeaderInBold()
	{
		return isHeaderInBold;
	}
	
	/** Return the text which will be displayed when the cell is disabled */
	public String getDisabledCellTipText(int rowInModel,  int colInModel)
	{
		String retStr="";
		IP ip = model.getIPObject(rowInModel);
		
		// When a context appears in several splits, the last match decides the diagnostic.
		for (ContextSplit conSplit : ip.getContextAllowed().getSplits())
		{
			for(Context con : conSplit.getContexts())
			{
				if(con.getLongName().equals(model.getColumnName(colInModel)))
				{
					retStr = con.getDiagnostic(ip);
				}
			}
		}
				
		return retStr;
	}
	
	/** Return the popup message */
	public JToolTip getPopup()
	{
		return popup;
	}
	
	/** Set the popup message */
	public void setPopupContainer(JComponent c)
	{
		popup.setContainer(c);
	}
	
	/** Displays a popup on the cell row,col at the position x,y */
	public void showPopup(int row, int col, int x, int y)
	{
		// Hide the previous popup if it was displayed
		if(popup.isShowing()) popup.setVisible(false);
		
		String text = "";
		int modelRow = convertRowIndexToModel(row);
		int modelCol = convertColumnIndexToModel(col);
		
		// Getting the tip text according to the available context of the IP for this column
		if (modelCol>=model.get1stContextColumnIndex() && modelCol<=model.getLastContextColumnIndex())
		{
			text = "<html><body>"+getDisabledCellTipText(modelRow, modelCol)+"<body></html>";
		}
		// No context available is displayed when a user click on the initializer column
		else if (modelCol==model.getInitializerColumnIndex())
		{
			text = "<html><body>No context has been selected.<body></html>";
		}
		
		popup.setTipText(text);
		
		int popupWidth = STGuiConst.resizeInt(150);
		int popupHeight = STGuiConst.resizeInt(120);
		
		// A shorter popup is used when the clicked view column is the last one.
		if(col==nbCols-1)
			popupHeight =  STGuiConst.resizeInt (37);
		
		// Getting the relative position of the location of the table on the screen
		Point containerPos = popup.getContainerLocationOnScreen();
		Point thisTablePos = getLocationOnScreen();
		
		// Calculating the relative position of the cell to display the popup
		int popup_x = thisTablePos.x - containerPos.x + x;
		int popup_y = thisTablePos.y - containerPos.y + y;
		
		// Test is the popup is out of the container rectangle on right side
		if (popup_x + popupWidth > popup.getContainerBoundRight() )
		{
			int delta = popup_x + popupWidth - popup.getContainerBoundRight();
			
			// Check if we can translate the popup on the width without going out on the left side
			if (popup_x - delta >= popup.getContainerBoundLeft())
				popup_x -= delta ;
		}
		
		// Test is the popup is out of the container rectangle on bottom side
		if (popup_y + popupHeight > popup.getContainerBoundBottom() )
		{
			// Check if we can translate the popup on the height without showing part of it on the top
			int delta = popup_y + popupHeight - popup.getContainerBoundBottom();
			if (popup_y - delta >= popup.getContainerBoundTop())
				popup_y -= (delta + 10); // Shift 10 more pixels to display it properly
		}
		
		// Display the error message at the bottom of the cell clicked x,y
		popup.setBounds(popup_x, popup_y, popupWidth, popupHeight);
		popup.setVisible(true);
	}
	
	/** Return the Power domain configuration from the MCU-context configuration */
	public boolean hasPowerDomainColumn()
	{
		return model.hasPowerDomainColumn();
	}

	/** Return the context configuration from the MCU-context configuration */
	public boolean hasContextColumns()
	{
		return !isMonoCore;
	}
	
	protected boolean hasInitializerColumn()
	{
		return !isMonoCore;
	}
	
	
	
	/** Hide all the context's column 
	 *  and store them in hiddenContextColumns array */
	public void hideContextColumns()
	{
		if(isMonoCore)
			return;
		
		TableColumnModel colModel = getColumnModel();
		
		// View indexes are computed before any column is removed, so that the whole contiguous
		// block is collected first and then removed.
		for(int col=convertColumnIndexToView(model.get1stContextColumnIndex()) ; 
				col<=convertColumnIndexToView(model.getLastContextColumnIndex()) ; col++)
		{
			TableColumn tc = colModel.getColumn(col);
			hiddenContextColumns.add(tc);
		}
		
		for(int i=0 ; i< hiddenContextColumns.size() ; i++)
		{
			removeColumn(hiddenContextColumns.get(i));
		}
		
		// If initializer column is currently shown, we must remove it
		if(isInitializerColumnShown())
			hideInitializerColumn();

      // Redraw the table
      revalidate();
      // setAutoResize uses getParent(), so the table must already be inside a container.
      setAutoResize();
	}
	
	/** Show the context's column from the hiddenContextColumns array */
	public void showContextColumns()
	{
		if(!hiddenContextColumns.isEmpty())
		{
			for(TableColumn tc : hiddenContextColumns)
				addColumn(tc);
		}
		hiddenContextColumns.clear();
		
		// Re-order the columns according to the initial table
		 for(int c = model.get1stContextColumnIndex() ; c <= model.getLastContextColumnIndex() ; c++)
		 {
			 // Hidden columns are re-added at the end, so each one is moved back to its model
			 // index. This assumes the columns before them are all present in the view.
			 moveColumn(convertColumnIndexToView(c), c);
		 }
		 
		// Without dynamic mode the initializer column always comes back; in dynamic mode it
		// returns only when some IP needs to choose an initializer.
		if(!dynamicalInitializerCol || model.needChooseInitializer())
			showInitializerColumn();
		// Redraw the table
		revalidate();
	}
	
	/** Hide the initializer's column and save it into hiddenInitializerCol */
	public void hideInitializerColumn()
	{
		if(isMonoCore)
			return;
		
		// Make sure to hide the initializer column only once
		int col = convertColumnIndexToView(model.getInitializerColumnIndex());
		
		// -1 means the initializer column is not in the view, so the method returns early and does
		// not remove it twice.
		if (col == -1)
			return;
		
		// Hide it only if it is not already hidden
		hiddenInitializerCol = getColumnModel().getColumn(col);
		removeColumn(hiddenInitializerCol);
		
		// Redraw the table
	    revalidate();
	}
	
	/** Show the initializer's column and save it into hiddenInitializerCol */
	public void showInitializerColumn()
	{	
		// hiddenInitializerCol can stay set while the context columns are hidden, so it is
		// restored later by showContextColumns.
		if(isInitializerColumnShown() || isContextColumnsHidden() )
		{
			//hiddenInitializerCol is not forced to null when context columns has been hidden by the view
			return;
		}
		// Show it only if it is currently hidden
		addColumn(hiddenInitializerCol);
		
		// Move the initializer column just after the last context column
		int curIdx = convertColumnIndexToView(model.getInitializerColumnIndex());
		// The target is just after the last context column, which therefore must be visible.
		int targetIdx = convertColumnIndexToView(model.getLastContextColumnIndex())+1;
		moveColumn(curIdx, targetIdx);
		
		// Clear the saved position for next check
		hiddenInitializerCol = null;
		// Redraw the table
		revalidate();
		setAutoResize();
	}
	
	protected boolean isInitializerForced(IP ip)
	{
		for(Context c: ip.getContextAllowed().getContextsContainingIP()){
			if(c.isInitializerForced(ip)){
				return true;
			}
		}
		return false;	
	}
	
	public void setAutoResize()
	{
		// Columns are stretched only when they are narrower than the parent. Otherwise automatic
		// resizing is switched off, so that a scroll pane can scroll horizontally.
		if (getPreferredSize().width < getParent().getWidth()){
			setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      }
      else{
      	setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      }
		getParent().repaint();
	}
	
	/** Hide the Power domain column */
	public void hidePowerDomainColumn()
	{
		// Check if the table really has a power domain column that it is not already hidden
		if(hasPowerDomainColumn() && hiddenPowerDomainCol==null)
		{
			TableColumnModel colModel = getColumnModel();
			hiddenPowerDomainCol = colModel.getColumn(convertColumnIndexToView(model.getPowerDomainColumnIndex()));
			removeColumn(hiddenPowerDomainCol);
			// Redraw the table
		    revalidate();
		    setAutoResize();
		}
	}
	
	/** Show the Power domain column */
	public void showPowerDomainColumn()
	{
		// Check if the table really has a power domain column that it is not already shown
		if ((hasPowerDomainColumn() && hiddenPowerDomainCol!=null))
		{
			addColumn(hiddenPowerDomainCol);
			
			// Move the power domain column just after the initializer column, or after the last context column
			if (!isContextColumnsHidden() || isInitializerColumnShown())
			{
				int curIdx = convertColumnIndexToView(model.getPowerDomainColumnIndex());
				int targetIdx = ( isInitializerColumnShown() ? convertColumnIndexToView(model.getInitializerColumnIndex()) : convertColumnIndexToView(model.getLastContextColumnIndex()) )  + 1;
				
				moveColumn(curIdx, targetIdx);
			}
			// Redraw the table
			revalidate();
			// Hidden Power domain column = null
			hiddenPowerDomainCol = null;
		    setAutoResize();
		}		
	}
	
	/** Check if we need to display the initializer column */
	public void showHideInitializerColumn()
	{
		// In dynamic mode the initializer column is shown only if it was actually hidden, and
		// hidden whenever no IP needs a choice.
		if(model.needChooseInitializer() && hiddenInitializerCol!=null)
			showInitializerColumn();
		else if(!model.needChooseInitializer())
			hideInitializerColumn();
	}
	
	/** Return true if all the context columns are hidden */
	public boolean isContextColumnsHidden()
	{
		// Hiding is all or nothing, so a non-empty saved list means every context column is
		// hidden. Mono-core tables count as hidden.
		return !hasContextColumns() || !hiddenContextColumns.isEmpty();
	}
	
	/** Return true if the power domain column is not hidden */
	public boolean isPowerDomainShown()
	{
		return hasPowerDomainColumn() && hiddenPowerDomainCol==null;
	}
	
	/** Return true if the initializer column is not hidden */
	public boolean isInitializerColumnShown()
	{
		return hasInitializerColumn() && hiddenInitializerCol==null;
	}
	
	/** Return the IP instance name for the row */
	public String getIPInstanceName(int row)
	{
		return (String)model.getValueAt(convertRowIndexToModel(row), 0);
	}
	
	/** Return the currently sort order of the specified column */
	public SortOrder getColumnSortOrder(int column)
	{
		SortOrder rv = null;
		
        if (getRowSorter() == null)
        {
            return rv;
        }
		
		// get the sort keys of the current sorter
        @SuppressWarnings("unchecked")
		List<? extends  RowSorter.SortKey > sortKeys = getRowSorter().getSortKeys();
		        
        if (sortKeys.size() > 0) 
        {
            // check the sort key for this column. Only one is interesting
        	if ( sortKeys.get(0).getColumn() == convertColumnIndexToModel(column) ) 
        	{
        		rv = sortKeys.get(0).getSortOrder();
        	} 
        	else 
        	{
                rv = null;
            }
        } 
        else 
        {
            rv = null;
        }
		
        return rv;
	}
	
	public void updateAllRows()
	{
		model.updateAllRows();
	}
	
	public void ignoreNextCallOnSetValueAt() {
		model.ignoreNextCallOnSetValueAt();		
	}
	
	/** Return true if the IP list has been sorted according to column 1 */
	public boolean isSortedBy1stColumn()
	{
		return IPsSorted;
	}
	
	/** Set the colors manager, the colors are required by the table */
	public static void setMcuColorsManager(IPluginColorsManager colorMng)
	{
		// Only the first manager is kept. Later calls are ignored, and all tables share the static
		// field.
		if (IPContextTable.mcuColorsMng==null)
			IPContextTable.mcuColorsMng = (McuColorsManager)colorMng;
	}
	
	/** Set the colors manager, the colors are required by the table */
	public static void setColorsManager(IPluginColorsManager colorMng)
	{
		if (IPContextTable.colorsMng == null)
			IPContextTable.colorsMng = (ColorsManager)colorMng;
	}
	
	/** Get the colors manager */
	public static McuColorsManager getMcuColorsManager()
	{
		return IPContextTable.mcuColorsMng;
	}
	
	/** Get the colors manager */
	public static ColorsManager getColorsManager()
	{
		return IPContextTable.colorsMng;
	}
	
	/** If true activate the dynamical display of the initializer column depending of the MCU-context configuration */
	public void setDynaInitializerCol(boolean value)
	{
		dynamicalInitializerCol = value;
		if(dynamicalInitializerCol)
		{
			showHideInitializerColumn();
		}
		else
		{
			// Turning dynamic mode off forces the initializer column to be visible.
			showInitializerColumn();
		}
	}
	
	/** Return the list of the groups with their width in number of pixel used in this panel */
	public LinkedHashMap<String, Integer>  getGroupsWidths()
	{
		// Read the corresponding context if available
		LinkedHashMap<String, Integer> groupMap =  new LinkedHashMap<String, Integer>();
		
		// Fill the map with the groups predefined order
		for(String groupName : MxSystem.getMxMcu().getContextGroup())
		{
			groupMap.put(groupName, 0);
		}
		
		List<Context> contextsList = MxSystem.getMxMcu().getContexts();
		for(Context con : contextsList)
		{
			String groupName = con.getGroupName();
			// Every context's group must appear in getContextGroup; otherwise unboxing the missing
			// entry throws.
			int curGrpWidth = groupMap.get(groupName);
			
			// A model index is used as a column-model index here, which holds only while no
			// columns are hidden or moved.
			int colIdx = model.getColumnIndexByName(con.getLongName());
			int colWidth = getColumnModel().getColumn(colIdx).getWidth();
			
			groupMap.put(groupName, curGrpWidth+colWidth);
		}

		return groupMap;	
	}

	public void addResizeListener(Component parent)
	{
		if(parent!=null)
			parent.addComponentListener(new TableContainerResizeListener());
	}
	
	/** Listener when the content of the table has changed */
	class IPContextTableModelListener implements TableModelListener
	{
		JTable table;
		
		IPContextTableModelListener(JTable table)
		{
			this.table = table;
		}
		
		@Override
		public void tableChanged(TableModelEvent e) 
		{
			table.repaint();
		}
	}
	
	/** Model of the IP_Context table data */
	public class IPContextTableModel extends AbstractTableModel
	{
		/** Name of all the columns */
		private String[] columnNames;
		
		/** Column short names */
		private String[] columnShortName;
		
		private LinkedHashMap<String, String> contextsInternalNameMap;
		
		/** Data of all the columns */
		private Object[][] data;
		
		/** Cell state enabled or disabled i.e. when 
		 * a Context is not compatible with an IP */
		private boolean[][] isEnabled;
		
		/** Context split number */
		private int[][] contextSplit;
				
		/** Total number of columns */
		private int nbCols;
		
		/** Total number of rows = NbIPs */
		private int nbRows;
		
		/** position of the first context column after the IP instance column  */
		private int firstContextColumnIdx;
		/** position of the Last context column after the IP instance column  */
		private int lastContextColumnIdx;
		 
        /** position of the IP instance column  */
		private int IPColumnIdx;
		
        /** position of the Initializer column  */
		private int initializerColumnIdx;
		
		/** position of the PowerDomain column  */
		private int powerDomainColumnIdx;
		
		private boolean hasPowerDomain = false;

		/** Temporary flag to tell that an update of the data was in
		 * progress, and that we must not consider that the user
		 * selected the box itself. */
		private boolean ignoreNextCallOnSetValueAt = false;
		
		/** Basic Constructor */
		protected IPContextTableModel(boolean showIPName)
		{
			// The column layout is fixed here from the outer table's needShowIPName, not from the
			// showIPName argument; this is why the two-argument constructor sets needShowIPName
			// before calling stuffsInConstructor. With the IP name column, contexts start at index
			// 1 and the name is at 0; without it, contexts start at 0 and IPColumnIdx is -1.
			firstContextColumnIdx = IPContextTable.this.needShowIPName ? 1 : 0;
			IPColumnIdx = IPContextTable.this.needShowIPName ? 0 : -1;
		}
		
		/** Clean the model for a new use */
		private void cleanAllData()
		{
			columnNames = null;
			columnShortName = null;
			data = null;
			isEnabled = null;
			contextSplit = null;
		}
		
		/** Update data into the model according to a new IP */
		private synchronized void fillOneRowForAllData(int row , IP ip) 
		{
			ContextAllowed contextAllowed = ip.getContextAllowed();
			// Get the list of selected context for this IP
			List<Context> listSelectedContexts = contextAllowed.getContextsContainingIP();
			
			// Consider first the context column right after the first one which contains the IP instance name
			int col=firstContextColumnIdx;
			
			// For each context of the MCU
			for (Context conMcu : MxSystem.getMxMcu().getContexts())
			{
				// Context columns are filled in the order of MxSystem.getMxMcu().getContexts(),
				// starting at firstContextColumnIdx. This must match the header order built in
				// createAllData, or checkboxes land under the wrong context.
				data[row][col] = false;
				
				// Check the box if the IP is in that context
				if (!ip.getContextAllowed().getNeedHideContext())
				{
					for (Context conIP : listSelectedContexts)
					{
						if (conIP.getName().compareTo(conMcu.getName())==0)
						{
							data[row][col] = true;
						}
					}
				}
				col++;
			}
			
			// The initializer cell is reset before the split loop. Only an active split writes it
			// back, so an IP with no active split shows an empty initializer.
			data[row][initializerColumnIdx]="";
			
			// Initialize with a default job for those not in any context split
			for(int i=0; i<nbCols; i++)
			{
				// -1 marks a cell that is in no context split. isCellEditable,
				// isCellInAnyContextSplit and BooleanRenderer all use this value to decide what is
				// editable or shown.
				contextSplit[row][i]=-1;
				isEnabled[row][i]=false;
			}
			// No need to take in account the split for this IP
			if (ip.getContextAllowed().getNeedHideContext())
				return;
			
			// Check if this IP is in a context split and that this split is enabled
			int splitMark = 1;	
			for (ContextSplit conSplit: contextAllowed.getSplits())
			{
				for(Context con : conSplit.getContexts())
				{
					for(int i=firstContextColumnIdx ; i<=lastContextColumnIdx; i++)
					{
						if (columnNames[i].compareTo(con.getLongName())==0)
						{
							// Columns are matched to contexts by comparing the header long name
							// with con.getLongName(). Two contexts sharing a long name would both
							// match the same first column.
							contextSplit[row][i]=splitMark;
							
							// Check if the column is enabled or not
							if(	contextSplit[row][i] != -1 
									&& con.isValid(ip) 
									&& (conSplit.isActiveSplit() || listSelectedContexts.isEmpty())
									&& !con.isForcedContext(ip) )
							{
								isEnabled[row][i] = true;
							}
						}
					}
				}
				// If several splits are active, the last one wins the initializer cell.
				if (conSplit.isActiveSplit()) 
				{
					Context initializer = conSplit.getInitializerContext();
					data[row][initializerColumnIdx] = (initializer==null) ? "" : initializer.getLongName();
				}
				splitMark++;
			}
		}
		

		/** Create the data model according to the selected IPs.
		 *  Each IP will be represented by one row with one checkbox column per context */
		private void createAllData(List<IP> listIPs)
		{
			// Find a number of IPs for the number of rows
			nbRows = listIPs.size();
			
			// Find the number of Context for the nb of Context columns
			List<Context> listAllContexts = MxSystem.getMxMcu().getContexts();
			
			int nbOfContexts = listAllContexts.size();			
			nbCols = nbOfContexts;
			
			// Check if we are in mono-core
			boolean isMonoCore = (nbOfContexts<=1);
			
			// Check if we have a Power Domain column
			hasPowerDomain = false;
			for(IP anIP : listIPs)
			{
				if (!anIP.getPowerDomainName().isEmpty()) { hasPowerDomain = true; break; }
			}
			
			// One more column for the IP Instance name if the flag to show IP names is set
			if (IPContextTable.this.needShowIPName) nbCols++;
			
			// With at most one context, nbCols becomes 1 no matter whether the name column is
			// shown, and lastContextColumnIdx and initializerColumnIdx keep whatever they held
			// from earlier use of the model.
			if (isMonoCore)
			{
				// Just display one column for this non configurable IP
				nbCols = 1;
			}
			else
			{
				// One extra column for the initializer
				lastContextColumnIdx = nbCols-1;
				// Column layout for a multi-context MCU with three contexts and the name column
				// shown: 0 is the name, 1 to 3 are contexts (lastContextColumnIdx = 3), 4 is the
				// initializer, and 5 is the power domain if any IP has one, giving nbCols = 5 or
				// 6.
				nbCols++;
			}

			if (hasPowerDomain)
			{
				// Create the additional column for our Power-Domain
				nbCols++;
			}

						
			columnNames =  new String [nbCols];
			columnShortName =  new String [nbCols];
			
			contextsInternalNameMap = new LinkedHashMap<String, String>();
			
			int i = 1;
			// If the flag to show the IP instance name, 
			// insert the first collumn with the IP names
			if (IPContextTable.this.needShowIPName)
			{		
				columnNames[0] = "";
			}
			else
			{
				i = 0;
			}
			
			if (!isMonoCore)
			{
				// One column per context
				for(Context context : listAllContexts)
				{
					columnNames[i] = context.getLongName();
					columnShortName[i++] = context.getShortName();
					contextsInternalNameMap.put(context.getLongName(), context.getName());
				}
				
				// Add the Initializer column
				initializerColumnIdx = i;
				columnNames[initializerColumnIdx] = "Initializer";
				columnShortName[initializerColumnIdx] = "Init";
				i++;
			}
			
			if (hasPowerDomain)
			{
				// Add the Power-Domain column
				powerDomainColumnIdx = i;
				columnNames[powerDomainColumnIdx] = "PowerDomain";
				columnShortName[powerDomainColumnIdx] = "Domain";
			}
			
			// Create the empty data,done for the fireTableCellUpdated
			// add one column for the IP object
			data = new Object [nbRows][nbCols+1];
			contextSplit = new int[nbRows][nbCols];
			isEnabled = new boolean[nbRows][nbCols];
			
			for (int row=0; row<nbRows; row++)
			{
				IP ip = listIPs.get(row);
				
				// Fill the first column with the IP names
				if (IPContextTable.this.needShowIPName)
					data[row][0] = ip.getInstanceName();
				
				// Save the link to the IP object with data in this model
				data[row][nbCols] = ip;
				
				// Fill the context configuration
				if (!isMonoCore)
				{
					fillOneRowForAllData(row, ip);
				}
				else
				{
					contextSplit[row][0] = -1;
					isEnabled[row][0] = false;
				}
				
				// Add the PowerDomain column
				if (hasPowerDomain)
				{
					data[row][powerDomainColumnIdx] = ip.getPowerDomainName();
				}
			}
		}
		
		/** Return an internal model name from a context long name */
		public String getContextNameByLongName(String longName)
		{
			return contextsInternalNameMap.get(longName);
		}
		
		/** Update data into the model according to a new IP */
		public void updateAllData(IP ip)
		{
			// Synchronize the data with the given IP
			for(int row=0 ; row<nbRows ; row++)
			{
				// Rows are matched by instance name, and every matching row is refilled, not just
				// the first one.
				if( ((IP)data[row][nbCols]).getInstanceName().compareTo(ip.getInstanceName())==0 )
				{
					fillOneRowForAllData(row , ip);
					fireTableRowsUpdated(row, row);
				}
			}
			
			// Invert panels of configuration in dynamical mode if necessary
			if(IPContextTable.this.dynamicalInitializerCol)
				IPContextTable.this.showHideInitializerColumn();
		}
		
		public void updateAllRows()
		{
			for(int row=0 ; row<nbRows ; row++)
			{
				fillOneRowForAllData(row , (IP)data[row][nbCols]);
			}
			
			// With zero rows this fires an update for rows 0 to -1.
			fireTableRowsUpdated(0, nbRows-1);
			
			// Invert panels of configuration in dynamical mode if necessary
			if(IPContextTable.this.dynamicalInitializerCol)
				IPContextTable.this.showHideInitializerColumn();
		}
		
		/** Return true if any of the IPs needs to choose its initializer context */
		public boolean needChooseInitializer()
		{
			// This drives the dynamic initializer column: the column is needed as soon as one IP
			// must choose an initializer that none of its contexts forces.
			for(int row=0 ; row<nbRows ; row++)
			{
				IP ip = ((IP)data[row][nbCols]);
				
				// Check if this IP requires an initializer context and that it is not forced by its context
				if(ip.getContextAllowed().isInitializedChooseNeeded() && !isInitializerForced(ip) )
					return true;
			}
			return false;
		}

		/** Display the IP_Context data for debugging */
		private void printData()
		{
			System.out.println("IP-Context data["+nbRows+"]["+nbCols+"] = ");
			for(int row=0; row < nbRows; row++)
			{
				for(int col=0 ; col<nbCols ; col++)
				{
					System.out.print("\t"+data[row][col]);
				}
				System.out.print("\n");
			}
		}
		
		/** Display the IP_Context data for debugging */
		private void printData(int row)
		{
			System.out.print("IP-Context data["+row+"] = ");
			
			for(int col=0 ; col<nbCols ; col++)
			{
				System.out.print(data[row][col]+"\t");
			}
			System.out.print("\n");			
		}
		
		
		/** Display the IP_Context isEnabled for debugging */
		private void printIsEnabled()
		{
			System.out.println("IP-Context isEnabled["+nbRows+"]["+nbCols+"] = ");
			for(int row=0; row < nbRows; row++)
			{
				for(int col=0 ; col<nbCols ; col++)
				{
					System.out.print("\t"+isEnabled[row][col]);
				}
				System.out.print("\n");
			}
		}
		
		/** Display the IP_Context isEnabled for debugging */
		private void printIsEnabled(int row)
		{
			System.out.println("IP-Context isEnabled["+row+"] = ");
			
			for(int col=0 ; col<nbCols ; col++)
			{
				System.out.print(isEnabled[row][col]+"\t");
			}
			System.out.print("\n");
		}
		
				
		/** Display the IP_Context contextSplit for debugging */
		private void printContextSplit()
		{
			System.out.println("IP-Context contextSplit["+nbRows+"]["+nbCols+"] = ");
			for(int row=0; row < nbRows; row++)
			{
				for(int col=0 ; col<nbCols ; col++)
				{
					System.out.print("\t"+contextSplit[row][col]);
				}
				System.out.print("\n");
			}
		}
		
		/** Display the IP_Context contextSplit for debugging */
		private void printContextSplit(int row)
		{
			System.out.println("IP-Context contextSplit["+row+"] = ");
			
			for(int col=0 ; col<nbCols ; col++)
			{
				System.out.print(contextSplit[row][col]+"\t");
			}
			System.out.print("\n");
		}
				
		/**
		 * Returns the number of columns in the model. A <code>JTable</code>
		 * uses this method to determine how many columns it should create
		 * and display by default.
		 *
		 * @return the number of columns in the model
		 * @see #getRowCount
		 * @see javax.swing.table.AbstractTableModel#getColumnCount()
		 */
		@Override
		public int getColumnCount() 
		{
		     return nbCols;
		}
		
		/**
		 * Returns the number of rows in the model. A <code>JTable</code>
		 * uses this method to determine how many rows it should display.
		 *
		 * @return the number of rows in the model
		 * @see #getColumnCount
		 * @see javax.swing.table.AbstractTableModel#getRowCount()
		 */
		@Override
		public int getRowCount()
		{
	        // The row count comes from the data array, so calling it after cleanAllData and before
	        // createAllData fails.
	        return data.length;
		}
		 
	    /**
	     * Returns the name of the column at <code>columnIndex</code>.  This is used
	     * to initialize the table's column header name.  Note: this name does
	     * not need to be unique; two columns in a table can have the same name.
	     * 
	     * @param   col     the index of the column
	     * @return  the name of the column
	     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	     */
	    @Override
	    public String getColumnName(int col) 
	    {
	        return columnNames[col];
	    }
	    
	    public String getColumnShortName(int col) 
	    {
	        return columnShortName[col];
	    }
	    
	    /** Get the column index from the column name */
	    public int getColumnIndexByName(String columnName)
	    {
	    	for (int i=0 ; i<columnNames.length ; i++)
	    		if (columnNames[i].compareTo(columnName)==0) return i;
	    	return -1;
	    }
		
	    /**
	     * Returns an attribute value for the cell at <I>row</I>
	     * and <I>column</I>.
	     *
	     * @param   row                the row whose value is to be queried
	     * @param   col                the column whose value is to be queried
	     * @return  the value Object at the specified cell
	     * @exception  ArrayIndexOutOfBoundsException  if an invalid row or column was given
	     */
	    @Override
	    public Object getValueAt(int row, int col) 
	    {
	        return data[row][col];
	    }
	    
	    /** Return the position of the row of the Peripheral in the table
	     * For debug only, so no conversion index view/model
	     * @param IPName : name of the Peripheral of which you want to know the position in the table */
	    public int getRowNumber(String IPName)
	    {
	    	for (int i=0 ; i<data.length ; i++)
	    		if ( ((String)data[i][0]).equals(IPName)) return i;
	    	
	    	return -1;
	    }
	    
	    /** Return the position of the first Context column in the table */
	    public int get1stContextColumnIndex()
	    {
	    	return firstContextColumnIdx;
	    }

	    /** Return the position of the Last Context column in the table */
	    public int getLastContextColumnIndex()
	    {
	    	return lastContextColumnIdx;
	    }
	    
	    /** Return the position of the IP instance's name column */
	    public int getIPColumnIndex()
	    {
	    	return IPColumnIdx;
	    }
	    
	    /** Return the position of the Initializer column */
	    public int getInitializerColumnIndex()
	    {
	    	return initializerColumnIdx;
	    }	    
	    
	    /** Return the position of the Power domain column */
	    public int getPowerDomainColumnIndex()
	    {
	    	return powerDomainColumnIdx;
	    } 
	    /** Return true if the model has a power domain column */
	    public boolean hasPowerDomainColumn()
	    {
	    	return hasPowerDomain;
	    }

	    /**
	     * Returns the class of the value in the first row of the column.
	     *
	     * @param  c  the index of the column
	     * @return  the class of the cell value
	     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	     */
	    @Override
	    public Class getColumnClass(int c) 
	    {
	        // The column class is taken from row 0, so an empty model throws here. Context columns
	        // report Boolean and the initializer column reports String.
	        return getValueAt(0, c).getClass();
	    }
	    
	    /**
	     * Returns true if the cell is in a context split while the context columns are shown,
	     * or if it is the initializer column.
	     *
	     * @param   row             the row whose value is to be queried
	     * @param   col             the column whose value is to be queried
	     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	     */
	    @Override
	    public boolean isCellEditable(int row, int col)
	    {
	    	// Because && binds tighter than ||, this reads as (context columns shown and the cell
	    	// is in a split) or (the column is the initializer, which is not column 0). The
	    	// initializer stays editable even while the context columns are hidden.
	    	return !isContextColumnsHidden() && contextSplit[row][col]!=-1 ||
	    			( col != 0 && // the IP Name colunm 
	    			  col == initializerColumnIdx );
	    }
	    
		/**
		 * Sets the object value for the cell at <B>col</B> and
		 * <B>row</B>.
		 *
		 * @param value          the new value of the cell
		 * @param row            the row whose value is to be changed
		 * @param col            the column whose value is to be changed
		 * @exception            ArrayIndexOutOfBoundsException if an invalid row or column was given
		 */
	    @Override
	    public synchronized void setValueAt(Object value, int row, int col)         
	    {
    		// A single pending update is swallowed whatever the row or column. The flag is set
    		// through ignoreNextCallOnSetValueAt so that a programmatic refresh is not treated as
    		// a user click, and it is cleared on first use.
    		if(ignoreNextCallOnSetValueAt)
	    	{
	    		// Skip this call once, as requested
	    		ignoreNextCallOnSetValueAt = false;
	    		return;
	    	}
	    	IP ip = (IP)data[row][nbCols];
	    			    	
	    	// Check if this is the Initializer column
	    	if (col == initializerColumnIdx)
	    	{
	    		// The initializer value is stored before the context is resolved, so the cell
	    		// shows the chosen name even when the lookup fails and only an error is logged.
	    		data[row][col] = value;
	    		if(value instanceof String)
	    		{
		    		// The combobox items are context long names. The lookup first tries the value
		    		// as an internal name and then maps it through contextsInternalNameMap.
		    		Context context = MxSystem.getMxMcu().getContext((String)value);
		    		
		    		// Search by long name if nothing was found
		    		if (context==null)
		    		{
		    			String intName = contextsInternalNameMap.get((String)value);
		    			context = MxSystem.getMxMcu().getContext(intName);
		    		}
		    		
		    		if (context!=null)
		    			context.setInitializer(ip,  true);
		    		else
		    			log.error("Unknown context:"+(String)value);
	    		}
	    		return;
	    	}
	    	
	    	// Disabled checkbox cells silently ignore edits here. The mouse listener shows the
	    	// explanatory popup for them instead.
	    	if (isCellEnabled(row , col))
	    	{
	      		ContextAllowed contextAllowed = ip.getContextAllowed();
	    		
	    		
	    		// Only unchecking triggers the coupling warning. Checking adds the IP without
	    		// asking.
	    		if (!(Boolean)value)
	    		{	    			
	    			// Check if this is a coupled IP and that we are removing it from a context
	    			// It is better to show a subscreen to let the user know the configuration will be lost
	    			String couplingIPs = contextAllowed.getCouplingGroupName();
	    			List<IP> ips = ip.getMcu().getIpCouplingGroup(contextAllowed.getCouplingGroupName());
	    			// A warning appears only when the coupling group name is non-empty and the
	    			// group holds more than one IP. Choosing Cancel leaves the model untouched; OK
	    			// continues with the removal.
	    			if( !couplingIPs.isEmpty() && ips.size()>1 )
	    			{	
	    				// Alert box
	    				String errorMessage = "";
	    				
	    				for(IP cip : ips)
	    				{
	    					if (errorMessage.isEmpty())
	    						errorMessage = cip.getInstanceName();
	    					else
	    						errorMessage += ", "+cip.getInstanceName();
	    				}
	    				
	    				errorMessage += " are linked, both configurations will be lost\n would you like to continue anyway ?";
	    				
	    				if (GuiUtils.showOptionDialog(MicroXplorer.getIMainFrame().getRootFrame(), errorMessage, "Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, MXGuiUtils.getApplicationIcon()) == JOptionPane.CANCEL_OPTION)
	                    return;

	    			}
	    		}
	    		
	    		// Check if there are several configuration for this context to take into account in the UI
	    		for (ContextSplit conSplit: contextAllowed.getSplits())
	    		{
	    			// A copy in a HashSet collapses duplicate contexts in the split, so addIP or
	    			// removeIP runs once per distinct context.
	    			HashSet <Context> sContexts = new HashSet <Context> (conSplit.getContexts());
	    			
	    			for(Context con : sContexts)
	    			{
	    				if(con.getLongName().compareTo(columnNames[col])==0)
	    				{
	      					// The wait cursor must be stopped on the same kind of window it was
	      					// started on: the applet ancestor when running inside Eclipse,
	      					// otherwise the root frame. An exception thrown from addIP or removeIP
	      					// skips the stop.
	      					if (MainPanel.IsUsedInEclipse())
	      					{
	    						STCursor.startWaitCursor((JApplet)MicroXplorer.getIMainFrame().getMainPanel().getTopLevelAncestor());
	      					}
	      					else
	      					{
	      						STCursor.startWaitCursor((JFrame)MicroXplorer.getIMainFrame().getRootFrame());
	      					}
	    	    			boolean ret;
	    	    			
	    	    			// Update the context with this IP
	    	    			if ((Boolean)value)
	    	    				ret = con.addIP(ip, true);
	    	    			else
	    	    				ret = con.removeIP(ip, true);
	    	    			
	      					if (MainPanel.IsUsedInEclipse())
	      					{
	    						STCursor.stopWaitCursor((JApplet)MicroXplorer.getIMainFrame().getMainPanel().getTopLevelAncestor());
	      					}
	      					else
	      					{
	      						STCursor.stopWaitCursor((JFrame)MicroXplorer.getIMainFrame().getRootFrame());
	      					}
	    	    			
	    	    			// A refused add or remove is reported by the same popup used for
	    	    			// disabled cells, placed at the top-left corner of the cell.
	    	    			if (!ret)
	    	    			{
	    	    				Rectangle pos = getCellRect(row, col, true);
	    	    				showPopup(row, col, pos.x, pos.y);
	    	    			}    	    				  	    			
	    	    		}
	    	    	}
	    	    }
	    	}
	    }
	    
	    public boolean isCellEnabled(int row, int col)
	    {
	    	return isEnabled[row][col];
	    } 

	    /** Returns true if the cell belongs to a context split */
	    public boolean isCellInAnyContextSplit(int row, int col)
	    {
	    	return contextSplit[row][col]!=-1;
	    }
	    
	    /** Returns true if the IP is in use in the configuration */
	    public boolean isCellUsedIP(int row)
	    {
	    	return ((IP)data[row][nbCols]).isUsed();
	    }
	    
	    public void ignoreNextCallOnSetValueAt() {
	    	ignoreNextCallOnSetValueAt = true;
		}
	    
	    protected IP getIPObject(int row)
	    {
	    	Object ip = data[row][nbCols];
	    	
	    	// Returns null rather than throwing when the hidden slot does not hold an IP.
	    	return ip instanceof IP ? (IP)ip : null;
	    }
	}
		
	/** Renderer of the column that displays the IP instance name */
	class TextRenderer extends JLabel implements TableCellRenderer
	{
	     public TextRenderer()
	     {
	     	super();
	         setOpaque(true);
	     }
	     
	     @Override
	     public Component getTableCellRendererComponent
	     (
	      JTable table, 
	      Object value,
	      boolean isSelected, 
	      boolean hasFocus, 
	      int row, 
	      int column
	     ) 
	     {
	    	setHorizontalAlignment(JLabel.LEFT);
	         setBackground(STGraphicChart.WhiteBG.getColor());
	         
	         int modelRow = convertRowIndexToModel(row);
	         IPContextTableModel model = (IPContextTableModel)table.getModel();
	         // The label shows the IP user name read from the hidden IP slot, not the instance
	         // name stored in the cell.
	         setText( ((IP)model.getValueAt(modelRow, model.getColumnCount())).getUserName() );
	         
	         //get the user color
	         Color IPColor = ((IPContextTable)table).getIPColor(modelRow);

	 		if( ((IPContextTable)table).isIPSelected(modelRow))
	        {
	 			setForeground(STGraphicChart.WhiteFG.getColor());
	         	setBackground(colorSelected);
	        }
	     	else
			{
	        	if (IPColor!=null) setForeground(IPColor);
	        	setBackground(STGraphicChart.WhiteBG.getColor());
			}

	     	// get the user icon
	     	setIcon( ((IPContextTable)table).getIPIcon(modelRow) );
	     	
	        Font f = getFont();
	        Map attributes = f.getAttributes();
	        
	        // If the mouse cursor above move the text in Bold
	        boolean mouseMovedIn = ( column==0 && ((IPContextTable)table).isMouseCurrentlyIn(row) );
	        
	        if (mouseMovedIn)
	        	attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_ULTRABOLD);
	        else
	        	attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_LIGHT);
	        
	        // If the mouse cursor above move the text as hyperlink underline style
	        if (mouseMovedIn)
	        	attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
	        else
	        	attributes.put(TextAttribute.UNDERLINE, -1);
	        
	        // If the color is the not-in-use color, display in oblique
	        if (IPContextTable.colorsMng!=null && IPColor.getRGB()==IPContextTable.colorsMng.getColor("NotInUseColor").getRGB())
		        attributes.put (TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
	        else
		        attributes.put (TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);

	        setFont(f.deriveFont(attributes));
	       
	        if(needShowGrid) setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0 ,gridColor));
	        else  setBorder(BorderFactory.createEmptyBorder());
	         
	        return this;
	    }
	}
	
	/** Header column's renderer */
	class HeaderRenderer extends JLabel implements TableCellRenderer
    {
         public HeaderRenderer()
         {
             setOpaque(true);
         }
         
         @Override
         public Component getTableCellRendererComponent
         (
          JTable table, 
          Object value,
          boolean isSelected, 
          boolean hasFocus, 
          int row, 
          int column
         ) 
         {
        	 IPContextTableModel model = (IPContextTableModel) table.getModel(); 
        	 boolean boldHeader = ((IPContextTable)table).needShowHeaderInBold();
        	 
        	 // The short name, context coloring and sort icon all depend on the model column,
        	 // which can differ from the view column once columns are hidden or moved.
        	 int modelCol = convertColumnIndexToModel(column);
        	 
        	 if(needShowGrid)
        	 {
        		 if(column==0) setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, gridColor));
        		 else setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1 ,gridColor));
        	 }
        	 else setBorder(BorderFactory.createEmptyBorder());
        	 
        	 String text = value.toString();
        	 setText(text);
        	 setHorizontalAlignment(JLabel.CENTER);
        	 if(boldHeader)
        	 {
        		 Font f = getFont();
        		 Map attributes = f.getAttributes();
        		 attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        		 setFont(f.deriveFont(attributes));
        	 }
        	
                     	
        	 // The width is measured with the original header font, even when the label is drawn
        	 // in bold.
        	 int textLength = getFontMetrics(headerFont).stringWidth(text);
        	 int labelLength = table.getCellRect(row, column,false).width;
        	 
        	 // Use the short name when the long one does not fit
        	 if (textLength+3>=labelLength)
        	 {
        		 String shortText = model.getColumnShortName(modelCol);
        		 
             setText(shortText);
        	 }
        	 
        	 // If a comment exists display it as the tip text
        	 // Get the context internal name according to the long name
             String contextName = model.getContextNameByLongName(text);
             if (contextName!=null)
             {
	             Context lContext = MxSystem.getMxMcu().getContext(contextName);
	             if  (lContext!=null && !lContext.getComment().isEmpty())
	            	 text = lContext.getComment();
             }
             
        	 setToolTipText("<html>"+text+"</html>");
	         
	         setBackground(colorPeripheralColumn);
	         
	         setForeground(STGraphicChart.BlackFG.getColor());
	         
	         // Context columns use the color of their context
	 	    	McuColorsManager mcuColorMng = IPContextTable.getMcuColorsManager();
	 	    	
	 	    	if (mcuColorMng!=null && mcuColorMng.isColoredContexts() && modelCol >= model.get1stContextColumnIndex() && modelCol <= model.getLastContextColumnIndex())
		 		{
	 	    		Color color = mcuColorMng.getColor(model.getColumnName(modelCol));
	 	    	
		    			if (color!=null)
		    			{			
		    				setForeground(STGraphicChart.WhiteFG.getColor());
		    				setBackground(color);
		    			}
		 		}
	         
	        Icon sortIcon		= null;		// icon to the column sorting

            // paint the icon for sort
            SortOrder sortOrder = getColumnSortOrder(column);
            if (sortOrder != null) 
            {
                switch (sortOrder) 
                {
                    case ASCENDING:
                        sortIcon = UIManager.getIcon("Table.ascendingSortIcon");
                        break;
                    case DESCENDING:
                        sortIcon = UIManager.getIcon("Table.descendingSortIcon");
                        break;
                    // UNSORTED shows the descending icon as well.
                    case UNSORTED:
                        sortIcon = UIManager.getIcon("Table.descendingSortIcon");
                        break;
                    default:
                        break;
                }
            } 
            else if (((IPContextTable)table).isSortedBy1stColumn()){
            	if (column==0)
            		sortIcon = UIManager.getIcon("Table.ascendingSortIcon");
            }          
            else            	
                sortIcon = null;
        	
            setIcon(sortIcon);
		    return this;
         }
    }

	/** Rendering a Boolean in TRUE/FALSE only for the checkbox column */
	@SuppressWarnings("serial")
	public class BooleanRenderer extends JPanel implements TableCellRenderer
	{	  
		private JCheckBox checkbox;
	    
	    public BooleanRenderer(boolean isBordered)
	    {
	      super(new BorderLayout());

	      setOpaque(true);
	      
	      checkbox = new JCheckBox();
	      checkbox.setOpaque(true);
	      checkbox.setHorizontalAlignment(JLabel.CENTER);
	      add(checkbox);
	    }

	    @Override
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	    {
	      boolean v = ((Boolean)value).booleanValue();
	      IPContextTableModel model = (IPContextTableModel) table.getModel();

	      checkbox.setVisible(true);
	      
	      Color bgColor = STGraphicChart.WhiteBG.getColor();
	      
	      if(needShowGrid && column == 0) setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0 ,gridColor));
	      
	      // Selection and enabled state are looked up by model row and column from this point on.
	      row = convertRowIndexToModel(row);
		  column = convertColumnIndexToModel(column);
         
	 	  if (((IPContextTable)table).isIPSelected(row))
	      {
	     	bgColor = colorSelected;
	      }
	      
	    	if(model.isCellEnabled(row, column))
	    	{
	    		checkbox.setEnabled(true);
	    		if (v) 
	    		{
	    			checkbox.setBackground(bgColor);
	    		}
	    		else
	    		{
	    			checkbox.setBackground(bgColor);
	    		}
		        checkbox.setSelected(v);
	    	}
	    	else
	    	{
	    		// Cells outside every split hide the checkbox. Disabled cells that belong to a
	    		// split show it greyed out.
	    		if ( !model.isCellInAnyContextSplit(row, column) )
		        	checkbox.setVisible(false);

		        checkbox.setEnabled(false);
		        checkbox.setBackground(bgColor);
		        checkbox.setSelected(v);
	    	}
	        setBackground(bgColor);
	        
	      return this;
	    }
	  }
	
	public class ComboboxRenderer extends DefaultListCellRenderer
	{
		 @Override
		 public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
		 {		    
	        if (isSelected) 
		    {
	        	setBackground(STGraphicChart.LightBlue.getColor());
	        	setForeground(STGraphicChart.WhiteFG.getColor());
		    } 
		    else
		    {
		        setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
		        setForeground(STGraphicChart.BlackTypo.getColor());
		    }
         
	        setText((String)value);
		    return this;
		}
	}
	
	public class InitializerCellEditor extends AbstractCellEditor
	implements TableCellEditor, ItemListener, FocusListener
	{
		private JComboBox comboBox = new JComboBox();
		
		public InitializerCellEditor()
		{
			// Attach to the two liteners to stopCellEditing that 
			// allow the user to set the initializer
			comboBox.setRenderer( new ComboboxRenderer() );	
			comboBox.addItemListener(this);
			comboBox.addFocusListener(this);			
		}
	    
	    @Override
	    public Object getCellEditorValue() 
	    {
	    	return ( comboBox.getItemCount()==0 ) ? null :comboBox.getSelectedItem();
	    }
	    
	    @Override
	    public Component getTableCellEditorComponent(
	            JTable table,Object value, boolean isSelected, int row, int column){
	    	
	    	IPContextTableModel model = (IPContextTableModel)table.getModel();
	    	
	    	comboBox.removeAllItems();
	    	
    		row = convertRowIndexToModel(row);
    		column = convertColumnIndexToModel(column);

    		// This compares references with != "". An empty string held in a different instance
    		// still passes, and the compareTo that follows then matches nothing.
    		String initializerName =  (String)model.getValueAt(row, column);
    		
            for(int col=model.get1stContextColumnIndex() ; col<=model.getLastContextColumnIndex() ; col++)
            {
                // Only the contexts checked for this IP become choices.
                if( (Boolean)model.getValueAt(row,col) )
                {
					String contextName = model.getColumnName(col);
					
					comboBox.addItem(contextName);
					
					// force the display of the initializer
					if(initializerName!="" && initializerName.compareTo(contextName)==0)
					comboBox.getModel().setSelectedItem(contextName);
                }
            }
            
    		// Returning null means no editor is shown, either because nothing is checked or
    		// because a context forces the initializer.
    		if(comboBox.getItemCount()==0 || isInitializerForced(model.getIPObject(row)) ) 
    		{
    			comboBox.setVisible(false);
    			return null;
    		}
    		else if (comboBox.getItemCount()==1)
    		{
    			// Let the column be empty only with a renderer
    			return null;
    		} 
    		else 
    		{
    			comboBox.setVisible(true);
	    		return comboBox;
    		}
    		

    }

		// Reaction to an item selection from the combobox
	    @Override
       public void itemStateChanged(ItemEvent e) 
	    {
	    	// Any selection change, including the programmatic selection made while the editor is
	    	// being built, commits the value through setValueAt.
	    	stopCellEditing();
	    }
	    
		    @Override
		    public void focusLost(FocusEvent e) 
		    {
		    	if (IPContextTable.this.isEditing())
		    		stopCellEditing();
		    }

		    @Override
			public void focusGained(FocusEvent e) 
		    {
		    }
	 }
	
	public class InitializerRenderer implements TableCellRenderer
	{
		JLabel label = new JLabel();
	   	JComboBox comboBox = new JComboBox();
	   	
	 	public InitializerRenderer()
	 	{
	 	   	comboBox.setVisible(true);
	 	   	label.setHorizontalAlignment(JLabel.CENTER);
	 	   	label.setOpaque(true);
	 	}
	 	
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column)
		{
	    	IPContextTableModel model = (IPContextTableModel)table.getModel();

			row = convertRowIndexToModel(row);
			column = convertColumnIndexToModel(column);
			
	        String initializerName = (String)model.getValueAt(row,column);
	        
	        // Check the number of checked context for that row
	        int nbOfContexts = 0;
	        for(int col=model.get1stContextColumnIndex() ; col<=model.getLastContextColumnIndex() ; col++)
	            if( (Boolean)model.getValueAt(row,col) ) nbOfContexts++;
	        
	        // Get the same background color for the cell's background 
	        Color bgColor = STGraphicChart.WhiteBG.getColor();
	        Color fgColor = ((IPContextTable)table).getIPColor(row);
		 	if (((IPContextTable)table).isIPSelected(row))
		 	{
		 		bgColor = colorSelected;
		 		fgColor = STGraphicChart.WhiteFG.getColor();
		 	}
	        // Display an empty cell when the initializer is forced by a context
	        if(isInitializerForced(model.getIPObject(row)) )
	        {
	        	label.setText("");
	        	label.setBackground(bgColor);
	        	label.setForeground(fgColor);
	        	return label;
	        }
	        
	        if(nbOfContexts<=1)
	        {
	        	// If at most one context is selected only display the text without the combobox
	    		label.setText(initializerName);
	        	label.setBackground(bgColor);
	        	label.setForeground(fgColor);
	        	return label;
	        }
	        else // Several contexts are selected, we have to display the combobox
	        {
	        	comboBox.removeAllItems();
	        	// The rendered combobox holds only the current value. The real choices are built
	        	// by InitializerCellEditor.
	        	comboBox.addItem(initializerName);
    			comboBox.getModel().setSelectedItem(initializerName);
    			comboBox.setBackground(bgColor);
	        	comboBox.setForeground(fgColor);
	        	return comboBox;
	        }
		}
	 }
	
	/** Listener for the container panel that will adapt 
	 * the table column size */
	public class TableContainerResizeListener extends ComponentAdapter
	{
	    @Override
	    public void componentResized(ComponentEvent e) 
	    {
	    	setAutoResize();	
	    }
	}
	
	public class PowerDomainRenderer extends JLabel implements TableCellRenderer
	{
	    public PowerDomainRenderer()
	    {
	        super();
	        setOpaque(true);
	    }
	    
	    @Override
	    public Component getTableCellRendererComponent
	    (
	     JTable table, 
	     Object value,
	     boolean isSelected,
	     boolean hasFocus, 
	     int row, 
	     int column
	    ) 
	    {
	    	  setHorizontalAlignment(JLabel.CENTER);
	    	  IPContextTableModel model = (IPContextTableModel)table.getModel();
	    	  getColumnModel().getColumn(column);
	      
	          row = convertRowIndexToModel(row);
	          column = convertColumnIndexToModel(column);
	          
	          String text = (String)model.getValueAt(row, column);
	          setText(text);

	          McuColorsManager colorMng = IPContextTable.getMcuColorsManager();
	          
	          setForeground(STGraphicChart.BlackFG.getColor());
	          setBackground(STGraphicChart.WhiteBG.getColor());
	          setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, STGraphicChart.WhiteFG.getColor()));

	      	// A power domain with a color in the manager gets that color as its background and
	      	// white text.
	      	if(colorMng!=null && colorMng.getColor(text)!=null)
	      	{
	      		setForeground(STGraphicChart.WhiteFG.getColor());
	      		setBackground(colorMng.getColor(text));
	      	}

	          	 
	     return this;
	    }
	}
	
	/** Mouse listener of the table */
	public class IPContextTableMouseListener extends MouseAdapter
	{
		/** Mouse moved */
		@Override
		public void mouseMoved(MouseEvent e)
		{
			int row = rowAtPoint(e.getPoint());
			int col = columnAtPoint(e.getPoint());
			
			// Hide previous popup when the mouse is not on the IP name column
			if(col>0)
			{
				popup.setVisible(false);
				popup.setTipText("");
			}
			
			int nbRows = IPContextTable.this.getModel().getRowCount();
			cancelAllMouseMovedIn(0);
	    	// Only the hovered row in column 0 is marked, which is what the name renderer uses to
	    	// draw it bold and underlined.
	    	if(col==0 && row>=0 && row<nbRows) setHasMouseMovedIn(row, true);		      
			repaint();
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
			int row = rowAtPoint(e.getPoint());
			int col = columnAtPoint(e.getPoint());
			
			// Stay between columns and rows border of the table
			if (row<0 || col<0 || col>=nbCols || row>=nbRows) return;
			
			// The IP Instance name column is not concerned
			if (col>0)
			{
				// Getting the real index in the model
				int modelRow = convertRowIndexToModel(row);
				int modelCol = convertColumnIndexToModel(col);
				
				// Check if the column is an enabled or not checkbox column
				if (!model.isCellEditable(modelRow, modelCol)) return ;
				
				IPContextTableModel model = (IPContextTableModel)getModel();

				// Special case if the user click on initializer cell empty,
				// show an error message because no context has been selected
				boolean isInitializerColumn = (modelCol == model.getInitializerColumnIndex());
				boolean isEmptyInitializer = isInitializerColumn && ((String)model.getValueAt(modelRow, modelCol)).isEmpty();

				// Not enabled columns, need to show the error message
				if ( (!model.isCellEnabled(modelRow, modelCol) && !isInitializerColumn) || isEmptyInitializer)
				{
					// Display an error message according to the cell disabled state
					showPopup(row, col, e.getX(), e.getY());
					repaint();
				}
			}
	    }

	}
		
// Implement tooltips, necessary for ICtxDoc
	private IP getIPfromJTable(JComponent c)
	{
		IP ip = null;
		int colModel = 0;
		int rowModel = 0;
		
		// need to find IP while mouse is over JTable
        Point pt = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(pt, c);
        boolean foundCell = false;
        // Cells are scanned with model row and column counts used as view indexes, and the first
        // String under the pointer is taken as an instance name.
        for (int rowIndex = 0; rowIndex < ((JTable)c).getModel().getRowCount() && !foundCell; rowIndex++)
        {
            
            for (int colIndex = 0; colIndex < ((JTable)c).getModel().getColumnCount(); colIndex++) 
            {
                Rectangle rec = ((JTable)c).getCellRect(rowIndex, colIndex, true);
                if (rec.contains(pt)) 
                {
                    colModel = ((JTable)c).convertColumnIndexToModel(colIndex);
                    rowModel = ((JTable)c).convertRowIndexToModel(rowIndex);
                    //getting IP from pointed peripheral cell
                    final Object obj = ((JTable)c).getModel().getValueAt(rowModel, colModel);
                    // Context cells hold Boolean and are skipped. Initializer and power-domain
                    // Strings also pass this check and are looked up as instance names.
                    if (obj instanceof String)
                    {
                        String ipstring = (String)obj;
                        ip = MxSystem.getMxMcu().getIP(ipstring);
                        foundCell = true;
                        break;
                    }
                }
            }
        }
        return ip;

	}		
	
	@Override
	public String getCtxTitle(JComponent c)
	{
		String ret = null;
		
		IP ip = getIPfromJTable(c);
		if (ip != null)
		{
			JComponent ctxDocContext = ip.getCtxDocContext();
	        
	        if (ip instanceof ThirdPartySw && ctxDocContext != null)
	        	{
	        	ret = ((SwPackMode)ctxDocContext).getCtxTitle(c);
	        	}
			 else
	         	{
				 ret = PanelToolTipUI.getSelection(c).toString();
	         	}
	        // The component name is set to the IP group as a side effect of building the title.
	        setName(ip.getIPGroup());
		}
		return ret;
 	}
 	
	@Override
	public String getCtxShortDesc(JComponent c)
	{
		String ret = null;
		
		IP ip = getIPfromJTable(c);
		if (ip != null && ip instanceof ThirdPartySw)
		{
			JComponent ctxDocContext = ip.getCtxDocContext();
	        
	        if (ctxDocContext != null)
	        	{
	        		ret = ((SwPackMode)ctxDocContext).getCtxShortDesc(c);
	        	}
		}
		return ret;
	}
	 	
	@Override
	public String getCtxExtDesc(JComponent c)
	{
		String ret = null;
		// get Corresponding Panel selected
		IP ip = getIPfromJTable(c);
		
		if (ip != null && ip instanceof ThirdPartySw)
		{
			JComponent ctxDocContext = ip.getCtxDocContext();
	        if (ctxDocContext != null)
	        		ret = ((SwPackMode)ctxDocContext).getCtxExtDesc(c);
		}
	        return ret;
	}
	 	
	 	@Override
	    public String getCtxMcuName(JComponent c) 
	    {
				String ret = "";
				// get Corresponding Panel selected
				IP ip = getIPfromJTable(c);
				
				if (ip != null)		      
				{
					JComponent ctxDocContext = ip.getCtxDocContext();
		        
			        if (ip instanceof ThirdPartySw && ctxDocContext != null) // only this instance
			        	{
			        		ret = ((SwPackMode)ctxDocContext).getCtxMcuName(c);
			        	}
					 else
			         	{
			        	 ret = MxSystem.getMxMcu().getName();
			         	}
				}
				return ret;
	    }
	 
	 	@Override
	    public String getCtxMcuFamily(JComponent c) 
	    {
			String ret = "";
			IP ip = getIPfromJTable(c);
			if (ip != null) 
			{
				JComponent ctxDocContext = ip.getCtxDocContext();
				if (ip instanceof ThirdPartySw && ctxDocContext != null) // only this instance
				{
					ret = ((SwPackMode)ctxDocContext).getCtxMcuFamily(c);
				}
				else 
					ret = MxSystem.getMxMcu().getFamily();
	         	
		 	}

			return ret;
	     }
	 	
	 	@Override
	    public Boolean doesMcuHasIp(JComponent c,String ipString) 
	    {
			Boolean ret = false;
			IP ip = getIPfromJTable(c);
			if (ip != null)
			{
				JComponent ctxDocContext = ip.getCtxDocContext();
				if (ip instanceof ThirdPartySw && ctxDocContext != null) // only this instance
				{
					ret = ((SwPackMode)ctxDocContext).doesMcuHasIp(c,ipString);
				}
				else 
					ret = true;
	         	
			}

			return ret;
	     }
	 	
	@Override
	public String getCtxDiagnostic(JComponent c)
	{
		String ret = "";
		int MouseMovedInRow;
		// get Corresponding Panel selected
		IP ip = getIPfromJTable(c);
		if (ip != null)
		{
			JComponent ctxDocContext = ip.getCtxDocContext();
			if (ip instanceof ThirdPartySw && ctxDocContext != null) 
      {
				ret = ((SwPackMode)ctxDocContext).getCtxDiagnostic(c);
        return ret;
      }
			// The diagnostic comes from the hovered name row. That array is indexed by model row
			// while the hover flag uses view rows.
			for (MouseMovedInRow=0; MouseMovedInRow< nbRows; MouseMovedInRow++)
			{
				if (isMouseCurrentlyIn(MouseMovedInRow)) 
				{
					ret = IPDiagnostics[convertRowIndexToModel(MouseMovedInRow)];
					return ret;
				}
			}
		}
	   return ret;
	}

	@Override
	public SortedMap<String, TechDoc> getCtxDoc(JComponent c){
		SortedMap<String, TechDoc> localdocsMap = new TreeMap<String, TechDoc>();
	
		IP ip = getIPfromJTable(c);
		if(ip!=null){
			JComponent ctxDocContext = ip.getCtxDocContext();
			if (ip instanceof ThirdPartySw && ctxDocContext != null){
				localdocsMap = ((SwPackMode)ctxDocContext).getCtxDoc(c);
			} 
			else{
				TreeMap<String, String> docsMap = null;
				McuFeatures mcuFeatures= null;
				List<TechDoc> docs = null;
				McuInfo ctxdocMcuName;
				MainPanel mainPanel = MicroXplorer.getIMainFrame().getMainPanel();
				McuSelectorResult mcuSelection = mainPanel.getMcuSelectorResult();
				ctxdocMcuName = mcuSelection.getInfoForSelectedMcu();
				if(ctxdocMcuName != null){
					mcuFeatures = DbUtils.getRPNFeature(ctxdocMcuName.getRPN());
					if( mcuFeatures!=null){
						docs = mcuFeatures.getMcuDocs();
						docsMap = DetailPanel.getDocsMap(docs);
						// Every doc is put once for each map entry. Only the three listed types
						// are kept, and the last doc of each type wins.
						for (Map.Entry<String, String> element : docsMap.entrySet()){
							log.debug(element.getKey()+ " : "+element.getValue());
							for(TechDoc doc : docs){
								String key=doc.getType();
								switch (key){
									case "Datasheet":
									case "Reference manual":
									case "Programming manual":
										localdocsMap.put(key, doc);
										break;
									default:
										break;	 
								}
							}
						}
					}
				}
			}
		}
		return localdocsMap;
	}

	@Override
	    public String getToolTipText(MouseEvent e) 
		 {
			String tip = null;
			try 
			{
				// Only column 0 gets a tooltip. A RuntimeException while locating the column
				// simply means no tooltip.
				if (columnAtPoint(e.getPoint()) == 0 ) {
					tip="Activate the Tooltip";
				}	
			} 
			catch (RuntimeException e1) 
			{
				// ignored, no tooltip in that case
			}

			return tip;
		 }
	
	/** Private class for displaying the popup */
	protected class Popup extends JToolTip
	{
		private JComponent container;
		

		/**
		 * All bounds are in the container's parent coordinates, so setContainer must have been
		 * called before any of them is used.
		 */
		public int getContainerBoundLeft() { return container.getBounds().x; }
		public int getContainerBoundRight() { return container.getBounds().x + container.getBounds().width; }
		public int getContainerBoundTop() { return container.getBounds().y; }
		public int getContainerBoundBottom() { return container.getBounds().y + container.getBounds().height; }
		
		public void setContainer(JComponent c) 
		{
			this.container = c;
		}
		
		public Point getContainerLocationOnScreen() 
		{
			return this.container.getLocationOnScreen();
		}
	}
}
