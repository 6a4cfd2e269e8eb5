/*
 * Shows the MCUs from a pinout-compatible search in a sortable SwingX table and exports the
 * current configuration onto whichever MCU the user double-clicks. updateTable fills resultMcuList
 * and the model rows in the same order, so a model row index is also an index into that list.
 * exportConfig relies on this after converting the sorted view row back to a model row. After a
 * successful export, selectedModelIndex records that row, and IconRenderer draws a marker in
 * column 0, which stays zero-width until addSelectIcon widens it. Row backgrounds and tooltips
 * come from the matching CompatibleMcu, looked up by MCU name.
 */
package com.st.microxplorer.maingui;

import com.st.components.swing.TableDynamicModel;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.pinoutcompatible.CompatibleMcu;
import com.st.microxplorer.pinoutcompatible.ExportMcuInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultRowSorter;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.ColumnControlButton;

public class CompatibleMcuListUI extends JXTable {
    static final Logger log = Logger.getLogger(CompatibleMcuListUI.class.getName());

    /**
     * Same order as the model rows after updateTable; null when the no-argument constructor was
     * used and updateTable has not run.
     */
    List<CompatibleMcu> resultMcuList;
    MainPanel mainPanel;
    String exportIocFileName;
    JDialog parentDialog;
    boolean  enableStatus;
    MouseAdapter ml;
    int mcuNameColumn = 1;

    /**
     * Model index of the last successfully exported MCU, or -1 when there is none.
     */
    private int selectedModelIndex = -1;

