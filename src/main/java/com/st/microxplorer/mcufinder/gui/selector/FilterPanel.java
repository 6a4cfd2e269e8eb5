/*
 * Base Swing panel for a search screen that holds the filter controls, the peripheral selector
 * table, and buttons for family choice, favorites, save, load and reset. The constructor stores
 * the frame, result table and multi-scan panel, then calls the subclass hooks init, createGUI,
 * createListeners and setCommandLines in that order, and cleanUp later calls removeListeners.
 * Subclasses fill m_filterControlsList, m_filtersPaneList and m_periphTable, which the shared
 * methods here then use to enable or disable controls, read the requested peripherals, and save or
 * restore which task panes are collapsed.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import com.st.components.swing.ToolPreferences;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.db.PeriphInfo;
import com.st.microxplorer.stobjects.STToggleButton;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTaskPane;

/**
 * Defines a panel where the user can add several filters to filter the
 * information displayed in the result table.
 * Once one or more filters are set, the result is displayed in the result table
 *
 */
public abstract class FilterPanel extends JPanel implements PropertyChangeListener
{
    static final Logger log = Logger.getLogger(FilterPanel.class.getName());

    //-------------------------
    //         MEMBERS
    //-------------------------
    //
    protected Frame m_mainFrame = null;

    protected STToggleButton m_stm32Button;
    protected STToggleButton m_stm8Button;

    protected JButton m_showFavoritesButton;
    protected JButton m_resetButton;
    protected JButton m_saveSearchButton;
    protected JButton m_loadSearchButton;

    protected ResultTable m_resultTable = null;
    protected MultiScanPanel m_multiScanPanel = null;
    protected PeriphSelectorTable m_periphTable = null;
    protected JPanel m_periphPanel = null ;

    /**
     * Task panes whose collapsed state is written by savePreferences and read back by
     * restorePreferences, matched by title.
     */
    protected List<JXTaskPane> m_filtersPaneList = new ArrayList<>();
    /**
     * Controls that setFilterControlsEnabled switches on and off together.
     */
    protected List<JComponent> m_filterControlsList = new ArrayList<>();
    /**
     * Suffix of the preference key; the full key is masterKey + "." + lower-cased panel name +
     * this suffix.
     */
    protected static final String KEY_FILTERS_COLLAPSED = ".collapsed";

    public List<JComponent> getFilterControlsList() {
        return m_filterControlsList;
    }

    public ResultTable getResultTable() {
        return m_resultTable;
    }

    public MultiScanPanel getMultiScanPanel() {
        return m_multiScanPanel;
    }

    public PeriphSelectorTable getPeriphSelectorTable() {
        return m_periphTable;
    }

    public FilterPanel(Frame mainFrame, ResultTable resultTable, MultiScanPanel multiScanPanel) {
        m_mainFrame = mainFrame;
        m_resultTable = resultTable;
        m_multiScanPanel = multiScanPanel;

        // The order matters: the GUI is built after init, and listeners and command lines are set
        // only after the GUI exists.
        init();
        createGUI();
        createListeners();
        setCommandLines();
    }

    /**
     * Init method
     */
    protected abstract void init() ;

    /**
     * Define and layout the controls
     */
    protected abstract void createGUI();

    /**
     * Create listeners
     */
    protected abstract void createListeners();

    /**
     * Remove listeners
     */
    protected abstract void removeListeners();

    /**
     * Reset the filters
     */
    public abstract void resetFilters();

    /**
     * Set the command lines
     */
    protected abstract void setCommandLines();

    /**
     * Set the width of the panel
     */
    public abstract void setWidth(int width);

    public void cleanUp() {
        removeListeners();
    }

    /**
     * Expects createButtons, and createBigFamilyButtons through it, to have run first, because
     * adding a null button to a panel throws an exception.
     */
    protected JPanel createButtonsPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        JPanel bigFamilyPanel = new JPanel();
        bigFamilyPanel.setMaximumSize(new Dimension(STGuiConst.resizeInt(250), STGuiConst.resizeInt(50)));
        bigFamilyPanel.setBorder(new EmptyBorder(0, 0, STGuiConst.resizeInt(10), 0));

