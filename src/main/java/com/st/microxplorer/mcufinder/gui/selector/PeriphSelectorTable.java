/*
 * Shows a Swing table of peripherals, one row each, where the user ticks a box or types a count
 * for each peripheral wanted. addPeripherals fills the rows from the full PeriphInfo list, and
 * updateMaxOccur rewrites each row's Max from the subclass's available list. A peripheral counts
 * as available only when it appears in that list with a nonzero maximum, and availability decides
 * icons, greyed cells and editability. A user edit passes through PeripheralTableModel.setValueAt,
 * which checks counts against Max and fires an update; the model's listener then copies the value
 * into the row's PeriphInfo and, when the parent is a FilterPanel, calls setPeriphsFilter and
 * refreshes the maxima. Events from an ApiDb refresh the table, rebuild it on "Reset" and restore
 * a saved selection on "LoadNewSearch" without firing updates.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.ApiDb;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.McuFinderGUIConstants;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Abstract class for the list of available
 * peripherals
 */
public abstract class PeriphSelectorTable  extends JTable implements PropertyChangeListener {
	
	/**
	 * Shared logger; every debug message below is built only after an isDebugEnabled check.
	 */
	static final Logger log = Logger.getLogger( PeriphSelectorTable.class.getName() );

	// Declare constants
    private static final int ICON_COL     = 0;
    /**
     * Model column indices: 1 holds the peripheral name, 2 the requested count or checkbox, 3 the
     * maximum; many methods below use the literal numbers 1, 2 and 3 for these same columns.
     */
    private static final int PERIPH_COL    = 1;
    private static final int INPUT_COL    = 2;
    private static final int MAX_COL   = 3;

    /**
     * One header per column; the array length sets the model's getColumnCount, so createRow builds
     * four cells per row.
     */
    private static final String[] COLUMN_NAMES = { "", "Peripherals", "Nb", "Max" };

	/**
	 * Labels of the two popup menu items built in init.
	 */
	private static final String MenuItem_ResetSelectionCte = new String("Reset selection");
	private static final String MenuItem_ResetAllCte = new String("Reset all");
	private static final String ErrorMessage_ValidNumRequiredCte = new String("Please enter a valid numeric value");
	/**
	 * The current maximum is appended to this text when a typed count is out of range.
	 */
	private static final String ErrorMessage_ValidNumMustBetweenCte = new String("Value must be between 0 and ");

	private static final String Message_PeripheralSelectorChangeCte = new String("PeripheralSelectorChanged");

    private static final String ERROR_MSG = "Error";

    // Declare data
	protected Object m_parent = null;
	/**
	 * Owner frame and icon of every error dialog the model shows; the icon is read once in the
	 * constructor.
	 */
	private Frame m_mainFrame=null;
	private Image m_dlgIcon=null;
	/**
	 * Replaced by each resetTable call; the methods here always read the current instance.
	 */
	private PeripheralTableModel m_model = null;

    /**
     * Full list given to addPeripherals; the model listener and isCellEditable look PeriphInfo
     * objects up here, and the listener updates their requested state.
     */
    private List<PeriphInfo> m_allPeriphs = null;
    /**
     * List from the latest updateMaxOccur; it stays null until the first refresh, and while it is
     * null no peripheral is available.
     */
    private List<PeriphInfo> m_availablePeriphs = null;
	
	// Gets the list of all the peripherals
	public List<PeriphInfo> getAllPeriphInfo(){
		return m_allPeriphs;
	}
    /**
     * Subclass hook giving the current available peripherals; called on each refresh and on a
     * reset.
     */
    public abstract List<PeriphInfo> getListOfAvailablePeripherals();
    /**
     * Collects the names of available rows whose input is a positive count or a ticked box. A
     * Boolean cell's text fails Integer.parseInt, so "true" maps to 1 and "false" stays 0. For
     * example, "2" is kept, while "0" or false is dropped. Each kept row is also printed to
     * standard output as name:input:max.
     */
    public List<String> getSelectedPeripherals() {
	    List<String> selectedPeriphs = new ArrayList<String>();
        for(int i = 0; i < m_model.getRowCount(); i++) {
            String periph = m_model.getValueAt(i, 1).toString();
            String value = m_model.getValueAt(i, 2).toString();
            int val = 0;
            try {
            	val = Integer.parseInt(value);
            } catch(Exception e) {
            	if(value.compareTo("true")==0)
            	     val = 1;
            }
            // A row with a positive count whose peripheral is no longer available is still left
            // out.
            if(isPeripheralAvailable(periph) && val > 0){
            	selectedPeriphs.add(periph);
            		
            	System.out.println(m_model.getValueAt(i, 1) + ":" + m_model.getValueAt(i, 2) + ":" + 
                        m_model.getValueAt(i, 3));
            }
        }
        return selectedPeriphs;
    }
    
