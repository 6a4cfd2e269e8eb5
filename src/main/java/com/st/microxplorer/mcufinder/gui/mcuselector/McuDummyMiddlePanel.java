/*
 * Shows a four-row summary of the current MCU filtering: whether the filter paired with this panel
 * finds any match, how many filtered MCUs and packages there are, and details of the MCU selected
 * in the result table. refresh() recomputes the first three rows from the DbMcus manager.
 * propertyChange calls refresh() for every event from DbMcus and for "ResultSelectionChanged"
 * events from a ResultTable; the latter also fills the fourth row from the event's new value.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.ExtendedFilter;
import com.st.microxplorer.mcufinder.db.ExtendedMiddlePanel;
import com.st.microxplorer.mcufinder.db.McuExtendedFiltersManager;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.gui.selector.ResultTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class McuDummyMiddlePanel extends ExtendedMiddlePanel implements PropertyChangeListener {

    /**
     * Class logger
     */
    static final Logger log = Logger.getLogger(McuDummyMiddlePanel.class.getName());

    /**
     * Rows 0 to 3 hold filter availability, MCU count, package count and selected MCU; m_label4 is
     * written only by a result selection event, so it stays empty until one arrives.
     */
    private JLabel m_label1;
    private JLabel m_label2;
    private JLabel m_label3;
    private JLabel m_label4;

    public DbMcus getDB() {
        return DbMcus.getDbManager();
    }

    /*
     * Create dummy panel
     */
    public McuDummyMiddlePanel() {

        setName("Dummy Summary");

        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.LINE_START;
        c.weightx = 0.5;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 0;
        // Only the left inset is set, scaled by STGuiConst.resizeInt; each label reuses c with
        // only gridy changed, so the labels stack in a single column.
        c.insets = new Insets(0, STGuiConst.resizeInt(5.0), 0, 0);

        /*
         * Global information common label
         */
        m_label1 = new JLabel("");
        add(m_label1, c);

        /*
         * Summary label
         */
        c.gridx = 0;
        c.gridy = 1;
        m_label2 = new JLabel("");
        add(m_label2, c);

        c.gridx = 0;
        c.gridy = 2;
        m_label3 = new JLabel("");
        add(m_label3, c);

        c.gridx = 0;
        c.gridy = 3;
        m_label4 = new JLabel("");
        add(m_label4, c);
    }

    /*
     * Refresh middle panel data for filtered MCU list
     */
    @Override
    public void refresh() {

        // When the manager has no filter for this panel, m_label1 keeps whatever text it had
        // before.
        ExtendedFilter filter = McuExtendedFiltersManager.getFilterFromMiddlePanel(this);
        if (filter != null) {
            boolean status = filter.isAvailable();
            m_label1.setText("Filter '" + filter.getName() + "' is " + (status ? "" : "not ")
                    + "available (global criteria is: Marketing status=Active)");
        }

        ArrayList<McuInfo> listMcus = (getDB()).getFilteredMcus();
        // Packages are derived from the same listMcus, so both counts describe one snapshot of the
        // filtered list.
        List<String> listPackages = (getDB()).getFilteredPackage(listMcus);

        // prefix could be updated based on current status of a global "common" filter
        m_label2.setText("Number of matching items = " + listMcus.size());
        m_label3.setText("Number of matching packages = " + listPackages.size());

    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getSource() instanceof DbMcus) {
            if (McuDummyMiddlePanel.log.isDebugEnabled()) {
                McuDummyMiddlePanel.log.debug("event from DbMcus: " + evt.getPropertyName() + ", old=" + evt.getOldValue()
                        + ", new=" + evt.getNewValue());
            }
            // No property name is checked here, so any DbMcus event refreshes the counts.
            refresh();
        }
        if (evt.getSource() instanceof ResultTable) {
            if (evt.getPropertyName().equals("ResultSelectionChanged")) {
                if (McuDummyMiddlePanel.log.isDebugEnabled()) {
                    McuDummyMiddlePanel.log.debug("event from McuResultTable: " + evt.getPropertyName() + " value="
                            + evt.getNewValue() + " h=" + evt.hashCode());
                }
                // refresh() runs first so the selection line is written on top of up-to-date
                // counts; a null new value means the selection was cleared and shows "No
                // selection".
                refresh();
                // additional display on top of common data
                McuInfo selectedMcuInfo = (McuInfo) evt.getNewValue();
                if (selectedMcuInfo != null) {
                    m_label4.setText("Selected MCU: " + selectedMcuInfo.getRefName() + ", package "
                            + selectedMcuInfo.getPackName() + ", min.voltage " + selectedMcuInfo.getVoltage_min()
                            + " V");
                } else {
                    m_label4.setText("No selection");
                }
            }
        }
    }

}
