/*
 * Assembles the MCU selector screen, a filter panel, a result table of matching MCUs and a detail
 * area with extension tabs, around the shared DbMcus filtering state. The constructor resets the
 * database filters, limits the big family to one value, builds the components, then wires
 * listeners so the filter panel and result table follow database changes, and finally restores
 * saved preferences and refreshes. Result lists and the selected MCU are read from the database on
 * each call rather than cached. Layout preferences are stored under the global preferences key
 * plus the lowercased panel name.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.components.swing.DynamicCellTableModel;
import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.DbMcusJson;
import com.st.microxplorer.mcufinder.db.ExtendedFilter;
import com.st.microxplorer.mcufinder.db.ExtendedMiddlePanel;
import com.st.microxplorer.mcufinder.db.McuExtendedFiltersManager;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.mcufinder.gui.selector.DetailPanel;
import com.st.microxplorer.mcufinder.gui.selector.ExcelExport;
import com.st.microxplorer.mcufinder.gui.selector.FilterPanel;
import com.st.microxplorer.mcufinder.gui.selector.MultiScanPanel;
import com.st.microxplorer.mcufinder.gui.selector.ResultTable;
import com.st.microxplorer.mcufinder.gui.selector.TableColumnManager;
import com.st.microxplorer.mcufinder.util.FinderPluginLoader;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class McuMultiScanPanel extends MultiScanPanel {

    static final Logger log = Logger.getLogger(McuMultiScanPanel.class.getName());

    private final TableColumnManager m_tblColMgr;

    private DbMcus getDB() {
        return DbMcus.getDbManager();
    }
    
    @Override
    public McuFilterPanel getFilterPanel() {
        return (McuFilterPanel) m_filterPanel;
    }

    @Override
    public McuDetailPanel getDetailPanel() {
        return (McuDetailPanel) m_detailPanel;
    }

    @Override
    public McuResultTable getResultTable() {
        return (McuResultTable) m_resultTable;
    }

    /**
     * Raw-typed view of the matching MCUs required by the parent class.
     */
    @Override    
    public List getListItemsMatch() {
        return getListMcusMatch();
    }

    public List<McuInfo> getListMcusMatch() {
        return getDB().getFilteredMcus();
    }

    /**
     * MCUs left out by the filters, in the order the database sorts them by ratio.
     */
    public List<McuInfo> getListMcusMismatch() {
        return getDB().getMcusMismatchSortedByRatio();
    }


    public McuMultiScanPanel(Frame mainFrame) {
        super(mainFrame);

        setName("McuPanel");

        // Shows a wait cursor on the main frame's root pane while the panel is built; the last
        // constructor step sets it back to the default.
        Component root = SwingUtilities.getRootPane(mainFrame);
        if (root != null)
            root.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));


        // Extended filters are cleared first; in non-zero mode plugins are then loaded before any
        // extended filter or middle panel list is read below.
        McuExtendedFiltersManager.removeAll();

        if (McuFinderGlobals.getMode() != 0)
            FinderPluginLoader.loadPlugins();
        

        //Reset set all filters back to unselected
        getDB().setSearchPNText("");

        getDB();
        // Database listeners are reset before the Reset pass; this panel's filter panel and result
        // table are attached only later, in createListeners.
        DbMcus.resetPropertyChangeListeners();
        getDB().startFiltering("Reset");
        // The reset passes the current big-family filter, and the next pass then restricts
        // BigFamily to a single fixed value with an empty third argument.
        getDB().resetFilters("Reset", DbMcus.getFilteredBigFamily());
        getDB().stopFiltering("Reset");
        
        getDB().startFiltering("BigFamily");
        ArrayList<String> filters = new ArrayList<String>();
        filters.add("STM32");
        getDB().setFilters("BigFamily", filters, "");
        getDB().stopFiltering("BigFamily");
        
        
        m_filterPanel = new McuFilterPanel(mainFrame, getResultTable(), this);
        m_filterPanel.setBorder(BorderFactory.createTitledBorder("MCU/MPU Filters"));
        m_filterPanel.setWidth(FILTERPANEL_WIDTH);

        List<PeriphInfo> periphList = new ArrayList();
        // Column names come from every known peripheral in mode 0 and only from the selectable
        // ones otherwise.
        if (McuFinderGlobals.getMode() == 0) {
            periphList =  getDB().getAllPeripherals();
        } else {
            periphList =  getDB().getSelectablePeripherals();
        }
        ArrayList<String> allColumnNames = McuResultTable.getAllColNames(periphList);
        
        List<McuInfo> m_listMcusMatch = getDB().getFilteredMcus();
        // A null match list gives a table with zero rows.
        int nbRows = m_listMcusMatch != null ? m_listMcusMatch.size() : 0;

        DynamicCellTableModel tableModel = new DynamicCellTableModel(allColumnNames, nbRows);
        m_resultTable = new McuResultTable(tableModel, this);
        
        // Hidden columns are read from preferences before the column manager is built, since the
        // manager takes them at construction.
        HashSet<String> hiddenCols = getHiddenColsPreferences();
        m_tblColMgr = new TableColumnManager(m_resultTable, true, hiddenCols);
        
        m_detailPanel = new McuDetailPanel(this);

        // The GUI is created before listeners are attached, and preferences are restored before
        // the first refresh and favourites update.
        createGUI(true);
        createListeners();

        setDefaultPreferences();
        restorePreferences();

        performAutoRefresh();
        m_filterPanel.updateFavorites();
        
        if (root != null) 
            root.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Attaches the filter panel and result table to the database, this panel to every extended
     * filter, and every extended middle panel to the result table; removeListeners undoes each of
     * these.
     */
    @Override
    protected void createListeners() {
        super.createListeners();

        // Add this pair of listeners to the db class : The filtering shared hashmap
        getDB();
        DbMcus.addPropertyChangeListener(this.m_filterPanel);
        
        
        getDB();
        DbMcus.addPropertyChangeListener(this.m_resultTable);

        // Listen to the extended filters
        for (ExtendedFilter filter : McuExtendedFiltersManager.getFilterList()) {
            filter.addPropertyChangeListener(this);
        }
        
       // Add the extended middle panels as listeners of the table
       for (ExtendedMiddlePanel middlePanel : McuExtendedFiltersManager.getMiddlePanelList()) {
            m_resultTable.addPropertyChangeListener(middlePanel);
        }        

    }
    
    
    @Override
    protected void removeListeners() {
        super.removeListeners();

        // Remove this pair of listeners from the db class : The filtering shared hashmap
        getDB().removePropertyChangeListener(this.m_filterPanel);
        getDB().removePropertyChangeListener(this.m_resultTable);

        // Stop listening to the extended filters
        for (ExtendedFilter filter : McuExtendedFiltersManager.getFilterList()) {
            filter.removePropertyChangeListener(this);
        }

        
       // Remove the extended middle panels as listeners of the table
       for (ExtendedMiddlePanel middlePanel : McuExtendedFiltersManager.getMiddlePanelList()) {
            m_resultTable.removePropertyChangeListener(middlePanel);
        }        

    }

    @Override
    protected void createFilterGUI(FilterPanel m_filterPanel) {
        super.createFilterGUI(m_filterPanel);
    }

    @Override
    protected void createResultGUI(ResultTable m_resultTable, String resultLabel, boolean addBackToSelection) {
        super.createResultGUI(m_resultTable, resultLabel, addBackToSelection);
    }
  
    /**
     * Builds a tabbed container with one borderless scrolling tab per non-null extended middle
     * panel, titled with the panel's name, before the parent lays out the detail area.
     */
    @Override
    protected void createDetailGUI(DetailPanel m_detailPanel, Dimension detailPreferredSize) {

        m_middlePanelsContainer = new JTabbedPane();
        
        List<ExtendedMiddlePanel> extendedMiddlePanelsList = McuExtendedFiltersManager.getMiddlePanelList();

        for (ExtendedMiddlePanel extendedMiddlePanel : extendedMiddlePanelsList){
            if (extendedMiddlePanel != null){
                STScrollPane middleScrollPane = new STScrollPane(extendedMiddlePanel);
                middleScrollPane.setBorder(BorderFactory.createEmptyBorder());
                m_middlePanelsContainer.addTab(extendedMiddlePanel.getName(), middleScrollPane);
            }
        }

        super.createDetailGUI(m_detailPanel, detailPreferredSize);

    }    

    @Override
    protected void  createExportToExcelButtonListener() {

        m_exportToExcelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // get information to be used in the Excel worksheet
                ExcelExport excelExport = new ExcelExport(McuMultiScanPanel.this.getParent());
                List<String> columnsNamesExclusionList = new ArrayList<String>();
                // The * column is left out of the export.
                columnsNamesExclusionList.add("*");

                Map<String, Set<Object>> selectedValues = McuMultiScanPanel.this.getDB().getSelectedValues();


                // Not in standalone mode: BigFamily is always set as a selection, leave it out of the export
                Set<Object> oldFilterBigFamily = null;
                if (McuFinderGlobals.getMode() != 0) {
                    if (selectedValues.containsKey("BigFamily")) {
                        oldFilterBigFamily = selectedValues.get("BigFamily");
                        selectedValues.remove("BigFamily");
                    }
                }


                // The export receives the result table plus the database date, search text,
                // selected, filtered and range values, thumb positions, filtered and selectable
                // peripherals, and the extended filter map.
                excelExport.exportResults(
                        "MCUs",
                        DbMcusJson.getDbDate(),
                        McuMultiScanPanel.this.m_resultTable,
                        columnsNamesExclusionList,
                        McuMultiScanPanel.this.getDB().getSearchPNText(),
                        selectedValues,
                        McuMultiScanPanel.this.getDB().getFilteredValues(),
                        McuMultiScanPanel.this.getDB().getRangeFiltersMap(),
                        McuMultiScanPanel.this.getDB().getSlidersThumbValues(),
                        McuMultiScanPanel.this.getDB().getFilteredPeriphs() ,
                        DbMcus.getDbManager().getSelectablePeripherals(),
                        McuExtendedFiltersManager.getFiltersMap());

                // Restore BigFamily selection
                if (McuFinderGlobals.getMode() != 0) {
                    // Only a non-empty BigFamily set taken out before the export is put back.
                    if (oldFilterBigFamily != null) {
                        if (!oldFilterBigFamily.isEmpty()) {
                            selectedValues.put("BigFamily", oldFilterBigFamily);
                        }
                    }
                }



            }
        });
    }


    /**
     * Resets every filter, keeping the current big family as the reset value, then writes the part
     * number into the search combo's editor; when the combo is disabled only the reset takes
     * effect.
     */
    public void setPartNumberSearch(String rpn) {

        getDB().startFiltering("Reset");
        getDB().resetFilters("Reset", DbMcus.getFilteredBigFamily());
        getDB().stopFiltering("Reset");
        
        McuAutoCompleteCombo searchPNcombo = this.getFilterPanel().getSearchPNPanel().getAutoCompleteCB();
        if (searchPNcombo.isEnabled()) {
            searchPNcombo.getEditor().setItem(rpn);
        }

    }

    /**
     * Reads the hidden column names stored under the global preferences key through the result
     * table.
     */
    private HashSet<String> getHiddenColsPreferences() {
        String key = McuFinderGlobals.getPreferencesKey();
        HashSet<String> hiddenCols = m_resultTable.getSetFromPrefs(key);

        return hiddenCols;
    }

    /**
     * Does nothing; the constructor still calls it before restorePreferences.
     */
    @Override
    public void setDefaultPreferences() {
    }

    @Override
    public void savePreferences() {
        ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
        String key = McuFinderGlobals.getPreferencesKey();

        // The divider position is stored as a fraction of the height it can move in: a divider at
        // 300 in a pane 610 high with a 10-pixel divider gives 300 / 600 = 0.5.
        double dividerLocation = (double) m_detailAndResultSplitPane.getDividerLocation() / (m_detailAndResultSplitPane.getHeight() - m_detailAndResultSplitPane.getDividerSize());

        // round on 2 decimal
        String preferences = "" + (Math.round(dividerLocation * 100.0) / 100.0);

        // TODO : be careful if there is 2 splitpane with the same name
        prefs.writeString(key + "." + getName().toLowerCase() + ".splitloc", preferences);

        // The split setting lives under the global key plus .mcupanel.splitloc, from the panel
        // name McuPanel; the result table and filter panel then save their own settings under the
        // same global key.
        getResultTable().savePreferences(key, prefs);
        getFilterPanel().savePreferences(key, prefs);
    }


    @Override
    public void restorePreferences() {
        ToolPreferences prefs = ToolPreferences.getPreferencesAccessor();
        String key = McuFinderGlobals.getPreferencesKey();

        // A missing entry leaves the split pane as it is; a saved fraction above 1 is replaced by
        // 0.5 before being applied.
        String preferences = prefs.readString(key + "." + getName().toLowerCase() + ".splitloc", null);
        if (preferences != null) {
            double splitLocation = Double.parseDouble(preferences);

            // Check if the split location is valid
            // here we're in percent. Re-adjust to default value if needed
            if (splitLocation > 1) {
                log.info("adjusting invalid saved split location: " + splitLocation);
                splitLocation = 0.5;
            }

            setSplitLocation(splitLocation);
        }

        getResultTable().restorePreferences(key, prefs);
        getFilterPanel().restorePreferences(key, prefs);
    }

   
   
    /**
     * Finds the MCU whose reference name equals the selected name, looking first in the matching
     * list and then in the mismatching one; the first hit wins and null means no MCU carries that
     * name.
     */
    public McuInfo getSelectedMcu(){
        String refName = getSelectedName();
        for(McuInfo mcu : getListMcusMatch()) {
            if(mcu.getRefName().equals(refName))
                return mcu;
        }
        for(McuInfo mcu : getListMcusMismatch()) {
            if(mcu.getRefName().equals(refName))
                return mcu;
        }
        return null;
    }
}