	/*
	 * class constructor
	 */
	public PeriphSelectorTable(Object parent, Frame mainFrame)
	{
		super();
		m_parent = parent;
		m_mainFrame = mainFrame;
		// mainFrame must not be null, because its icon image is read here for later error dialogs.
		m_dlgIcon = m_mainFrame.getIconImage();
		// init builds the model and popup menu before the setCommandLines hook runs; the hook runs
		// while the superclass constructor is still executing, so subclass field initializers have
		// not yet run.
		this.init();
		setCommandLines();
	}
    
	/**
	 * Initialization
	 */
    private void init()
    {
    	// Create default model
        this.resetTable();

    	this.setRowHeight(STGuiConst.resizeInt(20.0));
        
        // Create context menu
        JMenuItem resetSelectionMenu = new JMenuItem(MenuItem_ResetSelectionCte);
        // These listeners are instance fields, already set here because field initializers run
        // before the constructor body that calls init.
        resetSelectionMenu.addActionListener(m_ResetSelectionAction);
        JMenuItem resetAllMenu = new JMenuItem(MenuItem_ResetAllCte);
        resetAllMenu.addActionListener(m_AllResetSelectionAction );

        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(resetSelectionMenu);
        popupMenu.add(resetAllMenu);
        // The popup is attached to the table itself, so a right-click anywhere on it offers both
        // reset actions.
        this.setComponentPopupMenu(popupMenu);
        
        // editor one click to activate
    	((DefaultCellEditor) this.getDefaultEditor(getColumnClass(INPUT_COL))).setClickCountToStart(1);
    }

	/* 
	 * Create table header and selects icons according to availability
	 */
    private void resetTable()
    {
		// Create table model
        m_model = new PeripheralTableModel(COLUMN_NAMES);
        // With default settings, setModel rebuilds the column model from the new model, which is
        // why the widths and the icon renderer below are reapplied on every reset.
        this.setModel(m_model);
        // A one-pixel top line in the table grid colour.
        this.setBorder(new MatteBorder(1, 0, 0, 0, UIManager.getColor("Table.gridColor")));
        
        // icon column
    	int ICON_WIDTH =  STGuiConst.resizeInt(16.0);
    	// Equal min, max and preferred widths fix the icon column so it cannot be resized.
    	this.getColumnModel().getColumn(ICON_COL).setMaxWidth(ICON_WIDTH);
    	this.getColumnModel().getColumn(ICON_COL).setMinWidth(ICON_WIDTH);
    	this.getColumnModel().getColumn(ICON_COL).setPreferredWidth(ICON_WIDTH);
    	this.getColumnModel().getColumn(ICON_COL).setCellRenderer(new IconRenderer());

        //input column
    	int INPUT_WIDTH =  STGuiConst.resizeInt(30.0);
        // The input column is fixed the same way.
        this.getColumnModel().getColumn(INPUT_COL).setMaxWidth(INPUT_WIDTH);
        this.getColumnModel().getColumn(INPUT_COL).setMinWidth(INPUT_WIDTH);
        this.getColumnModel().getColumn(INPUT_COL).setPreferredWidth(INPUT_WIDTH);
        
        // max column
        int DEFAULT_WIDTH =  STGuiConst.resizeInt(35.0);
        // The Max column is fixed the same way.
        this.getColumnModel().getColumn(MAX_COL).setMaxWidth(DEFAULT_WIDTH);
        this.getColumnModel().getColumn(MAX_COL).setMinWidth(DEFAULT_WIDTH);
        this.getColumnModel().getColumn(MAX_COL).setPreferredWidth(DEFAULT_WIDTH);
    }

    /**
     * Subclass hook, run once from the constructor.
     */
    protected abstract void setCommandLines();

    /**
     * Refresh step: it asks the subclass for the available list, rewrites the Max column from it
     * and repaints so that icons and greyed cells follow the new availability.
     */
    private void updatePeriphTable(){
        List<PeriphInfo> listOfAvailablePeriphInfo = getListOfAvailablePeripherals();
        updateMaxOccur(listOfAvailablePeriphInfo);
        this.repaint();
    } 