    public CompatibleMcuListUI(){
        super();
        // tableModel is declared near the end of the class, but field initializers run before
        // constructor bodies, so it is already built here.
        this.setModel(tableModel);
        // A width of 0 hides the icon column while keeping it in the model.
        TableColumn iconColumn = getColumnModel().getColumn(0);
        iconColumn.setMinWidth(0);
        iconColumn.setMaxWidth(0);
        iconColumn.setPreferredWidth(0);
    }
    public CompatibleMcuListUI(JDialog parent, String tempPath)
    {
        super();
        this.setModel(tableModel);
        setAutoCreateRowSorter(true);
        resultMcuList = new ArrayList<CompatibleMcu>();
        mainPanel  = MicroXplorer.getIMainFrame().getMainPanel();

        // When the configuration is unmodified, it is saved to temp.ioc under tempPath and that
        // file is the one exported; otherwise the path comes from the file manager plugin's task
        // 10.
        if (!mainPanel.isModified()){
            String path=tempPath + "/temp.ioc";
            MxSystem.getMxSystem().startSaveConfig(path);
            MxSystem.getMxSystem().completeSaveConfig(MxSystem.getMxMcu());

            exportIocFileName = path;
        }

        else
            exportIocFileName = (String) (mainPanel.getFileManagerPlugin().getSpecificTask(10, null)); // task 10: get ioc file name and path

        parentDialog = parent;

        enableStatus = true;

        // Created here but attached only by setEnabled(true), so double-clicking does nothing
        // until that call.
        ml = new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                {
                    // The export runs before repaint so the icon column shows the new marker. The
                    // dialog is closed and the table handed to the main panel whether or not the
                    // export succeeded.
                    exportConfig();
                    CompatibleMcuListUI.this.repaint();
                    if  ((parentDialog!=null) && parentDialog.isVisible())
                    {
                        parentDialog.dispose();
                        mainPanel.updatePinoutCompatibleList(CompatibleMcuListUI.this);
                        mainPanel.setOutputTabVisible(true);
                    }

                }
            }
        };

        //add column for icon

        TableColumn iconColumn = getColumnModel().getColumn(0);
        iconColumn.setCellRenderer(new IconRenderer());

        iconColumn.setMinWidth(0);
        iconColumn.setMaxWidth(0);
        iconColumn.setPreferredWidth(0);

        DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
        dtcr.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

        // Columns 1 to 6 share one left-aligned renderer; column 0 keeps IconRenderer.
        for (int i=mcuNameColumn; i<columnNames.length; ++i)
        {
            this.getColumnModel().getColumn(i).setCellRenderer(dtcr);
        }

        this.setAutoResizeMode(JXTable.AUTO_RESIZE_NEXT_COLUMN);
        
        ColumnControlButton ctrl = new ColumnControlButton(this) {
            @Override
            protected ColumnControlButton.ColumnVisibilityAction createColumnVisibilityAction(TableColumn column) {
                // Only the Package, Flash and Ram columns can be hidden
                int idx = column.getModelIndex();
                // Indices 2 to 4 are Package, Flash and Ram in columnNames. Columns 0 and 1 can be
                // neither hidden nor moved, so view column 1 (mcuNameColumn) always holds the MCU
                // name read in prepareRenderer.
                if (idx != 2 && idx != 3 && idx != 4) {
                    return null;
                }
                return super.createColumnVisibilityAction(column);
            }
        };
        setColumnControl(ctrl);
        setColumnControlVisible(true);
        
        //The column order cannot be changed
        getTableHeader().setReorderingAllowed(false);
        packAll();
    }

    /**
     *  Export the current configuration to the selected MCU
     * @return true if everything ran fine, false otherwise
     */
    public boolean exportConfig()
    {
        try{
            boolean ret=false;
            // With no selection getSelectedRow gives -1, which either fails the range check below
            // or makes the conversion throw IndexOutOfBoundsException; both paths return false.
            int iIndex = convertRowIndexToModel(getSelectedRow());      //getSelectedRow returns the row of the current view (sorting pack the items)

            if (iIndex<0 || iIndex>=resultMcuList.size())
                return false;
            Component root=SwingUtilities.getRootPane(this);
            if(root!=null)
                root.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));   
            
            McuInfo mcu;
            // The model index is used directly on resultMcuList, which works because updateTable
            // adds the rows in list order.
            mcu=resultMcuList.get(iIndex).getMcuInfo();

            // task 13: export pinout compatible MCU
            ret=(boolean)(mainPanel.getFileManagerPlugin().getSpecificTask(13, new ExportMcuInfo(mcu, exportIocFileName)));
            
            if(root!=null)
                root.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // Only a successful export moves the marker; a failed one leaves the previous marker.
            if (ret!=false)
                selectedModelIndex = iIndex;          

            return ret;
        } 
        catch (IndexOutOfBoundsException aiob){
            return false;
        }
    }
 
    /**
     * refresh the current list of available MCUs
     * @param resultMcuList
    */
    public void updateTable(List<CompatibleMcu> resultMcuList)
    {
        // Old model indices mean nothing for the new list, so the marker is cleared before the
        // rows are replaced.
        selectedModelIndex = -1;
        this.removeAllItems();

        // The caller's list object is kept, not copied, so later changes to it show up in the
        // tooltips, colors and export lookups.
        this.resultMcuList=resultMcuList;
        for (CompatibleMcu compatible : resultMcuList)
        {
            this.addItem(compatible);
        }
        // Packs once more so the last rows are measured, since addItem packs only at each multiple
        // of 20.
        packAll();
    }
    /**
     * Show the selection icon column
    */
    public void addSelectIcon(){
        getColumnModel().getColumn(0).setMaxWidth(15);
        getColumnModel().getColumn(0).setMinWidth(15);
        getColumnModel().getColumn(0).setPreferredWidth(15);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        // An out-of-range cell gets no component.
        if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
            return null;
        }
        Component comp = super.prepareRenderer(renderer, row, column);
        if (comp instanceof JComponent) {
            JComponent jcomp = (JComponent) comp;

            if (enableStatus) {
                // row is a view index, but colors and tooltips are found by the MCU name read from
                // that view row, so they stay with the right MCU after sorting.
                if (row >= 0 && row < resultMcuList.size() && resultMcuList.get(row) != null) {
                    if (getValueAt(row, mcuNameColumn) instanceof String) {
                        String mcuName = (String) getValueAt(row, mcuNameColumn);
                        jcomp.setToolTipText(getToolTip(mcuName));
                        if (!this.isRowSelected(row)) {
                            // Selected rows keep the table's selection background.
                            comp.setBackground(getBGColor(mcuName));
                        }
                    }
                }
            } else if (!this.isRowSelected(row)) {
                // When disabled, unselected rows are painted plain white and tooltips are not
                // refreshed.
                comp.setBackground(STGraphicChart.WhiteBG.getColor());
            }
        }
        return comp;
    }

    /**
     * Add item in list
     * @param compatible compatible MCU to add
     */
    public void addItem(CompatibleMcu compatible)
    {
        // Column 0 is left at its createRow default because IconRenderer draws it from
        // selectedModelIndex.
        ArrayList<Object> newRow = tableModel.createRow();

        McuInfo mcu = compatible.getMcuInfo();
        newRow.set(1, mcu.getRefName());
        newRow.set(2, mcu.getPackName());
        newRow.set(3, mcu.getFlashSize());
        newRow.set(4, mcu.getRamSize());
        newRow.set(5, compatible.getNbRemapSig());
        newRow.set(6, compatible.getComment());
        tableModel.addRow(newRow);

        // Repacks at every 20th row, for example after rows 20 and 40 of a 45-row list.
        if ((tableModel.getRowCount() % 20) == 0)
        {
            packAll();
        }
    }

    /**
     * Remove item
     * @param idx internal index of item
     */
    public void removeItem(int idx)
    {
        if ((idx >= 0) && (idx < tableModel.getRowCount()))
        {
            // Only the model row is removed; resultMcuList keeps its entry.
            tableModel.removeRow(idx);
        }
    }

    /**
     * Remove all items
     */
    public void removeAllItems()
    {
        tableModel.removeAll();
    }

    /**
     * Sorts a column whose index is passed as parameter.
     * @param col
     */
    public void sortColumn(int col)
    {
        // The cast requires the row sorter to be a DefaultRowSorter. col is a model column index,
        // and this single ascending key replaces any earlier sort keys.
        DefaultRowSorter sorter = ((DefaultRowSorter)this.getRowSorter());
        ArrayList list = new ArrayList();

        list.add(new RowSorter.SortKey(col, SortOrder.ASCENDING));
        sorter.setSortKeys(list);
        sorter.sort();
    }

    @Override
    public void setEnabled(boolean en)
    {
        enableStatus = en;
        if (en == true)
        {
            // Each call with true adds ml and each call with false removes one registration.
            // super.setEnabled is not called, so the table's own enabled state is left as it was.
            this.addMouseListener(ml);
        }
        else
        {
            this.removeMouseListener(ml);
        }
    }

    private String getToolTip(String mcuName) {
        for (CompatibleMcu mcu: resultMcuList) {
                // The first CompatibleMcu whose reference name matches wins; null means no
                // tooltip.
                if (mcu.getMcuInfo().getRefName().equals(mcuName)) {
                    return mcu.getTip();
                }
        }
        return null;
    }

    private Color getBGColor(String mcuName) {
        Color color = STGraphicChart.White.getColor();
        for (CompatibleMcu mcu: resultMcuList) {
            if (mcu.getMcuInfo().getRefName().equals(mcuName)) {
                // Levels are compared as strings, so "0.5" must match exactly; any other level, or
                // no name match, gives white.
                switch (mcu.getCompatibleLevel()) {
                    case "0":
                        color = STGraphicChart.LightBlue70percent.getColor();
                        break;
                    case "0.5":
                        color = STGraphicChart.LightGreen.getColor();
                        break;
                    case "1":
                        color = STGraphicChart.Yellow.getColor();
                        break;
                    case "3":
                        color = STGraphicChart.Fuchsia.getColor();
                        break;
                    default:
                        color = STGraphicChart.White.getColor();
                        break;
                }
                break;
            }
        }
        return color;
    }

    public List<CompatibleMcu> getResultMcuList() {
        return resultMcuList;
    }
    
    public class McuTableModel extends TableDynamicModel{
        public McuTableModel(String[] colNames) {
            super(colNames);
        }
        
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch(columnIndex){
            // Columns 3 to 5 are Flash, Ram and Signals to remap; reporting Integer lets the table
            // choose its comparator and renderer for them by that class.
            case 3:
            case 4:
            case 5:
                return Integer.class;
            default:
                return super.getColumnClass(columnIndex);
            }
        }
    }

    private String[] columnNames={
        "","MCU","Package","Flash","Ram","Signals to remap","Comments"
    };
    /**
     * Installed by both constructors through setModel; its column count comes from columnNames.
     */
    McuTableModel tableModel=new McuTableModel(columnNames);

    class IconRenderer extends DefaultTableCellRenderer{
            IconRenderer(){
              super();
            }
            @Override
            public Component getTableCellRendererComponent(JTable table,
                                    Object value, 
                                    boolean isSelected, 
                                    boolean hasFocus, 
                                    int row, 
                                    int column) {
                if (table.convertColumnIndexToModel(column)==0){
                    if (selectedModelIndex != -1){
                        // selectedModelIndex is converted to the current view row, so the marker
                        // follows the exported MCU after sorting.
                        if (row == table.convertRowIndexToView(selectedModelIndex))
                            setIcon(IconsList.SelectedListItem.getIcon(STGuiConst.resizeInt(15d)));
                        else
                            setIcon(STGuiConst.EMPTYSQUAREICON15);
                    }
                    else    
                        setIcon(STGuiConst.EMPTYSQUAREICON15);
                    setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
                }
                // Returns itself without calling the superclass method, so the cell value is never
                // shown as text; only the icon and alignment are set here.
                return this;
            }
          };
}