        // One row of two columns, so the two family buttons share the width equally.
        bigFamilyPanel.setLayout(new GridLayout(1, 2));
        bigFamilyPanel.add(m_stm32Button, 0);
        bigFamilyPanel.add(m_stm8Button, 1);
        panel.add(bigFamilyPanel);

        // The family buttons are only shown in mode 0
        if (McuFinderGlobals.getMode() != 0) {
            bigFamilyPanel.setVisible(false);
        }

        JPanel bottomPanel = new JPanel();
        bottomPanel.setMaximumSize(new Dimension(STGuiConst.resizeInt(200), STGuiConst.resizeInt(50)));
        bottomPanel.setBorder(new EmptyBorder(0, 0, STGuiConst.resizeInt(5), 0));

        // One row of four columns, one column for each of the four buttons added below.
        bottomPanel.setLayout(new GridLayout(1, 4));
        bottomPanel.add(m_showFavoritesButton, 0);
        bottomPanel.add(m_saveSearchButton, 1);
        bottomPanel.add(m_loadSearchButton, 2);

        bottomPanel.add(m_resetButton, 3);
        panel.add(bottomPanel);
        return panel;
    }

    /**
     * Creates the six buttons used by createButtonsPanel; the two family buttons come from the
     * subclass.
     */
    protected void createButtons() {
        createBigFamilyButtons();
        m_resetButton = createResetButton();
        createSave_LoadButtons();
        m_showFavoritesButton = createShowFavoritesButton();
    }

    protected abstract void createBigFamilyButtons ();

    private void createSave_LoadButtons() {
        //Save search
        m_saveSearchButton = new JButton(IconsList.saveListBlack.getIcon(STGuiConst.resizeIntMax(28)));
        // Value 0 is SwingConstants.CENTER.
        m_saveSearchButton.setHorizontalAlignment(0);
        m_saveSearchButton.setEnabled(true);
        m_saveSearchButton.setOpaque(false);
        m_saveSearchButton.setBorder(null);
        m_saveSearchButton.setBorderPainted(false);
        m_saveSearchButton.setMargin(new Insets(0, 0, 0, 0));
        m_saveSearchButton.setContentAreaFilled(false);
        m_saveSearchButton.setFocusPainted(false);
        m_saveSearchButton.setFocusable(false);
        m_saveSearchButton.setName("Save Search");
        m_saveSearchButton.setToolTipText("Save Search");
        //load search
        m_loadSearchButton = new JButton(IconsList.listBlack.getIcon(STGuiConst.resizeIntMax(28)));
        m_loadSearchButton.setHorizontalAlignment(0);
        m_loadSearchButton.setEnabled(true);
        m_loadSearchButton.setOpaque(false);
        m_loadSearchButton.setBorder(null);
        m_loadSearchButton.setBorderPainted(false);
        m_loadSearchButton.setMargin(new Insets(0, 0, 0, 0));
        m_loadSearchButton.setContentAreaFilled(false);
        m_loadSearchButton.setFocusPainted(false);
        m_loadSearchButton.setFocusable(false);
        m_loadSearchButton.setName("Load Searches");
        m_loadSearchButton.setToolTipText("Load Searches");

    }

    /**
     * Icon-only button with no border, fill or focus painting, so only the icon and tooltip show.
     */
    private JButton createResetButton() {
        JButton button = new JButton();
        button.setIcon(IconsList.Reset.getIcon(STGuiConst.resizeIntMax(26)));
        button.setOpaque(false);
        button.setName("Reset");
        button.setToolTipText("Reset all filters");
        button.setBorderPainted(false);
        button.setBorder(null);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setFocusable(false);

        return button;
    }

    private JButton createShowFavoritesButton() {
        JButton button = new JButton();
        button.setIcon(IconsList.ShowFavoritesClosed.getIcon(STGuiConst.resizeIntMax(34)));
        button.setOpaque(false);
        button.setName("ShowFavorites");
        button.setToolTipText("Show favorites");
        button.setBorderPainted(false);
        button.setBorder(null);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setFocusable(false);

        return button;
    }

    /**
     * Disables the button when there are no favorites and builds the tooltip to match. Examples: 0
     * gives "Show favorites is not available", 1 gives "Show favorites (1 item)", 3 gives "Show
     * favorites (3 items)".
     */
    public void updateShowFavoritesButton(int nbItems) {
        m_showFavoritesButton.setEnabled(nbItems != 0);

        String text = "Show favorites";
        if (nbItems == 0) {
            text += " is not available";
        } else {
            //nbItems item(s)
            text += " (" + nbItems + " item";
            if(nbItems > 1) {
                text += "s";
            }
            text += ")";
        }
        m_showFavoritesButton.setToolTipText(text);
    }

    public abstract void updateFavorites();

    public void setFilterControlsEnabled(boolean status) {
        if(log.isDebugEnabled()) {
            log.debug("Filter controls " + ((status) ? "enabled" : "disabled"));
        }
        // Each registered control is switched; FilterCheckList overrides setEnabled, so its button
        // follows too.
        for (JComponent comp : m_filterControlsList) {
            comp.setEnabled(status);
        }

        // Requires m_periphTable to be set by the subclass. Any table selection is cleared on both
        // enable and disable.
        m_periphTable.setEnabled(status);
        m_periphTable.getSelectionModel().clearSelection();
    }

    /**
     * Fill in the peripheral selector with all possible peripherals
     */
    protected void fillPeripheralsTable() {
        List<PeriphInfo> listOfAllPeriphInfo = getListOfAvailablePeripherals();
        // Peripherals are added first, and the maximum occurrence is then computed from the same
        // list.
        m_periphTable.addPeripherals(listOfAllPeriphInfo);

        // Update the maximum number of peripherals occurrence
        m_periphTable.updateMaxOccur(listOfAllPeriphInfo);
    }

    /**
     * Get the info of all peripherals in the peripheral table.
     */
    public List<PeriphInfo> getAllPeriphInfo() {
        return m_periphTable.getAllPeriphInfo();
    }

    /**
     * Return the list of all possible peripherals
     */
    public abstract List<PeriphInfo> getListOfAvailablePeripherals();

    /**
     * Get the list of requested peripherals to use in filters
     */
    public List<PeriphInfo> getListOfRequiredPeripherals() {
        List<PeriphInfo> requestedPeriph = new ArrayList<>();
        for (PeriphInfo periph : getAllPeriphInfo()) {
            // Only peripherals with a requested count above zero are kept; a count of 0 means the
            // peripheral is not required.
            if (periph.getRequestedOccur() > 0) {
                requestedPeriph.add(periph);
            }
        }
        return requestedPeriph;
    }

    /**
     * Return true if the filter pane is filtered
     */
    public abstract boolean isFiltered();

    /**
     * Writes one string of "title=collapsed" pairs joined by semicolons, for example
     * "Core=true;Memory=false". getName must not be null, because it is lower-cased to build the
     * key.
     */
    public void savePreferences(String masterKey, ToolPreferences prefs) {
        //Save filters panel state
        String preferences = "";
        for (JXTaskPane pane : m_filtersPaneList){
            if(!preferences.isEmpty()){
                preferences += ";";
            }
            preferences += pane.getTitle()+"=" + pane.isCollapsed();
        }
        prefs.writeString(masterKey + "." + getName().toLowerCase() + KEY_FILTERS_COLLAPSED, preferences);
    }

    public void restorePreferences(String masterKey, ToolPreferences prefs) {
        //Restore filters panel state
        String preferences = prefs.readString(masterKey + "." + getName().toLowerCase() + KEY_FILTERS_COLLAPSED, null);
        // Nothing has been saved yet, so the panes keep their current state.
        if(preferences == null){
            return;
        }

        String param[];
        // Expects the format that savePreferences writes. Titles containing ";" or "=" would split
        // wrongly, and pairs with no matching pane title are ignored.
        for(String keyVal : preferences.split(";")){
            param = keyVal.split("=");
            for (JXTaskPane pane : m_filtersPaneList){
                if(param[0].equals(pane.getTitle())) {
                    // Any value other than the exact text "true" expands the pane.
                    boolean value = param[1].equals("true");
                    pane.setCollapsed(value);
                    break;
                }
            }
        }
    }

}