    /**
     * Subclass hook called by the model listener after an input edit, with the peripheral name and
     * its requested count (0 when cleared).
     */
    public abstract void setPeriphsFilter(String periphName, int maxOccur); 
    /**
     * Gives a string cell a tooltip with its full text only when the rendered preferred width
     * exceeds the cell width, and clears it otherwise so a reused renderer does not keep an old
     * tooltip.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
    	Component comp = super.prepareRenderer(renderer, row, column);
        Object obj = getValueAt(row, column);
        if (comp instanceof JComponent && (obj instanceof String)) {

             JComponent jcomp = (JComponent) comp;
             if(comp.getPreferredSize().width > this.getCellRect(row, column, false).width) {

                jcomp.setToolTipText((String) getValueAt(row, column));
             } else {
                jcomp.setToolTipText(null);
             }
        }
        return comp;
    }
    /*
	 * Define a different cellRenderer depending on the column content
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        // Get table cell value
        Object obj = this.getValueAt(row, column);

        // Check whether object is defined
        if (obj != null)
        {
            // Icon
            if (obj instanceof ImageIcon)
            {
                // Column 0 holds an ImageIcon, so this returns the column renderer, which is the
                // IconRenderer installed in resetTable.
                return super.getCellRenderer(row, column);
            }
            
            // Check box : checked or not
            if (obj instanceof Boolean)
            {
            	// A checkbox row shows a real checkbox only when the table is enabled and the
            	// peripheral is available; otherwise a blank panel replaces it.
            	if(column == INPUT_COL) {
            		String periphName = (String) this.getModel().getValueAt(row, PERIPH_COL);
            		if (this.isEnabled() && isPeripheralAvailable(periphName))
            			return this.getDefaultRenderer(obj.getClass());
            		else
            			return (TableCellRenderer)(new DisabledBooleanCellRenderer());
            	}
        		return this.getDefaultRenderer(obj.getClass());
            }

            // String : grey out when disabled or max column
            DefaultTableCellRenderer renderer;
    		// The Max column is always grey, and so is every string cell of an unavailable
    		// peripheral or a disabled table. The default String renderer is shared, so its
    		// alignment is set again on every call.
    		String periphName = (String) this.getModel().getValueAt(row, PERIPH_COL);
    			if (this.isEnabled() && isPeripheralAvailable(periphName)) {
    				if(column == MAX_COL)
    					renderer = (DefaultTableCellRenderer)(new DisabledStringCellRenderer());
    				else
    					renderer = (DefaultTableCellRenderer) this.getDefaultRenderer(obj.getClass());
    			}else
    				renderer = (DefaultTableCellRenderer)(new DisabledStringCellRenderer());

        	// Align horizontally
        	if (column == PERIPH_COL)
        		renderer.setHorizontalAlignment(SwingConstants.LEFT);
        	else
        		renderer.setHorizontalAlignment(SwingConstants.CENTER);
        	
        	return renderer;
        }
        else
        {
            return super.getCellRenderer(row, column);
        }
    }
    
	/*
	 * Define a different editor depending on the column content
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column)
    {
        // Get table cell value
        Object obj = this.getValueAt(row, column);

        // Select appropriate editor
        if (obj != null)
        {
            // The editor follows the cell's value class: Boolean cells get the checkbox editor,
            // and string counts get the text editor. Whether editing may start is decided by
            // isCellEditable.
            return this.getDefaultEditor(obj.getClass());
        }
        else
        {
            return super.getDefaultEditor(this.getClass());
        }
    }
    /**
     * Draws the value with the default renderer and then paints the text a very light grey; used
     * for the Max column and for unavailable rows.
     */
    public class DisabledStringCellRenderer extends DefaultTableCellRenderer{
    	public DisabledStringCellRenderer() {
    		super();
    	}
    	
    	@Override
    	public Component getTableCellRendererComponent(
    			JTable table, Object value,
    			boolean isSelected,
    			boolean hasFocus,
    			int row,
    			int column)
    	{
			// get default renderer : auto alignment
			Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// This must follow the super call, because DefaultTableCellRenderer resets the
			// foreground on each call.
			comp.setForeground(STGraphicChart.VeryLightGray.getColor());

			return comp;
    	}
    }
    /**
     * Renders only an empty panel in the selection or table background, which hides the checkbox
     * of an unavailable peripheral.
     */
    public class DisabledBooleanCellRenderer extends DefaultTableCellRenderer{
    	/**
    	 * A single panel is reused for every cell this renderer draws.
    	 */
    	JPanel cellPanel = new JPanel() ;
        public DisabledBooleanCellRenderer() {
            super();
            cellPanel.setBorder(new EmptyBorder(0,0,0,0));
        }

        @Override
        public Component getTableCellRendererComponent(  JTable table,  Object value,  boolean isSelected,  boolean hasFocus,  int row,  int column)  {     
        	cellPanel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            return cellPanel;
        }
    }

    /**
     * Ignores the cell value, including the ICON_SELECTED that addRow stores. It shows ICON_ON
     * when the renderer's own isEnabled() holds and the peripheral is available, and ICON_OFF
     * otherwise; the unqualified call resolves to the inherited component method.
     */
    public class IconRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // The model index is compared so the icon logic still applies if columns are moved.
            if (table.convertColumnIndexToModel(column) == ICON_COL) {
        		String periphName = (String) table.getModel().getValueAt(row, PERIPH_COL);
        			if (isEnabled() && isPeripheralAvailable(periphName)) {
                        this.setIcon(McuFinderGUIConstants.ICON_ON);
                    }
                    else {
                    	this.setIcon(McuFinderGUIConstants.ICON_OFF);
                    }
                this.setHorizontalAlignment(SwingConstants.CENTER);
            }

            // A left grid-colour line is drawn on every call, and the renderer returns itself as
            // the component.
            setBorder(new MatteBorder(0, 1, 0, 0, UIManager.getColor("Table.gridColor")));
            
            return this;
        }
    }

	// Adds a peripheral row to the table
    private void addPeripheral(String name, int maxCount)
    {
        m_model.addRow(name, maxCount);
    }
    /**
     * Stores the full list and appends one row per entry in list order, without clearing existing
     * rows or firing a table event. The list must not be null, because the for-each loop
     * dereferences it.
     */
    public void addPeripherals(List<PeriphInfo> listOfAllPeriphInfo)
    { 
    	this.m_allPeriphs = listOfAllPeriphInfo;
    	if ( log.isDebugEnabled() ) {
    		log.debug( "all peripherals="+ ( (m_allPeriphs!=null)?m_allPeriphs.size()+" item(s)": null) );
    	}
    	
    	for ( PeriphInfo periphInfo : this.m_allPeriphs )
    	{
    		addPeripheral(periphInfo.getName(), periphInfo.getMaxOccur() );
    	}
    }
    /**
     * Checkbox rows are skipped. For count rows, column 3 becomes the available maximum, or 0 if
     * the peripheral is missing. For example, a row created with max 4 whose available entry now
     * has max 2 shows 2. Each write fires an update, so the listener re-syncs that row's
     * PeriphInfo but makes no filter call, because the event column is 3.
     */
    public void updateMaxOccur(List<PeriphInfo> listOfAvailablePeriphInfo) {
    	this.m_availablePeriphs = listOfAvailablePeriphInfo;
    	if ( log.isDebugEnabled() ) {
    		log.debug( "available peripherals="+ ( (m_availablePeriphs!=null)?m_availablePeriphs.size()+" item(s)": null) );
    	}

    	for (int row=0; row<this.getRowCount(); row++) 
    	{
    		Object obj = this.getValueAt(row, 2);
    		if (!(obj instanceof Boolean)) {
    			String periphName = (String)this.getModel().getValueAt(row, PERIPH_COL);
    			PeriphInfo availablePeriph = this.getPeriphInfo(this.m_availablePeriphs, periphName);
    			if(availablePeriph !=null){ 
    				this.getModel().setValueAt(availablePeriph.getMaxOccur() , row, 3);
    			}
    			else
    				this.getModel().setValueAt(0 , row, 3);
    		}	
    	}
    }

    /*
	 * Reset the desired row on the table
	 * @param row
     */
    private void resetSelectionOnRow(int row) {
		// Count rows get "0" and checkbox rows get false. The write goes through the model, so the
		// listener clears the PeriphInfo request and, for a FilterPanel parent, reapplies the
		// filter.
		Object periphValue = this.getModel().getValueAt(row, INPUT_COL);

		if (periphValue instanceof String) {
			this.getModel().setValueAt("0", row, 2);
		}
		else {
			this.getModel().setValueAt(false, row, 2);
		}
    }

    /*
	 * Reset the selection on the current row of the table
     */
    private final ActionListener m_ResetSelectionAction = new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
    		// With no selection, getSelectedRow gives -1. The model then reads "" for that row,
    		// and setValueAt ignores the out-of-range row, so nothing changes.
    		resetSelectionOnRow(getSelectedRow());
        }
    };

    /*
	 * Reset all the selections from the table
     */
    private final ActionListener m_AllResetSelectionAction = new ActionListener()
    {
        // Each row reset fires its own update, so the filter hook can run once per row.
        @Override
        public void actionPerformed(ActionEvent e)
        {
			// go through all rows
        	for (int row=0; row<getRowCount(); row++)
        	{
        		// uncheck (set false) all items in column
        		resetSelectionOnRow(row);
        	}
        }
    };

   
    /*
	 * Check if the peripheral is available
	 * @param periphName
     */
    private boolean isPeripheralAvailable(String periphName)
    {	
    	// A null list, before the first updateMaxOccur call, means nothing is available.
    	if (m_availablePeriphs == null)
    		return false;

    	for (PeriphInfo periph : this.m_availablePeriphs)
    	{
    		if (periph.getName().compareTo(periphName) == 0)
    		{
    			// The first exact, case-sensitive name match decides, and a maximum of 0 counts as
    			// unavailable.
    			return (periph.getMaxOccur() != 0);
    		}
    	}
    	return false;
    }
    /**
     * Linear search for the first exact name match; returns null for a null list or when no name
     * matches.
     */
    private PeriphInfo getPeriphInfo(List<PeriphInfo> periphInfoList, String periphName)
    {
    	if (periphInfoList != null) 
    	{
    		for (PeriphInfo periph : periphInfoList)
    		{
    			if (periph.getName().compareTo(periphName) == 0)
    			{
    				return periph;
    				
    			}
    		}
    	}
    	return null;
    }
    /**
     * Prints name:input:max for every available row and always returns true.
     */
    protected boolean listPeripherals()
    {
        for(int i = 0; i < m_model.getRowCount(); i++) {
            String periph = m_model.getValueAt(i, 1).toString();
    		if(isPeripheralAvailable(periph))
    			System.out.println(m_model.getValueAt(i, 1) + ":" + m_model.getValueAt(i, 2) + ":" + 
                    m_model.getValueAt(i, 3));
        }
		return true;
    }

    /**
     * Uses the same input parsing as getSelectedPeripherals but only prints the rows; always
     * returns true.
     */
    protected boolean listSelectedPeripherals()
    {
        for(int i = 0; i < m_model.getRowCount(); i++) {
            String periph = m_model.getValueAt(i, 1).toString();
            String value = m_model.getValueAt(i, 2).toString();
            int val = 0;
            try {
            	val = Integer.parseInt(value);
            } catch(Exception e) {
            	if(value.compareTo("true")==0)
            	     val = 1;
            }
    		if(isPeripheralAvailable(periph) && val > 0)
    			System.out.println(m_model.getValueAt(i, 1) + ":" + m_model.getValueAt(i, 2) + ":" + 
                m_model.getValueAt(i, 3));
        }
		return true;
    }

    /**
     * args[0] is matched case-insensitively to a row name, and args[1] is "true", "false" or a
     * count, so args needs two elements. A count is stored as text only if it is at most the row's
     * Max: "3" with Max 4 is stored and returns true, while "3" with Max 2 prints a message and
     * returns false. Text that does not parse, or a Max cell that is not an Integer, returns
     * false, and so does a name with no match.
     */
    protected boolean setPeripheral(String[] args)
    {
        for(int i = 0; i < m_model.getRowCount(); i++) {
            String periph = m_model.getValueAt(i, 1).toString();
            if(periph.equalsIgnoreCase(args[0])) {
            	if(args[1].equalsIgnoreCase("true"))
            		this.getModel().setValueAt(true, i, 2);
            	else if(args[1].equalsIgnoreCase("false"))
            		this.getModel().setValueAt(false, i, 2);
            	else try {
            		int j = Integer.parseInt(args[1]);
            		// Casting the Object to int unboxes an Integer; any other type throws
            		// ClassCastException, which the catch below turns into false.
            		int max = (int)this.getValueAt(i, 3);
            		if(j <= max) {
                		// Stored through the model, so its range check and the update listener
                		// both run.
                		this.getModel().setValueAt(args[1], i, 2);
                		return true;
                	} else {
                		System.out.println("Value bigger than maximum of " + max);
                		return false;
                	}
            	} catch(Exception e) {
            		return false;
            	}
                return true;
            }
        }
		return false;
    }
    /**
     * propertyListener implementation
     */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ( log.isDebugEnabled() )
		{
			log.debug("event "+ evt.getPropertyName()+" from "+evt.getSource()+
					" value="+ evt.getOldValue() );
		}
		// Only ApiDb events are handled, and each one first refreshes the maxima from the current
		// available list.
		if ( evt.getSource() instanceof ApiDb)
    	{
			updatePeriphTable();
        	// getOldValue must not be null here. On "Reset", the model is rebuilt and refilled
        	// from the available list, which also becomes m_allPeriphs, so all earlier inputs are
        	// discarded.
        	if ( evt.getOldValue().equals("Reset"))
        	{
        		this.resetTable();
        		addPeripherals(this.getListOfAvailablePeripherals());
        		this.repaint();
        	}
			 
			// The new value is a map from peripheral name to requested count. All inputs are
			// cleared first, then each entry whose key exactly equals a row name is written:
			// checkbox rows accept only 1 or 0 and log other values as errors, and count rows get
			// the number as text.
			if (evt.getPropertyName().equals("LoadNewSearch"))  {
				Map<String, Integer>selectedPeriphsMap = (Map<String, Integer>)(evt.getNewValue());
    			// set all requested values for current target to off
				for (int row=0; row<m_model.getRowCount(); row++) {
					Boolean isBoolean = isBoolean(row);
					if (isBoolean) {
						// setValueAtFromOutside fires no event, so PeriphInfo objects and the
						// filter hook are not touched, but range checks and their dialogs still
						// apply.
						m_model.setValueAtFromOutside(false , row, 2);
					} else {
						m_model.setValueAtFromOutside("0" , row, 2);
					}
				}    			
				// loop through all searchkeys entries and set each found one to on
				for (Map.Entry<String, Integer> entry : selectedPeriphsMap.entrySet()) {
				    String selectedKey = entry.getKey();
				    Integer selectedVal = entry.getValue(); 
					// need to iterate over gui list and find one selected item
					for (int row=0; row<m_model.getRowCount(); row++)   {
						// extract gui 'name' from table
						String periph = m_model.getValueAt(row, 1).toString();
						Boolean isBoolean = isBoolean(row);
						if (selectedKey.equals(periph)) {
							if (isBoolean) {
								// set the boolean value
								if (selectedVal == 1) {
									m_model.setValueAtFromOutside(true , row, 2);
								} else if (selectedVal == 0) {
									m_model.setValueAtFromOutside(false , row, 2);
								} else {
									log.error("Failed to parse SavedSearch Peripherals data");
								}
							} else {
								// set the string value
								m_model.setValueAtFromOutside(selectedVal.toString() , row, 2);								
							}
						}
					}
				}
				// Enables the table once the saved search has been applied.
				this.setEnabled(true);
			}
		}	
	}
	
	/**
	 * A row is a checkbox row when its input text is not an integer but reads "true" or "false";
	 * numeric text and any other text give false.
	 */
	private Boolean isBoolean(int row) {
		String text = "";
		try {
			// parsing fails for non numeric cells, which are then checked for a boolean text
			text = m_model.getValueAt(row, 2).toString();
			Integer.parseInt(text);
		} catch(Exception e) {
			if ((text.equals("true")) || (text.equals("false")) )  {
				return true;
			}
		}
		return false;
	}

    // Inner class for the table model holding the peripheral rows
    class PeripheralTableModel extends AbstractTableModel implements TableModelListener
    {
    	
 		// Declare data
        protected ArrayList<String> m_columnNames = new ArrayList<String>();
        /**
         * One list of four cells per row, indexed by the column constants; rows are only ever
         * appended.
         */
        protected ArrayList<ArrayList<Object>> m_data = new ArrayList<ArrayList<Object>>();

        /**
         * Registering the listener on the model itself means every fireTableCellUpdated from
         * setValueAt reaches m_tableModelListener. That field is already set here, because field
         * initializers run before the constructor body.
         */
        public PeripheralTableModel(String[] colNames)
        {
            m_columnNames.addAll(Arrays.asList(colNames));

            // add listener
            this.addTableModelListener(m_tableModelListener);
        }

        /**
         * A maxCount of 1 makes a checkbox row with input false and an empty Max. Any other value,
         * 0 included, makes a count row: for example, 3 gives input "0" and Max 3. No event is
         * fired.
         */
        public void addRow(String name, int maxCount)
        {
            ArrayList<Object> rowObjList = createRow();
            rowObjList.set(0, McuFinderGUIConstants.ICON_SELECTED);
            rowObjList.set(1, name);
            if (maxCount == 1) {
                rowObjList.set(2, false);
                rowObjList.set(3, "");
            }
            else {
                rowObjList.set(2, "0");
                rowObjList.set(3, new Integer(maxCount));
            }
            m_data.add(rowObjList);
        }

        /**
         * Placeholder objects, one per column; addRow overwrites all four.
         */
        private ArrayList<Object> createRow()
        {
            ArrayList<Object> rowObjList = new ArrayList<Object>();

            for (int i = 0; i < this.getColumnCount(); i++)
            {
                rowObjList.add(new Object());
            }

            return rowObjList;
        }

        @Override
        public int getColumnCount()
        {
            return m_columnNames.size();
        }

        @Override
        public int getRowCount()
        {
            return m_data.size();
        }

        @Override
		public Object getValueAt(int row, int column)
        {
            // Out-of-range indices and null cells read as "" instead of throwing; for example, row
            // -1 from an empty selection gives "".
            if ((row >= 0 && row < getRowCount()) && (column >= 0 && column < getColumnCount()))
            {
                Object obj = m_data.get(row).get(column);

                // Avoid null cell content
                if (obj == null)
                {
                    return "";
                }

                return obj;
            }

            return "";
        }

        @Override
        public String getColumnName(int column)
        {
            return m_columnNames.get(column);
        }

        @Override
        public boolean isCellEditable(int row, int col)
        {
        	// Only the input column can be edited. It is editable for available peripherals, and
        	// also for unavailable ones that still hold a request above 0, so such a request stays
        	// editable after its peripheral drops out.
        	if(col==2) //enable the edit only on the input col
        	{	
               	// Get periph name in the same row
        		String periphName = (String) PeriphSelectorTable.this.getModel().getValueAt(row, PERIPH_COL);
              	if ( PeriphSelectorTable.this.isPeripheralAvailable(periphName)) {
        			return true;
        		} else {
        			PeriphInfo periphInfo = PeriphSelectorTable.this.getPeriphInfo(PeriphSelectorTable.this.m_allPeriphs, periphName);
            		if ((periphInfo != null) && (periphInfo.getRequestedOccur()>0) ) {
            			return true;
            		}
              	}
        	}
        	return false;
        }
        
        @Override		    
    	public void tableChanged(TableModelEvent e) {
    	}


		@Override
        public void setValueAt(Object obj, int row, int column)
        {
            // String writes to column 2 are checked. Empty text becomes "0"; text that fails to
            // parse shows an error and becomes "0"; an integer below 0 or above Max shows an error
            // and is dropped without storing or firing. With Max 4, "5" is rejected, "abc" is
            // stored as "0" and "3" is stored. Non-string values go straight in.
            if ((row >= 0 && row < getRowCount()) && (column >= 0 && column < getColumnCount()))
            {
            	// For record numeric fields, avoid empty string in the table model
    			if(obj instanceof String)
    			{
    				if(column==2)
    				{
						if(!((String) obj).isEmpty())
    					{
    						try{
    							int value = Integer.valueOf((String) obj);
    							// Get Max
            	        		Object maxCount = this.getValueAt(row, 3);
            	        		// Unboxes the Integer in Max; a non-Integer there throws
            	        		// ClassCastException, which the catch below handles like a parse
            	        		// error.
            	        		int max = (int)maxCount;
            					if(value <0 || value > max)
            					{
            						GuiUtils.showOptionDialog(
            								 m_mainFrame,
            								 ErrorMessage_ValidNumMustBetweenCte +max,
            								 ERROR_MSG,
            								 JOptionPane.DEFAULT_OPTION,
            								 JOptionPane.ERROR_MESSAGE,
            								 m_dlgIcon);
            				
            					
            						return  ;
            					}
            				
        					}
    						catch(Exception ex)
    						{//parsing exception
    							
    							GuiUtils.showOptionDialog(
    									 m_mainFrame,
    									 ErrorMessage_ValidNumRequiredCte,
    									 ERROR_MSG,
    									 JOptionPane.DEFAULT_OPTION,
    									 JOptionPane.ERROR_MESSAGE,
    									 m_dlgIcon);
    					
    							// set cell item value to "0"
    							
    							obj = "0";
    						}
    					}//length
    					else//if length == 0 set str to 0
    						obj="0";	
    				}
    			}
            	
                m_data.get(row).set(column, obj);
                // Notifies listeners synchronously, so the PeriphInfo sync below runs before this
                // method returns.
                this.fireTableCellUpdated(row, column);
            }
        }
        
        // Same as setValueAt, but without notifying the listeners
        private void setValueAtFromOutside(Object obj, int row, int column)
        {
            	// For record numeric fields, avoid empty string in the table model
    			if(obj instanceof String)
    			{
    				// Same validation as setValueAt, but there is no row range check, so the row
    				// must exist.
    				if(column==2)
    				{
						if(!((String) obj).isEmpty())
    					{
    						try{
    							int value = Integer.valueOf((String) obj);
    							// Get Max
            	        		Object maxCount = this.getValueAt(row, 3);
            	        		int max = (int)maxCount;
            					if(value <0 || value > max)
            					{
            						GuiUtils.showOptionDialog(
            								 m_mainFrame,
            								 ErrorMessage_ValidNumMustBetweenCte +max,
            								 ERROR_MSG,
            								 JOptionPane.DEFAULT_OPTION,
            								 JOptionPane.ERROR_MESSAGE,
            								 m_dlgIcon);
            				
            					
            						return;
            					}
            				
        					}
    						catch(Exception ex)
    						{//parsing exception
    							
    							GuiUtils.showOptionDialog(
    									 m_mainFrame,
    									 ErrorMessage_ValidNumRequiredCte,
    									 ERROR_MSG,
    									 JOptionPane.DEFAULT_OPTION,
    									 JOptionPane.ERROR_MESSAGE,
    									 m_dlgIcon);
    					
    							// set cell item value to "0"
    							
    							obj = "0";
    						}
    					}//length
    					else//if length == 0 set str to 0
    						obj="0";	
    				}
    			}
            	
                // No event is fired, so the update listener and the filter hook do not run.
                m_data.get(row).set(column, obj);
        }
        /**
         * Runs on every UPDATE event, including Max writes from updateMaxOccur. It mirrors the
         * row's input into the matching PeriphInfo: true sets the request to 1 and false to 0; a
         * count above 0 sets that count, and 0 or less sets 0. Text that does not parse shows an
         * error and is reset to "0".
         */
        private final TableModelListener m_tableModelListener = new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
            	if (e.getType() == TableModelEvent.UPDATE)
            	{
            		// Only the first row of the event is read; fireTableCellUpdated always reports
            		// a single row.
            		int row = e.getFirstRow();
            		// Get the name of the periph that was modified
            		String periphName = (String)getValueAt(row, PERIPH_COL);

            		// From the data, get the periph info
            		PeriphInfo periphInfo = PeriphSelectorTable.this.getPeriphInfo(
            				PeriphSelectorTable.this.m_allPeriphs, periphName);
                    if ( periphInfo != null )
                    {
                    	// Get the cell that was modified
                		Object obj = getValueAt(row, INPUT_COL);
                		if (obj instanceof Boolean)
                		{
                			Boolean bool = (Boolean)obj;
                    		if (bool)
                    		{
                    			periphInfo.isRequested = true;
                    			periphInfo.setRequestedOccur(1);                    			
                    		}else
                    		{
                    			periphInfo.isRequested = false;
                    			periphInfo.setRequestedOccur(0);
                    		}
                    	}
                		else
            			{
                			try{

                				int iCnt = Integer.valueOf((String) obj);
                				
                				if ( iCnt>0)
                				{
                					periphInfo.isRequested = true;
                					periphInfo.setRequestedOccur(iCnt);
                				}else
                				{
                        			periphInfo.isRequested = false;
                        			if (iCnt<0) {
                        				// This write fires a nested update that re-enters this
                        				// listener for the same row.
                        				setValueAt("0", row, 2);	
                        			}
                        			periphInfo.setRequestedOccur(0);
                        		}	
    						}
    						catch(Exception ex)
    						{//parsing exception
    							
    							GuiUtils.showOptionDialog(
    									 m_mainFrame,
    									 ErrorMessage_ValidNumRequiredCte,
    									 ERROR_MSG,
    									 JOptionPane.DEFAULT_OPTION,
    									 JOptionPane.ERROR_MESSAGE,
    									 m_dlgIcon);
    					
    							// set cell item value to "0"
    							
    							setValueAt("0" , row, 2);
    						}
            			}
                    } // End if

                		// Only input-column edits of a known peripheral under a FilterPanel reach
                		// the filter hook. The refresh that follows rewrites Max cells, and their
                		// events come back with column 3, so the chain stops there.
                		if(e.getColumn()==2 && (periphInfo!=null) && m_parent instanceof FilterPanel)
                		{	
                			PeriphSelectorTable.this.setPeriphsFilter(periphInfo.getName(), periphInfo.getRequestedOccur());
                			PeriphSelectorTable.this.updatePeriphTable();
                			
                		}
            	}
            }
        };
    }

}
